/*
 * Robolectric tests that drive MainActivity's login sheet against a server object started before
 * each test and stopped after it, then check the stored preferences, the content provider and the
 * server's own answers. Each test builds the activity and calls login, which clicks through the
 * sheet and blocks until the progress dialog is hidden and the isSyncing flag is false; only then
 * are results read. The await helper is the shared wait: it pumps the main looper and polls a
 * condition for up to a minute, so work that posts back to the main thread gets to finish. The
 * column helper reads one column of a content URI's first row, or null when the table is empty.
 */
package com.PelvaVan.stockcontroller.sync;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.MyData;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.SyncProblems;
import com.PelvaVan.stockcontroller.database.StockContract;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    /**
     * Registered on the server in setUp. A login with these values is expected to succeed.
     */
    private static final String MAIL = "boss@example.com", PASSWORD = "secret-1";
    /**
     * A new instance is started for every test in setUp.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        server.signUp(MAIL, PASSWORD);
        // Marks the once-only first-visit tag as done before any activity is built, so the tag
        // counts as already seen when MainActivity starts.
        Once.markDone("showFirstVisitTag");
    }

    @After
    public void tearDown() {
        // Runs after every test, including a failed one, so the server is stopped either way.
        server.stop();
    }

    @Test
    public void loginStoresTheSession() throws Exception {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login(main, MAIL, PASSWORD);
        // After a successful login, Home's login label reads the logout string.
        assertEquals(main.getString(R.string.logout), ((TextView) main.findViewById(R.id.txt_login)).getText().toString());
        assertTrue(TestData.prefs().getBoolean("LOGGED", false));
        String uid = TestData.prefs().getString("UID", "");
        // The UID must be exactly 32 lowercase hexadecimal characters. The value is passed as the
        // failure message, so a bad UID is printed.
        assertTrue(uid, uid.matches("[0-9a-f]{32}"));
        assertEquals("0", TestData.prefs().getString("UserType", ""));
        assertEquals(MAIL, TestData.prefs().getString("UMail", ""));
        String token = TestData.prefs().getString("UserToken", "");
        // The stored token is posted back to the server under the checkUser tag, and the reply
        // text must contain "success": 1.
        assertTrue(server.post("getUserDetails.php", "token", token, "tag", "checkUser").contains("\"success\": 1"));
        // The default here is true, so this passes only if the flag was stored as false.
        assertFalse(TestData.prefs().getBoolean("CanPutMore50", true));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysLoggedOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Records the text of views added to the content frame, to catch messages that are shown
        // and later removed.
        final List<String> shown = new ArrayList<>();
        ((ViewGroup) main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Only groups with more than one child are read. Their second child is
                        // cast to TextView and its text is kept.
                        if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 1)
                            shown.add(((TextView) ((ViewGroup) child).getChildAt(1)).getText().toString());
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        login(main, MAIL, "wrong");
        // Both the server's own message text and the app's localized string must appear among the
        // added views.
        assertTrue(shown.toString(), shown.contains("Incorrect email or password"));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.incorrect_email_password)));
        // The default is true, so a missing LOGGED value fails too. An absent or empty token
        // passes the next check.
        assertFalse(TestData.prefs().getBoolean("LOGGED", true));
        assertEquals("", TestData.prefs().getString("UserToken", ""));
    }

    @Test
    public void warehousePushedFromOneDeviceComesBackOnAnEmptyOne() throws Exception {
        // The controller is kept so this first activity can be paused, stopped and destroyed
        // before the second login.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = first.get();
        login(main, MAIL, PASSWORD);
        // Read right after login, before the preferences are cleared further down.
        final String token = TestData.prefs().getString("UserToken", "");
        // Opens My data under the tag OTHER on the back stack. The idle that follows commits the
        // transaction before views are looked up.
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, MyData.newInstance(), "OTHER")
                .addToBackStack("OTHER").commit();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.fab).performClick();
        // The latest dialog is the one the fab just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_new).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.detail_code_textview)).setText("W7");
        ((EditText) main.findViewById(R.id.detail_name_textview)).setText("Cloud depot");
        main.findViewById(R.id.detail_save_button).performClick();
        // The new warehouse's id, read from the first row of the local table.
        final String id = column(StockContract.WarehouseEntry.CONTENT_URI, "warehouse_id");
        // Polls the server's full warehouse list (lastSync 0) until it contains the new id. The
        // save alone has to push it up.
        await(() -> server.post("getSync.php", "token", token, "tag", "getWarehouses", "lastSync", "0").contains(id));
        first.pause().stop().destroy();

        // Wiping all six tables and the Stock_Controller preferences leaves the device as if
        // nothing had been stored.
        for (Uri uri : new Uri[]{StockContract.WarehouseEntry.CONTENT_URI, StockContract.ProdTypeEntry.CONTENT_URI,
                StockContract.ProductEntry.CONTENT_URI, StockContract.ProviderEntry.CONTENT_URI,
                StockContract.ClientEntry.CONTENT_URI, StockContract.TransactionEntry.CONTENT_URI})
            TestData.context().getContentResolver().delete(uri, null, null);
        TestData.context().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE).edit().clear().commit();
        // column returns null on an empty cursor, so this proves the warehouse table is now empty.
        assertEquals(null, column(StockContract.WarehouseEntry.CONTENT_URI, "warehouse_id"));

        // A fresh activity logs in with the same account. The sync it starts must bring the
        // warehouse back with the same id and name.
        login(Robolectric.buildActivity(MainActivity.class).setup().get(), MAIL, PASSWORD);
        assertEquals(id, column(StockContract.WarehouseEntry.CONTENT_URI, "warehouse_id"));
        assertEquals("Cloud depot", column(StockContract.WarehouseEntry.CONTENT_URI, "name"));
    }

    /** Providers and clients typed in before the login go up with its sync, those typed in after it at once; phone and VAT stay apart. */
    @Test
    public void phoneAndVatReachTheCloudInTheirOwnFields() throws Exception {
        TestData.prefs().edit().putString("UserType", "0").apply(); // as the first run's intro leaves it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Created before login, so these exist only locally until the login's sync.
        addProviderAndClient(main, "1");
        login(main, MAIL, PASSWORD);
        // Created after login, so they are expected to go up without another sync.
        addProviderAndClient(main, "2");
        final String token = TestData.prefs().getString("UserToken", "");
        // Each triple is {sync tag, JSON array key, code prefix}: "V" codes for providers, "C"
        // codes for clients.
        for (String[] table : new String[][]{{"getProviders", "providers", "V"}, {"getClients", "clients", "C"}})
            for (String n : new String[]{"1", "2"}) {
                // Waits separately for each code, e.g. V1, V2, C1, C2.
                await(() -> cloudRow(token, table, n) != null);
                // Fetched again because the lambda only yields a boolean.
                JSONObject row = cloudRow(token, table, n);
                // The code, e.g. "C2", is the failure message. For n = 2 the expected phone is
                // "5552" and the VAT is "PT2".
                assertEquals(table[2] + n, "555" + n, row.getString("phonenumber"));
                assertEquals(table[2] + n, "PT" + n, row.getString("vatnumber"));
            }
    }

    /** Sync problems, its invoices page: an empty end is refused with a message and nothing starts. */
    @Test
    public void invoiceSyncWithoutAnEndIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login(main, MAIL, PASSWORD);
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, SyncProblems.newInstance(), "OTHER")
                .addToBackStack("OTHER").commit();
        ShadowLooper.idleMainLooper();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_sync_invoices, 0);
        ShadowLooper.idleMainLooper();
        // The view of whatever fragment now holds the frame, which is the page the menu action
        // showed.
        View page = main.getFragmentManager().findFragmentById(R.id.frame_container).getView();
        ((EditText) page.findViewById(R.id.editText_start)).setText("0");
        Button get = page.findViewById(R.id.btn_get_invoices);
        get.performClick();
        ShadowLooper.idleMainLooper();
        // The refusal shows as a toast: "Error - " followed by the invoices string.
        assertEquals("Error - " + main.getString(R.string.invoices), ShadowToast.getTextOfLatestToast());
        // The button still shows its idle sync_data label, so no sync began.
        assertEquals(main.getString(R.string.sync_data), get.getText().toString());
    }

    /** My data, the providers' and then the clients' tab and add screen: code, name, phone "555"+n and VAT "PT"+n, saved; back Home. */
    private static void addProviderAndClient(MainActivity main, String n) {
        // Two passes: first the provider "V"+n, then the client "C"+n.
        for (String code : new String[]{"V" + n, "C" + n}) {
            main.getFragmentManager().beginTransaction().replace(R.id.frame_container, MyData.newInstance(), "OTHER")
                    .addToBackStack("OTHER").commit();
            ShadowLooper.idleMainLooper();
            View tabs = main.findViewById(R.id.ntb_horizontal);
            // Touches the centre of the fourth or fifth of five equal tabs. With a width of 500,
            // that is x = 350 for providers and 450 for clients.
            TestData.touch(tabs, (code.startsWith("V") ? 3.5f : 4.5f) * tabs.getWidth() / 5, tabs.getHeight() / 2f);
            ShadowLooper.idleMainLooper();
            main.findViewById(R.id.fab).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.add_new).performClick();
            ShadowLooper.idleMainLooper();
            ((EditText) main.findViewById(R.id.detail_code_textview)).setText(code);
            ((EditText) main.findViewById(R.id.detail_name_textview)).setText("Name " + code);
            ((EditText) main.findViewById(R.id.detail_phone_textview)).setText("555" + n);
            ((EditText) main.findViewById(R.id.detail_vat_textview)).setText("PT" + n);
            main.findViewById(R.id.detail_save_button).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Pops every back-stack entry so Home, with its login button, is showing again.
        while (main.getFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    /** The cloud's row of that table ({tag, key, code prefix}) with code prefix + n, or null. */
    private JSONObject cloudRow(String token, String[] table, String n) throws Exception {
        // lastSync 0 asks for the whole table. The rows are read from the array under table[1].
        JSONArray rows = new JSONObject(server.post("getSync.php", "token", token, "tag", table[0], "lastSync", "0"))
                .getJSONArray(table[1]);
        for (int i = 0; i < rows.length(); i++)
            if ((table[2] + n).equals(rows.getJSONObject(i).getString("code"))) return rows.getJSONObject(i);
        return null;
    }

    /** Home's login button → login sheet → e-mail, password, login; waits for the answer and the sync it starts. */
    private static void login(MainActivity main, String mail, String password) throws Exception {
        main.findViewById(R.id.login_btn).performClick();
        // The latest dialog right after the click is the login sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_email)).setText(mail);
        ((EditText) sheet.findViewById(R.id.input_password)).setText(password);
        sheet.findViewById(R.id.btn_login).performClick();
        // After the login click, the latest dialog is the progress dialog. It is captured so the
        // wait can check when it is hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Both conditions are needed, because the login starts a sync that keeps isSyncing true
        // after the progress dialog closes.
        await(() -> !progress.isShowing() && !TestData.prefs().getBoolean("isSyncing", false));
    }

    private static String column(Uri uri, String name) {
        // Projects only the named column with no selection. try-with-resources closes the cursor
        // on return.
        try (Cursor c = TestData.context().getContentResolver().query(uri, new String[]{name}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // One-minute deadline.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // The looper is pumped before each check so that callbacks posted by background work
            // run first.
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            // The deadline is checked only after the condition, so a condition that turns true at
            // the last moment still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads time to progress between polls.
            Thread.sleep(20);
        }
    }
}
