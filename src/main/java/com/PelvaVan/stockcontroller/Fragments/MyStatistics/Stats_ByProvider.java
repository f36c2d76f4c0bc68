/*
 * Shows purchase totals grouped by provider on two ViewPager pages. Page 0 draws a horizontal bar
 * chart from the field data_db, and page 1 lists rows in a RecyclerView backed by stats_list. Each
 * page has its own searchable provider spinner, whose choice sets allWarehouse (chart) or all
 * (list) and reloads through getData(mPosition). The toolbar menu exports the current tab's data
 * as a PDF drawn with PDFjet or as a CSV in the Stock_Controller folder of external storage, then
 * announces the file or passes it to a share chooser. mPosition is kept in step by the tab bar
 * listeners and saved across recreation, and it decides which list and which filter flag each
 * export reads.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.FragmentManager;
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
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Provider_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Providers;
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
 * State is split by page: chart, data_db, allWarehouse and warehouseEditedChart belong to page 0,
 * and recyclerView, stats_list, all and warehouseEdited belong to page 1. The export methods read
 * one set or the other depending on mPosition.
 */
public class Stats_ByProvider extends BaseFragment {

    private static final String TAG = "Stats_ByProvider";

    // Layout parts
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    /**
     * Provider filter on the chart page; its first entry is a synthetic row with id "0" that
     * stands for all providers.
     */
    private SearchableSpinner warehouseSpinnerChart;
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;

    // Chart stuff
    private HorizontalBarChart chart;
    /**
     * Rows from the last chart query. Only the chart branch of getData assigns this field, and
     * createPDF and createCSV read it when mPosition is 0, so those exports reuse the chart's last
     * load rather than querying again.
     */
    private ArrayList<Alerts_Inventories> data_db;

    /**
     * Visible tab index, 0 for chart and 1 for list; it is restored from the "tabSelected" key and
     * updated by both tab bar listeners.
     */
    private int mPosition = 0;
    /**
     * True while the list spinner is on its first entry. It selects the unfiltered list query, the
     * three-column export layout, the row layout without photo, and Provider_Details as the click
     * target.
     */
    private boolean all = true;
    /**
     * Provider id picked in the list spinner; it is read only while all is false.
     */
    private String warehouseEdited;
    /**
     * Provider id picked in the chart spinner; it is read only while allWarehouse is false.
     */
    private String warehouseEditedChart;
    /**
     * Chart counterpart of all. It picks the unfiltered chart query, warehouse labels on the x
     * axis, and the three-column export layout when mPosition is 0.
     */
    private boolean allWarehouse = true;

    // List stuff
    private RecyclerView recyclerView;
    /**
     * Built on stats_list once per setThings run, so it shares that list object.
     */
    private StatsAdapter statsAdapter;
    /**
     * The adapter holds this exact list, so getData clears and refills it in place. Assigning a
     * new list here would leave the adapter showing the old rows.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * Set by createPDF and read by createSharePDFIntent, so a PDF share works only after createPDF
     * has assigned it.
     */
    private File fileExport;
    private SearchableSpinner warehouseSpinnerList;

    public static Stats_ByProvider newInstance() {
        return new Stats_ByProvider();
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar after setup.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Layout that holds the vp_horizontal_ntb pager and the ntb_horizontal tab bar injected into
     * this fragment.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_provider;
    }

    /**
     * Restores the tab index before setThings runs, because setThings passes mPosition to
     * setViewPager as the page to open.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tabSelected"))
                mPosition = savedInstanceState.getInt("tabSelected");
        }
        setThings();

        if (hasCustomToolbar()) {
            hideActionBar();
        }

    }

    /**
     * Only a non-zero tab is written. A missing key leaves mPosition at its default 0 on restore,
     * so both tabs come back correctly.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        if (mPosition != 0)
            savedInstanceState.putInt("tabSelected", mPosition);

        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Sets up the toolbar menu, the two-page pager adapter and the tab bar, and resets both
     * filters to "all". The pager pages create the spinners, the chart and the list, and each one
     * loads its data as it is instantiated.
     */
    private void setThings() {

        // Clearing first keeps a second setThings run on the same toolbar from inflating duplicate
        // menu items; failures are printed and ignored.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int idx = item.getItemId();

                // Both export items open the same two-button dialog. Positive saves on the device
                // and calls createPDF(false); negative shares and calls createPDF(true).
                if (idx == R.id.action_exportPDF) {

                    MaterialDialog dialog;

                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.save_or_share))
                            .icon((getResources().getDrawable(R.mipmap.ic_launcher)))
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
                            })
                            .show();

                    return true;
                } else if (idx == R.id.action_exportCSV) {

                    MaterialDialog dialog;

                    dialog = new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.save_or_share))
                            .icon((getResources().getDrawable(R.mipmap.ic_launcher)))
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
                            })
                            .show();

                    return true;
                }

                // Ids not handled here return false so other handlers may process them.
                return false;
            }
        });

        //Init objects
        statsAdapter = new StatsAdapter(stats_list);
        // Both filters start at "all", matching each spinner's synthetic first entry.
        all = true;
        allWarehouse = true;

        // Page views are built in instantiateItem, so chart, recyclerView and both spinners exist
        // only after the pager has created their page.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view.equals(object);
            }

            @Override
            public void destroyItem(View container, int position,
                                    Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            // Position 0 builds the chart page and position 1 builds the list page; each inflates
            // its layout, wires a provider spinner, loads data and adds itself to the container.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart, null, false);
                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    // Provider list sorted by name; the synthetic "all" entry inserted at index 0
                    // shifts every real provider up by one, matching the spinner positions.
                    final StockDbHelper db = new StockDbHelper(getActivity());
                    final ArrayList<Providers> warehousesOrigin = db.Get_Providers(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new Providers("0", getResources().getString(R.string.all), getResources().getString(R.string.all_providers), Utilities.getUID(getActivity()), "", ""));
                    Adapter_Spinner_provider adapter = new Adapter_Spinner_provider(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(adapter);
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {

                            // Position 0 is the synthetic row. Any other position indexes
                            // warehousesOrigin directly, which works because the spinner adapter
                            // was built on this same list.
                            if (position == 0) {
                                allWarehouse = true;
                                // Reloads the page that mPosition names, so the new chart filter
                                // is drawn when that page is 0.
                                Stats_ByProvider.this.getData(mPosition);
                            } else {
                                allWarehouse = false;
                                Providers wo = warehousesOrigin.get(position);
                                warehouseEditedChart = wo.getId();
                                Stats_ByProvider.this.getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
                    // Values are drawn above the bars, and touch is off, so the chart is display
                    // only with no zoom or highlight.
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    // Text shown while the chart has no data, for example before setData or when
                    // the query returns no rows.
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));
                    Legend lChart = chart.getLegend();
                    lChart.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    lChart.setTextColor(getResources().getColor(R.color.primary_dark));
                    lChart.setEnabled(true);

                    // The category axis sits at the bottom without an axis line or grid lines;
                    // first and last labels are pulled inside so they are not clipped.
                    XAxis x = chart.getXAxis();
                    x.setPosition(XAxis.XAxisPosition.BOTTOM);
                    x.setTextSize(10f);
                    x.setAvoidFirstLastClipping(true);
                    x.setTextColor(getResources().getColor(R.color.primary_dark));
                    x.setDrawAxisLine(false);
                    x.setDrawGridLines(false);

                    // The left value axis keeps only its zero line; labels, axis line and grid are
                    // hidden because bar values are printed on the bars.
                    YAxis y = chart.getAxisLeft();
                    y.setDrawZeroLine(true);
                    y.setDrawLabels(false);
                    y.setDrawAxisLine(false);
                    y.setDrawGridLines(false);

                    YAxis yR = chart.getAxisRight();
                    yR.setEnabled(false);

                    // Runs after chart is assigned, since getData(0) calls chart.invalidate,
                    // setData and animateY on it.
                    Stats_ByProvider.this.getData(position);
                    container.addView(view);

                } else if (position == 1) {

                    // The list page fills stats_list before attaching the adapter, so the first
                    // layout pass already has the rows.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list, null, false);
                    // Init recyclerView
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // Loads with all still true from setThings, so the first list is unfiltered.
                    Stats_ByProvider.this.getData(position);
                    recyclerView.setAdapter(statsAdapter);
                    //set emptyView
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)											//set the size of text , unit is sp
                            .setEmptyTextColor(Color.GRAY)									//set the color of text
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))											//set the text to display
                            .setIconSrc(R.drawable.logo_new_sc_blue)												//set drawable id
                            .bindView(recyclerView);
                    // Builds its own provider list in the same way as the chart page; the two
                    // spinners share no adapter or list.
                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    final StockDbHelper db = new StockDbHelper(getActivity());
                    final ArrayList<Providers> warehousesOrigin = db.Get_Providers(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new Providers("0", getResources().getString(R.string.all), getResources().getString(R.string.all_providers), Utilities.getUID(getActivity()), "", ""));
                    Adapter_Spinner_provider adapter = new Adapter_Spinner_provider(getActivity(), warehousesOrigin);
                    warehouseSpinnerList.setAdapter(adapter);
                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                                   long id) {

                            // Same handling as the chart spinner, but it drives all and
                            // warehouseEdited, which the list query and row binding read.
                            if (position == 0) {
                                all = true;
                                Stats_ByProvider.this.getData(mPosition);
                            } else {
                                all = false;
                                Providers wo = warehousesOrigin.get(position);
                                warehouseEdited = wo.getId();
                                Stats_ByProvider.this.getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }

                    });
                    container.addView(view);
                }
                // view is null for any position other than 0 or 1, which getCount never asks for.
                return view;
            }
        });

        // Two tab models with the accent color: the chart at index 0 and the list at index 1,
        // matching the pager page order.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_show_chart_white_24px),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.Chart))
                .build();

        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_list_white_24dp),
                getResources().getColor(R.color.accent)
        ).title(getResources().getString(R.string.List))
                .build();

        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Links the bar to the pager and opens the tab restored in onActivityCreated.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);

        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // Tapping a tab records its index so exports and spinner reloads follow the
                // visible page.
                mPosition = index;
            }
        });

        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Swiping also updates mPosition, so taps and swipes stay in step.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }

    /**
     * Reloads one page. 0 queries TotalBuysPerProvider with the chart flag and rebuilds the chart.
     * 1 queries with the list flag and copies the rows into stats_list. Any other position does
     * nothing but open and close the helper.
     */
    private void getData(int position) {
        final StockDbHelper db = new StockDbHelper(getActivity());
        if (position == 0) {

            // Redraws the current chart before the new data arrives; an exception is logged and
            // the load continues.
            try {
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // An empty provider id asks for all providers. The chart page passes true as the last
            // argument and the list page passes false.
            if (allWarehouse) {
                data_db = db.TotalBuysPerProvider(Utilities.getUID(getActivity()), "", true);
            } else {
                data_db = db.TotalBuysPerProvider(Utilities.getUID(getActivity()), warehouseEditedChart, true);
            }
            int cnt = data_db.size();

            // If building or setting the data throws, the chart keeps its previous data and the
            // error is logged.
            try {
                chart.setData(generateData(cnt));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Animates the bars growing along the value axis over 2000 ms with an ease-out-back
            // curve.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);

        } else if (position == 1) {

            // Clearing in place keeps statsAdapter on the same list. Rows from an earlier filter
            // would otherwise stay in front of the new ones.
            stats_list.clear();

            // gets data for each rows form DB
            if (all) {
                // A local list that shadows the data_db field. The list query never touches the
                // chart's rows, so the chart page and its export keep their own data.
                final ArrayList<Alerts_Inventories> data_db = db.TotalBuysPerProvider(Utilities.getUID(getActivity()), "", false);
                for (int i = 0; i < data_db.size(); i++) {
                    String name = data_db.get(i).getName();
                    String photo = data_db.get(i).getPhoto();
                    String provider = data_db.get(i).getProvider();
                    String warehouse = data_db.get(i).getWarehouse();
                    String inventory = data_db.get(i).getInventory();
                    String avgValue = data_db.get(i).getAvgValue();

                    // Each row becomes a new Alerts_Inventories carrying the six fields that the
                    // adapter and exports read.
                    Alerts_Inventories cl = new Alerts_Inventories();
                    cl.setName(name);
                    cl.setPhoto(photo);
                    cl.setProvider(provider);
                    cl.setInventory(inventory);
                    cl.setWarehouse(warehouse);
                    cl.setAvgValue(avgValue);

                    // add the row to the ArrayList
                    stats_list.add(cl);

                }
            } else {
                // Same copy as above, with the query limited to the provider id picked in the list
                // spinner.
                final ArrayList<Alerts_Inventories> data_db = db.TotalBuysPerProvider(Utilities.getUID(getActivity()), warehouseEdited, false);
                for (int i = 0; i < data_db.size(); i++) {
                    String name = data_db.get(i).getName();
                    String photo = data_db.get(i).getPhoto();
                    String provider = data_db.get(i).getProvider();
                    String warehouse = data_db.get(i).getWarehouse();
                    String inventory = data_db.get(i).getInventory();
                    String avgValue = data_db.get(i).getAvgValue();

                    Alerts_Inventories cl = new Alerts_Inventories();
                    cl.setName(name);
                    cl.setPhoto(photo);
                    cl.setProvider(provider);
                    cl.setInventory(inventory);
                    cl.setWarehouse(warehouse);
                    cl.setAvgValue(avgValue);

                    // add the row to the ArrayList
                    stats_list.add(cl);
                }
            }

            // Tells the RecyclerView that the shared list changed, so it rebinds every row.
            statsAdapter.notifyDataSetChanged();

        }

        // Each call opens its own helper and closes it before returning.
        db.close();
    }

    /**
     * Builds two bar sets over the same x indexes from data_db: quantity from getInventory and
     * bought value from getProvider. For example, rows with inventory "5" and "3" and provider
     * "12.5" and "4" give entries (5,0),(3,1) and (12.5,0),(4,1). When data_db is empty, no sets
     * are added and the BarData has no labels.
     */
    private BarData generateData(int count) {

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        final StockDbHelper db = new StockDbHelper(getActivity());
        for (int i = 0; i < 1; i++) {
            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<BarEntry> entries2 = new ArrayList<>();

            if (data_db.size() != 0) {
                for (int z = 0; z < data_db.size(); z++) {

                    // A null or unparsable inventory becomes 0 and is not dropped, so both sets
                    // keep one entry per x index and stay aligned with xVals.
                    double val1 = 0;
                    try {
                        if (data_db.get(z).getInventory() != null) {
                            val1 = Double.parseDouble(data_db.get(z).getInventory());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entries.add(new BarEntry((float) val1, z));

                    double val2 = 0;
                    try {
                        // The value bar is forced to 0 when the user financial setting is false,
                        // which hides amounts but keeps the bar count.
                        if (data_db.get(z).getProvider() != null && Utilities.getUserFinantial(getActivity())) {
                            val2 = Double.parseDouble(data_db.get(z).getProvider());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entries2.add(new BarEntry((float) val2, z));
                    // With all providers shown, the label comes from getWarehouse; with one
                    // provider chosen, each bar is labeled with getName.
                    if (allWarehouse)
                        xVals.add(data_db.get(z).getWarehouse());
                    else
                        xVals.add(data_db.get(z).getName());
                }

                // Quantity set, drawn in colorAccent with plain numbers.
                BarDataSet setCash1 = new BarDataSet(entries, getResources().getString(R.string.quantity));
                setCash1.setColor(getResources().getColor(R.color.colorAccent));
                setCash1.setValueFormatter(new MyFormatter());
                setCash1.setValueTextColor(getResources().getColor(R.color.primary_dark));
                setCash1.setValueTextSize(8f);
                sets.add(setCash1);

                // Bought-value set, drawn in colorAccent2 with the currency suffix.
                BarDataSet setCash2 = new BarDataSet(entries2, getResources().getString(R.string.value_bought));
                setCash2.setColor(getResources().getColor(R.color.colorAccent2));
                setCash2.setValueFormatter(new MyValueFormatter());
                setCash2.setValueTextColor(getResources().getColor(R.color.primary_dark));
                setCash2.setValueTextSize(8f);
                sets.add(setCash2);
            }
        }

        db.close();

        BarData d = new BarData(xVals, sets);
        return d;
    }

    /**
     * Pattern ###,###,##0.0 groups thousands and keeps one decimal. In an English locale 1234.56
     * prints as 1,234.6, and the currency code from Utilities is then appended after a space.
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

    /**
     * Same pattern without a currency, so a quantity of 5 shows as 5.0.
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
     * Holds the list passed in by reference, so rows refilled by getData show after
     * notifyDataSetChanged without building a new adapter.
     */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the layout params on the item root in XML are not
            // applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            StatsAdapter.ViewHolder vh = new StatsAdapter.ViewHolder(v); // pass the view to View Holder
            return vh;
        }

        // replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final StatsAdapter.ViewHolder holder, final int position) {

            // The click target is chosen from all at click time. When it is true, Provider_Details
            // opens; otherwise Product_Details opens. Both get the row's getAvgValue as the id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View vClicked) {
                    if (all) {
                        String prodID = itemsData.get(position).getAvgValue();

                        // Shared-element and explode transitions need API 21; on older versions
                        // the fragment replace runs without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        }
                        // The row's orange_bar view is the shared element, matched by the per-row
                        // transition name set during binding.
                        final LinearLayout orange = (LinearLayout) vClicked.findViewById(R.id.orange_bar);
                        // Start the details fragment
                        final Provider_Details fragment = Provider_Details.newInstance(prodID);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                            fragment.setOrangeId(orange.getTransitionName());
                        }
                        // Replaces the frame_container content and adds the change to the back
                        // stack under "OTHER", so Back returns to these stats.
                        final FragmentManager fm = getFragmentManager();
                        final FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.frame_container, fragment, "OTHER");
                        transaction.addToBackStack("OTHER");
                        // Single-element shared elements to use with a fragment transaction
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            transaction.addSharedElement(orange, orange.getTransitionName());
                        }
                        transaction.commit();

                    } else {
                        String prodID = itemsData.get(position).getAvgValue();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        }
                        final LinearLayout orange = (LinearLayout) vClicked.findViewById(R.id.orange_bar);
                        // Start the details fragment
                        final Product_Details fragment = Product_Details.newInstance(prodID);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            fragment.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                            fragment.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                            fragment.setOrangeId(orange.getTransitionName());
                        }
                        final FragmentManager fm = getFragmentManager();
                        final FragmentTransaction transaction = fm.beginTransaction();
                        transaction.replace(R.id.frame_container, fragment, "OTHER");
                        transaction.addToBackStack("OTHER");
                        // Single-element shared elements to use with a fragment transaction
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            transaction.addSharedElement(orange, orange.getTransitionName());
                        }
                        transaction.commit();
                    }
                }
            });
            // - get element from your dataset at this position
            // - replace the contents of the view with that element

            double dvU = Double.parseDouble(itemsData.get(position).getProvider());

            // With all providers, each row shows a provider through getWarehouse and hides the
            // location, photo and bar. With one provider, rows show a product name with its photo
            // and bar.
            if (all) {
                holder.txtViewName.setText(itemsData.get(position).getWarehouse());
                holder.txtViewLocation.setVisibility(View.GONE);
                holder.prodPhoto.setVisibility(View.GONE);
                holder.orange.setVisibility(View.GONE);
            } else {
                holder.txtViewName.setText(itemsData.get(position).getName());
                holder.txtViewLocation.setVisibility(View.GONE);
                holder.prodPhoto.setVisibility(View.VISIBLE);
                holder.orange.setVisibility(View.VISIBLE);
                String photo = itemsData.get(position).getPhoto();
                try {
                    // Only names containing photo_stock_ are loaded as images. A file in the
                    // Stock_Controller folder is used when it exists; otherwise the image is
                    // loaded from Utilities.imageUrl(photo) and Utilities.downloadPhoto is called
                    // with the name. Any other name shows the gallery icon.
                    if (photo != null && photo.contains("photo_stock_")) {
                        final String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                        final File myDir = new File(root + photo);
                        final boolean doesExist = myDir.exists();
                        if (doesExist) {
                            try {
                                Glide.with(getActivity()).load(new File(root + photo))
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
                                        .load(Utilities.imageUrl(photo))
                                        .error(android.R.drawable.ic_menu_gallery)
                                        .placeholder(android.R.drawable.ic_menu_gallery)
                                        .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                        .into(holder.prodPhoto);
                                Utilities.downloadPhoto(getActivity(), photo);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    } else
                        holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the financial setting is false, the amount is replaced by N/A, matching the
            // chart and exports.
            if (Utilities.getUserFinantial(getActivity()))
                holder.txtViewCode.setText(getResources().getString(R.string.value_bought) + ": " + Utilities.getNumberLocale(getActivity(), dvU) + " " + Utilities.getCurrencyCode(getActivity()));
            else
                holder.txtViewCode.setText(getResources().getString(R.string.value_bought) + ": " + "N/A");

            holder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            holder.textInventory.setText(itemsData.get(position).getInventory());
            holder.textInventory.setText(itemsData.get(position).getInventory());

            // The transition name is "testOrange" plus the row's getAvgValue, so the click
            // transaction can match this row's bar to the detail screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getAvgValue());
            }
        }

        // Return the size arrayList
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView textTxtInventory;
            TextView textInventory;
            ImageView prodPhoto;
            View blue;
            View orange;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
                textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
                textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                orange = itemView.findViewById(R.id.orange_bar);
            }
        }
    }

    /**
     * Writes Stats-BuysPerProvider.pdf to the Stock_Controller folder on external storage: a
     * centered title, a 75x75 logo, a link line, then a table chosen by mPosition and its filter
     * flag, spread over A4 pages with a footer on each. It returns without a file when storage is
     * not mounted or the output stream cannot be opened; most later steps print their exception
     * and continue.
     */
    private void createPDF(boolean share) {
        String reportTitle = getResources().getString(R.string.inventory_by_provider);
        String currency = Utilities.getCurrencyCode(getActivity());

        String root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller";
        } else {
            return;
        }

        File wallpaperDirectory = new File(root);
        wallpaperDirectory.mkdirs();
        // Stored in the field so createSharePDFIntent can attach this file later.
        fileExport = new File(wallpaperDirectory, "Stats-BuysPerProvider.pdf");
        PDF pdf = null;
        try {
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

        // Load  font to use
        Font f1 = null;
        Font fo1 = null;

        // The font is picked by default locale prefix. Arabic, Persian and Hebrew also set rtl,
        // which sends every drawn string through Bidi.reorderVisually. zh_CN and zh_TW use named
        // CJK fonts, and every other locale uses the embedded Noto Sans stream.
        boolean rtl = false;
        try {
            String lang = Locale.getDefault().toString();
            Logger.d("language: " + lang);
            if (lang.startsWith("ar") || lang.startsWith("fa")) {
                rtl = true;
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            } else if (lang.startsWith("iw")) {
                rtl = true;
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            } else if (lang.startsWith("th")) {
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            } else if (lang.startsWith("zh_CN")) {
                f1 = new Font(pdf, "STHeitiSC-Light");
            } else if (lang.startsWith("zh_TW")) {
                f1 = new Font(pdf, "AdobeMingStd-Light");
            } else {
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f1 != null) {
            f1.setSize(20f);
        }
        // Helvetica is set as the fallback font for glyphs f1 cannot draw, and it is also used in
        // the header cells.
        try {
            fo1 = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fo1 != null) {
            fo1.setSize(20f);
        }

        TextLine textLine = null;
        if (rtl) {
            textLine = new TextLine(f1, Bidi.reorderVisually(reportTitle));
        } else {
            textLine = new TextLine(f1, reportTitle);
        }
        textLine.setFont(f1);
        textLine.setFallbackFont(fo1);
        textLine.setColor(getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // Centers the title: x = pageWidth / 2 - lineWidth / 2. On a 595-pt A4 page, a 200-pt
            // title starts at 197.5, with its baseline at y = 120.
            textLine.setPosition(page.getWidth() / 2f - textLine.getWidth() / 2f, 120f);
        }
        try {
            textLine.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logo source is the user's avatar file when it exists, otherwise the bundled logo
        // drawable. In both cases it is resized to 75x75 and saved as logo.png, which the Image
        // below reads back.
        String photo = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
        final String root2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
        final File myDir = new File(root2 + File.separator + photo);
        final boolean doesExist = myDir.exists();
        if (doesExist) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap decodedBitmap;
                // On OutOfMemoryError the decode retries with inSampleSize 4, which reads one
                // pixel in four per side, so a 4000x3000 photo decodes at 1000x750.
                try {
                    decodedBitmap = BitmapFactory.decodeFile(root2 + File.separator + photo, options);
                } catch (OutOfMemoryError e) {
                    options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    decodedBitmap = BitmapFactory.decodeFile(root2 + File.separator + photo, options);
                }
                Bitmap decodedImage = Utilities.resize(decodedBitmap, 75, 75);
                File wallpaperDirectory2 = new File(root2);
                File file = new File(wallpaperDirectory2, "logo.png");
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    decodedImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    decodedImage.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            Bitmap decodedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
            Bitmap decodedImage = Utilities.resize(decodedBitmap, 75, 75);
            File wallpaperDirectory2 = new File(root2);
            File file = new File(wallpaperDirectory2, "logo.png");
            try {
                FileOutputStream outputStream = new FileOutputStream(file);
                decodedImage.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
                decodedImage.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads back the logo.png just written. If it is missing, image stays null and the logo is
        // skipped.
        Image image = null;
        try {
            image = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Centers the logo at the top, with y = 20 and x = pageWidth / 2 - imageWidth / 2.
        if (page != null && image != null) {
            float x = image.getWidth() / 2f;
            image.setPosition(page.getWidth() / 2f - x, 20f);
        }
        if (image != null) {
            try {
                image.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // TextLine part 2
        TextLine textLine2 = null;
        // An underlined 9-pt accent line centered at y = 140, with a URI action so that clicking
        // it in a viewer opens the link.
        if (rtl) {
            textLine2 = new TextLine(f1, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
        } else {
            textLine2 = new TextLine(f1, getResources().getString(R.string.visit_website));
        }
        if (textLine2 != null) {
            textLine2.setColor(getResources().getColor(R.color.accent));
            textLine2.setUnderline(true);
        }
        try {
            textLine2.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        textLine2.setFallbackFont(fo1);
        if (textLine2 != null) {
            try {
                textLine2.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        textLine2.setURIAction("https://www.stockportal.example/stock-portal/");
        if (page != null) {
            textLine2.setPosition(page.getWidth() / 2f - textLine2.getWidth() / 2f, 140f);
        }
        try {
            textLine2.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Table
        Table table = new Table();
        List<List<Cell>> data = new ArrayList<List<Cell>>();

        List<Cell> row = new ArrayList<Cell>();

        //data to show
        if (f1 != null) {
            f1.setSize(10f);
        }
        if (fo1 != null) {
            fo1.setSize(10f);
        }

        //chart
        if (mPosition == 0) {
            if (allWarehouse) {
                if (rtl) {
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.provider))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.value_bought))));
                } else {
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.provider)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.quantity)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.value_bought)));
                }

                int rowIndex = 0;
                for (int i = 0; i < 3; i++) {
                    // Header cells get their own background color and centered text.
                    row.get(i).setBgColor(0xFFFFE0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                data.add(row);
                try {
                    // Wrapped in a try, so a failed value parse stops adding rows while the table
                    // is still built from the header and the rows added so far.
                    for (int k = 0; k < data_db.size(); k++) {
                        String provider = data_db.get(k).getProvider();
                        String warehouse = data_db.get(k).getWarehouse();
                        String inventory = data_db.get(k).getInventory();
                        row = new ArrayList<Cell>();
                        Cell cellQuestion;
                        cellQuestion = new Cell(f1, warehouse);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, inventory);
                        cellQuestion.setFallbackFont(fo1);
                        cellQuestion.setTextAlignment(Align.CENTER);
                        row.add(cellQuestion);

                        if (Utilities.getUserFinantial(getActivity())) {
                            // The value column parses getProvider and formats it with the locale
                            // number format plus the currency code, or shows N/A when the
                            // financial setting is false.
                            cellQuestion = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + currency);
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        } else {
                            cellQuestion = new Cell(f1, "N/A");
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        }

                        // Rows with an even index (0, 2, 4, …) get the shaded background, so
                        // stripes start with the first data row.
                        if (rowIndex % 2 == 0) {
                            row.get(0).setBgColor(0xD3D3D3);
                            row.get(1).setBgColor(0xD3D3D3);
                            row.get(2).setBgColor(0xD3D3D3);
                        }
                        data.add(row);
                        rowIndex++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    // One header row is declared; that row is data index 0, built above.
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 3; i++) {
                        try {
                            // The page width minus a 60-pt margin is split evenly. On a 595-pt
                            // page each of three columns gets about 178.3 pt.
                            table.setColumnWidth(i, (page.getWidth() - 60f) / 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Chart page filtered to one provider: four columns, where getName fills the
                // product column.
                if (rtl) {
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.provider))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.product))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.value_bought))));
                } else {
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.provider)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.product)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.quantity)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.value_bought)));
                }

                int rowIndex = 0;
                for (int i = 0; i < 4; i++) {
                    row.get(i).setBgColor(0xFFFFE0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                data.add(row);
                try {
                    for (int k = 0; k < data_db.size(); k++) {
                        String name = data_db.get(k).getName();
                        String provider = data_db.get(k).getProvider();
                        String warehouse = data_db.get(k).getWarehouse();
                        String inventory = data_db.get(k).getInventory();
                        row = new ArrayList<Cell>();
                        Cell cellQuestion;

                        cellQuestion = new Cell(f1, warehouse);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, name);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, inventory);
                        cellQuestion.setFallbackFont(fo1);
                        cellQuestion.setTextAlignment(Align.CENTER);
                        row.add(cellQuestion);

                        if (Utilities.getUserFinantial(getActivity())) {
                            cellQuestion = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + currency);
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        } else {
                            cellQuestion = new Cell(f1, "N/A");
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        }

                        if (rowIndex % 2 == 0) {
                            row.get(0).setBgColor(0xD3D3D3);
                            row.get(1).setBgColor(0xD3D3D3);
                            row.get(2).setBgColor(0xD3D3D3);
                            row.get(3).setBgColor(0xD3D3D3);
                        }
                        data.add(row);
                        rowIndex++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 4; i++) {
                        try {
                            // With four columns on a 595-pt page, each column gets (595 - 60) / 4
                            // = 133.75 pt.
                            table.setColumnWidth(i, (page.getWidth() - 60f) / 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //list
        } else {
            // List page: the same layouts as the chart branch, but rows come from stats_list, so
            // the export matches what the list shows.
            if (all) {
                if (rtl) {
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.provider))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.value_bought))));
                } else {
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.provider)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.quantity)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.value_bought)));
                }

                int rowIndex = 0;
                for (int i = 0; i < 3; i++) {
                    row.get(i).setBgColor(0xFFFFE0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                data.add(row);
                try {
                    for (int k = 0; k < stats_list.size(); k++) {
                        String provider = stats_list.get(k).getProvider();
                        String warehouse = stats_list.get(k).getWarehouse();
                        String inventory = stats_list.get(k).getInventory();
                        row = new ArrayList<Cell>();
                        Cell cellQuestion;

                        cellQuestion = new Cell(f1, warehouse);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, inventory);
                        cellQuestion.setFallbackFont(fo1);
                        cellQuestion.setTextAlignment(Align.CENTER);
                        row.add(cellQuestion);

                        if (Utilities.getUserFinantial(getActivity())) {
                            cellQuestion = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + currency);
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        } else {
                            cellQuestion = new Cell(f1, "N/A");
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        }

                        if (rowIndex % 2 == 0) {
                            row.get(0).setBgColor(0xD3D3D3);
                            row.get(1).setBgColor(0xD3D3D3);
                            row.get(2).setBgColor(0xD3D3D3);
                        }
                        data.add(row);
                        rowIndex++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 3; i++) {
                        try {
                            table.setColumnWidth(i, (page.getWidth() - 60f) / 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // List page filtered to one provider, with the four-column layout and striping.
                if (rtl) {
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.provider))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.product))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    row.add(new Cell(f1, fo1, Bidi.reorderVisually(getResources().getString(R.string.value_bought))));
                } else {
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.provider)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.product)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.quantity)));
                    row.add(new Cell(f1, fo1, getResources().getString(R.string.value_bought)));
                }

                int rowIndex = 0;
                for (int i = 0; i < 4; i++) {
                    row.get(i).setBgColor(0xFFFFE0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                data.add(row);
                try {
                    for (int k = 0; k < stats_list.size(); k++) {
                        String name = stats_list.get(k).getName();
                        String provider = stats_list.get(k).getProvider();
                        String warehouse = stats_list.get(k).getWarehouse();
                        String inventory = stats_list.get(k).getInventory();
                        row = new ArrayList<Cell>();
                        Cell cellQuestion;

                        cellQuestion = new Cell(f1, warehouse);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, name);
                        cellQuestion.setFallbackFont(fo1);
                        if (rtl) {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        } else {
                            cellQuestion.setTextAlignment(Align.LEFT);
                        }
                        row.add(cellQuestion);

                        cellQuestion = new Cell(f1, inventory);
                        cellQuestion.setFallbackFont(fo1);
                        cellQuestion.setTextAlignment(Align.CENTER);
                        row.add(cellQuestion);

                        if (Utilities.getUserFinantial(getActivity())) {
                            cellQuestion = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + currency);
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        } else {
                            cellQuestion = new Cell(f1, "N/A");
                            cellQuestion.setFallbackFont(fo1);
                            cellQuestion.setTextAlignment(Align.CENTER);
                            row.add(cellQuestion);
                        }

                        if (rowIndex % 2 == 0) {
                            row.get(0).setBgColor(0xD3D3D3);
                            row.get(1).setBgColor(0xD3D3D3);
                            row.get(2).setBgColor(0xD3D3D3);
                            row.get(3).setBgColor(0xD3D3D3);
                        }
                        data.add(row);
                        rowIndex++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    table.setData(data, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 4; i++) {
                        try {
                            table.setColumnWidth(i, (page.getWidth() - 60f) / 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Splits cell text that is too wide for its column into extra lines; the column widths
            // must be set before this runs.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page != null) {
            // The table is centered and starts at y = 160 on the first page, below the link line
            // at 140.
            table.setPosition(page.getWidth() / 2f - table.getWidth() / 2f, 160f);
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

        // Footer timestamp pattern, with the locale taken from Utilities; for example 2000-01-31
        // 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));

        // Draws one page per pass: the table continues where it stopped, then the page number at
        // bottom right and the title with a timestamp at bottom left, each 20 pt above the bottom
        // edge. The loop ends when hasMoreData is false; otherwise it opens a new A4 page with the
        // table at y = 40.
        for (int j = 0; ; j++) {
            //add table
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextLine textLine3 = null;
            if (rtl) {
                // The page label is j + 1 with a leading space, so the first page reads " 1".
                textLine3 = new TextLine(f1, Bidi.reorderVisually(" " + (j + 1)));
            } else {
                textLine3 = new TextLine(f1, " " + (j + 1));
            }
            textLine3.setFallbackFont(fo1);
            try {
                textLine3.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (textLine3 != null) {
                try {
                    textLine3.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            }
            if (page != null) {
                // Right-aligned 30 pt from the right edge: x = pageWidth - 30 - textWidth.
                textLine3.setPosition(page.getWidth() - 30f - textLine3.getWidth(), page.getHeight() - 20f);
            }
            try {
                textLine3.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextLine textLine4 = null;
            if (rtl) {
                // The timestamp is taken at the moment each footer is drawn, after the report
                // title and the generated_at label.
                textLine4 = new TextLine(f1, Bidi.reorderVisually(reportTitle + " - " + getResources().getString(R.string.generated_at) + " " + dateFormat.format(new Date())));
            } else {
                textLine4 = new TextLine(f1, reportTitle + " - " + getResources().getString(R.string.generated_at) + " " + dateFormat.format(new Date()));
            }
            textLine4.setFallbackFont(fo1);
            try {
                textLine4.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (textLine4 != null) {
                try {
                    textLine4.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            }
            if (page != null) {
                textLine4.setPosition(30f, page.getHeight() - 20f);
            }
            try {
                textLine4.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!table.hasMoreData()) {
                // Resets the table's rendered-page counter once the last page is drawn, then
                // leaves the loop.
                table.resetRenderedPagesCount();
                break;
            }
            // Later pages start the table at y = 40, since only the first page has the title, logo
            // and link above it.
            table.setPosition(page.getWidth() / 2f - table.getWidth() / 2f, 40f);
            try {
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Closing writes the PDF to fileExport, so sharing or displaying must come after it.
        if (pdf != null) {
            try {
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sharing opens a chooser; saving shows a snackbar and opens the file through
        // Utilities.displayPDF.
        if (share) {
            createSharePDFIntent(getActivity(), "Stats-BuysPerProvider.pdf");
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
            Utilities.displayPDF(getActivity(), "Stats-BuysPerProvider.pdf");
        }
    }

    /**
     * Sends fileExport as an application/pdf stream through a chooser; pdfName is used only in the
     * subject. Returns the inner intent, not the chooser.
     */
    private Intent createSharePDFIntent(Context context, String pdfName) {

        Uri pdf = Uri.fromFile(fileExport);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + pdfName);
        share.putExtra(Intent.EXTRA_STREAM, pdf);
        share.setType("application/pdf");
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.send_to)));

        return share;
    }

    /**
     * Builds CSV text in memory with the same page and filter branching as createPDF, then writes
     * Stats-BuysPerProvider.csv to the Stock_Controller folder. Afterwards it either shares the
     * file or shows a snackbar.
     */
    private void createCSV(boolean share) {

        final StockDbHelper db = new StockDbHelper(getActivity());
        // Reassigned after the header and after every row, so it always matches the builder's
        // contents.
        String csv = null;
        if (mPosition == 0) {
            if (allWarehouse) {
                final StringBuilder data = new StringBuilder();
                data.append(getResources().getString(R.string.provider)).append(',').append(getResources().getString(R.string.quantity)).
                        append(',').append(getResources().getString(R.string.value_bought)).append('\n');
                csv = data.toString();

                for (int z = 0; z < data_db.size(); z++) {

                    String provider = data_db.get(z).getProvider();
                    String warehouse = data_db.get(z).getWarehouse();
                    String inventory = data_db.get(z).getInventory();

                    // Data fields go through Utilities.csvField, while header labels and the N/A
                    // placeholder are appended as they are. Each line ends with '\n'.
                    data.append(Utilities.csvField(warehouse)).append(',');
                    data.append(Utilities.csvField(inventory)).append(',');

                    if (Utilities.getUserFinantial(getActivity())) {
                        // Value column: getProvider parsed and formatted with the locale number
                        // format plus the currency code.
                        data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                    } else {
                        data.append("N/A");
                    }
                    data.append('\n');
                    csv = data.toString();

                }
            } else {
                final StringBuilder data = new StringBuilder();
                // Four-column header for the single-provider chart export, with product between
                // provider and quantity.
                data.append(getResources().getString(R.string.provider)).append(',')
                        .append(getResources().getString(R.string.product)).append(',')
                        .append(getResources().getString(R.string.quantity)).append(',')
                        .append(getResources().getString(R.string.value_bought)).append('\n');
                csv = data.toString();

                for (int z = 0; z < data_db.size(); z++) {

                    String name = data_db.get(z).getName();
                    String provider = data_db.get(z).getProvider();
                    String warehouse = data_db.get(z).getWarehouse();
                    String inventory = data_db.get(z).getInventory();

                    data.append(Utilities.csvField(warehouse)).append(',');
                    data.append(Utilities.csvField(name)).append(',');
                    data.append(Utilities.csvField(inventory)).append(',');

                    if (Utilities.getUserFinantial(getActivity())) {
                        data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                    } else {
                        data.append("N/A");
                    }
                    data.append('\n');
                    csv = data.toString();

                }
            }
        } else {
            if (all) {
                final StringBuilder data = new StringBuilder();
                // List page exports read stats_list, the rows last shown in the RecyclerView.
                data.append(getResources().getString(R.string.provider)).append(',').append(getResources().getString(R.string.quantity)).
                        append(',').append(getResources().getString(R.string.value_bought)).append('\n');
                csv = data.toString();

                for (int z = 0; z < stats_list.size(); z++) {

                    String provider = stats_list.get(z).getProvider();
                    String warehouse = stats_list.get(z).getWarehouse();
                    String inventory = stats_list.get(z).getInventory();

                    data.append(Utilities.csvField(warehouse)).append(',');
                    data.append(Utilities.csvField(inventory)).append(',');

                    if (Utilities.getUserFinantial(getActivity())) {
                        data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                    } else {
                        data.append("N/A");
                    }
                    data.append('\n');
                    csv = data.toString();

                }
            } else {
                final StringBuilder data = new StringBuilder();
                data.append(getResources().getString(R.string.provider)).append(',')
                        .append(getResources().getString(R.string.product)).append(',')
                        .append(getResources().getString(R.string.quantity)).append(',')
                        .append(getResources().getString(R.string.value_bought)).append('\n');
                csv = data.toString();

                for (int z = 0; z < stats_list.size(); z++) {

                    String name = stats_list.get(z).getName();
                    String provider = stats_list.get(z).getProvider();
                    String warehouse = stats_list.get(z).getWarehouse();
                    String inventory = stats_list.get(z).getInventory();

                    data.append(Utilities.csvField(warehouse)).append(',');
                    data.append(Utilities.csvField(name)).append(',');
                    data.append(Utilities.csvField(inventory)).append(',');

                    if (Utilities.getUserFinantial(getActivity())) {
                        data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                    } else {
                        data.append("N/A");
                    }
                    data.append('\n');
                    csv = data.toString();

                }
            }
        }
        db.close();

        // Same folder that createPDF uses; mkdirs creates it if it does not exist.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");
        myDir.mkdirs();
        File file = new File(myDir, "Stats-BuysPerProvider.csv");
        // Removes an earlier export, so the new file holds only this run's rows.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // csv always holds at least the header row, so with no rows a header-only file is
            // written. On Android getBytes encodes with the platform default charset, UTF-8.
            try {
                out.write(csv.getBytes());
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The share intent is started only after a successful write; a write failure returns
        // before this point.
        if (share) {
            createShareCSVIntent_Inventories();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }
    }

    /**
     * Builds the same path that createCSV wrote and shares it as text/plain through a chooser, so
     * it must run after that write. Returns the inner intent.
     */
    private Intent createShareCSVIntent_Inventories() {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");

        Uri pdf = Uri.fromFile(new File(myDir, "Stats-BuysPerProvider.csv"));
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_provider));
        share.putExtra(Intent.EXTRA_STREAM, pdf);
        share.setType("text/plain");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.send_to)));

        return share;
    }

}
