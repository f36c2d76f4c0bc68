/*
 * Records stock moving in from providers and out to clients, one invoice at a time, and writes
 * each product line as a transaction row through the content resolver. A three-page pager holds a
 * general page (warehouse, transaction date and switches for the input methods), an in page and an
 * out page. Products reach a page through name autocomplete, a camera scan, a barcode text field
 * or a grid of recent products, and each arrives as a row built by addNewProduct. Every row copies
 * its edits into hidden TextViews, and Save and onSaveInstanceState read only those. Spinner
 * listeners and the date picker fill shared fields that rows and Save read later, so the warehouse
 * should be chosen on page 0 before out rows are added.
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
import android.os.Build;
import android.os.Bundle;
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
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Add;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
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
 * All state shared by the pages, the rows and Save lives in fields of this one fragment. The
 * anonymous listeners created in setThings and addNewProduct therefore read and write the same
 * values, and a field set on one page is seen by code running for another.
 */
public class Point_of_Sale extends BaseFragment implements Serializable {
    /**
     * Both injected views must be bound before onActivityCreated calls setThings, which uses the
     * tab bar and the pager without null checks.
     */
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;

    private static final String TAG = "Point_of_Sale";
    private NavigationTabBar.Model tab1, tab2, tab3;
    private TextView dateText;
    private FancyButton btnChangeDate;
    private LinearLayout layoutExpiryDate, containerProducts, containerProductsOut, layoutSearchProds_in,
            layoutSearchProds_out, layoutSpinnerProvider, layoutSpinnerClient;
    private Switch switchSearchName, switchScanBarcode, switchInternalLocation, switchScanBluetooth,
            switch10LastProducts;
    /**
     * warehouseEdited, providerEdited and clientEdited hold the id of the entry picked in the
     * matching spinner. They stay null until a selection listener fires, and Save refuses to write
     * while the one it needs is empty. dateString is the transaction date as yyyy-MM-dd. The other
     * *Edited fields follow whichever row was edited last, so they are not tied to any single row.
     */
    private String dateString, taxEdited, discountEdited, providerEdited, clientEdited, warehouseEdited,
            quantityEdited, priceEdited;
    private TextView taxSubTotal, priceSubTotal, discountSubTotal, searchProdsText,
            searchProdsTextOut, explainTypeTextIn, explainTypeTextOut, last10Text, last10TextOut,
            bluetoothBarcodeText, bluetoothBarcodeTextOut;
    /**
     * mYear, mMonth and mDay hold the transaction date with a zero-based month, the form Calendar
     * and DatePickerDialog use. mPosition is the pager page last selected: 0 general, 1 in, 2 out.
     * Scans and grid taps use it to pick the container a product goes to.
     */
    private int mYear, mMonth, mDay, mYearExpiration, mMonthExpiration, mDayExpiration, mPosition = 0;
    /**
     * Live states of the five switches on page 0. The in and out pages read them when they are
     * built and again each time one of them is selected. onSaveInstanceState stores these values,
     * not the *Saved ones.
     */
    private boolean showSearchName = true, showScanBarcode = false, showScanBluetooth = false,
            showInternalLocation = false, showLast10Products = true;
    /**
     * Switch states read back from the bundle. Page 0 applies them with setChecked after attaching
     * its listeners. When setChecked changes a switch, the listener copies the state into the live
     * flag above.
     */
    private boolean showSearchNameSaved = true, showScanBarcodeSaved = false, showScanBluetoothSaved = false,
            showInternalLocationSaved = false, showLast10ProductsSaved = true;
    private Button scanBarcodeBtn, scanBarcodeBtnOut;
    private EditText bluetoothBarcodeIn, bluetoothBarcodeOut, internalLocation;
    /**
     * The watchers now attached to the in and out barcode fields. onPageSelected keeps them so it
     * can remove the old watcher before adding a new one, which leaves at most one lookup running
     * per typed change.
     */
    private TextWatcher bluetoothWatcherIn, bluetoothWatcherOut;
    /**
     * Takes no arguments. Every setting comes from the saved bundle, the database or Utilities
     * once the fragment is running.
     */
    public static Point_of_Sale newInstance() {
        return new Point_of_Sale();
    }

    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult matches on it to tell
     * the camera request apart from others.
     */
    private static final int REQUEST_CAMERA = 0;
    private SearchableSpinner providerSpinner, clientSpinner, warehouseSpinner;
    private RecyclerView grid10Last, grid10LastOut;
    private boolean isBox;
    /**
     * Stock of the location last chosen in an out row's radio group, parsed when the selection
     * changes. It is a single field, so it follows whichever row changed last.
     */
    private double maxInventory;
    private AutoCompleteTextView searchProds, searchProdsOut;
    /**
     * barCodeScanned keeps the contents of the last camera scan in a field so that the
     * create-product dialog callbacks, which run later, can still pass it to Product_Add.
     */
    private String barCodeScanned = "", barCode = "";
    /**
     * Spinner positions restored from the bundle, with -1 meaning nothing to restore. Each page
     * builder applies its index and then resets it to -1, so a later rebuild of that page does not
     * force the old selection again.
     */
    private int clientIndex = -1, providerIndex = -1, warehouseIndex = -1;
    private Last10Adapter last10Adapter;
    private EditText invoiceTextOut, commentsTextOut, invoiceText, commentsText;
    /**
     * Texts restored for the invoice and comment fields. Bundle.getString gives null for a missing
     * key, and TextUtils.isEmpty treats null like "", so the page builders handle both the same
     * way.
     */
    private String invoiceSaved = "", invoiceOutSaved = "", commentsSaved = "", commentsOutSaved = "";

    /**
     * Restores what onSaveInstanceState stored and then builds the pages. The restore must come
     * first because setThings and the page builders read the *Saved flags, the spinner indices and
     * ProductListFinal while they inflate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("tabSelected");
            // Empties any rows still held in the field before the bundle's list replaces it below.
            if (ProductListFinal != null) {
                try {
                    ProductListFinal.clear();
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            }
            // The keys, including the spelling "inetrnalLocation", must stay identical to those
            // written in onSaveInstanceState. A changed key makes getBoolean return false and
            // quietly resets that switch.
            showLast10ProductsSaved = savedInstanceState.getBoolean("last10");
            showInternalLocationSaved = savedInstanceState.getBoolean("inetrnalLocation");
            showScanBarcodeSaved = savedInstanceState.getBoolean("scanBarcode");
            showScanBluetoothSaved = savedInstanceState.getBoolean("scanBluetooth");
            showSearchNameSaved = savedInstanceState.getBoolean("searchName");
            invoiceSaved = savedInstanceState.getString("invoice");
            invoiceOutSaved = savedInstanceState.getString("invoice_out");
            commentsSaved = savedInstanceState.getString("comments");
            commentsOutSaved = savedInstanceState.getString("comments_out");
            // onSaveInstanceState always writes these three keys, so after a restore they hold
            // real positions, or 0 when the spinner did not exist then, rather than -1.
            warehouseIndex = savedInstanceState.getInt("warehouse_index");
            clientIndex = savedInstanceState.getInt("client_index");
            providerIndex = savedInstanceState.getInt("provider_index");
            try {
                // The "products" key is written only when the saved container had rows. With no
                // rows, getSerializable returns null and ProductListFinal becomes null, and the
                // page builders test for that before re-adding rows.
                ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        // Builds the pager, the tab bar and their listeners. The pages themselves are inflated
        // later, when the pager asks for them.
        setThings();
        // hasCustomToolbar always returns true here, so the action bar is always hidden.
        if (hasCustomToolbar())
            hideActionBar();
    }

    /**
     * Saves what is needed to rebuild the screen after a configuration change. Only one
     * container's rows are saved: the out rows while page 2 is current, otherwise the in rows.
     * Each row is read back from its hidden TextViews, never from the visible fields.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        String type;
        ViewGroup container;
        int rows = 0;

        // Example: with mPosition 2 and three out rows, "products" receives three SaveRestore
        // entries and type is "out". On page 0 or 1 the in container is used.
        if (mPosition == 2) {
            container = containerProductsOut;
            type = "out";
        } else {
            container = containerProducts;
            type = "in";
        }

        try {
            // A container is null until its page has been built. The exception is then caught,
            // rows stays 0 and no product list is stored.
            rows = container.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        if (rows > 0) {

            ArrayList<SaveRestore> Temp = new ArrayList<>();

            try {
                // Children are read from index 0 upward. Index 0 is the newest row, because
                // addNewProduct inserts at the top. The restore walks the list backwards and
                // inserts at the top again, so the on-screen order survives.
                for (int i = 0; i < rows; i++) {
                    View view = container.getChildAt(i);

                    TextView productIDText = (TextView) view.findViewById(R.id.hidden_productID);
                    TextView productNameText = (TextView) view.findViewById(R.id.hidden_productName);
                    TextView quantityText = (TextView) view.findViewById(R.id.hidden_quantity);
                    TextView priceText = (TextView) view.findViewById(R.id.hidden_price);
                    TextView taxText = (TextView) view.findViewById(R.id.hidden_tax);
                    TextView discountText = (TextView) view.findViewById(R.id.hidden_discount);
                    TextView internalLocationText = (TextView) view.findViewById(R.id.hidden_internalLocation);
                    TextView maxInventoryText = (TextView) view.findViewById(R.id.hidden_maxInventory);
                    TextView expiryText = (TextView) view.findViewById(R.id.hidden_expiration);
                    // Fallbacks used when a hidden view cannot be read: quantity 1, tax, discount
                    // and maximum inventory 0, and empty strings for the rest.
                    String quantity = "1";
                    String productName = "";
                    String productID = "";
                    String tax = "0";
                    String discount = "0";
                    String expiry = "";
                    String location = "";
                    String maxInventory = "0";
                    String price = "";
                    try {
                        quantity = quantityText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        productID = productIDText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    try {
                        productName = productNameText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        price = priceText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        tax = taxText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        discount = discountText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        location = internalLocationText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        maxInventory = maxInventoryText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        expiry = expiryText.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    // One SaveRestore per row carries every hidden value, including discount,
                    // location, expiry and maximum inventory, so the restore can rebuild the row
                    // as it was.
                    SaveRestore mRestore = new SaveRestore();
                    mRestore.setQuantity(quantity);
                    mRestore.setProductID(productID);
                    mRestore.setDiscount(discount);
                    mRestore.setTax(tax);
                    mRestore.setExpiry(expiry);
                    mRestore.setProductName(productName);
                    mRestore.setLocation(location);
                    mRestore.setPrice(price);
                    mRestore.setMaxInventory(maxInventory);
                    Temp.add(mRestore);
                }
                try {
                    // Stored only inside the rows > 0 branch. An empty container therefore leaves
                    // "products" absent, which the restore reads as null.
                    savedInstanceState.putSerializable("products", Temp);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        try {
            // The type is written alongside the tab index, which the restore reads as mPosition.
            savedInstanceState.putString("type", type);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putInt("tabSelected", mPosition);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putBoolean("last10", showLast10Products);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putBoolean("inetrnalLocation", showInternalLocation);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putBoolean("scanBarcode", showScanBarcode);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putBoolean("scanBluetooth", showScanBluetooth);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            savedInstanceState.putBoolean("searchName", showSearchName);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        String invoice = "";
        try {
            // invoiceText is null until the in page exists. The caught exception then leaves the
            // empty default, and a restore shows an auto-numbered invoice again.
            invoice = invoiceText.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("invoice", invoice);

        String invoiceOut = "";
        try {
            invoiceOut = invoiceTextOut.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("invoice_out", invoiceOut);

        String comments = "";
        try {
            comments = commentsText.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("comments", comments);

        String commentsOut = "";
        try {
            commentsOut = commentsTextOut.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putString("comments_out", commentsOut);

        int warehouse = 0;
        try {
            // A spinner whose page was never built is null here, so 0 is stored and the restore
            // later selects the first entry.
            warehouse = warehouseSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putInt("warehouse_index", warehouse);

        int client = 0;
        try {
            client = clientSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putInt("client_index", client);

        int provider = 0;
        try {
            provider = providerSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        savedInstanceState.putInt("provider_index", provider);

    }

    /**
     * A single adapter feeds both the in and the out autocomplete fields. It is built in setThings
     * from the product list loaded there.
     */
    ProductArrayAdapter mProductArrayAdapter;

    /**
     * Loads the products, sets the transaction date to today and connects a three-page adapter to
     * the pager and the tab bar. Pages are inflated only when the pager requests them, so fields
     * such as containerProducts, clientSpinner or invoiceTextOut stay null until their page
     * exists.
     */
    private void setThings() {
        // mHelper is captured by the item-click listeners created below, which query prices, taxes
        // and stock long after setThings returns.
        StockDbHelper mHelper = new StockDbHelper(getActivity());
        products = mHelper.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", false);

        mProductArrayAdapter = new ProductArrayAdapter(getActivity(), R.layout.simple_spinner_products_out, products);

        Calendar c = Calendar.getInstance();
        // The transaction date starts as today. The date picker on page 0 overwrites it, and each
        // change is reformatted into dateString.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the inflated page view itself as the key object, so a
                // page matches only its own view.
                return view.equals(o);
            }

            // Removes the page from the pager. If the page is requested again, instantiateItem
            // inflates it anew and reassigns every shared field to the new views.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public int getCount() {
                // Fixed at three pages, matching the three tab models and the position checks in
                // instantiateItem and onPageSelected.
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View mLayout = null;
                if (position == 0) {
                    // Inflated without a parent and added to the pager by hand at the end of the
                    // branch, which is what destroyItem later undoes.
                    mLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pos_config, null, false);
                    warehouseSpinner = (SearchableSpinner) mLayout.findViewById(R.id.detail_spinner_warehouse);
                    dateText = (TextView) mLayout.findViewById(R.id.tvDateTransaction);
                    btnChangeDate = (FancyButton) mLayout.findViewById(R.id.btnChangeDateTransaction);
                    switchSearchName = (Switch) mLayout.findViewById(R.id.switchSearchName);
                    // Each listener is attached before setChecked so that the restored value
                    // reaches the live show* flag that the in and out pages read.
                    switchSearchName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showSearchName = isChecked;
                        }
                    });
                    switchSearchName.setChecked(showSearchNameSaved);
                    switchScanBarcode = (Switch) mLayout.findViewById(R.id.switchScanBarcode);
                    switchScanBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showScanBarcode = isChecked;
                        }
                    });
                    switchScanBarcode.setChecked(showScanBarcodeSaved);
                    switchScanBluetooth = (Switch) mLayout.findViewById(R.id.switchSearchBluetooth);
                    switchScanBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showScanBluetooth = isChecked;
                        }
                    });
                    switchScanBluetooth.setChecked(showScanBluetoothSaved);
                    switchInternalLocation = (Switch) mLayout.findViewById(R.id.switchInternalLocation);
                    switchInternalLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showInternalLocation = isChecked;
                        }
                    });
                    switchInternalLocation.setChecked(showInternalLocationSaved);
                    switch10LastProducts = (Switch) mLayout.findViewById(R.id.switch10lastProducts);
                    switch10LastProducts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showLast10Products = isChecked;
                        }
                    });
                    switch10LastProducts.setChecked(showLast10ProductsSaved);

                    // Needs dateText, which was looked up above. It fills both the visible date
                    // and dateString.
                    updateDisplayTransaction();

                    // The listener below casts entries to Warehouses by spinner position, so this
                    // list must be the same one given to the adapter and in the same order.
                    final ArrayList Warehouse = mHelper.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                    Adapter_Spinner_warehouse mAdapter_Spinner = new Adapter_Spinner_warehouse(getActivity(), Warehouse);
                    warehouseSpinner.setAdapter(mAdapter_Spinner);
                    warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));
                    // With no warehouses, a snackbar offers to open Warehouse_Add. Save cannot
                    // succeed until a warehouse has been chosen.
                    if (Warehouse.size() == 0)
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.please_create_warehouse),
                                Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER")
                                                        .addToBackStack("OTHER")
                                                        .commit();
                                            }
                                        }).show();

                    // Each selection stores the warehouse id in warehouseEdited. Out-row stock
                    // lookups, the autocomplete stock label and Save all read it when they run, so
                    // rows added earlier keep the stock figures of the warehouse chosen at that
                    // time.
                    warehouseSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> adapter, View v, int position,
                                        long id) {
                                    Warehouses mWarehouses = (Warehouses) Warehouse
                                            .get(position);
                                    warehouseEdited = String.valueOf(mWarehouses.getId());
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> arg0) {

                                }
                            });

                    // Applies the position restored from the bundle once, then clears it so later
                    // page rebuilds keep the user's current choice.
                    if (warehouseIndex != -1) {
                        Logger.d("entrei no change warehouse");
                        warehouseSpinner.setSelection(warehouseIndex);
                        warehouseIndex = -1;
                    }

                    btnChangeDate.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The picker returns a zero-based month, the same convention mMonth
                            // already uses, so the values are stored without conversion.
                            DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
                                public void onDateSet(DatePicker view, int year, int month,
                                                      int day) {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    updateDisplayTransaction();
                                }
                            };
                            // Opens on the date currently held, not on today.
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(), d, mYear, mMonth, mDay);
                            dpd.show(); // show it
                        }
                    });


                    container.addView(mLayout);
                } else if (position == 1) {
                    // The in page. It uses the same layout as the out page and differs only in
                    // which views are shown and which listeners are attached.
                    mLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pos_data, null, false);

                    // The in page shows the provider spinner and hides the client spinner. The
                    // search layouts start hidden and are set from showSearchName further down.
                    layoutSpinnerProvider = (LinearLayout) mLayout.findViewById(R.id.layoutSpinnerProvider);
                    if (layoutSpinnerProvider != null) {
                        try {
                            layoutSpinnerProvider.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    layoutSpinnerClient = (LinearLayout) mLayout.findViewById(R.id.layoutSpinnerClient);
                    if (layoutSpinnerClient != null) {
                        try {
                            layoutSpinnerClient.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    layoutSearchProds_in = (LinearLayout) mLayout.findViewById(R.id.layout_search_prods_in);
                    if (layoutSearchProds_in != null) {
                        try {
                            layoutSearchProds_in.setVisibility(View.GONE);

                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    layoutSearchProds_out = (LinearLayout) mLayout.findViewById(R.id.layout_search_prods_out);
                    if (layoutSearchProds_out != null) {
                        try {
                            layoutSearchProds_out.setVisibility(View.GONE);

                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    providerSpinner = (SearchableSpinner) mLayout.findViewById(R.id.detail_spinner_provider);
                    // As with warehouses, the selection listener indexes this list by spinner
                    // position to read the provider id.
                    final ArrayList Providers = mHelper.Get_Providers(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                    Adapter_Spinner_provider mAdapter_Spinner = new Adapter_Spinner_provider(getActivity(), Providers);
                    providerSpinner.setAdapter(mAdapter_Spinner);
                    providerSpinner.setTitle(getResources().getString(R.string.select_provider));
                    if (Providers.size() == 0) {
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.please_create_provider),
                                Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER")
                                                        .addToBackStack("OTHER")
                                                        .commit();
                                            }
                                        }).show();
                    }
                    providerSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> adapter, View v, int position,
                                        long id) {
                                    // providerEdited is the value Save writes as "provider" on
                                    // every in row.
                                    Providers mProviders = (Providers) Providers.get(position);
                                    providerEdited = String.valueOf(mProviders.getId());
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> arg0) {

                                }
                            });
                    if (providerIndex != -1) {
                        providerSpinner.setSelection(providerIndex);
                        providerIndex = -1;
                    }
                    containerProducts = (LinearLayout) mLayout.findViewById(R.id.container);

                    // Re-adds saved rows from last to first. addNewProduct inserts each one at
                    // index 0, so the saved order comes back. Example: saved [A, B, C] adds C,
                    // then B above it, then A at the top. The discount is set afterwards on the
                    // row just placed at index 0, because addNewProduct always starts it at "0".
                    if (ProductListFinal != null) {
                        Logger.d("entrei");
                        for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                            Logger.d("nao entrei - " + i);
                            addNewProduct("in", ProductListFinal.get(i).getProductName(), ProductListFinal.get(i).getProductID(),
                                    ProductListFinal.get(i).getPrice(), ProductListFinal.get(i).getTax(), ProductListFinal.get(i).getQuantity(), "");
                            ((EditText) containerProducts.getChildAt(0).findViewById(R.id.discountOut)).setText(ProductListFinal.get(i).getDiscount());
                        }
                        // Clearing the list afterwards ensures the saved rows are added only once.
                        ProductListFinal.clear();
                    } else {
                        Logger.d("nao entrei");
                    }

                    explainTypeTextIn = (TextView) mLayout.findViewById(R.id.txt_explain_type);
                    explainTypeTextIn.setText(R.string.page_add_inventory);

                    searchProds = (AutoCompleteTextView) mLayout.findViewById(R.id.autoCompleteTextView_in);
                    searchProdsText = (TextView) mLayout.findViewById(R.id.txt_search_name_in);
                    scanBarcodeBtn = (Button) mLayout.findViewById(R.id.btn_scan_Barcode);
                    bluetoothBarcodeIn = (EditText) mLayout.findViewById(R.id.bluetooth_barcode);
                    bluetoothBarcodeText = (TextView) mLayout.findViewById(R.id.txt_bluetooth);
                    grid10Last = (RecyclerView) mLayout.findViewById(R.id.recyclerview);
                    last10Text = (TextView) mLayout.findViewById(R.id.txt_last10_name);
                    invoiceText = (EditText) mLayout.findViewById(R.id.txt_invoice);
                    // With no saved invoice and automatic invoicing on, the field is prefilled as
                    // prefix + "_in_" + number. Example: prefix "INV" and number 7 give
                    // "INV_in_7". A saved invoice always wins over a new number.
                    if (TextUtils.isEmpty(invoiceSaved)) {
                        if (Utilities.getInvoiceAuto(getActivity())) {
                            String invoice = Utilities.getInvoicePrefix(getActivity()) + "_in_" + Utilities.getInvoiceInNumber(getActivity());
                            invoiceText.setText(invoice);
                        }
                    } else {
                        invoiceText.setText(invoiceSaved);
                    }

                    commentsText = (EditText) mLayout.findViewById(R.id.txt_comment);
                    if (!TextUtils.isEmpty(commentsSaved)) {
                        commentsText.setText(commentsSaved);
                    }
                    Button save = (Button) mLayout.findViewById(R.id.btn_save);
                    // User types "0" and "1" may save in rows. Any other type gets the no-access
                    // message and nothing is written.
                    save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Utilities.getUserType(getActivity()).equals("0") || Utilities.getUserType(getActivity()).equals("1")) {
                                Save("in");
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                            }
                        }
                    });
                    if (showSearchName) {
                        layoutSearchProds_in.setVisibility(View.VISIBLE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                        // Warns only when the product list loaded in setThings is empty. The
                        // search field is still wired below.
                        if (products.size() == 0)
                            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.please_create_product),
                                    Snackbar.LENGTH_LONG)
                                    .setAction(getResources().getString(android.R.string.ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFragmentManager()
                                                            .beginTransaction()
                                                            .replace(R.id.frame_container, Product_Add.newInstance(), "OTHER")
                                                            .addToBackStack("OTHER")
                                                            .commit();
                                                }
                                            }).show();
                        searchProds.setAdapter(mProductArrayAdapter);
                        // A threshold of 1 starts filtering after the first typed character.
                        searchProds.setThreshold(1);
                        // The name in the field after a pick is the text returned by the filter's
                        // convertResultToString. getNameForProduct is given that name and its
                        // result is used as the product id for the price and tax lookups. The
                        // empty quantity makes addNewProduct start the row at 1, and the field is
                        // cleared ready for the next search.
                        searchProds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String productName = searchProds.getText().toString();
                                String productID = mHelper.getNameForProduct(Utilities.getUID(getActivity()), productName);
                                String price = mHelper.getPriceForProduct(Utilities.getUID(getActivity()), productID);
                                String tax = mHelper.getTaxForProduct(Utilities.getUID(getActivity()), productID);
                                addNewProduct("in", productName, productID, price, tax, "", "");
                                searchProds.setText("");
                            }
                        });
                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }
                    if (showScanBarcode) {
                        scanBarcodeBtn.setVisibility(View.VISIBLE);
                        // The camera scan result comes back through onActivityResult, which uses
                        // mPosition to choose the in or the out container.
                        scanBarcodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtn.setVisibility(View.GONE);
                    }
                    if (showScanBluetooth) {
                        bluetoothBarcodeIn.setVisibility(View.VISIBLE);
                        bluetoothBarcodeText.setVisibility(View.VISIBLE);
                        // The text watcher for this field is attached in onPageSelected, not here.
                        bluetoothBarcodeIn.requestFocus();
                    } else {
                        bluetoothBarcodeIn.setVisibility(View.GONE);
                        bluetoothBarcodeText.setVisibility(View.GONE);
                    }
                    // Each page gets its own Last10Adapter over its own list, and the
                    // last10Adapter field holds whichever was built last. getLast10List fills the
                    // list in place and notifies the grid's adapter.
                    if (showLast10Products) {
                        grid10Last.setVisibility(View.VISIBLE);
                        last10Text.setVisibility(View.VISIBLE);
                        last10Adapter = new Last10Adapter(list10Last);
                        grid10Last.setAdapter(last10Adapter);
                        grid10Last.setHasFixedSize(true);
                        grid10Last.setItemAnimator(new DefaultItemAnimator());
                        // The column count comes from an integer resource, so it can differ
                        // between screen configurations.
                        int columns = getResources().getInteger(R.integer.list_column_count);
                        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
                        grid10Last.setLayoutManager(sgm);
                        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
                        grid10Last.addItemDecoration(itemOffsetDecoration);
                        getLast10List("in");
                    } else {
                        grid10Last.setVisibility(View.GONE);
                        last10Text.setVisibility(View.GONE);
                    }
                    container.addView(mLayout);
                } else if (position == 2) {
                    // The out page, inflated from the same layout as the in page, shows the client
                    // spinner and hides the provider one.
                    mLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pos_data, null, false);

                    layoutSpinnerProvider = (LinearLayout) mLayout.findViewById(R.id.layoutSpinnerProvider);
                    layoutSpinnerProvider.setVisibility(View.GONE);
                    layoutSpinnerClient = (LinearLayout) mLayout.findViewById(R.id.layoutSpinnerClient);
                    layoutSpinnerClient.setVisibility(View.VISIBLE);
                    layoutSearchProds_in = (LinearLayout) mLayout.findViewById(R.id.layout_search_prods_in);
                    layoutSearchProds_in.setVisibility(View.GONE);
                    layoutSearchProds_out = (LinearLayout) mLayout.findViewById(R.id.layout_search_prods_out);
                    layoutSearchProds_out.setVisibility(View.GONE);
                    clientSpinner = (SearchableSpinner) mLayout.findViewById(R.id.detail_spinner_client);
                    // The client selection listener indexes this list by spinner position, so list
                    // and adapter must stay in step.
                    final ArrayList Clients = mHelper.Get_Clients(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                    Adapter_Spinner_client mAdapter_Spinner = new Adapter_Spinner_client(getActivity(), Clients);
                    clientSpinner.setAdapter(mAdapter_Spinner);
                    clientSpinner.setTitle(getResources().getString(R.string.select_client));
                    if (Clients.size() == 0)
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.please_create_client),
                                Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.frame_container, Client_Add.newInstance(), "OTHER")
                                                        .addToBackStack("OTHER")
                                                        .commit();
                                            }
                                        }).show();
                    clientSpinner
                            .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(
                                        AdapterView<?> adapter, View v, int position,
                                        long id) {
                                    Clients mClients = (Clients) Clients.get(position);
                                    // clientEdited is the value Save writes as "client" on every
                                    // out row, and an empty value stops Save.
                                    clientEdited = String.valueOf(mClients.getId());
                                }

                                @Override
                                public void onNothingSelected(
                                        AdapterView<?> arg0) {

                                }
                            });
                    if (clientIndex != -1) {
                        clientSpinner.setSelection(clientIndex);
                        clientIndex = -1;
                    }
                    containerProductsOut = (LinearLayout) mLayout.findViewById(R.id.container);

                    // Mirrors the in-page restore, but also passes each row's saved maximum
                    // inventory. Because a quantity is given, addNewProduct uses that value and
                    // does not look the stock up again.
                    if (ProductListFinal != null) {
                        for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                            addNewProduct("out",
                                    ProductListFinal.get(i).getProductName(), ProductListFinal.get(i).getProductID(),
                                    ProductListFinal.get(i).getPrice(),
                                    ProductListFinal.get(i).getTax(), ProductListFinal.get(i).getQuantity(),
                                    ProductListFinal.get(i).getMaxInventory());
                            ((EditText) containerProductsOut.getChildAt(0).findViewById(R.id.discountOut)).setText(ProductListFinal.get(i).getDiscount());
                        }
                        ProductListFinal.clear();
                    }

                    explainTypeTextOut = (TextView) mLayout.findViewById(R.id.txt_explain_type);
                    explainTypeTextOut.setText(R.string.page_remove_inventory);

                    searchProdsOut = (AutoCompleteTextView) mLayout.findViewById(R.id.autoCompleteTextView_out);
                    searchProdsTextOut = (TextView) mLayout.findViewById(R.id.txt_search_name_out);
                    scanBarcodeBtnOut = (Button) mLayout.findViewById(R.id.btn_scan_Barcode);
                    bluetoothBarcodeOut = (EditText) mLayout.findViewById(R.id.bluetooth_barcode);
                    bluetoothBarcodeTextOut = (TextView) mLayout.findViewById(R.id.txt_bluetooth);
                    grid10LastOut = (RecyclerView) mLayout.findViewById(R.id.recyclerview);
                    last10TextOut = (TextView) mLayout.findViewById(R.id.txt_last10_name);
                    invoiceTextOut = (EditText) mLayout.findViewById(R.id.txt_invoice);
                    // Auto-numbered like the in invoice but with "_out_" and its own counter.
                    // Example: prefix "INV" and number 3 give "INV_out_3".
                    if (TextUtils.isEmpty(invoiceOutSaved)) {
                        if (Utilities.getInvoiceAuto(getActivity())) {
                            String invoiceOut = Utilities.getInvoicePrefix(getActivity()) + "_out_" + Utilities.getInvoiceOutNumber(getActivity());
                            invoiceTextOut.setText(invoiceOut);
                        }
                    } else {
                        invoiceTextOut.setText(invoiceOutSaved);
                    }

                    commentsTextOut = (EditText) mLayout.findViewById(R.id.txt_comment);
                    if (!TextUtils.isEmpty(commentsOutSaved)) {
                        commentsTextOut.setText(commentsOutSaved);
                    }
                    Button save_out = (Button) mLayout.findViewById(R.id.btn_save);
                    // Every user type except "3" may save out rows.
                    save_out.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Utilities.getUserType(getActivity()).equals("3")) {
                                Save("out");
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                            }
                        }
                    });
                    if (showSearchName) {
                        layoutSearchProds_out.setVisibility(View.VISIBLE);
                        layoutSearchProds_in.setVisibility(View.GONE);
                        if (products.size() == 0)
                            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.please_create_product),
                                    Snackbar.LENGTH_LONG)
                                    .setAction(getResources().getString(android.R.string.ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    getFragmentManager()
                                                            .beginTransaction()
                                                            .replace(R.id.frame_container, Product_Add.newInstance(), "OTHER")
                                                            .addToBackStack("OTHER")
                                                            .commit();
                                                }
                                            }).show();
                        searchProdsOut.setAdapter(mProductArrayAdapter);
                        searchProdsOut.setThreshold(1);
                        // Looks up id, price and tax for the picked name as on the in page, then
                        // checks stock in the selected warehouse. A product with stock 0 there
                        // shows a message, the field is cleared and no row is added.
                        searchProdsOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String productName = searchProdsOut.getText().toString();
                                String productID = mHelper.getNameForProduct(Utilities.getUID(getActivity()), productName);
                                String price = mHelper.getPriceForProduct(Utilities.getUID(getActivity()), productID);
                                String tax = mHelper.getTaxForProduct(Utilities.getUID(getActivity()), productID);
                                double inventory = mHelper.getProductInventoryInWarehouse(Utilities.getUID(getActivity()), productID, warehouseEdited);
                                if (inventory == 0) {
                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                            getResources().getString(R.string.warehouse_doesnt_have_inventory),
                                            true);
                                    searchProdsOut.setText("");
                                    return;
                                }
                                addNewProduct("out", productName, productID, price, tax, "", "");
                                searchProdsOut.setText("");
                            }
                        });
                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }
                    if (showScanBarcode) {
                        scanBarcodeBtnOut.setVisibility(View.VISIBLE);
                        scanBarcodeBtnOut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtnOut.setVisibility(View.GONE);
                    }
                    if (showScanBluetooth) {
                        bluetoothBarcodeOut.setVisibility(View.VISIBLE);
                        bluetoothBarcodeTextOut.setVisibility(View.VISIBLE);
                        bluetoothBarcodeOut.requestFocus();
                    } else {
                        bluetoothBarcodeOut.setVisibility(View.GONE);
                        bluetoothBarcodeTextOut.setVisibility(View.GONE);
                    }
                    if (showLast10Products) {
                        grid10LastOut.setVisibility(View.VISIBLE);
                        last10TextOut.setVisibility(View.VISIBLE);
                        last10Adapter = new Last10Adapter(list10LastOut);
                        grid10LastOut.setAdapter(last10Adapter);
                        grid10LastOut.setHasFixedSize(true);
                        grid10LastOut.setItemAnimator(new DefaultItemAnimator());
                        int columns = getResources().getInteger(R.integer.list_column_count);
                        StaggeredGridLayoutManager sgm = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
                        grid10LastOut.setLayoutManager(sgm);
                        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
                        grid10LastOut.addItemDecoration(itemOffsetDecoration);
                        getLast10List("out");
                    } else {
                        grid10LastOut.setVisibility(View.GONE);
                        last10TextOut.setVisibility(View.GONE);
                    }
                    container.addView(mLayout);
                }
                return mLayout;
            }
        };
        // Setting the adapter makes the pager instantiate the current page and its neighbours,
        // which runs the page builders above.
        viewPager.setAdapter(pagerAdapter);
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        tab1 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_build_black_24dp), getResources().getColor(R.color.accent)).title(getResources().getString(R.string.general)).build();
        tab2 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_in), getResources().getColor(R.color.accent)).title(getResources().getString(R.string.in)).build();
        tab3 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_out), getResources().getColor(R.color.accent)).title(getResources().getString(R.string.out)).build();
        models.add(tab1);
        models.add(tab2);
        models.add(tab3);
        navigationTabBar.setModels(models);
        // Opens on mPosition, which a restore may have set to 1 or 2.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);

        navigationTabBar.setOnTabBarSelectedIndexListener(
                new NavigationTabBar.OnTabBarSelectedIndexListener() {
                    @Override
                    public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

                    }

                    @Override
                    public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                        mPosition = index;

                    }
                }
        );
        // Each time page 1 or 2 is selected, the switches from page 0 are applied again, since
        // they may have changed after the page was built. Selecting page 0 only updates mPosition.
        // layoutSpinnerClient, layoutSpinnerProvider and the search layouts are reassigned by each
        // page builder, so these calls act on the views of the page built most recently.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                if (position == 1) {
                    if (showSearchName) {
                        layoutSearchProds_in.setVisibility(View.VISIBLE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }
                    if (showScanBarcode) {
                        scanBarcodeBtn.setVisibility(View.VISIBLE);
                        scanBarcodeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtn.setVisibility(View.GONE);
                    }
                    if (showScanBluetooth) {
                        bluetoothBarcodeIn.setVisibility(View.VISIBLE);
                        bluetoothBarcodeText.setVisibility(View.VISIBLE);
                        bluetoothBarcodeIn.requestFocus();
                        // The previous watcher is removed before a new one is added, so repeated
                        // selections leave one watcher on the field. On the first selection the
                        // field is still null, which the remove call ignores.
                        bluetoothBarcodeIn.removeTextChangedListener(bluetoothWatcherIn);
                        bluetoothBarcodeIn.addTextChangedListener(bluetoothWatcherIn = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Every change with more than two characters triggers a lookup.
                                // Example: typing "123" calls ProductScanned("123").
                                // ProductScanned clears the field only when the code matches a
                                // product, so an unknown code stays and each further character
                                // triggers another lookup.
                                if (charSequence.length() > 2) {
                                    String input = String.valueOf(charSequence);
                                    ProductScanned(input);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    } else {
                        bluetoothBarcodeIn.setVisibility(View.GONE);
                        bluetoothBarcodeText.setVisibility(View.GONE);
                    }
                    if (showLast10Products) {
                        grid10Last.setVisibility(View.VISIBLE);
                        last10Text.setVisibility(View.VISIBLE);
                        // Reloads the in list on every visit to the page, so rows saved from it
                        // appear in the grid.
                        getLast10List("in");
                    } else {
                        grid10Last.setVisibility(View.GONE);
                        last10Text.setVisibility(View.GONE);
                    }
                    layoutSpinnerClient.setVisibility(View.GONE);
                    layoutSpinnerProvider.setVisibility(View.VISIBLE);
                }
                if (position == 2) {
                    if (showSearchName) {
                        layoutSearchProds_out.setVisibility(View.VISIBLE);
                        layoutSearchProds_in.setVisibility(View.GONE);

                    } else {
                        layoutSearchProds_in.setVisibility(View.GONE);
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }
                    if (showScanBarcode) {
                        scanBarcodeBtnOut.setVisibility(View.VISIBLE);
                        scanBarcodeBtnOut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtnOut.setVisibility(View.GONE);
                    }
                    if (showScanBluetooth) {
                        bluetoothBarcodeOut.setVisibility(View.VISIBLE);
                        bluetoothBarcodeTextOut.setVisibility(View.VISIBLE);
                        bluetoothBarcodeOut.requestFocus();
                        bluetoothBarcodeOut.removeTextChangedListener(bluetoothWatcherOut);
                        bluetoothBarcodeOut.addTextChangedListener(bluetoothWatcherOut = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Same rule as on the in page. ProductScanned then uses mPosition
                                // 2 to add an out row carrying the warehouse stock as its maximum.
                                if (charSequence.length() > 2) {
                                    String input = String.valueOf(charSequence);
                                    ProductScanned(input);
                                }
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                    } else {
                        bluetoothBarcodeOut.setVisibility(View.GONE);
                        bluetoothBarcodeTextOut.setVisibility(View.GONE);
                    }
                    if (showLast10Products) {
                        grid10LastOut.setVisibility(View.VISIBLE);
                        last10TextOut.setVisibility(View.VISIBLE);
                        getLast10List("out");
                    } else {
                        grid10LastOut.setVisibility(View.GONE);
                        last10TextOut.setVisibility(View.GONE);
                    }
                    layoutSpinnerClient.setVisibility(View.VISIBLE);
                    layoutSpinnerProvider.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Formats the current mYear, mMonth and mDay in two ways: a long date in the default locale
     * for the label, and yyyy-MM-dd into dateString, which Save writes as transactiondate.
     * GregorianCalendar takes the zero-based month as it is stored.
     */
    private void updateDisplayTransaction() {
        GregorianCalendar cal = new GregorianCalendar(mYear, mMonth, mDay);
        SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd");
        java.text.DateFormat df_medium_uk = java.text.DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        {
            try {
                // dateText is set on page 0, so this must run only after that page has looked the
                // view up.
                dateText.setText(df_medium_uk.format(cal.getTime()));
                dateString = mDate.format(cal.getTime());
                df_medium_uk.format(cal.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds one product row at the top of the in or out container. If a row with the same product
     * id already exists there, it raises that row's quantity by 1 and returns. A non-empty
     * quantity is used as given, with maxInv as the row's maximum; an empty quantity means a fresh
     * add that starts at 1. Every editable field copies into a hidden TextView, the only source
     * Save and onSaveInstanceState read.
     */
    private void addNewProduct(final String type, final String productName, final String productID, String price, String tax, String quantity, String maxInv) {

        ViewGroup layout = type.equals("in") ? containerProducts : containerProductsOut;
        int cont = layout.getChildCount();
        // Example: an existing row for product id 12 with hidden quantity "2.0" becomes "3.0" in
        // both the visible and hidden fields. The quantity argument is not used on this path, so
        // the row always grows by one.
        for (int i = 0; i < cont; i++) {
            View view = layout.getChildAt(i);

            TextView hiddenProductID = (TextView) view.findViewById(R.id.hidden_productID);
            TextView hiddenQuantity = (TextView) view.findViewById(R.id.hidden_quantity);
            EditText quantityOut = (EditText) view.findViewById(R.id.quantityOut);

            String quantity2 = hiddenQuantity.getText().toString();
            String productID2 = hiddenProductID.getText().toString();

            if (productID2.equals(productID)) {
                Logger.d("product is the same");

                double qty = 0;

                try {
                    qty = Double.parseDouble(quantity2);
                    qty = qty + 1;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    quantityOut.setText("" + qty);
                    hiddenQuantity.setText("" + qty);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                return;
            } else {
                Logger.d("product is NOT the same");
            }

        }

        // A fresh LayoutTransition on each add animates the row's insertion into the container.
        LayoutTransition layoutTransition = new LayoutTransition();
        if (type.equals("in"))
            containerProducts.setLayoutTransition(layoutTransition);
        else
            containerProductsOut.setLayoutTransition(layoutTransition);

        LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View row = inflater.inflate(R.layout.row_pos_products, null);
        // isBox and the *Edited fields are fragment-wide, so a new row resets them to its own
        // values.
        isBox = false;
        priceEdited = price;
        taxEdited = tax;
        TextView hiddenProductID = (TextView) row.findViewById(R.id.hidden_productID);
        hiddenProductID.setText(productID);
        TextView hiddenProductName = (TextView) row.findViewById(R.id.hidden_productName);
        hiddenProductName.setText(productName);
        final TextView hiddenQuantity = (TextView) row.findViewById(R.id.hidden_quantity);
        final TextView hiddenPrice = (TextView) row.findViewById(R.id.hidden_price);
        hiddenPrice.setText(price);
        final TextView hiddenTax = (TextView) row.findViewById(R.id.hidden_tax);
        hiddenTax.setText(tax);
        final TextView hiddenDiscount = (TextView) row.findViewById(R.id.hidden_discount);
        // Hidden defaults that Save reads if nothing changes them: discount "0", location empty,
        // maximum inventory "0" and expiration empty.
        hiddenDiscount.setText("0");
        final TextView hiddenInternalLocation = (TextView) row.findViewById(R.id.hidden_internalLocation);
        hiddenInternalLocation.setText("");
        final TextView maxInventoryText = (TextView) row.findViewById(R.id.hidden_maxInventory);
        maxInventoryText.setText("0");
        final TextView hiddenExpiration = (TextView) row.findViewById(R.id.hidden_expiration);
        hiddenExpiration.setText("");
        TextView productNameText = (TextView) row.findViewById(R.id.productName);
        productNameText.setText(productName);
        final RadioGroup InternalLocationRadioGroup = (RadioGroup) row.findViewById(R.id.radio_location);
        final LinearLayout layout_InternalLocationRadioGroup = (LinearLayout) row.findViewById(R.id.layout_internal_location);
        final View quantity_normal = row.findViewById(R.id.quantity_normal);
        final EditText quantityEditText = (EditText) row.findViewById(R.id.quantityOut);
        // Copies every non-empty edit into the hidden quantity. Clearing the field keeps the last
        // non-empty value. Example: typing "5" and then deleting it leaves the hidden quantity
        // "5", which is what Save writes.
        quantityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    quantityEdited = charSequence.toString();
                    hiddenQuantity.setText(quantityEdited);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        FancyButton quant_remove = (FancyButton) row.findViewById(R.id.quant_remove);
        // Lowers the quantity by 1 but never to 0 or below. From "2.0" it goes to "1.0", and from
        // "1.0" nothing changes. Setting the text runs the quantity watcher, which updates the
        // hidden quantity.
        quant_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (TextUtils.isEmpty(quantityEditText.getText())) return;
                double value = Double.parseDouble(quantityEditText.getText().toString());
                value = value - 1;
                if (value > 0) {
                    quantityEditText.setText(String.valueOf(value));
                    quantityEdited = String.valueOf(value);
                }
            }
        });
        FancyButton quant_add = (FancyButton) row.findViewById(R.id.quant_add);
        // Raises the quantity by 1 with no upper bound. Out rows are checked against their maximum
        // only when saving.
        quant_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(quantityEditText.getText())) return;
                double value = Double.parseDouble(quantityEditText.getText().toString());
                value = value + 1;
                quantityEditText.setText(String.valueOf(value));
                quantityEdited = String.valueOf(value);
            }
        });
        final TextView boxesText = (TextView) row.findViewById(R.id.quantityBoxes);
        final TextView unitsText = (TextView) row.findViewById(R.id.quantityUnits);
        // Sets the hidden quantity to boxes × units, treating either unparsable value as 1.
        // Example: 4 boxes and units typed "6" give 24; with boxes empty, "6" gives 6. Only a
        // change to the units field recomputes, so editing the boxes alone leaves the quantity as
        // it was until the units change.
        unitsText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    int qtd = 1;
                    try {
                        qtd = Integer.parseInt(boxesText.getText().toString());
                    } catch (Exception ignored) {

                    }
                    int qtd2 = 1;
                    try {
                        qtd2 = Integer.parseInt(charSequence.toString());
                    } catch (Exception ignored) {

                    }
                    int qtdFinal = qtd * qtd2;
                    quantityEdited = String.valueOf(qtdFinal);
                    hiddenQuantity.setText(quantityEdited);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        final View viewBoxes = row.findViewById(R.id.boxView);
        final ToggleButton toggleBoxes = (ToggleButton) row.findViewById(R.id.toggleBoxes);
        // Checked shows the plain quantity view and unchecked shows the boxes view, with isBox
        // recording the mode. The hidden quantity keeps whichever input last wrote it.
        toggleBoxes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isBox = false;
                    quantity_normal.setVisibility(View.VISIBLE);
                    viewBoxes.setVisibility(View.GONE);
                } else {
                    isBox = true;
                    quantity_normal.setVisibility(View.GONE);
                    viewBoxes.setVisibility(View.VISIBLE);
                }
            }
        });

        // In rows take their location from the row's own internalLocation field. Out rows instead
        // list the product's stored locations in the selected warehouse as radio buttons.
        internalLocation = (EditText) row.findViewById(R.id.internal_location_auto);
        if (type.equals("in")) {
            layout_InternalLocationRadioGroup.setVisibility(View.GONE);
            // The location field shows only with the internal-location switch on, and its watcher
            // copies non-empty text into the hidden location. The internalLocation field is
            // reassigned for every row, so it refers to the newest row's field.
            if (showInternalLocation) {
                internalLocation.setVisibility(View.VISIBLE);
                internalLocation.setText("");
                hiddenInternalLocation.setText("");
                internalLocation.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (charSequence.length() != 0) {
                            hiddenInternalLocation.setText(charSequence.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            } else {
                internalLocation.setVisibility(View.GONE);
            }
        } else {
            internalLocation.setVisibility(View.GONE);
            layout_InternalLocationRadioGroup.setVisibility(View.VISIBLE);
            final StockDbHelper db = new StockDbHelper(getActivity());
            // Lists the product's locations in the warehouse selected now. Changing the warehouse
            // later does not rebuild this list.
            final ArrayList<Alerts_Inventories> inventory_int = db.Get_InternalLocation_Product_Warehouse(Utilities.getUID(getActivity()), productID, warehouseEdited);
            if (inventory_int.size() > 0) {
                for (int i = 0; i < inventory_int.size(); i++) {
                    String field1 = inventory_int.get(i).getInternalLocation();
                    String field2 = inventory_int.get(i).getInventory();
                    String field3 = inventory_int.get(i).getAvgValue();

                    // An empty location is shown as "N/A". The label adds the stock and, when
                    // present, the third value. Example: location "", stock "12" and no third
                    // value give "N/A (12)"; "B2", "5" and "3.5" give "B2 (5 3.5)".
                    if (TextUtils.isEmpty(field1))
                        field1 = "N/A";
                    String fullRadioButtonText;
                    if (TextUtils.isEmpty(field3))
                        fullRadioButtonText = field1 + " (" + field2 + ")";
                    else
                        fullRadioButtonText = field1 + " (" + field2 + " " + field3 + ")";


                    RadioButton rdbtn = new RadioButton(getActivity());
                    rdbtn.setText(fullRadioButtonText);
                    // Radio ids equal the list indexes, which lets the change listener turn the
                    // checked id back into the matching list entry.
                    rdbtn.setId(i);
                    // The first location is preselected, and its bare location value goes into
                    // the hidden location, as a later selection does.
                    if (i == 0) {
                        // The listener is attached after this loop, so the preselection does not
                        // run it. The row's maximum comes from the lookup further down instead.
                        rdbtn.setChecked(true);
                        hiddenInternalLocation.setText(inventory_int.get(i).getInternalLocation());
                    }
                    InternalLocationRadioGroup.addView(rdbtn);
                }

                // On a new choice, stores that entry's location and parses its stock into
                // maxInventory. Positive stock sets quantity to 1 and records the maximum;
                // otherwise both become 0. Example: choosing "B2 (5)" gives quantity 1 and hidden
                // maximum "5.0".
                InternalLocationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        int temp = InternalLocationRadioGroup.getCheckedRadioButtonId();
                        Alerts_Inventories mAlerts_Inventories = inventory_int.get(temp);
                        hiddenInternalLocation.setText(mAlerts_Inventories.getInternalLocation());
                        try {
                            maxInventory = Double.parseDouble(mAlerts_Inventories.getInventory());
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            maxInventory = 0;
                        }
                        if (maxInventory > 0) {
                            quantityEditText.setText("1");
                            maxInventoryText.setText("" + maxInventory);
                        } else {
                            quantityEditText.setText("0");
                            maxInventoryText.setText("0");
                        }
                    }
                });
            } else {
                // With no stored locations, the radio area is hidden and the hidden location stays
                // empty.
                layout_InternalLocationRadioGroup.setVisibility(View.GONE);
                hiddenInternalLocation.setText("");
            }
        }

        if (type.equals("in")) {
            View viewExpiration = row.findViewById(R.id.viewExpirationDate);
            // When the expiration setting is off, the date view is hidden, but the hidden
            // expiration below is still set to today, so Save writes today's date as the expiry of
            // in rows.
            if (!Utilities.getExpirationDate(getActivity()))
                viewExpiration.setVisibility(View.GONE);
            final TextView tvExpiryDateTransaction = (TextView) row.findViewById(R.id.tvExpiryDateTransaction);
            FancyButton btnChangeExpiryDateTransaction = (FancyButton) row.findViewById(R.id.btnChangeExpiryDateTransaction);

            Calendar c = Calendar.getInstance();
            // These expiration fields are shared by all rows. Each new in row resets them to
            // today, and any row's picker opens on the last date chosen in any row.
            mYearExpiration = c.get(Calendar.YEAR);
            mMonthExpiration = c.get(Calendar.MONTH);
            mDayExpiration = c.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd");
            java.text.DateFormat df_medium_uk = java.text.DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            {
                try {
                    // The hidden value uses yyyy-MM-dd for Save, while the label uses the long
                    // date format of the default locale.
                    hiddenExpiration.setText(mDate.format(c.getTime()));
                    tvExpiryDateTransaction.setText(df_medium_uk.format(c.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A chosen date updates only this row's hidden expiration and label, which the
            // listener holds as final locals.
            btnChangeExpiryDateTransaction.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int month,
                                              int day) {
                            mYearExpiration = year;
                            mMonthExpiration = month;
                            mDayExpiration = day;
                            GregorianCalendar cal = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);
                            SimpleDateFormat mDate = new SimpleDateFormat("yyyy-MM-dd");
                            java.text.DateFormat df_medium_uk = java.text.DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
                            {
                                try {
                                    hiddenExpiration.setText(mDate.format(cal.getTime()));
                                    tvExpiryDateTransaction.setText(df_medium_uk.format(cal.getTime()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), d, mYearExpiration, mMonthExpiration, mDayExpiration);
                    dpd.show(); // show it
                }
            });
        } else {
            View viewExpiration = row.findViewById(R.id.viewExpirationDate);
            viewExpiration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(quantity)) {
            // Restore and barcode-field paths arrive here. The given quantity becomes both the
            // visible and hidden value, and maxInv becomes the row's maximum without a database
            // lookup.
            quantityEditText.setText(quantity);
            quantityEdited = quantity;
            hiddenQuantity.setText(quantity);
            maxInventoryText.setText(maxInv);
        } else {
            if (type.equals("in")) {
                quantityEdited = "1";
                // Fresh in rows start at 1.
                quantityEditText.setText("1");
                hiddenQuantity.setText(quantityEdited);
            } else {
                StockDbHelper mHelper = new StockDbHelper(getActivity());
                String intLoc = hiddenInternalLocation.getText().toString();
                // A placeholder location starting with "N/A" stands for none, and the lookup
                // then uses an empty location.
                if (intLoc.startsWith("N/A")) {
                    Logger.d("Internal location - starts with N/A");
                    intLoc = "";
                }
                // The stock for product, warehouse and preselected location becomes the row's
                // maximum as a double string, for example "12.0". Setting the quantity text to "1"
                // runs the quantity watcher, which fills the hidden quantity.
                String maxInv2 = String.valueOf(mHelper.getProductInventoryFromWarehouseAndInternalLocation(Utilities.getUID(getActivity()), productID, warehouseEdited, intLoc));
                quantityEditText.setText("1");
                maxInventoryText.setText(maxInv2);
            }
        }

        final EditText priceText = (EditText) row.findViewById(R.id.priceOut);
        // Setting the price before adding the watcher keeps hiddenPrice at the value set earlier.
        // The watcher then mirrors only non-empty edits.
        priceText.setText(price);
        priceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    priceEdited = charSequence.toString();
                    hiddenPrice.setText(priceEdited);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        TextView priceOutText = (TextView) row.findViewById(R.id.priceOutText);
        // The label next to the price shows the currency code from settings.
        priceOutText.setText(Utilities.getCurrencyCode(getActivity()));

        final EditText taxText = (EditText) row.findViewById(R.id.taxOut);
        taxText.setText(tax);
        // taxEdited is reset here so the shared field matches the newest row.
        taxEdited = tax;
        taxText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    taxEdited = charSequence.toString();
                    hiddenTax.setText(taxEdited);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        final EditText discountText = (EditText) row.findViewById(R.id.discountOut);
        // Every row starts with discount 0. The restore sets the saved discount after this method
        // returns, which runs this watcher and updates the hidden discount.
        discountText.setText(0 + "");
        discountEdited = "0";
        discountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() != 0) {
                    discountEdited = charSequence.toString();
                    hiddenDiscount.setText(discountEdited);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        IconicsImageView deleteButton = (IconicsImageView) row.findViewById(R.id.delete_product);
        // Removes the row from its container. Save and onSaveInstanceState walk only the children
        // that remain.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                ((LinearLayout) row.getParent()).removeView(row);
            }
        });

        // Inserting at index 0 keeps the newest row at the top, which both the restore order and
        // the Save loop rely on.
        if (type.equals("in"))
            containerProducts.addView(row, 0);
        else
            containerProductsOut.addView(row, 0);
    }

    /**
     * Writes transactions to TransactionEntry through the content resolver: one per in row, and
     * for out rows with expirations on, one per stock batch used. After a full pass it clears the
     * container, reloads the recent-product list and advances the automatic invoice number. An
     * invoice that already exists asks for confirmation first and repeats the same loop inside the
     * dialog callback.
     */
    private void Save(String type) {

        StockDbHelper mHelper = new StockDbHelper(getActivity());

        // A warehouse is required for both types. Without one, the snackbar offers Warehouse_Add
        // and nothing is written.
        if (TextUtils.isEmpty(warehouseEdited)) {
            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                    getResources().getString(R.string.please_create_warehouse),
                    Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(android.R.string.ok),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getFragmentManager()
                                            .beginTransaction()
                                            .replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER")
                                            .addToBackStack("OTHER")
                                            .commit();
                                }
                            }).show();
            return;
        }

        Context mContext;
        ViewGroup layout;
        TextView hiddenProductID, hiddenQuantity, hiddenExpiration, hiddenProductName, hiddenPrice, hiddenDiscount,
                hiddenTax, hiddenInternalLocation, hiddenMaxInventory;
        String quantity, location, price, discount, tax, expiry, productName, productID, invoice, comments,
                userNameDB, maxInventory;

        mContext = getActivity();
        // The type picks the container and the invoice and comment fields of the matching page.
        // Both pages must have been built before their save button can be pressed.
        if (type.equals("in")) {
            layout = containerProducts;
            comments = commentsText.getText().toString();
            invoice = invoiceText.getText().toString();
        } else {
            layout = containerProductsOut;
            comments = commentsTextOut.getText().toString();
            invoice = invoiceTextOut.getText().toString();
        }

        // With expiration dates on, every out row is checked against its stock before any is
        // written, so a refused sale writes no row.
        if (type.equals("out") && Utilities.getExpirationDate(getActivity()) && overStock(layout)) {
            return;
        }

        // A result above 0 means the invoice is already in use, which routes to the confirmation
        // dialog instead of saving at once.
        boolean exists = mHelper.checkInvoiceExists(Utilities.getUID(getActivity()), invoice) > 0;
        if (!exists) {
            int cont = layout.getChildCount();
            // An invoice with no rows is refused with a message.
            if (cont == 0) {
                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                        getResources().getString(R.string.add_prods_invoice),
                        true);
                return;
            }

            // Each row is read only through its hidden views. A return inside the loop skips the
            // clean-up after it, so the rows stay on screen and the invoice number is not
            // advanced.
            for (int i = 0; i < cont; i++) {
                View view = layout.getChildAt(i);
                hiddenProductID = (TextView) view.findViewById(R.id.hidden_productID);
                hiddenProductName = (TextView) view.findViewById(R.id.hidden_productName);
                hiddenQuantity = (TextView) view.findViewById(R.id.hidden_quantity);
                hiddenPrice = (TextView) view.findViewById(R.id.hidden_price);
                hiddenTax = (TextView) view.findViewById(R.id.hidden_tax);
                hiddenDiscount = (TextView) view.findViewById(R.id.hidden_discount);
                hiddenInternalLocation = (TextView) view.findViewById(R.id.hidden_internalLocation);
                hiddenMaxInventory = (TextView) view.findViewById(R.id.hidden_maxInventory);
                hiddenExpiration = (TextView) view.findViewById(R.id.hidden_expiration);
                quantity = hiddenQuantity.getText().toString();
                productID = hiddenProductID.getText().toString();
                productName = hiddenProductName.getText().toString();
                price = hiddenPrice.getText().toString();
                tax = hiddenTax.getText().toString();
                discount = hiddenDiscount.getText().toString();
                location = hiddenInternalLocation.getText().toString();
                maxInventory = hiddenMaxInventory.getText().toString();
                expiry = hiddenExpiration.getText().toString();

                Logger.d("1 - internal location: " + location);
                // An internal location shown as "N/A", such as "N/A (12)", stands for none and is
                // stored as empty.
                if (location.startsWith("N/A"))
                    location = "";
                Logger.d("1A - internal location: " + location);

                if (type.equals("out")) {
                    // clientEdited is the same for every row, so an empty client stops the save at
                    // the first row.
                    if (TextUtils.isEmpty(clientEdited)) {
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.please_create_client),
                                Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.frame_container, Client_Add.newInstance(), "OTHER")
                                                        .addToBackStack("OTHER")
                                                        .commit();
                                            }
                                        }).show();
                        return;
                    } else {
                        if (Utilities.getExpirationDate(getActivity())) {
                            ArrayList<Alerts_Inventories> expirations;

                            double maxInv, qtdx;
                            try {
                                maxInv = Double.parseDouble(maxInventory);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                                maxInv = 0;
                            }
                            try {
                                qtdx = Double.parseDouble(quantity);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                                qtdx = 1;
                            }

                            // The quantity is compared with the row's stored maximum inventory. An
                            // unparsable maximum counts as 0 and an unparsable quantity as 1, so a
                            // row with no known stock is refused. Example: quantity 3 against a
                            // maximum of 2 stops the save, and the message names the product.
                            // overStock has made this check for every row before the loop.
                            if (qtdx > maxInv) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                        productName + " - " +
                                                getResources().getString(R.string.quantity_greater_than_inventory),
                                        true);
                                return;
                            } else {
                                // Fetches the product's stock batches for this warehouse and
                                // location. Each entry's getInternalLocation value is written as
                                // the expirydate column, and its getInventory value is the stock
                                // of that batch.
                                expirations =
                                        mHelper.Get_Expirations_Product_Warehouse_IntLocation(Utilities.getUID(getActivity()),
                                                productID, warehouseEdited, location);

                                if (expirations.size() > 0) {
                                    // Takes the sale from the batches in list order. Example:
                                    // selling 7 from batches of 3 and 5. The first batch writes a
                                    // row of 3 and leaves 4; the second holds 5, which covers 4,
                                    // so it writes a row of 4 and the loop stops.
                                    for (int z = 0; z < expirations.size(); z++) {
                                        double newValue = Double.parseDouble(expirations.get(z).getInventory());

                                        if (newValue >= qtdx) { //inventory products expiring is higher than the quantity being sold

                                            // A random id with the "trs_" prefix becomes
                                            // transaction_id and is also the key passed to
                                            // postSingle for upload.
                                            String rand_str = "trs_" + UUID.randomUUID().toString();
                                            userNameDB = Utilities.getUserNameDB(getActivity());

                                            ContentValues mValsSubmit;
                                            mValsSubmit = new ContentValues();
                                            mValsSubmit.put("transactiondate", dateString);
                                            mValsSubmit.put("expirydate", expirations.get(z).getInternalLocation());
                                            mValsSubmit.put("warehouse", warehouseEdited);
                                            mValsSubmit.put("product", productID);
                                            mValsSubmit.put("quantity", qtdx);
                                            mValsSubmit.put("tax", tax);
                                            mValsSubmit.put("invoice", invoice);
                                            mValsSubmit.put("comments", comments);
                                            mValsSubmit.put("discount", discount);
                                            mValsSubmit.put("price", price);
                                            mValsSubmit.put("location", location);
                                            mValsSubmit.put("client", clientEdited);
                                            mValsSubmit.put("type", type);
                                            mValsSubmit.put("transaction_id", rand_str);
                                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                            mValsSubmit.put("user_created", userNameDB);
                                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("user_updated", userNameDB);
                                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("where_updated", "a");

                                            try {
                                                // The insert goes through the content resolver at
                                                // TransactionEntry.CONTENT_URI. Each successful row
                                                // shows its own success snackbar.
                                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.transaction) + " "
                                                                + getResources().getString(R.string.added_sucessfully),
                                                        false);
                                                // The row is posted at once only when online,
                                                // sync-to-cloud is on and the user is logged in.
                                                // Otherwise it is only stored locally.
                                                if (Utilities.isOnline(getActivity())
                                                        && Utilities.getSyncToCloud(getActivity())
                                                        && Utilities.isLogged(getActivity())) {
                                                    sync_transaction.postSingle(getActivity(), rand_str);
                                                }
                                            } catch (Exception e) {
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.error_saving_data),
                                                        true);
                                                e.printStackTrace();
                                            }
                                            qtdx = qtdx - qtdx;
                                            // Setting z to the list size ends the batch loop after
                                            // this write.
                                            z = expirations.size();
                                        } else { //inventory products expiring is lower than the quantity being sold
                                            String rand_str = "trs_" + UUID.randomUUID().toString();
                                            userNameDB = Utilities.getUserNameDB(getActivity());

                                            ContentValues mValsSubmit;
                                            mValsSubmit = new ContentValues();
                                            mValsSubmit.put("transactiondate", dateString);
                                            mValsSubmit.put("expirydate", expirations.get(z).getInternalLocation());
                                            mValsSubmit.put("warehouse", warehouseEdited);
                                            mValsSubmit.put("product", productID);
                                            // A batch smaller than the remainder is written for
                                            // its whole stock, and the remainder carries on to the
                                            // next batch.
                                            mValsSubmit.put("quantity", newValue);
                                            mValsSubmit.put("tax", tax);
                                            mValsSubmit.put("invoice", invoice);
                                            mValsSubmit.put("comments", comments);
                                            mValsSubmit.put("discount", discount);
                                            mValsSubmit.put("price", price);
                                            mValsSubmit.put("location", location);
                                            mValsSubmit.put("client", clientEdited);
                                            mValsSubmit.put("type", type);
                                            mValsSubmit.put("transaction_id", rand_str);
                                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                            mValsSubmit.put("user_created", userNameDB);
                                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("user_updated", userNameDB);
                                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("where_updated", "a");

                                            try {
                                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.transaction) + " "
                                                                + getResources().getString(R.string.added_sucessfully),
                                                        false);
                                                if (Utilities.isOnline(getActivity())
                                                        && Utilities.getSyncToCloud(getActivity())
                                                        && Utilities.isLogged(getActivity())) {
                                                    sync_transaction.postSingle(getActivity(), rand_str);
                                                }
                                            } catch (Exception e) {
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.error_saving_data),
                                                        true);
                                                e.printStackTrace();
                                            }
                                            qtdx = qtdx - newValue;
                                        }
                                    }
                                } else {
                                    // With no batches found, a single row is written using the
                                    // transaction date as expiry and the quantity string from the
                                    // row.
                                    String rand_str = "trs_" + UUID.randomUUID().toString();
                                    userNameDB = Utilities.getUserNameDB(getActivity());

                                    ContentValues mValsSubmit;
                                    mValsSubmit = new ContentValues();
                                    mValsSubmit.put("transactiondate", dateString);
                                    mValsSubmit.put("expirydate", dateString);
                                    mValsSubmit.put("warehouse", warehouseEdited);
                                    mValsSubmit.put("product", productID);
                                    mValsSubmit.put("quantity", quantity);
                                    mValsSubmit.put("tax", tax);
                                    mValsSubmit.put("invoice", invoice);
                                    mValsSubmit.put("comments", comments);
                                    mValsSubmit.put("discount", discount);
                                    mValsSubmit.put("price", price);
                                    mValsSubmit.put("location", location);
                                    mValsSubmit.put("client", clientEdited);
                                    mValsSubmit.put("type", type);
                                    mValsSubmit.put("transaction_id", rand_str);
                                    mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                    mValsSubmit.put("user_created", userNameDB);
                                    mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                    mValsSubmit.put("user_updated", userNameDB);
                                    mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                    mValsSubmit.put("where_updated", "a");

                                    try {
                                        mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                        Utilities.showSnackBar(getActivity(),
                                                getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.transaction) + " "
                                                        + getResources().getString(R.string.added_sucessfully),
                                                false);
                                        if (Utilities.isOnline(getActivity())
                                                && Utilities.getSyncToCloud(getActivity())
                                                && Utilities.isLogged(getActivity())) {
                                            sync_transaction.postSingle(getActivity(), rand_str);
                                        }
                                    } catch (Exception e) {
                                        Utilities.showSnackBar(getActivity(),
                                                getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.error_saving_data),
                                                true);
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // With expirations off, out rows are written in one piece, with the
                            // transaction date as expiry and no stock check here.
                            String rand_str = "trs_" + UUID.randomUUID().toString();
                            userNameDB = Utilities.getUserNameDB(getActivity());

                            ContentValues mValsSubmit;
                            mValsSubmit = new ContentValues();
                            mValsSubmit.put("transactiondate", dateString);
                            mValsSubmit.put("expirydate", dateString);
                            mValsSubmit.put("warehouse", warehouseEdited);
                            mValsSubmit.put("product", productID);
                            mValsSubmit.put("quantity", quantity);
                            mValsSubmit.put("tax", tax);
                            mValsSubmit.put("invoice", invoice);
                            mValsSubmit.put("comments", comments);
                            mValsSubmit.put("discount", discount);
                            mValsSubmit.put("price", price);
                            mValsSubmit.put("location", location);
                            mValsSubmit.put("client", clientEdited);
                            mValsSubmit.put("type", type);
                            mValsSubmit.put("transaction_id", rand_str);
                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                            mValsSubmit.put("user_created", userNameDB);
                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                            mValsSubmit.put("user_updated", userNameDB);
                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                            mValsSubmit.put("where_updated", "a");

                            try {
                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                Utilities.showSnackBar(getActivity(),
                                        getActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.transaction) + " "
                                                + getResources().getString(R.string.added_sucessfully),
                                        false);
                                if (Utilities.isOnline(getActivity())
                                        && Utilities.getSyncToCloud(getActivity())
                                        && Utilities.isLogged(getActivity())) {
                                    sync_transaction.postSingle(getActivity(), rand_str);
                                }
                            } catch (Exception e) {
                                Utilities.showSnackBar(getActivity(),
                                        getActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.error_saving_data),
                                        true);
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // An in row requires a provider. Without one, the snackbar offers Provider_Add
                    // and the loop stops.
                    if (TextUtils.isEmpty(providerEdited)) {
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.please_create_provider),
                                Snackbar.LENGTH_LONG)
                                .setAction(getResources().getString(android.R.string.ok),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager()
                                                        .beginTransaction()
                                                        .replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER")
                                                        .addToBackStack("OTHER")
                                                        .commit();
                                            }
                                        }).show();
                        return;
                    }

                    String rand_str = "trs_" + UUID.randomUUID().toString();
                    userNameDB = Utilities.getUserNameDB(getActivity());

                    Logger.d("2 - internal location: " + location);

                    ContentValues mValsSubmit;
                    mValsSubmit = new ContentValues();
                    mValsSubmit.put("transactiondate", dateString);
                    // In rows take expirydate from the row's hidden expiration, which is today
                    // unless a date was picked.
                    mValsSubmit.put("expirydate", expiry);
                    mValsSubmit.put("warehouse", warehouseEdited);
                    mValsSubmit.put("product", productID);
                    mValsSubmit.put("quantity", quantity);
                    mValsSubmit.put("tax", tax);
                    mValsSubmit.put("invoice", invoice);
                    mValsSubmit.put("comments", comments);
                    mValsSubmit.put("discount", discount);
                    mValsSubmit.put("price", price);
                    mValsSubmit.put("location", location);
                    mValsSubmit.put("provider", providerEdited);
                    mValsSubmit.put("type", type);
                    mValsSubmit.put("transaction_id", rand_str);
                    mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                    mValsSubmit.put("user_created", userNameDB);
                    mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                    mValsSubmit.put("user_updated", userNameDB);
                    mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                    mValsSubmit.put("where_updated", "a");

                    try {
                        mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                        Utilities.showSnackBar(getActivity(),
                                getActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.transaction) + " "
                                        + getResources().getString(R.string.added_sucessfully),
                                false);
                        if (Utilities.isOnline(getActivity())
                                && Utilities.getSyncToCloud(getActivity())
                                && Utilities.isLogged(getActivity())) {
                            sync_transaction.postSingle(getActivity(), rand_str);
                        }
                    } catch (Exception e) {
                        Utilities.showSnackBar(getActivity(),
                                getActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.error_saving_data),
                                true);
                        e.printStackTrace();
                    }
                }
            }
            // Runs only after the loop completes. Removing all rows empties the container, so a
            // second tap finds it empty and writes nothing again.
            layout.removeAllViews();
            if (type.equals("in")) {
                Logger.d("enter no in - 1");
                getLast10List("in");
                // With automatic invoicing, the counter is advanced first and then read back to
                // show the next invoice, built as prefix + "_in_" + number.
                if (Utilities.getInvoiceAuto(getActivity())) {
                    Utilities.setInvoiceInNumber(getActivity());
                    String invoice2 = Utilities.getInvoicePrefix(getActivity()) + "_in_" + Utilities.getInvoiceInNumber(getActivity());
                    invoiceText.setText(invoice2);
                }
            } else {
                getLast10List("out");
                if (Utilities.getInvoiceAuto(getActivity())) {
                    Utilities.setInvoiceOutNumber(getActivity());
                    String invoice2 = Utilities.getInvoicePrefix(getActivity()) + "_out_" + Utilities.getInvoiceOutNumber(getActivity());
                    invoiceTextOut.setText(invoice2);
                }
            }
        } else {
            // Final copies let the dialog callback, which runs later, see the invoice, comments,
            // type, container and helper chosen above.
            final String finalInvoice = invoice;
            final String finalComments = comments;
            final String finalType = type;
            final ViewGroup finalLayout = layout;
            final StockDbHelper dbHelper = mHelper;
            // Saving under an existing invoice needs the user to confirm. Cancel leaves the rows
            // untouched on screen.
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.this_invoice_already_exists))
                    .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                    .content(getResources().getString(R.string.are_you_sure))
                    .positiveText(getResources().getString(android.R.string.yes))
                    .negativeText(getResources().getString(android.R.string.cancel))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {

                            Context mContext;
                            ViewGroup layout;
                            TextView hiddenProductID, hiddenQuantity, hiddenProductName, hiddenPrice, hiddenDiscount,
                                    hiddenTax, hiddenInternalLocation, hiddenMaxInventory, hiddenExpiration;

                            String quantity, location, price, discount, tax, expiry, productName, productID,
                                    userNameDB, maxInventory;

                            mContext = getActivity();
                            layout = finalLayout;
                            // Counted again when the user confirms, so rows deleted while the
                            // dialog was open are not written.
                            int cont = layout.getChildCount();

                            if (cont == 0) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.add_prods_invoice),
                                        true);
                                return;
                            }

                            // This loop mirrors the main loop above row for row, so a change to
                            // either must be made in both.
                            for (int i = 0; i < cont; i++) {
                                View view = layout.getChildAt(i);
                                hiddenProductID = (TextView) view.findViewById(R.id.hidden_productID);
                                hiddenProductName = (TextView) view.findViewById(R.id.hidden_productName);
                                hiddenQuantity = (TextView) view.findViewById(R.id.hidden_quantity);
                                hiddenPrice = (TextView) view.findViewById(R.id.hidden_price);
                                hiddenTax = (TextView) view.findViewById(R.id.hidden_tax);
                                hiddenDiscount = (TextView) view.findViewById(R.id.hidden_discount);
                                hiddenInternalLocation = (TextView) view.findViewById(R.id.hidden_internalLocation);
                                hiddenMaxInventory = (TextView) view.findViewById(R.id.hidden_maxInventory);
                                hiddenExpiration = (TextView) view.findViewById(R.id.hidden_expiration);
                                quantity = hiddenQuantity.getText().toString();
                                productID = hiddenProductID.getText().toString();
                                productName = hiddenProductName.getText().toString();
                                price = hiddenPrice.getText().toString();
                                tax = hiddenTax.getText().toString();
                                discount = hiddenDiscount.getText().toString();
                                location = hiddenInternalLocation.getText().toString();
                                maxInventory = hiddenMaxInventory.getText().toString();
                                expiry = hiddenExpiration.getText().toString();

                                Logger.d("1 - internal location: " + location);
                                if (location.startsWith("N/A"))
                                    location = "";
                                Logger.d("1A - internal location: " + location);

                                if (finalType.equals("out")) {
                                    if (TextUtils.isEmpty(clientEdited)) {
                                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.please_create_client),
                                                Snackbar.LENGTH_LONG)
                                                .setAction(getResources().getString(android.R.string.ok),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                getFragmentManager()
                                                                        .beginTransaction()
                                                                        .replace(R.id.frame_container, Client_Add.newInstance(), "OTHER")
                                                                        .addToBackStack("OTHER")
                                                                        .commit();
                                                            }
                                                        }).show();
                                        return;
                                    } else {
                                        if (Utilities.getExpirationDate(getActivity())) {
                                            ArrayList<Alerts_Inventories> expirations;

                                            double maxInv, qtdx;

                                            try {
                                                maxInv = Double.parseDouble(maxInventory);
                                            } catch (Exception e) {
                                                Logger.e(e, "message");
                                                maxInv = 0;
                                            }
                                            try {
                                                qtdx = Double.parseDouble(quantity);
                                            } catch (Exception e) {
                                                Logger.e(e, "message");
                                                qtdx = 1;
                                            }

                                            if (qtdx > maxInv) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                        productName + " - " +
                                                                getResources().getString(R.string.quantity_greater_than_inventory),
                                                        true);
                                                return;
                                            } else {
                                                // dbHelper is the helper created at the start of
                                                // Save, captured for this callback.
                                                expirations =
                                                        dbHelper.Get_Expirations_Product_Warehouse_IntLocation(Utilities.getUID(getActivity()),
                                                                productID, warehouseEdited, location);

                                                if (expirations.size() > 0) {
                                                    for (int z = 0; z < expirations.size(); z++) {
                                                        double newValue = Double.parseDouble(expirations.get(z).getInventory());

                                                        if (newValue >= qtdx) { //inventory products expiring is higher than the quantity being sold

                                                            String rand_str = "trs_" + UUID.randomUUID().toString();
                                                            userNameDB = Utilities.getUserNameDB(getActivity());

                                                            ContentValues mValsSubmit;
                                                            mValsSubmit = new ContentValues();
                                                            mValsSubmit.put("transactiondate", dateString);
                                                            mValsSubmit.put("expirydate", expirations.get(z).getInternalLocation());
                                                            mValsSubmit.put("warehouse", warehouseEdited);
                                                            mValsSubmit.put("product", productID);
                                                            mValsSubmit.put("quantity", qtdx);
                                                            mValsSubmit.put("tax", tax);
                                                            mValsSubmit.put("invoice", finalInvoice);
                                                            mValsSubmit.put("comments", finalComments);
                                                            mValsSubmit.put("discount", discount);
                                                            mValsSubmit.put("price", price);
                                                            mValsSubmit.put("location", location);
                                                            mValsSubmit.put("client", clientEdited);
                                                            mValsSubmit.put("type", finalType);
                                                            mValsSubmit.put("transaction_id", rand_str);
                                                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                                            mValsSubmit.put("user_created", userNameDB);
                                                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                                            mValsSubmit.put("user_updated", userNameDB);
                                                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                                            mValsSubmit.put("where_updated", "a");

                                                            try {
                                                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                                Utilities.showSnackBar(getActivity(),
                                                                        getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.transaction) + " "
                                                                                + getResources().getString(R.string.added_sucessfully),
                                                                        false);
                                                                if (Utilities.isOnline(getActivity())
                                                                        && Utilities.getSyncToCloud(getActivity())
                                                                        && Utilities.isLogged(getActivity())) {
                                                                    sync_transaction.postSingle(getActivity(), rand_str);
                                                                }
                                                            } catch (Exception e) {
                                                                Utilities.showSnackBar(getActivity(),
                                                                        getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.error_saving_data),
                                                                        true);
                                                                e.printStackTrace();
                                                            }
                                                            qtdx = qtdx - qtdx;
                                                            z = expirations.size();
                                                        } else { //inventory products expiring is lower than the quantity being sold
                                                            String rand_str = "trs_" + UUID.randomUUID().toString();
                                                            userNameDB = Utilities.getUserNameDB(getActivity());

                                                            ContentValues mValsSubmit;
                                                            mValsSubmit = new ContentValues();
                                                            mValsSubmit.put("transactiondate", dateString);
                                                            mValsSubmit.put("expirydate", expirations.get(z).getInternalLocation());
                                                            mValsSubmit.put("warehouse", warehouseEdited);
                                                            mValsSubmit.put("product", productID);
                                                            mValsSubmit.put("quantity", newValue);
                                                            mValsSubmit.put("tax", tax);
                                                            mValsSubmit.put("invoice", finalInvoice);
                                                            mValsSubmit.put("comments", finalComments);
                                                            mValsSubmit.put("discount", discount);
                                                            mValsSubmit.put("price", price);
                                                            mValsSubmit.put("location", location);
                                                            mValsSubmit.put("client", clientEdited);
                                                            mValsSubmit.put("type", finalType);
                                                            mValsSubmit.put("transaction_id", rand_str);
                                                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                                            mValsSubmit.put("user_created", userNameDB);
                                                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                                            mValsSubmit.put("user_updated", userNameDB);
                                                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                                            mValsSubmit.put("where_updated", "a");

                                                            try {
                                                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                                Utilities.showSnackBar(getActivity(),
                                                                        getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.transaction) + " "
                                                                                + getResources().getString(R.string.added_sucessfully),
                                                                        false);
                                                                if (Utilities.isOnline(getActivity())
                                                                        && Utilities.getSyncToCloud(getActivity())
                                                                        && Utilities.isLogged(getActivity())) {
                                                                    sync_transaction.postSingle(getActivity(), rand_str);
                                                                }
                                                            } catch (Exception e) {
                                                                Utilities.showSnackBar(getActivity(),
                                                                        getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.error_saving_data),
                                                                        true);
                                                                e.printStackTrace();
                                                            }
                                                            qtdx = qtdx - newValue;
                                                        }
                                                    }
                                                } else {
                                                    String rand_str = "trs_" + UUID.randomUUID().toString();
                                                    userNameDB = Utilities.getUserNameDB(getActivity());

                                                    ContentValues mValsSubmit;
                                                    mValsSubmit = new ContentValues();
                                                    mValsSubmit.put("transactiondate", dateString);
                                                    mValsSubmit.put("expirydate", dateString);
                                                    mValsSubmit.put("warehouse", warehouseEdited);
                                                    mValsSubmit.put("product", productID);
                                                    mValsSubmit.put("quantity", quantity);
                                                    mValsSubmit.put("tax", tax);
                                                    mValsSubmit.put("invoice", finalInvoice);
                                                    mValsSubmit.put("comments", finalComments);
                                                    mValsSubmit.put("discount", discount);
                                                    mValsSubmit.put("price", price);
                                                    mValsSubmit.put("location", location);
                                                    mValsSubmit.put("client", clientEdited);
                                                    mValsSubmit.put("type", finalType);
                                                    mValsSubmit.put("transaction_id", rand_str);
                                                    mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                                    mValsSubmit.put("user_created", userNameDB);
                                                    mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                                    mValsSubmit.put("user_updated", userNameDB);
                                                    mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                                    mValsSubmit.put("where_updated", "a");

                                                    try {
                                                        mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                        Utilities.showSnackBar(getActivity(),
                                                                getActivity().findViewById(R.id.frame_container),
                                                                getResources().getString(R.string.transaction) + " "
                                                                        + getResources().getString(R.string.added_sucessfully),
                                                                false);
                                                        if (Utilities.isOnline(getActivity())
                                                                && Utilities.getSyncToCloud(getActivity())
                                                                && Utilities.isLogged(getActivity())) {
                                                            sync_transaction.postSingle(getActivity(), rand_str);
                                                        }
                                                    } catch (Exception e) {
                                                        Utilities.showSnackBar(getActivity(),
                                                                getActivity().findViewById(R.id.frame_container),
                                                                getResources().getString(R.string.error_saving_data),
                                                                true);
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } else {
                                            String rand_str = "trs_" + UUID.randomUUID().toString();
                                            userNameDB = Utilities.getUserNameDB(getActivity());

                                            ContentValues mValsSubmit;
                                            mValsSubmit = new ContentValues();
                                            mValsSubmit.put("transactiondate", dateString);
                                            mValsSubmit.put("expirydate", dateString);
                                            mValsSubmit.put("warehouse", warehouseEdited);
                                            mValsSubmit.put("product", productID);
                                            mValsSubmit.put("quantity", quantity);
                                            mValsSubmit.put("tax", tax);
                                            mValsSubmit.put("invoice", finalInvoice);
                                            mValsSubmit.put("comments", finalComments);
                                            mValsSubmit.put("discount", discount);
                                            mValsSubmit.put("price", price);
                                            mValsSubmit.put("location", location);
                                            mValsSubmit.put("client", clientEdited);
                                            mValsSubmit.put("type", finalType);
                                            mValsSubmit.put("transaction_id", rand_str);
                                            mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                            mValsSubmit.put("user_created", userNameDB);
                                            mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("user_updated", userNameDB);
                                            mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                            mValsSubmit.put("where_updated", "a");

                                            try {
                                                mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.transaction) + " "
                                                                + getResources().getString(R.string.added_sucessfully),
                                                        false);
                                                if (Utilities.isOnline(getActivity())
                                                        && Utilities.getSyncToCloud(getActivity())
                                                        && Utilities.isLogged(getActivity())) {
                                                    sync_transaction.postSingle(getActivity(), rand_str);
                                                }
                                            } catch (Exception e) {
                                                Utilities.showSnackBar(getActivity(),
                                                        getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.error_saving_data),
                                                        true);
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(providerEdited)) {
                                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.please_create_provider),
                                                Snackbar.LENGTH_LONG)
                                                .setAction(getResources().getString(android.R.string.ok),
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                getFragmentManager()
                                                                        .beginTransaction()
                                                                        .replace(R.id.frame_container, Provider_Add.newInstance(), "OTHER")
                                                                        .addToBackStack("OTHER")
                                                                        .commit();
                                                            }
                                                        }).show();
                                        return;
                                    }

                                    String rand_str = "trs_" + UUID.randomUUID().toString();
                                    userNameDB = Utilities.getUserNameDB(getActivity());
                                    Logger.d("2 - internal location: " + location);
                                    ContentValues mValsSubmit;
                                    mValsSubmit = new ContentValues();
                                    mValsSubmit.put("transactiondate", dateString);
                                    mValsSubmit.put("expirydate", expiry);
                                    mValsSubmit.put("warehouse", warehouseEdited);
                                    mValsSubmit.put("product", productID);
                                    mValsSubmit.put("quantity", quantity);
                                    mValsSubmit.put("tax", tax);
                                    mValsSubmit.put("invoice", finalInvoice);
                                    mValsSubmit.put("comments", finalComments);
                                    mValsSubmit.put("discount", discount);
                                    mValsSubmit.put("price", price);
                                    mValsSubmit.put("location", location);
                                    mValsSubmit.put("provider", providerEdited);
                                    mValsSubmit.put("type", finalType);
                                    mValsSubmit.put("transaction_id", rand_str);
                                    mValsSubmit.put("uid", Utilities.getUID(getActivity()));
                                    mValsSubmit.put("user_created", userNameDB);
                                    mValsSubmit.put("created", String.valueOf(System.currentTimeMillis()));
                                    mValsSubmit.put("user_updated", userNameDB);
                                    mValsSubmit.put("updated", String.valueOf(System.currentTimeMillis()));
                                    mValsSubmit.put("where_updated", "a");

                                    try {
                                        mContext.getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, mValsSubmit);
                                        Utilities.showSnackBar(getActivity(),
                                                getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.transaction) + " "
                                                        + getResources().getString(R.string.added_sucessfully),
                                                false);
                                        if (Utilities.isOnline(getActivity())
                                                && Utilities.getSyncToCloud(getActivity())
                                                && Utilities.isLogged(getActivity())) {
                                            sync_transaction.postSingle(getActivity(), rand_str);
                                        }
                                    } catch (Exception e) {
                                        Utilities.showSnackBar(getActivity(),
                                                getActivity().findViewById(R.id.frame_container),
                                                getResources().getString(R.string.error_saving_data),
                                                true);
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // The same clean-up as the direct path: clear the rows, reload the
                            // recent list and advance the invoice.
                            finalLayout.removeAllViews();
                            if (finalType.equals("in")) {
                                Logger.d("enter no in - 1");
                                getLast10List("in");
                                if (Utilities.getInvoiceAuto(getActivity())) {
                                    Utilities.setInvoiceInNumber(getActivity());
                                    String invoice = Utilities.getInvoicePrefix(getActivity()) + "_in_" + Utilities.getInvoiceInNumber(getActivity());
                                    invoiceText.setText(invoice);
                                }
                            } else {
                                getLast10List("out");
                                if (Utilities.getInvoiceAuto(getActivity())) {
                                    Utilities.setInvoiceOutNumber(getActivity());
                                    String invoice = Utilities.getInvoicePrefix(getActivity()) + "_out_" + Utilities.getInvoiceOutNumber(getActivity());
                                    invoiceTextOut.setText(invoice);
                                }
                            }
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                        }
                    }).show();
        }
    }

    /**
     * True, with the message naming the product, when a row asks for more than its stored maximum
     * inventory. An unparsable maximum counts as 0 and an unparsable quantity as 1, as in Save.
     */
    private boolean overStock(ViewGroup layout) {
        // Stops at the first row over its limit, so only one message shows. Rows are checked
        // top-down, newest first. Example: rows with quantity 2 of maximum 5 and quantity 3 of
        // maximum 2 return true at the second row.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            double maxInv, qtdx;
            try {
                maxInv = Double.parseDouble(((TextView) view.findViewById(R.id.hidden_maxInventory)).getText().toString());
            } catch (Exception e) {
                Logger.e(e, "message");
                maxInv = 0;
            }
            try {
                qtdx = Double.parseDouble(((TextView) view.findViewById(R.id.hidden_quantity)).getText().toString());
            } catch (Exception e) {
                Logger.e(e, "message");
                qtdx = 1;
            }
            if (qtdx > maxInv) {
                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                        ((TextView) view.findViewById(R.id.hidden_productName)).getText().toString() + " - " +
                                getResources().getString(R.string.quantity_greater_than_inventory),
                        true);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the ZXing scan with the custom capture activity when the camera permission is held,
     * and otherwise asks for it. The scan result arrives in onActivityResult; after a fresh grant,
     * onRequestPermissionsResult starts the scan itself.
     */
    private void scanFromFragment() {
        Log.i("Permissions", "Show camera button pressed. Checking permission.");
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            Log.i("Permissions", "CAMERA permission has already been granted. Displaying camera preview.");
            IntentIntegrator.forFragment(this)
                    .setCaptureActivity(CustomScannerActivity.class)
                    .setPrompt(getResources().getString(R.string.barcode_scanning_system))
                    .initiateScan();
        }
    }

    private void requestCameraPermission() {
        Log.i("Permissions", "CAMERA permission has NOT been granted. Requesting permission.");

        // Runtime permission requests exist only from API 23 on, so nothing is requested on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // After an earlier refusal, an indefinite snackbar explains the need, and its OK
            // button makes the request.
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                Log.i("Permissions", "Displaying camera permission rationale to provide additional context.");

                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @Override
                            @TargetApi(23)
                            public void onClick(View v) {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        })
                        .show();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the camera request is handled here. Other request codes go to the superclass.
        if (requestCode == REQUEST_CAMERA) {
            Log.i("Permissions", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permissions", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT).show();

                // Start Scanner Activity
                IntentIntegrator.forFragment(this)
                        .setCaptureActivity(CustomScannerActivity.class)
                        .setPrompt(getResources().getString(R.string.barcode_scanning_system))
                        .initiateScan();

            } else {
                Log.i("Permissions", "CAMERA permission was NOT granted.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // parseActivityResult returns null for results that did not come from the scanner, and
            // those are ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                barCodeScanned = result.getContents();
                // Null contents mean the scan was cancelled or failed, and the error snackbar
                // below is shown.
                if (barCodeScanned != null) {
                    final StockDbHelper db = new StockDbHelper(getActivity());
                    String barcode = db.Get_TableIDFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                    // No product has this code. Only user type "0" is offered to create one; other
                    // types get no dialog at all.
                    if (barcode == null || barcode.equals("")) {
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

                                            FragmentTransaction mTransaction;
                                            Product_Add mProduct_Add;
                                            Bundle args;

                                            // Unlimited products opens Product_Add with the
                                            // barcode. Otherwise the count decides: more than 35
                                            // and fewer than 50 shows a dialog offering Sales,
                                            // whose "no" still opens Product_Add; fewer than 35
                                            // opens Product_Add directly; any other count shows
                                            // the cannot-add message. Example: 40 shows the
                                            // dialog, 60 shows the message.
                                            if (Utilities.canUnlimitedProducts(getActivity())) {
                                                mProduct_Add = Product_Add.newInstance();
                                                args = new Bundle();
                                                args.putString("barcode", barCodeScanned);
                                                mProduct_Add.setArguments(args);
                                                mTransaction = getFragmentManager().beginTransaction();
                                                mTransaction.replace(R.id.frame_container, mProduct_Add, "OTHER");
                                                mTransaction.addToBackStack("OTHER");
                                                mTransaction.commit();
                                            } else if (!Utilities.canUnlimitedProducts(getActivity())
                                                    && (Utilities.checkProductsCreated(getActivity()) > 35
                                                    && Utilities.checkProductsCreated(getActivity()) < 50)) {
                                                new MaterialDialog.Builder(getActivity())
                                                        .title(getResources().getString(R.string.reach_limit_products))
                                                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                        .content(getResources().getString(R.string.reach_limit_products_text))
                                                        .positiveText(getResources().getString(R.string.yes_please))
                                                        .negativeText(getResources().getString(R.string.no_thanks))
                                                        .callback(new MaterialDialog.ButtonCallback() {
                                                            @Override
                                                            public void onPositive(MaterialDialog dialog) {
                                                                Sales mSales;
                                                                mSales = Sales.newInstance();
                                                                getFragmentManager().beginTransaction()
                                                                        .replace(R.id.frame_container, mSales, "OTHER")
                                                                        .addToBackStack("OTHER")
                                                                        .commit();
                                                            }

                                                            @Override
                                                            public void onNegative(MaterialDialog dialog) {
                                                                Product_Add mProduct_Add;
                                                                Bundle args;
                                                                FragmentTransaction mTransaction;
                                                                mProduct_Add = Product_Add.newInstance();
                                                                args = new Bundle();
                                                                args.putString("barcode", barCodeScanned);
                                                                mProduct_Add.setArguments(args);
                                                                mTransaction = getFragmentManager().beginTransaction();
                                                                mTransaction.replace(R.id.frame_container, mProduct_Add, "OTHER");
                                                                mTransaction.addToBackStack("OTHER");
                                                                mTransaction.commit();
                                                            }

                                                        })
                                                        .show();

                                            } else if (!Utilities.canUnlimitedProducts(getActivity())
                                                    && Utilities.checkProductsCreated(getActivity()) < 35) {
                                                mProduct_Add = Product_Add.newInstance();
                                                args = new Bundle();
                                                args.putString("barcode", barCodeScanned);
                                                mProduct_Add.setArguments(args);
                                                mTransaction = getFragmentManager().beginTransaction();
                                                mTransaction.replace(R.id.frame_container, mProduct_Add, "OTHER");
                                                mTransaction.addToBackStack("OTHER");
                                                mTransaction.commit();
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
                    } else {
                        try {
                            // name is found from the barcode, and the value held in productName,
                            // from getNameForProduct, is passed as the product id for the price
                            // and tax lookups and for addNewProduct. On page 0 the scan adds
                            // nothing.
                            String name = db.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                            String productName = db.getNameForProduct(Utilities.getUID(getActivity()), name);
                            String price = db.getPriceForProduct(Utilities.getUID(getActivity()), productName);
                            String tax = db.getTaxForProduct(Utilities.getUID(getActivity()), productName);
                            if (mPosition == 1)
                                addNewProduct("in", name, productName, price, tax, "", "");
                            else if (mPosition == 2)
                                addNewProduct("out", name, productName, price, tax, "", "");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }

                    }
                    // The helper is closed after either branch, including when the lookup threw.
                    db.close();
                } else {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_scanning_barcode), true);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Handles codes typed into the barcode fields. A matched code clears the field and adds the
     * product with quantity "1", or adds 1 to an existing row of it. An empty name leaves the
     * field as it is, so further characters retry. Out rows get the stock in the selected
     * warehouse, looked up with an empty location, as their maximum.
     */
    private void ProductScanned(String barcode) {
        final StockDbHelper db = new StockDbHelper(getActivity());

        String name = db.Get_NameFromBarCode(Utilities.getUID(getActivity()), barcode);
        String productName = db.getNameForProduct(Utilities.getUID(getActivity()), name);
        String price = db.getPriceForProduct(Utilities.getUID(getActivity()), productName);
        String tax = db.getTaxForProduct(Utilities.getUID(getActivity()), productName);

        if (!name.equals("")) {
            if (mPosition == 1) {
                bluetoothBarcodeIn.setText("");
                addNewProduct("in", name, productName, price, tax, "1", "");
            } else if (mPosition == 2) {
                bluetoothBarcodeOut.setText("");
                // This local maxInventory hides the field of the same name. It is sent as the
                // row's maximum, for example "8.0".
                double maxInventory = db.getProductInventoryFromWarehouseAndInternalLocation(Utilities.getUID(getActivity()),
                        productName, warehouseEdited, "");
                addNewProduct("out", name, productName, price, tax, "1", String.valueOf(maxInventory));
            }
        }
    }

    /**
     * Pads every grid item equally on all four sides, so adjacent items end up two offsets apart.
     * Example: an offset of 4 px leaves 8 px between neighbours.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts the dimension resource to whole pixels before storing it.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * Shows names from a list the fragment owns. getLast10List refills that same list in place and
     * then notifies, so the adapter must keep the list object it was given rather than a copy.
     */
    public class Last10Adapter extends RecyclerView.Adapter<Last10Adapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public Last10Adapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the row's layout parameters come from the layout
            // manager.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_last_layout, null);

            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // The tapped item's getPhoto value is used as the product id. On page 2 a product with
            // no stock in the selected warehouse is refused with a message; on page 0 the tap adds
            // nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String productName;
                    String productID;
                    String price;
                    String tax;

                    StockDbHelper mHelper = new StockDbHelper(getActivity());

                    productName = itemsData.get(position).getName();
                    productID = itemsData.get(position).getPhoto();
                    price = mHelper.getPriceForProduct(Utilities.getUID(getActivity()), productID);
                    tax = mHelper.getTaxForProduct(Utilities.getUID(getActivity()), productID);
                    // An empty quantity makes addNewProduct start the row at 1, or add 1 to an
                    // existing row for the same id.
                    if (mPosition == 1)
                        addNewProduct("in", productName, productID, price, tax, "", "");
                    else if (mPosition == 2) {
                        double prodInventory = mHelper.getProductInventoryInWarehouse(Utilities.getUID(getActivity()),
                                productID, warehouseEdited);
                        if (prodInventory == 0) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.warehouse_doesnt_have_inventory),
                                    true);
                            return;
                        }
                        addNewProduct("out", productName, productID, price, tax, "", "");
                    }
                    mHelper.close();
                }
            });
            viewHolder.txtViewName.setText(itemsData.get(position).getName());
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, which getLast10List clears and refills.
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;

            public ViewHolder(View itemView) {
                super(itemView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
            }
        }
    }

    /**
     * Data behind the in and out grids, cleared and refilled in place by getLast10List.
     */
    private ArrayList<Alerts_Inventories> list10Last = new ArrayList<>(), list10LastOut = new ArrayList<>();

    /**
     * Refills the in or out list from getLastProducts, passing 10 as the count. For each entry it
     * copies name, photo and product type into a new Alerts_Inventories, then refreshes that
     * page's grid if the grid has an adapter. Save calls it after a successful pass so new
     * products appear.
     */
    private void getLast10List(String type) {
        // The list is emptied before the query, so a failed query leaves the grid empty, not
        // stale.
        if (type.equals("in"))
            list10Last.clear();
        else
            list10LastOut.clear();
        StockDbHelper mHelper = new StockDbHelper(getActivity());
        ArrayList Friends = null;
        if (type.equals("in")) {
            try {
                Friends = mHelper.getLastProducts(Utilities.getUID(getActivity()), "in", 10);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            try {

                Friends = mHelper.getLastProducts(Utilities.getUID(getActivity()), "out", 10);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        if (Friends.size() != 0) {
            for (int i = 0; i < Friends.size(); i++) {
                Alerts_Inventories mInventories = new Alerts_Inventories();
                mInventories.setName(((Alerts_Inventories) Friends.get(i)).getName());
                mInventories.setPhoto(((Alerts_Inventories) Friends.get(i)).getPhoto());
                mInventories.setProdType(((Alerts_Inventories) Friends.get(i)).getProdType());
                if (type.equals("in"))
                    list10Last.add(mInventories);
                else
                    list10LastOut.add(mInventories);
            }
        }
        // a grid has an adapter only once its page was built with the last-products list shown
        RecyclerView grid = type.equals("in") ? grid10Last : grid10LastOut;
        if (grid != null && grid.getAdapter() != null)
            grid.getAdapter().notifyDataSetChanged();
        mHelper.close();
    }

    /**
     * Loaded in setThings, sorted by name, and used both for the autocomplete adapter and for the
     * empty-product warnings.
     */
    ArrayList<Products> products = new ArrayList<>();

    /**
     * Autocomplete adapter over products. mDepartments is the list shown and mDepartments_All the
     * unfiltered copy. Each filter pass builds its own working list.
     */
    public class ProductArrayAdapter extends ArrayAdapter<Products> {

        private final Context mContext;
        private final int mLayoutResourceId;
        private final List<Products> mDepartments;
        private final List<Products> mDepartments_All;
        private final List<Products> mDepartments_Suggestion;

        /**
         * The superclass receives the original list, but every count and item goes through the
         * overrides below, which read mDepartments instead.
         */
        public ProductArrayAdapter(Context context, int layoutResourceId, List<Products> departments) {
            super(context, layoutResourceId, departments);

            mContext = context;
            mLayoutResourceId = layoutResourceId;

            // copy all the products into a master list
            mDepartments = new ArrayList<>(departments);
            mDepartments_All = new ArrayList<>(departments);
            // Allocated once and kept. Each filter pass builds its own list instead.
            mDepartments_Suggestion = new ArrayList<>();
        }


        @Override
        public int getCount() {
            // Counts the filtered list, so the dropdown shows only the current matches.
            return mDepartments.size();
        }

        @Override
        public Products getItem(int position) {
            return mDepartments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items are not keyed by product id here.
            return position;
        }

        /**
         * Shows the product name and, when the layout has an inventory label, the product's stock
         * in the selected warehouse with its unit. Stock 0 shows the no-inventory text. Example:
         * stock 4.0 and unit "kg" give the inventory text followed by " 4.0 kg". A helper is
         * opened and closed for each row bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            try {
                if (convertView == null) {
                    final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
                    // A recycled view is reused, and a new one is inflated only when none is
                    // passed in.
                    convertView = layoutInflater.inflate(mLayoutResourceId, parent, false);
                }

                final Products Products = getItem(position);

                final TextView lblName = (TextView) convertView.findViewById(R.id.item_value);
                if (lblName != null) {
                    lblName.setText(Products.getName());
                }
                final TextView lblInventory = (TextView) convertView.findViewById(R.id.item_inventory);
                if (lblInventory != null) {
                    String unit = "";
                    if (!TextUtils.isEmpty(Products.getUnitType())) {
                        unit = Products.getUnitType();
                    }
                    StockDbHelper mHelper = new StockDbHelper(getContext());
                    double inventory = mHelper.getProductInventoryInWarehouse(Utilities.getUID(getContext()), Products.getId(), warehouseEdited);

                    if (inventory == 0)
                        lblInventory.setText(getContext().getResources().getString(R.string.warehouse_doesnt_have_inventory));
                    else
                        lblInventory.setText(getContext().getResources().getString(R.string.inventory_small) + " " + inventory + " " + unit);
                    mHelper.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


        @Override
        public Filter getFilter() {
            // Case-insensitive substring match on the name over the unfiltered list. Example: "ap"
            // matches both "Apple" and "Grape".
            return new Filter() {
                @Override
                public String convertResultToString(Object resultValue) {
                    // The product name is what the field shows after a pick, and onItemClick reads
                    // it back to find the product id.
                    return ((Products) resultValue).getName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    if (constraint != null) {
                        List<Products> suggestions = new ArrayList<>();
                        for (Products products : mDepartments_All) {
                            String str = products.getName();
                            if (str.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                suggestions.add(products);
                            }
                        }
                        FilterResults filterResults = new FilterResults();
                        filterResults.values = suggestions;
                        filterResults.count = suggestions.size();
                        return filterResults;
                    } else {
                        // A null constraint returns empty results, which publishResults answers by
                        // restoring the full list.
                        return new FilterResults();
                    }
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown list is cleared first, so a non-null constraint with no matches
                    // leaves it empty and no suggestions appear.
                    mDepartments.clear();
                    if (results != null && results.count > 0) {
                        // avoids an unchecked cast of results.values
                        List<?> result = (List<?>) results.values;
                        for (Object object : result) {
                            if (object instanceof Products) {
                                mDepartments.add((Products) object);
                            }
                        }
                    } else if (constraint == null) {
                        // no filter, add entire original list back in
                        mDepartments.addAll(mDepartments_All);
                    }
                    // Notifying after every pass makes the dropdown redraw from the new
                    // mDepartments contents.
                    notifyDataSetChanged();
                }
            };
        }

    }

    /**
     * Rows read from the bundle, consumed by whichever page builder runs first and then cleared.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();

    @Override
    protected int getLayout() {
        // The layout inflated for the fragment, which holds the injected tab bar and pager.
        return R.layout.fragment_point_of_sale;
    }

    @Override
    protected int getTitle() {
        return R.string.point_of_sale;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Returning true makes onActivityCreated hide the action bar.
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }
}
