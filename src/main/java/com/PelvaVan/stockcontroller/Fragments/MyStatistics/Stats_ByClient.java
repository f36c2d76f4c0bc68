/*
 * Shows per-client purchase statistics on a two-page pager, a horizontal bar chart and a list, and
 * exports the data behind the current page to PDF or CSV, either saved on the device or shared.
 * setThings builds the toolbar menu, the pager and the tab bar, and each pager page builds its own
 * client spinner. Picking a client sets the all or allWarehouse flag, stores a client id and calls
 * getData. getData fills data_db for the chart or stats_list for the list from
 * StockDbHelper.BuysPerClient, and StatsAdapter reads stats_list directly. mPosition, kept current
 * by the tab and page listeners, tells createPDF and createCSV which list and which flag to
 * export.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Client_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
import com.bumptech.glide.Glide;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.orhanobut.logger.Logger;
import com.pdfjet.A4;
import com.pdfjet.Align;
import com.pdfjet.Bidi;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Relies on BaseFragment for mToolbar, getDrawerActivity and hideActionBar, and supplies its
 * layout, title and toolbar id through the overrides at the end of the class.
 */
public class Stats_ByClient extends BaseFragment {

    private static final String TAG = "Stats_ByClient";

    //GUI objects
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    /**
     * The chart, list and spinner views are assigned only inside the pager's instantiateItem, so
     * they stay null until the page that owns them has been built.
     */
    private HorizontalBarChart chart;
    private RecyclerView recyclerView;
    /**
     * Each pager page owns its own spinner over the same client list, so the chart filter and the
     * list filter are chosen independently of each other.
     */
    private SearchableSpinner warehouseSpinnerChart;
    private SearchableSpinner warehouseSpinnerList;

    /**
     * Client id picked in the list-page spinner, read by getData only while all is false; it keeps
     * the last pick when the spinner goes back to the all entry.
     */
    private String warehouseEdited;
    /**
     * Client id picked in the chart-page spinner, read by getData only while allWarehouse is
     * false.
     */
    private String warehouseEditedChart;

    //Variables
    private StatsAdapter statsAdapter;
    /**
     * Index of the current pager page, 0 for the chart and 1 for the list; it is updated by the
     * tab bar and the page listener, saved across recreation, and used by spinner callbacks and
     * both exports to choose which data to act on.
     */
    private int mPosition = 0;
    /**
     * all and allWarehouse are true while the list or chart spinner sits on its synthetic first
     * entry, which means totals per client rather than the rows of one client.
     */
    private boolean all = true;
    private boolean allWarehouse = true;
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;
    /**
     * Backing list of StatsAdapter: the adapter keeps this same instance, so getData clears and
     * refills it in place and then notifies, rather than assigning a new list.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * Rows last loaded for the chart; generateData builds the bars from it and both exports read
     * it when the chart page is current.
     */
    private ArrayList<Alerts_Inventories> data_db;
    /**
     * Set by createPDF to the file it writes, and read by createSharePDFIntent to build the shared
     * Uri.
     */
    private File fileExport;

    public Stats_ByClient() {
        // Required empty public constructor
    }

    /**
     * No arguments are passed; all state comes from the database and from the saved tab index.
     */
    public static Stats_ByClient newInstance() {
        return new Stats_ByClient();
    }

    //Standard methods
    //*********************************************************************************************

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The tab index is restored before setThings runs, because setThings hands mPosition to
        // the tab bar as its starting page.
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tabSelected")) {
                mPosition = savedInstanceState.getInt("tabSelected");
            }
        }
        setThings();
        // hasCustomToolbar returns true in this class, so this branch always runs.
        if (hasCustomToolbar())
            hideActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Index 0 is not stored because mPosition already defaults to 0 when the key is absent on
        // restore.
        if (mPosition != 0) {
            outState.putInt("tabSelected", mPosition);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the export menu, the two-page pager and the tab bar wired to it; it also resets both
     * all flags, so both pages start on all clients.
     */
    private void setThings() {
        try {
            // Clearing first keeps inflateMenu from adding a second copy of the items when the
            // toolbar already holds a menu; a failure here is only printed.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each export asks whether to save or share: the positive button saves on the
                // device (email false) and the negative one shares (email true). Returning true
                // marks the item as handled, and any other item falls through to false.
                switch (item.getItemId()) {

                    case R.id.action_exportPDF:
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        createPDF(false);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        createPDF(true);
                                    }
                                }).show();
                        return true;

                    // Same save-or-share dialog as the PDF case, routed to createCSV.
                    case R.id.action_exportCSV:
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        createCSV(false);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog dialog) {
                                        createCSV(true);
                                    }
                                }).show();
                        return true;

                }
                return false;
            }
        });

        // Created before the pager so that page 1, built later, can attach it; it wraps stats_list
        // itself.
        statsAdapter = new StatsAdapter(stats_list);

        // Both filters start at all clients, matching the first entry of each spinner.
        all = true;
        allWarehouse = true;
        //viewpager. inflate layouts and add them to the pager
        viewPager.setAdapter(new PagerAdapter() {
            // instantiateItem returns the page view itself as the key object, so a plain equality
            // check identifies the page.
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            // Removes the view added by instantiateItem; if the pager asks for the page again,
            // instantiateItem rebuilds the view, the spinner and the data from scratch, including
            // a new database query.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // view stays null for any position other than 0 or 1; getCount keeps the pager to
                // those two.
                View view = null;
                switch (position) {
                    case 0:
                        //inflate view from xml
                        //add it to the pager
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart, null, false);

                        // Page 0 holds the chart filter spinner, the client query, the chart
                        // styling and the first data load.
                        warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                        StockDbHelper db = new StockDbHelper(getActivity());
                        // Clients come sorted by name, and a synthetic entry with id "0" is
                        // inserted at index 0, so spinner index i maps straight to
                        // warehousesOrigin.get(i) and index 0 always means all clients.
                        final ArrayList<Clients> warehousesOrigin = db.Get_Clients(Utilities.getUID(getActivity()), "name ASC", "", true);
                        warehousesOrigin.add(0, new Clients("0", getResources().getString(R.string.all), getResources().getString(R.string.all_clients), Utilities.getUID(getActivity()), ""));
                        Adapter_Spinner_client spinnerAdapter = new Adapter_Spinner_client(getActivity(), warehousesOrigin);

                        warehouseSpinnerChart.setAdapter(spinnerAdapter);

                        warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Index 0 switches the chart to totals per client; any other index
                                // stores that client's id for getData to query.
                                if (position == 0) {
                                    allWarehouse = true;
                                    // Refreshes whichever page mPosition names; the chart is
                                    // reloaded when that index is 0.
                                    getData(mPosition);
                                } else {
                                    allWarehouse = false;
                                    Clients warehouseSelected = warehousesOrigin.get(position);
                                    warehouseEditedChart = warehouseSelected.getId();
                                    getData(mPosition);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The chart is display only: touch and pinch zoom are off, values are
                        // drawn past the bar ends, and the empty description keeps the default
                        // description text off the chart.
                        chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                        //Graph Config
                        chart.setDrawValueAboveBar(true);
                        chart.setDrawHighlightArrow(false);
                        chart.setPinchZoom(false);
                        chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                        chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                        chart.setTouchEnabled(false);
                        chart.setDescription("");
                        chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));
                        //Legend config
                        Legend mLegend = chart.getLegend();
                        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                        mLegend.setTextColor(getResources().getColor(R.color.primary_dark));
                        mLegend.setEnabled(true);
                        //XAxis config
                        XAxis xAxis = chart.getXAxis();
                        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                        xAxis.setTextSize(10f);
                        xAxis.setAvoidFirstLastClipping(true);
                        xAxis.setTextColor(getResources().getColor(R.color.primary_dark));
                        xAxis.setDrawAxisLine(false);
                        xAxis.setDrawGridLines(false);
                        //YAxis config
                        YAxis yAxis = chart.getAxisLeft();
                        yAxis.setDrawZeroLine(true);
                        yAxis.setDrawLabels(false);
                        yAxis.setDrawAxisLine(false);
                        yAxis.setDrawGridLines(false);
                        chart.getAxisRight().setEnabled(false);

                        // position is 0 here, so this loads data_db and sets the chart data right
                        // after the chart has been configured.
                        getData(position);

                        // The view is added to the container and also returned, so that
                        // isViewFromObject can match it later.
                        container.addView(view);
                        break;
                    case 1:
                        //inflate view from xml
                        //add it to the pager
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list, null, false);
                        // Page 1 holds the list of stats_list rows and its own client spinner.
                        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        //Provide data
                        getData(position);
                        //Set adapter
                        recyclerView.setAdapter(statsAdapter);
                        //Set EmptyView
                        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                                .setEmptyTextSize(14)
                                .setEmptyTextColor(Color.GRAY)
                                .setEmptyText(getResources().getString(R.string.nothing_to_show))
                                .setIconSrc(R.drawable.logo_new_sc_blue)
                                .bindView(recyclerView);

                        // Same client spinner as on the chart page, but bound to all and
                        // warehouseEdited, so the list filter does not affect the chart.
                        warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                        StockDbHelper db2 = new StockDbHelper(getActivity());
                        final ArrayList<Clients> warehousesOrigin2 = db2.Get_Clients(Utilities.getUID(getActivity()), "name ASC", "", true);
                        warehousesOrigin2.add(0, new Clients("0", getResources().getString(R.string.all), getResources().getString(R.string.all_clients), Utilities.getUID(getActivity()), ""));
                        Adapter_Spinner_client spinnerAdapter2 = new Adapter_Spinner_client(getActivity(), warehousesOrigin2);

                        warehouseSpinnerList.setAdapter(spinnerAdapter2);

                        warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Index 0 lists totals per client; other indexes list that
                                // client's rows, which the adapter shows with a photo and opens as
                                // product details.
                                if (position == 0) {
                                    all = true;
                                    getData(mPosition);
                                } else {
                                    all = false;
                                    Clients warehouseSelected = warehousesOrigin2.get(position);
                                    warehouseEdited = warehouseSelected.getId();
                                    getData(mPosition);
                                }

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        container.addView(view);
                        break;
                }
                return view;
            }

            @Override
            public int getCount() {
                // Fixed at two pages, chart at 0 and list at 1; mPosition, the tab models and both
                // exports all rely on this order.
                return 2;
            }
        });
        //IMPORTANT: ENABLE SCROLL BEHAVIOUR IN COORDINATOR LAYOUT
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        // The tab order has to match the pager order, chart first and then list.
        tab1 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_show_chart_white_24px), getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.Chart))
                .build();
        tab2 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_list_white_24dp), getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.List))
                .build();

        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Starts on the restored mPosition, so the tab and page chosen before recreation come
        // back.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        // Both this listener and the page listener below write mPosition, so it follows both tab
        // taps and swipes.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                mPosition = index;
            }
        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Loads data for one page: 0 fills data_db and rebuilds the chart, 1 refills stats_list and
     * notifies the adapter, and other values only open and close the database. An empty string is
     * passed as the client id when that page's all flag is set; otherwise the stored client id is
     * passed.
     */
    private void getData(int position) {
        StockDbHelper db = new StockDbHelper(getActivity());

        if (position == 0) {
            try {
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (allWarehouse) {
                // The chart query passes true as the third argument and the list query passes
                // false; data_db is kept in a field because generateData and the exports read it
                // later.
                data_db = db.BuysPerClient(Utilities.getUID(getActivity()), "", true);
            } else {
                data_db = db.BuysPerClient(Utilities.getUID(getActivity()), warehouseEditedChart, true);
            }

            int numberOfInventories = data_db.size();
            try {
                chart.setData(generateData(numberOfInventories));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Bars grow along the value axis over 2000 ms with an ease-out that overshoots before
            // settling.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);
        } else if (position == 1) {
            // Cleared in place because StatsAdapter holds this same list instance.
            stats_list.clear();
            if (all) {
                // Each row is copied field by field into a new Alerts_Inventories: name, photo,
                // provider, inventory, warehouse, internal location and average value, the fields
                // the adapter and the exports read.
                ArrayList<Alerts_Inventories> data = db.BuysPerClient(Utilities.getUID(getActivity()), "", false);

                for (int k = 0; k < data.size(); k++) {
                    String name = data.get(k).getName();
                    String photo = data.get(k).getPhoto();
                    String code = data.get(k).getProvider();
                    String location = data.get(k).getWarehouse();
                    String inventory = data.get(k).getInventory();
                    String internalLocation = data.get(k).getInternalLocation();
                    String avgValue = data.get(k).getAvgValue();

                    Alerts_Inventories prod = new Alerts_Inventories();

                    prod.setName(name);
                    prod.setPhoto(photo);
                    prod.setProvider(code);
                    prod.setInventory(inventory);
                    prod.setWarehouse(location);
                    prod.setInternalLocation(internalLocation);
                    prod.setAvgValue(avgValue);

                    stats_list.add(prod);
                }
            } else {

                // Same copy for a single client, selected by warehouseEdited.
                ArrayList<Alerts_Inventories> data = db.BuysPerClient(Utilities.getUID(getActivity()), warehouseEdited, false);
                for (int k = 0; k < data.size(); k++) {
                    String name = data.get(k).getName();
                    String photo = data.get(k).getPhoto();
                    String code = data.get(k).getProvider();
                    String location = data.get(k).getWarehouse();
                    String inventory = data.get(k).getInventory();
                    String internalLocation = data.get(k).getInternalLocation();
                    String avgValue = data.get(k).getAvgValue();
                    Alerts_Inventories prod = new Alerts_Inventories();

                    prod.setName(name);
                    prod.setPhoto(photo);
                    prod.setProvider(code);
                    prod.setInventory(inventory);
                    prod.setWarehouse(location);
                    prod.setInternalLocation(internalLocation);
                    prod.setAvgValue(avgValue);

                    stats_list.add(prod);
                }

            }
            // Tells the adapter that the contents of stats_list were replaced.
            statsAdapter.notifyDataSetChanged();
        }
        // Each call opens its own helper and closes it here.
        db.close();
    }

    /**
     * Builds the chart data from data_db: row k becomes one quantity bar and one value-sold bar at
     * x index k, plus one label. The outer loop runs exactly once. When data_db is empty, the
     * result has no data sets and no labels.
     */
    private BarData generateData(int cnt) {

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        StockDbHelper db = new StockDbHelper(getActivity());
        //<<<<<<<<< Bar DataSet One >>>>>>>>>>
        for (int i = 0; i < 1; i++) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();//Yaxis
            ArrayList<BarEntry> yVals1_1 = new ArrayList<>();
            //Filling data
            if (data_db.size() != 0) {
                for (int k = 0; k < data_db.size(); k++) {
                    // Null or unparseable text leaves that bar at 0; for example an inventory of
                    // "12.5" gives a bar of 12.5, while null or "abc" gives 0.
                    double valueSold = 0;
                    double quantity = 0;

                    try {
                        if (data_db.get(k).getInventory() != null)
                            quantity = Double.parseDouble(data_db.get(k).getInventory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yVals1.add(new BarEntry((float) quantity, k));

                    try {
                        // Value sold is read from the provider field and stays 0 unless
                        // Utilities.getUserFinantial is true, so every value bar sits at 0 when it
                        // is false.
                        if (data_db.get(k).getProvider() != null && Utilities.getUserFinantial(getActivity()))
                            valueSold = Double.parseDouble(data_db.get(k).getProvider());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yVals1_1.add(new BarEntry((float) valueSold, k));

                    // Totals per client label each bar with the warehouse field; the rows of one
                    // client are labelled with the name field.
                    if (allWarehouse) {
                        xVals.add(data_db.get(k).getWarehouse());
                    } else {
                        xVals.add(data_db.get(k).getName());
                    }

                }

                // Both sets use the same x indexes and labels, so each label gets one bar from
                // each set; the quantity set is formatted by MyFormatter.
                BarDataSet set1 = new BarDataSet(yVals1, getResources().getString(R.string.quantity));
                set1.setColor(getResources().getColor(R.color.colorAccent));
                set1.setValueFormatter(new MyFormatter());
                set1.setValueTextColor(getResources().getColor(R.color.primary_dark));
                set1.setValueTextSize(8f);
                sets.add(set1);

                // The value set uses MyValueFormatter, which appends the currency code, and a
                // second colour so it can be told apart in the legend.
                BarDataSet set1_1 = new BarDataSet(yVals1_1, getResources().getString(R.string.value_sold));
                set1_1.setColor(getResources().getColor(R.color.colorAccent2));
                set1_1.setValueFormatter(new MyValueFormatter());
                set1_1.setValueTextColor(getResources().getColor(R.color.primary_dark));
                set1_1.setValueTextSize(8f);
                sets.add(set1_1);
            }
        }
        db.close();
        return new BarData(xVals, sets);
    }

    /**
     * Formats bar values with grouping and one decimal place: 1234.56 becomes "1,234.6" and 0
     * becomes "0.0", with separators taken from the default locale.
     */
    public class MyFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }

    }

    /**
     * Same pattern as MyFormatter, followed by a space and the currency code from
     * Utilities.getCurrencyCode, looked up on every call.
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " " + Utilities.getCurrencyCode(getActivity());
        }

    }
    //Print methods
    //*********************************************************************************************

    private void createPDF(boolean email) {


        //**************File Path*************
        String reportTitle = getResources().getString(R.string.inventory_by_client);
        // Writes Stats-SellsPerClient.pdf under Stock_Controller on external storage, and only
        // when that storage is mounted. It draws a logo, a title, a link line and a table of the
        // current page's rows, split over A4 pages with page-number and timestamp footers, then
        // opens or shares the file.
        String currency = Utilities.getCurrencyCode(getActivity());

        // Nothing is written and no message is shown when external storage is not mounted.
        if ("mounted".equals(Environment.getExternalStorageState())){
            //noinspection deprecation
            String formFilename = Environment.getExternalStorageDirectory()
                    + File.separator + "Stock_Controller";
            File mDir = new File(formFilename);
            if(!mDir.exists() ){
                mDir.mkdirs();
            }
            fileExport = new File(mDir, "Stats-SellsPerClient.pdf");

            //**************Code to Create the PDF*************

            //Create the pdf document
            PDF pdf = null;
            try {
                // If the output stream cannot be opened the export stops here; the later steps
                // each catch their own failures and carry on.
                pdf = new PDF(new FileOutputStream(fileExport));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Page page = null;
            try {
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean rtl = false;
            Font f1 = null;
            try {
                // The font is chosen by the default locale prefix. Arabic, Persian and Hebrew also
                // set rtl, so their text goes through Bidi.reorderVisually. Thai and the two
                // Chinese variants get their own fonts, and every other locale gets the Noto Sans
                // stream; for example "fa_IR" picks the Arabic font and sets rtl.
                String loc = Locale.getDefault().toString();
                Logger.d("language: " + loc);

                if (loc.startsWith("ar") || loc.startsWith("fa")) {
                    rtl = true;
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream(
                            "/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
                } else if (loc.startsWith("iw")) {
                    rtl = true;
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream(
                            "/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
                } else if (loc.startsWith("th")) {
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream(
                            "/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
                } else if (loc.startsWith("zh_CN")) {
                    f1 = new Font(pdf, "STHeitiSC-Light");
                } else if (loc.startsWith("zh_TW")) {
                    f1 = new Font(pdf, "AdobeMingStd-Light");
                } else {
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream(
                            "/assets/fonts/NotoSans-Regular.ttf.stream"), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Title size is 20; the same font objects are shrunk to 10 later for the table.
            if (f1 != null)
                f1.setSize(20f);

            Font f2 = null;
            try {
                // Helvetica is set as the fallback font for glyphs that f1 cannot draw.
                f2 = new Font(pdf, CoreFont.HELVETICA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (f2 != null)
                f2.setSize(20f);

            TextLine title = null;
            if (rtl)
                title = new TextLine(f1, Bidi.reorderVisually(reportTitle));
            else
                title = new TextLine(f1, reportTitle);
            title.setFont(f1);
            title.setFallbackFont(f2);
            title.setColor(getResources().getColor(R.color.primary_dark));
            // The title is centred horizontally at y 120, below the logo drawn at y 20.
            if (page != null)
                title.setPosition((page.getWidth() / 2) - title.getWidth() / 2, 120);

            try {
                // Draw stuff
                title.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //*********** PHOTO CODE ***********
            String photoName = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
            // The logo is the user's saved avatar if that file exists, otherwise the bundled app
            // logo; either one is resized to 75 by 75 and written as logo.png, which the PDF then
            // reads back.
            String externalPhotoProfilePic = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
            File file = new File(externalPhotoProfilePic + File.separator + photoName);

            if (file.exists()) {

                try {
                    BitmapFactory.Options bm_options = new BitmapFactory.Options();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeFile(externalPhotoProfilePic + File.separator + photoName, bm_options);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the decode is retried with inSampleSize 4, which
                        // gives a quarter of the width and height.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(externalPhotoProfilePic + File.separator + photoName, options);
                    }
                    bitmap = Utilities.resize(bitmap, 75, 75);

                    FileOutputStream out = null;
                    File photoFile = new File(externalPhotoProfilePic, "logo.png");
                    try {
                        out = new FileOutputStream(photoFile);
                        // PNG ignores the quality value of 90; the bitmap is recycled after
                        // writing since it is not used again.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
                bitmap = Utilities.resize(bitmap, 75, 75);
                FileOutputStream out;
                File photoFile = new File(externalPhotoProfilePic, "logo.png");
                try {
                    out = new FileOutputStream(photoFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    bitmap.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //*********** PHOTO CODE ***********
            //*********** LOGO ***********
            Image img = null;
            try {
                // Reads back the logo.png just written; if it cannot be read, img stays null and
                // the logo is skipped, otherwise it is centred at y 20.
                img = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png"), ImageType.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (page != null && img != null)
                img.setPosition((page.getWidth() / 2) - img.getWidth() / 2, 20);

            try {
                // Draw stuff
                if (img != null)
                    img.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //*********** LOGO ***********


            TextLine footerHeader = null;
            if (rtl)
                footerHeader = new TextLine(f1, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
            else
                footerHeader = new TextLine(f1, getResources().getString(R.string.visit_website));
            // A 9-point underlined link line is centred at y 140 under the title, and setURIAction
            // makes it clickable in the PDF.
            footerHeader.setColor(getResources().getColor(R.color.accent));
            footerHeader.setUnderline(true);
            try {
                footerHeader.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            footerHeader.setFallbackFont(f2);
            try {
                footerHeader.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            footerHeader.setURIAction("https://www.company.example/stock-portal/");
            if (page != null)
                footerHeader.setPosition((page.getWidth() / 2) - footerHeader.getWidth() / 2, 140);

            try {
                // Draw stuff
                footerHeader.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // ************* Table ***************
            Table table = new Table();
            java.util.List<java.util.List<com.pdfjet.Cell>> data = new ArrayList<List<com.pdfjet.Cell>>();
            java.util.List<com.pdfjet.Cell> tmp_data_row1 = new ArrayList<com.pdfjet.Cell>();

            // Shrinks the shared fonts to 10 before any table cell is built; the title was already
            // drawn at 20, and the footer lines set their own 9-point size.
            if (f1 != null)
                f1.setSize(10f);
            if (f2 != null)
                f2.setSize(10f);

            boolean loop_all_warehouse = true;
            ArrayList<Alerts_Inventories> loop_data = null;
            // Exports the data behind the visible page: data_db with allWarehouse on the chart
            // page, stats_list with all on the list page.
            if (mPosition == 0){
                loop_all_warehouse = allWarehouse;
                loop_data = data_db;
            }else{
                loop_all_warehouse = all;
                loop_data = stats_list;
            }
            // Totals per client give three columns, client, quantity and value sold; the rows of
            // one client add a product column, for four.
            if (loop_all_warehouse) {
                if (rtl) {
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, Bidi.reorderVisually(getResources().getString(R.string.client))));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, Bidi.reorderVisually(getResources().getString(R.string.value_sold))));
                } else {
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, getResources().getString(R.string.client)));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, getResources().getString(R.string.quantity)));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1,f2, getResources().getString(R.string.value_sold)));
                }


                // Header cells get a shaded background and centred text.
                for (int i = 0; i < 3; i++) {
                    tmp_data_row1.get(i).setBgColor(0xFFFFE0);
                    tmp_data_row1.get(i).setTextAlignment(Align.CENTER);
                }

                data.add(tmp_data_row1);
                // The client column comes from the warehouse field and quantity from inventory.
                // Value comes from provider, formatted by Utilities.getNumberLocale plus the
                // currency code, or "N/A" when getUserFinantial is false. cont counts data rows
                // from 0, so the first, third and fifth rows and so on get the stripe colour.
                for (int i = 0, cont = 0; i < loop_data.size(); i++) {
                    String location = loop_data.get(i).getProvider();
                    String name = loop_data.get(i).getWarehouse();
                    String inventory = loop_data.get(i).getInventory();


                    java.util.List<com.pdfjet.Cell> tmp_data_row = new ArrayList<com.pdfjet.Cell>();



                    com.pdfjet.Cell nameCell = new Cell(f1, name);
                    nameCell.setFallbackFont(f2);
                    nameCell.setTextAlignment(Align.LEFT);
                    tmp_data_row.add(nameCell);
                    com.pdfjet.Cell inventoryCell = new com.pdfjet.Cell(f1, inventory);
                    inventoryCell.setFallbackFont(f2);
                    inventoryCell.setTextAlignment(Align.CENTER);
                    tmp_data_row.add(inventoryCell);

                    com.pdfjet.Cell valueCell;
                    if (Utilities.getUserFinantial(getActivity())) {
                        valueCell = new com.pdfjet.Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(location)) + " " + currency);
                        valueCell.setFallbackFont(f2);
                        valueCell.setTextAlignment(Align.CENTER);
                        tmp_data_row.add(valueCell);
                    } else {
                        valueCell = new com.pdfjet.Cell(f1, "N/A");
                        valueCell.setFallbackFont(f2);
                        valueCell.setTextAlignment(Align.CENTER);
                        tmp_data_row.add(valueCell);
                    }
                    if (cont % 2 == 0) {
                        nameCell.setBgColor(13882323);
                        inventoryCell.setBgColor(13882323);
                        valueCell.setBgColor(13882323);
                    }
                    data.add(tmp_data_row);
                    cont++;

                }
                try {
                    // DATA_HAS_1_HEADER_ROWS marks the first row as the header; columns split the
                    // page width minus 60 evenly, about (595 - 60) / 3 ≈ 178 points each on A4.
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 3; i++) {
                        try {
                            float w = (page.getWidth() - 60) / 3;
                            table.setColumnWidth(i, w);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                if (rtl) {
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.client))));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.product))));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.value_sold))));
                } else {
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, getResources().getString(R.string.client)));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, getResources().getString(R.string.product)));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, getResources().getString(R.string.quantity)));
                    tmp_data_row1.add(new com.pdfjet.Cell(f1, f2, getResources().getString(R.string.value_sold)));
                }


                for (int i = 0; i < 4; i++) {
                    tmp_data_row1.get(i).setBgColor(0xFFFFE0);
                    tmp_data_row1.get(i).setTextAlignment(Align.CENTER);
                }

                data.add(tmp_data_row1);

                try {
                    // Same row layout, with the client taken from the warehouse field and the
                    // product from the name field.
                    for (int i = 0,cont = 0; i < loop_data.size(); i++) {
                        String location = loop_data.get(i).getProvider();
                        String product = loop_data.get(i).getName();
                        String warehouse = loop_data.get(i).getWarehouse();
                        String inventory = loop_data.get(i).getInventory();

                        java.util.List<com.pdfjet.Cell> tmp_data_row = new ArrayList<com.pdfjet.Cell>();


                        com.pdfjet.Cell warehouseCell = new Cell(f1, warehouse);
                        warehouseCell.setFallbackFont(f2);
                        warehouseCell.setTextAlignment(Align.LEFT);
                        tmp_data_row.add(warehouseCell);

                        com.pdfjet.Cell productCell = new Cell(f1, product);
                        productCell.setFallbackFont(f2);
                        productCell.setTextAlignment(Align.LEFT);
                        tmp_data_row.add(productCell);

                        com.pdfjet.Cell inventoryCell = new com.pdfjet.Cell(f1, inventory);
                        inventoryCell.setFallbackFont(f2);
                        inventoryCell.setTextAlignment(Align.CENTER);
                        tmp_data_row.add(inventoryCell);

                        com.pdfjet.Cell valueCell;
                        if (Utilities.getUserFinantial(getActivity())) {
                            valueCell = new com.pdfjet.Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(location)) + " " + currency);
                            valueCell.setFallbackFont(f2);
                            valueCell.setTextAlignment(Align.CENTER);
                            tmp_data_row.add(valueCell);
                        } else {
                            valueCell = new com.pdfjet.Cell(f1, "N/A");
                            valueCell.setFallbackFont(f2);
                            valueCell.setTextAlignment(Align.CENTER);
                            tmp_data_row.add(valueCell);
                        }
                        if (cont % 2 == 0) {
                            warehouseCell.setBgColor(13882323);
                            inventoryCell.setBgColor(13882323);
                            valueCell.setBgColor(13882323);
                            productCell.setBgColor(13882323);
                        }
                        cont++;
                        data.add(tmp_data_row);

                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    // With four columns each gets about (595 - 60) / 4 ≈ 134 points.
                    for (int i = 0; i < 4; i++) {
                        try {
                            float w = (page.getWidth() - 60) / 4;
                            table.setColumnWidth(i, w);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                // Lets long text wrap inside its cell instead of running past the column width.
                table.wrapAroundCellText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The first page places the table at y 160, under the link line; continuation pages
            // use y 40.
            if (page != null)
                table.setPosition((page.getWidth() / 2) - table.getWidth() / 2, 160);//movimiento vs margen izquierdo

            try {
                // Draw stuff
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                table.getNumberOfPages(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SimpleDateFormat mdyFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
            int numPages = 0;
            // One pass per page: draw the part of the table that fits, stamp the page number and
            // timestamp footers, then either finish when hasMoreData is false or start a new A4
            // page and go round again.
            while (true) {



                try {
                    // Draw stuff
                    table.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // numPages is pre-incremented, so the first page reads " 1"; the number is
                // right-aligned 30 points from the right edge and 20 above the bottom.
                TextLine pageCount = null;
                if (rtl)
                    pageCount = new TextLine(f1, Bidi.reorderVisually(" " + (++numPages)));
                else
                    pageCount = new TextLine(f1, " " + (++numPages));


                pageCount.setFallbackFont(f2);
                try {
                    pageCount.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    pageCount.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                if (page != null)
                    pageCount.setPosition(page.getWidth() - 30 - pageCount.getWidth(), page.getHeight() - 20);

                try {
                    // Draw stuff
                    pageCount.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The left footer holds the report title, the generated-at text and the current
                // time in yyyy-MM-dd HH:mm:ss, formatted with Utilities.getLocale.
                TextLine generadoPor = null;
                if (rtl)
                    generadoPor = new TextLine(f1, Bidi.reorderVisually(reportTitle + " - " + getResources().getString(R.string.generated_at) + " " + mdyFormat.format(new Date())));
                else
                    generadoPor = new TextLine(f1, reportTitle + " - " + getResources().getString(R.string.generated_at) + " " + mdyFormat.format(new Date()));


                generadoPor.setFallbackFont(f2);
                try {
                    generadoPor.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    generadoPor.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                if (page != null)
                    generadoPor.setPosition(30, page.getHeight() - 20);

                try {
                    // Draw stuff
                    generadoPor.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Last page: the PDF is closed before the file is opened or shared, so the viewer
                // or share target gets the finished file.
                if (!table.hasMoreData()) {
                    table.resetRenderedPagesCount();
                    if (pdf != null) {
                        try {
                            pdf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Saving shows a snackbar and opens the file through Utilities.displayPDF;
                    // sharing goes through createSharePDFIntent, which uses fileExport.
                    if(!email) {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
                        Utilities.displayPDF(getActivity(), "Stats-SellsPerClient.pdf");
                    } else {
                        createSharePDFIntent(getActivity(), "Stats-SellsPerClient.pdf");
                    }
                    return;
                }

                // Continuation pages start the table near the top, at y 40.
                try {
                    if (page != null)
                        table.setPosition((page.getWidth() / 2) - table.getWidth() / 2, 40);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // pdfjet adds each new Page to the document when it is constructed.
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shares the file in fileExport, the one last written by createPDF; fileName only goes into
     * the subject line. The stream is a file Uri sent with an application/pdf type.
     */
    private Intent createSharePDFIntent(Context context, String fileName) {

        Uri uri = Uri.fromFile(fileExport);
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + fileName);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("application/pdf");
        // The chooser is started here; createPDF does not use the returned intent.
        context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.send_to)));

        return sharingIntent;

    }

    /**
     * Writes Stats-SellsPerClient.csv under Stock_Controller from the same data and flags that the
     * PDF export uses, then either shows a snackbar or shares the file.
     */
    private void createCSV(boolean email) {
        StockDbHelper db = new StockDbHelper(getActivity());
        //CSV file creation
        String export = null;

        boolean loop_all_warehouse = true;
        ArrayList<Alerts_Inventories> loop_data = null;
        if (mPosition == 0){
            loop_all_warehouse = allWarehouse;
            loop_data = data_db;
        }else{
            loop_all_warehouse = all;
            loop_data = stats_list;
        }

        //TABLE HEADERS
            if (loop_all_warehouse){
                // The header row comes first; builder keeps growing and export is taken as its
                // full text after each row, so after the loop export holds the header plus every
                // row.
                StringBuilder builder = new StringBuilder();
                builder.append(getResources().getString(R.string.client)).append(',');
                builder.append(getResources().getString(R.string.quantity)).append(',');
                builder.append(getResources().getString(R.string.value_sold)).append('\n');
                export = builder.toString();

                for (int j = 0; j < loop_data.size(); j++) {
                    String name = loop_data.get(j).getName();
                    String photo = loop_data.get(j).getPhoto();
                    String provider = loop_data.get(j).getProvider();
                    String warehouse = loop_data.get(j).getWarehouse();
                    String inventory = loop_data.get(j).getInventory();

                    // For example, a warehouse that csvField writes as Acme, inventory 3, provider
                    // 10.5 and currency code USD give the line Acme,3,10.5 USD; without financial
                    // access the last field is N/A.
                    builder.append(Utilities.csvField(warehouse)).append(',');
                    builder.append(inventory+"").append(',');
                    if (Utilities.getUserFinantial(getActivity()))
                        builder.append(provider + " " +  Utilities.getCurrencyCode(getActivity()) ).append('\n');
                    else
                        builder.append("N/A").append('\n');
                    export = builder.toString();
                }
            }else {
                // The rows of one client add a product column, and here the value is first
                // formatted by Utilities.getNumberLocale and the whole value text passed through
                // csvField, unlike the per-client branch.
                StringBuilder builder = new StringBuilder();
                builder.append(getResources().getString(R.string.client)).append(',');
                builder.append(getResources().getString(R.string.product)).append(',');
                builder.append(getResources().getString(R.string.inventory)).append(',');
                builder.append(getResources().getString(R.string.value_sold)).append('\n');
                export = builder.toString();
                for (int j = 0; j < loop_data.size(); j++) {
                    String name = loop_data.get(j).getName();
                    String photo = loop_data.get(j).getPhoto();
                    String provider = loop_data.get(j).getProvider();
                    String warehouse = loop_data.get(j).getWarehouse();
                    String inventory = loop_data.get(j).getInventory();

                    builder.append(Utilities.csvField(warehouse)).append(',');
                    builder.append(Utilities.csvField(name)).append(',');
                    builder.append(inventory + "").append(',');
                    if (Utilities.getUserFinantial(getActivity()))
                        builder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " +  Utilities.getCurrencyCode(getActivity()))).append('\n');
                    else
                        builder.append("N/A").append('\n');
                    export = builder.toString();
                }
            }

        db.close();
        // Uses the same Stock_Controller folder as the PDF; mkdirs creates it when needed, and any
        // old CSV is deleted before writing.
        String baseDir = Environment.getExternalStorageDirectory().toString();
        String reportsDir = baseDir + "/Stock_Controller";
        File path = new File(reportsDir);
        path.mkdirs();
        File file = new File(path, "Stats-SellsPerClient.csv");
        if (file.exists())
            file.delete();

        try {

            FileOutputStream out = new FileOutputStream(file);
            // export always holds at least the header row, so with no rows a header-only CSV
            // is written. getBytes uses the platform default charset.
            out.write(export.getBytes());
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saving only shows a snackbar; sharing finds the file again by path in
        // createShareCSVIntent_Inventories.
        if(!email)
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        else
            createShareCSVIntent_Inventories();
    }

    /**
     * Shares the CSV written by createCSV by rebuilding its path, as a file Uri with a text/plain
     * type; the subject uses the report title and the chooser is started here.
     */
    private Intent createShareCSVIntent_Inventories() {

        String baseDir = Environment.getExternalStorageDirectory().toString();
        String reportsDir = baseDir + "/Stock_Controller";
        File path = new File(reportsDir);
        Uri uri = Uri.fromFile(new File(path, "Stats-SellsPerClient.csv"));
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_client));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.send_to)));

        return sharingIntent;

    }


    //Adapters
    //*********************************************************************************************
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

        /**
         * The list passed in, kept by reference; in this fragment it is stats_list, which getData
         * refills in place.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        /**
         * Holds the views of list_item_inventory; text3 is hidden on every bind, and the orange
         * bar also serves as the shared element for the details transition.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView textTxtInventory;
            TextView textInventory;
            ImageView prodPhoto;
            View orange;
            View blue;

            public ViewHolder(View itemView) {
                super(itemView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
                textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
                textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                orange = itemView.findViewById(R.id.orange_bar);

            }
        }

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the row view is created without the RecyclerView's
            // layout params.
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            StatsAdapter.ViewHolder viewHolder = new StatsAdapter.ViewHolder(itemLayoutView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final StatsAdapter.ViewHolder holder, final int position) {
            // The click reads the current all flag: totals rows open Client_Details with the
            // internal-location field, and single-client rows open Product_Details with the
            // average-value field.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (all) {
                        String typeInventory = itemsData.get(position).getInternalLocation();
                        // On API 21 and above this fragment exits with an explode, and the new
                        // fragment shares the orange bar, matched by the transition name set
                        // during binding.
                        if (Build.VERSION.SDK_INT >= 21) {
                            setSharedElementReturnTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(R.transition.trans_move));
                            setExitTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(android.R.transition.explode));
                        }
                        LinearLayout clickedOrangeBar =
                                (LinearLayout) view.findViewById(R.id.orange_bar);

                        Client_Details fragment = Client_Details.newInstance(typeInventory);

                        // Add Transition effect for lollipop devices
                        if (Build.VERSION.SDK_INT >= 21) {
                            fragment.setSharedElementEnterTransition(TransitionInflater
                                    .from(getActivity()).inflateTransition(R.transition.trans_move));
                            fragment.setEnterTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(android.R.transition.explode));
                            fragment.setOrangeId(clickedOrangeBar.getTransitionName());
                        }

                        FragmentTransaction fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        // Replaces the whole frame_container and adds the change to the back stack
                        // under "OTHER", so Back returns to these statistics.
                        fragmentTransaction.replace(R.id.frame_container, fragment, "OTHER");
                        fragmentTransaction.addToBackStack("OTHER");


                        // Create a set of shared elements but our case our shared element is the
                        // orange bar.
                        if (Build.VERSION.SDK_INT >= 21)
                            fragmentTransaction.addSharedElement(clickedOrangeBar,
                                    clickedOrangeBar.getTransitionName());
                        fragmentTransaction.commit();
                    } else {
                        String typeInventory = itemsData.get(position).getAvgValue();
                        if (Build.VERSION.SDK_INT >= 21) {
                            setSharedElementReturnTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(R.transition.trans_move));
                            setExitTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(android.R.transition.explode));
                        }
                        LinearLayout clickedOrangeBar =
                                (LinearLayout) view.findViewById(R.id.orange_bar);

                        Product_Details fragment = Product_Details.newInstance(typeInventory);

                        // Add Transition effect for lollipop devices
                        if (Build.VERSION.SDK_INT >= 21) {
                            fragment.setSharedElementEnterTransition(TransitionInflater
                                    .from(getActivity()).inflateTransition(R.transition.trans_move));
                            fragment.setEnterTransition(TransitionInflater.from(
                                    getActivity()).inflateTransition(android.R.transition.explode));
                            fragment.setOrangeId(clickedOrangeBar.getTransitionName());
                        }

                        FragmentTransaction fragmentTransaction = getFragmentManager()
                                .beginTransaction();
                        fragmentTransaction.replace(R.id.frame_container, fragment, "OTHER");
                        fragmentTransaction.addToBackStack("OTHER");


                        // Create a set of shared elements but our case our shared element is the
                        // orange bar.
                        if (Build.VERSION.SDK_INT >= 21)
                            fragmentTransaction.addSharedElement(clickedOrangeBar,
                                    clickedOrangeBar.getTransitionName());
                        fragmentTransaction.commit();
                    }
                }
            });


            // Value sold is parsed from the provider field on every bind.
            double valueSold = Double.parseDouble(itemsData.get(position).getProvider());

            holder.txtViewLocation.setVisibility(View.GONE);
            // Totals rows show only the client name from the warehouse field; single-client rows
            // show the name field and a round photo.
            if (all) {
                holder.prodPhoto.setVisibility(View.GONE);
                holder.orange.setVisibility(View.GONE);
                holder.txtViewName.setText(itemsData.get(position).getWarehouse());
            } else {
                holder.prodPhoto.setVisibility(View.VISIBLE);
                holder.orange.setVisibility(View.VISIBLE);
                holder.txtViewName.setText(itemsData.get(position).getName());
                String photos = itemsData.get(position).getPhoto();
                // Only photo names containing "photo_stock_" are loaded: from the local
                // Stock_Controller folder when the file exists, otherwise from Utilities.imageUrl
                // while Utilities.downloadPhoto fetches a local copy; any other name shows the
                // gallery icon.
                if (photos != null && photos.contains("photo_stock_")) {
                    try {
                        String extr = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                        if (new File(extr + photos).exists()) {
                            try {
                                Glide.with(getActivity())
                                        .load(new File(extr + photos))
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
                                        .load(Utilities.imageUrl(photos))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(holder.prodPhoto);
                                Utilities.downloadPhoto(getActivity(), photos);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
                }
            }

            // Value sold is shown formatted with the currency code only when getUserFinantial is
            // true, otherwise as N/A; quantity shows the raw inventory text.
            if (Utilities.getUserFinantial(getActivity()))
                holder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": " + Utilities.getNumberLocale(getActivity(), valueSold) + " " + Utilities.getCurrencyCode(getActivity()));
            else
                holder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": " + "N/A");

            holder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            holder.textInventory.setText((itemsData.get(position).getInventory()));

            // The transition name is built from the same field the click handler passes to the
            // details fragment, so the bar's name lines up with the fragment opened for that row.
            if (Build.VERSION.SDK_INT >= 21) {
                if (all)
                    holder.orange.setTransitionName("testOrange" + itemsData.get(position).getInternalLocation());
                else
                    holder.orange.setTransitionName("testOrange" + itemsData.get(position).getAvgValue());
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }
    }

    //*********************************************************************************************

    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_client;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Returning true makes onActivityCreated hide the activity's action bar, so mToolbar with
        // its export menu is used instead.
        return true;
    }
}
