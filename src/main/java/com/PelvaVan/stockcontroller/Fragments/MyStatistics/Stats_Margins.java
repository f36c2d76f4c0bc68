/*
 * Shows product margins for a chosen date range on two pager tabs: a horizontal bar chart on page
 * 0 and a scrollable list on page 1. Each tab has its own start and end dates and its own
 * warehouse filter. Date pickers and warehouse spinners write fields and then call getData with
 * the current tab index. getData queries StockDbHelper.MarginsByProduct and either rebuilds the
 * chart through generateData or refills stats_list for StatsAdapter. mPosition tracks the visible
 * tab, decides which loaded rows createPDF and createCSV export, and is saved across recreation
 * when it is not zero. Every margin here is (provider − inventory) / provider × 100.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.Fragments.MyDataFragments.Product_Details;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Extends BaseFragment, which supplies mToolbar, hideActionBar and getDrawerActivity used below.
 * setThings relies on the injected viewPager and navigationTabBar fields already being set.
 */
public class Stats_Margins extends BaseFragment {

    private static final String TAG = "Stats_Margins";
    private RecyclerView recyclerView;
    /**
     * Rows shown on the list tab. StatsAdapter holds this same list object, so getData(1) clears
     * and refills it in place and then notifies the adapter. Assigning a new list here would leave
     * the adapter showing the old one.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * Latest chart-tab query result, written only by getData(0). generateData reads it to build
     * the bars, and both exports read it when the chart tab is current.
     */
    private ArrayList<Alerts_Inventories> data_db;
    private StatsAdapter statsAdapter;
    private SearchableSpinner warehouseSpinnerList, warehouseSpinnerChart;

    /**
     * Warehouse filter flags: all belongs to the list tab and allWarehouse to the chart tab. True
     * means that tab's spinner is on its index-0 "all" entry. False means the matching
     * warehouseEdited or warehouseEditedChart id is passed to the query.
     */
    private boolean all = true, allWarehouse = true;

    private String warehouseEdited, warehouseEditedChart;

    private HorizontalBarChart chart;

    private FancyButton btnStartChangeDateChart, btnEndChangeDateChart;
    private FancyButton btnStartChangeDateList, btnEndChangeDateList;

    /**
     * Date parts with 0-based months, the form both Calendar and DatePickerDialog use. Start/End
     * hold the chart's range and the ...List fields hold the list's range.
     */
    private int mYearStart, mMonthStart, mDayStart;
    private int mYearEnd, mMonthEnd, mDayEnd;
    private int mYearStartList, mMonthStartList, mDayStartList;
    private int mYearEndList, mMonthEndList, mDayEndList;

    private Calendar calStart, calEnd, calStartList, calEndList;

    /**
     * startDateString and endDateString (chart) and the ...List pair (list) use yyyy-MM-dd for the
     * database query. The ...User strings are locale short dates for the button labels.
     */
    private String startDateString, endDateString, startDateStringUser, endDateStringUser, startDateStringListUser, endDateStringListUser;
    private String startDateStringList, endDateStringList;

    /**
     * Set by createPDF to the file it writes. createSharePDFIntent reads it, so sharing depends on
     * createPDF having assigned it first.
     */
    private File fileExport;

    public static Stats_Margins newInstance() {
        return new Stats_Margins();
    }

    /**
     * The overrides below give the base class the layout, the title string and the toolbar id.
     * hasCustomToolbar returns true, which makes onActivityCreated hide the action bar.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.margins;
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
     * Index of the visible tab: 0 is the chart and 1 is the list. The tab bar listeners keep it
     * current. Date and spinner callbacks pass it to getData, so they refresh whichever tab is
     * showing.
     */
    private int mPosition = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab is restored before setThings, which passes mPosition to
        // navigationTabBar.setViewPager as the start page. With no saved key the fragment opens on
        // the chart tab.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("tabSelected"))) {
            mPosition = savedInstanceState.getInt("tabSelected");
        }

        setThings();

        // hasCustomToolbar always returns true here, so the action bar is always hidden after
        // setup.
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //si estabamos posicionados en la pestaña 0 no guardamos
        if (mPosition != 0) {
            outState.putInt("tabSelected", mPosition);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Filled by Stats_Margins$$ViewInjector, which assigns these package-private fields directly
     * by view id.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    private NavigationTabBar.Model tab1, tab2;

    /**
     * Wires the toolbar menu, the two pager pages and the tab bar. statsAdapter is created before
     * the pager adapter so that page 1 can attach it whenever the pager builds that page. The
     * pager adapter is set before setViewPager links the tab bar to the pager.
     */
    private void setThings() {

        try {
            // inflateMenu adds to whatever menu is already there, so clearing first keeps repeated
            // setup from stacking a second copy of the items. The catch keeps a failure here from
            // stopping the rest of setup.
            mToolbar.getMenu().clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);

        // Both export items open the same choice dialog. The positive button saves on the device
        // (share false) and the negative button shares (share true). Returning true marks the
        // click as handled; any other item falls through to false.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                //Save to PDF export
                if (item.getItemId() == R.id.action_exportPDF) {
                    new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.save_or_share))
                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(getResources().getString(R.string.save_or_share_text))
                            .positiveText(getResources().getString(R.string.save_in_device))
                            .negativeText(getResources().getString(R.string.share_by_email))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog1) {

                                    createPDF(false);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog12) {

                                    createPDF(true);
                                }
                            })
                            .show();
                    return true;
                }


                //Save to CSV export
                if (item.getItemId() == R.id.action_exportCSV) {
                    // Same dialog as for the PDF, routed to createCSV. There, saving only shows a
                    // snackbar and sharing opens a send chooser.
                    new MaterialDialog.Builder(getActivity())
                            .title(getResources().getString(R.string.save_or_share))
                            .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(getResources().getString(R.string.save_or_share_text))
                            .positiveText(getResources().getString(R.string.save_in_device))
                            .negativeText(getResources().getString(R.string.share_by_email))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog12) {

                                    createCSV(false);
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog12) {

                                    createCSV(true);
                                }
                            })
                            .show();
                    return true;
                }


                return false;
            }
        });

        //********************************************************************
        //Adapter for recyclerView
        statsAdapter = new StatsAdapter(stats_list);

        // Both spinners begin on index 0, the inserted "all" entry, so both flags start true to
        // match.
        all = true;
        allWarehouse = true;

        //**VIEW PAGER SETTINGS**

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the inflated page view itself as its key object, so a
                // view matches its page only when it is that same object.
                return view.equals(o);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // v stays null only for a position other than 0 or 1, and getCount returning 2
                // keeps that from happening.
                View v = null;
                if (position == 0) {

                    // Page 0, the chart tab. The dates default to the year ending today and the
                    // labels are filled without a query. The page's one query runs at the end
                    // through getData(position), once chart exists. If the pager rebuilds this
                    // page, the dates go back to this default.
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);

                    btnStartChangeDateChart = (FancyButton) v.findViewById(R.id.btn_startDate);
                    btnEndChangeDateChart = (FancyButton) v.findViewById(R.id.btn_endDate);

                    //current date
                    calStart = Calendar.getInstance();
                    calStart.add(Calendar.YEAR, -1); // subtract one year from the current date
                    mYearStart = calStart.get(Calendar.YEAR);
                    mMonthStart = calStart.get(Calendar.MONTH);
                    mDayStart = calStart.get(Calendar.DAY_OF_MONTH);

                    calEnd = Calendar.getInstance();
                    mYearEnd = calEnd.get(Calendar.YEAR);
                    mMonthEnd = calEnd.get(Calendar.MONTH);
                    mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);

                    // skipLoadDB is true because getData(0) needs chart, which is assigned further
                    // down. On this first call endDateStringUser is still null, so the end label
                    // reads "null" until the next line sets it.
                    updateStartDisplayTransaction(true, mPosition);
                    updateEndDisplayTransaction(true, mPosition);

                    btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DatePickerDialog.OnDateSetListener datePickerListener
                                    = new DatePickerDialog.OnDateSetListener() {
                                // when dialog box is closed, below method will be called.
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    // The picked date replaces the start parts. The label and the
                                    // query are then refreshed for the current tab, which is this
                                    // one while its button is being used.
                                    mYearStart = selectedYear;
                                    mMonthStart = selectedMonth;
                                    mDayStart = selectedDay;
                                    updateStartDisplayTransaction(false, mPosition);
                                }
                            };

                            // The dialog opens on the stored start parts, whose 0-based month is
                            // the form DatePickerDialog expects.
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                    datePickerListener,
                                    mYearStart, mMonthStart, mDayStart);

                            dpd.show();
                        }
                    });

                    btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DatePickerDialog.OnDateSetListener datePickerListener
                                    = new DatePickerDialog.OnDateSetListener() {
                                // when dialog box is closed, below method will be called.
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    // The end date is stored as picked and is not compared with
                                    // the start date; the query receives whatever range results.
                                    mYearEnd = selectedYear;
                                    mMonthEnd = selectedMonth;
                                    mDayEnd = selectedDay;
                                    updateEndDisplayTransaction(false, mPosition);
                                }
                            };

                            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                    datePickerListener,
                                    mYearEnd, mMonthEnd, mDayEnd);

                            dpd.show();
                        }
                    });

                    warehouseSpinnerChart = (SearchableSpinner) v.findViewById(R.id.spinner_warehouse);

                    StockDbHelper dbHelperNew = new StockDbHelper(getActivity());
                    // The user's warehouses sorted by name, with a synthetic entry of id "0"
                    // inserted at index 0 as the "all" choice. Spinner positions therefore match
                    // indexes in warehousesOrigin one to one.
                    final ArrayList<Warehouses> warehousesOrigin = dbHelperNew.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));
                    Adapter_Spinner_warehouse dataAdapter = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(dataAdapter);

                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Index 0 queries without a warehouse. Any other index looks up its
                            // warehouse in warehousesOrigin: for example, index 2 is the second
                            // row from Get_Warehouses because of the inserted entry. That
                            // warehouse's id is stored for getData.
                            if (position == 0) {
                                allWarehouse = true;
                                getData(mPosition);//ALL WAREHOUSE
                            } else {
                                allWarehouse = false;
                                Warehouses warehouse = warehousesOrigin.get(position);
                                warehouseEditedChart = warehouse.getId();
                                getData(mPosition);//ONE WAREHOUSE
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Chart styling. Touch is off, so bars cannot be zoomed or highlighted. Values
                    // are drawn beyond each bar. Only the left value axis is kept, without labels,
                    // axis line or grid, but with its zero line, which separates positive margins
                    // from negative ones.
                    chart = (HorizontalBarChart) v.findViewById(R.id.chart);

                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));

                    Legend l = chart.getLegend();
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);

                    XAxis xl = chart.getXAxis();
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTextSize(10f);
                    xl.setAvoidFirstLastClipping(true);
                    xl.setTextColor(getResources().getColor(R.color.primary_dark));
                    xl.setDrawAxisLine(false);
                    xl.setDrawGridLines(false);

                    YAxis yl = chart.getAxisLeft();
                    yl.setDrawZeroLine(true);
                    yl.setDrawLabels(false);
                    yl.setDrawAxisLine(false);
                    yl.setDrawGridLines(false);

                    YAxis yr = chart.getAxisRight();
                    yr.setEnabled(false);

                    // Runs this page's first query now that chart exists; position is 0 here.
                    getData(position);

                    container.addView(v);

                } else if (position == 1) {

                    // Page 1, the list tab. It is built like page 0 but with its own date fields,
                    // its own spinner and its own flag (all instead of allWarehouse).
                    v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);

                    btnStartChangeDateList = (FancyButton) v.findViewById(R.id.btn_startDate);
                    btnEndChangeDateList = (FancyButton) v.findViewById(R.id.btn_endDate);

                    //current date
                    calStartList = Calendar.getInstance();
                    calStartList.add(Calendar.YEAR, -1); // subtract one year from the current date
                    mYearStartList = calStartList.get(Calendar.YEAR);
                    mMonthStartList = calStartList.get(Calendar.MONTH);
                    mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);

                    calEndList = Calendar.getInstance();
                    mYearEndList = calEndList.get(Calendar.YEAR);
                    mMonthEndList = calEndList.get(Calendar.MONTH);
                    mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);

                    // skipLoadDB is true so that the list is loaded only once, by
                    // getData(position) below, after the RecyclerView is set up.
                    updateStartDisplayTransactionList(true, mPosition);
                    updateEndDisplayTransactionList(true, mPosition);

                    btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DatePickerDialog.OnDateSetListener datePickerListener
                                    = new DatePickerDialog.OnDateSetListener() {
                                // when dialog box is closed, below method will be called.
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    mYearStartList = selectedYear;
                                    mMonthStartList = selectedMonth;
                                    mDayStartList = selectedDay;
                                    updateStartDisplayTransactionList(false, mPosition);
                                }
                            };

                            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                    datePickerListener,
                                    mYearStartList, mMonthStartList, mDayStartList);

                            dpd.show();
                        }
                    });

                    btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            DatePickerDialog.OnDateSetListener datePickerListener
                                    = new DatePickerDialog.OnDateSetListener() {
                                // when dialog box is closed, below method will be called.
                                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                                    mYearEndList = selectedYear;
                                    mMonthEndList = selectedMonth;
                                    mDayEndList = selectedDay;
                                    updateEndDisplayTransactionList(false, mPosition);
                                }
                            };

                            DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                                    datePickerListener,
                                    mYearEndList, mMonthEndList, mDayEndList);

                            dpd.show();
                        }
                    });

                    // setHasFixedSize tells the RecyclerView that adapter changes do not alter its
                    // own size, so notifyDataSetChanged does not have to re-measure the container.
                    recyclerView = (RecyclerView) v.findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    // The query fills stats_list before the adapter is attached, so the first
                    // layout already shows the rows. Later refreshes rely on notifyDataSetChanged.
                    getData(position);
                    recyclerView.setAdapter(statsAdapter);

                    //Empty view
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)
                            .setEmptyTextColor(Color.GRAY)
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))
                            .setIconSrc(R.drawable.logo_new_sc_blue)
                            .bindView(recyclerView);

                    warehouseSpinnerList = (com.toptoche.searchablespinnerlibrary.SearchableSpinner) v.findViewById(R.id.spinner_warehouse);

                    StockDbHelper dbHelperNew1 = new StockDbHelper(getActivity());
                    // A second copy of the warehouse list with its own "all" entry at index 0, so
                    // the list spinner's positions index warehousesOrigin1 the same way.
                    final ArrayList<Warehouses> warehousesOrigin1 = dbHelperNew1.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin1.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));
                    Adapter_Spinner_warehouse dataAdapter1 = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin1);
                    warehouseSpinnerList.setAdapter(dataAdapter1);

                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (position == 0) {

                                all = true;
                                getData(mPosition);//ALL WAREHOUSE

                            } else {
                                all = false;

                                Warehouses warehouse = warehousesOrigin1.get(position);//pull the data for quantity and Warehouse.

                                warehouseEdited = warehouse.getId();

                                getData(mPosition);//ONE WAREHOUSE
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    container.addView(v);
                }

                return v;
            }

            @Override
            public int getCount() {
                // Exactly two pages: index 0 is the chart and index 1 is the list, matching the
                // two branches of instantiateItem.
                return 2;
            }

        });

        //**NAVIGATION TABBAR SETTINGS**

        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        // The tab order in models must match the pager pages: tab1 is the chart page and tab2 is
        // the list page.
        tab1 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_show_chart_white_24px),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.Chart))
                .build();

        tab2 = new NavigationTabBar.Model.Builder(
                getResources().getDrawable(R.drawable.ic_list_white_24dp),
                getResources().getColor(R.color.accent)
        )
                .title(getResources().getString(R.string.List))
                .build();

        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Starts the tab bar and the pager on mPosition, which is the restored tab or 0.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);

        //Start positioned tab and next position on change
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                // mPosition is written both when a tab tap finishes and when a swipe selects a
                // page, so it follows the pager however the user moves between tabs.
                mPosition = index;
            }
        });

        //NEXT position on change with swipe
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

    //***** DATE PICKER AND CALENDAR ***********************************************************************************************************************************************************************
    private void updateStartDisplayTransaction(boolean skipLoadDB, int position) {

        //set DAY, MONTH and YEAR into Gregorian calendar,
        //we can get it.
        GregorianCalendar date = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        calStart.set(mYearStart, mMonthStart, mDayStart);

        // The US locale keeps the query string's digits ASCII whatever the device language.
        // Calendar months are 0-based while the MM pattern prints the calendar month, so month
        // index 0 is written as 01.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat shortDateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            startDateString = inputFormat.format(date.getTime());
            startDateStringUser = shortDateFormatUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();

        // Callers pass true during page setup and false from a date pick, where the new range is
        // queried at once for the current tab.
        if (!skipLoadDB) {
            getData(position);
        }
    }

    private void updateEndDisplayTransaction(boolean skipLoadDB, int position) {

        //set DAY, MONTH and YEAR into Gregorian calendar,
        //we can get it.
        GregorianCalendar date = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat shortDateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            endDateString = inputFormat.format(date.getTime());
            endDateStringUser = shortDateFormatUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();

        if (!skipLoadDB) {
            getData(position);
        }
    }

    /**
     * Each label shows the title on one line and the short date in parentheses on a second line.
     * Any exception is printed and leaves the labels as they were.
     */
    private void setDateTextChart() {

        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" + endDateStringUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List-tab twin of updateStartDisplayTransaction. It writes the ...List date strings and
     * labels and calls getData only when skipLoadDB is false.
     */
    private void updateStartDisplayTransactionList(boolean skipLoadDB, int position) {

        //set DAY, MONTH and YEAR into Gregorian calendar,
        //we can get it.
        GregorianCalendar date = new GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
        calStartList.set(mYearStartList, mMonthStartList, mDayStartList);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat shortDateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            startDateStringList = inputFormat.format(date.getTime());
            startDateStringListUser = shortDateFormatUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextList();

        if (!skipLoadDB) {
            getData(position);
        }
    }

    private void updateEndDisplayTransactionList(boolean skipLoadDB, int position) {

        //set DAY, MONTH and YEAR into Gregorian calendar,
        //we can get it.
        GregorianCalendar date = new GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
        calEndList.set(mYearEndList, mMonthEndList, mDayEndList);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat shortDateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            endDateStringList = inputFormat.format(date.getTime());
            endDateStringListUser = shortDateFormatUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextList();

        if (!skipLoadDB) {
            getData(position);
        }
    }

    private void setDateTextList() {

        try {
            btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n(" + startDateStringListUser + ")");
            btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n(" + endDateStringListUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //***** DATA ****************************************************************************************************************************************************************************
    //Get data information stock with actual warehouse and prices*****************************************************************************************************************************
    private void getData(int position) {


        // getData(0) rebuilds the chart and getData(1) refills stats_list; any other position only
        // opens and closes the helper. Each branch queries with its own tab's date strings and
        // warehouse filter.
        StockDbHelper dbHelper = new StockDbHelper(getActivity());

        if (position == 0) {
            try {

                chart.invalidate();

            } catch (Exception e) {
                Logger.e(e, "message");
            }


            // The chart query passes true as its flag and the list query passes false. With
            // allWarehouse set, the warehouse argument is an empty string; otherwise it is the id
            // picked in the chart spinner.
            if (allWarehouse)
                data_db = dbHelper.MarginsByProduct(Utilities.getUID(getActivity()), "", true, startDateString, endDateString);//General


            else//ONE WAREHOUSE
                data_db = dbHelper.MarginsByProduct(Utilities.getUID(getActivity()), warehouseEditedChart, true, startDateString, endDateString);//General

            // count is handed to generateData, which reads data_db itself to build the entries.
            int count = data_db.size();

            try {

                chart.setData(generateData(count));

            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Each refresh replays the bars' growth along the value axis over 2000 ms with an
            // ease-out-back curve.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);

        }

        //List of margins
        else if (position == 1) {

            // Clearing first means a query with no results leaves the list empty instead of still
            // showing the previous range's rows.
            stats_list.clear();

            //All warehouses
            if (all) {

                ArrayList<Alerts_Inventories> extract;

                extract = dbHelper.MarginsByProduct(Utilities.getUID(getActivity()), "", false, startDateStringList, endDateStringList);

                // Each result row is copied into a new Alerts_Inventories holding only what the
                // list and the exports read: name, photo, the provider and inventory values, and
                // the reference opened on tap.
                for (int i = 0; i < extract.size(); i++) {
                    String name = extract.get(i).getName();
                    String photo = extract.get(i).getPhoto();
                    String priceBuy = extract.get(i).getProvider();
                    String priceSell = extract.get(i).getInventory();
                    String reference = extract.get(i).getInternalLocation();

                    //Rellenamos la lista para mostrar.
                    Alerts_Inventories newlist = new Alerts_Inventories();
                    newlist.setName(name);
                    newlist.setPhoto(photo);
                    newlist.setProvider(priceBuy);
                    newlist.setInventory(priceSell);
                    newlist.setInternalLocation(reference);

                    stats_list.add(newlist);
                }

            }
            //One warehouse
            else {

                ArrayList<Alerts_Inventories> extract = dbHelper.MarginsByProduct(Utilities.getUID(getActivity()), warehouseEdited, false, startDateStringList, endDateStringList);

                for (int i = 0; i < extract.size(); i++) {
                    String name = extract.get(i).getName();
                    String photo = extract.get(i).getPhoto();
                    String priceBuy = extract.get(i).getProvider();
                    String priceSell = extract.get(i).getInventory();
                    // The one-warehouse branch also copies the warehouse, which both exports place
                    // in their first column.
                    String warehouse = extract.get(i).getWarehouse();
                    String reference = extract.get(i).getInternalLocation();

                    //Rellenamos la lista para mostrar.
                    Alerts_Inventories newlist = new Alerts_Inventories();
                    newlist.setName(name);
                    newlist.setPhoto(photo);
                    newlist.setProvider(priceBuy);
                    newlist.setInventory(priceSell);
                    newlist.setWarehouse(warehouse);
                    newlist.setInternalLocation(reference);

                    stats_list.add(newlist);

                }
            }

            // stats_list is the adapter's own list, so this notification is what makes the rows
            // redraw.
            statsAdapter.notifyDataSetChanged();
        }

        // Closes the helper opened at the top of this call, on every branch.
        dbHelper.close();
    }//--GetData

    /**
     * Builds one bar per data_db row. The row index is the bar's x value and the product name is
     * the matching label, so labels[i] names bar i. An empty data_db gives a BarData with no data
     * sets and no labels.
     */
    private BarData generateData(int cnt) {

        ArrayList<IBarDataSet> dataSets;
        ArrayList<String> labels = new ArrayList<>();

        StockDbHelper dbHelper = new StockDbHelper(getActivity());

        dataSets = new ArrayList<>();

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();

        if (data_db.size() != 0) {

            for (int i = 0; i < data_db.size(); i++) {

                //prices
                double avgPriceBuy = 0.0;
                double avgPriceSell = 0.0;
                double margin;

                try {

                    // A null inventory value leaves the buy price at 0, and a non-numeric one is
                    // caught and also leaves 0. For example, inventory null and provider "10" give
                    // (10 − 0) / 10 × 100 = 100.
                    if (data_db.get(i).getInventory() != null) {
                        avgPriceBuy = Double.parseDouble(data_db.get(i).getInventory());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (data_db.get(i).getProvider() != null) {

                        avgPriceSell = Double.parseDouble(data_db.get(i).getProvider());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Percent of the getProvider value: provider 10 and inventory 8 give (10 − 8) / 10
                // × 100 = 20. A zero provider value gives a margin of 0.
                margin = avgPriceSell != 0 ? ((avgPriceSell - avgPriceBuy) / avgPriceSell) * 100 : 0;

                //name
                String name = data_db.get(i).getName();

                // BarEntry takes the value first and the x index second; the margin is narrowed to
                // float for the chart.
                entries.add(new BarEntry((float) margin, i));
                labels.add(name);
            }


            BarDataSet barDataSet = new BarDataSet(entries, getResources().getString(R.string.margins));

            barDataSet.setColor(getResources().getColor(R.color.colorAccent));
            // Each bar's value is printed by MyValueFormatter with one decimal and a percent sign.
            barDataSet.setValueFormatter(new MyValueFormatter());
            barDataSet.setValueTextColor(getResources().getColor(R.color.primary_dark));
            barDataSet.setValueTextSize(8f);


            dataSets.add(barDataSet);

        }


        dbHelper.close();
        BarData d = new BarData(labels, dataSets);
        return d;

    }

    //CHARTS
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // The pattern groups thousands and always keeps exactly one decimal. With English
            // symbols, 1234.56 becomes "1,234.6" and 0 becomes "0.0"; the symbols follow the
            // default locale.
            mFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // A space and a percent sign follow the number, so 20 is shown as "20.0 %".
            return mFormat.format(Double.valueOf(value)) + " %";
        }
    }

    //ADAPTER
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

        /**
         * The same list object as stats_list, so the adapter sees getData's refills without being
         * replaced.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            Context cntxt = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(cntxt);
            // Inflated without a parent, so the inflater does not apply the layout parameters
            // declared on the row's XML root.
            View v = inflater.inflate(R.layout.list_item_margin, null);
            StatsAdapter.ViewHolder viewh = new StatsAdapter.ViewHolder(v);
            return viewh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Tapping a row opens Product_Details for that row's getInternalLocation reference. It
            // replaces frame_container and adds the transaction to the back stack, so Back returns
            // here. On API 21 and up, the row's orange bar is the shared element, matched by its
            // transition name. The listener captures the position this row had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String reference = itemsData.get(position).getInternalLocation();

                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        setSharedElementReturnTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                    }

                    LinearLayout prodImage = (LinearLayout) v.findViewById(R.id.orange_bar);

                    Product_Details fragDayLeaveDetail = Product_Details.newInstance(reference);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        fragDayLeaveDetail.setSharedElementEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(R.transition.trans_move));
                        fragDayLeaveDetail.setEnterTransition(TransitionInflater.from(
                                getActivity()).inflateTransition(android.R.transition.explode));
                        // The detail fragment receives the same transition name as the shared
                        // element added below, so both ends of the transition match.
                        fragDayLeaveDetail.setOrangeId(prodImage.getTransitionName());
                    }

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_container, fragDayLeaveDetail, "OTHER");
                    ft.addToBackStack("OTHER");

                    if (android.os.Build.VERSION.SDK_INT >= 21)
                        ft.addSharedElement(prodImage, prodImage.getTransitionName());

                    ft.commit();

                }
            });

            //title
            holder.textTXTInventory.setText((getResources().getString(R.string.margin)));

            //name
            holder.txtViewName.setText(itemsData.get(position).getName());

            // List margin: value is provider minus inventory, and result is value as a percent of
            // provider. For example, inventory "8" and provider "10" give value 2 and result 20. A
            // null or non-numeric inventory value is caught and left at 0.
            double avgPriceIn, avgPriceOut, value, result;

            avgPriceIn = 0;
            avgPriceOut = 0;

            try {

                avgPriceIn = Double.parseDouble(itemsData.get(position).getInventory());

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (itemsData.get(position).getProvider() != null) {
                    avgPriceOut = Double.parseDouble(itemsData.get(position).getProvider());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //calcs
            value = avgPriceOut - avgPriceIn;
            result = (value / avgPriceOut) * 100;

            holder.textInventory.setText(Utilities.getNumberLocale(getActivity(), result) + " " + "%");

            // When getUserFinantial returns false, the three money lines are hidden and only the
            // percentage shows.
            if (Utilities.getUserFinantial(getActivity())) {

                holder.txtViewPriceIn.setText(getResources().getString(R.string.avg_price_buy) + ": " + Utilities.getNumberCurrency(getActivity(),avgPriceIn) + " " + Utilities.getCurrencyCode(getActivity()));
                holder.txtViewPriceOut.setText(getResources().getString(R.string.avg_price_sell) + ": " + Utilities.getNumberCurrency(getActivity(),avgPriceOut) + " " + Utilities.getCurrencyCode(getActivity()));
                holder.txtViewMarginValue.setText(getResources().getString(R.string.margin) + ": " + Utilities.getNumberCurrency(getActivity(),value) + " " + Utilities.getCurrencyCode(getActivity()));

            } else {
                holder.txtViewPriceIn.setVisibility(View.GONE);
                holder.txtViewPriceOut.setVisibility(View.GONE);
                holder.txtViewMarginValue.setVisibility(View.GONE);
            }

            String name = itemsData.get(position).getPhoto();

            // Only names containing "photo_stock_" are treated as stored photos. A matching file
            // in the Stock_Controller folder on external storage is loaded directly. Otherwise the
            // image is loaded from Utilities.imageUrl(name) and downloadPhoto is started for the
            // name. Both paths crop to a circle and use the gallery icon as placeholder and error
            // image.
            if (name != null && name.contains("photo_stock_")) {

                try {

                    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/";
                    String fname_sql_ext = name;

                    File file = new File(root + fname_sql_ext);

                    if (file.exists()) {

                        try {

                            Glide.with(getActivity())
                                    .load(new File(root + fname_sql_ext))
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
                                    .load(Utilities.imageUrl(name))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(holder.prodPhoto);


                            Utilities.downloadPhoto(getActivity(), name);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Glide.clear cancels any load still aimed at this recycled holder, so it cannot
                // replace the icon set on the next line.
                Glide.clear(holder.prodPhoto);
                holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
            }

            //etTransitionName tiene que se unico para las distintas actividades.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // For example, row 3 gets "testOrange3"; the click handler reads this name back to
                // add the shared element.
                String target = "testOrange" + position;
                holder.orange.setTransitionName(target);
            }
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Looks up the row's views once per holder. text2 to text4 hold the buy, sell and margin
         * money lines, item_inventory holds the percent and item_title_inventory its heading.
         * orange is the shared-element view for the detail transition.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            //Photo
            ImageView prodPhoto;
            //Name
            TextView txtViewName;
            //Prices
            TextView txtViewPriceIn, txtViewPriceOut, txtViewMarginValue;
            //Transition Views
            View orange, blue;
            //Data text and value
            TextView textInventory, textTXTInventory;


            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                txtViewName = (TextView) itemLayoutView.findViewById(R.id.text1);
                txtViewPriceIn = (TextView) itemLayoutView.findViewById(R.id.text2);
                txtViewPriceOut = (TextView) itemLayoutView.findViewById(R.id.text3);
                txtViewMarginValue = (TextView) itemLayoutView.findViewById(R.id.text4);
                textInventory = (TextView) itemLayoutView.findViewById(R.id.item_inventory);
                textTXTInventory = (TextView) itemLayoutView.findViewById(R.id.item_title_inventory);


                prodPhoto = (ImageView) itemLayoutView.findViewById(R.id.avatar);

                //Transitions
                orange = itemLayoutView.findViewById(R.id.orange_bar);

            }
        }
    }


    //***** Utils ****************************************************************************************************************************************************************************
    //CREATE PDF
    private void createPDF(boolean share) {

        // Writes Stats-Margins.pdf in the Stock_Controller folder on external storage, replacing
        // any earlier export, and then shares or opens it; nothing happens if external storage is
        // not mounted. Layout measured from the top: logo at y 20, title at y 120, link line at y
        // 140, then the table from y 160, continued from y 40 on later pages. Every page gets a
        // page number and a generation stamp in the footer.
        String title = getResources().getString(R.string.margins);
        String currency = Utilities.getCurrencyCode(getActivity());

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");
            if (!folder.exists()) {
                folder.mkdirs();
            }

            fileExport = new File(folder, "Stats-Margins.pdf");

            PDF pdf = null;
            try {
                // If the file cannot be opened, nothing more is done. Failures in the later setup
                // steps are only logged, and later steps go on with whatever was created.
                pdf = new PDF(new FileOutputStream(fileExport));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            Page page = null;
            try {
                // If the page cannot be created, page stays null. The positioning steps check for
                // that, and the draw calls are wrapped so they only print their exceptions.
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Font f1 = null;

            boolean rtl = false;

            // f1 is chosen from the default locale string; for example, "ar_EG" starts with "ar".
            // Arabic and Persian use the Naskh Arabic font and Hebrew (iw) uses the Hebrew font,
            // and these three set rtl. Thai gets its own font, simplified and traditional Chinese
            // get named fonts, and every other locale uses Noto Sans. The .ttf.stream files are
            // read as class-path resources under /assets/fonts.
            final String locale = java.util.Locale.getDefault().toString();
            Logger.d("language: " + locale);


            try {

                if (locale.startsWith("ar",0) || locale.startsWith("fa",0)) {

                    rtl = true;
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);//CID

                } else if (locale.startsWith("iw",0)) {

                    rtl = true;

                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);//CID

                } else if (locale.startsWith("th",0)) {

                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);//CID

                } else if (locale.startsWith("zh_CN",0)) {

                    f1 = new Font(pdf, "STHeitiSC-Light");

                } else if (locale.startsWith("zh_TW",0)) {

                    f1 = new Font(pdf, "AdobeMingStd-Light");

                } else {
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);//CID
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // f1 stays null if its font failed to load, so its size is set only when it exists.
            if (f1 != null)
                f1.setSize(20f);

            Font f2 = null;

            try {
                // Helvetica is set as the fallback font on every text object and is used for
                // characters f1 cannot draw.
                f2 = new Font(pdf, CoreFont.HELVETICA);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (f2 != null)
                f2.setSize(20f);

            TextLine text = null;

            // With rtl, Bidi.reorderVisually turns the logical string into display order before
            // drawing; every other string drawn on these pages goes through the same step.
            if (rtl)
                text = new TextLine(f1, Bidi.reorderVisually(title));
            else
                text = new TextLine(f1, title);

            text.setFont(f1);
            text.setFallbackFont(f2);
            text.setColor(getResources().getColor(R.color.primary_dark));

            // Centres the title: on an A4 portrait page 595 points wide, a title 100 points wide
            // gets x 247.5.
            if (page != null)
                text.setPosition(page.getWidth() / 2f - (text.getWidth() / 2), 120f);

            try {
                text.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }


            //Add image to PDF
            String photoName = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
            String folder_main_s = "Stock_Controller";
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder_main_s;

            // The header image is the user's avatar file if it exists and the app logo drawable
            // otherwise. Either way it is scaled to 75 × 75 and written to logo.png in the same
            // folder, which is then read back as the PDF image.
            File imgFile = new File(path + File.separator + photoName);

            if (imgFile.exists()) {

                try {
                    Bitmap b = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    try {
                        b = BitmapFactory.decodeFile(path + File.separator + photoName, options);
                    } catch (OutOfMemoryError e) {

                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        // After an OutOfMemoryError the file is decoded again at a quarter of its
                        // width and height (inSampleSize 4), which needs about a sixteenth of the
                        // memory.
                        options2.inSampleSize = 4;
                        b = BitmapFactory.decodeFile(path + File.separator + photoName, options2);

                    }

                    Bitmap bitmap75 = Utilities.resize(b, 75, 75);

                    File logo = new File(path, "logo.png");

                    FileOutputStream fos;
                    try {
                        fos = new FileOutputStream(logo);
                        bitmap75.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();

                        bitmap75.recycle();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {

                Bitmap bitmap100 = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);

                Bitmap bitmap75 = Utilities.resize(bitmap100, 75, 75);

                File logo = new File(path, "logo.png");

                FileOutputStream fos;
                try {
                    fos = new FileOutputStream(logo);
                    bitmap75.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();

                    bitmap75.recycle();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            Image image = null;
            // If logo.png could not be written on this run, any logo.png already in the folder is
            // used. If none can be read, image stays null and is neither positioned nor drawn.
            try {
                //1: PNG image
                image = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png"), ImageType.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (page != null && image != null)
                image.setPosition((page.getWidth() / 2f) - (image.getWidth() / 2f), 20f);

            if (image != null) {
                try {
                    image.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String webSite = null;

            if (rtl)
                webSite = Bidi.reorderVisually(getResources().getString(R.string.visit_website));
            else
                webSite = getResources().getString(R.string.visit_website);


            // The link line uses the same fonts at 9 points, is underlined, and carries a URI
            // action that a PDF viewer can follow. It is centred at y 140, just below the title.
            TextLine website = new TextLine(f1, webSite);

            website.setColor(getResources().getColor(R.color.accent));
            website.setUnderline(true);

            try {
                website.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            website.setFallbackFont(f2);
            try {
                website.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            website.setURIAction("https://www.vendor.example/stock-portal/");

            if (page != null)
                website.setPosition((page.getWidth() / 2f) - (website.getWidth() / 2f), 140f);

            try {
                website.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Creat the table
            Table table = new Table();
            List<List<Cell>> table_data = new ArrayList<List<Cell>>();
            List<Cell> data_row = new ArrayList<Cell>();


            // The fonts are shrunk to 10 points for the table cells after the title has already
            // been drawn at 20.
            if (f1 != null)
                f1.setSize(10f);
            if (f2 != null)
                f2.setSize(10f);

            // These locals shadow the fields, so this. is needed to read the chart tab's flag and
            // rows; the list tab uses all and stats_list. The export therefore covers the rows
            // last loaded for the visible tab.
            boolean allWarehouse;
            ArrayList<Alerts_Inventories> data_db;

            //Data source of the current tab
            if (mPosition == 0) {
                allWarehouse = this.allWarehouse;
                data_db = this.data_db;
            } else {
                allWarehouse = all;
                data_db = stats_list;
            }

            //All warehouses export data_db
            if (allWarehouse) {

                // All-warehouse layout has four columns: product, buy price, sell price and
                // margin. Header cells take both fonts in their constructor.
                if (rtl) {

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.product))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.avg_price_buy))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.avg_price_sell))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.margin))));

                } else {

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.product))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.avg_price_buy))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.avg_price_sell))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.margin))));
                }

                //design of header row
                for (int i = 0; i < 4; i++) {
                    // The loop bound of 4 must equal the number of header cells added above. The
                    // header row gets its own background and alignment.
                    data_row.get(i).setBgColor(0xFFFFE0);
                    data_row.get(i).setTextAlignment(1 << 20);
                }

                table_data.add(data_row);

                //fill with the data_db from the report.
                try {
                    // The whole loop sits inside one try. If a row's values fail to parse, for
                    // example a null provider value, the exception ends the loop and only the rows
                    // already added are exported.
                    for (int i = 0, j = 0; i < data_db.size(); i++) {

                        String prodName = data_db.get(i).getName();
                        String photo = data_db.get(i).getPhoto();


                        String buyPriceS = data_db.get(i).getProvider();
                        String sellPriceS = data_db.get(i).getInventory();

                        // Same margin as the chart and the list: provider 50 and inventory 35 give
                        // (50 − 35) / 50 × 100 = 30.
                        double sellPrice = Double.parseDouble(buyPriceS);
                        double buyPrice = Double.parseDouble(sellPriceS);

                        double marginPercent = ((sellPrice - buyPrice) / sellPrice) * 100;


                        data_row = new ArrayList<Cell>();

                        Cell cell_Name = new Cell(f1, prodName);
                        cell_Name.setFallbackFont(f2);
                        cell_Name.setTextAlignment(Align.LEFT);
                        data_row.add(cell_Name);

                        Cell cell_PriceBuy;
                        Cell cell_PriceSell;

                        // The buy column shows the inventory value and the sell column shows the
                        // provider value, matching the list rows. Without getUserFinantial both
                        // columns show N/A, while the margin column still shows the percent.
                        if (Utilities.getUserFinantial(getActivity())) {

                            cell_PriceBuy = new Cell(f1, Utilities.getNumberLocale(getActivity(),Double.parseDouble(sellPriceS)) + " " + currency);
                            cell_PriceBuy.setFallbackFont(f2);
                            cell_PriceBuy.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceBuy);


                            cell_PriceSell = new Cell(f1, Utilities.getNumberLocale(getActivity(),Double.parseDouble(buyPriceS)) + " " + currency);
                            cell_PriceSell.setFallbackFont(f2);
                            cell_PriceSell.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceSell);

                        } else {
                            cell_PriceBuy = new Cell(f1, "N/A");
                            cell_PriceBuy.setFallbackFont(f2);
                            cell_PriceBuy.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceBuy);


                            cell_PriceSell = new Cell(f1, "N/A");
                            cell_PriceSell.setFallbackFont(f2);
                            cell_PriceSell.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceSell);
                        }

                        Cell cell_AVGValue = new Cell(f1, Utilities.getNumberLocale(getActivity(),marginPercent) + " " + "%");
                        cell_AVGValue.setFallbackFont(f2);
                        cell_AVGValue.setTextAlignment(1 << 20);
                        data_row.add(cell_AVGValue);


                        //Even stripes
                        if (j % 2 == 0) {

                            // j counts data rows from 0, so the first, third, fifth and every
                            // other odd-numbered row gets the stripe background.
                            cell_Name.setBgColor(0xD3D3D3);
                            cell_AVGValue.setBgColor(0xD3D3D3);
                            cell_PriceBuy.setBgColor(0xD3D3D3);
                            cell_PriceSell.setBgColor(0xD3D3D3);
                        }

                        //add the data_row row
                        table_data.add(data_row);

                        //Increase the stripes iterator
                        j++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                //Set the content
                try {
                    // DATA_HAS_1_HEADER_ROWS marks the first row of table_data as the header row.
                    table.setData(table_data, Table.DATA_HAS_1_HEADER_ROWS);

                    for (int j = 0; j < 4; j++) {
                        try {
                            // Four equal columns share the page width less 60 points: a 595-point
                            // page gives 133.75 points each.
                            table.setColumnWidth(j, (page.getWidth() - 60f) / 4f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }//--fin allWarehouse

            //One warehouses export data_db
            else {

                // One-warehouse layout: the same columns with the warehouse name first, five in
                // all. Rows, stripes and the parse rule work as in the branch above.
                if (rtl) {

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.warehouse))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.product))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.avg_price_buy))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.avg_price_sell))));

                    data_row.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.margin))));

                } else {

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.warehouse))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.product))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.avg_price_buy))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.avg_price_sell))));

                    data_row.add(new Cell(f1, f2, (getResources().getString(R.string.margin))));
                }

                //design of header row
                for (int i = 0; i < 5; i++) {
                    data_row.get(i).setBgColor(0xFFFFE0);
                    data_row.get(i).setTextAlignment(1 << 20);
                }

                table_data.add(data_row);

                //fill with the data_db from the report.
                try {
                    for (int i = 0, j = 0; i < data_db.size(); i++) {

                        String prodName = data_db.get(i).getName();
                        String photo = data_db.get(i).getPhoto();


                        String buyPriceS = data_db.get(i).getProvider();
                        String warehouse = data_db.get(i).getWarehouse();
                        String sellPriceS = data_db.get(i).getInventory();

                        double sellPrice = Double.parseDouble(buyPriceS);
                        double buyPrice = Double.parseDouble(sellPriceS);

                        double marginPercent = ((sellPrice - buyPrice) / sellPrice) * 100;


                        data_row = new ArrayList<Cell>();

                        Cell cell_Warehouse = new Cell(f1, warehouse);
                        cell_Warehouse.setFallbackFont(f2);
                        cell_Warehouse.setTextAlignment(Align.LEFT);
                        data_row.add(cell_Warehouse);


                        Cell cell_Name = new Cell(f1, prodName);
                        cell_Name.setFallbackFont(f2);
                        cell_Name.setTextAlignment(Align.LEFT);
                        data_row.add(cell_Name);

                        Cell cell_PriceBuy;
                        Cell cell_PriceSell;

                        if (Utilities.getUserFinantial(getActivity())) {

                            cell_PriceBuy = new Cell(f1, Utilities.getNumberLocale(getActivity(),Double.parseDouble(sellPriceS)) + " " + currency);
                            cell_PriceBuy.setFallbackFont(f2);
                            cell_PriceBuy.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceBuy);


                            cell_PriceSell = new Cell(f1, Utilities.getNumberLocale(getActivity(),Double.parseDouble(buyPriceS)) + " " + currency);
                            cell_PriceSell.setFallbackFont(f2);
                            cell_PriceSell.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceSell);

                        } else {
                            cell_PriceBuy = new Cell(f1, "N/A");
                            cell_PriceBuy.setFallbackFont(f2);
                            cell_PriceBuy.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceBuy);


                            cell_PriceSell = new Cell(f1, "N/A");
                            cell_PriceSell.setFallbackFont(f2);
                            cell_PriceSell.setTextAlignment(1 << 20);
                            data_row.add(cell_PriceSell);
                        }


                        Cell cell_AVGValue = new Cell(f1, Utilities.getNumberLocale(getActivity(),marginPercent) + " " + "%");
                        cell_AVGValue.setFallbackFont(f2);
                        cell_AVGValue.setTextAlignment(1 << 20);
                        data_row.add(cell_AVGValue);


                        //Even stripes
                        if (j % 2 == 0) {

                            cell_Warehouse.setBgColor(0xD3D3D3);
                            cell_AVGValue.setBgColor(0xD3D3D3);
                            cell_PriceBuy.setBgColor(0xD3D3D3);
                            cell_PriceSell.setBgColor(0xD3D3D3);
                            cell_Name.setBgColor(0xD3D3D3);

                        }

                        //add the data_row row
                        table_data.add(data_row);

                        //Increase the stripes iterator
                        j++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                //Set the content
                try {
                    table.setData(table_data, Table.DATA_HAS_1_HEADER_ROWS);

                    for (int j = 0; j < 5; j++) {
                        try {
                            // Five equal columns: (595 − 60) / 5 = 107 points each on A4 portrait.
                            table.setColumnWidth(j, (page.getWidth() - 60f) / 5f);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }//--fin one Warehouse

            try {
                // Lets long cell text wrap onto extra lines within the column widths set above
                // instead of running past them.
                table.wrapAroundCellText();
            } catch (Exception e) {
                e.printStackTrace();
            }


            //iterate over pages:
            if (page != null)
                table.setPosition(page.getWidth() / 2f - (table.getWidth() / 2), 160f);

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

            // The stamp pattern uses the app locale from Utilities and is applied to the current
            // time on each page, so every page carries its own render time.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
            // pg numbers the pages from 1 as the loop draws them.
            int pg = 0; //--page counter

            //Iterate over pages
            while (true) {

                try {
                    // Each pass draws the part of the table that fits on the current page. The
                    // table tracks how far it has got, and hasMoreData below says whether rows
                    // remain.
                    table.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Page number in bottom right corner of each page
                pg++;
                TextLine pageNum;
                if (rtl) {
                    pageNum = new TextLine(f1, Bidi.reorderVisually(" " + pg));
                } else
                    pageNum = new TextLine(f1, " " + pg);

                pageNum.setFallbackFont(f2);
                try {
                    pageNum.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    pageNum.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                // Page number at the bottom right: on a 595 × 842 page with number text 10 points
                // wide, x is 595 − 30 − 10 = 555 and y is 822.
                if (page != null)
                    pageNum.setPosition(page.getWidth() - 30f - pageNum.getWidth(), page.getHeight() - 20f);

                try {
                    pageNum.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Version String
                TextLine version;
                if (rtl) {
                    // The footer joins the title, the generated_at label and the formatted current
                    // time.
                    version = new TextLine(f1, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + inputFormat.format(new Date())));
                } else
                    version = new TextLine(f1, title + " - " + getResources().getString(R.string.generated_at) + " " + inputFormat.format(new Date()));

                version.setFallbackFont(f2);

                try {
                    version.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    version.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                // The footer stamp starts 30 points from the left edge, on the same line as the
                // page number.
                if (page != null)
                    version.setPosition(30f, page.getHeight() - 20f);

                try {
                    version.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //stop when page rendered was the last
                if (!table.hasMoreData()) {
                    //resets the renderer internal state
                    table.resetRenderedPagesCount();
                    break;
                }

                // Continuation pages start the table at y 40 with no title above it, and a new A4
                // page is added for the next pass.
                table.setPosition(page.getWidth() / 2f - (table.getWidth() / 2), 40f);

                try {
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            //Close PDF
            if (pdf != null) {
                // Closing finishes writing the document, so the file is shared or opened only
                // after this step.
                try {
                    pdf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Share sends the file through a chooser; otherwise a snackbar reports the save and
            // displayPDF opens the file by name.
            if (share) {
                createSharePDFIntent(getActivity(), "Stats-Margins.pdf");
            } else {
                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
                Utilities.displayPDF(getActivity(), "Stats-Margins.pdf");
            }
        }
    }//------------------------Fin PDF------------

    //generate PDF and share it
    private Intent createSharePDFIntent(Context context, String nombre) {

        // Builds a file URI from fileExport, which createPDF sets first. nombre only appears in
        // the subject line. The chooser is started here, and the intent is also returned.
        Uri uri = Uri.fromFile(fileExport);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + nombre);

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        sendIntent.setType("application/pdf");

        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.send_to)));

        return sendIntent;
    }

    //CREATE CSV
    private void createCSV(boolean share) {

        // Builds the CSV text in memory from the visible tab's rows, chosen as in createPDF. It
        // writes the text to Stats-Margins.csv next to the PDF and then shares the file or shows a
        // snackbar.
        StockDbHelper dbHelper = new StockDbHelper(getActivity());

        boolean allWarehouse;
        ArrayList<Alerts_Inventories> data_db;

        //Data source of the current tab
        if (mPosition == 0) {
            allWarehouse = this.allWarehouse;
            data_db = this.data_db;
        } else {
            allWarehouse = all;
            data_db = stats_list;
        }

        //All warehouses export data_db
        String csv = null;
        // The header uses the plain resource strings. Data fields go through Utilities.csvField,
        // while the N/A placeholders are appended directly.
        if (allWarehouse) {

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getResources().getString(R.string.product));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.avg_price_buy));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.avg_price_sell));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.margin));
            stringBuilder.append("\n");

            //fill with the data_db from the report.
            for (int i = 0; i < data_db.size(); i++) {

                String prodName = data_db.get(i).getName();
                String photo = data_db.get(i).getPhoto();

                String buyPriceS = data_db.get(i).getProvider();
                String sellPriceS = data_db.get(i).getInventory();

                // Same margin as in the PDF, but with no catch around this loop. A value that
                // fails to parse throws out of createCSV, and no file is written.
                double sellPrice = Double.parseDouble(buyPriceS);
                double buyPrice = Double.parseDouble(sellPriceS);

                double marginPercent = ((sellPrice - buyPrice) / sellPrice) * 100;

                stringBuilder.append(Utilities.csvField(prodName));

                stringBuilder.append(',');

                if (Utilities.getUserFinantial(getActivity())) {

                    // The buy column prints the inventory value and the sell column the provider
                    // value, each followed by the currency code, as in the PDF.
                    stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),Double.parseDouble(sellPriceS)) + " " + Utilities.getCurrencyCode(getActivity())));

                    stringBuilder.append(',');

                    stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),Double.parseDouble(buyPriceS)) + " " + Utilities.getCurrencyCode(getActivity())));

                } else {

                    stringBuilder.append("N/A");

                    stringBuilder.append(',');

                    stringBuilder.append("N/A");
                }

                stringBuilder.append(',');

                stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),marginPercent) + " " + "%"));
                stringBuilder.append("\n");
            }
            csv = stringBuilder.toString();
        }
        //One warehouses export data_db
        else {

            // The one-warehouse CSV adds the warehouse as the first column; every other field
            // matches the all-warehouse format.
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(getResources().getString(R.string.warehouse));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.product));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.avg_price_buy));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.avg_price_sell));
            stringBuilder.append(',');
            stringBuilder.append(getResources().getString(R.string.margin));
            stringBuilder.append("\n");

            for (int i = 0; i < data_db.size(); i++) {

                String prodName = data_db.get(i).getName();
                String photo = data_db.get(i).getPhoto();

                String buyPriceS = data_db.get(i).getProvider();
                String warehouse = data_db.get(i).getWarehouse();
                String sellPriceS = data_db.get(i).getInventory();

                double sellPrice = Double.parseDouble(buyPriceS);
                double buyPrice = Double.parseDouble(sellPriceS);

                double marginPercent = ((sellPrice - buyPrice) / sellPrice) * 100;

                stringBuilder.append(Utilities.csvField(warehouse));

                stringBuilder.append(',');

                stringBuilder.append(Utilities.csvField(prodName));

                stringBuilder.append(',');

                if (Utilities.getUserFinantial(getActivity())) {

                    stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),Double.parseDouble(sellPriceS)) + " " + Utilities.getCurrencyCode(getActivity())));

                    stringBuilder.append(',');

                    stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),Double.parseDouble(buyPriceS)) + " " + Utilities.getCurrencyCode(getActivity())));

                } else {

                    stringBuilder.append("N/A");

                    stringBuilder.append(',');

                    stringBuilder.append("N/A");
                }
                stringBuilder.append(',');

                stringBuilder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(),marginPercent) + " " + "%"));
                stringBuilder.append("\n");
            }
            csv = stringBuilder.toString();
        }

        dbHelper.close();

        String archivo = Environment.getExternalStorageDirectory().toString();
        File f = new File(archivo + "/" + "Stock_Controller");
        // mkdirs makes sure the Stock_Controller folder exists, and any earlier export is deleted
        // before the new one is written.
        f.mkdirs();

        //CSV file
        File file = new File(f, "Stats-Margins.csv");

        if (file.exists()) file.delete();

        try {
            FileOutputStream out = new FileOutputStream(file);
            // getBytes uses the platform default charset, UTF-8 on Android. On a write failure the
            // method returns before any share or snackbar.
            out.write(csv.getBytes());
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (share) {
            // Sharing builds the chooser from the file just written. Saving only shows the
            // snackbar and, unlike createPDF, does not open the file.
            createShareCSVIntent_Inventories();
        } else {

            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }
    }

    /**
     * Rebuilds the path createCSV writes to and offers that file through a send chooser as
     * text/plain, with the margins title in the subject.
     */
    private Intent createShareCSVIntent_Inventories() {

        String archivo = Environment.getExternalStorageDirectory().toString();
        File f = new File(archivo + "/" + "Stock_Controller");

        //CSV file
        File file = new File(f, "Stats-Margins.csv");

        Uri uri = Uri.fromFile(file);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.margins));

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_to)));

        return sendIntent;
    }

}
