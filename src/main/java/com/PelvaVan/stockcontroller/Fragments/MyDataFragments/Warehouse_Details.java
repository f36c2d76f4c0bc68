/*
 * Shows and edits one warehouse row, whose only editable column is location. setThings wires that
 * column's text, edit and save icons and input box. loaded fills the text and the input box from
 * the cursor, then sets the stock held and the transaction count from the database helper. taken,
 * inUse and push work as on the provider screen but call the warehouse queries and sync_warehouse,
 * each keyed on rowID.
 */
package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_warehouse;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;

/**
 * Detail screen for one warehouse: its fields with inline editing, its stock and transaction
 * count, and a soft delete refused while transactions still use it. The _id arrives as "product".
 */
public class Warehouse_Details extends DetailsFragment {

    @InjectView(R.id.txt_product_location)
    TextView locationTxt;
    @InjectView(R.id.edit_location)
    ImageView editLocation;
    @InjectView(R.id.save_location)
    ImageView saveLocation;
    @InjectView(R.id.detail_location_textview)
    EditText editLocationText;

    public Warehouse_Details() {
        super(StockContract.WarehouseEntry.CONTENT_URI, StockContract.WarehouseEntry.FIELDS, "warehouse_id");
    }

    /**
     * Keeps the id in the arguments bundle, so it survives the system recreating the fragment.
     */
    public static Warehouse_Details newInstance(String id) {
        Warehouse_Details fragment = new Warehouse_Details();
        Bundle args = new Bundle();
        args.putString("product", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void setThings() {
        field(locationTxt, editLocation, saveLocation, editLocationText, "location", 0);
    }

    @Override
    int taken(StockDbHelper db, String uid, int check, String s) {
        // check equal to CODE selects validation_warehouse_code; any other value selects
        // validation_warehouse.
        return check == CODE ? db.validation_warehouse_code(uid, s) : db.validation_warehouse(uid, s);
    }

    @Override
    int inUse(StockDbHelper db, String uid) {
        // Refused while live transactions still name this warehouse.
        return db.validation_delete_warehouse(uid, rowID);
    }

    @Override
    void push() {
        sync_warehouse.postSingle(getActivity(), rowID);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_warehouse_details;
    }

    @Override
    protected int getTitle() {
        return R.string.warehouse;
    }

    @Override
    void loaded(Cursor data) {
        String location = data.getString(data.getColumnIndex("location"));
        locationTxt.setText(location);
        // The input box starts from the stored location, so an edit begins from the current value.
        editLocationText.setText(location);
        StockDbHelper dbHelper = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        double inventory = 0;
        try {
            // A result that is not a number is caught as well and likewise leaves the stock at 0.
            inventory = Double.parseDouble(dbHelper.getWarehouseInventory(uid, rowID));
        } catch (Exception e) {
            // null or "" when the warehouse has no transactions
        }
        String transactions = dbHelper.getWarehouseTransactions(uid, rowID);
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), inventory));
        // A null count shows as "0", matching the 0 shown for stock.
        transactionTxt.setText(transactions == null ? "0" : transactions);
    }
}
