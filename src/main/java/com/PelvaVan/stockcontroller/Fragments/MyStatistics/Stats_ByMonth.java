/*
 * Shows monthly inventory statistics on two pager pages: a horizontal bar chart of quantity and
 * value per month, and a list of the same figures, each page with its own date range and warehouse
 * filter. Date pickers and spinners write into fragment fields and then call getData, which either
 * rebuilds chart data through generateData or refills stats_list for StatsAdapter; both paths also
 * keep the rows that the export code reads. The toolbar menu exports the rows of the selected tab
 * (mPosition) to CSV or PDF on external storage, then shows a snackbar or opens a share chooser.
 * Pages must be instantiated before getData runs, because the chart path uses the chart view that
 * page 0 creates.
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
import android.util.Log;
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
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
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
 * Fragment whose state lives almost entirely in fields shared by the pager pages, their listeners
 * and the export methods, so a value such as months, mPosition or stats_list changed in one place
 * changes what the others produce.
 */
public class Stats_ByMonth extends BaseFragment {

    private static final String TAG = "Stats_ByMonth";
    /**
     * Views
     **/
     @InjectView(R.id.vp_horizontal_ntb)
     ViewPager viewPager;
     @InjectView(R.id.ntb_horizontal)
     NavigationTabBar navigationTabBar;
    private RecyclerView recyclerView;
    private HorizontalBarChart chart;
    private FancyButton btnStartChangeDateChart, btnEndChangeDateChart, btnStartChangeDateList, btnEndChangeDateList;
    private SearchableSpinner warehouseSpinnerChart, warehouseSpinnerList;
    /**
     * Calendars for the chart range (calStart, calEnd) and the list range (calStartList,
     * calEndList); each pair is created only when its page is instantiated, and differenceInMonths
     * returns 0 while either is still null.
     */
    private Calendar calStart, calEnd, calStartList, calEndList;
    /**
     * Number of monthly rows for the chart and for the list. Both start at 7, which places each
     * range's default start seven months back; the first update then sets them to span plus one,
     * so the default range gives 8 rows, from the start month through the current month.
     */
    private int months = 7, monthsList = 7;
    /**
     * Index of the selected tab, 0 for the chart and 1 for the list. It is restored from saved
     * state, written by the tab bar listeners, and decides which rows createCSV and createPDF
     * export.
     */
    private int mPosition = 0;
    /**
     * Picker fields for the chart range, using Calendar's zero-based month (0 is January), the
     * same convention DatePickerDialog reports and accepts, so they pass between the two
     * unchanged.
     */
    private int mYearStart, mMonthStart, mDayStart, mYearEnd, mMonthEnd, mDayEnd;
    /**
     * List-range counterparts of the chart picker fields; getData(1) starts its month loop from
     * mYearStartList and mMonthStartList.
     */
    private int mYearStartList, mMonthStartList, mDayStartList, mYearEndList, mMonthEndList, mDayEndList;
    /**
     * Warehouse ids chosen in the list spinner and the chart spinner; each is read only while its
     * flag (all or allWarehouse) is false.
     */
    private String warehouseEdited = "", warehouseEditedChart = "";
    /**
     * True while the spinner's synthetic first entry is selected; setThings resets both to true
     * before the pages are built.
     */
    private boolean all = true, allWarehouse = true;
    /**
     * List rows. StatsAdapter keeps this same instance, so getData clears and refills it in place
     * and then notifies the adapter rather than replacing the list.
     */
    private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();
    /**
     * Chart rows, filled as a side effect of generateData so that an export from the chart tab
     * matches the bars on screen.
     */
    private ArrayList<Alerts_Inventories> data_db = new ArrayList<>();
    private NavigationTabBar.Model tab1;
    private NavigationTabBar.Model tab2;
    /**
     * Locale-formatted dates shown inside the four range buttons.
     */
    private String startDateStringUser, endDateStringUser, startDateStringListUser, endDateStringListUser;
    /**
     * PDF file last written by createPDF; createSharePDFIntent attaches it.
     */
    private File fileExport;
    private StatsAdapter statsAdapter;
    /**
     * * Factory method **
     */
    public static Stats_ByMonth newInstance() {
        // Takes no arguments; the fragment reads no arguments bundle and builds all its state in
        // setThings.
        return new Stats_ByMonth();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_statistics_general;
    }

    @Override
    protected int getTitle() {
        return R.string.inventory_by_month;
    }

    @Override
    protected int getToolbarId(){
        return R.id.toolbar;
    }

    @Override
    public boolean hasCustomToolbar(){
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored before setThings so navigationTabBar.setViewPager opens on the saved tab; with
        // no saved key mPosition keeps its default 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("tabSelected"))
            mPosition = savedInstanceState.getInt("tabSelected");
        setThings();
        if (hasCustomToolbar())
            hideActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a nonzero tab is stored; the restore side treats a missing key as tab 0, so both
        // cases come back correctly.
        if (mPosition != 0)
            outState.putInt("tabSelected", mPosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the toolbar menu, the two-page pager and the tab bar, in that order. The pager
     * creates page widgets lazily in instantiateItem, so chart, recyclerView, the range buttons
     * and the range calendars are null until the pager asks for each page.
     */
    private void setThings() {
        try {
            // The menu is cleared first so inflating again does not add a second set of items to
            // the shared toolbar.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch (id) {
                    // Both export items ask whether to save or share; the positive button saves on
                    // the device (share false) and the negative one shares by email (share true).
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
                                })
                                .show();
                        return true;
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
                                })
                                .show();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // Created before the pager adapter so the list page can attach it, and so the
        // notifyDataSetChanged at the end of getData(1) always has a target.
        statsAdapter = new StatsAdapter(stats_list);
        all = true;
        allWarehouse = true;
        // Two fixed pages: position 0 is the chart with its range and warehouse controls, position
        // 1 is the list with its own controls.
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
                View view = null;
                if (position == 0) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);
                    btnStartChangeDateChart = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateChart = (FancyButton) view.findViewById(R.id.btn_endDate);

                    /** Start Date*/
                    calStart = Calendar.getInstance();
                    // Default start lies months before today with the same day of month, so the
                    // start button shows a full date rather than the 1st.
                    calStart.add(Calendar.MONTH, -months);
                    mYearStart = calStart.get(Calendar.YEAR);
                    mMonthStart = calStart.get(Calendar.MONTH);
                    mDayStart = calStart.get(Calendar.DAY_OF_MONTH);

                    /** End Date*/
                    calEnd = Calendar.getInstance();
                    mYearEnd = calEnd.get(Calendar.YEAR);
                    mMonthEnd = calEnd.get(Calendar.MONTH);
                    mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);
                    // Passing true suppresses the refresh inside the update methods; the chart
                    // view is not looked up until further down, so the single initial load happens
                    // through the getData call after the chart is configured.
                    updateStartDisplayTransaction(true, position);
                    updateEndDisplayTransaction(true, position);

                    btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // process to show a date picker to get the date from user
                            DatePickerDialog.OnDateSetListener odsListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearStart = year;
                                    mMonthStart = monthOfYear;
                                    mDayStart = dayOfMonth;
                                    updateStartDisplayTransaction(false, position);
                                }
                            };
                            // The dialog opens on the current start fields; choosing a date stores
                            // them and reruns updateStartDisplayTransaction with startup false,
                            // which redraws this page.
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), odsListener, mYearStart, mMonthStart, mDayStart);
                            dpDialog.show();
                        }
                    });

                    // Same flow for the end date, opening on the current end fields and rerunning
                    // updateEndDisplayTransaction.
                    btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // process to show a date picker to get the date from user
                            DatePickerDialog.OnDateSetListener odsListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearEnd = year;
                                    mMonthEnd = monthOfYear;
                                    mDayEnd = dayOfMonth;
                                    updateEndDisplayTransaction(false, position);
                                }
                            };
                            // show picker dialog
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), odsListener, mYearEnd, mMonthEnd, mDayEnd);
                            dpDialog.show();
                        }
                    });

                    warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    // Warehouses of the current user sorted by name; a synthetic entry with id "0"
                    // is then put at index 0, so spinner index i maps straight to
                    // warehousesOrigin.get(i) and index 0 means all warehouses.
                    final ArrayList<Warehouses> warehousesOrigin = new StockDbHelper(getActivity()).Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));
                    Adapter_Spinner_warehouse adapter_Spinner_warehouse = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
                    warehouseSpinnerChart.setAdapter(adapter_Spinner_warehouse);
                    warehouseSpinnerChart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                            // Both branches refresh through getData(mPosition), the tab currently
                            // selected, rather than this page's captured position.
                            if(i == 0) {
                                allWarehouse = true;
                                getData(mPosition);
                            }
                            else {
                                allWarehouse = false;
                                Warehouses warehouses = warehousesOrigin.get(i);
                                warehouseEditedChart = warehouses.getId();
                                getData(mPosition);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    // chart
                    chart = (HorizontalBarChart) view.findViewById(R.id.chart);
                    // The chart is display only: touch and pinch zoom are off and values are drawn
                    // above the bars. Only the x axis shows labels (the month names); the left
                    // axis keeps just its zero line and the right axis is disabled.
                    chart.setDrawValueAboveBar(true);
                    chart.setDrawHighlightArrow(false);
                    chart.setPinchZoom(false);
                    chart.setBackgroundColor(getResources().getColor(R.color.window_background));
                    chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
                    chart.setTouchEnabled(false);
                    chart.setDescription("");
                    chart.setNoDataTextDescription(getResources().getString(R.string.provide_data_chart));
                    // The legend names the two data sets, quantity and value, built in
                    // generateData.
                    Legend legend = chart.getLegend();
                    legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
                    legend.setTextColor(getResources().getColor(R.color.primary_dark));
                    legend.setEnabled(true);
                    XAxis xAx = chart.getXAxis();
                    xAx.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAx.setTextSize(10);
                    xAx.setAvoidFirstLastClipping(true);
                    xAx.setTextColor(getResources().getColor(R.color.primary_dark));
                    xAx.setDrawAxisLine(false);
                    xAx.setDrawGridLines(false);
                    YAxis yAx = chart.getAxisLeft();
                    yAx.setDrawZeroLine(true);
                    yAx.setDrawLabels(false);
                    yAx.setDrawAxisLine(false);
                    yAx.setDrawGridLines(false);
                    chart.getAxisRight().setEnabled(false);

                    // go to method to populate chart
                    getData(position);

                    // End Chart section
                    container.addView(view);
                } else if (position == 1) {
                    // The list page mirrors the chart page but uses the *List fields, so the two
                    // ranges and warehouse filters are independent of each other.
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);
                    btnStartChangeDateList = (FancyButton) view.findViewById(R.id.btn_startDate);
                    btnEndChangeDateList = (FancyButton) view.findViewById(R.id.btn_endDate);

                    /** Start Date*/
                    calStartList = Calendar.getInstance();
                    calStartList.add(Calendar.MONTH, -monthsList);
                    mYearStartList = calStartList.get(Calendar.YEAR);
                    mMonthStartList = calStartList.get(Calendar.MONTH);
                    mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);

                    /** End Date*/
                    calEndList = Calendar.getInstance();
                    mYearEndList = calEndList.get(Calendar.YEAR);
                    mMonthEndList = calEndList.get(Calendar.MONTH);
                    mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);
                    updateStartDisplayTransactionList(true, position);
                    // As on the chart page, startup true defers loading to the explicit getData
                    // call further down.
                    updateEndDisplayTransactionList(true, position);

                    btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // process to show a date picker to get the date from user
                            final DatePickerDialog.OnDateSetListener odsListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearStartList = year;
                                    mMonthStartList = monthOfYear;
                                    mDayStartList = dayOfMonth;
                                    updateStartDisplayTransactionList(false, position);
                                }
                            };
                            // show picker dialog
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), odsListener, mYearStartList, mMonthStartList, mDayStartList);
                            dpDialog.show();
                        }
                    });

                    btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // process to show a date picker to get the date from user
                            DatePickerDialog.OnDateSetListener odsListener = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYearEndList = year;
                                    mMonthEndList = monthOfYear;
                                    mDayEndList = dayOfMonth;
                                    updateEndDisplayTransactionList(false, position);
                                }
                            };
                            // show picker dialog
                            DatePickerDialog dpDialog = new DatePickerDialog(getActivity(), odsListener, mYearEndList, mMonthEndList, mDayEndList);
                            dpDialog.show();
                        }
                    });

                    // Recycler View
                    recyclerView = (RecyclerView) view.findViewById(R.id.rv);
                    // getData runs before setAdapter; it fills stats_list, which the adapter
                    // already holds, so the rows are present as soon as the adapter is attached.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    getData(position);
                    recyclerView.setAdapter(statsAdapter);
                    // Binds an empty-state text and icon to the list for the case where no rows
                    // are present.
                    TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                            .setEmptyTextSize(14)
                            .setEmptyTextColor(Color.GRAY)
                            .setEmptyText(getResources().getString(R.string.nothing_to_show))
                            .setIconSrc(R.drawable.logo_new_sc_blue)
                            .bindView(recyclerView);

                    warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
                    // Same spinner setup as the chart page, with the synthetic all entry at index
                    // 0, but feeding all and warehouseEdited.
                    final ArrayList<Warehouses> warehousesOrigin = new StockDbHelper(getActivity()).Get_Warehouses(Utilities.getUID(getActivity()), "name ASC", "", true);
                    warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));
                    Adapter_Spinner_warehouse adapter_Spinner_warehouse = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
                    warehouseSpinnerList.setAdapter(adapter_Spinner_warehouse);
                    warehouseSpinnerList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                            if(i == 0) {
                                all = true;
                                getData(mPosition);
                            }
                            else {
                                all = false;
                                Warehouses warehouses = warehousesOrigin.get(i);
                                warehouseEdited = warehouses.getId();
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
        // Tab titles and icons; their order must match the pager positions, chart first and list
        // second.
        final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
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
        // Opens on the restored tab and links the bar to the pager so swiping and tapping stay in
        // step.
        navigationTabBar.setViewPager(viewPager, mPosition);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {
            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // This and onPageSelected both write mPosition, so the export source follows
                // either a tap or a swipe.
                mPosition = index;
            }
        });
        navigationTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }
        });
    }

    /**
     * Updates the text view to show updated start date
     */
    private void updateStartDisplayTransaction(boolean startup, int viewPosition) {
        // Copies the picker fields into calStart, formats the start date in the device's short
        // style for the button, and recomputes months from calStart and calEnd. For example a
        // start in November and an end in February of the next year give a difference of 3, so
        // months becomes 4 and the chart shows four bars. With startup true the chart is not
        // reloaded.
        GregorianCalendar date = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        // Only year, month and day are set; the time of day stays as the calendar had it, which
        // the month arithmetic ignores.
        calStart.set(mYearStart, mMonthStart, mDayStart);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Short style in the default locale, the form shown in parentheses on the start button.
        DateFormat sd1 = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            simpleDateFormat.format(date.getTime());
            startDateStringUser = sd1.format(date.getTime()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();
        months = differenceInMonths(calStart, calEnd) + 1;
        if (!startup)
            getData(viewPosition);
    }

    /**
     * Updates the text view to show updated end date
     */
    private void updateEndDisplayTransaction(boolean startup, int viewPosition) {
        // Same steps for the end date. If the end lies a month or more before the start, the
        // difference is negative and months drops to zero or less, so generateData's month loop
        // runs no times and the chart gets no bars.
        GregorianCalendar date = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        DateFormat sd1 = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            simpleDateFormat.format(date.getTime());
            endDateStringUser = sd1.format(date.getTime()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextChart();

        months = differenceInMonths(calStart, calEnd) + 1;
        if (!startup)
            getData(viewPosition);
    }

    /**
     * Labels read the start or end string, a line break, then the date in parentheses; failures
     * while setting the text are only printed. It recomputes months as well, so the count matches
     * the calendars whenever the labels change.
     */
    private void setDateTextChart() {
        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" + endDateStringUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        months = differenceInMonths(calStart, calEnd) + 1;
    }

    /**
     * Updates the text view to show updated start date
     */
    private void updateStartDisplayTransactionList(boolean startup, int viewPosition) {
        // List counterpart of updateStartDisplayTransaction, driving calStartList and monthsList;
        // with startup false it refreshes the list through getData at the captured position.
        GregorianCalendar date = new GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
        calStartList.set(mYearStartList, mMonthStartList, mDayStartList);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        DateFormat sd1 = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            simpleDateFormat.format(date.getTime());
            startDateStringListUser = sd1.format(date.getTime()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextList();
        monthsList = differenceInMonths(calStartList, calEndList) + 1;
        if (!startup)
            getData(viewPosition);
    }

    /**
     * Updates the text view to show updated end date
     */
    private void updateEndDisplayTransactionList(boolean startup, int viewPosition) {
        // List counterpart for the end date; an end at least a month before the start leaves
        // monthsList at zero or below, and getData then produces no rows, leaving the empty-state
        // view.
        GregorianCalendar date = new GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
        calEndList.set(mYearEndList, mMonthEndList, mDayEndList);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        DateFormat sd1 = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

        try {
            simpleDateFormat.format(date.getTime());
            endDateStringListUser = sd1.format(date.getTime()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setDateTextList();

        monthsList = differenceInMonths(calStartList, calEndList) + 1;
        if (!startup)
            getData(viewPosition);
    }

    /**
     * Same label format as setDateTextChart, for the list buttons, and it recomputes monthsList
     * from the list calendars.
     */
    private void setDateTextList() {
        try {
            btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n(" + startDateStringListUser + ")");
            btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n(" + endDateStringListUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        monthsList = differenceInMonths(calStartList, calEndList) + 1;
    }

    /**
     * Counts calendar-month boundaries between the two dates by turning each into year*12+month
     * and ignoring the day. The same month gives 0, an earlier date2 gives a negative value, and a
     * null argument gives 0. For example date1 in December and date2 in the following January
     * differ by 1 even if they are a day apart.
     */
    private static Integer differenceInMonths(Calendar date1, Calendar date2) {
        if(null != date1 && null != date2){
            int dif = ((date2.get(Calendar.YEAR) * 12) + date2.get(Calendar.MONTH)) - (date1.get(Calendar.YEAR) * 12 + date1.get(Calendar.MONTH));
            return dif;
        }
        else
            return 0;
    }

    /**
     * Reloads the page at position: 0 replaces the chart data and animates it, 1 refills
     * stats_list with one row per month from mYearStartList/mMonthStartList for monthsList months.
     * Each month queries GetInventoryAtDate twice, with false for the quantity and true for the
     * figure multiplied into the value. Any other position changes nothing.
     */
    private void getData(int position) {
        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
        if (position == 0) {
            try {
                chart.invalidate();
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            int mon = months;
            try {
                // An empty string is passed in place of a warehouse id while allWarehouse is true.
                // If generating or setting the data fails it is logged and the chart keeps its
                // previous data.
                chart.setData(generateData(mon, allWarehouse ? "" : warehouseEditedChart));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // Animates the bars upward over 2000 ms, which also runs after a failed setData.
            chart.animateY(2000, Easing.EasingOption.EaseOutBack);
        } else if (position == 1) {
            // Cleared first so each reload replaces the previous range's rows instead of appending
            // to them.
            stats_list.clear();
            /** ALL warehouses stats */
            if (all) {
                // The day of month is set to the 1st before the month; add(MONTH, 1)
                // steps one calendar month per row.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, mYearStartList);
                calendar.set(Calendar.MONTH, mMonthStartList);

                double inventory = 0;
                // One row per month; calendar.add rolls the year over, so a four-month range
                // starting in November reads Nov, Dec, Jan, Feb.
                for (int i = 0; i < monthsList; i++) {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    double realData;
                    try {
                        inventory = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), "", year, month, false);
                        // The second query runs only for a nonzero quantity, so an empty month
                        // costs one lookup and gets value 0. If a lookup throws, the value becomes
                        // 0 and the quantity keeps whatever inventory held before.
                        if (inventory != 0)
                            realData = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), "", year, month, true);
                        else
                            realData = 0;
                    } catch (Exception e) {
                        realData = 0;
                        Log.e("inventoryDate", "inventory is zero");
                    }
                    // The value is the per-unit figure times the quantity, cast to float; for
                    // example 12.5 and 40 give 500.0, stored as the string "500.0" that the
                    // adapter and the exports parse back.
                    float valueTotal = (float) (realData * inventory);

                    // Short month name in the default locale plus the year forms the row label.
                    String monthD = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    // Rows reuse Alerts_Inventories fields: Warehouse holds the month label,
                    // Inventory the quantity and Provider the value; Name stays empty in the
                    // all-warehouses list.
                    Alerts_Inventories detailsInventory = new Alerts_Inventories();
                    detailsInventory.setName("");
                    detailsInventory.setPhoto("");
                    detailsInventory.setProvider(String.valueOf(valueTotal));
                    detailsInventory.setInventory(String.valueOf(inventory));
                    detailsInventory.setWarehouse(monthD + " " + year);
                    stats_list.add(detailsInventory);
                    calendar.add(Calendar.MONTH, 1);
                }
            }
            /** SELECTED Warehouse stats */
            else {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, mYearStartList);
                calendar.set(Calendar.MONTH, mMonthStartList);

                double inventory = 0;
                for (int i = 0; i < monthsList; i++) {
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    double realData;
                    try {
                        // Same two-step lookup as above, restricted to the warehouse id chosen in
                        // the list spinner.
                        inventory = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), warehouseEdited, year, month, false);
                        if (inventory != 0)
                            realData = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), warehouseEdited, year, month, true);
                        else
                            realData = 0;
                    } catch (Exception e) {
                        realData = 0;
                        Log.e("inventoryDate", "inventory is zero");
                    }
                    String idWarehouse = "";
                    try {
                        // Whatever getIdForWarehouse returns for the chosen id goes into Name,
                        // which the PDF and CSV export as the warehouse column; on failure Name
                        // stays empty.
                        idWarehouse = stockDbHelper.getIdForWarehouse(Utilities.getUID(getActivity()), warehouseEdited, false);
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }

                    float valueTotal = (float) (realData * inventory);

                    String monthD = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

                    Alerts_Inventories detailsInventory = new Alerts_Inventories();
                    detailsInventory.setName(idWarehouse);
                    detailsInventory.setPhoto("");
                    detailsInventory.setProvider(String.valueOf(valueTotal));
                    detailsInventory.setInventory(String.valueOf(inventory));
                    detailsInventory.setWarehouse(monthD + " " + year);
                    stats_list.add(detailsInventory);
                    calendar.add(Calendar.MONTH, 1);
                }
            }
            // The adapter holds stats_list itself, so notifying is enough to show the new rows.
            statsAdapter.notifyDataSetChanged();
            stockDbHelper.close();
        }
    }

    /**
     * Builds the chart's two bar sets for count months starting at mYearStart/mMonthStart:
     * quantity per month and value per month, with x labels made of the short month name and the
     * year. The value uses the second GetInventoryAtDate figure only when
     * Utilities.getUserFinantial is true; otherwise price stays 0 and every value bar is 0. The
     * outer loop runs exactly once.
     */
    private BarData generateData(int count, String selectedWarehouse) {
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();

        ArrayList<String> xVals = new ArrayList<String>();

        // export rows mirror the chart currently shown
        data_db.clear();

        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
        for (int i = 0; i < 1; i++) {

            ArrayList<BarEntry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            // The day is set to the 1st before year and month, as in getData, so stepping by one
            // month from a late day cannot skip a month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, mYearStart);
            calendar.set(Calendar.MONTH, mMonthStart);

            for (int m = 0; m < count; m++) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                double inventory = 0, price = 0;

                try {
                    inventory = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), selectedWarehouse, year, month, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The bar's x index is the loop counter m, matching the position of the label
                // added to xVals in the same pass.
                yVals1.add(new BarEntry((float) inventory, m));

                try {
                    if(Utilities.getUserFinantial(getActivity())){
                        price = stockDbHelper.GetInventoryAtDate(Utilities.getUID(getActivity()), selectedWarehouse, year, month, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Same product as in the list: for example a figure of 2.0 and a quantity of 15
                // give a bar of 30.0.
                float valueTotal = (float) (price * inventory);

                yVals2.add(new BarEntry(valueTotal, m));
                String monthD = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                xVals.add(monthD + " " + year);
                calendar.add(Calendar.MONTH, 1);

                /* ------ */
                Alerts_Inventories detailsInventory = new Alerts_Inventories();
                // Same field layout as the list rows: Warehouse = label, Inventory = quantity,
                // Provider = the total value.
                detailsInventory.setName("");
                detailsInventory.setPhoto("");
                detailsInventory.setProvider(String.valueOf(valueTotal));
                detailsInventory.setInventory(String.valueOf(inventory));
                detailsInventory.setWarehouse(monthD + " " + year);
                data_db.add(detailsInventory);
                /* ------ */
            }

            // Data set 0 is the quantity and set 1 the value; each gets its own formatter so only
            // value labels carry the currency code.
            BarDataSet set1 = new BarDataSet(yVals1, getResources().getString(R.string.quantity));
            set1.setColor(getResources().getColor(R.color.colorAccent));
            set1.setValueFormatter(new MyFormatter());
            set1.setValueTextColor(getResources().getColor(R.color.primary_dark));
            set1.setValueTextSize(8f);
            dataSets.add(set1);

            BarDataSet set2 = new BarDataSet(yVals2, getResources().getString(R.string.value2));
            set2.setColor(getResources().getColor(R.color.colorAccent2));
            set2.setValueFormatter(new MyValueFormatter());
            set2.setValueTextColor(getResources().getColor(R.color.primary_dark));
            set2.setValueTextSize(8f);
            dataSets.add(set2);
        }
        stockDbHelper.close();
        // BarData is built from the x labels and the two sets; labels and each set's entries all
        // have length count.
        BarData data = new BarData(xVals, dataSets);

        return data;
    }

    /**
     * Formats bar labels with grouping and exactly one decimal digit, so 1234.56 becomes 1,234.6
     * and 0 becomes 0.0; grouping and decimal symbols follow the default locale.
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
     * Same number pattern as MyFormatter, followed by a space and the user's currency code from
     * Utilities, for the value bars.
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0.0"); // use one decimal if needed
        }

        @Override

        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " " + Utilities.getCurrencyCode(getActivity()); // append the currency code
        }
    }

    /**
     * Writes Stats-InventoryByMonth.pdf to the Stock_Controller folder of external storage: a
     * centred logo, the title, a link line, then a table of the rows behind the selected tab,
     * continued over as many A4 pages as needed, each page with a page number and a generation
     * timestamp in its footer. It returns early when external storage is not mounted or the file
     * cannot be opened. With share true it opens a share chooser, otherwise it shows a snackbar
     * and opens the file.
     */
    private void createPDF(boolean share) {
        // Set to 1 for Arabic, Farsi and Hebrew locales; every string drawn is then passed through
        // Bidi.reorderVisually first.
        int needRTL = 0;
        String report_title = getResources().getString(R.string.inventory_by_month);

        String currencyCode = Utilities.getCurrencyCode(getActivity());

        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        } else {
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            PDF pdf = null;
            Page page = null;
            Font font = null;
            Font fontDefault = null;
            File nameFile = new File(folder, "Stats-InventoryByMonth.pdf");
            // Recorded before writing so createSharePDFIntent attaches this same file.
            fileExport = nameFile;
            try {
                pdf = new PDF(new FileOutputStream(nameFile));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Locale.toString gives forms such as zh_CN, so prefix tests pick the font for the
                // script; languages not listed get NotoSans. Bundled fonts are read as class
                // resources from the assets path, while the two Chinese cases pass font names to
                // pdfjet instead.
                String language = Locale.getDefault().toString();
                Logger.d("language: " + language);
                // here we load the appropriate font for the current language
                if (language.startsWith("ar") || language.startsWith("fa")) { //arabian/farsi
                    needRTL = 1;
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
                } else if (language.startsWith("iw")) { //hebrew
                    needRTL = 1;
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
                } else if (language.startsWith("th")) { //thai
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
                } else if (language.startsWith("zh_CN")) {//chinese
                    font = new Font(pdf, "STHeitiSC-Light");
                } else if (language.startsWith("zh_TW")) {
                    font = new Font(pdf, "AdobeMingStd-Light");
                } else
                    font = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The null checks cover a failed font load; titles use 20 pt, and the table later
            // switches both fonts to 10 pt.
            if (font != null) {
                font.setSize(20f);
            }
            try {
                // Helvetica is set as the fallback font on each text line and cell drawn below.
                fontDefault = new Font(pdf, CoreFont.HELVETICA);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fontDefault != null) {
                fontDefault.setSize(20f);
            }

            TextLine text = null;
            if (needRTL == 1)
                text = new TextLine(font, Bidi.reorderVisually(report_title));
            else
                text = new TextLine(font, report_title);

            text.setFont(font);
            text.setFallbackFont(fontDefault);
            text.setColor(getResources().getColor(R.color.primary_dark));
            if (page != null) {
                // The x position centres the text, (page width − text width) / 2, at y = 120.
                text.setPosition((page.getWidth() / 2.0f) - (text.getWidth() / 2.0f), 120f);
            }
            try {
                text.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Avatar
            String avatar = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
            FileOutputStream out = null;
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + File.separator + avatar);
            if (file.exists()) {
                try {
                    Bitmap bitmap = null;
                    BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                    try {
                        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + File.separator + avatar, bmpFactoryOptions);
                    } catch (OutOfMemoryError error) {
                        // On OutOfMemoryError the decode is retried with inSampleSize 4, which
                        // reads the image at a quarter of its width and height.
                        bmpFactoryOptions.inSampleSize = 4;
                        bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + File.separator + avatar, bmpFactoryOptions);
                    }
                    bitmap = Utilities.resize(bitmap, 75, 75);
                    File your_temp_photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller", "logo.png");
                    try {
                        out = new FileOutputStream(your_temp_photo);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
                bitmap = Utilities.resize(bitmap, 75, 75);
                File your_temp_photo = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller", "logo.png");
                try {
                    out = new FileOutputStream(your_temp_photo);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Image one = null;
            try {
                one = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller" + File.separator + "logo.png"), ImageType.PNG);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The logo is centred at y = 20, above the title at 120, the link line at 140 and the
            // table at 160; y grows downward from the top of the page, as the footer at page
            // height − 20 shows.
            if (page != null && one != null)
                one.setPosition((page.getWidth() / 2.0f) - (one.getWidth() / 2.0f), 20f);
            if (one != null) {
                try {
                    one.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TextLine paraBLANK = null;
            if (needRTL == 1)
                paraBLANK = new TextLine(font, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
            else
                paraBLANK = new TextLine(font, getResources().getString(R.string.visit_website));
            // The link line is 9 pt, underlined, and carries a URI action so clicking it in a
            // viewer opens the address.
            paraBLANK.setColor(getResources().getColor(R.color.accent));
            paraBLANK.setUnderline(true);
            try {
                paraBLANK.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            paraBLANK.setFallbackFont(fontDefault);
            try {
                paraBLANK.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            paraBLANK.setURIAction("https://www.vendor.example/portal/");
            if (page != null) {
                paraBLANK.setPosition((page.getWidth() / 2.0f) - (paraBLANK.getWidth() / 2.0f), 140f);
            }
            try {
                paraBLANK.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Table table = new Table();
            List<List<Cell>> tableData = new ArrayList<List<Cell>>();
            List<Cell> row;

            // Both fonts drop to 10 pt for the table cells.
            if (font != null) {
                font.setSize(10f);
            }
            if (fontDefault != null) {
                fontDefault.setSize(10f);
            }

            // The chart tab exports data_db as a three-column summary; the list tab exports
            // stats_list with an extra warehouse column taken from Name.
            ArrayList<Alerts_Inventories> items;
            boolean summary = false;
            if (mPosition == 0) {
                items = data_db;
                summary = true;
            } else {
                items = stats_list;
            }

            if (summary) {
                // date/quantity/value
                row = new ArrayList<Cell>();
                if (needRTL == 1) {
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.date))));
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
                } else {
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.date)));
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.inventory)));
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.estimated_inv_value)));
                }

                // The three header cells share one background colour and centred text.
                for (int i = 0; i < 3; i++) {
                    row.get(i).setBgColor(0xffffe0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                tableData.add(row);

                try {
                    // Columns come from the Warehouse field (month label), Inventory (quantity)
                    // and Provider (value), in that order, whatever the local variable names
                    // suggest.
                    for (int j = 0; j < items.size(); j++) {
                        String inventory = items.get(j).getProvider();
                        String valueTotal = items.get(j).getWarehouse();
                        String name = items.get(j).getInventory();

                        row = new ArrayList<Cell>();
                        Cell cell1 = new Cell(font, valueTotal);
                        cell1.setFallbackFont(fontDefault);
                        cell1.setTextAlignment(Align.LEFT);
                        row.add(cell1);

                        Cell cell2 = new Cell(font, name);
                        cell2.setFallbackFont(fontDefault);
                        cell2.setTextAlignment(Align.CENTER);
                        row.add(cell2);

                        Cell cell3;
                        // When Utilities.getUserFinantial is false the value column shows N/A;
                        // otherwise the stored value string is parsed and reformatted through
                        // Utilities.getNumberLocale, followed by the currency code.
                        if(Utilities.getUserFinantial(getActivity())) {
                            cell3 = new Cell(font, Utilities.getNumberLocale(getActivity(), Double.parseDouble(inventory)) + " " + currencyCode);
                            cell3.setFallbackFont(fontDefault);
                            cell3.setTextAlignment(Align.CENTER);
                            row.add(cell3);
                        }
                        else {
                            cell3 = new Cell(font, "N/A");
                            cell3.setFallbackFont(fontDefault);
                            cell3.setTextAlignment(Align.CENTER);
                            row.add(cell3);
                        }

                        // background every second row
                        if (j % 2 == 0) {
                            cell1.setBgColor(0xd3d3d3);
                            cell2.setBgColor(0xd3d3d3);
                            cell3.setBgColor(0xd3d3d3);
                        }

                        tableData.add(row);
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");

                }

                try {
                    // The first row is marked as a header. On A4 portrait, 595 pt wide, each of
                    // the three columns gets (595 − 60) / 3 ≈ 178 pt, and centring the table
                    // leaves about 30 pt on each side.
                    table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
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
                // date/warehouse/quantity/value
                row = new ArrayList<Cell>();
                if (needRTL == 1) {
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.date))));
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.warehouse))));
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.inventory))));
                    row.add(new Cell(font, fontDefault, Bidi.reorderVisually(getResources().getString(R.string.estimated_inv_value))));
                } else {
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.date)));
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.warehouse)));
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.inventory)));
                    row.add(new Cell(font, fontDefault, getResources().getString(R.string.estimated_inv_value)));
                }

                for (int i = 0; i < 4; i++) {
                    row.get(i).setBgColor(0xffffe0);
                    row.get(i).setTextAlignment(Align.CENTER);
                }
                tableData.add(row);

                // Columns: month label, Name (the warehouse text set in getData, empty for all
                // warehouses), quantity and value.
                try {
                    for (int j = 0; j < items.size(); j++) {
                        String warehouseName = items.get(j).getName();
                        items.get(j).getPhoto();
                        String price = items.get(j).getProvider();
                        String location = items.get(j).getWarehouse();
                        String inventory = items.get(j).getInventory();
                        row = new ArrayList<Cell>();

                        Cell cell0 = new Cell(font, location);
                        cell0.setFallbackFont(fontDefault);
                        cell0.setTextAlignment(Align.LEFT);
                        row.add(cell0);

                        Cell cell1 = new Cell(font, warehouseName);
                        cell1.setFallbackFont(fontDefault);
                        cell1.setTextAlignment(Align.LEFT);
                        row.add(cell1);

                        Cell cell3 = new Cell(font, inventory);
                        cell3.setFallbackFont(fontDefault);
                        cell3.setTextAlignment(Align.CENTER);
                        row.add(cell3);

                        Cell cell4;
                        if(Utilities.getUserFinantial(getActivity())) {
                            cell4 = new Cell(font, Utilities.getNumberLocale(getActivity(), Double.parseDouble(price)) + " " + currencyCode);
                            cell4.setFallbackFont(fontDefault);
                            cell4.setTextAlignment(Align.CENTER);
                            row.add(cell4);
                        }
                        else {
                            cell4 = new Cell(font, "N/A");
                            cell4.setFallbackFont(fontDefault);
                            cell4.setTextAlignment(Align.CENTER);
                            row.add(cell4);
                        }

                        // background every second row
                        if (j % 2 == 0) {
                            cell0.setBgColor(0xd3d3d3);
                            cell1.setBgColor(0xd3d3d3);
                            cell3.setBgColor(0xd3d3d3);
                            cell4.setBgColor(0xd3d3d3);
                        }

                        tableData.add(row);
                    }

                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
                    for (int i = 0; i < 4; i++) {
                        try {
                            // Four columns here: (595 − 60) / 4 = 133.75 pt each on A4 portrait,
                            // again leaving about 30 pt per side once centred.
                            table.setColumnWidth(i, (page.getWidth() - 60f) / 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Lets long cell text wrap inside the column width instead of running past it.
                table.wrapAroundCellText();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (page != null)
                table.setPosition((page.getWidth() / 2.0f) - (table.getWidth() / 2.0f), 160f);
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

            // The footer timestamp uses the app locale from Utilities.getLocale and is formatted
            // again on every page, so pages may differ by seconds.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
            int i = 0;
            // Paging loop: each pass draws as much of the table as fits on the current page, adds
            // the footer, and then either stops when hasMoreData is false or opens a new A4 page
            // with the table moved up to y = 40.
            while (true) {
                try {
                    table.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Number pages
                TextLine textP = null;
                // The counter i is pre-incremented, so the first page reads 1; the label is
                // right-aligned 30 pt from the right edge and 20 pt above the bottom.
                if (needRTL == 1)
                    textP = new TextLine(font, Bidi.reorderVisually(" " + ++i));
                else
                    textP = new TextLine(font, " " + ++i);
                textP.setFallbackFont(fontDefault);
                try {
                    textP.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    textP.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                if (page != null)
                    textP.setPosition(page.getWidth() - 30f - textP.getWidth(), page.getHeight() - 20);
                try {
                    textP.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Date/hour
                TextLine text2 = null;
                if (needRTL == 1)
                    text2 = new TextLine(font, Bidi.reorderVisually(report_title + " - " + getResources().getString(R.string.generated_at) + " " + curFormater.format(new Date())));
                else
                    text2 = new TextLine(font, report_title + " - " + getResources().getString(R.string.generated_at) + " " + curFormater.format(new Date()));
                text2.setFallbackFont(fontDefault);
                try {
                    text2.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    text2.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                // here we set the x and y coordinates of the text on the page
                if (page != null)
                    text2.setPosition(30f, page.getHeight() - 20f);
                // here we draw the text on the page
                try {
                    text2.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!table.hasMoreData()) {
                    // Resets the table's rendered-pages count once the last page is done.
                    table.resetRenderedPagesCount();
                    break;
                }
                table.setPosition((page.getWidth() / 2.0f) - (table.getWidth() / 2.0f), 40f);
                try {
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (pdf != null) {
                try {
                    // Closing finishes the PDF file, so sharing and viewing run only after it.
                    pdf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (share) {
                // The title argument only goes into the email subject; the attachment comes from
                // fileExport.
                createSharePDFIntent(getActivity(), "Stats-InventoryByMonth.pdf");
            } else {
                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
                Utilities.displayPDF(getActivity(), "Stats-InventoryByMonth.pdf");
            }
        }
    }

    /**
     * Sends the file at fileExport as application/pdf through a chooser; the subject joins a fixed
     * prefix, the statistics string and title. It returns the inner intent, not the chooser.
     */
    private Intent createSharePDFIntent(Context context, String title) {
        Intent sendIntent = new Intent();
        Uri uri = Uri.fromFile(fileExport);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + title);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.send_to)));
        return sendIntent;
    }

    /**
     * Builds the CSV text in memory from the same rows createPDF uses, chosen by mPosition, then
     * replaces Stats-InventoryByMonth.csv in Stock_Controller. Only the warehouse text and the
     * formatted value go through Utilities.csvField; the month label and the quantity are written
     * as they are. On a write error it closes the stream and returns with no snackbar and no
     * sharing.
     */
    private void createCSV(boolean share) {
        String exportInventoryListString = "";
        StockDbHelper stockDbHelper = new StockDbHelper(getActivity());
        ArrayList<Alerts_Inventories> items;
        boolean summary = false;
        if (mPosition == 0) {
            items = data_db;
            summary = true;
        } else {
            items = stats_list;
        }
        // Summary rows: month label, quantity, then the value or N/A, matching the three-column
        // PDF table.
        if (summary) {
            // date/quantity/value
            StringBuilder data9 = new StringBuilder();
            data9.append(getResources().getString(R.string.date));
            data9.append(',');
            data9.append(getResources().getString(R.string.inventory));
            data9.append(',');
            data9.append(getResources().getString(R.string.estimated_inv_value));
            data9.append('\n');
            for (int i = 0; i < items.size(); i++) {
                items.get(i).getName();
                items.get(i).getPhoto();
                String price = items.get(i).getProvider();
                String valueTotal = items.get(i).getWarehouse();
                String idWarehouse = items.get(i).getInventory();
                data9.append(valueTotal);
                data9.append(',');
                data9.append(idWarehouse);
                data9.append(',');

                // As in the PDF, the value column is N/A unless Utilities.getUserFinantial is
                // true; otherwise the parsed value is formatted with the currency code.
                if(Utilities.getUserFinantial(getActivity())) {
                    data9.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(price)) + " " + Utilities.getCurrencyCode(getActivity())));
                }
                else {
                    data9.append("N/A");
                }

                data9.append('\n');
                // Assigned again after the loop, so with no rows the file still holds the header.
                exportInventoryListString = data9.toString();
            }
            exportInventoryListString = data9.toString();
        } else {
            // date/warehouse/quantity/value
            StringBuilder data9 = new StringBuilder();
            data9.append(getResources().getString(R.string.date));
            data9.append(',');
            data9.append(getResources().getString(R.string.warehouse));
            data9.append(',');
            data9.append(getResources().getString(R.string.inventory));
            data9.append(',');
            data9.append(getResources().getString(R.string.estimated_inv_value));
            data9.append('\n');
            for (int i = 0; i < items.size(); i++) {
                String warehouseName = items.get(i).getName();
                items.get(i).getPhoto();
                String price = items.get(i).getProvider();
                String valueTotal = items.get(i).getWarehouse();
                String idWarehouse = items.get(i).getInventory();
                data9.append(valueTotal);
                data9.append(',');
                data9.append(Utilities.csvField(warehouseName));
                data9.append(',');
                data9.append(idWarehouse);
                data9.append(',');

                if(Utilities.getUserFinantial(getActivity())) {
                    data9.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(price)) + " " + Utilities.getCurrencyCode(getActivity())));
                }
                else {
                    data9.append("N/A");
                }

                data9.append('\n');
                exportInventoryListString = data9.toString();
            }
            exportInventoryListString = data9.toString();
        }
        stockDbHelper.close();
        String pathCSV = Environment.getExternalStorageDirectory().toString();
        File folder = new File(pathCSV + "/Stock_Controller");
        // Creates Stock_Controller when it is absent and has no effect when it already exists.
        folder.mkdirs();
        File nameFile = new File(folder, "Stats-InventoryByMonth.csv");
        FileOutputStream fos = null;
        if (nameFile.exists())
            nameFile.delete();
        try {
            fos = new FileOutputStream(nameFile);
            // Encoded with the platform default charset.
            fos.write(exportInventoryListString.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            return;
        }
        if (share)
            createShareCSVIntent_Inventories();
        else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }
    }

    /**
     * Rebuilds the same path createCSV wrote and shares it as text/plain through a chooser.
     */
    private Intent createShareCSVIntent_Inventories() {
        String pathCSV = Environment.getExternalStorageDirectory().toString();
        File folder = new File(pathCSV + "/Stock_Controller");
        File outFile = new File(folder, "Stats-InventoryByMonth.csv");
        Uri uri = Uri.fromFile(outFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.inventory_by_month));
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.send_to)));
        return sendIntent;
    }
    /** Adapter */
    public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {
        /**
         * Shows one row per month from the list it was given, which is the fragment's stats_list
         * itself, so getData's in-place changes reach it.
         */
        private final ArrayList<Alerts_Inventories> itemsData;

        // Provide a suitable constructor (depends on the kind of dataset)
        public StatsAdapter(ArrayList<Alerts_Inventories> myDataset) {
            itemsData = myDataset;
        }

        @Override
        public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the RecyclerView.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_inventory, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StatsAdapter.ViewHolder holder, final int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Provider holds a value written by String.valueOf(float), so it parses back to a
            // double; it is parsed even when the financial display is off.
            double price = Double.parseDouble(itemsData.get(position).getProvider());

            // The shared inventory item layout is reused: location, photo and the orange bar are
            // hidden, text1 gets the month label, text2 the value and item_inventory the quantity.
            holder.txtViewLocation.setVisibility(View.GONE);
            holder.prodPhoto.setVisibility(View.GONE);
            holder.orange.setVisibility(View.GONE);
            holder.txtViewName.setText(itemsData.get(position).getWarehouse());

            if(Utilities.getUserFinantial(getActivity())) {
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + Utilities.getNumberLocale(getActivity(), price) + " " + Utilities.getCurrencyCode(getActivity()));
            }
            else {
                holder.txtViewCode.setText(getResources().getString(R.string.value2) + ": " + "N/A");
            }

            holder.textTxtInventory.setText(getResources().getString(R.string.quantity));
            holder.textInventory.setText(itemsData.get(position).getInventory());
        }

        @Override
        public int getItemCount() {
            return itemsData.size();
        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views are looked up once when the holder is created, so binding only sets text and
             * visibility.
             */
            TextView txtViewName;
            TextView txtViewCode;
            TextView txtViewLocation;
            TextView textTxtInventory;
            TextView textInventory;
            ImageView prodPhoto;
            View orange, blue;

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                txtViewName = (TextView) itemLayoutView.findViewById(R.id.text1);
                txtViewCode = (TextView) itemLayoutView.findViewById(R.id.text2);
                txtViewLocation = (TextView) itemLayoutView.findViewById(R.id.text3);
                textTxtInventory = (TextView) itemLayoutView.findViewById(R.id.item_title_inventory);
                textInventory = (TextView) itemLayoutView.findViewById(R.id.item_inventory);
                prodPhoto = (ImageView) itemLayoutView.findViewById(R.id.avatar);
                orange = itemLayoutView.findViewById(R.id.orange_bar);
            }
        }
    }
}
