/*
 * Records a stock transfer between two warehouses. The user picks an origin, a destination and a
 * transaction date, then builds a list of product rows, each added from a bottom sheet that can
 * also be opened by scanning a barcode. The rows exist only as child views of the container
 * layout. Saving reads them back and, for each row, inserts an "out" transaction at the origin and
 * an "in" transaction at the destination through the content resolver, then may post both for
 * sync. On rotation, the rows and spinner positions go into the saved state and are rebuilt when
 * the origin spinner next reports a selection. Fields such as warehouseEditedOrigin,
 * productInventory and productID carry choices from one listener to the next, so the product sheet
 * lists stock for whichever origin is selected when it opens.
 */
package com.PelvaVan.stockcontroller.Fragments.MyTransfersFragments;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.SaveRestore;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Keeps form state in fields, not in a model object, because the spinner, sheet, date and scan
 * callbacks all run at different times and read one another's results.
 */
public class TransferAdd extends BaseFragment implements Serializable {
    private static final String TAG = "TransferAdd";

    //For permissions camera
    private static final int REQUEST_CAMERA = 0;

    @InjectView(R.id.detail_spinner_warehouseOrigin)
    SearchableSpinner warehouseOriginSpinner;
    @InjectView(R.id.detail_spinner_warehouseDestination)
    SearchableSpinner warehouseDestinationSpinner;

    @InjectView(R.id.tvDateTransaction)
    TextView dateText;
    /**
     * Transaction date in yyyy-MM-dd form. updateDisplayTransaction writes it, and every saved row
     * copies it into transactiondate.
     */
    private String dateString;
    /**
     * mYear, mMonth and mDay seed the transaction date picker. mMonth is zero-based, as Calendar
     * and DatePickerDialog use it, so 0 is January.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    @InjectView(R.id.btnChangeDateTransaction)
    FancyButton btnChangeDate;
    /**
     * Destination warehouse id as text. It stays null until the destination listener fires, which
     * the TextUtils.isEmpty check on save catches.
     */
    private String warehouseEditedDestination;
    /**
     * Origin warehouse id as text. It is also the warehouse filter for the product list in each
     * sheet and for the inventory lookup used to preselect a product.
     */
    private String warehouseEditedOrigin;

    @InjectView(R.id.btn_add_new_product)
    Button addNewProduct;
    @InjectView(R.id.btn_scan_barcode)
    Button addScanBarcode;
    /**
     * Contents of the last scan. It is null when the scanner returned no contents.
     */
    private String barCodeScanned = "";

    /**
     * Quantity of the product being added. It starts at "1" and is overwritten by the +/- buttons,
     * the boxes calculation or the sheet's quantity text when OK is pressed.
     */
    private String quantityEdited = "1";
    private String unitsEdited;

    /**
     * productEdited and prodName come from the product selected in the sheet. On OK they become
     * the row's product id and the end of its title.
     */
    private String productEdited;
    private String prodName;
    /**
     * True when the sheet is in boxes mode, where quantity is boxes times units per box. Each
     * sheet resets it to false.
     */
    private boolean isBox = false;
    /**
     * Inventory of the selected product, parsed from its text. The + button and both OK checks
     * compare the quantity against it.
     */
    private double productInventory;

    private String priceEdited;
    /**
     * Bound again each time a sheet opens, because every click inflates a new sheet with its own
     * price field.
     */
    private EditText priceText;

    private String taxesEdited;
    private String taxEdited;
    /**
     * The sheet's tax input. It is kept hidden, but OK still reads it into taxEdited.
     */
    private EditText taxText;

    @InjectView(R.id.btn_save)
    Button saveDatabase;

    @InjectView(R.id.container)
    LinearLayout container;

    private String commentsEdited;
    @InjectView(R.id.txt_comment)
    EditText commentsText;

    /**
     * Expiry date in yyyy-MM-dd form. It is reset to today whenever a sheet opens and is passed to
     * addToList for rows added from the sheet.
     */
    private String dateExpirationString;

    /**
     * Points at the expiry text view of the sheet currently open.
     * updateExpirationDisplayTransaction writes to it.
     */
    private TextView mExpiryDateView;
    private String dateExpirationStringShow;
    private int mYearExpiration;
    private int mMonthExpiration;
    private int mDayExpiration;

    //globals to hold data
    ArrayList<Products> product = null;

    private String invoiceEdited;
    private String warehouseOriginName;
    private String warehouseDestinationName;
    private String providerEdited;
    private TextView expiryDateText;

    //inicialização de variavies tipo product
    private String productID = "";

    /**
     * Reused holder for one insert. A fresh ContentValues replaces it before the out insert and
     * again before the in insert.
     */
    private ContentValues values;

    /**
     * Spinner positions read back from saved state. -1 means there is nothing to restore.
     */
    private int warehouseOutIndex = -1;
    private int warehouseInIndex = -1;
    /**
     * True only from reading saved state until setThings applies the saved origin position.
     */
    private boolean isRestoring = false;
    /**
     * When true, the next origin selection rebuilds rows from ProductListFinal. It is cleared
     * after that one rebuild.
     */
    private boolean addNow = false;
    /**
     * Rows read back from saved state. onSaveInstanceState writes "products" only when rows exist,
     * so after a restore with no rows this is null, and the origin listener checks for that.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<SaveRestore>();

    /**
     * Creates the fragment without arguments. onActivityCreated then finds no "product" key, and
     * productID stays empty.
     */
    public static TransferAdd newInstance() {
        TransferAdd fragment = new TransferAdd();
        return fragment;
    }

    /**
     * This override and the next three give the base fragment this screen's layout, toolbar id,
     * title string and custom-toolbar flag. Because the flag is true, onActivityCreated hides the
     * action bar.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_transfer_add;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getTitle() {
        return R.string.transfer_products;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * setThings() builds the spinners and their listeners. The restore fields set before it are
     * read later by the origin spinner's selection listener, which Android calls after this method
     * returns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A "product" argument is a product key. setThings uses it to limit the origin warehouses,
        // and the sheet uses it to preselect that product.
        Bundle args = getArguments();
        if (args != null && args.containsKey("product")) {
            String productId = args.getString("product");
            productID = productId;
        }

        if (hasCustomToolbar()) {
            hideActionBar();
        }

        // Restoring data on Orientation change
        if (savedInstanceState != null) {
            // Both flags are needed. isRestoring lets setThings apply the saved origin position
            // once, and addNow lets the origin listener rebuild the rows once.
            isRestoring = true;
            addNow = true;

            // onSaveInstanceState always writes both keys. A value is -1 when the spinner had no
            // selection and 0 when reading it threw.
            warehouseOutIndex = savedInstanceState.getInt("warehouse_index_out");
            warehouseInIndex = savedInstanceState.getInt("warehouse_index_in");

            // List products
            ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
        }

        // Runs after the restore fields are set, because setThings reads warehouseOutIndex,
        // warehouseInIndex and isRestoring before it returns.
        setThings();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        //Save items added do table layout
        int columnsNumber = 0;
        // If reading the container throws, the count stays 0 and no rows are saved.
        try {
            columnsNumber = container.getChildCount();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // Rows are saved only when at least one exists. With none, "products" is absent and the
        // restored list is null.
        if (columnsNumber > 0) {
            ArrayList<SaveRestore> List = new ArrayList<SaveRestore>();
            // Reads rows in container order, where index 0 is the newest, since addToList inserts
            // at 0. Saved rows [C, B, A] come back through the reverse loop as A, B, C, each
            // inserted at 0, which gives [C, B, A] again.
            for (int i = 0; i < columnsNumber; i++) {
                try {
                    View rowView = container.getChildAt(i);

                    // Dados iniciais temporários de cada product
                    TextView productNameT = (TextView) rowView.findViewById(R.id.productOut);
                    TextView finalQuantityT = (TextView) rowView.findViewById(R.id.quantityOut);
                    TextView priceSubtotalT = (TextView) rowView.findViewById(R.id.priceOutHidden);
                    TextView productIDT = (TextView) rowView.findViewById(R.id.productIDOut);
                    TextView expiryT = (TextView) rowView.findViewById(R.id.dateExpirationOutHidden);

                    String productQuantity;

                    // Each value falls back when its view cannot be read: quantity becomes "1" and
                    // the other fields become "".
                    try {
                        productQuantity = finalQuantityT.getText().toString();
                    } catch (Exception e) {
                        productQuantity = "1";
                        Logger.e(e, "message");
                    }

                    String productID;
                    try {
                        productID = productIDT.getText().toString();
                    } catch (Exception e) {
                        productID = "";
                        Logger.e(e, "message");
                    }

                    String productName;
                    try {
                        productName = productNameT.getText().toString();
                    } catch (Exception e) {
                        productName = "";
                        Logger.e(e, "message");
                    }

                    String price;
                    try {
                        price = priceSubtotalT.getText().toString();
                    } catch (Exception e) {
                        price = "";
                        Logger.e(e, "message");
                    }

                    String expiry;
                    try {
                        expiry = expiryT.getText().toString();
                    } catch (Exception e) {
                        expiry = "";
                        Logger.e(e, "message");
                    }

                    // The row's visible title, such as "36 un - P", is saved as the product name,
                    // and the restore passes it back as the title unchanged.
                    SaveRestore restore = new SaveRestore();
                    restore.setQuantity(productQuantity);
                    restore.setProductID(productID);
                    restore.setProductName(productName);
                    restore.setPrice(price);
                    restore.setExpiry(expiry);
                    List.add(restore);
                } catch (Exception e) {
                    Logger.e(e, "message");
                    // An error on a row stops the loop. Rows read before it are still saved.
                    break;
                }
            }
            try {
                outState.putSerializable("products", List);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        //WarehouseOrigin
        int WarehouseNameOutIndex = 0;
        // getSelectedItemPosition gives -1 when nothing is selected. The restore treats -1 as
        // nothing to select.
        try {
            WarehouseNameOutIndex = warehouseOriginSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        outState.putInt("warehouse_index_out", WarehouseNameOutIndex);

        //WarehouseDestination
        int WarehouseNameEditedIndex = 0;
        // Same as the origin: a destination position of -1 is skipped on restore.
        try {
            WarehouseNameEditedIndex = warehouseDestinationSpinner.getSelectedItemPosition();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        outState.putInt("warehouse_index_in", WarehouseNameEditedIndex);
    }

    /**
     * Sets up dates, both warehouse spinners and every button listener. It runs once from
     * onActivityCreated.
     */
    private void setThings() {
        final StockDbHelper db = new StockDbHelper(getActivity());

        // The transaction date and the expiry date both start as today.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mYearExpiration = calendar.get(Calendar.YEAR);
        mMonthExpiration = calendar.get(Calendar.MONTH);
        mDayExpiration = calendar.get(Calendar.DAY_OF_MONTH);

        // yyyy-MM-dd is the stored form. The text on screen uses the locale's short date format
        // instead.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        dateString = mdformat.format(calendar.getTime());
        dateExpirationString = mdformat.format(calendar.getTime());

        // Writes dateString again from mYear, mMonth and mDay and shows the date.
        updateDisplayTransaction();

        btnChangeDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onDateSet delivers a zero-based month, the same as Calendar, so the values go
                // straight into GregorianCalendar.
                DatePickerDialog.OnDateSetListener mDateSet = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        mYear = year;
                        mMonth = month;
                        mDay = day;

                        updateDisplayTransaction();
                    }
                };

                // The picker opens at the last chosen transaction date.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateSet, mYear, mMonth, mDay);
                dialog.show();
            }
        });

        ArrayList<Warehouses> WareHouses;

        // Obter warehouse ligado aos movimentos deste produto
        if (!productID.equals("")) {
            String table_product_id = "";

            // Obter ID tabela Produtos a partir do productID
            try {
                table_product_id = db.getNameForProduct(Utilities.getUID(getActivity()), productID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Levar todos os Warehouses com Inventário deste produto para o Spinner
            WareHouses = db.Get_WarehouseTransactionOutWithProductForSpinner(Utilities.getUID(getActivity()), table_product_id);
        } else {
            // Without a product key, the origin list holds all warehouses ordered by name.
            WareHouses = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        }

        // Warehouse Spinner Drop down elements - Origin
        final ArrayList<Warehouses> originWarehouses = WareHouses;
        final Adapter_Spinner_warehouse originAdapter = new Adapter_Spinner_warehouse(getActivity(), originWarehouses);
        warehouseOriginSpinner.setAdapter(originAdapter);
        warehouseOriginSpinner.setTitle(getResources().getString(R.string.warehouse_origin));
        warehouseOriginSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on each origin selection, including the first one after the adapter is set,
                // and stores the chosen warehouse's id and name.
                Warehouses warehouses = originWarehouses.get(position);
                warehouseEditedOrigin = String.valueOf(warehouses.getId());
                warehouseOriginName = warehouses.getName();

                // Three cases. If addNow is set and saved rows exist, the rows are rebuilt. If
                // saved rows exist but addNow is clear, the list is emptied and the rows stay.
                // Otherwise every row is removed. After a restore of two rows: the first selection
                // rebuilds them, the next empties the list, and any later one clears the
                // container. Without a restore, every origin change drops the listed rows.
                if (ProductListFinal != null) {
                    if (ProductListFinal.size() > 0 && addNow) {
                        for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                            // Goes back to front and addToList inserts at 0, so rows return in
                            // their saved order. Restored rows get tax "0" and their saved unit
                            // price and expiry.
                            addToList(ProductListFinal.get(i).getProductName(), ProductListFinal.get(i).getProductID(), ProductListFinal.get(i).getQuantity(), ProductListFinal.get(i).getPrice(), "0", "0", "", ProductListFinal.get(i).getExpiry());
                        }
                        addNow = false;
                    } else if (ProductListFinal.size() > 0 && !addNow) {
                        try {
                            ProductListFinal.clear();
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        container.removeAllViews();
                    }
                } else {
                    container.removeAllViews();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // The saved origin position is applied once during a restore, then isRestoring is cleared.
        if (warehouseOutIndex != -1 && isRestoring) {
            Logger.d("entrei aqui");
            warehouseOriginSpinner.setSelection(warehouseOutIndex);
            isRestoring = false;
        }

        //repetir para o destination warehouse
        WareHouses = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);

        // Warehouse Spinner Drop down elements - Destination
        final ArrayList<Warehouses> destinationWarehouses = WareHouses;
        final Adapter_Spinner_warehouse destinationAdapter = new Adapter_Spinner_warehouse(getActivity(), destinationWarehouses);
        warehouseDestinationSpinner.setAdapter(destinationAdapter);
        warehouseDestinationSpinner.setTitle(getResources().getString(R.string.warehouse_destination));
        warehouseDestinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Warehouses warehouses = destinationWarehouses.get(position);
                warehouseEditedDestination = String.valueOf(warehouses.getId());
                warehouseDestinationName = warehouses.getName();
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
        // warehouseInIndex stays -1 unless state was restored, so this sets a position only on
        // restore and only when one was selected.
        if (warehouseInIndex != -1) {
            warehouseDestinationSpinner.setSelection(warehouseInIndex);
        }

        // Animate rows added to or removed from the list
        LayoutTransition lt = new LayoutTransition();
        container.setLayoutTransition(lt);

        //Barcode Button Click
        addScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scanFromFragment checks the camera permission first. The scan result arrives in
                // onActivityResult.
                scanFromFragment();
            }
        });

        // Each click inflates a new product sheet. After a barcode match, onActivityResult
        // triggers this click with productID already set.
        addNewProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                Logger.d("barcode - product: " + productID);
                final BottomSheetDialog sheetDialogProduct = new BottomSheetDialog(getActivity());
                View sheetBottom = getActivity().getLayoutInflater().inflate(R.layout.bottom_product, null);

                final EditText quantityText = (EditText) sheetBottom.findViewById(R.id.quantityOut);

                // isBox is shared by every sheet, so each sheet starts again in units mode.
                isBox = false;

                //setting product spinner
                final SearchableSpinner productSpinner = (SearchableSpinner) sheetBottom.findViewById(R.id.detail_spinner);
                // Lists products for the origin selected at this moment. The list goes into the
                // shared field product, which the selection listener and the OK button both read.
                product = db.Get_ProductForSpinnerTransactionOUTBatch(Utilities.getUID(getActivity()), warehouseEditedOrigin);
                Adapter_Spinner_product adapterSpinner = new Adapter_Spinner_product(getActivity(), product);
                productSpinner.setAdapter(adapterSpinner);
                productSpinner.setTitle(getResources().getString(R.string.select_product));

                productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The spinner reports selections only after it is laid out, and by then
                        // this click handler has assigned priceText and taxText further down. The
                        // quantity field is set to the product's whole inventory, which replaces
                        // the initial "1".
                        Products products = product.get(position);
                        productEdited = String.valueOf(products.getId());
                        prodName = String.valueOf(products.getSpinnerName());
                        priceEdited = products.getPrice();
                        priceText.setText(priceEdited);
                        taxesEdited = products.getTax();
                        taxText.setText(taxesEdited);
                        // This inventory becomes the limit for the + button and both OK checks.
                        productInventory = Double.parseDouble(products.getInventory());
                        quantityText.setText(products.getInventory());
                        unitsEdited = products.getUnitType();
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // With a product key, the product is preselected by rebuilding its spinner label,
                // "name ( inventory unit )", and searching for it. Inventory 2.5 has 2.5 % 1 =
                // 0.5, so the decimal label is used. Inventory 3.0 gives 0, so the label built
                // with getNumberNoDecimals is used.
                if (!productID.equals("")) {
                    // Obtém id do Produto
                    StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                    String product_id = stockDbHelper.getIdForProduct(Utilities.getUID(getActivity()), productID, false);
                    String unit_type = stockDbHelper.getUnitTypeForProduct(Utilities.getUID(getActivity()), productID);
                    double inventoryProdutoNoWarehouseAtual = stockDbHelper.getProductInventoryInWarehouse(Utilities.getUID(getActivity()), productID, warehouseEditedOrigin);

                    // Obter nome do product no Spinner
                    String nameProdutoEncontrado_Spinner = product_id + " ( " + inventoryProdutoNoWarehouseAtual + " " + unit_type + " )";
                    String nameProdutoEncontrado_SpinnerNoDecimals = product_id + " ( " + Utilities.getNumberNoDecimals(TransferAdd.this.getActivity(), inventoryProdutoNoWarehouseAtual) + " " + unit_type + " )";

                    if (inventoryProdutoNoWarehouseAtual % 1 != 0) {
                        try {
                            // getIndex returns 0 when no label matches, so the first product is
                            // selected then.
                            productSpinner.setSelection(getIndex(productSpinner, nameProdutoEncontrado_Spinner));
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        try {
                            productSpinner.setSelection(getIndex(productSpinner, nameProdutoEncontrado_SpinnerNoDecimals));
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                }

                // Assigned after the selection listener is attached but before the sheet is shown.
                priceText = (EditText) sheetBottom.findViewById(R.id.priceOut);
                TextView priceTextText = (TextView) sheetBottom.findViewById(R.id.priceOutText);
                priceTextText.setText(Utilities.getCurrencyCode(getActivity()));

                taxText = (EditText) sheetBottom.findViewById(R.id.taxOut);
                // Both the tax input and its layout are hidden. Rows added here still receive the
                // tax text, and addToList leaves the row's tax field empty.
                taxText.setVisibility(View.GONE);
                LinearLayout taxLayout = (LinearLayout) sheetBottom.findViewById(R.id.taxlayout);
                taxLayout.setVisibility(View.GONE);

                final View quantNormal = sheetBottom.findViewById(R.id.quantity_normal);

                //setting inicial number to items
                quantityText.setText("1");

                FancyButton btnRemove = (FancyButton) sheetBottom.findViewById(R.id.quant_remove);
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Never goes to zero or below: from 1 the value stays 1. From 2 it shows
                        // "1.0", because String.valueOf(double) keeps the decimal. Empty text
                        // is left as it is.
                        double quant_num;
                        try {
                            quant_num = Double.parseDouble(quantityText.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        double quant_final = quant_num - 1;
                        if (quant_final > 0) {
                            quantityText.setText(String.valueOf(quant_final));
                            quantityEdited = String.valueOf(quant_final);
                        }
                    }
                });

                FancyButton btnAdd = (FancyButton) sheetBottom.findViewById(R.id.quant_add);
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        double quant_num;
                        try {
                            quant_num = Double.parseDouble(quantityText.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        double quant_final = quant_num + 1;

                        // The new value is shown only while it stays below productInventory. With
                        // inventory 5, a quantity of 3 becomes 4.0, and 4 stays 4.
                        if (quant_final < productInventory) {
                            quantityText.setText(String.valueOf(quant_final));
                            quantityEdited = String.valueOf(quant_final);
                        }
                    }
                });

                // In boxes mode, quantityBox holds units per box and boxesBox holds the number of
                // boxes.
                final TextView quantityBox = (TextView) sheetBottom.findViewById(R.id.quantityUnits);
                final TextView boxesBox = (TextView) sheetBottom.findViewById(R.id.quantityBoxes);
                final View viewBoxes = sheetBottom.findViewById(R.id.boxView);

                ToggleButton toggle = (ToggleButton) sheetBottom.findViewById(R.id.toggleBoxes);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // The toggle is enabled (units)
                            isBox = false;
                            quantNormal.setVisibility(View.VISIBLE);
                            viewBoxes.setVisibility(View.GONE);
                        } else {
                            // The toggle is disabled (Boxes)
                            isBox = true;
                            quantNormal.setVisibility(View.GONE);
                            viewBoxes.setVisibility(View.VISIBLE);
                        }
                    }
                });

                // The expiry row is hidden when the expiry setting is off. Rows still receive the
                // default expiry of today.
                View dateExpirationView = sheetBottom.findViewById(R.id.viewExpirationDate);
                if (!Utilities.getExpirationDate(TransferAdd.this.getActivity())) {
                    dateExpirationView.setVisibility(View.GONE);
                }

                //expiration date
                mExpiryDateView = (TextView) sheetBottom.findViewById(R.id.tvExpiryDateTransaction);

                // Each sheet resets the expiry to today, so a date picked in an earlier sheet does
                // not carry over.
                final Calendar calendar = Calendar.getInstance();

                mYearExpiration = calendar.get(Calendar.YEAR);
                mMonthExpiration = calendar.get(Calendar.MONTH);
                mDayExpiration = calendar.get(Calendar.DAY_OF_MONTH);

                // Relies on mExpiryDateView having just been bound to this sheet's view.
                updateExpirationDisplayTransaction();
                FancyButton btnChange = (FancyButton) sheetBottom.findViewById(R.id.btnChangeExpiryDateTransaction);
                btnChange.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DatePickerDialog.OnDateSetListener mDateSet = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {

                                mYearExpiration = year;
                                mMonthExpiration = month;
                                mDayExpiration = day;

                                updateExpirationDisplayTransaction();
                            }
                        };

                        // The picker opens at this sheet's current expiry date.
                        DatePickerDialog d = new DatePickerDialog(getActivity(), mDateSet, mYearExpiration, mMonthExpiration, mDayExpiration);
                        d.show();
                    }
                });

                Button btnProdOk = (Button) sheetBottom.findViewById(R.id.btn_add_product);
                btnProdOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK does nothing when the origin has no products to list.
                        if (product.isEmpty()) {
                            return;
                        }

                        if (isBox) {
                            //checks if fields are empty
                            if (TextUtils.isEmpty(boxesBox.getText().toString())) {
                                boxesBox.setError(getResources().getString(R.string.field_empty));
                                return;
                            }

                            if (TextUtils.isEmpty(quantityBox.getText().toString())) {
                                boxesBox.setError(getResources().getString(R.string.field_empty));
                                return;
                            }

                            //check if number is less than total warehouse value
                            int numberCalc = Integer.parseInt(boxesBox.getText().toString()) * Integer.parseInt(quantityBox.getText().toString());
                            quantityEdited = String.valueOf(numberCalc);

                            // A quantity equal to the inventory is accepted. Only a larger one is
                            // rejected, for example 36 against an inventory of 30.
                            if (Double.parseDouble(quantityEdited) > productInventory) {
                                boxesBox.setError(getResources().getString(R.string.quantity_greater_than_inventory));
                                return;
                            }
                        } else {
                            //checks if quantity is empty
                            if (TextUtils.isEmpty(quantityText.getText().toString())) {
                                quantityText.setError(getResources().getString(R.string.field_empty));
                                return;
                            }

                            // Units mode takes the text as it is, so "4.0" written by the +/-
                            // buttons parses here too.
                            quantityEdited = quantityText.getText().toString();

                            //check if number is less than total warehouse value
                            if (Double.parseDouble(quantityEdited) > productInventory) {
                                quantityText.setError(getResources().getString(R.string.quantity_greater_than_inventory));
                                return;
                            }
                        }

                        //get the rest
                        priceEdited = priceText.getText().toString();
                        taxEdited = taxText.getText().toString();
                        // Row title: quantity "36", unit "un" and product "P" give "36 un - P".
                        String name = quantityEdited + " " + unitsEdited + " - " + prodName;

                        //add product to list
                        addToList(name, productEdited, quantityEdited, priceEdited, taxEdited, "", "", dateExpirationString);
                        sheetDialogProduct.dismiss();
                    }
                });
                // The content view is set before show so the sheet opens with its inputs in place.
                sheetDialogProduct.setContentView(sheetBottom);
                sheetDialogProduct.show();
            }
        });

        //Save button click!
        saveDatabase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comments are read at save time and added to both transactions of every row.
                commentsEdited = commentsText.getText().toString();
                // The container's rows are the only record of the products to transfer.
                int columnsNumber = container.getChildCount();

                //checagens principais
                if (TextUtils.isEmpty(warehouseEditedDestination)) {
                    // No destination warehouse selected
                    Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.same_warehouses), true);
                    return;
                }

                if (TextUtils.isEmpty(warehouseEditedOrigin)) {
                    // Fields can not be empty
                    Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.same_warehouses), true);
                    return;
                }

                // Warehouse ids are compared as text. This check and the two empty checks above
                // show the same message and stop the save.
                if (warehouseEditedDestination.equals(warehouseEditedOrigin)) {
                    // Warehouse can not be same
                    Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.same_warehouses), true);
                    return;
                }

                // With no rows, a message is shown and nothing is inserted.
                if (columnsNumber == 0) {
                    //no itens listed
                    Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.add_prods_invoice), true);
                } else {

                    // Each row becomes two inserts with the same date, product, quantity, unit
                    // price and expiry: one "out" at the origin and one "in" at the destination.
                    for (int i = 0; i < columnsNumber; i++) {
                        // Dados iniciais
                        String quantity;
                        String price;
                        // All rows share the current transaction date and origin.
                        String transaction_date = dateString;
                        String expiry_date;
                        String warehouse_origin = warehouseEditedOrigin;
                        String product_id;
                        View row = container.getChildAt(i);

                        // Dados iniciais temporários de cada product
                        TextView finalQuantityT = (TextView) row.findViewById(R.id.quantityOut);
                        TextView priceSubtotalT = (TextView) row.findViewById(R.id.priceOutHidden);
                        TextView productIDT = (TextView) row.findViewById(R.id.productIDOut);
                        TextView expiryDateT = (TextView) row.findViewById(R.id.dateExpirationOutHidden);
                        TextView taxesT = (TextView) row.findViewById(R.id.taxOut);

                        // Obter dados finais
                        quantity = finalQuantityT.getText().toString();
                        product_id = productIDT.getText().toString();
                        price = priceSubtotalT.getText().toString();
                        expiry_date = expiryDateT.getText().toString();
                        taxesT.getText().toString();
                        String username_final = Utilities.getUserNameDB(TransferAdd.this.getActivity());

                        //gerar ID random para saídas
                        UUID trasaction_id_out = UUID.randomUUID();
                        // The out and in transactions get separate "trs_" + random UUID ids, so
                        // each can be posted for sync on its own.
                        final String transaction_id_final_out = "trs_" + trasaction_id_out;

                        // **********************************
                        // Enviar Dados para SQLite - OUT
                        // **********************************
                        values = new ContentValues();
                        // The out side records "Transfer" as client, and its comment names the
                        // destination warehouse.
                        values.put("transactiondate", transaction_date);
                        values.put("expirydate", expiry_date);
                        values.put("warehouse", warehouse_origin);
                        values.put("client", "Transfer");
                        values.put("product", product_id);
                        values.put("quantity", quantity);
                        values.put("invoice", "");
                        values.put("comments", commentsEdited + " [" + TransferAdd.this.getActivity().getString(R.string.transferred_another_warehouse_2) + " " + warehouseDestinationName + "]");
                        values.put("price", price);
                        values.put("type", "out");
                        values.put("tax", "0");
                        values.put("location", "");
                        values.put("transaction_id", transaction_id_final_out);
                        values.put("uid", Utilities.getUID(TransferAdd.this.getActivity()));
                        values.put("user_created", username_final);
                        values.put("created", String.valueOf(System.currentTimeMillis()));
                        values.put("user_updated", username_final);
                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                        values.put("where_updated", "a");

                        // A failed out insert shows an error, but the in insert for the same row
                        // still runs and the loop continues.
                        try {
                            Uri insertUri = StockContract.TransactionEntry.CONTENT_URI;
                            getActivity().getContentResolver().insert(insertUri, values);
                        } catch (Exception e) {
                            Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.error_saving_data), true);
                            e.printStackTrace();
                        }

                        //gerar ID random para entradas
                        UUID trasaction_id_in = UUID.randomUUID();
                        final String transaction_id_final_in = "trs_" + trasaction_id_in;

                        // **********************************
                        // Enviar Dados para SQLite - IN
                        // **********************************
                        values = new ContentValues();
                        values.put("transactiondate", transaction_date);
                        values.put("expirydate", expiry_date);
                        // The in side records "Transfer" as provider, and its comment names the
                        // origin warehouse.
                        values.put("warehouse", warehouseEditedDestination);
                        values.put("provider", "Transfer");
                        values.put("product", product_id);
                        values.put("quantity", quantity);
                        values.put("invoice", "");
                        values.put("comments", commentsEdited + " [" + TransferAdd.this.getActivity().getString(R.string.transferred_another_warehouse) + " " + warehouseOriginName + "]");
                        values.put("price", price);
                        values.put("type", "in");
                        values.put("tax", "0");
                        values.put("location", "");
                        values.put("transaction_id", transaction_id_final_in);
                        values.put("uid", Utilities.getUID(TransferAdd.this.getActivity()));
                        values.put("user_created", username_final);
                        values.put("created", String.valueOf(System.currentTimeMillis()));
                        values.put("user_updated", username_final);
                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                        values.put("where_updated", "a");

                        try {
                            Uri insertUri = StockContract.TransactionEntry.CONTENT_URI;
                            getActivity().getContentResolver().insert(insertUri, values);

                            // One success message is shown per row, after its in insert. Both of
                            // the row's ids are posted only when the device is online, cloud sync
                            // is on and the user is logged in.
                            Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.transaction) + " " + TransferAdd.this.getResources().getString(R.string.added_sucessfully), false);
                            if (Utilities.isOnline(TransferAdd.this.getActivity())) {
                                //check if sync option is on, then saves online too!!!
                                if (Utilities.getSyncToCloud(TransferAdd.this.getActivity()) && Utilities.isLogged(TransferAdd.this.getActivity())) {
                                    sync_transaction.postSingle(TransferAdd.this.getActivity(), transaction_id_final_out);
                                    sync_transaction.postSingle(TransferAdd.this.getActivity(), transaction_id_final_in);
                                }
                            }
                        } catch (Exception e) {
                            Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.error_saving_data), true);
                            e.printStackTrace();
                        }

                    }

                    // Limpar Items do Container
                    container.removeAllViews();
                }
            }
        });
        db.close();
    }


    /**
     * Inflates one row and puts it at the top of the container. Visible fields show the title, the
     * quantity and the subtotal. Hidden fields keep the product id, unit price and expiry, which
     * save and onSaveInstanceState read back. Restored rows go through here too, so their subtotal
     * is recomputed from the saved unit price.
     */
    private void addToList(String title, String productID, String quantity, String price, String tax, String prodID, String invoiceID, String expiryDate) {

        LayoutInflater inflaterExt = (LayoutInflater) this.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflaterExt.inflate(R.layout.row_add_products, null);

        TextView prodName = (TextView) addView.findViewById(R.id.productOut);
        TextView quantProd = (TextView) addView.findViewById(R.id.quantityOut);
        TextView priceProd = (TextView) addView.findViewById(R.id.priceOut);

        TextView quantText = (TextView) addView.findViewById(R.id.quantityOutText);
        quantText.setText(getResources().getString(R.string.quantity) + ": ");

        TextView priceText = (TextView) addView.findViewById(R.id.priceOutText);
        priceText.setText(getResources().getString(R.string.sub_total) + ": ");

        TextView taxText = (TextView) addView.findViewById(R.id.taxesOutText);
        taxText.setVisibility(View.GONE);
        TextView taxProd = (TextView) addView.findViewById(R.id.taxesOut);

        TextView productIDView = (TextView) addView.findViewById(R.id.productIDOut);
        TextView taxIDView = (TextView) addView.findViewById(R.id.taxOut);
        TextView priceIDView = (TextView) addView.findViewById(R.id.priceOutHidden);

        TextView expirationDateProd = (TextView) addView.findViewById(R.id.dateExpirationOut);
        TextView expirationDateProdHidden = (TextView) addView.findViewById(R.id.dateExpirationOutHidden);
        TextView expirationDateProdtext = (TextView) addView.findViewById(R.id.dateExpirationOutText);

        // The expiry label appears only when the expiry setting is on.
        if (Utilities.getExpirationDate(TransferAdd.this.getActivity())) {
            expirationDateProdtext.setText(getResources().getString(R.string.expiry_date) + ": ");
        }

        prodName.setText(title);
        quantProd.setText(quantity);

        // Subtotal is quantity times unit price: "36" and "2.5" give 90.0. If either text is not a
        // number, 0 is shown.
        double final_price = 0;
        try {
            final_price = Double.parseDouble(quantity) * Double.parseDouble(price);
        } catch (Exception e) {
            final_price = 0;
            Logger.e(e, "message");
        }

        priceProd.setText(Utilities.getNumberLocale(TransferAdd.this.getActivity(), final_price) + " " + Utilities.getCurrencyCode(TransferAdd.this.getActivity()));
        taxProd.setVisibility(View.GONE);
        // The hidden tax field is left empty, and save reads it but inserts tax "0".
        taxIDView.setText("");
        productIDView.setText(productID);
        // Stores the unit price, not the subtotal, and save inserts this as the price.
        priceIDView.setText(price);

        // The expiry is kept in the hidden field only when the setting is on. The visible expiry
        // text is set empty.
        if (Utilities.getExpirationDate(TransferAdd.this.getActivity())) {
            expirationDateProdHidden.setText(expiryDate);
            expirationDateProd.setText("");
        }

        FancyButton deleteBtn = (FancyButton) addView.findViewById(R.id.remove);

        // The delete button removes the row from its parent, which is the container, so save and
        // the saved state no longer see it.
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((LinearLayout) addView.getParent()).removeView(addView);
            }
        });

        //add ao layout
        try {
            // Inserting at index 0 puts the newest row first.
            container.addView(addView, 0);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Builds the date from mYear, mMonth and mDay, with mMonth zero-based. It stores the
     * yyyy-MM-dd form in dateString and shows the locale's short form.
     */
    private void updateDisplayTransaction() {

        GregorianCalendar datecal = new GregorianCalendar(mYear, mMonth, mDay);

        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            dateString = mdformat.format(datecal.getTime());
            dateText.setText(df.format(datecal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If mExpiryDateView is null, setText throws inside the try, but dateExpirationString has
     * already been updated by then.
     */
    private void updateExpirationDisplayTransaction() {
        GregorianCalendar datecal = new GregorianCalendar(mYearExpiration, mMonthExpiration, mDayExpiration);
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            dateExpirationString = mdformat.format(datecal.getTime());
            dateExpirationStringShow = df.format(datecal.getTime());
            mExpiryDateView.setText(df.format(datecal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to simplify search spinner index
    private int getIndex(Spinner spinner, String myString) {
        // Compares each item's toString with the label, ignoring case. It returns the first match,
        // or 0 when none matches, which is also the first item's position.
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                // Setting i to the count ends the loop after the first match.
                i = spinner.getCount();//will stop the loop but make sure you set index before you put this code
            }
        }
        return index;
    }

    //LEITURA CÓDIGOS DE BARRAS
    //método de ligação ao CustomScananerActivity
    private void scanFromFragment() {
        Log.i("Permissions", "Show camera button pressed. Checking permission.");
        // Without the camera permission, it asks for it, and scanning starts from
        // onRequestPermissionsResult. With the permission, the scan opens in
        // CustomScannerActivity.
        int permissionCheck = ContextCompat.checkSelfPermission(TransferAdd.this.getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            Log.i("Permissions", "CAMERA permission has already been granted. Displaying camera preview.");
            IntentIntegrator.forFragment(this).setCaptureActivity(CustomScannerActivity.class).setPrompt(getResources().getString(R.string.barcode_scanning_system)).initiateScan();
        }
    }

    private void requestCameraPermission() {
        Log.i("Permissions", "CAMERA permission has NOT been granted. Requesting permission.");
        // Runtime permission requests exist only from API level M, so below that this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                // Provide additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // For example if the user has previously denied the permission.
                Log.i("Permissions", "Displaying camera permission rationale to provide additional context.");

                // The rationale stays on screen until OK is pressed, and OK then asks for the
                // permission.
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(View view) {
                        // The request goes through this fragment, so the result arrives at its
                        // onRequestPermissionsResult.
                        TransferAdd.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    }
                }).show();
            } else {
                // Camera permission has not been granted yet. Request it directly.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQUEST_CAMERA is handled here. Any other request code goes to the superclass.
        if (requestCode == REQUEST_CAMERA) {
            // Received permission result for camera permission.
            Log.i("Permissions", "Received response for Camera permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i("Permissions", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera, Snackbar.LENGTH_SHORT).show();
                // Show camera fragment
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
     * When scanning finishes, the result is captured and handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the scanner, so
        // those are ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (scanResult != null) {
                Logger.e("barcode scanned");

                // Recebe os dados e converte para string
                barCodeScanned = scanResult.getContents();

                // Contents are null when the scan ended without a code, such as a cancelled scan.
                if (barCodeScanned != null) {
                    Logger.e("barcode 1: " + barCodeScanned);
                    /// obter dados do product através da pesquisa na DB
                    StockDbHelper stockDbHelper = new StockDbHelper(TransferAdd.this.getActivity());

                    // A null or empty id means no product has this barcode, so the "no product"
                    // message is shown.
                    String product_id = stockDbHelper.Get_TableIDFromBarCode(Utilities.getUID(TransferAdd.this.getActivity()), barCodeScanned);
                    Logger.e("barcode 2: " + product_id);

                    if (product_id != null && !product_id.equals("")) {
                        Logger.e("barcode 3: enter IF");

                        try {
                            // Two lookups turn the barcode into a product key. The key is stored
                            // in productID so the sheet opened by performClick preselects that
                            // product. productID keeps this value afterwards, so later sheets
                            // preselect it too.
                            String ProductNameTablePesquisa = stockDbHelper.Get_NameFromBarCode(Utilities.getUID(TransferAdd.this.getActivity()), barCodeScanned);
                            Logger.e("barcode 4: " + ProductNameTablePesquisa);

                            String ProductNamePesquisa = stockDbHelper.getNameForProduct(Utilities.getUID(TransferAdd.this.getActivity()), ProductNameTablePesquisa);
                            Logger.e("barcode 5: " + ProductNamePesquisa);

                            productID = ProductNamePesquisa;
                            Logger.e("barcode 6: " + productID);

                            try {
                                addNewProduct.performClick();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        // No product found - Error - Product
                        Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.no_prod_associated_barcode), true);
                    }
                    // Closes the helper opened for this scan, whether or not a product was found.
                    stockDbHelper.close();
                } else {
                    // Error scanning barcode - no content returned
                    Utilities.showSnackBar(TransferAdd.this.getActivity(), TransferAdd.this.getActivity().findViewById(R.id.frame_container), TransferAdd.this.getResources().getString(R.string.error_scanning_barcode), true);
                }
            }
        } catch (Exception e) {
            // Any error while handling the result is only logged, and the screen stays as it was.
            Logger.e(e, "message");
        }
    }
}
