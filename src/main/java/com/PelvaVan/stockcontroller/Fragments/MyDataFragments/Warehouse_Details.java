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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.sync_warehouse;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Detail screen for one warehouse: its fields with inline editing, its stock and transaction
 * count, and a soft delete refused while transactions still use it. The _id arrives as "product".
 */
public class Warehouse_Details extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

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
    @InjectView(R.id.txt_product_location)
    TextView locationTxt;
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
    @InjectView(R.id.edit_location)
    ImageView editLocation;
    @InjectView(R.id.save_location)
    ImageView saveLocation;
    @InjectView(R.id.detail_location_textview)
    EditText editLocationText;
    private String productID;
    private String nameString;
    /**
     * warehouse_id of the loaded row; saves, delete and the helpers key on it.
     */
    private String warehouseID;
    private String mOrangeId;
    private BottomSheetDialog deleteDialog;

    public Warehouse_Details() {
    }

    public static Warehouse_Details newInstance(String id) {
        Warehouse_Details fragment = new Warehouse_Details();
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
        field(locationTxt, editLocation, saveLocation, editLocationText, "location", 0);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utilities.getUserType(getActivity()).equals("0")) {
                    snack(getString(R.string.you_dont_have_access), true);
                    return;
                }
                // Refused while live transactions still name this warehouse.
                if (new StockDbHelper(getActivity()).validation_delete_warehouse(Utilities.getUID(getActivity()), warehouseID) > 0) {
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
     * Warehouse_Add does (code and name required and unique) and writes it if it changed.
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
                if ((check == CODE && db.validation_warehouse_code(uid, s) > 0) || (check == NAME && db.validation_warehouse(uid, s) > 0)) {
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
     * Stamps and writes the values to this warehouse, then pushes it when cloud sync is allowed.
     */
    private void update(ContentValues values, int message) {
        values.put("updated", String.valueOf(System.currentTimeMillis()));
        values.put("user_updated", Utilities.getUserNameDB(getActivity()));
        values.put("where_updated", "a");
        try {
            getActivity().getContentResolver().update(StockContract.WarehouseEntry.CONTENT_URI, values, "warehouse_id=?", new String[]{warehouseID});
            snack(getString(R.string.warehouse) + " " + nameString + " " + getString(message), false);
            if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                sync_warehouse.postSingle(getActivity(), warehouseID);
            }
            getLoaderManager().restartLoader(DETAIL_LOADER, null, Warehouse_Details.this);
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
        return R.layout.fragment_warehouse_details;
    }

    @Override
    protected int getTitle() {
        return R.string.warehouse;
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
        return new CursorLoader(getActivity(), StockContract.WarehouseEntry.buildWarehouseUri(id),
                StockContract.WarehouseEntry.FIELDS, null, null, "_id ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (getActivity() == null || data == null || !data.moveToFirst()) {
            return;
        }
        warehouseID = data.getString(data.getColumnIndex("warehouse_id"));
        nameString = data.getString(data.getColumnIndex("name"));
        String code = data.getString(data.getColumnIndex("code"));
        String description = data.getString(data.getColumnIndex("description"));
        String location = data.getString(data.getColumnIndex("location"));
        codeTxt.setText(code);
        nameTxt.setText(nameString);
        descriptionTxt.setText(description);
        locationTxt.setText(location);
        editCodeText.setText(code);
        editNameText.setText(nameString);
        editDescriptionText.setText(description);
        editLocationText.setText(location);
        String by = " " + getString(R.string.by) + " ";
        created_atTxt.setText(when(data.getString(data.getColumnIndex("created"))) + by + data.getString(data.getColumnIndex("user_created")));
        updated_atTxt.setText(when(data.getString(data.getColumnIndex("updated"))) + by + data.getString(data.getColumnIndex("user_updated")));

        StockDbHelper dbHelper = new StockDbHelper(getActivity());
        String uid = Utilities.getUID(getActivity());
        double inventory = 0;
        try {
            inventory = Double.parseDouble(dbHelper.getWarehouseInventory(uid, warehouseID));
        } catch (Exception e) {
            // null or "" when the warehouse has no transactions
        }
        String transactions = dbHelper.getWarehouseTransactions(uid, warehouseID);
        inventoryTxt.setText(Utilities.getNumberLocale(getActivity(), inventory));
        transactionTxt.setText(transactions == null ? "0" : transactions);
        mCollapsingToolbar.setTitle(nameString);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
