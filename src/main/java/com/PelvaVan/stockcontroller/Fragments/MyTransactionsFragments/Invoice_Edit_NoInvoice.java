/*
 * Shows one stored transaction, found by its transaction_id, and lets the user change it one field
 * at a time. onActivityCreated reads the id from the arguments, starts a CursorLoader and calls
 * setThings, which sets up the ad, the spinners and an edit/save pair of click handlers for each
 * field. Each save writes one column plus audit columns through the ContentResolver, may post the
 * row to the cloud, restores the read-only view and asks the loader again. onLoadFinished fills
 * labels, inputs, pending ids and totals; codeHasChanged, the pending ids such as warehouseEdited,
 * typeInvoice and mYear/mMonth/mDay carry state between these steps.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Implements LoaderCallbacks so the loader with id DETAIL_LOADER delivers the transaction row to
 * onLoadFinished, and every save handler can ask that same loader again once it has written.
 */
public class Invoice_Edit_NoInvoice extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "Invoice_Edit_NoInvoice";
    /**
     * The only loader id used here. Every initLoader call passes it, so each save reuses the
     * existing loader rather than starting a second one.
     */
    private static final int DETAIL_LOADER = 0;
    private static File fileExport;

    /**
     * Puts the transaction id under the key "invoice", which is the key onActivityCreated checks
     * before it starts the loader. A fragment created without this factory has no id and loads no
     * row.
     */
    public static Invoice_Edit_NoInvoice newInstance(String item) {
        Invoice_Edit_NoInvoice f = new Invoice_Edit_NoInvoice();
        Bundle args1 = new Bundle();
        args1.putString("invoice", item);
        f.setArguments(args1);
        return f;
    }

    @InjectView(R.id.orange_bar)
    LinearLayout orangeBar;

    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;

    /**
     * Searchable pickers stay hidden until their edit icon is tapped. Their selection listeners
     * turn the chosen item into the pending id that the matching save writes.
     */
    @InjectView(R.id.detail_product_textview)
    SearchableSpinner productSpinner;

    @InjectView(R.id.detail_provider_textview)
    SearchableSpinner providerSpinner;

    @InjectView(R.id.detail_warehouse_textview)
    SearchableSpinner warehouseSpinner;

    /**
     * Label above the provider row. onLoadFinished switches it between the provider and client
     * strings, following the transaction type.
     */
    @InjectView(R.id.txt_explain_provider)
    TextView providerTextExplanation;

    /**
     * Shows the computed line total with the currency code. When no row is found it shows 0.
     */
    @InjectView(R.id.txt_totalAmount)
    TextView totalAmountTxt;

    @InjectView(R.id.txt_totalAmount_Text)
    TextView totalAmount_text;

    /**
     * Shows the computed tax amount in currency, not the tax percentage. The percentage goes to
     * taxesTxt.
     */
    @InjectView(R.id.txt_type)
    TextView taxesTotalTxt;

    @InjectView(R.id.txt_warehouse)
    TextView warehouseTxt;

    @InjectView(R.id.txt_provider)
    TextView providerTxt;

    @InjectView(R.id.txt_product)
    TextView productTxt;

    @InjectView(R.id.txt_invoice)
    TextView invoiceTxt;

    @InjectView(R.id.txt_comments)
    TextView commentsTxt;

    @InjectView(R.id.txt_quantity)
    TextView quantityTxt;

    @InjectView(R.id.txt_price)
    TextView priceTxt;

    @InjectView(R.id.txt_discount)
    TextView discountTxt;

    @InjectView(R.id.txt_taxes)
    TextView taxesTxt;

    @InjectView(R.id.ad_placeholder)
    LinearLayout adsLayout;

    @InjectView(R.id.edit_warehouse) ImageView editWarehouse;
    @InjectView(R.id.edit_product) ImageView editProduct;
    @InjectView(R.id.edit_provider) ImageView editProvider;
    @InjectView(R.id.edit_comments) ImageView editComments;
    @InjectView(R.id.edit_invoice) ImageView editInvoice;
    @InjectView(R.id.edit_quantity) ImageView editQuantity;
    @InjectView(R.id.edit_price) ImageView editPrice;
    @InjectView(R.id.edit_discount) ImageView editDiscount;
    @InjectView(R.id.edit_taxes) ImageView editTaxes;
    @InjectView(R.id.edit_date) ImageView editDate;

    @InjectView(R.id.save_warehouse) ImageView saveWarehouse;
    @InjectView(R.id.save_product) ImageView saveProduct;
    @InjectView(R.id.save_provider) ImageView saveProvider;
    @InjectView(R.id.save_comments) ImageView saveComments;
    @InjectView(R.id.save_invoice) ImageView saveInvoice;
    @InjectView(R.id.save_quantity) ImageView saveQuantity;
    @InjectView(R.id.save_price) ImageView savePrice;
    @InjectView(R.id.save_discount) ImageView saveDiscount;
    @InjectView(R.id.save_taxes) ImageView saveTaxes;
    @InjectView(R.id.save_date) ImageView saveDate;


    /**
     * Inputs are visible only while their field is being edited. onLoadFinished fills them with
     * the stored values, and setThings attaches textWatcherCode to each of them.
     */
    @InjectView(R.id.detail_comments_textview) EditText editCommentsText;
    @InjectView(R.id.detail_invoice_textview) EditText editInvoiceText;
    @InjectView(R.id.detail_quantity_textview) EditText editQuantityText;
    @InjectView(R.id.detail_price_textview) EditText editPriceText;
    /**
     * Companion views are shown and hidden together with their inputs. The price companion is
     * given the currency code in onLoadFinished.
     */
    @InjectView(R.id.detail_price_textview2) TextView editPriceText2;
    @InjectView(R.id.detail_discount_textview) EditText editDiscountText;
    @InjectView(R.id.detail_discount_textview2) TextView editDiscountText2;
    @InjectView(R.id.detail_taxes_textview) EditText editTaxesText;
    @InjectView(R.id.detail_taxes_textview2) TextView editTaxesText2;
    @InjectView(R.id.detail_date_textview) EditText editDateText;

    /**
     * Filled by onLoadFinished as a relative time followed by the user who created or last updated
     * the row.
     */
    @InjectView(R.id.txt_product_created_at) TextView created_atTxt;
    @InjectView(R.id.txt_product_updated_at) TextView updated_atTxt;
    @InjectView(R.id.txt_date) TextView dateTxt;
    @InjectView(R.id.delete_product) LinearLayout deleteBtn;


    /**
     * Currently selected transaction date, with the month zero-based as Calendar expects.
     * setThings sets it to today, onLoadFinished overwrites it from the stored date, and the date
     * picker changes it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private NativeExpressAdView mNativeExpressAdView;
    private PrettyTime p;

    /**
     * Pending values for the spinner-backed fields. Selection listeners and onLoadFinished set
     * them, the save handlers write them, and then the handlers clear them to "".
     */
    private String productEdited;
    private String warehouseEdited;
    private String providerEdited;
    private String invoiceEdited;
    private String quantityEdited = "1";
    private String priceEdited;
    private String taxEdited;
    private String unitsEdited;
    private String locationEdited;

    private String invoiceID;
    private String sortOrder;
    /**
     * Holds "in" or "out" and is set only in onLoadFinished from the row's type column.
     * saveProvider reads it to choose between the provider and client columns.
     */
    private String typeInvoice;
    private String ProductIDString;
    private String nameString;
    /**
     * Date in yyyy-MM-dd form, built by updateDisplayTransaction. saveDate writes exactly this
     * string into transactiondate.
     */
    private String dateString;
    private String mOrangeId;
    private String emailString;
    private String prodName;
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;
    private TextView mExpiryDateView;
    private TextView expiryDateText;
    private EditText discountProductText;
    private EditText taxText;
    private EditText priceText;
    private EditText locationText;
    /**
     * Shared by all save handlers. Each handler replaces it with a new ContentValues before
     * filling it, so no column from an earlier save is written again.
     */
    private ContentValues values;
    /**
     * Kept as a field so the delete button inside the bottom sheet can dismiss the dialog that
     * shows it.
     */
    private BottomSheetDialog deleteDialog;
    /**
     * One flag for every watched input. Edit handlers clear it and any text change in any watched
     * view sets it. A save handler skips its write only while the flag is false and the text still
     * equals the tag stored at edit time.
     */
    private boolean codeHasChanged = false;
    private boolean isInvoice = true;
    private boolean isBox = false;

    /**
     * Builds a date from mYear/mMonth/mDay and produces two strings: a long locale form shown in
     * editDateText and the yyyy-MM-dd form kept in dateString for saving. GregorianCalendar takes
     * a zero-based month, so mMonth 0 gives the month part "01" in dateString.
     */
    private void updateDisplayTransaction() {
        GregorianCalendar gc = new GregorianCalendar(mYear, mMonth, mDay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

        try {
            editDateText.setText(df.format(gc.getTime()));
            dateString = "" + sdf.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateExpirationDisplayTransaction() {
        GregorianCalendar gc = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mExpiryDateView.setText(sdf.format(gc.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only onTextChanged does work: any edit in a watched view marks codeHasChanged. Because the
     * flag is shared, typing in one field also counts as a change for whichever other field is
     * being edited.
     */
    private final TextWatcher textWatcherCode = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            codeHasChanged = true;
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The loader starts only when the arguments hold "invoice"; otherwise invoiceID stays null and
     * no row is loaded. setThings runs either way, after the toolbar gets the generic title.
     * onLoadFinished later replaces that title with the invoice number.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCollapsingToolbar.setTitle(getString(getTitle()));


        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("invoice")) {
            invoiceID = arg.getString("invoice");
            getLoaderManager().initLoader(DETAIL_LOADER, null, this);

        }
        setThings();
        // hasCustomToolbar always returns true here, so the activity's action bar is always hidden
        // for this screen.
        if(hasCustomToolbar()){
            hideActionBar();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_edit_noinvoice;
    }

    @Override
    protected int getTitle() {
        return R.string.invoice;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Must be called before setThings runs, because setThings copies mOrangeId into the orange
     * bar's transition name on Lollipop and later.
     */
    public void setOrangeId(String OrangeId) {
        mOrangeId = OrangeId;
    }

    /**
     * The ad view is created in setThings, which runs after attach, so on the first attach it is
     * still null and nothing is resumed. Exceptions from the ad check or from resume are logged
     * and not rethrown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (Utilities.showAds(getActivity())) {
                if (mNativeExpressAdView != null) {
                    mNativeExpressAdView.resume();
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Pauses the ad before super.onDetach, while getActivity still returns the activity that
     * Utilities.showAds is given.
     */
    @Override
    public void onDetach() {

        try {
            if (Utilities.showAds(getActivity())) {
                if (mNativeExpressAdView != null) {
                    mNativeExpressAdView.pause();
                }
            }

        } catch (Exception e) {
            Logger.e(e, "message");
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pauses the ad while the fragment is not in the foreground. onResume reverses this.
        if (mNativeExpressAdView != null) mNativeExpressAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNativeExpressAdView != null) mNativeExpressAdView.resume();
    }

    /**
     * Destroys the ad together with the view and drops the reference. The null checks in the other
     * lifecycle methods then skip it.
     */
    @Override
    public void onDestroyView() {
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.destroy();
            mNativeExpressAdView = null;
        }
        super.onDestroyView();
    }


    /**
     * Sets up the screen once per onActivityCreated: the ad or a hidden ad area, the text
     * watchers, the default date, the warehouse and product spinners, then all edit, save and
     * delete handlers. The provider/client spinner is not filled here because its list depends on
     * the row's type; loadSpinnerProvider fills it from onLoadFinished.
     */
    private void setThings() {

        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));


        // When ads are off, the placeholder is hidden entirely and mNativeExpressAdView stays
        // null.
        if (Utilities.showAds(getActivity())) {
            adsLayout.setOrientation(LinearLayout.VERTICAL);
            mNativeExpressAdView = new NativeExpressAdView(getActivity());
            // Set the ad size and ad unit ID for the NativeExpressAdView.
            mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            mNativeExpressAdView.setAdUnitId("YOUR_AD_UNIT_ID");

            AdRequest.Builder builder = new AdRequest.Builder();
            // START TESTS ONLY
            builder.addTestDevice("YOUR_TEST_DEVICE_ID_1");
            builder.addTestDevice("YOUR_TEST_DEVICE_ID_2");
            // END TESTS ONLY
            adsLayout.addView(mNativeExpressAdView);
            // Start loading the ad
            mNativeExpressAdView.loadAd(builder.build());
        } else {
            adsLayout.setVisibility(View.GONE);
        }

        // PrettyTime turns the created and updated timestamps into relative phrases in
        // onLoadFinished.
        p = new PrettyTime();
        // Passed to the CursorLoader. The selection is by transaction_id, and onLoadFinished reads
        // only the first row it gets.
        sortOrder = "quantity DESC";

        // Every editable input and dateTxt feed the same watcher. dateTxt is changed only by
        // onLoadFinished, so its watcher fires on each load.
        editCommentsText.addTextChangedListener(textWatcherCode);
        editInvoiceText.addTextChangedListener(textWatcherCode);
        editDiscountText.addTextChangedListener(textWatcherCode);
        editTaxesText.addTextChangedListener(textWatcherCode);
        editPriceText.addTextChangedListener(textWatcherCode);
        editQuantityText.addTextChangedListener(textWatcherCode);
        dateTxt.addTextChangedListener(textWatcherCode);

        // Transition names exist only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            orangeBar.setTransitionName(mOrangeId);
        }

        final StockDbHelper mDbHelper = new StockDbHelper(getActivity());

        // Date
        final Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The selection listener indexes this list directly by spinner position, so the adapter
        // must show the items in the same order as the list.
        final ArrayList<Warehouses> warehouse = mDbHelper.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        Adapter_Spinner_warehouse warehouseAdapter = new Adapter_Spinner_warehouse(getActivity(), warehouse);
        warehouseSpinner.setAdapter(warehouseAdapter);
        warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));

        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int positions, long id) {
                // Converts the chosen warehouse's id to text, because every column here is written
                // as a string.
                Warehouses warehouse1 = warehouse.get(positions);
                warehouseEdited = String.valueOf(warehouse1.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final ArrayList<Products> product = mDbHelper.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        Adapter_Spinner_product productAdapter = new Adapter_Spinner_product(getActivity(), product);
        productSpinner.setAdapter(productAdapter);
        productSpinner.setTitle(getResources().getString(R.string.select_product));

        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Products product1 = product.get(position);
                productEdited = String.valueOf(product1.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Edit handlers for the spinner fields only swap visibility. They keep no tag or flag,
        // because the pending id fields already hold the choice.
        editWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warehouseTxt.setVisibility(View.GONE);
                editWarehouse.setVisibility(View.GONE);
                saveWarehouse.setVisibility(View.VISIBLE);
                warehouseSpinner.setVisibility(View.VISIBLE);
            }
        });
        // Writes whatever warehouseEdited holds, whether it came from the last load or from the
        // spinner, without checking that it changed.
        saveWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                values = new ContentValues();

                values.put("warehouse", warehouseEdited);
                // Each save stamps the row with the current time in milliseconds as text, the
                // database user name, and the fixed value "a" in where_updated.
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");


                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    // Updates every row whose transaction_id equals invoiceID. The returned count
                    // is not checked, so zero matched rows still shows the success message.
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                // The read-only view is restored whether the save worked or failed.
                warehouseTxt.setVisibility(View.VISIBLE);
                editWarehouse.setVisibility(View.VISIBLE);
                saveWarehouse.setVisibility(View.GONE);
                warehouseSpinner.setVisibility(View.GONE);
                // Clears the pending id after the write. The reload sets it again from the
                // stored row.
                warehouseEdited = "";
                // Asks the same loader id again; initLoader reuses the existing loader, so
                // onLoadFinished can refill the labels and pending ids from the stored row.
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productTxt.setVisibility(View.GONE);
                editProduct.setVisibility(View.GONE);
                saveProduct.setVisibility(View.VISIBLE);
                productSpinner.setVisibility(View.VISIBLE);
            }
        });
        saveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                values = new ContentValues();

                // productEdited holds either the value from the last load or the product picked in
                // the spinner. An unchanged picker writes back the stored value.
                values.put("product", productEdited);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                productTxt.setVisibility(View.VISIBLE);
                editProduct.setVisibility(View.VISIBLE);
                saveProduct.setVisibility(View.GONE);
                productSpinner.setVisibility(View.GONE);
                productEdited = "";
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                providerTxt.setVisibility(View.GONE);
                editProvider.setVisibility(View.GONE);
                saveProvider.setVisibility(View.VISIBLE);
                providerSpinner.setVisibility(View.VISIBLE);
            }
        });
        saveProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                values = new ContentValues();

                // typeInvoice is set only by onLoadFinished, so this handler needs a finished
                // load. Any value other than "in" sends providerEdited to the client column.
                if(typeInvoice.equals("in")) {
                    values.put("provider", providerEdited);
                }
                else{
                    values.put("client", providerEdited);
                }
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                providerTxt.setVisibility(View.VISIBLE);
                editProvider.setVisibility(View.VISIBLE);
                saveProvider.setVisibility(View.GONE);
                providerSpinner.setVisibility(View.GONE);
                // Cleared after the write; the next onLoadFinished sets it again from the provider
                // or client column.
                providerEdited = "";
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentsTxt.setVisibility(View.GONE);
                editComments.setVisibility(View.GONE);
                saveComments.setVisibility(View.VISIBLE);
                editCommentsText.setVisibility(View.VISIBLE);
                // Starts a fresh edit: clears the shared flag and stores the current text as the
                // tag the save handler compares against.
                codeHasChanged = false;
                editCommentsText.setTag(editCommentsText.getText().toString());
            }
        });
        saveComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editCommentsText.getText().toString();

                // Nothing is written when the flag is still false and the text equals the tag. For
                // example, with tag "abc", typing "abcd" and then deleting the "d" leaves the text
                // equal to the tag, but the flag is true, so the row is still written.
                if (!codeHasChanged && newValue.equals(editCommentsText.getTag())) {
                    commentsTxt.setVisibility(View.VISIBLE);
                    editComments.setVisibility(View.VISIBLE);
                    saveComments.setVisibility(View.GONE);
                    editCommentsText.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                // Comments are written exactly as typed, with no trimming or length check.
                values.put("comments", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                commentsTxt.setVisibility(View.VISIBLE);
                editComments.setVisibility(View.VISIBLE);
                saveComments.setVisibility(View.GONE);
                editCommentsText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceTxt.setVisibility(View.GONE);
                editPrice.setVisibility(View.GONE);
                savePrice.setVisibility(View.VISIBLE);
                editPriceText.setVisibility(View.VISIBLE);
                editPriceText2.setVisibility(View.VISIBLE);
                // Same reset as the other text fields: clear the flag, then remember the current
                // price text for the unchanged-value check in savePrice.
                codeHasChanged = false;
                editPriceText.setTag(editPriceText.getText().toString());
            }
        });
        savePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editPriceText.getText().toString();

                if (!codeHasChanged && newValue.equals(editPriceText.getTag())) {
                    priceTxt.setVisibility(View.VISIBLE);
                    editPrice.setVisibility(View.VISIBLE);
                    savePrice.setVisibility(View.GONE);
                    editPriceText.setVisibility(View.GONE);
                    editPriceText2.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                // Price is written as raw text. If it later fails to parse, onLoadFinished shows 0
                // for the price and uses 0.0 in the totals.
                values.put("price", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                priceTxt.setVisibility(View.VISIBLE);
                editPrice.setVisibility(View.VISIBLE);
                savePrice.setVisibility(View.GONE);
                editPriceText.setVisibility(View.GONE);
                editPriceText2.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quantityTxt.setVisibility(View.GONE);
                editQuantity.setVisibility(View.GONE);
                saveQuantity.setVisibility(View.VISIBLE);
                editQuantityText.setVisibility(View.VISIBLE);
                codeHasChanged = false;
                editQuantityText.setTag(editQuantityText.getText().toString());
            }
        });
        saveQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editQuantityText.getText().toString();

                if (!codeHasChanged && newValue.equals(editQuantityText.getTag())) {
                    quantityTxt.setVisibility(View.VISIBLE);
                    editQuantity.setVisibility(View.VISIBLE);
                    saveQuantity.setVisibility(View.GONE);
                    editQuantityText.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                // Quantity is written as raw text. A value that does not parse as a number leaves
                // the subtotal at 0.0 in onLoadFinished, so every computed amount shows 0.
                values.put("quantity", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                quantityTxt.setVisibility(View.VISIBLE);
                editQuantity.setVisibility(View.VISIBLE);
                saveQuantity.setVisibility(View.GONE);
                editQuantityText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                taxesTxt.setVisibility(View.GONE);
                editTaxes.setVisibility(View.GONE);
                saveTaxes.setVisibility(View.VISIBLE);
                editTaxesText.setVisibility(View.VISIBLE);
                editTaxesText2.setVisibility(View.VISIBLE);
                codeHasChanged = false;
                editTaxesText.setTag(editTaxesText.getText().toString());
            }
        });
        saveTaxes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editTaxesText.getText().toString();

                if (!codeHasChanged && newValue.equals(editTaxesText.getTag())) {
                    taxesTxt.setVisibility(View.VISIBLE);
                    editTaxes.setVisibility(View.VISIBLE);
                    saveTaxes.setVisibility(View.GONE);
                    editTaxesText.setVisibility(View.GONE);
                    editTaxesText2.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                // Tax is a percentage. The label adds " %" and the totals divide it by 100.
                values.put("tax", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                taxesTxt.setVisibility(View.VISIBLE);
                editTaxes.setVisibility(View.VISIBLE);
                saveTaxes.setVisibility(View.GONE);
                editTaxesText.setVisibility(View.GONE);
                editTaxesText2.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                discountTxt.setVisibility(View.GONE);
                editDiscount.setVisibility(View.GONE);
                saveDiscount.setVisibility(View.VISIBLE);
                editDiscountText.setVisibility(View.VISIBLE);
                editDiscountText2.setVisibility(View.VISIBLE);
                codeHasChanged = false;
                editDiscountText.setTag(editDiscountText.getText().toString());
            }
        });
        saveDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editDiscountText.getText().toString();

                if (!codeHasChanged && newValue.equals(editDiscountText.getTag())) {
                    discountTxt.setVisibility(View.VISIBLE);
                    editDiscount.setVisibility(View.VISIBLE);
                    saveDiscount.setVisibility(View.GONE);
                    editDiscountText.setVisibility(View.GONE);
                    editDiscountText2.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                // Discount is a percentage of the subtotal, applied after tax in onLoadFinished's
                // total.
                values.put("discount", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                discountTxt.setVisibility(View.VISIBLE);
                editDiscount.setVisibility(View.VISIBLE);
                saveDiscount.setVisibility(View.GONE);
                editDiscountText.setVisibility(View.GONE);
                editDiscountText2.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                invoiceTxt.setVisibility(View.GONE);
                editInvoice.setVisibility(View.GONE);
                saveInvoice.setVisibility(View.VISIBLE);
                editInvoiceText.setVisibility(View.VISIBLE);
                codeHasChanged = false;
                editInvoiceText.setTag(editInvoiceText.getText().toString());
            }
        });
        saveInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newValue = editInvoiceText.getText().toString();

                if (!codeHasChanged && newValue.equals(editInvoiceText.getTag())) {
                    invoiceTxt.setVisibility(View.VISIBLE);
                    editInvoice.setVisibility(View.VISIBLE);
                    saveInvoice.setVisibility(View.GONE);
                    editInvoiceText.setVisibility(View.GONE);
                    return;
                }

                values = new ContentValues();

                values.put("invoice", newValue);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                invoiceTxt.setVisibility(View.VISIBLE);
                editInvoice.setVisibility(View.VISIBLE);
                saveInvoice.setVisibility(View.GONE);
                editInvoiceText.setVisibility(View.GONE);
                // Sets the new number on both the label and the input right away, without waiting
                // for the loader to deliver the row again.
                invoiceTxt.setText(newValue);
                editInvoiceText.setText(newValue);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dateTxt.setVisibility(View.GONE);
                editDate.setVisibility(View.GONE);
                saveDate.setVisibility(View.VISIBLE);
                editDateText.setVisibility(View.VISIBLE);
                // Runs before the picker opens so dateString already holds the current date, even
                // if the user cancels the picker and then taps save.
                updateDisplayTransaction();

                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;

                        updateDisplayTransaction();
                    }
                };
                // The picker opens at mYear/mMonth/mDay, which is the stored date after a load and
                // today otherwise. Its callback updates those fields and the displayed text.
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), mDateSetListener, mYear, mMonth, mDay);
                dateDialog.show();
            }
        });
        saveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                values = new ContentValues();

                // Writes dateString in yyyy-MM-dd form. onLoadFinished later reads back only the
                // first ten characters of this column.
                values.put("transactiondate", dateString);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");

                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.edited_successfully), false);

                    //update on cloud
                    if(Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity())) {
                            if (Utilities.isLogged(getActivity())) {
                                sync_transaction.postSingle(getActivity(), invoiceID);
                            }
                        }
                    }


                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                dateTxt.setVisibility(View.VISIBLE);
                editDate.setVisibility(View.VISIBLE);
                saveDate.setVisibility(View.GONE);
                editDateText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, Invoice_Edit_NoInvoice.this);

            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only user type "0" gets the delete sheet; every other type gets a no-access
                // message instead.
                if (Utilities.getUserType(getActivity()).equals("0")) {

                    View bottomSheet = getActivity().getLayoutInflater().inflate(R.layout.bottom_delete, null);

                    // set listeners
                    Button deleteButton = (Button) bottomSheet.findViewById(R.id.delete_button);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Dismisses the sheet first, so it is gone before this fragment is
                            // replaced below.
                            deleteDialog.dismiss();

                            values = new ContentValues();

                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                            values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                            values.put("where_updated", "a");
                            // A soft delete: the row stays and its deleted column becomes "1",
                            // with the same audit columns as an edit.
                            values.put("deleted", "1");

                            try {
                                Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                                getActivity().getContentResolver().update(uri, values, "transaction_id=?", new String[]{invoiceID});
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);

                                //update on cloud
                                if(Utilities.isOnline(getActivity())) {
                                    if (Utilities.getSyncToCloud(getActivity())) {
                                        if (Utilities.isLogged(getActivity())) {
                                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.sending_cloud), false);
                                            sync_transaction.postSingle(getActivity(), invoiceID);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                e.printStackTrace();
                            }

                            // Returns to the MyTransactions list after the attempt, whether the
                            // update succeeded or failed.
                            getFragmentManager().beginTransaction().replace(R.id.frame_container, MyTransactions.newInstance()).commit();

                        }
                    });


                    // The dialog is stored in the field before it is shown, so deleteDialog is
                    // already set by the time the sheet's button can be clicked.
                    deleteDialog = new BottomSheetDialog(getActivity());
                    deleteDialog.setContentView(bottomSheet);
                    deleteDialog.show();
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }

            }
        });


    }

    /**
     * Queries the transaction content URI for rows with the current transaction_id, using
     * TransactionEntry.FIELDS as the projection and sortOrder. invoiceID is read when the loader
     * is created, so it must be set before initLoader, as onActivityCreated does.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri productUri = StockContract.TransactionEntry.CONTENT_URI;

        String selection = "transaction_id= ? ";
        String[] selectionArgs = {invoiceID};

        return new CursorLoader(getActivity(), productUri, StockContract.TransactionEntry.FIELDS, selection, selectionArgs, sortOrder);
    }

    /**
     * Fills the whole screen from the first row of the result. If the cursor is null or empty,
     * only the two totals are set, both to 0 with the currency code.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {


        // Returns when the fragment is detached, since everything below needs getActivity and its
        // resources.
        if (getActivity() == null)
            return;

        String invoiceString;
        String transactionDateString;
        String transactionTypeString;
        String commentsString;
        String productString;
        String quantityString;
        String priceString;
        String taxString;
        String discountString;
        String createdAtString = null;
        String updatedAtString = null;
        String createdBYString = null;
        String updatedBYString = null;
        String warehouseString;

        // Both totals start at "0" and the row's amounts are added to them, so an empty result
        // still formats as 0.
        String totalAmount = "0";
        String taxesTotal = "0";

        final StockDbHelper mDbHelper = new StockDbHelper(getActivity());

        // fill the views only when the transaction was found
        if (cursor != null && cursor.moveToFirst()) {

            invoiceString = cursor.getString(cursor.getColumnIndex("invoice"));
            transactionDateString = cursor.getString(cursor.getColumnIndex("transactiondate"));
            transactionTypeString = cursor.getString(cursor.getColumnIndex("type"));
            commentsString = cursor.getString(cursor.getColumnIndex("comments"));
            productString = cursor.getString(cursor.getColumnIndex("product"));
            quantityString = cursor.getString(cursor.getColumnIndex("quantity"));
            priceString = cursor.getString(cursor.getColumnIndex("price"));
            taxString = cursor.getString(cursor.getColumnIndex("tax"));
            discountString = cursor.getString(cursor.getColumnIndex("discount"));
            cursor.getString(cursor.getColumnIndex("location"));


            //type
            if (transactionTypeString.equals("in")){
                // The lookup with true produces the text that getIndex matches against spinner
                // items. The lookup with false, two lines below, produces the text shown in
                // providerTxt.
                String id = mDbHelper.getIdForProvider(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("provider")), true);
                providerTextExplanation.setText(getResources().getString(R.string.provider));
                loadSpinnerProvider(false,id);
                typeInvoice = "in";
                providerTxt.setText(mDbHelper.getIdForProvider(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("provider")), false));
                // Takes the raw stored value, so saving without touching the spinner writes the
                // same value back unless the spinner's listener has replaced it.
                providerEdited = cursor.getString(cursor.getColumnIndex("provider"));
            }else{
                //Is out
                String id = mDbHelper.getIdForClient(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("client")), true);
                providerTextExplanation.setText(getResources().getString(R.string.client));
                loadSpinnerProvider(true,id);
                typeInvoice = "out";
                providerTxt.setText(mDbHelper.getIdForClient(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("client")), false));
                providerEdited = cursor.getString(cursor.getColumnIndex("client"));
            }


            //warehouse
            String id = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("warehouse")), true);
            // Selects the stored warehouse in the picker. getIndex returns 0 when no item matches,
            // so an unknown warehouse shows the first entry.
            warehouseSpinner.setSelection(getIndex(warehouseSpinner, id));
            warehouseEdited = cursor.getString(cursor.getColumnIndex("warehouse"));
            //product
            id = mDbHelper.getIdForProduct(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("product")), true);
            productSpinner.setSelection(getIndex(productSpinner, id));
            productEdited = cursor.getString(cursor.getColumnIndex("product"));


            // The lookups with false give the text shown in the read-only labels. The ones with
            // true above only drive spinner selection.
            warehouseString = mDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("warehouse")), false);
            productString = mDbHelper.getIdForProduct(Utilities.getUID(getActivity()), cursor.getString(cursor.getColumnIndex("product")), false);

            warehouseTxt.setText(warehouseString);
            productTxt.setText(productString);

            commentsTxt.setText(commentsString);
            invoiceTxt.setText(invoiceString);
            quantityTxt.setText(quantityString);
            // Labels show tax and discount with " %", while the inputs below get the bare numbers
            // so they can be edited and saved as-is.
            discountTxt.setText(discountString + " %");
            taxesTxt.setText(taxString + " %");
            String formatedString = "0";

            // Falls back to "0" when the price is null or not parseable. For example,
            // Double.parseDouble("12,5") throws, so the label shows "0" followed by the currency
            // code.
            try {
                formatedString = Utilities.getNumberLocale(getActivity(), Double.parseDouble(priceString));
            } catch (Exception e) {
            }
            priceTxt.setText(formatedString + " " + Utilities.getCurrencyCode(getActivity()));
            editPriceText2.setText(Utilities.getCurrencyCode(getActivity()));

            codeHasChanged = false;
            editCommentsText.setText(commentsString);
            editInvoiceText.setText(invoiceString);
            editDiscountText.setText(discountString);
            editTaxesText.setText(taxString);
            editQuantityText.setText(quantityString);
            editPriceText.setText(priceString);
            // Shows only the first ten characters, the yyyy-MM-dd part. The stored date must be at
            // least ten characters long, or substring throws.
            editDateText.setText(transactionDateString.substring(0, 10));

            // Slices fixed positions of yyyy-MM-dd: 8–10 for the day, 5–7 for the month, 0–4 for
            // the year. The month is reduced by one for Calendar, so day "07" with month "03"
            // gives "07 Mar" followed by the year in an English locale.
            String displaying = transactionDateString.substring(8, 10);
            String month = transactionDateString.substring(5, 7);
            String year = transactionDateString.substring(0, 4);
            Calendar c = Calendar.getInstance();
            c.set(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(displaying));
            displaying += " " + c.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + year;
            dateTxt.setText(displaying);


            // The same slices fill mYear/mMonth/mDay so the picker opens on the stored date. The
            // -1 two lines below converts to Calendar's zero-based month.
            mYear = Integer.parseInt(transactionDateString.substring(0, 4));
            mMonth = Integer.parseInt(transactionDateString.substring(5, 7));
            mMonth = mMonth-1;
            mDay = Integer.parseInt(transactionDateString.substring(8, 10));

            // Columns 13 to 16 are read by position, so they depend on the order of
            // TransactionEntry.FIELDS. Timestamps are expected as epoch milliseconds for
            // PrettyTime; any value that does not parse as a long is shown exactly as stored.
            try {
                createdAtString = p.format(new Date(Long.parseLong(cursor.getString(13))));
            } catch (Exception e) {
                createdAtString = cursor.getString(13);
            }

            try {
                updatedAtString = p.format(new Date(Long.parseLong(cursor.getString(14))));
            } catch (Exception e) {
                updatedAtString = cursor.getString(14);
            }

            createdBYString = cursor.getString(15);
            updatedBYString = cursor.getString(16);


            // Each label reads as the time, the localized "by" string, then the user name.
            created_atTxt.setText(createdAtString + " " + getResources().getString(R.string.by) + " " + createdBYString);
            updated_atTxt.setText(updatedAtString + " " + getResources().getString(R.string.by) + " " + updatedBYString);

            // In this block, quantity ends up holding price times quantity, the line subtotal. Tax
            // and discount are both percentages of that subtotal, so tax is charged on the
            // undiscounted amount. Example: price 10, quantity 3, tax 16, discount 5 give subtotal
            // 30, taxes 4.8, discount 1.5, total 33.3.
            double tax = 0.0;
            double price = 0.0;
            double discount = 0.0;
            double quantity = 0.0;

            try {
                price = Double.valueOf(priceString);
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                tax = Double.valueOf(taxString);
            }catch (Exception e){
                e.printStackTrace();
            }

            // If the price or quantity fails to parse, the subtotal is 0.0, so taxes, discount and
            // total all come out as 0.
            try {
                quantity = price * Double.valueOf(quantityString);
            }catch (Exception e){
            }
            double taxes = quantity * (tax / 100);

            try {
                discount = quantity * (Double.valueOf(discountString) / 100);
            }catch (Exception e){
            }
            double total = (quantity + taxes - discount);


            // Adds this row's amounts to the "0" start values through a String round trip. With a
            // single row, the results equal taxes and total.
            taxesTotal = String.valueOf(Double.valueOf(taxesTotal)+taxes);

            totalAmount = String.valueOf(Double.valueOf(totalAmount)+total);
            // Replaces the generic title set in onActivityCreated with the invoice number.
            mCollapsingToolbar.setTitle(invoiceString);

        }
        taxesTotalTxt.setText(Utilities.getNumberLocale(getActivity(), Double.parseDouble(taxesTotal)) + " " + Utilities.getCurrencyCode(getActivity()));
        totalAmountTxt.setText(Utilities.getNumberLocale(getActivity(), Double.parseDouble(totalAmount)) + " " + Utilities.getCurrencyCode(getActivity()));

        // This helper is opened per load and closed once all of the row's lookups are done.
        mDbHelper.close();


    }


    /**
     * Fills the shared provider spinner with either clients or providers sorted by name, then
     * selects the item that matches id. The adapter and selection listener are replaced on each
     * load, so the listener always indexes the list currently in the adapter.
     */
    private void loadSpinnerProvider(boolean isClient, String id) {
        final StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        if(isClient) {

            final ArrayList<Clients> provider = mDbHelper.Get_Clients(Utilities.getUID(getActivity()), "NAME ASC", "", true);
            Adapter_Spinner_client providerAdapter = new Adapter_Spinner_client(getActivity(), provider);
            providerSpinner.setAdapter(providerAdapter);
            providerSpinner.setTitle(getResources().getString(R.string.select_client));

            // Selects the stored client, or the first entry when getIndex finds no match.
            providerSpinner.setSelection(getIndex(providerSpinner, id));


            providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Clients provider1 = provider.get(position);
                    // position indexes the client list. Its id goes to providerEdited, which
                    // saveProvider writes to the client column while typeInvoice is not "in".
                    providerEdited = String.valueOf(provider1.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        else{
            final ArrayList<Providers> provider = mDbHelper.Get_Providers(Utilities.getUID(getActivity()), "NAME ASC", "", true);
            Adapter_Spinner_provider providerAdapter = new Adapter_Spinner_provider(getActivity(), provider);
            providerSpinner.setAdapter(providerAdapter);
            providerSpinner.setTitle(getResources().getString(R.string.select_provider));

            providerSpinner.setSelection(getIndex(providerSpinner, id));


            providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Providers provider1 = provider.get(position);
                    // Same as the client branch, but the id is saved to the provider column
                    // because typeInvoice is "in".
                    providerEdited = String.valueOf(provider1.getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // The helper is closed here; the lists already handed to the adapters stay in use.
        mDbHelper.close();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }


    /**
     * Scans the spinner for the first item whose toString equals myString, ignoring case; setting
     * i to the count ends the loop at that match. It returns 0 when nothing matches or the spinner
     * is empty, so the caller cannot tell the first item from not found. Example: items "North",
     * "South" with "south" give 1, and "East" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                i = spinner.getCount();
            }
        }
        return index;
    }


}
