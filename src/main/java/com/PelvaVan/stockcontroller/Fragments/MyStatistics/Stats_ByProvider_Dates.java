/*
 * Shows purchases per provider between two dates on two pager pages: a horizontal bar chart on
 * page 0 and a list on page 1. Each page keeps its own date range, which defaults to the last 30
 * days. Each page also has its own provider spinner, whose first entry means all providers. Date
 * picks and spinner choices rewrite the shared fields and call getData, which queries
 * DateBuysPerProvider and refills either data_db for the chart or stats_list for the list adapter.
 * The toolbar export actions read mPosition to choose which of those lists and which provider flag
 * to write. The file is then saved under the Stock_Controller folder or handed to a share chooser.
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
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_provider;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Providers;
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
 * Both pages keep their state in fields of this fragment. The chart page uses the un-suffixed date
 * fields, warehouseEditedChart and allWarehouse. The list page uses the List-suffixed date fields,
 * warehouseEdited and all. getData reads whichever set matches the page index it is given.
 */
public class Stats_ByProvider_Dates extends BaseFragment {

    private static final String TAG = Stats_ByProvider_Dates.class.getSimpleName();
    /**
     * setThings uses both injected views without a null check, so injection has to have happened
     * by the time onActivityCreated runs.
     */
    @InjectView(R.id.vp_horizontal_ntb)
    ViewPager viewPager;
    @InjectView(R.id.ntb_horizontal)
    NavigationTabBar navigationTabBar;
    /**
     * Rows shown by the list page. statsAdapter keeps this same list object, so getData clears and
     * refills it in place and then notifies the adapter; assigning a new list to the field would
     * leave the adapter showing the old one.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<Alerts_Inventories>();
    /**
     * Result of the last chart-page query, read by generateData and by both exports when page 0 is
     * selected. It stays null until getData(0) has run once.
     */
    private ArrayList<Alerts_Inventories> data_db;
    private RecyclerView recyclerView;
    private StatsAdapter statsAdapter;
    private HorizontalBarChart chart;
    /**
     * Calendars that mirror the picked start and end dates of each page; the update methods keep
     * them in step with the year, month and day fields below.
     */
    private Calendar calStart, calEnd, calStartList, calEndList;
    /**
     * Picked date parts per page. Months are zero-based, as both Calendar and DatePickerDialog use
     * them, so January is 0 and the picker's value is stored without adjustment.
     */
    private int mYearStart, mMonthStart, mDayStart, mYearEnd, mMonthEnd, mDayEnd, mYearStartList, mMonthStartList, mDayStartList, mYearEndList, mMonthEndList,
            mDayEndList;
    private FancyButton btnStartChangeDateList, btnEndChangeDateList, btnStartChangeDateChart, btnEndChangeDateChart;
    /**
     * Query bounds in yyyy-MM-dd form, passed unchanged to DateBuysPerProvider; the plain names
     * belong to the chart page, the List names to the list page.
     */
    private String startDateString, endDateString, startDateStringList, endDateStringList;
    /**
     * The same dates in the device locale's short format, used only for the button captions.
     */
    private String startDateStringUser, endDateStringUser, startDateStringListUser, endDateStringListUser;
    private SearchableSpinner warehouseSpinnerList;
    private SearchableSpinner warehouseSpinnerChart;
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;
    /**
     * Index of the selected pager page, 0 for the chart and 1 for the list. It decides which page
     * a spinner change refreshes and which list an export writes, and it survives recreation
     * through onSaveInstanceState.
     */
    private int mPosition = 0;
    /**
     * Provider id filter for the list-page query, set to the empty string when the spinner's
     * first, all-providers entry is chosen.
     */
    private String warehouseEdited = "";
    /**
     * Chart-page counterpart of warehouseEdited, set by the chart page's spinner.
     */
    private String warehouseEditedChart = "";
    /**
     * True while the list page's spinner is on its first entry; exports read it when page 1 is
     * selected to decide whether to leave out the provider column.
     */
    private boolean all = true;
    /**
     * Chart-page counterpart of all, read by exports when page 0 is selected.
     */
    private boolean allWarehouse = true;
    /**
     * File the last PDF export was written to. createSharePDFIntent builds its share Uri from this
     * field, so it must be set before that call.
     */
    private File fileExport;

    public static Stats_ByProvider_Dates newInstance() {
        return new Stats_ByProvider_Dates();
    }

    /**
     * Restores the selected tab before setThings runs, because setThings passes mPosition to the
     * tab bar to choose the starting page; in the other order, recreation would always open the
     * chart page.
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

    /**
     * Only a non-zero index is saved; when the key is absent on restore, mPosition keeps its
     * initial 0, the chart page, so nothing is lost.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPosition != 0) outState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the toolbar menu, the two-page pager and the tab bar. The pages themselves, with
     * their pickers, spinners and first queries, are created later and lazily in instantiateItem.
     */
    private void setThings() {

        // Earlier items are cleared first so that inflating the menu again does not duplicate the
        // export actions; a failure here is only printed, and inflation still goes ahead.
        try {
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Both export actions show the same dialog: the positive button saves to the
                // device and the negative one shares, passed on as the share flag.
                if (id == R.id.action_exportPDF) {
                    new MaterialDialog.Builder(Stats_ByProvider_Dates.this.getActivity())
                            .title(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_or_share))
                            .icon(Stats_ByProvider_Dates.this.getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_or_share_text))
                            .positiveText(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_in_device))
                            .negativeText(Stats_ByProvider_Dates.this.getResources().getString(R.string.share_by_email))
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
                    new MaterialDialog.Builder(Stats_ByProvider_Dates.this.getActivity())
                            .title(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_or_share))
                            .icon(Stats_ByProvider_Dates.this.getResources().getDrawable(R.mipmap.ic_launcher))
                            .content(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_or_share_text))
                            .positiveText(Stats_ByProvider_Dates.this.getResources().getString(R.string.save_in_device))
                            .negativeText(Stats_ByProvider_Dates.this.getResources().getString(R.string.share_by_email))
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

        // Created before the pager adapter because the list page attaches it while running
        // instantiateItem.
        statsAdapter = new StatsAdapter(stats_list);
        // Both pages start with all providers, which matches each spinner's default first entry.
        all = true;
        allWarehouse = true;
        // A fixed two-page adapter: page 0 is the chart and page 1 is the list. This order must
        // match the tab models added to the tab bar below.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view.equals(o);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Only positions 0 and 1 build a view, and getCount limits the pager to those two.
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(Stats_ByProvider_Dates.this.getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);
                    btnStartChangeDateChart = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateChart = (FancyButton) view.findViewById(R.id.btn_endDate);
                    // Default chart range runs from 30 days before today up to today. Counting
                    // back 30 days from day d of a month stays in that month only when d is 31, so
                    // the start date usually falls in the previous month.
                    calStart = Calendar.getInstance();
                    calStart.add(Calendar.DAY_OF_YEAR, -30);
                    mYearStart = calStart.get(Calendar.YEAR);
                    mMonthStart = calStart.get(Calendar.MONTH);
                    mDayStart = calStart.get(Calendar.DAY_OF_MONTH);
                    calEnd = Calendar.getInstance();
                    mYearEnd = calEnd.get(Calendar.YEAR);
                    mMonthEnd = calEnd.get(Calendar.MONTH);
                    mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);
                    // display the current date
                    updateStartDisplayTransaction(true, position);
                    updateEndDisplayTransaction(true, position);

                    btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The picker reports a zero-based month, which is stored unchanged.
                            // Passing false then reformats the strings, updates the captions and
                            // reloads this page.
                            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearStart = year;
                                    mMonthStart = monthOfYear;
                                    mDayStart = dayOfMonth;

                                    updateStartDisplayTransaction(false, position);

                                }

                            };

                            // The dialog opens on the currently stored date, so reopening it shows
                            // the last pick.
                            DatePickerDialog fromTime = new DatePickerDialog(Stats_ByProvider_Dates.this.getActivity(), mDateSetListener, mYearStart, mMonthStart, mDayStart);
                            fromTime.show();
                        }
                    });

                    btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearEnd = year;
                                    mMonthEnd = monthOfYear;
                                    mDayEnd = dayOfMonth;

                                    updateEndDisplayTransaction(false, position);

                                }

                            };

                            DatePickerDialog fromTime = new DatePickerDialog(Stats_ByProvider_Dates.this.getActivity(), mDateSetListener, mYearEnd, mMonthEnd,
                                    mDayEnd);
                            fromTime.show();
                        }
                    });

                    // Provider list sorted by name, with an extra entry holding id "0" inserted at
                    // index 0 for all providers. The spinner adapter uses this same list, so a
                    // spinner position is also an index into warehousesOrigin.
                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    StockDbHelper stockDbHelper = new StockDbHelper(Stats_ByProvider_Dates.this.getActivity());
                    final ArrayList<Providers> warehousesOrigin = stockDbHelper.Get_Providers(Utilities.getUID(Stats_ByProvider_Dates.this.getActivity()), "name ASC", "", true);

                    // Add the "all providers" entry
                    warehousesOrigin.add(0, new Providers("0", Stats_ByProvider_Dates.this.getResources().getString(R.string.all), Stats_ByProvider_Dates.this.getResources()
                            .getString(R.string.all_providers), Utilities.getUID(Stats_ByProvider_Dates.this.getActivity()), "", ""));
                    final Adapter_Spinner_provider spinner_warehouse = new Adapter_Spinner_provider(Stats_ByProvider_Dates.this.getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(spinner_warehouse);
                    // Position 0 clears the chart filter, and any other position takes that
                    // provider's id. Either way the refresh goes to mPosition, the currently
                    // selected page, which is not always the chart page this spinner sits on.
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                            if (position1 == 0) {
                                allWarehouse = true;
                                warehouseEditedChart = "";
                                getData(mPosition);
                            } else {
                                allWarehouse = false;
                                Providers currentLocation = warehousesOrigin.get(position1);
                                warehouseEditedChart = currentLocation.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                    // Chart setup: values are drawn at the end of each bar, touch and pinch zoom
                    // are off, and the legend sits under the chart. Date labels go on the bottom
                    // axis, and the value axes show no labels, line or grid.
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(Stats_ByProvider_Dates.this.getResources().getString(R.string.provide_data_chart));

                    Legend l = chart.getLegend();
                    l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    l.setTextColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.primary_dark));
                    l.setEnabled(true);

                    XAxis xl = chart.getXAxis();
                    xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTextSize(10f);
                    xl.setAvoidFirstLastClipping(true);
                    xl.setTextColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.primary_dark));
                    xl.setDrawAxisLine(false);
                    xl.setDrawGridLines(false);

                    YAxis yl = chart.getAxisLeft();
                    yl.setDrawZeroLine(true);
                    yl.setDrawLabels(false);
                    yl.setDrawAxisLine(false);
                    yl.setDrawGridLines(false);

                    chart.getAxisRight().setEnabled(false);

                    // First query for the chart page, run only now that the chart exists; the view
                    // is added to the container afterwards.
                    getData(position);
                    container.addView(view);

                } else if (position == 1) {
                    // The list page mirrors the chart page with its own default 30-day range and
                    // provider spinner, so the two pages can show different ranges and providers.
                    view = LayoutInflater.from(Stats_ByProvider_Dates.this.getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);
                    btnStartChangeDateList = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateList = (FancyButton) view.findViewById(R.id.btn_endDate);
                    calStartList = Calendar.getInstance();
                    calStartList.add(Calendar.DAY_OF_YEAR, -30);
                    mYearStartList = calStartList.get(Calendar.YEAR);
                    mMonthStartList = calStartList.get(Calendar.MONTH);
                    mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);
                    calEndList = Calendar.getInstance();
                    mYearEndList = calEndList.get(Calendar.YEAR);
                    mMonthEndList = calEndList.get(Calendar.MONTH);
                    mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);
                    // display the current date
                    updateStartDisplayTransactionList(true, position);
                    updateEndDisplayTransactionList(true, position);

                    btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearStartList = year;
                                    mMonthStartList = monthOfYear;
                                    mDayStartList = dayOfMonth;

                                    updateStartDisplayTransactionList(false, position);

                                }

                            };

                            DatePickerDialog fromTime = new DatePickerDialog(Stats_ByProvider_Dates.this.getActivity(), mDateSetListener, mYearStartList, mMonthStartList, mDayStartList);
                            fromTime.show();
                        }
                    });

                    btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearEndList = year;
                                    mMonthEndList = monthOfYear;
                                    mDayEndList = dayOfMonth;

                                    updateEndDisplayTransactionList(false, position);

                                }

                            };

                            DatePickerDialog fromTime = new DatePickerDialog(Stats_ByProvider_Dates.this.getActivity(), mDateSetListener, mYearEndList, mMonthEndList, mDayEndList);
                            fromTime.show();
                        }
                    });

                    // getData fills stats_list before the adapter is attached, so the first layout
                    // pass already has the rows.
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(Stats_ByProvider_Dates.this.getActivity(), 1));
                    recyclerView.setLayoutManager(new LinearLayoutManager(Stats_ByProvider_Dates.this.getActivity(), LinearLayoutManager.VERTICAL, false));
                    getData(position);
                    recyclerView.setAdapter(statsAdapter);

                    // Show empty view if recyclerview has no elements
                    TViewUtil.EmptyViewBuilder emptyViewBuilder = TViewUtil.EmptyViewBuilder.getInstance(Stats_ByProvider_Dates.this.getActivity());
                    emptyViewBuilder.setEmptyTextSize(14);
                    emptyViewBuilder.setEmptyTextColor(Color.GRAY);
                    emptyViewBuilder.setEmptyText(Stats_ByProvider_Dates.this.getResources().getString(R.string.nothing_to_show));
                    emptyViewBuilder.setIconSrc(R.drawable.logo_new_sc_blue);
                    emptyViewBuilder.bindView(recyclerView);

                    // Built the same way as the chart page's provider list, with index 0 again
                    // standing for all providers. Picks here change warehouseEdited and all, and
                    // the refresh again targets mPosition.
                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    StockDbHelper stockDbHelper1 = new StockDbHelper(Stats_ByProvider_Dates.this.getActivity());
                    final ArrayList<Providers> warehousesOrigin1 = stockDbHelper1.Get_Providers(Utilities.getUID(Stats_ByProvider_Dates.this.getActivity()), "name ASC", "", true);

                    // Add the "all providers" entry
                    warehousesOrigin1.add(0, new Providers("0", Stats_ByProvider_Dates.this.getResources().getString(R.string.all), Stats_ByProvider_Dates.this.getResources()
                            .getString(R.string.all_providers), Utilities.getUID(Stats_ByProvider_Dates.this.getActivity()), "", ""));
                    final Adapter_Spinner_provider spinner_warehouse1 = new Adapter_Spinner_provider(Stats_ByProvider_Dates.this.getActivity(), warehousesOrigin1);
                    warehouseSpinnerList.setAdapter(spinner_warehouse1);
                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                            if (position1 == 0) {
                                all = true;

                                warehouseEdited = "";
                                getData(mPosition);
                            } else {
                                all = false;
                                Providers currentLocation = warehousesOrigin1.get(position1);
                                warehouseEdited = currentLocation.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> p) {
                        }

                    });
                    container.addView(view);
                }
                return view;
            }
        });

        // Tab models are added in pager order, chart then list, so a tab index and its page index
        // are the same number.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
        tab1 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_show_chart_white_24px), getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.Chart)).build();
        tab2 = new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.ic_list_white_24dp), getResources().getColor(R.color.accent))
                .title(getResources().getString(R.string.List)).build();
        models.add(tab1);
        models.add(tab2);

        navigationTabBar.setModels(models);
        // Opens on mPosition, which is the restored tab after recreation and 0 otherwise.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);

        // Both the tab-bar callback and the page-change callback store the new index, so mPosition
        // follows tab taps and swipes alike.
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
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds the chart start date from mYearStart, mMonthStart and mDayStart and derives both
     * strings from it. For year Y, month 2 and day 5, the query string is Y-03-05, because the
     * month is zero-based. Locale.US keeps the query digits ASCII whatever the device locale is.
     * set true only updates the captions; false also queries the given page again.
     */
    private void updateStartDisplayTransaction(boolean set, int position) {
        GregorianCalendar cal = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        this.calStart.set(this.mYearStart, this.mMonthStart, this.mDayStart);
        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            startDateString = simpleformat.format(cal.getTime());
            startDateStringUser = dateFormatUser.format(cal.getTime());
        } catch (Exception b) {
            b.printStackTrace();
        }
        setDateTextChart();
        // Load data
        if (!set) getData(position);
    }

    /**
     * End-date counterpart of updateStartDisplayTransaction, writing calEnd, endDateString and
     * endDateStringUser.
     */
    private void updateEndDisplayTransaction(boolean set, int position) {
        GregorianCalendar cal = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        this.calEnd.set(this.mYearEnd, this.mMonthEnd, this.mDayEnd);
        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            endDateString = simpleformat.format(cal.getTime());
            endDateStringUser = dateFormatUser.format(cal.getTime());
        } catch (Exception b) {
            b.printStackTrace();
        }
        setDateTextChart();
        // Load data
        if (!set) getData(position);

    }

    /**
     * Writes each caption as the label, a line break and the date in parentheses. Both buttons are
     * rewritten whenever either date changes, so they always show the current pair. A failure,
     * such as getResources on a detached fragment, is only printed.
     */
    private void setDateTextChart() {
        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" + endDateStringUser + ")");
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * List-page version of updateStartDisplayTransaction, using the List fields and
     * setDateTextList.
     */
    private void updateStartDisplayTransactionList(boolean set, int position) {
        GregorianCalendar cal = new GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
        this.calStartList.set(this.mYearStartList, this.mMonthStartList, this.mDayStartList);
        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            startDateStringList = simpleformat.format(cal.getTime());
            startDateStringListUser = dateFormatUser.format(cal.getTime());
        } catch (Exception b) {
            b.printStackTrace();
        }
        setDateTextList();
        // Load data
        if (!set) getData(position);
    }

    /**
     * List-page version of updateEndDisplayTransaction, using the List fields and setDateTextList.
     */
    private void updateEndDisplayTransactionList(boolean set, int position) {
        GregorianCalendar cal = new GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
        this.calEndList.set(this.mYearEndList, this.mMonthEndList, this.mDayEndList);
        SimpleDateFormat simpleformat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat dateFormatUser = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            endDateStringList = simpleformat.format(cal.getTime());
            endDateStringListUser = dateFormatUser.format(cal.getTime());
        } catch (Exception b) {
            b.printStackTrace();
        }
        setDateTextList();
        // Load data
        if (!set) getData(position);

    }

    /**
     * Caption writer for the list page's buttons, in the same format as setDateTextChart.
     */
    private void setDateTextList() {
        try {
            btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n(" + startDateStringListUser + ")");
            btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n(" + endDateStringListUser + ")");
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

    /**
     * Runs the purchases-per-provider query for one page, using that page's dates and provider id.
     * Page 0 stores the rows in data_db and rebuilds the chart from them. Page 1 copies them into
     * stats_list and notifies the list adapter. Any other position runs no query.
     */
    private void getData(int position) {
        StockDbHelper stockDbHelper = new StockDbHelper(this.getActivity());
        // Chart
        if (position == 0) {
            // Wrapped because chart is null until the chart page has been instantiated; the error
            // is only logged.
            try {
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Warehouse selector
            if (allWarehouse) {
                data_db = stockDbHelper.DateBuysPerProvider(Utilities.getUID(this.getActivity()), warehouseEditedChart, startDateString, endDateString);
            } else {
                data_db = stockDbHelper.DateBuysPerProvider(Utilities.getUID(this.getActivity()), warehouseEditedChart, startDateString, endDateString);
            }

            // Chart generation
            try {
                // generateData reads data_db, so it must follow the query; its count argument is
                // the number of rows returned.
                chart.setData(generateData(data_db.size()));
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Bars grow in over 2000 ms with an overshooting easing each time the data is
            // reloaded.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);
        } else if (position == 1) {

            // Clear arraylist
            stats_list.clear();

            // Warehouse selector
            if (all) {
                // Each returned row is copied field by field into a new Alerts_Inventories. The
                // list page later reads warehouse as the date, provider as the value bought and
                // inventory as the quantity.
                ArrayList<Alerts_Inventories> myinv = stockDbHelper.DateBuysPerProvider(Utilities.getUID(this.getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                for (int g = 0; g < myinv.size(); g++) {
                    String myname = myinv.get(g).getName();
                    String maincat = myinv.get(g).getPhoto();
                    String prodprice = myinv.get(g).getProvider();
                    String importedExported = myinv.get(g).getWarehouse();
                    String inventory = myinv.get(g).getInventory();

                    // Data
                    Alerts_Inventories inv = new Alerts_Inventories();
                    inv.setName(myname);
                    inv.setPhoto(maincat);
                    inv.setProvider(prodprice);
                    inv.setInventory(inventory);
                    inv.setWarehouse(importedExported);

                    stats_list.add(inv);
                }

            } else {
                ArrayList<Alerts_Inventories> myinv = stockDbHelper.DateBuysPerProvider(Utilities.getUID(this.getActivity()), warehouseEdited, startDateStringList, endDateStringList);
                for (int g = 0; g < myinv.size(); g++) {
                    String myname = myinv.get(g).getName();
                    String maincat = myinv.get(g).getPhoto();
                    String prodprice = myinv.get(g).getProvider();
                    String importedExported = myinv.get(g).getWarehouse();
                    String inventory = myinv.get(g).getInventory();

                    // Data
                    Alerts_Inventories inv = new Alerts_Inventories();
                    inv.setName(myname);
                    inv.setPhoto(maincat);
                    inv.setProvider(prodprice);
                    inv.setInventory(inventory);
                    inv.setWarehouse(importedExported);
                    stats_list.add(inv);
                }
            }
            // Notifying after the refill makes the recycler rebind every row; the helper is closed
            // once the rows are copied.
            statsAdapter.notifyDataSetChanged();
            stockDbHelper.close();
        }
    }

    /**
     * Builds two bar sets over the same x labels: quantity from getInventory and value from
     * getProvider, with one bar of each per row. For two rows it yields two date labels and two
     * sets of two bars, with entry j at x index j. With no rows it returns a BarData with no
     * labels and no sets.
     */
    private BarData generateData(int count) {
        ArrayList<IBarDataSet> sets = new ArrayList<IBarDataSet>();
        ArrayList<String> xVals = new ArrayList<>();
        StockDbHelper stockDbHelper1 = new StockDbHelper(Stats_ByProvider_Dates.this.getActivity());
        if (data_db.size() != 0) {
            // The outer loop body runs a single time, producing one quantity set and one value
            // set.
            for (int i = 0; i < 1; i++) {
                // y1 = quantity bars, y2 = value bars
                ArrayList<BarEntry> y1 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> y2 = new ArrayList<BarEntry>();
                for (int j = 0; j < count; j++) {
                    // A null or non-numeric quantity stays 0 instead of aborting the whole chart.
                    double inventory = 0;
                    try {
                        if (data_db.get(j).getInventory() != null) {
                            inventory = Double.parseDouble(data_db.get(j).getInventory());
                        }
                    } catch (Exception n) {
                        n.printStackTrace();
                    }
                    y1.add(new BarEntry((float) inventory, j));

                    // Values are charted only when Utilities.getUserFinantial returns true;
                    // otherwise, and for a null or non-numeric value, the bar is 0.
                    double provider = 0;
                    try {
                        if (data_db.get(j).getProvider() != null && Utilities.getUserFinantial(getActivity())) {
                            provider = Double.parseDouble(data_db.get(j).getProvider());
                        }
                    } catch (Exception n) {
                        n.printStackTrace();
                    }
                    y2.add(new BarEntry((float) provider, j));
                    // The warehouse field is read as a date whose first ten characters are
                    // yyyy-MM-dd: characters 0 to 3 give the year, 5 to 6 the month and 8 to 9 the
                    // day. The month text 03 therefore becomes Calendar month 2, and the label is
                    // printed in the device's short date format.
                    String dateBuy = data_db.get(j).getWarehouse();
                    String myday = dateBuy.substring(8, 10);
                    String mymonth = dateBuy.substring(5, 7);
                    String myyear = dateBuy.substring(0, 4);
                    Calendar calDate = Calendar.getInstance();
                    calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
                    DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    String todayAsString = usDateFormat.format(calDate.getTime());
                    xVals.add(todayAsString);
                }
                // The quantity set uses MyFormatter for plain one-decimal labels; the value set
                // below uses MyValueFormatter, which adds the currency code.
                BarDataSet set1 = new BarDataSet(y1, getResources().getString(R.string.quantity));
                set1.setColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.colorAccent));
                set1.setValueFormatter(new MyFormatter());
                set1.setValueTextColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.primary_dark));
                set1.setValueTextSize(8f);
                sets.add(set1);

                BarDataSet set2 = new BarDataSet(y2, getResources().getString(R.string.value2));
                set2.setColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.colorAccent2));
                set2.setValueFormatter(new MyValueFormatter());
                set2.setValueTextColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.primary_dark));
                set2.setValueTextSize(8f);
                sets.add(set2);
            }
        }
        stockDbHelper1.close();
        return new BarData(xVals, sets);
    }

    /**
     * Writes the selected page's rows to a PDF in the Stock_Controller folder of external storage,
     * then either opens a share chooser or shows a snackbar and opens the file. It returns early,
     * writing nothing, when external storage is not mounted or the output stream cannot be opened.
     * The first page carries the logo, title, link line and the start of the table. Every page
     * gets a page number and a footer with the title and a timestamp.
     */
    private void createPDF(boolean share) {
        final String filename = "Stats-BuysPerProviderDate.pdf";
        final String title = getResources().getString(R.string.inventory_by_provider_dates);
        final String myCurrency = Utilities.getCurrencyCode(this.getActivity());

        PDF pdf = null;
        Page page = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        String extstorage = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller";
        File file = new File(extstorage);
        // have the object build the directory structure, if needed.
        if (!file.exists()) {
            file.mkdirs();
        }
        // Stored in the field because createSharePDFIntent builds its Uri from fileExport, not
        // from filename.
        fileExport = new File(file, filename);
        try {
            pdf = new PDF(new FileOutputStream(Stats_ByProvider_Dates.this.fileExport));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Select font by locale; right-to-left languages are reordered
        boolean right = false;
        Font f3 = null;
        try {
            String displayLanguage = Locale.getDefault().toString();
            Logger.d("language: " + displayLanguage);
            if (displayLanguage.startsWith("ar") || displayLanguage.startsWith("fa")) {
                right = true;
                f3 = new Font(pdf, this.getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            } else if (displayLanguage.startsWith("iw")) {
                right = true;
                f3 = new Font(pdf, this.getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            } else if (displayLanguage.startsWith("th")) {
                f3 = new Font(pdf, this.getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            } else if (displayLanguage.startsWith("zh_CN")) {
                f3 = new Font(pdf, "STHeitiSC-Light");
            } else if (displayLanguage.startsWith("zh_TW")) {
                f3 = new Font(pdf, "AdobeMingStd-Light");
            } else {
                f3 = new Font(pdf, this.getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The title is drawn at 20 points; both fonts are reduced to 10 for the table and 9 for
        // the footer lines later on.
        if (f3 != null) f3.setSize(20f);

        Font f12 = null;
        try {
            // The Helvetica core font serves as the fallback for characters the primary font
            // cannot render.
            f12 = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f12 != null) f12.setSize(20f);

        // Position text using a TextLine.
        TextLine text = null;
        // For right-to-left locales the title is reordered into visual order before drawing,
        // because the text line lays glyphs out left to right.
        if (right) {
            text = new TextLine(f3, Bidi.reorderVisually(title));
        } else {
            text = new TextLine(f3, title);
        }

        text.setFont(f3);
        text.setFallbackFont(f12);
        text.setColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.primary_dark));
        // Centers the title horizontally by subtracting half its width from the page midpoint, and
        // places it at y 120, below the logo.
        if (page != null) text.setPosition((page.getWidth() / 2) - (text.getWidth() / 2), 120f);
        try {
            text.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The logo comes from the user's avatar image when that file exists in the folder, and
        // from the bundled app drawable otherwise. Either way it is scaled to 75 by 75 and written
        // as logo.png, which is then read back for the PDF.
        String localPhotoName = "photo_stock_" + Utilities.getUID(this.getActivity()) + "_avatar.png";
        // Load archive to Bitmap (thumbnail)
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
        File folder = new File(path + File.separator + localPhotoName);

        // IF image exist
        if (folder.exists()) {
            try {
                Bitmap thumb = null;
                BitmapFactory.Options optionsT = new BitmapFactory.Options();
                try {
                    thumb = BitmapFactory.decodeFile(path + File.separator + localPhotoName, optionsT);
                } catch (OutOfMemoryError e) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    thumb = BitmapFactory.decodeFile(path + File.separator + localPhotoName, options);
                }
                Bitmap localPhoto75 = Utilities.resize(thumb, 75, 75);
                File logo = new File(path, "logo.png");
                try {
                    FileOutputStream out = new FileOutputStream(logo);
                    localPhoto75.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    localPhoto75.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            // KO take general image
            Bitmap bm = Utilities.resize(BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue), 75, 75);
            File logo = new File(path, "logo.png");
            try {
                FileOutputStream out = new FileOutputStream(logo);
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                bm.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Logo image (PNG)
        Image jpg = null;
        try {
            jpg = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + "/logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page != null && jpg != null) {
            // Centered horizontally at y 20, at the top of the first page, above the title at 120
            // and the link line at 140.
            float w = jpg.getWidth() / 2;
            jpg.setPosition((page.getWidth() / 2) - w, 20f);
        }
        if (jpg != null) {
            try {
                jpg.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Position text using a TextLine.
        TextLine texturl = null;
        if (right) {
            texturl = new TextLine(f3, Bidi.reorderVisually(this.getResources().getString(R.string.visit_website)));
        } else {
            texturl = new TextLine(f3, this.getResources().getString(R.string.visit_website));
        }
        texturl.setColor(Stats_ByProvider_Dates.this.getResources().getColor(R.color.accent));
        texturl.setUnderline(true);
        try {
            texturl.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        texturl.setFallbackFont(f12);
        try {
            texturl.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        texturl.setURIAction("https://www.vendor.example/portal/");
        if (page != null) texturl.setPosition((page.getWidth() / 2) - (texturl.getWidth() / 2), 140f);
        try {
            texturl.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Table data is a list of rows of cells, and the first row is the header.
        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        List<Cell> rowData = new ArrayList<Cell>();

        if (f3 != null) f3.setSize(10f);
        if (f12 != null) f12.setSize(10f);
        // Export the data of the selected tab
        boolean allRecords;
        ArrayList<Alerts_Inventories> records;
        if (mPosition == 0) {
            allRecords = allWarehouse;
            records = data_db;
        } else {
            allRecords = all;
            records = stats_list;
        }
        // All providers gives three columns: date, quantity and value bought. A single provider
        // gives four, with the provider name first. Every header cell gets the same fill and
        // alignment constants.
        if (allRecords) {
            if (right) {
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.date))));// element 0,0
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.quantity))));// element 0,1
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.value_bought))));// element 0,2
            } else {
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.date)));// element 0,0
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.quantity)));// element 0,1
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.value_bought)));// element 0,2
            }
            for (int j = 0; j < rowData.size(); j++) {
                rowData.get(j).setBgColor(16777184);
                rowData.get(j).setTextAlignment(1048576);
            }
            tableData.add(rowData);
            // Create rows for table
            int row_count = 0;
            // Rows alternate shading: row_count starts at 0, so the first, third and fifth data
            // rows get the fill. A row whose date or value cannot be parsed throws out of the
            // loop; the error is logged and the rows added so far are kept.
            try {
                for (int i = 0; i < records.size(); i++) {
                    String myname = records.get(i).getName();
                    String maincat = records.get(i).getPhoto();
                    String prodprice = records.get(i).getProvider();
                    String importedExported = records.get(i).getWarehouse();
                    String inventory = records.get(i).getInventory();

                    String myday = importedExported.substring(8, 10);
                    String mymonth = importedExported.substring(5, 7);
                    String myyear = importedExported.substring(0, 4);
                    Calendar calDate = Calendar.getInstance();
                    calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
                    DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    String todayAsString = usDateFormat.format(calDate.getTime());

                    rowData = new ArrayList<Cell>();
                    Cell c1 = new Cell(f3, todayAsString);
                    c1.setFallbackFont(f12);
                    c1.setTextAlignment(Align.LEFT);
                    rowData.add(c1);
                    Cell c2 = new Cell(f3, inventory);
                    c2.setFallbackFont(f12);
                    c2.setTextAlignment(1048576);
                    rowData.add(c2);
                    Cell c3 = null;
                    // The value cell shows the locale-formatted amount and currency code only when
                    // financial data is allowed, and N/A otherwise, so the column count stays
                    // fixed.
                    if (Utilities.getUserFinantial(getActivity())) {
                        c3 = new Cell(f3, Utilities.getNumberLocale(getActivity(), Double.parseDouble(prodprice)) + " " + myCurrency);
                        c3.setFallbackFont(f12);
                        c3.setTextAlignment(1048576);
                        rowData.add(c3);
                    } else {
                        c3 = new Cell(f3, "N/A");
                        c3.setFallbackFont(f12);
                        c3.setTextAlignment(1048576);
                        rowData.add(c3);
                    }

                    // Alternate table color
                    if ((row_count % 2) == 0) {
                        c1.setBgColor(13882323);
                        c2.setBgColor(13882323);
                        c3.setBgColor(13882323);
                    }
                    tableData.add(rowData);

                    // next->
                    row_count = row_count + 1;
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Create a Table instance
            try {
                // Columns share the page width minus 60 equally. On A4 portrait, which is 595
                // points wide, three columns are about 178.3 points each and four are 133.75. That
                // leaves 30 points on either side once the table is centered.
                table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 3; i++) {
                    try {
                        table.setColumnWidth(i, (page.getWidth() - 60f) / 3f);
                    } catch (Exception tr) {
                        tr.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (right) {
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.provider))));// element 0,0
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.date))));// element 0,1
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.quantity))));// element 0,2
                rowData.add(new Cell(f3, f12, Bidi.reorderVisually(this.getResources().getString(R.string.value_bought))));// element 0,3
            } else {
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.provider)));// element 0,0
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.date)));// element 0,1
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.quantity)));// element 0,2
                rowData.add(new Cell(f3, f12, this.getResources().getString(R.string.value_bought)));// element 0,3
            }
            for (int j = 0; j < rowData.size(); j++) {
                rowData.get(j).setBgColor(16777184);
                rowData.get(j).setTextAlignment(1048576);
            }
            tableData.add(rowData);
            // Create rows for table
            int row_count = 0;
            try {
                for (int i = 0; i < records.size(); i++) {
                    String myname = records.get(i).getName();
                    String maincat = records.get(i).getPhoto();
                    String prodprice = records.get(i).getProvider();
                    String importedExported = records.get(i).getWarehouse();
                    String inventory = records.get(i).getInventory();

                    String myday = importedExported.substring(8, 10);
                    String mymonth = importedExported.substring(5, 7);
                    String myyear = importedExported.substring(0, 4);
                    Calendar calDate = Calendar.getInstance();
                    calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
                    DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                    String todayAsString = usDateFormat.format(calDate.getTime());

                    rowData = new ArrayList<Cell>();
                    Cell c1 = new Cell(f3, myname);
                    c1.setFallbackFont(f12);
                    c1.setTextAlignment(Align.LEFT);
                    rowData.add(c1);

                    Cell c2 = new Cell(f3, todayAsString);
                    c2.setFallbackFont(f12);
                    c2.setTextAlignment(Align.LEFT);
                    rowData.add(c2);

                    Cell c3 = new Cell(f3, inventory);
                    c3.setFallbackFont(f12);
                    c3.setTextAlignment(1048576);
                    rowData.add(c3);

                    // Alternate table color
                    if (Utilities.getUserFinantial(getActivity())) {
                        Cell c4 = new Cell(f3, Utilities.getNumberLocale(getActivity(), Double.parseDouble(prodprice)) + " " + myCurrency);
                        c4.setFallbackFont(f12);
                        c4.setTextAlignment(1048576);
                        rowData.add(c4);
                        if ((row_count % 2) == 0) {
                            c1.setBgColor(13882323);
                            c2.setBgColor(13882323);
                            c3.setBgColor(13882323);
                            c4.setBgColor(13882323);
                        }
                    } else {
                        Cell c4 = new Cell(f3, "N/A");
                        c4.setFallbackFont(f12);
                        c4.setTextAlignment(1048576);
                        rowData.add(c4);
                        if ((row_count % 2) == 0) {
                            c1.setBgColor(13882323);
                            c2.setBgColor(13882323);
                            c3.setBgColor(13882323);
                            c4.setBgColor(13882323);
                        }
                    }

                    tableData.add(rowData);

                    // next->
                    row_count = row_count + 1;
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Create a Table instance
            try {
                table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                for (int i = 0; i < 4; i++) {
                    try {
                        table.setColumnWidth(i, (page.getWidth() - 60f) / 4f);
                    } catch (Exception tr) {
                        tr.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Wraps cell text to the column widths set above, so it must run after setColumnWidth.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Draw the table onto the page.
        if (page != null) table.setPosition((page.getWidth() / 2) - (table.getWidth() / 2), 160f);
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
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
        int pageNumber = 0;
        // Each pass draws the next portion of the table on the current page and adds the footer.
        // It stops once the table has no more rows; otherwise the table moves to y 40 and a fresh
        // A4 page is started.
        while (true) {
            // Draw the table onto the page.
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Page number
            TextLine textPage = null;
            if (right) {
                // The pre-increment numbers pages from 1.
                textPage = new TextLine(f3, Bidi.reorderVisually(" " + (++pageNumber)));
            } else {
                textPage = new TextLine(f3, " " + (++pageNumber));
            }
            textPage.setFallbackFont(f12);
            try {
                textPage.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                textPage.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // The page number is right-aligned 30 points from the right edge and the footer text
            // starts 30 points from the left, both 20 points above the bottom.
            if (page != null) textPage.setPosition(page.getWidth() - 30f - textPage.getWidth(), (page.getHeight() - 20f));
            try {
                textPage.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date generated
            TextLine textDate = null;
            if (right) {
                // The timestamp uses yyyy-MM-dd HH:mm:ss in the locale from Utilities.getLocale
                // and is taken afresh on each page.
                textDate = new TextLine(f3, Bidi.reorderVisually(title + " - " + this.getResources().getString(R.string.generated_at) + " " + df.format(new Date())));
            } else {
                textDate = new TextLine(f3, title + " - " + this.getResources().getString(R.string.generated_at) + " " + df.format(new Date()));
            }
            textDate.setFallbackFont(f12);
            textDate.setFontSize(9f);
            try {
                textDate.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) textDate.setPosition(30f, (page.getHeight() - 20f));
            try {
                textDate.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!table.hasMoreData()) {
                table.resetRenderedPagesCount();
                break;
            }
            // The position is set before the new page exists and applies to the next drawOn,
            // placing continued rows at y 40, since the title block is not repeated.
            table.setPosition((page.getWidth() / 2) - (table.getWidth() / 2), 40f);
            try {
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Closing the PDF finishes writing it to the stream, so sharing or opening has to come
        // after this.
        if (pdf != null) {
            try {
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (share) {
            createSharePDFIntent(this.getActivity(), filename);
        } else {
            Utilities.showSnackBar(this.getActivity(), this.getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder),
                    false);
            // Open PDF with default app
            Utilities.displayPDF(this.getActivity(), filename);
        }
    }

    /**
     * Shares the PDF in fileExport through an ACTION_SEND chooser whose subject names the
     * statistics and the file; the returned intent is the one handed to the chooser.
     */
    private Intent createSharePDFIntent(Context ctx, String filename) {
        Uri u = null;
        Intent sendIntent = null;
        u = Uri.fromFile(fileExport);
        sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + ctx.getResources().getString(R.string.statistics) + " " + filename);
        sendIntent.putExtra(Intent.EXTRA_STREAM, u);
        sendIntent.setType("application/pdf");
        ctx.startActivity(Intent.createChooser(sendIntent, ctx.getResources().getString(R.string.send_to)));
        return sendIntent;
    }

    /**
     * Writes the selected page's rows as comma-separated text to Stats-BuysPerProviderDate.csv in
     * the Stock_Controller folder, replacing any earlier file, then shares it or shows a snackbar.
     * Columns follow the PDF: date, quantity and value for all providers, with the provider name
     * in front for a single provider.
     */
    private void createCSV(boolean share) {
        StockDbHelper stockDbHelper = new StockDbHelper(this.getActivity());
        String CsvData = null;
        // Export the data of the selected tab
        boolean allRecords;
        ArrayList<Alerts_Inventories> records;
        if (mPosition == 0) {
            allRecords = allWarehouse;
            records = data_db;
        } else {
            allRecords = all;
            records = stats_list;
        }
        // Header fields come from string resources and are written without quoting.
        if (allRecords) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.getResources().getString(R.string.date)).append(',');
            sb.append(this.getResources().getString(R.string.quantity)).append(',');
            sb.append(this.getResources().getString(R.string.value_bought)).append('\n');

            for (int i = 0; i < records.size(); i++) {
                String myname = records.get(i).getName();
                String maincat = records.get(i).getPhoto();
                String prodprice = records.get(i).getProvider();
                String importedExported = records.get(i).getWarehouse();
                String inventory = records.get(i).getInventory();

                String myday = importedExported.substring(8, 10);
                String mymonth = importedExported.substring(5, 7);
                String myyear = importedExported.substring(0, 4);
                Calendar calDate = Calendar.getInstance();
                calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
                DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                String todayAsString = usDateFormat.format(calDate.getTime());

                // Date and quantity are written unquoted. The value goes through
                // Utilities.csvField, as the provider name does in the other branch, because a
                // locale-formatted amount can contain a grouping or decimal comma.
                sb.append(todayAsString).append(',');
                sb.append(inventory).append(',');

                // Without financial access the value column holds N/A, so every row keeps the same
                // number of fields.
                if (Utilities.getUserFinantial(getActivity())) {
                    sb.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(prodprice)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    sb.append("N/A");
                }
                sb.append('\n');
            }
            CsvData = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(this.getResources().getString(R.string.provider)).append(',');
            sb.append(this.getResources().getString(R.string.date)).append(',');
            sb.append(this.getResources().getString(R.string.quantity)).append(',');
            sb.append(this.getResources().getString(R.string.value_bought)).append('\n');

            for (int i = 0; i < records.size(); i++) {
                String myname = records.get(i).getName();
                String maincat = records.get(i).getPhoto();
                String prodprice = records.get(i).getProvider();
                String importedExported = records.get(i).getWarehouse();
                String inventory = records.get(i).getInventory();

                String myday = importedExported.substring(8, 10);
                String mymonth = importedExported.substring(5, 7);
                String myyear = importedExported.substring(0, 4);
                Calendar calDate = Calendar.getInstance();
                calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
                DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                String todayAsString = usDateFormat.format(calDate.getTime());

                sb.append(Utilities.csvField(myname)).append(',');
                sb.append(todayAsString).append(',');
                sb.append(inventory).append(',');

                if (Utilities.getUserFinantial(getActivity())) {
                    sb.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(prodprice)) + " " + Utilities.getCurrencyCode(getActivity())));
                } else {
                    sb.append("N/A");
                }
                sb.append('\n');
            }
            CsvData = sb.toString();
        }
        stockDbHelper.close();

        // export
        String outfilename = "Stats-BuysPerProviderDate.csv";
        String extr = Environment.getExternalStorageDirectory().toString();
        File myFile = new File(extr + "/Stock_Controller");
        myFile.mkdirs();
        // A local file object, separate from the fileExport field that createPDF sets;
        // createShareCSVIntent_Inventories rebuilds the same path on its own.
        final File fileExport = new File(myFile, outfilename);
        // Any earlier export is deleted so that only the new content remains at this path.
        if (fileExport.exists()) {
            fileExport.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileExport);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            out.write(CsvData.getBytes());
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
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
            Utilities.showSnackBar(this.getActivity(), this.getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Points at the same Stock_Controller/Stats-BuysPerProviderDate.csv path that createCSV wrote,
     * and shares it as text/plain through a chooser.
     */
    private Intent createShareCSVIntent_Inventories() {
        String extr = Environment.getExternalStorageDirectory().toString();
        File myFile = new File(extr + "/Stock_Controller");
        Uri u = null;
        final File fileExport = new File(myFile, "Stats-BuysPerProviderDate.csv");
        u = Uri.fromFile(fileExport);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_provider_dates));
        sendIntent.putExtra(Intent.EXTRA_STREAM, u);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_to)));
        return sendIntent;
    }

    /**
     * Layout that holds the pager and tab bar bound by the view injector.
     */
    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_provider_dates;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the action bar; the fragment's own toolbar
     * carries the export menu set up in setThings.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * Labels the value bars: a DecimalFormat pattern with grouping and exactly one decimal,
     * followed by the currency code. In an English locale 1234.56 shows as 1,234.6 plus the code,
     * and 0 shows as 0.0.
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0"); // use one decimal
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " " + Utilities.getCurrencyCode(Stats_ByProvider_Dates.this.getActivity());
        }
    }

    /**
     * Labels the quantity bars with the same one-decimal pattern but no currency, so 12 shows as
     * 12.0.
     */
    public class MyFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0"); // use one decimal
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

    /**
     * Recycler adapter over the list it is given, which is stats_list. It holds the reference
     * rather than a copy, so rows refilled by getData appear after notifyDataSetChanged.
     */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
            this.itemsData = itemsData;
        }

        /**
         * Inflated without a parent, so the layout parameters on the row's root element are not
         * applied.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_inventory, null);

            // create ViewHolder
            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }

        /**
         * Expects getProvider to hold a number string and getWarehouse a yyyy-MM-dd date, parsed
         * as in generateData. Text1 gets the short date, text2 the value bought or N/A when
         * financial data is hidden, and the inventory field the quantity. The location line, photo
         * and orange bar are hidden.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                }
            });

            double provider = Double.parseDouble(itemsData.get(position).getProvider());
            viewHolder.txtViewLocation.setVisibility(View.GONE);

            String dateBuy = itemsData.get(position).getWarehouse();
            String myday = dateBuy.substring(8, 10);
            String mymonth = dateBuy.substring(5, 7);
            String myyear = dateBuy.substring(0, 4);
            Calendar calDate = Calendar.getInstance();
            calDate.set(Integer.parseInt(myyear), Integer.parseInt(mymonth) - 1, Integer.parseInt(myday)); // january - 0, february - 1, etc...
            DateFormat usDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
            String todayAsString = usDateFormat.format(calDate.getTime());

            viewHolder.txtViewName.setText(todayAsString);
            viewHolder.prodPhoto.setVisibility(View.GONE);

            viewHolder.orange.setVisibility(View.GONE);
            if (Utilities.getUserFinantial(Stats_ByProvider_Dates.this.getActivity())) {
                viewHolder.txtViewCode.setText(Stats_ByProvider_Dates.this.getResources().getString(R.string.value_bought) + ": "
                        + Utilities.getNumberLocale(Stats_ByProvider_Dates.this.getActivity(), provider) + " "
                        + Utilities.getCurrencyCode(Stats_ByProvider_Dates.this.getActivity()));
            } else {
                viewHolder.txtViewCode.setText(Stats_ByProvider_Dates.this.getResources().getString(R.string.value_bought) + ": N/A");
            }
            viewHolder.textTxtInventory.setText(Stats_ByProvider_Dates.this.getResources().getString(R.string.quantity));
            viewHolder.textInventory.setText(itemsData.get(position).getInventory());
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        /**
         * Views are looked up in field initializers, which Java runs after super(itemLayoutView)
         * has set itemView, so the lookups see the inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View blue;
            TextView txtViewName = (TextView) itemView.findViewById(R.id.text1);
            TextView txtViewCode = (TextView) itemView.findViewById(R.id.text2);
            TextView txtViewLocation = (TextView) itemView.findViewById(R.id.text3);
            TextView textTxtInventory = (TextView) itemView.findViewById(R.id.item_title_inventory);
            TextView textInventory = (TextView) itemView.findViewById(R.id.item_inventory);

            ImageView prodPhoto = (ImageView) itemView.findViewById(R.id.avatar);
            View orange = itemView.findViewById(R.id.orange_bar);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }
}
