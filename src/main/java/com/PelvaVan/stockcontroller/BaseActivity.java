/*
 * Holds what every screen of the app shares. onCreate opens the obscured preference store,
 * analytics, the device-info helper and the bus registration that onDestroy undoes. onPause
 * records the time and onResume compares against it, so the PIN screen reappears after more than
 * PIN_TIMEOUT away. setDrawer builds the drawer once and routes each click to openItem. openItem
 * swaps fragments in frame_container or, on an activity without it, stores the choice in
 * pendingItem for the next activity that has the container. User-type and add-on checks, the
 * add-data menu, the progress dialog, sync start, notifications and the storage folder are helpers
 * for subclasses.
 */
package com.PelvaVan.stockcontroller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.PelvaVan.stockcontroller.Fragments.Home;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.MyData;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.ProductType_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Add;
import com.PelvaVan.stockcontroller.Fragments.MyStatistics.MyStatistics;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.MyTransactions;
import com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments.MyTransfers;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.AboutYou;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Alerts;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Alerts_expiry;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.BugReport;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.ContactUs;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Experimental;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Exports;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Inventories;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Inventories_expiry;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.ManageUsers;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.PlaceOrder;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Preferences;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Sales;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.SyncProblems;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.WebPortal;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Whats_New;
import com.PelvaVan.stockcontroller.Tasks.sync_add_new_user;
import com.PelvaVan.stockcontroller.Tasks.sync_all_new;
import com.PelvaVan.stockcontroller.Utils.CheckRecentRun;
import com.PelvaVan.stockcontroller.Utils.CustomPinActivity;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.Utils.SyncEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Locale;

import github.nisrulz.easydeviceinfo.base.EasyAppMod;
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyDisplayMod;
import github.nisrulz.easydeviceinfo.base.EasyNetworkMod;
import github.nisrulz.easydeviceinfo.base.EasySimMod;

/**
 * Base of the app's activities: session preferences, side drawer (user header + one entry per
 * screen), progress dialog, sync start, notifications, storage permission, PIN lock on return and
 * the Otto bus registration of the activity.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult to tell the storage request apart from
     * others.
     */
    private static final int REQUEST_SDCARD = 201;
    /**
     * Used both as the PendingIntent request code and as the notification id, so each new
     * notification replaces the one still shown.
     */
    private static final int NOTIFICATION_ID = 131315;
    /** Time away after which the PIN is asked again. */
    private static final long PIN_TIMEOUT = 10000;
    /** Last moment the app was seen in front (0 = not yet this process); CustomPinActivity sets it on unlock. */
    public static long lastActive;
    /** Drawer entry chosen on an activity without frame_container, opened by the next one that has it. */
    private static long pendingItem;

    /**
     * Drawer item identifiers compared in openItem. They must stay non-zero, because pendingItem
     * uses 0 for no pending choice.
     */
    private static final long HOME = 1, MY_DATA = 2, MY_TRANSACTIONS = 3, MY_TRANSFERS = 4, INVENTORIES = 5,
            INVENTORIES_EXPIRY = 6, ALERTS = 7, ALERTS_EXPIRY = 8, POINT_OF_SALE = 9, PLACE_ORDER = 10,
            STATISTICS = 11, EXPORTS = 12, SYNC_PROBLEMS = 13, MANAGE_USERS = 14, ADD_USER = 15, WEB_PORTAL = 16,
            SALES = 17, EXPERIMENTAL = 18, PREFERENCES = 19, WHATS_NEW = 20, BUG_REPORT = 21, CONTACT_US = 22,
            ABOUT_YOU = 23, ABOUT = 24;

    /**
     * Set in onCreate and read and written only through the obscuring wrapper, so it is null
     * before onCreate runs.
     */
    public SharedPreferences prefs;
    public Toolbar toolbar;
    public boolean isExit;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * The built drawer; being non-null also marks setDrawer as done.
     */
    public Drawer result;
    public EasyDeviceInfo easyDeviceInfo;

    private AccountHeader headerResult;
    private ProfileDrawerItem profile;
    private MaterialDialog progressDialog;
    /**
     * True between onResume and onPause; exposed through isForeground.
     */
    private boolean foreground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new ObscuredSharedPreferences(this, getSharedPreferences("Stock_Controller", MODE_PRIVATE));
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        easyDeviceInfo = new EasyDeviceInfo(this);
        try {
            // A registration failure is only logged, so the activity still starts.
            MyBus.getInstance().register(this);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        // Asks only when the lock is on, a PIN is stored and more than 10000 ms have passed since
        // lastActive. Example: paused at 1000 and resumed at 12500 gives 11500 > 10000, so the
        // unlock screen opens. Moving between this app's activities resumes within milliseconds of
        // the previous onPause and does not ask. lastActive starts at 0, so the first resume of a
        // process always asks.
        if (Utilities.showPinLock(this) && prefs.getString(CustomPinActivity.PIN_KEY, null) != null
                && System.currentTimeMillis() - lastActive > PIN_TIMEOUT) {
            startActivity(new Intent(this, CustomPinActivity.class).putExtra("type", CustomPinActivity.UNLOCK));
        }
        if (pendingItem != 0 && findViewById(R.id.frame_container) != null) {
            // Cleared before openItem so the choice is used once. Here openItem finds the
            // container and does not store it again.
            long item = pendingItem;
            pendingItem = 0;
            openItem(item);
        }
    }

    @Override
    protected void onPause() {
        foreground = false;
        // Written before super.onPause so that the next activity's onResume compares against this
        // pause time.
        lastActive = System.currentTimeMillis();
        // CheckRecentRun reminds after 3 days without a run: note this one and (re)arm its alarm.
        prefs.edit().putLong("lastRun", lastActive).apply();
        startService(new Intent(this, CheckRecentRun.class));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog before the window goes away.
        dismissDialog();
        try {
            MyBus.getInstance().unregister(this);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        super.onDestroy();
    }

    public boolean isForeground() {
        return foreground;
    }

    /** The activity's own toolbar (id toolbar in its content), set as support action bar. */
    public Toolbar getActionBarToolbar() {
        // Looked up once and cached. If the layout has no toolbar, the field stays null and the
        // lookup repeats on the next call.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) setSupportActionBar(toolbar);
        }
        return toolbar;
    }

    // ---------------------------------------------------------------- drawer

    public void setDrawer() {
        // A second call keeps the existing drawer.
        if (result != null) return;
        // The single profile whose name, e-mail and icon arrangeUserMenu rewrites in place.
        profile = new ProfileDrawerItem().withIdentifier(100);
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.color.md_blue_700)
                .withSelectionListEnabledForSingleProfile(false)
                .addProfiles(profile)
                .build();
        DrawerBuilder builder = new DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        item(HOME, R.string.home),
                        item(MY_DATA, R.string.my_data),
                        item(MY_TRANSACTIONS, R.string.my_transactions),
                        item(MY_TRANSFERS, R.string.my_transfers),
                        item(INVENTORIES, R.string.inventories),
                        item(INVENTORIES_EXPIRY, R.string.inventory_by_expiry),
                        item(ALERTS, R.string.alerts),
                        item(ALERTS_EXPIRY, R.string.expiration_alerts),
                        item(POINT_OF_SALE, R.string.point_of_sale),
                        item(PLACE_ORDER, R.string.place_order),
                        item(STATISTICS, R.string.statistics),
                        item(EXPORTS, R.string.export_data),
                        item(SYNC_PROBLEMS, R.string.sync_data),
                        item(MANAGE_USERS, R.string.manage_users_account),
                        item(ADD_USER, R.string.add_multiple_users),
                        item(WEB_PORTAL, R.string.web_portal),
                        item(SALES, R.string.add_ons),
                        item(EXPERIMENTAL, R.string.experimental),
                        item(PREFERENCES, R.string.preferences),
                        item(WHATS_NEW, R.string.new_on_this_version),
                        item(BUG_REPORT, R.string.report_bug),
                        item(CONTACT_US, R.string.contact_us),
                        item(ABOUT_YOU, R.string.about_you),
                        item(ABOUT, R.string.about_app))
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        openItem(drawerItem.getIdentifier());
                        // Returning false leaves the click unconsumed, so the drawer's own
                        // handling still runs after openItem.
                        return false;
                    }
                });
        // The toolbar is attached only if getActionBarToolbar already ran, so call it before
        // setDrawer to get the toggle.
        if (toolbar != null) builder.withToolbar(toolbar);
        result = builder.build();
        arrangeUserMenu();
    }

    private PrimaryDrawerItem item(long id, int name) {
        return new PrimaryDrawerItem().withIdentifier(id).withName(name).withSelectable(false);
    }

    /** Shows the logged user (name, e-mail, avatar) in the drawer header. */
    public void arrangeUserMenu() {
        // Does nothing until setDrawer has built the header.
        if (headerResult == null) return;
        boolean logged = Utilities.isLogged(this);
        // Blank first and last names fall back to the username. When logged out, the header shows
        // the app name and the login text instead.
        String name = (Utilities.getFirstName(this) + " " + Utilities.getLastName(this)).trim();
        if (name.isEmpty()) name = Utilities.getUsername(this);
        profile.withName(logged ? name : getString(R.string.app_name))
                .withEmail(logged ? Utilities.getUsermail(this) : getString(R.string.login));
        String avatar = "photo_stock_" + Utilities.getUID(this) + "_avatar.png";
        File file = new File(Environment.getExternalStorageDirectory() + "/Stock_Controller/" + avatar);
        Bitmap bitmap = logged && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            profile.withIcon(bitmap);
        } else {
            profile.withIcon(R.mipmap.ic_launcher);
            // The launcher icon is shown now; an avatar downloaded here appears only on a later
            // call of this method.
            if (logged && Utilities.isOnline(this)) Utilities.downloadAvatarFromCloud(this, avatar);
        }
        headerResult.updateProfile(profile);
    }

    private void openItem(long id) {
        if (id == ABOUT) {
            // About opens as its own activity, not as a fragment, and is not started again when
            // already showing.
            if (!(this instanceof AboutActivity)) startActivity(new Intent(this, AboutActivity.class));
            return;
        }
        // This activity cannot host the fragment, so the choice is stored, MainActivity is brought
        // to the front with CLEAR_TOP and SINGLE_TOP, and this activity finishes. The stored id is
        // opened by the next activity to resume that has the container.
        if (findViewById(R.id.frame_container) == null) {
            pendingItem = id;
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            return;
        }
        if (id == HOME) {
            // Home empties the whole back stack first, so back from Home does not return to an
            // older screen.
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
        } else if (id == MY_DATA) open(MyData.newInstance());
        else if (id == MY_TRANSACTIONS) open(MyTransactions.newInstance());
        else if (id == MY_TRANSFERS) open(MyTransfers.newInstance());
        else if (id == INVENTORIES) open(Inventories.newInstance());
        else if (id == INVENTORIES_EXPIRY) open(Inventories_expiry.newInstance());
        else if (id == ALERTS) open(Alerts.newInstance());
        else if (id == ALERTS_EXPIRY) open(Alerts_expiry.newInstance());
        else if (id == POINT_OF_SALE) {
            // User type "3" is the type that showAddUser gives new users; that type is refused the
            // point of sale.
            if (!Utilities.getUserType(this).equals("3")) open(Point_of_Sale.newInstance());
            else snack(R.string.you_dont_have_access);
        } else if (id == PLACE_ORDER) open(PlaceOrder.newInstance());
        else if (id == STATISTICS) open(MyStatistics.newInstance());
        else if (id == EXPORTS) open(Exports.newInstance());
        else if (id == SYNC_PROBLEMS) open(SyncProblems.newInstance());
        else if (id == MANAGE_USERS) {
            // Both user-management entries pass the same check; on failure mayManageUsers has
            // already shown a message or opened Sales.
            if (mayManageUsers()) open(ManageUsers.newInstance());
        } else if (id == ADD_USER) {
            if (mayManageUsers()) showAddUser();
        } else if (id == WEB_PORTAL) open(WebPortal.newInstance());
        else if (id == SALES) open(Sales.newInstance());
        else if (id == EXPERIMENTAL) open(Experimental.newInstance());
        else if (id == PREFERENCES) open(Preferences.newInstance());
        else if (id == WHATS_NEW) open(Whats_New.newInstance());
        else if (id == BUG_REPORT) open(BugReport.newInstance());
        else if (id == CONTACT_US) open(ContactUs.newInstance());
        else if (id == ABOUT_YOU) open(AboutYou.newInstance());
    }

    private void open(Fragment fragment) {
        // Each screen replaces the container and is pushed on the back stack, so back returns to
        // the previous screen.
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, "OTHER").addToBackStack("OTHER").commit();
    }

    private void snack(int text) {
        Utilities.showSnackBar(this, findViewById(R.id.frame_container), getString(text), true);
    }

    /** Company users: logged admin with the multiple-users add-on; without it the add-ons screen opens. */
    private boolean mayManageUsers() {
        // Checks run in order and only the first failure is reported: not logged in, then not type
        // "0", then no user add-on. The last case opens Sales instead of showing a message.
        if (!Utilities.isLogged(this)) {
            snack(R.string.connect_account);
        } else if (!Utilities.getUserType(this).equals("0")) {
            snack(R.string.you_dont_have_access);
        } else if (!Utilities.canCreateUsers(this)) {
            open(Sales.newInstance());
        } else {
            return true;
        }
        return false;
    }

    /** Sign-up sheet for a new user of this company (read-only type "3", no financial access). */
    private void showAddUser() {
        final BottomSheetDialog sheet = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.bottom_new_user, null);
        final EditText email = (EditText) view.findViewById(R.id.input_email);
        final EditText firstName = (EditText) view.findViewById(R.id.input_firstname);
        final EditText lastName = (EditText) view.findViewById(R.id.input_lastname);
        final EditText userName = (EditText) view.findViewById(R.id.input_username);
        final EditText password = (EditText) view.findViewById(R.id.input_password);
        final EditText rePassword = (EditText) view.findViewById(R.id.input_repeat_password);
        view.findViewById(R.id.link_signup).setVisibility(View.GONE);
        ((Button) view.findViewById(R.id.btn_createUser)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates from top to bottom and stops at the first problem; first and last name
                // may be left empty.
                if (TextUtils.isEmpty(email.getText())) {
                    email.setError(getString(R.string.email_field_empty));
                } else if (TextUtils.isEmpty(userName.getText())) {
                    userName.setError(getString(R.string.field_empty));
                } else if (TextUtils.isEmpty(password.getText())) {
                    password.setError(getString(R.string.field_empty));
                } else if (!password.getText().toString().equals(rePassword.getText().toString())) {
                    rePassword.setError(getString(R.string.passwordsnomatch));
                } else if (!Utilities.isOnline(BaseActivity.this)) {
                    snack(R.string.connect_internet);
                } else {
                    // The progress dialog stays up after the sheet closes; it is replaced or
                    // removed only through dialog and dismissDialog.
                    dialog("Creating user");
                    sync_add_new_user.getJson(BaseActivity.this, firstName.getText().toString(), lastName.getText().toString(),
                            email.getText().toString(), userName.getText().toString(), password.getText().toString(),
                            Utilities.getUID(BaseActivity.this), "3", "1");
                    sheet.dismiss();
                }
            }
        });
        sheet.setContentView(view);
        sheet.show();
    }

    // ---------------------------------------------------------------- add data menu

    /** Quick menu of the add screens (admin only), with MyData's product limit. */
    public void showAddData() {
        // Only user type "0" gets the menu.
        if (!Utilities.getUserType(this).equals("0")) {
            snack(R.string.you_dont_have_access);
            return;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.add_data)
                .items(getString(R.string.add_new_warehouse), getString(R.string.add_new_product_type),
                        getString(R.string.add_new_product), getString(R.string.add_new_provider), getString(R.string.add_new_client))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Positions follow the order of the items list above, so reordering one
                        // requires reordering the other.
                        if (position == 0) open(Warehouse_Add.newInstance());
                        else if (position == 1) open(ProductType_Add.newInstance());
                        else if (position == 2) addProduct();
                        else if (position == 3) open(Provider_Add.newInstance());
                        else if (position == 4) open(Client_Add.newInstance());
                    }
                })
                .show();
    }

    private void addProduct() {
        int products = Utilities.checkProductsCreated(this);
        // Unlimited plans skip the count. Otherwise 20 products opens the form directly. 40 shows
        // the limit dialog, where yes opens Sales and no still opens the form. 50 or more is
        // refused. 35 is the highest count that opens the form directly.
        if (Utilities.canUnlimitedProducts(this)) {
            open(Product_Add.newInstance());
        } else if (products > 35 && products < 50) {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.reach_limit_products))
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .content(getString(R.string.reach_limit_products_text))
                    .positiveText(getString(R.string.yes_please))
                    .negativeText(getString(R.string.no_thanks))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            open(Sales.newInstance());
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            open(Product_Add.newInstance());
                        }
                    })
                    .show();
        } else if (products <= 35) {
            open(Product_Add.newInstance());
        } else {
            snack(R.string.cant_add_more_products);
        }
    }

    // ---------------------------------------------------------------- progress dialog

    public void dialog(String text) {
        // Only one progress dialog exists at a time, because any earlier one is closed first.
        dismissDialog();
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(text)
                .progress(true, 0)
                .show();
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Nulled even when it was not showing, so a later dialog call starts fresh.
        progressDialog = null;
    }

    // ---------------------------------------------------------------- sync

    /**
     * Manual/automatic full sync: skipped while one runs; rows made without a user get this
     * user's uid first, then the start time is noted and the chain starts.
     */
    public void checkRecords() {
        // Returns at once while a sync runs, before any rows are touched.
        if (Utilities.isSyncing(this)) return;
        String uid = Utilities.getUID(this);
        // Runs only with a known uid and rows lacking one. Each of the six tables then gets this
        // user's uid on its empty-uid rows, with updated stamped to now, so the sync sends them
        // under this user.
        if (!uid.isEmpty() && Utilities.checkDBEmptyRecords(this)) {
            Uri[] uris = {StockContract.WarehouseEntry.CONTENT_URI, StockContract.ProdTypeEntry.CONTENT_URI,
                    StockContract.ProductEntry.CONTENT_URI, StockContract.ProviderEntry.CONTENT_URI,
                    StockContract.ClientEntry.CONTENT_URI, StockContract.TransactionEntry.CONTENT_URI};
            for (Uri uri : uris) {
                ContentValues values = new ContentValues();
                values.put("uid", uid);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                // The pattern argument is empty, so "like" matches only rows whose uid is empty.
                getContentResolver().update(uri, values, "uid like ? ", new String[]{""});
            }
        }
        // The start time is recorded even when no rows needed a uid.
        Utilities.setStartSync(this, System.currentTimeMillis());
        syncNow();
    }

    /** Starts the sync chain (sync_all_new); its end comes back on the bus as DoneSyncAll. */
    public void syncNow() {
        if (Utilities.isSyncing(this)) return;
        // Marks the sync as running before the chain starts, then posts SyncEvent(false). The
        // chain begins with warehouses.
        prefs.edit().putBoolean("isSyncing", true).apply();
        MyBus.getInstance().post(new SyncEvent(false));
        sync_all_new.sync_getWarehouse(this);
    }

    // ---------------------------------------------------------------- notifications

    public void createNotification(String title, String text) {
        notify(title, text, true);
    }

    /** Same as createNotification without the large icon. */
    public void createNotification2(String title, String text) {
        notify(title, text, false);
    }

    private void notify(String title, String text, boolean largeIcon) {
        // Both public variants end here. A tap opens MainActivity, and the notification removes
        // itself once tapped.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, new Intent(this, MainActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setSmallIcon(R.drawable.logo_notification)
                .setWhen(System.currentTimeMillis());
        if (largeIcon) builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // From API 26 a notification without a channel is not shown, so the "sync" channel is
        // created, named after this title, and set on the builder.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("sync", title, NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId("sync");
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    // ---------------------------------------------------------------- storage, PIN

    /** Asks for the storage permission if needed; once granted the Stock_Controller folder exists. */
    public void checkSDCARDPermission() {
        // The folder is made at once when permission is already granted; otherwise it is made
        // after the grant arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            makeExportDir();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SDCARD);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first result decides. A denial leaves the
        // folder uncreated.
        if (requestCode == REQUEST_SDCARD && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            makeExportDir();
        }
    }

    private void makeExportDir() {
        File exportDir = new File(Environment.getExternalStorageDirectory() + "/Stock_Controller/");
        if (!exportDir.exists()) exportDir.mkdir();
    }

    /** Turns the PIN lock off and forgets the PIN. */
    public void removePin() {
        // Clears the flag and the stored PIN together, so both of onResume's lock conditions fail
        // afterwards.
        prefs.edit().putBoolean("ShowPinLock", false).remove(CustomPinActivity.PIN_KEY).apply();
    }

    /** Device facts for the feedback mails, read through easydeviceinfo-base. */
    public static class EasyDeviceInfo {
        private final Context context;

        /**
         * Package-private: created by BaseActivity.onCreate and reached through the easyDeviceInfo
         * field.
         */
        EasyDeviceInfo(Context context) {
            this.context = context;
        }

        /**
         * Each getter builds a new easydeviceinfo module for its own call, and nothing is cached.
         */
        public String getAppVersion() { return new EasyAppMod(context).getAppVersion(); }

        public String getOSCodename() { return new EasyDeviceMod(context).getOSCodename(); }

        public String getOSVersion() { return new EasyDeviceMod(context).getOSVersion(); }

        public String getLanguage() { return new EasyDeviceMod(context).getLanguage(); }

        public String getDevice() { return new EasyDeviceMod(context).getDevice(); }

        public String getDensity() { return new EasyDisplayMod(context).getDensity(); }

        public String getResolution() { return new EasyDisplayMod(context).getResolution(); }

        /** SIM country, or the locale's country when there is none. */
        public String getCountry() {
            String country = new EasySimMod(context).getCountry();
            // An empty value, or "unknown" in any case, falls back to the default locale's country
            // code.
            return TextUtils.isEmpty(country) || country.equalsIgnoreCase("unknown") ? Locale.getDefault().getCountry() : country;
        }

        public String getDeviceType(Activity activity) {
            String[] names = {"watch", "phone", "phablet", "tablet", "tv"};
            int type = new EasyDeviceMod(context).getDeviceType(activity);
            // The library's int is used as an index into names. For example, 3 gives "tablet", and
            // anything outside 0..4 gives "unknown".
            return type >= 0 && type < names.length ? names[type] : "unknown";
        }

        public String getNetworkType() {
            String[] names = {"unknown", "wifi", "cellular", "2G", "3G", "4G", "cellular"};
            int type = new EasyNetworkMod(context).getNetworkType();
            // Indices 0..6 map to names, with both 2 and 6 shown as "cellular"; any other value
            // gives "unknown".
            return type >= 0 && type < names.length ? names[type] : "unknown";
        }
    }
}
