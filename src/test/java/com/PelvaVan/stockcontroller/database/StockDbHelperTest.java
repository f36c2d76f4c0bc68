/*
 * Robolectric tests check that the database helper builds a version 54 schema from nothing and
 * upgrades a version 50 database in place. Both tests read column names through the columns
 * helper. The upgrade test creates stock.db by hand with an older transactions table and one row,
 * then opens the helper on the same context so its upgrade path runs. It checks that the existing
 * data survives and the added columns get defaults.
 */
package com.PelvaVan.stockcontroller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.PelvaVan.stockcontroller.TestData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StockDbHelperTest {

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) out.add(c.getString(1));
        }
        return out;
    }

    @Test
    public void createsTheSchema() {
        SQLiteDatabase db = new StockDbHelper(TestData.context()).getReadableDatabase();
        assertEquals(54, db.getVersion());
        for (String t : new String[]{"warehouse", "prod_type", "provider", "client", "product", "transactions", "jobs"}) {
            assertTrue(t, columns(db, t).size() > 5);
        }
        assertTrue(columns(db, "transactions").containsAll(java.util.Arrays.asList("discount", "location", "tax", "price")));
    }

    @Test
    public void upgradesAVersion50Database() {
        Context context = TestData.context();
        SQLiteDatabase old = context.openOrCreateDatabase("stock.db", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE transactions (_id INTEGER PRIMARY KEY AUTOINCREMENT, transaction_id TEXT UNIQUE NOT NULL, type TEXT, transactiondate TEXT NOT NULL, expirydate TEXT, invoice TEXT, warehouse TEXT NOT NULL, product TEXT NOT NULL, quantity TEXT NOT NULL, provider TEXT, client TEXT, comments TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL DEFAULT 0, updated INTEGER, user_created TEXT, user_updated TEXT, deleted INTEGER DEFAULT 0, where_updated TEXT, price DOUBLE DEFAULT 0, tax INTEGER DEFAULT 0)");
        old.execSQL("INSERT INTO transactions (transaction_id, type, transactiondate, warehouse, product, quantity, uid) VALUES ('X1', 'in', '2020-01-01', 'W1', 'P1', '4', 'u')");
        // The version is stored before closing so the helper finds an older version and upgrades
        // rather than creating.
        old.setVersion(50);
        old.close();
        SQLiteDatabase db = new StockDbHelper(context).getWritableDatabase();
        assertEquals(54, db.getVersion());
        assertTrue(columns(db, "transactions").containsAll(java.util.Arrays.asList("discount", "location")));
        assertTrue(columns(db, "jobs").contains("jobid"));
        try (Cursor c = db.rawQuery("SELECT quantity, discount, location FROM transactions", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("4", c.getString(0));
            // Discount and location did not exist at version 50, so the old row reads back 0 and
            // an empty string. The quantity "4" shows the original data was kept.
            assertEquals(0, c.getInt(1));
            assertEquals("", c.getString(2));
        }
    }
}
