/*
 * Shows and edits one provider row. setThings wires each editable column to its four views through
 * the inherited field helper and makes the order button open an order for this provider. loaded
 * takes the provider's cursor row and fills both the texts and their edit boxes. It then adds
 * figures from the database helper: items bought, the transaction count and rows for recent
 * invoices, each of which opens its invoice on a tap. taken picks one of two duplicate queries,
 * inUse asks the database whether transactions still name this provider, and push posts this row
 * through sync_provider; all of them key on rowID.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.MyTransactionsFragments.Invoice_Details;
import com.PelvaVan.stockcontroller.Fragments.OtherFragments.PlaceOrder;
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
import java.util.Locale;

/**
 * Detail screen for one provider: its fields with inline editing, items bought, transaction count
 * and latest purchase invoices, an order to it (PlaceOrder), and a soft delete refused while transactions still use it. The _id arrives as "product".
 */
public class Provider_Details extends DetailsFragment {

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
    @InjectView(R.id.btn_order_provider)
    Button orderBtn;

    public Provider_Details() {
        super(StockContract.ProviderEntry.CONTENT_URI, StockContract.ProviderEntry.FIELDS, "provider_id");
    }

    /**
     * Keeps the id in the arguments bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static Provider_Details newInstance(String id) {
        Provider_Details fragment = new Provider_Details();
        Bundle args = new Bundle();
        args.putString("product", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void setThings() {
        // Each call ties one column name to its text, edit icon, save icon and input box; these
        // column names are the same ones loaded reads, so renaming a column means changing both
        // places.
        field(phoneTxt, editPhone, savePhone, editPhoneText, "phonenumber", 0);
        field(vatTxt, editVat, saveVat, editVatText, "vatnumber", 0);
        field(emailTxt, editEmail, saveEmail, editEmailText, "email", 0);
        field(zipTxt, editZip, saveZip, editZipText, "zipcode", 0);
        field(addressTxt, editAddress, saveAddress, editAddressText, "address", 0);
        field(cityTxt, editCity, saveCity, editCityText, "city", 0);
        textValueInvoices.setText(getString(R.string.value_bought));
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rowID is read when the button is tapped, not when the listener is made, so the
                // order is placed for the provider shown at that moment; addToBackStack lets Back
                // return to this screen.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, PlaceOrder.newInstance(rowID), "OTHER")
                        .addToBackStack("OTHER").commit();
            }
        });
    }

    @Override
    int taken(StockDbHelper db, String uid, int check, String s) {
        // check picks the query: equal to CODE, the value s goes to validation_provider_code; any
        // other value goes to validation_provider. The result is returned unchanged either way.
        return check == CODE ? db.validation_provider_code(uid, s) : db.validation_provider(uid, s);
    }

    @Override
    int inUse(StockDbHelper db, String uid) {
        // Refused while live transactions still name this provider.
        return db.validation_delete_provider(uid, rowID);
    }

    @Override
    void push() {
        // Sends only this provider's row, picked by rowID, through sync_provider, with the
        // activity as context.
        sync_provider.postSingle(getActivity(), rowID);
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
    void loaded(Cursor data) {
        // Column indexes are looked up by name, so the cursor may list its columns in any order.
        String phone = data.getString(data.getColumnIndex("phonenumber"));
        String vat = data.getString(data.getColumnIndex("vatnumber"));
        String email = data.getString(data.getColumnIndex("email"));
        String zip = data.getString(data.getColumnIndex("zipcode"));
        String address = data.getString(data.getColumnIndex("address"));
        String city = data.getString(data.getColumnIndex("city"));
        phoneTxt.setText(phone);
        vatTxt.setText(vat);
        emailTxt.setText(email);
        zipTxt.setText(zip);
        addressTxt.setText(address);
        cityTxt.setText(city);
        // The edit boxes get the same values as the texts, so opening an editor starts from the
        // stored value instead of an empty box.
        editPhoneText.setText(phone);
        editVatText.setText(vat);
        editEmailText.setText(email);
        editZipText.setText(zip);
        editAddressText.setText(address);
        editCityText.setText(city);
        StockDbHelper dbHelper = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        double inventory = 0;
        try {
            // Parsing sits inside the try because the helper's result may be null or not a number;
            // any failure keeps inventory at 0.
            inventory = Double.parseDouble(dbHelper.getItemsBought(uid, rowID));
        } catch (Exception e) {
            // null when the provider has no transactions
        }
        String transactions = dbHelper.getProviderTransactions(uid, rowID);
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), inventory));
        // A null count shows as "0", matching the 0 shown for items bought.
        transactionTxt.setText(transactions == null ? "0" : transactions);

        // Latest purchase invoices of this provider; a tap opens the invoice.
        container.removeAllViews();
        // Dates are stored as yyyy-MM-dd and shown in the device's short date style; a date that
        // fails to parse is logged and shown as stored.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        // Each Alerts_Inventories here carries the invoice number in getName, the date in
        // getWarehouse and the value in getProvider, as read below.
        ArrayList<Alerts_Inventories> invoices = dbHelper.LastFiveInvoices(uid, rowID, "10", false);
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
                // A value that is null or not a number is logged and shown as 0 in the row.
                value = Double.parseDouble(invoice.getProvider());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Inflated with the container as parent but not attached, so the row takes the
            // container's layout params and is added explicitly further down.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_invoices, container, false);
            ((TextView) view.findViewById(R.id.invoice)).setText(number);
            ((TextView) view.findViewById(R.id.date)).setText(date);
            ((TextView) view.findViewById(R.id.value)).setText(Utilities.getNumberLocale(getActivity(), value) + " " + Utilities.getCurrencyCode(getActivity()));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without an invoice number ignore taps.
                    if (!TextUtils.isEmpty(number)) {
                        getFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, Invoice_Details.newInstance(number, true), "OTHER")
                                .addToBackStack("OTHER").commit();
                    }
                }
            });
            // Index 0 puts each new row on top, so rows appear in the reverse of the helper's
            // order: returned A, B, C show as C, B, A.
            container.addView(view, 0);
        }
        // Closed only after the loop, because every query above runs through this helper.
        dbHelper.close();
    }
}
