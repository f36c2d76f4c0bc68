/*
 * Robolectric tests drive the warehouse content URI through a ContentResolver, calling
 * TestData.user() before each test. The name helper looks up a warehouse's name by warehouse_id
 * and returns null when no row matches. The bulk insert test checks a merge rule: an incoming row
 * replaces the local one only when its update time is strictly later.
 */
package com.PelvaVan.stockcontroller.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.PelvaVan.stockcontroller.TestData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StockProviderTest {
    private final Uri uri = StockContract.WarehouseEntry.CONTENT_URI;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        TestData.user();
        resolver = TestData.context().getContentResolver();
    }

    private String name(String id) {
        try (Cursor c = resolver.query(uri, null, "warehouse_id = ?", new String[]{id}, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("name")) : null;
        }
    }

    @Test
    public void insertQueryUpdateDelete() {
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Shop");
        assertEquals("Main", name("W1"));
        ContentValues v = new ContentValues();
        v.put("name", "Central");
        assertEquals(1, resolver.update(uri, v, "warehouse_id = ?", new String[]{"W1"}));
        assertEquals("Central", name("W1"));
        assertEquals(1, resolver.delete(uri, "warehouse_id = ?", new String[]{"W2"}));
        // After the delete, a query by id finds no row for W2.
        assertEquals(null, name("W2"));
    }

    /**
     * The same time goes into both updated and MillisUpdated.
     */
    private ContentValues incoming(String id, String name, long millisUpdated) {
        ContentValues v = TestData.row("warehouse_id", id, "code", id, "name", name);
        v.put("updated", millisUpdated);
        v.put("MillisUpdated", millisUpdated);
        return v;
    }

    @Test
    public void bulkInsertKeepsTheNewerRow() {
        TestData.warehouse("W1", "Local");  // updated 1000
        int written = resolver.bulkInsert(uri, new ContentValues[]{
                incoming("W1", "Older", 500), incoming("W1", "Same", 1000), incoming("W2", "New", 10)});
        // W1 at 500 is older and W1 at 1000 ties with the local row, so both are dropped. Only the
        // new W2 is written, so the count is 1.
        assertEquals(1, written);
        assertEquals("Local", name("W1"));
        assertEquals("New", name("W2"));
        // 2000 is later than the local 1000, so the row is replaced and counted once.
        assertEquals(1, resolver.bulkInsert(uri, new ContentValues[]{incoming("W1", "Newer", 2000)}));
        assertEquals("Newer", name("W1"));
    }
}
