/*
 * Robolectric tests that drive MainActivity's export screens through their real views and then
 * check what was written to the Stock_Controller folder on external storage: PDFs are read back
 * with PDFBox, CSVs line by line, and the intents started afterwards are inspected. setUp seeds a
 * user, two live warehouses and one deleted one, then builds the activity. The helpers must run in
 * order: tapTile opens the export screen, sheet presses an export button and answers the
 * save-or-share dialog, box toggles column checkboxes on the returned sheet, and generate produces
 * the file. The automatic-export tests check the JobRequests held by JobManager, and one of them
 * runs a job against a StandInServer.
 */
package com.PelvaVan.stockcontroller.exports;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Tasks.Automatic_Export_Job;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.PelvaVan.stockcontroller.sync.StandInServer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.evernote.android.job.v21.PlatformJobService;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportsTest {
    /**
     * Tag of the automatic export jobs; setUp cancels every request under it so requests left by
     * an earlier test cannot change the job counts asserted here.
     */
    private static final String TAG = "automatic_export_tag";
    /**
     * Every exported file is looked up in this folder, so the tests assume the app writes there.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Stock_Controller");
    private MainActivity main;

    @Before
    public void setUp() {
        // Mounted storage plus the write permission let the exports write; one test unmounts
        // storage later to check that nothing is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks the first-visit tag as done before the activity starts, so the flow keyed on it is
        // treated as already seen.
        Once.markDone("showFirstVisitTag");
        JobManager.create(TestData.context()).cancelAllForTag(TAG);
        TestData.user();
        TestData.warehouse("W1", "Main");
        TestData.warehouse("W2", "Second");
        // W3 is inserted directly with deleted = 1; the PDF and CSV tests assert that "Gone" never
        // appears, which checks that deleted rows are filtered out.
        insert(StockContract.WarehouseEntry.CONTENT_URI, "warehouse_id", "W3", "code", "W3", "name", "Gone", "deleted", "1");
        // The activity is built only after the data is inserted, so the Home screen starts with
        // these rows already in place.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** Home "export" tile, PDF warehouses, save; the sheet's sort, columns and orientation are used and remembered. */
    @Test
    public void savedPdfHasTheChosenSortColumnsAndOrientationAndIsShown() throws Exception {
        tapTile(R.string.export_data);
        Dialog sheet = sheet(R.id.btn_pdf_warehouse, DialogAction.POSITIVE);
        ((Spinner) sheet.findViewById(R.id.spinner_sort)).setSelection(1); // name desc
        // Lets the spinner's posted selection callback run, so the chosen sort reaches the sheet
        // before the columns change.
        ShadowLooper.idleMainLooper();
        box(sheet, 0).setChecked(false); // code
        box(sheet, 5).setChecked(true); // created by
        ((ToggleButton) sheet.findViewById(R.id.togglePortrait)).setChecked(false);
        generate(sheet);

        File pdf = new File(dir, "WarehouseList.pdf");
        // A valid PDF file starts with the four bytes "%PDF".
        assertEquals("%PDF", new String(Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4), "US-ASCII"));
        try (PDDocument doc = PDDocument.load(pdf)) {
            // An A4 page is 842 points on its long side, so a width of 842 shows that the unticked
            // portrait toggle produced a landscape page.
            assertEquals(842f, doc.getPage(0).getMediaBox().getWidth(), 0.1f);
            String text = new PDFTextStripper().getText(doc);
            assertTrue(text, text.startsWith("Warehouses"));
            // The header lists only the ticked columns, and the name-descending sort puts Second
            // before Main; each row ends with the seeded user's name in the Created by column.
            assertTrue(text, text.contains("Name Location Description Created by\nSecond boss\nMain boss\n"));
            // W1 is missing because the code column was unticked, and Gone is missing because its
            // row is deleted.
            assertFalse(text, text.contains("W1") || text.contains("Gone"));
        }
        // Saving (POSITIVE) opens the PDF with ACTION_VIEW on a FileProvider content URI.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.PelvaVan.stockcontroller.fileProvider/stock_controller/WarehouseList.pdf"), view.getData());

        // The sheet is opened again, and it shows the previous sort, columns and orientation,
        // which proves they were stored.
        sheet = sheet(R.id.btn_pdf_warehouse, DialogAction.POSITIVE);
        assertEquals(1, ((Spinner) sheet.findViewById(R.id.spinner_sort)).getSelectedItemPosition());
        assertFalse(box(sheet, 0).isChecked());
        assertTrue(box(sheet, 5).isChecked());
        assertFalse(((ToggleButton) sheet.findViewById(R.id.togglePortrait)).isChecked());
    }

    /** Rule: transactions leave out transfers, the transfer list holds only them; shared PDFs go to the chooser. */
    @Test
    public void transactionListLeavesOutTransfersAndTheTransferListIsShared() throws Exception {
        TestData.productType("T1", "Tools");
        TestData.product("P1", "Hammer", "T1", "10");
        TestData.transaction("X1", "in", "W1", "P1", "5", "10", "INV1");
        // X2 and X3 form an out/in pair whose client and provider are "Transfer"; the asserts show
        // this is what marks a row as a transfer.
        insert(StockContract.TransactionEntry.CONTENT_URI, "transaction_id", "X2", "type", "out", "transactiondate", "2026-12-02",
                "warehouse", "W1", "product", "P1", "quantity", "1", "price", "10", "invoice", "", "client", "Transfer");
        insert(StockContract.TransactionEntry.CONTENT_URI, "transaction_id", "X3", "type", "in", "transactiondate", "2026-12-02",
                "warehouse", "W2", "product", "P1", "quantity", "1", "price", "10", "invoice", "", "provider", "Transfer");
        tapTile(R.string.export_data);
        generate(sheet(R.id.btn_pdf_transaction, DialogAction.POSITIVE));
        String transactions = text(new File(dir, "TransactionsList.pdf"));
        assertTrue(transactions, transactions.contains("01 Dec 2026 In Hammer 5 10 $ Main INV1"));
        // Only the transfer rows carry the second day or the Second warehouse, so neither may
        // appear in the transaction list.
        assertFalse(transactions, transactions.contains("Second") || transactions.contains("02 Dec"));
        // Clears the viewer intent from the save, so the next started activity read is the share
        // chooser.
        shadowOf(main).clearNextStartedActivities();

        generate(sheet(R.id.btn_pdf_transfer, DialogAction.NEGATIVE));
        String transfers = text(new File(dir, "TransfersList.pdf"));
        assertTrue(transfers, transfers.contains("02 Dec 2026 Out Hammer 1 Main\n02 Dec 2026 In Hammer 1 Second\n"));
        assertFalse(transfers, transfers.contains("01 Dec"));
        // Sharing wraps an ACTION_SEND in a chooser; the inner intent sits under EXTRA_INTENT and
        // carries a plain file URI, not the FileProvider URI used when saving.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(dir, "TransfersList.pdf")), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Mistakes: no column ticked still writes a PDF; without external storage nothing is written. */
    @Test
    public void pdfWithoutColumnsIsWrittenAndWithoutStorageNothingIs() throws Exception {
        tapTile(R.string.export_data);
        Dialog sheet = sheet(R.id.btn_pdf_warehouse, DialogAction.POSITIVE);
        // Unticks indices 0 to 7, so the warehouse sheet must have at least eight checkboxes or
        // the cast in box fails.
        for (int i = 0; i < 8; i++) box(sheet, i).setChecked(false);
        generate(sheet);
        String text = text(new File(dir, "WarehouseList.pdf"));
        // With no column ticked, the title is still written but no row data is.
        assertTrue(text, text.startsWith("Warehouses") && !text.contains("Main"));
        shadowOf(main).clearNextStartedActivities();

        // With storage unmounted, the client export must write no file and start no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        generate(sheet(R.id.btn_pdf_client, DialogAction.POSITIVE));
        assertFalse(new File(dir, "ClientList.pdf").exists());
        assertNull(shadowOf(main).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the refused columns are not kept
        TestData.productType("T1", "Tools");
        sheet = sheet(R.id.btn_pdf_product_type, DialogAction.POSITIVE);
        // Index 0 of the product type sheet is its code column, so only Name and Description
        // remain.
        box(sheet, 0).setChecked(false);
        generate(sheet);
        text = text(new File(dir, "ProductTypeList.pdf"));
        assertTrue(text, text.contains("Name Description\nTools\n") && !text.contains("T1"));
    }

    /** Product PDF with the barcode column ticked, for a product with a barcode but no barcode type (the default type is drawn). */
    @Test
    public void productPdfWithTheBarcodeColumnIsWritten() throws Exception {
        TestData.productType("T1", "Tools");
        TestData.product("P1", "Hammer", "T1", "10"); // barcode "BP1", no type
        tapTile(R.string.export_data);
        Dialog sheet = sheet(R.id.btn_pdf_product, DialogAction.POSITIVE);
        // Only the presence of the product name is asserted, so the test shows that drawing the
        // barcode column did not stop the PDF from being written.
        box(sheet, 3).setChecked(true); // barcode
        generate(sheet);
        String text = text(new File(dir, "ProductsList.pdf"));
        assertTrue(text, text.contains("Hammer"));
    }

    /** CSV of the non-deleted rows, shared; saved product types keep their columns; an empty table gives the header alone. */
    @Test
    public void csvHoldsTheLiveRowsInTheirColumns() throws Exception {
        // Inserted directly so the updated-by value differs from the creator; the CSV test below
        // reads both.
        insert(StockContract.ProdTypeEntry.CONTENT_URI, "prodtype_id", "T1", "code", "T1", "name", "Tools", "description", "hand",
                "user_updated", "editor");
        tapTile(R.string.export_data);
        // The CSV exports write as soon as the dialog is answered, so the sheet that sheet()
        // returns is ignored.
        sheet(R.id.btn_csv_warehouse, DialogAction.NEGATIVE);
        List<String> lines = Files.readAllLines(new File(dir, "warehouses_export.csv").toPath());
        // One header line plus W1 and W2; the deleted W3 is not included.
        assertEquals(3, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("Code,Name,Location,Description,Created,Created by"));
        // Missing location and description are written as the literal text "null".
        assertTrue(lines.get(1), lines.get(1).startsWith("W1,Main,null,null,"));
        assertTrue(lines.get(2), lines.get(2).startsWith("W2,Second,"));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(dir, "warehouses_export.csv")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        sheet(R.id.btn_csv_product_type, DialogAction.POSITIVE);
        String[] type = Files.readAllLines(new File(dir, "product_types_export.csv").toPath()).get(1).split(",");
        // Fields 0 to 2 are code, name and description, field 4 is the seeded user as creator, and
        // field 6 is the updated-by value; fields 3 and 5 are only checked for being non-empty.
        assertEquals(Arrays.asList("T1", "Tools", "hand", "boss", "editor"), Arrays.asList(type[0], type[1], type[2], type[4], type[6]));
        assertFalse(type[3].isEmpty() || type[5].isEmpty());

        sheet(R.id.btn_csv_client, DialogAction.POSITIVE);
        List<String> clients = Files.readAllLines(new File(dir, "clients_export.csv").toPath());
        // No clients are seeded, so the file holds only the header.
        assertEquals(1, clients.size());
        assertTrue(clients.get(0), clients.get(0).startsWith("Code,Name,"));
    }

    /** Experimental card → automatic exports; empty e-mail refused; the periodic job, its extras and jobs row; cancel. */
    @Test
    public void automaticExportIsScheduledListedAndCancelled() {
        openAutomaticExports();
        EditText email = main.findViewById(R.id.input_email);
        // An empty e-mail field sets an error on the field and schedules no job.
        generate(createJob(2, 1));
        assertEquals(main.getString(R.string.email_field_empty), email.getError().toString());
        assertTrue(JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty());

        email.setText("a@b.test");
        Dialog sheet = createJob(2, 1); // products, weekly
        ((Spinner) sheet.findViewById(R.id.spinner_sort)).setSelection(3); // code desc
        ShadowLooper.idleMainLooper();
        ((ToggleButton) sheet.findViewById(R.id.togglePortrait)).setChecked(false);
        generate(sheet);
        sheet = createJob(0, 2); // warehouses, daily, no column
        for (int i = 0; i < 8; i++) box(sheet, i).setChecked(false);
        generate(sheet);

        // Exactly the two jobs created with a filled e-mail exist under the tag.
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag(TAG);
        assertEquals(2, jobs.size());
        JobRequest products = null;
        for (JobRequest r : jobs) {
            assertTrue(r.isPeriodic());
            assertEquals(JobRequest.NetworkType.CONNECTED, r.requiredNetworkType());
            PersistableBundleCompat x = r.getExtras();
            // Every job is stored with share and isAutomatic set and requires a connected network.
            assertTrue(x.getBoolean("share", false) && x.getBoolean("isAutomatic", false));
            assertEquals("a@b.test", x.getString("emailTo", ""));
            if ("product".equals(x.getString("type", ""))) products = r;
            else assertArrayEquals(new String[0], x.getStringArray("columns"));
        }
        // Weekly is 7 × 24 × 3600000 = 604800000 ms.
        assertEquals(7 * 24 * 3600000L, products.getIntervalMs());
        // Sort position 3 is stored as the SQL order clause text, not as a spinner index.
        assertEquals("LOWER(code) DESC", products.getExtras().getString("sort", ""));
        // The product sheet's default ticked columns, in the order they are stored.
        assertArrayEquals(new String[]{"photo", "code", "name", "description", "alert", "price"}, products.getExtras().getStringArray("columns"));
        assertFalse(products.getExtras().getBoolean("portrait", true));

        ViewGroup list = main.findViewById(R.id.job_container);
        // One row per scheduled job; the row at index 1 is the weekly products job.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Weekly - Products", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("a@b.test", ((TextView) row.findViewById(R.id.text2)).getText().toString());
        // Deleting a row cancels the JobRequest and sets the jobs table row to deleted = 1 instead
        // of removing it.
        row.findViewById(R.id.delete_job).performClick();
        assertEquals(1, list.getChildCount());
        assertNull(JobManager.instance().getJobRequest(products.getJobId()));
        try (Cursor c = new StockDbHelper(main).getReadableDatabase().rawQuery("SELECT deleted FROM jobs WHERE jobid = ?",
                new String[]{String.valueOf(products.getJobId())})) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }
    }

    /** The scheduled job, run through the app's JobCreator, uploads the PDF to exportJob.php with its address. */
    @Test
    public void automaticExportRunUploadsThePdf() throws Exception {
        openAutomaticExports();
        ((EditText) main.findViewById(R.id.input_email)).setText("a@b.test");
        generate(createJob(0, 2));
        // Only the daily warehouses job is scheduled, so the first request from the iterator is
        // that job.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(TAG).iterator().next();
        StandInServer server = StandInServer.start();
        try {
            // Builds the library's JobProxy.Common on a Robolectric PlatformJobService and
            // executes the pending request directly, so the job runs without a real scheduler.
            JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class), new JobCat(TAG), request.getJobId());
            assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
            File exports = new File((File) ReflectionHelpers.getField(server, "dir"), "data/exports");
            // Polls for up to 20000 ms, idling the main looper every 20 ms so work posted there
            // can run, until the upload leaves two files.
            long end = System.currentTimeMillis() + 20000;
            while ((exports.list() == null || exports.list().length < 2) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            File[] got = exports.listFiles();
            assertEquals(2, got.length);
            // Sorting by path puts the PDF first and the accompanying file second, as the next
            // asserts expect.
            Arrays.sort(got);
            assertTrue(got[0].getName(), got[0].getName().endsWith("_boss_WarehouseList.pdf"));
            // The second file carries the job's e-mail address under email_to.
            assertTrue(new String(Files.readAllBytes(got[1].toPath()), "UTF-8").contains("\"email_to\": \"a@b.test\""));
            String text = text(got[0]);
            assertTrue(text, text.startsWith("Warehouses") && text.contains("W1 Main") && text.contains("W2 Second"));
        } finally {
            server.stop();
        }
    }

    /**
     * keyValues alternates column name and value; TestData.row turns them into the inserted row.
     */
    private static void insert(Uri uri, String... keyValues) {
        TestData.context().getContentResolver().insert(uri, TestData.row(keyValues));
    }

    /** Touches the Home tile showing this text, scrolling the grid to it. */
    private void tapTile(int text) {
        // tapTile scrolls to each adapter position, then forces a measure and layout at the grid's
        // current size so the tiles are bound at once, and touches the centre of the first child
        // holding the exact text.
        RecyclerView grid = main.findViewById(R.id.recyclerview);
        for (int pos = 0; pos < grid.getAdapter().getItemCount(); pos++) {
            grid.scrollToPosition(pos);
            grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
            grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                if (!holds(tile, main.getString(text))) continue;
                TestData.touch(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // No position held the text, so the test fails with the missing label.
        throw new AssertionError("no tile " + main.getString(text));
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly, through any
     * nesting of ViewGroups.
     */
    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Presses an export button, answers the save-or-share dialog; returns the dialog shown next. */
    private Dialog sheet(int button, DialogAction action) {
        main.findViewById(button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(action).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static CheckBox box(Dialog sheet, int i) {
        // Takes the i-th child of the checkbox area as a CheckBox; an index past the last child or
        // a child of another type makes the cast throw.
        return (CheckBox) ((ViewGroup) sheet.findViewById(R.id.checkboxArea)).getChildAt(i);
    }

    private static void generate(Dialog sheet) {
        sheet.findViewById(R.id.btn_generate).performClick();
        // Idles so the click's posted work runs before the test reads the files or intents.
        ShadowLooper.idleMainLooper();
    }

    /** Home "experimental" tile, then the automatic exports card's button. */
    private void openAutomaticExports() {
        tapTile(R.string.experimental);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Clicks the button on each pager page that holds the automatic exports text; pages not
        // yet created as children are not searched.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (holds(pager.getChildAt(i), main.getString(R.string.automatic_exports)))
                pager.getChildAt(i).findViewById(R.id.iab_purchase).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * report and period are spinner positions; the returned dialog is the column sheet for the new
     * job.
     */
    private Dialog createJob(int report, int period) {
        ((Spinner) main.findViewById(R.id.spinner_report)).setSelection(report);
        ((Spinner) main.findViewById(R.id.spinner_period)).setSelection(period);
        main.findViewById(R.id.btn_create_job).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Loads the PDF, extracts its text and closes the document when done.
     */
    private static String text(File pdf) throws Exception {
        try (PDDocument doc = PDDocument.load(pdf)) {
            return new PDFTextStripper().getText(doc);
        }
    }
}
