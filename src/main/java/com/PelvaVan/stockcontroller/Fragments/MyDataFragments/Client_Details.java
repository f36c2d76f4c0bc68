/*
 * Shows one client record, lets a permitted user edit its fields one at a time or soft-delete it,
 * and lists the client's invoices with links to their details. The client id arrives in the
 * arguments under "product". onActivityCreated starts a CursorLoader on the client content URI,
 * and onLoadFinished copies the row into read-only TextViews and their hidden EditText twins, then
 * asks StockDbHelper for totals and invoice rows. setThings wires each field's edit and save
 * buttons: a save writes one column plus audit columns through the ContentResolver, may post the
 * client to the cloud, and asks the loader again. A shared codeHasChanged flag, raised by one
 * TextWatcher on all EditTexts, helps decide whether a save writes at all.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.animation.LayoutTransition;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.Invoice_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_client;
import com.PelvaVan.stockcontroller.Tasks.sync_transaction;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Implements the loader callbacks itself, so DETAIL_LOADER results come back to onLoadFinished on
 * this fragment. The overrides of getLayout, getTitle, getToolbarId and hasCustomToolbar fill in
 * hooks declared by BaseFragment.
 */
public class Client_Details extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = Client_Details.class.getSimpleName();
    /**
     * The one loader id used both for the first load and for the request after each save.
     * initLoader with an id that already exists reuses that loader instead of creating a second
     * one.
     */
    private static final int DETAIL_LOADER = 0;
    /**
     * Receives one inflated row per invoice in onLoadFinished, and is emptied first on each load.
     */
    @InjectView(R.id.containerInvoices)
    LinearLayout container;
    /**
     * Raw id string from the arguments. It is parsed to an int only in onCreateLoader, where null
     * or non-numeric text falls back to 0.
     */
    private String productID;
    @InjectView(R.id.txt_product_city)
    TextView cityTxt;
    @InjectView(R.id.txt_product_address)
    TextView addressTxt;
    @InjectView(R.id.txt_product_zip)
    TextView zipTxt;
    @InjectView(R.id.txt_product_email)
    TextView emailTxt;
    @InjectView(R.id.txt_product_vat)
    TextView vatTxt;
    @InjectView(R.id.txt_product_phone)
    TextView phoneTxt;
    @InjectView(R.id.txt_product_name)
    TextView nameTxt;
    @InjectView(R.id.txt_product_description)
    TextView descriptionTxt;
    @InjectView(R.id.txt_product_code)
    TextView codeTxt;
    @InjectView(R.id.ad_placeholder)
    LinearLayout adsLayout;
    @InjectView(R.id.txt_transactions)
    TextView transactionTxt;
    @InjectView(R.id.txt_inventory)
    TextView inventoryTxt;
    /**
     * Null unless ads were enabled when setThings ran, and null again after onDestroyView. Each
     * lifecycle call on it is null-guarded for that reason.
     */
    private NativeExpressAdView mNativeExpressAdView;
    /**
     * Turns millisecond timestamps into relative text in onLoadFinished. Any parse or format
     * failure there falls back to the stored string.
     */
    private PrettyTime prettyTime;
    @InjectView(R.id.delete_product)
    LinearLayout deleteBtn;
    /**
     * Client name from the last load, used in the success snackbars and as the toolbar title. It
     * is null until the first row arrives.
     */
    private String nameString;
    /**
     * The client_id column of the loaded row, not the argument. Every update and sync call below
     * uses it as the key, so it reflects whichever row was loaded last.
     */
    private String ProductIDString;
    @InjectView(R.id.edit_code)
    ImageView editCode;
    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    /**
     * Shared by all nine editable fields. The TextWatcher sets it on any change in any EditText,
     * and each edit button clears it. A save therefore writes when text changed after that editor
     * opened, or when the text differs from the displayed value.
     */
    private boolean codeHasChanged = false;
    @InjectView(R.id.txt_product_created_at)
    TextView created_atTxt;
    @InjectView(R.id.txt_product_updated_at)
    TextView updated_atTxt;
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    /**
     * Kept in a field so the confirm button inside the sheet, wired before the dialog is created,
     * can still dismiss it when clicked.
     */
    private BottomSheetDialog deleteDialog;
    @InjectView(R.id.save_code)
    ImageView saveCode;
    /**
     * Rebuilt on each save or delete. The delete path applies the same instance first to the
     * client and then to its transactions.
     */
    private ContentValues values;
    @InjectView(R.id.edit_description)
    ImageView editDescription;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    @InjectView(R.id.save_description)
    ImageView saveDescription;
    @InjectView(R.id.edit_name)
    ImageView editName;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.save_name)
    ImageView saveName;
    @InjectView(R.id.edit_phone)
    ImageView editPhone;
    @InjectView(R.id.detail_phone_textview)
    EditText editPhoneText;
    @InjectView(R.id.save_phone)
    ImageView savePhone;
    @InjectView(R.id.edit_vat)
    ImageView editVat;
    @InjectView(R.id.detail_vat_textview)
    EditText editVatText;
    @InjectView(R.id.save_vat)
    ImageView saveVat;
    @InjectView(R.id.edit_email)
    ImageView editEmail;
    @InjectView(R.id.detail_email_textview)
    EditText editEmailText;
    @InjectView(R.id.save_email)
    ImageView saveEmail;
    @InjectView(R.id.edit_zip)
    ImageView editZip;
    @InjectView(R.id.detail_zip_textview)
    EditText editZipText;
    @InjectView(R.id.save_zip)
    ImageView saveZip;
    @InjectView(R.id.edit_address)
    ImageView editAddress;
    @InjectView(R.id.detail_address_textview)
    EditText editAddressText;
    @InjectView(R.id.save_address)
    ImageView saveAddress;
    @InjectView(R.id.edit_city)
    ImageView editCity;
    @InjectView(R.id.detail_city_textview)
    EditText editCityText;
    @InjectView(R.id.save_city)
    ImageView saveCity;
    @InjectView(R.id.orange_bar)
    LinearLayout orangeBar;
    /**
     * Transition name for orangeBar, passed in through setOrangeId. setThings applies it once, so
     * it must be set before onActivityCreated runs.
     */
    private String mOrangeId;
    @InjectView(R.id.value_txt)
    TextView textValueInvoices;

    /**
     * Public no-argument constructor so the framework can recreate the fragment; callers should go
     * through newInstance so the id argument is present.
     */
    public Client_Details() {
    }

    /**
     * Stores the client id under "product", the only key onActivityCreated reads. Passing null
     * still stores the key, so the loader starts and onCreateLoader turns the null id into 0.
     */
    public static Client_Details newInstance(String product) {
        Client_Details client_details = new Client_Details();
        Bundle args = new Bundle();
        args.putString("product", product);
        client_details.setArguments(args);
        return client_details;
    }

    /**
     * Runs after the views are bound. Without the "product" argument no loader starts and the
     * screen keeps its layout defaults, but setThings still wires every button.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shows the generic client title until onLoadFinished replaces it with the client's name.
        mCollapsingToolbar.setTitle(getString(getTitle()));
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("product")) {
            productID = arguments.getString("product");
            // Started before setThings wires the listeners. Results arrive later through
            // onLoadFinished.
            getLoaderManager().initLoader(DETAIL_LOADER, null, this);
        }

        setThings();
        // hasCustomToolbar returns true in this class, so the activity's action bar is hidden in
        // favour of the collapsing toolbar.
        if (hasCustomToolbar()) {
            hideActionBar();
        }

    }

    /**
     * Has to be called before the fragment's activity is created, because setThings reads
     * mOrangeId only once.
     */
    public void setOrangeId(String orangeId) {
        mOrangeId = orangeId;
    }

    /**
     * Resumes the ad only when ads are enabled and an ad view already exists. A fresh instance is
     * attached before setThings creates one, so this only affects an ad view that is still held.
     * Exceptions are logged and swallowed so ad trouble does not stop the attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (Utilities.showAds(getActivity())) {
                if (mNativeExpressAdView != null) mNativeExpressAdView.resume();
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
    }

    @Override
    public void onDetach() {
        // Pauses before super.onDetach, while getActivity still returns the activity that
        // Utilities.showAds needs. Errors are logged, not rethrown.
        try {
            if (Utilities.showAds(getActivity())) {
                if (mNativeExpressAdView != null) mNativeExpressAdView.pause();
            }
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Paused before super.onPause here and resumed after super.onResume below, so the ad stops
        // first and starts last.
        if (mNativeExpressAdView != null) mNativeExpressAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNativeExpressAdView != null) mNativeExpressAdView.resume();
    }

    @Override
    public void onDestroyView() {
        // Destroys and drops the ad view together with the view hierarchy it was added to, so a
        // later setThings builds a fresh one.
        if (mNativeExpressAdView != null) {
            mNativeExpressAdView.destroy();
            mNativeExpressAdView = null;
        }
        super.onDestroyView();
    }

    /**
     * Runs once per onActivityCreated and wires the static UI: toolbar colours, the optional ad,
     * the shared TextWatcher, the transition name, and each edit, save and delete listener. The
     * StockDbHelper created here is captured by the save-code listener and is used only for the
     * code uniqueness check.
     */
    private void setThings() {
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // When ads are off, the placeholder is set to GONE so it takes no space, instead of being
        // left empty.
        if (Utilities.showAds(getActivity())) {
            adsLayout.setOrientation(LinearLayout.VERTICAL);
            mNativeExpressAdView = new NativeExpressAdView(getActivity());
            // FULL_WIDTH with a fixed height of 150 dp makes the ad span the placeholder's width.
            mNativeExpressAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 150));
            mNativeExpressAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // The request registers two test devices so they receive test ads. The view is added
            // to the layout before loadAd is called.
            AdRequest.Builder builderAd = new AdRequest.Builder();
            builderAd.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builderAd.addTestDevice("C2AC04AA615A203A125B46F8109E10A1");
            adsLayout.addView(mNativeExpressAdView);
            mNativeExpressAdView.loadAd(builderAd.build());
        } else {
            adsLayout.setVisibility(View.GONE);
        }

        prettyTime = new PrettyTime();

        // One watcher is attached to all nine EditTexts. The edit buttons reset the flag when an
        // editor opens, so the flag reflects typing done after that.
        editCodeText.addTextChangedListener(textWatcherCode);
        editNameText.addTextChangedListener(textWatcherCode);
        editDescriptionText.addTextChangedListener(textWatcherCode);
        editEmailText.addTextChangedListener(textWatcherCode);
        editPhoneText.addTextChangedListener(textWatcherCode);
        editZipText.addTextChangedListener(textWatcherCode);
        editVatText.addTextChangedListener(textWatcherCode);
        editAddressText.addTextChangedListener(textWatcherCode);
        editCityText.addTextChangedListener(textWatcherCode);

        // setTransitionName exists only from Lollipop on; older devices get no shared-element
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            orangeBar.setTransitionName(mOrangeId);
        }

        // The heading text is set in code rather than left to the layout.
        textValueInvoices.setText(getResources().getString(R.string.value_sold));

        // Declared final so the save-code listener can capture it.
        final StockDbHelper db = new StockDbHelper(getActivity());

        //CODE
        editCode.setOnClickListener(new View.OnClickListener() {
            // Opens the code editor by hiding the TextView and the edit icon and showing the save
            // icon and the EditText, which onLoadFinished already filled with the stored value.
            @Override
            public void onClick(View v) {
                // Only a user type of "0" may open an editor. Any other value shows the no-access
                // snackbar anchored in the drawer activity's frame container, and the screen stays
                // read-only.
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    codeTxt.setVisibility(View.GONE);
                    editCode.setVisibility(View.GONE);
                    saveCode.setVisibility(View.VISIBLE);
                    editCodeText.setVisibility(View.VISIBLE);
                    // Cleared here so a flag left by typing in another field cannot force a write
                    // for this one.
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveCode.setOnClickListener(new View.OnClickListener() {
            // Saves the code only after two checks: it must not be empty, and it must not already
            // be used by another client of this user.
            @Override
            public void onClick(View v) {
                String codeS = editCodeText.getText().toString();
                // An empty code gets an inline error and the editor stays open; nothing is
                // written.
                if (TextUtils.isEmpty(codeS)) {
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                } else {
                    // Writes only if the user typed since opening the editor or the text differs
                    // from the displayed code. For example, with "A1" displayed and no typing,
                    // text "A1" gives false and the editor just closes. Text "A2" goes on to the
                    // uniqueness check.
                    if (codeHasChanged || !codeS.equals(codeTxt.getText().toString())) {
                        // validation_client_code returns a count for this user's UID and code.
                        // Above zero means the code is taken: a snackbar says so, and the
                        // read-only view returns without writing.
                        if (db.validation_client_code(Utilities.getUID(getActivity()), codeS) > 0) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.code) + " " + getResources().getString(R.string.is_already_defined), true);
                            codeTxt.setVisibility(View.VISIBLE);
                            editCode.setVisibility(View.VISIBLE);
                            saveCode.setVisibility(View.GONE);
                            editCodeText.setVisibility(View.GONE);
                        } else {
                            // Each save writes the one changed column plus three audit columns.
                            // updated holds the current epoch milliseconds as text, user_updated
                            // the database user name, and where_updated the literal "a". The row
                            // is chosen by client_id.
                            values = new ContentValues();
                            values.put("code", codeS);
                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                            values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                            values.put("where_updated", "a");
                            try {
                                Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                                // Targets the client table URI with a client_id selection, using
                                // ProductIDString from the last load.
                                getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                                // Posting to the cloud needs all three conditions: a network
                                // connection, sync enabled and a logged-in user. Otherwise only
                                // the local row changes here.
                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                                    sync_client.postSingle(getActivity(), ProductIDString);
                            } catch (Exception ex) {
                                // A failed update shows a generic error snackbar. The editor still
                                // closes below, so the TextView keeps showing the last loaded
                                // value, not the unsaved text.
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                Logger.e(ex, "message");
                            }
                            codeTxt.setVisibility(View.VISIBLE);
                            editCode.setVisibility(View.VISIBLE);
                            saveCode.setVisibility(View.GONE);
                            editCodeText.setVisibility(View.GONE);
                            // Asks for the detail loader on both the success and error paths, so
                            // the screen can pick up whatever is now stored.
                            getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                        }
                    } else {
                        // Nothing to write, so it only swaps back to the read-only view.
                        codeTxt.setVisibility(View.VISIBLE);
                        editCode.setVisibility(View.VISIBLE);
                        saveCode.setVisibility(View.GONE);
                        editCodeText.setVisibility(View.GONE);
                    }
                }
            }
        });

        //NAME
        editName.setOnClickListener(new View.OnClickListener() {
            // Opens the name editor with the same permission gate and flag reset as the code
            // editor.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    nameTxt.setVisibility(View.GONE);
                    editName.setVisibility(View.GONE);
                    saveName.setVisibility(View.VISIBLE);
                    editNameText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveName.setOnClickListener(new View.OnClickListener() {
            // Follows the code save, minus the uniqueness check, so two clients may share a name.
            @Override
            public void onClick(View v) {
                String codeS = editNameText.getText().toString();
                // Name, like code, may not be empty. The seven fields after it skip this check and
                // can be saved blank.
                if (TextUtils.isEmpty(codeS)) {
                    editNameText.setError(getResources().getString(R.string.field_empty));
                } else {
                    if (codeHasChanged || !codeS.equals(nameTxt.getText().toString())) {
                        values = new ContentValues();
                        values.put("name", codeS);
                        values.put("updated", String.valueOf(System.currentTimeMillis()));
                        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                        values.put("where_updated", "a");
                        try {
                            Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                            getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                            // nameString still holds the old name in this snackbar, because only
                            // the next load refreshes it.
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                                sync_client.postSingle(getActivity(), ProductIDString);
                        } catch (Exception ex) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                            Logger.e(ex, "message");
                        }
                        nameTxt.setVisibility(View.VISIBLE);
                        editName.setVisibility(View.VISIBLE);
                        saveName.setVisibility(View.GONE);
                        editNameText.setVisibility(View.GONE);
                        getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                    } else {
                        nameTxt.setVisibility(View.VISIBLE);
                        editName.setVisibility(View.VISIBLE);
                        saveName.setVisibility(View.GONE);
                        editNameText.setVisibility(View.GONE);
                    }
                }
            }
        });

        //DESCRIPTION
        editDescription.setOnClickListener(new View.OnClickListener() {
            // Same gate and reset as the other editors, for the description field.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    descriptionTxt.setVisibility(View.GONE);
                    editDescription.setVisibility(View.GONE);
                    saveDescription.setVisibility(View.VISIBLE);
                    editDescriptionText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveDescription.setOnClickListener(new View.OnClickListener() {
            // Description save: no empty check, so clearing the text stores an empty string.
            @Override
            public void onClick(View v) {
                String codeS = editDescriptionText.getText().toString();
                if (codeHasChanged || !codeS.equals(descriptionTxt.getText().toString())) {
                    values = new ContentValues();
                    // Stored in the description column, with the same audit columns as the other
                    // saves.
                    values.put("description", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    descriptionTxt.setVisibility(View.VISIBLE);
                    editDescription.setVisibility(View.VISIBLE);
                    saveDescription.setVisibility(View.GONE);
                    editDescriptionText.setVisibility(View.GONE);
                    // The reload runs only when a write was attempted; the no-change branch below
                    // just toggles visibility.
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    descriptionTxt.setVisibility(View.VISIBLE);
                    editDescription.setVisibility(View.VISIBLE);
                    saveDescription.setVisibility(View.GONE);
                    editDescriptionText.setVisibility(View.GONE);
                }
            }
        });

        //EMAIL
        editEmail.setOnClickListener(new View.OnClickListener() {
            // Opens the email editor; users other than type "0" get the no-access snackbar
            // instead.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    emailTxt.setVisibility(View.GONE);
                    editEmail.setVisibility(View.GONE);
                    saveEmail.setVisibility(View.VISIBLE);
                    editEmailText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveEmail.setOnClickListener(new View.OnClickListener() {
            // Email save: the text is stored as typed, with no format or empty check.
            @Override
            public void onClick(View v) {
                String codeS = editEmailText.getText().toString();
                if (codeHasChanged || !codeS.equals(emailTxt.getText().toString())) {
                    values = new ContentValues();
                    // email column; on success the cloud post uses the same three-condition rule
                    // as the code save.
                    values.put("email", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    emailTxt.setVisibility(View.VISIBLE);
                    editEmail.setVisibility(View.VISIBLE);
                    saveEmail.setVisibility(View.GONE);
                    editEmailText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    emailTxt.setVisibility(View.VISIBLE);
                    editEmail.setVisibility(View.VISIBLE);
                    saveEmail.setVisibility(View.GONE);
                    editEmailText.setVisibility(View.GONE);
                }
            }
        });

        //PHONE
        editPhone.setOnClickListener(new View.OnClickListener() {
            // Opens the phone editor under the same gate and flag reset.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    phoneTxt.setVisibility(View.GONE);
                    editPhone.setVisibility(View.GONE);
                    savePhone.setVisibility(View.VISIBLE);
                    editPhoneText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        savePhone.setOnClickListener(new View.OnClickListener() {
            // Phone save: writes the text as typed into the phonenumber column.
            @Override
            public void onClick(View v) {
                String codeS = editPhoneText.getText().toString();
                if (codeHasChanged || !codeS.equals(phoneTxt.getText().toString())) {
                    values = new ContentValues();
                    // The column name is phonenumber, not the field name phone.
                    values.put("phonenumber", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    phoneTxt.setVisibility(View.VISIBLE);
                    editPhone.setVisibility(View.VISIBLE);
                    savePhone.setVisibility(View.GONE);
                    editPhoneText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    phoneTxt.setVisibility(View.VISIBLE);
                    editPhone.setVisibility(View.VISIBLE);
                    savePhone.setVisibility(View.GONE);
                    editPhoneText.setVisibility(View.GONE);
                }
            }
        });

        //ZIP
        editZip.setOnClickListener(new View.OnClickListener() {
            // Opens the zip editor under the same gate and flag reset.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    zipTxt.setVisibility(View.GONE);
                    editZip.setVisibility(View.GONE);
                    saveZip.setVisibility(View.VISIBLE);
                    editZipText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveZip.setOnClickListener(new View.OnClickListener() {
            // Zip save: writes into the zipcode column, and empty text is allowed.
            @Override
            public void onClick(View v) {
                String codeS = editZipText.getText().toString();
                if (codeHasChanged || !codeS.equals(zipTxt.getText().toString())) {
                    values = new ContentValues();
                    values.put("zipcode", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    zipTxt.setVisibility(View.VISIBLE);
                    editZip.setVisibility(View.VISIBLE);
                    saveZip.setVisibility(View.GONE);
                    editZipText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    zipTxt.setVisibility(View.VISIBLE);
                    editZip.setVisibility(View.VISIBLE);
                    saveZip.setVisibility(View.GONE);
                    editZipText.setVisibility(View.GONE);
                }
            }
        });

        //VAT
        editVat.setOnClickListener(new View.OnClickListener() {
            // Opens the VAT editor under the same gate and flag reset.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    vatTxt.setVisibility(View.GONE);
                    editVat.setVisibility(View.GONE);
                    saveVat.setVisibility(View.VISIBLE);
                    editVatText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveVat.setOnClickListener(new View.OnClickListener() {
            // VAT save: the text goes into the vatnumber column without validation.
            @Override
            public void onClick(View v) {
                String codeS = editVatText.getText().toString();
                if (codeHasChanged || !codeS.equals(vatTxt.getText().toString())) {
                    values = new ContentValues();
                    values.put("vatnumber", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    vatTxt.setVisibility(View.VISIBLE);
                    editVat.setVisibility(View.VISIBLE);
                    saveVat.setVisibility(View.GONE);
                    editVatText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    vatTxt.setVisibility(View.VISIBLE);
                    editVat.setVisibility(View.VISIBLE);
                    saveVat.setVisibility(View.GONE);
                    editVatText.setVisibility(View.GONE);
                }
            }
        });

        //ADDRESS
        editAddress.setOnClickListener(new View.OnClickListener() {
            // Opens the address editor under the same gate and flag reset.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    addressTxt.setVisibility(View.GONE);
                    editAddress.setVisibility(View.GONE);
                    saveAddress.setVisibility(View.VISIBLE);
                    editAddressText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveAddress.setOnClickListener(new View.OnClickListener() {
            // Address save: writes the address column; the remaining steps match the other saves.
            @Override
            public void onClick(View v) {
                String codeS = editAddressText.getText().toString();
                if (codeHasChanged || !codeS.equals(addressTxt.getText().toString())) {
                    values = new ContentValues();
                    values.put("address", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    addressTxt.setVisibility(View.VISIBLE);
                    editAddress.setVisibility(View.VISIBLE);
                    saveAddress.setVisibility(View.GONE);
                    editAddressText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    addressTxt.setVisibility(View.VISIBLE);
                    editAddress.setVisibility(View.VISIBLE);
                    saveAddress.setVisibility(View.GONE);
                    editAddressText.setVisibility(View.GONE);
                }
            }
        });

        //CITY
        editCity.setOnClickListener(new View.OnClickListener() {
            // Opens the city editor under the same gate and flag reset.
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    cityTxt.setVisibility(View.GONE);
                    editCity.setVisibility(View.GONE);
                    saveCity.setVisibility(View.VISIBLE);
                    editCityText.setVisibility(View.VISIBLE);
                    codeHasChanged = false;
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });

        saveCity.setOnClickListener(new View.OnClickListener() {
            // City save: writes the city column, then closes the editor and reloads like the
            // others.
            @Override
            public void onClick(View v) {
                String codeS = editCityText.getText().toString();
                if (codeHasChanged || !codeS.equals(cityTxt.getText().toString())) {
                    values = new ContentValues();
                    values.put("city", codeS);
                    values.put("updated", String.valueOf(System.currentTimeMillis()));
                    values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                    values.put("where_updated", "a");
                    try {
                        Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                        getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.edited_successfully), false);
                        if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity()))
                            sync_client.postSingle(getActivity(), ProductIDString);
                    } catch (Exception ex) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                        Logger.e(ex, "message");
                    }
                    cityTxt.setVisibility(View.VISIBLE);
                    editCity.setVisibility(View.VISIBLE);
                    saveCity.setVisibility(View.GONE);
                    editCityText.setVisibility(View.GONE);
                    getLoaderManager().initLoader(DETAIL_LOADER, null, Client_Details.this);
                } else {
                    cityTxt.setVisibility(View.VISIBLE);
                    editCity.setVisibility(View.VISIBLE);
                    saveCity.setVisibility(View.GONE);
                    editCityText.setVisibility(View.GONE);
                }
            }
        });

        // Delete is a soft delete: the client row gets deleted set to "1" instead of being
        // removed. It uses the same user type gate as editing, and runs only after confirmation in
        // a bottom sheet.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    // The sheet is inflated with a null parent because it becomes the dialog's own
                    // content. Its confirm button is wired before the dialog exists, which is why
                    // deleteDialog is a field.
                    View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_delete, null);
                    Button deleteButton = (Button) sheetView.findViewById(R.id.delete_button);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismissed first so the sheet closes even if the updates below fail.
                            deleteDialog.dismiss();
                            values = new ContentValues();
                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                            values.put("user_updated", Utilities.getUserNameDB(getActivity()));
                            values.put("where_updated", "a");
                            // values holds no client-specific column, so the transactions update
                            // below reuses it unchanged and marks those rows deleted with the same
                            // audit data.
                            values.put("deleted", "1");
                            try {
                                Uri updateUri = StockContract.ClientEntry.CONTENT_URI;
                                getActivity().getContentResolver().update(updateUri, values, "client_id=?", new String[]{ProductIDString});
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + nameString + " " + getResources().getString(R.string.was_deleted), false);
                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                    Utilities.showSnackBar(getActivity(),getActivity().findViewById(R.id.frame_container),getResources().getString(R.string.sending_cloud),false);
                                    // postSingle sends only this client, after a "sending"
                                    // snackbar.
                                    sync_client.postSingle(getActivity(),ProductIDString);
                                }
                            } catch (Exception e) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                Logger.e(e, "message");
                            }
                            // The client's transactions are marked deleted with the same values
                            try {
                                Uri updateUri = StockContract.TransactionEntry.CONTENT_URI;
                                // Matches transactions whose client column equals the same
                                // client_id. number is how many rows changed, and it is placed
                                // directly in front of the transaction text in the snackbar.
                                int number = getActivity().getContentResolver().update(updateUri, values, "client=?", new String[]{ProductIDString});
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), number + getResources().getString(R.string.transaction) + " " + getResources().getString(R.string.was_deleted), false);
                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                    Utilities.showSnackBar(getActivity(),getActivity().findViewById(R.id.frame_container),getResources().getString(R.string.sending_cloud),false);
                                    // Unlike the client, transactions are posted through postJson,
                                    // which receives only the activity.
                                    sync_transaction.postJson(getActivity());
                                }
                            } catch (Exception e) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                Logger.e(e, "message");
                            }
                            // Leaves the deleted client's screen. If popping the back stack
                            // throws, MyData replaces the frame container instead.
                            try {
                                getFragmentManager().popBackStackImmediate();
                            } catch (Exception e) {
                                getFragmentManager().beginTransaction().replace(R.id.frame_container, MyData.newInstance()).commit();
                            }
                        }
                    });
                    deleteDialog = new BottomSheetDialog(getActivity());
                    deleteDialog.setContentView(sheetView);
                    deleteDialog.show();
                } else {
                    Utilities.showSnackBar(getActivity(),getDrawerActivity().findViewById(R.id.frame_container),getResources().getString(R.string.you_dont_have_access),true);
                }
            }
        });
    }

    /**
     * Layout id handed to BaseFragment. The view injector requires every bound id to exist in this
     * layout.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_client_detail;
    }

    /**
     * Initial toolbar title, replaced by the client's name once the row loads.
     */
    @Override
    protected int getTitle() {
        return R.string.client;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Builds the single-client URI from productID. For example, "42" gives buildClientUri(42),
     * while null or "x" leaves 0 and queries client 0. The columns are ClientEntry.FIELDS, sorted
     * by _id ascending.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        int productIdinteger = 0;
        if (productID != null) {
            try {
                productIdinteger = Integer.parseInt(productID);
            } catch (Exception ex) {
                Logger.e(ex,"message");
            }
        }
        Uri queryUri = StockContract.ClientEntry.buildClientUri(productIdinteger);
        return new CursorLoader(getActivity(), queryUri, StockContract.ClientEntry.FIELDS, null, null,
                "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader can deliver after the fragment has left its activity. Returning early avoids
        // using resources and Utilities without a context.
        if (getActivity() == null) {
            return;
        }
        // Only the first row is used. A null or empty cursor leaves the screen as it was.
        if (data != null && data.moveToFirst()) {
            // Most columns are read by name. The timestamps and authors below are read by
            // positions 9 to 12, so those positions must match the order of ClientEntry.FIELDS.
            String productPriceString = data.getString(data.getColumnIndex("code"));
            nameString = data.getString(data.getColumnIndex("name"));
            String productDifPriceString = data.getString(data.getColumnIndex("description"));
            String productEmailString = data.getString(data.getColumnIndex("email"));
            String productUniqueString = data.getString(data.getColumnIndex("vatnumber"));
            String productCodeString = data.getString(data.getColumnIndex("phonenumber"));
            String productPlaceString = data.getString(data.getColumnIndex("zipcode"));
            String productAddressString = data.getString(data.getColumnIndex("address"));
            String poductCityString = data.getString(data.getColumnIndex("city"));
            // This client_id becomes the key for every later update, delete and sync on this
            // screen.
            ProductIDString = data.getString(data.getColumnIndex("client_id"));
            String createdAt;
            // A value stored as epoch milliseconds becomes relative text via PrettyTime. Anything
            // that does not parse as a long is shown raw.
            try {
                createdAt = prettyTime.format(new Date(Long.parseLong(data.getString(9))));
            } catch (Exception ex) {
                createdAt = data.getString(9);
            }
            String updatedAt;
            try {
                updatedAt = prettyTime.format(new Date(Long.parseLong(data.getString(10))));
            } catch (Exception ex) {
                updatedAt = data.getString(10);
            }
            String created_by = data.getString(11);
            String updated_by = data.getString(12);

            StockDbHelper dbHelper = new StockDbHelper(getActivity());
            // getItemsSold and getClientTransactions may return null. Null is replaced by "0" so
            // the later parseDouble and setText always get a value.
            String number = dbHelper.getItemsSold(Utilities.getUID(getActivity()), ProductIDString);
            if (number == null) {
                number = "0";
            }
            String client_transactions = dbHelper.getClientTransactions(Utilities.getUID(getActivity()), ProductIDString);
            if (client_transactions == null) {
                client_transactions = "0";
            }

            codeTxt.setText(productPriceString);
            descriptionTxt.setText(productDifPriceString);
            nameTxt.setText(nameString);
            emailTxt.setText(productEmailString);
            vatTxt.setText(productUniqueString);
            phoneTxt.setText(productCodeString);
            zipTxt.setText(productPlaceString);
            addressTxt.setText(productAddressString);
            cityTxt.setText(poductCityString);
            created_atTxt.setText(createdAt + " " + getResources().getString(R.string.by) + " " + created_by);
            updated_atTxt.setText(updatedAt + " " + getResources().getString(R.string.by) + " " + updated_by);

            // Reset, then each EditText is refilled with the stored value, so an editor opened
            // later starts from what was loaded.
            codeHasChanged = false;
            editCodeText.setText(productPriceString);
            editNameText.setText(nameString);
            editDescriptionText.setText(productDifPriceString);
            editEmailText.setText(productEmailString);
            editVatText.setText(productUniqueString);
            editPhoneText.setText(productCodeString);
            editZipText.setText(productPlaceString);
            editAddressText.setText(productAddressString);
            editCityText.setText(poductCityString);



            // Emptied on every load so a reload after a save does not duplicate invoice rows. The
            // LayoutTransition animates rows as they are added.
            container.removeAllViews();
            LayoutTransition transition = new LayoutTransition();
            container.setLayoutTransition(transition);
            // One inflater from the activity's base context, reused for every invoice row.
            LayoutInflater invoicesInflater = (LayoutInflater) getActivity().getBaseContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Invoice rows come from StockDbHelper for this user and client. Below, each row's
            // name is used as the invoice number, provider as its value and warehouse as its date.
            ArrayList<Alerts_Inventories> invoices = dbHelper.LastFiveInvoices(Utilities.getUID(getActivity()), ProductIDString, "10",true);
            for (int l = 0; l < invoices.size(); l++) {
                // A value that fails to parse is logged and shown as 0.
                double buyprice = 0;
                try {
                    double sell = Double.valueOf(invoices.get(l).getProvider());
                    buyprice = sell;
                } catch (Exception ex) {
                    Logger.e(ex, "message");
                }
                final String productNumber=invoices.get(l).getName();
                // The invoice date is stored as yyyy-MM-dd
                String warehouseDB = invoices.get(l).getWarehouse();
                // Cut by fixed index: characters 0-3 are the year, 5-6 the month and 8-9 the day.
                // A shorter or differently shaped string throws here, and unlike the value parse
                // above, nothing catches it.
                int day = Integer.parseInt(warehouseDB.substring(8, 10));
                int month = Integer.parseInt(warehouseDB.substring(5, 7));
                int year = Integer.parseInt(warehouseDB.substring(0, 4));
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, hence month - 1. The time of day stays at now,
                // which the short date format does not show.
                calendar.set(year, month - 1, day);
                // A short date in the device's default locale, so the shown form depends on the
                // locale.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                View view = invoicesInflater.inflate(R.layout.row_invoices, null);
                final TextView invoicesTxt = (TextView) view.findViewById(R.id.invoice);
                TextView dateTxt = (TextView) view.findViewById(R.id.date);
                TextView valueTxt = (TextView) view.findViewById(R.id.value);
                LinearLayout orangeBar = (LinearLayout) view.findViewById(R.id.orange_bar);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Each row's bar is named "testOrange" plus the invoice number, so names
                    // differ per invoice number and one can be handed to Invoice_Details.
                    orangeBar.setTransitionName("testOrange"+ productNumber);
                }
                invoicesTxt.setText(productNumber);
                dateTxt.setText(dateFormat.format(calendar.getTime()));
                // The amount is formatted for the locale and followed by the configured currency
                // code.
                valueTxt.setText(Utilities.getNumberLocale(getActivity(), buyprice) + " " + Utilities.getCurrencyCode(getActivity()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the number back from the row's TextView; an empty number makes the
                        // click do nothing.
                        String actionpress = invoicesTxt.getText().toString();
                        if (!TextUtils.isEmpty(actionpress)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // This fragment's exit and return transitions are set just before
                                // navigating, on Lollipop and later only.
                                setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                                setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                            }
                            // Looks up the bar inside the clicked row, so the shared element is
                            // the one for this invoice and not the fragment's own orangeBar.
                            LinearLayout orangeBar = (LinearLayout) view.findViewById(R.id.orange_bar);
                            Invoice_Details fragment_ = Invoice_Details.newInstance(actionpress,true);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                fragment_.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                                fragment_.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                                // Passes the row's transition name so Invoice_Details can give its
                                // own bar the same name, which the shared-element transition needs
                                // to pair the two views.
                                fragment_.setOrangeId(orangeBar.getTransitionName());
                            }
                            FragmentManager manager = getFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            // Tagged and added to the back stack under "OTHER", so Back returns to
                            // this client screen.
                            String backStateName = "OTHER";
                            transaction.replace(R.id.frame_container, fragment_, backStateName);
                            transaction.addToBackStack(backStateName);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                transaction.addSharedElement(orangeBar, orangeBar.getTransitionName());
                            }
                            transaction.commit();

                        }
                    }
                });
                // Inserted at index 0, so each row lands above the earlier ones and the list
                // appears in reverse of the returned order.
                container.addView(view, 0);

            }
            // Closed once the totals and invoice rows have been read; the helper is not used after
            // this point in the method.
            dbHelper.close();

            // number is parsed as a double for locale formatting. The null case was already turned
            // into "0" above.
            inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), Double.parseDouble(number)));
            transactionTxt.setText(client_transactions);
            // The toolbar title switches from the generic label to the client's name.
            mCollapsingToolbar.setTitle(nameString);
        }
    }

    /**
     * Nothing to release: onLoadFinished copies the cursor's values into views and keeps no
     * reference to the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * One watcher instance serves all nine EditTexts. It only raises codeHasChanged and never
     * clears it, leaving that to the edit buttons and onLoadFinished.
     */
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
