/*
 * Shows stock items with expiration alerts in a list that a searchable warehouse spinner filters,
 * and offers CSV or PDF export from a bottom sheet. onActivityCreated calls setThings, which wires
 * the action button, fills the spinner and attaches MyAdapter to inventory_list. The spinner's
 * selection listener reloads that same list from StockDbHelper and sets the all flag.
 * onBindViewHolder reads the flag to pick the location line for each row. Tapping a row replaces
 * this screen with Product_Details, sharing the row's orange bar as the transition element.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class Alerts_expiry extends BaseFragment {

    private final static String TAG = Alerts_expiry.class.getSimpleName();

    /**
     * Opens the export bottom sheet; it is hidden while the sheet is open and shown again when the
     * sheet is dismissed.
     */
    @InjectView(R.id.fab)
    FloatingActionButton FAB;
    @InjectView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbar;
    @InjectView(R.id.spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    private View viewInflate;
    private BottomSheetDialog listDialog;

    private int selected = 0;
    /**
     * True while the "all warehouses" entry is selected; onBindViewHolder then shows each row's
     * warehouse instead of its internal location.
     */
    private boolean all;
    /**
     * Id of the last real warehouse picked in the spinner, passed to getInventories.
     */
    private String warehouseEdited;
    private String productOrder;
    /**
     * Shared with MyAdapter, which keeps this same reference, so the loaders clear and refill it
     * in place and then notify the adapter.
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Sort argument handed to both alert queries; setThings resets it on every setup.
     */
    private String sortOrder;
    private SharedPreferences prefs;

    /**
     * The overrides below give BaseFragment the toolbar id, the custom-toolbar flag, the title
     * string and the layout this screen uses.
     */
    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    protected int getTitle() {
        return R.string.expiration_alerts;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_alerts;
    }

    public static Alerts_expiry newInstance() {
        return new Alerts_expiry();
    }

    /**
     * setThings runs here because it calls getActivity() throughout; hasCustomToolbar always
     * returns true, so hideActionBar always runs.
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
     * Resets the selection state, styles the button and toolbar, and installs the export sheet
     * listener. It then fills the spinner and attaches the adapter and its empty view. The loaders
     * call mAdapter.notifyDataSetChanged(), so mAdapter must be assigned before the spinner's
     * first selection callback delivers data.
     */
    private void setThings() {

        prefs = new ObscuredSharedPreferences(this.getActivity(), this.getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        sortOrder = "";
        selected = 0;
        all = true;

        FAB.setImageDrawable(new IconicsDrawable(getActivity(), MaterialDesignIconic.Icon.gmi_star).color(Color.WHITE).sizeDp(24));
        mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.white));
        mCollapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));

        // Each click builds a new sheet from bottom_mydata and hides its add, delete and sort
        // entries, leaving only the CSV and PDF export entries.
        FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Esconder FAB atraves da animacao de revelacao circular
                CircularAnimUtil.hide(FAB);

                listDialog = new BottomSheetDialog(getActivity());
                viewInflate = getActivity().getLayoutInflater().inflate(R.layout.bottom_mydata, null);
                LinearLayout addNew = (LinearLayout) viewInflate.findViewById(R.id.add_new);
                addNew.setVisibility(View.GONE);
                TextView tvDelete = (TextView) viewInflate.findViewById(R.id.txt_delete);
                tvDelete.setVisibility(View.GONE);
                LinearLayout llSortList = (LinearLayout) viewInflate.findViewById(R.id.sort_list);
                llSortList.setVisibility(View.GONE);
                LinearLayout llCsv = (LinearLayout) viewInflate.findViewById(R.id.export_csv);
                llCsv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Dismissing the sheet first fires its dismiss listener, so the button
                        // reappears before the save-or-share dialog opens.
                        listDialog.dismiss();
                        // Positive means save on the device and negative means share by email; the
                        // export call below maps these choices onto the task calls.
                        new MaterialDialog.Builder(getActivity())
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


                LinearLayout llPdf = (LinearLayout) viewInflate.findViewById(R.id.export_pdf);
                llPdf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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

                listDialog.setContentView(viewInflate);
                listDialog.show();
                // The listener is attached after show() but still fires on every dismissal,
                // including the dismiss() calls inside both export entries.
                listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        CircularAnimUtil.show(FAB);
                    }
                });

            }

        });

        loadSpinnerData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setEmptyText(getResources().getString(R.string.warehouse_doesnt_have_alerts))
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);

    }

    /**
     * Maps the format and destination choice onto one of four export calls. For PDF the device
     * flag is passed through as given, while for CSV it is inverted: export(false, true) calls
     * createCSVAlertsExpiration(activity, false), and export(false, false) passes true.
     */
    private void export(boolean pdf, boolean device) {

        if (pdf) {
            if (device)
                Prepare_Exports_PDF.exportExpirationAlerts(getActivity(), true, false);
            else
                Prepare_Exports_PDF.exportExpirationAlerts(getActivity(), false, false);
        } else {
            if (device)
                exports_csv.createCSVAlertsExpiration(getActivity(), false);
            else
                exports_csv.createCSVAlertsExpiration(getActivity(), true);
        }
    }

    /**
     * Fills the spinner with the user's warehouses sorted by name and puts a made-up "all" entry
     * with id "0" at index 0. Spinner positions therefore match indexes in warehousesOrigin one to
     * one.
     */
    private void loadSpinnerData() {

        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        //Query all warehouses (Local)
        final ArrayList<Warehouses> warehousesOrigin = mDbHelper.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
        Warehouses mFavsWarehouse = new Warehouses("0", getResources().getString(R.string.all),
                getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), "");
        warehousesOrigin.add(0, mFavsWarehouse);
        Adapter_Spinner_warehouse adapter_spinner = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
        warehouseSpinner.setAdapter(adapter_spinner);

        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the made-up entry. Any other position is a real warehouse: for
                // example, position 3 gives warehousesOrigin.get(3), the third warehouse in name
                // order.
                if (position == 0) {
                    getAllInventories();
                    all = true;
                } else {
                    Warehouses warehouse = warehousesOrigin.get(position);
                    warehouseEdited = warehouse.getId();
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
     * Rebuilds inventory_list from the alerts for the current user in every warehouse, in
     * sortOrder. Each row is copied into a new Alerts_Inventories with its name, photo,
     * expiration, inventory, warehouse and provider; internal location is not copied. The adapter
     * is notified at the end.
     */
    private void getAllInventories() {

        inventory_list.clear();

        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        ArrayList<Alerts_Inventories> values = mDbHelper.GetAlertsByInventoryAndExpiration(Utilities.getUID(getActivity()), sortOrder);

        // looping through all rows and adding to list
        for (int i = 0; i < values.size(); i++) {

            // Save values need
            String storedName = values.get(i).getName();
            String storedPhoto = values.get(i).getPhoto();
            String storedInventory = values.get(i).getInventory();
            String expiration = values.get(i).getExpiration();
            String warehouse = values.get(i).getWarehouse();
            String storedProvProductsCatProdFam = values.get(i).getProvider();

            // The parsed number is not kept. An inventory that is not numeric is only logged, and
            // the row is still added.
            try {
                double wNeeded = Double.parseDouble(storedInventory);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            Alerts_Inventories mApi = new Alerts_Inventories();
            mApi.setName(storedName);
            mApi.setPhoto(storedPhoto);
            mApi.setExpiration(expiration);
            mApi.setInventory(storedInventory);
            mApi.setWarehouse(warehouse);
            mApi.setProvider(storedProvProductsCatProdFam);

            inventory_list.add(mApi);

        }
        // The helper is closed before the adapter is notified, so binding reads only the copied
        // list and never the database.
        mDbHelper.close();
        // The flag is set before notifying, so the rows bound next show warehouse names.
        all = true;

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same as getAllInventories, but it queries only the given warehouse and also copies internal
     * location. It sets all to false, so rows show the internal location instead of the warehouse.
     */
    private void getInventories(String warehouseId) {

        inventory_list.clear();

        StockDbHelper mDbHelper = new StockDbHelper(getActivity());
        ArrayList<Alerts_Inventories> values = mDbHelper.GetAlertsByWarehouseAndExpiration(Utilities.getUID(getActivity()), warehouseId, sortOrder);

        // looping through all rows and adding to list
        for (int i = 0; i < values.size(); i++) {

            // Save values need
            String storedName = values.get(i).getName();
            String storedPhoto = values.get(i).getPhoto();
            String storedLocation = values.get(i).getInternalLocation();
            String storedWarehouse = values.get(i).getWarehouse();
            String storedInventory = values.get(i).getInventory();
            String expiration = values.get(i).getExpiration();
            String storedProvProductsCatProdFam = values.get(i).getProvider();

            try {

                double wNeeded = Double.parseDouble(storedInventory);

            } catch (Exception e) {
                Logger.e(e, "message");
            }

            Alerts_Inventories mApi = new Alerts_Inventories();
            mApi.setName(storedName);
            mApi.setPhoto(storedPhoto);
            mApi.setExpiration(expiration);
            mApi.setInventory(storedInventory);
            mApi.setWarehouse(storedWarehouse);
            mApi.setInternalLocation(storedLocation);
            mApi.setProvider(storedProvProductsCatProdFam);

            inventory_list.add(mApi);

        }
        mDbHelper.close();
        all = false;

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds rows straight from the list passed in, which is the fragment's inventory_list, so the
     * loaders' changes show up after notifyDataSetChanged.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private final ArrayList<Alerts_Inventories> itemsData;

        public MyAdapter(ArrayList<Alerts_Inventories> itemsDataAdp) {
            this.itemsData = itemsDataAdp;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_inventory, null);

            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder viewHolder, final int position) {

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The row's provider value is the key passed to Product_Details.newInstance.
                    String sku_prov = itemsData.get(position).getProvider();

                    // On Lollipop and later, this fragment gets a move return transition and an
                    // explode exit transition to pair with the detail screen's enter transitions
                    // set below.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        TransitionInflater inflater = TransitionInflater.from(getActivity());
                        Transition transition = inflater.inflateTransition(R.transition.trans_move);
                        setSharedElementReturnTransition(transition);
                        Transition explodeTransform = TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode);
                        setExitTransition(explodeTransform);
                    }

                    // Open the product details, sharing the orange bar between both screens

                    LinearLayout orange = (LinearLayout) view.findViewById(R.id.orange_bar);

                    final Product_Details mList = Product_Details.newInstance(sku_prov);

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mList.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        mList.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        // The detail screen receives the orange bar's transition name so its own
                        // bar can match the shared element added to the transaction.
                        mList.setOrangeId(orange.getTransitionName());
                    }
                    // Replaces the shared frame_container under the tag "OTHER" and adds the
                    // change to the back stack, so Back returns to this list.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_container, mList, "OTHER");
                    ft.addToBackStack("OTHER");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Inicializamos transicao de objetos compartilhados
                        ft.addSharedElement(orange, orange.getTransitionName());
                    }
                    ft.commit();

                }
            });

            viewHolder.txtViewName.setText(itemsData.get(position).getName());
            // Default text with the raw expiration string. It stays as written, in the default
            // color, if any date step below throws.
            viewHolder.txtViewCode.setText(getResources().getString(R.string.expires) + ": " + itemsData.get(position).getExpiration());

            try {

                // Tries a date-only pattern first and falls back to a date-time pattern. If both
                // fail, the ParseException reaches the outer catch.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date mDateInDb;
                String strDate = itemsData.get(position).getExpiration();
                try {
                    mDateInDb = dateFormat.parse(strDate);
                } catch (ParseException e) {
                    mDateInDb = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(strDate);
                }

                // Today's date is formatted and parsed back to drop the time of day, so it
                // compares as midnight just like a date-only expiration.
                Date mCurrentDate = new Date();
                String mCurrentDateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                try {
                    mCurrentDate = dateFormat.parse(mCurrentDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Keeps the first ten characters, the yyyy-MM-dd part, for display. A shorter
                // string throws here, and the outer catch keeps the text set above.
                strDate = strDate.substring(0, 10);

                // A future date shows "expires" in okSnackBar color. A past date shows "expired"
                // in errorSnackBar color. An expiration at today's midnight is neither after nor
                // before, so it shows "expires" in errorSnackBar color.
                if (mDateInDb.after(mCurrentDate)) {
                    viewHolder.txtViewCode.setTextColor(getResources().getColor(R.color.okSnackBar));
                    viewHolder.txtViewCode.setText(getResources().getString(R.string.expires) + " " + strDate);
                } else if (mDateInDb.before(mCurrentDate)) {
                    viewHolder.txtViewCode.setTextColor(getResources().getColor(R.color.errorSnackBar));
                    viewHolder.txtViewCode.setText(getResources().getString(R.string.expired) + " " + strDate);
                } else {
                    viewHolder.txtViewCode.setTextColor(getResources().getColor(R.color.errorSnackBar));
                    viewHolder.txtViewCode.setText(getResources().getString(R.string.expires) + " " + strDate);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Visibility is restored on every bind, because a recycled holder may have been hidden
            // by the GONE branch for an earlier row.
            viewHolder.txtViewLocation.setVisibility(View.VISIBLE);
            if (all) {
                viewHolder.txtViewLocation.setText(getResources().getString(R.string.warehouse) + ": " + itemsData.get(position).getWarehouse());
            } else {
                // With one warehouse selected, an empty internal location hides the line entirely.
                if (TextUtils.isEmpty(itemsData.get(position).getInternalLocation())) {
                    viewHolder.txtViewLocation.setVisibility(View.GONE);
                } else {
                    viewHolder.txtViewLocation.setText(getResources().getString(R.string.internal_location_small) + ": " + itemsData.get(position).getInternalLocation());
                }
            }
            // Every row shows its inventory in errorSnackBar color, whatever the value.
            viewHolder.textInventory.setText(itemsData.get(position).getInventory());
            viewHolder.textInventory.setTextColor(getResources().getColor(R.color.errorSnackBar));

            // Only names containing "photo_stock_" are loaded. A file under Stock_Controller in
            // external storage is used when it exists; otherwise the image is loaded from
            // Utilities.imageUrl and downloadPhoto is started for that name.
            String photo = itemsData.get(position).getPhoto();
            if (photo != null && photo.contains("photo_stock_")) {
                try {

                    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                    File image = new File(root + photo);
                    boolean exists = image.exists();
                    if (exists) {
                        try {
                            Glide.with(getActivity()).load(new File(root + photo))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                        } catch (Exception ex) {
                            Logger.e(ex, "message");
                        }

                    } else {
                        // Else we try to download from server
                        String urlLink = Utilities.imageUrl(photo);
                        try {
                            Glide.with(getActivity()).load(urlLink)
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(viewHolder.prodPhoto);
                            Utilities.downloadPhoto(getActivity(), photo);
                        } catch (Exception ex) {
                            Logger.e(ex, "message");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clearing cancels any Glide load still pending on a recycled holder, so an
                // earlier row's image cannot land here after the default icon is set.
                Glide.clear(viewHolder.prodPhoto);
                viewHolder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }

            // The name is built from product name and warehouse. Two rows with the same pair would
            // share a transition name.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Must set different and unique transitionName
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getName() + "_" + itemsData.get(position).getWarehouse());
            }

        }


        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * These initializers run after super(itemLayoutView) has set itemView, so the lookups
             * see the inflated row.
             */
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View orange = itemView.findViewById(R.id.orange_bar);
            View blue;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }

        }

        // Return the size of arraylist
        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the count follows the last
            // clear-and-refill.
            return itemsData.size();
        }
    }

}
