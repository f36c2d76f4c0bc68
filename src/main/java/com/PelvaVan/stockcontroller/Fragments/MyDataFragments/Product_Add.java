/*
 * Fragment that adds a new product. It binds the form views, fills a product-type spinner from the
 * local database, and takes a barcode from a scanner or a photo from the camera or gallery. The
 * scanned barcode, its format and the photo file name live in fields. They are written to the
 * instance state, restored in onActivityCreated, and put back into the views by setThings and
 * onResume. A photo is decoded, scaled and written as a file under Stock_Controller on external
 * storage, and only its file name is stored with the product. The save button validates the form,
 * rejects a duplicate name, barcode or code for the current user, inserts through the content
 * provider, may sync and upload, and then clears the form for the next entry.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.annotation.TargetApi;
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
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_product;
import com.PelvaVan.stockcontroller.Utils.CustomScannerActivity;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_productType;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class Product_Add extends BaseFragment {

    /**
     * These views are assigned by Product_Add$$ViewInjector and nulled by its reset, so they can
     * be used only while the fragment's view exists.
     */
    @InjectView(R.id.backdrop)
    ImageView productPhoto;
    @InjectView(R.id.photo_product)
    LinearLayout photoBtn;
    @InjectView(R.id.barcode_product)
    LinearLayout barcodeBtn;

    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    @InjectView(R.id.detail_price_textview)
    EditText editPriceText;
    @InjectView(R.id.detail_price_textview2)
    TextView editPriceCurrencyText;
    @InjectView(R.id.detail_type_textview)
    SearchableSpinner typeSpinner;
    @InjectView(R.id.detail_alert_textview)
    EditText editAlertText;
    @InjectView(R.id.detail_barcode_textview)
    EditText editBarcodeText;
    @InjectView(R.id.detail_tax_textview)
    EditText editTaxText;
    @InjectView(R.id.detail_unit_textview)
    Spinner editUnitText;

    private static final String TAG = Product_Add.class.getSimpleName();
    private String nameString;
    private String ProductIDString;
    /**
     * Id of the chosen product type, as a string, set by the spinner listener. It stays empty
     * until a selection is reported, and saving is refused while it is empty.
     */
    private String ProductTypeEdited = "";
    /**
     * Barcode text waiting to be shown in editBarcodeText; it comes from the scanner, the
     * "barcode" argument or the restored state.
     */
    private String barCodeScanned = "";
    private String productID;
    private String photoName = "";
    private String photoString;
    /**
     * File name only, without a directory, of the photo for the product being entered; an empty
     * string means no photo. It is saved in the "photo" column and used to find the file under
     * Stock_Controller.
     */
    private String photoNameEdited = "";
    /**
     * Scanner format name stored as barcodeType; it stays empty when the barcode was typed or came
     * from the arguments.
     */
    private String barCodeFormat = "";
    private ContentValues values;
    private BottomSheetDialog deleteDialog;

    /**
     * True after a camera or gallery photo has been written to a file; on save it makes
     * createNewPhoto show that file.
     */
    private Boolean photoChnaged;
    /**
     * True once barCodeScanned holds a value to show; setThings and onResume then copy it into the
     * barcode field.
     */
    private Boolean barCodeChannged;
    //to identify if camera permission have been granted or not
    private static final int REQUEST_CAMERA = 0;
    /**
     * These request codes tell camera and gallery results apart in onActivityResult;
     * REQUEST_CAMERA is used only for the permission request.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PHOTO_GALLERY = 2;

    public static Product_Add newInstance() {
        Product_Add fragment = new Product_Add();
        return fragment;
    }

    /**
     * The barcode passed here is copied into the form only on first creation, not when the
     * fragment is restored from saved state.
     */
    public static Product_Add newInstance(String barcode) {
        Product_Add fragment = new Product_Add();
        Bundle args = new Bundle();
        args.putString("barcode", barcode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Boolean flags are set to false here because they are unboxed in if tests, and a null
     * value would throw.
     */
    public Product_Add() {
        this.photoChnaged = false;
        this.barCodeChannged = false;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSaveInstanceState always writes "BARCODE", so any restored state marks the barcode as
        // changed, even when the saved value is an empty string.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BARCODE")) {
                barCodeScanned = savedInstanceState.getString("BARCODE");
                barCodeFormat = savedInstanceState.getString("BARCODETYPE", "");
                barCodeChannged = true;
            }
        }
        // Only a restored name containing the photo_stock_ marker is loaded into the image view;
        // any other name is kept but not shown here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("PHOTO")) {
                photoNameEdited = savedInstanceState.getString("PHOTO");
                if (photoNameEdited != null) {
                    if (photoNameEdited.contains("photo_stock_")) {
                        //set image prduct to cloud or local
                        createNewPhoto(photoNameEdited, productPhoto);
                    }
                }
            }
        }

        Bundle bundle = this.getArguments();
        // The argument is skipped when state is restored, so a barcode scanned before a rotation
        // is not replaced by the initial one.
        if (bundle != null && savedInstanceState == null) {
            if (bundle.containsKey("barcode")) {
                barCodeScanned = bundle.getString("barcode");
                barCodeChannged = true;
            }
        }
        // setThings runs after the restore steps because it ends by copying barCodeScanned into
        // the barcode field.
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }


    /**
     * Fills the type spinner, shows the currency code and wires the photo, barcode and save
     * buttons. It finishes by showing a pending barcode.
     */
    private void setThings() {
        StockDbHelper SDBH = new StockDbHelper(getActivity());
        // The same list feeds both the adapter and the listener, so a spinner position is also an
        // index into this list.
        final ArrayList<ProductTypes> productType = SDBH.Get_ProductTypeForSpinner(Utilities.getUID(getActivity()));
        Adapter_Spinner_productType ProductTypes = new Adapter_Spinner_productType(getActivity(), productType);
        typeSpinner.setAdapter(ProductTypes);
        typeSpinner.setTitle(getResources().getString(R.string.select_product_type));
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the selected position into the type's database id, which is what gets
                // stored in the product's "type" column.
                ProductTypes productTypes = productType.get(position);
                ProductTypeEdited = String.valueOf(productTypes.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // With no product types, no selection can happen and saving is blocked. The snackbar's OK
        // action opens ProductType_Add in the same container and adds it to the back stack, so
        // Back returns to this form.
        if (productType.size() == 0) {
            Snackbar.make(getDrawerActivity().findViewById(R.id.frame_container),
                    getResources().getString(R.string.please_create_product) + " " +
                            getResources().getString(R.string.type), Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(android.R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, ProductType_Add.newInstance(), "OTHER")
                                    .addToBackStack("OTHER")
                                    .commit();
                        }
                    })
                    .show();
        }

        editPriceCurrencyText.setText(Utilities.getCurrencyCode(getActivity()));
        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bottom sheet offers the choice between gallery and camera, and each button
                // dismisses it before starting its activity.
                final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                View view1 = getActivity().getLayoutInflater().inflate(R.layout.bottom_photo, null);
                Button button = (Button) view1.findViewById(R.id.gallery_button);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //Open native gallery to select photo
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // The picked image comes back to onActivityResult under
                        // REQUEST_PHOTO_GALLERY.
                        startActivityForResult(intent, REQUEST_PHOTO_GALLERY);
                    }
                });
                Button button2 = (Button) view1.findViewById(R.id.camera_button);
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Without camera permission this only asks for it; once it is granted, the
                        // user has to tap the camera button again.
                        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.CAMERA);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            //Open permition to accss to camera
                            requestCameraPermission();
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // If no installed app handles image capture, the tap does nothing.
                            if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                // The camera app writes the full-size image to temp.jpg at the
                                // root of external storage, and onActivityResult later reads it
                                // back by that name.
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                                try {
                                    //Open camera app
                                    startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                            }
                        }
                    }
                });
                dialog.setContentView(view1);
                dialog.show();
            }
        });

        barcodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //checck if can to access camera
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.CAMERA);
                //if carema prmision is not granted, request the already declared camera permission

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                    //if camera permission is granted Camera permission is granted start scan barcode
                } else {
                    Logger.d("CAMERA permission has already been granted. Displaying camera preview.");
                    // forFragment sends the scan result to this fragment's onActivityResult, not
                    // the activity's, and the scan uses CustomScannerActivity as its capture
                    // screen.
                    IntentIntegrator.forFragment(Product_Add.this)
                            .setCaptureActivity(CustomScannerActivity.class)
                            .setPrompt(getResources().getString(R.string.barcode_scanning_system))
                            .initiateScan();
                }

            }
        });


        // The save button is looked up through the activity, not the fragment view, so it must
        // exist in the activity's current view hierarchy.
        Button addProduct = ButterKnife.findById(getActivity(), R.id.detail_save_button);
        addProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = editCodeText.getText().toString();
                String name = editNameText.getText().toString();
                String description = editDescriptionText.getText().toString();
                String price = editPriceText.getText().toString();
                String alert = editAlertText.getText().toString();
                String barcode = editBarcodeText.getText().toString();
                String tax = editTaxText.getText().toString();
                //units
                int pos = editUnitText.getSelectedItemPosition();
                // The spinner position indexes this array, so listUnitsValues needs an entry for
                // every position the unit spinner can show.
                String[] valuesUnits = getResources().getStringArray(R.array.listUnitsValues);
                String unit = valuesUnits[pos];
                // Checks stop at the first failure, in this order: code, name, then type. An empty
                // code or name gets an inline error, and a missing type gets a snackbar.
                if (TextUtils.isEmpty(code)) {
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    editNameText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else if (TextUtils.isEmpty(ProductTypeEdited)) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.please_create_product) + " " +
                                    getResources().getString(R.string.type), true);
                    return;
                }
                // These three if statements are independent, so each empty numeric field is saved
                // as "0" on its own.
                if (TextUtils.isEmpty(price)) {
                    price = "0";
                } if (TextUtils.isEmpty(alert)) {
                    alert = "0";
                } if (TextUtils.isEmpty(tax)) {
                    tax = "0";
                }
                if (photoChnaged) {
                    //show the new photo
                    createNewPhoto(photoNameEdited, productPhoto);
                }

                // Each validation call returns a count for the current uid; any value above 0
                // means a product with that value already exists and the save is aborted.
                StockDbHelper SDBH = new StockDbHelper(getActivity());
                //check if name already exists in db
                int val_product = SDBH.validation_product(Utilities.getUID(getActivity()), name);
                if (val_product > 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.name) + " " +
                                    getResources().getString(R.string.is_already_defined), true);
                    return;
                }
                //check if barcode already exists in db
                if (!TextUtils.isEmpty(barcode)) {
                    int val_barcode = SDBH.validation_barcode(Utilities.getUID(getActivity()), barcode);
                    if (val_barcode > 0) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                getResources().getString(R.string.barcode) + " " +
                                        getResources().getString(R.string.is_already_defined), true);
                        return;
                    }
                }
                //check if code already exists in db
                int val_product_code = SDBH.validation_product_code(Utilities.getUID(getActivity()), code);
                if (val_product_code > 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.code) + " " +
                                    getResources().getString(R.string.is_already_defined), true);
                    return;
                }
                // A new random product id with the "prd_" prefix is made for each save; it is also
                // the key passed to sync_product.postSingle.
                String productID = "prd_" + UUID.randomUUID().toString();
                String user_created = Utilities.getUserNameDB(getActivity());
                values = new ContentValues();
                values.put("code", code);
                values.put("name", name);
                values.put("description", description);
                values.put("alert", alert);
                values.put("barcode", barcode);
                values.put("barcodeType", barCodeFormat);
                values.put("photo", photoNameEdited);
                values.put("price", price);
                values.put("type", ProductTypeEdited);
                values.put("tax", tax);
                values.put("type_unit", unit);
                values.put("product_id", productID);
                values.put("uid", Utilities.getUID(getActivity()));
                values.put("user_created", user_created);
                // Created and updated both use the current time in milliseconds as a string, and
                // the same user name is stored as creator and updater.
                values.put("created", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", user_created);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("where_updated", "a");
                try {
                    Uri uri = StockContract.ProductEntry.CONTENT_URI;
                    // A failure thrown by the insert, or by anything after it in this block, lands
                    // in the catch, which shows the error snackbar.
                    getActivity().getContentResolver().insert(uri, values);
                    //notify ok
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.product) + " " + name + " " +
                                    getResources().getString(R.string.added_sucessfully), false);
                    //sync to cloud if activated and online
                    if (Utilities.isOnline(getActivity())) {
                        if (Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                            sync_product.postSingle(getActivity(), productID);
                        }
                    } //clear values to add new
                    // The form is reset for the next product. The new defaults (price 1, alert 10,
                    // tax 0) differ from the "0" used when a field was left empty.
                    editCodeText.setText("");
                    editNameText.setText("");
                    editDescriptionText.setText("");
                    editPriceText.setText("1");
                    editAlertText.setText("10");
                    editTaxText.setText("0");
                    editBarcodeText.setText("");
                    barCodeScanned = "";
                    barCodeFormat = "";
                    barCodeChannged = false;
                    editNameText.requestFocus();
                    // The upload runs before photoNameEdited is cleared below, because that name
                    // tells uploadPhoto which file to send.
                    if (Utilities.getUploadPhotos(getActivity())) {
                        //check if product had photo to uoload
                        if (!TextUtils.isEmpty(photoNameEdited)) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.uploading_your_photo), false);
                            Utilities.uploadPhoto(getActivity(), photoNameEdited, false, false);
                        }
                    }
                    photoNameEdited = "";
                    photoChnaged = false;

                } catch (Exception e) {
                    // Show an error message on an unsuccessful insert
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                            getResources().getString(R.string.error_saving_data), true);
                    Logger.e(e, "message");
                }
            }
        });
        // This applies a barcode that came from the arguments or the restored state once the views
        // are wired.
        if (barCodeChannged) {
            editBarcodeText.setText(barCodeScanned);
        }

    }

    /**
     * Saves the three values that onActivityCreated reads back: the barcode, its format and the
     * photo file name.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //barcode
        outState.putString("BARCODE", barCodeScanned);
        outState.putString("BARCODETYPE", barCodeFormat);
        //photo
        outState.putString("PHOTO", photoNameEdited);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This shows the current photo again whenever the fragment resumes, for example after
        // returning from the camera or gallery, as long as a name is set.
        if (!photoNameEdited.equals("")) {
            try {
                if (photoNameEdited != null) {
                    if (photoNameEdited.contains("photo_stock_")) {
                        //set image prduct to cloud or local
                        createNewPhoto(photoNameEdited, productPhoto);
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        //set barcode if created
        if (barCodeChannged) {
            try {
                editBarcodeText.setText(barCodeScanned);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
    }

    /**
     * Shows a photo by file name. A local copy under Stock_Controller is loaded with Glide;
     * otherwise it is loaded from Utilities.imageUrl and downloaded for later use. Null names, and
     * names without the photo_stock_ marker, get the gallery icon.
     */
    private void createNewPhoto(String photoPath, ImageView ImageView) {
        if (photoPath != null) {
            if (photoPath.contains("photo_stock_")) {
                try {
                    String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                    File fileDirectoryNewImage = new File(directory + photoPath);
                    // Glide shows the gallery icon as the placeholder while loading and as the
                    // image if loading fails.
                    if (fileDirectoryNewImage.exists()) {
                        try {
                            Glide.with(getActivity())
                                    .load(new File(directory + photoPath))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .into(ImageView);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        //not in local storage search in the server
                        //Append name of the server whre the photo are stored
                        try {
                            Glide.with(getActivity())
                                    .load(Utilities.imageUrl(photoPath))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .into(ImageView);
                            //download to local storage to feauxe uses
                            Utilities.downloadPhoto(getActivity(), photoPath);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                ImageView.setImageResource(android.R.drawable.ic_menu_gallery);
            }
        } else {
            ImageView.setImageResource(android.R.drawable.ic_menu_gallery);
        }
    }

    /**
     * Handles three kinds of result in turn: a barcode scan, a camera photo and a gallery pick.
     * Each photo path ends with a scaled file and its name in photoNameEdited.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent photo) {
        super.onActivityResult(requestCode, resultCode, photo);
        //scan barcode
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, photo);
        if (scanResult != null) {
            //set barcode
            barCodeScanned = scanResult.getContents();
            barCodeFormat = scanResult.getFormatName();
            // A cancelled scan gives null contents, which shows an error snackbar and leaves
            // barCodeChannged unchanged.
            if (barCodeScanned != null) {
                //barcode changed
                barCodeChannged = true;
                editBarcodeText.setText(barCodeScanned);
            } else {
                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container),
                        getResources().getString(R.string.error_scanning_barcode), true);
            }
        }
        if (requestCode == REQUEST_TAKE_PHOTO && getActivity().RESULT_OK == resultCode) {
            File f = new File(Environment.getExternalStorageDirectory().toString());
            // Searches the external storage root for the temp.jpg file that the camera intent was
            // told to write.
            for (File temp : f.listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    f = temp;
                    break;
                }
            }

            try {
                // The name combines the photo_stock_ marker, the user id and a random UUID;
                // createNewPhoto requires that marker before it will display a photo.
                String encodedImage = "photo_stock_" + Utilities.getUID(getActivity()) + "_" + UUID.randomUUID() + ".png";
                String create_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
                BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
                Bitmap bitmapPhoto;
                try {
                    bitmapPhoto = BitmapFactory.decodeFile(f.getAbsolutePath(), btmapOptions);
                } catch (OutOfMemoryError e) {
                    //photo is to large to be stored in memory, scale to avoid crash
                    btmapOptions = new BitmapFactory.Options();
                    btmapOptions.inSampleSize = 4;
                    // inSampleSize 4 decodes at a quarter of each dimension, a sixteenth of the
                    // pixels; for example, 4000x3000 becomes 1000x750.
                    bitmapPhoto = BitmapFactory.decodeFile(f.getAbsolutePath(), btmapOptions);
                }

                saveScaledPhotoToFile(bitmapPhoto, create_directory, encodedImage);
                this.photoNameEdited = encodedImage;
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            photoChnaged = true;
        }
        if (requestCode == REQUEST_PHOTO_GALLERY && getActivity().RESULT_OK == resultCode) {
            Uri selectedImage = photo.getData();
            // The MediaStore DATA column holds the file path of the picked image, which
            // BitmapFactory then decodes directly.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
            // A null or empty cursor means no path could be read, so the result is dropped and the
            // cursor is closed.
            if (c == null || !c.moveToFirst()) {
                if (c != null) c.close();
                return;
            }
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            String create_directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
            String encodedImage = "photo_stock_" + Utilities.getUID(getActivity()) + "_" + UUID.randomUUID() + ".png";
            BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
            Bitmap bitmapPhoto;
            try {
                bitmapPhoto = BitmapFactory.decodeFile(picturePath, btmapOptions);
            } catch (OutOfMemoryError e) {
                //photo is to large to be stored in memory, scale to avoid crash
                btmapOptions = new BitmapFactory.Options();
                btmapOptions.inSampleSize = 4;
                bitmapPhoto = BitmapFactory.decodeFile(picturePath, btmapOptions);
            }

            // If the image cannot be decoded, nothing is saved and photoNameEdited keeps its
            // earlier value.
            if (bitmapPhoto == null) {
                return;
            }
            saveScaledPhotoToFile(bitmapPhoto, create_directory, encodedImage);
            this.photoNameEdited = encodedImage;
            photoChnaged = true;
        }
    }

    /**
     * Below API 23, camera permission is granted at install time, so there is nothing to request.
     * From API 23 on, it either shows a rationale snackbar whose OK action requests the
     * permission, or requests it directly.
     */
    private void requestCameraPermission() {
        Logger.d("CAMERA permission has NOT been granted. Requesting permission.");
        //Provide an additional rationale to the user if the permission was not granted
        //and the user would benefit from additional context for the use of the permission.
        //for example if the user has prviously denied the permission
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // This is true when the user has already refused once, so an explanation is shown before
        // the system dialog comes up again.
        if (getActivity().shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
            Snackbar.make(getActivity().findViewById(R.id.frame_container),
                    R.string.permission_camera_rationale,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.M)
                        public void onClick(View view) {
                            requestPermissions(new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                        }
                    })
                    .show();
        } else {
            //permission have not been granted yet, request it directly
            requestPermissions(new String[]{
                    android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Callback received when a permission request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        // Only the camera request is handled here, and only by showing a message; neither the
        // camera nor the scanner is started again.
        if (requestCode == REQUEST_CAMERA) {
            //Check if result was granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //permission granted
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permision_available_camera, Snackbar.LENGTH_SHORT)
                        .show();
            } else {
                //permission have not been granted notify used and close
                Snackbar.make(getActivity().findViewById(R.id.frame_container), R.string.permissions_not_granted, Snackbar.LENGTH_SHORT)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shrinks the bitmap with getScaledBitmap, compresses it in memory as JPEG at quality 50, and
     * writes the bytes to str/encodeImage. It creates the directory if needed, and open or write
     * failures are logged, not thrown.
     */
    public void saveScaledPhotoToFile(final Bitmap originalImage, String str, String encodeImage) {

        final int originalWidth = originalImage.getWidth();
        final int originalHeight = originalImage.getHeight();
        // Both aspect ratios are computed once; for 4000x3000 they are about 1.333 (width over
        // height) and 0.75 (height over width).
        final double originalRatio = originalWidth * 1.0 / originalHeight;
        final double originalRevRatio = originalHeight * 1.0 / originalWidth;

        final int CAMERA_IMAGE_WIDTH = 512;
        final int CAMERA_IMAGE_HEIGHT = 512;

        Bitmap bitmap = getScaledBitmap(
                originalImage, originalWidth, originalHeight, originalRatio,
                originalRevRatio, CAMERA_IMAGE_WIDTH, CAMERA_IMAGE_HEIGHT);


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes); //JPEG quality 0-100


        File destination = new File(str + File.separator + encodeImage);
        // mkdirs creates the Stock_Controller folder when it is missing; its result is not
        // checked, since an existing folder also returns false.
        new File(str).mkdirs();

        try {
            // A createNewFile failure is only logged, and opening the stream below is still
            // attempted.
            destination.createNewFile();
        } catch (IOException e) {
            Logger.e(e, "message");
        }

        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(destination);
        } catch (FileNotFoundException e) {
            Logger.e(e, "message");
            // If the file cannot be opened, the method returns without writing, and the caller
            // still records the file name.
            return;
        }
        try {
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            Logger.e(e, "message");
        }
        try {
            fo.close();
        } catch (IOException e) {
            Logger.e(e, "message");
        }
    }

    /**
     * Resizes only when a side is over 512. Landscape images go to scaleDeminsFromWidth and
     * portrait images to scaleDeminsFromHeight. An image with equal sides falls through both
     * branches and is returned unchanged.
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, int currentWidth, int currentHeight,
                                          double wRatio, double hRatio, int rHeight, int rWidth) {
        if (currentWidth > rWidth || currentHeight > rHeight) {
            Log.v(TAG, String.format("RESIZING bitmap FROM %sx%s ", currentWidth,
                    currentHeight));
            if (currentWidth > currentHeight) {
                bitmap = scaleDeminsFromWidth(bitmap, rWidth, currentHeight, hRatio);
            } else if (currentHeight > currentWidth) {
                bitmap = scaleDeminsFromHeight(bitmap, rHeight, currentHeight, wRatio);
            }
            Log.v(TAG, String.format("RESIZED bitmap TO %sx%s ", bitmap.getWidth(),
                    bitmap.getHeight()));
        }
        return bitmap;
    }

    /**
     * For a portrait 3000x4000 image: newHeight = max(512, 4000*0.55) = 2200, and newWidth =
     * 2200*0.75 = 1650. The 512 floor means a tall image is never scaled below 512 pixels high.
     */
    private static Bitmap scaleDeminsFromHeight(Bitmap bitmap, int rHeight,
                                                int currentHeight, double wRatio) {
        double multiplyFactor = 0.55;
        int newHeight = (int) Math.max(rHeight, currentHeight * multiplyFactor);
        int newWidth = (int) (newHeight * wRatio);

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * For a landscape 4000x3000 image: newWidth = max(512, 3000*0.75) = 2250, and newHeight =
     * 2250*0.75 = 1687 after truncation. For 600x500: 375 is below 512, so newWidth = 512 and
     * newHeight = 426.
     */
    private static Bitmap scaleDeminsFromWidth(Bitmap bitmap, int rWidth,
                                               int currentHeight, double hRatio) {
        double multiplyFactor = 0.75;
        int newWidth = (int) Math.max(rWidth, currentHeight * multiplyFactor);
        int newHeight = (int) (newWidth * hRatio);

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_add;
    }

    @Override
    protected int getTitle() {
        return R.string.add_new_product;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the action bar, and getToolbarId names the
     * layout's own toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
