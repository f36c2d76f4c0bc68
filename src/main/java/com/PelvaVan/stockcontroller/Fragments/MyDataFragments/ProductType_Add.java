/*
 * Lets the user add a product type from a form. The BaseFragment hooks supply the layout, title
 * and toolbar id, and onActivityCreated calls setThings, which gives the save button its click
 * handler; that handler reads the fields bound by ProductType_Add$$ViewInjector, so they must be
 * set before onActivityCreated runs. On click it checks that code and name are filled, rejects a
 * name or code the database helper reports as already defined, then inserts a row through the
 * content resolver, may post it to the cloud, and clears the form.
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
import com.PelvaVan.stockcontroller.Tasks.sync_product_type;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;

import java.util.UUID;

public class ProductType_Add extends BaseFragment {

    //TAG
    private static final String TAG = ProductType_Add.class.getSimpleName();

    //Butterknife
    @InjectView(R.id.detail_code_textview)
    EditText editCodeText; //EditText Code
    @InjectView(R.id.detail_description_textview)
    EditText editDescriptionText; //EditText Description
    @InjectView(R.id.detail_name_textview)
    EditText editNameText; //EditText Name
    @InjectView(R.id.detail_save_button)
    Button saveBtn; //Button Save

    /**
     * Rebuilt from scratch on each save that passes validation; it is only read inside that same
     * click.
     */
    private ContentValues values; //Values to insert into database

    //Create new instance of ProductType_Add
    public static ProductType_Add newInstance() {
        ProductType_Add fragment = new ProductType_Add();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product_type_add;
    }

    @Override
    protected int getTitle() {
        return R.string.add_new_product_type;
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        // hasCustomToolbar returns true in this class, so hideActionBar runs on each creation.
        if (hasCustomToolbar()){
            hideActionBar();
        }
    }

    private void setThings() {

        //Save Data
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Declare variables
                String code_text;
                String name_text;
                String description_text;

                //Define variables based into EditText
                code_text = editCodeText.getText().toString();
                name_text = editNameText.getText().toString();
                description_text = editDescriptionText.getText().toString();

                //Check if data it's ok
                if (TextUtils.isEmpty(code_text)){
                    editCodeText.setError(getResources().getString(R.string.field_empty));
                } else if (TextUtils.isEmpty(name_text)){
                    editNameText.setError(getResources().getString(R.string.field_empty));
                } else {
                    //Database class
                    StockDbHelper productTypeDb = new StockDbHelper(getActivity());
                    //Validations if not exists the same name and code for prodtype
                    if(productTypeDb.validation_product_type(Utilities.getUID(getActivity()), name_text) > 0){
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.name) + " " + getResources().getString(R.string.is_already_defined), true);
                    } else if ( productTypeDb.validation_product_type_code(Utilities.getUID(getActivity()), code_text) > 0 ){
                        Utilities.showSnackBar(getActivity(), getActivity().findViewById(R.id.frame_container), getResources().getString(R.string.code) + " " + getResources().getString(R.string.is_already_defined), true);
                    } else {
                        //New generated UUID
                        String my_random_ID_string = "prdtp_" + UUID.randomUUID();
                        //User name stored in the database
                        String userNameSession = Utilities.getUserNameDB(getActivity());
                        //Put the values on list
                        values = new ContentValues();
                        values.put("code",code_text);
                        values.put("name",name_text);
                        values.put("description",description_text);
                        values.put("prodtype_id",my_random_ID_string); //UUID of this product type
                        values.put("uid",Utilities.getUID(getActivity())); //Who am I ?
                        values.put("user_created",userNameSession); //comes from getUserNameDB
                        // currentTimeMillis is read twice, so created and updated can differ by a
                        // millisecond; both are stored as decimal strings.
                        values.put("created", String.valueOf(System.currentTimeMillis())); //millis time to created
                        values.put("user_updated",userNameSession); //comes from getUserNameDB
                        values.put("updated", String.valueOf(System.currentTimeMillis())); //millis time to updated
                        values.put("where_updated","a");

                        //Try insert data to local SqLite
                        try {
                            Uri mTodoUri1 = StockContract.ProdTypeEntry.CONTENT_URI;
                            // The returned row Uri is ignored; an exception from the insert skips
                            // the success snackbar, the sync and the clearing.
                            getActivity().getContentResolver().insert(mTodoUri1, values);
                            Utilities.showSnackBar(
                                    getActivity(),
                                    getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.product_type) + " " +
                                            getResources().getString(R.string.added_sucessfully), false);

                            //Sync to cloud if preference is checked
                            if (Utilities.isOnline(getActivity())
                                    && Utilities.getSyncToCloud(getActivity())
                                    && Utilities.isLogged(getActivity())) {
                                //Save the single product type
                                sync_product_type.postSingle(getActivity(), my_random_ID_string);
                            }
                            //Clear data on EditText
                            editCodeText.setText("");
                            editNameText.setText("");
                            editDescriptionText.setText("");
                            editNameText.requestFocus();
                        } catch (Exception e) {
                            Utilities.showSnackBar(
                                    getActivity(),
                                    getActivity().findViewById(R.id.frame_container),
                                    getResources().getString(R.string.error_saving_data), true);
                            Logger.e(e, "message");
                        }
                    }
                }
            }
        });
    }


}
