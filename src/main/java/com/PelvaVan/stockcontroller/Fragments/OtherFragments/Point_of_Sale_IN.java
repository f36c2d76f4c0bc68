/*
 * Records incoming stock: page 0 of a two-page pager sets the warehouse, transaction date and
 * input options, and page 1 builds a list of product rows with provider, invoice and comments,
 * then saves each row as an "in" transaction through the content resolver. Products arrive by name
 * autocomplete, camera scan, a keyboard-style scanner field or a tap on the last-ten grid, and
 * every route ends in addNewProduct, which either bumps a row with the same product ID or inflates
 * a new one. Each row keeps its values in hidden TextViews; the row's edit fields copy into them,
 * and updateValues, onSaveInstanceState and Save read only those. Across recreation the tab,
 * invoice, comments, spinner positions and rows travel through the Bundle: onActivityCreated reads
 * them before setThings builds the pages, and page 1 rebuilds the rows. Most view fields are
 * assigned inside the pager's instantiateItem and stay null until then, which is why many reads
 * are wrapped in try/catch.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Add;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.SaveRestore;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mikepenz.iconics.view.IconicsImageView;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * A fragment whose two pages share the fields below; prefs, hideActionBar and getDrawerActivity
 * come from BaseFragment, and most view fields are only assigned once the pager builds the page
 * that holds them.
 */
public class Point_of_Sale_IN extends BaseFragment implements Serializable {

    private static final String TAG = "Point_of_Sale_IN";

    /**
     * Index of the tab currently shown: 0 for the settings page, 1 for the product list. It is
     * restored from the Bundle, passed to setViewPager, and updated by both the tab listener and
     * the page listener; scanned codes and last-ten taps add rows only while it is 1.
     */
    private int mPosition = 0;

    /**
     * Display flags read from preferences in setThings and flipped by the switches on page 0;
     * onPageSelected reapplies them to page 1 each time that page is selected.
     */
    private boolean showSearchName = true;
    private boolean showScanBarcode = false;
    private boolean showScanBluetooth = false;
    private boolean showInternalLocation = false;
    private boolean showLast10Products = true;


    /**
     * Assigned when page 0 is built; updateDisplayTransaction writes to it, so it must exist
     * before that method runs.
     */
    private TextView dateText;
    private FancyButton btnChangeDate;

    /**
     * Transaction date in yyyy-MM-dd form, set by updateDisplayTransaction and written unchanged
     * into every row that Save inserts.
     */
    private String dateString;

    /**
     * Database ids of the chosen provider and warehouse, kept as strings and set by the spinner
     * listeners. Save stops with a snackbar while either is empty, and the product adapter reads
     * warehouseEdited to show stock for the current warehouse.
     */
    private String providerEdited;
    private String warehouseEdited;
    private String clientEdited;
    /**
     * Values of the most recent edit in any row; every row's watchers write here, so they reflect
     * whichever row was edited last, while each row's own values live in its hidden TextViews.
     */
    private String quantityEdited;
    private String taxEdited;
    private String discountEdited;
    private String priceEdited;

    /**
     * Transaction date picked by the user; the month is zero-based as in Calendar, so January is
     * 0.
     */
    private int mYear, mMonth, mDay;
    private TextView totalText;

    /**
     * Holds one inflated row_pos_products view per product, newest at index 0; assigned when page
     * 1 is built.
     */
    private LinearLayout containerProducts;

    private TextView taxSubTotal;
    private TextView discountSubTotal;

    private TextView explainTypeTextIn;
    private TextView explainTypeTextOut;

    private EditText internalLocation;

    private TextView searchProdsText;
    private AutoCompleteTextView searchProds;
    private AutoCompleteTextView searchInternal;

    private Button scanBarcodeBtn;
    private Button scanBarcodeBtnOut;

    private EditText bluetoothBarcodeIn;
    private TextWatcher bluetoothWatcherIn;

    private TextView bluetoothBarcodeText;

    private EditText invoiceText;
    private EditText commentsText;

    private RecyclerView grid10Last;
    private TextView last10Text;
    private Last10Adapter last10Adapter;

    /**
     * A Handler bound to the thread that creates the fragment.
     */
    private Handler mHandler = new Handler();

    private Switch switchSearchName;
    private Switch switchScanBarcode;
    private Switch switchScanBluetooth;
    private Switch switchInternalLocation;
    private Switch switch10LastProducts;

    /**
     * Kept in a field rather than a local so the dialog callbacks in onActivityResult, which run
     * later, can still pass the scanned code to Product_Add.
     */
    private String barCodeScanned = "";
    private String barCode = "";

    /**
     * Spinner positions read from saved state; -1 means there is nothing to restore.
     * instantiateItem applies each one once and resets it to -1.
     */
    private int providerIndex = -1;
    private int warehouseIndex = -1;
    private SearchableSpinner providerSpinner;
    private SearchableSpinner warehouseSpinner;
    private LinearLayout layoutSpinnerProvider;

    /**
     * Box mode of the row last toggled; addNewProduct resets it to false for every new row.
     */
    private boolean isBox;

    /**
     * Last expiry date picked in any row; addNewProduct resets it to today for each new row, and
     * it is the starting date of that row's picker.
     */
    private int mYearExpiration, mMonthExpiration, mDayExpiration;

    private LinearLayout layoutSearchProds_in;

    /**
     * Invoice and comment text read back from saved state; page 1 puts them into its fields when
     * it is built.
     */
    private String invoiceSaved = "";
    private String commentsSaved = "";

    /**
     * The same list instance is handed to Last10Adapter, so getLast10List refills it in place and
     * only needs to notify the adapter.
     */
    private ArrayList<Alerts_Inventories> list10Last = new ArrayList<>();

    ProductArrayAdapter mProductArrayAdapter;

    /**
     * Products of the current user ordered by name, loaded once in setThings and used by the
     * autocomplete adapter and the empty-list warning.
     */
    ArrayList<Products> products = new ArrayList<>();

    /**
     * Rows read back from saved state and waiting for page 1 to rebuild them; emptied once
     * rebuilt, and null when the Bundle carried no product list.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();

    /**
     * Request code matched in onRequestPermissionsResult to tell the camera request apart from
     * others.
     */
    private static final int REQUEST_CAMERA = 0;

    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;

    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    /**
     * Stock of the location last picked in a row's radio group; a value that doesn't parse falls
     * back to 0.
     */
    private double maxInventory;

    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;

    public Point_of_Sale_IN() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments; the fragment reads everything it needs from preferences, the database
     * and saved state.
     */
    public static Point_of_Sale_IN newInstance() {
        Point_of_Sale_IN fragment = new Point_of_Sale_IN();
        return fragment;
    }


    /**
     * Saved state is read before setThings runs, because setThings builds the pages that consume
     * mPosition, the spinner indexes, the invoice, the comments and ProductListFinal.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On first creation the Bundle is null and every field keeps its default: tab 0, spinner
        // indexes -1, no saved invoice or comments, and an empty row list.
        if (savedInstanceState != null) {

            mPosition = savedInstanceState.getInt("tabSelected");

            try {
                // Emptied first, so if the cast below throws, no leftover rows are rebuilt.
                if (ProductListFinal != null) {
                    ProductListFinal.clear();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            invoiceSaved = savedInstanceState.getString("invoice");
            commentsSaved = savedInstanceState.getString("comments");
            // getInt returns 0 for a missing key, so a Bundle without these entries selects the
            // first warehouse and provider.
            warehouseIndex = savedInstanceState.getInt("warehouse_index");
            providerIndex = savedInstanceState.getInt("provider_index");

            try {
                // getSerializable returns null when no "products" entry was written, for example
                // when the list was empty or a row couldn't be read; page 1 checks for null before
                // rebuilding.
                ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        setThings();

        // hasCustomToolbar returns true further down, so the action bar is always hidden here.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * Copies every row's hidden values into SaveRestore objects and stores them with the tab,
     * invoice, comments and spinner positions. Each read sits in its own try/catch so a view that
     * doesn't exist yet costs only that one value.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // containerProducts is null until page 1 is built; getChildCount then throws, the catch
        // logs it, numberProducts stays 0 and no product list is written.
        ViewGroup container = containerProducts;
        int numberProducts = 0;
        try {
            numberProducts = container.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        if (numberProducts > 0) {
            ArrayList<SaveRestore> saveRestores = new ArrayList<>();
            boolean readFailed = false;

            for (int i = 0; i < numberProducts; i++) {

                String quantity;
                String productID;
                String productName;
                String tax;
                String price;
                String discount;
                String expiry;
                String location;
                String maxInventory;

                try {

                    // The row's values are read from its hidden TextViews, the same fields Save
                    // and updateValues use, not from the visible edit fields.
                    View view = container.getChildAt(i);
                    TextView productIDHidden = (TextView) view.findViewById(R.id.hidden_productID);
                    TextView productNameHidden = (TextView) view.findViewById(R.id.hidden_productName);
                    TextView quantUnitIn = (TextView) view.findViewById(R.id.hidden_quantity);
                    TextView priceIn = (TextView) view.findViewById(R.id.hidden_price);
                    TextView tax2 = (TextView) view.findViewById(R.id.hidden_tax);
                    TextView discountHidden = (TextView) view.findViewById(R.id.hidden_discount);
                    TextView internalLocationIn = (TextView) view.findViewById(R.id.hidden_internalLocation);
                    TextView maxInventoryIn = (TextView) view.findViewById(R.id.hidden_maxInventory);
                    TextView expirationDate = (TextView) view.findViewById(R.id.hidden_expiration);

                    // A quantity that can't be read is saved as "1".
                    quantity = "1";

                    try {
                        quantity = quantUnitIn.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");

                    }

                    try {
                        productID = productIDHidden.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        productID = "";
                    }

                    try {
                        productName = productNameHidden.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        productName = "";
                    }

                    try {
                        price = priceIn.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        price = "";
                    }

                    // Numeric fields fall back to "0" and text fields to "", so one unreadable
                    // view doesn't drop the whole row.
                    try {
                        tax = tax2.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        tax = "0";
                    }

                    try {
                        discount = discountHidden.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        discount = "0";
                    }

                    try {
                        location = internalLocationIn.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        location = "";
                    }

                    try {
                        maxInventory = maxInventoryIn.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        maxInventory = "0";
                    }

                    try {
                        expiry = expirationDate.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        expiry = "";
                    }

                    SaveRestore saveRestore = new SaveRestore();
                    saveRestore.setQuantity(quantity);
                    saveRestore.setProductID(productID);
                    saveRestore.setDiscount(discount);
                    saveRestore.setTax(tax);
                    saveRestore.setExpiry(expiry);
                    saveRestore.setProductName(productName);
                    saveRestore.setLocation(location);
                    saveRestore.setPrice(price);
                    saveRestore.setMaxInventory(maxInventory);

                    // Rows are appended in container order, child 0 first, which is the newest
                    // row; the restore loop relies on this order.
                    saveRestores.add(saveRestore);

                } catch (Exception e) {
                    Logger.e(e, "message");
                    readFailed = true;
                    break;
                }
            }

            // A row that couldn't be read leaves the product list unsaved
            if (!readFailed) {
                try {
                    savedInstanceState.putSerializable("products", saveRestores);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            }
        }

        try {
            savedInstanceState.putString("type", "in");
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        // The tab index is stored so setViewPager can reopen the same page after recreation.
        try {
            savedInstanceState.putInt("tabSelected", mPosition);         // tabhost
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        // Text and spinner reads fall back to "" and 0 when the page views don't exist yet, so the
        // keys are always written.
        String invoice = "";
        try {
            invoice = invoiceText.getText().toString();           // invoice
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("invoice", invoice);

        String comments = "";
        try {
            comments = commentsText.getText().toString();         // comments
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("comments", comments);

        // On failure position 0 is stored, so a restore then selects the first warehouse rather
        // than skipping selection; the provider below works the same way.
        int warehouseIndex = 0;
        try {
            warehouseIndex = warehouseSpinner.getSelectedItemPosition();    // warehouse
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putInt("warehouse_index", warehouseIndex);

        int providerIndex = 0;
        try {
            providerIndex = providerSpinner.getSelectedItemPosition();       // provider
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putInt("provider_index", providerIndex);
    }

    /**
     * Builds both pager pages and the tab bar. It loads the products once for the autocomplete,
     * reads the five display flags and sets the date to today; the page views themselves are
     * created later, when the ViewPager calls instantiateItem.
     */
    private void setThings() {

        // One helper instance is captured by the page and listener code below and used for all
        // their lookups.
        final StockDbHelper db = new StockDbHelper(getActivity());
        products = db.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", false);
        mProductArrayAdapter = new ProductArrayAdapter(getActivity(), R.layout.simple_spinner_products_out, products);

        // Defaults: name search and the last-ten grid on, camera scan, scanner field and internal
        // location off.
        showSearchName = prefs.getBoolean("showNameIn", true);
        showScanBarcode = prefs.getBoolean("showBarcodeIn", false);
        showScanBluetooth = prefs.getBoolean("showBluetoothIn", false);

        showInternalLocation = prefs.getBoolean("showInternalLocationIn", false);

        showLast10Products = prefs.getBoolean("showLast10In", true);

        // The transaction date starts as today every time setThings runs; only the date picker
        // changes it afterwards.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Two pages: 0 holds the warehouse, date and option switches, 1 holds the product
                // list and the save button.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself, so the key and the view are the
                // same object.
                return view.equals(o);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                if (position == 0) {
                    // Inflated without a parent; container.addView at the end of the branch
                    // attaches it to the pager.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pos_config, null, false);

                    warehouseSpinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner_warehouse);

                    //Date
                    dateText = (TextView) view.findViewById(R.id.tvDateTransaction);
                    btnChangeDate = (FancyButton) view.findViewById(R.id.btnChangeDateTransaction);

                    switchSearchName = (Switch) view.findViewById(R.id.switchSearchName);
                    // Each switch writes its state to preferences at once; the new value shapes
                    // page 1 the next time onPageSelected runs for it.
                    switchSearchName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            showSearchName = isChecked;
                            prefs.edit().putBoolean("showNameIn", isChecked).apply();
                        }
                    });
                    // setChecked runs after the listener is set, so a change here writes the same
                    // value back to preferences.
                    switchSearchName.setChecked(showSearchName);

                    switchScanBarcode = (Switch) view.findViewById(R.id.switchScanBarcode);
                    switchScanBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            showScanBarcode = isChecked;
                            prefs.edit().putBoolean("showBarcodeIn", isChecked).apply();
                        }
                    });
                    switchScanBarcode.setChecked(showScanBarcode);

                    switchScanBluetooth = (Switch) view.findViewById(R.id.switchSearchBluetooth);
                    switchScanBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            showScanBluetooth = isChecked;
                            prefs.edit().putBoolean("showBluetoothIn", isChecked).apply();
                        }
                    });
                    switchScanBluetooth.setChecked(showScanBluetooth);

                    switchInternalLocation = (Switch) view.findViewById(R.id.switchInternalLocation);
                    switchInternalLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            showInternalLocation = isChecked;
                            prefs.edit().putBoolean("showInternalLocationIn", isChecked).apply();
                        }
                    });
                    switchInternalLocation.setChecked(showInternalLocation);

                    switch10LastProducts = (Switch) view.findViewById(R.id.switch10lastProducts);
                    switch10LastProducts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            showLast10Products = isChecked;
                            prefs.edit().putBoolean("showLast10In", isChecked).apply();
                        }
                    });
                    switch10LastProducts.setChecked(showLast10Products);

                    // display the current date
                    updateDisplayTransaction();

                    // Warehouses ordered by name; the spinner adapter and the selection listener
                    // share this list, so spinner position i is warehouse i.
                    final ArrayList<Warehouses> warehouse = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                    Adapter_Spinner_warehouse adapterWarehouse = new Adapter_Spinner_warehouse(getActivity(), warehouse);

                    warehouseSpinner.setAdapter(adapterWarehouse);
                    warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));

                    // With no warehouses, a snackbar offers to open Warehouse_Add in place of this
                    // fragment, kept on the back stack so Back returns here.
                    if (warehouse.size() == 0) {

                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_warehouse), Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER");
                                        transaction.addToBackStack("OTHER");
                                        transaction.commit();
                                    }
                                })
                                .show();
                    }

                    // Stores the database id of the chosen warehouse as a string; Save and the
                    // product adapter read it.
                    warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            //Get selected warehouse (user chooses warehouse)
                            Warehouses warehouses = warehouse.get(position);

                            warehouseEdited = String.valueOf(warehouses.getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // A restored position is applied once and then cleared, so a later rebuild of
                    // this page doesn't reapply it.
                    if (warehouseIndex != -1) {
                        warehouseSpinner.setSelection(warehouseIndex);
                        warehouseIndex = -1;
                    }

                    // Get time and display date buttons
                    btnChangeDate.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // The picker opens on the current date fields and writes the choice
                            // back into them, then refreshes both the label and dateString.
                            DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    updateDisplayTransaction();
                                }
                            };

                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), DateSet, mYear, mMonth, mDay);
                            dpDialog.show();
                        }
                    });
                    container.addView(view);
                } else if (position == 1) {
                    // Page 1: totals, provider spinner, product rows, search and scan inputs,
                    // invoice, comments and the save button.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pos_data, null, false);

                    //Invoice Total
                    totalText = (TextView) view.findViewById(R.id.invoice_total);

                    // Spinner provider in TAB2
                    layoutSpinnerProvider = (LinearLayout) view.findViewById(R.id.layoutSpinnerProvider);
                    // The provider spinner is always shown; the search layout starts hidden and is
                    // shown below only when showSearchName is set.
                    if (layoutSpinnerProvider != null) {
                        try {
                            layoutSpinnerProvider.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }

                    layoutSearchProds_in = (LinearLayout) view.findViewById(R.id.layout_search_prods_in);
                    if (layoutSearchProds_in != null) {
                        try {
                            layoutSearchProds_in.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }

                    providerSpinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner_provider);
                    // Providers ordered by name, shared between adapter and listener the same way
                    // as the warehouses on page 0.
                    final ArrayList<Providers> provider = db.Get_Providers(Utilities.getUID(getActivity()), "NAME ASC", "", true);

                    Adapter_Spinner_provider adapterProvider = new Adapter_Spinner_provider(getActivity(), provider);

                    providerSpinner.setAdapter(adapterProvider);
                    providerSpinner.setTitle(getResources().getString(R.string.select_provider));

                    // With no providers, a snackbar offers to open Provider_Add, mirroring the
                    // warehouse check.
                    if (provider.size() == 0) {

                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_provider), Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER");
                                        transaction.addToBackStack("OTHER");
                                        transaction.commit();
                                    }
                                })
                                .show();
                    }

                    providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            //Get selected provider (user chooses provider)
                            Providers providers = provider.get(position);

                            providerEdited = String.valueOf(providers.getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Same one-shot restore as the warehouse spinner.
                    if (providerIndex != -1) {
                        providerSpinner.setSelection(providerIndex);
                        providerIndex = -1;
                    }


                    // Must be assigned before the restore loop below, because addNewProduct adds
                    // its rows to this layout.
                    containerProducts = (LinearLayout) view.findViewById(R.id.container);

                    // Restored rows are re-added with their saved name, ID, price, tax, quantity,
                    // max inventory, discount, location and expiry.
                    // The list is cleared afterwards so a rebuilt page doesn't add the rows twice.
                    if (ProductListFinal != null) {
                        // Walks the saved list backwards because addNewProduct inserts at index 0
                        // and the saved list starts with child 0. Saved rows A, B, C are added as
                        // C, then B, then A, which leaves A, B, C again.
                        for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                            addNewProduct("in",
                                    ProductListFinal.get(i).getProductName(),
                                    ProductListFinal.get(i).getProductID(),
                                    ProductListFinal.get(i).getPrice(),
                                    ProductListFinal.get(i).getTax(),
                                    ProductListFinal.get(i).getQuantity(),
                                    ProductListFinal.get(i).getMaxInventory());
                            // The row just inserted is child 0, where restoreRowExtras looks for
                            // it.
                            restoreRowExtras(containerProducts.getChildAt(0), ProductListFinal.get(i));
                        }

                        ProductListFinal.clear();
                    }

                    explainTypeTextIn = (TextView) view.findViewById(R.id.txt_explain_type);
                    explainTypeTextIn.setText(R.string.page_add_inventory);

                    searchProds = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView_in);
                    searchProdsText = (TextView) view.findViewById(R.id.txt_search_name_in);

                    scanBarcodeBtn = (Button) view.findViewById(R.id.btn_scan_Barcode);
                    bluetoothBarcodeIn = (EditText) view.findViewById(R.id.bluetooth_barcode);
                    bluetoothBarcodeText = (TextView) view.findViewById(R.id.txt_bluetooth);

                    grid10Last = (RecyclerView) view.findViewById(R.id.recyclerview);
                    last10Text = (TextView) view.findViewById(R.id.txt_last10_name);

                    invoiceText = (EditText) view.findViewById(R.id.txt_invoice);

                    // With no saved invoice and auto numbering on, the field is prefilled as
                    // prefix, "_in_", number: prefix "INV" and number 7 give "INV_in_7". A saved
                    // invoice wins over a generated one; with auto numbering off and nothing saved
                    // the field stays empty.
                    if (TextUtils.isEmpty(invoiceSaved)) {
                        if (Utilities.getInvoiceAuto(getActivity())) {
                            String prefix = Utilities.getInvoicePrefix(getActivity());
                            String invoiceNumber = String.valueOf(Utilities.getInvoiceInNumber(getActivity()));
                            String invoice = prefix + "_" + "in" + "_" + invoiceNumber;

                            invoiceText.setText(invoice);
                        }
                    } else {
                        invoiceText.setText(invoiceSaved);
                    }

                    commentsText = (EditText) view.findViewById(R.id.txt_comment);
                    // Saved comments are put back only when non-empty, leaving the layout's own
                    // text otherwise.
                    if (!TextUtils.isEmpty(commentsSaved)) {
                        commentsText.setText(commentsSaved);
                    }

                    Button btn_save = (Button) view.findViewById(R.id.btn_save);

                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Only user types "0" and "1" may save; any other type gets a
                            // no-access message and nothing is written.
                            if (Utilities.getUserType(getActivity()).equals("0") || (Utilities.getUserType(getActivity()).equals("1"))) {
                                Save("in");
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                            }
                        }
                    });

                    // Search or scan barcode in
                    if (showSearchName) {
                        // Show search autocomplete option
                        if (layoutSearchProds_in != null) {
                            try {
                                layoutSearchProds_in.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }

                        // With no products, a snackbar offers Product_Add; if the snackbar can't
                        // be built a Toast shows the same message instead.
                        if (products.size() == 0) {

                            // We display floating error
                            try {
                                Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_product), Snackbar.LENGTH_LONG)
                                        .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                transaction.replace(R.id.frame_container, Product_Add.newInstance(), "OTHER");
                                                transaction.addToBackStack("OTHER");
                                                transaction.commit();
                                            }
                                        })
                                        .show();

                            } catch (Exception e) {
                                Logger.e(e, "message");
                                Toast.makeText(getActivity(), getResources().getString(R.string.please_create_product), Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Threshold 1 opens suggestions after the first typed character.
                        searchProds.setAdapter(mProductArrayAdapter);
                        searchProds.setThreshold(1);
                        searchProds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // After a pick the field holds the product name, because the
                                // adapter's filter converts the chosen item to its name. The value
                                // from getNameForProduct serves as the row's product ID and as the
                                // key for the price and tax lookups; the empty quantity makes a
                                // new row start at 1, and the field is cleared for the next
                                // search.
                                String prodName = searchProds.getText().toString();
                                String searchName = db.getNameForProduct(Utilities.getUID(getActivity()), prodName);
                                String priceEdited = db.getPriceForProduct(Utilities.getUID(getActivity()), searchName);
                                String taxEdited = db.getTaxForProduct(Utilities.getUID(getActivity()), searchName);
                                addNewProduct("in", prodName, searchName, priceEdited, taxEdited, "", "");
                                searchProds.setText("");
                            }
                        });

                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                    }

                    //Scan Barcode Option In
                    if (showScanBarcode) {
                        // The camera scan button is shown and wired only when its option is on.
                        scanBarcodeBtn.setVisibility(View.VISIBLE);
                        scanBarcodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtn.setVisibility(View.GONE);
                    }

                    // Bluetooth scanner
                    if (showScanBluetooth) {
                        bluetoothBarcodeIn.setVisibility(View.VISIBLE);
                        bluetoothBarcodeText.setVisibility(View.VISIBLE);
                        // Focus goes to the scanner field so input from a keyboard-style scanner
                        // lands in it; the watcher that acts on that input is attached only in
                        // onPageSelected.
                        bluetoothBarcodeIn.requestFocus();     // Grab the focus to in the text edit control

                    } else {
                        bluetoothBarcodeIn.setVisibility(View.GONE);
                        bluetoothBarcodeText.setVisibility(View.GONE);
                    }

                    //Last 10 list
                    if (showLast10Products) {
                        grid10Last.setVisibility(View.VISIBLE);
                        last10Text.setVisibility(View.VISIBLE);

                        // The adapter is created once here over list10Last; later refreshes refill
                        // that same list.
                        last10Adapter = new Last10Adapter(list10Last);
                        grid10Last.setAdapter(last10Adapter);
                        grid10Last.setItemAnimator(new DefaultItemAnimator());
                        // The column count comes from an integer resource, so the grid can differ
                        // between configurations.
                        final int spanCount = getResources().getInteger(R.integer.list_column_count);
                        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
                        grid10Last.setLayoutManager(layoutManager);

                        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
                        grid10Last.addItemDecoration(itemOffsetDecoration);

                        // Loads the ten most recent incoming products into the grid.
                        getLast10List("in");
                    } else {
                        grid10Last.setVisibility(View.GONE);
                        last10Text.setVisibility(View.GONE);
                    }
                    container.addView(view);
                }


                return view;
            }
        });

        // Two tab models matching the two pager pages, in the same order.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_build_black_24dp),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.general)).build();

        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_in),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.in)).build();

        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Opens on mPosition, so a restored tab index reopens the same page.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);

        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {
            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // Tab taps and page swipes both update mPosition, which gates adding rows from
                // scans and the last-ten grid.
                mPosition = index;
            }
        });

        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Reapplies the display flags whenever page 1 is selected, so switch changes made on
            // page 0 take effect on return. Selecting page 0 only updates mPosition.
            @Override
            public void onPageSelected(int position) {

                mPosition = position;

                if (position == 1) {
                    if (showSearchName) {
                        // Show search autocomplete option
                        layoutSearchProds_in.setVisibility(View.VISIBLE);
                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                    }

                    //Scan Barcode Option In
                    if (showScanBarcode) {
                        scanBarcodeBtn.setVisibility(View.VISIBLE);
                        // A fresh click listener replaces any earlier one on the button.
                        scanBarcodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtn.setVisibility(View.GONE);
                    }

                    // Bluetooth scanner IN
                    if (showScanBluetooth) {
                        bluetoothBarcodeIn.setVisibility(View.VISIBLE);
                        bluetoothBarcodeText.setVisibility(View.VISIBLE);

                        bluetoothBarcodeIn.requestFocus();     // Grab the focus to in the text edit control
                        // Each keystroke cancels the pending run, and each text change schedules a
                        // new run 750 ms later. A scanner typing a whole code therefore triggers
                        // one lookup once it stops. The watcher of an earlier selection is
                        // removed first.
                        bluetoothBarcodeIn.removeTextChangedListener(bluetoothWatcherIn);
                        bluetoothBarcodeIn.addTextChangedListener(bluetoothWatcherIn = new TextWatcher() {
                            // Each watcher owns its own Handler and pending Runnable, so removing
                            // the old watcher leaves nothing of it to fire.
                            final android.os.Handler handler = new android.os.Handler();
                            Runnable runnable;

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                handler.removeCallbacks(runnable);
                            }

                            @Override
                            public void afterTextChanged(final Editable s) {

                                /*
                                  To take only 1 action when typing in edit text
                                */
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {

                                        // The Editable is read when the run fires, so it holds the
                                        // whole text at that moment. Text of two characters or
                                        // fewer is ignored, which also covers the empty field left
                                        // after ProductScanned clears it.
                                        if (s.length() > 2) {

                                            // Spaces and line breaks are removed before lookup, so
                                            // "12 34\n" becomes "1234".
                                            String S = s.toString().replaceAll(" ", "");
                                            S = S.replaceAll("\n", "");

                                            ProductScanned(S);
                                        }
                                    }
                                };
                                handler.postDelayed(runnable, 750);
                            }
                        });
                    } else {
                        bluetoothBarcodeIn.setVisibility(View.GONE);
                        bluetoothBarcodeText.setVisibility(View.GONE);
                    }

                    //Last 10 list
                    if (showLast10Products) {
                        grid10Last.setVisibility(View.VISIBLE);
                        last10Text.setVisibility(View.VISIBLE);

                        // Refreshes the last-ten grid every time page 1 is selected.
                        getLast10List("in");
                    } else {
                        grid10Last.setVisibility(View.GONE);
                        last10Text.setVisibility(View.GONE);
                    }

                    layoutSpinnerProvider.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Puts back the fields addNewProduct doesn't take as arguments: discount, location and expiry.
     * Setting the visible discount fires that field's watcher, which copies the value to the
     * hidden discount and refreshes the totals; the location field's watcher does the same for
     * non-empty text when it is attached.
     */
    private void restoreRowExtras(View row, SaveRestore saved) {
        ((TextView) row.findViewById(R.id.hidden_discount)).setText(saved.getDiscount());
        ((EditText) row.findViewById(R.id.discountOut)).setText(saved.getDiscount());
        ((TextView) row.findViewById(R.id.hidden_internalLocation)).setText(saved.getLocation());
        ((AutoCompleteTextView) row.findViewById(R.id.internal_location_auto)).setText(saved.getLocation());
        ((TextView) row.findViewById(R.id.hidden_expiration)).setText(saved.getExpiry());
        // The expiry is stored as yyyy-MM-dd and shown in the long local format; an empty or
        // unparsable value throws, is logged, and leaves the label at the default addNewProduct
        // set while the hidden field keeps the saved text.
        try {
            DateFormat myDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            ((TextView) row.findViewById(R.id.tvExpiryDateTransaction)).setText(
                    myDateFormat.format(new SimpleDateFormat("yyyy-MM-dd").parse(saved.getExpiry())));
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Builds the date from mYear, mMonth and mDay and writes it twice: the long local format into
     * dateText for display, and yyyy-MM-dd into dateString for Save. If dateText doesn't exist the
     * exception is printed before dateString changes.
     */
    private void updateDisplayTransaction() {

        GregorianCalendar greg = new GregorianCalendar(mYear, mMonth, mDay);

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        DateFormat myDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        try {
            dateText.setText(myDateFormat.format(greg.getTime()));
            dateString = sdf.format(greg.getTime());
            String date = myDateFormat.format(greg.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one product row to containerProducts, or bumps an existing one. A row already holding
     * productID gets one more unit, whatever quantity was passed. Otherwise a row_pos_products
     * view is inflated, its hidden TextViews filled, its edit fields given watchers that copy into
     * them and refresh the totals, and the row inserted at index 0. An empty quantityEdited marks
     * a new row; a non-empty one, as from a restore or a scanner, is used as is. Every call in
     * this class passes type "in".
     */
    private void addNewProduct(String type, String productName, String productID, String priceEdited, String taxEdited, String quantityEdited, String maxInventory) {

        final ViewGroup container = containerProducts;

        int numberProducts = container.getChildCount();

        // Duplicate check by product ID: a hidden quantity of "2.0" becomes 3.0 and both the
        // visible and hidden fields show "3.0"; the visible field's watcher also refreshes the
        // totals. A quantity that doesn't parse throws before the increment, so both fields get
        // "0.0".
        for (int i = 0; i < numberProducts; i++) {
            View view = container.getChildAt(i);
            TextView productIDHidden = (TextView) view.findViewById(R.id.hidden_productID);
            TextView quantUnitIn = (TextView) view.findViewById(R.id.hidden_quantity);
            EditText quantUnitInDisplay = (EditText) view.findViewById(R.id.quantityOut);

            String quantUnitInText = quantUnitIn.getText().toString();
            String productIDText = productIDHidden.getText().toString();

            if (productIDText.equals(productID)) {
                //Same product

                Logger.d("product is the same");
                double unit = 0;
                try {
                    unit = Double.parseDouble(quantUnitInText);
                    unit++;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    quantUnitInDisplay.setText("" + unit);
                    quantUnitIn.setText("" + unit);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                return;
            } else {
                Logger.d("product is NOT the same");
            }
        }

        // Animates rows as they are added to and removed from the list.
        LayoutTransition transition = new LayoutTransition();
        containerProducts.setLayoutTransition(transition);

        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; it is attached at index 0 at the end of this method.
        final View addView = inflater.inflate(R.layout.row_pos_products, null);

        final View quantityNormal;
        final View boxView;
        final ToggleButton toggle;
        final EditText quantunit;

        // Each new row starts in plain quantity mode.
        isBox = false;

        this.taxEdited = taxEdited;
        this.priceEdited = priceEdited;

        // These hidden TextViews carry the row's values; updateValues, onSaveInstanceState and
        // Save read only these, never the visible fields.
        TextView productIDHidden = (TextView) addView.findViewById(R.id.hidden_productID);
        productIDHidden.setText(productID);

        TextView productNameHidden = (TextView) addView.findViewById(R.id.hidden_productName);
        productNameHidden.setText(productName);

        final TextView quantUnitIn = (TextView) addView.findViewById(R.id.hidden_quantity);
        final TextView priceIn = (TextView) addView.findViewById(R.id.hidden_price);
        priceIn.setText(priceEdited);

        final TextView tax2 = (TextView) addView.findViewById(R.id.hidden_tax);
        tax2.setText(taxEdited);
        final TextView discountHidden = (TextView) addView.findViewById(R.id.hidden_discount);
        // New rows start with discount "0", max inventory "0", and empty location and expiry; the
        // expiry is set to today further down for "in" rows.
        discountHidden.setText("0");

        final TextView internalLocationIn = (TextView) addView.findViewById(R.id.hidden_internalLocation);
        internalLocationIn.setText("");

        final TextView maxInventoryIn = (TextView) addView.findViewById(R.id.hidden_maxInventory);
        maxInventoryIn.setText("0");

        final TextView expirationDate = (TextView) addView.findViewById(R.id.hidden_expiration);
        expirationDate.setText("");

        TextView tvTmp = (TextView) addView.findViewById(R.id.productName);
        tvTmp.setText(productName);

        final AutoCompleteTextView searchInternal = (AutoCompleteTextView) addView.findViewById(R.id.internal_location_auto);
        final LinearLayout layout = (LinearLayout) addView.findViewById(R.id.layout_internal_location);
        final RadioGroup InternalLocationRadioGroup = (RadioGroup) addView.findViewById(R.id.radio_location);

        // The plain quantity field and the box fields are alternatives inside the row; the toggle
        // below shows one and hides the other.
        quantityNormal = addView.findViewById(R.id.quantity_normal);

        quantunit = (EditText) addView.findViewById(R.id.quantityOut);

        // Typing a quantity copies it to the hidden quantity and refreshes the totals. An empty
        // field is ignored, so the hidden value keeps the last non-empty entry.
        quantunit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {

                    Point_of_Sale_IN.this.quantityEdited = s.toString();
                    quantUnitIn.setText(Point_of_Sale_IN.this.quantityEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        FancyButton quant_remove = (FancyButton) addView.findViewById(R.id.quant_remove);

        // Minus subtracts one but never reaches 0 or below: from 1 the result 0 fails the check
        // and the field stays 1, while 2.5 becomes 1.5. Text that doesn't parse leaves unit at 0,
        // so nothing changes.
        quant_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double unit = 0;
                try {
                    unit = Double.parseDouble(quantunit.getText().toString());
                    unit--;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                if (unit > 0) {
                    quantunit.setText(String.valueOf(unit));
                    Point_of_Sale_IN.this.quantityEdited = String.valueOf(unit);
                    updateValues();
                }
            }
        });

        FancyButton quant_add = (FancyButton) addView.findViewById(R.id.quant_add);

        // Plus adds one to the parsed value; text that doesn't parse counts as 0, giving 1.0. The
        // setText also fires the quantity watcher, which updates the hidden quantity.
        quant_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double unit = 0;

                try {
                    unit = Double.parseDouble(quantunit.getText().toString());
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                unit++;

                quantunit.setText(String.valueOf(unit));
                Point_of_Sale_IN.this.quantityEdited = String.valueOf(unit);
                updateValues();
            }
        });

        final TextView quantityBoxes = (TextView) addView.findViewById(R.id.quantityBoxes);
        final TextView quantityUnits = (TextView) addView.findViewById(R.id.quantityUnits);

        // Box mode: the hidden quantity becomes boxes times units per box. Either value that
        // doesn't parse counts as 1, so 4 boxes of 6 give 24, and 4 boxes with unreadable units
        // give 4. Only a change in the units field recalculates; editing the boxes field alone
        // doesn't.
        quantityUnits.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {

                    int boxes = 1;
                    int units = 1;

                    try {
                        boxes = Integer.parseInt(quantityBoxes.getText().toString());
                    } catch (Exception e) {
                    }

                    try {
                        units = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                    }

                    int total = boxes * units;

                    Point_of_Sale_IN.this.quantityEdited = String.valueOf(total);
                    quantUnitIn.setText(Point_of_Sale_IN.this.quantityEdited);

                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        boxView = addView.findViewById(R.id.boxView);

        toggle = (ToggleButton) addView.findViewById(R.id.toggleBoxes);
        // Checked shows the plain quantity field and clears isBox; unchecked shows the box fields.
        // Both modes write the same hidden quantity, so totals and saving don't depend on the
        // mode.
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBox = false;
                    quantityNormal.setVisibility(View.VISIBLE);
                    boxView.setVisibility(View.GONE);
                } else {
                    isBox = true;
                    quantityNormal.setVisibility(View.GONE);
                    boxView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Declared final so the radio listener can write to it; every branch below points it at
        // the row's hidden location field.
        final TextView finalPostLocation;
        // "in" rows take a typed or picked internal location; the radio list of stock per location
        // is hidden for them.
        if (type.equals("in")) {

            // Internal location
            layout.setVisibility(View.GONE);

            if (showInternalLocation) {
                searchInternal.setVisibility(View.VISIBLE);

                // Known internal locations of the user feed the autocomplete suggestions.
                StockDbHelper dbInternal = new StockDbHelper(getActivity());

                ArrayList<String> internalLocations = dbInternal.getInternalLocations(Utilities.getUID(getActivity()));

                searchInternal.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, internalLocations));
                searchInternal.setThreshold(1);
                // Picking a suggestion copies it to the hidden location.
                searchInternal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String nameText = searchInternal.getText().toString();
                        internalLocationIn.setText(nameText);
                    }
                });

                // Typing copies non-empty text to the hidden location; clearing the field leaves
                // the last value in place.
                searchInternal.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        if (s.length() != 0) {

                            String internal = s.toString();
                            internalLocationIn.setText(internal);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

            } else {
                searchInternal.setVisibility(View.GONE);
            }

            finalPostLocation = internalLocationIn;
        } else {

            internalLocation.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);

            // Other types list each stored location of the product in the selected warehouse as a
            // radio button labelled "location (inventory avg)", with "N/A" for an empty location;
            // the first button is checked and its label copied to the hidden location.
            final StockDbHelper dbInternal = new StockDbHelper(getActivity());

            final ArrayList<Alerts_Inventories> intLocation = dbInternal.Get_InternalLocation_Product_Warehouse(Utilities.getUID(getActivity()), productID, warehouseEdited);
            if (intLocation.size() > 0) {
                for (int i = 0; i < intLocation.size(); i++) {
                    String internalLocationStr = intLocation.get(i).getInternalLocation();
                    String inventory = intLocation.get(i).getInventory();
                    String avgValue = intLocation.get(i).getAvgValue();

                    if (TextUtils.isEmpty(internalLocationStr)) {
                        internalLocationStr = "N/A";
                    }

                    String radioText;
                    if (TextUtils.isEmpty(avgValue)) {
                        radioText = internalLocationStr + " (" + inventory + ")";
                    } else {
                        radioText = internalLocationStr + " (" + inventory + " " + avgValue + ")";
                    }

                    RadioButton rbn = new RadioButton(getActivity());
                    rbn.setText(radioText);
                    // Button ids are list indexes, so the listener below can use the checked id to
                    // index intLocation.
                    rbn.setId(i);

                    if (i == 0) {
                        rbn.setChecked(true);
                        internalLocationIn.setText(radioText);
                    }

                    InternalLocationRadioGroup.addView(rbn);
                }

                finalPostLocation = internalLocationIn;

                // A new pick copies that location and reads its stock: stock above 0 sets quantity
                // 1 and max inventory to that stock, anything else sets both to 0.
                InternalLocationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        int id = InternalLocationRadioGroup.getCheckedRadioButtonId();
                        Alerts_Inventories alerts = intLocation.get(id);
                        finalPostLocation.setText(alerts.getInternalLocation());

                        try {
                            String inventory = alerts.getInventory();
                            Point_of_Sale_IN.this.maxInventory = Double.parseDouble(inventory);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            Point_of_Sale_IN.this.maxInventory = 0;
                        }

                        if (Point_of_Sale_IN.this.maxInventory > 0) {
                            // Precautionary

                            quantunit.setText("1");
                            maxInventoryIn.setText("" + Point_of_Sale_IN.this.maxInventory);
                        } else {
                            quantunit.setText("0");
                            maxInventoryIn.setText("0");
                        }
                    }

                });
            } else {
                // With no stored locations the radio area is hidden and the hidden location
                // emptied.
                finalPostLocation = internalLocationIn;
                layout.setVisibility(View.GONE);
                finalPostLocation.setText("");
            }
        }

        // Expiry defaults to today in both forms: yyyy-MM-dd in the hidden field for saving, long
        // local format on screen. With the expiration setting off the picker is hidden, but the
        // hidden field still holds today and Save writes it.
        if (type.equals("in")) {
            final View expiryDate = addView.findViewById(R.id.viewExpirationDate);
            if (!Utilities.getExpirationDate(getActivity())) {
                expiryDate.setVisibility(View.GONE);
            }

            final TextView tvExpiryDateTransaction = (TextView) addView.findViewById(R.id.tvExpiryDateTransaction);
            FancyButton btnChangeExpiryDateTransaction = (FancyButton) addView.findViewById(R.id.btnChangeExpiryDateTransaction);

            // A fresh Calendar, so each new row resets the shared expiry fields to today.
            final Calendar c = Calendar.getInstance();
            mYearExpiration = c.get(Calendar.YEAR);
            mMonthExpiration = c.get(Calendar.MONTH);
            mDayExpiration = c.get(Calendar.DAY_OF_MONTH);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            DateFormat myDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

            try {
                expirationDate.setText(sdf.format(c.getTime()));
                tvExpiryDateTransaction.setText(myDateFormat.format(c.getTime()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Get time and display date buttons
            btnChangeExpiryDateTransaction.setOnClickListener(new View.OnClickListener() {
                // The picker opens on the last expiry picked and writes the choice to this row's
                // hidden field and label only.
                public void onClick(View v) {

                    DatePickerDialog.OnDateSetListener DateSet = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mYearExpiration = year;
                            mMonthExpiration = monthOfYear;
                            mDayExpiration = dayOfMonth;

                            String myFormat = "yyyy-MM-dd";

                            GregorianCalendar greg = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);

                            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                            DateFormat myDateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

                            try {
                                expirationDate.setText(sdf.format(greg.getTime()));
                                tvExpiryDateTransaction.setText(myDateFormat.format(greg.getTime()));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), DateSet, mYearExpiration, mMonthExpiration, mDayExpiration);
                    dpDialog.show();
                }
            });
        } else {
            final View expiryDate = addView.findViewById(R.id.viewExpirationDate);
            expiryDate.setVisibility(View.GONE);
        }

        // An empty quantity marks a new row. "in" rows start at 1, set on the visible field, whose
        // watcher also sets the hidden one. Other types also start at 1 and look up the stock for
        // the product, warehouse and chosen location, treating a location starting with "N/A" as
        // empty.
        if (TextUtils.isEmpty(quantityEdited)) {

            if (type.equals("in")) {
                this.quantityEdited = "1";
                quantunit.setText("1");
                quantUnitIn.setText(this.quantityEdited);
            } else {
                StockDbHelper dbMaxInventory = new StockDbHelper(getActivity());

                String locationStr = finalPostLocation.getText().toString();
                if (locationStr.startsWith("N/A")) {
                    Logger.d("Internal location - starts with N/A");
                    locationStr = "";
                } else {
                    locationStr = finalPostLocation.getText().toString();
                }

                String maxInventoryStr = String.valueOf(dbMaxInventory.getProductInventoryFromWarehouseAndInternalLocation(Utilities.getUID(getActivity()), productID, warehouseEdited, locationStr));

                quantunit.setText("1");
                maxInventoryIn.setText(maxInventoryStr);
            }
        } else {
            // A given quantity is used as is, together with the given max inventory; restored and
            // scanner-added rows take this path.
            quantunit.setText(quantityEdited);
            this.quantityEdited = quantityEdited;
            quantUnitIn.setText(this.quantityEdited);
            maxInventoryIn.setText(maxInventory);
        }

        final EditText price = (EditText) addView.findViewById(R.id.priceOut);
        // Set before the watcher is attached, so filling the field doesn't fire updateValues; the
        // same holds for tax and discount below.
        price.setText(priceEdited);
        // Price, tax and discount watchers follow one rule: non-empty text goes to the hidden
        // field and the totals refresh; an empty field keeps the last value for totals and saving.
        price.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    Point_of_Sale_IN.this.priceEdited = s.toString();
                    priceIn.setText(Point_of_Sale_IN.this.priceEdited);
                    updateValues();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final TextView priceCurrency = (TextView) addView.findViewById(R.id.priceOutText);
        // Shows the user's currency code next to the price.
        priceCurrency.setText(Utilities.getCurrencyCode(getActivity()));


        final EditText tax = (EditText) addView.findViewById(R.id.taxOut);
        tax.setText(taxEdited);
        this.taxEdited = taxEdited;

        tax.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    Point_of_Sale_IN.this.taxEdited = s.toString();
                    tax2.setText(Point_of_Sale_IN.this.taxEdited);
                    updateValues();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final EditText discount = (EditText) addView.findViewById(R.id.discountOut);
        // New rows start with discount 0; rows restored from saved state get theirs afterwards.
        discount.setText("0");
        // Shared with every other row's discount watcher, like the other edited fields.
        discountEdited = "0";
        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() != 0) {
                    discountEdited = s.toString();
                    discountHidden.setText(discountEdited);
                    updateValues();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        IconicsImageView deleteProduct = (IconicsImageView) addView.findViewById(R.id.delete_product);
        // Removes only this row from the list and recomputes the totals without it.
        deleteProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) addView.getParent()).removeView(addView);
                updateValues();
            }
        });

        // Index 0 puts the newest row on top, which the restore loop and restoreRowExtras rely on;
        // updateValues then includes the new row.
        containerProducts.addView(addView, 0);
        updateValues();

    }

    /** Shows zero totals once the rows of a saved invoice are cleared. */
    private void showZeroTotals() {
        // Same layout as updateValues prints, with literal zeros in place of getNumberCurrency
        // results.
        totalText.setText(getResources().getString(R.string.sub_total)
                + ": 0 " + Utilities.getCurrencyCode(getActivity()) + "\n" + getResources().getString(R.string.tax_applied) + ": 0 "
                + Utilities.getCurrencyCode(getActivity()) + "\n" + getResources().getString(R.string.discount) + ": 0 "
                + Utilities.getCurrencyCode(getActivity()) + "\n\n" + getResources().getString(R.string.total)
                + ": 0 " + Utilities.getCurrencyCode(getActivity()));
    }

    private void updateValues() {

        ViewGroup container = containerProducts;
        int numberProducts = container.getChildCount();

        double subTotal = 0; //total price
        double taxApplied = 0;
        double discountApplied = 0;
        double grandTotal = 0;

        for (int i = 0; i < numberProducts; i++) {
            double priceProduct;
            double tax;
            double discount;
            double quantity;

            View view = container.getChildAt(i);

            TextView quantUnitIn = (TextView) view.findViewById(R.id.hidden_quantity);
            TextView priceIn = (TextView) view.findViewById(R.id.hidden_price);
            TextView tax2 = (TextView) view.findViewById(R.id.hidden_tax);
            TextView discountHidden = (TextView) view.findViewById(R.id.hidden_discount);

            String quan = quantUnitIn.getText().toString();
            String pri = priceIn.getText().toString();
            String t = tax2.getText().toString();
            String d = discountHidden.getText().toString();

            // Any field that doesn't parse, including an empty one, counts as 0 and is logged, so
            // a row with no price adds nothing to any total.
            try {
                quantity = Double.parseDouble(quan);
            } catch (Exception e) {
                Logger.e(e, "message");
                quantity = 0;
            }

            try {
                priceProduct = Double.parseDouble(pri);
            } catch (Exception e) {
                Logger.e(e, "message");
                priceProduct = 0;
            }

            double tempProdTotal = priceProduct * quantity;

            try {
                tax = Double.parseDouble(t);
            } catch (Exception e) {
                Logger.e(e, "message");
                tax = 0;
            }

            tax /= 100;

            double taxTot = tempProdTotal * tax;

            try {
                discount = Double.parseDouble(d);
            } catch (Exception e) {
                Logger.e(e, "message");
                discount = 0;
            }

            discount /= 100;

            double discountTot = tempProdTotal * discount;

            discountApplied += discountTot;

            subTotal += tempProdTotal;
            taxApplied += taxTot;
            grandTotal += tempProdTotal + taxTot - discountTot;
        }

        // Four lines: subtotal, tax applied and discount, then a blank line and the grand total,
        // each followed by the currency code.
        totalText.setText(getResources().getString(R.string.sub_total)
                + ": " + Utilities.getNumberCurrency(getActivity(), subTotal)
                + " " + Utilities.getCurrencyCode(getActivity()) + "\n" + getResources().getString(R.string.tax_applied) + ": "
                + Utilities.getNumberCurrency(getActivity(), taxApplied) + " " + Utilities.getCurrencyCode(getActivity()) + "\n" + getResources().getString(R.string.discount)
                + ": " + Utilities.getNumberCurrency(getActivity(), discountApplied) + " " + Utilities.getCurrencyCode(getActivity())
                + "\n\n" + getResources().getString(R.string.total) + ": " + Utilities.getNumberCurrency(getActivity(), grandTotal)
                + " " + Utilities.getCurrencyCode(getActivity()));
    }

    /**
     * Writes each row of the list as its own "in" transaction sharing warehouse, provider, date,
     * invoice and comments. A new or empty invoice saves at once; an invoice already in the
     * database is saved only after the user confirms. After the loop the list is emptied, the
     * totals zeroed and, with auto numbering, the next invoice number filled in.
     */
    private void Save(final String type) {

        StockDbHelper dbSave = new StockDbHelper(getActivity());

        final String comments;
        final String invoice;

        // With no warehouse chosen a snackbar offers Warehouse_Add and nothing is written.
        if (TextUtils.isEmpty(warehouseEdited)) {
            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_warehouse), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER");
                            transaction.addToBackStack("OTHER");
                            transaction.commit();
                        }
                    })
                    .show();

            return;
        }

        comments = commentsText.getText().toString();
        invoice = invoiceText.getText().toString();

        final ViewGroup container;
        container = containerProducts;

        Logger.d("invoice is " + invoice);

        // A count of 0 or less means no saved transaction uses this invoice; an empty invoice
        // skips the question whatever the count.
        int check = dbSave.checkInvoiceExists(Utilities.getUID(getActivity()), invoice);
        if (check <= 0 || invoice.equals("")) {

            int numberProducts = container.getChildCount();

            // An empty list shows the add-products message and writes nothing.
            if (numberProducts != 0) {
                for (int i = 0; i < numberProducts; i++) {

                    final String quantity;
                    final String productID;
                    final String productName;
                    final String tax;
                    final String price;
                    final String discount;
                    final String date;
                    final String expiry;
                    String location;
                    final String maxInventoryTmp;

                    // Values come from the row's hidden TextViews, as in onSaveInstanceState.
                    View view = container.getChildAt(i);
                    TextView productIDHidden = (TextView) view.findViewById(R.id.hidden_productID);
                    TextView productNameHidden = (TextView) view.findViewById(R.id.hidden_productName);
                    TextView quantUnitIn = (TextView) view.findViewById(R.id.hidden_quantity);
                    TextView priceIn = (TextView) view.findViewById(R.id.hidden_price);
                    TextView tax2 = (TextView) view.findViewById(R.id.hidden_tax);
                    TextView discountHidden = (TextView) view.findViewById(R.id.hidden_discount);
                    TextView internalLocationIn = (TextView) view.findViewById(R.id.hidden_internalLocation);
                    TextView maxInventoryIn = (TextView) view.findViewById(R.id.hidden_maxInventory);
                    TextView expirationDate = (TextView) view.findViewById(R.id.hidden_expiration);

                    quantity = quantUnitIn.getText().toString();
                    productID = productIDHidden.getText().toString();
                    productName = productNameHidden.getText().toString();

                    price = priceIn.getText().toString();
                    tax = tax2.getText().toString();
                    discount = discountHidden.getText().toString();
                    location = internalLocationIn.getText().toString();
                    maxInventoryTmp = maxInventoryIn.getText().toString();
                    expiry = expirationDate.getText().toString();


                    Logger.d("1 - internal location: " + location);

                    // The "N/A" label for an empty location is stored as an empty string.
                    if (location.equals("N/A")) {
                        location = "";
                    }

                    Logger.d("1A - internal location: " + location);

                    // Every row of one save gets the same transaction date.
                    date = dateString;

                    // providerEdited doesn't change inside the loop, so when it's empty this
                    // returns on the first row before any insert and the list stays as it was.
                    if (TextUtils.isEmpty(providerEdited)) {
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_provider), Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                        transaction.replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER");
                                        transaction.addToBackStack("OTHER");
                                        transaction.commit();
                                    }
                                })
                                .show();

                        return;
                    }

                    // Each row gets its own "trs_" + random UUID id, which the single-item cloud
                    // sync below uses to find it.
                    String uniqueID = "trs_" + UUID.randomUUID();
                    String userName = Utilities.getUserNameDB(getActivity());

                    String userCreated = userName;
                    String userChanged = userName;
                    // Created and updated times are epoch milliseconds as strings, taken
                    // separately per row.
                    String timeCreated = String.valueOf(System.currentTimeMillis());
                    String timeChanged = String.valueOf(System.currentTimeMillis());
                    String tableName = "a";

                    Logger.d("2 - internal location: " + location);

                    ContentValues values = new ContentValues();
                    values.put("transactiondate", date);
                    values.put("expirydate", expiry);
                    values.put("warehouse", warehouseEdited);
                    values.put("product", productID);
                    values.put("quantity", quantity);
                    values.put("tax", tax);
                    values.put("invoice", invoice);
                    values.put("comments", comments);
                    values.put("discount", discount);
                    values.put("price", price);
                    values.put("location", location);
                    values.put("provider", providerEdited);
                    values.put("type", "in");
                    values.put("transaction_id", uniqueID);
                    values.put("uid", Utilities.getUID(getActivity()));
                    values.put("user_created", userCreated);
                    values.put("created", timeCreated);
                    values.put("user_updated", userChanged);
                    values.put("updated", timeChanged);
                    values.put("where_updated", tableName);

                    // Each insert shows its own success snackbar; a failure shows an error and the
                    // loop goes on to the next row.
                    try {
                        final Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                        getActivity().getContentResolver().insert(uri, values);

                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.added_sucessfully), false);

                        // Sync is tried only when the device is online, cloud sync is enabled and
                        // the user is logged in.
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                            sync_transaction.postSingle(getActivity(), uniqueID);
                        }

                        // The last-ten grid is refreshed after each insert so it shows the new
                        // entries.
                        getLast10List("in");
                    } catch (Exception e) {

                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        e.printStackTrace();
                    }
                }

                // The rows are cleared after the loop even when some inserts failed, and the
                // totals reset to zero.
                container.removeAllViews();
                showZeroTotals();

                // Increase invoice number
                if (Utilities.getInvoiceAuto(getActivity())) {
                    // The stored number is advanced first and then read back, so the field shows
                    // the next invoice in the same prefix_in_number form as at page setup.
                    Utilities.setInvoiceInNumber(getActivity());
                    String prefix = Utilities.getInvoicePrefix(getActivity());
                    String invoiceNumber = String.valueOf(Utilities.getInvoiceInNumber(getActivity()));
                    String invoiceNew = prefix + "_" + "in" + "_" + invoiceNumber;

                    invoiceText.setText(invoiceNew);
                }
            } else {

                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.add_prods_invoice), true);
            }
        } else {

            // The invoice already exists: nothing is written unless the user confirms, and Cancel
            // leaves the rows in place.
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.this_invoice_already_exists))
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .content(getResources().getString(R.string.are_you_sure))
                    .positiveText(getResources().getString(android.R.string.yes))
                    .negativeText(getResources().getString(android.R.string.cancel))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Runs the same per-row insert, clearing and renumbering steps as the
                            // branch above, once the user confirms.
                            int numberProducts = container.getChildCount();

                            if (numberProducts != 0) {
                                for (int i = 0; i < numberProducts; i++) {

                                    final String quantity;
                                    final String productID;
                                    final String productName;
                                    final String tax;
                                    final String price;
                                    final String discount;
                                    final String date;
                                    final String expiry;
                                    String location;
                                    final String maxInventoryTmp;

                                    View view = container.getChildAt(i);
                                    TextView productIDHidden = (TextView) view.findViewById(R.id.hidden_productID);
                                    TextView productNameHidden = (TextView) view.findViewById(R.id.hidden_productName);
                                    TextView quantUnitIn = (TextView) view.findViewById(R.id.hidden_quantity);
                                    TextView priceIn = (TextView) view.findViewById(R.id.hidden_price);
                                    TextView tax2 = (TextView) view.findViewById(R.id.hidden_tax);
                                    TextView discountHidden = (TextView) view.findViewById(R.id.hidden_discount);
                                    TextView internalLocationIn = (TextView) view.findViewById(R.id.hidden_internalLocation);
                                    TextView maxInventoryIn = (TextView) view.findViewById(R.id.hidden_maxInventory);
                                    TextView expirationDate = (TextView) view.findViewById(R.id.hidden_expiration);

                                    quantity = quantUnitIn.getText().toString();
                                    productID = productIDHidden.getText().toString();
                                    productName = productNameHidden.getText().toString();

                                    price = priceIn.getText().toString();
                                    tax = tax2.getText().toString();
                                    discount = discountHidden.getText().toString();
                                    location = internalLocationIn.getText().toString();
                                    maxInventoryTmp = maxInventoryIn.getText().toString();
                                    expiry = expirationDate.getText().toString();


                                    Logger.d("1 - internal location: " + location);

                                    if (location.equals("N/A")) {
                                        location = "";
                                    }

                                    Logger.d("1A - internal location: " + location);

                                    date = dateString;

                                    if (TextUtils.isEmpty(providerEdited)) {
                                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_provider), Snackbar.LENGTH_LONG)
                                                .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                        transaction.replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER");
                                                        transaction.addToBackStack("OTHER");
                                                        transaction.commit();
                                                    }
                                                })
                                                .show();

                                        return;
                                    }

                                    String uniqueID = "trs_" + UUID.randomUUID();
                                    String userName = Utilities.getUserNameDB(getActivity());

                                    String userCreated = userName;
                                    String userChanged = userName;
                                    String timeCreated = String.valueOf(System.currentTimeMillis());
                                    String timeChanged = String.valueOf(System.currentTimeMillis());
                                    String tableName = "a";

                                    Logger.d("2 - internal location: " + location);

                                    ContentValues values = new ContentValues();
                                    values.put("transactiondate", date);
                                    values.put("expirydate", expiry);
                                    values.put("warehouse", warehouseEdited);
                                    values.put("product", productID);
                                    values.put("quantity", quantity);
                                    values.put("tax", tax);
                                    values.put("invoice", invoice);
                                    values.put("comments", comments);
                                    values.put("discount", discount);
                                    values.put("price", price);
                                    values.put("location", location);
                                    values.put("provider", providerEdited);
                                    values.put("type", "in");
                                    values.put("transaction_id", uniqueID);
                                    values.put("uid", Utilities.getUID(getActivity()));
                                    values.put("user_created", userCreated);
                                    values.put("created", timeCreated);
                                    values.put("user_updated", userChanged);
                                    values.put("updated", timeChanged);
                                    values.put("where_updated", tableName);

                                    try {
                                        final Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                                        getActivity().getContentResolver().insert(uri, values);

                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.added_sucessfully), false);

                                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                            sync_transaction.postSingle(getActivity(), uniqueID);
                                        }

                                        getLast10List("in");
                                    } catch (Exception e) {

                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                        e.printStackTrace();
                                    }
                                }

                                container.removeAllViews();
                                showZeroTotals();

                                // Increase invoice number
                                if (Utilities.getInvoiceAuto(getActivity())) {
                                    Utilities.setInvoiceInNumber(getActivity());
                                    String prefix = Utilities.getInvoicePrefix(getActivity());
                                    String invoiceNumber = String.valueOf(Utilities.getInvoiceInNumber(getActivity()));
                                    String invoiceNew = prefix + "_" + "in" + "_" + invoiceNumber;

                                    invoiceText.setText(invoiceNew);
                                }
                            } else {

                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.add_prods_invoice), true);
                            }

                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {

                        }
                    }).show();
        }
    }

    /**
     * Starts a camera scan through CustomScannerActivity when camera permission is held; otherwise
     * it asks for permission, and onRequestPermissionsResult starts the scan once granted. The
     * scanned code comes back through onActivityResult.
     */
    private void scanFromFragment() {

        // Check if the Camera permission is already available.
        Log.i("Permissions", "Show camera button pressed. Checking permission.");

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // Camera permission has not been granted.
            requestCameraPermission();

        } else {
            Log.i("Permissions", "CAMERA permission has already been granted. Displaying camera preview.");


            // forFragment makes the scan result return to this fragment's onActivityResult rather
            // than the activity's.
            IntentIntegrator integrator = IntentIntegrator.forFragment(this);
            //Custom scanner
            integrator.setCaptureActivity(CustomScannerActivity.class);
            integrator.setPrompt(getResources().getString(R.string.barcode_scanning_system));

            integrator.initiateScan();
        }

    }

    /**
     * The request is made only on API 23 and later. When the system says a rationale should be
     * shown, the request waits for the OK on an indefinite snackbar.
     */
    private void requestCameraPermission() {
        Log.i("Permissions", "CAMERA permission has NOT been granted. Requesting permission.");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Log.i("Permissions", "Displaying camera permission rationale to provide additional context.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View view) {
                                Point_of_Sale_IN.this.requestPermissions(
                                        new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        })
                        .show();
            } else {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }


    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Only a single granted result starts the scan straight away; any other result shows a
        // not-granted message. Other request codes go to the superclass.
        if (requestCode == REQUEST_CAMERA) {
            Log.i("Permissions", "Received response for Camera permission request.");

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permissions", "CAMERA permission has now been granted. Showing preview.");

                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT)
                        .show();

                IntentIntegrator integrator = IntentIntegrator.forFragment(this);
                //Custom scanner
                integrator.setCaptureActivity(CustomScannerActivity.class);
                integrator.setPrompt(getResources().getString(R.string.barcode_scanning_system));
                integrator.initiateScan();

            } else {
                Log.i("Permissions", "CAMERA permission was NOT granted.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT)
                        .show();

            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles the return from the barcode scanner. An unknown barcode may lead to product
     * creation, and a known one adds its product as a row. Any exception in the whole flow is
     * logged and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {

            //This is required for Barcode scanner
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // parseActivityResult returns null for results that aren't scans, so other activity
            // results fall through untouched.
            if (scanResult != null) {

                barCodeScanned = scanResult.getContents();
                // Null contents mean no code came back, for example when the scan was cancelled;
                // an error snackbar is shown.
                if (barCodeScanned == null) {

                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_scanning_barcode), true);
                } else {
                    StockDbHelper dbBarcode = new StockDbHelper(getActivity());

                    //Get prod id from barcode
                    String prodId = dbBarcode.Get_TableIDFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);

                    // A null or empty id means no product has this barcode.
                    if (prodId == null || prodId.equals("")) {

                        // Only user type "0" is offered to create one; other users see nothing.
                        if (Utilities.getUserType(getActivity()).equals("0")) {

                            new MaterialDialog.Builder(getActivity())
                                    .title(getResources().getString(R.string.no_prod_associated_barcode))
                                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                    .content(getResources().getString(R.string.want_to_create_new_product))
                                    .positiveText(getResources().getString(R.string.yes_please))
                                    .negativeText(getResources().getString(R.string.no_thanks))
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {

                                            // With unlimited products, Product_Add opens with the
                                            // barcode in its arguments. Otherwise the
                                            // created-product count decides: above 35 and below 50
                                            // a limit dialog offers Sales (positive) or
                                            // Product_Add (negative); below 35 Product_Add opens
                                            // directly; any count outside both ranges shows the
                                            // cannot-add message.
                                            if (Utilities.canUnlimitedProducts(getActivity())) {
                                                Product_Add product_add = Product_Add.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("barcode", barCodeScanned);
                                                product_add.setArguments(bundle);

                                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                transaction.replace(R.id.frame_container, product_add, "OTHER");
                                                transaction.addToBackStack("OTHER");
                                                transaction.commit();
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
                                                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                                transaction.replace(R.id.frame_container, Sales.newInstance(), "OTHER");
                                                                transaction.addToBackStack("OTHER");
                                                                transaction.commit();
                                                            }

                                                            @Override
                                                            public void onNegative(MaterialDialog dialog) {
                                                                Product_Add product_add = Product_Add.newInstance();
                                                                Bundle bundle = new Bundle();
                                                                bundle.putString("barcode", barCodeScanned);
                                                                product_add.setArguments(bundle);

                                                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                                transaction.replace(R.id.frame_container, product_add, "OTHER");
                                                                transaction.addToBackStack("OTHER");
                                                                transaction.commit();
                                                            }
                                                        }).show();

                                            } else if (!Utilities.canUnlimitedProducts(getActivity()) && (Utilities.checkProductsCreated(getActivity()) < 35)) {

                                                Product_Add product_add = Product_Add.newInstance();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("barcode", barCodeScanned);
                                                product_add.setArguments(bundle);

                                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                                transaction.replace(R.id.frame_container, product_add, "OTHER");
                                                transaction.addToBackStack("OTHER");
                                                transaction.commit();
                                            } else {

                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.cant_add_more_products), true);
                                            }
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog dialog) {

                                        }
                                    }).show();
                        }
                    } else {

                        try {
                            // Known barcode: look up the name, then the value used as product ID,
                            // then price and tax, and add the row only while page 1 is showing.
                            String prodName = dbBarcode.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                            String searchName = dbBarcode.getNameForProduct(Utilities.getUID(getActivity()), prodName);
                            String priceEdited = dbBarcode.getPriceForProduct(Utilities.getUID(getActivity()), searchName);
                            String taxEdited = dbBarcode.getTaxForProduct(Utilities.getUID(getActivity()), searchName);

                            if (mPosition == 1) {
                                addNewProduct("in", prodName, searchName, priceEdited, taxEdited, "", "");
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }

                    // The helper is closed on both the known and unknown paths once the lookup is
                    // done.
                    dbBarcode.close();
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    // User scans barcode
    private void ProductScanned(String barcode) {

        // Called by the scanner field's watcher after input settles. An empty name means no match
        // and nothing happens, and the field is cleared only on a match. The "1" quantity sends a
        // new product through addNewProduct's given-quantity path, while a product already listed
        // just gains one unit.
        StockDbHelper db = new StockDbHelper(getActivity());

        String prodName = db.Get_NameFromBarCode(Utilities.getUID(getActivity()), barcode);
        String searchName = db.getNameForProduct(Utilities.getUID(getActivity()), prodName);
        String priceEdited = db.getPriceForProduct(Utilities.getUID(getActivity()), searchName);
        String taxEdited = db.getTaxForProduct(Utilities.getUID(getActivity()), searchName);

        if (!prodName.equals("") && mPosition == 1) {
            bluetoothBarcodeIn.setText("");
            addNewProduct("in", prodName, searchName, priceEdited, taxEdited, "1", "");
        }
    }

    /**
     * Refills list10Last with the ten latest incoming products and notifies the grid. When the
     * grid is hidden last10Adapter was never created; the notify call then throws and the catch
     * logs it.
     */
    private void getLast10List(String type) {

        // The list is cleared before the fetch, so a fetch that adds nothing leaves the grid
        // empty.
        if (type.equals("in")) {
            list10Last.clear();
        }

        StockDbHelper dbLast10 = new StockDbHelper(getActivity());

        ArrayList<Alerts_Inventories> tmpList = null;
        if (type.equals("in")) {
            try {
                tmpList = dbLast10.getLastProducts(Utilities.getUID(getActivity()), "in", 10);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        if (tmpList.size() != 0) {
            for (int i = 0; i < tmpList.size(); i++) {

                // Copies only name, photo and product type, which are the fields the adapter and
                // its click handler read.
                Alerts_Inventories alerts_inventories = new Alerts_Inventories();

                alerts_inventories.setName(tmpList.get(i).getName());
                alerts_inventories.setPhoto(tmpList.get(i).getPhoto());
                alerts_inventories.setProdType(tmpList.get(i).getProdType());

                if (type.equals("in")) {
                    list10Last.add(alerts_inventories);
                }
            }
        }

        try {
            last10Adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        dbLast10.close();
    }

    /**
     * The layout, title and toolbar id below are handed to BaseFragment.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_point_of_sale;
    }

    @Override
    protected int getTitle() {
        return R.string.add_remove_inventory_in;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Always true, so onActivityCreated always hides the action bar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Grid adapter over list10Last; tapping an item adds that product as a row while page 1 is
     * showing.
     */
    public class Last10Adapter extends RecyclerView.Adapter<Last10Adapter.ViewHolder> {

        private final ArrayList<Alerts_Inventories> itemsData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;

            public ViewHolder(View itemView) {
                super(itemView);

                txtViewName = (TextView) itemView.findViewById(R.id.text1);
            }
        }

        public Last10Adapter(ArrayList<Alerts_Inventories> itemsData) {

            this.itemsData = itemsData;
        }

        @Override
        public Last10Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated without a parent, so the root's layout params from the XML don't apply.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_last_layout, null);

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The item's photo value is passed as the key for the price and tax lookups and as the
            // row's product ID; the empty quantity makes a new row start at 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StockDbHelper dbBar = new StockDbHelper(getActivity());

                    String prodName = itemsData.get(position).getName();
                    String photo = itemsData.get(position).getPhoto();

                    String priceEdited = dbBar.getPriceForProduct(Utilities.getUID(getActivity()), photo);
                    String taxEdited = dbBar.getTaxForProduct(Utilities.getUID(getActivity()), photo);

                    if (mPosition == 1) {
                        addNewProduct("in", prodName, photo, priceEdited, taxEdited, "", "");
                    }

                    dbBar.close();

                }
            });

            // Only the name is displayed on each tile.
            holder.txtViewName.setText(itemsData.get(position).getName());
        }

        @Override
        public int getItemCount() {

            return itemsData.size();
        }
    }

    /**
     * Pads every side of each item by the same offset, so neighbours sit two offsets apart and the
     * edges one offset in: 8 px gives 16 px between items.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Resolves a dimension resource to whole pixels and uses that as the offset.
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
     * Autocomplete adapter for product names. mDepartments is what is shown and mDepartments_All
     * stays the full set. Each filter pass builds its own suggestion list.
     */
    public class ProductArrayAdapter extends ArrayAdapter<Products> {
        private final Context mContext;
        private final List<Products> mDepartments;
        private final List<Products> mDepartments_All;
        private final List<Products> mDepartments_Suggestion;
        private final int mLayoutResourceId;

        /**
         * The base ArrayAdapter keeps the passed list, but getCount and getItem read mDepartments,
         * so the dropdown shows the filtered copy while the passed list is never changed.
         */
        public ProductArrayAdapter(Context context, int resource, List<Products> departments) {
            super(context, resource, departments);
            mContext = context;
            mLayoutResourceId = resource;
            mDepartments = new ArrayList<>(departments);
            mDepartments_All = new ArrayList<>(departments);
            mDepartments_Suggestion = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDepartments.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Products getItem(int position) {
            return mDepartments.get(position);
        }

        /**
         * Shows the product name and its stock in the selected warehouse, looked up on each call;
         * stock 0 shows the no-inventory text. A failure is printed and the view is returned as
         * far as it got filled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                // A recycled view is reused as is; only a missing one is inflated.
                if (convertView == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    convertView = inflater.inflate(mLayoutResourceId, parent, false);
                }

                Products department = getItem(position);

                TextView textName = (TextView) convertView.findViewById(R.id.item_value);

                if (textName != null) {
                    textName.setText(department.getName());
                }

                TextView textInventory = (TextView) convertView.findViewById(R.id.item_inventory);

                if (textInventory != null) {

                    String unitType = "";
                    String inventory = "";

                    if (!TextUtils.isEmpty(department.getUnitType())) {
                        unitType = department.getUnitType();
                    }

                    StockDbHelper db = new StockDbHelper(getContext());

                    // warehouseEdited is read at display time, so the stock shown follows the
                    // current warehouse choice.
                    double inventoryWarehouse = db.getProductInventoryInWarehouse(Utilities.getUID(getContext()), department.getId(),warehouseEdited);

                    if (inventoryWarehouse == 0) {
                        textInventory.setText(getContext().getResources().getString(R.string.warehouse_doesnt_have_inventory));
                    } else {
                        inventory = getContext().getResources().getString(R.string.inventory_small) + " " + inventoryWarehouse + " " + unitType;

                        textInventory.setText(inventory);
                    }

                    db.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    // The chosen item's name goes into the text field, which the item click
                    // handler then reads.
                    return ((Products) resultValue).getName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results;
                    if (constraint != null) {
                        List<Products> suggestions = new ArrayList<>();
                        for (Products department : mDepartments_All) {
                            if (department.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                suggestions.add(department);
                            }
                        }

                        results = new Filter.FilterResults();
                        // results.values is a new list for this pass, so a later pass can't change
                        // it.
                        results.values = suggestions;
                        results.count = suggestions.size();

                    } else {
                        results = new Filter.FilterResults();
                    }

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown list is rebuilt on each publish: with matches it holds them; with
                    // none for a typed constraint it stays empty; with a null constraint it gets
                    // the full list back.
                    mDepartments.clear();
                    if (results != null && results.count > 0) {
                        // avoids an unchecked cast of results.values
                        for (Object object : (List<?>) results.values) {
                            if (object instanceof Products) {
                                mDepartments.add((Products) object);
                            }
                        }
                    } else if (constraint == null) {
                        // no filter, add entire original list back in
                        mDepartments.addAll(mDepartments_All);
                    }

                    // Tells the dropdown to redraw from the rebuilt list.
                    notifyDataSetChanged();
                }
            };
        }
    }
}
