/*
 * A screen for recording incoming stock ("in" transactions) against one invoice. The user picks a
 * warehouse, a provider and a date, can give an invoice number and comments, then adds product
 * rows through a bottom sheet. Each row is an inflated view in the container, and hidden text
 * views in that row keep its raw quantity, price, tax, discount, location and expiry. Four running
 * totals are kept in step with the rows whenever a row is added or removed. Saving inserts one
 * transaction per row through the content resolver, and the rows are written into the saved state
 * and rebuilt from it when the screen is recreated.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.SaveRestore;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

public class InvoiceAdd extends BaseFragment implements Serializable {

    private static final String TAG = "InvoiceAdd";
    /**
     * The injected fields are package-private so that the generated InvoiceAdd$$ViewInjector in
     * the same package can assign them directly.
     */
    @InjectView(R.id.detail_spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.detail_spinner_provider)
    SearchableSpinner providerSpinner;
    @InjectView(R.id.tvDateTransaction)
    TextView dateText;
    @InjectView(R.id.invoice_total)
    TextView totalText;
    @InjectView(R.id.layoutDiscount)
    LinearLayout layoutDiscount;
    @InjectView(R.id.switchDiscount)
    Switch switchDiscountAll;
    @InjectView(R.id.btnChangeDateTransaction)
    FancyButton btnChangeDate;
    @InjectView(R.id.btn_add_new_product)
    Button addNewProduct;
    @InjectView(R.id.btn_save)
    Button saveDatabase;
    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.txt_invoice)
    EditText invoiceText;
    @InjectView(R.id.txt_comment)
    EditText commentsText;
    @InjectView(R.id.txt_discount)
    EditText discountText;
    /**
     * Set by the discount switch. When true, new bottom sheets are prefilled with the invoice-wide
     * discount, and save stores discountEdited for every row instead of each row's own discount.
     */
    private boolean discountAll = false;
    /**
     * Starts at "1". The +/- buttons overwrite it, and the sheet's add button sets it again before
     * each row is built.
     */
    private String quantityEdited = "1";
    /**
     * True means the quantity is given as boxes times units per box. It is reset to false each
     * time a sheet opens and flipped by the sheet's toggle.
     */
    private boolean isBox = false;
    private String prodName;
    /**
     * Empty means no product is preset. A non-empty value comes from the "product" argument, makes
     * setThings open the sheet at once and preselects that product in it.
     */
    private String productID = "";
    /**
     * Transaction date parts, with the month zero-based as in Calendar. The date picker writes
     * them and updateDisplayTransaction renders them into dateText.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Expiry date parts for the sheet that is open now. They are reset to today each time a sheet
     * is opened.
     */
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;
    /**
     * Points at the expiry view of the most recently opened sheet.
     * updateExpirationDisplayTransaction writes to it and the add button reads it.
     */
    private TextView mExpiryDateView;
    private String warehouseEdited;
    private String providerEdited;
    private String dateEdited;
    private String commentsEdited;
    private String invoiceEdited;
    /**
     * Like taxText, discountProductText and locationText, this is reassigned to the field of each
     * newly inflated sheet.
     */
    private EditText priceText;
    private String priceEdited;
    private String taxEdited;
    private EditText taxText;
    /**
     * Updated only by non-empty text in discountText, so clearing the field keeps the last typed
     * value.
     */
    private String discountEdited = "0";
    private String discountProductEdited;
    private EditText discountProductText;
    private EditText locationText;
    private TextView expiryDateText;
    private String productEdited;
    private String unitsEdited;
    /**
     * Rebuilt for every row during save, then handed to the content resolver insert.
     */
    private ContentValues values;
    /**
     * Running totals across all rows. totalFinal equals subtotalFinal + taxesFinal -
     * discountFinal. addToList adds a row's share and the row's remove button subtracts exactly
     * that share; save and restore reset all four to zero.
     */
    private double totalFinal = 0;
    private double taxesFinal = 0;
    private double discountFinal = 0;
    private double subtotalFinal = 0;

    /**
     * Holds the list read back from saved state, which onActivityCreated turns back into rows.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();

    public static InvoiceAdd newInstance() {
        return new InvoiceAdd();
    }

    /**
     * The product id is stored under "product", which onActivityCreated reads into productID.
     */
    public static InvoiceAdd newInstance(String productID) {
        InvoiceAdd fragment = new InvoiceAdd();
        Bundle bundle = new Bundle();
        bundle.putString("product", productID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int index = 0;
        //Save all the products
        ViewGroup containerLayout = container;
        int count = 0;
        // If container was never injected, getChildCount throws, the exception is caught and count
        // stays 0, so nothing is stored.
        try {
            count = containerLayout.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // With no rows nothing is put under "products", so on restore getSerializable returns null
        // and nothing is rebuilt.
        if (count > 0) {
            ArrayList<SaveRestore> restoreList = new ArrayList<>();
            while (index < count) {
                try {
                    View childAt = containerLayout.getChildAt(index);

                    TextView product = (TextView) childAt.findViewById(R.id.productOut);
                    TextView quantity = (TextView) childAt.findViewById(R.id.quantityOut);
                    TextView price = (TextView) childAt.findViewById(R.id.priceOutHidden);
                    TextView productID = (TextView) childAt.findViewById(R.id.productIDOut);
                    TextView expiry = (TextView) childAt.findViewById(R.id.dateExpirationOut);
                    TextView tax = (TextView) childAt.findViewById(R.id.taxOut);
                    TextView location = (TextView) childAt.findViewById(R.id.locationOutHidden);
                    TextView discount = (TextView) childAt.findViewById(R.id.discountOutHidden);

                    // Each read has its own fallback: quantity "1", tax and discount "0", and
                    // empty text for the rest. A row missing one view still yields an entry.
                    String quant = "1";
                    try {
                        quant = quantity.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String prodID = "";
                    try{
                        prodID = productID.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String prod = "";
                    try {
                        prod = product.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String value = "";
                    try {
                        value = price.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String taxe = "0";
                    try {
                        taxe = tax.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String discountNormal = "0";
                    try {
                        discountNormal = discount.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String loc = "";
                    try {
                        loc = location.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String exp = "";
                    try{
                        exp = expiry.getText().toString();

                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    SaveRestore saveRestore = new SaveRestore();
                    saveRestore.setQuantity(quant);
                    saveRestore.setProductID(prodID);
                    saveRestore.setProductName(prod);
                    saveRestore.setPrice(value);
                    saveRestore.setTax(taxe);
                    saveRestore.setExpiry(exp);
                    saveRestore.setLocation(loc);
                    saveRestore.setDiscount(discountNormal);

                    restoreList.add(saveRestore);
                    index++;
                } catch (Exception e) {
                    Logger.e(e, "message");
                    break;
                }
            }

            try {
                outState.putSerializable("products", restoreList);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here. productID must be read before setThings because setThings checks it
        // to auto-open the product sheet, and setThings must run before the rows are restored
        // because addToList writes into the totals view.
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("product")) {
            Logger.d("product: " + arguments.getString("product"));
            productID = arguments.getString("product");
        }
        if (hasCustomToolbar()) {
            hideActionBar();
        }
        setThings();

        // The totals are zeroed before the rows are re-added, so the additions made by addToList
        // start from zero and are not counted twice.
        if (savedInstanceState != null) {
            ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
            if (ProductListFinal != null) {
                try {
                    discountFinal = 0;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    subtotalFinal = 0;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    taxesFinal = 0;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    totalFinal = 0;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                // Iterates backwards because addToList inserts at index 0. Saved top-to-bottom as
                // [A, B], adding B then A gives [B] and then [A, B], which is the original order.
                for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                    addToList(ProductListFinal.get(i).getProductName(), ProductListFinal.get(i).getProductID(),
                            ProductListFinal.get(i).getQuantity(), ProductListFinal.get(i).getPrice(),
                            ProductListFinal.get(i).getTax(), ProductListFinal.get(i).getDiscount(),
                            ProductListFinal.get(i).getLocation(), ProductListFinal.get(i).getExpiry());
                }
            }
        }
    }

    private void setThings() {
        // The helper fills the warehouse and provider spinners here and is captured by the
        // add-product handler, which queries it each time a sheet opens.
        final StockDbHelper db = new StockDbHelper(getActivity());

        // Both the transaction date and the expiry date start at today.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        mYearExpiration = c.get(Calendar.YEAR);
        mMonthExpiration = c.get(Calendar.MONTH);
        mDayExpiration = c.get(Calendar.DAY_OF_MONTH);

        // Besides setting discountAll, the switch shows or hides the invoice-wide discount entry.
        switchDiscountAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    discountAll = true;
                    layoutDiscount.setVisibility(View.VISIBLE);
                } else {
                    discountAll = false;
                    layoutDiscount.setVisibility(View.GONE);
                }
            }
        });

        // Renders today's date before any pick. The save handler later reads this text as the
        // transaction date.
        updateDisplayTransaction();
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener mTransactionDateListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        updateDisplayTransaction();
                    }
                };
                // The picker opens at the currently chosen date. Its callback stores the new parts
                // and re-renders dateText.
                new DatePickerDialog(getActivity(), mTransactionDateListener, mYear,
                        mMonth, mDay).show();
            }
        });

        // Setting the text fires the watcher below, so discountEdited also becomes "0".
        discountText.setText("0");

        discountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so a cleared field keeps the previous discount.
                if (s.length() != 0) {
                    discountEdited = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The list is final so the listener can map a position back to the Warehouses object. The
        // adapter is built from the same list, so positions line up. warehouseEdited holds the
        // selected id as a string.
        final ArrayList warehouse = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        Adapter_Spinner_warehouse adapter_warehouses = new Adapter_Spinner_warehouse(getActivity(), warehouse);
        warehouseSpinner.setAdapter(adapter_warehouses);
        warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Warehouses warehouse_array = (Warehouses) warehouse.get(position);
                warehouseEdited = String.valueOf(warehouse_array.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Same pattern as the warehouse spinner: the position is mapped through the captured list
        // and the id is kept as a string in providerEdited.
        final ArrayList provider = db.Get_Providers(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        Adapter_Spinner_provider adapter_providers = new Adapter_Spinner_provider(getActivity(), provider);
        providerSpinner.setAdapter(adapter_providers);
        providerSpinner.setTitle(getResources().getString(R.string.select_provider));
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Providers provider_array = (Providers) provider.get(position);
                providerEdited = String.valueOf(provider_array.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With automatic numbering on, the invoice field is prefilled as prefix + "_in_" + the
        // stored counter. Save advances the counter.
        if (Utilities.getInvoiceAuto(getActivity())) {
            String invoiceNum = Utilities.getInvoicePrefix(getActivity()) + "_in_" + Utilities.getInvoiceInNumber(getActivity());
            invoiceText.setText(invoiceNum);
        }

        // Animates rows as they are added to or removed from the container.
        LayoutTransition layoutTransition = new LayoutTransition();
        container.setLayoutTransition(layoutTransition);


        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh sheet and a fresh view are built on every click, so the per-sheet fields
                // above are re-pointed each time.
                final BottomSheetDialog sheetDialog = new BottomSheetDialog(getActivity());
                final View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_product, null);
                isBox = false;
                final SearchableSpinner spinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner);

                // Products are queried again on every open, so the list reflects the current
                // database.
                final ArrayList product = db.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                Adapter_Spinner_product adapter_products = new Adapter_Spinner_product(getActivity(), product);
                spinner.setAdapter(adapter_products);
                spinner.setTitle(getResources().getString(R.string.select_product));
                // Choosing a product records its id, display name and unit type for the row label,
                // and fills the sheet's price and tax fields with that product's defaults. The
                // user can still edit those fields before adding.
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        Products products = (Products) product.get(position);
                        productEdited = String.valueOf(products.getId());
                        prodName = String.valueOf(products.getSpinnerName());
                        priceEdited = products.getPrice();
                        priceText.setText(priceEdited);
                        taxEdited = products.getTax();
                        taxText.setText(taxEdited);
                        unitsEdited = products.getUnitType();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                priceText = (EditText) view.findViewById(R.id.priceOut);
                final TextView priceTextType = (TextView) view.findViewById(R.id.priceOutText);
                priceTextType.setText(Utilities.getCurrencyCode(getActivity()));
                taxText = (EditText) view.findViewById(R.id.taxOut);
                // For a preset product, its name is looked up and the matching spinner entry is
                // selected. If the lookup fails the name stays empty, and getIndex falls back to
                // position 0.
                if (!productID.equals("")) {
                    String prodNam = "";
                    try {
                        prodNam = db.getNameForProduct(Utilities.getUID(getActivity()), productID, true);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    spinner.setSelection(getIndex(spinner, prodNam));
                }

                discountProductText = (EditText) view.findViewById(R.id.discountOut);
                // With the invoice-wide discount on, each new sheet starts with that value in its
                // discount field.
                if (discountAll) {
                    discountProductText.setText(discountEdited);
                }

                locationText = (EditText) view.findViewById(R.id.locationOut);

                final View quantityIn = view.findViewById(R.id.quantity_normal);
                final EditText quanttext = ((EditText) view.findViewById(R.id.quantityOut));
                quanttext.setText("1");
                ((FancyButton) view.findViewById(R.id.quant_remove)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Non-numeric text ignores the press. Only results above 0 are applied, so
                        // "2" becomes "1.0" while "1" stays unchanged. String.valueOf(double)
                        // always adds a decimal part.
                        double val;
                        try {
                            val = Double.parseDouble(quanttext.getText().toString()) - 1;
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (val > 0) {
                            quanttext.setText(String.valueOf(val));
                            quantityEdited = String.valueOf(val);
                        }
                    }
                });
                ((FancyButton) view.findViewById(R.id.quant_add)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same parsing as the minus button, but with no lower bound: "1" becomes
                        // "2.0".
                        double val;
                        try {
                            val = Double.parseDouble(quanttext.getText().toString()) + 1;
                        } catch (NumberFormatException e) {
                            return;
                        }
                        quanttext.setText(String.valueOf(val));
                        quantityEdited = String.valueOf(val);
                    }
                });

                final TextView quantityNumber = (TextView) view.findViewById(R.id.quantityUnits);
                final TextView boxNumber = (TextView) view.findViewById(R.id.quantityBoxes);

                final View boxViews = view.findViewById(R.id.boxView);

                ((ToggleButton) view.findViewById(R.id.toggleBoxes)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked shows single-unit entry and clears isBox. Unchecked shows the
                        // boxes view and sets isBox.
                        if (isChecked) {
                            isBox = false;
                            quantityIn.setVisibility(View.VISIBLE);
                            boxViews.setVisibility(View.GONE);
                        } else {
                            isBox = true;
                            quantityIn.setVisibility(View.GONE);
                            boxViews.setVisibility(View.VISIBLE);
                        }
                    }
                });

                View expiration = view.findViewById(R.id.viewExpirationDate);
                // When the expiry setting is off, the section is hidden. The row still receives
                // the expiry text, but addToList blanks it under the same setting.
                if (!Utilities.getExpirationDate(getActivity())) {
                    expiration.setVisibility(View.GONE);
                }
                mExpiryDateView = (TextView) view.findViewById(R.id.tvExpiryDateTransaction);
                // The expiry is reset to today for each new sheet, so a date picked in an earlier
                // sheet does not carry over.
                final Calendar b = Calendar.getInstance();
                mYearExpiration = b.get(Calendar.YEAR);
                mMonthExpiration = b.get(Calendar.MONTH);
                mDayExpiration = b.get(Calendar.DAY_OF_MONTH);

                updateExpirationDisplayTransaction();
                FancyButton btnChangeDateExpiration = (FancyButton) view.findViewById(R.id.btnChangeExpiryDateTransaction);
                btnChangeDateExpiration.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DatePickerDialog.OnDateSetListener mTransactionDateListener = new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYearExpiration = year;
                                mMonthExpiration = monthOfYear;
                                mDayExpiration = dayOfMonth;
                                updateExpirationDisplayTransaction();
                            }
                        };
                        new DatePickerDialog(getActivity(), mTransactionDateListener, mYearExpiration,
                                mMonthExpiration, mDayExpiration).show();
                    }
                });

                Button add = (Button) view.findViewById(R.id.btn_add_product);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In box mode both fields are required, and the quantity is boxes times
                        // units per box, parsed with Integer.parseInt, so they must hold whole
                        // numbers. For example, 3 boxes of 12 give "36".
                        if (isBox) {
                            if (TextUtils.isEmpty(boxNumber.getText().toString())) {
                                boxNumber.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            if (TextUtils.isEmpty(quantityNumber.getText().toString())) {
                                quantityNumber.setError(getResources().getString(R.string.field_empty));
                                return;
                            }

                            int newQuant = Integer.parseInt(boxNumber.getText().toString()) * Integer.parseInt(quantityNumber.getText().toString());
                            quantityEdited = String.valueOf(newQuant);
                        } else {
                            if (TextUtils.isEmpty(quanttext.getText().toString())) {
                                quanttext.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            quantityEdited = quanttext.getText().toString();
                        }
                        // Price, tax and discount are taken from the text fields at this moment,
                        // so any edits made after the product was selected are kept.
                        priceEdited = priceText.getText().toString();
                        taxEdited = taxText.getText().toString();
                        discountProductEdited = discountProductText.getText().toString();
                        // The row label joins the quantity, the unit type and the product name as
                        // "<quantity> <unit> - <name>".
                        String quantityProd = quantityEdited + " " + unitsEdited + " - " + prodName;
                        // The raw strings are passed on unparsed. addToList does the parsing, and
                        // any part it cannot parse counts as zero.
                        addToList(quantityProd, productEdited, quantityEdited, priceEdited, taxEdited, discountProductEdited,
                                locationText.getText().toString(), mExpiryDateView.getText().toString());
                        sheetDialog.dismiss();
                    }
                });
                sheetDialog.setContentView(view);
                sheetDialog.show();
            }
        });


        saveDatabase.setOnClickListener(new View.OnClickListener() {
            // The header fields are read once and shared by every row. Each row becomes its own
            // transaction with its own id.
            @Override
            public void onClick(View v) {
                dateEdited = dateText.getText().toString();
                commentsEdited = commentsText.getText().toString();
                invoiceEdited = invoiceText.getText().toString();

                //Save all the products
                ViewGroup containerLayout = container;
                int count = containerLayout.getChildCount();

                // With no rows, only a message is shown and nothing is inserted.
                if (count == 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.add_prods_invoice), true);
                } else {
                    for (int i = 0; i < count; i++) {
                        View childAt = containerLayout.getChildAt(i);

                        TextView quantity = (TextView) childAt.findViewById(R.id.quantityOut);
                        TextView price = (TextView) childAt.findViewById(R.id.priceOutHidden);
                        TextView productID = (TextView) childAt.findViewById(R.id.productIDOut);
                        TextView expiry = (TextView) childAt.findViewById(R.id.dateExpirationOut);
                        TextView tax = (TextView) childAt.findViewById(R.id.taxOut);
                        TextView location = (TextView) childAt.findViewById(R.id.locationOutHidden);
                        TextView discount = (TextView) childAt.findViewById(R.id.discountOutHidden);

                        String quant = quantity.getText().toString();
                        String prod = productID.getText().toString();
                        String value = price.getText().toString();
                        String exp = expiry.getText().toString();
                        String taxe = tax.getText().toString();
                        String loc = location.getText().toString();
                        String discountNormal = discount.getText().toString();
                        // A random UUID behind the "trs_" prefix gives each row a distinct
                        // transaction id, which the sync call below also uses.
                        String transactionID = "trs_" + UUID.randomUUID();
                        String user = Utilities.getUserNameDB(getActivity());

                        values = new ContentValues();
                        values.put("transactiondate", dateEdited);
                        values.put("expirydate", exp);
                        values.put("warehouse", warehouseEdited);
                        values.put("provider", providerEdited);
                        values.put("product", prod);
                        values.put("quantity", quant);
                        values.put("tax", taxe);
                        values.put("invoice", invoiceEdited);
                        values.put("comments", commentsEdited);
                        // The invoice-wide discount overrides each row's own discount in the
                        // stored record.
                        if(discountAll) {
                            values.put("discount", discountEdited);
                        } else {
                            values.put("discount", discountNormal);
                        }
                        values.put("price", value);
                        values.put("location", loc);
                        values.put("type", "in");
                        values.put("transaction_id", transactionID);
                        values.put("uid", Utilities.getUID(getActivity()));
                        values.put("user_created", user);
                        // Created and updated are both the current time in milliseconds, stored as
                        // strings.
                        values.put("created", String.valueOf(System.currentTimeMillis()));
                        values.put("user_updated", user);
                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                        values.put("where_updated", "a");

                        // Each row is inserted separately. A failure shows an error and the loop
                        // moves on to the next row. After a successful insert, the row is posted
                        // on its own when the device is online, cloud sync is enabled and the user
                        // is logged in.
                        try {
                            Uri uri = StockContract.TransactionEntry.CONTENT_URI;
                            getActivity().getContentResolver().insert(uri, values);
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.added_sucessfully), false);
                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                                sync_transaction.postSingle(getActivity(), transactionID);

                        } catch (Exception e) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                            e.printStackTrace();
                        }
                    }
                    // The totals and rows are cleared after the loop whether or not every insert
                    // succeeded.
                    subtotalFinal = 0;
                    taxesFinal = 0;
                    discountFinal = 0;
                    totalFinal = 0;
                    showTotals();
                    containerLayout.removeAllViews();
                    // The counter is advanced first, so the field then shows the next invoice
                    // number.
                    if (Utilities.getInvoiceAuto(getActivity())) {
                        Utilities.setInvoiceInNumber(getActivity());
                        String invoiceNum = Utilities.getInvoicePrefix(getActivity()) + "_in_" + Utilities.getInvoiceInNumber(getActivity());
                        invoiceText.setText(invoiceNum);
                    }
                }
            }
        });
        db.close();
        // Runs only after every listener is in place, so the programmatic click opens a fully
        // wired sheet with the preset product.
        if (!productID.equals("")) {
            addNewProduct.callOnClick();
        }
    }

    /**
     * Builds one row and adds its share to the totals. The row's subtotal is quantity × price, its
     * taxes are subtotal × tax / 100, its discount is subtotal × discount / 100, and it adds
     * subtotal + taxes - discount to the total. For quantity "2", price "5", tax "10" and discount
     * "20" that gives 10, 1 and 2, so the total grows by 9.
     */
    private void addToList(String product, String productID, String quantity, String price, String tax, String discount,
                           String location, String expiry) {
        LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v = vi.inflate(R.layout.row_add_products, null);
        TextView productName = (TextView) v.findViewById(R.id.productOut);
        TextView quant = (TextView) v.findViewById(R.id.quantityOut);
        TextView prices = (TextView) v.findViewById(R.id.priceOut);
        final TextView quantityType = (TextView) v.findViewById(R.id.quantityOutText);
        quantityType.setText(getResources().getString(R.string.quantity) + ": ");
        final TextView priceType = (TextView) v.findViewById(R.id.priceOutText);
        priceType.setText(getResources().getString(R.string.sub_total) + ": ");
        final TextView taxesText = (TextView) v.findViewById(R.id.taxesOutText);
        taxesText.setText(getResources().getString(R.string.taxes) + ": ");
        TextView taxe = (TextView) v.findViewById(R.id.taxesOut);
        TextView prodID = (TextView) v.findViewById(R.id.productIDOut);
        TextView taxHidden = (TextView) v.findViewById(R.id.taxOut);
        TextView priceHidden = (TextView) v.findViewById(R.id.priceOutHidden);
        TextView discountHidden = (TextView) v.findViewById(R.id.discountOutHidden);
        TextView locationHidden = (TextView) v.findViewById(R.id.locationOutHidden);
        TextView expiryDate = (TextView) v.findViewById(R.id.dateExpirationOut);
        TextView expiryDateText = (TextView) v.findViewById(R.id.dateExpirationOutText);

        // The expiry label is filled only when the expiry setting is on.
        if (Utilities.getExpirationDate(getActivity())) {
            expiryDateText.setText(getResources().getString(R.string.expiry_date) + ": ");
        }

        productName.setText(product);
        quant.setText(quantity);

        // If the quantity or the price cannot be parsed, the subtotal stays 0, and so do the taxes
        // and discount derived from it.
        double subtotal = 0;
        try {
            subtotal = Double.parseDouble(quantity) * Double.parseDouble(price);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        double taxes = 0;
        try {
            taxes = subtotal * (Double.parseDouble(tax) / 100);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        prices.setText(Utilities.getNumberLocale(getActivity(), subtotal) + " " + Utilities.getCurrencyCode(getActivity()));
        taxe.setText(Utilities.getNumberLocale(getActivity(), taxes) + " " + Utilities.getCurrencyCode(getActivity()));

        // The hidden fields keep the raw input strings. save and onSaveInstanceState read them
        // back; they do not read the formatted values.
        prodID.setText(productID);
        taxHidden.setText(tax);
        discountHidden.setText(discount);
        priceHidden.setText(price);
        locationHidden.setText(location);
        // Under the same setting that hides the sheet's expiry section, the expiry is dropped from
        // the row.
        expiryDate.setText(Utilities.getExpirationDate(getActivity()) ? expiry : "");

        // The row's subtotal and taxes are captured as finals so that removing it subtracts
        // exactly what was added. The discount is recomputed from the same string, which gives the
        // same value.
        final View addView = v;
        final double rowSubtotal = subtotal;
        final double rowTaxes = taxes;
        ((FancyButton) v.findViewById(R.id.remove)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                ((LinearLayout) addView.getParent()).removeView(addView);
                double rowDiscount = 0;
                try {
                    rowDiscount = rowSubtotal * (Double.parseDouble(discount) / 100);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                discountFinal = discountFinal - rowDiscount;
                subtotalFinal = subtotalFinal - rowSubtotal;
                taxesFinal = taxesFinal - rowTaxes;
                totalFinal = totalFinal - (rowSubtotal + rowTaxes - rowDiscount);
                showTotals();
            }
        });

        // Computed the same way as in the remove handler, so adding and removing a row leave the
        // totals where they were.
        double mDiscount = 0;
        try {
            mDiscount = subtotal * (Double.parseDouble(discount) / 100);
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        try {
            discountFinal = discountFinal + mDiscount;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            subtotalFinal = subtotalFinal + subtotal;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            taxesFinal = taxesFinal + taxes;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            totalFinal = totalFinal + (subtotal + taxes - mDiscount);
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        showTotals();
        // Inserting at index 0 puts the newest row at the top. onActivityCreated relies on this
        // when it restores the rows in reverse.
        container.addView(v, 0);
    }

    /** Shows the running subtotal, tax, discount and total of the rows. */
    private void showTotals() {
        totalText.setText(getResources().getString(R.string.sub_total) + ": " + Utilities.getNumberCurrency(getActivity(), subtotalFinal) + " " + Utilities.getCurrencyCode(getActivity()) +
                "\n" + getResources().getString(R.string.tax_applied) + ": " + Utilities.getNumberCurrency(getActivity(), taxesFinal) + " " + Utilities.getCurrencyCode(getActivity()) +
                "\n" + getResources().getString(R.string.discount) + ": " + Utilities.getNumberCurrency(getActivity(), discountFinal) + " " + Utilities.getCurrencyCode(getActivity()) +
                "\n\n" + getResources().getString(R.string.total) + ": " + Utilities.getNumberCurrency(getActivity(), totalFinal) + " " + Utilities.getCurrencyCode(getActivity()) + "\n");
    }

    private void updateDisplayTransaction() {
        // GregorianCalendar takes a zero-based month, so month 0 is written as "01" in the
        // yyyy-MM-dd text.
        GregorianCalendar cal = new GregorianCalendar(mYear, mMonth, mDay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dateText.setText(sdf.format(cal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateExpirationDisplayTransaction() {
        // Writes to the expiry view of the sheet that was opened last.
        GregorianCalendar cal = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mExpiryDateView.setText(sdf.format(cal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first entry whose toString equals myString, ignoring case, or 0
     * when nothing matches. The loop is ended by setting i to the item count.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                i = spinner.getCount();//stops the loop
            }
        }
        return index;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_add;
    }

    @Override
    protected int getTitle() {
        return R.string.add_inventory;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar. The toolbar comes
     * from getToolbarId instead.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

}
