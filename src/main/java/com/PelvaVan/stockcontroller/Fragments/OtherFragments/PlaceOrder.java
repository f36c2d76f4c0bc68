/*
 * Builds a purchase order for a provider as a stack of product rows, then sends it as an HTML
 * email or as plain text to a messaging app. setThings fills the warehouse and provider spinners
 * from StockDbHelper, and their selection listeners record the chosen name, code and email in
 * fields; it also wires the buttons, where the add button opens a bottom sheet whose confirm
 * button calls addToOrder to insert a row. A barcode scan and the "product" argument both set
 * productID and click the add button, so the sheet opens with that product preselected.
 * processSendOrder reads the rows back by view id, and onSaveInstanceState and onActivityCreated
 * carry them across recreation as SaveRestore objects.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.SaveRestore;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlaceOrder extends BaseFragment {
    private static final String TAG = "PlaceOrder";

    @InjectView(R.id.detail_spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.detail_spinner_provider)
    SearchableSpinner providerSpinner;
    @InjectView(R.id.invoice_total)
    TextView totalText;
    @InjectView(R.id.btn_add_new_product)
    Button addNewProduct;
    @InjectView(R.id.btn_scan_barcode)
    Button addScanBarcode;
    @InjectView(R.id.btn_save)
    Button saveSendEmail;
    @InjectView(R.id.btn_save_whatsapp)
    Button saveSendWhatsApp;
    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.txt_comment)
    EditText commentsText;
    @InjectView(R.id.txt_order)
    EditText orderText;

    private TextView expiryDateText;
    private EditText priceText;
    private TextView mExpiryDateView;
    private EditText taxText;

    // Id to identify the CAMERA permission request
    private static final int REQUEST_CAMERA = 0;

    /**
     * Quantity string handed to addToOrder; the minus and plus buttons update it, and the sheet's
     * add button always overwrites it just before the row is added.
     */
    private String quantityEdited = "1";
    private String taxEdited;
    private String discountEdited;
    private String unitsEdited;
    /**
     * True while the sheet is in box mode, where the quantity is boxes times units per box; it is
     * reset to false each time a sheet opens.
     */
    private boolean isBox = false;
    private EditText locationText;
    /**
     * Product key to preselect in the next bottom sheet, set from the "product" argument or from a
     * scanned barcode; empty means no preselection. It is never cleared after use, so later sheets
     * preselect the same product again.
     */
    private String productID = "";
    private String dateEdited;
    private ContentValues values;
    private double totalFinal = 0;
    private double taxesFinal = 0;
    private double discountFinal = 0;
    private double subtotalFinal = 0;
    private String productEdited;
    /**
     * Set by the warehouse spinner listener and written into the order text; providerName and
     * providerEmail are set the same way by the provider spinner listener.
     */
    private String warehouseName;
    private String warehouseEdited;
    private String providerEdited;
    private String commentsEdited;
    private String orderEdited;
    private String providerName;
    private String prodName;
    private String barCodeScanned = "";
    /**
     * Rows read back from the saved state; the list is replaced on each restore.
     */
    private ArrayList<SaveRestore> ProductListFinal = new ArrayList<>();
    private String providerEmail;

    /**
     * Creates the fragment with no arguments, so onActivityCreated neither preselects a provider
     * nor opens the product sheet.
     */
    public static PlaceOrder newInstance() {
        PlaceOrder fragment = new PlaceOrder();
        return fragment;
    }


    /**
     * Stores the provider under "provider"; onActivityCreated resolves it to a spinner entry
     * through getIdForProvider and getIndex.
     */
    public static PlaceOrder newInstance(String provider) {
        PlaceOrder fragment = new PlaceOrder();
        Bundle bundle = new Bundle();
        bundle.putString("provider", provider);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Stores the product under "product". The boolean is never read; it only separates this
     * overload from the provider one, which takes a single String too. onActivityCreated then
     * opens the product sheet with this product preselected.
     */
    public static PlaceOrder newInstance(String productID, boolean yes) {
        PlaceOrder fragment = new PlaceOrder();
        Bundle bundle = new Bundle();
        bundle.putString("product", productID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_place_order;
    }

    @Override
    protected int getTitle() {
        return R.string.place_order;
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int numberChilds = 0;
        try {
            numberChilds = container.getChildCount();

        } catch (Exception e) {

            Logger.e(e, "message");
        }
        if (numberChilds > 0) {
            ArrayList<SaveRestore> ProductList = new ArrayList<>();
            for (int i = 0; i < numberChilds; i++) {
                // These defaults stand when a row's view is missing: quantity "1" and empty
                // strings for the rest.
                String quantity = "1", productName = "", productID = "", unit = "";
                try {

                    View row = container.getChildAt(i);
                    TextView productTextOut = (TextView) row.findViewById(R.id.productOut);
                    TextView quantityTextOut = (TextView) row.findViewById(R.id.quantityOut);
                    TextView productIDOut = (TextView) row.findViewById(R.id.productIDOut);
                    TextView unitOut = (TextView) row.findViewById(R.id.locationOutHidden);

                    // Each field is read in its own try, so one missing view keeps its default
                    // without losing the other fields of the row.
                    try {
                        quantity = quantityTextOut.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    try {
                        productID = productIDOut.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        productName = productTextOut.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    try {
                        unit = unitOut.getText().toString();
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    try {
                        SaveRestore restore = new SaveRestore();
                        restore.setQuantity(quantity);
                        restore.setProductID(productID);
                        restore.setProductName(productName);
                        restore.setUnits(unit);

                        ProductList.add(restore);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        // An error here ends the loop; the rows collected before it are still
                        // saved.
                        break;
                    }

                } catch (Exception e) {
                    Logger.e(e, "message");
                    break;
                }
            }

            try {
                outState.putSerializable("products", ProductList);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();

        Bundle extra = getArguments();
        if (extra != null) {
            if (extra.containsKey("product")) {
                productID = extra.getString("product");
                try {
                    // Opens the bottom sheet at once; the sheet's code sees the non-empty
                    // productID and preselects that product.
                    addNewProduct.performClick();
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            }

        }
        if (extra != null) {
            if (extra.containsKey("provider")) {
                String provider = extra.getString("provider");
                String providerId = "";
                StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                // The provider string is mapped to a value that getIndex compares with each
                // spinner item's toString; if nothing matches, index 0, the first provider, is
                // selected.
                providerId = stockDbHelper.getIdForProvider(Utilities.getUID(getActivity()), provider, true);
                try {
                    providerSpinner.setSelection(getIndex(providerSpinner, providerId));
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

            }

        }

        if (hasCustomToolbar()) {
            hideActionBar();
        }
        //restore products
        if (savedInstanceState != null) {
            // Each saved row is added again at index 0, so the rows are added from the last saved
            // one to keep their saved top-to-bottom order.
            ProductListFinal = (ArrayList<SaveRestore>) savedInstanceState.getSerializable("products");
            // The saved list is absent when the container had no rows at save time, since
            // onSaveInstanceState only stores it when there were rows.
            if (ProductListFinal != null) {
                for (int i = ProductListFinal.size() - 1; i >= 0; i--) {
                    addToOrder(ProductListFinal.get(i).getQuantity(), ProductListFinal.get(i).getUnits(), ProductListFinal.get(i).getProductID());
                }
            }
        }
    }

    /**
     * Loads warehouses and providers sorted by name into searchable spinners and wires every
     * button. The lists are captured by the listeners, so a selected position maps straight to the
     * model at that index of the list.
     */
    private void setThings() {
        final StockDbHelper db = new StockDbHelper(getActivity());
        final ArrayList warehouseList = db.Get_Warehouses(Utilities.getUID(getActivity()), "NAME ASC", "", true);
        Adapter_Spinner_warehouse warehouseAdapter = new Adapter_Spinner_warehouse(getActivity(), warehouseList);
        warehouseSpinner.setAdapter(warehouseAdapter);
        warehouseSpinner.setTitle(getResources().getString(R.string.select_warehouse));
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // warehouseName is what later appears in the order text.
                Warehouses thisWarehouse = (Warehouses) warehouseList.get(position);
                warehouseEdited = String.valueOf(thisWarehouse.getId());
                warehouseName = String.valueOf(thisWarehouse.getName());
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        final ArrayList providerList = db.Get_Providers(Utilities.getUID(getActivity()), "NAME ASC", "", true);

        Adapter_Spinner_provider providerAdapter = new Adapter_Spinner_provider(getActivity(), providerList);
        providerSpinner.setAdapter(providerAdapter);
        providerSpinner.setTitle(getResources().getString(R.string.select_provider));
        providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.d("antes: " + providerName);
                Providers thisProvider = (Providers) providerList.get(position);
                providerEdited = String.valueOf(thisProvider.getId());
                // The provider's code, not a display name, is what processSendOrder puts in the
                // greeting line; the email becomes the recipient passed to both senders.
                providerName = String.valueOf(thisProvider.getCode());
                providerEmail = String.valueOf(thisProvider.getEmail());
                Logger.d("depois: " + providerName);
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Animates rows as they are added to or removed from the container.
        LayoutTransition transition = new LayoutTransition();
        container.setLayoutTransition(transition);

        addScanBarcode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                scanFromFragment();
            }
        });

        addNewProduct.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A new sheet and a new product list are built on every click, so products added
                // since the last click appear.
                final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_product, null);
                // Each new sheet starts in unit mode, where quanttext supplies the quantity.
                isBox = false;

                final SearchableSpinner spinnerProd = (SearchableSpinner) sheetView.findViewById(R.id.detail_spinner);

                final ArrayList prodList = db.Get_Products(Utilities.getUID(getActivity()), "NAME ASC", "", true);
                Adapter_Spinner_product product_adapter = new Adapter_Spinner_product(getActivity(), prodList);
                spinnerProd.setAdapter(product_adapter);
                spinnerProd.setTitle(getResources().getString(R.string.select_product));

                spinnerProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        // prodName, the product's spinner name, is what reaches addToOrder;
                        // unitsEdited gives the unit label shown beside the quantity.
                        Products thisProduct = (Products) prodList.get(position);
                        productEdited = String.valueOf(thisProduct.getId());
                        prodName = String.valueOf(thisProduct.getSpinnerName());
                        unitsEdited = thisProduct.getUnitType();
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // With productID set, the product is looked up with getIdForProduct and the
                // matching spinner entry is selected; getIndex falls back to position 0 when
                // nothing matches.
                if (!productID.equals("")) {
                    String prodID = "";
                    StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                    prodID = stockDbHelper.getIdForProduct(Utilities.getUID(getActivity()), productID, true);
                    try {
                        spinnerProd.setSelection(getIndex(spinnerProd, prodID));
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                }


                // The price, tax, discount, location and expiry fields of the sheet layout are
                // hidden; an order row records only product, quantity and unit.
                priceText = (EditText) sheetView.findViewById(R.id.priceOut);
                priceText.setVisibility(View.GONE);
                TextView priceTextTitle = (TextView) sheetView.findViewById(R.id.priceOutText);
                priceTextTitle.setVisibility(View.GONE);

                taxText = (EditText) sheetView.findViewById(R.id.taxOut);
                taxText.setVisibility(View.GONE);
                TextView taxTextTitle = (TextView) sheetView.findViewById(R.id.taxOutText);
                taxTextTitle.setVisibility(View.GONE);


                EditText discountText = (EditText) sheetView.findViewById(R.id.discountOut);
                discountText.setVisibility(View.GONE);
                TextView discountTextTitle = (TextView) sheetView.findViewById(R.id.discountOutText);
                discountTextTitle.setVisibility(View.GONE);

                locationText = (EditText) sheetView.findViewById(R.id.locationOut);
                locationText.setVisibility(View.GONE);


                final View quantityIn = sheetView.findViewById(R.id.quantity_normal);
                final EditText quanttext = (EditText) sheetView.findViewById(R.id.quantityOut);
                // Each sheet starts at quantity 1.
                quanttext.setText("1");

                FancyButton quant_remove = (FancyButton) sheetView.findViewById(R.id.quant_remove);
                quant_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Example: "3" parses to 3.0 and becomes "2.0"; at "1" the result 0 is not
                        // above zero, so the text stays as it is. Text that does not parse makes
                        // the click do nothing.
                        double quant;
                        try {
                            quant = Double.parseDouble(quanttext.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        quant = quant - 1;

                        if (quant > 0) {
                            quanttext.setText(String.valueOf(quant));
                            quantityEdited = String.valueOf(quant);
                        }


                    }
                });

                FancyButton quant_add = (FancyButton) sheetView.findViewById(R.id.quant_add);
                quant_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        double quant;
                        try {
                            quant = Double.parseDouble(quanttext.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The text becomes a double's string, so "1" turns into "2.0".
                        quant = quant + 1;
                        quanttext.setText(String.valueOf(quant));
                        quantityEdited = String.valueOf(quant);
                    }
                });

                final TextView quantityBox = (TextView) sheetView.findViewById(R.id.quantityUnits);
                final TextView boxesBox = (TextView) sheetView.findViewById(R.id.quantityBoxes);
                final View boxView = sheetView.findViewById(R.id.boxView);

                final ToggleButton boxToggle = (ToggleButton) sheetView.findViewById(R.id.toggleBoxes);
                boxToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checked means unit mode with the single quantity field; unchecked
                        // switches to box mode, where boxesBox and quantityBox are shown instead.
                        if (isChecked) {
                            isBox = false;
                            quantityIn.setVisibility(View.VISIBLE);
                            boxView.setVisibility(View.GONE);
                        } else {
                            isBox = true;
                            quantityIn.setVisibility(View.GONE);
                            boxView.setVisibility(View.VISIBLE);
                        }
                    }
                });


                //expiry field
                sheetView.findViewById(R.id.viewExpirationDate).setVisibility(View.GONE);
                mExpiryDateView = (TextView) sheetView.findViewById(R.id.tvExpiryDateTransaction);
                mExpiryDateView.setVisibility(View.GONE);

                Button addButton = (Button) sheetView.findViewById(R.id.btn_add_product);
                addButton.setText(getResources().getString(R.string.add_order));
                addButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Box mode needs both fields filled, and the quantity is boxes times units
                        // per box, e.g. 3 boxes of 12 give "36". Unit mode passes the field text
                        // as typed, such as "2.0" after a plus click.
                        if (isBox) {
                            if (TextUtils.isEmpty(boxesBox.getText().toString())) {
                                boxesBox.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            if (TextUtils.isEmpty(quantityBox.getText().toString())) {
                                quantityBox.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            int quant = (Integer.parseInt(boxesBox.getText().toString())) * (Integer.parseInt(quantityBox.getText().toString()));
                            quantityEdited = String.valueOf(quant);

                        } else {
                            if (TextUtils.isEmpty(quanttext.getText().toString())) {
                                quanttext.setError(getResources().getString(R.string.field_empty));
                                return;
                            }
                            quantityEdited = quanttext.getText().toString();

                        }
                        // The sheet closes only after a row is added; an empty field returns early
                        // and leaves it open with an error shown.
                        addToOrder(quantityEdited, unitsEdited, prodName);


                        mBottomSheetDialog.dismiss();
                    }
                });

                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
            }

        });

        saveSendEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // true sends by email and false through the messaging app; both paths build the
                // same order text.
                processSendOrder(true);
            }
        });
        saveSendWhatsApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                processSendOrder(false);
            }
        });

        db.close();

    }

    /**
     * Inflates one order row and inserts it at the top of the container, so the newest row comes
     * first. The row keeps the data that processSendOrder and onSaveInstanceState read back by
     * view id: quantityOut holds the quantity, productIDOut the product string passed in,
     * locationOutHidden the unit, and productOut the visible label.
     */
    private void addToOrder(String quantityEdited, String unitsEdited, String productName) {

        final LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View addView = inflater.inflate(R.layout.row_add_products, null);
        final TextView productTextOut = (TextView) addView.findViewById(R.id.productOut);
        final TextView quantityTextOut = (TextView) addView.findViewById(R.id.quantityOut);
        final TextView priceTextOut = (TextView) addView.findViewById(R.id.priceOut);
        priceTextOut.setVisibility(View.GONE);
        final TextView quantityTitleOut = (TextView) addView.findViewById(R.id.quantityOutText);
        quantityTitleOut.setText(getResources().getString(R.string.quantity) + ": ");
        final TextView priceTitleOut = (TextView) addView.findViewById(R.id.priceOutText);
        priceTitleOut.setVisibility(View.GONE);
        final TextView subtotalOut = (TextView) addView.findViewById(R.id.taxesOutText);
        subtotalOut.setVisibility(View.GONE);
        final TextView subtotalTextOut = (TextView) addView.findViewById(R.id.taxesOut);
        subtotalTextOut.setVisibility(View.GONE);
        final TextView productIDOut = (TextView) addView.findViewById(R.id.productIDOut);

        final TextView taxesOut = (TextView) addView.findViewById(R.id.taxOut);
        taxesOut.setVisibility(View.GONE);

        final TextView expiryOut = (TextView) addView.findViewById(R.id.priceOutHidden);
        expiryOut.setVisibility(View.GONE);

        final TextView locationOut = (TextView) addView.findViewById(R.id.locationOutHidden);
        locationOut.setVisibility(View.GONE);

        final FancyButton remove = (FancyButton) addView.findViewById(R.id.remove);


        // Example: quantity "36", unit "kg" and product "Rice" give the label "36 kg - Rice".
        productTextOut.setText(quantityEdited + " " + unitsEdited + " - " + productName);
        quantityTextOut.setText(quantityEdited);
        productIDOut.setText(productName);

        locationOut.setText(unitsEdited);

        // The row removes itself from its parent, so no other state needs updating when a product
        // is dropped.
        remove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((LinearLayout) addView.getParent()).removeView(addView);

            }
        });

        container.addView(addView, 0);
    }

    /**
     * Refuses an empty order with a snackbar; otherwise it builds one HTML message, launches the
     * chosen sender, and then empties the rows and both text fields. The clearing happens right
     * after the sender is launched, whatever the user then does in it.
     */
    private void processSendOrder(boolean isEmail) {

        //comments and order
        commentsEdited = commentsText.getText().toString();
        orderEdited = orderText.getText().toString();

        //check products
        int numberChilds = container.getChildCount();
        if (numberChilds == 0) {
            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.add_some_products), true);
            return;
        }
        //process
        String currentDateString = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());

        String htmlText = "<!DOCTYPE html>" +
                "<html>" +
                "<body>" +
                "<p>" + getResources().getString(R.string.order_mail_1) + " " + providerName + ",</p>" +
                "<p>" + getResources().getString(R.string.order_mail_7) + " " + orderEdited + ":</p>";

        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
        // Rows are read top to bottom, so the newest row comes first in the message. Each
        // productIDOut text is passed to getNameForProduct, and the result fills a line of the
        // form "quantity unit of name".
        for (int i = 0; i < numberChilds; i++) {
            View row = container.getChildAt(i);

            TextView productName = (TextView) row.findViewById(R.id.productOut);
            TextView quantity = (TextView) row.findViewById(R.id.quantityOut);
            TextView productID = (TextView) row.findViewById(R.id.productIDOut);
            TextView unit = (TextView) row.findViewById(R.id.locationOutHidden);

            String productNameString = productName.getText().toString();
            String quantityEdited = quantity.getText().toString();
            String productIDEdited = productID.getText().toString();
            String unitsEdited = unit.getText().toString();


            productIDEdited = stockDbHelper.getNameForProduct(Utilities.getUID(getActivity()), productIDEdited, true);


            htmlText = htmlText + "<p>" + quantityEdited + " " + unitsEdited + " " + getResources().getString(R.string.of) + " " + productIDEdited + "</p>";
        }
        stockDbHelper.close();
        // The warehouse line comes after all product lines; warehouseName is whatever the
        // warehouse spinner last selected.
        htmlText = htmlText +
                "<p>" + getResources().getString(R.string.order_mail_8) + " " + warehouseName + "</p>";

        htmlText = htmlText + "<br>" +
                "<p>" + getResources().getString(R.string.comments) + ": " + commentsEdited + "</p>" +
                "<p>" + getResources().getString(R.string.order_mail_4) + "<br>" + Utilities.getFirstName(getActivity()) + " " + Utilities.getLastName(getActivity()) + "</p>" +
                "<br>" +
                "<p>" + getResources().getString(R.string.order_mail_5) + " " + currentDateString + " " + getResources().getString(R.string.order_mail_6) + "</p>" +
                "<p><a href=\"https://play.google.com/store/apps/details?id=com.PelvaVan.stockcontroller\" target=\"_blank\">Get Stock Controller now!</a></p>" +
                "</body>" +
                "</html>";
        Logger.d(htmlText);

        // The provider email goes as the recipient and the user's own mail as CC; the messaging
        // path receives the same arguments.
        if (isEmail) {
            createOrderByMail(
                    getActivity(),
                    providerEmail,
                    htmlText,
                    Utilities.getUsermail(getActivity()),
                    orderEdited

            );
        } else {
            createOrderByWhatsApp(
                    getActivity(),
                    providerEmail,
                    htmlText,
                    Utilities.getUsermail(getActivity()),
                    orderEdited
            );
        }
        container.removeAllViews();
        commentsText.setText("");
        orderText.setText("");
    }

    /**
     * Sends the order as an ACTION_SEND email through a chooser. Html.fromHtml turns the markup
     * into styled text for the body, and the subject joins the place-order title with the order
     * number. The built intent is also returned.
     */
    private static Intent createOrderByMail(Context context, String toAddress, String message, String cc, String number) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{toAddress});
        intent.putExtra(Intent.EXTRA_CC, new String[]{cc});

        intent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.place_order) + " " + number);
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(message));

        intent.setType("text/html");
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.send_to)));
        return intent;
    }
    //Whatsapp
    private static void createOrderByWhatsApp(Context context, String toNumber, String message, String cc, String number) {
        PackageManager packageManager = context.getPackageManager();

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // Html.fromHtml(...).toString() drops the markup, leaving the order as plain text
            // below a title line with the order number.
            String text = "Stock controller - " + context.getResources().getString(R.string.place_order) + " " + number + "\n\n" + Html.fromHtml(message).toString();

            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // skips the chooser and shows the toast instead.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(i, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns the position of the first item whose toString equals myString ignoring case, or 0
     * when none does, so a failed lookup selects the first entry. Example: items "a", "B", "b"
     * searched for "b" give 1.
     */
    private int getIndex(Spinner spinner, String myString) {

        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                i = spinner.getCount();// will stop the loop
            }
        }
        return index;
    }

    /**
     * Starts the scanner only when the camera permission is already held; otherwise it asks for
     * the permission, and onRequestPermissionsResult starts the scan once the user grants it.
     */
    private void scanFromFragment() {
        Log.i("Permissions", "Show camera button pressed. Checking permission.");

        // Check if the Camera permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is missing and must be requested.
            requestCameraPermission();
        } else {
            Log.i("Permissions", "CAMERA permission has already been granted. Displaying camera preview.");
            // The scan result arrives in onActivityResult, where the barcode is matched to a
            // product.
            IntentIntegrator.forFragment(PlaceOrder.this).setCaptureActivity(CustomScannerActivity.class).setPrompt(getResources().getString(R.string.barcode_scanning_system)).initiateScan();
        }
    }

    /**
     * Asks for CAMERA with request code REQUEST_CAMERA; when a rationale should be shown, the
     * request is made only after the user taps OK on the snackbar. Runtime requests exist only
     * from API 23, so on older versions this method only logs.
     */
    private void requestCameraPermission() {
        Log.i("Permissions", "CAMERA permission has NOT been granted. Requesting permission.");

        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().shouldShowRequestPermissionRationale(
                    Manifest.permission.CAMERA)) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // For example if the user has previously denied the permission.
                Log.i("Permissions",
                        "Displaying camera permission rationale to provide additional context.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permission_camera_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, new View.OnClickListener() {
                            @TargetApi(23)
                            @Override
                            public void onClick(View view) {
                                PlaceOrder.this.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only REQUEST_CAMERA is handled here and other codes go to the superclass. The scan
        // starts only when exactly one result came back and it is a grant.
        if (requestCode == REQUEST_CAMERA) {
            // Received permission result for camera permission.
            Log.i("Permissions", "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i("Permissions", "CAMERA permission has now been granted. Showing preview.");
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera,
                        Snackbar.LENGTH_SHORT).show();

                // Start the scan only when the permission is granted by user
                IntentIntegrator.forFragment(PlaceOrder.this).setCaptureActivity(CustomScannerActivity.class).setPrompt(getResources().getString(R.string.barcode_scanning_system)).initiateScan();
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
            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            if (scanResult != null) {
                barCodeScanned = scanResult.getContents();
                // Null contents means no barcode was read, for example when the scan was
                // cancelled.
                if (barCodeScanned != null) {
                    //search for it
                    StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                    String ID = stockDbHelper.Get_TableIDFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);

                    // A null or empty table id means no product is linked to this barcode.
                    if (ID != null && !ID.equals("")) {
                        try {
                            // The barcode yields a name, which getNameForProduct maps to the value
                            // stored in productID; clicking the add button then opens the sheet
                            // with that product preselected.
                            String ID2 = stockDbHelper.Get_NameFromBarCode(Utilities.getUID(getActivity()), barCodeScanned);
                            productID = stockDbHelper.getNameForProduct(Utilities.getUID(getActivity()), ID2);
                            try {
                                addNewProduct.performClick();
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.no_prod_associated_barcode), true);
                    }
                    stockDbHelper.close();
                } else {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_scanning_barcode), true);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }
}
