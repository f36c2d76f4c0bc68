/*
 * Shows one stock transfer and lets the user edit its fields in place. The id from newInstance
 * drives a CursorLoader; onLoadFinished fills labels, editors and spinners from the first row,
 * finds the paired row of the transfer, and takes the origin warehouse from it. Each field's edit
 * icon swaps its label for an editor; its save icon writes the value with ContentResolver.update,
 * stamps time and user, may post it through sync_transaction, then swaps back. Origin saves touch
 * only the paired row, destination saves only the loaded row, the rest both. Listeners share state
 * through fields: both row ids, pending values, picker date and codeHasChanged.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.app.DatePickerDialog;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Implements the loader callbacks itself, so every initLoader call in the save listeners passes
 * this fragment back as the callback target.
 */
public class TransferEdit extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "TransferEdit";
    /**
     * Id of the only loader. onCreateLoader ignores the id, so every initLoader call here refers
     * to the same query.
     */
    private static final int DETAIL_LOADER = 0;
    /**
     * Set to quantity DESC in setThings. onLoadFinished reads only the first row, so when several
     * rows share the transaction id, the one sorted first by quantity descending is shown.
     */
    String sortOrder;
    /**
     * Each field below is filled by TransferEdit$$ViewInjector from the id in its annotation and
     * left non-private so the injector can assign it. Per editable field the layout has a label,
     * an edit icon, a save icon and an editor.
     */
    @InjectView(R.id.txt_warehouse_origin)
    TextView warehouse_originTxt;
    @InjectView(R.id.edit_warehouse_origin)
    ImageView editWarehouse_origin;
    @InjectView(R.id.save_warehouse_origin)
    ImageView saveWarehouse_origin;
    @InjectView(R.id.detail_spinner_warehouseOrigin)
    SearchableSpinner warehouseOriginSpinner;
    @InjectView(R.id.txt_warehouse_destination)
    TextView warehouse_destinationTxt;
    @InjectView(R.id.edit_warehouse_destination)
    ImageView editWarehouse_destination;
    @InjectView(R.id.save_warehouse_destination)
    ImageView saveWarehouse_destination;
    @InjectView(R.id.detail_spinner_warehouseDestination)
    SearchableSpinner warehouseDestinationSpinner;
    @InjectView(R.id.txt_product)
    TextView productTxt;
    @InjectView(R.id.edit_product)
    ImageView editProduct;
    @InjectView(R.id.save_product)
    ImageView saveProduct;
    @InjectView(R.id.detail_product_textview)
    SearchableSpinner productSpinner;
    @InjectView(R.id.txt_price)
    TextView priceTxt;
    @InjectView(R.id.edit_price)
    ImageView editPrice;
    @InjectView(R.id.save_price)
    ImageView savePrice;
    /**
     * Holds the raw price column text for editing. priceTxt shows the same value locale-formatted
     * with the currency code.
     */
    @InjectView(R.id.detail_price_textview)
    EditText editPriceText;
    /**
     * Shows only the currency code next to the price editor while the editor is open.
     */
    @InjectView(R.id.detail_price_textview2)
    TextView editPriceText2;
    @InjectView(R.id.txt_quantity)
    TextView quantityTxt;
    @InjectView(R.id.edit_quantity)
    ImageView editQuantity;
    @InjectView(R.id.save_quantity)
    ImageView saveQuantity;
    @InjectView(R.id.detail_quantity_textview)
    EditText editQuantityText;
    @InjectView(R.id.txt_comments)
    TextView commentsTxt;
    @InjectView(R.id.edit_comments)
    ImageView editComments;
    @InjectView(R.id.save_comments)
    ImageView saveComments;
    @InjectView(R.id.detail_comments_textview)
    EditText editCommentsText;
    @InjectView(R.id.txt_date)
    TextView dateTxt;
    @InjectView(R.id.edit_date)
    ImageView editDate;
    @InjectView(R.id.save_date)
    ImageView saveDate;
    @InjectView(R.id.detail_date_textview)
    EditText editDateText;
    /**
     * Transaction id read from the transfer argument. It filters the loader query and identifies
     * the loaded row that the destination save and the other two-row saves update. It stays null
     * when the argument is missing, and then no loader is started.
     */
    private String invoiceID;
    /**
     * Origin warehouse id to save. onLoadFinished seeds it from the paired row and the origin
     * spinner replaces it. The origin save clears it, and findProductString also uses it to list
     * products.
     */
    private String warehouseEditedOrigin;
    /**
     * Destination warehouse id to save. It is seeded from the loaded row's warehouse column,
     * replaced by the destination spinner, and cleared after a destination save.
     */
    private String warehouseEditedDestination;
    private String warehouseEdited;
    private String providerEdited;
    private String invoiceEdited;
    private String priceEdited;
    private String unitsEdited;
    /**
     * Product id to save. It is set from the loaded row and by the product spinner, and
     * onLoadFinished also passes it as one of the keys that find the paired row.
     */
    private String productEdited;
    private String taxEdited;
    private String locationEdited;
    /**
     * Expiry of the chosen batch. It is written with the product only when the expiration date
     * setting is on, and stays null until the product spinner reports a selection.
     */
    private String expirationEdited;
    /**
     * Rebuilt by each save listener before use, so no column from an earlier save carries over
     * into the next update.
     */
    private ContentValues values;
    private BottomSheetDialog deleteDialog;
    private EditText discountProductText, priceText, taxText, locationText;
    /**
     * Date the picker opens on, with a zero-based month as Calendar uses. It starts at today in
     * setThings and is replaced by the loaded transaction date and by each pick.
     */
    private int mYear, mMonth, mDay;
    private TextView expiryDateText, mExpiryDateView;
    private int mYearExpiration, mMonthExpiration, mDayExpiration;
    /**
     * Set by textWatcherCode on any text change in the comments, price or quantity editors or the
     * date label. The comments, price and quantity edit icons reset it. Those saves skip the
     * update only while it is still false and the text equals the snapshot stored in the editor's
     * tag.
     */
    private boolean codeHasChanged = false;
    private boolean isInvoice = true;
    private String quantityEdited = "1";
    private boolean isBox = false;
    private String warehouseNameEdited;
    private String typeInvoice;
    private String prodName;
    /**
     * Display name of the loaded product. The product edit icon uses it to preselect the matching
     * spinner entry.
     */
    private String productName;
    /**
     * yyyy-MM-dd form of the last picked date. It is null until a date is picked, and while null
     * the date save closes the editor without writing.
     */
    private String dateString;
    private String ProductIDString;
    private String warehouseOriginName;
    private String warehouseDestinationName;
    private String nameString;
    private String emailString;
    /**
     * Id of the paired transfer row, found in onLoadFinished from product, date and quantity. The
     * origin save updates only this row, and the two-row saves update it after the loaded row.
     */
    private String associatedTransfer;
    private String providerOrClient;
    private static File fileExport;

    /**
     * Stores the id under the key transfer, the same key onActivityCreated checks before starting
     * the loader.
     */
    public static TransferEdit newInstance(String idTransaction) {
        TransferEdit fragment = new TransferEdit();

        Bundle args = new Bundle();
        args.putString("transfer", idTransaction);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Starts the loader only when the transfer argument is present, but always runs setThings.
     * setThings dereferences the injected views, so injection must already have happened before
     * this callback.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("transfer")) {
            //get invoice id
            invoiceID = bundle.getString("transfer");
            Logger.d("Invoice id é " + invoiceID);
            getLoaderManager().initLoader(DETAIL_LOADER, null, this);
        }

        setThings();

        // hasCustomToolbar returns true in this class, so the activity's action bar is hidden
        // whenever this screen is created.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_transfer_edit;
    }

    @Override
    protected int getTitle() {
        return R.string.transfers;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Wires everything that does not depend on loaded data: text watchers, picker defaults, both
     * warehouse spinners, and the edit and save listeners for all seven fields. The product
     * spinner is left to setProductSpinner because its list depends on the warehouse of the loaded
     * row.
     */
    private void setThings() {
        sortOrder = "quantity DESC";

        // Any change to these views marks codeHasChanged, including setText from onLoadFinished.
        // textWatcherCode is an instance field initialised at construction, so it already exists
        // when this runs.
        editCommentsText.addTextChangedListener(textWatcherCode);
        editPriceText.addTextChangedListener(textWatcherCode);
        editQuantityText.addTextChangedListener(textWatcherCode);
        dateTxt.addTextChangedListener(textWatcherCode);

        final StockDbHelper helper = new StockDbHelper(getActivity());
        // Today's date is only a fallback for the picker; onLoadFinished overwrites these three
        // fields with the transaction date.
        final Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        //Create a list for the spinner adapter and get all warehouses from database
        final ArrayList<Warehouses> warehouse = helper.Get_Warehouses(
                Utilities.getUID(getActivity()), "NAME ASC", "", true);

        // The origin adapter wraps the same list the listener below indexes, so a spinner position
        // maps directly to a Warehouses entry and its id.
        final Adapter_Spinner_warehouse WarehouseAdapter = new Adapter_Spinner_warehouse(getActivity(), warehouse);
        warehouseOriginSpinner.setAdapter(WarehouseAdapter);
        warehouseOriginSpinner.setTitle(getResources().getString(R.string.warehouse_origin));

        //To make the spinner do something
        warehouseOriginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Warehouses single_warehouse = warehouse.get(position);
                //Get warehouse ID
                warehouseEditedOrigin = String.valueOf(single_warehouse.getId());
                warehouseOriginName = single_warehouse.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Create a list for the spinner adapter and get all warehouses from database
        final ArrayList<Warehouses> warehouse2 = helper.Get_Warehouses(
                Utilities.getUID(getActivity()), "NAME ASC", "", true);

        // The destination spinner gets a second adapter over its own list, fetched with an
        // identical query sorted by name.
        final Adapter_Spinner_warehouse WarehouseAdapter2 = new Adapter_Spinner_warehouse(getActivity(), warehouse2);
        warehouseDestinationSpinner.setAdapter(WarehouseAdapter2);
        warehouseDestinationSpinner.setTitle(getResources().getString(R.string.warehouse_destination));

        //To make the spinner do something
        warehouseDestinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Warehouses single_warehouse = warehouse.get(position);
                //Get warehouse ID
                warehouseEditedDestination = String.valueOf(single_warehouse.getId());
                warehouseDestinationName = single_warehouse.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //Click Listener for the edit icon
        editWarehouse_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users whose type string equals "3" only get a no-access snackbar. For any other
                // type, the label and edit icon hide and the save icon and spinner show.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    warehouse_originTxt.setVisibility(View.GONE);
                    editWarehouse_origin.setVisibility(View.GONE);
                    saveWarehouse_origin.setVisibility(View.VISIBLE);
                    warehouseOriginSpinner.setVisibility(View.VISIBLE);
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveWarehouse_origin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh ContentValues holds the new warehouse id plus the update stamp: the
                // current time in milliseconds as text and the database user name.
                values = new ContentValues();
                values.put("warehouse", warehouseEditedOrigin);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    // Writes only the paired row, because onLoadFinished reads the origin
                    // warehouse from that row rather than from the loaded one.
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
                    }
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                warehouse_originTxt.setVisibility(View.VISIBLE);
                editWarehouse_origin.setVisibility(View.VISIBLE);
                saveWarehouse_origin.setVisibility(View.GONE);
                warehouseOriginSpinner.setVisibility(View.GONE);
                // After the pending id is cleared, onLoadFinished is the step that seeds it again
                // from the paired row.
                warehouseEditedOrigin = "";
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editWarehouse_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check and view swap as the origin edit icon, for the destination label
                // and spinner.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    warehouse_destinationTxt.setVisibility(View.GONE);
                    editWarehouse_destination.setVisibility(View.GONE);
                    saveWarehouse_destination.setVisibility(View.VISIBLE);
                    warehouseDestinationSpinner.setVisibility(View.VISIBLE);
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveWarehouse_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                values = new ContentValues();
                values.put("warehouse", warehouseEditedDestination);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    // Writes only the loaded row, whose warehouse column is what onLoadFinished
                    // shows as the destination.
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                warehouse_destinationTxt.setVisibility(View.VISIBLE);
                editWarehouse_destination.setVisibility(View.VISIBLE);
                saveWarehouse_destination.setVisibility(View.GONE);
                warehouseDestinationSpinner.setVisibility(View.GONE);
                warehouseEditedDestination = "";
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check and view swap as the other edit icons, for the product spinner.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    productTxt.setVisibility(View.GONE);
                    editProduct.setVisibility(View.GONE);
                    saveProduct.setVisibility(View.VISIBLE);
                    productSpinner.setVisibility(View.VISIBLE);
                    // Preselects the current product. findProductString turns the display name
                    // into the name the spinner items carry, and getIndex falls back to position 0
                    // when nothing matches.
                    productSpinner.setSelection(getIndex(productSpinner, findProductString(productName)));
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                values = new ContentValues();
                // productEdited holds the loaded product id unless the spinner picked another, so
                // saving without a pick writes the same product again.
                values.put("product", productEdited);
                // The batch expiry goes with the product only when the expiration date setting is
                // on, which is also when setProductSpinner builds the expiration-aware batch list.
                if (Utilities.getExpirationDate(getActivity())) {
                    values.put("expirydate", expirationEdited);
                }
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    // The same values go to the loaded row and then to the paired row, keeping
                    // both halves of the transfer on one product.
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        // Each row is posted separately, under the same online, sync and login
                        // conditions.
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                    //Sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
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
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check as the other edit icons; here the editor replaces the comments
                // label.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    commentsTxt.setVisibility(View.GONE);
                    editComments.setVisibility(View.GONE);
                    saveComments.setVisibility(View.VISIBLE);
                    editCommentsText.setVisibility(View.VISIBLE);
                    // Resets the shared change flag and snapshots the current text in the tag,
                    // which the save listener compares against.
                    codeHasChanged = false;
                    editCommentsText.setTag(editCommentsText.getText().toString());
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comments = editCommentsText.getText().toString();
                // If nothing was typed since the edit icon and the text is unchanged, the editor
                // closes without writing or syncing. If text was typed and then restored,
                // codeHasChanged is true and the save still writes.
                if (!codeHasChanged && comments.equals(editCommentsText.getTag())) {
                    commentsTxt.setVisibility(View.VISIBLE);
                    editComments.setVisibility(View.VISIBLE);
                    saveComments.setVisibility(View.GONE);
                    editCommentsText.setVisibility(View.GONE);
                    return;
                }
                values = new ContentValues();
                // Comments are stored exactly as typed, including an empty string.
                values.put("comments", comments);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                    //Sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
                    }
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                commentsTxt.setVisibility(View.VISIBLE);
                editComments.setVisibility(View.VISIBLE);
                saveComments.setVisibility(View.GONE);
                editCommentsText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check as the other edit icons; the currency label is shown beside the
                // price editor.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    priceTxt.setVisibility(View.GONE);
                    editPrice.setVisibility(View.GONE);
                    savePrice.setVisibility(View.VISIBLE);
                    editPriceText.setVisibility(View.VISIBLE);
                    editPriceText2.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                    // Snapshot for the comparison in the price save listener, taken after the flag
                    // reset so only later typing counts.
                    editPriceText.setTag(editPriceText.getText().toString());
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        savePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as typed. onLoadFinished shows text that is not a number as 0.
                String price = editPriceText.getText().toString();
                // Same early exit as the comments save; both the editor and the currency label are
                // hidden again.
                if (!codeHasChanged && price.equals(editPriceText.getTag())) {
                    priceTxt.setVisibility(View.VISIBLE);
                    editPrice.setVisibility(View.VISIBLE);
                    savePrice.setVisibility(View.GONE);
                    editPriceText.setVisibility(View.GONE);
                    editPriceText2.setVisibility(View.GONE);
                    return;
                }
                values = new ContentValues();
                values.put("price", price);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                    //Sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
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
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check as the other edit icons, followed by the same flag reset and tag
                // snapshot for quantity.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    quantityTxt.setVisibility(View.GONE);
                    editQuantity.setVisibility(View.GONE);
                    saveQuantity.setVisibility(View.VISIBLE);
                    editQuantityText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                    editQuantityText.setTag(editQuantityText.getText().toString());
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Quantity is written as typed text; no number parsing happens in this listener.
                String quantity = editQuantityText.getText().toString();
                // Same early exit as the comments and price saves.
                if (!codeHasChanged && quantity.equals(editQuantityText.getTag())) {
                    quantityTxt.setVisibility(View.VISIBLE);
                    editQuantity.setVisibility(View.VISIBLE);
                    saveQuantity.setVisibility(View.GONE);
                    editQuantityText.setVisibility(View.GONE);
                    return;
                }
                values = new ContentValues();
                values.put("quantity", quantity);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                    //Sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
                    }
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                quantityTxt.setVisibility(View.VISIBLE);
                editQuantity.setVisibility(View.VISIBLE);
                saveQuantity.setVisibility(View.GONE);
                editQuantityText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });

        //Click Listener for the edit icon
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type check as the other edit icons; a permitted user also gets the date
                // picker straight away.
                if (!Utilities.getUserType(getActivity()).equals("3")) {
                    dateTxt.setVisibility(View.GONE);
                    editDate.setVisibility(View.GONE);
                    saveDate.setVisibility(View.VISIBLE);
                    editDateText.setVisibility(View.VISIBLE);
                    //Called when a date is picked
                    DatePickerDialog.OnDateSetListener mDateListener = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            mYear = year;
                            mMonth = month;
                            mDay = day;
                            updateDisplayTransaction();
                        }
                    };
                    // The dialog opens on the stored date, which is the loaded transaction date
                    // once the loader has delivered, and today before that.
                    new DatePickerDialog(getActivity(), mDateListener, mYear, mMonth, mDay).show();
                } else {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                }
            }
        });

        //Click listener for save icon
        saveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no date picked since the fragment was created, the editor closes without
                // writing. After one pick, dateString keeps that value.
                if (dateString == null) {
                    dateTxt.setVisibility(View.VISIBLE);
                    editDate.setVisibility(View.VISIBLE);
                    saveDate.setVisibility(View.GONE);
                    editDateText.setVisibility(View.GONE);
                    return;
                }
                values = new ContentValues();
                // The yyyy-MM-dd string from updateDisplayTransaction is stored, not the locale
                // text shown in editDateText.
                values.put("transactiondate", dateString);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{invoiceID});
                    getActivity().getContentResolver().update(uri,
                            values,
                            "transaction_id=?",
                            new String[]{associatedTransfer});
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transfers) + " " + getResources().getString(R.string.edited_successfully), false);
                    //It`s time to sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), invoiceID);
                    }
                    //Sync
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_transaction.postSingle(getActivity(), associatedTransfer);
                    }
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                dateTxt.setVisibility(View.VISIBLE);
                editDate.setVisibility(View.VISIBLE);
                saveDate.setVisibility(View.GONE);
                editDateText.setVisibility(View.GONE);
                getLoaderManager().initLoader(DETAIL_LOADER, null, TransferEdit.this);
            }
        });
    }

    //Show the picked date in the text view and keep it formatted as yyyy-MM-dd in dateString
    private void updateDisplayTransaction() {
        // Calendar months are zero-based, so an mMonth of 2 formats as 03 in dateString. The
        // editor shows the same date in the locale's long style instead.
        GregorianCalendar c = new GregorianCalendar(mYear, mMonth, mDay);
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat formatCalendarDate = new SimpleDateFormat(pattern);
        java.text.DateFormat DATE_FORMAT = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        // A formatting failure is only printed, and dateString then keeps its previous value.
        try {
            editDateText.setText(DATE_FORMAT.format(c.getTime()));
            dateString = formatCalendarDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ignores id and args. The query selects rows whose transaction_id equals invoiceID, with
        // the columns in TransactionEntry.FIELDS, ordered by sortOrder.
        Uri uri = StockContract.TransactionEntry.CONTENT_URI;
        String selectionArgs[] = new String[]{invoiceID};
        return new CursorLoader(getActivity(), uri,
                StockContract.TransactionEntry.FIELDS,
                "transaction_id= ? ",
                selectionArgs,
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Does nothing to the views when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            StockDbHelper helper = new StockDbHelper(getActivity());
            // An empty or null cursor leaves every view as it was; only the helper is closed.
            if (cursor != null && cursor.moveToFirst()) {
                String date = cursor.getString(cursor.getColumnIndex("transactiondate"));
                String comments = cursor.getString(cursor.getColumnIndex("comments"));
                productEdited = cursor.getString(cursor.getColumnIndex("product"));
                String quantity = cursor.getString(cursor.getColumnIndex("quantity"));
                String price = cursor.getString(cursor.getColumnIndex("price"));
                // Rebuilds the product spinner from the products of the loaded row's warehouse
                // before any product selection is applied.
                setProductSpinner(cursor.getString(cursor.getColumnIndex("warehouse")));
                // The warehouse column is looked up twice. With true it gives the value matched
                // against spinner items; with false it gives the text shown in the label.
                String warehouseNameDestination = helper.getIdForWarehouse(Utilities.getUID(getActivity()),
                        cursor.getString(cursor.getColumnIndex("warehouse")), true);
                String warehouseIdDestination = helper.getIdForWarehouse(Utilities.getUID(getActivity()),
                        cursor.getString(cursor.getColumnIndex("warehouse")), false);
                warehouseDestinationSpinner.setSelection(getIndex(warehouseDestinationSpinner, warehouseNameDestination));
                warehouseEditedDestination = cursor.getString(cursor.getColumnIndex("warehouse"));
                warehouse_destinationTxt.setText(warehouseIdDestination);
                // The paired row is found by matching product, date and quantity. productEdited
                // was just set from this row, so the lookup uses the loaded values.
                associatedTransfer = helper.getIdFromOtherTransfer(Utilities.getUID(getActivity()),
                        productEdited, date, quantity);
                //Get the warehouse of the associated transfer
                String warehouseId = helper.getWarehouseFromOtherTransfer(Utilities.getUID(getActivity()), associatedTransfer);
                //Value matched against the spinner items
                String warehouseOriginName = helper.getIdForWarehouse(Utilities.getUID(getActivity()),
                        warehouseId, true);
                //Value shown in the label
                String warehouseOriginId = helper.getIdForWarehouse(Utilities.getUID(getActivity()),
                        warehouseId, false);
                warehouseOriginSpinner.setSelection(getIndex(warehouseOriginSpinner, warehouseOriginName));
                warehouseEditedOrigin = warehouseId;
                warehouse_originTxt.setText(warehouseOriginId);
                // The looked-up product name is kept in productName so the product edit icon can
                // preselect it later.
                productName = helper.getIdForProduct(Utilities.getUID(getActivity()),
                        cursor.getString(cursor.getColumnIndex("product")), false);
                productTxt.setText(productName);
                commentsTxt.setText(comments);
                quantityTxt.setText(quantity);
                // A null or non-numeric price shows as 0.
                String formatedPrice = "0";
                try {
                    formatedPrice = Utilities.getNumberLocale(getActivity(), Double.parseDouble(price));
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                // The label gets the formatted price plus the currency code, while the price
                // editor below receives the raw column text.
                priceTxt.setText(formatedPrice + " " + Utilities.getCurrencyCode(getActivity()));
                editPriceText2.setText(Utilities.getCurrencyCode(getActivity()));
                // The setText calls that follow fire textWatcherCode and set the flag again. The
                // comments, price and quantity edit icons reset it before each edit.
                codeHasChanged = false;
                editCommentsText.setText(comments);
                editQuantityText.setText(quantity);
                editPriceText.setText(price);
                // The date column must start with yyyy-MM-dd: a value shorter than ten characters
                // makes substring throw. The editor shows only those first ten characters.
                editDateText.setText(date.substring(0, 10));
                String dateFrom = date;
                // Character positions 8 to 9, 5 to 6 and 0 to 3 give day, month and year.
                String getDay = dateFrom.substring(8, 10);
                String getMonth = dateFrom.substring(5, 7);
                String getYear = dateFrom.substring(0, 4);
                Calendar cal = Calendar.getInstance();
                // The month is lowered by one because Calendar months start at zero; a stored
                // month 03 becomes index 2, whose short locale name goes into the label.
                cal.set(Integer.parseInt(getYear), Integer.parseInt(getMonth) - 1, Integer.parseInt(getDay));
                String monthString = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                // The label reads day, short month name and year, separated by spaces.
                String finalDate = getDay + " " + monthString + " " + getYear;
                dateTxt.setText(finalDate);
                // Seeds the picker with the loaded date so the date dialog opens on it.
                mYear = Integer.parseInt(getYear);
                mMonth = Integer.parseInt(getMonth) - 1;
                mDay = Integer.parseInt(getDay);
            }
            // Closes only the helper created in this method.
            helper.close();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Fills the product spinner with the products of one warehouse. It uses the expiration-aware
     * batch query when the expiration date setting is on. It records the chosen product id and,
     * with that setting, the batch expiry.
     */
    private void setProductSpinner(String warehouseId) {
        final StockDbHelper helper = new StockDbHelper(getActivity());

        //Create a list for the spinner adapter and get the products of this warehouse from database
        final ArrayList<Products> product;
        if (Utilities.getExpirationDate(getActivity())) {
            product = helper.Get_ProductForSpinnerTransactionOUTWithExpirationBatch(
                    Utilities.getUID(getActivity()), warehouseId);
        } else {
            product = helper.Get_ProductForSpinnerTransactionOUTBatch(
                    Utilities.getUID(getActivity()), warehouseId);
        }

        final Adapter_Spinner_product ProductAdapter = new Adapter_Spinner_product(getActivity(), product);
        productSpinner.setAdapter(ProductAdapter);
        productSpinner.setTitle(getResources().getString(R.string.select_product));

        //To make the spinner do something
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the same list the adapter wraps, so each position maps to one
                // Products entry.
                Products single_product = product.get(position);
                //Get product ID
                productEdited = String.valueOf(single_product.getId());
                //Get expiration date for this batch
                if (Utilities.getExpirationDate(getActivity())) {
                    expirationEdited = String.valueOf(single_product.getExpirationDate());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //Get the product name whose spinner name matches the given one
    private String findProductString(String spinnerName) {
        StockDbHelper helper = new StockDbHelper(getActivity());
        String stringReturn = "";

        //Create a list and get the products of the origin warehouse from database
        ArrayList<Products> product = helper.Get_ProductForSpinnerTransactionOUTBatch(
                Utilities.getUID(getActivity()), warehouseEditedOrigin);

        //match the products names
        if (product.size() > 0) {
            for (int i = 0; i < product.size(); i++) {
                String spinnerName2 = product.get(i).getSpinnerName();
                String productId = product.get(i).getName();
                if (spinnerName2.equals(spinnerName)) {
                    stringReturn = productId;
                }
            }
        }
        return stringReturn;
    }

    //match the spinner with string position
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                // Setting i past the count ends the loop at the first match, so the earliest
                // matching position wins.
                i = spinner.getCount() + 1;
            }
        }
        return index;
    }

    //Watch if the text was changed
    private final TextWatcher textWatcherCode = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeHasChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
