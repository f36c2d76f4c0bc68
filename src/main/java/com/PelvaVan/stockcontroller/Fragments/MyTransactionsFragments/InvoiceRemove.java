/*
 * Builds a stock-removal invoice: the user picks a warehouse, a client and a date, adds product
 * rows through a bottom sheet, and saves each row as a separate "out" transaction through the
 * transaction content provider. setThings wires every listener once the views exist. The product
 * sheet checks a quantity against the chosen product's inventory and hands the row to addToList,
 * which inflates it into container and adds its amounts to four running totals that showTotals
 * displays. The rows are the only store of line items: saving and onSaveInstanceState both read
 * them back from hidden TextViews, and onActivityCreated rebuilds them from the saved list.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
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
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Products;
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

/**
 * Listeners fill the string fields below with selected ids and typed values as the user works, so
 * the save handler only has to read those fields plus the rows. The view fields are
 * package-visible, and the view injector in the same package assigns them directly.
 */
public class InvoiceRemove extends BaseFragment implements Serializable {

    private static final String TAG = "InvoiceRemove";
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
     * Transaction date parts, starting at today. The month is zero-based, as Calendar and
     * DatePicker use it, so 0 is January.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Expiry date parts for the product sheet; they are reset to today each time a sheet opens.
     */
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;

    /**
     * warehouseEdited and providerEdited hold the ids of the chosen warehouse and client as
     * strings. They stay null until their spinner reports a selection.
     */
    private String dateEdited;
    private String warehouseEdited;
    private String providerEdited;
    private String productEdited;
    /**
     * Starts at one; the plus and minus buttons and the sheet's save step overwrite it before a
     * row is added.
     */
    private String quantityEdited = "1";
    private String invoiceEdited;
    private String commentsEdited;
    /**
     * The invoice-wide discount percent, used for every saved row while discountAll is set.
     * Emptying the text field leaves the last value here.
     */
    private String discountEdited = "0";
    private String priceEdited;
    private String locationEdited;
    private String unitsEdited;
    private String taxEdited;
    private String taxesEdited;
    private String discountProductEdited;
    private String prodName;
    /**
     * Inventory of the product chosen in the sheet. It caps the quantity that the plus button and
     * the save check allow.
     */
    private double productInventory;
    /**
     * Views of the bottom sheet opened most recently. They are fields so the product spinner
     * listener can fill them, and each new sheet replaces them.
     */
    private EditText priceText;
    private EditText taxText;
    private EditText discountProductText;
    private EditText locationText;
    private TextView mExpiryDateView;
    private TextView expiryDateText;
    private ContentValues values;
    private boolean discountAll = false;
    /**
     * True when the sheet's quantity is entered as boxes times units per box; each new sheet
     * starts in unit mode.
     */
    private boolean isBox = false;
    /**
     * Products offered in the open sheet for the selected warehouse; the product spinner's
     * positions index into this list.
     */
    private ArrayList<Products> product = null;
    /**
     * Product id from the fragment arguments, or empty when there is none. A non-empty value
     * narrows the warehouse list and preselects the product in the sheet.
     */
    private String productID = "";
    /*--final prices - start--*/
    private double totalFinal = 0;
    private double taxesFinal = 0;
    private double discountFinal = 0;

    private double subtotalFinal = 0;
    /*--final prices - end--*/

    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();

    public static InvoiceRemove newInstance() {
        return new InvoiceRemove();
    }

    /**
     * Stores the product id under the "product" key, which onActivityCreated reads into productID
     * before setThings uses it.
     */
    public static InvoiceRemove newInstance(String productID) {
        InvoiceRemove fragment = new InvoiceRemove();
        Bundle args = new Bundle();
        args.putString("product", productID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoice_remove;
    }

    @Override
    protected int getTitle() {
        return R.string.remove_inventory;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves one SaveRestore per row in container, read from the views that addToList filled,
        // so onActivityCreated can rebuild the invoice. If container is null, the exception is
        // caught and treated as no rows. Nothing is stored under "products" when there are no
        // rows.
        super.onSaveInstanceState(outState);

        int count;
        try {
            count = container.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
            count = 0;
        }
        if (count > 0) {
            ArrayList<SaveRestore> list = new ArrayList<>();
            // Rows are read top to bottom, so the list starts with the most recently added row.
            for (int i = 0; i < count; i++) {

                TextView prodName;
                TextView quantity;
                TextView priceOut;
                TextView expirationOut;
                TextView productID;
                TextView taxOut;
                TextView locationOut;
                TextView discountOut;

                String quantityMaster;
                String productIDMaster;
                String prodNameMaster;
                String priceOutMaster;
                String taxOutMaster;
                String expirationOutMaster;
                String locationOutMaster;
                String discountOutMaster;
                try {
                    View v = container.getChildAt(i);
                    // productOut holds the row's full label, such as "2 kg - Flour", not the bare
                    // product name, and that label is saved as the product name.
                    prodName = (TextView) v.findViewById(R.id.productOut);
                    quantity = (TextView) v.findViewById(R.id.quantityOut);
                    priceOut = (TextView) v.findViewById(R.id.priceOutHidden);
                    productID = (TextView) v.findViewById(R.id.productIDOut);
                    expirationOut = (TextView) v.findViewById(R.id.dateExpirationOut);
                    taxOut = (TextView) v.findViewById(R.id.taxOut);
                    locationOut = (TextView) v.findViewById(R.id.locationOutHidden);
                    discountOut = (TextView) v.findViewById(R.id.discountOutHidden);

                    // Each value falls back to a default when its view cannot be read: quantity to
                    // 1, tax and discount to 0, everything else to empty.
                    try {
                        quantityMaster = quantity.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        quantityMaster = "1";
                    }

                    try {
                        productIDMaster = productID.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        productIDMaster = "";
                    }

                    try {
                        prodNameMaster = prodName.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        prodNameMaster = "";
                    }

                    try {
                        priceOutMaster = priceOut.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        priceOutMaster = "";
                    }

                    try {
                        taxOutMaster = taxOut.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        taxOutMaster = "0";
                    }

                    try {
                        discountOutMaster = discountOut.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        discountOutMaster = "0";
                    }

                    try {
                        locationOutMaster = locationOut.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        locationOutMaster = "";
                    }

                    try {
                        expirationOutMaster = expirationOut.getText().toString();
                    } catch (Exception e3) {
                        Logger.e(e3, "message");
                        expirationOutMaster = "";
                    }

                    SaveRestore recordsMaster = new SaveRestore();
                    recordsMaster.setQuantity(quantityMaster);
                    recordsMaster.setProductID(productIDMaster);
                    recordsMaster.setProductName(prodNameMaster);
                    recordsMaster.setPrice(priceOutMaster);
                    recordsMaster.setTax(taxOutMaster);
                    recordsMaster.setExpiry(expirationOutMaster);
                    recordsMaster.setLocation(locationOutMaster);
                    recordsMaster.setDiscount(discountOutMaster);
                    list.add(recordsMaster);

                } catch (Exception e) {
                    // A failure outside the per-field guards ends the loop; the rows read so far
                    // are still saved.
                    Logger.e(e, "message");
                    break;
                }
            }
            try {
                outState.putSerializable("products", list);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads the product argument before setThings runs, so the warehouse query and the sheet
        // can use it. After that, any saved rows are replayed.
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("product")) {
                productID = bundle.getString("product");
            }
        }

        if (hasCustomToolbar()) {
            hideActionBar();
        }

        setThings();

        // The totals are zeroed before the replay because each addToList call adds its row's
        // amounts to them.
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
                // Walks the saved list backwards because addToList inserts at index 0. A saved
                // order A, B, C is re-added as C, then B on top, then A on top, which gives A, B,
                // C again. The saved label is passed as the row text, so it shows unchanged.
                for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                    addToList(ProductListFinal.get(i).getProductName(), ProductListFinal.get(i).getProductID(), ProductListFinal.get(i).getQuantity(), ProductListFinal.get(i).getPrice(), ProductListFinal.get(i).getTax(), ProductListFinal.get(i).getDiscount(), ProductListFinal.get(i).getLocation(), ProductListFinal.get(i).getExpiry());
                }
            }
        }
    }

    /**
     * Wires all form controls to the fields and sets up the sheet and save handlers. It must run
     * after the views are injected.
     */
    private void setThings() {

        final StockDbHelper db = new StockDbHelper(getActivity());

        // for start date;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // for expiration date;
        final Calendar cx = Calendar.getInstance();
        mYearExpiration = cx.get(Calendar.YEAR);
        mMonthExpiration = cx.get(Calendar.MONTH);
        mDayExpiration = cx.get(Calendar.DAY_OF_MONTH);

        // Turning the switch on shows the invoice-wide discount field. discountEdited is then used
        // to prefill each new sheet and is stored for every row on save.
        switchDiscountAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    discountAll = true;
                    layoutDiscount.setVisibility(View.VISIBLE);
                } else {
                    discountAll = false;
                    layoutDiscount.setVisibility(View.GONE);
                }
            }
        });

        switchDiscountAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    discountAll = true;
                    layoutDiscount.setVisibility(View.VISIBLE);
                } else {
                    discountAll = false;
                    layoutDiscount.setVisibility(View.GONE);
                }
            }
        });
        discountText.setText("0");
        // Only non-empty text is stored, so clearing the field keeps the previous discount instead
        // of an empty value.
        discountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    discountEdited = charSequence.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // display the current date (this method is below)
        updateDisplayTransaction();
        // add a click listener to the button
        btnChangeDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the stored date and writes the chosen parts back. Month
                // values are zero-based in both directions, so no adjustment is needed.
                DatePickerDialog.OnDateSetListener mDateSetListener =
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;
                                updateDisplayTransaction();
                            }
                        };
                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        mDateSetListener,
                        mYear, mMonth, mDay);
                dialog.show();
            }
        });

        ArrayList<Warehouses> warehouse;

        // With a product id, the warehouses come from a query by the product's name rather than
        // its id, so the name is looked up first. A failed lookup leaves the name empty.
        if (!productID.equals("")) {
            String productOut = "";
            try {
                productOut = db.getNameForProduct(Utilities.getUID(getActivity()), productID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // get all warehouses where selected product as inventory
            warehouse = db.Get_WarehouseTransactionOutWithProductForSpinner(Utilities.getUID(getActivity()), productOut);
        } else {
            // get all warehouses
            warehouse = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        }

        // The list is captured for the listener, which maps a spinner position straight back to a
        // Warehouses item.
        final ArrayList warehouseF = warehouse;
        Adapter_Spinner_warehouse mSM = new Adapter_Spinner_warehouse(getActivity(),
                warehouse);
        warehouseSpinner.setAdapter(mSM);
        warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Warehouses warehouses = ((Warehouses) warehouseF.get(position));
                warehouseEdited = String.valueOf(warehouses.getId());
                // With a product id, each warehouse selection opens the add-product sheet right
                // away, so the preset product can be picked from that warehouse's stock.
                if (!productID.equals("")) {
                    addNewProduct.callOnClick();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Clients fill the provider spinner; the chosen client id is saved in the "client"
        // column.
        final ArrayList providers = db.Get_Clients(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        final ArrayList providerF = providers;

        Adapter_Spinner_client adapterProv = new Adapter_Spinner_client(getActivity(),
                providers);
        providerSpinner.setAdapter(adapterProv);
        providerSpinner.setTitle(getResources().getString(R.string.select_client));
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Clients providers = ((Clients) providerF.get(position));
                providerEdited = String.valueOf(providers.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Generate Invoice Number IF prefs are enable
        if (Utilities.getInvoiceAuto(getActivity())) {
            String invoicePrefix = Utilities.getInvoicePrefix(getActivity());
            String invoiceOutNumber = String.valueOf(Utilities.getInvoiceOutNumber(getActivity()));
            String invoice = invoicePrefix + "_out_" + invoiceOutNumber;
            invoiceText.setText(invoice);
        }


        // Animates rows as they are added to or removed from container.
        LayoutTransition lt = new LayoutTransition();
        container.setLayoutTransition(lt);
        addNewProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new sheet, so the sheet-related fields are reassigned here
                // and describe only the sheet shown last.
                final BottomSheetDialog viewProductDialog = new BottomSheetDialog(getActivity());
                final View view = getActivity().getLayoutInflater().inflate(R.layout.bottom_product, null);
                final EditText quanttext = (EditText) view.findViewById(R.id.quantityOut);


                isBox = false;
                Logger.d("warehouse: " + warehouseEdited);
                SearchableSpinner productSpinner = (SearchableSpinner) view.findViewById(R.id.detail_spinner);
                if (Utilities.getExpirationDate(getActivity())) {
                    // The product list depends on warehouseEdited, so a warehouse must be selected
                    // for the sheet to offer that warehouse's stock. Which query runs depends on
                    // whether expiry dates are enabled.
                    product = db.Get_ProductForSpinnerTransactionOUTWithExpirationBatch(Utilities.getUID(getActivity()), warehouseEdited);
                } else {
                    product = db.Get_ProductForSpinnerTransactionOUTBatch(Utilities.getUID(getActivity()), warehouseEdited);
                }
                Logger.d("product size: " + product.size());
                Adapter_Spinner_product mProd = new Adapter_Spinner_product(getActivity(),
                        product);
                productSpinner.setAdapter(mProd);
                productSpinner.setTitle(getResources().getString(R.string.select_product));
                productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting a product copies its price and tax into the sheet and records
                        // its inventory. The quantity field is set to the whole inventory, so by
                        // default the row removes all of it.
                        Products products = product.get(position);
                        productEdited = String.valueOf(products.getId());
                        prodName = String.valueOf(products.getSpinnerName());
                        priceEdited = products.getPrice();
                        priceText.setText(priceEdited);

                        taxesEdited = products.getTax();
                        taxText.setText(taxesEdited);

                        productInventory = Double.parseDouble(products.getInventory());
                        quanttext.setText(products.getInventory());
                        unitsEdited = products.getUnitType();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                priceText = (EditText) view.findViewById(R.id.priceOut);
                TextView priceText2 = (TextView) view.findViewById(R.id.priceOutText);
                priceText2.setText(Utilities.getCurrencyCode(getActivity()));

                taxText = (EditText) view.findViewById(R.id.taxOut);

                // For a preset product id, the last product whose spinner name contains the id
                // supplies the name to select. When getIndex finds no item with that text it
                // returns 0, and the first product is selected.
                if (!productID.equals("")) {
                    String productOut = "";
                    try {
                        int sizeProd = product.size();
                        for (int i = 0; i < sizeProd; i++) {
                            Logger.d("array - " + i + " - " + product.get(i).getSpinnerName());
                            if (product.get(i).getSpinnerName().contains(productID)) {
                                productOut = product.get(i).getName();
                                Logger.d("entrei no if: " + productOut);
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    productSpinner.setSelection(getIndex(productSpinner, productOut));
                }

                discountProductText = (EditText) view.findViewById(R.id.discountOut);

                // With the invoice-wide discount on, the row discount starts from it and can still
                // be edited. The row's amounts use this field, while the save handler stores
                // discountEdited for every row as long as the switch is on.
                if (discountAll) {
                    discountProductText.setText(discountEdited);
                }

                locationText = (EditText) view.findViewById(R.id.locationOut);

                final View linearNoDecimal = view.findViewById(R.id.quantity_normal);
                // The field starts at 1 until the spinner reports a selection, which replaces it
                // with the product's inventory.
                quanttext.setText("1");
                final FancyButton remove = (FancyButton) view.findViewById(R.id.quant_remove);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracts one and keeps the change only if the result stays above zero,
                        // so 1 stays 1 and 2.5 becomes 1.5. Text that is not a number leaves
                        // everything unchanged.
                        double quantRemove;
                        try {
                            quantRemove = Double.parseDouble(quanttext.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        quantRemove = quantRemove - 1;
                        if (quantRemove > 0) {
                            quanttext.setText(String.valueOf(quantRemove));
                            quantityEdited = String.valueOf(quantRemove);
                        }
                    }
                });

                final FancyButton add = (FancyButton) view.findViewById(R.id.quant_add);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Adds one only while the result stays below productInventory. With an
                        // inventory of 5, the button does not take 4 to 5, yet a typed 5 still
                        // passes the save check, which rejects only amounts above the inventory.
                        double quantAdd;
                        try {
                            quantAdd = Double.parseDouble(quanttext.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        quantAdd = quantAdd + 1;
                        if (quantAdd < productInventory) {
                            quanttext.setText(String.valueOf(quantAdd));
                            quantityEdited = String.valueOf(quantAdd);
                        }
                    }
                });

                final TextView quantityUnits = (TextView) view.findViewById(R.id.quantityUnits);
                final TextView quantityBoxes = (TextView) view.findViewById(R.id.quantityBoxes);
                final View viewBoxes = view.findViewById(R.id.boxView);
                ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.toggleBoxes);
                // Checked means unit entry and unchecked means boxes. Each sheet starts with isBox
                // false, whatever state the toggle starts in.
                toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (b) {
                            isBox = false;
                            linearNoDecimal.setVisibility(View.VISIBLE);
                            viewBoxes.setVisibility(View.GONE);
                        } else {
                            isBox = true;
                            linearNoDecimal.setVisibility(View.GONE);
                            viewBoxes.setVisibility(View.VISIBLE);
                        }
                    }
                });

                View viewExpiration = view.findViewById(R.id.viewExpirationDate);
                if (!Utilities.getExpirationDate(getActivity())) {
                    viewExpiration.setVisibility(View.GONE);
                }

                mExpiryDateView = (TextView) view.findViewById(R.id.tvExpiryDateTransaction);
                // The expiry date is reset to today on every opening and is displayed only when
                // expiry dates are enabled. The sheet's save step still reads this view's text for
                // the row.
                final Calendar c = Calendar.getInstance();
                mYearExpiration = c.get(Calendar.YEAR);
                mMonthExpiration = c.get(Calendar.MONTH);
                mDayExpiration = c.get(Calendar.DAY_OF_MONTH);

                if (Utilities.getExpirationDate(getActivity())) {
                    updateExpirationDisplayTransaction();
                }

                FancyButton btnChangeDate = (FancyButton) view.findViewById(R.id.btnChangeExpiryDateTransaction);
                btnChangeDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog.OnDateSetListener mDateSetListener =
                                new DatePickerDialog.OnDateSetListener() {

                                    public void onDateSet(DatePicker view, int year,
                                                          int monthOfYear, int dayOfMonth) {
                                        mYearExpiration = year;
                                        mMonthExpiration = monthOfYear;
                                        mDayExpiration = dayOfMonth;
                                        updateExpirationDisplayTransaction();
                                    }
                                };
                        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                                mDateSetListener,
                                mYearExpiration, mMonthExpiration, mDayExpiration);
                        dialog.show();
                    }
                });

                Button save = (Button) view.findViewById(R.id.btn_add_product);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the warehouse has no products there is nothing to add, and the
                        // sheet stays open.
                        if (product.isEmpty()) {
                            return;
                        }

                        if (isBox) {
                            if (TextUtils.isEmpty(quantityBoxes.getText().toString())) {
                                quantityBoxes.setError(getResources().getString(R.string.field_empty));
                                return;
                            } else if (TextUtils.isEmpty(quantityUnits.getText().toString())) {
                                quantityBoxes.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            // Box mode multiplies boxes by units per box, so 3 boxes of 12 give a
                            // quantity of 36, which must not exceed the inventory.
                            int quantityBox1 = Integer.parseInt(quantityBoxes.getText().toString());
                            int quantityBox2 = Integer.parseInt(quantityUnits.getText().toString());
                            int quantityBoxFinal = quantityBox1 * quantityBox2;
                            quantityEdited = String.valueOf(quantityBoxFinal);
                            if (Double.parseDouble(quantityEdited) > productInventory) {
                                quantityBoxes.setError(getResources().getString(R.string.quantity_greater_than_inventory));
                                return;
                            }
                        }

                        // check for Quantity
                        else if (TextUtils.isEmpty(quanttext.getText().toString())) {
                            quanttext.setError(getResources().getString(R.string.field_empty));
                            return;
                        } else {
                            // Unit mode takes the typed quantity as it is. The plus and minus
                            // buttons only changed this field, so its text is the value that
                            // counts.
                            quantityEdited = quanttext.getText().toString();
                            if (Double.parseDouble(quantityEdited) > productInventory) {
                                quanttext.setError(getResources().getString(R.string.quantity_greater_than_inventory));
                                return;
                            }
                        }
                        priceEdited = priceText.getText().toString();

                        taxEdited = taxText.getText().toString();

                        discountProductEdited = discountProductText.getText().toString();

                        // The row label joins quantity, unit type and product name, for example "2
                        // kg - Flour". This label, not the bare name, is what the row and a saved
                        // state keep.
                        String quantUnitsProd = quantityEdited + " " + unitsEdited + " - " + prodName;
                        // Hands addToList the raw inputs: unit price, tax percent and discount
                        // percent, which it turns into amounts.
                        addToList(quantUnitsProd, productEdited, quantityEdited, priceEdited, taxEdited, discountProductEdited, locationText.getText().toString(), mExpiryDateView.getText().toString());
                        viewProductDialog.dismiss();
                    }
                });

                viewProductDialog.setContentView(view);
                viewProductDialog.show();
            }

        });


        // Save records on database
        saveDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header values are read once per save, so the date, comments and invoice
                // number apply to every row of that save.
                dateEdited = dateText.getText().toString();
                commentsEdited = commentsText.getText().toString();
                invoiceEdited = invoiceText.getText().toString();
                ViewGroup container = (ViewGroup) InvoiceRemove.this.container;
                int count = container.getChildCount();
                // With no rows, only a message is shown and nothing is written.
                if (count == 0) {
                    Utilities.showSnackBar(getActivity(),
                            getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.add_prods_invoice), true);

                    return;
                } else {
                    // Each row becomes its own transaction record that shares the header values.
                    // Its id is "trs_" plus a random UUID, and the sync call posts that same id.
                    for (int i = 0; i < count; i++) {
                        View v1 = container.getChildAt(i);
                        final String quantityFinal;
                        final String productIDFinal;
                        final String priceFinal;
                        final String taxFinal;
                        final String locationFinal;
                        // This local string shadows the discountFinal total inside the loop; the
                        // total itself is reset after the loop.
                        final String discountFinal;

                        TextView quantity = (TextView) v1.findViewById(R.id.quantityOut);
                        TextView price = (TextView) v1.findViewById(R.id.priceOutHidden);
                        TextView productID = (TextView) v1.findViewById(R.id.productIDOut);
                        TextView tax = (TextView) v1.findViewById(R.id.taxOut);
                        TextView location = (TextView) v1.findViewById(R.id.locationOutHidden);
                        TextView discount = (TextView) v1.findViewById(R.id.discountOutHidden);

                        quantityFinal = quantity.getText().toString();
                        productIDFinal = productID.getText().toString();
                        priceFinal = price.getText().toString();
                        taxFinal = tax.getText().toString();
                        locationFinal = location.getText().toString();
                        discountFinal = discount.getText().toString();

                        String transaction_id = "trs_" + UUID.randomUUID();
                        String user_created = Utilities.getUserNameDB(getActivity());
                        values = new ContentValues();
                        values.put("transactiondate", dateEdited);
                        // expirydate receives the transaction date, not the expiry shown on the
                        // row.
                        values.put("expirydate", dateEdited);
                        values.put("warehouse", warehouseEdited);
                        values.put("client", providerEdited);
                        values.put("product", productIDFinal);
                        values.put("quantity", quantityFinal);
                        values.put("tax", taxFinal);
                        values.put("invoice", invoiceEdited);
                        values.put("comments", commentsEdited);
                        // With the invoice-wide discount on, every row stores discountEdited;
                        // otherwise each row keeps its own percent.
                        if (discountAll) {
                            values.put("discount", discountEdited);
                        } else {
                            values.put("discount", discountFinal);
                        }
                        values.put("price", priceFinal);
                        values.put("location", locationFinal);
                        values.put("type", "out");
                        values.put("transaction_id", transaction_id);
                        values.put("uid", Utilities.getUID(getActivity()));
                        values.put("user_created", user_created);
                        values.put("created", String.valueOf(System.currentTimeMillis()));
                        values.put("user_updated", user_created);
                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                        values.put("where_updated", "a");

                        // Each insert is tried on its own. A failure shows an error message, and
                        // the loop carries on with the next row.
                        try {
                            // This is the reference to the provider
                            // where we want to add our data
                            ContentResolver resolver = getActivity().getContentResolver();

                            // content provider
                            Uri uri = StockContract.TransactionEntry.CONTENT_URI;

                            // directly insert data to database
                            resolver.insert(uri, values);

                            // A success message is shown for every inserted row. The row is posted
                            // to the cloud only when the device is online, cloud sync is enabled
                            // and a user is logged in.
                            Utilities.showSnackBar(getActivity(),
                                    getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.transaction) + " "
                                            + getResources().getString(R.string.added_sucessfully), false);

                            // post single transaction on background
                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                                sync_transaction.postSingle(getActivity(), transaction_id);


                        } catch (Exception e) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.error_saving_data), true);
                            e.printStackTrace();
                        }
                    }

                    // After the loop, the totals and rows are cleared whether or not every insert
                    // succeeded, so the form is ready for a new invoice.
                    subtotalFinal = 0;
                    taxesFinal = 0;
                    discountFinal = 0;
                    totalFinal = 0;
                    showTotals();

                    container.removeAllViews();

                    // Generate new invoice number
                    if (Utilities.getInvoiceAuto(getActivity())) {
                        // The counter is advanced first and then read back, so the invoice field
                        // shows the following number.
                        Utilities.setInvoiceOutNumber(getActivity());
                        String invoicePrefix = Utilities.getInvoicePrefix(getActivity());
                        String invoiceOutNumber = String.valueOf(Utilities.getInvoiceOutNumber(getActivity()));
                        String invoice = invoicePrefix + "_out_" + invoiceOutNumber;
                        invoiceText.setText(invoice);
                    }
                }

            }
        });

        db.close();
    }

    /**
     * Inflates one product row, fills its visible and hidden views, adds its amounts to the
     * running totals, and inserts it at the top of container. The hidden views keep the raw
     * inputs, so saving and state saving can read them back unchanged.
     */
    private void addToList(String productOut, String productIDOut, String quantityOut, String priceOutF, String taxesOutF, String discountOutF, String locationOutF, String expirationF) {
        ViewGroup container = (ViewGroup) InvoiceRemove.this.container;
        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View rowView = layoutInflater.inflate(R.layout.row_add_products, null);

        TextView prodOut = (TextView) rowView.findViewById(R.id.productOut);

        TextView quantity = (TextView) rowView.findViewById(R.id.quantityOut);

        TextView priceOut = (TextView) rowView.findViewById(R.id.priceOut);

        TextView quantityText = (TextView) rowView.findViewById(R.id.quantityOutText);
        quantityText.setText(getResources().getString(R.string.quantity) + ": ");

        TextView priceOutText = (TextView) rowView.findViewById(R.id.priceOutText);
        priceOutText.setText(getResources().getString(R.string.sub_total) + ": ");

        TextView taxes = (TextView) rowView.findViewById(R.id.taxesOutText);
        taxes.setText(getResources().getString(R.string.taxes) + ": ");

        TextView taxOutText = (TextView) rowView.findViewById(R.id.taxesOut);



        TextView productIDOutView = (TextView) rowView.findViewById(R.id.productIDOut);

        TextView taxOut = (TextView) rowView.findViewById(R.id.taxOut);

        TextView priceOutHidden = (TextView) rowView.findViewById(R.id.priceOutHidden);

        TextView discountOutHidden = (TextView) rowView.findViewById(R.id.discountOutHidden);

        TextView locationOutHidden = (TextView) rowView.findViewById(R.id.locationOutHidden);

        TextView expirationOut = (TextView) rowView.findViewById(R.id.dateExpirationOut);
        TextView expirationOutText = (TextView) rowView.findViewById(R.id.dateExpirationOutText);

        if (Utilities.getExpirationDate(getActivity())) {
            expirationOutText.setText(getResources().getString(R.string.expiry_date) + ": ");
        }

        prodOut.setText(productOut);
        quantity.setText(quantityOut);

        double priceSingle;
        double taxSingle;
        double discountSingle;
        try {
            // The row subtotal is quantity times unit price; a value that does not parse makes the
            // subtotal 0.
            priceSingle = Double.parseDouble(quantityOut) * Double.parseDouble(priceOutF);
        } catch (Exception e) {
            Logger.e(e, "message");
            priceSingle = 0;
        }

        try {
            // The discount is a percent of the subtotal, taken before tax. For example, quantity 2
            // at price 10 with a 10 percent discount gives a subtotal of 20 and a discount of 2.
            discountSingle = (Double.parseDouble(discountOutF) / 100) * priceSingle;
        } catch (Exception e) {
            Logger.e(e, "message");
            discountSingle = 0;
        }

        // tax is applied on the discounted price
        double priceDiscounted = priceSingle - discountSingle;

        try {
            // Tax is a percent of the discounted price. Continuing the example, 20 percent of 18
            // is 3.6, so this row adds 20 + 3.6 - 2 = 21.6 to the total.
            taxSingle = (Double.parseDouble(taxesOutF) / 100) * priceDiscounted;
        } catch (Exception e) {
            Logger.e(e, "message");
            taxSingle = 0;
        }

        // The row shows the subtotal before discount and the tax amount, each formatted for the
        // locale and followed by the currency code.
        priceOut.setText(Utilities.getNumberLocale(getActivity(), priceSingle) + " " + Utilities.getCurrencyCode(getActivity()));
        taxOutText.setText(Utilities.getNumberLocale(getActivity(), taxSingle) + " " + Utilities.getCurrencyCode(getActivity()));

        productIDOutView.setText(productIDOut);
        // The hidden fields keep the percentages and the unit price, not the computed amounts.
        // Save can therefore store them as entered, and a restore can rerun these formulas.
        taxOut.setText(taxesOutF);

        discountOutHidden.setText(discountOutF);

        priceOutHidden.setText(priceOutF);

        locationOutHidden.setText(locationOutF);

        String expiration = "";
        // With expiry dates off, the expiry field is left empty, so the row carries no date into a
        // saved state.
        if (Utilities.getExpirationDate(getActivity())) {
            expiration = expirationF;
            expirationOut.setText(expiration);
        } else {
            expirationOut.setText(expiration);
        }

        FancyButton remove = (FancyButton) rowView.findViewById(R.id.remove);
        // The row's amounts are captured here, so its remove button subtracts exactly what this
        // call added and the totals stay equal to the sum of the remaining rows.
        final double rowSubtotal = priceSingle;
        final double rowTaxes = taxSingle;
        final double rowDiscount = discountSingle;
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view also removes the row from what save and state saving read,
                // since both go through container.
                LinearLayout parent = (LinearLayout) rowView.getParent();
                parent.removeView(rowView);
                taxesFinal = taxesFinal - rowTaxes;
                discountFinal = discountFinal - rowDiscount;
                subtotalFinal = subtotalFinal - rowSubtotal;
                totalFinal = totalFinal - (rowSubtotal + rowTaxes - rowDiscount);
                showTotals();
            }
        });

        try {
            taxesFinal = taxesFinal + taxSingle;
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        try {
            discountFinal = discountFinal + discountSingle;
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        try {
            subtotalFinal = subtotalFinal + priceSingle;
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        try {
            // Total adds subtotal and tax and subtracts the discount, the same amount the remove
            // button takes back.
            totalFinal = totalFinal + priceSingle + taxSingle - discountSingle;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        showTotals();

        // Index 0 puts the newest row at the top; state restoring relies on this order.
        container.addView(rowView, 0);
    }

    /** Shows the running subtotal, tax, discount and total of the rows. */
    private void showTotals() {
        // Each figure goes through the currency formatter and is followed by the currency code. A
        // blank line sets the total apart from the other figures.
        totalText.setText(
                getResources().getString(R.string.sub_total)
                        + ": " + Utilities.getNumberCurrency(getActivity(), subtotalFinal) + " " + Utilities.getCurrencyCode(getActivity())
                        + "\n" + getResources().getString(R.string.tax_applied)
                        + ": " + Utilities.getNumberCurrency(getActivity(), taxesFinal) + " " + Utilities.getCurrencyCode(getActivity())
                        + "\n" + getResources().getString(R.string.discount)
                        + ": " + Utilities.getNumberCurrency(getActivity(), discountFinal) + " " + Utilities.getCurrencyCode(getActivity())
                        + "\n\n" + getResources().getString(R.string.total)
                        + ": " + Utilities.getNumberCurrency(getActivity(), totalFinal) + " " + Utilities.getCurrencyCode(getActivity()) + "\n");
    }

    /**
     * Shows the transaction date as yyyy-MM-dd; the save handler stores this text as the
     * transaction date.
     */
    private void updateDisplayTransaction() {
        GregorianCalendar date = new GregorianCalendar(mYear, mMonth, mDay);
        String mFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
        try {
            dateText.setText(sdf.format(date.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same format for the expiry date in the open sheet. mExpiryDateView must already
     * point at that sheet's view, which holds because only the sheet code calls this method.
     */
    private void updateExpirationDisplayTransaction() {
        GregorianCalendar date = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);
        String mFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(mFormat);
        try {
            mExpiryDateView.setText(sdf.format(date.getTime()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first item whose text equals myString, ignoring case, or 0 when
     * none does. Setting i to the count ends the loop at the first match.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                i = spinner.getCount();//will stop the loop
            }
        }
        return index;
    }
}
