/*
 * Shows product stock in a RecyclerView, either across all warehouses or for the one chosen in a
 * searchable spinner; tapping a row opens a product detail screen. setThings wires the toolbar
 * search, the floating button's bottom sheet (stock-out switch, sort choice, CSV and PDF export)
 * and the spinner. Each of these updates shared state (the all flag, warehouseEdited, sortOrder,
 * filterToApply, showStockOuts) and then reloads through getAllInventories or getInventories. Both
 * loaders clear and refill the one list that MyAdapter holds by reference, then notify it, so
 * mAdapter must exist before any reload runs. The sort choice is stored in obscured shared
 * preferences and restored on the next setup.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Tasks.Prepare_Exports_PDF;
import com.PelvaVan.stockcontroller.Tasks.exports_csv;
import com.PelvaVan.stockcontroller.Utils.CircularAnimUtil;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.bumptech.glide.Glide;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Inventories Fragment Class - list of products inventories
 */
public class Inventories extends BaseFragment {

    private static final String TAG = "Inventories";

    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    /**
     * Spinner
     */
    @InjectView(R.id.spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    /**
     * FAB - Floating action button
     */
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    /**
     * RecyclerView
     */
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Bottom sheet with list options
     */
    BottomSheetDialog listDialog;
    /**
     * Content of the bottom sheet, inflated again on every button press; its option rows are
     * looked up in it and wired each time.
     */
    View viewInflate;
    /**
     * True while the list shows stock across every warehouse. Every handler reads it to choose
     * getAllInventories or getInventories(warehouseEdited), and both loaders set it themselves.
     */
    private boolean all;
    /**
     * Index of the current option in the sort dialog, from 0 (name ascending) to 5 (inventory
     * descending). It preselects that option and is stored under sort_inventory_selected alongside
     * the matching sortOrder.
     */
    private int selected = 0;
    /**
     * Sort by asc and desc
     */
    private String sortOrder;
    /**
     * Search text passed to both database queries. It starts empty, and closing the search view
     * resets it to empty.
     */
    private String filterToApply = "";
    /**
     * Id of the warehouse picked in the spinner. It is read only while all is false and stays
     * unset until an entry other than the first is chosen.
     */
    private String warehouseEdited;
    /**
     * ArrayList and Adapter for RecyclerView
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();
    /**
     * Created once in setThings over inventory_list; the loaders call notifyDataSetChanged on it
     * after every refill.
     */
    private MyAdapter mAdapter;
    /**
     * Search view
     */
    private SearchView searchView;
    /**
     * SharedPreferences
     */
    SharedPreferences prefs;

    /**
     * When false, both loaders drop products whose parsed quantity is zero; the bottom sheet
     * switch sets it. It is not stored and starts false on every setup.
     */
    private boolean showStockOuts;
    /**
     * Product
     */
    private String productOrder;

    /**
     * Plain factory with no arguments; all state is built later in setThings.
     */
    public static Inventories newInstance() {
        return new Inventories();
    }

    /**
     * Setup runs here because setThings needs getActivity() and the injected views.
     * hasCustomToolbar always returns true in this class, so the host action bar is always hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * set things
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setThings() {

        /**
         * ToolBar Setup
         */
        try{
            // Clearing first keeps a repeated setup from stacking a second copy of the menu items.
            // A failure is only logged and setup goes on.
            mToolbar.getMenu().clear();
        }catch (Exception e){
            Logger.e(e, "message");
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_list);
        // The search item's action view must be a support SearchView, as this cast requires.
        searchView = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search));
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submit and every text change both store the text and reload the current
                        // mode, so the list is queried again from the database on each keystroke.
                        filterToApply = query;
                        if (all) {
                            getAllInventories();
                        } else {
                            getInventories(warehouseEdited);
                        }
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        filterToApply = newText;
                        if (all) {
                            getAllInventories();
                        } else {
                            getInventories(warehouseEdited);
                        }
                        return true;
                    }
                }
        );
        searchView.setOnCloseListener(
                new SearchView.OnCloseListener() {
                    @Override
                    public boolean onClose() {
                        // Clearing the filter and reloading restores the unfiltered list.
                        // Returning false lets the SearchView go on with its default close
                        // handling.
                        filterToApply = "";
                        if (all) {
                            getAllInventories();
                        } else {
                            getInventories(warehouseEdited);
                        }
                        return false;
                    }
                }
        );
        /*
         * Shared preferences
         */
        prefs = new ObscuredSharedPreferences(this.getActivity(), this.getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        /*
         * Sort by (Asc or Desc)
         * Default order by inventory
         */
        sortOrder = prefs.getString("sort_inventory", "Inventory ASC");
        // The defaults form a matching pair: "Inventory ASC" is option 4, so with nothing stored
        // the dialog preselects inventory ascending. prefs is the ObscuredSharedPreferences
        // wrapper built just above over the Stock_Controller file.
        selected = prefs.getInt("sort_inventory_selected", 4);

        // Starts in all-warehouses mode with stock-outs hidden, which matches the spinner's first
        // entry.
        all = true;
        showStockOuts = false;

        /*
         * FAB - Floating action button
         * Setup
         */
            FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star)
                .color(Color.WHITE).sizeDp(24));
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        // Each press hides the button with a circular animation and builds a new bottom sheet. The
        // dismiss listener attached after show brings the button back whenever the sheet closes,
        // including when an option closes it.
        FAB.setOnClickListener(
                new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View v) {
                        CircularAnimUtil.hide(FAB);
                        listDialog = new BottomSheetDialog(getActivity());
                        viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_inventories, null);

                        // Toggling the switch stores the new flag, reloads the current mode and
                        // closes the sheet.
                        Switch switchStockOuts = (Switch) viewInflate.findViewById(R.id.switchStockOuts);
                        switchStockOuts.setOnCheckedChangeListener(
                                new CompoundButton.OnCheckedChangeListener() {
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            showStockOuts = true;
                                            if (all) {
                                                getAllInventories();
                                            } else {
                                                getInventories(warehouseEdited);
                                            }
                                        } else {
                                            showStockOuts = false;
                                            if (all) {
                                                getAllInventories();
                                            } else {
                                                getInventories(warehouseEdited);
                                            }
                                        }
                                        listDialog.dismiss();
                                    }
                                }
                        );
                        // Copies the current flag into the switch, because the sheet's view is
                        // newly inflated on every press and knows nothing of earlier choices.
                        if (showStockOuts) {
                            switchStockOuts.setChecked(true);
                        } else {
                            switchStockOuts.setChecked(false);
                        }

                        LinearLayout sort = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                        sort.setOnClickListener(
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        // Closes the sheet before the sort dialog opens; the
                                        // sheet's dismiss listener shows the button again.
                                        listDialog.dismiss();
                                        new MaterialDialog.Builder(getActivity())
                                                .title(getResources().getString(R.string.select_sort_order))
                                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                .items(new String[]{getResources().getString(R.string.name_asc),
                                                        getResources().getString(R.string.name_desc),
                                                        getResources().getString(R.string.code_asc),
                                                        getResources().getString(R.string.code_desc),
                                                        getResources().getString(R.string.inventory_asc),
                                                        getResources().getString(R.string.inventory_desc)})
                                                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                                                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                                    @Override
                                                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                        // which is the tapped row. Rows 0 and 1 sort by
                                                        // lower-cased product name, 2 and 3 by lower-cased
                                                        // product code, and 4 and 5 by the Inventory column,
                                                        // ascending then descending. Each case keeps
                                                        // selected, sortOrder and both stored preferences in
                                                        // step before reloading. For example, tapping row 3
                                                        // stores "LOWER(product.code) DESC" and 3.
                                                        switch (which) {
                                                            case 0: {
                                                                selected = 0;
                                                                // sortOrder is passed as the sort argument to both
                                                                // database queries, so these strings must stay valid
                                                                // for them.
                                                                sortOrder = "LOWER(product.name) ASC";
                                                                prefs.edit().putString("sort_inventory", "LOWER(product.name) ASC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 0).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                            case 1: {
                                                                selected = 1;
                                                                sortOrder = "LOWER(product.name) DESC";
                                                                prefs.edit().putString("sort_inventory", "LOWER(product.name) DESC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 1).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                            case 2: {
                                                                selected = 2;
                                                                sortOrder = "LOWER(product.code) ASC";
                                                                prefs.edit().putString("sort_inventory", "LOWER(product.code) ASC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 2).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                            case 3: {
                                                                selected = 3;
                                                                sortOrder = "LOWER(product.code) DESC";
                                                                prefs.edit().putString("sort_inventory", "LOWER(product.code) DESC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 3).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                            case 4: {
                                                                selected = 4;
                                                                sortOrder = "Inventory ASC";
                                                                prefs.edit().putString("sort_inventory", "Inventory ASC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 4).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                            case 5: {
                                                                selected = 5;
                                                                sortOrder = "Inventory DESC";
                                                                prefs.edit().putString("sort_inventory", "Inventory DESC").apply();
                                                                prefs.edit().putInt("sort_inventory_selected", 5).apply();
                                                                if (all) {
                                                                    getAllInventories();
                                                                } else {
                                                                    getInventories(warehouseEdited);
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        // Returning true accepts the tapped choice in the
                                                        // single-choice list.
                                                        return true;
                                                    }
                                                })
                                                .cancelable(true)
                                                .positiveText(getResources().getString(android.R.string.ok))
                                                .show();
                                    }
                                }
                        );
                        LinearLayout CSV = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                        // The positive button saves on the device and the negative one shares by
                        // email; both call export with pdf false.
                        CSV.setOnClickListener(
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        listDialog.dismiss();
                                        /*
                                         * Confirmation Dialog
                                         */
                                        new MaterialDialog.Builder(getActivity())
                                                .title(getResources().getString(R.string.save_or_share))
                                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                .content(getResources().getString(R.string.save_or_share_text))
                                                .positiveText(getResources().getString(R.string.save_in_device))
                                                .negativeText(getResources().getString(R.string.share_by_email))
                                                .callback(
                                                        new MaterialDialog.ButtonCallback() {
                                                            @Override
                                                            public void onPositive(MaterialDialog dialog) {
                                                                export(false, true);
                                                            }

                                                            @Override
                                                            public void onNegative(MaterialDialog dialog) {
                                                                export(false, false);
                                                            }
                                                        }
                                                )
                                                .show();
                                    }
                                }
                        );
                        LinearLayout PDF = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
                        // Same save-or-share choice as CSV, but both buttons call export with pdf
                        // true.
                        PDF.setOnClickListener(
                                new View.OnClickListener() {
                                    public void onClick(View v) {
                                        listDialog.dismiss();
                                        /*
                                         * Confirmation Dialog
                                         */
                                        new MaterialDialog.Builder(getActivity())
                                                .title(getResources().getString(R.string.save_or_share))
                                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                                .content(getResources().getString(R.string.save_or_share_text))
                                                .positiveText(getResources().getString(R.string.save_in_device))
                                                .negativeText(getResources().getString(R.string.share_by_email))
                                                .callback(
                                                        new MaterialDialog.ButtonCallback() {
                                                            @Override
                                                            public void onPositive(MaterialDialog dialog) {
                                                                export(true, true);
                                                            }

                                                            @Override
                                                            public void onNegative(MaterialDialog dialog) {
                                                                export(true, false);
                                                            }
                                                        }
                                                )
                                                .show();
                                    }
                                }
                        );

                        // The content view is set before show. The dismiss listener is attached
                        // after show but still fires on every later dismissal.
                        listDialog.setContentView(viewInflate);
                        listDialog.show();
                        listDialog.setOnDismissListener(
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface arg0) {
                                        CircularAnimUtil.show(FAB);
                                    }
                                }
                        );
                    }
                }
        );
        /*
         * Warehouse spinner
         */
        loadSpinnerData();
        /*
         * RecyclerView and Adapeter
         * Setup
         */
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter receives inventory_list itself, so the loaders' clear-and-refill of that
        // list is what it displays after notifyDataSetChanged.
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);
        // The list's own size is declared independent of its contents, and up to 30 scrolled-off
        // rows are cached for reuse without rebinding.
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Binds an empty-state text and icon to the list, so a warehouse with no matching rows
        // shows a message instead of a blank area.
        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setEmptyText(getResources().getString(R.string.warehouse_doesnt_have_inventory))
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);
    }

    /**
     * Export to PDF or CSV
     *
     * @param pdf            - PDF OR CSV
     * @param internalExport - Export to email or save in device
     */
    private void export(boolean pdf, boolean internalExport) {
        // pdf picks the exporter; internalExport picks saving on the device (true) or sharing by
        // email (false). The PDF path passes internalExport straight through as the second
        // argument, while the CSV path passes its inverse as the second argument. For example,
        // saving a CSV calls createCSVInventories(activity, false, false).
        if (pdf) {
            if (internalExport) {
                Prepare_Exports_PDF.exportInventory(getActivity(), true, false, false);
            } else {
                Prepare_Exports_PDF.exportInventory(getActivity(), false, false, false);
            }
        } else {
            if (internalExport) {
                exports_csv.createCSVInventories(getActivity(), false, false);
            } else {
                exports_csv.createCSVInventories(getActivity(), true, false);
            }
        }
    }

    /**
     * Load spinner
     */
    private void loadSpinnerData() {
        /*
         * Warehouse spinner
         */
        StockDbHelper helper = new StockDbHelper(getActivity());
        // Loads the user's warehouses ordered by name, then inserts at index 0 an entry with id
        // "0" that represents all warehouses. Spinner positions therefore match list indices, and
        // position n selects warehousesOrigin.get(n).
        final ArrayList<Warehouses> warehousesOrigin = helper.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
        warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));

        Adapter_Spinner_warehouse adapter = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
        warehouseSpinner.setAdapter(adapter);
        warehouseSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the all-warehouses entry. Any other position records its
                        // warehouse id and loads only that warehouse. Each loader already sets
                        // all, so the assignment after it only repeats that value.
                        if (position == 0) {
                            getAllInventories();
                            all = true;
                        } else {
                            Warehouses warehouses = warehousesOrigin.get(position);
                            warehouseEdited = warehouses.getId();
                            getInventories(warehouseEdited);
                            all = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );
    }

    /**
     * Load inventories
     */
    private void getAllInventories() {
        // Rebuilds the shared list across all warehouses. Each row's quantity and provider value
        // are parsed and multiplied into a total stock value, which goes into a new item's
        // provider field. For inventory "4" and provider "2.5", the row shows a value of 10.0.
        inventory_list.clear();
        //DB
        StockDbHelper helper = new StockDbHelper(getActivity());
        //load all inventories
        ArrayList<Alerts_Inventories> inventory = helper.InventoryByProduct(Utilities.getUID(getActivity()), sortOrder, "", filterToApply);
        for (int i = 0; i < inventory.size(); i++) {
            String nome = inventory.get(i).getName();
            String hashMP = inventory.get(i).getPhoto();
            String inventory_value = inventory.get(i).getInventory();
            String provider = inventory.get(i).getProvider();
            String internalNumber = inventory.get(i).getAvgValue();

            // Text that fails to parse is logged and counts as 0. A bad quantity also makes the
            // row a stock-out, while a bad price only makes the total 0.
            double inventoryDouble = 0;
            try {
                inventoryDouble = Double.parseDouble(inventory_value);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double valueDouble = 0;
            try {
                valueDouble = Double.parseDouble(provider);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double total_value = valueDouble * inventoryDouble;
            //add to ArrayList
            if (showStockOuts) {
                Alerts_Inventories mItem = new Alerts_Inventories();
                mItem.setName(nome);
                mItem.setPhoto(hashMP);
                // The total is written back as text with String.valueOf, and the adapter parses it
                // again with Double.parseDouble.
                mItem.setProvider(String.valueOf(total_value));
                mItem.setInventory(inventory_value);
                // AvgValue is copied through unchanged. The adapter uses it as the id passed to
                // the product detail screen and as the suffix of the row's transition name.
                mItem.setAvgValue(internalNumber);
                inventory_list.add(mItem);
            } else {
                if (inventoryDouble != 0) {
                    Alerts_Inventories mItem = new Alerts_Inventories();
                    mItem.setName(nome);
                    mItem.setPhoto(hashMP);
                    mItem.setProvider(String.valueOf(total_value));
                    mItem.setInventory(inventory_value);
                    mItem.setAvgValue(internalNumber);
                    inventory_list.add(mItem);
                }
            }

        }
        // Closes the helper once the rows are copied and marks all-warehouses mode before
        // notifying, because onBindViewHolder reads all to decide whether to show locations.
        helper.close();
        all = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Load inventories
     *
     * @param warehouse - warehouse ID for load inventories
     */
    private void getInventories(String warehouse) {
        // Same steps as getAllInventories but for one warehouse id. Each item also keeps its
        // warehouse and internal location, which rows show only in this mode.
        inventory_list.clear();
        //DB
        StockDbHelper helper = new StockDbHelper(getActivity());
        //load the warehouse inventories
        ArrayList<Alerts_Inventories> inventory = helper.InventoryByWarehouse(Utilities.getUID(getActivity()),
                warehouse, sortOrder, "", filterToApply);
        for (int i = 0; i < inventory.size(); i++) {
            String nome = inventory.get(i).getName();
            String hashMP = inventory.get(i).getPhoto();
            String internalLocation = inventory.get(i).getInternalLocation();
            String defaultWarehouse = inventory.get(i).getWarehouse();
            String inventory_value = inventory.get(i).getInventory();
            String provider = inventory.get(i).getProvider();
            String internalNumber = inventory.get(i).getAvgValue();

            double inventoryDouble = 0;
            try {
                inventoryDouble = Double.parseDouble(inventory_value);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double valueDouble = 0;
            try {
                valueDouble = Double.parseDouble(provider);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double total_value = valueDouble * inventoryDouble;
            //add to ArrayList
            if (showStockOuts) {
                Alerts_Inventories mItem = new Alerts_Inventories();
                mItem.setName(nome);
                mItem.setPhoto(hashMP);
                mItem.setProvider(String.valueOf(total_value));
                mItem.setInventory(inventory_value);
                mItem.setWarehouse(defaultWarehouse);
                mItem.setInternalLocation(internalLocation);
                mItem.setAvgValue(internalNumber);
                inventory_list.add(mItem);
            } else {
                if (inventoryDouble != 0) {
                    Alerts_Inventories mItem = new Alerts_Inventories();
                    mItem.setName(nome);
                    mItem.setPhoto(hashMP);
                    mItem.setProvider(String.valueOf(total_value));
                    mItem.setInventory(inventory_value);
                    mItem.setWarehouse(defaultWarehouse);
                    mItem.setInternalLocation(internalLocation);
                    mItem.setAvgValue(internalNumber);
                    inventory_list.add(mItem);
                }
            }

        }
        helper.close();
        // Setting all to false here makes bound rows show the internal location when one is
        // present.
        all = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fragment View
     * and list data
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        //Items Data
        private final ArrayList<Alerts_Inventories> itemsData;

        /**
         * Constructor
         *
         * @param items - inventory data
         */
        public MyAdapter(ArrayList<Alerts_Inventories> items) {
            // Keeps the caller's list reference, not a copy, so the loaders' changes appear after
            // a notify.
            this.itemsData = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the list_item_inventory layout; the ViewHolder looks up its child
            // views once, when it is created.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onClick(View view) {

                            // The row's AvgValue is the id given to Product_Details.newInstance.
                            // It is also the suffix of the transition name set during binding,
                            // which is how the shared element is matched.
                            String uniqueIdInventories = itemsData.get(position).getAvgValue();
                            // On API 21 and up, this list leaves with an explode and the orange
                            // bar moves into the detail screen as a shared element. Below 21, only
                            // the plain fragment replace happens.
                            if (Build.VERSION.SDK_INT >= 21) {
                                setSharedElementReturnTransition(TransitionInflater.from(
                                        getActivity()).inflateTransition(R.transition.trans_move));

                                setExitTransition(TransitionInflater.from(
                                        getActivity()).inflateTransition(android.R.transition.explode));
                            }

                            // view is the clicked row, so this finds the same orange bar whose
                            // transition name was set during binding.
                            LinearLayout mprodNameInvH = (LinearLayout) view.findViewById(R.id.orange_bar);

                            Product_Details fragmentB = Product_Details.newInstance(uniqueIdInventories);

                            if (Build.VERSION.SDK_INT >= 21) {
                                fragmentB.setSharedElementEnterTransition(TransitionInflater.from(
                                        getActivity()).inflateTransition(R.transition.trans_move));

                                fragmentB.setEnterTransition(TransitionInflater.from(
                                        getActivity()).inflateTransition(android.R.transition.explode));

                                fragmentB.setOrangeId(mprodNameInvH.getTransitionName());
                            }

                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            // Replaces the current fragment in frame_container and pushes the
                            // change onto the back stack under OTHER, so Back returns to this
                            // list.
                            ft.replace(R.id.frame_container, fragmentB, "OTHER");
                            ft.addToBackStack("OTHER");

                            if (Build.VERSION.SDK_INT >= 21) {
                                // The shared element has to be added before commit. Its name
                                // equals the one given to setOrangeId, so both screens refer to
                                // the same bar.
                                ft.addSharedElement(mprodNameInvH, mprodNameInvH.getTransitionName());
                            }
                            ft.commit();
                        }
                    }
            );
            // Here the provider field holds the total the loaders wrote with String.valueOf, so
            // this parse expects that numeric text.
            String total_value_inv = itemsData.get(position).getProvider();
            double valueDouble = Double.parseDouble(total_value_inv);

            holder.txtViewName.setText(itemsData.get(position).getName());
            // The value is shown only when the user has the financial setting; otherwise it reads
            // N/A. The number is formatted for the locale and followed by the currency code.
            if (Utilities.getUserFinantial(getActivity())) {
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": "
                        + Utilities.getNumberLocale(getActivity(), valueDouble) + " "
                        + Utilities.getCurrencyCode(getActivity()));
            } else {
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": N/A");
            }
            // Locations are hidden in all-warehouses mode, where items carry none. In warehouse
            // mode they are hidden only for null or empty text, since TextUtils.isEmpty treats
            // both as empty.
            if (all) {
                holder.txtViewLocation.setVisibility(View.GONE);
            } else {

                if (TextUtils.isEmpty(itemsData.get(position).getInternalLocation())) {
                    holder.txtViewLocation.setVisibility(View.GONE);
                } else {
                    holder.txtViewLocation.setVisibility(View.VISIBLE);
                    String internalLocal = itemsData.get(position).getInternalLocation();
                    holder.txtViewLocation.setText(getResources().getString(R.string.internal_location_small) + ": " + internalLocal);
                }
            }

            // A quantity that fails to parse is shown as 0.
            double inv = 0;
            try {
                inv = Double.parseDouble(itemsData.get(position).getInventory());
            } catch (Exception e) {
            }

            holder.textInventory.setText(Utilities.getNumberLocale(getActivity(), inv));

            /*
             * Load the product photo, from the device or from the server
             */
            String pathToImage = itemsData.get(position).getPhoto();
            // Names containing photo_stock_ load from the Stock_Controller folder on external
            // storage when that file exists. Otherwise they load from the URL that
            // Utilities.imageUrl builds, and downloadPhoto is called with the same name. Both
            // loads crop the image to a circle and fall back to the gallery icon.
            if (pathToImage != null) {
                if (pathToImage.contains("photo_stock_")) {
                    try {
                        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                        File path = new File(localPath + pathToImage);
                        if (path.exists()) {
                            try {
                                Glide.with(getActivity()).load(new File(localPath + pathToImage))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(holder.prodPhoto);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        } else {
                            try {
                                Glide.with(getActivity())
                                        .load(Utilities.imageUrl(pathToImage))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(holder.prodPhoto);
                                Utilities.downloadPhoto(getActivity(), pathToImage);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Clearing any pending load before setting the fallback icon keeps a recycled
                    // row from later showing the previous product's photo.
                    Glide.clear(holder.prodPhoto);
                    holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
                }
            } else {
                Glide.clear(holder.prodPhoto);
                holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            // Gives each row's orange bar a name based on its AvgValue, for example testOrange42
            // for id 42. The click handler reads this name back for the shared element.
            if (Build.VERSION.SDK_INT >= 21) {
                String uniqueID = itemsData.get(position).getAvgValue();
                holder.orange.setTransitionName("testOrange" + uniqueID);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so after a notify it reflects the latest reload.
            return itemsData.size();
        }

        /**
         * ViewHolder
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * These field initializers run after super(itemLayoutView) returns, so itemView is
             * already set when the lookups run.
             */
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }

    @Override
    protected int getLayout() {
        // Layout resource this fragment supplies through the BaseFragment hook.
        return R.layout.fragment_inventories;
    }

    @Override
    protected int getToolbarId() {
        // Id of the toolbar inside that layout, supplied through the BaseFragment hook.
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Always true, so onActivityCreated always hides the host action bar.
        return true;
    }

    @Override
    protected int getTitle() {
        // Title string resource supplied through the BaseFragment hook.
        return R.string.inventories;
    }
}
