/*
 * Hosts the app's main screen. It picks a light or dark theme from a stored flag, builds the
 * toolbar and drawer, and shows the Home fragment in R.id.frame_container under the tag "HOME". On
 * the first launch it hands off to IntroActivity and resets the stored user fields. On later
 * launches it starts analytics and crash reporting, runs check_user for a logged-in user when
 * online, and schedules a periodic auto-sync job. Background tasks report back over the bus as
 * ResultEvent strings, which onAsyncTaskResult turns into UI updates, preference writes and
 * follow-up server calls. In-app purchases go through a BillingProcessor that is created in
 * onCreate, fed activity results, and released in onDestroy; purchases and restored ownership set
 * entitlement flags in shared preferences and report them to the web service.
 */
package com.PelvaVan.stockcontroller;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.PelvaVan.stockcontroller.Fragments.Home;
import com.PelvaVan.stockcontroller.Tasks.check_user;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.SyncEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.Set;

import jonathanfinerty.once.Amount;
import jonathanfinerty.once.Once;

import org.json.JSONObject;

/**
 * Also acts as the billing handler, so the BillingProcessor calls back into onBillingInitialized,
 * onProductPurchased, onPurchaseHistoryRestored and onBillingError on this activity.
 */
public class MainActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    private static final String TAG = "MainActivity";
    /**
     * Billing client created in onCreate and released in onDestroy. onActivityResult,
     * onBillingInitialized, getPrices and proceedPurchase all dereference it without a null check,
     * so they rely on onCreate having reached the assignment first.
     */
    private BillingProcessor bp;
    /**
     * Obtained only when a logged-in user has auto-sync on at launch; it is used just to look up
     * jobs already scheduled under "autoSync_tag".
     */
    private JobManager mJobManager;
    /**
     * Static, so it is visible outside this activity instance; LoginOK sets it to true just before
     * it starts an on-open sync through checkRecords.
     */
    public static boolean isAutoSync;
    /**
     * Holds the job id returned by schedule() for the periodic auto-sync request built in
     * onCreate.
     */
    private int syncJob;
    /**
     * Limits the on-open auto sync in LoginOK to one run per activity instance. It is cleared once
     * that sync starts, and a new instance begins with it true again.
     */
    private boolean firstSync = true;

    private static final String KEY_PART_1 = "YOUR_LICENSE_KEY_PART_1";
    private static final String KEY_PART_2 = "YOUR_LICENSE_KEY_PART_2";
    private static final String KEY_PART_3 = "YOUR_LICENSE_KEY_PART_3";
    /**
     * The key passed to the BillingProcessor is assembled from the three parts in the order 2, 1,
     * 3, so the concatenation order matters as much as the parts.
     */
    private static final String LICENSE_KEY = KEY_PART_2 + KEY_PART_1 + KEY_PART_3;
    /**
     * Per-section completion markers, all false at start. onAsyncTaskResult sets each one when its
     * section reports either Done or Error, so a failed section still counts as finished.
     */
    private boolean doneSyncWarehouse=false, doneSyncProductType=false, doneSyncProduct = false, doneSyncProvider = false, doneSyncClient=false, doneSyncTransaction = false;

    /**
     * Passed to the BillingProcessor constructor together with LICENSE_KEY.
     */
    private static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * The SKU constants are the product ids sent to the store. onProductPurchased matches them
     * with a string switch and onBillingInitialized checks ownership against them, so each must
     * equal the id of its store listing exactly.
     */
    private static final String SKU_NO_ADS = "stock_sem_publicidade";

    private static final String SKU_FULL_PRODUCTS = "stock_full_products";

    /**
     * The premium SKU bundles the others. A purchase turns ads off and sets CanPutMore50,
     * CreateUsers and isPremium; restoring it in onBillingInitialized also sets WebAcess.
     */
    private static final String SKU_PREMIUM = "stock_premium";

    private static final String SKU_USERS_CREATE = "stock_users_create";

    private static final String SKU_WEB_ACCESS = "stock_web_access";

    /**
     * Writes the "dark" preference that getFlag reads. The theme is chosen only in onCreate, so a
     * new value shows up the next time the activity is created.
     */
    private void saveFlag(boolean myFlag){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("dark", myFlag);
        editor.apply();
    }

    /**
     * Defaults to false, so when "dark" has never been written the light AppTheme is used.
     */
    private boolean getFlag(){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean("dark", false);
    }


    @Override
    protected void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, otherwise the inflated
        // views keep the manifest theme.
        if(getFlag()){
            setTheme(R.style.AppTheme_Dark);
        }else{
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The toolbar field is inherited from the base activity; it is fetched only if it is not
        // already set, and the drawer setup that follows uses it.
        if (toolbar == null) {
            getActionBarToolbar();
        }
        setDrawer();
        arrangeUserMenu();

        // A missing billing service only produces a warning snackbar. The BillingProcessor is
        // still created below, and its failures then arrive through onBillingError.
        if (!BillingProcessor.isIabServiceAvailable(MainActivity.this)) {
            Utilities.showSnackBar(this, findViewById(R.id.frame_container), getResources().getString(R.string.in_app__billing_error), true);
        }

        // Passing this as the handler means onBillingInitialized runs later, once the billing
        // service connects, and not during onCreate.
        bp = new BillingProcessor(MainActivity.this, LICENSE_KEY, MERCHANT_ID, this);

        // A non-null bundle means the system is recreating the activity, for example after
        // rotation. The fragment manager then restores the existing fragment, so adding Home again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            // Once keeps its own record of the tag. Marking it done before starting the intro
            // means the next launch takes the else branch.
            boolean beenShown = Once.beenDone(1, "showFirstVisitTag");
            if (!beenShown) {
                Once.markDone("showFirstVisitTag");
                startActivity(new Intent(this, IntroActivity.class));
                // finish() does not end this method. The preference resets below still run while
                // the activity is closing, and no Home fragment is added on this path.
                finish();

                // With no stored user token, every user field is reset: LOGGED false, the id, name
                // and mail empty, UserType "0", ads shown, and all purchasable features off. Each
                // key is committed by its own apply().
                if(Utilities.getUserToken(this).equals("")){
                    prefs.edit().putBoolean("LOGGED", false).apply();
                    prefs.edit().putString("UID", "").apply();
                    prefs.edit().putString("UName", "").apply();
                    prefs.edit().putString("UMail", "").apply();
                    prefs.edit().putString("UserType", "0").apply();
                    prefs.edit().putBoolean("ShowAds", true).apply();
                    prefs.edit().putBoolean("CanPutMore50", false).apply();
                    prefs.edit().putBoolean("CreateUsers", false).apply();
                    prefs.edit().putBoolean("isPremium", false).apply();
                }

            } else {
                // Obtain the FirebaseAnalytics instance.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                // Collection is enabled explicitly here. LoginOK and onBillingInitialized later
                // use this same instance, so they depend on this branch having run.
                mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

                // Crash reporting starts here; Crashlytics.setUserIdentifier in LoginOK is meant
                // to run after this has run.
                Fabric.with(this, new Crashlytics());

                if(Utilities.isLogged(MainActivity.this)){

                    if (Utilities.isOnline(this)) {
                        // The outcome comes back as a "DoneCheckUser" or "FailCheckUser" event in
                        // onAsyncTaskResult. When offline, no check is made and neither event
                        // arrives from this launch.
                        check_user.getJson(this, Utilities.getUsermail(this), Utilities.getUID(this));
                    }

                    // isSyncing is reset at each launch so that a true value left over from an
                    // earlier run does not carry into this one.
                    prefs.edit().putBoolean("isSyncing", false).apply();

                    if (Utilities.getAutoSync(MainActivity.this)) {
                        mJobManager = JobManager.instance();
                        // Scheduling only when no job with this tag exists keeps repeated launches
                        // from stacking duplicate periodic jobs.
                        Set<JobRequest> jobRequests = mJobManager.getAllJobRequestsForTag("autoSync_tag");
                        Logger.d("job size: " + jobRequests.size());
                        if (jobRequests.size() == 0) {
                            //Job not scheduled, set up a new one.
                            long startMs;
                            String whenString;

                            // The stored interval chooses the period: "INTERVAL_HOUR" gives
                            // 60*60*1000 = 3,600,000 ms, "INTERVAL_HALF_DAY" gives 43,200,000 ms,
                            // and any other value, including an unknown one, falls through to the
                            // daily 86,400,000 ms. Each product fits in int before it is widened
                            // to long.
                            if (Utilities.getUpdateInterval(MainActivity.this).equals("INTERVAL_HOUR")) {
                                startMs = 60 * 60 * 1000;
                                whenString = getString(R.string.hour);
                            } else if (Utilities.getUpdateInterval(MainActivity.this).equals("INTERVAL_HALF_DAY")) {
                                startMs = 12 * 60 * 60 * 1000;
                                whenString = getString(R.string.half_day);
                            } else {
                                startMs = 24 * 60 * 60 * 1000;
                                whenString = getString(R.string.day);
                            }

                            // The job repeats every startMs and needs a connected network.
                            // Enforcing the requirements means a run with no connection is skipped
                            // rather than attempted, and schedule() returns the job id kept in
                            // syncJob.
                            syncJob = new JobRequest.Builder("autoSync_tag")
                                    .setPeriodic(startMs)
                                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED) //Run when Internet connection available
                                    .setRequirementsEnforced(true)
                                    .build()
                                    .schedule();

                            // The toast appears only when a new job was just scheduled, naming the
                            // chosen interval, so launches that find an existing job stay quiet.
                            Toast.makeText(MainActivity.this, getString(R.string.auto_sync_system_will) + " " + whenString + ". " + getString(R.string.check_preferences_sync), Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                // The "HOME" tag is what onBackPressed and onAsyncTaskResult look up later to
                // decide whether Home is on screen.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // result is the drawer object from the base activity; when it is null the press goes
        // straight to the fragment checks.
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        }else{
            FragmentManager fragmentManager = getFragmentManager();
            Fragment currentFragment = getFragmentManager().findFragmentByTag("HOME");

            if (currentFragment != null && currentFragment.isVisible()) {
                // Back on the visible Home screen never finishes directly; it goes through the
                // confirmation dialog in closeApp.
                closeApp();
            }else if(fragmentManager.getBackStackEntryCount() > 0) {
                try{
                    // A pop can throw, for example after the activity state has been saved; the
                    // exception is logged instead of crashing the back press.
                    fragmentManager.popBackStackImmediate();
                }catch(Exception e){
                    Logger.e(e, "message");
                }
            }else if(fragmentManager.getBackStackEntryCount() == 0 && currentFragment != null && !currentFragment.isVisible()){
                //Subfragment is hidden, move to home
                getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
            }
        }
    }

    private void closeApp(){
        // Asks the user to confirm exit. On yes, the activity finishes at once unless a logged-in
        // user has both auto-sync and sync-on-close enabled and is online. In that case isExit is
        // set and checkRecords starts a sync, and the activity finishes only when
        // onAsyncTaskResult receives "DoneSyncAll" or "ErrorAll".
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.app_about_to_close))
                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                .content(getResources().getString(R.string.wanttoexit))
                .positiveText(getResources().getString(R.string.yes_please))
                .negativeText(getResources().getString(R.string.no_thanks))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        if (Utilities.isLogged(MainActivity.this)) {
                            if (Utilities.getAutoSync(MainActivity.this) && Utilities.getAutoSyncClose(MainActivity.this)) {
                                if (Utilities.isOnline(MainActivity.this)) {
                                    // isExit must be set before checkRecords, because the sync
                                    // result handlers read it to decide whether to finish instead
                                    // of refreshing Home.
                                    isExit = true;
                                    Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getResources().getString(R.string.app_close_after_sync), false);
                                    checkRecords();
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }

                    // Pressing no only dismisses the dialog and leaves the current screen as it
                    // is.
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Otto calls this with each ResultEvent posted on the bus. The switch has no default, so an
     * unknown result string is ignored.
     */
    @Subscribe
    public void onAsyncTaskResult(ResultEvent event) {
        switch (event.getResult()) {
            case "DoneSyncAll":
                // Posting SyncEvent(true) tells other bus subscribers that the sync is over;
                // isSyncing is cleared at the same time.
                MyBus.getInstance().post(new SyncEvent(true));
                prefs.edit().putBoolean("isSyncing", false).apply();

                // The elapsed time is measured from the start stamp that "launchAlarmSync" stores.
                // diff / 1000 is long division, so whole seconds are converted to double: 4,500 ms
                // gives 4, formatted as "4".
                long now = new Date().getTime();
                long diff = now - Utilities.getStartSync(this);
                double seconds = diff / 1000;
                String elapsedSeconds;
                // If formatting with the stored locale throws, the toast shows "N/A" instead of a
                // number.
                try {
                    elapsedSeconds = String.format(Utilities.getLocale(this), "%.0f", seconds);
                    Logger.d("Elapsed seconds: " + seconds);
                } catch (Exception e) {
                    Logger.e(e, "message");
                    elapsedSeconds = "N/A";
                }

                try{
                    // When the app is not in the foreground the user gets a notification;
                    // createNotification2 is tried only if createNotification throws, and a second
                    // failure is just logged.
                    if(!isForeground()) {
                        try{
                            createNotification(getResources().getString(R.string.app_name), getString(R.string.auto_sync_updated_data));
                        }catch (Exception e){
                            Logger.e(e, "message");
                            try{
                                createNotification2(getResources().getString(R.string.app_name), getString(R.string.auto_sync_updated_data));
                            }catch (Exception e2){
                                Logger.e(e2, "message");
                            }

                        }


                    }else {
                        //refresh fragment
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_is_updated) + " " + elapsedSeconds + " " + getResources().getString(R.string.seconds), Toast.LENGTH_SHORT).show();
                        // When the sync was started from the exit dialog, finishing here completes
                        // the close that closeApp deferred.
                        if(isExit) { finish(); //close app
                        }else {
                            // Home is replaced only when it is the visible screen, so a user
                            // working in another fragment is not moved away when the sync ends.
                            Home homeFragment = (Home)getFragmentManager().findFragmentByTag("HOME");
                            if (homeFragment != null) {
                                Logger.d("1 - is home visible: " + homeFragment.isVisible());
                                if(homeFragment.isVisible()) {
                                    try {
                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                                    }catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception ex){
                    // If anything in the foreground check or the steps above throws, the
                    // foreground behaviour is repeated here so the user still sees the toast and
                    // the exit or refresh still happens.
                    Logger.e(ex, "message");
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.data_is_updated) + " " + elapsedSeconds + " " + getResources().getString(R.string.seconds), Toast.LENGTH_SHORT).show();
                    if(isExit) { finish(); //close app
                    }else {
                        Home homeFragment = (Home)getFragmentManager().findFragmentByTag("HOME");
                        if (homeFragment != null) {
                            Logger.d("2 - is home visible: " + homeFragment.isVisible());
                            if(homeFragment.isVisible()) {
                                try {
                                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                                }catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                            }
                        }
                    }
                }

                // InitialSync is cleared only after a full successful sync; the "ErrorAll" case
                // leaves it unchanged.
                prefs.edit().putBoolean("InitialSync", false).apply();

                break;
            // A failed sync gets the same cleanup as a successful one (SyncEvent, isSyncing
            // cleared, exit or Home refresh) but no timing, no notification and no change to
            // InitialSync.
            case "ErrorAll":

                Toast.makeText(getApplicationContext(), R.string.sync_error, Toast.LENGTH_SHORT).show();
                MyBus.getInstance().post(new SyncEvent(true));
                prefs.edit().putBoolean("isSyncing", false).apply();

                if(isExit) { finish(); //close app
                }else {
                    //refresh fragment
                    Home homeFragment = (Home)getFragmentManager().findFragmentByTag("HOME");
                    if (homeFragment != null) {
                        Logger.d("3 - is home visible: " + homeFragment.isVisible());
                        if (homeFragment.isVisible()) {
                            try {
                                getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                            }catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    }
                }
                break;

            // Each section pair below reports to Utilities.dismissSync with the section name and
            // "ok" or "error", then marks that section done. An error marks it done just like
            // success.
            case "DoneWarehouse":
                Utilities.dismissSync(MainActivity.this, "warehouse", "ok");
                doneSyncWarehouse = true;
                break;
            case "ErrorWarehouse":
                Utilities.dismissSync(MainActivity.this, "warehouse", "error");
                doneSyncWarehouse = true;
                break;

            case "DoneProductType":
                Utilities.dismissSync(MainActivity.this, "producttype", "ok");
                doneSyncProductType = true;
                break;
            case "ErrorProductType":
                doneSyncProductType = true;
                Utilities.dismissSync(MainActivity.this, "producttype", "error");
                break;

            case "DoneProvider":
                doneSyncProvider = true;
                Utilities.dismissSync(MainActivity.this, "provider", "ok");
                break;
            case "ErrorProvider":
                doneSyncProvider = true;
                Utilities.dismissSync(MainActivity.this, "provider", "error");
                break;
            case "DoneClient":
                doneSyncClient = true;
                Utilities.dismissSync(MainActivity.this, "client", "ok");
                break;
            case "ErrorClient":
                doneSyncClient = true;
                Utilities.dismissSync(MainActivity.this, "client", "error");
                break;
            case "DoneProduct":
                doneSyncProduct = true;
                Utilities.dismissSync(MainActivity.this, "product", "ok");
                break;
            case "ErrorProduct":
                doneSyncProduct = true;
                Utilities.dismissSync(MainActivity.this, "product", "error");
                break;
            case "DoneTransaction":
                doneSyncTransaction = true;
                Utilities.dismissSync(MainActivity.this, "transaction", "ok");
                break;
            case "ErrorTransaction":
                doneSyncTransaction = true;
                Utilities.dismissSync(MainActivity.this, "transaction", "error");
                break;
            // Fetching user details needs only the progress dialog closed on success.
            case "DoneUserDetails":
                //nothing to show
                dismissDialog();
                break;
            case "FailUserDetails":
                dismissDialog();
                Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getResources().getString(R.string.no_response_server), true);
                break;
            case "DoneLogin":
                // The user menu is rebuilt before LoginOK so it reflects the new login, and Home
                // is replaced afterwards so it is built for the logged-in state.
                dismissDialog();
                arrangeUserMenu();
                LoginOK();

                try {
                    // commit() can throw when the activity state is already saved; the exception
                    // is logged, so the login result is still handled.
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                }catch (Exception e) {
                    Logger.e(e, "message");
                }
                break;
            case "FailLogin":
                dismissDialog();
                // Only LOGGED is cleared on a failed login; the stored id, name and mail are left
                // as they are.
                prefs.edit().putBoolean("LOGGED", false).apply();
                Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.incorrect_email_password), true);

                try {
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                }catch (Exception e) {
                    Logger.e(e, "message");
                }
                break;
            // Same handling as "FailLogin" but with the generic sync error message, keeping a
            // server failure apart from wrong credentials.
            case "FailLogin_server":
                dismissDialog();
                prefs.edit().putBoolean("LOGGED", false).apply();
                Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.sync_error), true);

                try {
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                }catch (Exception e) {
                    Logger.e(e, "message");
                }
                break;
            // User creation results only close the progress dialog; other feedback has to come
            // from wherever the user was added.
            case "DoneAddingUser":
                //nothing to show
                dismissDialog();

                break;
            case "FailAddingUser":
                //nothing to show
                dismissDialog();
                break;
            // The drawer header is rebuilt so a changed avatar appears without restarting.
            case "newAvatar":
                arrangeUserMenu();
                break;

            case "DoneCheckUser":
                // A successful check rebuilds the menu and clears the failure counter that
                // "FailCheckUser" builds up, so only consecutive failures count toward a forced
                // logout.
                arrangeUserMenu();
                Once.clearDone(Utilities.getSyncCheckUser());
                if (Utilities.isOnline(this)) {
                    try {
                        // Sends the user token and the stored currency code under the tag
                        // "setUserLoginAndCurrency"; the response body is ignored and errors are
                        // only logged.
                        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "setUserLoginAndCurrency")
                                .addBodyParameter("currency", Utilities.getCurrencyCode(this))
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                    }
                                });
                    }catch (Exception ex){Logger.e(ex, "message"); }
                }

                // LoginOK runs even when the device is offline, so the user ids and the on-open
                // auto-sync check still happen; that sync needs a connection itself.
                LoginOK();
                break;
            case "FailCheckUser":
                // Each failure adds one mark to the shared counter. beenDone with Amount.exactly
                // is true only when the count equals getSyncNumberEvents(): if that returns 3, the
                // first two failures do nothing and the third logs the user out.
                Once.markDone(Utilities.getSyncCheckUser());  //count events
                boolean beenShown = Once.beenDone(Utilities.getSyncCheckUser(), Amount.exactly(Utilities.getSyncNumberEvents()));
                if(beenShown) {
                    Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getResources().getString(R.string.unable_check_user), true);

                    // The forced logout clears the identity fields like the first-launch reset
                    // does, but leaves the ShowAds and feature flags untouched.
                    prefs.edit().putBoolean("LOGGED", false).apply();
                    prefs.edit().putString("UID", "").apply();
                    prefs.edit().putString("UName", "").apply();
                    prefs.edit().putString("UMail", "").apply();
                    prefs.edit().putString("UserType", "0").apply();

                    try {
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                    }catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    // Clearing the counter after a logout makes a later run of failures start
                    // again from zero.
                    Once.clearDone(Utilities.getSyncCheckUser());  //count events
                }
                break;
            case "launchAlarmSync":
                // The start stamp is written after syncNow is called; both LoginOK's one-hour
                // check and the elapsed time in "DoneSyncAll" read this value.
                syncNow();
                Utilities.setStartSync(this, new Date().getTime());
                break;
        }
    }

    /**
     * Runs after a successful login or user check. It tags analytics and crash reports with the
     * stored UID, sends the notification token to the server under "setGCM", and may start one
     * on-open auto sync.
     */
    private void LoginOK() {

        // mFirebaseAnalytics is assigned only in onCreate's non-first-launch branch, so this call
        // relies on that branch having run.
        mFirebaseAnalytics.setUserId(Utilities.getUID(MainActivity.this));
        Crashlytics.setUserIdentifier(Utilities.getUID(MainActivity.this));
        final String token = Utilities.getNotificationToken(this);
        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(this))
                .addBodyParameter("tag", "setGCM")
                .addBodyParameter("gcm_id", token)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                           long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // The server reply is not used; success and failure only differ in what gets
                    // logged.
                    @Override
                    public void onResponse(JSONObject result) {
                    }
                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorCode() != 0) {
                            // received error from server
                            // error.getErrorCode() - the error code from server
                            // error.getErrorBody() - the error body from server
                            // error.getErrorDetail() - just an error detail

                            Logger.d("onError errorCode : " + anError.getErrorCode());
                            Logger.d("onError errorBody : " + anError.getErrorBody());
                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                        }

                    }
                });


        //auto-sync, at most once an hour
        if (Utilities.getAutoSync(MainActivity.this) && Utilities.getAutoSyncOpen(MainActivity.this)
                && firstSync) {

                // An on-open sync starts only when online and at least 3,600,000 ms (one hour)
                // have passed since the last stored start. For example, a sync started 40 minutes
                // ago gives 2,400,000 and is skipped. firstSync is cleared only when a sync
                // actually starts, so a skipped check can pass on a later login within the same
                // instance.
                if(Utilities.isOnline(MainActivity.this) && System.currentTimeMillis() - Utilities.getStartSync(this)  >= 3600000){
                    Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.syncing), false);
                    isAutoSync = true;
                    checkRecords();
                    firstSync = false;
                }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing results go to the BillingProcessor first; only results it does not handle reach
        // the superclass.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        int index = -1;
        switch(productId) {
            case SKU_NO_ADS:
                index = 0;
                break;
            case SKU_FULL_PRODUCTS:
                index = 1;
                break;
            case SKU_WEB_ACCESS:
                index = 2;
                break;
            case SKU_USERS_CREATE:
                index = 3;
                break;
            case SKU_PREMIUM:
                index = 4;
                break;

        }

        switch (index) {
            // Every snackbar is wrapped in try so a failure to show it cannot skip the flag write
            // that follows.
            case 0: try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.thank_you_support), false); }catch(Exception e){  Logger.e(e, "message"); }
                    // The flag is written before any network call, so the feature is unlocked
                    // locally even when offline or when the server report fails.
                    prefs.edit().putBoolean("ShowAds", false).apply();

                    if(Utilities.isOnline(MainActivity.this)) {
                        AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "buyNoAds")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                        try{
                                            // "success" is read as an integer: 0 shows the
                                            // save-error snackbar and any other number shows the
                                            // success one. A missing key or a non-numeric value
                                            // throws, and the exception is only logged with no
                                            // snackbar.
                                            int success = Integer.parseInt(result.get("success").toString());
                                            if (success == 0) {
                                                try {
                                                    Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                                }catch(Exception e){  Logger.e(e, "message"); }
                                            }else{
                                                try {
                                                    Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.ok_addon_save), false);
                                                }catch(Exception e){  Logger.e(e, "message"); }
                                            }
                                        }catch (Exception e) {
                                            Logger.e(e, "message");
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        // A failed request also shows the save-error snackbar,
                                        // after the details are logged.
                                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                    }
                                });


                    }else{
                        // Offline, the user is told to connect and no report is queued.
                        // onBillingInitialized sends the same "buyNoAds" report whenever the SKU
                        // shows as purchased at a later billing start.
                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.connect_internet), true);
                    }

                    //fabric answers purchase
                    try {
                        // The event is built from the store listing. BigDecimal goes through a
                        // double, and Currency.getInstance throws for an unrecognised code; any
                        // exception here is logged and does not undo the purchase handling above.
                        SkuDetails skuDetails = bp.getPurchaseListingDetails(SKU_NO_ADS);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(skuDetails.priceValue.doubleValue()))
                                .putCurrency(Currency.getInstance(skuDetails.currency))
                                .putItemName(skuDetails.title)
                                .putItemId(skuDetails.productId)
                                .putSuccess(true));
                    }catch(Exception e){ Logger.e(e, "message"); }
                    break;
            // Unlocks more than 50 products via CanPutMore50 and reports it under "buyUnlimited".
            case 1: try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.thank_you_support), false); }catch(Exception e){  Logger.e(e, "message"); }
                    prefs.edit().putBoolean("CanPutMore50", true).apply();
                    if(Utilities.isOnline(MainActivity.this)) {
                        AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "buyUnlimited")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                        try{
                                            // Same success rule as the other reports: 0 means the
                                            // server did not save the add-on, any other number
                                            // means it did.
                                            int success = Integer.parseInt(result.get("success").toString());
                                            if (success == 0) {
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true); }catch(Exception e){  Logger.e(e, "message"); }
                                            }else{
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.ok_addon_save), false); }catch(Exception e){  Logger.e(e, "message"); }
                                            }
                                        }catch (Exception e) {
                                            Logger.e(e, "message");
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                    }
                                });
                    }else{
                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.connect_internet), true);
                    }

                    //fabric answers purchase
                    try {
                        SkuDetails skuDetails = bp.getPurchaseListingDetails(SKU_FULL_PRODUCTS);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(skuDetails.priceValue.doubleValue()))
                                .putCurrency(Currency.getInstance(skuDetails.currency))
                                .putItemName(skuDetails.title)
                                .putItemId(skuDetails.productId)
                                .putSuccess(true));
                    }catch(Exception e){ Logger.e(e, "message"); }
                    break;
            // Web access sets WebAcess and reports "buyWebPortal" with sendMail "yes"; the restore
            // path in onBillingInitialized sends "no" for the same tag.
            case 2: try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.thank_you_support), false); }catch(Exception e){  Logger.e(e, "message"); }
                    prefs.edit().putBoolean("WebAcess", true).apply();
                    if(Utilities.isOnline(MainActivity.this)) {
                        AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "buyWebPortal")
                                .addBodyParameter("sendMail", "yes")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                        try{
                                            int success = Integer.parseInt(result.get("success").toString());
                                            if (success == 0) {
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true); }catch(Exception e){  Logger.e(e, "message"); }
                                            }else{
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.ok_addon_save), false); }catch(Exception e){  Logger.e(e, "message"); }
                                            }
                                        }catch (Exception e) {
                                            Logger.e(e, "message");
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                    }
                                });

                    }else{
                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.connect_internet), true);
                    }

                    //fabric answers purchase
                    try {
                        SkuDetails skuDetails = bp.getPurchaseListingDetails(SKU_WEB_ACCESS);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(skuDetails.priceValue.doubleValue()))
                                .putCurrency(Currency.getInstance(skuDetails.currency))
                                .putItemName(skuDetails.title)
                                .putItemId(skuDetails.productId)
                                .putSuccess(true));
                    }catch(Exception e){ Logger.e(e, "message"); }
                    break;
            // Creating users sets CreateUsers and also shows a long toast telling the user to log
            // out and back in.
            case 3: try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.thank_you_support), false); }catch(Exception e){  Logger.e(e, "message"); }
                    Toast.makeText(MainActivity.this, R.string.need_logout_relogin, Toast.LENGTH_LONG).show();
                    prefs.edit().putBoolean("CreateUsers", true).apply();

                    if(Utilities.isOnline(MainActivity.this)) {
                        AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "buyUsers")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                        try{
                                            int success = Integer.parseInt(result.get("success").toString());
                                            if (success == 0) {
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true); }catch(Exception e){  Logger.e(e, "message"); }
                                            }else{
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.ok_addon_save), false); }catch(Exception e){  Logger.e(e, "message"); }
                                            }
                                        }catch (Exception e) {
                                            Logger.e(e, "message");
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                    }
                                });
                    }else{
                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.connect_internet), true);
                    }

                    //fabric answers purchase
                    try {
                        SkuDetails skuDetails = bp.getPurchaseListingDetails(SKU_USERS_CREATE);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(skuDetails.priceValue.doubleValue()))
                                .putCurrency(Currency.getInstance(skuDetails.currency))
                                .putItemName(skuDetails.title)
                                .putItemId(skuDetails.productId)
                                .putSuccess(true));
                    }catch(Exception e){ Logger.e(e, "message"); }
                    break;
            // Premium sets ShowAds off and CanPutMore50, CreateUsers and isPremium on, shows the
            // re-login toast, and reports "buyAll" without a sendMail parameter.
            case 4: try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.thank_you_support), false); }catch(Exception e){  Logger.e(e, "message"); }
                    Toast.makeText(MainActivity.this, R.string.need_logout_relogin, Toast.LENGTH_LONG).show();
                    prefs.edit().putBoolean("ShowAds", false).apply();
                    prefs.edit().putBoolean("CanPutMore50", true).apply();
                    prefs.edit().putBoolean("CreateUsers", true).apply();
                    prefs.edit().putBoolean("isPremium", true).apply();

                    if(Utilities.isOnline(MainActivity.this)) {
                        AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                                .addBodyParameter("token", Utilities.getUserToken(this))
                                .addBodyParameter("tag", "buyAll")
                                .setPriority(Priority.MEDIUM)
                                .build()
                                .setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                                           long bytesReceived, boolean isFromCache) {
                                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                                    }
                                })
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject result) {
                                        try{
                                            // The reply is read the same way as the single add-on
                                            // reports, so a 0 keeps the local flags set but warns
                                            // that the server did not save it.
                                            int success = Integer.parseInt(result.get("success").toString());
                                            if (success == 0) {
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true); }catch(Exception e){  Logger.e(e, "message"); }
                                            }else{
                                                try{ Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.ok_addon_save), false); }catch(Exception e){  Logger.e(e, "message"); }
                                            }
                                        }catch (Exception e) {
                                            Logger.e(e, "message");
                                        }
                                    }
                                    @Override
                                    public void onError(ANError anError) {
                                        if (anError.getErrorCode() != 0) {
                                            // received error from server
                                            // error.getErrorCode() - the error code from server
                                            // error.getErrorBody() - the error body from server
                                            // error.getErrorDetail() - just an error detail

                                            Logger.d("onError errorCode : " + anError.getErrorCode());
                                            Logger.d("onError errorBody : " + anError.getErrorBody());
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        } else {
                                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                            Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                        }

                                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.error_addon_save), true);
                                    }
                                });
                    }else{
                        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), getString(R.string.connect_internet), true);
                    }

                    //fabric answers purchase
                    try {
                        SkuDetails skuDetails = bp.getPurchaseListingDetails(SKU_PREMIUM);

                        Answers.getInstance().logPurchase(new PurchaseEvent()
                                .putItemPrice(BigDecimal.valueOf(skuDetails.priceValue.doubleValue()))
                                .putCurrency(Currency.getInstance(skuDetails.currency))
                                .putItemName(skuDetails.title)
                                .putItemId(skuDetails.productId)
                                .putSuccess(true));
                    }catch(Exception e){ Logger.e(e, "message"); }
                    break;
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        for (String sku : bp.listOwnedProducts())
            Logger.d("Owned Managed Product: " + sku);
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The raw billing error code is shown to the user as a number in the snackbar text.
        Utilities.showSnackBar(MainActivity.this, findViewById(R.id.frame_container), "Billing Error: " + Integer.toString(errorCode), true);
    }

    @Override
    public void onBillingInitialized() {
        getPrices(SKU_NO_ADS);
        getPrices(SKU_FULL_PRODUCTS);
        getPrices(SKU_PREMIUM);
        getPrices(SKU_USERS_CREATE);
        getPrices(SKU_WEB_ACCESS);

        // Owned purchases are reloaded before the isPurchased checks so the checks below read the
        // store's current state.
        bp.loadOwnedPurchasesFromGoogle();

        if (bp.isPurchased(SKU_NO_ADS)) {
            prefs.edit().putBoolean("ownAds", true).apply();
            prefs.edit().putBoolean("ShowAds", false).apply();

            // The analytics call is wrapped separately so a failure there, such as
            // mFirebaseAnalytics not yet being set on the first-launch path, cannot skip the
            // server report below.
            try{ mFirebaseAnalytics.setUserProperty("buyer_noAds", "true"); }catch(Exception e){  Logger.e(e, "message");  }

            try{
                // This report repeats on every billing start while the SKU is owned. The reply is
                // ignored here, unlike the reports sent on a new purchase.
                AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                        .addBodyParameter("token", Utilities.getUserToken(this))
                        .addBodyParameter("tag", "buyNoAds")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject result) {
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail

                                    Logger.d("onError errorCode : " + anError.getErrorCode());
                                    Logger.d("onError errorBody : " + anError.getErrorBody());
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                }
                            }
                        });
            }catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        if (bp.isPurchased(SKU_FULL_PRODUCTS)) {
            // The own-marker flag records ownership separately from CanPutMore50, which the
            // premium SKU can also set.
            prefs.edit().putBoolean("ownCanPutMore50", true).apply();
            prefs.edit().putBoolean("CanPutMore50", true).apply();

            try{ mFirebaseAnalytics.setUserProperty("buyer_FullProducts", "true"); }catch(Exception e){  Logger.e(e, "message"); }

            try{
                AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                        .addBodyParameter("token", Utilities.getUserToken(this))
                        .addBodyParameter("tag", "buyUnlimited")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject result) {
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail

                                    Logger.d("onError errorCode : " + anError.getErrorCode());
                                    Logger.d("onError errorBody : " + anError.getErrorBody());
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                }
                            }
                        });
            }catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        if (bp.isPurchased(SKU_WEB_ACCESS)) {
            prefs.edit().putBoolean("ownWebAcess", true).apply();
            prefs.edit().putBoolean("WebAcess", true).apply();

            try{ mFirebaseAnalytics.setUserProperty("buyer_WebPortal", "true"); }catch(Exception e){  Logger.e(e, "message"); }

            try{
                AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                        .addBodyParameter("token", Utilities.getUserToken(this))
                        .addBodyParameter("tag", "buyWebPortal")
                        .addBodyParameter("sendMail", "no")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject result) {
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail

                                    Logger.d("onError errorCode : " + anError.getErrorCode());
                                    Logger.d("onError errorBody : " + anError.getErrorBody());
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                }
                            }
                        });
            }catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        if (bp.isPurchased(SKU_USERS_CREATE)) {
            prefs.edit().putBoolean("ownCreateUsers", true).apply();
            prefs.edit().putBoolean("CreateUsers", true).apply();

            try{ mFirebaseAnalytics.setUserProperty("buyer_CreateUsers", "true"); }catch(Exception e){  Logger.e(e, "message"); }

            try{
                AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                        .addBodyParameter("token", Utilities.getUserToken(this))
                        .addBodyParameter("tag", "buyUsers")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject result) {
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail

                                    Logger.d("onError errorCode : " + anError.getErrorCode());
                                    Logger.d("onError errorBody : " + anError.getErrorBody());
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                }
                            }
                        });
            }catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        // Restored premium sets all of the feature flags, including WebAcess, and turns ads off,
        // then reports "buyAll" with sendMail "no".
        if (bp.isPurchased(SKU_PREMIUM)) {
            prefs.edit().putBoolean("ownPremium", true).apply();
            prefs.edit().putBoolean("CreateUsers", true).apply();
            prefs.edit().putBoolean("WebAcess", true).apply();
            prefs.edit().putBoolean("CanPutMore50", true).apply();
            prefs.edit().putBoolean("isPremium", true).apply();
            prefs.edit().putBoolean("ShowAds", false).apply();


            try{ mFirebaseAnalytics.setUserProperty("buyer_Premium", "true"); }catch(Exception e){  Logger.e(e, "message"); }

            try{
                AndroidNetworking.post(Utilities.URL_webservice + "getIAB.php")
                        .addBodyParameter("token", Utilities.getUserToken(this))
                        .addBodyParameter("tag", "buyAll")
                        .addBodyParameter("sendMail", "no")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent,
                                                   long bytesReceived, boolean isFromCache) {
                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);

                            }
                        })
                        .getAsJSONObject(new JSONObjectRequestListener() {
                            @Override
                            public void onResponse(JSONObject result) {
                            }
                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    // received error from server
                                    // error.getErrorCode() - the error code from server
                                    // error.getErrorBody() - the error body from server
                                    // error.getErrorDetail() - just an error detail

                                    Logger.d("onError errorCode : " + anError.getErrorCode());
                                    Logger.d("onError errorBody : " + anError.getErrorBody());
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                    Logger.d("onError errorDetail : " + anError.getErrorDetail());
                                }
                            }
                        });
            }catch (Exception e) {
                Logger.e(e, "message");
            }
        }

    }


    /**
     * Stores the price text under "price_" plus the SKU, for example "price_stock_premium". Any
     * exception, including one from a null listing, is logged and the stored price stays as it
     * was.
     */
    private void getPrices(String sku) {
        try {
            SkuDetails skuDetails = bp.getPurchaseListingDetails(sku);

            prefs.edit().putString("price_" + sku, skuDetails.priceText).apply();

        }catch(Exception e){  Logger.e(e, "message"); }
    }

    /**
     * Starts the store purchase flow for the given SKU. The result comes back through
     * onActivityResult, which hands it to bp, and then ends in onProductPurchased or
     * onBillingError.
     */
    public void proceedPurchase(String sku) {
        bp.purchase(MainActivity.this, sku);
    }


}
