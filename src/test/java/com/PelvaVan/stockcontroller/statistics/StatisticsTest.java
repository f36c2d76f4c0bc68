/*
 * Drives the statistics screens of the real MainActivity under Robolectric, against a fixed set of
 * warehouses, products, partners and stock moves seeded before every test. Each test reaches a
 * screen through the statistics hub tile bearing its label. It then works the screen's tabs,
 * spinners, date pickers and toolbar exports the way a user would, and checks the rendered text,
 * chart bars and exported CSV/PDF files. The helpers share the started activity in `main` and the
 * day offset in `base`. Every UI action is followed by an idle of the main looper so the fragments
 * have finished updating before anything is read.
 */
package com.PelvaVan.stockcontroller.statistics;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.ProductType_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Details;
import com.PelvaVan.stockcontroller.Fragments.MyStatistics.MyStatistics;
import com.PelvaVan.stockcontroller.Fragments.MyStatistics.Statistics;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics jobs (hub, overview, chart/list screens, timeline, gross profit, deleted data), run from Home. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private Activity main;
    /** Extra days back that keep the seeded moves (4 to 10 days back) inside one month. */
    private static int base;

    /**
     * Deleted rows (warehouse WX, product PX, sale X5) sit next to live ones so every screen's
     * totals also prove those rows are left out. In the live moves, X1 and X2 are purchases and X3
     * and X4 are sales.
     */
    @Before
    public void seed() throws Exception {
        // A mounted external storage is needed for the exports, which write under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Once.markDone("showFirstVisitTag");
        // Example: on the 7th, base is 7, so the moves fall 11 to 17 days back, all in the
        // previous month. On the 15th, base is 0, so they fall on the 5th to the 11th. Either way,
        // one month holds every seeded move.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        base = today > 10 ? 0 : today;
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Depot");
        TestData.warehouse("W3", "Annex");
        insert(StockContract.WarehouseEntry.CONTENT_URI, "warehouse_id", "WX", "code", "WX", "name", "Old shed", "deleted", "1");
        TestData.productType("T1", "Tools");
        TestData.productType("T2", "Food");
        TestData.product("P1", "Hammer", "T1", "10");
        TestData.product("P2", "Bread", "T2", "2");
        insert(StockContract.ProductEntry.CONTENT_URI, "product_id", "PX", "code", "PX", "name", "Old nail", "type", "T1", "deleted", "1");
        TestData.provider("V1", "Acme");
        TestData.provider("V2", "Globex");
        TestData.client("C1", "Bob");
        TestData.client("C2", "Carol");
        tx("X1", "in", ago(10), "W1", "P1", "5", "10", "V1");
        tx("X2", "in", ago(9), "W2", "P2", "20", "1", "V2");
        tx("X3", "out", ago(5), "W1", "P1", "2", "15", "C1");
        tx("X4", "out", ago(4), "W2", "P2", "6", "3", "C2");
        tx("X5", "out", ago(3), "W1", "P1", "1", "100", "C2", "deleted", "1");
    }

    private static void insert(Uri uri, String... kv) {
        TestData.context().getContentResolver().insert(uri, TestData.row(kv));
    }

    /**
     * Shifts a nominal offset by `base`, so tests can say ago(4)..ago(10) and still land inside
     * one month.
     */
    private static int ago(int days) {
        return base + days;
    }

    /**
     * Transactions are stored with this ISO day format. The gross-profit CSV and PDF show it too.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Screens show days in the default locale's short date format, so expected labels are built
     * the same way.
     */
    private static String shortDay(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(c.getTime());
    }

    /**
     * Label of the month that holds the seeded moves, as the month-based screens print it, such as
     * the short month name, a space and the year.
     */
    private static String seedMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -ago(4));
        return c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + c.get(Calendar.YEAR);
    }

    /**
     * Keys and values alternate in kv. The partner goes into `provider` for "in" moves and into
     * `client` for "out" moves, and the other column is left blank. Pairs in `more` (such as
     * "deleted", "1" or "discount", "10") are appended after the fixed columns.
     */
    private static void tx(String id, String type, int daysAgo, String w, String p, String q, String price, String partner, String... more) {
        String[] kv = {"transaction_id", id, "type", type, "transactiondate", day(daysAgo), "warehouse", w, "product", p,
                "quantity", q, "price", price, "invoice", "INV" + id, "provider", "in".equals(type) ? partner : "",
                "client", "out".equals(type) ? partner : ""};
        String[] all = new String[kv.length + more.length];
        System.arraycopy(kv, 0, all, 0, kv.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        insert(StockContract.TransactionEntry.CONTENT_URI, all);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * The app shows each statistics screen as the fragment tagged "OTHER", so this is whatever
     * screen is currently open.
     */
    private Fragment other() {
        return main.getFragmentManager().findFragmentByTag("OTHER");
    }

    /**
     * The touch is dispatched at view coordinates, not through performClick, and the looper is
     * idled so the resulting screen or tab change has happened on return.
     */
    private static void touch(View target, float x, float y) {
        TestData.touch(target, x, y);
        idle();
    }

    /** The hub's tiles: Home's "more stats" on first use, else Back until the hub shows. */
    private RecyclerView hub() {
        // The activity is built only once per test, on the first call. Later calls reuse it and
        // just walk back to the hub.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            main.findViewById(R.id.txt_more_stats).performClick();
            idle();
        }
        while (!(other() instanceof MyStatistics)) {
            main.onBackPressed();
            idle();
        }
        return (RecyclerView) other().getView().findViewById(R.id.recyclerview);
    }

    /** Touches the hub tile with that label; null when the hub has no such tile. */
    private Fragment open(int tile) {
        RecyclerView rv = hub();
        String label = main.getString(tile);
        // Each position is scrolled to first, because the RecyclerView only has a child view for
        // positions it has laid out. Tiles are matched by their tv_link text, not by position, so
        // the test does not depend on the tile order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            idle();
            View child = rv.getLayoutManager().findViewByPosition(i);
            if (label.equals(((TextView) child.findViewById(R.id.tv_link)).getText().toString())) {
                // Touching the centre of the tile's bounds opens the screen. The new fragment is
                // read straight after the idle.
                touch(rv, child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f);
                return other();
            }
        }
        return null;
    }

    /**
     * Walks the view tree depth first and joins the text of every visible TextView (buttons
     * included), each followed by '|'. A view that is not VISIBLE contributes nothing, and neither
     * do its children. That is why expected strings omit GONE views.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /**
     * A negative position counts from the end, so -1 is the last row and -2 the one before it. The
     * row is scrolled into place so findViewByPosition has a view to return.
     */
    private static View row(RecyclerView rv, int position) {
        if (position < 0) position += rv.getAdapter().getItemCount();
        rv.scrollToPosition(position);
        idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** "label=value;" for each bar of the first data set. */
    private static String bars(HorizontalBarChart chart) {
        // An empty data set list gives "", which the empty-range test relies on. Each entry's x
        // index is looked up in the chart's x labels, so for example Hammer with value 3 reads
        // "Hammer=3.0;".
        BarData data = chart.getData();
        StringBuilder sb = new StringBuilder();
        if (data.getDataSets().isEmpty()) return sb.toString();
        for (BarEntry e : data.getDataSets().get(0).getEntries()) sb.append(data.getXVals().get(e.getXIndex())).append('=').append(e.getVal()).append(';');
        return sb.toString();
    }

    private static float sum(IBarDataSet set) {
        float s = 0;
        for (BarEntry e : set.getEntries()) s += e.getVal();
        return s;
    }

    private static void pick(View page, int spinner, int position) {
        ((Spinner) page.findViewById(spinner)).setSelection(position);
        idle();
    }

    /**
     * Relies on the button opening a DatePickerDialog that is then the latest dialog. The picker
     * is set to the day daysAgo back and confirmed with its positive button.
     */
    private static void date(View page, int button, int daysAgo) {
        page.findViewById(button).performClick();
        idle();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Toolbar export item, then "save in device" (or "share by email"). */
    private void export(Fragment f, int item, boolean share) {
        ((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
        // The export menu item first opens a MaterialDialog. Its positive action saves the file,
        // and its negative action shares it.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((MaterialDialog) d).getActionButton(share ? DialogAction.NEGATIVE : DialogAction.POSITIVE).performClick();
        idle();
    }

    /**
     * Exports are expected under a Stock_Controller folder in external storage, named after the
     * screen, for example Stats-Margins.csv.
     */
    private static File exported(String name) {
        return new File(new File(Environment.getExternalStorageDirectory(), "Stock_Controller"), name);
    }

    private static String pdfText(File f) throws Exception {
        byte[] bytes = Files.readAllBytes(f.toPath());
        // The first four bytes must be the PDF header before PDFBox parses the file, so a non-PDF
        // file fails with a clear mismatch.
        assertEquals("%PDF", new String(bytes, 0, 4, "ISO-8859-1"));
        try (PDDocument doc = PDDocument.load(bytes)) {
            return new PDFTextStripper().getText(doc);
        }
    }

    @Test
    public void hubTilesFollowTheUsersRoleAndFinancialAccess() {
        // The seeded user sees 14 tiles. Turning the role to "1" without financial access drops
        // the deleted-data and gross-profit tiles, leaving 12.
        assertEquals(14, hub().getAdapter().getItemCount());
        assertNotNull(open(R.string.was_deleted));
        assertNotNull(open(R.string.gross_profit));

        TestData.prefs().edit().putString("UserType", "1").putBoolean("UserFinantial", false).apply();
        // Two Back presses leave the hub for Home. The hub is then reopened so it rebuilds its
        // tiles from the changed preferences.
        main.onBackPressed();
        idle();
        main.onBackPressed();
        idle();
        main.findViewById(R.id.txt_more_stats).performClick();
        idle();
        assertEquals(12, hub().getAdapter().getItemCount());
        assertNull(open(R.string.was_deleted));
        assertNull(open(R.string.gross_profit));
        Fragment overview = open(R.string.general_overview_stats);
        assertTrue(overview instanceof Statistics);
        // Without financial access the overview hides the purchase value and shows "N/A" instead.
        assertEquals("N/A", ((TextView) overview.getView().findViewById(R.id.txt_value_in)).getText().toString());
    }

    @Test
    public void overviewSumsTheLiveRows() {
        // an old sale (outside the last 90 days) with 10% discount: 4 x 10 - 10% = 36
        tx("X6", "out", 200, "W2", "P2", "4", "10", "C2", "discount", "10");
        // Worked numbers: value in is 5 × 10 + 20 × 1 = 70. Value out is 2 × 15 + 6 × 3 + 36 = 84.
        // Sales in the last 90 days are 2 + 6 = 8, since X6 is too old and X5 is deleted.
        // Inventory is 25 − 12 = 13, split as Depot 20 − 6 − 4 = 10 and Main 5 − 2 = 3.
        View v = open(R.string.general_overview_stats).getView();
        assertEquals("70 $", ((TextView) v.findViewById(R.id.txt_value_in)).getText().toString());
        assertEquals("84 $", ((TextView) v.findViewById(R.id.txt_value_out)).getText().toString());
        assertEquals("8", ((TextView) v.findViewById(R.id.txt_sales_90)).getText().toString());
        assertEquals("13", ((TextView) v.findViewById(R.id.txt_inventory)).getText().toString());
        assertEquals("Depot|Inventory|10|Main|Inventory|3|", texts(v.findViewById(R.id.container_warehouses)));
        assertEquals("Carol|Value sold: 54 $|Quantity|10|Bob|Value sold: 30 $|Quantity|2|", texts(v.findViewById(R.id.container_clients)));
        assertEquals("Globex|Value bought: 20 $|Quantity|20|Acme|Value bought: 50 $|Quantity|5|", texts(v.findViewById(R.id.container_providers)));
        assertEquals("Bread|Value sold: 18 $|Quantity|6|Hammer|Value sold: 30 $|Quantity|2|", texts(v.findViewById(R.id.container_products)));
    }

    /** Each chart/list screen: chart bars, the list tab's rows, PDF (chart tab) and CSV (list tab) saved, CSV shared, a row opened. */
    @Test
    public void chartAndListScreensShowTheRowsAndExportThem() throws Exception {
        String month = seedMonth();
        // Inventory-by-month and invoices list months, and the seeded month is read from the end
        // of the list. When base is non-zero the seeded month is the previous month, and the test
        // expects it second from the end rather than last.
        int monthRow = base == 0 ? -1 : -2;
        // Columns: the tile label, the expected bars, the list row to read, that row's text, the
        // export file name, a CSV fragment, and the detail screen a row click should open (null if
        // it stays). Example margin for Hammer, bought at 10 and sold at 15: (15 − 10) / 15 =
        // 33.33 %. For Bread, bought at 1 and sold at 3: 66.67 %.
        Object[][] screens = {
                {R.string.inventory_all_warehouses, "Hammer=3.0;Bread=14.0;", 0, "Hammer|Value: 30 $|Inventory|3.0|",
                        "Stats-InventoryWarehouse", "Hammer,3.0,30 $\nBread,14.0,14 $\n", Product_Details.class},
                {R.string.margins, "Hammer=33.333332;Bread=66.666664;", 0, "Bread|Average buying price: 1.00 $|Average selling price: 3.00 $|Margin: 2.00 $|Margin|66.67 %|",
                        "Stats-Margins", "Bread,1 $,3 $,66.67 %\nHammer,10 $,15 $,33.33 %\n", Product_Details.class},
                {R.string.inventory_by_provider, "Acme=5.0;Globex=20.0;", 0, "Acme|Value bought: 50 $|Quantity|5|",
                        "Stats-BuysPerProvider", "Acme,5,50 $\nGlobex,20,20 $\n", Provider_Details.class},
                {R.string.inventory_by_client, "Bob=2.0;Carol=6.0;", 0, "Bob|Value sold: 30 $|Quantity|2|",
                        "Stats-SellsPerClient", "Bob,2,30 $\nCarol,6,18 $\n", Client_Details.class},
                {R.string.inventory_by_producttype, "Tools=3.0;Food=14.0;", 0, "Tools|Value: 30 $|Quantity|3|",
                        "Stats-InventoryProductType", "Tools,3,30 $\nFood,14,14 $\n", ProductType_Details.class},
                {R.string.inventory_by_month, month + "=17.0;", monthRow, month + "|Value: 47.6 $|Quantity|17.0|",
                        "Stats-InventoryByMonth", month + ",,17.0,47.6 $\n", null},
                {R.string.inventory_by_provider_dates, shortDay(ago(10)) + "=5.0;" + shortDay(ago(9)) + "=20.0;", 0, shortDay(ago(10)) + "|Value bought: 50 $|Quantity|5|",
                        "Stats-BuysPerProviderDate", shortDay(ago(10)) + ",5,50 $\n" + shortDay(ago(9)) + ",20,20 $\n", null},
                {R.string.inventory_by_client_dates, shortDay(ago(5)) + "=2.0;" + shortDay(ago(4)) + "=6.0;", 0, shortDay(ago(5)) + "|Value sold: 30 $|Quantity|2|",
                        "Stats-SellsPerClientDate", shortDay(ago(5)) + ",2,30 $\n" + shortDay(ago(4)) + ",6,18 $\n", null},
                {R.string.product_sells, shortDay(ago(5)) + "=2.0;" + shortDay(ago(4)) + "=6.0;", 0, shortDay(ago(5)) + "|Value sold: 30 $|Hammer|Quantity|2|",
                        "Stats-SellsPerProductDate", "Hammer," + shortDay(ago(5)) + ",2,30 $\nBread," + shortDay(ago(4)) + ",6,18 $\n", null},
                {R.string.invoices_by_month, "", monthRow, month + "|70.00 $|48.00 $|2|2|",
                        "Stats-InvoicesDate", month + ",2.0,70 $,2.0,48 $\n", null},
        };
        for (Object[] s : screens) {
            Fragment f = open((Integer) s[0]);
            String name = f.getClass().getSimpleName();
            HorizontalBarChart chart = (HorizontalBarChart) f.getView().findViewById(R.id.chart);
            // The invoices screen has an empty bars string because its chart has two data sets,
            // purchases and sales. Each has two invoices (X1, X2 and X3, X4), so each sums to 2.
            if (s[1].toString().isEmpty()) {
                // invoices: counts per month in and out
                assertEquals(name, 2f, sum(chart.getData().getDataSets().get(0)), 0);
                assertEquals(name, 2f, sum(chart.getData().getDataSets().get(1)), 0);
            } else if ((Integer) s[2] < 0) {
                assertTrue(name + bars(chart), bars(chart).contains(s[1].toString()));
            } else {
                assertEquals(name, s[1], bars(chart));
            }
            // Saving the PDF is expected to open it with an ACTION_VIEW intent. The PDF check
            // looks for the month, or for the first field of the expected CSV line.
            export(f, R.id.action_exportPDF, false);
            String pdf = pdfText(exported(s[4] + ".pdf"));
            assertTrue(name + pdf, pdf.contains((Integer) s[2] < 0 ? month : s[5].toString().split(",")[0]));
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());

            View ntb = f.getView().findViewById(R.id.ntb_horizontal);
            // Touching three quarters of the way across the tab bar selects the second tab, the
            // list. A quarter of the way across selects the first, the chart.
            touch(ntb, ntb.getWidth() * 0.75f, ntb.getHeight() / 2f);
            RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv);
            View first = row(rv, (Integer) s[2]);
            assertEquals(name, s[3], texts(first));

            export(f, R.id.action_exportCSV, false);
            String csv = new String(Files.readAllBytes(exported(s[4] + ".csv").toPath()), "UTF-8");
            assertTrue(name + csv, csv.contains(s[5].toString()));
            // Sharing goes through a chooser intent that wraps ACTION_SEND. Its stream extra must
            // name the same CSV file that was saved.
            export(f, R.id.action_exportCSV, true);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(s[4] + ".csv"));

            first.performClick();
            idle();
            // Screens with no detail class must stay put when a row is clicked. The others must
            // open the detail screen whose text includes the row's first field.
            if (s[6] == null) {
                assertTrue(name, other() == f);
            } else {
                assertEquals(name, s[6], other().getClass());
                String details = texts(other().getView());
                String firstName = s[3].toString().substring(0, s[3].toString().indexOf('|'));
                assertTrue(name + details, details.contains(firstName));
            }
        }
    }

    /** The screens' spinners filter chart and list; a date range without rows leaves both empty and exports the header alone. */
    @Test
    public void spinnersFilterAndEmptyRangesShowNothing() throws Exception {
        // tile, chart and list after the spinner's entry 1, list row name after entry 1, CSV file
        Object[][] screens = {
                {R.string.inventory_all_warehouses, 2, "Bread=14.0;", "Bread|", "Stats-InventoryWarehouse"}, // spinner: all, Annex, Depot, Main
                {R.string.margins, 2, "Bread=66.666664;", "Bread|", "Stats-Margins"},
                {R.string.inventory_by_provider, 1, "Hammer=5.0;", "Hammer|", "Stats-BuysPerProvider"},      // all, Acme, Globex
                {R.string.inventory_by_client, 2, "Bread=6.0;", "Bread|", "Stats-SellsPerClient"},          // all, Bob, Carol
                {R.string.inventory_by_producttype, 1, "Bread=14.0;", "Bread|", "Stats-InventoryProductType"}, // all, Food, Tools
                {R.string.inventory_by_provider_dates, 2, shortDay(ago(9)) + "=20.0;", shortDay(ago(9)) + "|", "Stats-BuysPerProviderDate"},
                {R.string.inventory_by_client_dates, 1, shortDay(ago(5)) + "=2.0;", shortDay(ago(5)) + "|", "Stats-SellsPerClientDate"},
                {R.string.product_sells, 2, shortDay(ago(5)) + "=2.0;", shortDay(ago(5)) + "|", "Stats-SellsPerProductDate"}, // all, Bread, Hammer
        };
        for (Object[] s : screens) {
            Fragment f = open((Integer) s[0]);
            String name = f.getClass().getSimpleName();
            HorizontalBarChart chart = (HorizontalBarChart) f.getView().findViewById(R.id.chart);
            RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv);
            // Chart and list each have their own spinner and date buttons, reached through the
            // page that holds each view.
            View chartPage = (View) chart.getParent(), listPage = (View) rv.getParent();
            int entry = (Integer) s[1];
            pick(chartPage, R.id.spinner_warehouse, entry);
            assertEquals(name, s[2], bars(chart));
            View ntb = f.getView().findViewById(R.id.ntb_horizontal);
            touch(ntb, ntb.getWidth() * 0.75f, ntb.getHeight() / 2f);
            pick(listPage, R.id.spinner_warehouse, entry);
            assertEquals(name, 1, rv.getAdapter().getItemCount());
            assertTrue(name + texts(row(rv, 0)), texts(row(rv, 0)).startsWith(s[3].toString()));
            // Screens with a range get both bounds 400 to 380 days back, a span that holds no
            // seeded move. Screens with one date button get 400 days back. Screens whose date
            // button is hidden skip the empty-range check.
            if (listPage.findViewById(R.id.btn_startDate) != null) {
                date(listPage, R.id.btn_startDate, 400);
                date(listPage, R.id.btn_endDate, 380);
                touch(ntb, ntb.getWidth() * 0.25f, ntb.getHeight() / 2f);
                date(chartPage, R.id.btn_startDate, 400);
                date(chartPage, R.id.btn_endDate, 380);
            } else if (listPage.findViewById(R.id.btn_Date).getVisibility() == View.VISIBLE) {
                date(listPage, R.id.btn_Date, 400);
                touch(ntb, ntb.getWidth() * 0.25f, ntb.getHeight() / 2f);
                date(chartPage, R.id.btn_Date, 400);
            } else {
                continue;
            }
            assertEquals(name, 0, rv.getAdapter().getItemCount());
            assertEquals(name, "", bars(chart));
            export(f, R.id.action_exportCSV, false); // the header line alone
            String csv = new String(Files.readAllBytes(exported(s[4] + ".csv").toPath()), "UTF-8");
            // Exactly one newline, at the very end, means the file holds the header line and no
            // data rows.
            assertTrue(name + csv, csv.endsWith("\n") && csv.indexOf('\n') == csv.length() - 1);
        }
    }

    /** Chart tabs: back to all warehouses after one, and the export's value column is quantity × price, as on the list tab. */
    @Test
    public void chartTabsReturnToAllWarehousesAndExportTheValues() throws Exception {
        Object[][] screens = {
                {R.string.inventory_all_warehouses, "Stats-InventoryWarehouse", "Hammer,3.0,30 $\nBread,14.0,14 $\n"},
                {R.string.inventory_by_producttype, "Stats-InventoryProductType", "Tools,3,30 $\nFood,14,14 $\n"},
                {R.string.inventory_by_month, "Stats-InventoryByMonth", seedMonth() + ",17.0,47.6 $\n"},
        };
        for (Object[] s : screens) {
            Fragment f = open((Integer) s[0]);
            View chartPage = (View) f.getView().findViewById(R.id.chart).getParent();
            // Choosing a warehouse and then entry 0 again must restore the unfiltered totals in
            // the chart tab's export.
            pick(chartPage, R.id.spinner_warehouse, 2);
            pick(chartPage, R.id.spinner_warehouse, 0);
            export(f, R.id.action_exportCSV, false);
            String csv = new String(Files.readAllBytes(exported(s[1] + ".csv").toPath()), "UTF-8");
            assertTrue(f.getClass().getSimpleName() + csv, csv.contains(s[2].toString()));
        }
    }

    /** Inventory by product type: a type with sales only exports value 0 from the chart tab; 1,000 or more stays one CSV column. */
    @Test
    public void productTypeExportsTypesWithoutPurchasesAndLargeValues() throws Exception {
        // X7 raises Tools to 5 + 200 − 2 = 203, worth 2,030 $. Nail is only ever sold, so its type
        // Parts ends at −4 with value 0 $.
        tx("X7", "in", ago(8), "W1", "P1", "200", "10", "V1");
        TestData.productType("T3", "Parts");
        TestData.product("P3", "Nail", "T3", "1");
        tx("X8", "out", ago(6), "W1", "P3", "4", "2", "C1");
        Fragment f = open(R.string.inventory_by_producttype);
        // This first export comes from the chart tab, which is shown when the screen opens.
        export(f, R.id.action_exportCSV, false);
        String csv = new String(Files.readAllBytes(exported("Stats-InventoryProductType.csv").toPath()), "UTF-8");
        assertTrue(csv, csv.contains("\nParts,-4,0 $\n"));

        View ntb = f.getView().findViewById(R.id.ntb_horizontal);
        touch(ntb, ntb.getWidth() * 0.75f, ntb.getHeight() / 2f);
        export(f, R.id.action_exportCSV, false);
        csv = new String(Files.readAllBytes(exported("Stats-InventoryProductType.csv").toPath()), "UTF-8");
        // The grouped value contains a comma, so the CSV field must be quoted to stay one column.
        assertTrue(csv, csv.contains("\nTools,203,\"2,030 $\"\n"));
    }

    /** Inventory by month: a list range ending before it starts exports the header alone. */
    @Test
    public void monthListWithAnEmptyRangeExportsTheHeaderAlone() throws Exception {
        Fragment f = open(R.string.inventory_by_month);
        View ntb = f.getView().findViewById(R.id.ntb_horizontal);
        touch(ntb, ntb.getWidth() * 0.75f, ntb.getHeight() / 2f);
        // An end date 400 days back lies before any start the list uses, so no month qualifies.
        date((View) f.getView().findViewById(R.id.rv).getParent(), R.id.btn_endDate, 400);
        export(f, R.id.action_exportCSV, false);
        String csv = new String(Files.readAllBytes(exported("Stats-InventoryByMonth.csv").toPath()), "UTF-8");
        assertTrue(csv, csv.endsWith("\n") && csv.indexOf('\n') == csv.length() - 1);
    }

    @Test
    public void timelineShowsTheMovesNewestFirst() {
        View v = open(R.string.product_timeline).getView();
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recyclerView);
        // From ago(5) on, the live moves are X3 and X4. X4 is newer, so it comes first, and it is
        // shown as an outgoing move.
        date(v, R.id.btn_startDate, ago(5)); // the first sale's day, bounds included
        assertEquals(2, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("Bread -> 6 (3 $) units|" + shortDay(ago(4)) + " | Depot|To Carol | Created by: boss|Invoice: INVX4|", texts(first));
        assertEquals(View.VISIBLE, first.findViewById(R.id.timeline_out).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.timeline_in).getVisibility());

        // Entry 2 is Hammer. From ago(10) this leaves X1 and X3 (X5 is deleted), so the oldest
        // move, the purchase X1, is the last row.
        pick(v, R.id.spinner_product, 2); // all, Bread, Hammer
        date(v, R.id.btn_startDate, ago(10));
        assertEquals(2, rv.getAdapter().getItemCount());
        View last = row(rv, 1);
        assertEquals("5 (10 $) units|" + shortDay(ago(10)) + " | Main|From Acme | Created by: boss|Invoice: INVX1|", texts(last));
        assertEquals(View.VISIBLE, last.findViewById(R.id.timeline_in).getVisibility());

        // An end date before the start date leaves nothing.
        date(v, R.id.btn_endDate, ago(20));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void grossProfitPerDayAndItsExport() throws Exception {
        // Only X3 gets the 10 % discount, so the two figures differ only in the Hammer row.
        TestData.context().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI,
                TestData.row("discount", "10"), "transaction_id = 'X3'", null);
        Fragment f = open(R.string.gross_profit);
        View v = f.getView();
        RecyclerView rv = (RecyclerView) v.findViewById(R.id.recyclerView);
        date(v, R.id.btn_startDate, ago(5));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Bread: 6 sold at 3, bought at 1
        assertTrue(texts(row(rv, 0)).endsWith("|Profit per unit|2.00 $|Total profit|12.00 $|Profit per unit (after discount)|2.00 $|Total profit (after discount)|12.00 $|Value sold|18.00 $|"));
        // Entry 3 is Main, which leaves only the Hammer sale.
        pick(v, R.id.spinner_warehouse, 3); // all, Annex, Depot, Main
        assertEquals(1, rv.getAdapter().getItemCount());
        // Hammer: 2 sold at 15 less 10 %, bought at 10
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).endsWith("|Profit per unit|5.00 $|Total profit|10.00 $|Profit per unit (after discount)|3.50 $|Total profit (after discount)|7.00 $|Value sold|30.00 $|"));

        export(f, R.id.action_exportCSV, false);
        // The export follows the warehouse filter and uses the figures before the discount.
        assertEquals("Date,Value sold,Profit per unit,Total profit\n" + day(ago(5)) + ",30 $,5 $,10 $\n",
                new String(Files.readAllBytes(exported("Stats-GrossProfit.csv").toPath()), "UTF-8"));
        export(f, R.id.action_exportPDF, false);
        assertTrue(pdfText(exported("Stats-GrossProfit.pdf")).contains(day(ago(5)) + " 30 $ 5 $ 10 $"));

        date(v, R.id.btn_endDate, ago(6));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void deletedDataListsOnlyDeletedRecordsAndSearches() {
        Fragment f = open(R.string.was_deleted);
        View v = f.getView();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) v.findViewById(R.id.vp_horizontal_ntb);
        // The pager's first page lists warehouses, and only WX is deleted.
        RecyclerView warehouses = (RecyclerView) vp.getChildAt(0).findViewById(R.id.rv);
        assertEquals(1, warehouses.getAdapter().getItemCount());
        assertTrue(texts(row(warehouses, 0)).contains("Old shed"));

        View ntb = v.findViewById(R.id.ntb_horizontal);
        touch(ntb, ntb.getWidth() * 0.5f, ntb.getHeight() / 2f); // products, the third of five tabs
        RecyclerView products = null;
        // The pager's child order need not match the tab order, so every page is searched for the
        // one whose first row is the deleted product.
        for (int i = 0; i < vp.getChildCount(); i++) {
            RecyclerView rv = (RecyclerView) vp.getChildAt(i).findViewById(R.id.rv);
            if (rv.getAdapter().getItemCount() > 0 && texts(row(rv, 0)).contains("Old nail")) products = rv;
        }
        assertNotNull(products);
        SearchView search = (SearchView) ((Toolbar) v.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("zzz", false);
        idle();
        // The search narrows the list, so "zzz" matches no row and "nail" matches Old nail alone.
        // The live Hammer never appears.
        assertEquals(0, products.getAdapter().getItemCount());
        search.setQuery("nail", false);
        idle();
        assertEquals(1, products.getAdapter().getItemCount());
        assertFalse(texts(row(products, 0)).contains("Hammer"));
    }
}
