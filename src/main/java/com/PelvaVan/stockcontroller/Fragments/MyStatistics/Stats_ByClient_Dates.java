/*
 * Shows sales per client over a date range on two swipeable tabs, a horizontal bar chart and a
 * list, and exports whichever tab is showing as a PDF or CSV file. setThings builds the toolbar
 * menu, a two-page ViewPager and the tab bar. Each page inflates its own date buttons and client
 * spinner and keeps its own date and client-filter fields, then calls getData. getData queries
 * DateBuysPerClient and either rebuilds the chart through generateData or refills stats_list, the
 * list StatsAdapter holds. mPosition follows the visible tab and decides which filter, dates and
 * rows getData and the two exporters use.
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
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_client;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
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
 * State is split per tab: fields with a List suffix, all and warehouseEdited belong to the list
 * page, while the unsuffixed date fields, allWarehouse and warehouseEditedChart belong to the
 * chart page.
 */
public class Stats_ByClient_Dates extends BaseFragment {

    private static final String TAG = "Stats_ByClient_Dates";
    private HorizontalBarChart chart;
    /**
     * Rows from the last chart query. generateData reads them, and the exporters use them while
     * tab 0 is current. Each chart refresh replaces the list rather than clearing it.
     */
    private ArrayList<Alerts_Inventories> data_db;
    /**
     * Index of the visible tab, 0 for the chart and 1 for the list. It is restored from saved
     * state and updated by both tab bar listeners.
     */
    private int mPosition = 0;
    private SearchableSpinner warehouseSpinnerChart, warehouseSpinnerList;
    /**
     * Client id filters passed to DateBuysPerClient, one for the list page and one for the chart
     * page. Each is set to empty when the all-clients spinner entry is chosen.
     */
    private String warehouseEdited = "", warehouseEditedChart = "";
    /**
     * Each flag is true while its page's spinner is on the all-clients entry. Besides guiding the
     * query, it selects the three-column export layout instead of the four-column one.
     */
    private boolean all = true, allWarehouse = true;
    private NavigationTabBar.Model tab1, tab2;
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    private RecyclerView recyclerView;
    private StatsAdapter statsAdapter;
    /**
     * The same instance is handed to StatsAdapter. getData therefore clears and refills it in
     * place and then notifies the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * The last PDF written by createPDF. createSharePDFIntent builds its share URI from this
     * field, so it must be set before sharing.
     */
    private File fileExport;

    // start chart
    private FancyButton btnStartChangeDateChart, btnEndChangeDateChart;
    /**
     * Calendars that track the chart range. The int fields hold the year, the zero-based month and
     * the day, which is the form DatePickerDialog and Calendar.set both use.
     */
    private Calendar calStart, calEnd;
    private int mYearStart, mMonthStart, mDayStart;
    private int mYearEnd, mMonthEnd, mDayEnd;
    /**
     * The chart range as yyyy-MM-dd strings for the database query. The User pair holds the same
     * dates in the device's short date format for the button labels.
     */
    private String startDateString, endDateString;
    private String startDateStringUser, endDateStringUser;
    // start list
    private FancyButton btnStartChangeDateList, btnEndChangeDateList;
    /**
     * The list page's copy of the chart range fields, so each tab filters on its own dates.
     */
    private Calendar calStartList, calEndList;
    private int mYearStartList, mMonthStartList, mDayStartList;
    private int mYearEndList, mMonthEndList, mDayEndList;
    private String startDateStringList, endDateStringList;
    private String startDateStringListUser, endDateStringListUser;

    @Override
    protected int getLayout() {
        // This layout must hold the toolbar and the two views the injector requires,
        // vp_horizontal_ntb and ntb_horizontal.
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_client_dates;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    public static Stats_ByClient_Dates newInstance() {
        return new Stats_ByClient_Dates();
    }

    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The tab is restored before setThings runs, because setThings passes mPosition to
        // setViewPager. A missing key leaves the default 0, the chart tab.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected"))
            mPosition = savedInstanceState.getInt("tabSelected");

        setThings();
        // The fragment supplies its own toolbar, so the activity's bar is hidden.
        if (hasCustomToolbar())
            hideActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a nonzero tab is stored. Restoring falls back to 0 when the key is absent, so the
        // chart tab needs no entry.
        if (mPosition != 0)
            outState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(outState);
    }

    private void setThings() {
        // Any earlier menu is cleared first, so running setup again does not add a second set of
        // export items. A failure here is only logged.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The menu supplies the two export actions handled below.
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                // Both export items open the same save-or-share dialog. The positive button saves
                // to the device (share is false) and the negative button shares by email (share is
                // true).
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

                    // Returning true marks the click as handled. Any other id falls through and
                    // returns false.
                    return true;
                } else if (id == R.id.action_exportCSV) {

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
                return false;
            }
        });

        // The adapter wraps stats_list itself, so later refills in getData reach the list page
        // without creating a new adapter.
        statsAdapter = new StatsAdapter(stats_list);
        // Both pages start on the all-clients filter, which matches spinner entry 0.
        all = true;
        allWarehouse = true;

        // The pages are built in code rather than from fragments. Each one is inflated, wired up
        // and added to the container inside instantiateItem.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // There are exactly two pages: 0 is the chart and 1 is the list. getData and the
                // exporters use the same numbering.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself as the key object, so a page
                // matches only when the view and the key are the same object.
                return view.equals(o);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {

                // Each position builds its page, wires its date buttons and client spinner, loads
                // its data and adds the view to the container before returning it. Any position
                // other than 0 or 1 returns null.
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);

                    btnStartChangeDateChart = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateChart = (FancyButton) view.findViewById(R.id.btn_endDate);

                    // change start date
                    calStart = Calendar.getInstance();   // this takes current date
                    // The default chart range is the last 30 days. The start calendar moves back
                    // 30 days from today, and add carries across month and year boundaries.
                    calStart.add(Calendar.DAY_OF_YEAR, -30);
                    mYearStart = calStart.get(Calendar.YEAR);
                    mMonthStart = calStart.get(Calendar.MONTH);
                    mDayStart = calStart.get(Calendar.DAY_OF_MONTH);
                    // change end date
                    calEnd = Calendar.getInstance();   // this takes current date
                    mYearEnd = calEnd.get(Calendar.YEAR);
                    mMonthEnd = calEnd.get(Calendar.MONTH);
                    mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);

                    // With start set to true, these calls only fill the date strings and button
                    // labels. The query waits until the chart below has been assigned and styled.
                    updateStartDisplayTransaction(true, mPosition);
                    updateEndDisplayTransaction(true, mPosition);

                    btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker writes the chosen date back into the chart fields.
                            // Because updateStartDisplayTransaction is then called with start set
                            // to false, it reloads the current tab through getData.
                            DatePickerDialog.OnDateSetListener pDateSetListener = new
                                    DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYearStart = year;
                                            mMonthStart = monthOfYear;
                                            mDayStart = dayOfMonth;
                                            updateStartDisplayTransaction(false, mPosition);
                                        }
                                    };

                            // open the date picker on the selected date
                            DatePickerDialog dialog = new DatePickerDialog(getActivity(), pDateSetListener,
                                    mYearStart, mMonthStart, mDayStart);
                            dialog.show();
                        }
                    });

                    // The end date works the same way, and its dialog opens on the current end
                    // date.
                    btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener pDateSetListener = new
                                    DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYearEnd = year;
                                            mMonthEnd = monthOfYear;
                                            mDayEnd = dayOfMonth;
                                            updateEndDisplayTransaction(false, mPosition);
                                        }
                                    };

                            // open the date picker on the selected date
                            DatePickerDialog dialog = new DatePickerDialog(getActivity(), pDateSetListener,
                                    mYearEnd, mMonthEnd, mDayEnd);
                            dialog.show();
                        }
                    });


                    // The chart page's client filter. It is separate from the list page's spinner,
                    // and each refreshes its own data.
                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                    // Spinner items are the user's clients sorted by name, with a synthetic
                    // all-clients entry (id "0") inserted at index 0. Because of that insert, a
                    // spinner position maps straight onto an index in this list.
                    final ArrayList<Clients> warehousesOrigin = new ArrayList<>();
                    StockDbHelper handler = new StockDbHelper(getActivity());
                    warehousesOrigin.addAll(handler.Get_Clients(Utilities.getUID(getActivity()), "name ASC", "", true));
                    // This entry is inserted after addAll so that it always sits at position 0,
                    // the position the listener treats as all clients.
                    warehousesOrigin.add(0, new Clients("0", getResources().getString(R.string.all), getResources().getString(R.string.all_clients), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_client warehouseSpinnerAdapter = new Adapter_Spinner_client(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(warehouseSpinnerAdapter);

                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                            // Position 0 clears the filter id and sets allWarehouse. Any other
                            // position takes the chosen client's id. Both paths then reload the
                            // tab given by mPosition.
                            if (position == 0) {
                                allWarehouse = true;
                                warehouseEditedChart = "";
                                getData(mPosition);

                            } else {
                                allWarehouse = false;
                                Clients m = warehousesOrigin.get(position);
                                // Clients.getId is the value DateBuysPerClient receives as the
                                // client filter.
                                warehouseEditedChart = m.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // The chart is display only: touch and pinch zoom are off, values are drawn
                    // next to each bar, and a fixed description takes the place of the chart
                    // title.
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    // horizontal bar formatting
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background)); // set the color
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));

                    // modify the legend ...
                    Legend l = chart.getLegend();
                    // The legend under the chart names the two bar sets built in generateData,
                    // quantity and value.
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);

                    // Category labels come from the xVals list built in generateData. The axis
                    // line and grid are hidden, and the first and last labels are kept inside the
                    // view.
                    XAxis xl = chart.getXAxis();
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTextSize(10f);
                    xl.setAvoidFirstLastClipping(true);
                    xl.setTextColor(getResources().getColor(R.color.primary_dark));
                    xl.setDrawAxisLine(false);
                    xl.setDrawGridLines(false);

                    // The left axis keeps only its zero line as a baseline, with no labels, axis
                    // line or grid.
                    YAxis yl = chart.getAxisLeft();
                    yl.setDrawZeroLine(true);
                    yl.setDrawLabels(false);
                    yl.setDrawAxisLine(false);
                    yl.setDrawGridLines(false);


                    // The right axis is turned off completely, so bar values appear only as the
                    // labels drawn by the formatters.
                    YAxis yr = chart.getAxisRight();
                    yr.setEnabled(false);

                    // The data is loaded only now, after chart is assigned and styled. The chart
                    // branch of getData calls chart.animateY outside any try block, so it needs
                    // chart to be set first.
                    getData(position);
                    container.addView(view);

                }
                // The list page mirrors the chart page but uses its own date fields, spinner, all
                // flag and warehouseEdited filter.
                if (position == 1) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);

                    btnStartChangeDateList = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateList = (FancyButton) view.findViewById(R.id.btn_endDate);

                    // change start date
                    calStartList = Calendar.getInstance();   // this takes current date
                    // The same default 30-day window, held in the List fields.
                    calStartList.add(Calendar.DAY_OF_YEAR, -30);
                    mYearStartList = calStartList.get(Calendar.YEAR);
                    mMonthStartList = calStartList.get(Calendar.MONTH);
                    mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);
                    // change end date
                    calEndList = Calendar.getInstance();   // this takes current date
                    mYearEndList = calEndList.get(Calendar.YEAR);
                    mMonthEndList = calEndList.get(Calendar.MONTH);
                    mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);
                    // start is true here, so only the labels are filled; getData runs further
                    // down, once the RecyclerView exists.
                    updateStartDisplayTransactionList(true, mPosition);
                    updateEndDisplayTransactionList(true, mPosition);

                    btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Chosen dates go into the List fields, and the list tab is then
                            // reloaded through updateStartDisplayTransactionList.
                            DatePickerDialog.OnDateSetListener pDateSetListener = new
                                    DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYearStartList = year;
                                            mMonthStartList = monthOfYear;
                                            mDayStartList = dayOfMonth;
                                            updateStartDisplayTransactionList(false, mPosition);
                                        }
                                    };

                            // open the date picker on the selected date
                            DatePickerDialog dialog = new DatePickerDialog(getActivity(), pDateSetListener,
                                    mYearStartList, mMonthStartList, mDayStartList);
                            dialog.show();
                        }
                    });

                    // The end-date picker for the list page follows the same flow as the start
                    // date above.
                    btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener pDateSetListener = new
                                    DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year,
                                                              int monthOfYear, int dayOfMonth) {
                                            mYearEndList = year;
                                            mMonthEndList = monthOfYear;
                                            mDayEndList = dayOfMonth;
                                            updateEndDisplayTransactionList(false, mPosition);
                                        }
                                    };

                            // open the date picker on the selected date
                            DatePickerDialog dialog = new DatePickerDialog(getActivity(), pDateSetListener,
                                    mYearEndList, mMonthEndList, mDayEndList);
                            dialog.show();
                        }
                    });

                    // The list uses a vertical linear layout.
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    // stats_list is filled before the adapter is attached, so the first layout
                    // already has the rows.
                    getData(position);
                    recyclerView.setAdapter(statsAdapter);

                    // An empty-state text and logo are bound to the RecyclerView for when
                    // stats_list has no rows.
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)
                            .setEmptyTextColor(Color.GRAY)
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))
                            .setIconSrc(R.drawable.logo_new_sc_blue)
                            .bindView(recyclerView);

                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);

                    // A second, independent client list for the list page's spinner, with the same
                    // all-clients entry at index 0.
                    final ArrayList<Clients> warehousesOrigin = new ArrayList<>();
                    StockDbHelper handler = new StockDbHelper(getActivity());
                    warehousesOrigin.addAll(handler.Get_Clients(Utilities.getUID(getActivity()), "name ASC", "", true));
                    warehousesOrigin.add(0, new Clients("0", getResources().getString(R.string.all), getResources().getString(R.string.all_clients), Utilities.getUID(getActivity()), ""));

                    Adapter_Spinner_client warehouseSpinnerAdapter = new Adapter_Spinner_client(getActivity(), warehousesOrigin);
                    warehouseSpinnerList.setAdapter(warehouseSpinnerAdapter);

                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                            // Mirrors the chart spinner: position 0 sets all and clears
                            // warehouseEdited, any other position stores that client's id, and
                            // then the current tab reloads.
                            if (position == 0) {
                                all = true;
                                warehouseEdited = "";
                                getData(mPosition);

                            } else {
                                all = false;
                                Clients m = warehousesOrigin.get(position);
                                warehouseEdited = m.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    container.addView(view);
                }
                // The returned view is the key later passed to isViewFromObject and destroyItem.
                return view;
            }
        });

        // Two tab models, chart first and list second, in the same order as the pager pages.
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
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
        // Opens on mPosition, which may have been restored from saved state in onActivityCreated.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(NavigationTabBar.Model model, int index) {

            }

            @Override
            public void onEndTabSelected(NavigationTabBar.Model model, int index) {
                // Both this listener and the page listener below write mPosition, so exports and
                // spinner refreshes follow the visible tab whether it was tapped or swiped to.
                mPosition = index;
            }
        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping between pages updates the tab index here.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the chart start date from the year, month and day fields. It stores the date as
     * yyyy-MM-dd in the US locale for the query and as a short local date for the label, then
     * relabels both buttons. With start set to true (page setup) no query runs; otherwise the tab
     * named by the parameter, which shadows the field, is reloaded. Example: a month field of 2
     * becomes "03" in the query string, because Calendar months start at 0.
     */
    private void updateStartDisplayTransaction(boolean start, int mPosition) {
        Calendar mycal = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        // Keeps calStart in step with the int fields.
        calStart.set(mYearStart, mMonthStart, mDayStart);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            // The US locale keeps the digits ASCII, so the query string does not depend on the
            // device language.
            startDateString = String.valueOf(sdf.format(mycal.getTime()));
            startDateStringUser = String.valueOf(df.format(mycal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();
        if (!start)
            getData(mPosition);
    }

    /**
     * The end-date counterpart of updateStartDisplayTransaction; it writes endDateString and
     * endDateStringUser, then relabels and optionally reloads.
     */
    private void updateEndDisplayTransaction(boolean start, int mPosition) {
        Calendar mycal = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            endDateString = String.valueOf(sdf.format(mycal.getTime()));
            endDateStringUser = String.valueOf(df.format(mycal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();
        if (!start)
            getData(mPosition);
    }

    /**
     * Each button shows its caption and, on a second line, the short date in brackets. An
     * exception, such as a button not yet found, is only logged.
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
     * The list-page version of updateStartDisplayTransaction. It works on the List fields and
     * relabels the list buttons.
     */
    private void updateStartDisplayTransactionList(boolean start, int mPosition) {
        Calendar mycal = new GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
        calStartList.set(mYearStartList, mMonthStartList, mDayStartList);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            startDateStringList = String.valueOf(sdf.format(mycal.getTime()));
            startDateStringListUser = String.valueOf(df.format(mycal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextList();
        if (!start)
            getData(mPosition);
    }

    /**
     * The list-page version of updateEndDisplayTransaction. It writes endDateStringList and
     * endDateStringListUser.
     */
    private void updateEndDisplayTransactionList(boolean start, int mPosition) {
        Calendar mycal = new GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
        calEndList.set(mYearEndList, mMonthEndList, mDayEndList);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            endDateStringList = String.valueOf(sdf.format(mycal.getTime()));
            endDateStringListUser = String.valueOf(df.format(mycal.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextList();
        if (!start)
            getData(mPosition);
    }

    /**
     * Labels the list page's buttons the same way setDateTextChart labels the chart page's
     * buttons.
     */
    private void setDateTextList() {
        try {
            btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n(" + startDateStringListUser + ")");
            btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n(" + endDateStringListUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads one tab from the database. Tab 0 replaces data_db with rows for the chart filter and
     * chart dates, then rebuilds the chart. Tab 1 clears stats_list, refills it with copies of the
     * rows for the list filter and list dates, and notifies the adapter. Any other value queries
     * nothing.
     */
    private void getData(int selectedTab) {

        final StockDbHelper handler = new StockDbHelper(getActivity());
        if (selectedTab == 0) {

            // get data from database

            try {
                //stop old data and build new
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // The query receives the chart filter id, which is empty while the all-clients entry
            // is selected, together with the chart's yyyy-MM-dd range.
            if (allWarehouse) {
                // query caso warehouse = all
                data_db = handler.DateBuysPerClient(Utilities.getUID(getActivity()), warehouseEditedChart, startDateString, endDateString);

            } else {
                // 1 Query caso warehouseWorking != all
                data_db = handler.DateBuysPerClient(Utilities.getUID(getActivity()), warehouseEditedChart, startDateString, endDateString);
            }

            // generateData reads data_db, so it has to run after the query above. If it throws,
            // the failure is logged and the chart keeps its previous data.
            try {
                //stop old data and build new
                chart.setData(generateData(data_db.size()));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Bars grow over 2000 ms with an ease that overshoots slightly before settling.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);

        } else if (selectedTab == 1) {
            // Cleared in place because StatsAdapter holds this same list object.
            stats_list.clear();

            if (all) {

                // query caso warehouse = all
                ArrayList<Alerts_Inventories> list_items = handler.DateBuysPerClient(Utilities.getUID(getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                // Each row is copied into a new Alerts_Inventories with only name, photo,
                // provider, inventory and warehouse set. The rest of this class reads provider as
                // the sold value and warehouse as the date string.
                for (int i = 0; i < list_items.size(); i++) {
                    String name = list_items.get(i).getName();
                    String photo = list_items.get(i).getPhoto();
                    String provider = list_items.get(i).getProvider();
                    String label = list_items.get(i).getWarehouse();
                    String inventory = list_items.get(i).getInventory();

                    Alerts_Inventories i1 = new Alerts_Inventories();
                    i1.setName(name);
                    i1.setPhoto(photo);
                    i1.setProvider(provider);
                    i1.setInventory(inventory);
                    i1.setWarehouse(label);
                    stats_list.add(i1);
                }

            } else {
                // 1 Query caso warehouseWorking != all
                ArrayList<Alerts_Inventories> list_items = handler.DateBuysPerClient(Utilities.getUID(getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                for (int i = 0; i < list_items.size(); i++) {
                    String name = list_items.get(i).getName();
                    String photo = list_items.get(i).getPhoto();
                    String provider = list_items.get(i).getProvider();
                    String label = list_items.get(i).getWarehouse();
                    String inventory = list_items.get(i).getInventory();

                    Alerts_Inventories i1 = new Alerts_Inventories();
                    i1.setName(name);
                    i1.setPhoto(photo);
                    i1.setProvider(provider);
                    i1.setInventory(inventory);
                    i1.setWarehouse(label);
                    stats_list.add(i1);
                }
            }
            // Notifies the adapter after the refill so the RecyclerView rebinds against the new
            // contents.
            statsAdapter.notifyDataSetChanged();
            handler.close();
        }
    }

    /**
     * Builds two bar sets over the first count rows of data_db: quantity from getInventory and
     * sold value from getProvider, each placed at its row index, plus one x label per row. When
     * data_db is empty, both sets are skipped and a BarData with no entries is returned. Example:
     * inventories "5" and "abc" give bars of 5 and 0, because a parse failure falls back to zero.
     */
    private BarData generateData(int count) {

        ArrayList<IBarDataSet> sets = new ArrayList<>();

        ArrayList<String> xVals = new ArrayList<>();
        StockDbHelper handler = new StockDbHelper(getActivity());

        if (data_db.size() != 0) {
            for (int z = 0; z < 1; z++) {


                ArrayList<BarEntry> valsInventory = new ArrayList<>();
                ArrayList<BarEntry> valsProvider = new ArrayList<>();

                for (int i = 0; i < count; i++) {

                    double inventory;
                    try {
                        // A null or non-numeric quantity becomes 0, so each row still gets a bar
                        // at its index.
                        if (data_db.get(i).getInventory() != null) {
                            inventory = Double.parseDouble(data_db.get(i).getInventory());
                        } else {
                            inventory = 0;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        inventory = 0;
                    }
                    valsInventory.add(new BarEntry((float) inventory, i));

                    double provider;
                    try {
                        // Value bars carry the sold amount only when Utilities.getUserFinantial is
                        // true; otherwise each one is 0.
                        if (data_db.get(i).getProvider() != null && Utilities.getUserFinantial(getActivity())) {
                            provider = Double.parseDouble(data_db.get(i).getProvider());
                        } else {
                            provider = 0;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        provider = 0;
                    }
                    valsProvider.add(new BarEntry((float) provider, i));

                    // The warehouse field holds a yyyy-MM-dd string. Characters 0 to 4 (stored in
                    // dayS) become the year, 5 to 7 the month minus one, and 8 to 10 (stored in
                    // yearS) the day. A string that is too short or not numeric throws out of this
                    // method, and getData's try catches and logs it.
                    String data = data_db.get(i).getWarehouse();
                    String yearS = data.substring(8, 10);
                    String monthS = data.substring(5, 7);
                    String dayS = data.substring(0, 4);
                    Calendar mCal = Calendar.getInstance();
                    mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
                    DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    xVals.add(df.format(mCal.getTime()));
                }

                BarDataSet dataSetInventory;
                // Data set 0 is quantity, labelled by MyFormatter. Data set 1 is value, labelled
                // by MyValueFormatter with the currency code.
                dataSetInventory = new BarDataSet(valsInventory, getResources().getString(R.string.quantity));
                dataSetInventory.setColor(getResources().getColor(R.color.colorAccent));
                dataSetInventory.setValueFormatter(new MyFormatter());
                dataSetInventory.setValueTextColor(getResources().getColor(R.color.primary_dark));
                dataSetInventory.setValueTextSize(8);
                sets.add(dataSetInventory);

                BarDataSet dataSetProvider;
                // Value bars use a second colour so the legend can tell the two sets apart.
                dataSetProvider = new BarDataSet(valsProvider, getResources().getString(R.string.value2));
                dataSetProvider.setColor(getResources().getColor(R.color.colorAccent2));
                dataSetProvider.setValueFormatter(new MyValueFormatter());
                dataSetProvider.setValueTextColor(getResources().getColor(R.color.primary_dark));
                dataSetProvider.setValueTextSize(8);
                sets.add(dataSetProvider);

            }
        }


        handler.close();
        // xVals holds one label per bar index, because labels and entries come from the same loop.
        return new BarData(xVals, sets);

    }

    /**
     * Labels a money bar with one decimal and grouped thousands, followed by a space and the
     * user's currency code. Example: 1234.5 becomes "1,234.5" and the code, using the default
     * locale's separators.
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
     * Labels a quantity bar with the same pattern and no currency. Example: 7 becomes "7.0".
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
     * Writes the current tab's rows to a PDF in a folder on external storage, then either shares
     * it or shows a message and opens it. It picks a font by locale, draws a centred title, the
     * logo and a link line on page 1, and builds a table from data_db or stats_list according to
     * mPosition. It then draws table pages with a page number and a footer until no rows remain.
     * Nothing is written unless external storage is mounted, and the method returns early if the
     * output stream cannot be opened.
     */
    private void createPDF(boolean share) {
        String name = "";
        String provider = "";
        String data = "";
        String inventory = "";

        final String title = getResources().getString(R.string.inventory_by_client_dates);
        Utilities.getCurrencyCode(getActivity());
        Bitmap bmp;
        Bitmap scaledBmp;

        // only write the file when external storage is mounted
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String folderMain = "Stock_Controller";
            final File pdfFolder = new File(Environment.getExternalStorageDirectory() + File.separator + folderMain);
            // mkdirs creates the folder, and any missing parents, on the first export.
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            final String filename = "Stats-SellsPerClientDate.pdf";
            // fileExport is kept so createSharePDFIntent attaches this same file. Opening a
            // FileOutputStream on it overwrites any earlier export.
            fileExport = new File(pdfFolder, filename);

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
            Font f1 = null;
            Font f2 = null;
            boolean rtl = false;
            try {
                // Locale strings starting with ar, fa or iw load a bundled right-to-left font and
                // set rtl, which sends the title, link, header and footer strings through
                // Bidi.reorderVisually. Thai and the two Chinese variants get their own fonts
                // without rtl, and every other locale uses the regular Noto Sans stream.
                String lCode = Locale.getDefault().toString();
                Logger.d("language: " + lCode);
                if (lCode.startsWith("ar") || lCode.startsWith("fa")) {
                    rtl = true;
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
                } else if (lCode.startsWith("iw")) {
                    rtl = true;
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
                } else if (lCode.startsWith("th")) {
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
                } else if (lCode.startsWith("zh_CN")) {
                    f1 = new Font(pdf, "STHeitiSC-Light");
                } else if (lCode.startsWith("zh_TW")) {
                    f1 = new Font(pdf, "AdobeMingStd-Light");
                } else {
                    f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is drawn at size 20; the sizes drop to 10 for the table further down.
            if (f1 != null)
                f1.setSize(20f);
            try {
                // Helvetica serves as the fallback font for characters the locale font does not
                // have.
                f2 = new Font(pdf, CoreFont.HELVETICA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (f2 != null)
                f2.setSize(20f);

            TextLine titleText;
            // The RTL path reorders the title into visual order before it becomes a TextLine.
            if (rtl)
                titleText = new TextLine(f1, Bidi.reorderVisually(title));
            else
                titleText = new TextLine(f1, title);

            titleText.setFont(f1);
            titleText.setFallbackFont(f2);
            titleText.setColor(getResources().getColor(R.color.primary_dark));
            if (page != null) {
                // Centred horizontally: x is half the page width minus half the text width, at y
                // 120. Example: on an A4 page about 595 points wide, a title 200 points wide
                // starts near x 197.5.
                titleText.setPosition(page.getWidth() / 2 - titleText.getWidth() / 2, 120);
            }
            try {
                titleText.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The logo comes from the user's avatar in the export folder if that file exists, and
            // from the bundled app logo otherwise. Either way it is scaled to 75 by 75 and saved
            // as logo.png, which is then read back into the PDF.
            String photoName = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
            String myDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
            File f = new File(myDir + File.separator + photoName);
            Bitmap b = null;
            if (f.exists()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // On OutOfMemoryError the decode is retried with inSampleSize 4, which reads a
                    // quarter of the width and height, one sixteenth of the pixels.
                    try {
                        b = BitmapFactory.decodeFile(myDir + File.separator + photoName, options);
                    } catch (OutOfMemoryError e) {
                        // out of memory, step options
                        options = new BitmapFactory.Options();
                        options.inSampleSize = 4;
                        b = BitmapFactory.decodeFile(myDir + File.separator + photoName, options);
                    }

                    // The resized copy is compressed to PNG and recycled once written.
                    scaledBmp = Utilities.resize(b, 75, 75);
                    String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
                    File mypath = new File(mPath, "logo.png");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(mypath);
                        scaledBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                        scaledBmp.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                // Without an avatar, the app's own logo drawable goes through the same resize and
                // write.
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
                scaledBmp = Utilities.resize(bmp, 75, 75);
                String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
                File mypath = new File(mPath, "logo.png");
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(mypath);
                    scaledBmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    scaledBmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Image img = null;
            try {
                // Reads logo.png back from disk. If it cannot be opened, img stays null and the
                // page is drawn without a logo. Otherwise the logo is centred at y 20.
                img = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png"), ImageType.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (page != null && img != null)
                img.setPosition(page.getWidth() / 2 - img.getWidth() / 2, 20);

            try {
                if (img != null)
                    img.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A small, underlined, accent-coloured line that carries a URI action, centred at y
            // 140 under the title.
            TextLine wempresa;
            if (rtl)
                wempresa = new TextLine(f1, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
            else
                wempresa = new TextLine(f1, getResources().getString(R.string.visit_website));

            wempresa.setColor(getResources().getColor(R.color.accent));
            wempresa.setUnderline(true);
            try {
                wempresa.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            wempresa.setFallbackFont(f2);
            try {
                wempresa.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            wempresa.setURIAction("https://www.company.example/stock-portal/");
            if (page != null)
                wempresa.setPosition(page.getWidth() / 2 - wempresa.getWidth() / 2, 140);
            try {
                wempresa.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Table table1 = new Table();
            List<List<Cell>> tableData1 = new ArrayList<>();

            List<Cell> headersRow = new ArrayList<>();

            // Table fonts drop to size 10.
            if (f1 != null)
                f1.setSize(10f);
            if (f2 != null)
                f2.setSize(10f);

            boolean mAll;
            ArrayList<Alerts_Inventories> mArray;
            // The export follows the visible tab: tab 0 uses the chart rows and allWarehouse, and
            // any other tab uses the list rows and all.
            if (mPosition == 0) {
                mAll = allWarehouse;
                mArray = data_db;
            } else {
                mAll = all;
                mArray = stats_list;
            }

            // With all clients the table has three columns: date, quantity and value sold. With a
            // single client a client-name column is added first, for four in total.
            if (mAll) {
                if (rtl) {
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.date))));
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.value_sold))));
                } else {
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.date)));
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.quantity)));
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.value_sold)));
                }
                // Header cells share one background colour and centred text.
                for (int i = 0; i < 3; i++) {
                    headersRow.get(i).setBgColor(0xffffe0);
                    headersRow.get(i).setTextAlignment(Align.CENTER);
                }

                tableData1.add(headersRow);

                int z = 0;
                // The try wraps the whole loop, so a row that throws, such as one with a malformed
                // date or a non-numeric value, ends the loop, and the table keeps only the rows
                // added before it.
                try {
                    for (int i = 0; i < mArray.size(); i++) {
                        provider = mArray.get(i).getProvider();
                        data = mArray.get(i).getWarehouse();
                        inventory = mArray.get(i).getInventory();

                        // The date is sliced as in generateData: year from characters 0 to 4,
                        // zero-based month from 5 to 7, day from 8 to 10.
                        String yearS = data.substring(8, 10);
                        String monthS = data.substring(5, 7);
                        String dayS = data.substring(0, 4);
                        Calendar mCal = Calendar.getInstance();
                        mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
                        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                        List<Cell> internList = new ArrayList<>();
                        Cell table_cell;

                        table_cell = new Cell(f1, df.format(mCal.getTime()));
                        table_cell.setFallbackFont(f2);
                        table_cell.setTextAlignment(Align.LEFT);
                        internList.add(table_cell);

                        table_cell = new Cell(f1, inventory);
                        table_cell.setFallbackFont(f2);
                        table_cell.setTextAlignment(Align.CENTER);
                        internList.add(table_cell);

                        // The value column shows the sold amount in locale number format plus the
                        // currency code only when Utilities.getUserFinantial is true, and N/A
                        // otherwise.
                        if (Utilities.getUserFinantial(getActivity())) {
                            table_cell = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity()));
                            table_cell.setFallbackFont(f2);
                            table_cell.setTextAlignment(Align.CENTER);
                            internList.add(table_cell);
                        } else {
                            table_cell = new Cell(f1, "N/A");
                            table_cell.setFallbackFont(f2);
                            table_cell.setTextAlignment(Align.CENTER);
                            internList.add(table_cell);
                        }

                        // Rows with an even z (the first, third and so on) get a grey background,
                        // which stripes the table. z counts data rows only, not the header.
                        if (z % 2 == 0) {
                            internList.get(0).setBgColor(0xd3d3d3);
                            internList.get(1).setBgColor(0xd3d3d3);
                            internList.get(2).setBgColor(0xd3d3d3);
                        }

                        tableData1.add(internList);
                        z++;
                    }

                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    // The first entry of tableData1 is marked as the header row.
                    table1.setData(tableData1, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 3; i++) {
                        try {
                            // Columns split the page width less 60 points equally. For a width of
                            // about 595 points, that is about 178 each across three columns.
                            table1.setColumnWidth(i, (page.getWidth() - 60) / 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                if (rtl) {
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.client))));
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.date))));
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.quantity))));
                    headersRow.add(new Cell(f1, f2, Bidi.reorderVisually(getResources().getString(R.string.value_sold))));
                } else {
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.client)));
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.date)));
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.quantity)));
                    headersRow.add(new Cell(f1, f2, getResources().getString(R.string.value_sold)));
                }
                // This loop covers all four header cells of the per-client layout.
                for (int i = 0; i < 4; i++) {
                    headersRow.get(i).setBgColor(0xffffe0);
                    headersRow.get(i).setTextAlignment(Align.CENTER);
                }

                tableData1.add(headersRow);


                int z = 0;
                try {
                    String productImage = "";

                    // Same row building as the three-column case, with the client name first. A
                    // throwing row ends the loop here too.
                    for (int i = 0; i < mArray.size(); i++) {
                        name = mArray.get(i).getName();
                        productImage = mArray.get(i).getPhoto();
                        provider = mArray.get(i).getProvider();
                        data = mArray.get(i).getWarehouse();
                        inventory = mArray.get(i).getInventory();
                        String yearS = data.substring(8, 10);
                        String monthS = data.substring(5, 7);
                        String dayS = data.substring(0, 4);
                        Calendar mCal = Calendar.getInstance();
                        mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
                        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());


                        List<Cell> internList = new ArrayList<>();
                        Cell table_cell;

                        // The client name is taken as given, with no reordering for RTL.
                        table_cell = new Cell(f1, name);
                        table_cell.setFallbackFont(f2);
                        table_cell.setTextAlignment(Align.LEFT);
                        internList.add(table_cell);

                        table_cell = new Cell(f1, df.format(mCal.getTime()));
                        table_cell.setFallbackFont(f2);
                        table_cell.setTextAlignment(Align.LEFT);
                        internList.add(table_cell);

                        table_cell = new Cell(f1, inventory);
                        table_cell.setFallbackFont(f2);
                        table_cell.setTextAlignment(Align.CENTER);
                        internList.add(table_cell);

                        if (Utilities.getUserFinantial(getActivity())) {
                            table_cell = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity()));
                            table_cell.setFallbackFont(f2);
                            table_cell.setTextAlignment(Align.CENTER);
                            internList.add(table_cell);
                        } else {
                            table_cell = new Cell(f1, "N/A");
                            table_cell.setFallbackFont(f2);
                            table_cell.setTextAlignment(Align.CENTER);
                            internList.add(table_cell);
                        }

                        if (z % 2 == 0) {
                            internList.get(0).setBgColor(0xd3d3d3);
                            internList.get(1).setBgColor(0xd3d3d3);
                            internList.get(2).setBgColor(0xd3d3d3);
                            internList.get(3).setBgColor(0xd3d3d3);
                        }
                        tableData1.add(internList);
                        z++;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    table1.setData(tableData1, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 4; i++) {
                        try {
                            // Four columns share the same width less 60. About 595 gives about
                            // 133.75 each.
                            table1.setColumnWidth(i, (page.getWidth() - 60) / 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            try {
                // Long cell text wraps inside the fixed column widths.
                table1.wrapAroundCellText();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (page != null)
                table1.setPosition(page.getWidth() / 2 - table1.getWidth() / 2, 160);
            try {
                table1.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                table1.getNumberOfPages(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextLine text;
            TextLine logText;

            // The footer timestamp uses the app locale from Utilities.getLocale.
            java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));

            // Each pass draws as many of the remaining rows as fit on the current page. It then
            // adds a right-aligned page number (" 1" on the first pass) and a left-aligned footer
            // with the title and a generated-at timestamp, both 20 points above the bottom edge.
            // When hasMoreData is false, the rendered-page count is reset, the PDF is closed and
            // the loop ends. Otherwise a new A4 page is added and the table continues at y 40.
            int pageNumber = 0;
            while (true) {
                try {
                    table1.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Pre-increment numbers the pages from 1.
                if (rtl)
                    text = new TextLine(f1, Bidi.reorderVisually(" " + ++pageNumber));
                else
                    text = new TextLine(f1, " " + ++pageNumber);
                text.setFallbackFont(f2);
                try {
                    text.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    text.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                if (page != null)
                    text.setPosition(page.getWidth() - 30 - text.getWidth(), page.getHeight() - 20);
                try {
                    text.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (rtl)
                    logText = new TextLine(f1, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + sdf.format(new Date())));
                else
                    logText = new TextLine(f1, title + " - " + getResources().getString(R.string.generated_at) + " " + sdf.format(new Date()));

                logText.setFallbackFont(f2);
                try {
                    logText.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    logText.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                // The footer starts 30 points from the left, on the same baseline as the page
                // number.
                if (page != null)
                    logText.setPosition(30, page.getHeight() - 20);
                try {
                    logText.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!table1.hasMoreData()) {

                    table1.resetRenderedPagesCount();
                    if (pdf != null) {
                        try {
                            pdf.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Continued pages have no title block, so the table restarts near the top at y 40.
                table1.setPosition(page.getWidth() / 2 - table1.getWidth() / 2, 40);
                try {
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sharing opens a chooser for the file. Saving shows a snackbar and opens the PDF by
            // name through Utilities.displayPDF.
            if (share) {
                createSharePDFIntent(getActivity(), "Stats-SellsPerClientDate.pdf");
            } else {
                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
                Utilities.displayPDF(getActivity(), "Stats-SellsPerClientDate.pdf");
            }

        }
    }

    /**
     * Sends the file held in fileExport as application/pdf through an ACTION_SEND chooser;
     * filename appears only in the subject. createPDF must have set fileExport first. The returned
     * intent is the one before it was wrapped in the chooser.
     */
    private Intent createSharePDFIntent(Context context, String filename) {
        // A file URI pointing at the PDF just written.
        Uri uri = Uri.fromFile(fileExport);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + filename);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("application/pdf");
        // The chooser is started here, so the caller does not need to use the returned intent.
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.send_to)));

        return intent;
    }

    /**
     * Turns the current tab's rows into comma-separated text, writes it to a CSV file on external
     * storage, then shares it or shows a snackbar. The row source and column set follow the same
     * mPosition and all-clients rules as createPDF. A write failure returns before either.
     */
    private void createCSV(boolean share) {

        StockDbHelper handler = new StockDbHelper(getActivity());

        String name = "";
        String provider = "";
        String data = "";
        String inventory = "";

        String productImage = "";
        StringBuilder sbb = null;

        // Tab 0 uses the chart rows and allWarehouse; any other tab uses the list rows and all.
        boolean mAll;
        ArrayList<Alerts_Inventories> mArray;
        if (mPosition == 0) {
            mAll = allWarehouse;
            mArray = data_db;
        } else {
            mAll = all;
            mArray = stats_list;
        }


        if (mAll) {
            sbb = new StringBuilder();
            sbb.append(getResources().getString(R.string.date));
            sbb.append(',');
            sbb.append(getResources().getString(R.string.quantity));
            sbb.append(',');
            sbb.append(getResources().getString(R.string.value_sold));
            sbb.append('\n');
            // A row whose date or value cannot be parsed throws out of createCSV before any file
            // is written.
            for (int i = 0; i < mArray.size(); i++) {
                name = mArray.get(i).getName();
                productImage = mArray.get(i).getPhoto();
                provider = mArray.get(i).getProvider();
                data = mArray.get(i).getWarehouse();
                inventory = mArray.get(i).getInventory();

                // Year from characters 0 to 4, zero-based month from 5 to 7 and day from 8 to 10,
                // as in the PDF export.
                String yearS = data.substring(8, 10);
                String monthS = data.substring(5, 7);
                String dayS = data.substring(0, 4);
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());


                sbb.append(df.format(mCal.getTime()));
                sbb.append(',');
                sbb.append(inventory);
                sbb.append(',');
                // The value passes through Utilities.csvField; the date and quantity are appended
                // as they are. Non-financial users get N/A.
                if (Utilities.getUserFinantial(getActivity())) {
                    sbb.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    sbb.append("N/A");
                }
                sbb.append('\n');

            }

        } else {
            sbb = new StringBuilder();
            sbb.append(getResources().getString(R.string.client));
            sbb.append(',');
            sbb.append(getResources().getString(R.string.date));
            sbb.append(',');
            sbb.append(getResources().getString(R.string.quantity));
            sbb.append(',');
            sbb.append(getResources().getString(R.string.value_sold));
            sbb.append('\n');
            for (int i = 0; i < mArray.size(); i++) {
                name = mArray.get(i).getName();
                productImage = mArray.get(i).getPhoto();
                provider = mArray.get(i).getProvider();
                data = mArray.get(i).getWarehouse();
                inventory = mArray.get(i).getInventory();

                String yearS = data.substring(8, 10);
                String monthS = data.substring(5, 7);
                String dayS = data.substring(0, 4);
                Calendar mCal = Calendar.getInstance();
                mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());


                // In the per-client layout the name also goes through Utilities.csvField before
                // the first comma.
                sbb.append(Utilities.csvField(name));
                sbb.append(',');
                sbb.append(df.format(mCal.getTime()));
                sbb.append(',');
                sbb.append(inventory);
                sbb.append(',');
                if (Utilities.getUserFinantial(getActivity())) {
                    sbb.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    sbb.append("N/A");
                }
                sbb.append('\n');

            }
        }


        // The helper is closed here, before the file is written.
        handler.close();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");
        myDir.mkdirs();
        File exportFile = new File(myDir, "Stats-SellsPerClientDate.csv");
        // The previous export is deleted first so the new file replaces it.
        if (exportFile.exists()) {
            exportFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(exportFile);
            // getBytes encodes the text with the platform's default charset.
            byte[] data1 = sbb.toString().getBytes();
            out.write(data1);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Sharing reopens the same path through createShareCSVIntent_Inventories. Saving only
        // shows a snackbar.
        if (share) {
            createShareCSVIntent_Inventories();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }

    }

    // Shares the exported CSV file through a chooser
    private Intent createShareCSVIntent_Inventories() {
        // Rebuilds the path createCSV writes to, so createCSV must have run first. The file is
        // sent as text/plain with the statistic title as the subject.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Stock_Controller");
        Uri uri = Uri.fromFile(new File(myDir, "Stats-SellsPerClientDate.csv"));

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_client_dates));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_to)));


        return intent;
    }

    /**
     * Rows for the list tab. It keeps a reference to the list it is given, stats_list here, so
     * refills made by getData appear after notifyDataSetChanged.
     */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> data) {
            // The list is stored as given, without a copy.
            this.itemsData = data;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_inventory, null);

            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // - get element from your data set at this position
            // - replace the contents of the view with that element

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // The sold value is parsed from provider, and is 0 when it is missing or not numeric.
            double provider;
            try {
                provider = Double.parseDouble(itemsData.get(position).getProvider());
            } catch (Exception e) {
                provider = 0;
            }

            // Location, photo and orange bar are hidden, so a row shows only the date, the sold
            // value and the quantity.
            holder.txtViewLocation.setVisibility(View.GONE);

            // The date is read from warehouse as yyyy-MM-dd and sliced as in generateData. A
            // malformed value throws during binding.
            String data = itemsData.get(position).getWarehouse();
            String yearS = data.substring(8, 10);
            String monthS = data.substring(5, 7);
            String dayS = data.substring(0, 4);
            Calendar mCal = Calendar.getInstance();
            mCal.set(Integer.parseInt(dayS), Integer.parseInt(monthS) - 1, Integer.parseInt(yearS)); // subtract 1 from the month because January is month 0
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

            holder.txtViewName.setText(df.format(mCal.getTime()));

            holder.prodPhoto.setVisibility(View.GONE);
            holder.orange.setVisibility(View.GONE);

            // The sold value is shown only for financial users; others see N/A.
            if (Utilities.getUserFinantial(getActivity())) {
                holder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": " + Utilities.getNumberLocale(getActivity(), provider) + " " + Utilities.getCurrencyCode(getActivity()));
            } else {
                holder.txtViewCode.setText(getResources().getString(R.string.value_sold) + ": N/A");
            }
            holder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            // The quantity string is shown unparsed, exactly as stored.
            holder.textInventory.setText(itemsData.get(position).getInventory());

        }


        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            // declare all the layout items inside row card
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            /**
             * Field initializers run after super has stored itemView, so these lookups find views
             * inside the inflated row.
             */
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);

            TextView textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);
            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View blue;
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);

            }

        }
    }

}
