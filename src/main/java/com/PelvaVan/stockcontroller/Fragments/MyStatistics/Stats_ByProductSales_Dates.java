/*
 * Shows sales per product over a date range in two swipeable tabs: a horizontal bar chart at index
 * 0 and a list at index 1, each with its own start and end dates and its own product filter.
 * setThings builds the toolbar menu, both pager pages and the tab bar. Each page's date buttons
 * and product spinner write into fields and call getData, which queries
 * StockDbHelper.DateSellsPerProduct and feeds either the chart, through generateData, or
 * stats_list, the list shared with StatsAdapter. mPosition records the visible tab and decides
 * which data createPDF and createCSV export. Both exports write into a Stock_Controller folder on
 * external storage and can then hand the file to a share chooser.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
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

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * mToolbar, hideActionBar and getDrawerActivity used below are inherited from BaseFragment, as are
 * the hooks overridden near the end.
 */
public class Stats_ByProductSales_Dates extends BaseFragment {

    private static final String TAG = Stats_ByProductSales_Dates.class.getSimpleName();
    /**
     * Assigned by Stats_ByProductSales_Dates$$ViewInjector; hosts the chart page at index 0 and
     * the list page at index 1.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    /**
     * Assigned by the view injector; setThings attaches it to viewPager so that picking a tab
     * switches the page.
     */
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;

    /**
     * Index of the visible tab, 0 for the chart and 1 for the list. It survives recreation through
     * the saved state, and the product spinners and both exports read it to decide which tab they
     * work on.
     */
    private int mPosition = 0;
    /**
     * Built once over stats_list, so refilling that same list in getData and calling
     * notifyDataSetChanged is how the list page gets new rows.
     */
    private StatsAdapter statsAdapter;
    private RecyclerView recyclerView;
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;
    /**
     * Each page inflates its own start and end buttons: the Chart pair belongs to page 0 and the
     * List pair to page 1, and their labels are rewritten by setDateTextChart and setDateTextList.
     */
    private FancyButton btnStartChangeDateChart;
    private FancyButton btnStartChangeDateList;
    private FancyButton btnEndChangeDateChart;
    private FancyButton btnEndChangeDateList;
    /**
     * Chart start date as Calendar fields, with a zero-based month; the fields after it hold the
     * chart end date and then the list page's own range, so the two tabs can show different
     * periods.
     */
    private int mYearStart;
    private int mMonthStart;
    private int mDayStart;
    private int mYearEnd;
    private int mMonthEnd;
    private int mDayEnd;
    private int mYearStartList;
    private int mMonthStartList;
    private int mDayStartList;
    private int mYearEndList;
    private int mMonthEndList;
    private int mDayEndList;
    /**
     * Kept in step with the day fields by the update methods; the queries themselves use the date
     * strings below, not these calendars.
     */
    private Calendar calStart;
    private Calendar calEnd;
    private Calendar calStartList;
    private Calendar calEndList;
    /**
     * Chart range as yyyy-MM-dd strings passed to DateSellsPerProduct; the User variants hold the
     * same days in the device's short date format for the button labels.
     */
    private String startDateString;
    private String endDateString;
    private String startDateStringUser;
    private String endDateStringUser;
    /**
     * Same pair of formats for the list page's range.
     */
    private String startDateStringList;
    private String endDateStringList;
    private String startDateStringListUser;
    private String endDateStringListUser;
    /**
     * Product pickers for the chart and list pages; entry 0 of each is an all-products row added
     * by setThings.
     */
    private SearchableSpinner warehouseSpinnerChart;
    private SearchableSpinner warehouseSpinnerList;
    /**
     * Id of the product picked on the list page, or empty when all products are picked;
     * warehouseEditedChart holds the same for the chart page and both are passed straight to the
     * query.
     */
    private String warehouseEdited = "";
    private String warehouseEditedChart = "";
    /**
     * Assigned when page 0 is built; getData and generateData work on it for position 0.
     */
    private HorizontalBarChart chart;
    /**
     * Rows from the last chart query; generateData reads it directly, and createPDF and createCSV
     * export it when tab 0 is visible.
     */
    private ArrayList<Alerts_Inventories> data_db;
    /**
     * True while the list page's filter is all products, in which case StatsAdapter shows each
     * row's product name; allWarehouse is the chart page's equivalent and picks its export branch.
     */
    private boolean all = true;
    private boolean allWarehouse = true;
    /**
     * Rows shown on the list page. statsAdapter holds this same instance, so it is cleared and
     * refilled in place and never replaced.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * Set by createPDF to the PDF it writes, so createSharePDFIntent can attach that file.
     */
    private File fileExport;

    public Stats_ByProductSales_Dates() {
    }

    /**
     * Factory used instead of calling the constructor; the fragment takes no arguments.
     */
    public static Stats_ByProductSales_Dates newInstance() {
        return new Stats_ByProductSales_Dates();
    }

    /**
     * Restores the saved tab index before setThings runs, because setThings hands mPosition to the
     * tab bar as its first page. hasCustomToolbar returns true here, so the activity's action bar
     * is always hidden.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("tabSelected")) {
                mPosition = savedInstanceState.getInt("tabSelected");
            }
        }
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tab is written only when it is not the chart; on restore a missing key leaves
        // mPosition at its default 0, which gives the same result.
        if (mPosition != 0) outState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the whole screen: the toolbar menu with PDF and CSV export, the two-page pager and
     * the tab bar that drives it. It runs from onActivityCreated, after the injected views are
     * assigned.
     */
    private void setThings() {
        try {
            // Clear up old menu
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Inflated after the clear above, so the export items appear once even if the toolbar
        // already carried a menu.
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();

                // Both export actions ask whether to save or share: the positive button saves on
                // the device and the negative one passes true so the file goes to a share chooser.
                if (id == R.id.action_exportPDF) {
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
                            })
                            .show();
                    return true;
                }
                if (id == R.id.action_exportCSV) {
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
                            })
                            .show();
                    return true;
                }
                // Menu ids other than the two exports are not handled, so false reports the click
                // as not consumed.
                return false;
            }
        });

        // Created before the pager so the list page can attach it when it is built; both product
        // filters start at all products.
        statsAdapter = new StatsAdapter(stats_list);
        all = true;
        allWarehouse = true;

        // Two-page adapter whose page objects are the inflated views themselves, which is why
        // isViewFromObject compares view and object and destroyItem removes the object as a view.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(final View view, final Object object) {
                return view.equals(object);
            }

            @Override
            public void destroyItem(final View container, final int position, final Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            // Builds page 0 (chart) or page 1 (list) from scratch on each call, so a page that is
            // destroyed and built again gets the default range of the last thirty days and a fresh
            // query.
            @Override
            public Object instantiateItem(final ViewGroup container, final int position) {
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);

                    btnStartChangeDateChart = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateChart = (FancyButton) view.findViewById(R.id.btn_endDate);

                    // Calendar and dates init and update (now -30), now
                    calStart = Calendar.getInstance();
                    calStart.add(Calendar.DAY_OF_YEAR, -30);
                    mYearStart = calStart.get(Calendar.YEAR);
                    mMonthStart = calStart.get(Calendar.MONTH);
                    mDayStart = calStart.get(Calendar.DAY_OF_MONTH);

                    calEnd = Calendar.getInstance();
                    mYearEnd = calEnd.get(Calendar.YEAR);
                    mMonthEnd = calEnd.get(Calendar.MONTH);
                    mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);

                    // Passing true formats the strings and labels without a query; the single
                    // first query for this page runs after the chart is configured, since getData
                    // calls methods on chart.
                    updateStartDisplayTransaction(true, position);
                    updateEndDisplayTransaction(true, position);

                    // Opens a picker preset to the current chart start date.
                    btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Launch Date Picker Dialog
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // The picker gives a zero-based month, matching the Calendar
                                    // fields it was opened with; passing false makes the update
                                    // reload the chart.
                                    mYearStart = year;
                                    mMonthStart = monthOfYear;
                                    mDayStart = dayOfMonth;
                                    updateStartDisplayTransaction(false, position);
                                }
                            }, mYearStart, mMonthStart, mDayStart);

                            dpd.show();
                        }
                    });

                    btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Launch Date Picker Dialog
                            DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // Same as the start picker, for the chart end date.
                                    mYearEnd = year;
                                    mMonthEnd = monthOfYear;
                                    mDayEnd = dayOfMonth;
                                    updateEndDisplayTransaction(false, position);
                                }
                            }, mYearEnd, mMonthEnd, mDayEnd);

                            dpd.show();
                        }
                    });

                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    StockDbHelper db_provider = new StockDbHelper(getActivity());
                    // Loads the user's products sorted by name and inserts an all-products row at
                    // index 0, so spinner position n maps to warehousesOrigin index n.
                    final ArrayList<Products> warehousesOrigin = db_provider.Get_Products(Utilities.getUID(getActivity()), "name ASC", "", true);
                    // The id of this row is never used as a filter, because position 0 is handled
                    // on its own below and sets an empty id.
                    warehousesOrigin.add(0, new Products("0", getResources().getString(R.string.all), getResources().getString(R.string.all_products), Utilities.getUID(getActivity()), "", "", "", "", "", "", "", ""));

                    Adapter_Spinner_product spinner_adapter = new Adapter_Spinner_product(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(spinner_adapter);
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            // Position 0 clears the filter, any other position stores that
                            // product's id. The reload uses mPosition, the visible tab, rather
                            // than this page's index.
                            if (position == 0) {
                                allWarehouse = true;
                                warehouseEditedChart = "";
                                getData(mPosition);
                            } else {
                                allWarehouse = false;
                                Products product = warehousesOrigin.get(position);
                                warehouseEditedChart = product.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }

                    });

                    // Chart is shown read-only: touch is off, values are drawn above the bars,
                    // only the bottom X axis carries date labels, the left axis keeps just its
                    // zero line and the right axis is hidden.
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));


                    Legend l = chart.getLegend();
                    // Legend sits below the chart and names the quantity and value sets.
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);

                    XAxis xAxis = chart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setTextSize(10f);
                    xAxis.setAvoidFirstLastClipping(true);
                    xAxis.setTextColor(getResources().getColor(R.color.primary_dark));
                    xAxis.setDrawAxisLine(false);
                    xAxis.setDrawGridLines(false);

                    YAxis leftAxis = chart.getAxisLeft();
                    leftAxis.setDrawZeroLine(true);
                    leftAxis.setDrawLabels(false);
                    leftAxis.setDrawAxisLine(false);
                    leftAxis.setDrawGridLines(false);

                    YAxis rightAxis = chart.getAxisRight();
                    rightAxis.setEnabled(false);

                    // First query for the chart page, made after chart has all its settings.
                    getData(position);

                    // instantiateItem has to add the page to the container itself; returning the
                    // view alone would leave the page empty.
                    container.addView(view);
                } else {
                    if (position == 1) {

                        // List page: same date setup as the chart page but on its own fields, so
                        // changing one range leaves the other alone.
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);

                        btnStartChangeDateList = (FancyButton) view.findViewById(R.id.btn_startDate);
                        btnEndChangeDateList = (FancyButton) view.findViewById(R.id.btn_endDate);

                        // Calendar and dates init and update (now -30), now
                        calStartList = Calendar.getInstance();
                        calStartList.add(Calendar.DAY_OF_YEAR, -30);
                        mYearStartList = calStartList.get(Calendar.YEAR);
                        mMonthStartList = calStartList.get(Calendar.MONTH);
                        mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);

                        calEndList = Calendar.getInstance();
                        mYearEndList = calEndList.get(Calendar.YEAR);
                        mMonthEndList = calEndList.get(Calendar.MONTH);
                        mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);

                        // Passing true formats the labels without a query; getData runs once
                        // below, after the RecyclerView exists.
                        updateStartDisplayTransactionList(true, position);
                        updateEndDisplayTransactionList(true, position);

                        btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Launch Date Picker Dialog
                                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Stores the picked list start date and reloads the list
                                        // through the update method.
                                        mYearStartList = year;
                                        mMonthStartList = monthOfYear;
                                        mDayStartList = dayOfMonth;
                                        updateStartDisplayTransactionList(false, position);
                                    }
                                }, mYearStartList, mMonthStartList, mDayStartList);

                                dpd.show();
                            }
                        });

                        btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Launch Date Picker Dialog
                                DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        // Stores the picked list end date and reloads the list the
                                        // same way.
                                        mYearEndList = year;
                                        mMonthEndList = monthOfYear;
                                        mDayEndList = dayOfMonth;
                                        updateEndDisplayTransactionList(false, position);
                                    }
                                }, mYearEndList, mMonthEndList, mDayEndList);

                                dpd.show();
                            }
                        });

                        // Recycler View sets //////
                        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                        // Rows are laid out in a vertical list with a divider between them.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // Fills stats_list before the adapter is attached, so the first layout
                        // already has the rows.
                        getData(position);
                        recyclerView.setAdapter(statsAdapter);

                        // Binds an empty-state view to the RecyclerView, using the nothing_to_show
                        // text and the app logo when the list has no rows.
                        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                                .setEmptyTextSize(14)
                                .setEmptyTextColor(Color.GRAY)
                                .setEmptyText(getResources().getString(R.string.nothing_to_show))
                                .setIconSrc(R.drawable.logo_new_sc_blue)
                                .bindView(recyclerView);

                        // Same product list and all-products row as the chart page, from a
                        // separate query.
                        warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                        StockDbHelper db_provider = new StockDbHelper(getActivity());
                        final ArrayList<Products> warehousesOrigin = db_provider.Get_Products(Utilities.getUID(getActivity()), "name ASC", "", true);
                        warehousesOrigin.add(0, new Products("0", getResources().getString(R.string.all), getResources().getString(R.string.all_products), Utilities.getUID(getActivity()), "", "", "", "", "", "", "", ""));

                        Adapter_Spinner_product spinner_adapter = new Adapter_Spinner_product(getActivity(), warehousesOrigin);
                        warehouseSpinnerList.setAdapter(spinner_adapter);
                        warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                                // Updates the list page's filter fields; the reload again follows
                                // mPosition, not this page.
                                if (position == 0) {
                                    all = true;
                                    warehouseEdited = "";
                                    getData(mPosition);
                                } else {
                                    all = false;
                                    Products product = warehousesOrigin.get(position);
                                    warehouseEdited = product.getId();
                                    getData(mPosition);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }

                        });

                        container.addView(view);
                    }
                }
                // For any position other than 0 or 1 nothing is added and null comes back;
                // getCount keeps the pager to those two.
                return view;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Tab models are listed in pager order, so tab1 is the chart page and tab2 the list page.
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
        // Starts on mPosition, which onActivityCreated may have restored from the saved state.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {

            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // The tab bar's end of selection and the pager's page selection both write
                // mPosition, so it follows the tab whether the user taps or swipes.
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
     * Turns the chart start day fields into the yyyy-MM-dd query string and a short display
     * string, relabels the chart buttons, and reruns getData for position when flag is false.
     * Locale.US keeps the query string in ASCII digits whatever the device language.
     */
    private void updateStartDisplayTransaction(boolean flag, int position) {
        final GregorianCalendar cal = new
                GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        calStart.set(mYearStart, mMonthStart, mDayStart); //set for query
        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            startDateString = dateformatter.format(cal.getTime()); // DB format
            startDateStringUser = default_date_format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextChart();
        // flag is true only during page setup, where the page runs its own query afterwards.
        if (!flag) {
            getData(position);
        }
    }

    /**
     * Same as updateStartDisplayTransaction, for the chart end date.
     */
    private void updateEndDisplayTransaction(boolean flag, int position) {
        final GregorianCalendar cal = new
                GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd); //set for query
        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            endDateString = dateformatter.format(cal.getTime()); // DB format
            endDateStringUser = default_date_format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextChart();
        if (!flag) {
            getData(position);
        }
    }

    /**
     * Labels each chart button with its caption, a line break and the display date in parentheses;
     * an exception from either call is printed and any label not yet set keeps its old text.
     */
    private void setDateTextChart() {
        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n" + "(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n" + "(" + endDateStringUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List page counterpart of updateStartDisplayTransaction, writing the List fields and the list
     * buttons.
     */
    private void updateStartDisplayTransactionList(boolean flag, int position) {
        final GregorianCalendar cal = new
                GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
        calStartList.set(mYearStartList, mMonthStartList, mDayStartList); //set for query
        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            startDateStringList = dateformatter.format(cal.getTime()); // DB format
            startDateStringListUser = default_date_format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextList();
        if (!flag) {
            getData(position);
        }
    }

    /**
     * List page counterpart of updateEndDisplayTransaction.
     */
    private void updateEndDisplayTransactionList(boolean flag, int position) {
        final GregorianCalendar cal = new
                GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
        calEndList.set(mYearEndList, mMonthEndList, mDayEndList); //set for query
        SimpleDateFormat dateformatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            endDateStringList = dateformatter.format(cal.getTime()); // DB format
            endDateStringListUser = default_date_format.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextList();
        if (!flag) {
            getData(position);
        }
    }

    /**
     * Same labeling as setDateTextChart, for the list page buttons.
     */
    private void setDateTextList() {
        try {
            btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n" + "(" + startDateStringListUser + ")");
            btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n" + "(" + endDateStringListUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads one tab from DateSellsPerProduct with that tab's date strings and product id.
     * Position 0 keeps the rows in data_db and rebuilds the chart data with an animation; position
     * 1 copies each row into stats_list and notifies the adapter. Any other position only opens
     * the helper.
     */
    private void getData(int position) {

        StockDbHelper db = new StockDbHelper(getActivity());
        if (position == 0) {
            try {
                // A failure here is logged and the query still runs.
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Both branches run the same query with warehouseEditedChart, which is empty when all
            // products are picked.
            if (allWarehouse) {
                data_db = db.DateSellsPerProduct(Utilities.getUID(getActivity()), warehouseEditedChart, startDateString, endDateString);
            } else {
                data_db = db.DateSellsPerProduct(Utilities.getUID(getActivity()), warehouseEditedChart, startDateString, endDateString);
            }

            try {
                // Builds bars for every returned row; an empty result gives a BarData with no
                // sets. A failure, such as a malformed date string, is logged and the chart keeps
                // its old data.
                BarData data = generateData(data_db.size());
                chart.setData(data);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Animates bar heights over 2000 ms with an ease-out-back curve each time the chart is
            // reloaded.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);
        } else {
            if (position == 1) {
                // Cleared in place because statsAdapter holds this same list.
                stats_list.clear();
                if (all) {
                    // Each returned row is copied into a new Alerts_Inventories: name, photo,
                    // provider (read as the sold value), inventory (the quantity) and warehouse
                    // (the date string). The else branch below runs the same query and copy.
                    ArrayList<Alerts_Inventories> data_db = db.DateSellsPerProduct(Utilities.getUID(getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                    for (int i = 0; i < data_db.size(); i++) {
                        String product_name = data_db.get(i).getName();
                        String product_photo = data_db.get(i).getPhoto();
                        String product_value = data_db.get(i).getProvider();
                        String product_date = data_db.get(i).getWarehouse();
                        String product_inv = data_db.get(i).getInventory();

                        Alerts_Inventories stats = new Alerts_Inventories();
                        stats.setName(product_name);
                        stats.setPhoto(product_photo);
                        stats.setProvider(product_value);
                        stats.setInventory(product_inv);
                        stats.setWarehouse(product_date);
                        // Adding to list
                        stats_list.add(stats);

                    }
                } else {
                    ArrayList<Alerts_Inventories> data_db = db.DateSellsPerProduct(Utilities.getUID(getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                    for (int i = 0; i < data_db.size(); i++) {
                        String product_name = data_db.get(i).getName();
                        String product_photo = data_db.get(i).getPhoto();
                        String product_value = data_db.get(i).getProvider();
                        String product_date = data_db.get(i).getWarehouse();
                        String product_inv = data_db.get(i).getInventory();

                        Alerts_Inventories stats = new Alerts_Inventories();
                        stats.setName(product_name);
                        stats.setPhoto(product_photo);
                        stats.setProvider(product_value);
                        stats.setInventory(product_inv);
                        stats.setWarehouse(product_date);
                        // Adding to list
                        stats_list.add(stats);

                    }
                }

                // Tells the adapter the whole list changed, then closes the helper.
                statsAdapter.notifyDataSetChanged();
                db.close();
            }
        }
    }

    /**
     * Builds two bar sets over the first cant rows of data_db: quantities from getInventory and
     * sold values from getProvider, each bar tied to an x label made from the row's date. A null
     * or unparseable number becomes 0, and values are also 0 unless Utilities.getUserFinantial is
     * true. With an empty data_db it returns a BarData with no labels and no sets.
     */
    private BarData generateData(int cant) {

        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        ArrayList<String> xVals = new ArrayList<String>();

        StockDbHelper db = new StockDbHelper(getActivity());
        if (data_db.size() != 0) {
            // Runs exactly once; bar i in each set lines up with label i in xVals.
            for (int z = 0; z < 1; z++) {

                ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> valueSet2 = new ArrayList<BarEntry>();

                double count1 = 0;
                double count2 = 0;

                for (int i = 0; i < cant; i++) {

                    try {
                        if (data_db.get(i).getInventory() != null) {
                            count1 = Double.parseDouble(data_db.get(i).getInventory());
                        } else {
                            count1 = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        count1 = 0;
                    }


                    // This BarEntry takes the value and the x index, tying the bar to
                    // xVals.get(i).
                    BarEntry v1e1 = new BarEntry((float) count1, i); // Bar chart BarEntry
                    valueSet1.add(v1e1);

                    try {
                        // The value bar is 0 whenever the financial setting is off, so bar heights
                        // show sold value only when it is on.
                        if (data_db.get(i).getProvider() != null && Utilities.getUserFinantial(getActivity())) {
                            count2 = Double.parseDouble(data_db.get(i).getProvider());
                        } else {
                            count2 = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        count2 = 0;
                    }
                    BarEntry v2e1 = new BarEntry((float) count2, i); // Bar chart BarEntry
                    valueSet2.add(v2e1);

                    //xVals
                    String date_db_query = data_db.get(i).getWarehouse();
                    // The date string is read as yyyy-MM-dd: characters 0 to 3 are the year, 5 and
                    // 6 the month, 8 and 9 the day. A shorter string throws here, outside any try,
                    // and getData's catch logs it.
                    String myDay = date_db_query.substring(8, 10);
                    String myMonth = date_db_query.substring(5, 7);
                    String myYear = date_db_query.substring(0, 4);
                    //cal_dialog
                    Calendar cal_session = Calendar.getInstance();
                    // Calendar months are zero-based, so a month of 03 becomes 2.
                    cal_session.set(Integer.parseInt(myYear), Integer.parseInt(myMonth) - 1, Integer.parseInt(myDay));
                    //cal_dialog for locale translation
                    DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    // The label uses the device's short date format, so the same day reads
                    // differently in each locale.
                    xVals.add(default_date_format.format(cal_session.getTime())); // X VALs///

                }

                // The quantity set uses MyFormatter, a plain number; the value set below uses
                // MyValueFormatter, which adds the currency code.
                BarDataSet barDataSet1 = new BarDataSet(valueSet1, getResources().getString(R.string.quantity));
                barDataSet1.setColor(getResources().getColor(R.color.colorAccent));
                barDataSet1.setValueFormatter(new MyFormatter());
                barDataSet1.setValueTextColor(getResources().getColor(R.color.primary_dark));
                barDataSet1.setValueTextSize(8f);
                sets.add(barDataSet1);

                BarDataSet barDataSet2 = new BarDataSet(valueSet2, getResources().getString(R.string.value2));
                barDataSet2.setColor(getResources().getColor(R.color.colorAccent2));
                barDataSet2.setValueFormatter(new MyValueFormatter());
                barDataSet2.setValueTextColor(getResources().getColor(R.color.primary_dark));
                barDataSet2.setValueTextSize(8f);
                sets.add(barDataSet2);
            }
        }
        db.close();
        BarData d = new BarData(xVals, sets);
        return d;
    }

    /**
     * Generates and Saves a PDF file...
     */
    private void createPDF(boolean share) {

        // Writes Stats-SellsPerProductDate.pdf into Stock_Controller on external storage: a
        // centred logo at y 20, the title at 120, a link line at 140 and the table from 160, then
        // a page number and footer on every page. If storage is not mounted nothing is written or
        // shown. share picks the chooser over the on-device viewer.
        String titleConstruct = getResources().getString(R.string.product_sells);
        Utilities.getCurrencyCode(getActivity());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // check if Ext Memory is mounted
            String path = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller"; // Ext Memory Dir
            File f = new File(path);
            if (!f.exists()) {
                f.mkdirs();
            }
            // The same file name is overwritten on each export; fileExport keeps it for
            // createSharePDFIntent.
            File file = new File(f, "Stats-SellsPerProductDate.pdf");// Actual file
            fileExport = file;

            PDF pdf = null;
            try {
                // If the output stream cannot be opened the export stops here and nothing is
                // shown.
                pdf = new PDF(new FileOutputStream(file));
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
            // Set for Arabic, Persian and Hebrew locales; text drawn with font is then passed
            // through Bidi.reorderVisually so its characters are laid out in display order.
            boolean rtl = false;
            // Create your Font object, make sure to use the FontLoader override with useFullEmbedding as true:
            Font font = null;
            try {
                String locale = Locale.getDefault().toString();
                Logger.d("language: " + locale);
                // The font goes by the prefix of the default locale string, such as ar, iw or
                // zh_CN; the embedded fonts are loaded from asset streams, and any other locale
                // gets the general Noto Sans file. If loading fails, font stays null.
                if (locale.startsWith("ar") || locale.startsWith("fa")) {
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
                    rtl = true;
                } else if (locale.startsWith("iw")) {
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
                    rtl = true;
                } else if (locale.startsWith("th")) {
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
                } else if (locale.startsWith("zh_CN")) {
                    font = new Font(pdf, "STHeitiSC-Light");
                } else if (locale.startsWith("zh_TW")) {
                    font = new Font(pdf, "AdobeMingStd-Light");

                } else {
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // sansFont is the same object as font, not a copy, so the later font.setSize(10f) also
            // sets the size used by the table's data cells.
            Font sansFont = font;
            if (sansFont != null) {
                sansFont.setSize(20f);
            }
            Font sans = null;
            try {
                // Helvetica serves as the fallback font for glyphs the chosen font lacks.
                sans = new Font(pdf, CoreFont.HELVETICA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sans != null) {
                sans.setSize(20f);
            }


            // Text Title

            TextLine titleLine = null;

            if (rtl) {
                titleLine = new TextLine(font, Bidi.reorderVisually(titleConstruct));
            } else {
                titleLine = new TextLine(font, titleConstruct);
            }

            titleLine.setFont(sansFont);
            titleLine.setFallbackFont(sans);
            titleLine.setColor(getResources().getColor(R.color.primary_dark));
            if (page != null) {
                // Centres the title: x is half the page width minus half the line width, so on A4
                // portrait, 595 points wide, a 200-point line starts at 197.5.
                titleLine.setPosition(page.getWidth() / 2 - (titleLine.getWidth() / 2f), 120f);
            }
            try {
                titleLine.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Avatar photo header/footer
            // Preparing logo App
            String imageName = ("photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png");
            String filePathIntern = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Stock_Controller";
            File file2 = new File(filePathIntern + File.separator + imageName);
            // Uses the user's avatar image when it exists, otherwise the app logo; either way it
            // is scaled to 75 by 75 and written as logo.png so the step below reads one fixed
            // file.
            if (file2.exists()) { //exists save it
                try {
                    Bitmap source;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    try {
                        source = BitmapFactory.decodeFile(filePathIntern + File.separator + imageName, options);
                    } catch (OutOfMemoryError e) {
                        // On OutOfMemoryError the file is decoded again with inSampleSize 4, a
                        // quarter of the width and height.
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        source = BitmapFactory.decodeFile(filePathIntern + File.separator + imageName, options);
                    }

                    Bitmap PuntosPoint_resized = Utilities.resize(source, 75, 75);
                    File mypath = new File(filePathIntern, "logo.png");
                    FileOutputStream fOut;
                    try {
                        fOut = new FileOutputStream(mypath);
                        // Use the compress method on the BitMap object to write image to the OutputStream
                        PuntosPoint_resized.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                        fOut.flush();
                        fOut.close();
                        // The scaled bitmap is only needed for the PNG, so it is recycled once
                        // written.
                        PuntosPoint_resized.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                //load app logo
                Bitmap baseImage = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);  // original image and resources of it
                Bitmap PuntosPoint_resized = Utilities.resize(baseImage, 75, 75);
                File mypath = new File(filePathIntern, "logo.png");
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(mypath);
                    // Use the compress method on the BitMap object to write image to the OutputStream
                    PuntosPoint_resized.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                    fOut.close();
                    PuntosPoint_resized.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //put logo into pdf
            Image img = null;
            try {
                // Reads back logo.png; if it cannot be opened, img stays null and the logo is left
                // out of the page.
                img = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "Stock_Controller" + "/" + "logo.png"), ImageType.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (page != null) {
                if (img != null) {
                    // Centred horizontally, 20 points from the top.
                    img.setPosition((page.getWidth() / 2) - (img.getWidth() / 2), 20);
                }
            }
            if (img != null) {
                try {
                    img.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An underlined 9-point line carrying a URI action, centred under the title at y 140.
            TextLine website = null;
            if (rtl) {
                website = new TextLine(font, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
            } else {
                website = new TextLine(font, getResources().getString(R.string.visit_website));
            }
            website.setColor(getResources().getColor(R.color.accent));
            website.setUnderline(true);
            try {
                website.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            website.setFallbackFont(sans);
            try {
                website.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            website.setURIAction("https://www.vendor.example/portal/");
            if (page != null) {
                website.setPosition(page.getWidth() / 2 - (website.getWidth() / 2f), 140f);
            }
            try {
                website.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Table t = new Table();
            List<List<Cell>> table_rows = new ArrayList<List<Cell>>();
            List<Cell> table_row = new ArrayList<Cell>();
            Cell cell = null;

            // From here font, sansFont (the same object) and sans are all 10 points for the table.
            if (font != null) {
                font.setSize(10f);
            }
            if (sans != null) {
                sans.setSize(10F);
            }

            // Row index shared by the loops below.
            int i = 0;

            // chart or list?
            boolean allWarehouse;
            ArrayList<Alerts_Inventories> data_db;
            // Exports the visible tab's data: tab 0 uses the chart's rows and filter flag, tab 1
            // the list's. These locals shadow the fields of the same names.
            if (mPosition == 0) {
                allWarehouse = this.allWarehouse;
                data_db = this.data_db;
            } else {
                allWarehouse = all;
                data_db = stats_list;
            }

            // The header row has four cells, product, date, quantity and value sold, reordered for
            // right-to-left locales.
            if (allWarehouse) {
                //set headers
                if (rtl) {
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.product)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.date)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.quantity)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.value_sold)));
                    table_row.add(cell);
                } else {

                    cell = new Cell(font, sans, getResources().getString(R.string.product));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.date));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.quantity));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.value_sold));
                    table_row.add(cell);
                }
                //set bg color to cells on header
                for (int k = 0; k <= 3; k++) {
                    // Each of the four header cells gets the header background and centred text.
                    table_row.get(k).setBgColor(0x00ffffe0);
                    table_row.get(k).setTextAlignment(Align.CENTER);
                }
                table_rows.add(table_row);

                // Rows counted 0, 2, 4 and so on get the shaded background, so the table is
                // striped starting with its first data row.
                int even = 0; // for stripe lines
                try {

                    // Any exception while building rows, such as a short date string or an
                    // unparseable value, ends the loop; rows already added stay in the table.
                    while (i < data_db.size()) {
                        table_row = new ArrayList<Cell>();

                        String product_name = data_db.get(i).getName();
                        String product_photo = data_db.get(i).getPhoto();
                        String product_value = data_db.get(i).getProvider();
                        String product_date = data_db.get(i).getWarehouse();
                        String product_inv = data_db.get(i).getInventory();

                        String product_day = product_date.substring(8, 10);
                        String product_month = product_date.substring(5, 7);
                        String product_year = product_date.substring(0, 4);
                        //cal_dialog
                        Calendar cal_session = Calendar.getInstance();
                        cal_session.set(Integer.parseInt(product_year), Integer.parseInt(product_month) - 1, Integer.parseInt(product_day));
                        //cal_dialog for locale translation
                        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                        cell = new Cell(sansFont, product_name);
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.LEFT);
                        table_row.add(cell);

                        cell = new Cell(sansFont, default_date_format.format(cal_session.getTime()));
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.LEFT);
                        table_row.add(cell);

                        cell = new Cell(sansFont, product_inv);
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.CENTER);
                        table_row.add(cell);

                        if (Utilities.getUserFinantial(getActivity())) {
                            // The value cell is formatted by Utilities.getNumberLocale with the
                            // currency code, or shows N/A when the financial setting is off.
                            cell = new Cell(sansFont, Utilities.getNumberLocale(getActivity(), Double.parseDouble(product_value)) + " " + Utilities.getCurrencyCode(getActivity()));
                            cell.setFallbackFont(sans);
                            cell.setTextAlignment(Align.CENTER);
                            table_row.add(cell);
                        } else {
                            cell = new Cell(sansFont, "N/A");
                            cell.setFallbackFont(sans);
                            cell.setTextAlignment(Align.CENTER);
                            table_row.add(cell);
                        }

                        if (even % 2 == 0) {
                            table_row.get(0).setBgColor(0x00D3D3D3);
                            table_row.get(1).setBgColor(0x00D3D3D3);
                            table_row.get(2).setBgColor(0x00D3D3D3);
                            table_row.get(3).setBgColor(0x00D3D3D3);
                        }

                        table_rows.add(table_row);
                        even += 1;
                        i++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    // Row 0 is marked as the header. Each column gets a quarter of the page width
                    // less 60 points; on A4 portrait that is (595 - 60) / 4 = 133.75.
                    t.setData(table_rows, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int k = 0; k < 4; k++) { //4 colum for 0,1,2,3
                        try {
                            t.setColumnWidth(k, ((page.getWidth() - 60) / 4));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //set headers
                if (rtl) {
                    // Same header and rows as the all-products branch above.
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.product)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.date)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.quantity)));
                    table_row.add(cell);
                    cell = new Cell(font, sans, Bidi.reorderVisually(getResources().getString(R.string.value_sold)));
                    table_row.add(cell);
                } else {
                    cell = new Cell(font, sans, getResources().getString(R.string.product));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.date));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.quantity));
                    table_row.add(cell);
                    cell = new Cell(font, sans, getResources().getString(R.string.value_sold));
                    table_row.add(cell);
                }
                //set bg color to cells on header
                for (i = 0; i <= 3; i++) {
                    table_row.get(i).setBgColor(0x00ffffe0);
                    table_row.get(i).setTextAlignment(Align.CENTER);
                }
                table_rows.add(table_row);

                int even = 0; // for stripe lines
                try {
                    // Reset because the header loop above left i at 4; without it the first four
                    // rows would be skipped.
                    i = 0;
                    while (i < data_db.size()) {
                        table_row = new ArrayList<Cell>();

                        String product_name = data_db.get(i).getName();
                        String product_photo = data_db.get(i).getPhoto();
                        String product_value = data_db.get(i).getProvider();
                        String product_date = data_db.get(i).getWarehouse();
                        String product_inv = data_db.get(i).getInventory();

                        String product_day = product_date.substring(8, 10);
                        String product_month = product_date.substring(5, 7);
                        String product_year = product_date.substring(0, 4);
                        //cal_dialog
                        Calendar cal_session = Calendar.getInstance();
                        cal_session.set(Integer.parseInt(product_year), Integer.parseInt(product_month) - 1, Integer.parseInt(product_day));
                        //cal_dialog for locale translation
                        DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                        cell = new Cell(sansFont, product_name);
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.LEFT);
                        table_row.add(cell);

                        cell = new Cell(sansFont, default_date_format.format(cal_session.getTime()));
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.LEFT);
                        table_row.add(cell);

                        cell = new Cell(sansFont, product_inv);
                        cell.setFallbackFont(sans);
                        cell.setTextAlignment(Align.CENTER);
                        table_row.add(cell);

                        if (Utilities.getUserFinantial(getActivity())) {
                            cell = new Cell(sansFont, Utilities.getNumberLocale(getActivity(), Double.parseDouble(product_value)) + " " + Utilities.getCurrencyCode(getActivity()));
                            cell.setFallbackFont(sans);
                            cell.setTextAlignment(Align.CENTER);
                            table_row.add(cell);
                        } else {
                            cell = new Cell(sansFont, "N/A");
                            cell.setFallbackFont(sans);
                            cell.setTextAlignment(Align.CENTER);
                            table_row.add(cell);
                        }


                        if (even % 2 == 0) {
                            table_row.get(0).setBgColor(0x00D3D3D3);
                            table_row.get(1).setBgColor(0x00D3D3D3);
                            table_row.get(2).setBgColor(0x00D3D3D3);
                            table_row.get(3).setBgColor(0x00D3D3D3);
                        }

                        table_rows.add(table_row);
                        even += 1;
                        i++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    t.setData(table_rows, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int k = 0; k < 4; k++) { //4 colum for 0,1,2,3
                        try {
                            t.setColumnWidth(k, ((page.getWidth() - 60) / 4));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Wraps long cell text inside the fixed column widths.
                t.wrapAroundCellText();
            } catch (Exception e) {
                e.printStackTrace();
            }


            if (page != null) {
                // Centred horizontally, starting 160 points down so it clears the logo, title and
                // link line.
                t.setPosition(page.getWidth() / 2 - (t.getWidth() / 2f), 160f);
            }
            try {
                t.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                t.getNumberOfPages(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final SimpleDateFormat printDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
            // Page number, starting at 1 and raised by one for each new page.
            int pn = 1;
            // add page numbers and footer on each page
            while (true) {
                try {
                    // Each pass draws as many rows as fit on the current page, then its number and
                    // footer; the table keeps track of which rows are still to draw.
                    t.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextLine pagenumber = null;
                if (rtl) {
                    pagenumber = new TextLine(font, Bidi.reorderVisually(" " + pn));
                } else {
                    pagenumber = new TextLine(font, " " + pn);
                }
                pagenumber.setFallbackFont(sans);
                try {
                    pagenumber.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    pagenumber.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                if (page != null) {
                    // The page number sits 30 points from the right edge and 20 above the bottom;
                    // on A4 portrait, 842 points high, that is y 822.
                    pagenumber.setPosition(page.getWidth() - 30f - pagenumber.getWidth(), page.getHeight() - 20f);
                }
                try {
                    pagenumber.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextLine footer = null;
                if (rtl) {
                    // The footer repeats the title with the time of generation, formatted with
                    // Utilities.getLocale.
                    footer = new TextLine(font, Bidi.reorderVisually(titleConstruct + " - " + getResources().getString(R.string.generated_at) + " " + printDateFormat.format(new Date())));

                } else {
                    footer = new TextLine(font, titleConstruct + " - " + getResources().getString(R.string.generated_at) + " " + printDateFormat.format(new Date()));

                }
                footer.setFallbackFont(sans);
                try {
                    footer.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    footer.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                if (page != null) {
                    // The footer starts 30 points from the left edge, on the same line as the page
                    // number.
                    footer.setPosition(30f, page.getHeight() - 20f);
                }
                try {
                    footer.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Mandatory call to reset the table rendering - that's
                // particularly important if one wants to reuse the instance.
                if (!t.hasMoreData()) {
                    t.resetRenderedPagesCount();
                    break; // no more data
                }

                // Later pages start the table 40 points from the top, since they have no logo or
                // title block.
                t.setPosition(page.getWidth() / 2 - (t.getWidth() / 2f), 40f);
                try {
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pn += 1;
            }
            if (pdf != null) {
                try {
                    // Closing the PDF finishes the document and writes it out to the stream.
                    pdf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sharing goes through createSharePDFIntent; saving shows a snackbar and opens the
            // file with Utilities.displayPDF.
            if (share) {
                createSharePDFIntent(getActivity(),"Stats-SellsPerProductDate.pdf");
            } else {
                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
                Utilities.displayPDF(getActivity(), "Stats-SellsPerProductDate.pdf");
            }


        }

    }
    /**
     * Opens a share chooser for the file at fileExport as application/pdf, with a subject built
     * from the statistics label and file_name; createPDF sets fileExport before calling here. The
     * intent is also returned.
     */
    private Intent createSharePDFIntent(Context ctx, String file_name) {
        Uri uri = Uri.fromFile(fileExport);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + ctx.getResources().getString(R.string.statistics) + " " + file_name);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("application/pdf");

        ctx.startActivity(Intent.createChooser(share, ctx.getResources().getString(R.string.send_to)));

        return share;
    }

    /**
     * Builds a CSV of the visible tab's rows in memory, writes it as Stats-SellsPerProductDate.csv
     * in Stock_Controller in place of any older file, and then shares it or shows a snackbar.
     * Header cells are written as they are; data fields go through Utilities.csvField.
     */
    private void createCSV(boolean share) {
        StockDbHelper db = new StockDbHelper(getActivity());
        String constructCSV = null;
        // chart or list?
        boolean allWarehouse;
        ArrayList<Alerts_Inventories> data_db;
        // Same tab-based choice of data as in createPDF.
        if (mPosition == 0) {
            allWarehouse = this.allWarehouse;
            data_db = this.data_db;
        } else {
            allWarehouse = all;
            data_db = stats_list;
        }

        if (allWarehouse) {
            StringBuilder builder = new StringBuilder();
            builder.append(getResources().getString(R.string.product)).append(',');
            builder.append(getResources().getString(R.string.date)).append(',');
            builder.append(getResources().getString(R.string.quantity)).append(',');
            builder.append(getResources().getString(R.string.value_sold)).append('\n');

            int i;
            // One line per row: name, short-format date, quantity and value, with N/A written
            // unquoted when the financial setting is off. A date string shorter than yyyy-MM-dd
            // throws out of createCSV here.
            for (i = 0; i < data_db.size(); i++) {
                String product_name = data_db.get(i).getName();
                String product_photo = data_db.get(i).getPhoto();
                String product_value = data_db.get(i).getProvider();
                String product_date = data_db.get(i).getWarehouse();
                String product_inv = data_db.get(i).getInventory();

                String product_day = product_date.substring(8, 10);
                String product_month = product_date.substring(5, 7);
                String product_year = product_date.substring(0, 4);
                //cal_dialog
                Calendar cal_session = Calendar.getInstance();
                cal_session.set(Integer.parseInt(product_year), Integer.parseInt(product_month) - 1, Integer.parseInt(product_day));
                //cal_dialog for locale translation
                DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                builder.append(Utilities.csvField(product_name)).append(',');
                builder.append(Utilities.csvField(default_date_format.format(cal_session.getTime()))).append(',');
                builder.append(Utilities.csvField(product_inv)).append(',');
                if (Utilities.getUserFinantial(getActivity())) {
                    builder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(product_value)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    builder.append("N/A");
                }
                builder.append('\n');
            }
            constructCSV = builder.toString();
        }else{
            // Same CSV layout as the branch above.
            StringBuilder builder = new StringBuilder();
            builder.append(getResources().getString(R.string.product)).append(',');
            builder.append(getResources().getString(R.string.date)).append(',');
            builder.append(getResources().getString(R.string.quantity)).append(',');
            builder.append(getResources().getString(R.string.value_sold)).append('\n');

            int i;
            for (i = 0; i < data_db.size(); i++) {
                String product_name = data_db.get(i).getName();
                String product_photo = data_db.get(i).getPhoto();
                String product_value = data_db.get(i).getProvider();
                String product_date = data_db.get(i).getWarehouse();
                String product_inv = data_db.get(i).getInventory();

                String product_day = product_date.substring(8, 10);
                String product_month = product_date.substring(5, 7);
                String product_year = product_date.substring(0, 4);
                //cal_dialog
                Calendar cal_session = Calendar.getInstance();
                cal_session.set(Integer.parseInt(product_year), Integer.parseInt(product_month) - 1, Integer.parseInt(product_day));
                //cal_dialog for locale translation
                DateFormat default_date_format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                builder.append(Utilities.csvField(product_name)).append(',');
                builder.append(Utilities.csvField(default_date_format.format(cal_session.getTime()))).append(',');
                builder.append(Utilities.csvField(product_inv)).append(',');
                if (Utilities.getUserFinantial(getActivity())) {
                    builder.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(product_value)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    builder.append("N/A");
                }
                builder.append('\n');
            }
            constructCSV = builder.toString();
        }
        db.close();

        final String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");
        // mkdirs creates the folder if missing and does nothing if it exists.
        myDir.mkdirs();
        File file = new File(myDir, "Stats-SellsPerProductDate.csv");
        // Deleted first so the new content replaces the old file.
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Encoded with the platform default charset.
            out.write(constructCSV.getBytes());
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stream is closed if it was opened and the method returns, so neither
            // the share chooser nor the snackbar appears.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (share) {
            createShareCSVIntent_Inventories();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);

        }
    }

    /**
     * Rebuilds the CSV path on its own and offers the file to a share chooser as text/plain with
     * the product_sells subject.
     */
    private Intent createShareCSVIntent_Inventories() {
        final String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");
        File file = new File(myDir, "Stats-SellsPerProductDate.csv");
        Uri uri = Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.product_sells));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("text/plain");

        startActivity(Intent.createChooser(share, getResources().getString(R.string.send_to)));

        return share;
    }

    /**
     * Base-class hooks: the statistics layout, the product_sells title and the toolbar id.
     */
    @Override
    protected int getLayout() {
        return (R.layout.fragment_statistics_general);
    }

    @Override
    protected int getTitle() {
        return (R.string.product_sells);
    }

    @Override
    protected int getToolbarId() {
        return (R.id.toolbar);
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar, leaving mToolbar as
     * the toolbar.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Chart label for the sold-value set: one decimal with grouping, then the currency code;
     * 1234.56 becomes 1,234.6 plus the code where the locale groups with commas and uses a period
     * for decimals.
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
     * Chart label for the quantity set, same pattern without the currency, so a quantity of 3
     * shows as 3.0.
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
     * Adapter over stats_list for the list page: each row shows the date as its main text, the
     * sold value and the quantity, and the product name only when the list filter is all products.
     */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_inventory, null);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            // Rows get an empty click listener, so a tap does nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Parsed before the financial check, so a null or non-numeric value throws even when
            // N/A would be shown.
            double product_value = Double.parseDouble(itemsData.get(position).getProvider());

            // Reads the fragment's all flag at bind time, so rows bound after a filter change
            // follow the new setting.
            if (all){
                viewHolder.txtViewLocation.setVisibility(View.VISIBLE);
                viewHolder.txtViewLocation.setText(itemsData.get(position).getName());
            }else{
                viewHolder.txtViewLocation.setVisibility(View.GONE);
            }

            String product_date = itemsData.get(position).getWarehouse();
            // Same yyyy-MM-dd slicing and zero-based month as in generateData.
            String product_day = product_date.substring(8,10);
            String product_month = product_date.substring(5,7);
            String product_year = product_date.substring(0,4);
            //cal_dialog
            Calendar cal_session = Calendar.getInstance();
            cal_session.set(Integer.parseInt(product_year), Integer.parseInt(product_month)-1, Integer.parseInt(product_day));
            //cal_dialog for locale translation
            DateFormat default_date_format = DateFormat.getDateInstance(
                    DateFormat.SHORT, Locale.getDefault());

            viewHolder.txtViewName.setText(default_date_format.format(cal_session.getTime()));
            // The photo and orange bar of the shared row layout are hidden here.
            viewHolder.prodPhoto.setVisibility(View.GONE);
            viewHolder.orange.setVisibility(View.GONE);

            if (Utilities.getUserFinantial(getActivity())) {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": " + Utilities.getNumberLocale(getActivity(), product_value) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                viewHolder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": " + "N/A");
            }
            viewHolder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            viewHolder.textInventory.setText(itemsData.get(position).getInventory());

        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Looks up the row layout's text views, avatar and orange bar once for each row view.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView textInventory;
            TextView textTxtInventory;
            ImageView prodPhoto;
            View orange;
            View blue;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewCode = (TextView) itemView.findViewById(R.id.text2);
                txtViewName = (TextView) itemView.findViewById(R.id.text1);
                txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
                textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
                textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
                orange = itemView.findViewById(R.id.orange_bar);

            }
        }

    }
}
