/*
 * Drives the app's navigation under Robolectric and checks which screen ends up on top after each
 * action, using visible text, fragment tags and class names. Most tests build a MainActivity
 * through start(), then tap home tiles, Tools cards or drawer entries and press Back. After each
 * step they idle the main looper, so fragment transactions and posted work finish before the
 * assertions run. Later tests cover the feedback mail intents, the reminder service with its alarm
 * and notification, and the messaging-token service. Helpers at the end find views by exact text,
 * tile label, card index or toolbar child.
 */
package com.PelvaVan.stockcontroller.navigation;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.AboutActivity;
import com.PelvaVan.stockcontroller.IntroActivity;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Utils.CheckRecentRun;
import com.PelvaVan.stockcontroller.Utils.MyFirebaseInstanceIdService;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Intro, Home, drawer and Back, Tools, about, feedback mails, reminder, token. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Application context from the test fixture, used for string lookups and system services in
     * every test.
     */
    private Context app = TestData.context();

    @Test
    public void firstRunIntroNeedsStorageThenOpensMain() {
        // No first-visit mark and no test user are set up here, so MainActivity is expected to
        // start the intro, whose intent is read from the shadow below.
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0", TestData.prefs().getString("UserType", "")); // defaults of a first run without account
        // The intro is built with the exact intent MainActivity started, so any extras it passes
        // reach the intro.
        Activity intro = Robolectric.buildActivity(IntroActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        // Ten rounds are meant to outrun the slide count; click() does nothing when no visible
        // "Next" exists, so extra rounds are harmless.
        for (int i = 0; i < 10; i++) click(intro, "Next");
        assertFalse(intro.isFinishing()); // stays on the permissions slide while storage is refused
        // Granting through the application shadow makes the intro's later permission checks pass.
        shadowOf(intro.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // On the last slide the button reads "Done" instead of "Next"; the loop stops as soon as
        // the intro finishes, or after ten rounds.
        for (int i = 0; i < 10 && !intro.isFinishing(); i++) click(intro, find(intro, "Done") != null ? "Done" : "Next");
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the fragment transaction started during setup run before top() reads the container.
        ShadowLooper.idleMainLooper();
        // The home screen is recognised by its fragment tag, not by its class name.
        assertEquals("HOME", top(main).getTag());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity main = start();
        // Tile labels and the fragment classes they must open are paired by index, so both arrays
        // must keep the same order and length (ten each).
        int[] tiles = {R.string.add_transfer, R.string.add_functionalities, R.string.my_data, R.string.my_transactions,
                R.string.my_transfers, R.string.inventories, R.string.tools, R.string.preferences, R.string.export_data,
                R.string.experimental};
        String[] expected = {"TransferAdd", "Sales", "MyData", "MyTransactions", "MyTransfers", "Inventories", "Tools",
                "Preferences", "Exports", "Experimental"};
        for (int i = 0; i < tiles.length; i++) {
            tapTile(main, app.getString(tiles[i]));
            assertEquals(expected[i], top(main).getClass().getSimpleName());
            // Back must return to home after each tile, or the next tapTile would not find its
            // tile and would fail.
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        // The alerts tile label carries a count prefix, and "0 " expects no alerts with the test
        // data.
        tapTile(main, "0 " + app.getString(R.string.alerts));
        assertEquals("Alerts", top(main).getClass().getSimpleName());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        tapTile(main, app.getString(R.string.add_data));
        // The add-data tile opens a dialog instead of a fragment, so the check reads the title of
        // the latest MaterialDialog.
        assertEquals(app.getString(R.string.add_data), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void readOnlyUserCannotTakeStockOut() {
        MainActivity main = start();
        // UserType is changed after start, so the activity must read it when the card is clicked
        // rather than at creation.
        TestData.prefs().edit().putString("UserType", "3").apply();
        main.findViewById(R.id.card_remove).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("HOME", top(main).getTag());
        // A refused action leaves home on top and shows an Alerter banner, found by its tag, that
        // must contain the no-access message.
        View bar = main.getWindow().getDecorView().findViewWithTag("com.tapadoo.alerter.Alert");
        assertNotNull(find(bar, app.getString(R.string.you_dont_have_access)));
    }

    @Test
    public void drawerFromAScreenToolbarAndBackToHomeThenExitQuestion() {
        MainActivity main = start();
        tapTile(main, app.getString(R.string.tools));
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.tools), toolbar.getTitle().toString());
        // Opens the drawer through the toolbar's navigation icon, so the click handler wired to
        // the toolbar is exercised.
        navigationButton(toolbar).performClick();
        // Without settle the slide animation would not finish, and isDrawerOpen would still report
        // false.
        settle(main);
        assertTrue(main.result.isDrawerOpen());
        assertNotNull(find(main.result.getSlider(), app.getString(R.string.app_name))); // logged out: no user in the header
        // Offline from here on; the exit check at the end of this test relies on it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestData.prefs().edit().putBoolean("LOGGED", true).putString("UFirstName", "Ann").putString("ULastName", "Lee").apply();
        // Login state is written straight to the prefs, and the header is then rebuilt from them.
        main.arrangeUserMenu(); // as after a login
        assertNotNull(find(main.result.getSlider(), "Ann Lee"));
        // Expects the header to show an e-mail address as well as the stored first and last name.
        assertNotNull(find(main.result.getSlider(), "boss@example.com"));
        // With the drawer open, the first Back only closes it and Tools stays on top.
        main.onBackPressed();
        settle(main);
        assertFalse(main.result.isDrawerOpen());
        assertEquals("Tools", top(main).getClass().getSimpleName());
        navigationButton(toolbar).performClick();
        settle(main);
        // drawerEntry only searches rows the drawer's RecyclerView has laid out, so the drawer
        // must be open and settled first.
        drawerEntry(main, app.getString(R.string.my_data)).performClick();
        settle(main);
        assertEquals("MyData", top(main).getClass().getSimpleName());
        // Back unwinds in order: My data returns to Tools, then Tools returns to home.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("Tools", top(main).getClass().getSimpleName());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("HOME", top(main).getTag());

        // Back on home asks before leaving; the negative button must keep the activity open.
        main.onBackPressed();
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        question.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        // Sync on close is turned on in the default shared preferences before the second exit
        // attempt.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("CloudSyncClose", true).apply();
        main.onBackPressed();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing()); // logged and sync on close, but offline: closes at once
    }

    @Test
    public void drawerReachesEveryTopLevelScreen() {
        MainActivity main = start();
        // Drawer positions 1 to 23 map to these classes in order; Sales appears three times
        // because several entries share that destination here.
        String[] expected = {"Home", "MyData", "MyTransactions", "MyTransfers", "Inventories", "Inventories_expiry",
                "Alerts", "Alerts_expiry", "Point_of_Sale", "PlaceOrder", "MyStatistics", "Exports", "SyncProblems",
                "Sales", "Sales", "WebPortal", "Sales", "Experimental", "Preferences", "Whats_New", "BugReport",
                "ContactUs", "AboutYou"};
        TestData.prefs().edit().putBoolean("LOGGED", true).apply(); // user entries need a login; without the add-on they lead to Sales
        List<String> reached = new ArrayList<>();
        for (int i = 0; i < expected.length; i++) {
            // Array index i is checked against drawer position i + 1; passing true asks the drawer
            // to run the item's click handling, not just to mark it.
            main.result.setSelectionAtPosition(i + 1, true);
            ShadowLooper.idleMainLooper();
            reached.add(top(main).getClass().getSimpleName());
        }
        assertEquals(java.util.Arrays.asList(expected), reached);
        // Position 24, the one after the last fragment entry, must start AboutActivity instead of
        // replacing the fragment.
        main.result.setSelectionAtPosition(expected.length + 1, true);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toolsGivesAWayIntoEveryUnreachedScreen() {
        MainActivity main = start();
        tapTile(main, app.getString(R.string.tools));
        // Tools cards 0 to 9 map to these screens in container order; card 10 starts About.
        String[] expected = {"Point_of_Sale", "PlaceOrder", "Inventories_expiry", "Alerts_expiry", "SyncProblems",
                "WebPortal", "BugReport", "ContactUs", "AboutYou", "Whats_New"};
        for (int i = 0; i < expected.length; i++) {
            // The card's iab_purchase button acts as its open button here.
            cardButton(main, i).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(expected[i], top(main).getClass().getSimpleName());
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        cardButton(main, expected.length).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionAndYearAndItsDrawerLeadsBack() {
        // Same first-visit mark that start() sets, made before the activity is built.
        Once.markDone("showFirstVisitTag");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(find(about, "Version 1.0"));
        assertNotNull(find(about, String.format(app.getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR))));
        about.result.setSelectionAtPosition(2, true); // My data
        // Picking a drawer item inside About finishes it and hands the choice to a new
        // MainActivity, whose intent is reused below.
        assertTrue(about.isFinishing());
        Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        // A MainActivity opened from that intent must show My data directly rather than home.
        assertEquals("MyData", top(main).getClass().getSimpleName());
    }

    @Test
    public void whatsNewFromTools() {
        MainActivity main = start();
        tapTile(main, app.getString(R.string.tools));
        // Card 9 is the last card in the Tools order checked above.
        cardButton(main, 9).performClick();
        ShadowLooper.idleMainLooper();
        // This screen is recognised by the toolbar title rather than by a fragment class.
        assertEquals(app.getString(R.string.new_on_this_version), ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void feedbackMailsCarryTheDeviceFacts() {
        MainActivity main = start();
        tapTile(main, app.getString(R.string.tools));
        // Each row holds the Tools card index followed by the ids of that form's fields: two, two
        // and three fields.
        int[][] forms = {{6, R.id.detail_where_textview, R.id.detail_description_textview},
                {7, R.id.detail_reason_textview, R.id.detail_help_textview},
                {8, R.id.detail_business_textview, R.id.detail_country_textview, R.id.detail_usage_textview}};
        // Recipients and subject labels are indexed in the same order as the forms.
        String[] to = {"mailto:bug_report@company.example", "mailto:contact@company.example", "mailto:support@vendor.example"};
        int[] label = {R.string.report_bug, R.string.contact_us, R.string.about_you};
        for (int f = 0; f < forms.length; f++) {
            cardButton(main, forms[f][0]).performClick();
            ShadowLooper.idleMainLooper();
            // Field i receives "text i", so every form has a "text 2" for the body check to find.
            for (int i = 1; i < forms[f].length; i++) ((EditText) main.findViewById(forms[f][i])).setText("text " + i);
            main.findViewById(R.id.btn_send_file).performClick();
            Intent mail = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals(to[f], mail.getDataString());
            // The subject joins the app name, the form's label and a suffix from the test user.
            assertEquals("Stock Controller - " + app.getString(label[f]) + ": boss", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = mail.getStringExtra(Intent.EXTRA_TEXT);
            // The body must hold a field value, a version line followed by the SDK version, and a
            // country line; passing text as the message shows the body on failure.
            assertTrue(text, text.contains("text 2") && text.contains("version: 1.0\nSDK version: ") && text.contains("\nCountry: "));
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void feedbackRefusesAnEmptyField() {
        MainActivity main = start();
        tapTile(main, app.getString(R.string.tools));
        cardButton(main, 6).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) main.findViewById(R.id.detail_description_textview)).setText("crash");
        main.findViewById(R.id.btn_send_file).performClick();
        // The empty field gets the field_empty error, and no mail activity may be started.
        assertEquals(app.getString(R.string.field_empty), ((EditText) main.findViewById(R.id.detail_where_textview)).getError().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheAppArmsTheReminderWhichNotifiesAfterThreeIdleDays() {
        // The controller is kept so the activity can be paused after setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Once.markDone("showFirstVisitTag");
        // Pausing is what must start CheckRecentRun and record lastRun.
        controller.setup().pause();
        Intent service = null;
        // Scans every started service; if several CheckRecentRun intents exist, the last one is
        // kept.
        for (Intent i : shadowOf(controller.get()).getAllStartedServices()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(CheckRecentRun.class.getName())) service = i;
        }
        assertNotNull(service);
        long lastRun = TestData.prefs().getLong("lastRun", 0);
        // lastRun must lie within one minute (60,000 ms) of now.
        assertTrue(System.currentTimeMillis() - lastRun < 60000);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildService(CheckRecentRun.class, service).create();
        assertNull(shadowOf(notes).getNotification(131314)); // just used: no reminder
        // The next alarm must fall about three days ahead: 3 × 86,400,000 = 259,200,000 ms, with
        // one minute of tolerance.
        long due = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(Math.abs(due - System.currentTimeMillis() - 3 * 86400000L) < 60000);

        // Moving lastRun four days back makes the app look idle for more than three days, so the
        // next service run must post the reminder.
        TestData.prefs().edit().putLong("lastRun", lastRun - 4 * 86400000L).apply();
        Robolectric.buildService(CheckRecentRun.class, service).create();
        assertEquals(app.getString(R.string.remember_control_inventories),
                shadowOf(shadowOf(notes).getNotification(131314)).getContentText().toString());

        // Cleared so that the next check can only see a newly posted notification.
        notes.cancelAll();
        // With "enabled" off, no reminder may be posted, yet an alarm must still be scheduled.
        TestData.prefs().edit().putBoolean("enabled", false).apply();
        Robolectric.buildService(CheckRecentRun.class, service).create();
        assertNull(shadowOf(notes).getNotification(131314));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void tokenServiceStoresTheMessagingToken() {
        // Delivers the instance-id event, then a start command with start id 1.
        Robolectric.buildService(MyFirebaseInstanceIdService.class,
                new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // The stored token must equal the current FirebaseInstanceId token and must not be empty.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Utilities.getNotificationToken(app));
        assertFalse(Utilities.getNotificationToken(app).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private MainActivity start() {
        // Sets up a returning run: first-visit mark, test user and storage granted before
        // MainActivity is built, then idles so home is on top.
        Once.markDone("showFirstVisitTag");
        TestData.user();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Lets the drawer's slide run to its end (time passes, then the frame is drawn). */
    private static void settle(MainActivity main) {
        // Advances the looper clock one second so the drawer's timed slide ends; computeScroll
        // applies the final scroll position, and the last idle runs what that posts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.result.getDrawerLayout().computeScroll();
        ShadowLooper.idleMainLooper();
    }

    private static Fragment top(Activity a) {
        // Returns the fragment held in frame_container, or null when none is there.
        return a.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static void tapTile(Activity a, String text) {
        // Only children the RecyclerView has laid out are searched, matched by their tv_link text.
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (text.equals(((TextView) c.findViewById(R.id.tv_link)).getText().toString())) {
                // Taps with a touch at the tile's centre in RecyclerView coordinates, so the
                // list's item touch handling runs rather than a plain performClick.
                TestData.touch(rv, c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when no laid-out tile carries the label, for example when home is not on top.
        fail("no tile " + text);
    }

    private static Button cardButton(Activity a, int index) {
        ViewGroup cards = a.findViewById(R.id.tools_container);
        // index is the card's child position in tools_container; the card's iab_purchase button is
        // returned.
        return cards.getChildAt(index).findViewById(R.id.iab_purchase);
    }

    private static View navigationButton(Toolbar toolbar) {
        // The first ImageButton child of the toolbar is taken as its navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation icon");
    }

    private static View drawerEntry(MainActivity main, String name) {
        RecyclerView list = main.result.getRecyclerView();
        // Only rows the drawer list has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no drawer entry " + name);
    }

    private static void click(Activity a, String text) {
        View v = find(a, text);
        // Missing text is not an error here, only an idle step; the intro loops rely on this.
        if (v != null) v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Views that are not VISIBLE, and their whole subtrees, are skipped, so text on a hidden
        // slide or page is never matched.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The match is on the full text, not a substring.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first search; the first hit in child order wins.
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }
}
