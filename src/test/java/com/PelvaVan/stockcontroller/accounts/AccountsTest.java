/*
 * Drives the app's account and sync screens end to end against a local HTTP service that
 * StandInServer starts fresh for each test. Tests sign up and log in through that service, seed
 * rows either straight through StockProvider or through the service's add endpoints, click through
 * MainActivity's sheets and drawer, and then check the shared preferences, the local tables and
 * what the service returns. Logins and syncs finish on other threads, so most checks go through
 * await, which idles the main looper and polls a condition for up to 20 seconds. An optional relay
 * between app and service can hold chosen requests to test the order of paged downloads.
 */
package com.PelvaVan.stockcontroller.accounts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Sales;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Tasks.sync_login;
import com.PelvaVan.stockcontroller.Utils.AlarmReceiver;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.sync.StandInServer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

import jonathanfinerty.once.Amount;
import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and sync against the web-service stand-in, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Two accounts that share one password; depending on the test, B is a second company or a user
     * added to A's company.
     */
    private static final String A = "ann@example.com", B = "bob@example.com", PW = "pw-1";
    /**
     * Identifiers passed to the drawer's setSelection; they have to match the identifiers
     * MainActivity gives its drawer items.
     */
    private static final long SYNC_PROBLEMS = 13, MANAGE_USERS = 14, ADD_USER = 15, WEB_PORTAL = 16; // drawer entries
    /**
     * One day in milliseconds, used to date rows relative to now.
     */
    private static final long DAY = 86400000L;
    /**
     * The app field holds the current activity's controller so tearDown and alert can reach it;
     * relay is set only by the paging test.
     */
    private StandInServer server;
    private ActivityController<MainActivity> app;
    private HttpServer relay;

    @Before
    public void setUp() throws Exception {
        // A new server for every test. The first-visit tag makes MainActivity open Home instead of
        // the intro, and the storage permission lets the logo test write to external storage.
        server = StandInServer.start();
        Once.markDone("showFirstVisitTag");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Each can be null: app when a test has torn its activity down itself and cleared the
        // field, relay when the test used none.
        if (app != null) app.pause().stop().destroy();
        if (relay != null) relay.stop(0);
        server.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void loginRemembersTheAccount() throws Exception {
        // Clicking login with only a password filled in must stop at the empty email field before
        // any request goes out.
        server.signUp(A, PW);
        server.signUp(B, PW);
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.login_btn);
        text(sheet, R.id.input_password, PW);
        sheet.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.email_field_empty), error(sheet, R.id.input_email));
        text(sheet, R.id.input_email, A);
        ((CheckBox) sheet.findViewById(R.id.remember_me)).setChecked(true);
        // Remember me is ticked after the email is typed; the next login sheet must come back with
        // A already filled in.
        sheet.findViewById(R.id.btn_login).performClick();
        await(() -> main.getString(R.string.logout).equals(text(main, R.id.txt_login)));
        String uidA = pref("UID");
        assertEquals(A, pref("UMail"));
        main.findViewById(R.id.login_btn).performClick();
        // Positive answer of the logout confirmation; the remembered email outlives the logout.
        button(DialogAction.POSITIVE);
        sheet = sheet(main, R.id.login_btn);
        assertEquals(A, ((EditText) sheet.findViewById(R.id.input_email)).getText().toString());
        text(sheet, R.id.input_email, B);
        sheet.findViewById(R.id.btn_login).performClick();
        await(() -> B.equals(pref("UMail")) && TestData.prefs().getBoolean("LOGGED", false));
        // The second account gets a company UID of its own, different from the first.
        assertNotEquals(uidA, pref("UID"));
    }

    @Test
    public void forgottenPasswordIsMailed() throws Exception {
        server.signUp(A, PW);
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.login_btn);
        // The forgot link switches the sheet to reset mode, where the same button sends the reset
        // mail but still requires an email.
        sheet.findViewById(R.id.link_forgot_pass).performClick();
        sheet.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.email_field_empty), error(sheet, R.id.input_email));
        text(sheet, R.id.input_email, A);
        sheet.findViewById(R.id.btn_login).performClick();
        await(() -> main.getString(R.string.new_password_mail).equals(alert()));
        // The reset replaced the password on the service, so the old password no longer logs in.
        assertTrue(login(A, PW).contains("Incorrect email or password"));
    }

    /**
     * Ticking remember me before typing must still store both fields: the reopened sheet shows
     * email and password, and logging in with them again succeeds.
     */
    @Test
    public void rememberMeTickedBeforeTypingKeepsTheAccount() throws Exception {
        server.signUp(A, PW);
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.login_btn);
        ((CheckBox) sheet.findViewById(R.id.remember_me)).setChecked(true);
        text(sheet, R.id.input_email, A);
        text(sheet, R.id.input_password, PW);
        sheet.findViewById(R.id.btn_login).performClick();
        await(() -> main.getString(R.string.logout).equals(text(main, R.id.txt_login)));
        main.findViewById(R.id.login_btn).performClick();
        button(DialogAction.POSITIVE);
        sheet = sheet(main, R.id.login_btn);
        assertEquals(A, ((EditText) sheet.findViewById(R.id.input_email)).getText().toString());
        assertEquals(PW, ((EditText) sheet.findViewById(R.id.input_password)).getText().toString());
        sheet.findViewById(R.id.btn_login).performClick();
        await(() -> TestData.prefs().getBoolean("LOGGED", false));
    }

    @Test
    public void offlineResetShowsThePasswordFieldAgain() throws Exception {
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.login_btn);
        sheet.findViewById(R.id.link_forgot_pass).performClick();
        text(sheet, R.id.input_email, A);
        offline();
        // With no active network the reset is not sent, and the sheet must leave reset mode so the
        // password field shows again.
        sheet.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.connect_internet), alert());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.main_password_field).getVisibility());
    }

    @Test
    public void signUpCreatesACompanyManager() throws Exception {
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.create_user_btn);
        // The create button starts disabled until the fields are filled.
        assertFalse(sheet.findViewById(R.id.btn_createUser).isEnabled());
        text(sheet, R.id.input_email, A);
        text(sheet, R.id.input_firstname, "Ann");
        text(sheet, R.id.input_username, "ann");
        text(sheet, R.id.input_password, PW);
        text(sheet, R.id.input_repeat_password, "other");
        // A repeated password that differs is refused locally, with the error set on the repeat
        // field.
        sheet.findViewById(R.id.btn_createUser).performClick();
        assertEquals(main.getString(R.string.passwordsnomatch), error(sheet, R.id.input_repeat_password));
        text(sheet, R.id.input_repeat_password, PW);
        sheet.findViewById(R.id.btn_createUser).performClick();
        await(() -> main.getString(R.string.user_created_success).equals(alert()));
        JSONObject user = new JSONObject(login(A, PW)).getJSONObject("user");
        // Type "0" is the manager role, the same value TestData.user uses for a manager.
        assertEquals("0", user.getString("user_type"));
        assertEquals("Ann", user.getString("fname"));
        // Creating the account does not log it in.
        assertFalse(TestData.prefs().getBoolean("LOGGED", false));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        session(A);
        MainActivity main = start();
        main.findViewById(R.id.login_btn).performClick();
        // The negative answer of the logout confirmation keeps the session open.
        button(DialogAction.NEGATIVE);
        assertTrue(TestData.prefs().getBoolean("LOGGED", false));
        main.findViewById(R.id.login_btn).performClick();
        button(DialogAction.POSITIVE);
        assertFalse(TestData.prefs().getBoolean("LOGGED", true));
        // Logout clears the company UID, puts the login label back and hides the sync button.
        assertEquals("", pref("UID"));
        assertEquals(main.getString(R.string.login), text(main, R.id.txt_login));
        assertEquals(View.GONE, main.findViewById(R.id.sync_btn).getVisibility());
    }

    @Test
    public void accountDetailsAreChanged() throws Exception {
        session(A);
        MainActivity main = start();
        Dialog sheet = sheet(main, R.id.user_btn);
        text(sheet, R.id.input_firstname, "");
        // An empty first name is refused before any request is made.
        sheet.findViewById(R.id.btn_firstname).performClick();
        assertEquals(main.getString(R.string.field_empty), error(sheet, R.id.input_firstname));
        text(sheet, R.id.input_firstname, "Annie");
        sheet.findViewById(R.id.btn_firstname).performClick();
        await(() -> "Annie".equals(pref("UFirstName")));
        sheet = sheet(main, R.id.user_btn);
        text(sheet, R.id.input_password, "pw-2");
        sheet.findViewById(R.id.btn_password).performClick();
        // The stored login password follows the change, and afterwards the service accepts only
        // the new one.
        await(() -> "pw-2".equals(pref("LoginPassword")));
        assertEquals("Annie", new JSONObject(login(A, "pw-2")).getJSONObject("user").getString("fname"));
    }

    @Test
    public void companyLogoIsUploaded() throws Exception {
        session(A);
        MainActivity main = start();
        // An 8 by 8 red PNG in the cache directory serves as the picked image.
        File png = new File(main.getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = png.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        sheet(main, R.id.user_btn).findViewById(R.id.btn_add_logo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the pick result the way the gallery would.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The app copies the image to external storage under a name built from the UID and then
        // uploads it; the service serves it at stock_v4/avatars/ followed by that name.
        String name = "photo_stock_" + pref("UID") + "_avatar.png";
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Stock_Controller/" + name).exists());
        await(() -> main.getString(R.string.avatar_uploaded).equals(alert()));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "stock_v4/avatars/" + name).openConnection();
        assertEquals(200, c.getResponseCode());
        ImageView header = main.result.getHeader().findViewById(
                main.getResources().getIdentifier("material_drawer_account_header_current", "id", main.getPackageName()));
        // The drawer header now shows the picked image, recognised by its width of 8 pixels.
        assertEquals(8, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deletingTheAccountRemovesTheCompany() throws Exception {
        session(A);
        MainActivity main = start();
        sheet(main, R.id.user_btn).findViewById(R.id.btn_delete_account).performClick();
        button(DialogAction.POSITIVE);
        // Deleting logs out at once and resets the user type to the manager "0"; only the removal
        // on the service is awaited, because it runs in the background.
        assertFalse(TestData.prefs().getBoolean("LOGGED", true));
        assertEquals("0", pref("UserType"));
        assertEquals(main.getString(R.string.login), text(main, R.id.txt_login));
        assertEquals(View.GONE, main.findViewById(R.id.sync_btn).getVisibility());
        await(() -> login(A, PW).contains("Incorrect"));
    }

    @Test
    public void startupCheckRefreshesTheUserType() throws Exception {
        session(A);
        // A wrong local user type ("3") must be replaced by the service's value on start, without
        // ending the session.
        TestData.prefs().edit().putString("UserType", "3").apply();
        start();
        await(() -> "0".equals(pref("UserType")));
        assertTrue(TestData.prefs().getBoolean("LOGGED", false));
    }

    @Test
    public void manualSyncExchangesTheRows() throws Exception {
        String token = session(A);
        long now = System.currentTimeMillis();
        // W1 exists only locally and W2 only on the service, both updated now, so a single sync
        // has to copy each of them to the other side.
        warehouse("W1", "Shop", now);
        upload(token, "addWarehouses", cloud("W2", "Depot", now));
        MainActivity main = start();
        main.findViewById(R.id.sync_btn).performClick();
        assertEquals(main.getString(R.string.syncing), text(main, R.id.txt_sync));
        // isSyncing defaults to true in this check, so a missing key counts as still running
        // rather than finished.
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        assertEquals("Depot", name("W2"));
        assertTrue(cloudRows(token, "getWarehouses").contains("\"Shop\""));
        // Only the start of the toast is checked; the rest of its text may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.data_is_updated)));
        assertEquals(main.getString(R.string.sync_data), text(main, R.id.txt_sync));
    }

    @Test
    public void automaticSyncOnOpeningAndFromTheJob() throws Exception {
        // Starts with no autoSync job, so the single request read below is the one this start
        // schedules.
        JobManager.instance().cancelAllForTag("autoSync_tag");
        String token = session(A);
        PreferenceManager.getDefaultSharedPreferences(TestData.context()).edit().putString("PREF_LIST", "INTERVAL_HOUR").apply();
        // An hourly interval in the default preferences, and start_sync set to 0 so that a sync is
        // due as soon as the app opens.
        TestData.prefs().edit().putLong("start_sync", 0).apply();
        warehouse("W1", "Shop", System.currentTimeMillis());
        start();
        await(() -> cloudRows(token, "getWarehouses").contains("W1") && !TestData.prefs().getBoolean("isSyncing", true));
        JobRequest request = JobManager.instance().getAllJobRequestsForTag("autoSync_tag").iterator().next();
        // 3600000 ms is one hour, which matches INTERVAL_HOUR.
        assertEquals(3600000L, request.getIntervalMs());
        warehouse("W3", "Van", System.currentTimeMillis());
        // Runs the scheduled request directly through the library's job proxy, as the platform
        // service would; it has to report SUCCESS and push W3, which was added after the sync on
        // opening.
        Service service = Robolectric.setupService(PlatformJobService.class);
        JobProxy.Common common = new JobProxy.Common(service, new JobCat("test"), request.getJobId());
        assertEquals(Job.Result.SUCCESS, common.executeJobRequest(common.getPendingRequest(true, true), null));
        await(() -> cloudRows(token, "getWarehouses").contains("W3") && !TestData.prefs().getBoolean("isSyncing", true));
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.auto_sync_system_will_update)));
    }

    @Test
    public void eachChangeIsPushedWhenCloudSyncIsOn() throws Exception {
        String token = session(A);
        MainActivity main = start();
        // With CloudSync off, a saved client stays local; once it is on, the next save is pushed
        // straight away without a full sync. Entry 4 of the add-data menu opens the form that
        // saveClient fills in.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("CloudSync", false).apply();
        addData(main, 4);
        saveClient(main, "C1", "Kept here");
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("CloudSync", true).apply();
        saveClient(main, "C2", "Sent away");
        await(() -> cloudRows(token, "getClients").contains("Sent away"));
        assertFalse(cloudRows(token, "getClients").contains("Kept here"));
    }

    @Test
    public void syncProblemsSendsAndGetsATable() throws Exception {
        String token = session(A);
        long now = System.currentTimeMillis();
        // Rows dated 400 days back lie outside the period the regular sync covers, so only the
        // per-table send and get buttons of the sync-problems screen move them.
        warehouse("W1", "Shop", now - 400 * DAY);
        upload(token, "addWarehouses", cloud("W2", "Depot", now - 400 * DAY));
        MainActivity main = start();
        drawer(main, SYNC_PROBLEMS);
        main.findViewById(R.id.btn_send_warehouse).performClick();
        await(() -> cloudRows(token, "getWarehouses").contains("\"Shop\""));
        main.findViewById(R.id.btn_get_warehouse).performClick();
        await(() -> "Depot".equals(name("W2")));
    }

    @Test
    public void syncProblemsRefetchesAndDeletesInvoices() throws Exception {
        String token = session(A);
        long now = System.currentTimeMillis();
        // One invoice transaction that exists only on the service.
        upload(token, "addTransactions", "{\"id\":\"X2\",\"type\":\"in\",\"transactiondate\":\"2026-01-01\",\"invoice\":\"I2\","
                + "\"warehouse\":\"W1\",\"product\":\"P1\",\"quantity\":\"2\",\"updated_at\":\"" + now + "\",\"created_at\":\"" + now + "\"}");
        MainActivity main = start();
        drawer(main, SYNC_PROBLEMS);
        Toolbar toolbar = main.getFragmentManager().findFragmentById(R.id.frame_container).getView().findViewById(R.id.toolbar);
        // The toolbar action counts the invoices on each side: 1 in the cloud and 0 in the app.
        toolbar.getMenu().performIdentifierAction(R.id.action_sync_invoices, 0);
        await(() -> "1".equals(text(main, R.id.txt_records_cloud)));
        assertEquals("0", text(main, R.id.txt_records_app));
        ((EditText) main.findViewById(R.id.editText_start)).setText("0");
        ((EditText) main.findViewById(R.id.editText_end)).setText("1");
        // The range 0 to 1 fetches that single invoice. Delete then removes the local transactions
        // again, and the count is read without await because the deletion has already happened.
        main.findViewById(R.id.btn_get_invoices).performClick();
        await(() -> count(StockContract.TransactionEntry.CONTENT_URI) == 1);
        main.findViewById(R.id.btn_delete_invoices).performClick();
        assertEquals(0, count(StockContract.TransactionEntry.CONTENT_URI));
    }

    @Test
    public void managerChangesAndDeletesAUser() throws Exception {
        server.signUp(A, PW);
        // The manager needs the users add-on flag on the service before the screen lists users; B
        // then joins A's company as type "3" directly through the service.
        usersAddOn(A);
        session(A);
        server.post("getLogin.php", "tag", "addnewuser", "email", B, "uname", "bob", "password", PW, "uid", pref("UID"),
                "usertype", "3", "userfinantial", "1", "originaluseremail", A);
        MainActivity main = start();
        drawer(main, MANAGE_USERS);
        ViewGroup rows = main.findViewById(R.id.container);
        // Two rows are expected: the manager's and B's.
        await(() -> rows.getChildCount() == 2);
        row(rows, B).findViewById(R.id.btnEdit).performClick();
        MaterialDialog types = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 of the type list gives user type "1", which the row then labels as invoices
        // only.
        types.setSelectedIndex(1);
        types.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> login(B, PW).contains("\"user_type\": \"1\""));
        // The list reloads after each change, so the row view is looked up again rather than kept.
        await(() -> rows.getChildCount() == 2 && text(row(rows, B), R.id.userType).endsWith(main.getString(R.string.invoices_only)));
        ((CheckBox) row(rows, B).findViewById(R.id.userFinancialCheck)).setChecked(true);
        // Ticking the financial box stores user_financial "0" on the service, so a ticked box and
        // the stored flag are opposites.
        await(() -> login(B, PW).contains("\"user_financial\": \"0\""));
        await(() -> rows.getChildCount() == 2 && ((CheckBox) row(rows, B).findViewById(R.id.userFinancialCheck)).isChecked());
        row(rows, B).findViewById(R.id.btnDelete).performClick();
        button(DialogAction.POSITIVE);
        await(() -> rows.getChildCount() == 1);
        assertTrue(login(B, PW).contains("Incorrect"));
    }

    @Test
    public void managerAddsAUserToTheCompany() throws Exception {
        server.signUp(A, PW);
        usersAddOn(A);
        session(A);
        MainActivity main = start();
        drawer(main, ADD_USER);
        Dialog sheet = ShadowDialog.getLatestDialog();
        text(sheet, R.id.input_email, B);
        text(sheet, R.id.input_username, "bob");
        text(sheet, R.id.input_password, PW);
        text(sheet, R.id.input_repeat_password, PW);
        sheet.findViewById(R.id.btn_createUser).performClick();
        await(() -> main.getString(R.string.user_created_success).equals(alert()));
        JSONObject bob = new JSONObject(login(B, PW)).getJSONObject("user");
        // The new user joins the manager's company UID with type "3".
        assertEquals(pref("UID"), bob.getString("uid"));
        assertEquals("3", bob.getString("user_type"));
    }

    @Test
    public void webPortalAccessIsRequested() throws Exception {
        session(A);
        MainActivity main = start();
        drawer(main, WEB_PORTAL);
        main.findViewById(R.id.btn_send_file).performClick();
        // The confirmation is matched as literal text, not as a string resource.
        await(() -> "Check your email!".equals(alert()));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void newerRowWinsOnBothSides() throws Exception {
        // The side with the later updated time wins for each row: W1 is newer locally (now against
        // now minus 2000), W2 newer on the service (now minus 1000 against now minus 2000). After
        // one sync both sides hold "Local new" and "Cloud new", and neither old name is left.
        String token = session(A);
        long now = System.currentTimeMillis();
        warehouse("W1", "Local new", now);
        warehouse("W2", "Local old", now - 2000);
        upload(token, "addWarehouses", cloud("W1", "Cloud old", now - 2000), cloud("W2", "Cloud new", now - 1000));
        start().findViewById(R.id.sync_btn).performClick();
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        assertEquals("Local new", name("W1"));
        assertEquals("Cloud new", name("W2"));
        String cloud = cloudRows(token, "getWarehouses");
        assertTrue(cloud, cloud.contains("Local new") && cloud.contains("Cloud new"));
        assertFalse(cloud, cloud.contains("Cloud old") || cloud.contains("Local old"));
    }

    @Test
    public void syncCoversOnlyThePeriodOfThePreferences() throws Exception {
        String token = session(A);
        long now = System.currentTimeMillis();
        // Rows 30 days old are left out in both directions while rows updated now are exchanged,
        // so the test depends on the configured sync period being shorter than 30 days.
        warehouse("W1", "Recent", now);
        warehouse("W2", "Month old", now - 30 * DAY);
        upload(token, "addWarehouses", cloud("W3", "Cloud month old", now - 30 * DAY), cloud("W4", "Cloud recent", now));
        start().findViewById(R.id.sync_btn).performClick();
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        String cloud = cloudRows(token, "getWarehouses");
        assertTrue(cloud.contains("\"Recent\""));
        assertFalse(cloud.contains("\"Month old\""));
        assertEquals("Cloud recent", name("W4"));
        assertNull(name("W3"));
    }

    @Test
    public void secondManualSyncWithinTheHourNeedsPremium() throws Exception {
        session(A);
        MainActivity main = start();
        // A second manual sync within the hour does not start; it offers premium, and accepting
        // the offer opens the Sales screen.
        main.findViewById(R.id.sync_btn).performClick();
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        main.findViewById(R.id.sync_btn).performClick();
        // Checked right after the click: the second run never started.
        assertFalse(TestData.prefs().getBoolean("isSyncing", false));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.no_premium_no_sync), offer.getContentView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof Sales);
    }

    @Test
    public void usersAreManagedOnlyByAManagerWithTheAddOn() throws Exception {
        session(A);
        MainActivity main = start();
        // Without the add-on even the manager is sent to Sales. After that, consultant B (type
        // "3") in a company that has the add-on sees no delete or logo button, is refused the
        // users screen, and gets success 0 from the service's getAccounts with B's token.
        drawer(main, ADD_USER);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof Sales);
        // The manager's activity is closed before start() replaces app with the consultant's.
        app.pause().stop().destroy();
        usersAddOn(A);
        server.post("getLogin.php", "tag", "addnewuser", "email", B, "uname", "bob", "password", PW, "uid", pref("UID"),
                "usertype", "3", "userfinantial", "1", "originaluseremail", A);
        session(B);
        MainActivity consultant = start();
        Dialog sheet = sheet(consultant, R.id.user_btn);
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_delete_account).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.btn_add_logo).getVisibility());
        sheet.dismiss();
        drawer(consultant, MANAGE_USERS);
        assertEquals(consultant.getString(R.string.you_dont_have_access), alert());
        assertTrue(server.post("getUserDetails.php", "token", pref("UserToken"), "tag", "getAccounts").contains("\"success\": 0"));
    }

    @Test
    public void alarmSyncsUnlessAManualSyncRanWithinTheHour() throws Exception {
        String token = session(A);
        MainActivity main = start();
        warehouse("W1", "Shop", System.currentTimeMillis());
        // The first alarm broadcast syncs W1. After a manual sync, a second alarm within the hour
        // skips the run and only shows the toast.
        main.sendBroadcast(new Intent(main, AlarmReceiver.class));
        await(() -> cloudRows(token, "getWarehouses").contains("W1") && !TestData.prefs().getBoolean("isSyncing", true));
        main.findViewById(R.id.sync_btn).performClick();
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        warehouse("W2", "Van", System.currentTimeMillis());
        main.sendBroadcast(new Intent(main, AlarmReceiver.class));
        // Idling instead of await, because nothing should start, so isSyncing can be checked at
        // once.
        ShadowLooper.idleMainLooper();
        assertFalse(TestData.prefs().getBoolean("isSyncing", false));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.auto_sync_system_will_update)));
    }

    @Test
    public void closingSyncsFirstWhenThePreferencesSaySo() throws Exception {
        String token = session(A);
        // With CloudSyncClose on, confirming back runs a sync first and finishes the activity only
        // when that sync ends, which is why it is not finishing right after the click.
        PreferenceManager.getDefaultSharedPreferences(TestData.context()).edit().putBoolean("CloudSyncClose", true).apply();
        MainActivity main = start();
        warehouse("W1", "Shop", System.currentTimeMillis());
        main.onBackPressed();
        button(DialogAction.POSITIVE);
        assertFalse(main.isFinishing());
        await(main::isFinishing);
        assertTrue(cloudRows(token, "getWarehouses").contains("W1"));
    }

    @Test
    public void fiveFailedUserChecksLogOut() throws Exception {
        session(A);
        // A revoked token makes each start's user check fail. Once counts the failures under
        // Utilities.getSyncCheckUser, and the fifth failure logs out, clearing UID and resetting
        // the type to "0".
        TestData.prefs().edit().putString("UserToken", "revoked").apply();
        for (int i = 1; i <= 5; i++) {
            start();
            final int failures = i;
            await(() -> failures == 5 ? !TestData.prefs().getBoolean("LOGGED", true)
                    : Once.beenDone(Utilities.getSyncCheckUser(), Amount.exactly(failures)));
            app.pause().stop().destroy();
            // app is cleared so that tearDown does not destroy the same activity a second time.
            app = null;
            if (i < 5) assertTrue(TestData.prefs().getBoolean("LOGGED", false));
        }
        assertEquals("", pref("UID"));
        assertEquals("0", pref("UserType"));
    }

    @Test
    public void cloudScreensAskForAnAccount() throws Exception {
        MainActivity main = start();
        // Offline with no account: login asks for internet, and the web-portal and sync-problems
        // buttons ask for an account.
        offline();
        Dialog sheet = sheet(main, R.id.login_btn);
        text(sheet, R.id.input_email, A);
        text(sheet, R.id.input_password, PW);
        sheet.findViewById(R.id.btn_login).performClick();
        assertEquals(main.getString(R.string.connect_internet), alert());
        sheet.dismiss();
        drawer(main, WEB_PORTAL);
        main.findViewById(R.id.btn_send_file).performClick();
        assertEquals(main.getString(R.string.connect_account), alert());
        drawer(main, SYNC_PROBLEMS);
        main.findViewById(R.id.btn_send_warehouse).performClick();
        assertEquals(main.getString(R.string.connect_account), alert());
    }

    @Test
    public void syncProblemsAsksForAPageOnlyOnceThePageBeforeIsIn() throws Exception {
        String token = session(A);
        String[] clients = new String[260];
        // 260 clients take two pages (the first labelled 0 to 250). Their updated times, 1000 plus
        // i, are far in the past, so only the per-table download brings them in.
        for (int i = 0; i < clients.length; i++) clients[i] = cloud("C" + i, "Client " + i, 1000 + i);
        upload(token, "addClients", clients);
        upload(token, "addWarehouses", cloud("W1", "Depot", 1000));
        // From here on the app's requests go through the relay; nothing is held yet.
        Set<String> held = relay();
        MainActivity main = start();
        drawer(main, SYNC_PROBLEMS);
        TextView getClients = main.findViewById(R.id.btn_get_clients), getWarehouses = main.findViewById(R.id.btn_get_warehouse);
        getClients.performClick();
        // The first clients run completes with all 260 rows.
        awaitRunning(() -> "OK".equals(getClients.getText().toString()));
        assertEquals(260, count(StockContract.ClientEntry.CONTENT_URI));
        // From now on the requests of both tables wait in the relay.
        held.addAll(Arrays.asList("getWarehouses", "getClients"));
        getWarehouses.performClick();
        await(() -> getWarehouses.getText().toString().startsWith("Syncing from"));
        getClients.performClick(); // replaces the warehouse run while its page is out
        await(() -> getClients.getText().toString().startsWith("Syncing from"));
        // Six seconds of clock let the screen's page timer fire; the clients label must stay on
        // its first page because that page's request is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Syncing from 0.0 to 250.0", getClients.getText().toString()); // though the run before ended
        // Warehouses alone are released: their page completes, but clients must still not move on.
        held.remove("getWarehouses");
        await(() -> "Depot".equals(name("W1")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("Syncing from 0.0 to 250.0", getClients.getText().toString());
        // Releasing everything lets the clients run reach OK.
        held.clear();
        awaitRunning(() -> "OK".equals(getClients.getText().toString()));
    }

    @Test
    public void syncWithTheServiceDownReportsEachTableAndEnds() throws Exception {
        session(A);
        MainActivity main = start();
        // With the service stopped, every table's request fails; the sync still ends, and the
        // message bar left showing names the invoices table.
        server.stop();
        main.findViewById(R.id.sync_btn).performClick();
        await(() -> !TestData.prefs().getBoolean("isSyncing", true));
        assertEquals(main.getString(R.string.invoices) + " - " + main.getString(R.string.error_syncing_process), alert());
        // A new server is started so that tearDown has a running one to stop.
        server = StandInServer.start();
    }

    // ------------------------------------------------------------------ helpers

    private MainActivity start() {
        // Builds and resumes a new MainActivity, keeps its controller in app for tearDown and
        // alert, and drains the work posted on the main thread.
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return app.get();
    }

    /** Signs up (when new) and logs in through sync_login, as the login sheet does; no sync due. */
    private String session(String mail) throws Exception {
        // A trial login decides whether the account has to be created first, so session works for
        // both new and existing mail.
        if (!login(mail, PW).contains("\"success\": 1")) server.signUp(mail, PW);
        // LOGGED is cleared first so that the await below waits for this login and not an earlier
        // one.
        TestData.prefs().edit().putBoolean("LOGGED", false).apply();
        sync_login.getJson(TestData.context(), mail, PW);
        await(() -> TestData.prefs().getBoolean("LOGGED", false));
        TestData.prefs().edit().putLong("start_sync", System.currentTimeMillis()).apply();
        // Returns the token the login stored, which the service's sync endpoints take.
        return pref("UserToken");
    }

    /** The users add-on bought for this account: the flag the real service sets after a purchase. */
    private void usersAddOn(String mail) throws Exception {
        // Reads StandInServer's private dir field to find its SQLite file, then sets create_users
        // to '1' on the account row with a python3 one-liner; the test fails unless the process
        // exits with 0.
        Field dir = StandInServer.class.getDeclaredField("dir");
        dir.setAccessible(true);
        Process p = new ProcessBuilder("python3", "-c", "import sqlite3,sys; c=sqlite3.connect(sys.argv[1]); "
                + "c.execute(\"UPDATE account SET create_users='1' WHERE email=?\", (sys.argv[2],)); c.commit()",
                new File((File) dir.get(server), "data/stock.db").getPath(), mail).inheritIO().start();
        assertEquals(0, p.waitFor());
    }

    private String login(String mail, String password) throws Exception {
        // Raw JSON text of the login answer; tests search it as a string, so the spacing after
        // each colon, as in "success": 1, matters.
        return server.post("getLogin.php", "tag", "login", "email", mail, "password", password);
    }

    private String cloudRows(String token, String tag) throws Exception {
        // lastSync 0 asks for every row the service holds for the token's company.
        return server.post("getSync.php", "token", token, "tag", tag, "lastSync", "0");
    }

    private void upload(String token, String tag, String... rows) throws Exception {
        // Sends the rows as one JSON array in the usersJSON field of getSync_add.php.
        server.post("getSync_add.php", "token", token, "tag", tag, "usersJSON", "[" + String.join(",", rows) + "]");
    }

    /**
     * JSON for one row with id, code and name, whose created and updated times are both the given
     * time; nothing is escaped, so names must not contain quotes.
     */
    private static String cloud(String id, String name, long updated) {
        return "{\"id\":\"" + id + "\",\"code\":\"" + id + "\",\"name\":\"" + name + "\",\"updated_at\":\"" + updated
                + "\",\"created_at\":\"" + updated + "\",\"updated_android\":\"yes\"}";
    }

    /**
     * Inserts straight through StockProvider under the logged-in UID, with created and updated
     * both set to the given time.
     */
    private static void warehouse(String id, String name, long updated) {
        ContentValues v = new ContentValues();
        v.put("warehouse_id", id);
        v.put("code", id);
        v.put("name", name);
        v.put("uid", pref("UID"));
        v.put("created", updated);
        v.put("updated", updated);
        v.put("user_created", "ann");
        v.put("where_updated", "a");
        TestData.context().getContentResolver().insert(StockContract.WarehouseEntry.CONTENT_URI, v);
    }

    private static String name(String warehouse) {
        try (Cursor c = TestData.context().getContentResolver().query(StockContract.WarehouseEntry.CONTENT_URI,
                new String[]{"name"}, "warehouse_id = ?", new String[]{warehouse}, null)) {
            // The local name of the warehouse, or null when no row has that id.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static int count(Uri uri) {
        // Number of rows in the whole table, read through the provider.
        try (Cursor c = TestData.context().getContentResolver().query(uri, null, null, null, null)) {
            return c.getCount();
        }
    }

    /** Home's "add data" tile, then the entry at this position of its menu. */
    private static void addData(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.recyclerview);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (main.getString(R.string.add_data).equals(text(tile, R.id.tv_link))) {
                // Home's tiles react to touch rather than clicks, so a tap at the tile's centre,
                // in the RecyclerView's coordinates, is dispatched. If no tile matches, no tap
                // happens and the dialog read next is whatever was shown last.
                TestData.touch(tiles, tile.getX() + tile.getWidth() / 2f, tile.getY() + tile.getHeight() / 2f);
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = menu.getRecyclerView();
        // The menu's list is measured and laid out by hand so that a view holder exists at the
        // requested position.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 5000);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void saveClient(MainActivity main, String code, String name) {
        ((EditText) main.findViewById(R.id.detail_code_textview)).setText(code);
        ((EditText) main.findViewById(R.id.detail_name_textview)).setText(name);
        // Saves the client form that is open; the code and name fields must already be on screen.
        main.findViewById(R.id.detail_save_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void drawer(MainActivity main, long entry) {
        // The second argument fires the item's listener, as a real tap would.
        main.result.setSelection(entry, true);
        ShadowLooper.idleMainLooper();
    }

    private static View row(ViewGroup rows, String mail) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // endsWith because the email label may carry a prefix before the address; throws when
            // no row matches.
            if (text(rows.getChildAt(i), R.id.userEmail).endsWith(mail)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row for " + mail);
    }

    private static Dialog sheet(Activity main, int button) {
        main.findViewById(button).performClick();
        // The sheet is taken to be the latest dialog Robolectric saw after the click.
        return ShadowDialog.getLatestDialog();
    }

    private static void button(DialogAction which) {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String pref(String key) {
        // Reads through ObscuredSharedPreferences, as the app does; a missing key reads as an
        // empty string.
        return TestData.prefs().getString(key, "");
    }

    private static void text(Dialog sheet, int id, String value) {
        ((EditText) sheet.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Dialog sheet, int id) {
        // The error set on the field, or null when there is none.
        return ((EditText) sheet.findViewById(id)).getError();
    }

    private static void offline() {
        // The app is told there is no active network, so its own network checks fail.
        shadowOf((ConnectivityManager) TestData.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Text of the message bar (Alerter) on top of the screen, null when none. */
    private String alert() {
        ViewGroup bar = app.get().findViewById(android.R.id.content).findViewWithTag("com.tapadoo.alerter.Alert");
        // The bar's last child is taken as the message text; if several bars are present,
        // findViewWithTag returns the first match in the tree.
        return bar == null ? null : ((TextView) bar.getChildAt(bar.getChildCount() - 1)).getText().toString();
    }

    /** A relay between the app and the stand-in server: a post whose tag is in the returned set waits until it is taken out. */
    private Set<String> relay() throws IOException {
        // A concurrent set, because the test thread changes it while relay threads poll it.
        Set<String> held = ConcurrentHashMap.newKeySet();
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", exchange -> {
            byte[] body = bytes(exchange.getRequestBody());
            String form = new String(body, "UTF-8");
            while (held.stream().anyMatch(tag -> form.contains("tag=" + tag + "&"))) LockSupport.parkNanos(20000000L);
            // Forwards the body unchanged to the same path on the service, minus the leading
            // slash, since server.url() already ends with one.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + exchange.getRequestURI().getPath().substring(1)).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            c.getOutputStream().write(body);
            byte[] answer = bytes(c.getInputStream());
            exchange.sendResponseHeaders(c.getResponseCode(), answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        // A cached pool, so a held request does not keep other requests from passing.
        relay.setExecutor(Executors.newCachedThreadPool());
        relay.start();
        // Points the app at the relay; the path "/sc/api/" has to match what the app appends to
        // the base URL.
        Utilities.URL_webservice = "http://127.0.0.1:" + relay.getAddress().getPort() + "/sc/api/";
        return held;
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads the whole stream in chunks of 8 KB.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** As await, with the clock running: the sync-problems screen looks for its next page every few seconds. */
    private static void awaitRunning(Callable<Boolean> done) throws Exception {
        await(() -> {
            // Each poll advances the looper clock by 500 ms so that the screen's timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.call();
        });
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms and idles the main looper before each check, so work that background
        // threads post to it has run; after 20 seconds the test fails with "timed out", and a
        // condition that throws fails it as well.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The gallery: one picked image whose file is at path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; it is set before the
         * pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its URI or projection, answers with one row holding the file
            // path in _data.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations do nothing and return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
