/*
 * Builds the option sheets shown before a PDF export of warehouses, product types, products,
 * providers, clients, transactions, transfers, inventory, stock alerts and expiration alerts. Each
 * method inflates the bottom_export layout into a BottomSheetDialog, sets up its sort spinner and
 * adds one CheckBox per column. The generate button then turns the ticked boxes into column keys
 * and calls exports_pdf.prepareExport with an entity name, a sort clause, the columns and the
 * orientation. The static fields carry those choices from the listeners to that call, and every
 * method shares them. Only the warehouse sheet loads and saves its choices in preferences.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, so callers use it through calls such as exportProduct(ctx, onlySave,
 * autoShare) and never create an instance. Every method casts ctx to Activity to reach its layout
 * inflater, so ctx must be an Activity. Any other Context fails with a ClassCastException before
 * the sheet is built or shown.
 */
public final class Prepare_Exports_PDF {
    /**
     * Receives the column keys added by whichever generate button is clicked, in the order that
     * button's checks run. It is the same list object that is handed to prepareExport. Because it
     * is static, all ten export methods use this one instance rather than one list per sheet.
     */
    private static ArrayList<String> columns = new ArrayList<String>();
    /**
     * Orientation flag handed to prepareExport; a checked toggle makes it true. It starts as true.
     * exportWarehouse first loads it from the portrait_warehouse key, while every other method
     * overwrites it from its toggle at click time.
     */
    private static Boolean portrait = true;
    /**
     * SQL-style ordering clause such as LOWER(name) ASC. The spinner listeners write it and the
     * generate buttons read it. It is null until a method or listener assigns it. Since all sheets
     * share it, its value at click time is the last one written by any listener, by
     * exportWarehouse or by exportExpirationAlerts.
     */
    private static String sortOrder;
    /**
     * Spinner position paired with the saved warehouse sort clause. Only exportWarehouse reads it,
     * to preselect the entry whose clause was stored last time.
     */
    private static int sortIndex;



    /**
     * Shows the warehouse export sheet with its last-used settings. onlySave reaches prepareExport
     * inverted and autoShare arrives unchanged. Sort, column and orientation choices are kept
     * under the preference keys read here, so the coded defaults only matter until the user first
     * makes a choice or exports.
     */
    public static void exportWarehouse(final Context ctx, final boolean onlySave, final boolean autoShare) {
        // Get preference file instance
        final SharedPreferences preferences = new ObscuredSharedPreferences(
                ctx, ctx.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        // The clause and the spinner index are stored and read as a pair, and their defaults
        // agree. LOWER(name) ASC is the clause for spinner entry 0, so with nothing saved the
        // sheet opens sorted by name ascending. The shared field already holds the matching clause
        // even before any selection event arrives.
        sortOrder = preferences.getString("sort_export_warehouse", "LOWER(name) ASC");
        sortIndex = preferences.getInt("sort_export_warehouse_index", 0);
        portrait = preferences.getBoolean("portrait_warehouse", true);
        // Saved box states use one key per box. checkbox_warehouse_1 to _8 stand for code, name,
        // location, description, created, created by, updated and updated by, in that order. The
        // defaults tick the first four and leave the audit columns unticked on first use, and the
        // generate button writes all eight keys back.
        Boolean check_warehouse_code = preferences.getBoolean("checkbox_warehouse_1", true);
        Boolean check_warehouse_name = preferences.getBoolean("checkbox_warehouse_2", true);
        Boolean check_warehouse_location = preferences.getBoolean("checkbox_warehouse_3", true);
        Boolean check_warehouse_description = preferences.getBoolean("checkbox_warehouse_4", true);
        Boolean check_warehouse_created = preferences.getBoolean("checkbox_warehouse_5", false);
        Boolean check_warehouse_created_by = preferences.getBoolean("checkbox_warehouse_6", false);
        Boolean check_warehouse_updated = preferences.getBoolean("checkbox_warehouse_7", false);
        Boolean check_warehouse_updated_by = preferences.getBoolean("checkbox_warehouse_8", false);
        // Show warehouse options dialog
        final BottomSheetDialog bottomSheetDialog;
        // A new dialog is built on every call. The click listener below captures this reference so
        // that the same sheet can dismiss itself before the export starts.
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        // Container in the inflated layout that receives the checkboxes created in code. The order
        // of the addView calls below is the order the user sees, top to bottom.
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        // Display labels for the spinner. Their positions form a contract with the switch in the
        // listener: entry 2 is the code ascending label, and case 2 sets LOWER(code) ASC.
        // Reordering these adds without reordering the cases would sort by a column other than the
        // one shown. It would also change what an already saved index selects on the next opening.
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.code_asc));
        list.add(ctx.getResources().getString(R.string.code_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        // Uses the platform's stock spinner layouts for the closed view and for the dropdown rows,
        // bound to the label list built above.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Restores the entry whose index was saved together with the sort clause. Example: if the
        // user last picked the updated descending label, index 7 and updated DESC were stored. The
        // spinner then opens on entry 7, and the listener's case 7 produces the same clause again.
        sort_spinner.setSelection(sortIndex);
        // Stores the choice as soon as the spinner changes, not when the generate button is
        // pressed. Closing the sheet without exporting therefore still keeps the new sort for next
        // time. A position outside 0 to 7 matches no case and leaves both the field and the
        // preferences as they were.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //name asc
                        sortOrder = "LOWER(name) ASC";
                        // Clause and index are written together so that the pair read at the top
                        // of this method stays consistent. Each key goes through its own editor
                        // and apply call.
                        preferences.edit().putString("sort_export_warehouse", "LOWER(name) ASC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 0).apply();
                        break;
                    }
                    case 1: {
                        //name desc
                        sortOrder = "LOWER(name) DESC";
                        preferences.edit().putString("sort_export_warehouse", "LOWER(name) DESC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 1).apply();
                        break;
                    }
                    case 2: {
                        //code asc
                        sortOrder = "LOWER(code) ASC";
                        preferences.edit().putString("sort_export_warehouse", "LOWER(code) ASC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 2).apply();
                        break;
                    }
                    case 3: {
                        //code desc
                        sortOrder = "LOWER(code) DESC";
                        preferences.edit().putString("sort_export_warehouse", "LOWER(code) DESC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 3).apply();
                        break;
                    }
                    // Only the name and code clauses wrap the column in LOWER, which makes their
                    // order ignore letter case. Created and updated are ordered by their stored
                    // values as they are.
                    case 4: {
                        //created asc
                        sortOrder = "created ASC";
                        preferences.edit().putString("sort_export_warehouse", "created ASC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 4).apply();
                        break;
                    }
                    case 5: {
                        //created desc
                        sortOrder = "created DESC";
                        preferences.edit().putString("sort_export_warehouse", "created DESC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 5).apply();
                        break;
                    }
                    case 6: {
                        //updated asc
                        sortOrder = "updated ASC";
                        preferences.edit().putString("sort_export_warehouse", "updated ASC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 6).apply();
                        break;
                    }
                    case 7: {
                        //updated desc
                        sortOrder = "updated DESC";
                        preferences.edit().putString("sort_export_warehouse", "updated DESC").apply();
                        preferences.edit().putInt("sort_export_warehouse_index", 7).apply();
                        break;
                    }

                }
            }

            // When nothing is selected, sortOrder and the saved pair keep their previous values.
            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Warehouse code
        CheckBox warehouse_code = new CheckBox(ctx);
        warehouse_code.setText(ctx.getResources().getString(R.string.code));
        // This literal matches the preference default for the key. The saved state applied after
        // addView is what the user finally sees.
        warehouse_code.setChecked(true);
        checkBoxArea.addView(warehouse_code);
        // Replaces the literal default with the saved state. On first use both agree, because this
        // key's getBoolean default is also true. After that, the box shows whatever was ticked at
        // the last warehouse export.
        warehouse_code.setChecked(check_warehouse_code);
        // Warehouse name
        CheckBox warehouse_name = new CheckBox(ctx);
        warehouse_name.setText(ctx.getResources().getString(R.string.name));
        warehouse_name.setChecked(true);
        checkBoxArea.addView(warehouse_name);
        warehouse_name.setChecked(check_warehouse_name);
        // Warehouse Location
        CheckBox warehouse_location = new CheckBox(ctx);
        warehouse_location.setText(ctx.getResources().getString(R.string.location));
        warehouse_location.setChecked(true);
        checkBoxArea.addView(warehouse_location);
        warehouse_location.setChecked(check_warehouse_location);
        // Warehouse Description
        CheckBox warehouse_description = new CheckBox(ctx);
        warehouse_description.setText(ctx.getResources().getString(R.string.description));
        warehouse_description.setChecked(true);
        checkBoxArea.addView(warehouse_description);
        warehouse_description.setChecked(check_warehouse_description);
        // Warehouse Created
        CheckBox warehouse_created = new CheckBox(ctx);
        warehouse_created.setText(ctx.getResources().getString(R.string.created));
        // Audit columns start unticked both here and in their preference defaults. A first
        // warehouse export with untouched boxes therefore lists only code, name, location and
        // description.
        warehouse_created.setChecked(false);
        checkBoxArea.addView(warehouse_created);
        warehouse_created.setChecked(check_warehouse_created);
        // Warehouse Created by
        CheckBox warehouse_created_by = new CheckBox(ctx);
        warehouse_created_by.setText(ctx.getResources().getString(R.string.user_created));
        warehouse_created_by.setChecked(false);
        checkBoxArea.addView(warehouse_created_by);
        warehouse_created_by.setChecked(check_warehouse_created_by);
        // Warehouse Updated
        CheckBox warehouse_updated = new CheckBox(ctx);
        warehouse_updated.setText(ctx.getResources().getString(R.string.updated));
        warehouse_updated.setChecked(false);
        checkBoxArea.addView(warehouse_updated);
        warehouse_updated.setChecked(check_warehouse_updated);
        // Warehouse Updated by
        CheckBox warehouse_updated_by = new CheckBox(ctx);
        warehouse_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        warehouse_updated_by.setChecked(false);
        checkBoxArea.addView(warehouse_updated_by);
        warehouse_updated_by.setChecked(check_warehouse_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // A checked toggle means portrait. The value comes from portrait_warehouse, which is true
        // when nothing has been saved.
        toogleOrientation.setChecked(portrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Walks the boxes in a fixed order, appending a column key for each ticked box and saving
        // the state of every box. Unticked boxes are saved as false, so the next sheet reopens
        // exactly as it was left. Key order follows these checks, not the order of clicks: ticking
        // created first and name second still appends name before created.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (warehouse_code.isChecked()) {
                    columns.add("code");
                    // Both branches write the key, so an untick overrides an earlier saved true
                    // instead of leaving it in place. Each write uses its own editor and apply
                    // call.
                    preferences.edit().putBoolean("checkbox_warehouse_1", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_1", false).apply();

                }
                if (warehouse_name.isChecked()) {
                    columns.add("name");
                    preferences.edit().putBoolean("checkbox_warehouse_2", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_2", false).apply();
                }
                if (warehouse_location.isChecked()) {
                    columns.add("location");
                    preferences.edit().putBoolean("checkbox_warehouse_3", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_3", false).apply();
                }
                if (warehouse_description.isChecked()) {
                    columns.add("description");
                    preferences.edit().putBoolean("checkbox_warehouse_4", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_4", false).apply();
                }
                if (warehouse_created.isChecked()) {
                    columns.add("created");
                    preferences.edit().putBoolean("checkbox_warehouse_5", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_5", false).apply();
                }
                if (warehouse_created_by.isChecked()) {
                    // The created-by box yields the key user_created rather than anything based on
                    // its label's wording. The updated-by box further down likewise yields
                    // user_updated.
                    columns.add("user_created");
                    preferences.edit().putBoolean("checkbox_warehouse_6", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_6", false).apply();
                }
                if (warehouse_updated.isChecked()) {
                    columns.add("updated");
                    preferences.edit().putBoolean("checkbox_warehouse_7", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_7", false).apply();
                }
                if (warehouse_updated_by.isChecked()) {
                    columns.add("user_updated");
                    preferences.edit().putBoolean("checkbox_warehouse_8", true).apply();
                } else {
                    preferences.edit().putBoolean("checkbox_warehouse_8", false).apply();
                }
                // Orientation is saved along with the columns, so the toggle state comes back the
                // next time this sheet opens.
                if (toogleOrientation.isChecked()) {
                    portrait = true;
                    preferences.edit().putBoolean("portrait_warehouse", true).apply();
                } else {
                    portrait = false;
                    preferences.edit().putBoolean("portrait_warehouse", false).apply();
                }

                // The sheet closes before prepareExport is called, so the export work starts with
                // the dialog already gone.
                bottomSheetDialog.dismiss();

                // Passes entity warehouse with the inverted onlySave flag: onlySave true becomes
                // false here and false becomes true. autoShare passes through as given. The final
                // argument is an empty string in every export call in this class.
                exports_pdf.prepareExport(ctx, "warehouse", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        // The view is fully populated before it becomes the dialog's content and the sheet is
        // shown. The listeners attached above do nothing until the user interacts.
        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the product type export sheet. Nothing here reads or writes preferences: the spinner
     * starts on its first entry, the boxes on their coded defaults and the toggle on the layout's
     * own state. Choices outlive the sheet only through the shared static fields.
     */
    public static void exportProductType(final Context ctx, final boolean onlySave, final boolean autoShare) {
        // Show product type options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.code_asc));
        list.add(ctx.getResources().getString(R.string.code_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Uses the same label order and clause mapping as the warehouse sheet, but each case only
        // sets the shared sortOrder field. Nothing is persisted, so a choice lasts only until
        // another listener writes the field.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //name asc
                        sortOrder = "LOWER(name) ASC";
                        break;
                    }
                    case 1: {
                        //name desc
                        sortOrder = "LOWER(name) DESC";
                        break;
                    }
                    case 2: {
                        //code asc
                        sortOrder = "LOWER(code) ASC";

                        break;
                    }
                    case 3: {
                        //code desc
                        sortOrder = "LOWER(code) DESC";

                        break;
                    }
                    case 4: {
                        //created asc
                        sortOrder = "created ASC";

                        break;
                    }
                    case 5: {
                        //created desc
                        sortOrder = "created DESC";

                        break;
                    }
                    case 6: {
                        //updated asc
                        sortOrder = "updated ASC";

                        break;
                    }
                    case 7: {
                        //updated desc
                        sortOrder = "updated DESC";

                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // ProdType code
        final CheckBox prodtype_code = new CheckBox(ctx);
        prodtype_code.setText(ctx.getResources().getString(R.string.code));
        // Code, name and description start ticked; the four audit columns start unticked. Unlike
        // the warehouse sheet there is no location box, so this sheet offers seven columns.
        prodtype_code.setChecked(true);
        checkBoxArea.addView(prodtype_code);
        // ProdType name
        final CheckBox prodtype_name = new CheckBox(ctx);
        prodtype_name.setText(ctx.getResources().getString(R.string.name));
        prodtype_name.setChecked(true);
        checkBoxArea.addView(prodtype_name);
        // ProdType Description
        final CheckBox prodtype_description = new CheckBox(ctx);
        prodtype_description.setText(ctx.getResources().getString(R.string.description));
        prodtype_description.setChecked(true);
        checkBoxArea.addView(prodtype_description);
        // ProdType Created
        final CheckBox prodtype_created = new CheckBox(ctx);
        prodtype_created.setText(ctx.getResources().getString(R.string.created));
        prodtype_created.setChecked(false);
        checkBoxArea.addView(prodtype_created);
        // ProdType Created by
        final CheckBox prodtype_created_by = new CheckBox(ctx);
        prodtype_created_by.setText(ctx.getResources().getString(R.string.user_created));
        prodtype_created_by.setChecked(false);
        checkBoxArea.addView(prodtype_created_by);
        // ProdType Updated
        final CheckBox prodtype_updated = new CheckBox(ctx);
        prodtype_updated.setText(ctx.getResources().getString(R.string.updated));
        prodtype_updated.setChecked(false);
        checkBoxArea.addView(prodtype_updated);
        // ProdType Updated by
        final CheckBox prodtype_updated_by = new CheckBox(ctx);
        prodtype_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        prodtype_updated_by.setChecked(false);
        checkBoxArea.addView(prodtype_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Appends up to seven keys in the order code, name, description, created, user_created,
        // updated, user_updated. Example: with the defaults untouched, the keys added are code,
        // name and description.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (prodtype_code.isChecked()) {
                    columns.add("code");
                }
                if (prodtype_name.isChecked()) {
                    columns.add("name");
                }
                if (prodtype_description.isChecked()) {
                    columns.add("description");
                }
                if (prodtype_created.isChecked()) {
                    columns.add("created");
                }
                if (prodtype_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (prodtype_updated.isChecked()) {
                    columns.add("updated");
                }
                if (prodtype_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                // Orientation comes straight from the toggle and is not saved. The next product
                // type sheet opens with the layout's default toggle state again.
                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Same argument order as the warehouse export, with entity product_type. The sort
                // clause sent is whatever sortOrder holds at this moment.
                exports_pdf.prepareExport(ctx, "product_type", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the product export sheet, which has twelve column boxes including a photo column. Like
     * the product type sheet it keeps nothing in preferences, so every opening starts from the
     * coded defaults.
     */
    public static void exportProduct(final Context ctx, final boolean onlySave, final boolean autoShare) {
        // Show product options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.code_asc));
        list.add(ctx.getResources().getString(R.string.code_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Position-to-clause mapping is identical to the other eight-entry sheets: 0 and 1 are
        // name, 2 and 3 are code, 4 and 5 are created, and 6 and 7 are updated. Within each pair,
        // ascending comes before descending.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //name asc
                        sortOrder = "LOWER(name) ASC";
                        break;
                    }
                    case 1: {
                        //name desc
                        sortOrder = "LOWER(name) DESC";
                        break;
                    }
                    case 2: {
                        //code asc
                        sortOrder = "LOWER(code) ASC";
                        break;
                    }
                    case 3: {
                        //code desc
                        sortOrder = "LOWER(code) DESC";
                        break;
                    }
                    case 4: {
                        //created asc
                        sortOrder = "created ASC";
                        break;
                    }
                    case 5: {
                        //created desc
                        sortOrder = "created DESC";
                        break;
                    }
                    case 6: {
                        //updated asc
                        sortOrder = "updated ASC";
                        break;
                    }
                    case 7: {
                        //updated desc
                        sortOrder = "updated DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Product photo
        final CheckBox product_photo = new CheckBox(ctx);
        // The photo box comes first and is ticked by default, so a default product export starts
        // with the photo column. Its key is photo here, unlike the product_photo key that the
        // inventory sheets use.
        product_photo.setText(ctx.getResources().getString(R.string.product_photo));
        product_photo.setChecked(true);
        checkBoxArea.addView(product_photo);
        // Product code
        final CheckBox product_code = new CheckBox(ctx);
        product_code.setText(ctx.getResources().getString(R.string.code));
        product_code.setChecked(true);
        checkBoxArea.addView(product_code);
        // Product name
        final CheckBox product_name = new CheckBox(ctx);
        product_name.setText(ctx.getResources().getString(R.string.name));
        product_name.setChecked(true);
        checkBoxArea.addView(product_name);
        // Product Barcode
        final CheckBox product_barcode = new CheckBox(ctx);
        product_barcode.setText(ctx.getResources().getString(R.string.barcode));
        // Barcode is left unticked by default, together with product type and the four audit
        // columns. The other six boxes start ticked.
        product_barcode.setChecked(false);
        checkBoxArea.addView(product_barcode);
        // Product Description
        final CheckBox product_description = new CheckBox(ctx);
        product_description.setText(ctx.getResources().getString(R.string.description));
        product_description.setChecked(true);
        checkBoxArea.addView(product_description);
        // Product Alerts
        final CheckBox product_alert = new CheckBox(ctx);
        product_alert.setText(ctx.getResources().getString(R.string.alerts));
        product_alert.setChecked(true);
        checkBoxArea.addView(product_alert);
        // Product Price
        final CheckBox product_price = new CheckBox(ctx);
        product_price.setText(ctx.getResources().getString(R.string.unitary_price_small));
        product_price.setChecked(true);
        checkBoxArea.addView(product_price);
        // Product type
        final CheckBox product_type = new CheckBox(ctx);
        product_type.setText(ctx.getResources().getString(R.string.product_type));
        product_type.setChecked(false);
        checkBoxArea.addView(product_type);
        // Product Created
        final CheckBox product_created = new CheckBox(ctx);
        product_created.setText(ctx.getResources().getString(R.string.created));
        product_created.setChecked(false);
        checkBoxArea.addView(product_created);
        // Product Created by
        final CheckBox product_created_by = new CheckBox(ctx);
        product_created_by.setText(ctx.getResources().getString(R.string.user_created));
        product_created_by.setChecked(false);
        checkBoxArea.addView(product_created_by);
        // Product Updated
        final CheckBox product_updated = new CheckBox(ctx);
        product_updated.setText(ctx.getResources().getString(R.string.updated));
        product_updated.setChecked(false);
        checkBoxArea.addView(product_updated);
        // Product Updated by
        final CheckBox product_updated_by = new CheckBox(ctx);
        product_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        product_updated_by.setChecked(false);
        checkBoxArea.addView(product_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Keys do not always match the labels: the alerts box adds alert, the unitary price box
        // adds price and the product type box adds product_type. With the defaults, the list gains
        // photo, code, name, description, alert and price, in that order.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (product_photo.isChecked()) {
                    columns.add("photo");
                }
                if (product_code.isChecked()) {
                    columns.add("code");
                }
                if (product_name.isChecked()) {
                    columns.add("name");
                }
                if (product_barcode.isChecked()) {
                    columns.add("barcode");
                }
                if (product_description.isChecked()) {
                    columns.add("description");
                }
                if (product_alert.isChecked()) {
                    columns.add("alert");
                }
                if (product_price.isChecked()) {
                    columns.add("price");
                }
                if (product_type.isChecked()) {
                    columns.add("product_type");
                }
                if (product_created.isChecked()) {
                    columns.add("created");
                }
                if (product_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (product_updated.isChecked()) {
                    columns.add("updated");
                }
                if (product_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                // Toggle state is read at click time; a checked toggle gives portrait.
                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity product together with the key sequence built above.
                exports_pdf.prepareExport(ctx, "product", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the provider export sheet, with thirteen column boxes covering identity, contact and
     * address details plus audit data. It keeps nothing in preferences, and its column set matches
     * the client sheet's.
     */
    public static void exportProvider(final Context ctx, final boolean onlySave, final boolean autoShare) {

        // Show provider options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.code_asc));
        list.add(ctx.getResources().getString(R.string.code_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Eight sort entries mapped exactly as in the other catalogue sheets. No selection is set,
        // so the spinner opens on its first entry, name ascending.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //name asc
                        sortOrder = "LOWER(name) ASC";
                        break;
                    }
                    case 1: {
                        //name desc
                        sortOrder = "LOWER(name) DESC";
                        break;
                    }
                    case 2: {
                        //code asc
                        sortOrder = "LOWER(code) ASC";
                        break;
                    }
                    case 3: {
                        //code desc
                        sortOrder = "LOWER(code) DESC";
                        break;
                    }
                    case 4: {
                        //created asc
                        sortOrder = "created ASC";
                        break;
                    }
                    case 5: {
                        //created desc
                        sortOrder = "created DESC";
                        break;
                    }
                    case 6: {
                        //updated asc
                        sortOrder = "updated ASC";
                        break;
                    }
                    case 7: {
                        //updated desc
                        sortOrder = "updated DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Provider code
        final CheckBox provider_code = new CheckBox(ctx);
        provider_code.setText(ctx.getResources().getString(R.string.code));
        provider_code.setChecked(true);
        checkBoxArea.addView(provider_code);
        // Provider name
        final CheckBox provider_name = new CheckBox(ctx);
        provider_name.setText(ctx.getResources().getString(R.string.name));
        provider_name.setChecked(true);
        checkBoxArea.addView(provider_name);
        // Provider VAT
        final CheckBox provider_vat = new CheckBox(ctx);
        // VAT, phone, address and zip code start unticked, along with all four audit columns.
        // Code, name, email, city and description start ticked.
        provider_vat.setText(ctx.getResources().getString(R.string.vat_number));
        provider_vat.setChecked(false);
        checkBoxArea.addView(provider_vat);
        // Provider phone
        final CheckBox provider_phone = new CheckBox(ctx);
        provider_phone.setText(ctx.getResources().getString(R.string.phone_number));
        provider_phone.setChecked(false);
        checkBoxArea.addView(provider_phone);
        // Provider email
        final CheckBox provider_email = new CheckBox(ctx);
        provider_email.setText(ctx.getResources().getString(R.string.email));
        provider_email.setChecked(true);
        checkBoxArea.addView(provider_email);
        // Provider address
        final CheckBox provider_address = new CheckBox(ctx);
        provider_address.setText(ctx.getResources().getString(R.string.address));
        provider_address.setChecked(false);
        checkBoxArea.addView(provider_address);
        // Provider city
        final CheckBox provider_city = new CheckBox(ctx);
        provider_city.setText(ctx.getResources().getString(R.string.city));
        provider_city.setChecked(true);
        checkBoxArea.addView(provider_city);
        // Provider Zip code
        final CheckBox provider_zipcode = new CheckBox(ctx);
        provider_zipcode.setText(ctx.getResources().getString(R.string.zip_code));
        provider_zipcode.setChecked(false);
        checkBoxArea.addView(provider_zipcode);
        // Provider Description
        final CheckBox provider_description = new CheckBox(ctx);
        provider_description.setText(ctx.getResources().getString(R.string.description));
        provider_description.setChecked(true);
        checkBoxArea.addView(provider_description);
        // Provider Created
        final CheckBox provider_created = new CheckBox(ctx);
        provider_created.setText(ctx.getResources().getString(R.string.created));
        provider_created.setChecked(false);
        checkBoxArea.addView(provider_created);
        // Provider Created by
        final CheckBox provider_created_by = new CheckBox(ctx);
        provider_created_by.setText(ctx.getResources().getString(R.string.user_created));
        provider_created_by.setChecked(false);
        checkBoxArea.addView(provider_created_by);
        // Provider Updated
        final CheckBox provider_updated = new CheckBox(ctx);
        provider_updated.setText(ctx.getResources().getString(R.string.updated));
        provider_updated.setChecked(false);
        checkBoxArea.addView(provider_updated);
        // Provider Updated by
        final CheckBox provider_updated_by = new CheckBox(ctx);
        provider_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        provider_updated_by.setChecked(false);
        checkBoxArea.addView(provider_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Some boxes add keys that differ from their labels: the VAT number box adds vat, the
        // phone number box adds phone and the zip code box adds zip_code. With the defaults, the
        // list gains code, name, email, city and description, in that order.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (provider_code.isChecked()) {
                    columns.add("code");
                }
                if (provider_name.isChecked()) {
                    columns.add("name");
                }
                if (provider_vat.isChecked()) {
                    columns.add("vat");
                }
                if (provider_phone.isChecked()) {
                    columns.add("phone");
                }
                if (provider_email.isChecked()) {
                    columns.add("email");
                }
                if (provider_address.isChecked()) {
                    columns.add("address");
                }
                if (provider_city.isChecked()) {
                    columns.add("city");
                }
                if (provider_zipcode.isChecked()) {
                    columns.add("zip_code");
                }
                if (provider_description.isChecked()) {
                    columns.add("description");
                }
                if (provider_created.isChecked()) {
                    columns.add("created");
                }
                if (provider_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (provider_updated.isChecked()) {
                    columns.add("updated");
                }
                if (provider_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity provider; the other arguments follow the same pattern as every
                // export here.
                exports_pdf.prepareExport(ctx, "provider", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the client export sheet. Its boxes, defaults, key names and key order match the
     * provider sheet one for one, and the two differ only in the entity string passed to
     * prepareExport.
     */
    public static void exportClient(final Context ctx, final boolean onlySave, final boolean autoShare) {

        // Show client options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.code_asc));
        list.add(ctx.getResources().getString(R.string.code_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Same eight-entry mapping as the other catalogue sheets; position 5, for example, sets
        // created DESC.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //name asc
                        sortOrder = "LOWER(name) ASC";
                        break;
                    }
                    case 1: {
                        //name desc
                        sortOrder = "LOWER(name) DESC";
                        break;
                    }
                    case 2: {
                        //code asc
                        sortOrder = "LOWER(code) ASC";
                        break;
                    }
                    case 3: {
                        //code desc
                        sortOrder = "LOWER(code) DESC";
                        break;
                    }
                    case 4: {
                        //created asc
                        sortOrder = "created ASC";
                        break;
                    }
                    case 5: {
                        //created desc
                        sortOrder = "created DESC";
                        break;
                    }
                    case 6: {
                        //updated asc
                        sortOrder = "updated ASC";
                        break;
                    }
                    case 7: {
                        //updated desc
                        sortOrder = "updated DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Client code
        final CheckBox client_code = new CheckBox(ctx);
        client_code.setText(ctx.getResources().getString(R.string.code));
        client_code.setChecked(true);
        checkBoxArea.addView(client_code);
        // Client name
        final CheckBox client_name = new CheckBox(ctx);
        client_name.setText(ctx.getResources().getString(R.string.name));
        client_name.setChecked(true);
        checkBoxArea.addView(client_name);
        // Client VAT
        final CheckBox client_vat = new CheckBox(ctx);
        client_vat.setText(ctx.getResources().getString(R.string.vat_number));
        client_vat.setChecked(false);
        checkBoxArea.addView(client_vat);
        // Client phone
        final CheckBox client_phone = new CheckBox(ctx);
        client_phone.setText(ctx.getResources().getString(R.string.phone_number));
        client_phone.setChecked(false);
        checkBoxArea.addView(client_phone);
        // Client email
        final CheckBox client_email = new CheckBox(ctx);
        client_email.setText(ctx.getResources().getString(R.string.email));
        client_email.setChecked(true);
        checkBoxArea.addView(client_email);
        // Client address
        final CheckBox client_address = new CheckBox(ctx);
        client_address.setText(ctx.getResources().getString(R.string.address));
        client_address.setChecked(false);
        checkBoxArea.addView(client_address);
        // Client city
        final CheckBox client_city = new CheckBox(ctx);
        client_city.setText(ctx.getResources().getString(R.string.city));
        client_city.setChecked(true);
        checkBoxArea.addView(client_city);
        // Client Zip code
        final CheckBox client_zipcode = new CheckBox(ctx);
        client_zipcode.setText(ctx.getResources().getString(R.string.zip_code));
        client_zipcode.setChecked(false);
        checkBoxArea.addView(client_zipcode);
        // Client Description
        final CheckBox client_description = new CheckBox(ctx);
        client_description.setText(ctx.getResources().getString(R.string.description));
        client_description.setChecked(true);
        checkBoxArea.addView(client_description);
        // Client Created
        final CheckBox client_created = new CheckBox(ctx);
        client_created.setText(ctx.getResources().getString(R.string.created));
        client_created.setChecked(false);
        checkBoxArea.addView(client_created);
        // Client Created by
        final CheckBox client_created_by = new CheckBox(ctx);
        client_created_by.setText(ctx.getResources().getString(R.string.user_created));
        client_created_by.setChecked(false);
        checkBoxArea.addView(client_created_by);
        // Client Updated
        final CheckBox client_updated = new CheckBox(ctx);
        client_updated.setText(ctx.getResources().getString(R.string.updated));
        client_updated.setChecked(false);
        checkBoxArea.addView(client_updated);
        // Client Updated by
        final CheckBox client_updated_by = new CheckBox(ctx);
        client_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        client_updated_by.setChecked(false);
        checkBoxArea.addView(client_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Thirteen checks in the same order as the provider sheet. Ticking every box yields code,
        // name, vat, phone, email, address, city, zip_code, description, created, user_created,
        // updated, user_updated.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (client_code.isChecked()) {
                    columns.add("code");
                }
                if (client_name.isChecked()) {
                    columns.add("name");
                }
                if (client_vat.isChecked()) {
                    columns.add("vat");
                }
                if (client_phone.isChecked()) {
                    columns.add("phone");
                }
                if (client_email.isChecked()) {
                    columns.add("email");
                }
                if (client_address.isChecked()) {
                    columns.add("address");
                }
                if (client_city.isChecked()) {
                    columns.add("city");
                }
                if (client_zipcode.isChecked()) {
                    columns.add("zip_code");
                }
                if (client_description.isChecked()) {
                    columns.add("description");
                }
                if (client_created.isChecked()) {
                    columns.add("created");
                }
                if (client_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (client_updated.isChecked()) {
                    columns.add("updated");
                }
                if (client_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity client.
                exports_pdf.prepareExport(ctx, "client", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the transaction export sheet. Its spinner has six entries instead of eight, so
     * positions mean different things than in the catalogue sheets. It offers sixteen column boxes
     * covering the movement, its parties and audit data.
     */
    public static void exportTransaction(final Context ctx, final boolean onlySave, final boolean autoShare) {
        // Show transaction options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        // Six labels, date first. Their positions must line up with the six cases below; position
        // 2 here is created ascending, whereas in the catalogue sheets it is code ascending.
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.date_asc));
        list.add(ctx.getResources().getString(R.string.date_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                // Date ordering uses the transactiondate column, so picking the second entry
                // yields transactiondate DESC. A position above 5 matches no case and leaves the
                // clause unchanged.
                switch (position) {
                    case 0: {
                        //date asc
                        sortOrder = "transactiondate ASC";
                        break;
                    }
                    case 1: {
                        //date desc
                        sortOrder = "transactiondate DESC";
                        break;
                    }
                    case 2: {
                        //created asc
                        sortOrder = "created ASC";
                        break;
                    }
                    case 3: {
                        //created desc
                        sortOrder = "created DESC";
                        break;
                    }
                    case 4: {
                        //updated asc
                        sortOrder = "updated ASC";
                        break;
                    }
                    case 5: {
                        //updated desc
                        sortOrder = "updated DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Transaction date
        final CheckBox transaction_date = new CheckBox(ctx);
        // Date, type, product, quantity, unit price, warehouse, internal location and invoice
        // start ticked. Tax, provider, client, comments and the audit columns start unticked,
        // eight of each.
        transaction_date.setText(ctx.getResources().getString(R.string.transaction_date));
        transaction_date.setChecked(true);
        checkBoxArea.addView(transaction_date);
        // Transaction type
        final CheckBox transaction_type = new CheckBox(ctx);
        transaction_type.setText(ctx.getResources().getString(R.string.transaction_type));
        transaction_type.setChecked(true);
        checkBoxArea.addView(transaction_type);
        // Transaction product
        final CheckBox transaction_product = new CheckBox(ctx);
        transaction_product.setText(ctx.getResources().getString(R.string.product));
        transaction_product.setChecked(true);
        checkBoxArea.addView(transaction_product);
        // Transaction quantity
        final CheckBox transaction_quantity = new CheckBox(ctx);
        transaction_quantity.setText(ctx.getResources().getString(R.string.quantity));
        transaction_quantity.setChecked(true);
        checkBoxArea.addView(transaction_quantity);
        // Transaction price
        final CheckBox transaction_price = new CheckBox(ctx);
        transaction_price.setText(ctx.getResources().getString(R.string.unitary_price));
        transaction_price.setChecked(true);
        checkBoxArea.addView(transaction_price);
        // Transaction tax
        final CheckBox transaction_tax = new CheckBox(ctx);
        transaction_tax.setText(ctx.getResources().getString(R.string.tax_applied));
        transaction_tax.setChecked(false);
        checkBoxArea.addView(transaction_tax);
        // Transaction warehouse
        final CheckBox transaction_warehouse = new CheckBox(ctx);
        transaction_warehouse.setText(ctx.getResources().getString(R.string.warehouse));
        transaction_warehouse.setChecked(true);
        checkBoxArea.addView(transaction_warehouse);
        // Transaction internal location
        final CheckBox transaction_inter_loc = new CheckBox(ctx);
        transaction_inter_loc.setText(ctx.getResources().getString(R.string.internal_location_small));
        transaction_inter_loc.setChecked(true);
        checkBoxArea.addView(transaction_inter_loc);
        // Transaction provider
        final CheckBox transaction_provider = new CheckBox(ctx);
        transaction_provider.setText(ctx.getResources().getString(R.string.provider));
        transaction_provider.setChecked(false);
        checkBoxArea.addView(transaction_provider);
        // Transaction client
        final CheckBox transaction_client = new CheckBox(ctx);
        transaction_client.setText(ctx.getResources().getString(R.string.client));
        transaction_client.setChecked(false);
        checkBoxArea.addView(transaction_client);
        // Transaction invoice number
        final CheckBox transaction_invoice = new CheckBox(ctx);
        transaction_invoice.setText(ctx.getResources().getString(R.string.invoice));
        transaction_invoice.setChecked(true);
        checkBoxArea.addView(transaction_invoice);
        // Transaction comments
        final CheckBox transaction_comments = new CheckBox(ctx);
        transaction_comments.setText(ctx.getResources().getString(R.string.comments));
        transaction_comments.setChecked(false);
        checkBoxArea.addView(transaction_comments);
        // Transaction Created
        final CheckBox transaction_created = new CheckBox(ctx);
        transaction_created.setText(ctx.getResources().getString(R.string.created));
        transaction_created.setChecked(false);
        checkBoxArea.addView(transaction_created);
        // Transaction Created by
        final CheckBox transaction_created_by = new CheckBox(ctx);
        transaction_created_by.setText(ctx.getResources().getString(R.string.user_created));
        transaction_created_by.setChecked(false);
        checkBoxArea.addView(transaction_created_by);
        // Transaction Updated
        final CheckBox transaction_updated = new CheckBox(ctx);
        transaction_updated.setText(ctx.getResources().getString(R.string.updated));
        transaction_updated.setChecked(false);
        checkBoxArea.addView(transaction_updated);
        // Transaction Updated by
        final CheckBox transaction_updated_by = new CheckBox(ctx);
        transaction_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        transaction_updated_by.setChecked(false);
        checkBoxArea.addView(transaction_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Watch the renamed keys: the transaction date box adds date, the tax applied box adds tax
        // and the short internal location label adds internal_location. With the defaults, the
        // keys are date, type, product, quantity, price, warehouse, internal_location and invoice.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (transaction_date.isChecked()) {
                    columns.add("date");
                }
                if (transaction_type.isChecked()) {
                    columns.add("type");
                }
                if (transaction_product.isChecked()) {
                    columns.add("product");
                }
                if (transaction_quantity.isChecked()) {
                    columns.add("quantity");
                }
                if (transaction_price.isChecked()) {
                    columns.add("price");
                }
                if (transaction_tax.isChecked()) {
                    columns.add("tax");
                }
                if (transaction_warehouse.isChecked()) {
                    columns.add("warehouse");
                }
                if (transaction_inter_loc.isChecked()) {
                    columns.add("internal_location");
                }
                if (transaction_provider.isChecked()) {
                    columns.add("provider");
                }
                if (transaction_client.isChecked()) {
                    columns.add("client");
                }
                if (transaction_invoice.isChecked()) {
                    columns.add("invoice");
                }
                if (transaction_comments.isChecked()) {
                    columns.add("comments");
                }
                if (transaction_created.isChecked()) {
                    columns.add("created");
                }
                if (transaction_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (transaction_updated.isChecked()) {
                    columns.add("updated");
                }
                if (transaction_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity transaction.
                exports_pdf.prepareExport(ctx, "transaction", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the transfer export sheet. It reuses the transaction sheet's six sort entries and
     * clauses, including transactiondate for date ordering. Its ten column boxes are a subset of
     * the transaction columns, without price, tax, internal location, provider, client or invoice.
     */
    public static void exportTransfer(final Context ctx, final boolean onlySave, final boolean autoShare) {

        // Show transfer options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.date_asc));
        list.add(ctx.getResources().getString(R.string.date_desc));
        list.add(ctx.getResources().getString(R.string.created_asc));
        list.add(ctx.getResources().getString(R.string.created_desc));
        list.add(ctx.getResources().getString(R.string.updated_asc));
        list.add(ctx.getResources().getString(R.string.updated_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Mapping is identical to the transaction sheet: 0 and 1 are date, 2 and 3 are created, 4
        // and 5 are updated.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //date asc
                        sortOrder = "transactiondate ASC";
                        break;
                    }
                    case 1: {
                        //date desc
                        sortOrder = "transactiondate DESC";
                        break;
                    }
                    case 2: {
                        //created asc
                        sortOrder = "created ASC";
                        break;
                    }
                    case 3: {
                        //created desc
                        sortOrder = "created DESC";
                        break;
                    }
                    case 4: {
                        //updated asc
                        sortOrder = "updated ASC";
                        break;
                    }
                    case 5: {
                        //updated desc
                        sortOrder = "updated DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Transfer date
        final CheckBox transfer_date = new CheckBox(ctx);
        // The date and type boxes reuse the transaction labels, and their keys, date and type,
        // also match the transaction sheet's.
        transfer_date.setText(ctx.getResources().getString(R.string.transaction_date));
        transfer_date.setChecked(true);
        checkBoxArea.addView(transfer_date);
        // Transfer type
        final CheckBox transfer_type = new CheckBox(ctx);
        transfer_type.setText(ctx.getResources().getString(R.string.transaction_type));
        transfer_type.setChecked(true);
        checkBoxArea.addView(transfer_type);
        // Transfer product
        final CheckBox transfer_product = new CheckBox(ctx);
        transfer_product.setText(ctx.getResources().getString(R.string.product));
        transfer_product.setChecked(true);
        checkBoxArea.addView(transfer_product);
        // Transfer quantity
        final CheckBox transfer_quantity = new CheckBox(ctx);
        transfer_quantity.setText(ctx.getResources().getString(R.string.quantity));
        transfer_quantity.setChecked(true);
        checkBoxArea.addView(transfer_quantity);
        // Transfer warehouse
        final CheckBox transfer_warehouse = new CheckBox(ctx);
        transfer_warehouse.setText(ctx.getResources().getString(R.string.warehouse));
        transfer_warehouse.setChecked(true);
        checkBoxArea.addView(transfer_warehouse);
        // Transfer comments
        final CheckBox transfer_comments = new CheckBox(ctx);
        transfer_comments.setText(ctx.getResources().getString(R.string.comments));
        transfer_comments.setChecked(false);
        checkBoxArea.addView(transfer_comments);
        // Transfer Created
        final CheckBox transfer_created = new CheckBox(ctx);
        transfer_created.setText(ctx.getResources().getString(R.string.created));
        transfer_created.setChecked(false);
        checkBoxArea.addView(transfer_created);
        // Transfer Created by
        final CheckBox transfer_created_by = new CheckBox(ctx);
        transfer_created_by.setText(ctx.getResources().getString(R.string.user_created));
        transfer_created_by.setChecked(false);
        checkBoxArea.addView(transfer_created_by);
        // Transfer Updated
        final CheckBox transfer_updated = new CheckBox(ctx);
        transfer_updated.setText(ctx.getResources().getString(R.string.updated));
        transfer_updated.setChecked(false);
        checkBoxArea.addView(transfer_updated);
        // Transfer Updated by
        final CheckBox transfer_updated_by = new CheckBox(ctx);
        transfer_updated_by.setText(ctx.getResources().getString(R.string.user_updated));
        transfer_updated_by.setChecked(false);
        checkBoxArea.addView(transfer_updated_by);
        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // With the defaults, the list gains date, type, product, quantity and warehouse. Comments
        // and the audit columns are added only when ticked.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (transfer_date.isChecked()) {
                    columns.add("date");
                }
                if (transfer_type.isChecked()) {
                    columns.add("type");
                }
                if (transfer_product.isChecked()) {
                    columns.add("product");
                }
                if (transfer_quantity.isChecked()) {
                    columns.add("quantity");
                }
                if (transfer_warehouse.isChecked()) {
                    columns.add("warehouse");
                }
                if (transfer_comments.isChecked()) {
                    columns.add("comments");
                }
                if (transfer_created.isChecked()) {
                    columns.add("created");
                }
                if (transfer_created_by.isChecked()) {
                    columns.add("user_created");
                }
                if (transfer_updated.isChecked()) {
                    columns.add("updated");
                }
                if (transfer_updated_by.isChecked()) {
                    columns.add("user_updated");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity transfer.
                exports_pdf.prepareExport(ctx, "transfer", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the inventory export sheet. haveExpiry decides whether an expiry date box is shown at
     * all, and the generate button checks the same flag before adding its key. Sorting uses
     * stock-level and name clauses instead of the code and audit columns of the other sheets.
     */
    public static void exportInventory(final Context ctx, final boolean onlySave, final boolean autoShare, final boolean haveExpiry) {

        // Show inventory options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        // Labels for inventory ascending and descending come first, followed by product and
        // warehouse name orders built by joining two strings with a space. The six positions match
        // the six cases below.
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.inventory_asc));
        list.add(ctx.getResources().getString(R.string.inventory_desc));
        list.add(ctx.getResources().getString(R.string.product) + " " + ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.product) + " " + ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.warehouse) + " " + ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.warehouse) + " " + ctx.getResources().getString(R.string.name_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                // These clauses name Inventory, ProdName and WareName rather than the plain column
                // names the other sheets use. Product and warehouse names are wrapped in LOWER, so
                // their order ignores letter case. Example: position 4 gives LOWER(WareName) ASC.
                switch (position) {
                    case 0: {
                        //inventory asc
                        sortOrder = "Inventory ASC";
                        break;
                    }
                    case 1: {
                        //inventory desc
                        sortOrder = "Inventory DESC";
                        break;
                    }
                    case 2: {
                        //product name asc
                        sortOrder = "LOWER(ProdName) ASC";
                        break;
                    }
                    case 3: {
                        //product name desc
                        sortOrder = "LOWER(ProdName) DESC";
                        break;
                    }
                    case 4: {
                        //warehouse name asc
                        sortOrder = "LOWER(WareName) ASC";
                        break;
                    }
                    case 5: {
                        //warehouse name desc
                        sortOrder = "LOWER(WareName) DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Warehouse
        final CheckBox inventory_warehouse = new CheckBox(ctx);
        // Warehouse and product start ticked; internal location, product photo and product type
        // start unticked.
        inventory_warehouse.setText(ctx.getResources().getString(R.string.warehouse));
        inventory_warehouse.setChecked(true);
        checkBoxArea.addView(inventory_warehouse);
        // Internal Location
        final CheckBox inventory_internal_location = new CheckBox(ctx);
        inventory_internal_location.setText(ctx.getResources().getString(R.string.internal_location));
        inventory_internal_location.setChecked(false);
        checkBoxArea.addView(inventory_internal_location);
        // Product photo
        final CheckBox inventory_product_photo = new CheckBox(ctx);
        inventory_product_photo.setText(ctx.getResources().getString(R.string.product_photo));
        inventory_product_photo.setChecked(false);
        checkBoxArea.addView(inventory_product_photo);
        // Product
        final CheckBox inventory_product = new CheckBox(ctx);
        inventory_product.setText(ctx.getResources().getString(R.string.product));
        inventory_product.setChecked(true);
        checkBoxArea.addView(inventory_product);
        // Product type
        final CheckBox inventory_product_type = new CheckBox(ctx);
        inventory_product_type.setText(ctx.getResources().getString(R.string.product_type));
        inventory_product_type.setChecked(false);
        checkBoxArea.addView(inventory_product_type);
        // Inventory expiry date
        final CheckBox inventory_expiry = new CheckBox(ctx);
        // The box is always created so the click listener can refer to it. It is only labelled,
        // ticked and added when haveExpiry is true; otherwise it never enters the layout.
        if (haveExpiry) {
            inventory_expiry.setText(ctx.getResources().getString(R.string.expiry_date));
            inventory_expiry.setChecked(true);
            checkBoxArea.addView(inventory_expiry);
        }
        // Inventory quantity
        final CheckBox inventory_quantity = new CheckBox(ctx);
        // Quantity and estimated value start ticked whether or not the expiry box is shown.
        inventory_quantity.setText(ctx.getResources().getString(R.string.quantity));
        inventory_quantity.setChecked(true);
        checkBoxArea.addView(inventory_quantity);
        // Inventory value
        final CheckBox inventory_value = new CheckBox(ctx);
        inventory_value.setText(ctx.getResources().getString(R.string.estimated_inv_value));
        inventory_value.setChecked(true);
        checkBoxArea.addView(inventory_value);

        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Adds keys in the order of these checks, not the display order. Expiry is checked last
        // even though its box sits between product type and quantity. Example with haveExpiry true
        // and the defaults: warehouse, product, quantity, value, expiry.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                if (inventory_warehouse.isChecked()) {
                    columns.add("warehouse");
                }
                if (inventory_internal_location.isChecked()) {
                    columns.add("internal_location");
                }
                if (inventory_product_photo.isChecked()) {
                    // The photo key is product_photo here, where the product sheet uses photo.
                    columns.add("product_photo");
                }
                if (inventory_product.isChecked()) {
                    columns.add("product");
                }
                if (inventory_product_type.isChecked()) {
                    columns.add("product_type");
                }
                if (inventory_quantity.isChecked()) {
                    columns.add("quantity");
                }
                if (inventory_value.isChecked()) {
                    columns.add("value");
                }
                // haveExpiry is tested first, so when the box was never shown the &&
                // short-circuits and the box is never queried.
                if (haveExpiry && inventory_expiry.isChecked()) {
                    columns.add("expiry");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity inventory.
                exports_pdf.prepareExport(ctx, "inventory", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the stock alerts export sheet. Its sort entries, clauses, boxes and keys match the
     * inventory sheet without the expiry option, and it passes entity alerts.
     */
    public static void exportAlerts(final Context ctx, final boolean onlySave, final boolean autoShare) {

        // Show alerts options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        List<String> list = new ArrayList<>();
        list.add(ctx.getResources().getString(R.string.inventory_asc));
        list.add(ctx.getResources().getString(R.string.inventory_desc));
        list.add(ctx.getResources().getString(R.string.product) + " " + ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.product) + " " + ctx.getResources().getString(R.string.name_desc));
        list.add(ctx.getResources().getString(R.string.warehouse) + " " + ctx.getResources().getString(R.string.name_asc));
        list.add(ctx.getResources().getString(R.string.warehouse) + " " + ctx.getResources().getString(R.string.name_desc));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(ctx, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_spinner.setAdapter(dataAdapter);
        // Same six inventory clauses; position 0 gives Inventory ASC and position 1 gives
        // Inventory DESC.
        sort_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {

                switch (position) {
                    case 0: {
                        //inventory asc
                        sortOrder = "Inventory ASC";
                        break;
                    }
                    case 1: {
                        //inventory desc
                        sortOrder = "Inventory DESC";
                        break;
                    }
                    case 2: {
                        //product name asc
                        sortOrder = "LOWER(ProdName) ASC";
                        break;
                    }
                    case 3: {
                        //product name desc
                        sortOrder = "LOWER(ProdName) DESC";
                        break;
                    }
                    case 4: {
                        //warehouse name asc
                        sortOrder = "LOWER(WareName) ASC";
                        break;
                    }
                    case 5: {
                        //warehouse name desc
                        sortOrder = "LOWER(WareName) DESC";
                        break;
                    }

                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> arg0) {
            }
        });
        // Setup checkboxes
        // Warehouse
        final CheckBox inventory_warehouse = new CheckBox(ctx);
        inventory_warehouse.setText(ctx.getResources().getString(R.string.warehouse));
        inventory_warehouse.setChecked(true);
        checkBoxArea.addView(inventory_warehouse);
        // Internal Location
        final CheckBox inventory_internal_location = new CheckBox(ctx);
        inventory_internal_location.setText(ctx.getResources().getString(R.string.internal_location));
        inventory_internal_location.setChecked(false);
        checkBoxArea.addView(inventory_internal_location);
        // Product photo
        final CheckBox inventory_product_photo = new CheckBox(ctx);
        inventory_product_photo.setText(ctx.getResources().getString(R.string.product_photo));
        inventory_product_photo.setChecked(false);
        checkBoxArea.addView(inventory_product_photo);
        // Product
        final CheckBox inventory_product = new CheckBox(ctx);
        inventory_product.setText(ctx.getResources().getString(R.string.product));
        inventory_product.setChecked(true);
        checkBoxArea.addView(inventory_product);
        // Product type
        final CheckBox inventory_product_type = new CheckBox(ctx);
        inventory_product_type.setText(ctx.getResources().getString(R.string.product_type));
        inventory_product_type.setChecked(false);
        checkBoxArea.addView(inventory_product_type);
        // Inventory quantity
        final CheckBox inventory_quantity = new CheckBox(ctx);
        inventory_quantity.setText(ctx.getResources().getString(R.string.quantity));
        inventory_quantity.setChecked(true);
        checkBoxArea.addView(inventory_quantity);
        // Inventory value
        final CheckBox inventory_value = new CheckBox(ctx);
        inventory_value.setText(ctx.getResources().getString(R.string.estimated_inv_value));
        inventory_value.setChecked(true);
        checkBoxArea.addView(inventory_value);

        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Seven checks in the inventory order. With the defaults, the keys are warehouse, product,
        // quantity and value.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                if (inventory_warehouse.isChecked()) {
                    columns.add("warehouse");
                }
                if (inventory_internal_location.isChecked()) {
                    columns.add("internal_location");
                }
                if (inventory_product_photo.isChecked()) {
                    columns.add("product_photo");
                }
                if (inventory_product.isChecked()) {
                    columns.add("product");
                }
                if (inventory_product_type.isChecked()) {
                    columns.add("product_type");
                }
                if (inventory_quantity.isChecked()) {
                    columns.add("quantity");
                }
                if (inventory_value.isChecked()) {
                    columns.add("value");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity alerts. No expiry key can be added, because this sheet has no
                // expiry box.
                exports_pdf.prepareExport(ctx, "alerts", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }

    /**
     * Shows the expiration alerts export sheet. It offers no sort choice and always shows the
     * expiry box. Otherwise it uses the inventory sheet's boxes and keys before calling
     * prepareExport with entity expiration_alerts.
     */
    public static void exportExpirationAlerts(final Context ctx, final boolean onlySave, final boolean autoShare) {

        // Show expiration alerts options dialog
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(ctx);
        // Inflate view from layout
        View dialogView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.bottom_export, null);
        LinearLayout checkBoxArea = dialogView.findViewById(R.id.checkboxArea);
        //spinner
        Spinner sort_spinner = dialogView.findViewById(R.id.spinner_sort);
        sort_spinner.setVisibility(View.GONE); // no sort choice for this export
        // Clearing the shared field replaces any clause an earlier sheet left behind. The hidden
        // spinner has no listener, so nothing changes the field before the click passes it on.
        sortOrder = "";
        // Setup checkboxes
        // Warehouse
        final CheckBox inventory_warehouse = new CheckBox(ctx);
        inventory_warehouse.setText(ctx.getResources().getString(R.string.warehouse));
        inventory_warehouse.setChecked(true);
        checkBoxArea.addView(inventory_warehouse);
        // Internal Location
        final CheckBox inventory_internal_location = new CheckBox(ctx);
        inventory_internal_location.setText(ctx.getResources().getString(R.string.internal_location));
        inventory_internal_location.setChecked(false);
        checkBoxArea.addView(inventory_internal_location);
        // Product photo
        final CheckBox inventory_product_photo = new CheckBox(ctx);
        inventory_product_photo.setText(ctx.getResources().getString(R.string.product_photo));
        inventory_product_photo.setChecked(false);
        checkBoxArea.addView(inventory_product_photo);
        // Product
        final CheckBox inventory_product = new CheckBox(ctx);
        inventory_product.setText(ctx.getResources().getString(R.string.product));
        inventory_product.setChecked(true);
        checkBoxArea.addView(inventory_product);
        // Product type
        final CheckBox inventory_product_type = new CheckBox(ctx);
        inventory_product_type.setText(ctx.getResources().getString(R.string.product_type));
        inventory_product_type.setChecked(false);
        checkBoxArea.addView(inventory_product_type);
        // Inventory expiration date
        final CheckBox inventory_expiration_date = new CheckBox(ctx);
        // Always added and ticked, placed between product type and quantity as in the inventory
        // sheet.
        inventory_expiration_date.setText(ctx.getResources().getString(R.string.expiry_date));
        inventory_expiration_date.setChecked(true);
        checkBoxArea.addView(inventory_expiration_date);
        // Inventory quantity
        final CheckBox inventory_quantity = new CheckBox(ctx);
        inventory_quantity.setText(ctx.getResources().getString(R.string.quantity));
        inventory_quantity.setChecked(true);
        checkBoxArea.addView(inventory_quantity);
        // Inventory value
        final CheckBox inventory_value = new CheckBox(ctx);
        inventory_value.setText(ctx.getResources().getString(R.string.estimated_inv_value));
        inventory_value.setChecked(true);
        checkBoxArea.addView(inventory_value);

        // portrait or landscape
        final ToggleButton toogleOrientation = dialogView.findViewById(R.id.togglePortrait);
        // Export button
        Button generatePDF = dialogView.findViewById(R.id.btn_generate);
        // Expiry is checked last here too, so the defaults produce warehouse, product, quantity,
        // value, expiry.
        generatePDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {


                if (inventory_warehouse.isChecked()) {
                    columns.add("warehouse");
                }
                if (inventory_internal_location.isChecked()) {
                    columns.add("internal_location");
                }
                if (inventory_product_photo.isChecked()) {
                    columns.add("product_photo");
                }
                if (inventory_product.isChecked()) {
                    columns.add("product");
                }
                if (inventory_product_type.isChecked()) {
                    columns.add("product_type");
                }
                if (inventory_quantity.isChecked()) {
                    columns.add("quantity");
                }
                if (inventory_value.isChecked()) {
                    columns.add("value");
                }
                if (inventory_expiration_date.isChecked()) {
                    columns.add("expiry");
                }

                portrait = toogleOrientation.isChecked();

                bottomSheetDialog.dismiss();


                // Passes entity expiration_alerts with the empty sort string set when the sheet
                // opened.
                exports_pdf.prepareExport(ctx, "expiration_alerts", !onlySave, sortOrder, columns, portrait, autoShare,"");
            }
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();

    }


}
