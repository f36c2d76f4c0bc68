/*
 * Robolectric tests that drive the transfer screens of MainActivity the way a user does, by
 * tapping Home tiles, dialogs and list rows. Each test first seeds the database through TestData.
 * Rows made with transfer() and any preference are written before start(), because the activity
 * and its loaders read them during setup. After every UI action the main looper is drained with
 * idle(). Results are checked in three places: provider rows read by legs() and columnOfLegs(),
 * stock computed by StockDbHelper, and the visible list and Alerter message.
 */
package com.PelvaVan.stockcontroller.transfers;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browse/delete, add, edit transfers, started from Home as a user does. */
@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
    /**
     * Activity built by start(); every helper that reads views or fragments goes through it, so
     * start() must run before any of them.
     */
    private Activity main;

    /**
     * Seeds a user with the given UserType and two warehouses, W1 Main and W2 Shop. It adds two
     * products and an incoming stock row for each in W1: Soap P1 with quantity 5 and Salt P2 with
     * quantity 4. It then launches MainActivity. The value "0" is used for a user who may edit;
     * "3" is used for the read-only case.
     */
    private void start(String userType) {
        // Marks the first-visit tag done so the launched activity does not show its first-visit
        // flow over Home.
        Once.markDone("showFirstVisitTag");
        TestData.user();
        TestData.prefs().edit().putString("UserType", userType).apply();
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Shop");
        TestData.productType("T1", "Care");
        TestData.product("P1", "Soap", "T1", "2");
        TestData.product("P2", "Salt", "T1", "1");
        TestData.transaction("X1", "in", "W1", "P1", "5", "2", "");
        TestData.transaction("X2", "in", "W1", "P2", "4", "1", "");
        // Loaders run their query at once, so each reload sees both legs written by one save.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Mounted external storage lets the CSV export in the browse test write its file under the
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /** Both legs of one transfer, as TransferAdd writes them, created at the given time. */
    private static void transfer(String id, String product, String quantity, long created) {
        // Writes the out leg in W1 with client "Transfer" and the in leg in W2 with provider
        // "Transfer". Their ids are id plus type, for example "Aout" and "Ain". The created value
        // is what the "newest first" sort orders by.
        for (String type : new String[]{"out", "in"}) {
            android.content.ContentValues v = TestData.row("transaction_id", id + type, "type", type, "transactiondate", "2026-11-02",
                    "warehouse", type.equals("out") ? "W1" : "W2", "product", product, "quantity", quantity, "price", "2",
                    "invoice", "", "comments", "", type.equals("out") ? "client" : "provider", "Transfer");
            v.put("created", created);
            TestData.context().getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, v);
        }
    }

    /**
     * Runs every task queued on the main looper, so clicks, loader results and dialogs have
     * settled before the next assertion.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fragment shown for a tile, found by the tag "OTHER"; it is null when a tile was refused and
     * nothing opened.
     */
    private Fragment other() {
        return main.getFragmentManager().findFragmentByTag("OTHER");
    }

    private View find(int id) {
        return other().getView().findViewById(id);
    }

    /**
     * Walks every adapter position of the Home grid, scrolling each into place so its view exists.
     * It touches the centre of the first tile whose tv_link text equals the given string. If no
     * tile matches, an AssertionError names the missing one.
     */
    private void tile(int name) {
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            // A position that is still not laid out after scrolling yields null and is skipped.
            View child = rv.getLayoutManager().findViewByPosition(i);
            if (child != null && ((TextView) child.findViewById(R.id.tv_link)).getText().toString().equals(main.getString(name))) {
                TestData.touch(rv, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + main.getString(name));
    }

    /**
     * Returns the text of the last child of the Alerter view in the content frame, or null when no
     * alert is shown.
     */
    private String message() {
        ViewGroup bar = main.findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert");
        return bar == null ? null : ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString();
    }

    /**
     * Removes the current alert, so a later message() cannot return the text of an earlier one.
     */
    private void clearMessage() {
        View bar = main.findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert");
        if (bar != null) ((ViewGroup) bar.getParent()).removeView(bar);
    }

    /** Opens the product sheet, picks a product by position, types the quantity, presses add. */
    private Dialog addLine(int position, String quantity) {
        find(R.id.btn_add_new_product).performClick();
        idle();
        // The product sheet is the newest dialog, opened by the click above.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((Spinner) sheet.findViewById(R.id.detail_spinner)).setSelection(position);
        idle();
        ((EditText) sheet.findViewById(R.id.quantityOut)).setText(quantity);
        sheet.findViewById(R.id.btn_add_product).performClick();
        idle();
        return sheet;
    }

    /**
     * Lists the transfer legs of a product that are not marked deleted, as "type warehouse
     * quantity comments". They are sorted by type, so the "in" leg always comes before the "out"
     * leg.
     */
    private static List<String> legs(String product) {
        List<String> out = new ArrayList<>();
        try (Cursor c = TestData.context().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI, null,
                "product = ? and deleted = 0 and (client = 'Transfer' or provider = 'Transfer')", new String[]{product}, "type")) {
            while (c.moveToNext()) {
                out.add(c.getString(c.getColumnIndex("type")) + " " + c.getString(c.getColumnIndex("warehouse")) + " "
                        + c.getString(c.getColumnIndex("quantity")) + " " + c.getString(c.getColumnIndex("comments")));
            }
        }
        return out;
    }

    /**
     * Stock of the product in one warehouse for TestData.UID. Incoming rows add to it and outgoing
     * rows subtract, for example Soap in W1 becomes 5 - 2 = 3 after a transfer of 2.
     */
    private static double stock(String product, String warehouse) {
        return new StockDbHelper(TestData.context()).getProductInventoryInWarehouse(TestData.UID, product, warehouse);
    }

    /**
     * Reads only the child views the list has laid out, each as "name: origin text". Rows that are
     * scrolled off screen are not included.
     */
    private List<String> rows() {
        RecyclerView rv = (RecyclerView) find(R.id.rv);
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.text1)).getText() + ": " + ((TextView) row.findViewById(R.id.txt_warehouse_origin)).getText());
        }
        return out;
    }

    @Test
    public void addTransferWritesAnOutAndAnInLegPerProduct() {
        start("0");
        tile(R.string.add_transfer);
        ((Spinner) find(R.id.detail_spinner_warehouseDestination)).setSelection(1);
        idle();
        // Position 1 picks Soap because the origin's products are listed by name, Salt before
        // Soap.
        addLine(1, "2");   // Soap (products of the origin by name: Salt, Soap)
        addLine(0, "3");   // Salt
        ((EditText) find(R.id.txt_comment)).setText("restock");
        find(R.id.btn_save).performClick();
        idle();
        assertEquals("Transaction added successfully", message());
        // Each leg keeps the typed comment and appends a note naming the other warehouse:
        // "transferred from" on the in leg and "Transferred to" on the out leg.
        assertEquals(Arrays.asList("in W2 2 restock [transferred from warehouse Main ( W1 )]",
                "out W1 2 restock [Transferred to warehouse Shop ( W2 )]"), legs("P1"));
        assertEquals(Arrays.asList("in W2 3 restock [transferred from warehouse Main ( W1 )]",
                "out W1 3 restock [Transferred to warehouse Shop ( W2 )]"), legs("P2"));
        // Main holds 5 - 2 = 3 Soap while Shop gains 2; Salt in Main is 4 - 3 = 1.
        assertEquals(3, stock("P1", "W1"), 0);
        assertEquals(2, stock("P1", "W2"), 0);
        assertEquals(1, stock("P2", "W1"), 0);
        // A successful save empties the list of added product lines.
        assertEquals(0, ((ViewGroup) find(R.id.container)).getChildCount());
    }

    @Test
    public void addTransferStoresTheExpiryDateOnBothLegsAsYearMonthDay() {
        // The expiry preference is committed before start(), so the add screen is built with the
        // expiry field.
        PreferenceManager.getDefaultSharedPreferences(TestData.context()).edit().putBoolean("expirationDatePref", true).commit();
        start("0");
        tile(R.string.add_transfer);
        ((Spinner) find(R.id.detail_spinner_warehouseDestination)).setSelection(1);
        idle();
        addLine(1, "2");   // Soap, expiry left at today
        find(R.id.btn_save).performClick();
        idle();
        assertEquals("Transaction added successfully", message());
        assertEquals(Arrays.asList("in", "out"), columnOfLegs("P1", "type"));
        for (String expiry : columnOfLegs("P1", "expirydate")) {
            // Both legs must store the expiry in the year-month-day form, whatever date is chosen.
            assertTrue(expiry, expiry.matches("\\d{4}-\\d{2}-\\d{2}"));
        }
    }

    /**
     * Returns one column of the same non-deleted transfer legs that legs() reads, in type order
     * (in, then out).
     */
    private static List<String> columnOfLegs(String product, String column) {
        List<String> out = new ArrayList<>();
        try (Cursor c = TestData.context().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI, null,
                "product = ? and deleted = 0 and (client = 'Transfer' or provider = 'Transfer')", new String[]{product}, "type")) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(column)));
        }
        return out;
    }

    @Test
    public void addTransferRefusesSameWarehouseNoRowsAndMoreThanTheStock() {
        start("0");
        tile(R.string.add_transfer);
        // Both warehouse spinners start on Main, so the first refusal comes from the warehouse
        // check, ahead of the empty product list.
        find(R.id.btn_save).performClick();   // both spinners on Main
        idle();
        assertEquals(main.getString(R.string.same_warehouses), message());
        clearMessage();
        ((Spinner) find(R.id.detail_spinner_warehouseDestination)).setSelection(1);
        idle();
        find(R.id.btn_save).performClick();
        idle();
        assertEquals(main.getString(R.string.add_prods_invoice), message());
        // Six units is more than the 5 Soap held in Main, so the sheet stays open with an error on
        // the quantity field.
        Dialog sheet = addLine(1, "6");   // Soap: 5 in Main
        assertTrue(sheet.isShowing());
        assertEquals(main.getString(R.string.quantity_greater_than_inventory),
                ((EditText) sheet.findViewById(R.id.quantityOut)).getError().toString());
        // The refused line must not reach the screen's list or the database.
        assertEquals(0, ((ViewGroup) find(R.id.container)).getChildCount());
        assertEquals(0, legs("P1").size());
    }

    @Test
    public void browseSortSearchExportAndDeleteBothLegs() {
        // Transfer A (Soap) is created later than B (Salt), so the "newest first" sort puts Soap
        // on top.
        transfer("A", "P1", "2", 3000);
        transfer("B", "P2", "3", 2000);
        start("0");
        tile(R.string.my_transfers);
        assertEquals(Arrays.asList("Salt: 3 units transferred from warehouse 'Main' to 'Shop'",
                "Soap: 2 units transferred from warehouse 'Main' to 'Shop'"), sorted(rows()));
        // sort "created, newest first", kept for the next visit, where a search still finds rows
        find(R.id.fab).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sort_list).performClick();
        idle();
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        sort.setSelectedIndex(5);
        sort.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Soap on top confirms that the rows now follow the created time.
        assertEquals("Soap", rows().get(0).split(":")[0]);
        // Going back and reopening the list checks that the chosen sort is still applied on the
        // next visit.
        main.onBackPressed();
        idle();
        tile(R.string.my_transfers);
        assertEquals("Soap", rows().get(0).split(":")[0]);
        SearchView search = (SearchView) ((Toolbar) find(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("Salt", false);
        assertEquals(Arrays.asList("Salt: 3 units transferred from warehouse 'Main' to 'Shop'"), rows());
        // Clearing the query brings back the full list before the export and delete steps.
        search.setQuery("", false);
        // CSV export saved in the device
        find(R.id.fab).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.export_csv).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Stock_Controller/transfer_export.csv").length() > 0);
        // long press, confirm: both legs of that transfer are marked deleted
        RecyclerView rv = (RecyclerView) find(R.id.rv);
        // With the sort still newest first, the first child is the Soap transfer A.
        rv.getChildAt(0).performLongClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // The alert text starts with the number of transfers deleted, here 1.
        assertEquals("1Transfers was deleted.", message());
        // Both Soap legs are gone from the non-deleted rows, while both Salt legs remain.
        assertEquals(0, legs("P1").size());
        assertEquals(2, legs("P2").size());
        assertEquals(Arrays.asList("Salt: 3 units transferred from warehouse 'Main' to 'Shop'"), rows());
    }

    /**
     * Sorts a copy so the list from rows() is left unchanged.
     */
    private static List<String> sorted(List<String> l) {
        List<String> s = new ArrayList<>(l);
        java.util.Collections.sort(s);
        return s;
    }

    @Test
    public void editTransferUpdatesBothLegs() {
        transfer("A", "P1", "2", 3000);
        start("0");
        tile(R.string.my_transfers);
        ((RecyclerView) find(R.id.rv)).getChildAt(0).performClick();
        idle();
        assertEquals("Main", ((TextView) find(R.id.txt_warehouse_origin)).getText().toString());
        assertEquals("Shop", ((TextView) find(R.id.txt_warehouse_destination)).getText().toString());
        // Each field has its own edit button, input and save button; the save writes the value to
        // both legs.
        find(R.id.edit_quantity).performClick();
        ((EditText) find(R.id.detail_quantity_textview)).setText("4");
        find(R.id.save_quantity).performClick();
        idle();
        assertEquals("Transfers edited successfully", message());
        assertEquals("4", ((TextView) find(R.id.txt_quantity)).getText().toString());
        find(R.id.edit_comments).performClick();
        ((EditText) find(R.id.detail_comments_textview)).setText("moved");
        find(R.id.save_comments).performClick();
        idle();
        // The saved comment replaces the whole comment on both legs, and both now hold quantity 4.
        assertEquals(Arrays.asList("in W2 4 moved", "out W1 4 moved"), legs("P1"));
        find(R.id.edit_warehouse_destination).performClick();
        ((Spinner) find(R.id.detail_spinner_warehouseDestination)).setSelection(0);
        idle();
        find(R.id.save_warehouse_destination).performClick();
        idle();
        assertEquals(Arrays.asList("in W1 4 moved", "out W1 4 moved"), legs("P1"));
    }

    @Test
    public void editTransferWithAClearedPriceReloadsAndShowsZero() {
        transfer("A", "P1", "2", 3000);
        start("0");
        tile(R.string.my_transfers);
        ((RecyclerView) find(R.id.rv)).getChildAt(0).performClick();
        idle();
        find(R.id.edit_price).performClick();
        ((EditText) find(R.id.detail_price_textview)).setText("");
        find(R.id.save_price).performClick();
        idle();
        assertEquals("Transfers edited successfully", message());
        // The cleared price is stored as an empty string on both legs.
        assertEquals(Arrays.asList("", ""), columnOfLegs("P1", "price"));
        // On reload, an empty price is shown as 0 followed by the text of detail_price_textview2.
        assertEquals("0 " + ((TextView) find(R.id.detail_price_textview2)).getText(), ((TextView) find(R.id.txt_price)).getText().toString());
        // The origin text still reads Main, which shows the detail screen reloaded fully after the
        // save.
        assertEquals("Main", ((TextView) find(R.id.txt_warehouse_origin)).getText().toString());
    }

    @Test
    public void readOnlyUserCannotAddDeleteOrEdit() {
        transfer("A", "P1", "2", 3000);
        // UserType "3" is the read-only user in this test; every write path below must show the
        // no-access alert.
        start("3");
        tile(R.string.add_transfer);
        assertEquals(main.getString(R.string.you_dont_have_access), message());
        // The refused add tile opens no fragment.
        assertNull(other());
        clearMessage();
        tile(R.string.my_transfers);
        find(R.id.fab).performClick();
        idle();
        // Adding from the list's action menu is refused the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new).performClick();
        idle();
        assertEquals(main.getString(R.string.you_dont_have_access), message());
        clearMessage();
        RecyclerView rv = (RecyclerView) find(R.id.rv);
        // A long press, which would start a delete, is refused.
        rv.getChildAt(0).performLongClick();
        idle();
        assertEquals(main.getString(R.string.you_dont_have_access), message());
        clearMessage();
        rv.getChildAt(0).performClick();
        idle();
        find(R.id.edit_quantity).performClick();
        idle();
        assertEquals(main.getString(R.string.you_dont_have_access), message());
        // The quantity save button stays hidden, so no edit can be sent.
        assertEquals(View.GONE, find(R.id.save_quantity).getVisibility());
        // Both legs of transfer A remain after the refused delete and edit.
        assertEquals(2, legs("P1").size());
    }
}
