/*
 * Shows inventory grouped by product type on two swipeable tabs, a horizontal bar chart of
 * quantity and value and a list of rows. Each tab has its own spinner that narrows the data to one
 * product type or shows all of them, and getData reloads from StockDbHelper into data_db for the
 * chart or stats_list for the list. The toolbar menu exports the data of the tab that mPosition
 * names as a PDF or CSV file in the Stock_Controller folder on external storage. The file is then
 * either saved and opened, or shared through a chooser. The list adapter holds stats_list itself,
 * so getData must refill that same list and then notify the adapter. Tapping a list row opens the
 * product type or product detail screen.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.Fragment;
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
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.ProductType_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_productType;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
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
 * Keeps separate filter state for each tab: allWarehouse and warehouseEditedChart drive the chart,
 * while all and warehouseEdited drive the list. The exports read whichever pair matches mPosition,
 * so a filter picked on one tab never changes the other tab or its export.
 */
public class Stats_ByProductType extends BaseFragment {

    /**
     * Not private, because the view injector in this package writes these fields directly.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    private static final String TAG = "Stats_ByProductType";
    /**
     * Created once in setThings around stats_list; the list page attaches it to its RecyclerView.
     */
    private StatsAdapter statsAdapter;
    /**
     * Set only when the pager builds the list page.
     */
    private RecyclerView recyclerView;
    /**
     * Set only when the pager builds the chart page; getData draws on it for tab 0.
     */
    private HorizontalBarChart chart;
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;
    /**
     * Chart rows as the database returns them, with the unit price in provider. The exports also
     * use these rows while the chart tab is selected.
     */
    private ArrayList<Alerts_Inventories> data_db;
    private SearchableSpinner warehouseSpinnerList;
    /**
     * Id of the product type picked in the list spinner; read only while all is false.
     */
    private SearchableSpinner warehouseSpinnerChart;
    /**
     * Id of the product type picked in the chart spinner; read only while allWarehouse is false.
     */
    private String warehouseEdited;
    private String warehouseEditedChart;
    /**
     * Index of the selected tab, 0 for the chart and 1 for the list; it is saved across recreation
     * and tells the spinners and the exports which data set to use.
     */
    private int mPosition = 0;
    /**
     * True while the list spinner is on its leading "all" entry; the adapter also reads it to
     * choose the row layout and the click target.
     */
    private boolean all = true;
    /**
     * True while the chart spinner is on its leading "all" entry; it also picks the bar labels in
     * generateData.
     */
    private boolean allWarehouse = true;
    /**
     * The last PDF written by createPDF; createSharePDFIntent builds its Uri from this field, so
     * it must be set before sharing.
     */
    private File fileExport;
    /**
     * Shared with statsAdapter by reference and only ever cleared and refilled, never reassigned.
     * In these rows provider holds the computed stock value, not the unit price.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_producttype;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * True makes onActivityCreated hide the activity's action bar, since this fragment supplies
     * its own toolbar instead.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    public static Stats_ByProductType newInstance() {
        return new Stats_ByProductType();
    }

    /**
     * The tab is restored before setThings, because setThings hands mPosition to the tab bar as
     * its starting page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The key is written only for a nonzero tab, so a missing key leaves the default of 0, the
        // chart.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected")) {
            mPosition = savedInstanceState.getInt("tabSelected", 0);
        }
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Tab 0 needs no entry, since the restore path falls back to 0 anyway.
        if (mPosition != 0) {
            savedInstanceState.putInt("tabSelected", mPosition);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds the toolbar menu, the two-page pager and the tab bar. statsAdapter and both filter
     * flags are set before the pager gets its adapter, because each page calls getData and the
     * list page binds statsAdapter when the pager creates it.
     */
    private void setThings() {
        try {
            // Clearing before inflating keeps the menu from holding duplicate items when the same
            // toolbar is reused; a failure to clear is only printed.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();

                //noinspection SimplifiableIfStatement
                if (id == R.id.action_exportPDF) {
                    // The positive button saves to the device and opens the file, and the negative
                    // one shares it, which createPDF receives as shareIntent true.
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
                } else if (id == R.id.action_exportCSV) {
                    // The same dialog as the PDF export, mapped to createCSV; returning true marks
                    // the click as handled, and any other item id falls through to false.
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
        statsAdapter = new StatsAdapter(stats_list);
        // Both flags start true, matching the spinners' first entry at index 0, so a rebuilt view
        // shows every product type until one is picked.
        all = true;
        allWarehouse = true;
        // Has exactly two pages: position 0 builds the chart page and position 1 the list page;
        // any other position gets a null view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so a page matches its
                // key only when both are the same view.
                return view.equals(object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            // Removes the view that instantiateItem added. When the pager needs that page again it
            // builds it from scratch, data load included.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated without a parent and then added to the container by hand
                // before it is returned.
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(getActivity())
                            .inflate(R.layout.layout_statistics_chart, null, false);

                    //SPINNER
                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                    // Loads the user's product types sorted by name and inserts a made-up entry
                    // with id "0" at index 0 that stands for all types. Spinner position 0
                    // therefore means no filter, and position n maps to warehousesOrigin.get(n).
                    StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                    final ArrayList<ProductTypes> warehousesOrigin = stockDbHelper.Get_ProductTypes(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new ProductTypes("0", getResources().getString(R.string.all), getResources().getString(R.string.all_prod_types), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_productType mAdapter = new Adapter_Spinner_productType(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(mAdapter);
                    // Reloads through getData(mPosition), so it refreshes the tab that is
                    // currently selected rather than always this page.
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            if (pos == 0) {
                                allWarehouse = true;
                                getData(mPosition);
                            } else {
                                allWarehouse = false;
                                // The adapter was built from this same list, so spinner position n
                                // is list index n; for example position 2 is the second real
                                // product type.
                                ProductTypes c = warehousesOrigin.get(pos);
                                warehouseEditedChart = c.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    chart.setDrawValueAboveBar(true);         // false -> values will be drawn behind the bars
                    chart.setDrawHighlightArrow(false);       // Don't draw a highlight arrow
                    chart.setPinchZoom(false);                // if false -> x and y axis will be zoomed separately
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));   // The background color of the chart. Default: Color.WHITE
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    // With touch disabled the chart takes no gestures, so it only displays data
                    // and cannot be zoomed, dragged or highlighted by the user.
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));

                    Legend l = chart.getLegend();
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);
                    // The x axis carries the labels from generateData, one per bar group. Avoiding
                    // first and last clipping keeps the end labels inside the chart instead of
                    // cutting them off.
                    XAxis xl = chart.getXAxis();
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTextSize(10f);
                    xl.setAvoidFirstLastClipping(true);
                    xl.setTextColor(getResources().getColor(R.color.primary_dark));
                    xl.setDrawAxisLine(false);
                    xl.setDrawGridLines(false);

                    // The value axis keeps only its zero line. Its labels, line and grid are off,
                    // and the right axis is disabled, so the numbers the formatters print on each
                    // bar are the only readout.
                    YAxis yl = chart.getAxisLeft();
                    yl.setDrawZeroLine(true);
                    yl.setDrawLabels(false); // no axis labels
                    yl.setDrawAxisLine(false); // no axis line
                    yl.setDrawGridLines(false);

                    YAxis yr = chart.getAxisRight();
                    yr.setEnabled(false);

                    // Loads data only after the chart and its axes are set up, because getData
                    // sets the data on chart and starts its animation; position is 0 here.
                    getData(position);

                    container.addView(view);
                } else if (position == 1) {
                    // The list page: a RecyclerView of stats_list with its own product type
                    // spinner.
                    view = LayoutInflater.from(getActivity())
                            .inflate(R.layout.layout_statistics_list, null, false);

                    //RECYCLERVIEW
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    // Fixed size tells RecyclerView that adapter changes never resize the view
                    // itself. The vertical manager and the divider give one row per entry with a
                    // line between rows.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);

                    // Fills stats_list before the adapter is attached, so the first layout already
                    // has its rows.
                    getData(position);

                    recyclerView.setAdapter(statsAdapter);

                    // Builds the view shown in place of the list when it has no rows, with the app
                    // logo and a grey 14-size message.
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)
                            .setEmptyTextColor(Color.GRAY)
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))
                            .setIconSrc(R.drawable.logo_new_sc_blue)
                            .bindView(recyclerView);

                    // SPINNER
                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                    // Uses the same product type list with the same "all" entry at index 0 as the
                    // chart page, but this spinner sets all and warehouseEdited, the list's own
                    // filter.
                    StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
                    final ArrayList<ProductTypes> warehousesOrigin = stockDbHelper.Get_ProductTypes(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new ProductTypes("0", getResources().getString(R.string.all), getResources().getString(R.string.all_prod_types), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_productType mAdapter = new Adapter_Spinner_productType(getActivity(), warehousesOrigin);
                    warehouseSpinnerList.setAdapter(mAdapter);
                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            if (pos == 0) {
                                all = true;
                                getData(mPosition);
                            } else {
                                all = false;
                                ProductTypes c = warehousesOrigin.get(pos);
                                warehouseEdited = c.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    container.addView(view);
                }
                return view;
            }
        });

        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // The tab order must match the pager positions: tab1 is the chart at position 0, and tab2
        // is the list at position 1.
        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_show_chart_white_24px),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.Chart))
                .build();

        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_list_white_24dp),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.List))
                .build();

        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Opens on the restored mPosition, so a recreated fragment shows the tab it had before.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        // Both listeners keep mPosition in step with the visible tab, whether it was chosen by
        // tapping the bar or by swiping the pager. The spinners and both exports rely on this
        // value.
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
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
     * Reloads the tab given by the argument, which hides the field of the same name: 0 rebuilds
     * the chart from data_db, and 1 refills stats_list and notifies the adapter. Any other value
     * only opens and closes the helper. The query gets an empty filter for all types or the chosen
     * type id, and true for the chart or false for the list.
     */
    private void getData(int mPosition) {
        double estimatedValue = 0;
        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());

        if (mPosition == 0) {
            try {
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // The chart filter comes from allWarehouse and warehouseEditedChart and never from the
            // list's flags.
            if (allWarehouse) {
                data_db = stockDbHelper.InventoryByProductType(Utilities.getUID(getActivity()), "", true);
            } else {
                data_db = stockDbHelper.InventoryByProductType(Utilities.getUID(getActivity()), warehouseEditedChart, true);
            }
            int rowLength = data_db.size();
            try {
                // generateData reads data_db directly; the row count passed in plays no part in
                // the result.
                chart.setData(generateData(rowLength));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // The bars grow in over 2000 ms with an easing that slightly overshoots, and this runs
            // on every reload, filter changes included.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);
        } else if (mPosition == 1) {
            // Cleared in place and never replaced, because statsAdapter holds this same list
            // object.
            stats_list.clear();
            // The two branches differ only in the filter passed to the query: an empty one for
            // every product type, or warehouseEdited for a single type.
            if (all) {
                ArrayList<Alerts_Inventories> data = stockDbHelper.InventoryByProductType(Utilities.getUID(getActivity()), "", false);

                for (int i = 0; i < data.size(); i++) {
                    String prodName = data.get(i).getName();
                    String prodPhoto = data.get(i).getPhoto();
                    // In the rows from the database, provider holds the unit price; below it is
                    // replaced by inventory times price.
                    String prodPrice = data.get(i).getProvider();
                    String prodLocation = data.get(i).getWarehouse();
                    String prodInven = data.get(i).getInventory();
                    String avgValue = data.get(i).getAvgValue();
                    try {
                        // For example, inventory "4" and price "2.5" give 10.0, stored as "10.0".
                        // A null or non-numeric field throws, the value falls back to 0, and the
                        // row is still added.
                        estimatedValue = Double.parseDouble(prodInven) * Double.parseDouble(prodPrice);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        estimatedValue = 0;
                    }
                    // Each row is copied into a new object whose provider holds the computed value
                    // as a string. avgValue is carried over unchanged because the row click passes
                    // it as the id of the screen to open.
                    Alerts_Inventories alerts = new Alerts_Inventories();
                    alerts.setName(prodName);
                    alerts.setPhoto(prodPhoto);
                    alerts.setProvider(String.valueOf(estimatedValue));
                    alerts.setInventory(prodInven);
                    alerts.setWarehouse(prodLocation);
                    alerts.setAvgValue(avgValue);
                    stats_list.add(alerts);
                }
            } else {
                ArrayList<Alerts_Inventories> data = stockDbHelper.InventoryByProductType(Utilities.getUID(getActivity()), warehouseEdited, false);
                for (int i = 0; i < data.size(); i++) {
                    String prodName = data.get(i).getName();
                    String prodPhoto = data.get(i).getPhoto();
                    String prodPrice = data.get(i).getProvider();
                    String prodLocation = data.get(i).getWarehouse();
                    String prodInven = data.get(i).getInventory();
                    String avgValue = data.get(i).getAvgValue();
                    try {
                        estimatedValue = Double.parseDouble(prodInven) * Double.parseDouble(prodPrice);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        estimatedValue = 0;
                    }
                    Alerts_Inventories alerts = new Alerts_Inventories();
                    alerts.setName(prodName);
                    alerts.setPhoto(prodPhoto);
                    alerts.setProvider(String.valueOf(estimatedValue));
                    alerts.setInventory(prodInven);
                    alerts.setWarehouse(prodLocation);
                    alerts.setAvgValue(avgValue);
                    stats_list.add(alerts);
                }
            }
            // The adapter holds stats_list itself, so this notify is all it needs to show the new
            // rows.
            statsAdapter.notifyDataSetChanged();
        }
        stockDbHelper.close();
    }

    /**
     * Builds a quantity set and a value set from data_db, with one bar pair per row at x index j
     * and one label for each row. The loop runs on data_db.size(), not on count. With no rows the
     * result has no sets and no labels.
     */
    private BarData generateData(int count) {
        ArrayList<IBarDataSet> sets = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());

        // This outer loop runs exactly once; it only gives the two entry lists their scope.
        for (int i = 0; i < 1; i++) {
            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();

            if (data_db.size() != 0) {

                for (int j = 0; j < data_db.size(); j++) {
                    // A null or unreadable inventory is plotted as 0 rather than dropped, which
                    // keeps every x index in line with its label.
                    double prodInven = 0;
                    try {
                        if (data_db.get(j).getInventory() != null) {
                            prodInven = Double.parseDouble(data_db.get(j).getInventory());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    yVals1.add(new BarEntry((float) prodInven, j));

                    double prodPrice = 0;
                    try {
                        // The price is read only when the financial setting is on; otherwise it
                        // stays 0 and every value bar is 0. For example, inventory 3 and price 2.5
                        // give a quantity bar of 3 and a value bar of 7.5.
                        if (data_db.get(j).getProvider() != null && Utilities.getUserFinantial(getActivity())) {
                            prodPrice = Double.parseDouble(data_db.get(j).getProvider());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    yVals2.add(new BarEntry((float) (prodInven * prodPrice), j));

                    // Labels follow the chart filter: the warehouse field of each row when all
                    // types are shown, and the product name when one type is picked.
                    if (allWarehouse) {
                        xVals.add(data_db.get(j).getWarehouse());
                    } else {
                        xVals.add(data_db.get(j).getName());
                    }

                }
                // Quantities are labelled through MyFormatter, and values through
                // MyValueFormatter, which adds the currency code.
                BarDataSet set1 = new BarDataSet(yVals1, getResources().getString(R.string.quantity));
                set1.setColor(getResources().getColor(R.color.colorAccent));
                set1.setValueFormatter(new MyFormatter());
                set1.setValueTextColor(getResources().getColor(R.color.primary_dark));
                set1.setValueTextSize(8f);
                sets.add(set1);

                BarDataSet set2 = new BarDataSet(yVals2, getResources().getString(R.string.value2));
                set2.setColor(getResources().getColor(R.color.colorAccent2));
                set2.setValueFormatter(new MyValueFormatter());
                set2.setValueTextColor(getResources().getColor(R.color.primary_dark));
                set2.setValueTextSize(8f);
                sets.add(set2);
            }
        }

        stockDbHelper.close();
        // This BarData pairs the label list with the sets, so label i belongs to the entries at x
        // index i in both sets.
        return new BarData(xVals, sets);
    }

    /**
     * Writes the current tab's data as an A4 report with a logo, a title, a link line, a table
     * split across as many pages as it needs, and a page number and footer on each page. If
     * external storage is not mounted it returns at once and writes nothing.
     */
    private void createPDF(boolean shareIntent) {
        String title = getResources().getString(R.string.inventory_by_producttype);

        String currency = Utilities.getCurrencyCode(getActivity());

        String sdCard, path;
        // The folder is created when it is missing, and the file name is fixed, so each export
        // overwrites the one before.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdCard = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller";

            File extDir = new File(sdCard);
            if (!extDir.exists()) {
                extDir.mkdirs();

            }
            File file = new File(extDir, "Stats-InventoryProductType.pdf");

            path = file.getPath();
        } else {
            return;
        }

        // Kept in the field so that createSharePDFIntent can build its Uri after the file is
        // written.
        fileExport = new File(path);
        PDF pdf = null;
        try {
            // The document is built in order: PDF on the stream, then Page, Font, text lines,
            // image and table drawn on the page. If the file cannot be opened the method returns;
            // each later step is wrapped, so a failure is only printed and the later steps
            // continue with a null object.
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A Page consists of a page object and canvas for drawing text, text lines, tables, images and shapes
        // and it is the second step in the PDF creation process.
        Page page = null;
        try {
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A Font defines the typeface used for drawing the appropriate text.
        // It is the third step in the PDF creation process.
        Font RobotoBold = null;
        Font RobotoBoldFallback = null;
        boolean isRTL = false;
        try {
            // A locale string such as "ar_EG" or "zh_CN" picks the font by prefix. Arabic, Farsi
            // and Hebrew also set isRTL, which sends every drawn string through
            // Bidi.reorderVisually. "zh_HK" matches neither Chinese case and gets the default Noto
            // Sans, and any failure leaves RobotoBold null.
            String lang = Locale.getDefault().toString();
            Logger.d("language: " + lang);
            if (lang.startsWith("ar") || lang.startsWith("fa")) {
                //Arabic, Farsi, etc
                isRTL = true;
                RobotoBold = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            } else if (lang.startsWith("iw")) {
                //Hebrew
                isRTL = true;
                RobotoBold = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            } else if (lang.startsWith("th")) {
                //Thai
                RobotoBold = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            } else if (lang.startsWith("zh_CN")) {
                //China
                RobotoBold = new Font(pdf, "STHeitiSC-Light");
            } else if (lang.startsWith("zh_TW")) {
                //Taiwan, Hong Kong
                RobotoBold = new Font(pdf, "AdobeMingStd-Light");
            } else {
                RobotoBold = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chosen font draws the title at 20 points; both fonts are set back to 10 points
        // before the table is built.
        if (RobotoBold != null) {
            RobotoBold.setSize(20f);
        }

        try {
            // Helvetica serves as the fallback font for characters that the main font cannot draw.
            RobotoBoldFallback = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (RobotoBoldFallback != null) {
            RobotoBoldFallback.setSize(20f);
        }

        // A TextLine defines a single line of text and it is the fourth step in the PDF creation process.
        TextLine txtLine;
        // Right-to-left text is reordered into visual order first, because the line is drawn from
        // left to right.
        if (isRTL) {
            txtLine = new TextLine(RobotoBold, Bidi.reorderVisually(title));
        } else {
            txtLine = new TextLine(RobotoBold, title);
        }
        txtLine.setFont(RobotoBold);
        txtLine.setFallbackFont(RobotoBoldFallback);
        txtLine.setColor(getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // Centred from the measured width of the line, at y 120, below the logo drawn at y 20.
            txtLine.setPosition(page.getWidth() / 2f - txtLine.getWidth() / 2f, 120);
        }

        try {
            txtLine.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //IMAGE
        File sourceLocation;
        // The user's avatar, if it is in the Stock_Controller folder, becomes the logo; otherwise
        // the app's logo drawable is used. Either way it is scaled to 75 by 75 and written as
        // logo.png, which the Image below reads back.
        String image = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
        sourceLocation = new File(extStorageDirectory + File.separator + image);

        if (sourceLocation.exists()) {
            Bitmap selectedImage = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    String logo = extStorageDirectory + File.separator + image;
                    selectedImage = BitmapFactory.decodeFile(logo, options);
                } catch (OutOfMemoryError e) {
                    // The retry decodes at one quarter of the width and height, so a 2000 by 2000
                    // source becomes 500 by 500.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    String logo = extStorageDirectory + File.separator + image;
                    selectedImage = BitmapFactory.decodeFile(logo, options);
                }
                Bitmap photo = Utilities.resize(selectedImage, 75, 75);
                sourceLocation = new File(extStorageDirectory, "logo.png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(sourceLocation);
                    // PNG is lossless, so the quality value of 90 does not change the output.
                    photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    photo.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            Bitmap photo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo_new_sc_blue);
            photo = Utilities.resize(photo, 75, 75);
            sourceLocation = new File(extStorageDirectory, "logo.png");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(sourceLocation);
                photo.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                photo.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // IMAGE
        Image img = null;
        try {
            // Reads back the logo.png written just above; if no logo could be written, img stays
            // null and the drawing step is skipped.
            img = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Stock_Controller/logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null && img != null) {
            // Centred across the page near the top edge, at y 20.
            img.setPosition(page.getWidth() / 2f - img.getWidth() / 2f, 20f);
        }

        try {
            if (img != null) {
                img.drawOn(page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A TextLine defines a single line of text and it is the fourth step in the PDF creation process.
        TextLine txtLine5;
        // A 9-point underlined line in the accent colour at y 140, between the title and the
        // table.
        if (isRTL) {
            txtLine5 = new TextLine(RobotoBold, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
        } else {
            txtLine5 = new TextLine(RobotoBold, getResources().getString(R.string.visit_website));
        }
        txtLine5.setColor(getResources().getColor(R.color.accent));
        txtLine5.setUnderline(true);
        try {
            txtLine5.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        txtLine5.setFallbackFont(RobotoBoldFallback);
        try {
            txtLine5.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // Gives the line a URI action, so PDF viewers open that address when it is clicked.
        txtLine5.setURIAction("https://www.example-vendor.example/stock-portal/");
        if (page != null) {
            txtLine5.setPosition(page.getWidth() / 2f - txtLine5.getWidth() / 2f, 140);
        }

        try {
            txtLine5.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //TABLE
        Table table = new Table();
        List<List<Cell>> tList = new ArrayList<>();
        List<Cell> tempList = new ArrayList<Cell>();

        if (RobotoBold != null) {
            // Table text uses the same Font objects as the title, now shrunk to 10 points.
            RobotoBold.setSize(10f);
        }

        if (RobotoBoldFallback != null) {
            RobotoBoldFallback.setSize(10f);
        }

        // Mode 0 exports data_db, where provider is the unit price (the value column multiplies it
        // by the inventory); otherwise stats_list, where provider is the computed value. allList chooses the layout: three columns for all
        // product types, or four with the product name added.
        boolean allList;
        ArrayList<Alerts_Inventories> data;
        if (mPosition == 0) {
            allList = allWarehouse;
            data = data_db;
        } else {
            allList = all;
            data = stats_list;
        }

        // Three columns when all types are shown (type, inventory, value); otherwise four, with
        // the product name added as the second column.
        if (allList) {
            if (isRTL) {
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.product_type))));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
            } else {
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.product_type)));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.inventory)));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.estimated_inv_value)));
            }

            // The header cells get their own background colour and are centred.
            for (int i = 0; i < 3; i++) {
                tempList.get(i).setBgColor(0xFFFFE0);
                tempList.get(i).setTextAlignment(Align.CENTER);
            }
            tList.add(tempList);

            int count = 0;
            try {
                // Each row shows the warehouse field under the product type header, then the
                // inventory, then the value cell.
                for (int i = 0; i < data.size(); i++) {
                    String prodLocation = data.get(i).getWarehouse();
                    String prodInven = data.get(i).getInventory();
                    String prodPrice = data.get(i).getProvider();

                    List<Cell> row = new ArrayList<>();

                    Cell rowCell1 = new Cell(RobotoBold, prodLocation);
                    rowCell1.setFallbackFont(RobotoBoldFallback);
                    rowCell1.setTextAlignment(Align.LEFT);
                    row.add(rowCell1);
                    Cell rowCell2 = new Cell(RobotoBold, prodInven);
                    rowCell2.setFallbackFont(RobotoBoldFallback);
                    rowCell2.setTextAlignment(Align.CENTER);
                    row.add(rowCell2);
                    Cell rowCell3;
                    // With the financial setting, provider is parsed and printed in local number
                    // format plus the currency code; otherwise the cell shows "N/A". A null or
                    // non-numeric provider counts as 0, as on the list tab.
                    if (Utilities.getUserFinantial(getActivity())) {
                        rowCell3 = new Cell(RobotoBold, Utilities.formatStockValue(getActivity(), prodPrice, prodInven, mPosition == 0));
                        rowCell3.setFallbackFont(RobotoBoldFallback);
                        rowCell3.setTextAlignment(Align.CENTER);
                        row.add(rowCell3);
                    } else {
                        rowCell3 = new Cell(RobotoBold, "N/A");
                        rowCell3.setFallbackFont(RobotoBoldFallback);
                        rowCell3.setTextAlignment(Align.CENTER);
                        row.add(rowCell3);
                    }


                    // count starts at 0, so the first, third and fifth data rows are shaded, which
                    // bands every other row.
                    if (count % 2 == 0) {
                        rowCell1.setBgColor(0xD3D3D3);
                        rowCell2.setBgColor(0xD3D3D3);
                        rowCell3.setBgColor(0xD3D3D3);
                    }
                    count++;
                    tList.add(row);
                }
            } catch (Exception e) {
                // An exception on any row stops further rows but keeps those already added, so the
                // table is still drawn.
                Logger.e(e, "message");
            }

            try {
                // Tells the table that the first row of tList is its header row.
                table.setData(tList, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 3; i++) {
                    try {
                        // The columns share the page width minus 60 points equally. On an A4 page
                        // about 595 points wide that gives about 178 points each, or about 134
                        // with four columns.
                        table.setColumnWidth(i, (page.getWidth() - 60f) / 3f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The filtered layout adds a product column; its rows are built in the same way as the
            // three-column ones.
            if (isRTL) {
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.product_type))));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.product))));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
            } else {
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.product_type)));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.product)));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.inventory)));
                tempList.add(new Cell(RobotoBold, RobotoBoldFallback, getResources().getString(R.string.estimated_inv_value)));
            }


            for (int i = 0; i < 4; i++) {
                tempList.get(i).setBgColor(0xFFFFE0);
                tempList.get(i).setTextAlignment(Align.CENTER);
            }
            tList.add(tempList);

            int count = 0;
            try {
                for (int i = 0; i < data.size(); i++) {
                    String prodName = data.get(i).getName();
                    String prodPhoto = data.get(i).getPhoto();
                    String prodPrice = data.get(i).getProvider();
                    String prodLocation = data.get(i).getWarehouse();
                    String prodInven = data.get(i).getInventory();

                    List<Cell> row = new ArrayList<>();
                    Cell rowCell1 = new Cell(RobotoBold, prodLocation);
                    rowCell1.setFallbackFont(RobotoBoldFallback);
                    rowCell1.setTextAlignment(Align.LEFT);
                    row.add(rowCell1);
                    Cell rowCell2 = new Cell(RobotoBold, prodName);
                    rowCell2.setFallbackFont(RobotoBoldFallback);
                    rowCell2.setTextAlignment(Align.LEFT);
                    row.add(rowCell2);
                    Cell rowCell3 = new Cell(RobotoBold, prodInven);
                    rowCell3.setFallbackFont(RobotoBoldFallback);
                    rowCell3.setTextAlignment(Align.CENTER);
                    row.add(rowCell3);

                    Cell rowCell4;
                    if (Utilities.getUserFinantial(getActivity())) {
                        rowCell4 = new Cell(RobotoBold, Utilities.formatStockValue(getActivity(), prodPrice, prodInven, mPosition == 0));
                        rowCell4.setFallbackFont(RobotoBoldFallback);
                        rowCell4.setTextAlignment(Align.CENTER);
                        row.add(rowCell4);
                    } else {
                        rowCell4 = new Cell(RobotoBold, "N/A");
                        rowCell4.setFallbackFont(RobotoBoldFallback);
                        rowCell4.setTextAlignment(Align.CENTER);
                        row.add(rowCell4);
                    }

                    if (count % 2 == 0) {
                        rowCell1.setBgColor(0xD3D3D3);
                        rowCell2.setBgColor(0xD3D3D3);
                        rowCell3.setBgColor(0xD3D3D3);
                        rowCell4.setBgColor(0xD3D3D3);
                    }
                    count++;
                    tList.add(row);
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            try {
                table.setData(tList, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 4; i++) {
                    try {
                        table.setColumnWidth(i, (page.getWidth() - 60f) / 4f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Cell text longer than its column is wrapped onto more lines instead of being cut
            // off.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null) {
            // The first page places the table at y 160, below the link line at y 140.
            table.setPosition(page.getWidth() / 2f - table.getWidth() / 2f, 160);
        }

        try {
            table.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            table.getNumberOfPages(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int numb = 0;
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
        //Now that the table is constructed we enter
        //the do loop to render all pages of the table:
        while (true) {
            try {
                // Each pass draws as many remaining rows as fit on the current page.
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //PAGE NUMBER
            TextLine organization = null;
            // numb counts pages from 1. The number is drawn at the bottom right, 30 points in from
            // the edge and 20 points above the bottom.
            numb++;
            if (isRTL) {
                organization = new TextLine(RobotoBold, Bidi.reorderVisually(" " + numb));
            } else {
                organization = new TextLine(RobotoBold, " " + numb);
            }
            organization.setFallbackFont(RobotoBoldFallback);
            try {
                organization.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                organization.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                organization.setPosition(page.getWidth() - 30f - organization.getWidth(), page.getHeight() - 20f);
            }
            try {
                organization.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //FOOTER
            TextLine organizationFooter = null;
            if (isRTL) {
                // The footer on each page repeats the title and the time of generation, formatted
                // as yyyy-MM-dd HH:mm:ss in the app's locale, at the bottom left.
                organizationFooter = new TextLine(RobotoBold, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + timeFormat.format(new Date())));
            } else {
                organizationFooter = new TextLine(RobotoBold, title + " - " + getResources().getString(R.string.generated_at) + " " + timeFormat.format(new Date()));
            }
            organizationFooter.setFallbackFont(RobotoBoldFallback);
            try {
                organizationFooter.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                organizationFooter.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                organizationFooter.setPosition(30f, page.getHeight() - 20f);
            }
            try {
                organizationFooter.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // We must check if we need another page:
            if (!table.hasMoreData()) {
                // Resetting the rendered page count leaves the table ready to be drawn again from
                // its first page.
                table.resetRenderedPagesCount();
                break;
            }

            // Later pages have no title block, so the table starts higher, at y 40.
            table.setPosition(page.getWidth() / 2f - table.getWidth() / 2f, 40);

            try {
                // A new page is added to the same PDF, and the next pass draws the remaining rows
                // on it.
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pdf != null) {
            try {
                // The document is written out on close, so the file is complete only after this
                // point.
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // shareIntent comes from the dialog's negative button. Sharing sends fileExport, while
        // saving shows a snackbar over frame_container and opens the file by its name.
        if (shareIntent) {
            createSharePDFIntent(getActivity(), "Stats-InventoryProductType.pdf");
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
            Utilities.displayPDF(getActivity(), "Stats-InventoryProductType.pdf");
        }
    }

    /**
     * Sends fileExport as a file Uri with the PDF type through a chooser, with message, here the
     * file name, added to the subject line. The intent is returned after the chooser starts; the
     * caller does not use it.
     */
    private Intent createSharePDFIntent(Context context, String message) {
        Uri uri = Uri.fromFile(fileExport);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + message);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.send_to)));
        return sendIntent;
    }

    /**
     * Writes Stock_Controller/Stats-InventoryProductType.csv with the same rows and columns as the
     * PDF. Fields holding a comma are quoted, joined with commas and each row ends with '\n'. With
     * the financial setting, a null or non-numeric provider counts as 0 in the value column.
     */
    private void createCSV(boolean shareIntent) {
        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
        String csv = null;
        boolean allList;
        ArrayList<Alerts_Inventories> data;
        // As in createPDF, the selected tab picks the rows, and that tab's filter flag picks three
        // or four columns.
        if (mPosition == 0) {
            allList = allWarehouse;
            data = data_db;
        } else {
            allList = all;
            data = stats_list;
        }
        if (allList) {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.product_type));
            sb.append(',');
            sb.append(getResources().getString(R.string.inventory));
            sb.append(',');
            sb.append(getResources().getString(R.string.estimated_inv_value));
            sb.append('\n');

            for (int i = 0; i < data.size(); i++) {
                String prodName = data.get(i).getName();
                String prodPhoto = data.get(i).getPhoto();
                String prodPrice = data.get(i).getProvider();
                String prodLocation = data.get(i).getWarehouse();
                String prodInven = data.get(i).getInventory();

                sb.append(Utilities.csvField(prodLocation));
                sb.append(',');
                sb.append(Utilities.csvField(prodInven));
                sb.append(',');
                if (Utilities.getUserFinantial(getActivity())) {
                    sb.append(Utilities.csvField(Utilities.formatStockValue(getActivity(), prodPrice, prodInven, mPosition == 0)));
                } else {
                    sb.append("N/A");
                }
                sb.append('\n');
            }
            csv = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getResources().getString(R.string.product_type));
            sb.append(',');
            sb.append(getResources().getString(R.string.product));
            sb.append(',');
            sb.append(getResources().getString(R.string.inventory));
            sb.append(',');
            sb.append(getResources().getString(R.string.estimated_inv_value));
            sb.append('\n');
            for (int i = 0; i < data.size(); i++) {
                String prodName = data.get(i).getName();
                String prodPhoto = data.get(i).getPhoto();
                String prodPrice = data.get(i).getProvider();
                String prodLocation = data.get(i).getWarehouse();
                String prodInven = data.get(i).getInventory();
                sb.append(Utilities.csvField(prodLocation));
                sb.append(',');
                sb.append(Utilities.csvField(prodName));
                sb.append(',');
                sb.append(Utilities.csvField(prodInven));
                sb.append(',');
                if (Utilities.getUserFinantial(getActivity())) {
                    sb.append(Utilities.csvField(Utilities.formatStockValue(getActivity(), prodPrice, prodInven, mPosition == 0)));
                } else {
                    sb.append("N/A");
                }
                sb.append('\n');
            }
            csv = sb.toString();
        }

        stockDbHelper.close();

        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/Stock_Controller");
        // mkdirs does nothing when the folder already exists, so running it on every export does
        // no harm.
        folder.mkdirs();
        File file = new File(folder, "Stats-InventoryProductType.csv");
        // Any earlier export is deleted before the new one is written.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file);
            // getBytes uses the platform default charset, so labels and names are written in that
            // encoding.
            out.write(csv.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            // A failed write is only printed, and the share or snackbar step below still runs.
            e.printStackTrace();
        }
        if (shareIntent) {
            createShareCSVIntent_Inventories();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }
    }

    /**
     * Rebuilds the same path that createCSV writes to instead of keeping it in a field, so the
     * folder and the file name must stay the same in both places.
     */
    private Intent createShareCSVIntent_Inventories() {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File folder = new File(extStorageDirectory + "/Stock_Controller");
        File file = new File(folder, "Stats-InventoryProductType.csv");
        Uri uri = Uri.fromFile(file);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_producttype));
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The CSV is sent as text/plain through a chooser whose subject is the report title.
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_to)));
        return sendIntent;
    }

    /**
     * Shows stats_list rows: with all set, each row is a product type and its value, and otherwise
     * a product with its photo. The all flag is read at bind time and again at click time, not
     * stored with each row.
     */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        /**
         * The fragment's stats_list itself, not a copy, so getItemCount always follows that list.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initialisers run right after super(itemView) in the constructor, so itemView
             * is already set when these lookups run.
             */
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
            TextView textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View orange = itemView.findViewById(R.id.orange_bar);
            View blue;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        // Constructor
        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the item layout's own layout_width and layout_height attributes
            // are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            return new ViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // position is captured when the row is bound, and the click passes that row's avgValue
            // as the id of the screen to open.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target follows all at click time: ProductType_Details for a product type
                    // row and Product_Details for a product row.
                    if (all) {
                        String prodId = itemsData.get(position).getAvgValue();

                        // On Lollipop and later, this fragment explodes out while the orange bar
                        // moves to the new screen as a shared element, using the transition name
                        // set when the row was bound.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Stats_ByProductType.this.setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            /** Inflate the transition. */
                            Stats_ByProductType.this.setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        }

                        final LinearLayout orangebox = (LinearLayout) v.findViewById(R.id.orange_bar);

                        Fragment frag = ProductType_Details.newInstance(prodId);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            frag.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            frag.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                            ((ProductType_Details) frag).setOrangeId(orangebox.getTransitionName());
                        }

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_container, frag, "OTHER");
                        // The transaction goes on the back stack, so Back returns to these
                        // statistics tabs.
                        ft.addToBackStack("OTHER");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ft.addSharedElement(orangebox, orangebox.getTransitionName());
                        }
                        ft.commit();
                    } else {
                        String prodId = itemsData.get(position).getAvgValue();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Stats_ByProductType.this.setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            /** Inflate the transition. */
                            Stats_ByProductType.this.setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        }

                        final LinearLayout orangebox = (LinearLayout) v.findViewById(R.id.orange_bar);

                        Fragment frag = Product_Details.newInstance(prodId);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            frag.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            frag.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                            ((Product_Details) frag).setOrangeId(orangebox.getTransitionName());
                        }

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_container, frag, "OTHER");
                        ft.addToBackStack("OTHER");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ft.addSharedElement(orangebox, orangebox.getTransitionName());
                        }
                        ft.commit();
                    }
                }
            });
            // provider holds the string that getData wrote with String.valueOf, so it parses back
            // to a number; for example "10.0" gives 10.0.
            double inventoryPrice = Double.parseDouble(itemsData.get(position).getProvider());
            viewHolder.txtViewLocation.setVisibility(View.GONE);

            // Product type rows hide the photo and the orange bar and show the warehouse field as
            // their name.
            if (all) {
                viewHolder.prodPhoto.setVisibility(View.GONE);
                viewHolder.orange.setVisibility(View.GONE);
                viewHolder.txtViewName.setText(itemsData.get(position).getWarehouse());
            } else {
                viewHolder.prodPhoto.setVisibility(View.VISIBLE);
                viewHolder.orange.setVisibility(View.VISIBLE);
                viewHolder.txtViewName.setText(itemsData.get(position).getName());
                String prodPhoto = itemsData.get(position).getPhoto();
                // Only names containing photo_stock_ count as photos. A local copy in
                // Stock_Controller is loaded directly; otherwise the image is loaded from
                // Utilities.imageUrl and downloadPhoto is called with the name. Any other value
                // shows the gallery icon.
                if (prodPhoto != null && prodPhoto.contains("photo_stock_")) {
                    try {
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                        File sourceLocation = new File(filePath + prodPhoto);
                        if (sourceLocation.exists()) {
                            try {
                                Glide.with(getActivity())
                                        .load(new File(filePath + prodPhoto))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(viewHolder.prodPhoto);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        } else {
                            try {
                                Glide.with(getActivity())
                                        .load(Utilities.imageUrl(prodPhoto))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(viewHolder.prodPhoto);
                                Utilities.downloadPhoto(getActivity(), prodPhoto);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    viewHolder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
                }
            }
            // With the financial setting, the value is shown in local number format followed by
            // the currency code; otherwise "N/A" is shown.
            if (Utilities.getUserFinantial(getActivity())) {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + Utilities.getNumberLocale(getActivity(), inventoryPrice) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + "N/A");
            }
            viewHolder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            viewHolder.textInventory.setText(itemsData.get(position).getInventory());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Appending avgValue gives each row its own transition name, which the click
                // handler hands to the detail screen.
                viewHolder.orange.setTransitionName("testOrange" + itemsData.get(position).getAvgValue());
            }
        }

        // Return the size of your data set (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return itemsData.size();
        }
    }

    /**
     * Labels the quantity bars with grouping and exactly one decimal place: 1234.5 prints as
     * 1,234.5, and 3 prints as 3.0; the separators follow the default locale.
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
     * Uses the same pattern as MyFormatter, followed by a space and the user's currency code; for
     * example, 7.5 prints as 7.5 and then the code.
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
}
