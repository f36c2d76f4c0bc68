/*
 * Robolectric tests for the inventory list, the by-expiry inventory, the low-stock and expiry
 * alerts and the place-order screen, checked through the rows and files they produce. Each test
 * first calls start(), which seeds data with dates relative to today, makes AsyncTask work run
 * inline and builds MainActivity. The helpers reach screens through Home tiles or Tools cards,
 * which open in the fragment tagged "OTHER"; they then narrow by warehouse, read the visible rows
 * as pipe-joined strings and run both exports. Values in the expectations follow from the seeded
 * quantities and the price of 2 stored on each transaction.
 */
package com.PelvaVan.stockcontroller.inventories;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.Fragments.OtherFragments.PlaceOrder;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.database.StockContract;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order, inventories, by expiry, low-stock alerts, expiry alerts. */
@RunWith(RobolectricTestRunner.class)
public class InventoriesTest {
    /**
     * Set by start(); every helper reads it, so start() must run first in each test.
     */
    private Activity main;

    /**
     * Today shifted by n days as yyyy-MM-dd; for example day(-2) is two days ago, which keeps
     * expired and not-yet-expired stock in the same states on any run date.
     */
    private static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Inserts a transaction dated 30 days back with price 2; "in" rows get provider V1 and "out"
     * rows get client C1, and an empty expiry means none.
     */
    private static void tx(String id, String type, String w, String p, String q, String expiry) {
        TestData.context().getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI,
                TestData.row("transaction_id", id, "type", type, "transactiondate", day(-30), "warehouse", w, "product", p,
                        "quantity", q, "price", "2", "invoice", "", "provider", "in".equals(type) ? "V1" : "",
                        "client", "out".equals(type) ? "C1" : "", "expirydate", expiry));
    }

    /** Soap (alert level 10): 5 in Main expired 2 days ago, 4 in Shop expiring in 20 days; Salt sold out; Milk 7, no expiry. */
    private void start() {
        Once.markDone("showFirstVisitTag");
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Shop");
        TestData.warehouse("W3", "Empty");
        TestData.productType("T1", "Care");
        TestData.product("P1", "Soap", "T1", "2");
        TestData.product("P2", "Salt", "T1", "1");
        TestData.product("P3", "Milk", "T1", "1");
        TestData.provider("V1", "Acme");
        TestData.provider("V2", "Globex");
        ContentValues alert = new ContentValues();
        alert.put("alert", "10");
        // Soap gets an alert level of 10, so its 5 in Main and 4 in Shop each fall below it.
        TestData.context().getContentResolver().update(StockContract.ProductEntry.CONTENT_URI, alert, "product_id = ?", new String[]{"P1"});
        tx("X1", "in", "W1", "P1", "5", day(-2));
        tx("X2", "in", "W2", "P1", "4", day(20));
        tx("X3", "in", "W1", "P2", "20", day(40));
        // Selling all 20 Salt leaves 0, which is a stock-out that is listed only when the switch
        // is on.
        tx("X4", "out", "W1", "P2", "20", day(40));
        tx("X5", "in", "W2", "P3", "7", "");
        // Makes AsyncTask work run on the calling thread, so idle() is enough for loaders to
        // finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private Fragment other() {
        // Screens opened from Home are placed under this tag; find() reads views from it and
        // throws if no such fragment has a view.
        return main.getFragmentManager().findFragmentByTag("OTHER");
    }

    private View find(int id) {
        return other().getView().findViewById(id);
    }

    /** Taps the Home tile whose label ends with the text; returns the label. */
    private String tile(String label) {
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            View child = rv.getLayoutManager().findViewByPosition(i);
            // Positions without a bound view give an empty label; endsWith is used because alert
            // tiles put a count before the label, such as "2 Alerts".
            String text = child == null ? "" : ((TextView) child.findViewById(R.id.tv_link)).getText().toString();
            if (text.endsWith(label)) {
                TestData.touch(rv, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                idle();
                return text;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    private void tool(int title) {
        // Tools is itself a Home tile, and its cards are searched by their exact title.
        tile(main.getString(R.string.tools));
        LinearLayout cards = (LinearLayout) find(R.id.tools_container);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.iab_title)).getText().toString().equals(main.getString(title))) {
                card.findViewById(R.id.iab_purchase).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tool " + main.getString(title));
    }

    private void warehouse(String name) {
        Spinner s = (Spinner) find(R.id.spinner_warehouse);
        for (int i = 0; i < s.getCount(); i++) {
            // Every entry starting with the name is selected in turn, so the last match wins.
            if (s.getItemAtPosition(i).toString().startsWith(name)) s.setSelection(i);
        }
        idle();
    }

    /** Each row as "name | second line | [third line |] [fourth line |] quantity". */
    private List<String> rows() {
        // Only rows currently attached as children are read, so rows scrolled out of view are not
        // included.
        RecyclerView rv = (RecyclerView) find(R.id.recyclerView);
        idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder b = new StringBuilder();
            for (int id : new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.item_inventory}) {
                TextView t = rv.getChildAt(i).findViewById(id);
                // Missing or hidden fields are skipped, which is why rows differ in their number
                // of parts.
                if (t != null && t.getVisibility() == View.VISIBLE) b.append(b.length() > 0 ? " | " : "").append(t.getText());
            }
            out.add(b.toString());
        }
        return out;
    }

    private String message() {
        // The alert bar is found by its tag; its last child holds the message, and null means no
        // bar is shown.
        ViewGroup bar = main.findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert");
        return bar == null ? null : ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString();
    }

    /** FAB sheet, CSV then PDF, both "save in device"; the files the exports wrote. */
    private void exportBoth(String csv, String pdf) {
        // CSV first, then PDF; POSITIVE is "save in device", and only the PDF path opens a sheet
        // that needs generate.
        for (int id : new int[]{R.id.export_csv, R.id.export_pdf}) {
            find(R.id.fab).performClick();
            idle();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            idle();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            idle();
            if (id == R.id.export_pdf) {
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate).performClick();
                idle();
            }
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Stock_Controller");
        assertTrue(csv, new File(dir, csv).length() > 0);
        assertTrue(pdf, new File(dir, pdf).length() > 0);
    }

    private void back() {
        main.onBackPressed();
        idle();
    }

    @Test
    public void inventoriesOverAllOrOneWarehouseWithValuesStockOutsExportsAndDetails() {
        start();
        tile(main.getString(R.string.inventories));
        // Soap 5 + 4 = 9 and 9 × 2 = 18; Milk 7 × 2 = 14; Salt at 0 is left out.
        assertEquals(Arrays.asList("Milk | Value: 14 $ | 7", "Soap | Value: 18 $ | 9"), rows());
        warehouse("Main");
        // Main holds only Soap's 5 once Salt is sold out, and 5 × 2 = 10.
        assertEquals(Arrays.asList("Soap | Value: 10 $ | 5"), rows());
        warehouse("Empty");
        assertEquals(0, rows().size());
        // Turning this preference off shows values as N/A.
        TestData.prefs().edit().putBoolean("UserFinantial", false).apply();
        warehouse("Shop");
        assertEquals(Arrays.asList("Soap | Value: N/A | 4", "Milk | Value: N/A | 7"), rows());
        warehouse("All");
        find(R.id.fab).performClick();
        idle();
        ((android.widget.Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switchStockOuts)).setChecked(true);
        idle();
        assertEquals(Arrays.asList("Salt | Value: N/A | 0", "Milk | Value: N/A | 7", "Soap | Value: N/A | 9"), rows());
        exportBoth("inventory_export.csv", "InventoryList.pdf");
        ((RecyclerView) find(R.id.recyclerView)).getChildAt(2).performClick();
        idle();
        assertEquals("Product_Details", other().getClass().getSimpleName());
        // its order button opens PlaceOrder with the sheet on this product
        find(R.id.btn_order_provider).performClick();
        idle();
        assertTrue(other() instanceof PlaceOrder);
        assertEquals("Soap ( P1 )", ((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.detail_spinner)).getSelectedItem().toString());
    }

    @Test
    public void inventoriesByExpiryMarkExpiredRows() {
        start();
        tool(R.string.inventory_by_expiry);
        List<String> rows = rows();
        assertEquals(2, rows.size());
        // One row per stock lot with an expiry: Main's 5 expired gives 10, Shop's 4 gives 8; Milk
        // has no expiry and is not listed.
        assertTrue(rows.get(0), rows.get(0).startsWith("Soap | Value: 10 $ | " + main.getString(R.string.expired) + " ") && rows.get(0).endsWith(" | 5"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Soap | Value: 8 $ | " + main.getString(R.string.expires) + " ") && rows.get(1).endsWith(" | 4"));
        RecyclerView rv = (RecyclerView) find(R.id.recyclerView);
        // Expired dates are drawn in the error colour and future ones in the ok colour.
        assertEquals(main.getColor(R.color.errorSnackBar), ((TextView) rv.getChildAt(0).findViewById(R.id.text4)).getCurrentTextColor());
        assertEquals(main.getColor(R.color.okSnackBar), ((TextView) rv.getChildAt(1).findViewById(R.id.text4)).getCurrentTextColor());
        warehouse("Shop");
        assertEquals(1, rows().size());
        warehouse("Empty");
        assertEquals(0, rows().size());
    }

    @Test
    public void lowStockAlertsCountedOnHomeListedAndExported() {
        start();
        // Soap is under its level in two warehouses, so the count is 2.
        assertEquals("2 Alerts", tile(main.getString(R.string.alerts)));
        assertEquals(Arrays.asList("Soap | Value: 8 $ | Warehouse: Shop | 4", "Soap | Value: 10 $ | Warehouse: Main | 5"), rows());
        warehouse("Shop");
        assertEquals(Arrays.asList("Soap | Value: 8 $ | 4"), rows());
        exportBoth("alerts_export.csv", "AlertList.pdf");
        // Adding 20 in Shop brings it to 24, above 10; going back to Home refreshes the count to
        // 1.
        tx("X6", "in", "W2", "P1", "20", "");
        back();
        assertEquals("1 Alerts", tile(main.getString(R.string.alerts)));
        assertEquals(Arrays.asList("Soap | Value: 10 $ | Warehouse: Main | 5"), rows());
    }

    @Test
    public void expiryAlertsListedAndExported() throws java.io.IOException {
        start();
        tool(R.string.expiration_alerts);
        List<String> rows = rows();
        // Only the date part is compared for the first row.
        assertEquals(main.getString(R.string.expired) + " " + day(-2), rows.get(0).split(" \\| ")[1]);
        assertEquals("Soap | " + main.getString(R.string.expires) + " " + day(20) + " | Warehouse: Shop | 4", rows.get(1));
        warehouse("Shop");
        assertEquals(1, rows().size());
        exportBoth("expiration_alerts_export.csv", "AlertExpirationList.pdf");
        String csv = new String(java.nio.file.Files.readAllBytes(new File(Environment.getExternalStorageDirectory(),
                "Stock_Controller/expiration_alerts_export.csv").toPath()), "UTF-8");
        // The CSV writes warehouse, product, expiry and the quantity as a decimal, so 5 appears as
        // 5.0.
        assertTrue(csv, csv.contains("Main,Soap," + day(-2) + ",5.0"));
    }

    @Test
    public void expiryAlertsPdfIsShared() {
        start();
        tool(R.string.expiration_alerts);
        shadowOf(main).clearNextStartedActivities();
        find(R.id.fab).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.export_pdf).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick(); // share
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_generate).performClick();
        idle();
        // Sharing starts a chooser whose inner ACTION_SEND carries the file URI of the saved PDF.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing shared", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Stock_Controller/AlertExpirationList.pdf")),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void placeOrderSendsTheLinesToTheProvidersAddress() {
        start();
        tool(R.string.place_order);
        find(R.id.btn_save).performClick();
        idle();
        // Saving an order with no lines shows an alert instead of sending.
        assertEquals(main.getString(R.string.add_some_products), message());
        ((Spinner) find(R.id.detail_spinner_provider)).setSelection(1);
        ((Spinner) find(R.id.detail_spinner_warehouse)).setSelection(1);
        ((EditText) find(R.id.txt_order)).setText("PO-7");
        ((EditText) find(R.id.txt_comment)).setText("asap");
        idle();
        // Position 0 with quantity 3 and position 1 with quantity 4 give the Milk and Salt lines
        // in the body.
        for (int i = 0; i < 2; i++) {
            find(R.id.btn_add_new_product).performClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((Spinner) sheet.findViewById(R.id.detail_spinner)).setSelection(i);
            idle();
            ((EditText) sheet.findViewById(R.id.quantityOut)).setText(String.valueOf(i + 3));
            sheet.findViewById(R.id.btn_add_product).performClick();
            idle();
        }
        find(R.id.btn_save).performClick();
        idle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertArrayEquals(new String[]{"V2@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The seeded user's address is copied on every order.
        assertArrayEquals(new String[]{"boss@example.com"}, send.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Stock controller - Place order PO-7", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains("Hello Globex,") && body.contains("4 units of Salt ( P2 )")
                && body.contains("3 units of Milk ( P3 )") && body.contains("warehouse: Main ( W1 )") && body.contains("asap"));
        // The order lines are cleared after sending.
        assertEquals(0, ((ViewGroup) find(R.id.container)).getChildCount());
        find(R.id.btn_add_new_product).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_product).performClick();
        // A line is added with its defaults, then the messaging-app button is pressed; with no
        // such app installed, a toast is shown.
        find(R.id.btn_save_whatsapp).performClick();
        idle();
        assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
    }
}
