/*
 * Runs the app's home screen: two animated totals computed from the local stock database, a grid
 * of shortcut tiles that open other fragments, a banner ad, and bottom sheets for login, sign-up,
 * account edits and sync. All wiring happens once in setThings, called from onActivityCreated
 * after the annotated views are bound; it reads the alert count, then fills the tiles, then sets
 * the texts and totals. Results come back through onActivityResult (gallery logo or barcode scan),
 * onRequestPermissionsResult (camera) and the Otto subscriber onSyncTaskResult. onResume
 * recomputes the totals and the login-dependent visibility. Login state, user type and
 * entitlements are read and written through the inherited prefs and through Utilities.
 */
package com.PelvaVan.stockcontroller.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.MyData;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.Fragments.MyStatistics.MyStatistics;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.InvoiceAdd;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.InvoiceRemove;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.MyTransactions;
import com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments.MyTransfers;
import com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments.TransferAdd;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Alerts;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Experimental;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Exports;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Inventories;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_IN;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Point_of_Sale_OUT;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Preferences;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Sales;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Search_new;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.Tools;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_add_new_user;
import com.PelvaVan.stockcontroller.Tasks.sync_login;
import com.PelvaVan.stockcontroller.Tasks.sync_userdetails;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.SyncEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.HomeLinks;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hanks.htextview.HTextView;
import com.maksim88.passwordedittext.PasswordEditText;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.orhanobut.logger.Logger;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

import org.json.JSONArray;

/**
 * Relies on members inherited from BaseFragment (prefs, mToolbar, getDrawerActivity,
 * hideActionBar) and overrides the layout, title and toolbar hooks at the bottom of the class.
 */
public class Home extends BaseFragment {

    /**
     * Request codes that let onRequestPermissionsResult and onActivityResult tell the camera
     * permission reply and the gallery pick apart. The barcode scanner's result is matched by
     * IntentIntegrator itself, not by these.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_PHOTO_GALLERY = 2;
    private static final String TAG = "Home";
    /**
     * Once tag marked each time a non-premium user syncs; the sync button checks it against a
     * one-hour window.
     */
    private static final String SYNC_HOUR = "sync_data";

    /**
     * Tapping either total opens Inventories. invValue shows the summed quantity and invValueCash
     * the summed quantity times price, both filled by calculateGauges.
     */
    @InjectView(R.id.txt_invValue)
    HTextView invValue;
    @InjectView(R.id.txt_invValueCash)
    HTextView invValueCash;
    @InjectView(R.id.txt_invValueCashText)
    TextView currencyText;
    @InjectView(R.id.txt_login)
    TextView loginText;
    @InjectView(R.id.txt_new_user)
    TextView newUserText;
    @InjectView(R.id.card_add)
    CardView addInventoryHome;
    @InjectView(R.id.card_remove)
    CardView removeInventoryHome;
    @InjectView(R.id.recyclerview)
    RecyclerView recycler;
    @InjectView(R.id.login_btn)
    LinearLayout loginBtn;
    @InjectView(R.id.create_user_btn)
    LinearLayout createUserBtn;
    @InjectView(R.id.user_btn)
    LinearLayout userBtn;
    @InjectView(R.id.add_ons_btn)
    LinearLayout addOnBtn;
    @InjectView(R.id.sync_btn)
    LinearLayout syncBtn;
    @InjectView(R.id.spin_kit)
    ProgressBar spinKit;
    @InjectView(R.id.icon_sync)
    ImageView syncIcon;
    @InjectView(R.id.txt_sync)
    TextView syncText;
    @InjectView(R.id.txt_more_stats)
    TextView moreStats;
    @InjectView(R.id.adView)
    AdView mAdView;

    private Home_Adapter mAdapter;
    /**
     * Backing list shared by reference with mAdapter and read by position in the tile click
     * handler. It must be refilled in place, as prepareLinks does with clear and add; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<HomeLinks> linksList = new ArrayList<>();
    /**
     * Login sheet mode: true while the sheet is switched to password reset, when the main button
     * sends a reset request instead of logging in. Set back to false each time the sheet is
     * opened.
     */
    private boolean isForgotPassword;
    /**
     * Scan state is held in fields because the dialog callbacks built in onActivityResult read
     * these values after that method has returned.
     */
    private String barCodeScanned = "", getName, getProductName, barCode = "";
    /**
     * Number of inventory alerts for the current user. It is set in setThings before prepareLinks,
     * which puts it into the alerts tile label; a count of 3 gives "3 " followed by the alerts
     * string.
     */
    int numberOfAlerts = 0;

    /**
     * Takes no arguments; each call gives a fresh fragment, used again after a failed scan to
     * reset the screen.
     */
    public static Home newInstance() {
        return new Home();
    }

    /**
     * hasCustomToolbar returns true in this class, so the host's action bar is hidden and this
     * fragment's own toolbar, set up in setThings, is used instead.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setThings();

        if (hasCustomToolbar())
            hideActionBar();
    }

    /**
     * The views may not be bound yet at attach time, so the null check keeps this from touching a
     * missing ad view; the catch keeps any failure in showAds from breaking attachment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            if (Utilities.showAds(getActivity())) {
                if (mAdView != null) {
                    mAdView.resume();
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Pauses the ad before detaching. The catch makes sure a failure in showAds or in the ad still
     * lets super.onDetach run.
     */
    @Override
    public void onDetach() {
        try {
            if (Utilities.showAds(getActivity())) {
                if (mAdView != null) {
                    mAdView.pause();
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        super.onDetach();
    }

    /**
     * Wires the whole screen. Order matters in the tile section: mAdapter is built before
     * prepareLinks calls notifyDataSetChanged on it, and numberOfAlerts is read before
     * prepareLinks builds the labels. The login, sign-up and suggestion sheets rely on loginBtn
     * and createUserBtn having their listeners set earlier in this method.
     */
    private void setThings() {

        // When ads are off the banner is set to GONE, so it takes no space in the layout. The
        // "npa" extra set to "1" is the AdMob adapter's flag for non-personalized ads.
        if (Utilities.showAds(getActivity())) {
            Bundle extras = new Bundle();
            extras.putString("npa",  "1");
            AdRequest request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("C2AC04AA615A203A125B46F8109E10A1")
                    .build();
            mAdView.loadAd(request);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // From API 23 storage access needs a runtime grant, so the drawer activity handles it.
        // Older versions get it at install, and the export folder is made directly. mkdir creates
        // only the last folder, and its result is ignored.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            getDrawerActivity().checkSDCARDPermission();
        } else { // Older version with no permission
            String exportDirPath = Environment.getExternalStorageDirectory().toString();
            File exportDir = new File(exportDirPath + "/Stock_Controller/");
            if (!exportDir.exists()) {
                exportDir.mkdir();
            }
        }

        try {
            // Clearing first keeps the home menu from being added twice if setThings runs again on
            // the same toolbar; the catch covers a menu that can't be read.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        mToolbar.inflateMenu(R.menu.home);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int i = menuItem.getItemId();
                // Only the search item is handled; returning false for others leaves them to
                // default handling. Every navigation in this class replaces frame_container and
                // pushes the change onto the back stack as "OTHER", so Back returns to Home.
                if (i == R.id.action_search) {
                    // Other Fragment
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Search_new.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Label built from the inv_value string followed by the currency code in parentheses; if
        // getCurrencyCode gave EUR, the label would end in " (EUR)".
        currencyText.setText(getResources().getString(R.string.inv_value) + " (" + Utilities.getCurrencyCode(getActivity()) + ")");

        //*******************************************************************
        moreStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other Fragment
                getFragmentManager().beginTransaction().replace(R.id.frame_container, MyStatistics.newInstance(), "OTHER").addToBackStack("OTHER").commit();
            }
        });

        invValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other Fragment
                getFragmentManager().beginTransaction().replace(R.id.frame_container, Inventories.newInstance(), "OTHER").addToBackStack("OTHER").commit();
            }
        });

        invValueCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other Fragment
                getFragmentManager().beginTransaction().replace(R.id.frame_container, Inventories.newInstance(), "OTHER").addToBackStack("OTHER").commit();
            }
        });
        // User type "3" is refused the point-of-sale screens here and in the matching tiles. Any
        // other value, including one not listed anywhere, is let through.
        addInventoryHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    // Other Fragment
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale_IN.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });
        removeInventoryHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    // Other Fragment
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale_OUT.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        // prepare adapter
        mAdapter = new Home_Adapter(linksList);
        // setHasFixedSize says item changes won't change the grid's own size. setFocusable(false)
        // stops the grid taking focus from the views around it.
        recycler.setAdapter(mAdapter);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Column count comes from an integer resource, so different configurations can use
        // different counts. The staggered vertical grid packs tiles of uneven height.
        int numColumns = getResources().getInteger(R.integer.list_column_count);
        StaggeredGridLayoutManager sglm =
                new StaggeredGridLayoutManager(numColumns, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(sglm);

        // space in the list
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        // Gives every tile the same margin on all sides; see ItemOffsetDecoration for how the gaps
        // add up.
        recycler.addItemDecoration(itemDecoration);

        // listeners
        recycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recycler, new ClickListener() {
            // Dispatches on the tile's image key, the same key Home_Adapter uses to pick the icon.
            // The position comes from RecyclerTouchListener. A key with no case here does nothing
            // when tapped.
            @Override
            public void onClick(View view, int position) {
                switch (linksList.get(position).getImage()) {
                    // so rows do Home
                    case "mydata":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, MyData.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    // Adding data is handed to the drawer activity rather than done by swapping
                    // fragments here.
                    case "adddata":
                        getDrawerActivity().showAddData();
                        break;
                    case "addremoveinventory_in":
                        if (!Utilities.getUserType(getActivity()).equals("3")) {
                            // Other Fragment
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale_IN.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        } else {
                            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                        }
                        break;
                    case "addremoveinventory_out":
                        if (!Utilities.getUserType(getActivity()).equals("3")) {
                            // Other Fragment
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, Point_of_Sale_OUT.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        } else {
                            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                        }
                        break;
                    case "mytransactions":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, MyTransactions.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "mytransfers":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, MyTransfers.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "preferences":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Preferences.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "scanbarcode":
                        // Starts the camera permission check and scan; the scanned code comes back
                        // in onActivityResult.
                        scanFromFragment();
                        break;
                    case "addtransfer":
                        if (!Utilities.getUserType(getActivity()).equals("3")) {
                            // Other Fragment
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, TransferAdd.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        } else {
                            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                        }
                        break;
                    case "tools":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Tools.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "alerts":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Alerts.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "export":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Exports.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "experimental":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Experimental.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    case "inventory":
                        // Other Fragment
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Inventories.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                    // This tile opens Sales, the same screen the premium offers in the sync dialog
                    // and in the product limit dialog lead to.
                    case "add_functionalities":
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Sales.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                        break;
                }
            }

            // Long presses reach this empty method through RecyclerTouchListener and are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // count for inventory alerts
        StockDbHelper mgr = new StockDbHelper(getActivity());
        // Only the number of alert rows is used. The sort order passed to the query does not
        // affect the count.
        numberOfAlerts = mgr.GetAlertsByInventory(Utilities.getUID(getActivity()), "ProdName DESC").size();

        //********************************************************************************************
        // calculate links user needs
        prepareLinks();
        // calculate gauges value's
        updateTexts();
        // grab info and calculate full value of the inventory
        calculateGauges();
        //********************************************************************************************

        // login button
        loginBtn.setOnClickListener(new View.OnClickListener() {
            // Acts as login when logged out and as logout when logged in; updateTexts switches the
            // label to match. isForgotPassword is cleared so each newly opened sheet starts in
            // login mode.
            @Override
            public void onClick(View view) {
                // register to login
                isForgotPassword = false;

                if (!Utilities.isLogged(getActivity())) {

                    try {
                        // The sheet is built fresh on every click. Its views are final locals
                        // captured by the listeners below, so each sheet has its own widgets; only
                        // isForgotPassword is shared with the fragment.
                        final BottomSheetDialog listDialog = new BottomSheetDialog(getActivity());
                        View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_login, null);
                        final EditText _emailText = (EditText) sheetView.findViewById(R.id.input_email);
                        final PasswordEditText _passwordText = (PasswordEditText) sheetView.findViewById(R.id.input_password);
                        final Button _loginButton = (Button) sheetView.findViewById(R.id.btn_login);
                        final CheckBox _rememberMeCheck = (CheckBox) sheetView.findViewById(R.id.remember_me);
                        TextView signupLink = (TextView) sheetView.findViewById(R.id.link_signup);
                        final TextView _forgotLink = (TextView) sheetView.findViewById(R.id.link_forgot_pass);
                        // Remembered-credential flag is read once, when the sheet opens. Toggling
                        // the checkbox later updates prefs but not this local.
                        boolean rememberMe = prefs.getBoolean("RememberMe", false);
                        final TextInputLayout password_field = (TextInputLayout) sheetView.findViewById(R.id.main_password_field);

                        _loginButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In reset mode only the email is checked. An empty field shows an
                                // error and keeps the sheet open in reset mode.
                                if (isForgotPassword) {
                                    String email = _emailText.getText().toString();

                                    if (TextUtils.isEmpty(email)) {
                                        _emailText.setError(getResources().getString(R.string.email_field_empty));
                                    } else {
                                        if (Utilities.isOnline(getActivity())) {
                                            // Progress ShowDialog
                                            getDrawerActivity().dialog("Reseting password");
                                            // The reset request goes through sync_userdetails and
                                            // the sheet is dismissed right after the call; its
                                            // result is not awaited here.
                                            sync_userdetails.getJsonPasswordReset(getActivity(), email);
                                            listDialog.dismiss();
                                        } else {
                                            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                                        }
                                        // Once a non-empty email is given, the sheet switches back
                                        // to login mode whether or not the device was online. An
                                        // offline attempt leaves the user on the login form with
                                        // the snackbar.
                                        password_field.setVisibility(View.VISIBLE);
                                        _passwordText.setVisibility(View.VISIBLE);
                                        _rememberMeCheck.setVisibility(View.VISIBLE);
                                        _forgotLink.setText(R.string.forgot_password_reset_here);
                                        _loginButton.setText(R.string.login);
                                        _emailText.setHint(R.string.email);
                                        isForgotPassword = false;
                                    }
                                } else {
                                    String email = _emailText.getText().toString();
                                    String password = _passwordText.getText().toString();

                                    // Checks run email first, then password, so only one error
                                    // shows per tap.
                                    if (TextUtils.isEmpty(email)) {
                                        _emailText.setError(getResources().getString(R.string.email_field_empty));
                                    } else if (TextUtils.isEmpty(password)) {
                                        _passwordText.setError(getResources().getString(R.string.password_field_empty));
                                    } else {
                                        if (Utilities.isOnline(getActivity())) {
                                            // Progress ShowDialog
                                            if (_rememberMeCheck.isChecked()) {
                                                prefs.edit().putString("LoginEmail", email).apply();
                                                prefs.edit().putString("LoginPassword", password).apply();
                                            }
                                            getDrawerActivity().dialog(getString(R.string.login));
                                            // sync_login sends the request; this handler does not
                                            // wait for it and dismisses the sheet straight away.
                                            // Offline, the sheet stays open with a snackbar.
                                            sync_login.getJson(getActivity(), email, password);
                                            listDialog.dismiss();
                                        } else {
                                            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                                        }
                                    }
                                }
                            }
                        });

                        // Moves to the sign-up sheet by running createUserBtn's own listener, so
                        // each sheet is built in only one place.
                        signupLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Open the sign-up sheet
                                listDialog.dismiss();
                                createUserBtn.callOnClick();
                            }
                        });

                        // Toggles between login and reset modes. Entering reset hides the password
                        // field and the checkbox, and force-enables the button, since its enabled
                        // state otherwise follows the password text.
                        _forgotLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isForgotPassword) {
                                    password_field.setVisibility(View.VISIBLE);
                                    _passwordText.setVisibility(View.VISIBLE);
                                    _rememberMeCheck.setVisibility(View.VISIBLE);
                                    _forgotLink.setText(R.string.forgot_password_reset_here);
                                    _loginButton.setText(R.string.login);
                                    _emailText.setHint(R.string.email);
                                    isForgotPassword = false;
                                } else {
                                    isForgotPassword = true;
                                    password_field.setVisibility(View.GONE);
                                    _passwordText.setVisibility(View.GONE);
                                    _rememberMeCheck.setVisibility(View.GONE);
                                    _forgotLink.setText(R.string.already_have_an_account_login);
                                    _loginButton.setEnabled(true);
                                    _loginButton.setText(R.string.reset_password);
                                    _emailText.setHint(R.string.enter_your_email);
                                }
                            }
                        });

                        _passwordText.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // The button is enabled only while the password has a
                                // non-whitespace character; "  " leaves it disabled. Email content
                                // has no effect here.
                                _loginButton.setEnabled(s.toString().trim().length() > 0);
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                            }
                        });

                        // setEnabled(true) runs after setText, so it overrides whatever the text
                        // watcher decided, even when the saved password is empty.
                        if (rememberMe) {
                            _emailText.setText(prefs.getString("LoginEmail", ""));
                            _passwordText.setText(prefs.getString("LoginPassword", ""));
                            _loginButton.setEnabled(true);
                            _rememberMeCheck.setChecked(true);
                        }

                        // Ticking saves the current field text and the flag at once. Unticking
                        // clears the flag and blanks both saved values.
                        _rememberMeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    prefs.edit().putBoolean("RememberMe", true).apply();
                                    prefs.edit().putString("LoginEmail", _emailText.getText().toString()).apply();
                                    prefs.edit().putString("LoginPassword", _passwordText.getText().toString()).apply();
                                } else {
                                    prefs.edit().putBoolean("RememberMe", false).apply();
                                    prefs.edit().putString("LoginEmail", "").apply();
                                    prefs.edit().putString("LoginPassword", "").apply();
                                }
                            }
                        });

                        // Without remembered credentials the button starts disabled until the
                        // watcher sees a password.
                        if (!rememberMe) {
                            _loginButton.setEnabled(false);
                        }

                        listDialog.setContentView(sheetView);
                        listDialog.show();
                    } catch (Exception e) {
                        // Any failure while building the sheet is logged and no sheet appears.
                        Logger.e(e, "message");
                    }
                } else {
                    // Logout confirmation dialog
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.logout)
                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(R.string.want_to_logout)
                            .positiveText(R.string.yes_please)
                            .negativeText(android.R.string.no)
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Logout clears the identity keys and sets UserType to "0",
                                    // then resets the entitlement flags to their logged-out values
                                    // (ads shown, premium off). The totals and buttons are
                                    // refreshed and the drawer menu is rebuilt for the logged-out
                                    // state.
                                    prefs.edit().putBoolean("LOGGED", false).apply();
                                    prefs.edit().putString("UID", "").apply();
                                    prefs.edit().putString("UName", "").apply();
                                    prefs.edit().putString("UMail", "").apply();
                                    prefs.edit().putString("UserType", "0").apply();

                                    prefs.edit().putBoolean("internalOwnAds", false).apply();
                                    prefs.edit().putBoolean("ShowAds", true).apply();
                                    prefs.edit().putBoolean("internalOwnCanPutMore50", false).apply();
                                    prefs.edit().putBoolean("CanPutMore50", false).apply();
                                    prefs.edit().putBoolean("internalOwnCreateUsers", false).apply();
                                    prefs.edit().putBoolean("CreateUsers", false).apply();
                                    prefs.edit().putBoolean("isPremium", false).apply();
                                    prefs.edit().putBoolean("ownPremium", false).apply();

                                    calculateGauges();
                                    updateTexts();

                                    // rearrange menu of logged user
                                    getDrawerActivity().arrangeUserMenu();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {

                                }
                            })
                            .build()
                            .show();
                }
            }
        });

        // create user btn
        createUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sign-up sheet, built fresh per click. The create button stays disabled until the
                // password field has a non-whitespace character.
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_new_user, null);
                final EditText _emailText = (EditText) sheetView.findViewById(R.id.input_email);
                final EditText _firstNameText = (EditText) sheetView.findViewById(R.id.input_firstname);
                final EditText _lastNameText = (EditText) sheetView.findViewById(R.id.input_lastname);
                final EditText _nameText = (EditText) sheetView.findViewById(R.id.input_username);
                final PasswordEditText _passwordText = (PasswordEditText) sheetView.findViewById(R.id.input_password);
                final PasswordEditText _reEnterPasswordText = (PasswordEditText) sheetView.findViewById(R.id.input_repeat_password);
                TextView loginLink = (TextView) sheetView.findViewById(R.id.link_signup);
                final Button createButton = (Button) sheetView.findViewById(R.id.btn_createUser);

                createButton.setEnabled(false);

                _passwordText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        createButton.setEnabled(s.toString().trim().length() > 0);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                loginLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close the registration sheet and open the login sheet
                        dialog.dismiss();
                        // Moves back to the login sheet by running loginBtn's listener, the mirror
                        // of the sign-up link in the login sheet.
                        loginBtn.callOnClick();
                    }
                });

                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String email = _emailText.getText().toString();
                        String firstName = _firstNameText.getText().toString();
                        String lastName = _lastNameText.getText().toString();
                        String name = _nameText.getText().toString();
                        String password = _passwordText.getText().toString();
                        String rePassword = _reEnterPasswordText.getText().toString();

                        // Required in order: email, username, password, repeat password, then a
                        // match. First and last name may be empty. With password "abc" and repeat
                        // "abd", the mismatch error lands on the repeat field.
                        if (TextUtils.isEmpty(email)) {
                            _emailText.setError(getResources().getString(R.string.email_field_empty));
                        } else if (TextUtils.isEmpty(name)) {
                            _nameText.setError(getResources().getString(R.string.field_empty));
                        } else if (TextUtils.isEmpty(password)) {
                            _passwordText.setError(getResources().getString(R.string.field_empty));
                        } else if (TextUtils.isEmpty(rePassword)) {
                            _reEnterPasswordText.setError(getResources().getString(R.string.field_empty));
                        } else if (!password.equals(rePassword)) {
                            _reEnterPasswordText.setError(getResources().getString(R.string.passwordsnomatch));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Creating user");
                                // The request goes through sync_add_new_user and the sheet closes
                                // at once; offline, the sheet stays open with a snackbar.
                                sync_add_new_user.getJson(getActivity(), firstName, lastName, email, name, password, "", "0", "0");
                                dialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });

                dialog.setContentView(sheetView);
                dialog.show();
            }
        });

        // user details btn
        userBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Account sheet, pre-filled from the stored profile through Utilities; the
                // password field starts empty.
                final BottomSheetDialog listDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_user_details, null);
                final EditText _emailText = (EditText) sheetView.findViewById(R.id.input_email);
                final EditText _firstNameText = (EditText) sheetView.findViewById(R.id.input_firstname);
                final EditText _lastNameText = (EditText) sheetView.findViewById(R.id.input_lastname);
                final EditText _usernameText = (EditText) sheetView.findViewById(R.id.input_username);
                final PasswordEditText _passwordText = (PasswordEditText) sheetView.findViewById(R.id.input_password);

                _emailText.setText(Utilities.getUsermail(getActivity()));
                _firstNameText.setText(Utilities.getFirstName(getActivity()));
                _lastNameText.setText(Utilities.getLastName(getActivity()));
                _usernameText.setText(Utilities.getUsername(getActivity()));

                final Button addLogo = (Button) sheetView.findViewById(R.id.btn_add_logo);
                final Button deleteAccount = (Button) sheetView.findViewById(R.id.btn_delete_account);
                final Button changeEmail = (Button) sheetView.findViewById(R.id.btn_email);
                final Button changeFirstName = (Button) sheetView.findViewById(R.id.btn_firstname);
                final Button changeLastName = (Button) sheetView.findViewById(R.id.btn_lastname);
                final Button changeUserName = (Button) sheetView.findViewById(R.id.btn_username);
                final Button changePassword = (Button) sheetView.findViewById(R.id.btn_password);

                // Only user type "0" gets logo upload and account deletion. For the others both
                // buttons are hidden, so their missing listeners never matter.
                if (Utilities.getUserType(getActivity()).equals("0")) { // administrator
                    addLogo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The picked image returns in onActivityResult under
                            // REQUEST_PHOTO_GALLERY, where it is saved and uploaded.
                            startActivityForResult(photoPickerIntent, REQUEST_PHOTO_GALLERY);
                            listDialog.dismiss();
                        }
                    });
                    deleteAccount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Delete account confirmation dialog
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.delete_my_account)
                                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                    .content(R.string.want_to_delete_account)
                                    .positiveText(R.string.yes_please)
                                    .negativeText(android.R.string.no)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // The user type is checked again when the deletion is
                                            // confirmed; any other type gets the no-access
                                            // snackbar instead.
                                            if (Utilities.getUserType(getActivity()).equals("0")) { // administrator
                                                // POST to getUserDetails.php with the user's token
                                                // and the deleteAccount tag. The response body is
                                                // ignored. Errors are only logged: a non-zero code
                                                // means the server answered with an error, and zero
                                                // covers connection, parse and cancel failures.
                                                AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                                                        .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                                        .addBodyParameter("tag", "deleteAccount")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .setAnalyticsListener(new AnalyticsListener() {
                                                            @Override
                                                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                                                Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                                            }
                                                        })
                                                        .getAsJSONArray(new JSONArrayRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONArray response) {
                                                            }

                                                            @Override
                                                            public void onError(ANError error) {
                                                                // handle error
                                                                if (error.getErrorCode() != 0) {
                                                                    // received error from server
                                                                    Logger.d("onError errorCode : " + error.getErrorCode());
                                                                    Logger.d("onError errorBody : " + error.getErrorBody());
                                                                    Logger.d("onError errorDetail : " + error.getErrorDetail());
                                                                } else {
                                                                    // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                                                    Logger.d("onError errorDetail : " + error.getErrorDetail());
                                                                }
                                                            }
                                                        });

                                                // logout automaticaly if admin deleted company
                                                prefs.edit().putBoolean("LOGGED", false).apply();
                                                // These prefs writes run right after the request is
                                                // queued, not from its callback, so the device logs
                                                // out whatever the server answers. Unlike the logout
                                                // dialog, the entitlement flags are left unchanged.
                                                prefs.edit().putString("UID", "").apply();
                                                prefs.edit().putString("UName", "").apply();
                                                prefs.edit().putString("UMail", "").apply();
                                                prefs.edit().putString("UserType", "0").apply();

                                                updateTexts();

                                                // rearrange menu of logged user
                                                getDrawerActivity().arrangeUserMenu();
                                            } else {
                                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                                            }
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    });
                } else {
                    addLogo.setVisibility(View.GONE);
                    deleteAccount.setVisibility(View.GONE);
                }
                // Each change button checks only its own field, then sends a request keyed by the
                // stored email from Utilities, not the edited one. Email change passes the new
                // address first and the stored one second.
                changeEmail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String email = _emailText.getText().toString();

                        if (TextUtils.isEmpty(email)) {
                            _emailText.setError(getResources().getString(R.string.email_field_empty));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Changing email");
                                sync_userdetails.getJsonEmailReset(getActivity(), email, Utilities.getUsermail(getActivity()));
                                listDialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });
                changeFirstName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String firstName = _firstNameText.getText().toString();

                        if (TextUtils.isEmpty(firstName)) {
                            _firstNameText.setError(getResources().getString(R.string.field_empty));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Changing first name");
                                // Name and username changes also pass the stored UID alongside the
                                // stored email.
                                sync_userdetails.getJsonchangeName(getActivity(), Utilities.getUsermail(getActivity()), firstName, Utilities.getUID(getActivity()));
                                listDialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });
                changeLastName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String lastName = _lastNameText.getText().toString();

                        if (TextUtils.isEmpty(lastName)) {
                            _lastNameText.setError(getResources().getString(R.string.field_empty));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Changing last name");
                                sync_userdetails.getJsonchangeLastName(getActivity(), Utilities.getUsermail(getActivity()), lastName, Utilities.getUID(getActivity()));
                                listDialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });
                changeUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name = _usernameText.getText().toString();

                        if (TextUtils.isEmpty(name)) {
                            _usernameText.setError(getResources().getString(R.string.field_empty));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Changing username");
                                sync_userdetails.getJsonchangeUsername(getActivity(), Utilities.getUsermail(getActivity()), name, Utilities.getUID(getActivity()));
                                listDialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });
                changePassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String password = _passwordText.getText().toString();

                        if (TextUtils.isEmpty(password)) {
                            _passwordText.setError(getResources().getString(R.string.field_empty));
                        } else {
                            if (Utilities.isOnline(getActivity())) {
                                getDrawerActivity().dialog("Changing password");
                                // Password change is keyed only by the stored email. Every change
                                // closes the sheet right after sending and does not wait for a
                                // result.
                                sync_userdetails.getJsonchangePassword(getActivity(), Utilities.getUsermail(getActivity()), password);
                                listDialog.dismiss();
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                            }
                        }
                    }
                });

                listDialog.setContentView(sheetView);
                listDialog.show();
            }
        });

        // sync account
        syncBtn.setOnClickListener(new View.OnClickListener() {
            // Premium users sync on every tap. Others get one sync per hour: the first tap runs
            // checkRecords and marks SYNC_HOUR, and a tap within the hour shows the premium
            // dialog. With a sync at 10:00, a tap at 10:30 shows the dialog and a tap at 11:05
            // syncs again.
            @Override
            public void onClick(View view) {

                if (Utilities.isLogged(getActivity())) {
                    if (Utilities.isPremium(getActivity())) {
                        getDrawerActivity().checkRecords();
                    } else {
                        if (!Once.beenDone(TimeUnit.HOURS, 1, SYNC_HOUR)) {
                            getDrawerActivity().checkRecords();
                            Once.markDone(SYNC_HOUR);
                        } else {
                            new MaterialDialog.Builder(getActivity())
                                    .title(getResources().getString(R.string.sync_data))
                                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                    .content(getResources().getString(R.string.no_premium_no_sync))
                                    .positiveText("Go Premium")
                                    .negativeText(getResources().getString(android.R.string.ok))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            // The premium offer leads to Sales, on the back stack
                                            // like the other screens.
                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, Sales.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {
                                        }
                                    })
                                    .show();
                        }
                    }
                } else {
                    // Logged-out users get the connect-account snackbar; updateTexts also hides
                    // this button while logged out.
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_account), true);
                }
            }
        });

        // add on's
        addOnBtn.setVisibility(View.GONE);

        Once.beenDone(1, "removeLogged");

        // user not logged just created
        if (!Utilities.isLogged(getActivity())) {
            // For a logged-out user, the suggestion sheet is shown while Once does not yet report
            // showloginSuggestion as done under the given argument. The tag is marked right after
            // showing.
            if (!Once.beenDone(2, "showloginSuggestion")) {
                final BottomSheetDialog listDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_not_logged, null);
                final Button newAccountBtn = (Button) sheetView.findViewById(R.id.newAccountBtn);
                // This local loginBtn hides the field of the same name inside the sheet's
                // listeners, so Home.this.loginBtn is used to reach the screen's own login button.
                final Button loginBtn = (Button) sheetView.findViewById(R.id.loginBtn);
                newAccountBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each suggestion button runs the matching screen button's listener and
                        // then closes this sheet.
                        createUserBtn.performClick();
                        listDialog.dismiss();
                    }
                });
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Home.this.loginBtn.performClick();
                        listDialog.dismiss();
                    }
                });
                listDialog.setContentView(sheetView);
                listDialog.show();

                Once.markDone("showloginSuggestion");
            }
        }
    }

    /**
     * Otto subscriber for SyncEvent. A true result means sync finished: the icon and label come
     * back and the totals are recomputed, since data may have changed; a failure there is logged.
     * False means sync is running: the spinner replaces the icon.
     */
    @Subscribe
    public void onSyncTaskResult(SyncEvent data) {
        if (data.getResult()) {
            syncIcon.setVisibility(View.VISIBLE);
            spinKit.setVisibility(View.GONE);
            syncText.setText(getResources().getString(R.string.sync_data));

            try {
                calculateGauges();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            syncIcon.setVisibility(View.GONE);
            spinKit.setVisibility(View.VISIBLE);
            syncText.setText(getResources().getString(R.string.syncing));
        }
    }

    /**
     * Matches the buttons to login state. Logged in: logout label, account and sync buttons shown,
     * sign-up hidden. Logged out: the reverse. Always ends by recomputing the totals.
     */
    public void updateTexts() {
        if (Utilities.isLogged(getActivity())) {
            loginText.setText(getResources().getString(R.string.logout));
            userBtn.setVisibility(View.VISIBLE);
            syncBtn.setVisibility(View.VISIBLE);
            createUserBtn.setVisibility(View.GONE);
        } else {
            loginText.setText(getResources().getString(R.string.login));
            userBtn.setVisibility(View.GONE);
            syncBtn.setVisibility(View.GONE);
            createUserBtn.setVisibility(View.VISIBLE);
        }
        calculateGauges();
    }

    @Override
    public void onPause() {
        // Null check because onDestroyView may already have released the ad.
        if (mAdView != null) mAdView.pause();
        super.onPause();
    }

    /**
     * Destroys the ad and nulls the field, so the later null checks in onPause, onDetach and
     * onResume skip it.
     */
    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Totals and login state are refreshed on every resume, so changes made on other screens
        // show up on return. Any failure is logged so resume still finishes.
        super.onResume();
        if (mAdView != null) mAdView.resume();

        try {
            calculateGauges();
            updateTexts();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Computes both totals and animates them into the two text views, formatted through
     * getNumberLocale. The cash total is shown only when getUserFinantial is true; otherwise it
     * shows 0.
     */
    private void calculateGauges() {
        double fullValueProd = 0;
        double fullValueCash = 0;

        // If either database read throws, both totals fall back to 0, even when the first read
        // succeeded.
        try {
            fullValueProd = getFullValue(false);
            fullValueCash = getFullValue(true);
        } catch (Exception e) {
            fullValueProd = 0;
            fullValueCash = 0;
        }

        try {
            invValue.animateText(Utilities.getNumberLocale(getActivity(), fullValueProd));
        } catch (Exception e) {
            Logger.e(e, "message");
            // If formatting or animating the real value fails, the view still shows a formatted 0.
            invValue.animateText(Utilities.getNumberLocale(getActivity(), 0.0));
        }
        if (Utilities.getUserFinantial(getActivity()) == true) {
            try {
                invValueCash.animateText(Utilities.getNumberLocale(getActivity(), fullValueCash));
            } catch (Exception e) {
                Logger.e(e, "message");
                invValueCash.animateText(Utilities.getNumberLocale(getActivity(), 0.0));
            }
        } else {
            invValueCash.animateText(Utilities.getNumberLocale(getActivity(), 0.0));
        }
    }

    /**
     * Sums the current user's inventory rows read through StockDbHelper. With getCash false it
     * adds the quantities; with true it adds quantity times the price held in the provider column.
     */
    private double getFullValue(boolean getCash) {
        StockDbHelper mgr = new StockDbHelper(getActivity());

        // get all products
        ArrayList<Alerts_Inventories> arrayInv = mgr.InventoryByProduct(Utilities.getUID(getActivity()), "Inventory DESC", "", "");

        // make full value
        double fullValue = 0;
        // A value that won't parse counts as 0 for that row only. Rows ("3", "2.5") and ("4", "x")
        // give a quantity of 3 + 4 = 7 and a cash total of 3 × 2.5 + 4 × 0 = 7.5.
        for (int i = 0; i < arrayInv.size(); i++) {

            //calculate full value prod
            double add = 0;
            try {
                add = Double.parseDouble(arrayInv.get(i).getInventory());
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // provider holds the purchase price of the product
            double value = 0;
            try {
                value = Double.parseDouble(arrayInv.get(i).getProvider());
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            if (getCash) {
                fullValue = fullValue + (add * value);
            } else {
                fullValue = fullValue + add;
                // The quantity pass logs each product with its running total; the cash pass logs
                // nothing per row.
                Logger.e(arrayInv.get(i).getName() + " -> Quant. to add: " + add + " | total: " + fullValue);
            }
        }

        // The helper is opened per call and closed here; this line is skipped if a row read throws
        // outside the parse guards.
        mgr.close();

        return fullValue;
    }

    /**
     * Rebuilds the thirteen tiles in grid order. Each has a label from string resources and a key
     * that both the click handler and Home_Adapter switch on. The alerts label embeds
     * numberOfAlerts, so that count must be set before this runs.
     */
    private void prepareLinks() {

        // Cleared in place because mAdapter holds this same list; without the clear, a second call
        // would double every tile.
        linksList.clear();

        HomeLinks home1 = new HomeLinks(getResources().getString(R.string.add_data), "adddata");
        linksList.add(home1);

        HomeLinks home01 = new HomeLinks(getResources().getString(R.string.add_transfer), "addtransfer");
        linksList.add(home01);

        HomeLinks home010 = new HomeLinks(getResources().getString(R.string.add_functionalities), "add_functionalities");
        linksList.add(home010);

        HomeLinks home2 = new HomeLinks(getResources().getString(R.string.my_data), "mydata");
        linksList.add(home2);

        HomeLinks home3 = new HomeLinks(getResources().getString(R.string.my_transactions), "mytransactions");
        linksList.add(home3);

        HomeLinks home4 = new HomeLinks(getResources().getString(R.string.my_transfers), "mytransfers");
        linksList.add(home4);

        HomeLinks home5 = new HomeLinks(getResources().getString(R.string.scan_bar_code), "scanbarcode");
        linksList.add(home5);

        HomeLinks home6 = new HomeLinks(getResources().getString(R.string.inventories), "inventory");
        linksList.add(home6);

        HomeLinks home7 = new HomeLinks(numberOfAlerts + " " + getResources().getString(R.string.alerts), "alerts");
        linksList.add(home7);

        HomeLinks home8 = new HomeLinks(getResources().getString(R.string.tools), "tools");
        linksList.add(home8);

        HomeLinks home9 = new HomeLinks(getResources().getString(R.string.preferences), "preferences");
        linksList.add(home9);

        HomeLinks home11 = new HomeLinks(getResources().getString(R.string.export_data), "export");
        linksList.add(home11);

        HomeLinks home12 = new HomeLinks(getResources().getString(R.string.experimental), "experimental");
        linksList.add(home12);

        // Called after all adds so the grid redraws once with the full list.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * If the camera permission is already granted, the scanner starts at once; otherwise the
     * request goes through requestCameraPermission and the scan starts from
     * onRequestPermissionsResult.
     */
    private void scanFromFragment() {
        Log.i("Permissions", "Show camera button pressed. Checking permission.");
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted.

            requestCameraPermission();

        } else {

            Log.i("Permissions", "CAMERA permission has already been granted. Displaying camera preview.");

            // forFragment routes the scanner's result to this fragment's onActivityResult.
            // CustomScannerActivity is used as the capture screen, with the prompt text shown.
            IntentIntegrator.forFragment(this).setCaptureActivity(CustomScannerActivity.class).setPrompt(getResources().getString(R.string.barcode_scanning_system)).initiateScan();

        }
    }

    /**
     * Acts only on API 23 and up; on older versions the method does nothing, so no scan starts.
     */
    private void requestCameraPermission() {
        Log.i("Permissions", "CAMERA permission has NOT been granted. Requesting permission.");

        if (Build.VERSION.SDK_INT >= 23) {
            // After an earlier denial a rationale snackbar stays up until OK is pressed, and only
            // then is the permission requested.
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // For example if the user has previously denied the permission.
                Log.i("Permissions", "Displaying camera permission rationale to provide additional context.");

                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View view) {
                                // Home.this is needed inside the anonymous listener. The
                                // fragment's requestPermissions sends the reply to this fragment's
                                // onRequestPermissionsResult under REQUEST_CAMERA.
                                Home.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        })
                        .show();
            } else {

                // Camera permission has not been granted yet. Request it directly.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes go to the superclass. For the camera, exactly one granted result
        // starts the scan; anything else, including an empty array from a cancelled request, shows
        // the not-granted snackbar.
        if (requestCode == REQUEST_CAMERA) {
            // Received permission result for camera permission.
            Log.i("Permissions", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i("Permissions", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();

                IntentIntegrator.forFragment(this).setCaptureActivity(CustomScannerActivity.class).setPrompt(getResources().getString(R.string.barcode_scanning_system)).initiateScan();

            } else {
                Log.i("Permissions", "CAMERA permission was NOT granted.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Two paths: a successful gallery pick saves and uploads the logo; anything else is offered to
     * the barcode scanner's parser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PHOTO_GALLERY && resultCode == getActivity().RESULT_OK) {

            // GET png image
            Uri selectedImage = data.getData();
            // The MediaStore DATA column gives the file path the decoder reads. A null or empty
            // cursor ends the method with nothing saved.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                if (cursor != null) cursor.close();
                return;
            }

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            Bitmap bitmap = null;
            // The first decode is at full size. On OutOfMemoryError it retries with inSampleSize
            // 4, keeping one pixel in four along each side; a 4000×3000 image decodes to 1000×750.
            BitmapFactory.Options o = new BitmapFactory.Options();
            try {
                bitmap = BitmapFactory.decodeFile(picturePath, o);
            } catch (OutOfMemoryError e) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeFile(picturePath, options);
            }

            //************************************************************
            // store image under the user's id
            String file = "";

            try {
                // The file name is built from the user's UID and stored in the Stock_Controller
                // folder on external storage, the same folder setThings prepares.
                file = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar" + ".png";

                String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
                File filmPropic = new File(mPath + File.separator + file);

                // Any failure writing the file logs and returns before upload. This includes a
                // null bitmap from decodeFile, which fails at compress.
                try {
                    filmPropic.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(filmPropic);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, ostream); // guardo tb ao inves de carregar todas as vezes
                    } finally {
                        ostream.close();
                    }

                } catch (Exception e) {
                    Logger.e(e, "message");
                    return;
                }
            } catch (Throwable e) {
            }
            //************************************************************

            if (Utilities.isLogged(getActivity())) {
                // Upload needs both login and a connection; either failure shows the same
                // connect-account message.
                if (Utilities.isOnline(getActivity())) {
                    Utilities.uploadPhoto(getActivity(), file, true, false);
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_account), true);
                }
            } else {
                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_account), true);
            }
        } else {

            // CODIGO DE BARRAS inLine

            try {
                // Get code barre via IntentIntegration
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                // parseActivityResult returns null for request codes that aren't the scanner's, so
                // unrelated results fall through with nothing done.
                if (scanResult != null) {
                    // handle scan result
                    String scanContent = scanResult.getContents();
                    barCodeScanned = scanContent;

                    // Null contents means no code was read. The user sees an error and the screen
                    // is replaced by a fresh Home without a back stack entry.
                    if (barCodeScanned != null) {
                        final StockDbHelper mgr = new StockDbHelper(getActivity());

                        // Check barcode on db
                        getName = mgr.Get_TableIDFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);

                        // A non-empty id from Get_TableIDFromBarCode means the barcode belongs to
                        // a product. That id opens Product_Details, while the product name is what
                        // InvoiceAdd and InvoiceRemove receive.
                        if (getName != null && !getName.equals("")) {

                            // Get product name
                            try {
                                // Get name from product
                                getProductName = mgr.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);

                                new MaterialDialog.Builder(getActivity())
                                        .title(getProductName)
                                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                        .items((CharSequence[]) new String[]{
                                                getResources().getString(R.string.see_product_page),
                                                getResources().getString(R.string.add_product_inventory),
                                                getResources().getString(R.string.remove_product_inventory)
                                        })
                                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                                            @Override
                                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                                // which is the index of the chosen row in the order
                                                // of the three items above: 0 opens the product
                                                // page, 1 adds stock, 2 removes stock. Row 0 is
                                                // preselected.
                                                switch (which) {
                                                    case 0:
                                                        try {
                                                            Product_Details newFragment = Product_Details.newInstance(getName);
                                                            getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                        } catch (Exception e) {
                                                            Logger.e(e, "message");
                                                        }
                                                        break;
                                                    case 1:
                                                        // Only user types "0" and "1" may change stock from
                                                        // a scan; other types get the no-access snackbar.
                                                        if (Utilities.getUserType(getActivity()).equals("0") || Utilities.getUserType(getActivity()).equals("1")) {
                                                            try {
                                                                InvoiceAdd newFragment = InvoiceAdd.newInstance(getProductName);
                                                                getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                            } catch (Exception e) {
                                                                Logger.e(e, "message");
                                                            }
                                                        } else {
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                                                        }
                                                        break;
                                                    case 2:
                                                        if (Utilities.getUserType(getActivity()).equals("0") || Utilities.getUserType(getActivity()).equals("1")) {
                                                            try {
                                                                InvoiceRemove newFragment = InvoiceRemove.newInstance(getProductName);
                                                                getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                            } catch (Exception e) {
                                                                Logger.e(e, "message");
                                                            }
                                                        } else {
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                                                        }
                                                        break;
                                                }
                                                return true;
                                            }
                                        })
                                        .positiveText(getResources().getString(android.R.string.ok))
                                        .show();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }

                        } else {

                            // Ask if wants to create new product

                            if (Utilities.getUserType(getActivity()).equals("0")) {
                                // Only user type "0" is offered to create a product for an unknown
                                // barcode; for other types nothing is shown.
                                new MaterialDialog.Builder(getActivity())
                                        .title(getResources().getString(R.string.no_prod_associated_barcode))
                                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                        .content(getResources().getString(R.string.want_to_create_new_product))
                                        .positiveText(getResources().getString(R.string.yes_please))
                                        .negativeText(getResources().getString(R.string.no_thanks))
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                // Without unlimited products, a count between 36 and
                                                // 49 shows a dialog (Yes goes to Sales, No opens the
                                                // add form anyway), and a count below 35 opens the
                                                // form directly. Other counts get the refusal
                                                // snackbar. So 20 opens the form, 40 shows the
                                                // dialog and 50 is refused.
                                                if (Utilities.canUnlimitedProducts(getActivity())) {
                                                    try {
                                                        Product_Add newFragment = Product_Add.newInstance(barCodeScanned);
                                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message");
                                                    }
                                                } else if (!Utilities.canUnlimitedProducts(getActivity()) && Utilities.checkProductsCreated(getActivity()) > 35 && Utilities.checkProductsCreated(getActivity()) < 50) {
                                                    new MaterialDialog.Builder(getActivity())
                                                            .title(getResources().getString(R.string.reach_limit_products))
                                                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                            .content(getResources().getString(R.string.reach_limit_products_text))
                                                            .positiveText(getResources().getString(R.string.yes_please))
                                                            .negativeText(getResources().getString(R.string.no_thanks))
                                                            .callback(new MaterialDialog.ButtonCallback() {
                                                                @Override
                                                                public void onPositive(MaterialDialog dialog) {
                                                                    try {
                                                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Sales.newInstance(), "OTHER").addToBackStack("OTHER").commit();
                                                                    } catch (Exception e) {
                                                                        Logger.e(e, "message");
                                                                    }
                                                                }

                                                                @Override
                                                                public void onNegative(MaterialDialog dialog) {
                                                                    try {
                                                                        Product_Add newFragment = Product_Add.newInstance(barCodeScanned);
                                                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                                    } catch (Exception e) {
                                                                        Logger.e(e, "message");
                                                                    }
                                                                }
                                                            })
                                                            .show();
                                                } else if (!Utilities.canUnlimitedProducts(getActivity()) && Utilities.checkProductsCreated(getActivity()) < 35) {
                                                    try {
                                                        Product_Add newFragment = Product_Add.newInstance(barCodeScanned);
                                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, newFragment, "OTHER").addToBackStack("OTHER").commit();
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message");
                                                    }
                                                } else {
                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.cant_add_more_products), true);
                                                }
                                            }

                                            @Override
                                            public void onNegative(MaterialDialog dialog) {

                                            }
                                        })
                                        .show();
                            }
                        }

                        // Closed once the dialogs are built; their callbacks use only the fields
                        // and never this helper.
                        mgr.close();
                    } else {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_scanning_barcode), true);
                        try {
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, Home.newInstance(), "HOME").commit();
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
    }

    /**
     * Callback that RecyclerTouchListener calls with the touched tile and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Watches touches on the grid without consuming them. It always returns false from
     * onInterceptTouchEvent, so scrolling and the children still get every event.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true on
            // the up event of a tap, which is what triggers onClick. Long presses arrive from the
            // detector's own callback instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // child is null when the touch lands between tiles, so those touches never reach the
            // listener.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }


        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    // Adapter for product glance
    public class Home_Adapter extends RecyclerView.Adapter<Home_Adapter.MyViewHolder> {

        /**
         * The same list instance as Home.linksList, so changes made by prepareLinks show up once
         * notifyDataSetChanged is called.
         */
        private List<HomeLinks> countryList;

        public Home_Adapter(List<HomeLinks> contriesList) {
            this.countryList = contriesList;
        }

        /**
         * Holds the label, icon and card views of one tile, looked up once when the row is
         * inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView name;
            public ImageView image;
            public CardView card;

            public MyViewHolder(View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tv_link);
                image = (ImageView) view.findViewById(R.id.img_link);
                card = (CardView) view.findViewById(R.id.card_utils);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent but not attached, as RecyclerView requires.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_home_layout, parent, false);

            return new MyViewHolder(itemView);
        }

        /**
         * Sets the label, then picks a white 48dp icon by key; the accent card colour is set only
         * for the in, out, functionalities and tutorials keys. The adapter is an inner class so it
         * can use getActivity and getResources from the fragment.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            HomeLinks link = countryList.get(position);
            holder.name.setText(link.getName());

            switch (link.getImage()) {

                case "mydata":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_file).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "mytransactions":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_swap).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "mytransfers":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_swap_vertical).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "scanbarcode":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_barcode_scan).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "alerts":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_alert_circle_o).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "tools":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_settings).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "preferences":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_bookmark).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "adddata":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_file_add).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "addtransfer":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_swap_vertical).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "export":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_share).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "experimental":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_fire).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "inventory":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), CommunityMaterial.Icon.cmd_chart_line).color(Color.WHITE).sizeDp(48));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "addremoveinventory_in":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_arrow_in).color(Color.WHITE).sizeDp(48));
                        holder.card.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "addremoveinventory_out":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_arrow_out).color(Color.WHITE).sizeDp(48));
                        holder.card.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "add_functionalities":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_shopping_cart).color(Color.WHITE).sizeDp(48));
                        holder.card.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
                case "tutorials":
                    try {
                        holder.image.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_swap).color(Color.WHITE).sizeDp(48));
                        holder.card.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return countryList.size();
        }
    }

    /**
     * Adds the same offset on all four sides of each tile. Neighbours' offsets add up, so an
     * item_offset of 4 px gives 8 px between tiles and 4 px at the grid's edges.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Turns a dimension resource into whole pixels through getDimensionPixelSize, then
         * delegates to the pixel constructor.
         */
        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * BaseFragment hooks: the layout to inflate, the title string, and the toolbar id that
     * mToolbar is looked up by.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected int getTitle() {
        return R.string.app_name;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * True here, so onActivityCreated hides the host's action bar in favour of this fragment's
     * toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
