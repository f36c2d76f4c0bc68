/*
 * Tests preferences, add-on cards and the PIN lock through MainActivity under Robolectric. Before
 * each test, start() marks the first-visit flag, loads the test user, grants storage, resets
 * BaseActivity.lastActive and builds MainActivity, keeping the controller so a test can pause,
 * stop and restart that same instance. Tests reach screens through home tiles, then change
 * preference objects directly or click buttons inside pager cards. Results are read from
 * Utilities, stored prefs, the JobManager, toasts and Alerter banners. PIN tests drive
 * CustomPinActivity by typing into the second child of its root layout and clicking the third.
 */
package com.PelvaVan.stockcontroller.settings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.PelvaVan.stockcontroller.BaseActivity;
import com.PelvaVan.stockcontroller.MainActivity;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.TestData;
import com.PelvaVan.stockcontroller.Utils.CustomPinActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jonathanfinerty.once.Once;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Preferences, add-ons, PIN lock. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = TestData.context();
    /**
     * Kept so the PIN test can pause, stop and restart the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        Once.markDone("showFirstVisitTag");
        TestData.user();
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Set to 0 before the activity is built, so each test starts from the same lock timing.
        BaseActivity.lastActive = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void syncIntervalChangeReschedulesTheJob() {
        tapTile(R.string.preferences);
        PreferenceFragment screen = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
        ListPreference interval = (ListPreference) screen.findPreference("PREF_LIST");
        // Setting the value through the ListPreference runs its change handling, which is expected
        // to reschedule the sync job.
        interval.setValue("INTERVAL_HOUR");
        // 3,600,000 ms is one hour; half a day is 12 × 3,600,000 = 43,200,000 ms.
        assertEquals(3600000L, syncJobInterval());
        interval.setValue("INTERVAL_HALF_DAY");
        assertEquals(12 * 3600000L, syncJobInterval());
        assertEquals("Every 12 hours", interval.getSummary().toString());
    }

    @Test
    public void invoiceStartNumbersSetTheCounters() {
        tapTile(R.string.preferences);
        PreferenceFragment screen = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
        ((EditTextPreference) screen.findPreference("pref_invoicestart_in")).setText("100");
        ((EditTextPreference) screen.findPreference("pref_invoicestart_out")).setText("abc");
        // The counters start from the stored start numbers.
        assertEquals(100, Utilities.getInvoiceInNumber(main));
        assertEquals(1, Utilities.getInvoiceOutNumber(main)); // not a number: starts at 1
        // Advances only the incoming counter, from 100 to 101; the outgoing one stays at 1.
        Utilities.setInvoiceInNumber(main);
        assertEquals(101, Utilities.getInvoiceInNumber(main));
        assertEquals(1, Utilities.getInvoiceOutNumber(main));
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        tapTile(R.string.preferences); // showing the screen again leaves the running counter
        assertEquals(101, Utilities.getInvoiceInNumber(main));
    }

    @Test
    public void darkThemeSwitchTakesEffectAtTheNextStart() {
        tapTile(R.string.preferences);
        PreferenceFragment screen = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
        ((SwitchPreference) screen.findPreference("dark")).setChecked(true);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.style.AppTheme_Dark, (int) shadowOf(again).callGetThemeResId());
    }

    @Test
    public void addOnsShowFourCardsAndBuyingPaysNothingHere() {
        // A price is stored only for premium, so the other three cards are expected to show N/A.
        TestData.prefs().edit().putString("price_stock_premium", "9,99 €").putBoolean("LOGGED", true).apply();
        tapTile(R.string.add_functionalities);
        // pages() only sees cards the ViewPager has created; four are expected here.
        List<View> cards = pages();
        List<String> titles = new ArrayList<>();
        for (View card : cards) titles.add(text(card, R.id.iab_title) + " " + text(card, R.id.iab_price));
        assertEquals(Arrays.asList(app.getString(R.string.premium) + " 9,99 €", app.getString(R.string.unlimited_products) + " N/A",
                app.getString(R.string.web_portal_access) + " N/A", app.getString(R.string.add_multiple_users) + " N/A"), titles);
        cards.get(0).findViewById(R.id.iab_purchase).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.in_app__billing_error), alert()); // the only message: billing is not available
        assertFalse(Utilities.isPremium(main));
        assertFalse(TestData.prefs().getBoolean("CanPutMore50", false));
    }

    @Test
    public void buyingNeedsALoginAndAConnection() {
        tapTile(R.string.add_functionalities);
        // No LOGGED flag is set yet, so the first click must stop at the login check.
        View buy = pages().get(1).findViewById(R.id.iab_purchase);
        buy.performClick();
        assertEquals(app.getString(R.string.login_create_addons), alert());
        TestData.prefs().edit().putBoolean("LOGGED", true).apply();
        // Logged in but offline, so the second click must stop at the connection check.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        buy.performClick();
        assertEquals(app.getString(R.string.connect_internet), alert());
    }

    @Test
    public void pinLockIsSetAskedOnReturnAndRemoved() {
        tapTile(R.string.experimental);
        // The second card of the experimental pager toggles the PIN lock.
        View card = pages().get(1);
        Button toggle = card.findViewById(R.id.iab_purchase);
        toggle.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Expects the PIN screen to be requested with type 0.
        assertEquals(0, asked.intent.getIntExtra("type", -1));
        Activity pin = Robolectric.buildActivity(CustomPinActivity.class, asked.intent).setup().get();
        // The same code is entered twice: once as the PIN, once as its confirmation.
        enter(pin, "1234");
        enter(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Hands the result back to MainActivity by hand, since nothing else delivers it in this
        // test.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.pin_code_enabled), ShadowToast.getTextOfLatestToast());
        assertTrue(Utilities.showPinLock(main));
        assertEquals(app.getString(R.string.disable), toggle.getText().toString());

        controller.pause().stop();
        // Moving lastActive a minute back makes the restart look like a return after an absence,
        // which must start the PIN screen.
        BaseActivity.lastActive -= 60000; // away for a minute
        controller.restart().resume();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomPinActivity.class.getName(), lock.getComponent().getClassName());
        pin = Robolectric.buildActivity(CustomPinActivity.class, lock).setup().get();
        // A wrong PIN must keep the lock screen open.
        enter(pin, "9999");
        assertFalse(pin.isFinishing());
        enter(pin, "1234");
        assertTrue(pin.isFinishing());

        // Clicking while the lock is on removes the lock and the stored PIN at once, without
        // asking for a PIN.
        toggle.performClick();
        assertFalse(Utilities.showPinLock(main));
        assertNull(TestData.prefs().getString(CustomPinActivity.PIN_KEY, null));
        assertEquals(app.getString(R.string.enable), toggle.getText().toString());
    }

    @Test
    public void pinChecks() {
        Activity pin = Robolectric.buildActivity(CustomPinActivity.class, new Intent().putExtra("type", CustomPinActivity.ENABLE)).setup().get();
        // Two digits are refused with an error on the input field.
        enter(pin, "12");
        assertEquals("The PIN needs 4 digits", ((EditText) field(pin)).getError().toString());
        enter(pin, "1234");
        enter(pin, "4321"); // confirmation differs: starts over
        assertFalse(pin.isFinishing());
        assertNull(TestData.prefs().getString(CustomPinActivity.PIN_KEY, null));
        // After the mismatch, a new matching pair is entered.
        enter(pin, "1111");
        enter(pin, "1111");
        assertTrue(pin.isFinishing());

        // CHANGE asks for the current PIN first, then the new one twice.
        pin = Robolectric.buildActivity(CustomPinActivity.class, new Intent().putExtra("type", CustomPinActivity.CHANGE)).setup().get();
        // Three entries that never match the current PIN leave the stored value at 1111.
        enter(pin, "2222"); // not the current PIN
        enter(pin, "2222");
        enter(pin, "2222");
        assertFalse(pin.isFinishing());
        assertEquals("1111", TestData.prefs().getString(CustomPinActivity.PIN_KEY, null));
        enter(pin, "1111");
        enter(pin, "2222");
        enter(pin, "2222");
        assertTrue(pin.isFinishing());
        assertEquals("2222", TestData.prefs().getString(CustomPinActivity.PIN_KEY, null));
    }

    // ---------------------------------------------------------------- helpers

    private static long syncJobInterval() {
        Set<JobRequest> jobs = JobManager.instance().getAllJobRequestsForTag("autoSync_tag");
        // Exactly one job may exist under autoSync_tag, so a change must replace the old request
        // rather than add a second one.
        assertEquals(1, jobs.size());
        return jobs.iterator().next().getIntervalMs();
    }

    private void tapTile(int label) {
        RecyclerView rv = main.findViewById(R.id.recyclerview);
        String name = app.getString(label);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // Only laid-out tiles are searched, matched by their tv_link text.
            if (name.equals(text(c, R.id.tv_link))) {
                TestData.touch(rv, c.getX() + c.getWidth() / 2f, c.getY() + c.getHeight() / 2f);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no tile " + name);
    }

    /** Cards of the pager on screen, in page order. */
    private List<View> pages() {
        ViewPager pager = main.findViewById(R.id.viewPager);
        List<View> cards = new ArrayList<>();
        // Children are added in the pager's child order.
        for (int i = 0; i < pager.getChildCount(); i++) cards.add(pager.getChildAt(i));
        return cards;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String alert() {
        View bar = main.getWindow().getDecorView().findViewWithTag("com.tapadoo.alerter.Alert");
        ViewGroup group = (ViewGroup) bar;
        // The banner is found by its tag, and its message is read from the last child, expected to
        // be a TextView.
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    private static View field(Activity pin) {
        // Reads the first child of the content view; child 1 of that layout is the input and child
        // 2 the confirm button, and enter() relies on the same order.
        ViewGroup root = (ViewGroup) ((ViewGroup) pin.findViewById(android.R.id.content)).getChildAt(0);
        return root.getChildAt(1);
    }

    private static void enter(Activity pin, String code) {
        ViewGroup root = (ViewGroup) ((ViewGroup) pin.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(1)).setText(code);
        // Clicking submits whatever the field holds at that moment.
        root.getChildAt(2).performClick();
    }
}
