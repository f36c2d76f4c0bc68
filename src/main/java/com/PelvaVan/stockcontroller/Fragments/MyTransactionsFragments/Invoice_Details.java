/*
 * Shows and edits one invoice, which is the set of transaction rows that share an invoice number,
 * using the content resolver and StockDbHelper. onActivityCreated reads the number from the
 * arguments. setThings then builds the ad, spinners and every edit, save, export, add and delete
 * handler, and loadData fills the header, product lines and totals. Each save puts its columns in
 * a ContentValues and hands it to saveAll, which updates the rows, may post the invoice to the
 * cloud and reloads. typeInvoice, warehouseID, partnerID, dateString and commentsString hold the
 * values from the last loadData; saveAll, export and addProduct all read them, so loadData must
 * run before any of these.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.PelvaVan.stockcontroller.Tasks.exports_pdf;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * One invoice: every live transaction row of this user with the invoice number. Warehouse,
 * provider or client, comments, number and date are edited in place and written to all rows of
 * the invoice; a product line can be added, the whole invoice soft-deleted or exported as PDF.
 */
public class Invoice_Details extends BaseFragment {

    /**
     * These InjectView fields map to fragment_invoice_details and must be bound before setThings
     * runs, because it uses them directly. Most come in groups: a read-only text, an edit icon, a
     * save icon and an editor view, which showEditor toggles together.
     */
    @InjectView(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.txt_totalAmount) TextView totalAmountTxt;
    @InjectView(R.id.txt_totalAmount_Text) TextView totalAmount_text;
    @InjectView(R.id.txt_type) TextView taxesTxt;
    @InjectView(R.id.delete_product) LinearLayout deleteBtn;
    @InjectView(R.id.export_pdf) LinearLayout exportBtn;
    @InjectView(R.id.txt_product_created_at) TextView created_atTxt;
    @InjectView(R.id.txt_product_updated_at) TextView updated_atTxt;
    @InjectView(R.id.ad_placeholder) LinearLayout adsLayout;
    @InjectView(R.id.txt_warehouse) TextView warehouseTxt;
    @InjectView(R.id.edit_warehouse) ImageView editWarehouse;
    @InjectView(R.id.save_warehouse) ImageView saveWarehouse;
    @InjectView(R.id.detail_warehouse_textview) SearchableSpinner warehouseSpinner;
    @InjectView(R.id.txt_provider) TextView providerTxt;
    @InjectView(R.id.txt_explain_provider) TextView providerTextExplanation;
    @InjectView(R.id.edit_provider) ImageView editProvider;
    @InjectView(R.id.save_provider) ImageView saveProvider;
    @InjectView(R.id.detail_provider_textview) SearchableSpinner providerSpinner;
    @InjectView(R.id.txt_comments) TextView commentsTxt;
    @InjectView(R.id.edit_comments) ImageView editComments;
    @InjectView(R.id.save_comments) ImageView saveComments;
    @InjectView(R.id.detail_comments_textview) EditText editCommentsText;
    @InjectView(R.id.txt_invoice) TextView invoiceTxt;
    @InjectView(R.id.edit_invoice) ImageView editInvoice;
    @InjectView(R.id.save_invoice) ImageView saveInvoice;
    @InjectView(R.id.detail_invoice_textview) EditText editInvoiceText;
    @InjectView(R.id.txt_date) TextView dateTxt;
    @InjectView(R.id.edit_date) ImageView editDate;
    @InjectView(R.id.save_date) ImageView saveDate;
    @InjectView(R.id.detail_date_textview) EditText editDateText;
    /**
     * On Lollipop and later, setThings gives this bar the transition name held in mOrangeId.
     */
    @InjectView(R.id.orange_bar) LinearLayout orangeBar;
    /**
     * Holds one inflated row per invoice line; loadData clears it before rebuilding, so reloads do
     * not duplicate rows.
     */
    @InjectView(R.id.productContainer) LinearLayout container;
    @InjectView(R.id.btn_add_new_product) Button addNewProduct;

    /**
     * Key for every query and update. saveAll replaces it only after a number change has been
     * written, so the reload that follows finds the renamed rows.
     */
    private String invoiceID;
    /**
     * Stays null when ads are disabled; the pause, resume and destroy hooks check for null before
     * use.
     */
    private NativeExpressAdView adView;
    /** "in" (provider side) or "out" (client side), read from the invoice's first row. */
    private String typeInvoice = "in";
    /**
     * Set by loadData. addProduct uses it to list in-stock products and to fill the warehouse
     * column of the new line.
     */
    private String warehouseID = "";
    private String warehouseName = "";
    /** Provider id for "in" invoices, client id for "out" ones. */
    private String partnerID = "";
    /**
     * Raw date from getWarehouseInvoice. loadData turns null into an empty string, so export and
     * addProduct never receive null here.
     */
    private String dateString = "";
    /**
     * Comments of the oldest live row. saveComments compares the editor text with it to skip saves
     * that change nothing.
     */
    private String commentsString = "";
    /**
     * Id last reported by the warehouse spinner listener; saveWarehouse writes it as is.
     */
    private String warehouseEdited;
    /**
     * Id last reported by the provider/client spinner listener; saveProvider writes it into the
     * provider or client column.
     */
    private String providerEdited;
    /**
     * Must be set through setOrangeId before onActivityCreated, because setThings reads it once
     * for the transition name.
     */
    private String mOrangeId;
    /**
     * Seed for the invoice date picker. loadData sets it from the stored date (or from today when
     * parsing fails), and picking a date updates it.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Seed for the expiry picker in the add-product sheet. addProduct resets it to today each time
     * the sheet opens.
     */
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;
    /**
     * Set by any text change in the comments or invoice editors. The edit icons reset it to false
     * when an editor opens, so it tells whether the user typed since opening.
     */
    private boolean codeHasChanged = false;
    /**
     * Kept in a field so the delete button inside the sheet can dismiss the dialog that contains
     * it.
     */
    private BottomSheetDialog deleteDialog;
    /**
     * Created in setThings. relativeTime depends on it, so setThings must run before the first
     * loadData.
     */
    private PrettyTime p;

    /**
     * One watcher is shared by the comments and invoice editors, so typing in either one sets the
     * same flag.
     */
    private final TextWatcher textWatcherCode = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeHasChanged = true;
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Every caller passes true; the flag only completes the callers' signature and is not stored.
     */
    public static Invoice_Details newInstance(String invoice, boolean isInvoice) {
        // Only the invoice number is stored, under the "invoice" key that onActivityCreated reads
        // back.
        Invoice_Details f = new Invoice_Details();
        Bundle args = new Bundle();
        args.putString("invoice", invoice);
        f.setArguments(args);
        return f;
    }

    /**
     * Call this before the fragment reaches onActivityCreated; later calls have no effect on the
     * bar.
     */
    public void setOrangeId(String OrangeId) {
        mOrangeId = OrangeId;
    }

    /**
     * The order matters: setThings creates p and the warehouse adapter, and loadData needs both to
     * format times and set the spinner selection.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null && arg.containsKey("invoice")) {
            invoiceID = arg.getString("invoice");
        }
        setThings();
        loadData();
        // hasCustomToolbar always returns true here, so the activity's action bar is always hidden
        // for this screen.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_details;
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
     * Pause and resume forward to the ad view so it does not keep loading while hidden.
     */
    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    /**
     * Destroys the ad and nulls the field, so any later lifecycle call skips it.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    private void setThings() {
        // Ads are shown only when Utilities.showAds allows them; otherwise the placeholder is
        // removed from the layout.
        if (Utilities.showAds(getActivity())) {
            adView = new NativeExpressAdView(getActivity());
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adsLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adsLayout.setVisibility(View.GONE);
        }
        p = new PrettyTime();
        // setTransitionName exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            orangeBar.setTransitionName(mOrangeId);
        }
        editCommentsText.addTextChangedListener(textWatcherCode);
        editInvoiceText.addTextChangedListener(textWatcherCode);

        // The warehouse list is read once. The listener maps a spinner position back into this
        // same list, so the adapter order and the list order must stay identical.
        final StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        final ArrayList<Warehouses> warehouse = mDbHelper.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        mDbHelper.close();
        warehouseSpinner.setAdapter(new Adapter_Spinner_warehouse(getActivity(), warehouse));
        warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                warehouseEdited = String.valueOf(warehouse.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        editWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(warehouseTxt, editWarehouse, saveWarehouse, warehouseSpinner, true);
            }
        });
        // Writes warehouseEdited even when it equals the current warehouse; saveAll still stamps
        // the update time and user.
        saveWarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(warehouseTxt, editWarehouse, saveWarehouse, warehouseSpinner, false);
                ContentValues values = new ContentValues();
                values.put("warehouse", warehouseEdited);
                saveAll(values, null, R.string.edited_successfully);
            }
        });
        editProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(providerTxt, editProvider, saveProvider, providerSpinner, true);
            }
        });
        saveProvider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(providerTxt, editProvider, saveProvider, providerSpinner, false);
                ContentValues values = new ContentValues();
                // The column follows the invoice direction: "in" invoices store a provider id, all
                // others a client id. loadSpinnerProvider fills the spinner from the matching
                // table, so providerEdited holds the right kind of id.
                values.put(typeInvoice.equals("in") ? "provider" : "client", providerEdited);
                saveAll(values, null, R.string.edited_successfully);
            }
        });
        editComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(commentsTxt, editComments, saveComments, editCommentsText, true);
                // Resetting after opening means only typing done in this editing session counts.
                codeHasChanged = false;
            }
        });
        saveComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(commentsTxt, editComments, saveComments, editCommentsText, false);
                // The save is skipped only when nothing was typed and the text still equals the
                // loaded comments. Typing a letter and deleting it leaves the flag true, so that
                // case still saves.
                if (!codeHasChanged && editCommentsText.getText().toString().equals(commentsString)) return;
                ContentValues values = new ContentValues();
                values.put("comments", editCommentsText.getText().toString());
                saveAll(values, null, R.string.edited_successfully);
            }
        });
        editInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(invoiceTxt, editInvoice, saveInvoice, editInvoiceText, true);
                codeHasChanged = false;
            }
        });
        saveInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchanged number just closes the editor. An empty or taken number sets an
                // error and returns early, so the editor stays open for a correction.
                String newValue = editInvoiceText.getText().toString();
                if (!newValue.equals(invoiceID)) {
                    if (TextUtils.isEmpty(newValue)) {
                        editInvoiceText.setError(getResources().getString(R.string.field_empty));
                        return;
                    }
                    // The new number must not belong to another live invoice of this user.
                    StockDbHelper db = new StockDbHelper(getActivity());
                    // A count above zero means another live invoice of this user already uses the
                    // number.
                    boolean exists = db.checkInvoiceExists(Utilities.getUID(getActivity()), newValue) > 0;
                    db.close();
                    if (exists) {
                        editInvoiceText.setError(getResources().getString(R.string.this_invoice_already_exists));
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("invoice", newValue);
                    // Passing newValue lets saveAll switch invoiceID after the update, so the
                    // reload and the cloud post use the new number.
                    saveAll(values, newValue, R.string.edited_successfully);
                }
                showEditor(invoiceTxt, editInvoice, saveInvoice, editInvoiceText, false);
            }
        });
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(dateTxt, editDate, saveDate, editDateText, true);
                // The picker opens on mYear/mMonth/mDay from the last load. The chosen date goes
                // into the editor as yyyy-MM-dd; the picker's month is zero-based, so month 0 is
                // written as 01.
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        editDateText.setText(new SimpleDateFormat("yyyy-MM-dd").format(new GregorianCalendar(mYear, mMonth, mDay).getTime()));
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        saveDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditor(dateTxt, editDate, saveDate, editDateText, false);
                ContentValues values = new ContentValues();
                // The editor text is stored unvalidated. loadData later falls back to showing the
                // raw text if it does not parse as yyyy-MM-dd.
                values.put("transactiondate", editDateText.getText().toString());
                saveAll(values, null, R.string.edited_successfully);
            }
        });

        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export receives the header values from the last loadData, not any unsaved
                // editor contents.
                exports_pdf.createPDFInvoice(getActivity(), false, true, invoiceID, typeInvoice,
                        warehouseName, partnerID, dateString, commentsString);
            }
        });

        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProduct();
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only user type "0" may delete; every other type gets a no-access snackbar and no
                // dialog.
                if (!Utilities.getUserType(getActivity()).equals("0")) {
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
                    return;
                }
                View bottomSheet = getActivity().getLayoutInflater().inflate(R.layout.bottom_delete, null);
                Button deleteButton = (Button) bottomSheet.findViewById(R.id.delete_button);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteDialog.dismiss();
                        // Soft delete of every row, so the sync can still post them.
                        ContentValues values = new ContentValues();
                        values.put("deleted", "1");
                        saveAll(values, null, R.string.was_deleted);
                        // After the soft delete, saveAll's reload finds no live rows. This then
                        // replaces the screen with the transaction list.
                        getFragmentManager().beginTransaction().replace(R.id.frame_container, MyTransactions.newInstance()).commit();
                    }
                });
                deleteDialog = new BottomSheetDialog(getActivity());
                deleteDialog.setContentView(bottomSheet);
                deleteDialog.show();
            }
        });
    }

    /**
     * Swaps a read-only text and its edit icon for the editor and save icon, or back.
     */
    private void showEditor(View text, View edit, View save, View editor, boolean editing) {
        // Only visibility changes here; nothing is saved or reset.
        text.setVisibility(editing ? View.GONE : View.VISIBLE);
        edit.setVisibility(editing ? View.GONE : View.VISIBLE);
        save.setVisibility(editing ? View.VISIBLE : View.GONE);
        editor.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /**
     * Writes values to every live row of this invoice and type, pushes the invoice to the cloud
     * and reloads. newInvoice is the new number when the number itself changed.
     */
    private void saveAll(ContentValues values, String newInvoice, int message) {
        // Every save, including the delete, stamps the time, the user name and the "a" origin
        // marker on each row it touches.
        values.put("updated", String.valueOf(System.currentTimeMillis()));
        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
        values.put("where_updated", "a");
        try {
            // The type condition limits the update to rows of this invoice's direction, and
            // deleted = 0 leaves rows that were already removed untouched.
            getActivity().getContentResolver().update(StockContract.TransactionEntry.CONTENT_URI, values,
                    "uid = ? AND invoice = ? AND type = ? AND deleted = 0",
                    new String[]{Utilities.getUID(getActivity()), invoiceID, typeInvoice});
            // invoiceID changes only after the update returns; if update throws, the old number is
            // kept.
            if (newInvoice != null) invoiceID = newInvoice;
            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.invoice) + " " + getResources().getString(message), false);
            // The cloud post runs only when the device is online, cloud sync is on and the user is
            // logged in. It posts the whole invoice by its current number.
            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                sync_transaction.postSingleInvoice(getActivity(), invoiceID);
            }
        } catch (Exception e) {
            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
            e.printStackTrace();
        }
        // The reload also runs after a failed update, so the screen shows whatever the database
        // now holds.
        loadData();
    }

    /**
     * Reads the invoice header (type, comments, created/updated from its first row; warehouse,
     * date and provider or client through getWarehouseInvoice) and rebuilds the product lines and
     * totals.
     */
    private void loadData() {
        // Returns early when the fragment has no activity, because every step below needs a
        // context.
        if (getActivity() == null) return;
        String uid = Utilities.getUID(getActivity());
        String createdAt = "", updatedAt = "", createdBy = "", updatedBy = "";
        commentsString = "";
        // Sorted by creation time, so the first row is the oldest. Its type, comments and stamps
        // stand for the whole invoice. This query does not filter by type.
        Cursor c = getActivity().getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI,
                new String[]{"type", "comments", "created", "updated", "user_created", "user_updated"},
                "uid = ? AND invoice = ? AND deleted = 0", new String[]{uid, invoiceID}, "created ASC");
        if (c != null) {
            if (c.moveToFirst()) {
                // With no live rows, typeInvoice keeps its previous value and the texts below are
                // empty.
                typeInvoice = c.getString(0);
                commentsString = c.getString(1) == null ? "" : c.getString(1);
                createdAt = relativeTime(c.getString(2));
                updatedAt = relativeTime(c.getString(3));
                createdBy = c.getString(4);
                updatedBy = c.getString(5);
            }
            c.close();
        }
        boolean isIn = typeInvoice.equals("in");

        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        // The header columns are read through getWarehouseInvoice by column name. The partner
        // column depends on the direction just read.
        warehouseID = mDbHelper.getWarehouseInvoice(uid, invoiceID, "warehouse");
        dateString = mDbHelper.getWarehouseInvoice(uid, invoiceID, "date");
        partnerID = mDbHelper.getWarehouseInvoice(uid, invoiceID, isIn ? "provider" : "client");
        // An empty date makes the substring parsing below throw into its catch, which shows the
        // raw value.
        if (dateString == null) dateString = "";
        // The false variant of getIdForWarehouse is shown as text. The true variant is what
        // getIndex compares with the spinner items' toString to choose the selection.
        warehouseName = mDbHelper.getIdForWarehouse(uid, warehouseID, false);
        warehouseSpinner.setSelection(getIndex(warehouseSpinner, mDbHelper.getIdForWarehouse(uid, warehouseID, true)));
        if (isIn) {
            providerTextExplanation.setText(getResources().getString(R.string.provider));
            providerTxt.setText(mDbHelper.getIdForProvider(uid, partnerID, false));
            // The spinner is rebuilt on every load, because the direction, and with it the table,
            // can only be known after reading the first row.
            loadSpinnerProvider(mDbHelper, false, mDbHelper.getIdForProvider(uid, partnerID, true));
        } else {
            providerTextExplanation.setText(getResources().getString(R.string.client));
            providerTxt.setText(mDbHelper.getIdForClient(uid, partnerID, false));
            loadSpinnerProvider(mDbHelper, true, mDbHelper.getIdForClient(uid, partnerID, true));
        }
        warehouseTxt.setText(warehouseName);
        commentsTxt.setText(commentsString);
        invoiceTxt.setText(invoiceID);
        mCollapsingToolbar.setTitle(invoiceID);
        // The setText calls just below also fire the shared watcher. The reset that matters for
        // saveComments is the one done by the edit icons.
        codeHasChanged = false;
        editCommentsText.setText(commentsString);
        editInvoiceText.setText(invoiceID);

        Calendar cal = Calendar.getInstance();
        try {
            // Expects a yyyy-MM-dd prefix: characters 0–3 are the year, 5–6 the month (minus 1 for
            // Calendar's zero-based month) and 8–9 the day. Any failure shows the raw string, and
            // cal keeps the current time.
            cal.set(Integer.parseInt(dateString.substring(0, 4)), Integer.parseInt(dateString.substring(5, 7)) - 1, Integer.parseInt(dateString.substring(8, 10)));
            dateTxt.setText(DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(cal.getTime()));
            editDateText.setText(dateString.substring(0, 10));
        } catch (Exception e) {
            dateTxt.setText(dateString);
            editDateText.setText(dateString);
        }
        // These seed the date picker, so an unparseable date makes the picker open on today.
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);

        created_atTxt.setText(createdAt + " " + getResources().getString(R.string.by) + " " + createdBy);
        updated_atTxt.setText(updatedAt + " " + getResources().getString(R.string.by) + " " + updatedBy);

        // Lines: subtotal = quantity x price; tax and discount are percentages of the subtotal.
        String currency = Utilities.getCurrencyCode(getActivity());
        double totalAmount = 0;
        double taxesTotal = 0;
        container.removeAllViews();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        ArrayList<Invoices> lines = mDbHelper.getInvoiceDetails(uid, invoiceID, typeInvoice);
        // Example: quantity 2, price 10, tax 21 and discount 5 give subtotal 20, tax 4.2, discount
        // 1 and line total 23.2. Both the invoice total and the tax total are added up across all
        // lines.
        for (int i = 0; i < lines.size(); i++) {
            Invoices line = lines.get(i);
            // A missing or unparseable quantity counts as 1; price, tax and discount count as 0.
            double quantity = parse(line.getQuantity(), 1.0);
            double price = parse(line.getPrice(), 0.0);
            double subtotal = quantity * price;
            double tax = subtotal * (parse(line.getTax(), 0.0) / 100);
            double discount = subtotal * (parse(line.getDiscount(), 0.0) / 100);
            double total = subtotal + tax - discount;
            totalAmount += total;
            taxesTotal += tax;

            View row = inflater.inflate(R.layout.product_page_invoice_content, container, false);
            ((TextView) row.findViewById(R.id.productOut)).setText(line.getName());
            ((TextView) row.findViewById(R.id.quantityOut)).setText(String.valueOf(quantity));
            ((TextView) row.findViewById(R.id.priceOut)).setText(Utilities.getNumberLocale(getActivity(), price) + " " + currency);
            ((TextView) row.findViewById(R.id.taxesOut)).setText(Utilities.getNumberLocale(getActivity(), tax) + " " + currency);
            ((TextView) row.findViewById(R.id.discountsOut)).setText(Utilities.getNumberLocale(getActivity(), discount) + " " + currency);
            ((TextView) row.findViewById(R.id.priceTotal)).setText(Utilities.getNumberLocale(getActivity(), total) + " " + currency);
            container.addView(row);
        }
        // The product count comes from its own query, GetInvoiceProducts, not from the lines
        // listed above.
        totalAmount_text.setText(getResources().getString(R.string.total_amount) + " - " + getResources().getString(R.string.products) + ": "
                + Utilities.getNumberLocale(getActivity(), mDbHelper.GetInvoiceProducts(uid, invoiceID)));
        totalAmountTxt.setText(Utilities.getNumberLocale(getActivity(), totalAmount) + " " + currency);
        taxesTxt.setText(Utilities.getNumberLocale(getActivity(), taxesTotal) + " " + currency);
        // The helper is closed only after its last use, including loadSpinnerProvider, which
        // receives it open.
        mDbHelper.close();
    }

    /**
     * Fills the provider spinner with clients or providers, selects the entry matching id and
     * keeps the picked id in providerEdited.
     */
    private void loadSpinnerProvider(StockDbHelper mDbHelper, boolean isClient, String id) {
        // Each call replaces both the adapter and the listener, so the position lookup always
        // indexes the list that is currently shown.
        String uid = Utilities.getUID(getActivity());
        if (isClient) {
            final ArrayList<Clients> clients = mDbHelper.Get_Clients(uid, "NAME ASC", "", true);
            providerSpinner.setAdapter(new Adapter_Spinner_client(getActivity(), clients));
            providerSpinner.setTitle(getResources().getString(R.string.select_client));
            providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    providerEdited = String.valueOf(clients.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            final ArrayList<Providers> providers = mDbHelper.Get_Providers(uid, "NAME ASC", "", true);
            providerSpinner.setAdapter(new Adapter_Spinner_provider(getActivity(), providers));
            providerSpinner.setTitle(getResources().getString(R.string.select_provider));
            providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    providerEdited = String.valueOf(providers.get(position).getId());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // getIndex returns 0 when no item matches, so an unknown partner selects the first entry
        // of the list.
        providerSpinner.setSelection(getIndex(providerSpinner, id));
    }

    /**
     * Bottom sheet (as in InvoiceAdd / InvoiceRemove) that inserts one more line into this
     * invoice with its warehouse, provider or client, date, comments and type. Outgoing lines
     * choose among products in stock in the invoice's warehouse and may not exceed that stock.
     */
    private void addProduct() {
        // User type "3" can never add lines; type "2" cannot add to incoming invoices but may add
        // to outgoing ones.
        String userType = Utilities.getUserType(getActivity());
        final boolean isIn = typeInvoice.equals("in");
        if (userType.equals("3") || (isIn && userType.equals("2"))) {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.you_dont_have_access), true);
            return;
        }
        StockDbHelper db = new StockDbHelper(getActivity());
        // Incoming lines may use any product. Outgoing lines only offer what
        // Get_ProductForSpinnerTransactionOUTBatch returns for the invoice's warehouse, whose
        // inventory is checked on add.
        final ArrayList<Products> products = isIn
                ? db.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", true)
                : db.Get_ProductForSpinnerTransactionOUTBatch(Utilities.getUID(getActivity()), warehouseID);
        db.close();
        // An empty list shows a message that depends on the direction, and no sheet opens.
        if (products.isEmpty()) {
            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(isIn ? R.string.please_create_product : R.string.warehouse_doesnt_have_inventory), true);
            return;
        }

        final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_product, null);
        final EditText priceText = (EditText) view.findViewById(R.id.priceOut);
        final EditText taxText = (EditText) view.findViewById(R.id.taxOut);
        final EditText discountText = (EditText) view.findViewById(R.id.discountOut);
        final EditText locationText = (EditText) view.findViewById(R.id.locationOut);
        final EditText quantText = (EditText) view.findViewById(R.id.quantityOut);
        final TextView expiryText = (TextView) view.findViewById(R.id.tvExpiryDateTransaction);
        ((TextView) view.findViewById(R.id.priceOutText)).setText(Utilities.getCurrencyCode(getActivity()));
        // Only the plain quantity field is used; the box views of the shared layout are hidden.
        view.findViewById(R.id.quantity_normal).setVisibility(View.VISIBLE);
        view.findViewById(R.id.boxView).setVisibility(View.GONE);
        view.findViewById(R.id.toggleBoxes).setVisibility(View.GONE);
        quantText.setText("1");

        // A one-element array lets the anonymous listeners change the selection. It starts at the
        // first product to match the spinner's default position.
        final Products[] selected = {products.get(0)};
        SearchableSpinner spinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner);
        spinner.setAdapter(new Adapter_Spinner_product(getActivity(), products));
        spinner.setTitle(getResources().getString(R.string.select_product));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                selected[0] = products.get(position);
                // Picking a product overwrites the price and tax fields with that product's
                // values, replacing anything typed earlier.
                priceText.setText(selected[0].getPrice());
                taxText.setText(selected[0].getTax());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        priceText.setText(selected[0].getPrice());
        taxText.setText(selected[0].getTax());

        view.findViewById(R.id.quant_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button never goes to zero or below: at 1 the result 0 is rejected.
                // Unparseable text counts as 1, so nothing changes. Results are written as
                // doubles, for example "2.0".
                double val = parse(quantText.getText().toString(), 1.0) - 1;
                if (val > 0) quantText.setText(String.valueOf(val));
            }
        });
        view.findViewById(R.id.quant_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unparseable text counts as 0, so the plus button turns it into "1.0".
                quantText.setText(String.valueOf(parse(quantText.getText().toString(), 0.0) + 1));
            }
        });

        // Incoming lines get an expiry date (today unless picked) when expiry dates are enabled;
        // outgoing lines store the invoice date, as InvoiceRemove does.
        final boolean withExpiry = isIn && Utilities.getExpirationDate(getActivity());
        // The expiry row is shown only for incoming lines with expiry dates enabled.
        if (!withExpiry) {
            view.findViewById(R.id.viewExpirationDate).setVisibility(View.GONE);
        }
        // The expiry seed and label are reset to today every time the sheet opens, so a date
        // picked earlier does not carry over.
        Calendar today = Calendar.getInstance();
        mYearExpiration = today.get(Calendar.YEAR);
        mMonthExpiration = today.get(Calendar.MONTH);
        mDayExpiration = today.get(Calendar.DAY_OF_MONTH);
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        expiryText.setText(sdf.format(today.getTime()));
        view.findViewById(R.id.btnChangeExpiryDateTransaction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                        mYearExpiration = year;
                        mMonthExpiration = monthOfYear;
                        mDayExpiration = dayOfMonth;
                        expiryText.setText(sdf.format(new GregorianCalendar(year, monthOfYear, dayOfMonth).getTime()));
                    }
                }, mYearExpiration, mMonthExpiration, mDayExpiration).show();
            }
        });

        view.findViewById(R.id.btn_add_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity is rejected. For outgoing lines the quantity must not exceed
                // the selected product's inventory: with inventory 5, a quantity of 6 is refused.
                // Unparseable text counts as 0 and passes.
                String quantity = quantText.getText().toString();
                if (TextUtils.isEmpty(quantity)) {
                    quantText.setError(getResources().getString(R.string.field_empty));
                    return;
                }
                if (!isIn && parse(quantity, 0.0) > parse(selected[0].getInventory(), 0.0)) {
                    quantText.setError(getResources().getString(R.string.quantity_greater_than_inventory));
                    return;
                }
                // The "trs_" plus random UUID id identifies the new row and is also what
                // postSingle sends to the cloud.
                String transactionID = "trs_" + UUID.randomUUID();
                String user = Utilities.getUserNameDB(getActivity());
                ContentValues values = new ContentValues();
                // The invoice-level columns are copied from the last load, so the new row matches
                // the uid, invoice and type conditions that loadData and saveAll use.
                values.put("transactiondate", dateString);
                values.put("expirydate", withExpiry ? expiryText.getText().toString() : dateString);
                values.put("warehouse", warehouseID);
                values.put(isIn ? "provider" : "client", partnerID);
                values.put("product", selected[0].getId());
                values.put("quantity", quantity);
                values.put("tax", taxText.getText().toString());
                values.put("invoice", invoiceID);
                values.put("comments", commentsString);
                values.put("discount", discountText.getText().toString());
                values.put("price", priceText.getText().toString());
                values.put("location", locationText.getText().toString());
                values.put("type", typeInvoice);
                values.put("transaction_id", transactionID);
                values.put("uid", Utilities.getUID(getActivity()));
                values.put("user_created", user);
                // created and updated each read the clock separately, so they can differ by a few
                // milliseconds.
                values.put("created", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", user);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("where_updated", "a");
                try {
                    // A single new row is posted by its transaction id, under the same online,
                    // sync and login checks that saveAll uses.
                    getActivity().getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI, values);
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.added_sucessfully), false);
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                        sync_transaction.postSingle(getActivity(), transactionID);
                } catch (Exception e) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    e.printStackTrace();
                }
                // The sheet closes and the invoice reloads whether or not the insert succeeded.
                sheetDialog.dismiss();
                loadData();
            }
        });
        sheetDialog.setContentView(view);
        sheetDialog.show();
    }

    /**
     * Turns a stored millisecond string into a PrettyTime relative phrase. Unparseable input, null
     * included, is returned unchanged.
     */
    private String relativeTime(String millis) {
        try {
            return p.format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return millis;
        }
    }

    /**
     * Unparseable or null input, for example "1,5", returns the fallback instead of throwing.
     */
    private static double parse(String value, double fallback) {
        try {
            return Double.valueOf(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Returns the first item whose toString matches ignoring case, or 0 when there is no match or
     * the spinner is empty.
     */
    private int getIndex(Spinner spinner, String myString) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                return i;
            }
        }
        return 0;
    }
}
