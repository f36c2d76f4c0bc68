/*
 * Collects a new provider's details from a form, checks them, and writes one provider row through
 * the content resolver. onActivityCreated attaches the save listener. Each tap reads the nine text
 * fields, requires a code and a name, and rejects a name or code already stored under the current
 * user id. It then inserts a row keyed by a fresh "prv_" id, may post that id to sync_provider,
 * clears the form and puts focus back on the name field. Provider_Add$$ViewInjector fills the
 * widget fields, and they must be set before setThings runs.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_provider;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.UUID;

public class Provider_Add extends BaseFragment {

    private static final String TAG = "Provider_Add";

    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.detail_phone_textview)
    EditText editPhoneText;
    @InjectView(R.id.detail_vat_textview)
    EditText editVatText;
    @InjectView(R.id.detail_email_textview)
    EditText editEmailText;
    @InjectView(R.id.detail_zip_textview)
    EditText editZipText;
    @InjectView(R.id.detail_save_button)
    Button saveBtn;
    @InjectView(R.id.detail_address_textview)
    EditText editAddressText;
    @InjectView(R.id.detail_city_textview)
    EditText editCityText;

    /**
     * Rebuilt on each save that passes validation and read only inside that same click, so it
     * carries nothing from one tap to the next.
     */
    private ContentValues values;

    public static Provider_Add newInstance() {
        Provider_Add fragment = new Provider_Add();
        return fragment;
    }

    /**
     * Kept public and argument-free so the framework can re-create the fragment; newInstance does
     * nothing beyond calling it.
     */
    public Provider_Add() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setThings dereferences saveBtn at once, so the injected fields must already be set here
        // or this throws a NullPointerException.
        setThings();

        // hasCustomToolbar returns true in this class, so the action bar is hidden on every
        // creation unless a subclass overrides it.
        if (hasCustomToolbar())
            hideActionBar();
    }

    private void setThings() {

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editCodeText.getText().toString();
                String name = editNameText.getText().toString();
                String description = editDescriptionText.getText().toString();
                String email = editEmailText.getText().toString();
                String phone = editPhoneText.getText().toString();
                String zip = editZipText.getText().toString();
                String vat = editVatText.getText().toString();
                String address = editAddressText.getText().toString();
                String city = editCityText.getText().toString();

                // Validate field
                if (TextUtils.isEmpty(code)) {
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    editNameText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else {
                    StockDbHelper myDb = new StockDbHelper(getActivity());

                    // Both duplicate checks are scoped to the current user id and treat any count
                    // above zero as a clash. The name is checked before the code, so when both
                    // collide only the name message shows. Nothing is inserted in either case, and
                    // the fields keep their text.
                    if (myDb.validation_provider(Utilities.getUID(getActivity()), name) > 0) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.name) + " " + getResources().getString(R.string.is_already_defined), true);
                    } else {

                        if (myDb.validation_provider_code(Utilities.getUID(getActivity()), code) > 0) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.code) + " " + getResources().getString(R.string.is_already_defined), true);
                        } else {
                            // UUID.randomUUID().toString() is 36 characters long, so this id is
                            // always 40 characters. The same string goes to postSingle below, so
                            // the pushed record matches the inserted row.
                            String pro_id = "prv_" + UUID.randomUUID();
                            String user = Utilities.getUserNameDB(getActivity());

                            values = new ContentValues();
                            values.put("code", code);
                            values.put("name", name);
                            values.put("description", description);
                            values.put("email", email);
                            values.put("phonenumber", phone);
                            values.put("zipcode", zip);
                            values.put("vatnumber", vat);
                            values.put("provider_id", pro_id);
                            values.put("uid", Utilities.getUID(getActivity()));
                            values.put("user_created", user);
                            // created and updated each call currentTimeMillis separately and are
                            // stored as decimal strings, so the two values can differ slightly.
                            values.put("created", String.valueOf(System.currentTimeMillis()));
                            values.put("user_updated", user);
                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                            values.put("where_updated", "a");
                            values.put("address", address);
                            values.put("city", city);

                            try {
                                // Any exception from the insert, the sync call or the form reset
                                // lands in the catch. If it is thrown after insert returned, the
                                // row is already stored but the error message is shown.
                                Uri newUri = StockContract.ProviderEntry.CONTENT_URI;
                                getActivity().getContentResolver().insert(newUri, values);
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.provider) + " " + getResources().getString(R.string.added_sucessfully), false);

                                // All three checks must pass for the immediate push; otherwise no
                                // sync is attempted from this handler.
                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                    sync_provider.postSingle(getActivity(), pro_id);
                                }

                                editCodeText.setText("");
                                editNameText.setText("");
                                editDescriptionText.setText("");
                                editEmailText.setText("");
                                editPhoneText.setText("");
                                editZipText.setText("");
                                editVatText.setText("");
                                editAddressText.setText("");
                                editCityText.setText("");

                                editNameText.requestFocus();

                            } catch (Exception e) {
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                                Logger.e(e, "message");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        // The layout returned here must contain every id bound by the injector, or the binding
        // fails when the screen is set up.
        return R.layout.fragment_provider_add;
    }

    @Override
    protected int getTitle() {
        return R.string.add_new_provider;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }
}
