/*
 * Shows the current user's stock alert rows in a RecyclerView, either across all warehouses or for
 * one warehouse picked in a searchable spinner, and lets the user re-sort or export them. The
 * spinner callback and the sort dialog both lead into getAllInventories or getInventories. Each
 * refills the single inventory_list that MyAdapter wraps and then notifies the adapter. Shared
 * state ties these together: sortOrder and selected are read from and written back to obscured
 * preferences, all records which loader ran last, and warehouseEdited keeps the picked warehouse
 * id so a new sort can reload the same view. The FAB opens a bottom sheet offering sorting and CSV
 * or PDF export. Tapping a row opens Product_Details, with a shared-element transition on Lollipop
 * and later.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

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
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.text.NumberFormat;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The four view fields are filled by the view injector, so they are only usable after injection
 * has run.
 */
public class Alerts extends BaseFragment {
    private static final String TAG = "Alerts";
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.fab)
    FloatingActionButton FAB;

    /**
     * Created in setThings around inventory_list; the loaders call notifyDataSetChanged on it
     * after refilling that list.
     */
    private MyAdapter mAdapter;
    /**
     * Index of the checked sort option, 0 to 5, in the same order as the dialog's items; the
     * default 4 matches the default sortOrder "Inventory ASC".
     */
    private int selected = 0;
    private BottomSheetDialog listDialog;
    private View viewInflate;
    private SharedPreferences prefs;
    /**
     * True after the all-warehouses loader ran and false after the single-warehouse one; both the
     * sort dialog and onBindViewHolder branch on it.
     */
    private boolean all;
    /**
     * Id of the warehouse last picked in the spinner; sort changes pass it to getInventories when
     * all is false.
     */
    private String warehouseEdited;
    private String productOrder;
    /**
     * Sort text passed unchanged to the database helper by both loaders.
     */
    private String sortOrder;
    /**
     * The adapter keeps this very list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();


    /**
     * Empty constructor; newInstance just calls it and passes no arguments.
     */
    public Alerts() {
    }

    public static Alerts newInstance() {
        return new Alerts();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_alerts;
    }

    @Override
    protected int getTitle() {
        return R.string.alerts;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar in favour of this
     * layout's toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the views are injected, because setThings touches FAB, the toolbar, the
        // spinner and the RecyclerView.
        setThings();
        if (hasCustomToolbar())
            hideActionBar();
    }

    /**
     * Wires the screen: restores the sort choice, sets up the FAB menu, fills the spinner and
     * attaches the adapter. It loads no rows itself; rows come only from the spinner callback and
     * the sort dialog.
     */
    private void setThings() {
        // Both sort keys read here are the same ones the sort dialog writes, so the last choice
        // survives a restart.
        prefs = new ObscuredSharedPreferences(getActivity(), getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        sortOrder = prefs.getString("sort_alerts", "Inventory ASC");
        selected = prefs.getInt("sort_alerts_selected", 4);
        // Starts in all-warehouses mode, matching position 0 of the spinner.
        all = true;

        FAB.setImageDrawable(new IconicsDrawable(
                getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));

        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));


        // Each tap builds a fresh bottom sheet and its click handlers; nothing is reused between
        // taps.
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The FAB is hidden while the sheet is open and shown again by the dismiss
                // listener set below.
                CircularAnimUtil.hide(FAB);

                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mydata, null);
                LinearLayout add_new = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                // The sheet layout is shared with other screens; its add-new and delete entries
                // are hidden because this screen only sorts and exports.
                add_new.setVisibility(View.GONE);
                TextView txt_delete = (TextView) viewInflate.findViewById(R.id.txt_delete);
                txt_delete.setVisibility(View.GONE);
                LinearLayout sort_list = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                // Dismisses the sheet first, which also brings the FAB back, then opens a
                // single-choice dialog pre-checked at selected.
                sort_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.select_sort_order))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .items(new String[]{getResources().getString(R.string.name_asc), getResources().getString(R.string.name_desc), getResources().getString(R.string.code_asc),
                                        getResources().getString(R.string.code_desc), getResources().getString(R.string.inventory_asc), getResources().getString(R.string.inventory_desc)})
                                .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                        // which is the tapped item's index: 0 name ascending, 1
                                        // name descending, 2 code ascending, 3 code descending, 4
                                        // inventory ascending, 5 inventory descending. For
                                        // example, which 3 sets selected to 3 and sortOrder to
                                        // "LOWER(product.code) DESC", saves both, and reloads.
                                        switch (which) {
                                            case 5: {
                                                selected = 5;
                                                sortOrder = "Inventory DESC";
                                                prefs.edit().putString("sort_alerts", "Inventory DESC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 5).apply();
                                                // Reloads whichever view is current, so the new
                                                // order applies to the same warehouse scope the user
                                                // was looking at.
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                            case 4: {
                                                selected = 4;
                                                sortOrder = "Inventory ASC";
                                                prefs.edit().putString("sort_alerts", "Inventory ASC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 4).apply();
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                            case 3: {
                                                selected = 3;
                                                sortOrder = "LOWER(product.code) DESC";
                                                prefs.edit().putString("sort_alerts", "LOWER(product.code) DESC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 3).apply();
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                            case 2: {
                                                selected = 2;
                                                sortOrder = "LOWER(product.code) ASC";
                                                prefs.edit().putString("sort_alerts", "LOWER(product.code) ASC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 2).apply();
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                            case 1: {
                                                selected = 1;
                                                sortOrder = "LOWER(product.name) DESC";
                                                prefs.edit().putString("sort_alerts", "LOWER(product.name) DESC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 1).apply();
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                            case 0: {
                                                selected = 0;
                                                sortOrder = "LOWER(product.name) ASC";
                                                prefs.edit().putString("sort_alerts", "LOWER(product.name) ASC").apply();
                                                prefs.edit().putInt("sort_alerts_selected", 0).apply();
                                                if (all)
                                                    getAllInventories();
                                                else
                                                    getInventories(warehouseEdited);
                                                break;
                                            }
                                        }

                                        // Accepts the choice; the reload has already happened
                                        // inside the switch.
                                        return true;
                                    }
                                })
                                .cancelable(true)
                                .positiveText(getResources().getString(android.R.string.ok))
                                .show();
                    }
                });
                LinearLayout export_csv = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                // Offers save or share; the positive button passes true as saveOrShare and the
                // negative one passes false.
                export_csv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        export(false, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(false, false);
                                    }
                                })
                                .show();
                    }
                });
                LinearLayout export_pdf = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
                // Same save-or-share choice as the CSV entry, but passes pdf true.
                export_pdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listDialog.dismiss();
                        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        export(true, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        export(true, false);
                                    }
                                })
                                .show();
                    }
                });

                // The content view must be set before show so the sheet opens with these entries.
                listDialog.setContentView(viewInflate);
                listDialog.show();
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });

            }
        });

        // Filled before the adapter is attached; the spinner's selection handler is what calls the
        // loaders.
        loadSpinnerData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the fragment's own inventory_list, which the loaders refill.
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);
        // Tells the RecyclerView that content changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Empty view shown when there are no alerts
        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setEmptyText(getResources().getString(R.string.warehouse_doesnt_have_alerts))
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);
    }

    /**
     * Maps the two flags onto the export helpers. For PDF, saveOrShare is passed as the second
     * argument as is. For CSV the flag is inverted, so save passes false and share passes true.
     */
    private void export(boolean pdf, boolean saveOrShare) {
        if (pdf) {
            if (saveOrShare) {
                Prepare_Exports_PDF.exportAlerts(getActivity(), true, false);
            } else {
                Prepare_Exports_PDF.exportAlerts(getActivity(), false, false);
            }
        } else {
            if (saveOrShare) {
                exports_csv.createCSVAlerts(getActivity(), false);
            } else {
                exports_csv.createCSVAlerts(getActivity(), true);
            }
        }
    }


    /**
     * Builds the warehouse spinner with a leading "all" entry and routes each selection to one of
     * the two loaders.
     */
    private void loadSpinnerData() {

        StockDbHelper spinner_db = new StockDbHelper(getActivity());
        // The user's warehouses, requested in name order.
        final ArrayList<Warehouses> warehousesOrigin = spinner_db.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
        // Synthetic entry with id "0"; its id is never queried, since position 0 goes to
        // getAllInventories.
        Warehouses dWarehouse = new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), "");
        // Inserted at index 0 so spinner positions line up with list indexes; position i above 0
        // reads warehousesOrigin.get(i).
        warehousesOrigin.add(0, dWarehouse);

        Adapter_Spinner_warehouse Adapter_Spinner_Warehouses = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);

        warehouseSpinner.setAdapter(Adapter_Spinner_Warehouses);

        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Position 0 means all warehouses; any other position loads that warehouse and
                // stores its id for later re-sorts.
                if (i == 0) {
                    getAllInventories();
                    all = true;
                } else {
                    Warehouses warehouse = warehousesOrigin.get(i);
                    warehouseEdited = warehouse.getId();
                    getInventories(warehouseEdited);
                    all = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }

        });
    }

    /**
     * Reloads alert rows for every warehouse of the current user in sortOrder and rebuilds each
     * row for display. The rebuilt AvgValue holds the total value, and Inventory holds formatted
     * text.
     */
    private void getAllInventories() {
        inventory_list.clear();
        StockDbHelper inventory_db = new StockDbHelper(getActivity());
        // The helper is created per call and closed once the rows are copied out.
        ArrayList<Alerts_Inventories> inventories = inventory_db.GetAlertsByInventory(Utilities.getUID(getActivity()), sortOrder);

        for (int i = 0; i < inventories.size(); i++) {
            String productName = inventories.get(i).getName();
            String uri = inventories.get(i).getPhoto();
            String totalInventoryText = inventories.get(i).getInventory();
            String totalValueText = inventories.get(i).getAvgValue();
            String warehouse = inventories.get(i).getWarehouse();
            String providerName = inventories.get(i).getProvider();

            // Default-locale formatting with at most two decimals and no forced decimals: 4.0
            // shows as "4" and 3.456 as "3.46".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(0);
            nf.setMaximumFractionDigits(2);

            // Text that does not parse is logged and counts as 0, so the row is still listed.
            double totalInventory = 0;
            try {
                totalInventory = Double.parseDouble(totalInventoryText);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double totalValue = 0;
            try {
                totalValue = Double.parseDouble(totalValueText);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Total value of the row. For example, value "2.5" and inventory "4" give 10.0.
            double newPrice = totalValue * totalInventory;

            Alerts_Inventories p = new Alerts_Inventories();
            p.setName(productName);
            p.setPhoto(uri);
            // Stored with String.valueOf, for example "10.0", so onBindViewHolder can parse it
            // back with Double.parseDouble.
            p.setAvgValue(String.valueOf(newPrice));
            // Inventory becomes display text here; it is not parsed again after this point.
            p.setInventory(nf.format(totalInventory));
            // Warehouse name is what the binder shows in all-warehouses mode. Internal location is
            // not copied, since that mode does not read it.
            p.setWarehouse(warehouse);
            p.setProvider(providerName);

            inventory_list.add(p);
        }
        inventory_db.close();
        // Keeps the binder's branch in step with the rows just loaded, including when this runs
        // from a sort change.
        all = true;
        // Full refresh, since the whole list was replaced.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as getAllInventories, but limited to one warehouse id and also copying each
     * row's internal location, which the binder shows in this mode.
     */
    private void getInventories(String warehouseId) {
        inventory_list.clear();
        StockDbHelper inventory_db = new StockDbHelper(getActivity());
        ArrayList<Alerts_Inventories> inventories = inventory_db.GetAlertsByWarehouse(Utilities.getUID(getActivity()), warehouseId, sortOrder);

        for (int i = 0; i < inventories.size(); i++) {
            String productName = inventories.get(i).getName();
            String uri = inventories.get(i).getPhoto();
            String location = inventories.get(i).getInternalLocation();
            String warehouse = inventories.get(i).getWarehouse();
            String totalInventoryText = inventories.get(i).getInventory();
            String totalValueText = inventories.get(i).getAvgValue();
            String providerName = inventories.get(i).getProvider();

            // Same two-decimal, default-locale format as in the all-warehouses loader.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMinimumFractionDigits(0);
            nf.setMaximumFractionDigits(2);

            // Unparseable inventory or value text is logged and treated as 0, as in the other
            // loader.
            double totalInventory = 0;
            try {
                totalInventory = Double.parseDouble(totalInventoryText);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            double totalValue = 0;
            try {
                totalValue = Double.parseDouble(totalValueText);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Same total as the other loader: per-unit value times inventory.
            double newPrice = totalValue * totalInventory;

            Alerts_Inventories p = new Alerts_Inventories();
            p.setName(productName);
            p.setPhoto(uri);
            p.setAvgValue(String.valueOf(newPrice));
            p.setInventory(nf.format(totalInventory));
            p.setWarehouse(warehouse);
            // Only this loader copies the internal location; the binder hides the line when it is
            // empty.
            p.setInternalLocation(location);
            p.setProvider(providerName);

            inventory_list.add(p);
        }
        inventory_db.close();
        // Switches the binder to showing internal location instead of warehouse name.
        all = false;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inner class, so binding reads the fragment's all flag, activity and resources directly.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private final ArrayList<Alerts_Inventories> itemsData;

        public MyAdapter(ArrayList<Alerts_Inventories> itemsData) {
            // Keeps the caller's list reference, so later changes to inventory_list show after a
            // notify.
            this.itemsData = itemsData;
        }

        // create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view

            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_inventory, null);

            // create ViewHolder

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        // replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // Tapping a row opens Product_Details for it, replacing frame_container. The
            // transaction is added to the back stack under "OTHER" so Back returns here.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's provider value is what Product_Details.newInstance receives.
                    String providerId = itemsData.get(position).getProvider();

                    // Transition APIs exist only from Lollipop, so every transition step is behind
                    // this check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Transition mChangeBounds = TransitionInflater.from(getActivity())
                                .inflateTransition(R.transition.trans_move);
                        setSharedElementReturnTransition(mChangeBounds);
                        //exit
                        Transition mSlideRight = TransitionInflater.from(getActivity())
                                .inflateTransition(android.R.transition.explode);
                        setExitTransition(mSlideRight);
                    }

                    // The tapped row's orange bar is the shared element that moves into the
                    // details screen.
                    LinearLayout orange = (LinearLayout) v.findViewById(R.id.orange_bar);


                    Product_Details pDetails = Product_Details.newInstance(providerId);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Transition mChangeBounds = TransitionInflater.from(getActivity())
                                .inflateTransition(R.transition.trans_move);
                        pDetails.setSharedElementEnterTransition(mChangeBounds);
                        //enter
                        Transition mSlideRight = TransitionInflater.from(getActivity())
                                .inflateTransition(android.R.transition.explode);
                        pDetails.setEnterTransition(mSlideRight);

                        // Hands the details screen the bar's transition name, which is set during
                        // binding from the row's name and warehouse.
                        pDetails.setOrangeId(orange.getTransitionName());
                    }

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, pDetails, "OTHER");
                    transaction.addToBackStack("OTHER");

                    // Links the bar to its transition name so the two fragments' transitions can
                    // match it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        transaction.addSharedElement(orange, orange.getTransitionName());

                    transaction.commit();
                }
            });

            // AvgValue was written by the loaders with String.valueOf, so it parses back here; for
            // example "10.0" gives 10.0.
            double avgValue = Double.parseDouble(itemsData.get(position).getAvgValue());

            viewHolder.txtViewName.setText(itemsData.get(position).getName());
            // The value is shown in locale format with the currency code only when
            // Utilities.getUserFinantial allows it; otherwise the text reads "N/A".
            if (Utilities.getUserFinantial(getActivity())) {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + Utilities.getNumberLocale(getActivity(), avgValue) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": N/A");
            }

            // Reset on every bind, because a recycled holder may have been set GONE for an earlier
            // row.
            viewHolder.txtViewLocation.setVisibility(View.VISIBLE);
            // All-warehouses rows show their warehouse name. Single-warehouse rows show the
            // internal location, or hide the line when it is empty.
            if (all) {
                viewHolder.txtViewLocation.setText(getResources().getString(R.string.warehouse) + ": " + itemsData.get(position).getWarehouse());
            } else {
                if (TextUtils.isEmpty(itemsData.get(position).getInternalLocation())) {
                    viewHolder.txtViewLocation.setVisibility(View.GONE);
                } else {
                    viewHolder.txtViewLocation.setText(getResources().getString(R.string.internal_location_small) + ": " + itemsData.get(position).getInternalLocation());
                }
            }

            viewHolder.textInventory.setText(itemsData.get(position).getInventory());
            // Inventory text uses the errorSnackBar colour on every alert row.
            viewHolder.textInventory.setTextColor(getResources().getColor(R.color.errorSnackBar));

            String uri = itemsData.get(position).getPhoto();
            // Only photo names containing "photo_stock_" are loaded; anything else, including
            // null, gets the stock gallery icon.
            if (uri != null && uri.contains("photo_stock_")) {

                try {
                    // A copy in the Stock_Controller folder on external storage is preferred over
                    // a remote load.
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                    File imgFile = new File(path + uri);
                    // If the local file exists, Glide loads it cropped to a circle, with the
                    // gallery icon as placeholder and error image.
                    if (imgFile.exists()) {
                        try {
                            Glide.with(getActivity()).load(imgFile)
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {
                        // Without a local copy, the image is loaded from Utilities.imageUrl and
                        // Utilities.downloadPhoto is asked to fetch the file, so later binds can
                        // find it under the local path.
                        try {
                            Glide.with(getActivity())
                                    .load(Utilities.imageUrl(uri))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);

                            Utilities.downloadPhoto(getActivity(), uri);

                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Clearing cancels any Glide load still pending on this recycled view, so an
                // earlier row's image cannot arrive after the placeholder is set.
                Glide.clear(viewHolder.prodPhoto);
                viewHolder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            // The name is built from the row's name and warehouse so each bar has its own
            // transition name for the shared-element match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getName() + "_" + itemsData.get(position).getWarehouse());
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Counts the shared list, so it changes as soon as the loaders refill it.
            return itemsData.size();
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView textInventory;
            ImageView prodPhoto;
            View orange, blue;

            /**
             * Views are looked up once per holder, so binding does not search the layout again.
             */
            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
                textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                // The orange bar is the view used for the shared-element transition when a row is
                // tapped.
                orange = itemView.findViewById(R.id.orange_bar);
            }

        }

    }

}
