/*
 * Builds the product detail screen on top of the base class. setThings, called before the loader
 * starts, sets up the ad slot, the product type list, the extra field editors, the buttons and the
 * chart. loaded() then fills the product columns, photo, per-warehouse, per-provider and
 * per-client rows and the chart on every load. The photo and barcode actions start activities
 * whose results return through onActivityResult, which stores a resized photo or a checked
 * barcode. Both paths end in the base update(), which writes, may push and reloads. productTypes
 * is filled once and indexed by both the spinner save and loaded(), so its order links spinner
 * positions to type ids.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.OtherFragments.ImageFullScreen;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.PlaceOrder;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_product;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_productType;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Detail screen for one product: photo, fields with inline editing (the checks of Product_Add),
 * stock per warehouse, buys per provider, sales per client, a six-month stock chart, new photo,
 * new barcode scan, full-screen photo, order to a provider and a soft delete refused while
 * transactions still use it. The _id arrives as "product".
 */
public class Product_Details extends DetailsFragment {

    /**
     * Request codes that let onActivityResult tell the camera result from the gallery one. Scan
     * results are recognised first, through IntentIntegrator.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PHOTO_GALLERY = 2;
    @InjectView(R.id.txt_product_type)
    TextView typeTxt;
    @InjectView(R.id.backdrop)
    ImageView productPhoto;
    @InjectView(R.id.card)
    CardView cardView;
    @InjectView(R.id.ad_placeholder)
    LinearLayout adsLayout;
    @InjectView(R.id.photo_product)
    LinearLayout photoBtn;
    @InjectView(R.id.barcode_product)
    LinearLayout barcodeBtn;
    @InjectView(R.id.txt_product_barcode)
    TextView barcodeTxt;
    @InjectView(R.id.txt_product_price)
    TextView priceTxt;
    @InjectView(R.id.txt_product_alert)
    TextView alertTxt;
    @InjectView(R.id.txt_product_tax)
    TextView taxTxt;
    @InjectView(R.id.txt_product_unit)
    TextView unitTxt;
    @InjectView(R.id.edit_tax)
    ImageView editTax;
    @InjectView(R.id.save_tax)
    ImageView saveTax;
    @InjectView(R.id.detail_tax_textview)
    EditText editTaxText;
    @InjectView(R.id.detail_tax_textview2)
    TextView editTaxPercText;
    @InjectView(R.id.edit_unit)
    ImageView editUnit;
    @InjectView(R.id.save_unit)
    ImageView saveUnit;
    @InjectView(R.id.detail_unit_textview)
    Spinner editUnitText;
    @InjectView(R.id.edit_barcode)
    ImageView editbarCode;
    @InjectView(R.id.save_barcode)
    ImageView savebarCode;
    @InjectView(R.id.detail_barcode_textview)
    EditText editbarCodeText;
    @InjectView(R.id.edit_price)
    ImageView editPrice;
    @InjectView(R.id.save_price)
    ImageView savePrice;
    @InjectView(R.id.detail_price_textview)
    EditText editPriceText;
    @InjectView(R.id.detail_price_textview2)
    TextView editPriceCurrencyText;
    @InjectView(R.id.edit_type)
    ImageView editType;
    @InjectView(R.id.save_type)
    ImageView saveType;
    @InjectView(R.id.detail_type_textview)
    SearchableSpinner typeSpinner;
    @InjectView(R.id.edit_alert)
    ImageView editAlert;
    @InjectView(R.id.save_alert)
    ImageView saveAlert;
    @InjectView(R.id.detail_alert_textview)
    EditText editAlertText;
    @InjectView(R.id.container)
    LinearLayout container;
    @InjectView(R.id.containerProvider)
    LinearLayout containerProvider;
    @InjectView(R.id.containerClient)
    LinearLayout containerClient;
    @InjectView(R.id.btn_order_provider)
    Button orderBtn;
    @InjectView(R.id.inventory_txt)
    TextView unitProduct;
    @InjectView(R.id.txt_image)
    TextView seeImage;
    @InjectView(R.id.chart)
    HorizontalBarChart invChart;
    /**
     * Photo file name from the last load, handed to the full-screen viewer.
     */
    private String photoString;
    /**
     * Null when ads are off or after onDestroyView; the lifecycle methods check for null before
     * each use.
     */
    private NativeExpressAdView adView;
    private String typeString;
    private String unitString;
    /**
     * Type list behind the type spinner; a spinner position is an index into this list.
     */
    private ArrayList<ProductTypes> productTypes;
    /**
     * Photo choice sheet, kept so its buttons can dismiss it before starting the picker or the
     * camera.
     */
    private BottomSheetDialog dialog;

    public Product_Details() {
        super(StockContract.ProductEntry.CONTENT_URI, StockContract.ProductEntry.FIELDS, "product_id");
    }

    public static Product_Details newInstance(String product) {
        Product_Details fragment = new Product_Details();
        Bundle args = new Bundle();
        args.putString("product", product);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        // The ad is paused before the fragment pauses and resumed after it resumes.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed and the reference cleared, so a later onPause or onResume skips it.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }

    @Override
    void setThings() {
        // A full-width ad 150 high is added only when showAds allows it; otherwise the placeholder
        // is hidden.
        if (Utilities.showAds(getActivity())) {
            adView = new NativeExpressAdView(getActivity());
            adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adsLayout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adsLayout.setVisibility(View.GONE);
        }
        editPriceCurrencyText.setText(Utilities.getCurrencyCode(getActivity()));
        editTaxPercText.setText("%");
        // The type list is read once per view, and the same list is given to the adapter, so
        // spinner positions match list indices.
        productTypes = new ArrayList<>(new StockDbHelper(getActivity()).Get_ProductTypeForSpinner(Utilities.getUID(getActivity())));
        typeSpinner.setAdapter(new Adapter_Spinner_productType(getActivity(), productTypes));
        typeSpinner.setTitle(getString(R.string.select_product_type));

        // Price, alert and tax store "0" when emptied. Barcode must be unique, but taken() returns
        // 0 for an empty barcode, so it can be cleared.
        field(priceTxt, editPrice, savePrice, editPriceText, "price", NUMBER);
        field(alertTxt, editAlert, saveAlert, editAlertText, "alert", NUMBER);
        field(taxTxt, editTax, saveTax, editTaxText, "tax", NUMBER);
        field(barcodeTxt, editbarCode, savebarCode, editbarCodeText, "barcode", BARCODE);
        // Type and unit use spinners instead of text inputs, so they go through choice().
        choice(typeTxt, editType, saveType, typeSpinner, "type");
        choice(unitTxt, editUnit, saveUnit, editUnitText, "type_unit");

        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only managers can change the photo.
                if (!admin()) return;
                View sheet = getActivity().getLayoutInflater().inflate(R.layout.bottom_photo, null);
                sheet.findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The gallery returns a content URI, which onActivityResult resolves to a
                        // file path.
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO_GALLERY);
                    }
                });
                sheet.findViewById(R.id.camera_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Without camera permission or a camera app nothing starts. On API 23 and
                        // later the permission is requested, and the user must tap again after
                        // granting it.
                        if (camera() && cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            // Same fixed capture file as Product_Add.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                            startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
                        }
                    }
                });
                dialog = new BottomSheetDialog(getActivity());
                dialog.setContentView(sheet);
                dialog.show();
            }
        });
        barcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan needs manager rights and camera permission. forFragment sends its
                // result to this fragment's onActivityResult.
                if (admin() && camera()) {
                    IntentIntegrator.forFragment(Product_Details.this)
                            .setCaptureActivity(CustomScannerActivity.class)
                            .setPrompt(getString(R.string.barcode_scanning_system))
                            .initiateScan();
                }
            }
        });
        seeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the photo and name from the last load.
                open(ImageFullScreen.newInstance(photoString, nameString));
            }
        });
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order screen for this product's rowID.
                open(PlaceOrder.newInstance(rowID, true));
            }
        });
        // A static chart: values drawn above bars, no touch or pinch, X labels at the bottom, left
        // axis only, no grid lines.
        invChart.setDrawValueAboveBar(true);
        invChart.setPinchZoom(false);
        invChart.setTouchEnabled(false);
        invChart.setDescription("");
        invChart.setNoDataTextDescription(getString(R.string.provide_data_chart));
        invChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        invChart.getXAxis().setDrawGridLines(false);
        invChart.getAxisLeft().setDrawGridLines(false);
        invChart.getAxisRight().setEnabled(false);
    }

    /**
     * Returns true only when camera permission is already granted. Otherwise it asks for it on API
     * 23 and later and returns false, so the calling action stops this time.
     */
    private boolean camera() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            getActivity().requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 0);
        }
        return false;
    }

    @Override
    int taken(StockDbHelper db, String uid, int check, String s) {
        // Code and name use the product validators. An empty barcode counts 0 rows, so clearing it
        // is never reported as taken.
        return check == CODE ? db.validation_product_code(uid, s) : check == NAME ? db.validation_product(uid, s)
                : s.isEmpty() ? 0 : db.validation_barcode(uid, s);
    }

    @Override
    int inUse(StockDbHelper db, String uid) {
        // Refused while live transactions still name this product.
        return db.validation_delete_product(uid, rowID);
    }

    @Override
    void push() {
        sync_product.postSingle(getActivity(), rowID);
    }

    /**
     * As field() for the type and unit spinners: the selected product type id or unit is written.
     */
    private void choice(final TextView txt, final ImageView edit, final ImageView save, final Spinner input, final String column) {
        // No tag is stored here; the save compares against typeString or unitString from the last
        // load.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (admin()) mode(true, txt, edit, save, input);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mode(false, txt, edit, save, input);
                int pos = input.getSelectedItemPosition();
                // Without a selected item, edit mode closes and nothing is written.
                if (pos < 0) return;
                // Example: for type, position 2 gives productTypes.get(2).getId(). For unit,
                // position 2 gives the third entry of listUnitsValues, so the unit spinner's
                // entries must line up with that array.
                String s = column.equals("type") ? productTypes.get(pos).getId() : getResources().getStringArray(R.array.listUnitsValues)[pos];
                // An unchanged selection closes edit mode without a write.
                if (s.equals(column.equals("type") ? typeString : unitString)) return;
                ContentValues values = new ContentValues();
                values.put(column, s);
                update(values, R.string.edited_successfully);
            }
        });
    }

    /**
     * Replaces the whole frame and adds to the back stack under "OTHER", so Back returns to this
     * screen, which reloads.
     */
    private void open(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment, "OTHER").addToBackStack("OTHER").commit();
    }

    /**
     * Null or unparseable text counts as 0. For example, "12.5" gives 12.5 and "" gives 0.
     */
    private double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Local copy in Stock_Controller first, else the server copy (downloaded for next time), as
     * Product_Add shows it; names without "photo_stock_" show the gallery icon.
     */
    private void showPhoto(String photo) {
        // Names without the prefix never reach the file or network lookup.
        if (photo == null || !photo.contains("photo_stock_")) {
            productPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        // Local copies live in Stock_Controller on external storage under the stored name.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/" + photo);
        try {
            if (file.exists()) {
                Glide.with(getActivity()).load(file).error(android.R.drawable.ic_menu_gallery)
                        .placeholder(android.R.drawable.ic_menu_gallery).into(productPhoto);
            } else {
                // If there is no local file, the server copy is shown and a download is started so
                // the local branch is used next time.
                Glide.with(getActivity()).load(Utilities.imageUrl(photo))
                        .error(android.R.drawable.ic_menu_gallery).placeholder(android.R.drawable.ic_menu_gallery).into(productPhoto);
                Utilities.downloadPhoto(getActivity(), photo);
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Stores the picked picture as Stock_Controller/photo_stock_<uid>_<uuid>.png (JPEG bytes, at
     * most 512 px a side, as Product_Add does), sets it on the product and uploads it if allowed.
     */
    private void savePhoto(String path) {
        String name = "photo_stock_" + Utilities.getUID(getActivity()) + "_" + UUID.randomUUID() + ".png";
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 decodes at half width and half height, which saves memory before the
            // exact scale below.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Example: a 4000x3000 picture decodes as 2000x1500, the scale is 512/2000 = 0.256,
            // and the result is 512x384. Images already within 512 keep scale 1.
            float scale = Math.min(1f, 512f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            File directory = new File(Environment.getExternalStorageDirectory(), "Stock_Controller");
            // Creates Stock_Controller if it is missing; the name is made unique by the UID and a
            // random UUID.
            directory.mkdirs();
            FileOutputStream out = new FileOutputStream(new File(directory, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.close();
        } catch (Exception e) {
            snack(getString(R.string.error_saving_data), true);
            Logger.e(e, "message");
            return;
        }
        // The photo column is written only after the file is saved. The upload follows only when
        // photo uploads are enabled.
        ContentValues values = new ContentValues();
        values.put("photo", name);
        update(values, R.string.edited_successfully);
        if (Utilities.getUploadPhotos(getActivity())) {
            snack(getString(R.string.uploading_your_photo), false);
            Utilities.uploadPhoto(getActivity(), name, false, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes other than the scanner's, so camera
        // and gallery results fall through to the branches below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String barcode = scanResult.getContents();
            // Null contents means the scan was cancelled or read nothing.
            if (barcode == null) {
                snack(getString(R.string.error_scanning_barcode), true);
            } else if (new StockDbHelper(getActivity()).validation_barcode(Utilities.getUID(getActivity()), barcode) > 0) {
                snack(getString(R.string.barcode) + " " + getString(R.string.is_already_defined), true);
            } else {
                ContentValues values = new ContentValues();
                values.put("barcode", barcode);
                // The barcode format reported by the scanner is stored with the code.
                values.put("barcodeType", scanResult.getFormatName());
                update(values, R.string.edited_successfully);
            }
        } else if (resultCode == android.app.Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            // The camera wrote to the fixed temp.jpg, so no data intent is needed to find the
            // picture.
            savePhoto(new File(Environment.getExternalStorageDirectory(), "temp.jpg").getAbsolutePath());
        } else if (resultCode == android.app.Activity.RESULT_OK && requestCode == REQUEST_PHOTO_GALLERY && data != null) {
            // The gallery URI is resolved to a file path through the MediaStore DATA column, and
            // the cursor is closed on every path.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(data.getData(), filePath, null, null, null);
            if (c != null && c.moveToFirst()) {
                String picturePath = c.getString(c.getColumnIndex(filePath[0]));
                c.close();
                savePhoto(picturePath);
            } else if (c != null) {
                c.close();
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_details;
    }

    @Override
    protected int getTitle() {
        return R.string.product;
    }

    @Override
    void loaded(Cursor data) {
        // Reads the product columns. The text views get display forms, while the edit inputs get
        // the raw values.
        photoString = data.getString(data.getColumnIndex("photo"));
        typeString = data.getString(data.getColumnIndex("type"));
        unitString = data.getString(data.getColumnIndex("type_unit"));
        String barcode = data.getString(data.getColumnIndex("barcode"));
        String price = data.getString(data.getColumnIndex("price"));
        String alert = data.getString(data.getColumnIndex("alert"));
        String tax = data.getString(data.getColumnIndex("tax"));
        barcodeTxt.setText(barcode);
        // The price is shown locale-formatted through number(); its edit input keeps the raw text.
        priceTxt.setText(Utilities.getNumberLocale(getActivity(), number(price)));
        alertTxt.setText(alert);
        taxTxt.setText(tax);
        unitTxt.setText(unitString);
        unitProduct.setText(unitString);
        editbarCodeText.setText(barcode);
        editPriceText.setText(price);
        editAlertText.setText(alert);
        editTaxText.setText(tax);
        // Selects the stored unit in the unit spinner. A unit missing from listUnitsValues gives
        // indexOf -1, which becomes position 0.
        editUnitText.setSelection(Math.max(0, Arrays.asList(getResources().getStringArray(R.array.listUnitsValues)).indexOf(unitString)));
        // Cleared first, so a type id absent from productTypes shows blank and leaves the spinner
        // where it was.
        typeTxt.setText("");
        for (int i = 0; i < productTypes.size(); i++) {
            if (productTypes.get(i).getId().equals(typeString)) {
                typeTxt.setText(productTypes.get(i).getName());
                typeSpinner.setSelection(i);
            }
        }
        showPhoto(photoString);

        StockDbHelper db = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        // Users without financial rights get blank value columns in the rows and no value series
        // in the chart.
        boolean money = Utilities.getUserFinantial(getActivity());
        String currency = " " + Utilities.getCurrencyCode(getActivity());
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), number(db.getProductInventory(uid, rowID))));
        String transactions = db.getProductTransactions(uid, rowID);
        transactionTxt.setText(transactions == null ? "0" : transactions);
        // The three helpers refill one shared list, so each result is shown before the next call.
        container.removeAllViews();
        for (Alerts_Inventories a : db.InventoryByWarehouseAndProduct(uid, rowID)) {
            // Warehouse rows carry the warehouse name in getWarehouse, the value in getProvider
            // and the warehouse id in getAvgValue. The provider and client rows below swap name
            // and value between getProvider and getWarehouse.
            addRow(container, a.getWarehouse(), a.getInventory(), money ? number(a.getProvider()) : null, currency, Warehouse_Details.newInstance(a.getAvgValue()));
        }
        containerProvider.removeAllViews();
        for (Alerts_Inventories a : db.ProductBuysPerProvider(uid, rowID)) {
            addRow(containerProvider, a.getProvider(), a.getInventory(), money ? number(a.getWarehouse()) : null, currency, Provider_Details.newInstance(a.getAvgValue()));
        }
        containerClient.removeAllViews();
        for (Alerts_Inventories a : db.ProductSellsPerClient(uid, rowID)) {
            addRow(containerClient, a.getProvider(), a.getInventory(), money ? number(a.getWarehouse()) : null, currency, Client_Details.newInstance(a.getAvgValue()));
        }
        setChart(db, uid, money);
        // The helper is closed only after setChart, which uses it.
        db.close();
    }

    /**
     * Reuses the invoice row layout: name in the invoice view, quantity with this product's unit
     * in the date view, value in the value view. The target fragment is built at load time, and a
     * tap opens it.
     */
    private void addRow(LinearLayout parent, String name, String quantity, Double value, String currency, final Fragment target) {
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_invoices, parent, false);
        ((TextView) row.findViewById(R.id.invoice)).setText(name);
        ((TextView) row.findViewById(R.id.date)).setText(Utilities.getNumberLocale(getActivity(), number(quantity)) + " " + unitString);
        ((TextView) row.findViewById(R.id.value)).setText(value == null ? "" : Utilities.getNumberLocale(getActivity(), value) + currency);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(target);
            }
        });
        parent.addView(row);
    }

    /**
     * Stock at the end of each of the last six months, and its bought value when the user may see
     * money. Months without transactions make the helpers throw; they plot as 0.
     */
    private void setChart(StockDbHelper db, String uid, boolean money) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<BarEntry> quantities = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MMM yy", Locale.getDefault());
        Calendar month = Calendar.getInstance();
        // Starts five months back, so the six bars run from five months ago up to the current
        // month.
        month.add(Calendar.MONTH, -5);
        for (int i = 0; i < 6; i++) {
            double quantity = 0, value = 0;
            try {
                // A failing query for a month plots 0 instead of breaking the chart.
                quantity = db.GetProductInventoryAtDate(uid, rowID, month.get(Calendar.YEAR), month.get(Calendar.MONTH), false);
            } catch (Exception e) {
                quantity = 0;
            }
            try {
                if (money) value = db.GetInventoryValuesDateAndProduct(uid, rowID, month.get(Calendar.YEAR), month.get(Calendar.MONTH), true);
            } catch (Exception e) {
                value = 0;
            }
            // Both lists get an entry each month, keeping indices aligned. The value list is added
            // to the chart only when money is true.
            quantities.add(new BarEntry((float) quantity, i));
            values.add(new BarEntry((float) value, i));
            // Month labels are formatted as "MMM yy" in the device locale, one per bar index.
            xVals.add(format.format(month.getTime()));
            month.add(Calendar.MONTH, 1);
        }
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        BarDataSet quantitySet = new BarDataSet(quantities, getString(R.string.quantity));
        quantitySet.setColor(getResources().getColor(R.color.colorAccent));
        sets.add(quantitySet);
        if (money) {
            BarDataSet valueSet = new BarDataSet(values, getString(R.string.inv_value));
            valueSet.setColor(getResources().getColor(R.color.colorAccent2));
            sets.add(valueSet);
        }
        try {
            // Any exception from setting the data or animating is logged, and the chart keeps its
            // earlier state.
            invChart.setData(new BarData(xVals, sets));
            invChart.animateY(1000, Easing.EasingOption.EaseOutBack);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }
}
