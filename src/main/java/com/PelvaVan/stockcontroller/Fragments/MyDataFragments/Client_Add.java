/*
 * Form fragment for adding a client. When the save button is pressed, it reads the injected text
 * fields, requires a non-empty code and name, checks both for duplicates in the database for the
 * current user, then writes one row through the client content URI. After the insert it shows a
 * confirmation, may push the new client to the cloud, and clears the form. BaseFragment handles
 * inflation, injection and binding of this fragment's own toolbar, and the activity's action bar
 * is hidden in its favour.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_client;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.UUID;

public class Client_Add extends BaseFragment {

    /**
     * Rebuilt from scratch on every save, so values from an earlier save never carry into the next
     * row.
     */
    private ContentValues values;
    private static final String TAG = Client_Add.class.getSimpleName();

    /**
     * The injected fields are package-private so the injector in the same package can assign them
     * directly.
     */
    @InjectView(R.id.app_bar_layout)
    AppBarLayout mAppBar;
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
    @InjectView(R.id.detail_address_textview)
    EditText editAddressText;
    @InjectView(R.id.detail_city_textview)
    EditText editCityText;
    @InjectView(R.id.detail_save_button)
    Button saveBtn;


    public static Client_Add newInstance() {
        return new Client_Add();
    }

    /**
     * The view has already been injected by this point, so saveBtn is non-null when setThings
     * attaches the listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        // hasCustomToolbar is true here, so the action bar is always hidden and the fragment's own
        // toolbar stands in for it.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    private void setThings() {

        saveBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String name_code = editCodeText.getText().toString();
                String name_name = editNameText.getText().toString();
                String name_description = editDescriptionText.getText().toString();
                String name_email = editEmailText.getText().toString();
                String name_phone = editPhoneText.getText().toString();
                String name_zip = editZipText.getText().toString();
                String name_vat = editVatText.getText().toString();
                String name_address = editAddressText.getText().toString();
                String name_city = editCityText.getText().toString();

                //Validations
                //client_code
                if (TextUtils.isEmpty(name_code)) {
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                //clientName
                if (TextUtils.isEmpty(name_name)) {
                    editNameText.setError(getResources().getString(R.string.field_empty));
                    return;
                }

                //get matching client name
                StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                // Looks up the name scoped to the current user's uid. Any positive result counts
                // as a duplicate and stops the save with a snackbar.
                int edit_client_validation = stockDbHelper.validation_client(Utilities.getUID(getActivity()), name_name);
                if (edit_client_validation > 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.name) + " " + getResources().getString(R.string.is_already_defined), true);
                    return;
                }

                //get matching client code
                int edit_client_validation_code = stockDbHelper.validation_client_code(Utilities.getUID(getActivity()), name_code);
                if (edit_client_validation_code > 0) {
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.code) + " " + getResources().getString(R.string.is_already_defined), true);
                    return;
                }

                // The row id is the prefix clt_ followed by a random UUID string. The same id is
                // passed to the cloud sync below, so the sync can find this row.
                String clientID = "clt_" + UUID.randomUUID();
                String userName = Utilities.getUserNameDB(getActivity());
                values = new ContentValues();
                values.put("code", name_code);
                values.put("name", name_name);
                values.put("description", name_description);
                values.put("email", name_email);
                values.put("phonenumber", name_phone);
                values.put("zipcode", name_zip);
                values.put("vatnumber", name_vat);
                values.put("client_id", clientID);
                values.put("uid", Utilities.getUID(getActivity()));
                values.put("user_created", userName);
                // created and updated come from two separate clock reads stored as decimal
                // strings, so they can differ by a millisecond.
                values.put("created", String.valueOf(System.currentTimeMillis()));
                values.put("user_updated", userName);
                values.put("updated", String.valueOf(System.currentTimeMillis()));
                values.put("where_updated", "a");
                values.put("address", name_address);
                values.put("city", name_city);

                try {
                    Uri uri = StockContract.ClientEntry.CONTENT_URI;
                    // Only one insert is made. Uniqueness is decided by the checks above, not
                    // within this call.
                    getActivity().getContentResolver().insert(uri, values);
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.client) + " " + getResources().getString(R.string.added_sucessfully), false);
                    // The new client is pushed only when the device is online, cloud sync is
                    // enabled and the user is logged in. Otherwise the row exists only in the
                    // local store.
                    if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                        sync_client.postSingle(getActivity(), clientID);
                    }
                    // The form is cleared only when no exception occurred. If saving fails, the
                    // typed values stay in place for another attempt.
                    editCodeText.setText("");
                    editNameText.setText("");
                    editDescriptionText.setText("");
                    editEmailText.setText("");
                    editPhoneText.setText("");
                    editZipText.setText("");
                    editVatText.setText("");
                    editAddressText.setText("");
                    editCityText.setText("");
                } catch (Exception e) {
                    // This catch covers failures from the insert, the success snackbar and the
                    // sync call alike, and each of them produces this same error snackbar.
                    Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.error_saving_data), true);
                    Logger.e(e,"message");
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_client_add;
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
    protected int getTitle() {
        // BaseFragment sets this string as the bound toolbar's title.
        return R.string.add_new_client;
    }

}
