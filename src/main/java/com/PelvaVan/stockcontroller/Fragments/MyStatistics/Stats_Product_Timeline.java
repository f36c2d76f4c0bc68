/*
 * Shows a timeline of stock movements, filtered by warehouse and product, over a date range that
 * starts as the last seven days. setThings runs once the activity is created. It reads sort
 * preferences, sets the dates, wires the two date-picker buttons and both spinners, and attaches
 * MyAdapter to the recycler view over the shared inventory_list. Any later change of date,
 * warehouse or product calls getInventories. That method queries StockDbHelper.ProductTimeline,
 * refills inventory_list in place and notifies the adapter. The isStarting flag holds back every
 * query until the product spinner first reports a selection, and the all and all_products flags
 * choose which of four row layouts the adapter uses.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.alorma.timeline.RoundTimelineView;
import com.barryzhang.temptyview.TViewUtil;
import com.orhanobut.logger.Logger;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

public class Stats_Product_Timeline extends BaseFragment {
    private static final String TAG = Stats_Product_Timeline.class.getSimpleName();
    @InjectView(R.id.spinner_warehouse)
    com.toptoche.searchablespinnerlibrary.SearchableSpinner warehouseSpinner;
    @InjectView(R.id.spinner_product)
    com.toptoche.searchablespinnerlibrary.SearchableSpinner productSpinner;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.btn_startDate)
    FancyButton btnStartChangeDateChart;
    @InjectView(R.id.btn_endDate)
    FancyButton btnEndChangeDateChart;
    SharedPreferences prefs;
    BottomSheetDialog listDialog;
    View viewInflate;
    /**
     * The plain strings are yyyy-MM-dd in Locale.US and are passed to the database query. The User
     * variants use the device's short date format and are only shown on the date buttons.
     */
    private String startDateString;
    private String endDateString;
    private String startDateStringUser;
    private String endDateStringUser;
    /**
     * Current filter values: the literal "all", or the id of the selected warehouse or product.
     * Both are passed to getInventories on every requery.
     */
    private String warehouseEdited;
    private String productEdited;
    /**
     * Read from preferences in setThings, with defaults "Inventory ASC" and 4 when nothing is
     * stored.
     */
    private String sortOrder;
    private int selected = 0;
    private int times = 0;

    /**
     * True while no warehouse (all) or no product (all_products) is chosen. The adapter reads both
     * flags to decide which text goes on each row.
     */
    private boolean all;
    private boolean all_products;
    /**
     * Final and handed to MyAdapter by reference. getInventories therefore clears and refills this
     * same list instead of replacing it, so the adapter sees the new rows.
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();
    private MyAdapter mAdapter;

    /**
     * Kept in step with the m*Start and m*End date parts by the two update methods.
     */
    private Calendar calStart;
    private Calendar calEnd;

    /**
     * Set from Utilities.getUserFinantial. It is passed to the timeline query and decides whether
     * the currency code is added to each row's inventory text.
     */
    private boolean finantialAccess;

    /**
     * While true, date and warehouse changes do not query. It is set true at the start of
     * setThings and false only by the product spinner's listener.
     */
    private boolean isStarting;

    private String productOrder;

    public static Stats_Product_Timeline newInstance() {
        Stats_Product_Timeline stats_product_timeline = new Stats_Product_Timeline();
        return stats_product_timeline;
    }

    /**
     * The action bar is hidden because hasCustomToolbar always returns true for this fragment.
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
     * isStarting is set true first because updateStartDisplayTransaction and
     * updateEndDisplayTransaction below reach setDateTextChart. Without the flag they would call
     * getInventories before mAdapter exists, and notifyDataSetChanged would then run on null.
     */
    private void setThings() {
        isStarting = true;
        prefs = new ObscuredSharedPreferences(getActivity(), getActivity().getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
        sortOrder = prefs.getString("sort_timeline", "Inventory ASC");
        selected = prefs.getInt("sort_timeline_selected", 4);
        all = true;
        all_products = true;
        warehouseEdited = "all";
        productEdited = "all";
        calStart = Calendar.getInstance();
        // The start date is seven days before today. For example, on day 10 of a month the start
        // is day 3, and the subtraction rolls back into the previous month or year when needed.
        calStart.add(Calendar.DAY_OF_YEAR, -7);
        // The m*Start and m*End parts mirror the calendars so each DatePickerDialog opens on the
        // current choice. Months are zero-based, as Calendar uses them.
        mYearStart = calStart.get(Calendar.YEAR);
        mMonthStart = calStart.get(Calendar.MONTH);
        mDayStart = calStart.get(Calendar.DAY_OF_MONTH);
        calEnd = Calendar.getInstance();
        mYearEnd = calEnd.get(Calendar.YEAR);
        mMonthEnd = calEnd.get(Calendar.MONTH);
        mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);
        updateStartDisplayTransaction();
        updateEndDisplayTransaction();

        btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    // Stores the picked start day and rebuilds both start strings. Once isStarting
                    // is false, the update's call to setDateTextChart also reruns the query.
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear, int dayOfMonth) {
                        mYearStart = year;
                        mMonthStart = monthOfYear;
                        mDayStart = dayOfMonth;
                        updateStartDisplayTransaction();
                    }
                };
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
                        mDateSetListener, mYearStart, mMonthStart, mDayStart);
                dateDialog.show();
            }
        });

        btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

                    // Same as the start picker, but for the end date.
                    public void onDateSet(DatePicker view,
                                          int year, int monthOfYear, int dayOfMonth) {
                        mYearEnd = year;
                        mMonthEnd = monthOfYear;
                        mDayEnd = dayOfMonth;
                        updateEndDisplayTransaction();
                    }
                };
                DatePickerDialog dateDialog = new DatePickerDialog(getActivity(),
                        mDateSetListener, mYearEnd, mMonthEnd, mDayEnd);
                dateDialog.show();
            }
        });

        loadSpinnerData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter receives inventory_list itself, not a copy.
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(30);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);

        // The result is cached once per setThings call. A change to the user's financial access
        // takes effect only the next time the fragment is set up.
        if (Utilities.getUserFinantial(getActivity())) {
            finantialAccess = true;
        } else {
            finantialAccess = false;
        }
    }

    /**
     * Date parts of the range, with months 0–11. The pickers write them and the update methods
     * turn them into strings.
     */
    private int mYearStart, mMonthStart, mDayStart;
    private int mYearEnd, mMonthEnd, mDayEnd;

    /**
     * Builds both spinners from the database and puts a synthetic "all" entry with id "0" at index
     * 0 of each list. Because of that, the spinner position equals the list index, and later
     * positions map straight to warehouses_origin and products_origin.
     */
    private void loadSpinnerData() {
        StockDbHelper db = new StockDbHelper(getActivity());

        final ArrayList<Warehouses> warehouses_origin = db.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
        warehouses_origin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));
        Adapter_Spinner_warehouse adapter_warehouses = new Adapter_Spinner_warehouse(getActivity(), warehouses_origin);
        warehouseSpinner.setAdapter(adapter_warehouses);
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the synthetic entry. The literal "all" is stored as the filter
                // instead of its id "0".
                if (position == 0) {
                    warehouseEdited = "all";
                    all = true;
                    // Warehouse selections query only after the product spinner has cleared
                    // isStarting. Before that, the selection is just recorded.
                    if (!isStarting) {
                        getInventories(warehouseEdited, productEdited);
                    }
                } else {
                    Warehouses item = warehouses_origin.get(position);
                    warehouseEdited = item.getId();
                    all = false;
                    if (!isStarting) {
                        getInventories(warehouseEdited, productEdited);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        final ArrayList<Products> products_origin = db.Get_Products(Utilities.getUID(getActivity()), "name ASC", "", true);
        products_origin.add(0, new Products("0", getResources().getString(R.string.all), getResources().getString(R.string.all_products), Utilities.getUID(getActivity()), "", "", "", "", "", "", "", ""));
        Adapter_Spinner_product adapter_products = new Adapter_Spinner_product(getActivity(), products_origin);
        productSpinner.setAdapter(adapter_products);
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing isStarting here lets this selection and every later date or warehouse
                // change run getInventories.
                isStarting = false;
                if (position == 0) {
                    productEdited = "all";
                    all_products = true;
                    getInventories(warehouseEdited, productEdited);
                } else {
                    Products item = products_origin.get(position);
                    productEdited = item.getId();
                    all_products = false;
                    getInventories(warehouseEdited, productEdited);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Turns the start date parts into the query string and the displayed string, and moves
     * calStart to the same day. For example, parts (y, 0, 5) give "y-01-05", because month 0 is
     * January.
     */
    private void updateStartDisplayTransaction() {
        SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        GregorianCalendar greg = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        calStart.set(mYearStart, mMonthStart, mDayStart);
        try {
            Date newDate = greg.getTime();
            startDateString = sdfa.format(newDate);
            startDateStringUser = df.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Refreshes the button labels and, once isStarting is false, requeries with the new range.
        setDateTextChart();
    }

    /**
     * Mirrors updateStartDisplayTransaction for the end date, calEnd and the end strings.
     */
    private void updateEndDisplayTransaction() {
        SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        GregorianCalendar greg = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd);
        try {
            Date newDate = greg.getTime();
            endDateString = sdfa.format(newDate);
            endDateStringUser = df.format(newDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextChart();
    }

    /**
     * Writes each button as its label, a line break, then the user-facing date in parentheses. It
     * then requeries unless still starting, and logs any failure instead of throwing.
     */
    private void setDateTextChart() {
        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" + endDateStringUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isStarting) {
            try {
                getInventories(warehouseEdited, productEdited);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
    }

    /**
     * Rebuilds inventory_list from the timeline query for the given filters and the current date
     * strings. Each query row is copied into a new Alerts_Inventories, whose fields the adapter
     * reads this way. Expiration holds the movement type, InternalLocation a yyyy-MM-dd date,
     * Photo the user shown as creator, and AvgValue the invoice text. Provider and ProdType hold
     * the values shown after "from" and "to".
     */
    private void getInventories(String filterWarehouse, String filterProduct) {
        inventory_list.clear();

        StockDbHelper db = new StockDbHelper(getActivity());
        final ArrayList<Alerts_Inventories> inventories = db.ProductTimeline(
                Utilities.getUID(getActivity()), filterProduct, filterWarehouse, startDateString, endDateString, finantialAccess);

        for (int i = 0; i < inventories.size(); i++) {
            //Produto
            String product = inventories.get(i).getProdName();
            //Warehouse
            String warehouse = inventories.get(i).getWarehouse();
            //Fornecedor/Cliente
            String provider = inventories.get(i).getProvider();
            String prodType = inventories.get(i).getProdType();
            //Inventory
            String Inventory = inventories.get(i).getInventory();
            //Value
            String Value = inventories.get(i).getAvgValue();
            //Data
            String Location = inventories.get(i).getInternalLocation();
            //Tipo Movimentação
            String movementType = inventories.get(i).getExpiration();
            //UID
            String UID_Photo = inventories.get(i).getPhoto();

            //ID do registo Fornecedor/Cliente
            String idFornecedor = db.getIdForProvider(Utilities.getUID(getActivity()), provider, false);
            // The row's provider and prodType values are looked up and the results are stored in
            // the new item's provider and prodType. The adapter shows them after "from" for
            // incoming rows and after "to" for outgoing ones.
            String idCliente = db.getIdForClient(Utilities.getUID(getActivity()), prodType, false);

            //Get produto atraves do nome para por as medidas
            String prodName = db.getNameForProduct(Utilities.getUID(getActivity()), product);
            // The unit type is looked up through the product's name. It is added to the inventory
            // text only when non-empty.
            String prodTypes = db.getUnitTypeForProduct(Utilities.getUID(getActivity()), prodName);

            //Colocar tudo em Modelo para ser mostrado na lista
            Alerts_Inventories myList = new Alerts_Inventories();
            myList.setName(product);
            myList.setWarehouse(warehouse);
            myList.setProvider(idFornecedor);
            myList.setProdType(idCliente);
            // Traced example: inventory "12", currency code "EUR" and unit "kg" give "12 EUR) kg"
            // with financial access, and "12 kg" without it.
            if (finantialAccess) {
                Inventory = Inventory + " " + Utilities.getCurrencyCode(getActivity()) + ") ";
            } else {
                Inventory = Inventory + " ";
            }
            if (!TextUtils.isEmpty(prodTypes)) {
                myList.setInventory(Inventory + prodTypes);
            } else {
                myList.setInventory(Inventory);
            }

            myList.setAvgValue(Value);
            myList.setInternalLocation(Location);
            myList.setExpiration(movementType);
            myList.setPhoto(UID_Photo);
            inventory_list.add(myList);
        }
        // The database is closed only after the loop, because the lookups inside the loop use the
        // same helper.
        db.close();
        // These checks can only turn the flags false. Setting them back to true is done by the
        // spinner listeners when position 0 is chosen.
        if (!filterProduct.equals("all")) {
            all_products = false;
        }
        if (!filterWarehouse.equals("all")) {
            all = false;
        }
        // One notification after the whole list is rebuilt redraws every row with the current
        // flags.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Layout, title and toolbar ids for BaseFragment. hasCustomToolbar returning true makes
     * onActivityCreated hide the action bar.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_timeline;
    }

    @Override
    protected int getTitle() {
        return R.string.product_timeline;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * An inner (non-static) class, so rows can read the fragment's all and all_products flags and
     * its resources at bind time.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public MyAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.list_item_timeline, null);
            // Set the view to the ViewHolder
            MyAdapter.ViewHolder viewHolder = new MyAdapter.ViewHolder(v);
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click event for single card
                }
            });

            // Both markers are hidden first because holders are recycled and may still show the
            // previous row's marker.
            holder.timelineIn.setVisibility(View.GONE);
            holder.timelineOut.setVisibility(View.GONE);

            String movement = "";

            // Only the exact value "in" counts as incoming, showing the in marker and "from" with
            // the provider. Any other value is drawn as outgoing, with "to" and the prodType
            // value.
            if (itemsData.get(position).getExpiration().equals("in")) {
                holder.timelineIn.setVisibility(View.VISIBLE);
                holder.timelineOut.setVisibility(View.GONE);
                movement = getResources().getString(R.string.from) + " " + itemsData.get(position).getProvider();
            } else {
                holder.timelineOut.setVisibility(View.VISIBLE);
                holder.timelineIn.setVisibility(View.GONE);
                movement = getResources().getString(R.string.to) + " " + itemsData.get(position).getProdType();
            }

            // The date must begin yyyy-MM-dd. Characters 0–3 are the year, 5–6 the month and 8–9
            // the day. A value shorter than ten characters makes substring throw.
            String originalDate = itemsData.get(position).getInternalLocation();

            String day = originalDate.substring(8, 10);

            String month = originalDate.substring(5, 7);

            String year = originalDate.substring(0, 4);

            Calendar cal = Calendar.getInstance();
            // One is subtracted from the month because Calendar months are zero-based. For
            // example, month text "03" becomes 2.
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

            // The date is reformatted in the device's short style, matching the date buttons.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

            // The product name comes before the inventory only when all products are shown, and
            // the warehouse follows the date only when all warehouses are shown. In all four
            // branches the invoice line is hidden when AvgValue is empty.
            if (all && all_products) {
                holder.txtView1.setText(itemsData.get(position).getName() + " -> " + itemsData.get(position).getInventory());
                holder.txtView2.setText(df.format(cal.getTime()) + " | " +
                        itemsData.get(position).getWarehouse());
                holder.txtView3.setText(movement + " | " +
                        getResources().getString(R.string.user_created) + ": " + itemsData.get(position).getPhoto());
                if (itemsData.get(position).getAvgValue().equals("")) {
                    holder.txtView4.setVisibility(View.GONE);
                } else {
                    holder.txtView4.setVisibility(View.VISIBLE);
                    holder.txtView4.setText(getResources().getString(R.string.invoice) + ": " + itemsData.get(position).getAvgValue());
                }
            } else if (all && !all_products) {
                holder.txtView1.setText(itemsData.get(position).getInventory());
                holder.txtView2.setText(df.format(cal.getTime()) + " | " +
                        itemsData.get(position).getWarehouse());
                holder.txtView3.setText(movement + " | " +
                        getResources().getString(R.string.user_created) + ": " + itemsData.get(position).getPhoto());
                if (itemsData.get(position).getAvgValue().equals("")) {
                    holder.txtView4.setVisibility(View.GONE);
                } else {
                    holder.txtView4.setVisibility(View.VISIBLE);
                    holder.txtView4.setText(getResources().getString(R.string.invoice) + ": " + itemsData.get(position).getAvgValue());
                }
            } else if (!all && all_products) {
                holder.txtView1.setText(itemsData.get(position).getName() + " -> " + itemsData.get(position).getInventory());
                holder.txtView2.setText(df.format(cal.getTime()));
                holder.txtView3.setText(movement + " | " +
                        getResources().getString(R.string.user_created) + ": " + itemsData.get(position).getPhoto());
                if (itemsData.get(position).getAvgValue().equals("")) {
                    holder.txtView4.setVisibility(View.GONE);
                } else {
                    holder.txtView4.setVisibility(View.VISIBLE);
                    holder.txtView4.setText(getResources().getString(R.string.invoice) + ": " + itemsData.get(position).getAvgValue());
                }
            } else {
                holder.txtView1.setText(itemsData.get(position).getInventory());
                holder.txtView2.setText(df.format(cal.getTime()));
                holder.txtView3.setText(movement + " | " +
                        getResources().getString(R.string.user_created) + ": " + itemsData.get(position).getPhoto());
                if (itemsData.get(position).getAvgValue().equals("")) {
                    holder.txtView4.setVisibility(View.GONE);
                } else {
                    holder.txtView4.setVisibility(View.VISIBLE);
                    holder.txtView4.setText(getResources().getString(R.string.invoice) + ": " + itemsData.get(position).getAvgValue());
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the shared inventory_list, so the count changes as soon as getInventories
            // refills it.
            return itemsData.size();
        }

        /**
         * Looks up the row's four text views and two timeline markers once, so binding does not
         * search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtView1;
            TextView txtView2;
            TextView txtView3;
            TextView txtView4;
            RoundTimelineView timelineIn;
            RoundTimelineView timelineOut;

            public ViewHolder(View itemView) {
                super(itemView);

                txtView1 = (TextView) itemView.findViewById(R.id.text1);
                txtView2 = (TextView) itemView.findViewById(R.id.text2);
                txtView3 = (TextView) itemView.findViewById(R.id.text3);
                txtView4 = (TextView) itemView.findViewById(R.id.text4);
                timelineIn = (RoundTimelineView) itemView.findViewById(R.id.timeline_in);
                timelineOut = (RoundTimelineView) itemView.findViewById(R.id.timeline_out);
            }

        }
    }
}
