/*
 * Removes stock at a point of sale through a two-page ViewPager: page 0 picks the warehouse, the
 * date and which entry tools to show, and page 1 picks the client and holds one row per product
 * with running totals. Name search, camera scan, an external-scanner text field and the
 * recent-products grid all end in addNewProduct. Each row keeps its id, quantity, price, tax,
 * discount, location and stock limit in hidden TextViews, which updateValues, onSaveInstanceState,
 * overStock and Save read back. Listeners fill shared fields such as warehouseEdited,
 * clientEdited, dateString and mPosition. onActivityCreated restores the bundle before setThings
 * builds the pages, since page 1 replays saved rows.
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
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Add;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Warehouse_Add;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Products;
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
 * prefs, getDrawerActivity and hideActionBar come from BaseFragment, and the four small overrides
 * near the end give it the layout, title and toolbar id. Most view fields below are assigned only
 * when the pager builds the page that owns them, so they stay null until then; onSaveInstanceState
 * and updateDisplayTransaction wrap such reads in try/catch and fall back to defaults.
 */
public class Point_of_Sale_OUT extends BaseFragment implements Serializable {
    private static final String TAG = "Point_of_Sale_OUT";
    //region VAR VIEWS
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    /**
     * Its two pages come from the PagerAdapter built in setThings; navigationTabBar drives it and
     * its listeners copy the current page into mPosition, which other code checks before adding a
     * product.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    //endregion

    //region VARS - GERAIS
    private int mPosition = 0;

    /**
     * Tab models for the tab bar, added in this order so tab1 maps to pager page 0 (settings) and
     * tab2 to page 1 (sale rows).
     */
    private NavigationTabBar.Model tab1, tab2;

    /**
     * Both are created with page 1. Save reads them once per save and stores the same invoice and
     * comments on every transaction it writes; onSaveInstanceState copies them into the bundle
     * under invoice_out and comments_out.
     */
    private EditText invoiceTextOut, commentsTextOut;
    /**
     * Of these, dateText shows the long-form transaction date from updateDisplayTransaction, and
     * totalText receives the four-line subtotal, tax, discount and total summary written by
     * updateValues and by Save after a sale.
     */
    private TextView dateText, explainTypeTextOut, explainTypeTextIn, totalText, taxSubTotal, discountSubTotal, searchProdsTextOut, searchProdsText;
    /**
     * layoutSpinnerClient and layoutSearchProds_out belong to page 1 and are shown or hidden again
     * each time page 1 is selected, following the flags set by the switches on page 0.
     */
    private LinearLayout layoutSpinnerClient, layoutSearchProds_out, layoutExpiryDate;
    /**
     * Searchable spinners whose selected positions are saved as warehouse_index and client_index;
     * their selection listeners turn a position into the matching record id kept in
     * warehouseEdited or clientEdited.
     */
    private SearchableSpinner clientSpinner, warehouseSpinner;
    /**
     * Opens the date picker on page 0; the chosen date flows through mYear, mMonth and mDay into
     * updateDisplayTransaction.
     */
    private FancyButton btnChangeDate;

    /**
     * Transaction date parts in Calendar form, so mMonth is zero-based (January is 0). They start
     * at today in setThings and change only through the date picker, after which
     * updateDisplayTransaction formats them.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;
    /**
     * The transaction date as yyyy-MM-dd text, written only by updateDisplayTransaction. Save
     * stores it as transactiondate on every transaction, and also as expirydate when expiry lots
     * are off or none are recorded.
     */
    private String dateString;
    /**
     * Id of the chosen client as text, set by the client spinner listener. While it is null or
     * empty, Save shows the create-client snackbar and writes nothing.
     */
    private String clientEdited;
    private String providerEdited;
    /**
     * Id of the chosen warehouse as text, set by the warehouse spinner listener. It scopes every
     * stock lookup here (name search, suggestion stock, row locations and limits, expiry lots),
     * and Save refuses to run while it is empty.
     */
    private String warehouseEdited;
    /**
     * Scratch copies of the value typed last in any row. They are shared by all rows, so the
     * per-row values that count are the row's hidden TextViews; these fields only reflect
     * whichever row changed most recently.
     */
    private String quantityEdited;
    private String priceEdited;
    private String taxEdited;
    private String discountEdited;

    /**
     * Which entry tools page 1 shows. setThings loads four of them from prefs; the page 0 switches
     * update both the field and the preference, and page 1 reapplies them in onPageSelected.
     */
    private boolean showSearchName = true;
    private boolean showScanBarcode = false;
    private boolean showScanBluetooth = false;
    private boolean showInternalLocation = false;
    private boolean showLast10Products = true;

    private boolean showSearchNameSaved = true;
    private boolean showScanBarcodeSaved = false;
    private boolean showScanBluetoothSaved = false;
    private boolean showInternalLocationSaved = false;
    private boolean showLast10ProductsSaved = true;

    /**
     * Written by addNewProduct (reset to false) and by a row's box toggle. It is a single flag for
     * the whole fragment, so it reflects whichever row changed it last.
     */
    private boolean isBox;

    /**
     * Stock at the internal location chosen most recently in any row; addNewProduct copies it into
     * that row's hidden_maxInventory, which is the limit overStock and Save compare the quantity
     * against.
     */
    private double maxInventory;
    /**
     * A Handler created on the fragment's thread; the external-scanner debounce uses its own
     * Handler instead.
     */
    private Handler mHandler = new Handler();

    /**
     * Holds the last camera result after onActivityResult returns, so the create-product dialog
     * callbacks can still pass it to Product_Add as the "barcode" argument.
     */
    private String barCodeScanned = "";
    private String barCode = "";

    /**
     * The page 0 switches; each writes its flag and preference when toggled, and
     * switchInternalLocation is hidden on this screen.
     */
    private Switch switchSearchName, switchScanBarcode, switchScanBluetooth, switchInternalLocation, switch10LastProducts;

    /**
     * Saved spinner positions waiting to be applied; -1 means nothing to restore, and each is
     * reset to -1 once applied so a rebuilt page does not force the same selection again.
     */
    private int clientIndex = -1;
    private int warehouseIndex = -1;

    /**
     * Invoice and comments restored from the bundle. When non-empty, page 1 shows them instead of
     * generating a new automatic invoice number or leaving the layout's text.
     */
    private String invoiceOutSaved = "";
    private String commentsOutSaved = "";
    //endregion

    //region VARS - 10 LAST VENDAS
    private RecyclerView grid10LastOut;
    /**
     * Created only when page 1 is built with the recent-products grid switched on; getLast10List
     * catches the failure when it is still null.
     */
    private Last10Adapter last10Adapter;
    private TextView last10TextOut, last10Text;
    private Button scanBarcodeBtnOut;
    /**
     * Target for an external scanner that types the code as keystrokes. bluetoothWatcherOut is
     * kept so the watcher attached on an earlier visit can be removed before onPageSelected
     * attaches a new one.
     */
    private EditText bluetoothBarcodeOut;
    private TextWatcher bluetoothWatcherOut;
    private TextView bluetoothBarcodeText, bluetoothBarcodeTextOut;
    /**
     * The product rows of page 1, newest at index 0 because addNewProduct always inserts at the
     * top. It is null until page 1 has been built.
     */
    private LinearLayout containerProductsOut;

    /**
     * Name search field; its adapter is mProductArrayAdapter, and picking a suggestion adds a row
     * after a stock check.
     */
    private AutoCompleteTextView searchProdsOut;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the camera answer.
     */
    private static final int REQUEST_CAMERA = 0;

    /**
     * The list instance that Last10Adapter holds. getLast10List clears and refills this same
     * object, so the adapter only needs notifyDataSetChanged to show the new items.
     */
    private ArrayList<Alerts_Inventories> list10LastOut = new ArrayList<>();

    /**
     * All products of the user sorted by name, loaded once in setThings. It feeds
     * ProductArrayAdapter and, when empty, triggers the create-product prompt on page 1.
     */
    ArrayList<Products> products = new ArrayList<>();

    /**
     * Rows restored from the bundle, newest first, waiting for page 1 to rebuild them. It becomes
     * null when the bundle had no "products" entry, and page 1 clears it after replaying.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();
    //endregion

    //region INITIALIZE
    public static Point_of_Sale_OUT newInstance() {
        // Plain factory with no arguments; all state comes from prefs, the database and any saved
        // bundle.
        return new Point_of_Sale_OUT();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: the saved bundle is copied into fields first, then setThings builds the
        // pages that read those fields, and only then is the activity action bar hidden, since
        // hasCustomToolbar returns true.
        super.onActivityCreated(savedInstanceState);

        // The keys read here must match those written in onSaveInstanceState: tabSelected,
        // invoice_out, comments_out, warehouse_index, client_index and products.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("tabSelected");
            if (ProductListFinal != null) {
                // Emptied before being replaced below, so no rows from the field's earlier
                // contents survive if the restore from the bundle fails.
                try { //tenta limpar a lista de produtos
                    ProductListFinal.clear();
                } catch (Exception e) {
                    Logger.e(e, "message"); //Erro ao limpar arraylist de produtos
                }
            }

            // Bundle.getString gives null for a missing key; page 1 tests these with
            // TextUtils.isEmpty, which accepts null, before using them.
            invoiceOutSaved = savedInstanceState.getString("invoice_out");
            commentsOutSaved = savedInstanceState.getString("comments_out");
            // onSaveInstanceState always writes both indexes, falling back to 0, so after a
            // restore they are never -1 and pages 0 and 1 always reapply a selection, even
            // position 0.
            warehouseIndex = savedInstanceState.getInt("warehouse_index");
            clientIndex = savedInstanceState.getInt("client_index");

            try { //try to recreate arraylist
                // onSaveInstanceState puts "products" only when page 1 had at least one row, so
                // with no rows this yields null and page 1 skips the replay.
                ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
            } catch (Exception e) {
                Logger.e(e, "message");//Erro ao criar novamente o arraylist dos produtos
            }

        }

        // Builds the pager and tab bar; it also loads the product list and the display switches
        // from prefs that the pages read while being built.
        setThings();

        if (hasCustomToolbar()) {
            hideActionBar();
        }

    }
    //endregion

    //region SAVE INSTANCE
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Snapshots the page 1 rows and the header fields into the bundle so onActivityCreated can
        // rebuild the same screen after recreation.
        super.onSaveInstanceState(outState);

        //region PRODUCTS - BACKUP ALL
        int countProdsOut = 0;
        // containerProductsOut is null if page 1 was never built; getChildCount then throws, the
        // error is logged and the count stays 0, so no products are written to the bundle.
        LinearLayout myLayout;
        myLayout = containerProductsOut;

        try { //tenta pegar o numero de produtos no layout
            countProdsOut = myLayout.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        if (countProdsOut > 0) {
            // A local list that shadows the field, so saving the state never touches rows still
            // waiting in the field to be replayed.
            ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();

            //tenta guardar os produtos pro backup; em caso de erro nenhum produto e guardado
            try {
                // Walks rows from index 0 (the newest) downward, so the saved list is newest
                // first; page 1 replays it from the end to restore the same on-screen order.
                for (int i = 0; i < countProdsOut; i++) {

                    //cria variaveis
                    String productName;
                    String productID;
                    String quantity, price, tax, discount, location, expiry, maxInventoryS;

                    //cria view
                    View columnView;
                    TextView namePick, quantityPick, productPick, pricePick, taxPick, discountPick, locationPick, maxInv, expiryPick;

                    // Each value read below falls back to a default when its hidden view is
                    // missing or fails: quantity "1", tax and discount "0", limit "0", everything
                    // else empty.
                    columnView = myLayout.getChildAt(i);

                    //guarda todos os dados de cada produto
                    namePick = (TextView) columnView.findViewById(R.id.hidden_productName);
                    quantityPick = (TextView) columnView.findViewById(R.id.hidden_quantity);
                    productPick = (TextView) columnView.findViewById(R.id.hidden_productID);
                    pricePick = (TextView) columnView.findViewById(R.id.hidden_price);
                    taxPick = (TextView) columnView.findViewById(R.id.hidden_tax);
                    discountPick = (TextView) columnView.findViewById(R.id.hidden_discount);
                    locationPick = (TextView) columnView.findViewById(R.id.hidden_internalLocation);
                    maxInv = (TextView) columnView.findViewById(R.id.hidden_maxInventory);
                    expiryPick = (TextView) columnView.findViewById(R.id.hidden_expiration);

                    // Default kept when the quantity view cannot be read, so a restored row still
                    // starts with one unit.
                    quantity = "1";
                    try {
                        quantity = quantityPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar quantidade do produto
                    }

                    productID = "";
                    try {
                        productID = productPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar produto id
                    }

                    productName = "";
                    try {
                        productName = namePick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar nome do produto
                    }

                    price = "";
                    try {
                        price = pricePick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar preco do produto
                    }

                    tax = "0";
                    try {
                        tax = taxPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro pegando o imposto
                    }

                    discount = "0";
                    try {
                        discount = discountPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar desconto do produto
                    }

                    location = "";
                    try {
                        location = locationPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro pegando localizacao interna
                    }

                    maxInventoryS = "0";
                    try {
                        maxInventoryS = maxInv.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar inventario maximo
                    }

                    expiry = "";
                    try {
                        expiry = expiryPick.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro ao pegar a validade do produto
                    }

                    // SaveRestore carries the row fields through the bundle. Only name, id, price,
                    // tax, quantity and limit are passed back to addNewProduct on replay, and the
                    // discount is set afterwards; location and expiry are chosen again there.
                    SaveRestore product = new SaveRestore();
                    product.setQuantity(quantity);
                    product.setProductID(productID);
                    product.setDiscount(discount);
                    product.setTax(tax);
                    product.setExpiry(expiry);
                    product.setProductName(productName);
                    product.setLocation(location);
                    product.setPrice(price);
                    product.setMaxInventory(maxInventoryS);

                    ProductListFinal.add(product);
                }

                //coloca todos os produtos no BackUP
                outState.putSerializable("products", ProductListFinal);
            } catch (Exception e) {
                Logger.e(e, "message");  //Erro ao guardar os produtos no backup
            }
        }
        //endregion

        //region GERAL - BACKUP ALL

        //tipo de transacao (out ou in)
        try {
            // Marks the bundle as an outgoing transaction.
            outState.putString("type", "out");
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro guardando o tipo de transacao
        }

        //guarda o tabSelecionado
        try {
            // Current page, so navigationTabBar.setViewPager can reopen the same tab after
            // recreation.
            outState.putInt("tabSelected", mPosition);
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao guardar a aba selecionada
        }

        String invoiceOut = "";
        try {
            // Falls back to empty when page 1 was never built, which lets automatic numbering
            // generate a fresh invoice after the restore.
            invoiceOut = invoiceTextOut.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao pegar a nota
        }
        outState.putString("invoice_out", invoiceOut);

        String commentsOut = "";
        try {
            commentsOut = commentsTextOut.getText().toString();
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao pegar os comentarios da saida
        }
        outState.putString("comments_out", commentsOut);

        int spinnerWarehouse = 0;
        try {
            // A position in the spinner list, not a warehouse id. It points at the same warehouse
            // only if the reloaded list has the same order; both loads sort by NAME ASC.
            spinnerWarehouse = warehouseSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao pegar o armazem selecionado
        }
        outState.putInt("warehouse_index", spinnerWarehouse);

        int spinnerClient = 0;
        try {
            spinnerClient = clientSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            // Reset to 0 after a failure so a missing spinner still yields a usable index in the
            // bundle.
            spinnerClient = 0;
            Logger.e(e, "message"); //Erro ao pegar o cliente selecionado
        }
        outState.putInt("client_index", spinnerClient);

        //endregion

    }
    //endregion

    @SuppressWarnings("all")
    private void setThings() {

        // One helper instance shared by both page builders and by the listeners created inside
        // them, so it serves lookups for as long as those listeners live.
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        // Loaded once; a product added later is not in the suggestion list until setThings runs
        // again.
        products = mDbHelper.Get_Products(Utilities.getUID(getActivity()), "NAME" + " ASC", "", false);

        // Suggestion adapter for the name search; it keeps its own copies of this list for
        // filtering.
        mProductArrayAdapter = new ProductArrayAdapter(getActivity(),
                R.layout.simple_spinner_products_out, products);

        // Missing preferences default to name search on, camera scan off, external scanner off and
        // recent grid on.
        showSearchName = prefs.getBoolean("showNameOut", true);
        showScanBarcode = prefs.getBoolean("showBarcodeOut", false);
        showScanBluetooth = prefs.getBoolean("showBluetoothOut", false);
        showLast10Products = prefs.getBoolean("showLast10Out", true);

        // The transaction date starts at today; updateDisplayTransaction formats it when page 0 is
        // built.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        //region VIEWPAGER
        viewPager.setAdapter(new PagerAdapter() {
            // Two pages: 0 is the settings page and 1 the sale page. Each branch of
            // instantiateItem assigns fields used elsewhere, so code that runs before a page is
            // built sees that page's fields as null.
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page view itself, so identity is
                // plain equality.
                return view.equals(object);
            }

            // Removes the page view that instantiateItem added; if the page is needed again
            // instantiateItem inflates it anew and reattaches every listener.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Stays null for any position other than 0 or 1, and only built pages are added to
                // the container.
                View view = null;

                //region TAB 0 - SETTINGS
                if (position == 0) {

                    //region JA COLOCADO

                    view = LayoutInflater.from(
                            getActivity()).inflate(R.layout.layout_pos_config, null, false);

                    //initiate variables
                    warehouseSpinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner_warehouse);
                    // Page 0 views; the date button opens a picker seeded with the current mYear,
                    // mMonth and mDay.
                    dateText = (TextView) view.findViewById(R.id.tvDateTransaction);
                    btnChangeDate = (FancyButton) view.findViewById(R.id.btnChangeDateTransaction);

                    switchSearchName = (Switch) view.findViewById(R.id.switchSearchName);
                    // Each switch writes both the field and its preference, so the choice survives
                    // restarts and page 1 picks it up in onPageSelected.
                    switchSearchName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showSearchName = isChecked;
                            prefs.edit().putBoolean("showNameOut", isChecked).apply();
                        }
                    });
                    // setChecked runs after the listener is attached; if it changes the state, the
                    // listener fires and writes the same value back to prefs.
                    switchSearchName.setChecked(showSearchName);

                    switchScanBarcode = (Switch) view.findViewById(R.id.switchScanBarcode);
                    switchScanBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showScanBarcode = isChecked;
                            prefs.edit().putBoolean("showBarcodeOut", isChecked).apply();
                        }
                    });
                    switchScanBarcode.setChecked(showScanBarcode);

                    switchScanBluetooth = (Switch) view.findViewById(R.id.switchSearchBluetooth);
                    switchScanBluetooth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showScanBluetooth = isChecked;
                            prefs.edit().putBoolean("showBluetoothOut", isChecked).apply();
                        }
                    });
                    switchScanBluetooth.setChecked(showScanBluetooth);

                    switchInternalLocation = (Switch) view.findViewById(R.id.switchInternalLocation);
                    try {
                        // Internal locations are not typed on this screen; they come from the
                        // radio group built for each row in addNewProduct.
                        switchInternalLocation.setVisibility(View.GONE);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    switch10LastProducts = (Switch) view.findViewById(R.id.switch10lastProducts);
                    switch10LastProducts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            showLast10Products = isChecked;
                            prefs.edit().putBoolean("showLast10Out", isChecked).apply();
                        }
                    });
                    switch10LastProducts.setChecked(showLast10Products);

                    // Fills dateText and dateString. Until it runs dateString is unset, so the
                    // value Save stores depends on page 0 having been built.
                    updateDisplayTransaction();

                    //populate spinner - warehouse
                    ArrayList<Warehouses> warehouse = mDbHelper.Get_Warehouses(Utilities.getUID(getActivity()),
                            "NAME" + " ASC",
                            "", true);
                    // Warehouses sorted by NAME ASC. The selection listener indexes this same list
                    // object, so the adapter order and the list order stay the same.
                    Adapter_Spinner_warehouse adapter_spinner_warehouse = new Adapter_Spinner_warehouse(getActivity(),
                            warehouse);
                    warehouseSpinner.setAdapter(adapter_spinner_warehouse);
                    warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));

                    // With no warehouses, a long snackbar offers an action that opens
                    // Warehouse_Add on the back stack; the rest of the page is still built.
                    if (warehouse.size() == 0) {
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_warehouse), Snackbar.LENGTH_LONG).
                                setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER").
                                                addToBackStack("OTHER").
                                                commit();
                                    }
                                }).show();
                    }

                    warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,
                                                   int position, long id) {

                            // The spinner position indexes the list given to the adapter, yielding
                            // the id used by Save and the stock lookups.
                            Warehouses warehouse1 = warehouse.get(position);
                            warehouseEdited = String.valueOf(warehouse1.getId());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // do nothing
                        }
                    });

                    //restaura a selecao salva
                    if (warehouseIndex != -1) {
                        Logger.d("entrei no change warehouse");
                        // Applies a restored selection once; resetting to -1 stops a rebuilt page
                        // from forcing it again.
                        warehouseSpinner.setSelection(warehouseIndex);
                        warehouseIndex = -1;
                    }

                    // Each click builds a fresh picker from the current fields, so it always opens
                    // on the date last chosen.
                    btnChangeDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener mDateSetListener =
                                    new DatePickerDialog.OnDateSetListener() {
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            // Stores the picked date (month zero-based, as
                                            // DatePicker reports it) and refreshes both the label
                                            // and dateString.
                                            mYear = year;
                                            mMonth = monthOfYear;
                                            mDay = dayOfMonth;
                                            updateDisplayTransaction();
                                        }
                                    };

                            //Create and show DatePickerDialog
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay);
                            dpDialog.show();
                        }
                    });
                    //endregion

                    container.addView(view);
                }
                //endregion

                //region TAB 1 - OUT
                else if (position == 1) {

                    //region JA COLOCADO

                    view = LayoutInflater.from(
                            getActivity()).inflate(R.layout.layout_pos_data, null, false);

                    //initiate variables
                    totalText = (TextView) view.findViewById(R.id.invoice_total);

                    layoutSpinnerClient = (LinearLayout) view.findViewById(R.id.layoutSpinnerClient);
                    // The client picker is always visible on this page; onPageSelected sets it
                    // visible again on each visit.
                    layoutSpinnerClient.setVisibility(View.VISIBLE);

                    layoutSearchProds_out = (LinearLayout) view.findViewById(R.id.layout_search_prods_out);
                    // Hidden until the showSearchName check further down decides.
                    layoutSearchProds_out.setVisibility(View.GONE);

                    clientSpinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner_client);

                    //populate spinner - client
                    final ArrayList<Clients> client = mDbHelper.Get_Clients(Utilities.getUID(getActivity()),
                            "NAME" + " ASC",
                            "", true);
                    // Clients sorted by NAME ASC, indexed directly by the selection listener, as
                    // with warehouses.
                    Adapter_Spinner_client adapter_spinner_client = new Adapter_Spinner_client(getActivity(),
                            client);
                    clientSpinner.setAdapter(adapter_spinner_client);
                    clientSpinner.setTitle(getResources().getString(R.string.select_client));

                    if (client.size() == 0) {
                        // With no clients, the snackbar action opens Client_Add; Save later
                        // refuses while clientEdited is empty.
                        Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_client), Snackbar.LENGTH_LONG).
                                setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getFragmentManager().beginTransaction().replace(R.id.frame_container, Client_Add.newInstance(), "OTHER").
                                                addToBackStack("OTHER").
                                                commit();
                                    }
                                }).show();
                    }

                    clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Clients client1 = client.get(position);
                            // Turns the spinner position into the client id that Save stores on
                            // each transaction.
                            clientEdited = String.valueOf(client1.getId());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // do nothing
                        }
                    });

                    //restaura a selecao salva
                    if (clientIndex != -1) {
                        // Applies the restored client position once, then clears it.
                        clientSpinner.setSelection(clientIndex);
                        clientIndex = -1;
                    }

                    // From here on addNewProduct and updateValues can run, since both use this
                    // container.
                    containerProductsOut = (LinearLayout) view.findViewById(R.id.container);

                    //se tiver produtos para colocar no layout
                    if (ProductListFinal != null) {
                        // Replays saved rows from last to first because addNewProduct inserts at
                        // index 0. Example: rows A (top) and B saved as [A, B]; replaying B then A
                        // leaves A on top again. After each call child 0 is normally the row just
                        // added, so its discount field gets the saved discount and the field's
                        // watcher copies it into hidden_discount. A saved id matching an existing
                        // row is merged into it by addNewProduct, and the discount then goes to
                        // whatever row is at the top.
                        for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                            addNewProduct("out",
                                    ProductListFinal.get(i).getProductName(),
                                    ProductListFinal.get(i).getProductID(),
                                    ProductListFinal.get(i).getPrice(),
                                    ProductListFinal.get(i).getTax(),
                                    ProductListFinal.get(i).getQuantity(),
                                    ProductListFinal.get(i).getMaxInventory()
                            );
                            ((EditText) containerProductsOut.getChildAt(0).findViewById(R.id.discountOut)).setText(ProductListFinal.get(i).getDiscount());
                        }
                        // Cleared so a later rebuild of page 1 does not add the same rows twice.
                        ProductListFinal.clear();
                    }
                    //initiate variables
                    explainTypeTextOut = (TextView) view.findViewById(R.id.txt_explain_type);
                    // Header text for the removal page.
                    explainTypeTextOut.setText(R.string.page_remove_inventory);
                    searchProdsOut = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView_out);
                    searchProdsTextOut = (TextView) view.findViewById(R.id.txt_search_name_out);
                    scanBarcodeBtnOut = (Button) view.findViewById(R.id.btn_scan_Barcode);
                    bluetoothBarcodeOut = (EditText) view.findViewById(R.id.bluetooth_barcode);
                    bluetoothBarcodeTextOut = (TextView) view.findViewById(R.id.txt_bluetooth);
                    grid10LastOut = (RecyclerView) view.findViewById(R.id.recyclerview);
                    last10TextOut = (TextView) view.findViewById(R.id.txt_last10_name);

                    invoiceTextOut = (EditText) view.findViewById(R.id.txt_invoice);
                    // An empty restored invoice means a fresh screen: with automatic invoices on,
                    // the field gets prefix + "_out_" + the current out number, so prefix "INV"
                    // and number 7 give "INV_out_7". The number only advances after a save.
                    if (TextUtils.isEmpty(invoiceOutSaved)) {
                        if (Utilities.getInvoiceAuto(getActivity())) {
                            String newInvoice = Utilities.getInvoicePrefix(getActivity()) +
                                    "_" + "out" + "_" + Utilities.getInvoiceOutNumber(getActivity());
                            invoiceTextOut.setText(newInvoice);
                        }
                    } else {
                        invoiceTextOut.setText(invoiceOutSaved);
                    }
                    //initiate comments
                    commentsTextOut = (EditText) view.findViewById(R.id.txt_comment);
                    // Restores comments only when something was saved; otherwise the layout's own
                    // text stays.
                    if (!TextUtils.isEmpty(commentsOutSaved)) {
                        commentsTextOut.setText(commentsOutSaved);
                    }

                    Button btn_save = (Button) view.findViewById(R.id.btn_save);
                    btn_save.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Users whose type is "3" get you_dont_have_access instead of saving;
                            // every other type calls Save("out").
                            if (!Utilities.getUserType(getActivity()).equals("3")) {
                                Save("out");
                            } else {
                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                            }
                        }
                    });

                    //checking to see if to show
                    if (showSearchName) {
                        layoutSearchProds_out.setVisibility(View.VISIBLE);

                        // With an empty product list a create-product snackbar is shown; if
                        // building the snackbar throws, a toast carries the same text.
                        if (products.size() == 0) {
                            try {
                                Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.please_create_product),
                                        Snackbar.LENGTH_LONG)
                                        .setAction(getResources().getString(android.R.string.ok),
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        getFragmentManager().beginTransaction()
                                                                .replace(R.id.frame_container, Product_Add.newInstance(), "OTHER")
                                                                .addToBackStack("OTHER")
                                                                .commit();
                                                    }
                                                })
                                        .show();
                            } catch (Exception e) {
                                Logger.e(e, "message");  //Erro ao mostrar snackbar sem produtos criados
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.please_create_product),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        // The adapter filters its own full copy of the products as the user types.
                        searchProdsOut.setAdapter(mProductArrayAdapter);
                        // Suggestions appear from the first typed character.
                        searchProdsOut.setThreshold(1);
                        searchProdsOut.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // The field now holds the product name (convertResultToString), so
                                // the id is looked up from that name, and then price and tax from
                                // the id.
                                String getSearchName = searchProdsOut.getText().toString();
                                String getSearchID = mDbHelper.getNameForProduct(Utilities.getUID(getActivity()), getSearchName);
                                String price = mDbHelper.getPriceForProduct(Utilities.getUID(getActivity()), getSearchID);
                                String tax = mDbHelper.getTaxForProduct(Utilities.getUID(getActivity()), getSearchID);

                                //busca se existe inventario no armazem selecionado
                                double inventoryOnWarehouse = mDbHelper.getProductInventoryInWarehouse(Utilities.getUID(getActivity()), getSearchID, warehouseEdited);
                                // A product with zero stock in the selected warehouse is refused
                                // and the search text cleared; any other amount is accepted.
                                if (inventoryOnWarehouse == 0) {
                                    //Se o armazem nao possuir volumes desse produto, avisa e limpa o produto lancado
                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                            getResources().getString(R.string.warehouse_doesnt_have_inventory), true);
                                    searchProdsOut.setText("");
                                } else { //se o armazem possui inventario no produto
                                    // An empty quantity and limit make addNewProduct start the row
                                    // at quantity 1 and fetch the limit from the database.
                                    addNewProduct("out", getSearchName, getSearchID, price, tax, "", "");
                                    searchProdsOut.setText("");
                                }
                            }
                        });
                    } else {
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }

                    if (showScanBarcode) {
                        // The button runs scanFromFragment, which first asks for the camera
                        // permission if it is missing.
                        scanBarcodeBtnOut.setVisibility(View.VISIBLE);
                        scanBarcodeBtnOut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scanFromFragment();
                            }
                        });
                    } else {
                        scanBarcodeBtnOut.setVisibility(View.GONE);
                    }

                    if (showScanBluetooth) {
                        // Takes focus so an external scanner's keystrokes land here. The debounce
                        // watcher that reads them is attached only in onPageSelected.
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

                        // The adapter holds list10LastOut itself; getLast10List below fills it and
                        // notifies the adapter.
                        last10Adapter = new Last10Adapter(list10LastOut);
                        grid10LastOut.setAdapter(last10Adapter);
                        grid10LastOut.setHasFixedSize(true);
                        grid10LastOut.setItemAnimator(new DefaultItemAnimator());
                        // The column count comes from resources, so it can differ by screen
                        // configuration.
                        int mNoOfColumns = getResources().getInteger(R.integer.list_column_count);
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                new StaggeredGridLayoutManager(mNoOfColumns, StaggeredGridLayoutManager.VERTICAL);
                        grid10LastOut.setLayoutManager(staggeredGridLayoutManager);
                        // Adds the same pixel gap on every side of each grid item.
                        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
                        grid10LastOut.addItemDecoration(itemDecoration);
                        // Loads the recent products for the first display of the grid.
                        getLast10List("out");
                    } else {
                        grid10LastOut.setVisibility(View.GONE);
                        last10TextOut.setVisibility(View.GONE);
                    }

                    container.addView(view);
                }
                //endregion

                return view;
            }
        });
        //endregion

        //region NAVIGATION TAB
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // Both tabs use the accent colour; only icon and title differ.
        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_build_black_24dp),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.general)).build();

        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_out),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.out)).build();

        models.add(tab1);
        models.add(tab2);

        // The order of models fixes which tab maps to which pager page.
        navigationTabBar.setModels(models);
        //set viewpager
        navigationTabBar.setViewPager(viewPager, mPosition);
        // Lets the tab bar react to scrolling, as provided by the tab bar library.
        navigationTabBar.setBehaviorEnabled(true);

        // Keeps mPosition in step with tab taps; onPageSelected below also sets it for swipes.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @SuppressWarnings("all")
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                // Other code adds products only when this is 1, so camera results and grid taps
                // while page 0 is shown add nothing.
                mPosition = index;
            }
        });

        // Switches on page 0 change the flags after page 1 may already exist, so each time page 1
        // is selected its tool visibility is set again from the flags rather than only when it was
        // built.
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //When viewpager change page
                mPosition = position;

                //region TAB 1 - OUT
                if (position == 1) {
                    //checking to see if to show
                    if (showSearchName) {
                        layoutSearchProds_out.setVisibility(View.VISIBLE);
                    } else {
                        layoutSearchProds_out.setVisibility(View.GONE);
                    }

                    if (showScanBarcode) {
                        scanBarcodeBtnOut.setVisibility(View.VISIBLE);
                        // A fresh click listener replaces the one set when the page was built;
                        // both call scanFromFragment.
                        scanBarcodeBtnOut.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                        // The previous watcher is removed first, so repeated visits to page 1 do
                        // not stack watchers that would each look up the same code.
                        bluetoothBarcodeOut.removeTextChangedListener(bluetoothWatcherOut);
                        bluetoothBarcodeOut.addTextChangedListener(bluetoothWatcherOut = new TextWatcher() {
                            // Debounce: every keystroke cancels the pending runnable and
                            // afterTextChanged posts a new one, so the lookup runs once, 750 ms
                            // after the last character. A scanner typing 12 digits in quick
                            // succession produces one call to ProductScanned, not 12.
                            final android.os.Handler handler = new android.os.Handler();
                            Runnable runnable;

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                // Cancels the lookup scheduled by the previous change; removing a
                                // null runnable on the first change does nothing.
                                handler.removeCallbacks(runnable);
                            }

                            @Override
                            public void afterTextChanged(final Editable s) {
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Texts of 1 or 2 characters are ignored. Spaces and
                                        // newlines (such as a scanner's Enter) are stripped before
                                        // the lookup, and ProductScanned empties the field when it
                                        // adds a row.
                                        if (s.length() > 2) {
                                            String newText = s.toString().replaceAll(" ", "").replaceAll("\n", "");
                                            ProductScanned(newText);
                                        }
                                    }
                                };
                                // The runnable reads the Editable when it runs, so it sees the
                                // full text typed up to then, not the text at the time of posting.
                                handler.postDelayed(runnable, 750 /*delay*/);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }
                        });
                    } else {
                        bluetoothBarcodeOut.setVisibility(View.GONE);
                        bluetoothBarcodeTextOut.setVisibility(View.GONE);
                    }

                    if (showLast10Products) {
                        grid10LastOut.setVisibility(View.VISIBLE);
                        last10TextOut.setVisibility(View.VISIBLE);
                        // Refreshes the grid on every visit so sales saved meanwhile appear.
                        getLast10List("out");
                    } else {
                        grid10LastOut.setVisibility(View.GONE);
                        last10TextOut.setVisibility(View.GONE);
                    }

                    // The client picker stays visible on every visit to page 1.
                    layoutSpinnerClient.setVisibility(View.VISIBLE);

                }
                //endregion

            }

            @Override
            public void onPageScrolled(int i, float positionOffset, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //called when scrolling state is changed
            }
        });
        //endregion

    }

    //region DATE METHODS
    private void updateDisplayTransaction() {
        // GregorianCalendar takes a zero-based month, matching mMonth. Two formats come from the
        // same date: a long locale-dependent one for dateText and the fixed yyyy-MM-dd pattern
        // kept in dateString.
        Calendar calendar = new GregorianCalendar(mYear, mMonth, mDay);
        SimpleDateFormat simpleDateNormalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        try {
            // If dateText is still null this throws before dateString is assigned, so dateString
            // keeps its previous value and the error is only printed.
            dateText.setText(dateFormat.format(calendar.getTime()));
            dateString = simpleDateNormalFormat.format(calendar.getTime());
            String dateToSaveOnDB = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region ADD NEW PRODUCT
    @SuppressWarnings("all")
    private void addNewProduct(String type, final String name,
                               final String id, final String prc,
                               final String tx, String quant, final String maxInv) {
        // Rows always go into page 1's container, which must already exist when any caller gets
        // here.
        final LinearLayout myContainer;
        myContainer = containerProductsOut;

        // A product already on screen is not added twice: its quantity goes up by one and the
        // method returns, ignoring the other arguments. Example: hidden quantity "2" becomes 3.0,
        // written as "3.0" in both views. Setting quantityOut also fires its watcher, which calls
        // updateValues.
        final int quantitySize = myContainer.getChildCount();
        for (int i = 0; i < quantitySize; i++) {
            View productSelected = myContainer.getChildAt(i);
            TextView productNameS = (TextView) productSelected.findViewById(R.id.hidden_productID);
            TextView quantitySelected = (TextView) productSelected.findViewById(R.id.hidden_quantity);
            EditText qtdSelected = (EditText) productSelected.findViewById(R.id.quantityOut);

            String qtdAtual = quantitySelected.getText().toString();

            if (productNameS.getText().toString().equals(id)) {
                Logger.d("product is the same");
                double quant_out = 0;
                try {
                    // An unreadable current quantity leaves quant_out at 0, so the row is then set
                    // to "0.0".
                    quant_out = Double.parseDouble(qtdAtual) + 1;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    qtdSelected.setText("" + quant_out);
                    quantitySelected.setText("" + quant_out);
                } catch (Exception e) {
                    Logger.e(e, "message");  //Erro ao atualizar a quantidade
                }
                return;
            } else {
                Logger.d("product is NOT the same");
            }
        }

        // Animates rows as they are added and removed.
        LayoutTransition layoutTransition = new LayoutTransition();
        containerProductsOut.setLayoutTransition(layoutTransition);

        LayoutInflater layoutInflater = (LayoutInflater)
                getActivity().getBaseContext().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; it gets its place when added at index 0 at the end of the
        // method.
        final View rowView = layoutInflater.inflate(R.layout.row_pos_products, null);

        final View quantity_normal;
        final EditText addProductQuantityEditIn;
        final View boxView;
        final ToggleButton toggleBoxesOut;

        //pega produto
        isBox = false;
        taxEdited = tx;
        priceEdited = prc;

        //populate product on the hidden ID
        final TextView hidden_idProduct = (TextView) rowView.findViewById(R.id.hidden_productID);
        // The hidden views are the row's data record: overStock, Save, updateValues and
        // onSaveInstanceState read only these, never the visible inputs.
        hidden_idProduct.setText(id);

        //populate product on the hidden Name
        final TextView hidden_nameProduct = (TextView) rowView.findViewById(R.id.hidden_productName);
        hidden_nameProduct.setText(name);

        //set text on hidden
        final TextView hidden_quantityProduct = (TextView) rowView.findViewById(R.id.hidden_quantity);

        //populate product on the hidden Price
        final TextView hidden_priceProduct = (TextView) rowView.findViewById(R.id.hidden_price);
        hidden_priceProduct.setText(priceEdited);

        //populate product on the hidden Tax
        final TextView hidden_taxProduct = (TextView) rowView.findViewById(R.id.hidden_tax);
        hidden_taxProduct.setText(taxEdited);

        final TextView hidden_discountProduct = (TextView) rowView.findViewById(R.id.hidden_discount);
        // A new row starts with no discount; a replay sets the saved one afterwards through the
        // visible field.
        hidden_discountProduct.setText("0");

        final TextView hidden_internalLocation = (TextView) rowView.findViewById(R.id.hidden_internalLocation);
        hidden_internalLocation.setText("");

        final TextView hidden_maxInventory = (TextView) rowView.findViewById(R.id.hidden_maxInventory);
        // Empty for rows from search, camera scan or the grid; the branch near the end of this
        // method replaces it.
        hidden_maxInventory.setText(maxInv);

        final TextView hidden_expiry = (TextView) rowView.findViewById(R.id.hidden_expiration);
        hidden_expiry.setText("");

        //set text on view
        final TextView productEXText = (TextView) rowView.findViewById(R.id.productName);
        productEXText.setText(name);

        final AutoCompleteTextView locationTextView = (AutoCompleteTextView) rowView.findViewById(R.id.internal_location_auto);
        // The typed location field stays hidden; the location is picked with the radio group
        // below.
        locationTextView.setVisibility(View.GONE);

        final LinearLayout intLocation = (LinearLayout) rowView.findViewById(R.id.layout_internal_location);

        final RadioGroup InternalLocationRadioGroup = (RadioGroup) rowView.findViewById(R.id.radio_location);

        //initiate views
        quantity_normal = rowView.findViewById(R.id.quantity_normal);
        addProductQuantityEditIn = (EditText) rowView.findViewById(R.id.quantityOut);
        // Copies each typed quantity into this row's hidden quantity and refreshes the totals.
        addProductQuantityEditIn.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only non-empty text is copied, so clearing the field leaves the hidden quantity
                // at its last value until a digit is typed.
                if (s.length() != 0) {
                    quantityEdited = s.toString();
                    hidden_quantityProduct.setText(quantityEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //set value on remove button
        FancyButton valueRemove = (FancyButton) rowView.findViewById(R.id.quant_remove);
        // Lowers the quantity by one but never below 1: "3" becomes 2.0, while "1" would give 0
        // and is left as it is. An empty field counts as 0, so it stays empty.
        valueRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtd = addProductQuantityEditIn.getText().toString();
                if (TextUtils.isEmpty(qtd)) {
                    qtd = "0";
                }
                double qtdInt = Double.parseDouble(qtd);
                qtdInt = qtdInt - 1;
                // Setting the text fires the quantity watcher, which also updates this row's
                // hidden quantity.
                if (qtdInt > 0) {
                    addProductQuantityEditIn.setText(String.valueOf(qtdInt));
                    quantityEdited = String.valueOf(qtdInt);
                    updateValues();
                }
            }
        });

        //set value on add button
        FancyButton valueAdd = (FancyButton) rowView.findViewById(R.id.quant_add);
        // Raises the quantity by one: "2" becomes 3.0 and an empty field becomes 1.0; the quantity
        // watcher then copies it into the hidden view.
        valueAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qtd = addProductQuantityEditIn.getText().toString();
                if (TextUtils.isEmpty(qtd)) {
                    qtd = "0";
                }
                double qtdInt = Double.parseDouble(qtd);
                qtdInt = qtdInt + 1;
                addProductQuantityEditIn.setText(String.valueOf(qtdInt));
                quantityEdited = String.valueOf(qtdInt);
                updateValues();
            }
        });

        //captura o numero de Caixas
        final TextView quantityBoxes = (TextView) rowView.findViewById(R.id.quantityBoxes);

        //captura o numero de unidades
        TextView quantityEditUnits = (TextView) rowView.findViewById(R.id.quantityUnits);
        // Box mode: quantity = boxes × units, with an empty or unreadable box count taken as 1.
        // Example: 3 boxes and "12" units give 36.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    int quantBox = 1;
                    int quantUnit = 1;
                    try {
                        quantBox = Integer.parseInt(quantityBoxes.getText().toString());
                    } catch (Exception e) {
                    }
                    try {
                        quantUnit = Integer.parseInt(s.toString());
                    } catch (Exception e) {
                    }

                    // The product goes straight into the hidden quantity without touching
                    // quantityOut, so the plain field can show a different number than what is
                    // saved.
                    quantityEdited = String.valueOf(quantBox * quantUnit);
                    hidden_quantityProduct.setText(quantityEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        quantityEditUnits.addTextChangedListener(watcher);

        boxView = rowView.findViewById(R.id.boxView);
        toggleBoxesOut = (ToggleButton) rowView.findViewById(R.id.toggleBoxes);
        // Checked shows the plain quantity field, unchecked the box fields; whichever of them last
        // wrote the hidden quantity is what is saved.
        toggleBoxesOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //manually changed text
                    isBox = false;

                    quantity_normal.setVisibility(View.VISIBLE);
                    boxView.setVisibility(View.GONE);

                } else {
                    //manually changed text
                    isBox = true;

                    quantity_normal.setVisibility(View.GONE);
                    boxView.setVisibility(View.VISIBLE);

                }
            }
        });

        //hide expiry layout
        View layoutExpiration = rowView.findViewById(R.id.viewExpirationDate);
        // Removal rows have no expiry entry; expiry lots are chosen by Save from the database.
        layoutExpiration.setVisibility(View.GONE);

        intLocation.setVisibility(View.VISIBLE);

        final Context c = getActivity();

        StockDbHelper sql = new StockDbHelper(getActivity());
        // Lists the internal locations holding this product in the selected warehouse; each entry
        // supplies a location name, its stock and a unit label.
        ArrayList<Alerts_Inventories> internal_location = sql.Get_InternalLocation_Product_Warehouse(Utilities.getUID(getActivity()), id, warehouseEdited);

        if (internal_location.size() > 0) {
            for (int i = 0; i < internal_location.size(); i++) {
                String il = internal_location.get(i).getInternalLocation();
                String inv = internal_location.get(i).getInventory();
                String type_il = internal_location.get(i).getAvgValue();

                // An empty location is shown as "N/A"; Save and the stock lookup below strip any
                // value starting with "N/A" back to empty.
                if (TextUtils.isEmpty(il)) {
                    il = "N/A";
                }

                String radio_text;

                // Label format: location "A1", stock "5" and unit "box" give "A1 (5 box)"; without
                // a unit the label is "A1 (5)".
                if (TextUtils.isEmpty(type_il)) {
                    radio_text = il + " (" + inv + ")";
                } else {
                    radio_text = il + " (" + inv + " " + type_il + ")";
                }

                final RadioButton radioButton = new RadioButton(c);
                radioButton.setText(radio_text);
                // The id is the list index, so the change listener can map the checked id straight
                // back into internal_location.
                radioButton.setId(i);

                // The first location is preselected: its name and stock become the row's location
                // and limit, and the quantity starts at 1, or at 0 when that location holds
                // nothing.
                if (i == 0) {
                    radioButton.setChecked(true);
                    hidden_internalLocation.setText(il);

                    try {
                        maxInventory = Double.parseDouble(inv);
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro lendo max inventory double
                        maxInventory = 0;
                    }

                    // A stock of 0 or an unreadable one both give limit "0" and quantity "0".
                    if (maxInventory > 0) {
                        addProductQuantityEditIn.setText("1");
                        hidden_maxInventory.setText("" + maxInventory);
                    } else {
                        addProductQuantityEditIn.setText("0");
                        hidden_maxInventory.setText("0");
                    }
                }

                InternalLocationRadioGroup.addView(radioButton);
            }
            // Attached after the default check, so it fires only when the user picks another
            // location.
            InternalLocationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioButtonID = InternalLocationRadioGroup.getCheckedRadioButtonId();
                    // The checked id doubles as the index into internal_location, which holds as
                    // long as ids are assigned from the loop counter.
                    Alerts_Inventories used = internal_location.get(radioButtonID);
                    hidden_internalLocation.setText(used.getInternalLocation());

                    try {
                        maxInventory = Double.parseDouble(used.getInventory());
                    } catch (Exception e) {
                        Logger.e(e, "message"); //Erro lendo max inventory
                        maxInventory = 0;
                    }
                    // Switching location resets the quantity to 1, or 0 with no stock there, and
                    // the limit to that location's stock.
                    if (maxInventory > 0) {
                        addProductQuantityEditIn.setText("1");
                        hidden_maxInventory.setText("" + maxInventory);
                    } else {
                        addProductQuantityEditIn.setText("0");
                        hidden_maxInventory.setText("0");
                    }
                }
            });
        } else {
            // With no locations recorded, the selector is hidden and the location stays empty.
            intLocation.setVisibility(View.GONE);
            hidden_internalLocation.setText("");
        }

        // An empty quant means a row from search, camera scan or the grid: quantity 1 and a limit
        // fetched for the chosen location, replacing the one set by the radio default. A given
        // quant (replay or external scanner) keeps that quantity and the passed limit instead.
        if (TextUtils.isEmpty(quant)) {
            //set text on view
            String interno = hidden_internalLocation.getText().toString();

            // Strips the "N/A" placeholder so the stock query uses an empty location.
            if (interno.startsWith("N/A")) {
                interno = "";
                Logger.d("Internal location - starts with N/A");
            }

            // The limit for the chosen warehouse and location, converted to text.
            String invent = String.valueOf(sql.getProductInventoryFromWarehouseAndInternalLocation(Utilities.getUID(getActivity()), id, warehouseEdited, interno));

            // setText fires the quantity watcher, which copies "1" into the hidden quantity.
            addProductQuantityEditIn.setText("1");
            hidden_maxInventory.setText(invent);
        } else {
            // The watcher copies the given quantity too, and the hidden quantity is also set
            // directly.
            addProductQuantityEditIn.setText(quant);
            quantityEdited = quant;
            hidden_quantityProduct.setText(quantityEdited);
            hidden_maxInventory.setText(maxInv);
        }

        //            set price here
        EditText priceOut = (EditText) rowView.findViewById(R.id.priceOut);
        // The price watcher is attached after this, so the initial text does not trigger it;
        // hidden_price was already set above.
        priceOut.setText(priceEdited);

        priceOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits change only this row's hidden price, then all totals are recomputed.
                if (s.length() != 0) {
                    priceEdited = s.toString();
                    hidden_priceProduct.setText(priceEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView priceOutText = (TextView) rowView.findViewById(R.id.priceOutText);
        // The label next to the price shows the currency code.
        String curCode = Utilities.getCurrencyCode(getActivity());
        priceOutText.setText(curCode);

        //                set tax here
        EditText taxOut = (EditText) rowView.findViewById(R.id.taxOut);
        // Set before its watcher is attached, so the initial text does not fire it; later edits
        // update hidden_tax.
        taxOut.setText(taxEdited);
        taxEdited = tx;
        taxOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field leaves the hidden tax at its last value, as with quantity and
                // price.
                if (s.length() != 0) {
                    taxEdited = s.toString();
                    hidden_taxProduct.setText(taxEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //                set discount here
        EditText discountOut = (EditText) rowView.findViewById(R.id.discountOut);
        // The discount is a percentage of the row subtotal (see updateValues) and starts at 0.
        discountOut.setText("0");
        discountEdited = "0";
        discountOut.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty edit updates this row's hidden discount and the totals.
                if (s.length() != 0) {
                    discountEdited = s.toString();
                    hidden_discountProduct.setText(discountEdited);
                    updateValues();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //                set remove product button (to delete all values for the product)
        IconicsImageView removeProd = (IconicsImageView) rowView.findViewById(R.id.delete_product);
        // Removes the row from its parent so a removed product is neither counted nor saved.
        removeProd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LinearLayout) rowView.getParent()).removeView(rowView);
                // Recomputed after removal so the summary drops the product at once.
                updateValues();
            }
        });

        // Newest row at the top; the totals are refreshed to include it.
        myContainer.addView(rowView, 0);
        updateValues();
    }
    //endregion

    //region UPDATE VALUES
    @SuppressWarnings("all")
    private void updateValues() {

        // Recomputes the summary from every row's hidden values on each edit. Per row: subtotal =
        // quantity × price; discount = discount% of subtotal; tax = tax% of the subtotal minus the
        // discount; row total = subtotal + tax − discount.
        final int countProdsOut;
        double total = 0;
        double auxSub = 0, auxTax = 0, auxDisc = 0;

        final LinearLayout myContainer;

        myContainer = containerProductsOut;
        // Reading the container directly keeps the totals equal to the rows on screen, including
        // after a removal.
        countProdsOut = myContainer.getChildCount();

        //get the values of the inventory
        for (int i = 0; i < countProdsOut; i++) {
            View prodSelected = myContainer.getChildAt(i);
            TextView quantitySelected = (TextView) prodSelected.findViewById(R.id.hidden_quantity);
            TextView priceSelected = (TextView) prodSelected.findViewById(R.id.hidden_price);
            TextView taxSelected = (TextView) prodSelected.findViewById(R.id.hidden_tax);
            TextView discSelected = (TextView) prodSelected.findViewById(R.id.hidden_discount);

            String quantInt = quantitySelected.getText().toString();
            String priceInt = priceSelected.getText().toString();
            String taxInt = taxSelected.getText().toString();
            String discountInt = discSelected.getText().toString();

            double quantAux = 0, pricAux = 0, totAux;

            // An unreadable quantity or price counts as 0, so that row adds nothing to any line.
            try {
                quantAux = Double.parseDouble(quantInt);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                pricAux = Double.parseDouble(priceInt);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            //total do produto
            totAux = quantAux * pricAux;
            // Discount and tax start at 0, so an unreadable value for either leaves it out of the
            // row.
            double taxAux = 0, discAux = 0;
            //desconto
            try {
                discAux = Double.parseDouble(discountInt);
                // Example: quantity 2, price 10, discount 10 and tax 20 give subtotal 20, discount
                // 2, net 18, tax 3.6 and a row total of 21.6.
                discAux = ((discAux / 100) * totAux);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            //o imposto incide sobre o valor com desconto
            double netAux = totAux - discAux;
            try {
                taxAux = Double.parseDouble(taxInt);
                // Tax is taken from the net amount, so raising the discount lowers the tax as
                // well.
                taxAux = netAux * (taxAux / 100);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // The summary lines add up across rows; the total equals the summed subtotal plus
            // summed tax minus summed discount.
            auxSub += totAux;
            auxTax += taxAux;
            auxDisc += discAux;

            //calcula o total
            total += totAux + taxAux - discAux;

        }

        // Amounts pass through Utilities.getNumberCurrency and each is followed by the currency
        // code.
        totalText.setText((getResources().getString(R.string.sub_total) + ": " + Utilities.getNumberCurrency(getActivity(), auxSub) + " " +
                Utilities.getCurrencyCode(getActivity()) + "\n" +
                getResources().getString(R.string.tax_applied) + ": " + Utilities.getNumberCurrency(getActivity(), auxTax) + " " +
                Utilities.getCurrencyCode(getActivity()) + "\n" +
                getResources().getString(R.string.discount) + ": " + Utilities.getNumberCurrency(getActivity(), auxDisc) + " " +
                Utilities.getCurrencyCode(getActivity()) + "\n\n" +
                getResources().getString(R.string.total) + ": " + Utilities.getNumberCurrency(getActivity(), total) + " " +
                Utilities.getCurrencyCode(getActivity())));

    }
    //endregion

    private void Save(String type) {
        // Writes one or more transaction records per product row through the content resolver,
        // then clears the rows and advances the automatic invoice number. A missing client or a
        // quantity above a row's stock limit stops it before anything is written.
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());

        //check if a warehouse is defined
        if (TextUtils.isEmpty(warehouseEdited)) {
            // A missing warehouse stops the save with a snackbar leading to Warehouse_Add; no row
            // is read.
            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_warehouse), Snackbar.LENGTH_LONG).
                    setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, Warehouse_Add.newInstance(), "OTHER").
                                    addToBackStack("OTHER").
                                    commit();
                        }
                    }).show();
        } else {

            final LinearLayout myLayout;
            myLayout = containerProductsOut;

            final int quantitySize;

            final String finalComments, finalInvoice;

            // Read once; every transaction written in this save shares this invoice and these
            // comments.
            finalComments = commentsTextOut.getText().toString();
            finalInvoice = invoiceTextOut.getText().toString();

            // Every row is checked against its stock before any is written, so a refused sale
            // writes no row and a sale within stock is saved whole, under one invoice number.
            if (type.equals("out") && overStock(myLayout)) {
                return;
            }

            //Invoice exist
            boolean invExist = mDbHelper.checkInvoiceExists(Utilities.getUID(getActivity()), finalInvoice) > 0;
            // checkInvoiceExists counts matches for this user. An existing non-empty invoice needs
            // confirmation, and the whole write then runs inside onPositive; Cancel writes
            // nothing. An empty invoice skips the dialog and saves directly.
            if (invExist && !finalInvoice.equals("")) {
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.this_invoice_already_exists))
                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                        .content(getResources().getString(R.string.are_you_sure))
                        .positiveText(getResources().getString(android.R.string.yes))
                        .negativeText(getResources().getString(android.R.string.cancel))
                        .callback(new MaterialDialog.ButtonCallback() {

                            @Override
                            public void onPositive(MaterialDialog dialog) {

                                //check if there are values on view - if not, show snackbar.
                                int quantitySize = myLayout.getChildCount();
                                // With no rows there is nothing to write; the rows, totals and
                                // invoice stay as they are.
                                if (quantitySize == 0) {
                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                            getResources().getString(R.string.add_prods_invoice), true);
                                } else {
                                    // This loop follows the same steps as the no-dialog branch
                                    // further down; a change to one belongs in the other as well.
                                    for (int i = 0; i < quantitySize; i++) {
                                        View columnView = myLayout.getChildAt(i);

                                        String transactionID;
                                        String finalInternalLocation;

                                        TextView idPick = (TextView) columnView.findViewById(R.id.hidden_productID);
                                        TextView idPickName = (TextView) columnView.findViewById(R.id.hidden_productName);
                                        TextView quantityPick = (TextView) columnView.findViewById(R.id.hidden_quantity);
                                        TextView pricePick = (TextView) columnView.findViewById(R.id.hidden_price);
                                        TextView taxPick = (TextView) columnView.findViewById(R.id.hidden_tax);
                                        TextView discountPick = (TextView) columnView.findViewById(R.id.hidden_discount);
                                        TextView locationPick = (TextView) columnView.findViewById(R.id.hidden_internalLocation);
                                        TextView maxInventoryS = (TextView) columnView.findViewById(R.id.hidden_maxInventory);
                                        TextView expiryTextPick = (TextView) columnView.findViewById(R.id.hidden_expiration);

                                        // hidden_added holds "0" for a row not yet written and "1"
                                        // once it is; addNewProduct does not set it, so the
                                        // starting value comes from the row layout. Rows left on
                                        // screen after an early return keep "1" and are skipped on
                                        // the next attempt.
                                        TextView addedPick = (TextView) columnView.findViewById(R.id.hidden_added);
                                        String added = addedPick.getText().toString();

                                        // Quantity as stored on the row, which may be text such as
                                        // "3.0" after the plus or minus buttons.
                                        String quantity = quantityPick.getText().toString();

                                        String idPickString = idPick.getText().toString();
                                        String nameString = idPickName.getText().toString();
                                        String priceString = pricePick.getText().toString();
                                        String taxString = taxPick.getText().toString();
                                        String discountString = discountPick.getText().toString();
                                        String internalLocation = locationPick.getText().toString();
                                        String maxInventoryString = maxInventoryS.getText().toString();
                                        String expiryString = expiryTextPick.getText().toString();

                                        // Locations starting with "N/A" are stored as empty,
                                        // matching the stock lookups in addNewProduct.
                                        if (internalLocation.startsWith("N/A")) {
                                            finalInternalLocation = "";
                                        } else {
                                            finalInternalLocation = internalLocation;
                                        }

                                        // Save is only called with "out", so only this branch
                                        // writes; any other type would write nothing but still
                                        // clear the rows.
                                        if (type.equals("out")) {
                                            //check if client was selected
                                            if (TextUtils.isEmpty(clientEdited)) {
                                                // clientEdited is the same for every row, so either
                                                // the first row stops the save before anything is
                                                // written or no row does.
                                                Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.please_create_client), Snackbar.LENGTH_LONG).
                                                        setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                getFragmentManager().beginTransaction().replace(R.id.frame_container, Client_Add.newInstance(), "OTHER").
                                                                        addToBackStack("OTHER").
                                                                        commit();
                                                            }
                                                        }).show();
                                                // Returns from the dialog callback only; rows,
                                                // totals and invoice stay for the user to fix.
                                                return;
                                            } else {

                                                //region SAVE OUT - se a validade estiver ativa

                                                if (Utilities.getExpirationDate(getActivity())) {

                                                    //validar inventario - inventario atual do produto
                                                    double inventPick = 0;
                                                    // An unreadable limit counts as 0 and an unreadable
                                                    // quantity as 1, the same defaults overStock uses,
                                                    // so a row that passed overStock passes here too.
                                                    try {
                                                        inventPick = Double.parseDouble(maxInventoryString);
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message"); //Erro ao ler o inventario maximo
                                                    }

                                                    //validar a quantidade
                                                    double quantityPicker = 1;
                                                    try {
                                                        quantityPicker = Double.parseDouble(quantity);
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message"); //Erro ao ler a quantidade
                                                    }

                                                    // Equal to the limit is allowed; only a strictly
                                                    // larger quantity is refused.
                                                    if (quantityPicker > inventPick) {
                                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                nameString + " - " + getResources().getString(R.string.quantity_greater_than_inventory) +
                                                                        " (" + maxInventoryString + ")", true);
                                                        // Save checked the rows not yet saved before this
                                                        // pass (overStock), so only a row saved before can
                                                        // stop it here.
                                                        return;
                                                    } else {
                                                        //busca diretamente a expiracao no banco de dados
                                                        final ArrayList<Alerts_Inventories> expiration_dates =
                                                                mDbHelper.Get_Expirations_Product_Warehouse_IntLocation(Utilities.getUID(getActivity()), idPickString, warehouseEdited, finalInternalLocation);

                                                        // With expiry dates on, the quantity is taken lot by
                                                        // lot in the order the lookup returns them, one
                                                        // transaction per lot touched. Example: need 7 with
                                                        // lots of 3 and 5: the first lot writes 3 (4 left),
                                                        // the second has 5 ≥ 4, writes 4 and ends the loop.
                                                        // If the lots together hold less than needed, each
                                                        // is written in full and the loop ends with the rest
                                                        // unrecorded.
                                                        if (expiration_dates.size() > 0) {

                                                            for (int j = 0; j < expiration_dates.size(); j++) {
                                                                // Each lot's stock is compared with what is still
                                                                // left to take, not with the row's original
                                                                // quantity.
                                                                double actualInventory = Double.parseDouble(expiration_dates.get(j).getInventory());

                                                                //if this interval has all the volume
                                                                if (actualInventory >= quantityPicker) {
                                                                    // The check uses the added value read before the
                                                                    // loop, so the remaining lots of this row are still
                                                                    // written after the first lot marks the row as
                                                                    // added.
                                                                    if (added.equals("0")) {

                                                                        // A fresh id per transaction, "trs_" plus a random
                                                                        // UUID; the same id is passed to
                                                                        // sync_transaction.postSingle.
                                                                        transactionID = "trs_" + UUID.randomUUID();

                                                                        // The user name is stored as both creator and
                                                                        // updater of the new transaction.
                                                                        String user_created = Utilities.getUserNameDB(getActivity());

                                                                        //create values for registration
                                                                        ContentValues values = new ContentValues();

                                                                        // Column keys for the insert at
                                                                        // TransactionEntry.CONTENT_URI; in the lot branches
                                                                        // expirydate takes the lot record's
                                                                        // getInternalLocation value.
                                                                        values.put("transactiondate", dateString);
                                                                        //validade
                                                                        values.put("expirydate", expiration_dates.get(j).getInternalLocation());
                                                                        //armazem utilizado
                                                                        values.put("warehouse", warehouseEdited);
                                                                        //product id
                                                                        values.put("product", idPickString);
                                                                        // Here the quantity is everything still left, since
                                                                        // this lot covers it.
                                                                        values.put("quantity", quantityPicker);
                                                                        values.put("tax", taxString);
                                                                        values.put("invoice", finalInvoice);
                                                                        values.put("comments", finalComments);
                                                                        values.put("discount", discountString);
                                                                        values.put("price", priceString);
                                                                        //put location
                                                                        values.put("location", finalInternalLocation);
                                                                        //put client
                                                                        values.put("client", clientEdited);
                                                                        //put type of movement
                                                                        values.put("type", type);
                                                                        values.put("transaction_id", transactionID);
                                                                        values.put("uid", Utilities.getUID(getActivity()));
                                                                        values.put("user_created", user_created);
                                                                        // created and updated are epoch milliseconds stored
                                                                        // as text, each read separately.
                                                                        values.put("created", String.valueOf(System.currentTimeMillis()));
                                                                        values.put("user_updated", user_created);
                                                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                                        // The same "a" marker is written by every insert in
                                                                        // this method.
                                                                        values.put("where_updated", "a");

                                                                        try {
                                                                            Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                                            // If the insert throws, error_saving_data is shown
                                                                            // and the row is not marked, so a later Save would
                                                                            // try that row again.
                                                                            getActivity().getContentResolver().insert(newUri, values);
                                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                    getResources().getString(R.string.transaction) + " " +
                                                                                            getResources().getString(R.string.added_sucessfully), false);

                                                                            //Sync to cloud
                                                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                                    Utilities.isLogged(getActivity())) {
                                                                                // The transaction is pushed only when the device is
                                                                                // online, cloud sync is enabled and the user is
                                                                                // logged in; otherwise nothing here sends it.
                                                                                sync_transaction.postSingle(getActivity(), transactionID);
                                                                            }

                                                                            try { //try to set register as added (- do not create duplicates)
                                                                                // Marks the row as written so a retry after a later
                                                                                // early return does not insert it again.
                                                                                addedPick.setText("1");
                                                                            } catch (Exception e) {
                                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                        getResources().getString(R.string.error_saving_data), true);
                                                                                e.printStackTrace();
                                                                            }

                                                                        } catch (Exception e) {
                                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                    getResources().getString(R.string.error_saving_data), true);
                                                                            e.printStackTrace();
                                                                        }

                                                                        // Leaves nothing to take; setting j to the list size
                                                                        // then ends the loop.
                                                                        quantityPicker = quantityPicker - quantityPicker;
                                                                    }
                                                                    //finaliza o loop
                                                                    j = expiration_dates.size();
                                                                } else {
                                                                    // This lot holds less than what is left, so it is
                                                                    // emptied and the loop moves on to the next one.
                                                                    if (added.equals("0")) {
                                                                        //here we have to remove and go to the next date
                                                                        transactionID = "trs_" + UUID.randomUUID();

                                                                        String user_created = Utilities.getUserNameDB(getActivity());

                                                                        //create values for registration
                                                                        ContentValues values = new ContentValues();

                                                                        values.put("transactiondate", dateString);
                                                                        //validade
                                                                        values.put("expirydate", expiration_dates.get(j).getInternalLocation());
                                                                        //armazem utilizado
                                                                        values.put("warehouse", warehouseEdited);
                                                                        //product id
                                                                        values.put("product", idPickString);
                                                                        // The whole stock of this lot, which is then
                                                                        // subtracted from what remains to take.
                                                                        values.put("quantity", actualInventory);
                                                                        values.put("tax", taxString);
                                                                        values.put("invoice", finalInvoice);
                                                                        values.put("comments", finalComments);
                                                                        values.put("discount", discountString);
                                                                        values.put("price", priceString);
                                                                        //put location
                                                                        values.put("location", finalInternalLocation);
                                                                        //put client
                                                                        values.put("client", clientEdited);
                                                                        //put type of movement
                                                                        values.put("type", type);
                                                                        values.put("transaction_id", transactionID);
                                                                        values.put("uid", Utilities.getUID(getActivity()));
                                                                        values.put("user_created", user_created);
                                                                        values.put("created", String.valueOf(System.currentTimeMillis()));
                                                                        values.put("user_updated", user_created);
                                                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                                        values.put("where_updated", "a");

                                                                        try {
                                                                            Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                                            getActivity().getContentResolver().insert(newUri, values);
                                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                    getResources().getString(R.string.transaction) + " " +
                                                                                            getResources().getString(R.string.added_sucessfully), false);

                                                                            //Sync to cloud
                                                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                                    Utilities.isLogged(getActivity())) {
                                                                                sync_transaction.postSingle(getActivity(), transactionID);
                                                                            }

                                                                            try { //try to set register as added (- do not create duplicates)
                                                                                addedPick.setText("1");
                                                                            } catch (Exception e) {
                                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                        getResources().getString(R.string.error_saving_data), true);
                                                                                e.printStackTrace();
                                                                            }

                                                                        } catch (Exception e) {
                                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                    getResources().getString(R.string.error_saving_data), true);
                                                                            e.printStackTrace();
                                                                        }

                                                                        //reduce the inventory
                                                                        quantityPicker = quantityPicker - actualInventory;
                                                                    }
                                                                }

                                                            }
                                                        } else {
                                                            //no expiration dates recorded: use the transaction date
                                                            if (added.equals("0")) {
                                                                // With no lots recorded, one transaction takes the
                                                                // full row quantity, and the transaction date is
                                                                // also used as the expiry date.
                                                                transactionID = "trs_" + UUID.randomUUID();

                                                                String user_created = Utilities.getUserNameDB(getActivity());

                                                                //create values for registration
                                                                ContentValues values = new ContentValues();

                                                                values.put("transactiondate", dateString);
                                                                //validade
                                                                values.put("expirydate", dateString);
                                                                //armazem utilizado
                                                                values.put("warehouse", warehouseEdited);
                                                                //product id
                                                                values.put("product", idPickString);
                                                                // The quantity text exactly as stored on the row,
                                                                // not the parsed number.
                                                                values.put("quantity", quantity);
                                                                values.put("tax", taxString);
                                                                values.put("invoice", finalInvoice);
                                                                values.put("comments", finalComments);
                                                                values.put("discount", discountString);
                                                                values.put("price", priceString);
                                                                //put location
                                                                values.put("location", finalInternalLocation);
                                                                //put client
                                                                values.put("client", clientEdited);
                                                                //put type of movement
                                                                values.put("type", type);
                                                                values.put("transaction_id", transactionID);
                                                                values.put("uid", Utilities.getUID(getActivity()));
                                                                values.put("user_created", user_created);
                                                                values.put("created", String.valueOf(System.currentTimeMillis()));
                                                                values.put("user_updated", user_created);
                                                                values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                                values.put("where_updated", "a");

                                                                try {
                                                                    Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                                    getActivity().getContentResolver().insert(newUri, values);
                                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                            getResources().getString(R.string.transaction) + " " +
                                                                                    getResources().getString(R.string.added_sucessfully), false);

                                                                    //Sync to cloud
                                                                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                            Utilities.isLogged(getActivity())) {
                                                                        sync_transaction.postSingle(getActivity(), transactionID);
                                                                    }

                                                                    try { //try to set register as added (- do not create duplicates)
                                                                        addedPick.setText("1");
                                                                    } catch (Exception e) {
                                                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                                getResources().getString(R.string.error_saving_data), true);
                                                                        e.printStackTrace();
                                                                    }

                                                                } catch (Exception e) {
                                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                            getResources().getString(R.string.error_saving_data), true);
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                //endregion

                                                //region SAVE OUT - se a validade estiver desativada

                                                else {

                                                    // With expiry dates off, marked rows are skipped
                                                    // before their stock is checked, so only unsaved
                                                    // rows can stop the save here.
                                                    if (added.equals("0")) {

                                                        //validar inventario - inventario atual do produto
                                                        double inventPick = 0;
                                                        try {
                                                            inventPick = Double.parseDouble(maxInventoryString);
                                                        } catch (Exception e) {
                                                            Logger.e(e, "message"); //Erro ao ler o inventario maximo
                                                        }

                                                        //validar a quantidade
                                                        double quantityPicker = 1;
                                                        try {
                                                            quantityPicker = Double.parseDouble(quantity);
                                                        } catch (Exception e) {
                                                            Logger.e(e, "message"); //Erro ao ler a quantidade
                                                        }

                                                        // A row over its limit stops the loop; rows written
                                                        // earlier in this pass are already marked and all
                                                        // rows stay on screen.
                                                        if (quantityPicker > inventPick) {
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    nameString + " - " + getResources().getString(R.string.quantity_greater_than_inventory) +
                                                                            " (" + maxInventoryString + ")", true);
                                                            // Returns from the dialog callback with the
                                                            // remaining rows unwritten.
                                                            return;
                                                        } else {

                                                            transactionID = "trs_" + UUID.randomUUID();

                                                            String user_created = Utilities.getUserNameDB(getActivity());

                                                            //create values for registration
                                                            ContentValues values = new ContentValues();

                                                            values.put("transactiondate", dateString);
                                                            //validade
                                                            values.put("expirydate", dateString);
                                                            //armazem utilizado
                                                            values.put("warehouse", warehouseEdited);
                                                            //product id
                                                            values.put("product", idPickString);
                                                            // A single transaction for the whole row, quantity
                                                            // as stored on the row.
                                                            values.put("quantity", quantity);
                                                            values.put("tax", taxString);
                                                            values.put("invoice", finalInvoice);
                                                            values.put("comments", finalComments);
                                                            values.put("discount", discountString);
                                                            values.put("price", priceString);
                                                            //put location
                                                            values.put("location", finalInternalLocation);
                                                            //put client
                                                            values.put("client", clientEdited);
                                                            //put type of movement
                                                            values.put("type", type);
                                                            values.put("transaction_id", transactionID);
                                                            values.put("uid", Utilities.getUID(getActivity()));
                                                            values.put("user_created", user_created);
                                                            values.put("created", String.valueOf(System.currentTimeMillis()));
                                                            values.put("user_updated", user_created);
                                                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                            values.put("where_updated", "a");

                                                            try {
                                                                Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                                getActivity().getContentResolver().insert(newUri, values);
                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.transaction) + " " +
                                                                                getResources().getString(R.string.added_sucessfully), false);

                                                                //Sync to cloud
                                                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                        Utilities.isLogged(getActivity())) {
                                                                    sync_transaction.postSingle(getActivity(), transactionID);
                                                                }

                                                                try { //try to set register as added (- do not create duplicates)
                                                                    addedPick.setText("1");
                                                                } catch (Exception e) {
                                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                            getResources().getString(R.string.error_saving_data), true);
                                                                    e.printStackTrace();
                                                                }

                                                            } catch (Exception e) {
                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.error_saving_data), true);
                                                                e.printStackTrace();
                                                            }


                                                        }

                                                    }
                                                }
                                                //endregion

                                            }

                                        }
                                    }
                                    //again, remove the views
                                    myLayout.removeAllViews();
                                    // After the loop all rows are removed, the recent grid is
                                    // refreshed, and the totals are recomputed from the now empty
                                    // container.
                                    getLast10List(type);
                                    // With no rows left every summary line becomes a formatted
                                    // zero.
                                    updateValues();
                                    // The out invoice number advances and the next one is shown
                                    // only when automatic invoices are on; a manual invoice stays
                                    // in the field for the next sale.
                                    if (Utilities.getInvoiceAuto(getActivity())) {
                                        Utilities.setInvoiceOutNumber(getActivity());
                                        String newInvoice = Utilities.getInvoicePrefix(getActivity()) +
                                                "_" + "out" + "_" + Utilities.getInvoiceOutNumber(getActivity());
                                        invoiceTextOut.setText(newInvoice);
                                    }
                                }
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                            }
                        })
                        .show();
            }

            //if the invoice do not exist
            else {
                // No matching invoice, or an empty one: the same save steps run at once without a
                // dialog.
                quantitySize = myLayout.getChildCount();
                if (quantitySize == 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.add_prods_invoice), true);
                } else {
                    for (int i = 0; i < quantitySize; i++) {
                        View columnView = myLayout.getChildAt(i);

                        String transactionID;
                        String finalInternalLocation;

                        TextView idPick = (TextView) columnView.findViewById(R.id.hidden_productID);
                        TextView idPickName = (TextView) columnView.findViewById(R.id.hidden_productName);
                        TextView quantityPick = (TextView) columnView.findViewById(R.id.hidden_quantity);
                        TextView pricePick = (TextView) columnView.findViewById(R.id.hidden_price);
                        TextView taxPick = (TextView) columnView.findViewById(R.id.hidden_tax);
                        TextView discountPick = (TextView) columnView.findViewById(R.id.hidden_discount);
                        TextView locationPick = (TextView) columnView.findViewById(R.id.hidden_internalLocation);
                        TextView maxInventoryS = (TextView) columnView.findViewById(R.id.hidden_maxInventory);
                        TextView expiryTextPick = (TextView) columnView.findViewById(R.id.hidden_expiration);

                        TextView addedPick = (TextView) columnView.findViewById(R.id.hidden_added);
                        String added = addedPick.getText().toString();

                        String quantity = quantityPick.getText().toString();

                        String idPickString = idPick.getText().toString();
                        String nameString = idPickName.getText().toString();
                        String priceString = pricePick.getText().toString();
                        String taxString = taxPick.getText().toString();
                        String discountString = discountPick.getText().toString();
                        String internalLocation = locationPick.getText().toString();
                        String maxInventoryString = maxInventoryS.getText().toString();
                        String expiryString = expiryTextPick.getText().toString();

                        // Logs the location before and after the "N/A" placeholder is stripped.
                        Logger.d("1 - internal location: " + internalLocation);
                        if (internalLocation.startsWith("N/A")) {
                            finalInternalLocation = "";
                        } else {
                            finalInternalLocation = internalLocation;
                        }
                        Logger.d("1A - internal location: " + finalInternalLocation);

                        // As in the dialog branch, only the "out" type writes anything.
                        if (type.equals("out")) {
                            //check if client was selected
                            if (TextUtils.isEmpty(clientEdited)) {
                                Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                                        getResources().getString(R.string.please_create_client), Snackbar.LENGTH_LONG).
                                        setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getFragmentManager().beginTransaction().replace(R.id.frame_container, Client_Add.newInstance(), "OTHER").
                                                        addToBackStack("OTHER").
                                                        commit();
                                            }
                                        }).show();
                                // Returns from Save itself, before any row is written, since the
                                // client is checked for the first row.
                                return;
                            } else {

                                //region SAVE OUT - se a validade estiver ativada

                                if (Utilities.getExpirationDate(getActivity())) {

                                    //validar inventario - inventario atual do produto
                                    double inventPick = 0;
                                    try {
                                        inventPick = Double.parseDouble(maxInventoryString);
                                    } catch (Exception e) {
                                        Logger.e(e, "message"); //Erro ao ler o inventario maximo
                                    }

                                    //validar a quantidade
                                    double quantityPicker = 1;
                                    try {
                                        quantityPicker = Double.parseDouble(quantity);
                                    } catch (Exception e) {
                                        Logger.e(e, "message"); //Erro ao ler a quantidade
                                    }

                                    // Strictly larger than the limit stops the save; earlier rows
                                    // of this pass remain written and marked.
                                    if (quantityPicker > inventPick) {
                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                nameString + " - " + getResources().getString(R.string.quantity_greater_than_inventory) +
                                                        " (" + maxInventoryString + ")", true);
                                        // As in the dialog branch: Save checked the rows not yet
                                        // saved before this pass (overStock).
                                        return;
                                    } else {
                                        //busca diretamente a expiracao no banco de dados
                                        final ArrayList<Alerts_Inventories> expiration_dates =
                                                mDbHelper.Get_Expirations_Product_Warehouse_IntLocation(Utilities.getUID(getActivity()), idPickString, warehouseEdited, finalInternalLocation);

                                        // Same lot-by-lot taking as in the dialog branch: whole
                                        // lots are written until one covers the rest.
                                        if (expiration_dates.size() > 0) {

                                            for (int j = 0; j < expiration_dates.size(); j++) {
                                                double actualInventory = Double.parseDouble(expiration_dates.get(j).getInventory());

                                                //if this interval has all the volume
                                                if (actualInventory >= quantityPicker) {
                                                    // Uses the added value read before the lot loop, so
                                                    // every lot needed for this row is written in the
                                                    // same pass.
                                                    if (added.equals("0")) {

                                                        transactionID = "trs_" + UUID.randomUUID();

                                                        String user_created = Utilities.getUserNameDB(getActivity());

                                                        //create values for registration
                                                        ContentValues values = new ContentValues();

                                                        values.put("transactiondate", dateString);
                                                        //validade
                                                        values.put("expirydate", expiration_dates.get(j).getInternalLocation());
                                                        //armazem utilizado
                                                        values.put("warehouse", warehouseEdited);
                                                        //product id
                                                        values.put("product", idPickString);
                                                        // The whole amount still left, covered by this lot.
                                                        values.put("quantity", quantityPicker);
                                                        values.put("tax", taxString);
                                                        values.put("invoice", finalInvoice);
                                                        values.put("comments", finalComments);
                                                        values.put("discount", discountString);
                                                        values.put("price", priceString);
                                                        //put location
                                                        values.put("location", finalInternalLocation);
                                                        //put client
                                                        values.put("client", clientEdited);
                                                        //put type of movement
                                                        values.put("type", type);
                                                        values.put("transaction_id", transactionID);
                                                        values.put("uid", Utilities.getUID(getActivity()));
                                                        values.put("user_created", user_created);
                                                        values.put("created", String.valueOf(System.currentTimeMillis()));
                                                        values.put("user_updated", user_created);
                                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                        values.put("where_updated", "a");

                                                        try {
                                                            Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                            getActivity().getContentResolver().insert(newUri, values);
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    getResources().getString(R.string.transaction) + " " +
                                                                            getResources().getString(R.string.added_sucessfully), false);

                                                            //Sync to cloud
                                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                    Utilities.isLogged(getActivity())) {
                                                                sync_transaction.postSingle(getActivity(), transactionID);
                                                            }

                                                            try { //try to set register as added (- do not create duplicates)
                                                                addedPick.setText("1");
                                                            } catch (Exception e) {
                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.error_saving_data), true);
                                                                e.printStackTrace();
                                                            }

                                                        } catch (Exception e) {
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    getResources().getString(R.string.error_saving_data), true);
                                                            e.printStackTrace();
                                                        }

                                                        // Leaves nothing to take; the loop is then ended by
                                                        // moving j to the list size.
                                                        quantityPicker = quantityPicker - quantityPicker;
                                                    }
                                                    //finaliza o loop
                                                    j = expiration_dates.size();
                                                } else {
                                                    if (added.equals("0")) {
                                                        //here we have to remove and go to the next date
                                                        transactionID = "trs_" + UUID.randomUUID();

                                                        String user_created = Utilities.getUserNameDB(getActivity());

                                                        //create values for registration
                                                        ContentValues values = new ContentValues();

                                                        values.put("transactiondate", dateString);
                                                        //validade
                                                        values.put("expirydate", expiration_dates.get(j).getInternalLocation());
                                                        //armazem utilizado
                                                        values.put("warehouse", warehouseEdited);
                                                        //product id
                                                        values.put("product", idPickString);
                                                        // This lot's whole stock, subtracted from the
                                                        // remaining amount afterwards.
                                                        values.put("quantity", actualInventory);
                                                        values.put("tax", taxString);
                                                        values.put("invoice", finalInvoice);
                                                        values.put("comments", finalComments);
                                                        values.put("discount", discountString);
                                                        values.put("price", priceString);
                                                        //put location
                                                        values.put("location", finalInternalLocation);
                                                        //put client
                                                        values.put("client", clientEdited);
                                                        //put type of movement
                                                        values.put("type", type);
                                                        values.put("transaction_id", transactionID);
                                                        values.put("uid", Utilities.getUID(getActivity()));
                                                        values.put("user_created", user_created);
                                                        values.put("created", String.valueOf(System.currentTimeMillis()));
                                                        values.put("user_updated", user_created);
                                                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                        values.put("where_updated", "a");

                                                        try {
                                                            Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                            getActivity().getContentResolver().insert(newUri, values);
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    getResources().getString(R.string.transaction) + " " +
                                                                            getResources().getString(R.string.added_sucessfully), false);

                                                            //Sync to cloud
                                                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                                    Utilities.isLogged(getActivity())) {
                                                                sync_transaction.postSingle(getActivity(), transactionID);
                                                            }

                                                            try { //try to set register as added (- do not create duplicates)
                                                                addedPick.setText("1");
                                                            } catch (Exception e) {
                                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                        getResources().getString(R.string.error_saving_data), true);
                                                                e.printStackTrace();
                                                            }

                                                        } catch (Exception e) {
                                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                    getResources().getString(R.string.error_saving_data), true);
                                                            e.printStackTrace();
                                                        }

                                                        //reduce the inventory
                                                        quantityPicker = quantityPicker - actualInventory;
                                                    }
                                                }

                                            }
                                        } else {
                                            //no expiration dates recorded: use the transaction date
                                            if (added.equals("0")) {
                                                // No lots: one transaction with the row quantity and
                                                // the transaction date as expiry.
                                                transactionID = "trs_" + UUID.randomUUID();

                                                String user_created = Utilities.getUserNameDB(getActivity());

                                                //create values for registration
                                                ContentValues values = new ContentValues();

                                                values.put("transactiondate", dateString);
                                                //validade
                                                values.put("expirydate", dateString);
                                                //armazem utilizado
                                                values.put("warehouse", warehouseEdited);
                                                //product id
                                                values.put("product", idPickString);
                                                // The quantity text as stored on the row.
                                                values.put("quantity", quantity);
                                                values.put("tax", taxString);
                                                values.put("invoice", finalInvoice);
                                                values.put("comments", finalComments);
                                                values.put("discount", discountString);
                                                values.put("price", priceString);
                                                //put location
                                                values.put("location", finalInternalLocation);
                                                //put client
                                                values.put("client", clientEdited);
                                                //put type of movement
                                                values.put("type", type);
                                                values.put("transaction_id", transactionID);
                                                values.put("uid", Utilities.getUID(getActivity()));
                                                values.put("user_created", user_created);
                                                values.put("created", String.valueOf(System.currentTimeMillis()));
                                                values.put("user_updated", user_created);
                                                values.put("updated", String.valueOf(System.currentTimeMillis()));
                                                values.put("where_updated", "a");

                                                try {
                                                    Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                    getActivity().getContentResolver().insert(newUri, values);
                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                            getResources().getString(R.string.transaction) + " " +
                                                                    getResources().getString(R.string.added_sucessfully), false);

                                                    //Sync to cloud
                                                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                            Utilities.isLogged(getActivity())) {
                                                        sync_transaction.postSingle(getActivity(), transactionID);
                                                    }

                                                    try { //try to set register as added (- do not create duplicates)
                                                        addedPick.setText("1");
                                                    } catch (Exception e) {
                                                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                                getResources().getString(R.string.error_saving_data), true);
                                                        e.printStackTrace();
                                                    }

                                                } catch (Exception e) {
                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                            getResources().getString(R.string.error_saving_data), true);
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }
                                //endregion

                                //region SAVE OUT - se a validade estiver desativada

                                else {

                                    // Expiry off: marked rows are skipped, then the limit is
                                    // checked again before the row's single transaction is
                                    // written.
                                    if (added.equals("0")) {
                                        //validar inventario - inventario atual do produto
                                        double inventPick = 0;
                                        try {
                                            inventPick = Double.parseDouble(maxInventoryString);
                                        } catch (Exception e) {
                                            Logger.e(e, "message"); //Erro ao ler o inventario maximo
                                        }

                                        //validar a quantidade
                                        double quantityPicker = 1;
                                        try {
                                            quantityPicker = Double.parseDouble(quantity);
                                        } catch (Exception e) {
                                            Logger.e(e, "message"); //Erro ao ler a quantidade
                                        }

                                        // Only a quantity strictly above the limit stops the save.
                                        if (quantityPicker > inventPick) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                    nameString + " - " + getResources().getString(R.string.quantity_greater_than_inventory) +
                                                            " (" + maxInventoryString + ")", true);
                                            return;
                                        } else {

                                            transactionID = "trs_" + UUID.randomUUID();

                                            String user_created = Utilities.getUserNameDB(getActivity());

                                            //create values for registration
                                            ContentValues values = new ContentValues();

                                            values.put("transactiondate", dateString);
                                            //validade
                                            values.put("expirydate", dateString);
                                            //armazem utilizado
                                            values.put("warehouse", warehouseEdited);
                                            //product id
                                            values.put("product", idPickString);
                                            // The row's quantity text is stored unchanged.
                                            values.put("quantity", quantity);
                                            values.put("tax", taxString);
                                            values.put("invoice", finalInvoice);
                                            values.put("comments", finalComments);
                                            values.put("discount", discountString);
                                            values.put("price", priceString);
                                            //put location
                                            values.put("location", finalInternalLocation);
                                            //put client
                                            values.put("client", clientEdited);
                                            //put type of movement
                                            values.put("type", type);
                                            values.put("transaction_id", transactionID);
                                            values.put("uid", Utilities.getUID(getActivity()));
                                            values.put("user_created", user_created);
                                            values.put("created", String.valueOf(System.currentTimeMillis()));
                                            values.put("user_updated", user_created);
                                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                                            values.put("where_updated", "a");

                                            try {
                                                Uri newUri = StockContract.TransactionEntry.CONTENT_URI;
                                                getActivity().getContentResolver().insert(newUri, values);
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.transaction) + " " +
                                                                getResources().getString(R.string.added_sucessfully), false);

                                                //Sync to cloud
                                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) &&
                                                        Utilities.isLogged(getActivity())) {
                                                    sync_transaction.postSingle(getActivity(), transactionID);
                                                }

                                                try { //try to set register as added (- do not create duplicates)
                                                    addedPick.setText("1");
                                                } catch (Exception e) {
                                                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                            getResources().getString(R.string.error_saving_data), true);
                                                    e.printStackTrace();
                                                }

                                            } catch (Exception e) {
                                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                                        getResources().getString(R.string.error_saving_data), true);
                                                e.printStackTrace();
                                            }


                                        }

                                    }
                                }
                                //endregion

                            }

                        }

                    }


                    //again, remove the views
                    myLayout.removeAllViews();
                    // Rows are cleared and the grid refreshed; unlike the dialog branch, the
                    // totals are written as literal zeros instead of being recomputed.
                    getLast10List(type);

                    // Each amount is the plain text "0" rather than a number formatted by
                    // getNumberCurrency.
                    totalText.setText(getResources().getString(R.string.sub_total) + ": " + "0" + " " +
                            Utilities.getCurrencyCode(getActivity()) + "\n" +
                            getResources().getString(R.string.tax_applied) + ": " + "0" + " " +
                            Utilities.getCurrencyCode(getActivity()) + "\n" +
                            getResources().getString(R.string.discount) + ": " + "0" + " " +
                            Utilities.getCurrencyCode(getActivity()) + "\n\n" +
                            getResources().getString(R.string.total) + ": " + "0" + " " +
                            Utilities.getCurrencyCode(getActivity()));

                    // Advances the out invoice number and shows the next one when automatic
                    // invoices are on.
                    if (Utilities.getInvoiceAuto(getActivity())) {
                        Utilities.setInvoiceOutNumber(getActivity());
                        String newInvoice = Utilities.getInvoicePrefix(getActivity()) +
                                "_" + "out" + "_" + Utilities.getInvoiceOutNumber(getActivity());
                        invoiceTextOut.setText(newInvoice);
                    }

                }
            }


        }

    }

    /**
     * True, with the message naming the product, when a row not yet saved asks for more than its
     * stock (hidden_maxInventory). An unreadable limit counts as 0 and an unreadable quantity as 1,
     * as in Save.
     */
    private boolean overStock(LinearLayout myLayout) {
        // Reads the child count on each pass and stops at the first offending row, so only one
        // product is reported even when several exceed their limits. Example: limit "4.0" and
        // quantity "5.0" return true.
        for (int i = 0; i < myLayout.getChildCount(); i++) {
            View columnView = myLayout.getChildAt(i);
            // Rows already marked as written are not checked again.
            if (!((TextView) columnView.findViewById(R.id.hidden_added)).getText().toString().equals("0")) {
                continue;
            }
            // The limit text is also shown in the message, in brackets after the product name.
            String maxInventoryString = ((TextView) columnView.findViewById(R.id.hidden_maxInventory)).getText().toString();
            double inventPick = 0;
            try {
                inventPick = Double.parseDouble(maxInventoryString);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            double quantityPicker = 1;
            try {
                quantityPicker = Double.parseDouble(((TextView) columnView.findViewById(R.id.hidden_quantity)).getText().toString());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // A quantity equal to the limit passes; only a strictly larger one is refused.
            if (quantityPicker > inventPick) {
                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                        ((TextView) columnView.findViewById(R.id.hidden_productName)).getText().toString() + " - " +
                                getResources().getString(R.string.quantity_greater_than_inventory) + " (" + maxInventoryString + ")", true);
                return true;
            }
        }
        return false;
    }

    //region SCAN BARCODES
    @SuppressWarnings("all")
    private void scanFromFragment() {

        // Checks the camera permission first: without it requestCameraPermission runs and no scan
        // starts now; with it the scanner opens in CustomScannerActivity.
        Log.i("Permissions",
                "Show camera button pressed. Checking permission.");
        // Check if the Camera permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            requestCameraPermission();
        } else {
            // Permission is already available, start camera preview
            Log.i("Permissions",
                    "CAMERA permission has already been granted. Displaying camera preview.");
            // forFragment makes the scan result come back to this fragment's onActivityResult.
            IntentIntegrator.forFragment(Point_of_Sale_OUT.this)
                    .setCaptureActivity(CustomScannerActivity.class)
                    .setPrompt(getResources().getString(R.string.barcode_scanning_system))
                    .initiateScan();
        }

    }

    /**
     * Requests the Camera permission.
     * If the permission has been denied previously, a SnackBar will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    private void requestCameraPermission() {
        Log.i("Permissions",
                "CAMERA permission has NOT been granted. Requesting permission.");

        // Below API 23 nothing is requested here. The request goes through this fragment, so the
        // answer reaches onRequestPermissionsResult below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When a rationale is due, the request waits until the user taps OK on an indefinite
            // snackbar; otherwise it is made at once.
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

                Log.i("Permissions",
                        "Displaying camera permission rationale to provide additional context.");

                // Provide additional rationale to the user. This would happen if the user denied the
                //  previous request to access the Camera hardware and clicked the 'Deny' button.
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(View v) {
                                //Request the permission
                                Point_of_Sale_OUT.this.requestPermissions(new String[]{Manifest.permission.CAMERA},
                                        REQUEST_CAMERA);
                            }
                        })
                        .show();
            } else {

                // Camera permission has not been granted yet.
                // Request it directly.
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        REQUEST_CAMERA);

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only REQUEST_CAMERA is handled here; any other code goes to the superclass.
        if (requestCode == REQUEST_CAMERA) {
            // Received response for Camera permission request.
            Log.i("Permissions",
                    "Received response for Camera permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i("Permissions",
                        "CAMERA permission has now been granted. Showing preview.");
                // On a grant the scan starts straight away, so the user does not need to press the
                // button again.
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT).show();
                IntentIntegrator.forFragment(Point_of_Sale_OUT.this)
                        .setCaptureActivity(CustomScannerActivity.class)
                        .setPrompt(getResources().getString(R.string.barcode_scanning_system))
                        .initiateScan();
            } else {
                Log.i("Permissions",
                        "CAMERA permission was NOT granted.");
                // A denial only shows a message; the next button press checks the permission
                // again.
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permissions_not_granted,
                        Snackbar.LENGTH_SHORT).show();

            }
        } else {

            // Permission request was not handled.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan results arrive here for both this fragment's scan and any other result it receives.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // parseActivityResult returns null for request codes the scanner did not start, so
            // other results are ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                // getContents is null when the scan was cancelled, which leads to the error
                // snackbar further down.
                barCodeScanned = result.getContents();

                if (barCodeScanned != null) {
                    StockDbHelper mDbHelper = new StockDbHelper(getActivity());
                    // An unknown code gives a null or empty id.
                    String idFrombarCode = mDbHelper.Get_TableIDFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                    if (idFrombarCode == null || idFrombarCode.equals("")) {
                        // Only users of type "0" are offered product creation for an unknown code;
                        // other users get no message.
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
                                            // Which screen opens depends on canUnlimitedProducts
                                            // and the count from checkProductsCreated: unlimited,
                                            // or a count below 35, opens Product_Add with the
                                            // code; a count above 35 and below 50 first shows the
                                            // limit dialog; any other count, including exactly 35,
                                            // shows cant_add_more_products.
                                            if (Utilities.canUnlimitedProducts(getActivity())) {
                                                Product_Add addProductsFrag = Product_Add.newInstance();
                                                Bundle args = new Bundle();
                                                // The scanned code is handed over as the "barcode"
                                                // argument of the new product screen.
                                                args.putString("barcode", barCodeScanned);
                                                addProductsFrag.setArguments(args);
                                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.frame_container, addProductsFrag, "OTHER");
                                                fragmentTransaction.addToBackStack("OTHER");
                                                fragmentTransaction.commit();
                                            } else if (!Utilities.canUnlimitedProducts(getActivity()) &&
                                                    Utilities.checkProductsCreated(getActivity()) > 35 &&
                                                    Utilities.checkProductsCreated(getActivity()) < 50) {
                                                new MaterialDialog.Builder(getActivity())
                                                        .title(getResources().getString(R.string.reach_limit_products))
                                                        .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                        .content(getResources().getString(R.string.reach_limit_products_text))
                                                        .positiveText(getResources().getString(R.string.yes_please))
                                                        .negativeText(getResources().getString(R.string.no_thanks))
                                                        .callback(new MaterialDialog.ButtonCallback() {
                                                            @Override
                                                            public void onPositive(MaterialDialog dialog) {
                                                                // Positive opens the Sales screen; negative still
                                                                // opens Product_Add with the scanned code.
                                                                getFragmentManager().beginTransaction().replace(R.id.frame_container, Sales.newInstance(), "OTHER").
                                                                        addToBackStack("OTHER").
                                                                        commit();
                                                            }

                                                            @Override
                                                            public void onNegative(MaterialDialog dialog) {
                                                                Product_Add addProductsFrag = Product_Add.newInstance();
                                                                Bundle args = new Bundle();
                                                                args.putString("barcode", barCodeScanned);
                                                                addProductsFrag.setArguments(args);
                                                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                                fragmentTransaction.replace(R.id.frame_container, addProductsFrag, "OTHER");
                                                                fragmentTransaction.addToBackStack("OTHER");
                                                                fragmentTransaction.commit();
                                                            }
                                                        })
                                                        .show();
                                            } else if (!Utilities.canUnlimitedProducts(getActivity()) &&
                                                    Utilities.checkProductsCreated(getActivity()) < 35) {
                                                Product_Add addProductsFrag = Product_Add.newInstance();
                                                Bundle args = new Bundle();
                                                args.putString("barcode", barCodeScanned);
                                                addProductsFrag.setArguments(args);
                                                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                                                fragmentTransaction.replace(R.id.frame_container, addProductsFrag, "OTHER");
                                                fragmentTransaction.addToBackStack("OTHER");
                                                fragmentTransaction.commit();
                                            } else {
                                                // Reached when the count falls in none of the ranges
                                                // above.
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
                            // Known code: name from the barcode, id from the name, then price and
                            // tax.
                            String productName = mDbHelper.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                            String getSearchID = mDbHelper.getNameForProduct(Utilities.getUID(getActivity()), productName);
                            String price = mDbHelper.getPriceForProduct(Utilities.getUID(getActivity()), getSearchID);
                            String tax = mDbHelper.getTaxForProduct(Utilities.getUID(getActivity()), getSearchID);
                            // The row is added only on page 1, and unlike the name search no
                            // warehouse stock check is made first.
                            if (mPosition == 1) {
                                addNewProduct("out", productName, getSearchID, price, tax, "", "");
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message"); //Erro ao adicionar o produto escaneado
                        }
                    }

                    // Closed after the lookup on both the known and unknown code paths.
                    mDbHelper.close();
                } else {
                    //snackBar error
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_scanning_barcode), true);
                }

            }
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao ler o barcode
        }
    }
    //endregion

    @SuppressWarnings("all")
    private void ProductScanned(String barCodeScanned) {
        // Looks up a code typed by an external scanner the same way as a camera scan.
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        String productName = mDbHelper.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
        String getSearchID = mDbHelper.getNameForProduct(Utilities.getUID(getActivity()), productName);
        String price = mDbHelper.getPriceForProduct(Utilities.getUID(getActivity()), getSearchID);
        String tax = mDbHelper.getTaxForProduct(Utilities.getUID(getActivity()), getSearchID);
        // An empty name means the code is unknown; nothing is added and the field keeps its text.
        if (!productName.equals("")) {
            if (mPosition == 1) {
                bluetoothBarcodeOut.setText("");
                // Adds with quantity "1" and a limit taken from warehouse stock with an empty
                // location, which replaces the radio default inside addNewProduct. Clearing the
                // field first fires the watcher again, but empty text is ignored.
                addNewProduct("out", productName, getSearchID, price, tax, "1",
                        String.valueOf(mDbHelper.getProductInventoryFromWarehouseAndInternalLocation(Utilities.getUID(getActivity()), getSearchID, warehouseEdited, "")));
            }
        }

    }

    private void getLast10List(String typeLast) {
        // Clears the shared list that Last10Adapter holds.
        list10LastOut.clear();
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        //region OUT
        ArrayList<Alerts_Inventories> last10 = null;
        try {
            // Asks for the 10 most recent "out" products.
            last10 = mDbHelper.getLastProducts(Utilities.getUID(getActivity()), "out", 10);
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao pegar os ultimos 10 produtos do banco de dados
        }

        // With no recent products the list stays empty and the grid shows nothing.
        if (last10.size() != 0) {
            for (int i = 0; i < last10.size(); i++) {
                // Copies only name, photo and product type; Last10Adapter later passes the photo
                // value to the price, tax and stock lookups as the product id.
                Alerts_Inventories items = new Alerts_Inventories();
                items.setName(last10.get(i).getName());
                items.setPhoto(last10.get(i).getPhoto());
                items.setProdType(last10.get(i).getProdType());
                list10LastOut.add(items);
            }
        }

        try {
            // last10Adapter is null when page 1 was built with the grid off; the failed call is
            // logged and the list is still refreshed.
            last10Adapter.notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(e, "message"); //Erro ao notificar o adaptador dos 10 ultimos produtos
        }
        //endregion

        mDbHelper.close();
    }

    @Override
    protected int getLayout() {
        // Root layout holding the tab bar and the pager.
        return R.layout.fragment_point_of_sale;
    }

    @Override
    protected int getTitle() {
        // Title resource for this screen.
        return R.string.add_remove_inventory_out;
    }

    @Override
    protected int getToolbarId() {
        // Toolbar view used instead of the activity action bar.
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Makes onActivityCreated hide the activity action bar.
        return true;
    }

    //region AUTO COMPLETE SEARCH
    @SuppressWarnings("all")
    ProductArrayAdapter mProductArrayAdapter;

    /**
     * Suggestion adapter for the name search: mDepartments is what the list shows,
     * mDepartments_All the fixed full copy the filter searches, and mDepartments_Suggestion the
     * scratch list each filter pass fills.
     */
    @SuppressWarnings("all")
    public class ProductArrayAdapter extends ArrayAdapter<Products> {
        //create adapters to display suggestions and the baseline list for filter
        private final List<Products> mDepartments_All;
        /**
         * Cleared and refilled on each filter pass.
         */
        private final List<Products> mDepartments_Suggestion;
        private final List<Products> mDepartments;

        private final Context mContext;
        private final int mLayoutResourceId;

        // The Constructor
        public ProductArrayAdapter(Context context, int layoutResourceId, List<Products> departments) {
            super(context, layoutResourceId, departments);
            mContext = context;
            mLayoutResourceId = layoutResourceId;
            // Copies, so later changes to the passed list do not alter the suggestions.
            mDepartments = new ArrayList<>(departments);
            mDepartments_All = new ArrayList<>(departments);
            mDepartments_Suggestion = new ArrayList<>();
        }


        @Override
        public int getCount() {
            // Counts the filtered list, not the list passed to super.
            return mDepartments.size();
        }

        @Override
        public Products getItem(int position) {
            return mDepartments.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // The id is the position in the current filtered list, not a product id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each visible suggestion opens a database helper to show the product's stock in the
            // selected warehouse; any exception is printed and the view is returned as it is.
            try {
                if (convertView == null) {
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    convertView = inflater.inflate(mLayoutResourceId, parent, false);
                }
                Products department;

                // Get the object to display in the TextView
                department = getItem(position);

                TextView name;

                // Find TextView and set value
                name = (TextView) convertView.findViewById(R.id.item_value);

                if (name != null) {
                    name.setText(department.getName());
                }

                TextView inventory = (TextView) convertView.findViewById(R.id.item_inventory);
                if (inventory != null) {
                    String typeInventory = "";
                    // Unit label appended after the amount; empty when the product has none.
                    if (!TextUtils.isEmpty(department.getUnitType())) {
                        typeInventory = department.getUnitType();
                    }
                    StockDbHelper mDbHelper = new StockDbHelper(getContext());
                    // Zero stock shows warehouse_doesnt_have_inventory instead of the amount.
                    double inventoryValueFinal = mDbHelper.getProductInventoryInWarehouse(Utilities.getUID(getContext()), department.getId(), warehouseEdited);
                    if (inventoryValueFinal == 0) {
                        inventory.setText(getContext().getResources().getString(R.string.warehouse_doesnt_have_inventory));
                    } else {
                        inventory.setText(getContext().getResources().getString(R.string.inventory_small) + " " + inventoryValueFinal + " " + typeInventory);
                    }
                    mDbHelper.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        @Override
        public Filter getFilter() {
            /*
             * Custom Filter implementation for custom suggestions we provide.
             */
            return new Filter() {
                @Override
                public String convertResultToString(Object resultValue) {
                    // The chosen product's name becomes the field text, which onItemClick then
                    // reads back to find the id.
                    return ((Products) resultValue).getName();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Case-insensitive substring match over the full list: "ap" matches both
                    // "Apple" and "Grape". Android runs performFiltering on a worker thread and
                    // publishResults on the UI thread.
                    if (constraint != null) {
                        mDepartments_Suggestion.clear();
                        for (Products department : mDepartments_All) {
                            if (department.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                mDepartments_Suggestion.add(department);
                            }
                        }
                        FilterResults filterResults = new FilterResults();
                        // The results hold a copy of the scratch list, so a later pass can refill
                        // it while publishResults copies this one into mDepartments.
                        filterResults.values = new ArrayList<>(mDepartments_Suggestion);
                        // The count tells publishResults whether anything matched.
                        filterResults.count = mDepartments_Suggestion.size();
                        return filterResults;
                    } else {
                        // A null constraint returns empty results, and publishResults then puts
                        // the whole list back.
                        return new FilterResults();
                    }
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown list is cleared first, so a non-null constraint with no matches
                    // shows no suggestions.
                    mDepartments.clear();
                    if (results != null && results.count > 0) {
                        // avoids an unchecked cast warning
                        List<?> result = (List<?>) results.values;
                        try {
                            for (Object object : result) {
                                if (object instanceof Products) {
                                    mDepartments.add((Products) object);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message"); //Erro ao publicar os resultados
                        }
                    } else if (constraint == null) {
                        // no filter, add entire original list back in
                        mDepartments.addAll(mDepartments_All);
                    }
                    // Redraws the dropdown from mDepartments.
                    notifyDataSetChanged();
                }
            };
        }
    }
    //endregion

    //region RECYCLERVIEW

    //region ADAPTER
    public class Last10Adapter extends RecyclerView.Adapter<Last10Adapter.ViewHolder> {

        /**
         * Holds the list it is given, not a copy, which is how getLast10List's refills reach it.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        public Last10Adapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override


        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_last_layout, null);

            return new ViewHolder(v);
        }


        @Override

        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The click uses the position captured at bind time. A tap adds the product only on
            // page 1 and only if the selected warehouse holds some of it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StockDbHelper mDbHelper = new StockDbHelper(getActivity());
                    String productName = itemsData.get(position).getName();
                    String productPhoto = itemsData.get(position).getPhoto();
                    // The photo field of the item is passed as the product id to the price, tax
                    // and stock lookups.
                    String getPrice = mDbHelper.getPriceForProduct(Utilities.getUID(getActivity()), productPhoto);
                    String getTax = mDbHelper.getTaxForProduct(Utilities.getUID(getActivity()), productPhoto);
                    if (mPosition == 1) {
                        // Zero stock shows a snackbar and returns without adding the row.
                        double inventoryOnWarehouse = mDbHelper.getProductInventoryInWarehouse(Utilities.getUID(getActivity()), productPhoto, warehouseEdited);
                        if (inventoryOnWarehouse == 0) {
                            //Se o armazem nao possuir volumes desse produto, avisa
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.warehouse_doesnt_have_inventory), true);
                            return;
                        }
                        //se o armazem possui inventario no produto
                        addNewProduct("out", productName, productPhoto, getPrice, getTax, "", "");
                    }
                    mDbHelper.close();
                }
            });

            //product name
            holder.txtViewName.setText(itemsData.get(position).getName());

        }

        @Override
        public int getItemCount() {
            // One cell per recent product in the shared list.
            return itemsData.size();
        }

        /**
         * Caches the name view so binding does not search the item view again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;

            public ViewHolder(View itemView) {
                super(itemView);

                txtViewName = (TextView) itemView.findViewById(R.id.text1);
            }
        }
    }
    //endregion

    //region ItemOffsetDecoration
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        /**
         * Pixel gap applied to all four sides, so neighbouring items end up separated by twice
         * this value.
         */
        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts a dimension resource to whole pixels for the plain constructor.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces any offsets from super with the same gap on every side.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
    //endregion

    //endregion

}
