/*
 * Shows inventory per product as of a chosen date, for all warehouses or for one, on two pager
 * tabs: a horizontal bar chart and a list. It also exports the rows of the selected tab as a PDF
 * or CSV report that is saved or shared. setThings builds the toolbar export menu, the two-page
 * pager and its tab bar; the pager builds each page in instantiateItem and wires its date button
 * and warehouse spinner to getData, which queries StockDbHelper into data_db for the chart or into
 * stats_list for the list. The two tabs keep separate dates, warehouse flags and warehouse ids,
 * while mPosition follows the visible tab and decides which rows createPDF and createCSV export
 * and which tab a spinner change reloads. StatsAdapter renders stats_list and opens
 * Product_Details when a row is clicked.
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
import android.text.TextUtils;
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
import java.io.OutputStream;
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
 * mToolbar, hideActionBar and getDrawerActivity are not declared here and are inherited. All state
 * is instance fields shared by the pager pages, the listeners created inside them and the export
 * methods, so a change to one field's meaning reaches all three.
 */
public class Stats_InventoryByWarehouse extends BaseFragment {
    private static final String TAG = "Stats_InventoryByWarehouse";

    /**
     * Assigned by the generated view injector from the fragment's layout and cleared by its reset;
     * setThings needs both set before it runs.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    //Date
    private int mDay, mMonth, mYear;
    /**
     * Chart-tab date in two forms: dateString, written yyyy-MM-dd with Locale.US, goes to the
     * database queries, and dateStringUser, in the device's short date style, is shown on the
     * chart's date button.
     */
    private String dateString, dateStringUser;
    /**
     * The same two forms for the list tab's own date, filled by updateDisplayTransactionList; the
     * tabs keep separate dates, so changing one does not reload the other.
     */
    private String dateStringList, dateStringListUser;
    /**
     * List-tab day, zero-based month and year, in the form Calendar and DatePickerDialog use; the
     * chart tab keeps mDay, mMonth and mYear.
     */
    private int mDayList, mMonthList, mYearList; // List
    /**
     * Created in instantiateItem for pages 0 and 1; the update methods call set on them, so
     * neither update may run before its page has been built.
     */
    private Calendar cal, calList;
    // Tabs pager
    private NavigationTabBar.Model tab1, tab2;
    // Position pager
    private int mPosition = 0;
    // Chart
    private HorizontalBarChart chart;
    // Fancy buttons
    private FancyButton btnChangeDateChart;
    private FancyButton btnChangeDateList;
    // Spinner warehouses
    private SearchableSpinner warehouseSpinnerChart;
    private SearchableSpinner warehouseSpinnerList;
    /**
     * Id of the warehouse chosen on the chart tab, read by getData only while allWarehouse is
     * false; it keeps its last value after the spinner returns to the all entry.
     */
    private String warehouseEditedChart;
    /**
     * List-tab counterpart of warehouseEditedChart, read only while all is false.
     */
    private String warehouseEdited;
    // Data (chart or list)
    private ArrayList<Alerts_Inventories> data_db;
    private RecyclerView recyclerView;
    /**
     * Holds stats_list itself, not a copy, so getData can refill that list in place and then only
     * call notifyDataSetChanged.
     */
    private StatsAdapter statsAdapter;
    /**
     * List-tab flag, true while the spinner's first entry is selected. getData uses it to pick the
     * query, the exports use it to pick the column layout, and StatsAdapter uses it to hide the
     * internal location.
     */
    private boolean all = true;
    /**
     * Chart-tab flag with the same meaning, read by getData for page 0 and by the exports while
     * tab 0 is selected.
     */
    private boolean allWarehouse = true;
    /**
     * Rows of the list tab; each row's provider holds the estimated value, not the raw provider
     * field. The list is only cleared and refilled, never replaced, because statsAdapter holds
     * this same reference.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    // Export data
    private File fileExport;

    public static Stats_InventoryByWarehouse newInstance() {
        return new Stats_InventoryByWarehouse();
    }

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
        return R.string.inventory_all_warehouses;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Returning true makes onActivityCreated hide the activity's action bar, so the fragment's
        // own toolbar is the only bar shown.
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the tab shown before recreation; with no saved key mPosition stays 0, the
        // chart.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected")) {
            mPosition = savedInstanceState.getInt("tabSelected");
        }

        // Runs after mPosition is restored, because setThings hands mPosition to the tab bar as
        // the page to open.
        setThings();

        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only a non-zero tab is stored; on restore a missing key leaves the default 0, which
        // gives the same result.
        if (mPosition != 0)
            savedInstanceState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds the whole screen: the toolbar export menu, the list adapter, the two-page pager and
     * the tab bar tied to it. Page views and their data are not loaded here; the pager builds them
     * later through instantiateItem, which is where chart, recyclerView, the spinners and the date
     * fields get their values.
     */
    private void setThings() {

        try {
            // Clearing first keeps a second call from adding the export items twice to the same
            // toolbar; any exception is only printed.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        // Both export items show the same save-or-share dialog. The positive button calls the
        // export with share false, which saves the file and, for the PDF, also opens it; the
        // negative button passes share true, which sends the file through a chooser.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_exportPDF: {
                        // Save or Share ?
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        createPDF(false);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog materialDialog) {
                                        createPDF(true);
                                    }
                                })
                                .show();
                        // Returning true marks the click as handled; ids other than the two export
                        // items fall through to false.
                        return true;
                    }
                    case R.id.action_exportCSV: {
                        // Save or Share ?
                        new MaterialDialog.Builder(getActivity())
                                .title(getResources().getString(R.string.save_or_share))
                                .icon(getResources().getDrawable(R.mipmap.ic_launcher))
                                .content(getResources().getString(R.string.save_or_share_text))
                                .positiveText(getResources().getString(R.string.save_in_device))
                                .negativeText(getResources().getString(R.string.share_by_email))
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog materialDialog) {
                                        createCSV(false);
                                    }

                                    @Override
                                    public void onNegative(MaterialDialog materialDialog) {
                                        createCSV(true);
                                    }
                                })
                                .show();
                        return true;
                    }
                }
                return false;
            }
        });


        //inicializamos el adapter para el recyclerview
        statsAdapter = new StatsAdapter(stats_list);

        // All products?
        all = true;
        // Both tabs start in all-warehouses mode, matching spinner index 0, which is the synthetic
        // all entry inserted in instantiateItem.
        allWarehouse = true;

        // PagerAdapter
        PagerAdapter pagerAdapter = new PagerAdapter() {

            // instantiateItem returns the page view itself as the key object, so a page matches a
            // key only when both are the same view.
            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view.equals(o);
            }

            // Because the view is removed, a page that comes back is rebuilt by instantiateItem,
            // which resets that page's date to today and queries again.
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                // Stays null only for a position other than 0 or 1, which getCount never produces.
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(
                            getActivity()).inflate(R.layout.layout_statistics_chart, null, false);

                    // Button change for date
                    btnChangeDateChart = (FancyButton) view.findViewById(R.id.btn_Date);
                    btnChangeDateChart.setVisibility(View.VISIBLE);
                    // Set date
                    cal = Calendar.getInstance();
                    // The chart date starts at today. Calendar months are zero-based, the form
                    // DatePickerDialog takes and returns.
                    mYear = cal.get(Calendar.YEAR);
                    mMonth = cal.get(Calendar.MONTH);
                    mDay = cal.get(Calendar.DAY_OF_MONTH);
                    // first is true, so this only formats the date strings and labels the button;
                    // the query runs once at the end of this page's setup through
                    // getData(position).
                    updateDisplayTransaction(true, position);
                    // Change date
                    btnChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the picked date and calls updateDisplayTransaction with first
                            // false, which reformats the strings and reloads. position is this
                            // page's index, 0, so the reload always targets the chart.
                            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    updateDisplayTransaction(false, position);

                                }
                            };
                            // Opens the picker at the chart's current date rather than at today.
                            new DatePickerDialog(getActivity(), date, mYear, mMonth, mDay).show();
                        }
                    });

                    // Change warehouse
                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    StockDbHelper mydb = new StockDbHelper(getActivity());
                    // The current user's warehouses sorted by name, read fresh each time this page
                    // is built.
                    final ArrayList<Warehouses> warehousesOrigin = mydb.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    // Prepends a synthetic entry with id "0" and the localized all label. Spinner
                    // index 0 then means every warehouse and index n maps straight to
                    // warehousesOrigin.get(n); for example, index 2 is the second real warehouse
                    // by name.
                    warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_warehouse spinnerAdapterw = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(spinnerAdapterw);
                    // Index 0 sets allWarehouse; any other index clears it and stores that
                    // warehouse's id before reloading, since getData reads warehouseEditedChart.
                    // The reload passes mPosition, so it refreshes whichever tab is selected at
                    // that moment.
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                allWarehouse = true;
                                getData(mPosition);
                            } else {
                                allWarehouse = false;
                                Warehouses warehouse = warehousesOrigin.get(position);
                                warehouseEditedChart = warehouse.getId();
                                getData(mPosition);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Chart setup
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    // Values are drawn at the bar ends by MyValueFormatter, which generateData
                    // sets on the data set.
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700)); // Chart
                    // Touch is off, so the chart cannot be zoomed, dragged or highlighted; it is a
                    // static view of the last query.
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    // Text the chart shows when it has no data to draw.
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));

                    Legend l = chart.getLegend();
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);

                    // X Axis
                    XAxis xl = chart.getXAxis();
                    // On a horizontal bar chart the X axis runs along the side of the bars and
                    // carries the product names that generateData adds as xVals; clipping
                    // avoidance keeps the first and last names inside the view.
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTextSize(10f);
                    xl.setAvoidFirstLastClipping(true);
                    xl.setTextColor(getResources().getColor(R.color.primary_dark));
                    xl.setDrawAxisLine(false);
                    xl.setDrawGridLines(false);

                    // Left Axis
                    YAxis leftAxis = chart.getAxisLeft();
                    // The left value axis keeps only its zero line. With labels, axis line and
                    // grid off, and the right axis disabled below, the bar values printed by the
                    // formatter are the only numbers shown.
                    leftAxis.setDrawZeroLine(true);
                    leftAxis.setDrawLabels(false);
                    leftAxis.setDrawAxisLine(false);
                    leftAxis.setDrawGridLines(false);
                    // Right Axis
                    YAxis rightAxis = chart.getAxisRight();
                    rightAxis.setEnabled(false);

                    // Loaded last, after chart is assigned and configured above, because getData
                    // for page 0 calls methods on chart.
                    getData(position);
                    container.addView(view);


                } else if (position == 1) {
                    // Page 1 is the list layout, with its own date button, warehouse spinner and
                    // RecyclerView.
                    view = LayoutInflater.from(
                            getActivity()).inflate(R.layout.layout_statistics_list, null, false);

                    // Button change for date
                    btnChangeDateList = (FancyButton) view.findViewById(R.id.btn_Date);
                    btnChangeDateList.setVisibility(View.VISIBLE);
                    // Set date
                    calList = Calendar.getInstance();
                    // The list date also starts at today, independent of the chart's date.
                    mYearList = calList.get(Calendar.YEAR);
                    mMonthList = calList.get(Calendar.MONTH);
                    mDayList = calList.get(Calendar.DAY_OF_MONTH);
                    // As on the chart page, first true only formats the date and labels the
                    // button; getData(position) below runs the first query.
                    updateDisplayTransactionList(true, position);
                    // Change date
                    btnChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    mYearList = year;
                                    mMonthList = monthOfYear;
                                    mDayList = dayOfMonth;
                                    // position is 1 here, so a new date always reloads the list.
                                    updateDisplayTransactionList(false, position);

                                }
                            };
                            // The picker opens at the list's current date.
                            new DatePickerDialog(getActivity(), date, mYearList, mMonthList, mDayList).show();

                        }
                    });

                    // List
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    // Adds a divider between rows of a vertical list that is not reversed.
                    recyclerView.addItemDecoration(new DividerItemDecoration(
                            getActivity(), LinearLayoutManager.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // Fills stats_list before the adapter is attached, so the first layout already
                    // shows the rows.
                    getData(position);
                    recyclerView.setAdapter(statsAdapter);

                    // Binds a placeholder with grey text and the app icon to the RecyclerView,
                    // shown when the list has no rows.
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)
                            .setEmptyTextColor(Color.GRAY)
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))
                            .setIconSrc(R.drawable.logo_new_sc_blue)
                            .bindView(recyclerView);

                    // Change warehouse
                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    StockDbHelper mydbl = new StockDbHelper(getActivity());
                    final ArrayList<Warehouses> warehousesOriginl = mydbl.Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    // Same synthetic all entry at index 0 as on the chart spinner, so index n maps
                    // to warehousesOriginl.get(n).
                    warehousesOriginl.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_warehouse spinnerAdapterwl = new Adapter_Spinner_warehouse(getActivity(), warehousesOriginl);
                    warehouseSpinnerList.setAdapter(spinnerAdapterwl);
                    // Same pattern as the chart spinner, but on the list's flag all and id
                    // warehouseEdited; the reload again targets mPosition.
                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                all = true;
                                getData(mPosition);
                            } else {
                                all = false;
                                Warehouses warehouse = warehousesOriginl.get(position);
                                warehouseEdited = warehouse.getId();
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

            @Override
            public int getCount() {
                // Two pages: index 0 is the chart and 1 is the list. getData, the exports and the
                // tab models all rely on these indexes.
                return 2;
            }
        };
        // From here on the pager may call instantiateItem, which is what assigns chart,
        // recyclerView and the spinners that getData uses.
        viewPager.setAdapter(pagerAdapter);

        // Tab models in page order: the first maps to page 0, the chart, and the second to page 1,
        // the list.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        tab1 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_show_chart_white_24px),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.Chart))
                .build();

        tab2 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_list_white_24dp),
                getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.List))
                .build();

        models.add(tab1);
        models.add(tab2);
        navigationTabBar.setModels(models);
        // Links the tab bar to the pager and opens page mPosition, so a restored tab shows again
        // after recreation.
        navigationTabBar.setViewPager(viewPager, mPosition);
        // Behavior
        navigationTabBar.setBehaviorEnabled(true);
        // A tab tap updates mPosition when the selection animation ends; the page change listener
        // below also updates it, so swipes keep it current as well.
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
            public void onPageScrollStateChanged(final int state) {

            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            // Runs when a page is selected by swipe or by tab, keeping mPosition in line with the
            // visible page; mPosition chooses the export data and the tab that spinner changes
            // reload.
            @Override
            public void onPageSelected(final int position) {
                mPosition = position;

            }
        });
    }

    /**
     * Formats the chart date from mYear, mMonth and mDay into dateString for queries and
     * dateStringUser for the button, then reloads the chart unless first is true. Month index 0
     * prints as 01, since GregorianCalendar takes zero-based months while the MM pattern is
     * one-based.
     */
    private void updateDisplayTransaction(boolean first, int position) {
        GregorianCalendar date = new GregorianCalendar(mYear, mMonth, mDay);
        cal.set(mYear, mMonth, mDay);
        // Locale.US keeps the digits of the query format plain whatever the device language; only
        // the button text uses the device's locale and short style.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dfUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            dateString = df.format(date.getTime());
            dateStringUser = dfUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();
        // The first call comes from page setup, which runs getData itself afterwards, so skipping
        // the reload here avoids a second query.
        if (!first) {
            getData(position);
        }
    }

    /**
     * The label is the localized date word, a line break and the short date; a failure is printed
     * and leaves the old label in place.
     */
    private void setDateTextChart() {
        try {
            btnChangeDateChart.setText(getResources().getString(R.string.date) + "\n" + dateStringUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List-tab twin of updateDisplayTransaction, working on mYearList, mMonthList, mDayList,
     * calList and the dateStringList pair.
     */
    private void updateDisplayTransactionList(boolean first, int position) {
        GregorianCalendar date = new GregorianCalendar(mYearList, mMonthList, mDayList);
        calList.set(mYearList, mMonthList, mDayList);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dfUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            dateStringList = df.format(date.getTime());
            dateStringListUser = dfUser.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextList();
        if (!first) {
            getData(position);
        }
    }

    private void setDateTextList() {
        try {
            btnChangeDateList.setText(getResources().getString(R.string.date) + "\n" + dateStringListUser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads one tab from the database and closes its helper at the end. Position 0 queries into
     * data_db and rebuilds the chart; position 1 rebuilds stats_list and notifies the adapter; any
     * other value only opens and closes the helper. Each tab uses its own date string and
     * warehouse flag, and the tab's views must already exist.
     */
    private void getData(int position) {
        StockDbHelper mydb = new StockDbHelper(getActivity());
        if (position == 0) {
            // Is for a chart
            try {
                // A failure while touching the chart is logged and the reload goes on.
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // With all warehouses the per-product query is used; otherwise the per-warehouse query
            // is filtered by warehouseEditedChart. Both take the order string Inventory ASC and
            // the chart date dateString.
            if (allWarehouse) {
                data_db = mydb.InventoryByProduct(Utilities.getUID(getActivity()), "Inventory ASC", dateString, "");
            } else {
                data_db = mydb.InventoryByWarehouse(Utilities.getUID(getActivity()), warehouseEditedChart, "Inventory ASC", dateString, "");
            }

            // Creando muestra
            int count = data_db.size();
            try {
                // generateData reads data_db directly, so data_db must be assigned first, as it is
                // just above; a failure while setting the data is logged.
                chart.setData(generateData(count));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Every reload replays a 2000 ms animation of the value axis with the ease-out-back
            // curve.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);

        } else if (position == 1) {
            // Cleared first so each reload replaces the rows instead of appending to them; the
            // adapter sees the same list object.
            stats_list.clear();
            if (all) {
                // All products
                ArrayList<Alerts_Inventories> data_db2 = mydb.InventoryByProduct(Utilities.getUID(getActivity()), "Inventory ASC", dateStringList, "");
                // Each row is copied into a new object whose provider field holds the estimated
                // value. For example, inventory "4" and provider "2.5" give provider "10.0"; an
                // inventory of "abc" or a null provider makes the parse throw, which is logged,
                // and the value stays "0.0".
                for (int i = 0; i < data_db2.size(); i++) {
                    String product_name1 = data_db2.get(i).getName();
                    String photo1 = data_db2.get(i).getPhoto();
                    String quantity1 = data_db2.get(i).getInventory();
                    String provider1 = data_db2.get(i).getProvider();
                    // avgValue is carried over because StatsAdapter passes it to Product_Details
                    // and builds the shared-element transition name from it.
                    String avgvalue1 = data_db2.get(i).getAvgValue();
                    double estimated_value = 0;
                    try {
                        estimated_value = Double.parseDouble(quantity1) * Double.parseDouble(provider1);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    // In this branch warehouse and internal location are left unset; StatsAdapter
                    // hides the location while all is true, and the exports use the three-column
                    // layout, which has no warehouse column.
                    Alerts_Inventories p = new Alerts_Inventories();
                    p.setName(product_name1);
                    p.setPhoto(photo1);
                    p.setProvider(String.valueOf(estimated_value));
                    p.setInventory(quantity1);
                    p.setAvgValue(avgvalue1);
                    stats_list.add(p);
                }
            } else {
                // Only for a warehouse
                ArrayList<Alerts_Inventories> data_db2 = mydb.InventoryByWarehouse(Utilities.getUID(getActivity()), warehouseEdited, "Inventory ASC", dateStringList, "");
                // Same copy and value calculation as above, but for the one warehouse in
                // warehouseEdited; it also keeps the warehouse and internal location that the list
                // and the four-column exports show.
                for (int i = 0; i < data_db2.size(); i++) {
                    String product_name1 = data_db2.get(i).getName();
                    String photo1 = data_db2.get(i).getPhoto();
                    String itemLineSpinner = data_db2.get(i).getInternalLocation();
                    String itemCodeSpinner = data_db2.get(i).getWarehouse();
                    String quantity1 = data_db2.get(i).getInventory();
                    String provider1 = data_db2.get(i).getProvider();
                    String avgvalue1 = data_db2.get(i).getAvgValue();
                    double estimated_value = 0;
                    try {
                        estimated_value = Double.parseDouble(quantity1) * Double.parseDouble(provider1);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    Alerts_Inventories p = new Alerts_Inventories();
                    p.setName(product_name1);
                    p.setPhoto(photo1);
                    p.setProvider(String.valueOf(estimated_value));
                    p.setInventory(quantity1);
                    p.setWarehouse(itemCodeSpinner);
                    p.setInternalLocation(itemLineSpinner);
                    p.setAvgValue(avgvalue1);
                    stats_list.add(p);
                }
            }
            // One full refresh after the whole list has been rebuilt.
            statsAdapter.notifyDataSetChanged();
        }
        // Closed on every path, including position 0 after the chart update.
        mydb.close();
    }

    // Creation of values for the chart
    private BarData generateData(int count) {

        // Builds the chart data from data_db. Entry i gets x index i and the row's inventory as
        // its value, and xVals gets the row's name at the same index, so bar i is labelled with
        // product i. Example: inventory "12" gives a bar of 12 printed as 12.0, while an
        // unparseable inventory is logged and drawn as 0. With no rows, no data set is added and
        // BarData gets empty lists.
        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        ArrayList<String> xVals = new ArrayList<String>();

        StockDbHelper mydb = new StockDbHelper(getActivity());
        // Runs a single pass, so the result holds at most one data set.
        for (int j = 0; j < 1; j++) {

            ArrayList<BarEntry> values = new ArrayList<BarEntry>();
            if (data_db.size() != 0) {

                for (int i = 0; i < data_db.size(); i++) {
                    double val = 0;
                    try {
                        val = Double.valueOf(data_db.get(i).getInventory());
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                    String names = data_db.get(i).getName();

                    values.add(new BarEntry((float) val, i));
                    xVals.add(names);
                }
                // The data set's label, the items-in-inventory string, is what the legend below
                // the chart shows.
                BarDataSet d = new BarDataSet(values, getResources().getString(R.string.items_in_inventory));
                d.setColor(getResources().getColor(R.color.colorAccent));
                d.setValueFormatter(new MyValueFormatter());
                d.setValueTextColor(getResources().getColor(R.color.primary_dark));
                d.setValueTextSize(8f);

                sets.add(d);
            }
        }
        mydb.close();
        // xVals and the entries' x indexes line up by position; reordering one without the other
        // would mislabel the bars.
        BarData cd = new BarData(xVals, sets);

        return cd;

    }

    // Custom formatter
    public class MyValueFormatter implements ValueFormatter {

        /**
         * Formats bar values with grouping and exactly one decimal, using the default locale's
         * symbols. For example, 1234.56 becomes 1,234.6 in an English locale and 0 becomes 0.0;
         * DecimalFormat rounds half-even.
         */
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0"); // One decimal
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }


    }

    // ----------------------------------------------------------
    // Creation of a PDF with the report
    private void createPDF(boolean share) {

        // Title
        String title = getResources().getString(R.string.inventory_all_warehouses);

        // Obtain currency
        Utilities.getCurrencyCode(getActivity());

        // Folder to save the PDF
        String state = Environment.getExternalStorageState();
        // createPDF writes an A4 portrait report of the tab in mPosition to
        // Stock_Controller/Stats-InventoryWarehouse.pdf on external storage: title, logo, link and
        // data table, then a page number and footer on each page. It returns with nothing written
        // when storage is not mounted or the PDF stream cannot be opened; otherwise it shares the
        // file or saves and opens it. This step creates the folder if it is missing.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            String storage = Environment.getExternalStorageDirectory().toString();
            String folder_main = "Stock_Controller";
            File f = new File(storage, folder_main);
            if (!f.exists()) {
                f.mkdirs();
            }
        } else {
            return;
        }

        String extstore = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller";
        // The same name is used for every export, so a new report replaces the last one.
        String fname = "Stats-InventoryWarehouse.pdf";

        // Creation of the file
        File file = new File(extstore, fname);
        // Kept in a field because createSharePDFIntent builds its Uri from it.
        fileExport = file;
        OutputStream output = null;
        PDF pdf = null;
        try {
            output = new FileOutputStream(file);
            pdf = new PDF(output);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a PDF object nothing can be drawn, so the method stops here without sharing or
        // opening anything.
        if (pdf == null) {
            return;
        }


        // If the page cannot be created, page stays null; the setPosition calls below check for
        // that.
        Page page = null;
        try {
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Font by locale
        Font fontNS = null;
        // rtl switches every text below to Bidi.reorderVisually, so right-to-left strings come out
        // in visual order.
        Boolean rtl = false;
        try {
            // Locale.toString gives forms such as language_COUNTRY, so zh_CN and zh_TW are told
            // apart by prefix; iw is the code Java uses for Hebrew. Script fonts are loaded as
            // streams from the app's assets path, the two Chinese cases use fonts given by name,
            // and any other language gets the default embedded font.
            String language = Locale.getDefault().toString();
            Logger.d("language: " + language);
            if (language.startsWith("ar") || language.startsWith("fa")) {
                rtl = true;
                fontNS = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            } else if (language.startsWith("iw")) {
                rtl = true;
                fontNS = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            } else if (language.startsWith("th")) {
                fontNS = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            } else if (language.startsWith("zh_CN")) {
                fontNS = new Font(pdf, "STHeitiSC-Light");
            } else if (language.startsWith("zh_TW")) {
                fontNS = new Font(pdf, "AdobeMingStd-Light");
            } else {
                fontNS = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Title size is 20; if fontNS could not be made, the exception is swallowed.
            fontNS.setSize(20f);
        } catch (Exception e) {
            // Suppress
        }

        // Other Font
        Font helvetica = null;
        try {
            // Helvetica is the fallback for characters fontNS cannot show, and it is set on each
            // text line and cell below.
            helvetica = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            helvetica.setSize(20f);
        } catch (Exception e) {
            // Suppress
        }

        // Lines, columns and tables with content
        TextLine t_Name = null;
        if (rtl) {
            t_Name = new TextLine(fontNS, Bidi.reorderVisually(title));
        } else {
            t_Name = new TextLine(fontNS, title);
        }
        t_Name.setFont(fontNS);
        t_Name.setFallbackFont(helvetica);
        t_Name.setColor(getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // Centres the title horizontally 120 pt down the page; on A4 portrait, which is 595 pt
            // wide, a title 200 pt wide starts at x 197.5.
            t_Name.setPosition(page.getWidth() / 2f - t_Name.getWidth() / 2f, 120f);
        }
        try {
            t_Name.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Create logo
        String pathPhoto_avatar = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
        // The logo is the user's avatar file named after the user id in the Stock_Controller
        // folder when present, otherwise the app's own drawable. Either way it is shrunk to 75×75
        // and written to logo.png in that folder, which the PDF then reads back.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
        if (new File(dir + File.separator + pathPhoto_avatar).exists()) {
            try {
                Bitmap bb = null;
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    bb = BitmapFactory.decodeFile(dir + File.separator + pathPhoto_avatar, o);
                } catch (OutOfMemoryError e) {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    // Retries after running out of memory, decoding at a quarter of the width and
                    // height, which is a sixteenth of the pixels.
                    o.inSampleSize = 4;
                    bb = BitmapFactory.decodeFile(dir
                            + File.separator + pathPhoto_avatar, o);
                }
                Bitmap bm = Utilities.resize(bb, 75, 75); // Minor resolution for PDF output
                File file2 = new File(dir, "logo.png");
                OutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(file2);
                    // PNG is lossless, so the quality of 90 has no effect.
                    bm.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                    outStream.flush();
                    outStream.close();
                    bm.recycle(); // Clean memory
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            // From local drawable
            Bitmap bb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
            Bitmap bm = Utilities.resize(bb, 75, 75); // Minor resolution for PDF output
            File file2 = new File(dir, "logo.png");
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file2);
                bm.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.flush();
                outStream.close();
                bm.recycle(); // Clean memory
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Image logo = null;
        try {
            // Reads the logo.png written above; if the file is missing, the stream throws, logo
            // stays null and the page has no logo.
            logo = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + "/logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logo != null && page != null) {
            // Vertical order on the first page: logo at y 20, title at 120, link at 140 and the
            // table from 160.
            logo.setPosition(page.getWidth() / 2f - logo.getWidth() / 2f, 20f);
        }
        if (logo != null) {
            try {
                logo.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextLine url = null;
        // Link line under the title in the accent colour, underlined and 9 pt, with a URI action
        // so PDF viewers can open it.
        if (rtl) {
            url = new TextLine(fontNS, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
        } else {
            url = new TextLine(fontNS, getResources().getString(R.string.visit_website));
        }
        url.setColor(getResources().getColor(R.color.accent));
        url.setUnderline(true);
        try {
            url.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        url.setFallbackFont(helvetica);
        try {
            url.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        url.setURIAction("https://www.stock-vendor.example/stock-portal/");
        if (page != null) {
            // Centred the same way as the title.
            url.setPosition(page.getWidth() / 2f - url.getWidth() / 2f, 140f);
        }
        try {
            url.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        List<Cell> row = new ArrayList<Cell>();

        try {
            // The title and link are already drawn, so the shared fonts can drop to 10 pt for the
            // table cells.
            fontNS.setSize(10f);
        } catch (Exception e) {
            // Suppress
        }

        try {
            helvetica.setSize(10f);
        } catch (Exception e) {
            // Suppress
        }

        // The export takes the rows and the all-warehouses flag of the page in mPosition. Page 0
        // uses data_db, whose provider field is the unit price, so its value column multiplies it by
        // the quantity. Page 1 uses stats_list, where getData stored quantity × provider.
        boolean all_warehouses = false;
        ArrayList<Alerts_Inventories> data_db_ext = null;
        if (mPosition == 0) {
            all_warehouses = allWarehouse;
            data_db_ext = data_db;
        } else {
            all_warehouses = all;
            data_db_ext = stats_list;
        }

        // All warehouses gives three columns: product, inventory and value. One warehouse adds a
        // warehouse column first, four in all. The header row gets a fill colour and centred text.
        if (all_warehouses) {
            if (rtl) {
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.product))));
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
            } else {
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.product)));
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.inventory)));
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.estimated_inv_value)));
            }

            // Header colors
            for (int i = 0; i < 3; i++) {
                row.get(i).setBgColor(0xFFFFE0);
                row.get(i).setTextAlignment(Align.CENTER);
            }

            tableData.add(row);

            // one product each row
            int counter = 0;
            // A row whose value fails to parse shows a value of 0, as on the list tab.
            try {
                // One table row per item: name left-aligned, quantity centred, then the value, or
                // N/A when getUserFinantial is false.
                for (int i = 0; i < data_db_ext.size(); i++) {
                    String product_name1 = data_db_ext.get(i).getName();
                    data_db_ext.get(i).getPhoto();
                    String provider1 = data_db_ext.get(i).getProvider();
                    data_db_ext.get(i).getWarehouse();
                    String quantity1 = data_db_ext.get(i).getInventory();

                    row = new ArrayList<Cell>();

                    Cell c = new Cell(fontNS, product_name1);
                    c.setFallbackFont(helvetica);
                    c.setTextAlignment(Align.LEFT);
                    row.add(c);

                    Cell c2 = new Cell(fontNS, quantity1);
                    c2.setFallbackFont(helvetica);
                    c2.setTextAlignment(Align.CENTER);
                    row.add(c2);

                    Cell c3;
                    if (Utilities.getUserFinantial(getActivity())) {
                        c3 = new Cell(fontNS, Utilities.formatStockValue(getActivity(), provider1, quantity1, mPosition == 0));
                        c3.setFallbackFont(helvetica);
                        c3.setTextAlignment(Align.CENTER);
                        row.add(c3);
                    } else {
                        c3 = new Cell(fontNS, "N/A");
                        c3.setFallbackFont(helvetica);
                        c3.setTextAlignment(Align.CENTER);
                        row.add(c3);
                    }

                    // Alternate row colors
                    if (counter % 2 == 0) {
                        // counter starts at 0 and does not count the header, so the first, third
                        // and every later odd-numbered data row is shaded and the rest keep the
                        // default fill.
                        c.setBgColor(0xD3D3D3);
                        c2.setBgColor(0xD3D3D3);
                        c3.setBgColor(0xD3D3D3);
                    }

                    tableData.add(row);

                    counter++;
                }

            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // End for

            try {
                // Declares the first row of tableData as the header.
                table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 3; i++) {
                    try {
                        // The columns share the page width less 60 pt equally; on A4 portrait that
                        // is (595 − 60) / 3 ≈ 178.3 pt each, 535 pt in all.
                        table.setColumnWidth(i, ((page.getWidth() - 60) / 3f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            if (rtl) {
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.warehouse))));
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.product))));
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                row.add(new Cell(fontNS, helvetica, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
            } else {
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.warehouse)));
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.product)));
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.inventory)));
                row.add(new Cell(fontNS, helvetica, getResources().getString(R.string.estimated_inv_value)));
            }

            // Colors
            for (int i = 0; i < 4; i++) {
                row.get(i).setBgColor(0xFFFFE0);
                row.get(i).setTextAlignment(Align.CENTER);
            }

            // Add row to table
            tableData.add(row);

            // one product each row
            int counter = 0;
            try {
                for (int i = 0; i < data_db_ext.size(); i++) {
                    String product_name1 = data_db_ext.get(i).getName();
                    data_db_ext.get(i).getPhoto();
                    String itemCodeSpinner = data_db_ext.get(i).getWarehouse();
                    String quantity1 = data_db_ext.get(i).getInventory();
                    String provider1 = data_db_ext.get(i).getProvider();

                    row = new ArrayList<Cell>();

                    // The warehouse comes from getWarehouse on the row; on the list tab, getData
                    // copied it in its one-warehouse branch.
                    Cell c = new Cell(fontNS, itemCodeSpinner);
                    c.setFallbackFont(helvetica);
                    c.setTextAlignment(Align.LEFT);
                    row.add(c);

                    Cell c4 = new Cell(fontNS, product_name1);
                    c4.setFallbackFont(helvetica);
                    c4.setTextAlignment(Align.LEFT);
                    row.add(c4);

                    Cell c2 = new Cell(fontNS, quantity1);
                    c2.setFallbackFont(helvetica);
                    c2.setTextAlignment(Align.CENTER);
                    row.add(c2);

                    Cell c3;
                    if (Utilities.getUserFinantial(getActivity())) {
                        c3 = new Cell(fontNS, Utilities.formatStockValue(getActivity(), provider1, quantity1, mPosition == 0));
                        c3.setFallbackFont(helvetica);
                        c3.setTextAlignment(Align.CENTER);
                        row.add(c3);
                    } else {
                        c3 = new Cell(fontNS, "N/A");
                        c3.setFallbackFont(helvetica);
                        c3.setTextAlignment(Align.CENTER);
                        row.add(c3);
                    }

                    // Colors
                    if (counter % 2 == 0) {
                        c.setBgColor(0xD3D3D3);
                        c2.setBgColor(0xD3D3D3);
                        c3.setBgColor(0xD3D3D3);
                        c4.setBgColor(0xD3D3D3);
                    }

                    // Add row to table
                    tableData.add(row);

                    counter++;
                }

            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // End for

            try {
                table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 4; i++) {
                    try {
                        // Four equal columns: (595 − 60) / 4 = 133.75 pt each on A4 portrait.
                        table.setColumnWidth(i, ((page.getWidth() - 60) / 4f));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Wraps cell text to the column widths, so it runs after setColumnWidth.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page != null) {
            // Centred horizontally: with 535 pt of columns on a 595 pt page, the table starts at x
            // 30, 160 pt down.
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

        // Page counter, incremented before drawing, so the first page reads 1.
        int cnt_pgn = 0;
        // The footer timestamp uses the app's locale from Utilities.getLocale.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
        // Each pass draws the table rows that still fit on the current page, then the page number
        // at the bottom right and the footer at the bottom left. While rows remain, it starts a
        // new page and moves the table to y 40.
        while (true) {

            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextLine pgn_line = null;
            if (rtl) {
                pgn_line = new TextLine(fontNS, Bidi.reorderVisually(" " + (++cnt_pgn)));
            } else {
                // Pagination
                pgn_line = new TextLine(fontNS, " " + (++cnt_pgn));
            }
            pgn_line.setFallbackFont(helvetica);
            try {
                pgn_line.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                pgn_line.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                // Right-aligned 30 pt from the right edge and 20 pt above the bottom; on A4
                // portrait, which is 842 pt tall, that is y 822.
                pgn_line.setPosition(page.getWidth() - 30f - pgn_line.getWidth(), page.getHeight() - 20f);
            }
            try {
                pgn_line.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Footer
            TextLine f_Name = null;
            if (rtl) {
                // The footer is the title, the generated-at label and the current time, drawn on
                // every page.
                f_Name = new TextLine(fontNS, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + df.format(new Date())));
            } else {
                f_Name = new TextLine(fontNS, title + " - " + getResources().getString(R.string.generated_at) + " " + df.format(new Date()));
            }
            f_Name.setFallbackFont(helvetica);
            try {
                f_Name.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                f_Name.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                f_Name.setPosition(30f, page.getHeight() - 20f);
            }
            try {
                f_Name.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Once all rows are drawn, the table's page count is reset and the loop ends; this is
            // the only way out of the loop.
            if (!table.hasMoreData()) {
                table.resetRenderedPagesCount(); // Reinitilalize data
                break;
            }
            // ---> If has more data   (page 2...)
            try {
                // Continuation pages have no title, logo or link, so the table starts near the
                // top.
                table.setPosition(page.getWidth() / 2f - table.getWidth() / 2f, 40f);   //reset table position on new page
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                page = new Page(pdf, A4.PORTRAIT);  //..again new page...
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closing finishes the document in the output stream; until then the file is not a
        // complete PDF.
        if (pdf != null) {
            try {
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Share or only save ?
        if (share) {
            // Share opens a chooser with the file; save shows a snackbar and opens the file by
            // name.
            createSharePDFIntent(getActivity(), fname); // Creating Sharing Intent
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
            Utilities.displayPDF(getActivity(), fname); // Display directly the file
        }
    }

    // END PDF
    private Intent createSharePDFIntent(Context c, String fname) {

        // The Uri comes from fileExport, which createPDF sets, so this must run after createPDF;
        // fname only goes into the subject line. Returns the intent it started the chooser with.
        Uri uri = Uri.fromFile(fileExport);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + c.getResources().getString(R.string.statistics) + " " + fname);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("application/pdf");

        c.startActivity(Intent.createChooser(sharingIntent, c.getResources().getString(R.string.send_to)));

        return sharingIntent;
    }

    /**
     * Writes the rows of the tab in mPosition as CSV to
     * Stock_Controller/Stats-InventoryWarehouse.csv on external storage, with the same data
     * source, columns and N/A rule as the PDF. If writing fails, it prints the error and returns
     * without sharing or showing the snackbar.
     */
    private void createCSV(boolean share) {
        StockDbHelper mydb = new StockDbHelper(getActivity());

        // get data
        boolean all_warehouses = true;
        ArrayList<Alerts_Inventories> data_db_ext = null;
        if (mPosition == 0) {
            all_warehouses = allWarehouse;
            data_db_ext = data_db;
        } else {
            all_warehouses = all;
            data_db_ext = stats_list;
        }

        // Creation of CSV
        String csv = null;

        // Three columns for all warehouses, otherwise four with the warehouse first; the header
        // texts are the same strings the PDF uses.
        if (all_warehouses) {
            StringBuilder data = new StringBuilder();

            // header
            data.append(getResources().getString(R.string.product));
            data.append(',');
            data.append(getResources().getString(R.string.inventory));
            data.append(',');
            data.append(getResources().getString(R.string.estimated_inv_value));
            data.append('\n');


            // A row whose provider field is null or not numeric is logged and its value counts as
            // 0, as on the list tab.
            for (int i = 0; i < data_db_ext.size(); i++) {
                String product_name1 = data_db_ext.get(i).getName();
                data_db_ext.get(i).getPhoto();
                String provider1 = data_db_ext.get(i).getProvider();
                data_db_ext.get(i).getWarehouse();
                String quantity1 = data_db_ext.get(i).getInventory();

                // Name and value pass through csvField, while the quantity is appended as stored.
                // Every line, including the last, ends in a newline.
                data.append(Utilities.csvField(product_name1));
                data.append(',');
                data.append(quantity1);
                data.append(',');

                if (Utilities.getUserFinantial(getActivity())) {
                    data.append(Utilities.csvField(Utilities.formatStockValue(getActivity(), provider1, quantity1, mPosition == 0)));
                } else {
                    data.append("N/A");
                }
                data.append('\n');
            }

            csv = data.toString();

        } else {
            StringBuilder data = new StringBuilder();

            // header
            data.append(getResources().getString(R.string.warehouse));
            data.append(',');
            data.append(getResources().getString(R.string.product));
            data.append(',');
            data.append(getResources().getString(R.string.inventory));
            data.append(',');
            data.append(getResources().getString(R.string.estimated_inv_value));
            data.append('\n');

            // every product its line
            for (int i = 0; i < data_db_ext.size(); i++) {
                String product_name1 = data_db_ext.get(i).getName();
                data_db_ext.get(i).getPhoto();
                String provider1 = data_db_ext.get(i).getProvider();
                String itemCodeSpinner = data_db_ext.get(i).getWarehouse();
                String quantity1 = data_db_ext.get(i).getInventory();

                // Warehouse first, then name, quantity and value, matching the four-column header.
                data.append(Utilities.csvField(itemCodeSpinner));
                data.append(',');
                data.append(Utilities.csvField(product_name1));
                data.append(',');
                data.append(quantity1);
                data.append(',');

                if (Utilities.getUserFinantial(getActivity())) {
                    data.append(Utilities.csvField(Utilities.formatStockValue(getActivity(), provider1, quantity1, mPosition == 0)));
                } else {
                    data.append("N/A");
                }
                data.append('\n');
            }

            csv = data.toString();
        }


        mydb.close();

        // Create a file object with the filepath
        String sdCard = Environment.getExternalStorageDirectory().toString();
        File directory = new File(sdCard + "/Stock_Controller");
        // mkdirs does nothing when the folder already exists.
        directory.mkdirs();  // Create it if the directory not exists
        File file = new File(directory, "Stats-InventoryWarehouse.csv");
        // The old file is deleted before writing, so the result holds only this export.
        if (file.exists()) {
            file.delete();
        }
        // Write to file
        try {
            FileOutputStream out = new FileOutputStream(file); // Overwrite the file
            // getBytes uses the platform default charset.
            out.write(csv.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (share) {
            createShareCSVIntent_Inventories(); // Creating Sharing Intent
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }

    } // ENd function

    /**
     * Rebuilds the path createCSV wrote to instead of keeping it in a field, so both methods must
     * use the same folder and file name. Shares the file as text/plain and returns the intent.
     */
    private Intent createShareCSVIntent_Inventories() {
        // Share the CSV file
        String sdCard = Environment.getExternalStorageDirectory().toString();
        final File directory = new File(sdCard + "/Stock_Controller");
        File file = new File(directory, "Stats-InventoryWarehouse.csv");
        Uri uri = Uri.fromFile(file);

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_all_warehouses));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntent.setType("text/plain");

        startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.send_to)));

        return sharingIntent;
    }

    // -----------------------------------------------------
    // CLASES
    //
    // Adapter Estadisticas
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        /**
         * StatsAdapter shows stats_list on the list tab. It keeps the fragment's list object, not
         * a copy, reads the fragment's all flag and the Utilities settings while binding, and
         * opens Product_Details when a row is clicked.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            ViewHolder vh = new ViewHolder(itemLayoutView);

            return vh;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // The listener captures the position from this bind, and the row is read from
            // itemsData when the click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // avgValue is what is passed to Product_Details.newInstance as its id; the
                    // same value forms this row's transition name below.
                    final String id = itemsData.get(position).getAvgValue();

                    // Change transitions
                    if (Build.VERSION.SDK_INT >= 21) {
                        // On API 21 and later, this fragment exits with an explode and returns the
                        // shared bar with trans_move.
                        setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                    }

                    // The orange bar inside the clicked row is the shared element; setOrangeId
                    // hands its transition name to the new fragment so both ends match.
                    LinearLayout orange = (LinearLayout) v.findViewById(R.id.orange_bar);

                    Product_Details fragobj = Product_Details.newInstance(id);
                    // Add transitions
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragobj.setSharedElementEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.trans_move));
                        fragobj.setEnterTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.explode));
                        fragobj.setOrangeId(orange.getTransitionName());
                    }

                    FragmentTransaction fragmentTransaction;
                    fragmentTransaction = getFragmentManager().beginTransaction(); //start transaction
                    // Replaces whatever is in frame_container and adds the change to the back
                    // stack, so Back returns to this screen.
                    fragmentTransaction.replace(R.id.frame_container, fragobj, "OTHER");
                    fragmentTransaction.addToBackStack("OTHER");
                    // Transactions
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragmentTransaction.addSharedElement(orange, orange.getTransitionName());
                    }
                    fragmentTransaction.commit();

                }
            });

            holder.txtViewName.setText(itemsData.get(position).getName());
            String value = itemsData.get(position).getProvider();

            // getData wrote every provider in stats_list with String.valueOf(double), so this
            // parse gets a number such as 10.0.
            double value_d = Double.parseDouble(value);
            // Obtain currency
            if (Utilities.getUserFinantial(getActivity())) {
                // Shows the value in the locale's number form with the currency code, or N/A when
                // getUserFinantial is false.
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + Utilities.getNumberLocale(getActivity(), value_d) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": N/A");
            }

            // Internal Location or stock
            if (all) {
                holder.txtViewLocation.setVisibility(View.GONE);
            } else {
                // With all warehouses the location is always hidden; for one warehouse it shows
                // only when the row has one.
                if (TextUtils.isEmpty(itemsData.get(position).getInternalLocation())) {
                    holder.txtViewLocation.setVisibility(View.GONE);
                } else {
                    holder.txtViewLocation.setVisibility(View.VISIBLE);
                    String itemLineSpinner = itemsData.get(position).getInternalLocation();
                    holder.txtViewLocation.setText(getResources().getString(R.string.internal_location_small) + ": " + itemLineSpinner);
                }
            }

            // Stock
            holder.textInventory.setText(itemsData.get(position).getInventory());

            // Photo
            String prodPhoto_Resource = itemsData.get(position).getPhoto();

            // Names containing photo_stock_ are the app's photos: a copy in Stock_Controller is
            // loaded circle-cropped; otherwise the image is loaded from Utilities.imageUrl and
            // Utilities.downloadPhoto is called for the same name. Any other value gets the
            // default icon.
            if (prodPhoto_Resource != null && prodPhoto_Resource.contains("photo_stock_")) {
                try {
                    boolean _result = false;
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String file_path = root + "/Stock_Controller/";
                    File mFile = new File(file_path + prodPhoto_Resource);

                    _result = mFile.exists(); // check for file

                    // Now we can load
                    if (_result) {
                        try {
                            // Of local storage
                            Glide.with(getActivity())
                                    .load(mFile)
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(holder.prodPhoto);
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }

                    } else {
                        try {
                            // Download photo
                            Glide.with(getActivity())
                                    .load(Utilities.imageUrl(prodPhoto_Resource))
                                    .error(android.R.drawable.ic_menu_gallery)
                                    .placeholder(android.R.drawable.ic_menu_gallery)
                                    .bitmapTransform(new CropCircleTransformation(Glide.get(getActivity()).getBitmapPool()))
                                    .into(holder.prodPhoto);

                            // Download
                            Utilities.downloadPhoto(getActivity(), prodPhoto_Resource);

                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Clear image or set default photo
                Glide.clear(holder.prodPhoto);
                // Glide.clear cancels any load still bound to this recycled view, so that load
                // cannot replace the default icon later.
                holder.prodPhoto.setImageResource(android.R.drawable.ic_menu_gallery);
                // PHOTO section END
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // The transition name is testOrange plus avgValue, for example testOrange17 for
                // 17; onClick reads this name back from the view for the shared element.
                holder.orange.setTransitionName("testOrange" + itemsData.get(position).getAvgValue()); // Unique
            }

        }

        @Override
        public int getItemCount() {
            // Follows the shared list's size, so the count is correct right after getData's
            // notifyDataSetChanged.
            return itemsData.size();
        }

        /**
         * Field initializers run after super(itemView), so itemView is already set when each
         * findViewById call runs.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
    // End class
}
