/*
 * Collects a new warehouse's code, name, location and description, then stores it as one row
 * through the content resolver. The listener set in onActivityCreated runs the whole flow on each
 * tap: it checks that the code and name are not empty, and rejects a name or code already held
 * under the current user id. It then inserts a row keyed by a new "wrh_" id, may post that id to
 * sync_warehouse, and resets the form with focus on the name field. The injected widgets must be
 * non-null before setThings runs.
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
import com.PelvaVan.stockcontroller.Tasks.sync_warehouse;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.UUID;

public class Warehouse_Add extends BaseFragment {

    private static final String TAG = "Warehouse_Add";

    @InjectView(R.id.detail_code_textview)
    EditText editCodeText;
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText;
    @InjectView(R.id.detail_name_textview)
    EditText editNameText;
    @InjectView(R.id.detail_location_textview)
    EditText editLocationText;
    @InjectView(R.id.detail_save_button)
    Button saveBtn;

    /**
     * Recreated on each save that gets past the checks and used only within that click.
     */
    private ContentValues values;

    public static Warehouse_Add newInstance() {
        Warehouse_Add fragment = new Warehouse_Add();
        return fragment;
    }

    public Warehouse_Add() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // saveBtn is dereferenced immediately, so the injector must already have run or this
        // throws a NullPointerException.
        setThings();

        // hasCustomToolbar returns true here, so the action bar is hidden each time unless a
        // subclass changes it.
        if (hasCustomToolbar())
            hideActionBar();
    }

    private void setThings() {

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editCodeText.getText().toString();
                String name = editNameText.getText().toString();
                String location = editLocationText.getText().toString();
                String description = editDescriptionText.getText().toString();

                // Validate field
                if (TextUtils.isEmpty(code)) {
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    editNameText.setError(getResources().getString(R.string.field_empty));
                    return;
                } else {
                    StockDbHelper myDb = new StockDbHelper(getActivity());

                    // Any count above zero for this user id counts as a duplicate. The name is
                    // checked before the code, and a clash in either shows a message and leaves
                    // the form unchanged.
                    if (myDb.validation_warehouse(Utilities.getUID(getActivity()), name) > 0) {
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.name) + " " + getResources().getString(R.string.is_already_defined), true);
                    } else {

                        if (myDb.validation_warehouse_code(Utilities.getUID(getActivity()), code) > 0) {
                            Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.code) + " " + getResources().getString(R.string.is_already_defined), true);
                        } else {
                            // The id is "wrh_" plus a 36-character UUID string, 40 characters in
                            // all, and is reused below so the synced record matches the inserted
                            // one.
                            String where_id = "wrh_" + UUID.randomUUID();
                            String user = Utilities.getUserNameDB(getActivity());

                            values = new ContentValues();
                            values.put("code", code);
                            values.put("name", name);
                            values.put("description", description);
                            values.put("location", location);
                            values.put("warehouse_id", where_id);
                            values.put("uid", Utilities.getUID(getActivity()));
                            values.put("user_created", user);
                            // created and updated come from two separate clock reads stored as
                            // strings, so they may differ slightly.
                            values.put("created", String.valueOf(System.currentTimeMillis()));
                            values.put("user_updated", user);
                            values.put("updated", String.valueOf(System.currentTimeMillis()));
                            values.put("where_updated", "a");

                            try {
                                // The catch also covers the sync call and the field reset, so an
                                // error message can appear after the row has already been
                                // inserted.
                                Uri newUri = StockContract.WarehouseEntry.CONTENT_URI;
                                getActivity().getContentResolver().insert(newUri, values);
                                Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.warehouse) + " " + getResources().getString(R.string.added_sucessfully), false);

                                // sync to cloud item register
                                if (Utilities.isOnline(getActivity()) && Utilities.getSyncToCloud(getActivity()) && Utilities.isLogged(getActivity())) {
                                    sync_warehouse.postSingle(getActivity(), where_id);
                                }

                                // The form is cleared only after a successful insert, so a
                                // rejected entry stays on screen to be corrected.
                                editCodeText.setText("");
                                editNameText.setText("");
                                editLocationText.setText("");
                                editDescriptionText.setText("");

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
        // This layout must hold every id the injector binds, or setup fails.
        return R.layout.fragment_warehouse_add;
    }

    @Override
    protected int getTitle() {
        return R.string.add_new_warehouse;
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
