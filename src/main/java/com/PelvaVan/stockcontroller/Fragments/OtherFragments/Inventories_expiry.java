/*
 * Shows a user's stock inventory ordered by expiry date, either across all warehouses or for one
 * warehouse picked in a searchable spinner. onActivityCreated runs setThings, which reads the
 * saved sort order, wires the floating button to a bottom sheet offering CSV or PDF export, fills
 * the spinner and attaches MyAdapter to the list. Picking a spinner entry calls getAllInventories
 * or getInventories, which refill the shared inventory_list from StockDbHelper, compute a value
 * per row and notify the adapter. MyAdapter binds each row with its value, colour-coded expiry
 * text and photo, and opens Product_Details with a shared-element transition on tap.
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class Inventories_expiry extends BaseFragment {

    private static final String TAG = Inventories_expiry.class.getSimpleName();
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    /**
     * Reinflated on every button click, so it holds only the most recently built bottom sheet.
     */
    View viewInflate;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private int selected = 0;
    private String productOrder;
    private String sortOrder;
    private MyAdapter mAdapter;
    /**
     * True while the list holds every warehouse's rows; onBindViewHolder reads it to hide the
     * internal-location line, because the all-warehouses loader copies no location.
     */
    private boolean all;
    /**
     * Final and shared by reference with MyAdapter, so the loaders must clear and refill this same
     * instance rather than replace it, then call notifyDataSetChanged.
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();
    /**
     * Id of the last real warehouse picked in the spinner; left unchanged when the all-warehouses
     * entry is picked.
     */
    private String warehouseEdited;
    BottomSheetDialog listDialog;

    SharedPreferences prefs;

    public static Inventories_expiry newInstance() {
        return new Inventories_expiry();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_inventories;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_expiry;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * setThings dereferences the injected views, so it relies on them being bound before this
     * callback. hasCustomToolbar returns true here, so the activity's action bar is always hidden
     * in favour of the fragment's own toolbar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    private void setThings() {

        // Preferences come from the private "Stock_Controller" file read through the
        // ObscuredSharedPreferences wrapper.
        prefs = new ObscuredSharedPreferences(getActivity(), getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));

        // The stored ordering, or "ExpiryDate ASC" when none is saved, is passed unchanged as the
        // sort argument to both inventory queries, so it must be a value those queries accept.
        sortOrder = prefs.getString("sort_alerts_expiry", "ExpiryDate ASC");

        // Starts true to match the spinner's first entry, the all-warehouses pseudo-entry.
        all = true;

        FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));

        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // The button hides itself while the bottom sheet is open and the sheet's dismiss listener
        // brings it back. Both export handlers dismiss the sheet first, so the button reappears
        // before the save-or-share dialog opens.
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CircularAnimUtil.hide(FAB);
                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mydata, null);
                LinearLayout layoutAdd;
                TextView textDelete;
                LinearLayout layoutSort;
                LinearLayout layoutExportCSV = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                LinearLayout layoutExportPDF = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);

                // The bottom_mydata layout also carries add, delete and sort entries; all three
                // are hidden so only the two export rows remain.
                layoutAdd = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                layoutAdd.setVisibility(View.GONE);
                textDelete = (TextView) viewInflate.findViewById(R.id.txt_delete);
                textDelete.setVisibility(View.GONE);
                layoutSort = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                layoutSort.setVisibility(View.GONE);


                // In both export dialogs the positive button maps to export with device true and
                // the negative button to device false; pdf_export is false here for CSV and true
                // in the PDF handler below.
                layoutExportCSV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        //EXCEL Ficheiro
                                        //Guardar na nossa pasta
                                        export(false, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        //EXCEL Ficheiro
                                        //Guardar na nossa pasta e abrir email
                                        export(false, false);
                                    }
                                }).show();

                    }
                });


                layoutExportPDF.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listDialog.dismiss();
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        //PDF Ficheiro
                                        //Guardar na nossa pasta
                                        export(true, true);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        //PDF Ficheiro
                                        //Guardar na nossa pasta e abrir email
                                        export(true, false);
                                    }
                                }).show();
                    }
                });


                listDialog.setContentView(viewInflate);

                listDialog.show();

                // Set after show(), yet it still fires on each later dismissal of this sheet,
                // including the one triggered by the export handlers.
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });
            }
        });

        // Runs before mAdapter is created below. Its selection callback calls
        // mAdapter.notifyDataSetChanged, so this relies on the spinner reporting its first
        // selection only after setThings has finished.
        loadSpinnerData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The adapter receives the same list instance the loaders refill, so no new adapter is
        // needed when the warehouse changes.
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Bound to the list, this shows grey "no inventory" text and the logo in place of the list
        // whenever it holds no rows.
        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14).setEmptyTextColor(Color.GRAY)
                .setEmptyText(getResources().getString(R.string.warehouse_doesnt_have_inventory))
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);
    }

    /**
     * Maps the two dialog choices onto the export helpers. The PDF helper's first flag is true for
     * saving on the device, while the CSV helper's first flag is true for sharing, so the flags of
     * the two helpers are not interchangeable. Neither call passes the selected warehouse or the
     * sort order.
     */
    private void export(boolean pdf_export, boolean device) {
        if (pdf_export) {
            //PDF Ficheiro
            if (device) {
                //Guardar na nossa pasta
                Prepare_Exports_PDF.exportInventory(getActivity(), true, false, true);
            } else {
                //Guardar na nossa pasta e abrir email
                Prepare_Exports_PDF.exportInventory(getActivity(), false, false, true);
            }
        } else {
            //EXCEL Ficheiro
            if (device) {
                exports_csv.createCSVInventories(getActivity(), false, true);
            } else {
                exports_csv.createCSVInventories(getActivity(), true, true);
            }
        }
    }

    /**
     * Loads the user's warehouses sorted by name and prepends a pseudo-warehouse with id "0"
     * labelled as all warehouses. Because the spinner adapter is built from this same list, a
     * spinner position is also an index into warehousesOrigin, and position 0 means all.
     */
    private void loadSpinnerData() {


        final ArrayList<Warehouses> warehousesOrigin = new StockDbHelper(getActivity()).Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);

        Warehouses allWT = new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), "");
        warehousesOrigin.add(0, allWT);

        Adapter_Spinner_warehouse adapterSpinnerWT = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);


        warehouseSpinner.setAdapter(adapterSpinnerWT);

        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pseudo-entry, so it loads every warehouse; any other position
                // resolves to a real warehouse id through the shared list.
                if (position == 0) {
                    getAllInventories();
                    all = true;
                } else {
                    Warehouses wrh = warehousesOrigin.get(position);
                    warehouseEdited = wrh.getId();
                    getInventories(warehouseEdited);
                    all = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Rebuilds inventory_list from the all-warehouses expiry query. For each row it multiplies the
     * inventory count by the provider field, both parsed as doubles, and stores the product back
     * in the provider field as text: inventory "3" and provider "2.5" give "7.5". If either string
     * is not a number, the exception is logged and the value stays 0, giving "0.0". Only name,
     * photo, count, expiry and value are copied.
     */
    private void getAllInventories() {
        inventory_list.clear();
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        final ArrayList<Alerts_Inventories> inventories;
        inventories = mDbHelper.InventoryByProductByExpiry(Utilities.getUID(getActivity()), sortOrder, "");
        double value;
        for (int i = 0; i < inventories.size(); i++) {
            String name = inventories.get(i).getName();
            String photo = inventories.get(i).getPhoto();
            String inventory = inventories.get(i).getInventory();
            String provider = inventories.get(i).getProvider();
            value = 0;
            String expiry = inventories.get(i).getExpiration();
            try {
                value = Double.parseDouble(inventory) * Double.parseDouble(provider);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            Alerts_Inventories al = new Alerts_Inventories();
            al.setName(name);
            al.setPhoto(photo);
            al.setProvider(String.valueOf(value));
            al.setInventory(inventory);
            al.setExpiration(expiry);
            inventory_list.add(al);
        }
        // The helper is closed before notifying, since every row has already been copied into
        // inventory_list.
        mDbHelper.close();
        all = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same per-row value calculation as getAllInventories, but queries one warehouse and
     * also copies the warehouse and internal location, which the adapter shows when all is false.
     */
    private void getInventories(String warehouse) {
        inventory_list.clear();
        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        final ArrayList<Alerts_Inventories> inventories;

        inventories = mDbHelper.InventoryByWarehouseByExpiry(Utilities.getUID(getActivity()), warehouse, sortOrder, "");

        double value;
        for (int i = 0; i < inventories.size(); i++) {
            String name = inventories.get(i).getName();
            String photo = inventories.get(i).getPhoto();
            String location = inventories.get(i).getInternalLocation();
            String warehouseNew = inventories.get(i).getWarehouse();
            String inventory = inventories.get(i).getInventory();
            String provider = inventories.get(i).getProvider();
            value = 0;
            String expiry = inventories.get(i).getExpiration();
            try {
                value = Double.parseDouble(inventory) * Double.parseDouble(provider);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            Alerts_Inventories al = new Alerts_Inventories();
            al.setName(name);
            al.setPhoto(photo);
            al.setProvider(String.valueOf(value));
            al.setInventory(inventory);
            al.setWarehouse(warehouseNew);
            al.setInternalLocation(location);
            al.setExpiration(expiry);
            inventory_list.add(al);
        }
        mDbHelper.close();
        // all is set before notifyDataSetChanged, so rows bound after the refresh show or hide the
        // location line to match this list.
        all = false;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Reads rows from the list it is given without copying, so it always reflects the fragment's
     * inventory_list. Binding parses the provider field with Double.parseDouble, relying on the
     * loaders having replaced it with a numeric value.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public MyAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory_expiry, null);
            MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {

            // The position captured at bind time picks the product. Its name is resolved to an
            // internal id by a database lookup, and that id becomes the argument of
            // Product_Details.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String name_product = itemsData.get(position).getName();
                    StockDbHelper myDb = new StockDbHelper(getActivity());
                    String internal_ID = myDb.getInternalIDFromProductName(Utilities.getUID(getActivity()), name_product);
                    myDb.close();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and later, this fragment explodes out while the orange bar
                        // moves into the details screen as a shared element.
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }

                    final LinearLayout orange_bar;
                    // view is the tapped row itself, so this is the same bar whose transition name
                    // was set at the end of binding. That name is passed both to the details
                    // fragment and to addSharedElement, so the two match.
                    orange_bar = (LinearLayout) view.findViewById(R.id.orange_bar);
                    Product_Details fragmentFour = Product_Details.newInstance(internal_ID);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragmentFour.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragmentFour.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        fragmentFour.setOrangeId(orange_bar.getTransitionName());
                    }

                    // Replacing the container and adding the transaction to the back stack lets
                    // Back return to this list.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_container, fragmentFour, "OTHER");
                    ft.addToBackStack("OTHER");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ft.addSharedElement(orange_bar, orange_bar.getTransitionName());
                    }
                    ft.commit();
                }
            });


            // For rows produced by the loaders, provider holds String.valueOf of a double, so this
            // parse succeeds.
            double valueProduct = Double.parseDouble(itemsData.get(position).getProvider());

            viewHolder.txtViewName.setText(itemsData.get(position).getName());
            // The monetary value is shown, localized and with the currency code, only when the
            // user's financial setting is on; otherwise the row shows "N/A".
            if (Utilities.getUserFinantial(getActivity())) {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + Utilities.getNumberLocale(getActivity(), valueProduct) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + "N/A");
            }
            // Defaults kept for any part the expiry string is too short to supply.
            String day = "01";
            String month = "01";
            String year = "00";

            // Expiry is read by position as yyyy-MM-dd: characters 0–3 are the year, 5–6 the month
            // and 8–9 the day. Each part is cut separately, so a seven-character value still
            // yields year and month and keeps day "01".
            String expire = itemsData.get(position).getExpiration();
            try {
                day = expire.substring(8, 10);
            } catch (Exception e) {
                Logger.e(e, "message");

            }
            try {
                month = expire.substring(5, 7);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                year = expire.substring(0, 4);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            Calendar c = Calendar.getInstance();
            // Calendar months start at 0, so month "07" becomes 6. This Calendar only feeds the
            // locale short-date text; the colour decision uses docDate.
            c.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            DateFormat df1 = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
            Date docDate = new Date();
            // The date-only pattern is tried first, and the pattern with a time only if that
            // fails. If both fail, docDate stays the current moment, which normally lies after
            // today's midnight, so the row shows as not yet expired.
            try {
                docDate = dfDate.parse(expire);
            } catch (ParseException e) {
                SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {

                    docDate = stf.parse(expire);
                } catch (ParseException ee) {
                    ee.printStackTrace();
                }
            }
            // Formatting and reparsing today's date drops the time of day and leaves midnight, so
            // the comparison is by calendar day for expiry values without a time.
            Date today = new Date();
            SimpleDateFormat todayF = new SimpleDateFormat("yyyy-MM-dd");
            String todayS = todayF.format(new Date());

            try {
                today = dfDate.parse(todayS);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A later date shows "expires" in the ok colour and an earlier date shows "expired" in
            // the error colour. An expiry equal to today's midnight falls to the last branch and
            // is still shown as "expires".
            if (docDate.after(today)) {
                viewHolder.txtViewName.setTextColor(getResources().getColor(R.color.okSnackBar));
                viewHolder.txtViewExpiry.setTextColor(getResources().getColor(R.color.okSnackBar));
                viewHolder.txtViewExpiry.setText(getResources().getString(R.string.expires) + " " + df1.format(c.getTime()));
            } else if (docDate.before(today)) {
                viewHolder.txtViewExpiry.setTextColor(getResources().getColor(R.color.errorSnackBar));
                viewHolder.txtViewName.setTextColor(getResources().getColor(R.color.errorSnackBar));
                viewHolder.txtViewExpiry.setText(getResources().getString(R.string.expired) + " " + df1.format(c.getTime()));
            } else {
                viewHolder.txtViewExpiry.setTextColor(getResources().getColor(R.color.okSnackBar));
                viewHolder.txtViewName.setTextColor(getResources().getColor(R.color.okSnackBar));
                viewHolder.txtViewExpiry.setText(getResources().getString(R.string.expires) + " " + df1.format(c.getTime()));
            }


            // The location line is hidden for all-warehouses rows, which carry no location, and
            // for warehouse rows whose location is empty.
            if (all) {
                viewHolder.txtViewLocation.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(itemsData.get(position).getInternalLocation())) {
                    viewHolder.txtViewLocation.setVisibility(View.GONE);
                } else {
                    viewHolder.txtViewLocation.setVisibility(View.VISIBLE);
                    String location = itemsData.get(position).getInternalLocation();
                    viewHolder.txtViewLocation.setText(getResources().getString(R.string.internal_location_small) + ": " + location);
                }
            }

            viewHolder.textInventory.setText(itemsData.get(position).getInventory());


            // Only names containing "photo_stock_" are treated as stored photos. A copy under
            // Stock_Controller on external storage is loaded directly. If it is missing, the image
            // is loaded from Utilities.imageUrl and downloadPhoto is called for the same name.
            // Both paths crop to a circle and use the gallery icon as placeholder and error image.
            String photo = itemsData.get(position).getPhoto();
            if ((photo != null) && (photo.contains("photo_stock_"))) {

                try {

                    String extr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";


                    File imageFile = new File(extr + photo);


                    if (!imageFile.exists()) {
                        try {
                            Glide.with(getActivity())
                                    .load(Utilities.imageUrl(photo))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                            Utilities.downloadPhoto(getActivity(), photo);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    } else {

                        try {
                            Glide.with(getActivity())
                                    .load(imageFile)
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing cancels any Glide request still pending for this recycled holder, so an
                // earlier row's photo cannot land over the placeholder.
                Glide.clear(viewHolder.prodPhoto);
                viewHolder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }

            // Gives each row's bar a transition name unique per product id, found with one
            // database lookup per bind; the tap handler reads it back as the shared-element name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String name_product = itemsData.get(position).getName();
                StockDbHelper myDb = new StockDbHelper(getActivity());
                String internal_ID = myDb.getInternalIDFromProductName(Utilities.getUID(getActivity()), name_product);
                myDb.close();
                viewHolder.orange.setTransitionName("testOrange" + internal_ID);
            }
        }


        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Looks up the row's views once per created holder, so binding does not repeat
         * findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView txtViewExpiry;
            TextView textInventory;
            View blue;
            View orange;
            ImageView prodPhoto;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
                txtViewExpiry = (TextView) itemView.findViewById(R.id.text4);
                textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                orange = itemView.findViewById(R.id.orange_bar);
            }
        }
    }
}
