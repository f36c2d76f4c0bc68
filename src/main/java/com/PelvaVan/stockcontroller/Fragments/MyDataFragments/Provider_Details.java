package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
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
import com.PelvaVan.stockcontroller.Tasks.sync_provider;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Detail screen for one provider: its fields with inline editing, items bought, transaction count
 * and latest purchase invoices, and a soft delete refused while transactions still use it. The _id arrives as "product".
 */
public class Provider_Details extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int DETAIL_LOADER = 0;
    private static final int CODE = 1, NAME = 2;
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.orange_bar)
    LinearLayout orangeBar;
    @InjectView(R.id.delete_product)
    LinearLayout deleteBtn;
    @InjectView(R.id.txt_inventory)
    TextView inventoryTxt;
    @InjectView(R.id.txt_transactions)
    TextView transactionTxt;
    @InjectView(R.id.txt_product_code)
    TextView codeTxt;
    @InjectView(R.id.txt_product_name)
    TextView nameTxt;
    @InjectView(R.id.txt_product_description)
    TextView descriptionTxt;
    @InjectView(R.id.txt_product_created_at)
    TextView created_atTxt;
    @InjectView(R.id.txt_product_updated_at)
    TextView updated_atTxt;
    @InjectView(R.id.edit_code)
    ImageView editCode;
    @InjectView(R.id.save_code)
    ImageView saveCode;
    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    @InjectView(R.id.edit_name)
    ImageView editName;
    @InjectView(R.id.save_name)
    ImageView saveName;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.edit_description)
    ImageView editDescription;
    @InjectView(R.id.save_description)
    ImageView saveDescription;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    @InjectView(R.id.txt_product_phone)
    TextView phoneTxt;
    @InjectView(R.id.edit_phone)
    ImageView editPhone;
    @InjectView(R.id.save_phone)
    ImageView savePhone;
    @InjectView(R.id.detail_phone_textview)
    EditText editPhoneText;
    @InjectView(R.id.txt_product_vat)
    TextView vatTxt;
    @InjectView(R.id.edit_vat)
    ImageView editVat;
    @InjectView(R.id.save_vat)
    ImageView saveVat;
    @InjectView(R.id.detail_vat_textview)
    EditText editVatText;
    @InjectView(R.id.txt_product_email)
    TextView emailTxt;
    @InjectView(R.id.edit_email)
    ImageView editEmail;
    @InjectView(R.id.save_email)
    ImageView saveEmail;
    @InjectView(R.id.detail_email_textview)
    EditText editEmailText;
    @InjectView(R.id.txt_product_zip)
    TextView zipTxt;
    @InjectView(R.id.edit_zip)
    ImageView editZip;
    @InjectView(R.id.save_zip)
    ImageView saveZip;
    @InjectView(R.id.detail_zip_textview)
    EditText editZipText;
    @InjectView(R.id.txt_product_address)
    TextView addressTxt;
    @InjectView(R.id.edit_address)
    ImageView editAddress;
    @InjectView(R.id.save_address)
    ImageView saveAddress;
    @InjectView(R.id.detail_address_textview)
    EditText editAddressText;
    @InjectView(R.id.txt_product_city)
    TextView cityTxt;
    @InjectView(R.id.edit_city)
    ImageView editCity;
    @InjectView(R.id.save_city)
    ImageView saveCity;
    @InjectView(R.id.detail_city_textview)
    EditText editCityText;
    @InjectView(R.id.value_txt)
    TextView textValueInvoices;
    @InjectView(R.id.containerInvoices)
    LinearLayout container;
    private String productID;
    private String nameString;
    /**
     * provider_id of the loaded row; saves, delete and the helpers key on it.
     */
    private String providerID;
    private String mOrangeId;
    private BottomSheetDialog deleteDialog;

    public Provider_Details() {
    }

    public static Provider_Details newInstance(String id) {
        Provider_Details fragment = new Provider_Details();
        Bundle args = new Bundle();
        args.putString("product", id);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOrangeId(String orangeId) {
        mOrangeId = orangeId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCollapsingToolbar.setTitle(getString(getTitle()));
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            orangeBar.setTransitionName(mOrangeId);
        }
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("product")) {
            productID = arguments.getString("product");
            getLoaderManager().initLoader(DETAIL_LOADER, null, this);
        }
        field(codeTxt, editCode, saveCode, editCodeText, "code", CODE);
        field(nameTxt, editName, saveName, editNameText, "name", NAME);
        field(descriptionTxt, editDescription, saveDescription, editDescriptionText, "description", 0);
        field(phoneTxt, editPhone, savePhone, editPhoneText, "phonenumber", 0);
        field(vatTxt, editVat, saveVat, editVatText, "vatnumber", 0);
        field(emailTxt, editEmail, saveEmail, editEmailText, "email", 0);
        field(zipTxt, editZip, saveZip, editZipText, "zipcode", 0);
        field(addressTxt, editAddress, saveAddress, editAddressText, "address", 0);
        field(cityTxt, editCity, saveCity, editCityText, "city", 0);
        textValueInvoices.setText(getString(R.string.value_bought));
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.getUserType(getActivity()).equals("0")) {
                    snack(getString(R.string.you_dont_have_access), true);
                    return;
                }
                // Refused while live transactions still name this provider.
                if (new StockDbHelper(getActivity()).validation_delete_provider(Utilities.getUID(getActivity()), providerID) > 0) {
                    snack(getString(R.string.details_in_use), true);
                    return;
                }
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_delete, null);
                Button deleteButton = (Button) sheetView.findViewById(R.id.delete_button);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        ContentValues values = new ContentValues();
                        values.put("deleted", "1");
                        update(values, R.string.was_deleted);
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
            }
        });
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * Wires one inline-edited column: edit opens the box (admin only), save checks it as
     * Provider_Add does (code and name required and unique) and writes it if it changed.
     */
    private void field(final TextView txt, final ImageView edit, final ImageView save, final EditText input,
                       final String column, final int check) {
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.getUserType(getActivity()).equals("0")) {
                    input.setTag(input.getText().toString());
                    mode(true, txt, edit, save, input);
                } else {
                    snack(getString(R.string.you_dont_have_access), true);
                }
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = input.getText().toString();
                if (check != 0 && TextUtils.isEmpty(s)) {
                    input.setError(getString(R.string.field_empty));
                    return;
                }
                mode(false, txt, edit, save, input);
                if (s.equals(input.getTag())) {
                    return;
                }
                StockDbHelper db = new StockDbHelper(getActivity());
                String uid = Utilities.getUID(getActivity());
                if ((check == CODE && db.validation_provider_code(uid, s) > 0) || (check == NAME && db.validation_provider(uid, s) > 0)) {
                    snack(getString(check == CODE ? R.string.code : R.string.name) + " " + getString(R.string.is_already_defined), true);
                    return;
                }
                ContentValues values = new ContentValues();
                values.put(column, s);
                update(values, R.string.edited_successfully);
            }
        });
    }

    private void mode(boolean editing, View txt, View edit, View save, View input) {
        txt.setVisibility(editing ? View.GONE : View.VISIBLE);
        edit.setVisibility(editing ? View.GONE : View.VISIBLE);
        save.setVisibility(editing ? View.VISIBLE : View.GONE);
        input.setVisibility(editing ? View.VISIBLE : View.GONE);
    }

    /**
     * Stamps and writes the values to this provider, then pushes it when cloud sync is allowed.
     */
    private void update(ContentValues values, int message) {
        values.put("updated", String.valueOf(System.currentTimeMillis()));
        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
        values.put("where_updated", "a");
        try {
            getActivity().getContentResolver().update(StockContract.ProviderEntry.CONTENT_URI, values, "provider_id=?", new String[]{providerID});
            snack(getString(R.string.provider) + " " + nameString + " " + getString(message), false);
            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                sync_provider.postSingle(getActivity(), providerID);
            }
            getLoaderManager().restartLoader(DETAIL_LOADER, null, Provider_Details.this);
        } catch (Exception e) {
            snack(getString(R.string.error_saving_data), true);
            Logger.e(e, "message");
        }
    }

    private void snack(String message, boolean error) {
        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), message, error);
    }

    private String when(String millis) {
        try {
            return new PrettyTime().format(new Date(Long.parseLong(millis)));
        } catch (Exception e) {
            return millis;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_provider_details;
    }

    @Override
    protected int getTitle() {
        return R.string.provider;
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
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        long id = 0;
        try {
            id = Long.parseLong(productID);
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return new CursorLoader(getActivity(), StockContract.ProviderEntry.buildProviderUri(id),
                StockContract.ProviderEntry.FIELDS, null, null, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (getActivity() == null || data == null || !data.moveToFirst()) {
            return;
        }
        providerID = data.getString(data.getColumnIndex("provider_id"));
        nameString = data.getString(data.getColumnIndex("name"));
        String code = data.getString(data.getColumnIndex("code"));
        String description = data.getString(data.getColumnIndex("description"));
        String phone = data.getString(data.getColumnIndex("phonenumber"));
        String vat = data.getString(data.getColumnIndex("vatnumber"));
        String email = data.getString(data.getColumnIndex("email"));
        String zip = data.getString(data.getColumnIndex("zipcode"));
        String address = data.getString(data.getColumnIndex("address"));
        String city = data.getString(data.getColumnIndex("city"));
        codeTxt.setText(code);
        nameTxt.setText(nameString);
        descriptionTxt.setText(description);
        phoneTxt.setText(phone);
        vatTxt.setText(vat);
        emailTxt.setText(email);
        zipTxt.setText(zip);
        addressTxt.setText(address);
        cityTxt.setText(city);
        editCodeText.setText(code);
        editNameText.setText(nameString);
        editDescriptionText.setText(description);
        editPhoneText.setText(phone);
        editVatText.setText(vat);
        editEmailText.setText(email);
        editZipText.setText(zip);
        editAddressText.setText(address);
        editCityText.setText(city);
        String by = " " + getString(R.string.by) + " ";
        created_atTxt.setText(when(data.getString(data.getColumnIndex("created"))) + by + data.getString(data.getColumnIndex("user_created")));
        updated_atTxt.setText(when(data.getString(data.getColumnIndex("updated"))) + by + data.getString(data.getColumnIndex("user_updated")));

        StockDbHelper dbHelper = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        double inventory = 0;
        try {
            inventory = Double.parseDouble(dbHelper.getItemsBought(uid, providerID));
        } catch (Exception e) {
            // null when the provider has no transactions
        }
        String transactions = dbHelper.getProviderTransactions(uid, providerID);
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), inventory));
        transactionTxt.setText(transactions == null ? "0" : transactions);

        // Latest purchase invoices of this provider; a tap opens the invoice.
        container.removeAllViews();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        ArrayList<Alerts_Inventories> invoices = dbHelper.LastFiveInvoices(uid, providerID, "10", false);
        for (Alerts_Inventories invoice : invoices) {
            final String number = invoice.getName();
            String date = invoice.getWarehouse();
            try {
                date = dateFormat.format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            double value = 0;
            try {
                value = Double.parseDouble(invoice.getProvider());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_invoices, container, false);
            ((TextView) view.findViewById(R.id.invoice)).setText(number);
            ((TextView) view.findViewById(R.id.date)).setText(date);
            ((TextView) view.findViewById(R.id.value)).setText(Utilities.getNumberLocale(getActivity(), value) + " " + Utilities.getCurrencyCode(getActivity()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(number)) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, Invoice_Details.newInstance(number, true), "OTHER")
                                .addToBackStack("OTHER").commit();
                    }
                }
            });
            container.addView(view, 0);
        }
        dbHelper.close();
        mCollapsingToolbar.setTitle(nameString);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
