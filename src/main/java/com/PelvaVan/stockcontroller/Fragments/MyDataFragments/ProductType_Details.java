package com.PelvaVan.stockcontroller.Fragments.MyDataFragments;

import android.database.Cursor;
import android.os.Bundle;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_product_type;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;

/**
 * Detail screen for one product type: its fields with inline editing, the stock and transaction
 * count of its products, and a soft delete refused while products still use it. The _id arrives as "product".
 */
public class ProductType_Details extends DetailsFragment {

    public ProductType_Details() {
        super(StockContract.ProdTypeEntry.CONTENT_URI, StockContract.ProdTypeEntry.FIELDS, "prodtype_id");
    }

    public static ProductType_Details newInstance(String id) {
        ProductType_Details fragment = new ProductType_Details();
        Bundle args = new Bundle();
        args.putString("product", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int taken(StockDbHelper db, String uid, int check, String s) {
        return check == CODE ? db.validation_product_type_code(uid, s) : db.validation_product_type(uid, s);
    }

    @Override
    int inUse(StockDbHelper db, String uid) {
        // Refused while live products still have this type.
        return db.validation_delete_product_type(uid, rowID);
    }

    @Override
    void push() {
        sync_product_type.postSingle(getActivity(), rowID);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_type_details;
    }

    @Override
    protected int getTitle() {
        return R.string.product_type;
    }

    @Override
    void loaded(Cursor data) {
        StockDbHelper dbHelper = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        double inventory = 0;
        try {
            inventory = Double.parseDouble(dbHelper.getProductTypeInventory(uid, rowID));
        } catch (Exception e) {
            // null or "" when its products have no transactions
        }
        String transactions = dbHelper.getProductTypeTransactions(uid, rowID);
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), inventory));
        transactionTxt.setText(transactions == null ? "0" : transactions);
    }
}
