/*
 * Shows monthly invoice statistics in two swipeable tabs, a horizontal bar chart and a
 * month-by-month list, each with its own start and end date pickers, and exports the list rows as
 * PDF or CSV. Picking a date writes the day fields and Calendar of that tab, relabels its buttons,
 * recomputes the month span and reloads through getData. getData either rebuilds the chart through
 * generateData or refills stats_list in place and notifies StatsAdapter. stats_list is shared by
 * the adapter and both exporters, which all read the same mapping of model fields to figures. The
 * selected tab index is tracked by the tab and page listeners and survives instance-state saving.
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
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.DividerItemDecoration;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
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

public class Stats_InvoicesByMonth extends BaseFragment {

	private static final String TAG = Stats_InvoicesByMonth.class.getSimpleName();

	/**
	 * Number of months the chart spans, counting both end months. It starts at 7 only to place the
	 * default start date; once the chart page sets its dates it becomes span + 1, so 7 months back
	 * from today gives 8.
	 */
	private int months = 7;
	/**
	 * Same role as months for the list tab; getData(1) emits exactly this many rows.
	 */
	private int monthsList = 7;
	/**
	 * Index of the selected tab, 0 for the chart and 1 for the list; restored from and saved under
	 * the "tabSelected" key.
	 */
	private int mPosition = 0;
	private String warehouseEdited = "";
	private ArrayList<Alerts_Inventories> data_db;
	/**
	 * Assigned by the generated injector from vp_horizontal_ntb, which is why these two fields are
	 * not private.
	 */
	@InjectView(R.id.vp_horizontal_ntb)
	ViewPager viewPager;
	@InjectView(R.id.ntb_horizontal)
	NavigationTabBar navigationTabBar;
	// Chart
	private HorizontalBarChart chart;
	private FancyButton btnStartChangeDateChart;
	private FancyButton btnEndChangeDateChart;
	private FancyButton btnStartChangeDateList;
	private FancyButton btnEndChangeDateList;
	private SearchableSpinner warehouseSpinnerChart;
	/**
	 * Chart range endpoints. The mYear/mMonth/mDay fields below hold the same values with 0-based
	 * months, as DatePicker and Calendar both use, and the update methods copy them back into
	 * these calendars.
	 */
	private Calendar calStart;
	private Calendar calEnd;
	private int mYearStart;
	private int mMonthStart;
	private int mDayStart;
	private int mYearEnd;
	private int mMonthEnd;
	private int mDayEnd;
	/**
	 * Locale short-form dates shown on the two chart buttons.
	 */
	private String startDateStringUser;
	private String endDateStringUser;
	// List
	private RecyclerView recyclerView;
	/**
	 * Created once in setThings around stats_list itself, so stats_list must be changed in place
	 * and never reassigned.
	 */
	private StatsAdapter statsAdapter;
	private SearchableSpinner warehouseSpinnerList;
	private Calendar calStartList;
	private Calendar calEndList;
	private int mYearStartList;
	private int mMonthStartList;
	private int mDayStartList;
	private int mYearEndList;
	private int mMonthEndList;
	private int mDayEndList;
	private String startDateStringListUser;
	private String endDateStringListUser;
	private NavigationTabBar.Model tab1;
	private NavigationTabBar.Model tab2;
	/**
	 * Set by createPDF and read by createSharePDFIntent, so sharing only works after createPDF has
	 * assigned it.
	 */
	private File fileExport;
	/**
	 * One row per month for the list tab; filled by getData(1), displayed by StatsAdapter and
	 * written out by both exporters.
	 */
	private ArrayList<Alerts_Inventories> stats_list = new ArrayList<>();

	public static Stats_InvoicesByMonth newInstance() {
		Stats_InvoicesByMonth f = new Stats_InvoicesByMonth();
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The key is only written for a nonzero tab, so when it is absent mPosition stays 0 and
		// the chart tab is shown.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("tabSelected")) {
				mPosition = savedInstanceState.getInt("tabSelected");
			}
		}

		// Runs after the restore because setThings passes mPosition to the tab bar as the starting
		// page.
		setThings();

		// hasCustomToolbar returns true in this class, so the action bar is always hidden here.
		if (hasCustomToolbar()) {
			hideActionBar();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		// Tab 0 is the default after restore, so only other tabs need storing.
		if (mPosition != 0) {
			bundle.putInt("tabSelected", mPosition);
		}
		super.onSaveInstanceState(bundle);
	}

	private void setThings() {

		// Clearing first keeps a repeated setThings call from adding a second copy of the menu
		// items; any failure here is only printed.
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
				// Both export actions ask the same question: the positive button saves on the
				// device (email false), the negative one shares the file (email true).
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
				// Items other than the two exports are reported as not handled.
				return false;
			}
		});
		// Must exist before the pager builds the list page, because getData(1) notifies this
		// adapter and the RecyclerView is given this same instance.
		statsAdapter = new StatsAdapter(stats_list);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Two pages: position 0 is the chart and position 1 is the list; instantiateItem
				// returns null for any other position.
				return 2;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				// instantiateItem returns the page View itself as its key, so a page matches only
				// its own view.
				return view.equals(o);
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@SuppressWarnings("ConstantConditions")
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View view = null;
				if (position == 0) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_chart_date, null, false);
					btnStartChangeDateChart = (FancyButton) view.findViewById(R.id.btn_startDate);
					btnEndChangeDateChart = (FancyButton) view.findViewById(R.id.btn_endDate);

					//Build dates
					calStart = Calendar.getInstance();
					// The chart range runs from months back to today. A rebuilt page starts again
					// from today and uses whatever value months holds at that moment.
					calStart.add(Calendar.MONTH, -months);
					mYearStart = calStart.get(Calendar.YEAR);
					mMonthStart = calStart.get(Calendar.MONTH);
					mDayStart = calStart.get(Calendar.DAY_OF_MONTH);
					calEnd = Calendar.getInstance();
					mYearEnd = calEnd.get(Calendar.YEAR);
					mMonthEnd = calEnd.get(Calendar.MONTH);
					mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);

					// aux true only refreshes the labels and the month count; the chart field is
					// not assigned until further down, so loading waits for the explicit getData
					// call.
					updateStartDisplayTransaction(true, position);
					updateEndDisplayTransaction(true, position);

					btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
									mYearStart = year;
									mMonthStart = month;
									mDayStart = dayOfMonth;
									// aux false reloads the chart with the range just picked;
									// month is 0-based, like Calendar.
									updateStartDisplayTransaction(false, position);
								}
							};
							new DatePickerDialog(getActivity(), datePicker, mYearStart, mMonthStart, mDayStart).show();
						}
					});

					btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
									mYearEnd = year;
									mMonthEnd = month;
									mDayEnd = dayOfMonth;
									// Same as the start picker: store the picked end, then relabel
									// and reload.
									updateEndDisplayTransaction(false, position);
								}
							};
							new DatePickerDialog(getActivity(), datePicker, mYearEnd, mMonthEnd, mDayEnd).show();
						}
					});

					warehouseSpinnerChart = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
					// The layout's warehouse spinner is hidden on this page and never read.
					warehouseSpinnerChart.setVisibility(View.GONE);

					chart = (HorizontalBarChart) view.findViewById(R.id.chart);
					// Bar values are drawn above the bars and formatted by MyFormatter, which
					// generateData sets on each data set.
					chart.setDrawValueAboveBar(true);
					chart.setDrawHighlightArrow(false);
					chart.setPinchZoom(false);
					chart.setBackgroundColor(getResources().getColor(R.color.window_background));
					chart.setGridBackgroundColor(getResources().getColor(R.color.grey_700));
					// With touch disabled, the chart cannot be zoomed, dragged or highlighted.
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

					YAxis axisLeft = chart.getAxisLeft();
					axisLeft.setDrawZeroLine(true);
					// The left axis keeps only its zero line and the right axis is disabled, so
					// the value labels on the bars carry the numbers.
					axisLeft.setDrawLabels(false);
					axisLeft.setDrawAxisLine(false);
					axisLeft.setDrawGridLines(false);

					YAxis axisRight = chart.getAxisRight();
					axisRight.setEnabled(false);

					// Runs after all chart setup so getData fills an already configured chart.
					getData(position);

					// The ViewPager shows only views the adapter adds to the container itself.
					container.addView(view);
				} else if (position == 1) {
					view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_statistics_list_date, null, false);
					btnStartChangeDateList = (FancyButton) view.findViewById(R.id.btn_startDate);
					btnEndChangeDateList = (FancyButton) view.findViewById(R.id.btn_endDate);

					//Build dates
					calStartList = Calendar.getInstance();
					// Same default range as the chart, kept separately so the two tabs can cover
					// different periods.
					calStartList.add(Calendar.MONTH, -monthsList);
					mYearStartList = calStartList.get(Calendar.YEAR);
					mMonthStartList = calStartList.get(Calendar.MONTH);
					mDayStartList = calStartList.get(Calendar.DAY_OF_MONTH);
					calEndList = Calendar.getInstance();
					mYearEndList = calEndList.get(Calendar.YEAR);
					mMonthEndList = calEndList.get(Calendar.MONTH);
					mDayEndList = calEndList.get(Calendar.DAY_OF_MONTH);

					// As on the chart page, aux true defers loading until the RecyclerView and
					// adapter are in place.
					updateStartDisplayTransactionList(true, position);
					updateEndDisplayTransactionList(true, position);

					btnStartChangeDateList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
									mYearStartList = year;
									mMonthStartList = month;
									mDayStartList = dayOfMonth;
									// Reloads the list rows for the new start month.
									updateStartDisplayTransactionList(false, position);
								}
							};
							new DatePickerDialog(getActivity(), datePicker, mYearStartList, mMonthStartList, mDayStartList).show();
						}
					});

					btnEndChangeDateList.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
									mYearEndList = year;
									mMonthEndList = month;
									mDayEndList = dayOfMonth;
									// Reloads the list rows for the new end month.
									updateEndDisplayTransactionList(false, position);
								}
							};
							new DatePickerDialog(getActivity(), datePicker, mYearEndList, mMonthEndList, mDayEndList).show();
						}
					});

					// Set up the RecyclerView
					recyclerView = (RecyclerView) view.findViewById(R.id.rv);
					recyclerView.setHasFixedSize(true);
					recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
					recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
					// stats_list is filled before the adapter is attached, so the first layout
					// already has the rows.
					getData(position);
					recyclerView.setAdapter(statsAdapter);

					// Shows an empty-state text and icon over the RecyclerView when stats_list has
					// no rows, for example when the end month is before the start month.
					TViewUtil.EmptyViewBuilder.getInstance(getActivity())
						.setEmptyTextSize(14)
						.setEmptyTextColor(Color.GRAY)
						.setEmptyText(getResources().getString(R.string.nothing_to_show))
						.setIconSrc(R.drawable.logo_new_sc_blue)
						.bindView(recyclerView);

					warehouseSpinnerList = (SearchableSpinner) view.findViewById(R.id.spinner_warehouse);
					warehouseSpinnerList.setVisibility(View.GONE);


					container.addView(view);
				}

				return view;
			}
		});

		final ArrayList<NavigationTabBar.Model> models = new ArrayList<>();
		tab1 = new NavigationTabBar.Model.Builder(
			getResources().getDrawable(R.drawable.ic_show_chart_white_24px),
			getResources().getColor(R.color.accent)
		).title(getResources().getString(R.string.Chart)).build();
		tab2 = new NavigationTabBar.Model.Builder(
			getResources().getDrawable(R.drawable.ic_list_white_24dp),
			getResources().getColor(R.color.accent)
		).title(getResources().getString(R.string.List)).build();
		models.add(tab1);
		models.add(tab2);
		navigationTabBar.setModels(models);

		// Opens on the restored tab, 0 unless a saved state said otherwise.
		navigationTabBar.setViewPager(viewPager, mPosition);
		navigationTabBar.setBehaviorEnabled(true);

		navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
			@Override
			public void onStartTabSelected(NavigationTabBar.Model model, int index) {
			}

			@Override
			public void onEndTabSelected(NavigationTabBar.Model model, int index) {
				// Tab clicks and page swipes both update mPosition, so it follows the visible page
				// for saving state.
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
	 * Copies the picked start into calStart, keeping the time of day it was created with, formats
	 * it as a locale short date for the button, recomputes months and reloads the chart unless aux
	 * is true. calStart and calEnd must both be set, so this only works after the chart page built
	 * them.
	 */
	private void updateStartDisplayTransaction(boolean aux, int position) {

		GregorianCalendar gregorianCalendar = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
		calStart.set(mYearStart, mMonthStart, mDayStart);

		/* Data */
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
		Locale currentLocale = Locale.getDefault();
		DateFormat dfDate = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
		try {
			f1.format(gregorianCalendar.getTime());
			startDateStringUser = dfDate.format(gregorianCalendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDateTextChart();
		// Worked example: a start in month 10 of one year and an end in month 1 of the next give a
		// span of 3, so months becomes 4 and the chart gets four bar pairs.
		months = differenceInMonths(calStart, calEnd) + 1;
		if (!aux) {
			getData(position);
		}
	}

	/**
	 * Mirror of the start method for the chart's end date; it also recomputes months and reloads
	 * unless aux is true.
	 */
	private void updateEndDisplayTransaction(boolean aux, int position) {

		GregorianCalendar gregorianCalendar = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
		calEnd.set(mYearEnd, mMonthEnd, mDayEnd);

		/* Data */
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
		Locale currentLocale = Locale.getDefault();
		DateFormat dfDate = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
		try {
			f1.format(gregorianCalendar.getTime());
			endDateStringUser = dfDate.format(gregorianCalendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDateTextChart();
		months = differenceInMonths(calStart, calEnd) + 1;
		if (!aux) {
			getData(position);
		}
	}

	/**
	 * Labels read "start" or "end" over the date in parentheses; any failure while setting them is
	 * printed and ignored.
	 */
	private void setDateTextChart() {
		try {
			btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" +
				startDateStringUser + ")");
			btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" +
				endDateStringUser + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		months = differenceInMonths(calStart, calEnd) + 1;
	}

	/**
	 * List-tab version of the start update, driving monthsList and the list rows instead of the
	 * chart.
	 */
	private void updateStartDisplayTransactionList(boolean aux, int position) {

		GregorianCalendar gregorianCalendar = new GregorianCalendar(mYearStartList, mMonthStartList, mDayStartList);
		calStartList.set(mYearStartList, mMonthStartList, mDayStartList);

		/* Data */
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
		Locale currentLocale = Locale.getDefault();
		DateFormat dfDate = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
		try {
			f1.format(gregorianCalendar.getTime());
			startDateStringListUser = dfDate.format(gregorianCalendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDateTextList();
		monthsList = differenceInMonths(calStartList, calEndList) + 1;
		if (!aux) {
			getData(position);
		}
	}

	/**
	 * List-tab version of the end update; the same aux rule applies.
	 */
	private void updateEndDisplayTransactionList(boolean aux, int position) {

		GregorianCalendar gregorianCalendar = new GregorianCalendar(mYearEndList, mMonthEndList, mDayEndList);
		calEndList.set(mYearEndList, mMonthEndList, mDayEndList);

		/* Data */
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd");
		Locale currentLocale = Locale.getDefault();
		DateFormat dfDate = DateFormat.getDateInstance(DateFormat.SHORT, currentLocale);
		try {
			f1.format(gregorianCalendar.getTime());
			endDateStringListUser = dfDate.format(gregorianCalendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDateTextList();
		monthsList = differenceInMonths(calStartList, calEndList) + 1;
		if (!aux) {
			getData(position);
		}
	}

	private void setDateTextList() {
		try {
			btnStartChangeDateList.setText(getResources().getString(R.string.start) + "\n(" +
				startDateStringListUser + ")");
			btnEndChangeDateList.setText(getResources().getString(R.string.end) + "\n(" +
				endDateStringListUser + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		monthsList = differenceInMonths(calStartList, calEndList) + 1;
	}

	/**
	 * Counts month boundaries only and ignores days: start in month 10 of year Y and end in month
	 * 1 of year Y+1 give (Y+1)*12+1 − (Y*12+10) = 3. The same month gives 0, an end before the
	 * start gives a negative count, and a null calendar gives 0.
	 */
	private static Integer differenceInMonths(Calendar startCal, Calendar endCal) {
		if (startCal != null && endCal != null) {
			int startMonths = startCal.get(Calendar.YEAR) * 12 + startCal.get(Calendar.MONTH);
			int endMonths = endCal.get(Calendar.YEAR) * 12 + endCal.get(Calendar.MONTH);

			return endMonths - startMonths;
		} else return 0;
	}

	/*Give 'em the data! */
	private void getData(int position) {

		StockDbHelper db = new StockDbHelper(getActivity());

		if (position == 0) {
			try {
				chart.invalidate();
			} catch (Exception e) {
				Logger.e(e, "message");
			}


			int meses;
			// With months at 0 or below, generateData makes no bars and the chart has no entries.
			meses = months;

			try {
				chart.setData(generateData(meses, ""));
			} catch (Exception e) {
				Logger.e(e, "message");
			}

			// Bars grow in over 2000 ms after each reload.
			chart.animateY(2000, Easing.EasingOption.EaseOutBack);
		} else if (position == 1) {
			// Cleared and refilled in place so StatsAdapter, which holds this same list, sees the
			// new rows.
			stats_list.clear();

			Alerts_Inventories alert;
			double valorIn;
			double invIn;
			double valorOut;
			double invOut;

			Calendar mycal = Calendar.getInstance();
			// Start on the first day so that setting the month never overflows into the next one
			mycal.set(Calendar.DAY_OF_MONTH, 1);
			mycal.set(Calendar.YEAR, mYearStartList);
			mycal.set(Calendar.MONTH, mMonthStartList);
			// One row per month from the list start month; the defaults give 8 rows, and a
			// monthsList of 0 or less gives none.
			for (int i = 0; i < monthsList; i++) {

				int ano = mycal.get(Calendar.YEAR);
				int mes = mycal.get(Calendar.MONTH);
				invIn = 0;
				try {
					// The figure from the query with false is fetched first, and the query with
					// true runs only when that figure is nonzero; if either throws, the value
					// falls back to 0.
					invIn = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, false, "in");
					if (invIn == 0) {
						valorIn = 0;
					} else {
						valorIn = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, true, "in");
					}
				} catch (Exception e) {
					e.printStackTrace();
					valorIn = 0;
				}
				valorOut = 0;
				invOut = 0;
				try {
					// Outgoing side of the same rule; both outgoing figures stay 0 if a query
					// throws.
					invOut = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, false, "out");
					if (invOut != 0) {
						valorOut = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, true, "out");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Short month name in the default locale, joined with the year to form the row
				// label.
				String mesString = mycal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

				// The model's fields carry these figures: name holds the outgoing count, photo the
				// outgoing value, provider the incoming value, inventory the incoming count and
				// warehouse the month label. StatsAdapter, createPDF and createCSV all read this
				// mapping, so it must change in all of them together.
				alert = new Alerts_Inventories();
				alert.setName(String.valueOf(invOut));
				alert.setPhoto(String.valueOf(valorOut));
				alert.setProvider(String.valueOf(valorIn));
				alert.setInventory(String.valueOf(invIn));
				alert.setWarehouse(mesString + " " + ano);

				stats_list.add(alert);

				// Month arithmetic rolls over the year, so month 11 plus one becomes month 0 of
				// the next year.
				mycal.add(Calendar.MONTH, 1); // add 1 Month
			}

			statsAdapter.notifyDataSetChanged();

			db.close();
		}
	}

	/*Add the chart info */
	private BarData generateData(int counter, String stockName) {

		ArrayList<IBarDataSet> sets = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<>();

		StockDbHelper db = new StockDbHelper(getActivity());

		// This loop runs once, so exactly two data sets are built.
		for (int j = 0; j < 1; j++) {
			ArrayList<BarEntry> values1 = new ArrayList<>();
			ArrayList<BarEntry> values2 = new ArrayList<>();

			Calendar mycal = Calendar.getInstance();
			// Start on the first day so that setting the month never overflows into the next one
			mycal.set(Calendar.DAY_OF_MONTH, 1);
			mycal.set(Calendar.YEAR, mYearStart);
			mycal.set(Calendar.MONTH, mMonthStart);

			for (int i = 0; i < counter; i++) {

				double val;
				double val2;

				int ano = mycal.get(Calendar.YEAR);
				int mes = mycal.get(Calendar.MONTH);

				try {
					val = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, false, "in");
				} catch (Exception e) {
					val = 0;
					e.printStackTrace();
				}
				// The query result is narrowed to float for the chart entry.
				values1.add(new BarEntry((float) val, i));

				try {
					val2 = db.InvoicesByMonth(Utilities.getUID(getActivity()), ano, mes, false, "out");
				} catch (Exception e) {
					val2 = 0;
					e.printStackTrace();
				}
				values2.add(new BarEntry((float) val2, i));

				String mesString = mycal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());

				xVals.add(mesString + " " + ano);
				mycal.add(Calendar.MONTH, 1); // add 1 Month
			}

			BarDataSet d1 = new BarDataSet(values1, getResources().getString(R.string.invoices_adding));
			d1.setColor(getResources().getColor(R.color.colorAccent));
			d1.setValueFormatter(new MyFormatter());
			d1.setValueTextColor(getResources().getColor(R.color.primary_dark));
			d1.setValueTextSize(8f);
			sets.add(d1);

			BarDataSet d2 = new BarDataSet(values2, getResources().getString(R.string.invocies_removing));
			d2.setColor(getResources().getColor(R.color.colorAccent2));
			d2.setValueFormatter(new MyFormatter());
			d2.setValueTextColor(getResources().getColor(R.color.primary_dark));
			d2.setValueTextSize(8f);
			sets.add(d2);

		}
		db.close();
		// Both sets and xVals have counter entries, one per month.
		return new BarData(xVals, sets);
	}
	/*-----------------------  GRÁFICOS-------------------------*/

	@SuppressWarnings("ConstantConditions")
	private void createPDF(boolean email) {

		PDF pdf = null;
		Page page = null;

		String title = getResources().getString(R.string.invoices_by_month);
		Utilities.getCurrencyCode(getActivity());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");
			if (!wallpaperDirectory.exists()) {
				wallpaperDirectory.mkdirs();
			}
			fileExport = new File(wallpaperDirectory, "Stats-InvoicesDate.pdf");
			try {
				pdf = new PDF(new FileOutputStream(fileExport));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			try {
				// A4 portrait is 595 by 842 points; every later position and column width is
				// derived from this page's size.
				page = new Page(pdf, A4.PORTRAIT);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Font fontName = null;
			boolean isRTL = false;
			try {
				// The font is chosen by the prefix of the default locale string. Arabic, Persian
				// and Hebrew also set isRTL; Thai and every other locale load a bundled font
				// stream, and the two Chinese locales use named fonts.
				String language = Locale.getDefault().toString();
				Logger.d("language: " + language);
				if (language.startsWith("ar") || language.startsWith("fa")) {
					isRTL = true;
					fontName = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
				} else if (language.startsWith("iw")) {
					isRTL = true;
					fontName = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
				} else if (language.startsWith("th")) {
					fontName = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
				} else if (language.startsWith("zh_CN")) {
					fontName = new Font(pdf, "STHeitiSC-Light");
				} else if (language.startsWith("zh_TW")) {
					fontName = new Font(pdf, "AdobeMingStd-Light");
				} else {
					fontName = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// fontName stays null if loading failed, so it is only sized when present.
			if (fontName != null) {
				fontName.setSize(20f);
			}
			Font fallbackFontName = null;
			try {
				// Helvetica is attached to every text line and cell below as the fallback font.
				fallbackFontName = new Font(pdf, CoreFont.HELVETICA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fallbackFontName != null) {
				fallbackFontName.setSize(20f);
			}

			TextLine mainTitle;
			// In right-to-left locales the text is reordered into visual order before drawing; the
			// same is done for every text below when isRTL is set.
			if (isRTL)
				mainTitle = new TextLine(fontName, Bidi.reorderVisually(title));
			else mainTitle = new TextLine(fontName, title);
			mainTitle.setFont(fontName);
			mainTitle.setFallbackFont(fallbackFontName);
			mainTitle.setColor(getResources().getColor(R.color.primary_dark));
			if (page != null) {
				// Title centred horizontally at y 120; y grows downward here, as the footer placed
				// at page height − 20 shows.
				mainTitle.setPosition((page.getWidth() / 2f) - mainTitle.getWidth() / 2, 120f);
			}
			try {
				mainTitle.drawOn(page);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The logo is the user's avatar file if it exists, otherwise the app logo. Either way
			// it is scaled to 75 by 75, written to Stock_Controller/logo.png and read back from
			// there as the PDF image.
			String url = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";
			String url2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
			File file = new File(url2 + File.separator + url);

			if (file.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					Bitmap bitmap_resize = null;
					try {
						bitmap_resize = BitmapFactory.decodeFile(url2 + File.separator + url,
							options);
					} catch (OutOfMemoryError e) {
						options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						bitmap_resize = BitmapFactory.decodeFile(url2 + File.separator + url,
							options);
					}
					Bitmap bitmap_thumb = Utilities.resize(bitmap_resize, 75, 75);
					File mypath = new File(url2, "logo.png");
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(mypath);
						bitmap_thumb.compress(Bitmap.CompressFormat.PNG, 90, fos);
						fos.flush();
						fos.close();
						bitmap_thumb.recycle();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					Logger.e(e, "message");
				}
			} else {
				Bitmap bitmap_resize = Utilities.resize(BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue), 75, 75);
				File mypath = new File(url2, "logo.png");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(mypath);
					bitmap_resize.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
					fos.close();
					bitmap_resize.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Image image = null;
			try {
				// If logo.png could not be read, image stays null and the page is drawn without a
				// logo.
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

			// A clickable, underlined 9-point link line is centred at y 140, between the title and
			// the table.
			TextLine externalLink;
			if (isRTL)
				externalLink = new TextLine(fontName, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
			else
				externalLink = new TextLine(fontName, getResources().getString(R.string.visit_website));
			externalLink.setColor(getResources().getColor(R.color.accent));
			externalLink.setUnderline(true);
			try {
				externalLink.setFontSize(9f);
			} catch (Exception e) {
				Logger.e(e, "message");
			}
			externalLink.setFallbackFont(fallbackFontName);
			try {
				externalLink.setFallbackFontSize(9f);
			} catch (Exception e) {
				Logger.e(e, "message");
			}
			externalLink.setURIAction("https://www.vendor.example/stock-portal/");
			if (page != null) {
				externalLink.setPosition((page.getWidth() / 2f) - (externalLink.getWidth() / 2f), 140f);
			}
			try {
				externalLink.drawOn(page);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Write the table in A4 size page.
			Table table = new Table();
			ArrayList<List<Cell>> datax;
			datax = new ArrayList<>();
			List<Cell> row;

			List<Cell> newRow;
			String name;
			String photo;
			String provider;
			String warehouse;
			String inventory;
			Cell cell;
			Cell cell_number;
			Cell cell_profit;
			Cell cell_value;
			Cell cell_warehouse;

			// The same Font objects are resized for the table, so table cells and footer lines
			// start from size 10 unless a line sets its own size.
			if (fontName != null) {
				fontName.setSize(10f);
			}
			if (fallbackFontName != null) {
				fallbackFontName.setSize(10f);
			}
			int index = 0;
			ArrayList<Alerts_Inventories> data_db;
			// Both branches pick stats_list, so the export always holds the list tab's current
			// rows, whichever tab is open.
			if (mPosition == 0) {
				data_db = stats_list;
			} else {
				data_db = stats_list;
			}
			// Header row with five columns, in the same order as every data row below.
			if (isRTL) {
				row = new ArrayList<>();
				row.add(new Cell(fontName, fallbackFontName, Bidi.reorderVisually(getResources().getString(R.string.date))));
				row.add(new Cell(fontName, fallbackFontName, Bidi.reorderVisually(getResources().getString(R.string.invoices_adding))));
				row.add(new Cell(fontName, fallbackFontName, Bidi.reorderVisually(getResources().getString(R.string.value_bought))));
				row.add(new Cell(fontName, fallbackFontName, Bidi.reorderVisually(getResources().getString(R.string.invocies_removing))));
				row.add(new Cell(fontName, fallbackFontName, Bidi.reorderVisually(getResources().getString(R.string.value_sold))));

			} else {
				row = new ArrayList<>();
				row.add(new Cell(fontName, fallbackFontName, getResources().getString(R.string.date)));
				row.add(new Cell(fontName, fallbackFontName, getResources().getString(R.string.invoices_adding)));
				row.add(new Cell(fontName, fallbackFontName, getResources().getString(R.string.value_bought)));
				row.add(new Cell(fontName, fallbackFontName, getResources().getString(R.string.invocies_removing)));
				row.add(new Cell(fontName, fallbackFontName, getResources().getString(R.string.value_sold)));
			}

			for (index = 0; index < row.size(); index++) {
				// Header cells get a pale yellow background and centred text.
				row.get(index).setBgColor(0xffffe0);
				row.get(index).setTextAlignment(Align.CENTER);
			}

			datax.add(row);

			try {
				// Each row reads the getData mapping in header order: month label, incoming count,
				// incoming value, outgoing count, outgoing value.
				for (int i = 0; i < data_db.size(); i++) {
					name = data_db.get(i).getName();
					photo = data_db.get(i).getPhoto();
					provider = data_db.get(i).getProvider();
					warehouse = data_db.get(i).getWarehouse();
					inventory = data_db.get(i).getInventory();

					newRow = new ArrayList<>();

					cell_warehouse = new Cell(fontName, warehouse);
					cell_warehouse.setFallbackFont(fallbackFontName);
					cell_warehouse.setTextAlignment(Align.LEFT);
					newRow.add(cell_warehouse);

					cell_number = new Cell(fontName, inventory);
					cell_number.setFallbackFont(fallbackFontName);
					cell_number.setTextAlignment(Align.CENTER);
					newRow.add(cell_number);

					// With the financial setting off, both value columns show N/A instead of
					// amounts.
					if (Utilities.getUserFinantial(getActivity())) {
						cell_value = new Cell(fontName, Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " + Utilities.getCurrencyCode(getActivity()));
						cell_value.setFallbackFont(fallbackFontName);
						cell_value.setTextAlignment(Align.CENTER);
						newRow.add(cell_value);
					} else {
						cell_value = new Cell(fontName, "N/A");
						cell_value.setFallbackFont(fallbackFontName);
						cell_value.setTextAlignment(Align.CENTER);
						newRow.add(cell_value);
					}

					cell = new Cell(fontName, name);
					cell.setFallbackFont(fallbackFontName);
					cell.setTextAlignment(Align.CENTER);
					newRow.add(cell);

					if (Utilities.getUserFinantial(getActivity())) {
						cell_profit = new Cell(fontName, Utilities.getNumberLocale(getActivity(), Double.parseDouble(photo)) + " " + Utilities.getCurrencyCode(getActivity()));
						cell_profit.setFallbackFont(fallbackFontName);
						cell_profit.setTextAlignment(Align.CENTER);
						newRow.add(cell_profit);
					} else {
						cell_profit = new Cell(fontName, "N/A");
						cell_profit.setFallbackFont(fallbackFontName);
						cell_profit.setTextAlignment(Align.CENTER);
						newRow.add(cell_profit);
					}

					// Rows 0, 2, 4 and so on are shaded light grey to stripe the table.
					if (i % 2 == 0) {
						cell_warehouse.setBgColor(0xd3d3d3);
						cell_number.setBgColor(0xd3d3d3);
						cell_value.setBgColor(0xd3d3d3);
						cell.setBgColor(0xd3d3d3);
						cell_profit.setBgColor(0xd3d3d3);
					}
					datax.add(newRow);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// The first row in datax is marked as the table header.
				table.setData(datax, Table.DATA_HAS_1_HEADER_ROWS);
				for (int i = 0; i < 5; i++) {
					try {
						// Five equal columns over the page width less 60 points of margin: (595 −
						// 60) / 5 = 107 points each on A4.
						table.setColumnWidth(i, (page.getWidth() - 60f) / 5f);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Long text wraps inside the fixed column widths.
				table.wrapAroundCellText();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (page != null) {
				// On the first page the table starts at y 160, below the title and link.
				table.setPosition((page.getWidth() / 2.0f) - (table.getWidth() / 2.0f), 160f);
			}

			// Draw table on the page.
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

			int pageNb = 0;

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
			// Each pass draws one page: the part of the table that fits, a page number at the
			// bottom right, and the title with a generation timestamp at the bottom left. When
			// hasMoreData is false the rendered-page count is reset and the loop ends; otherwise a
			// new A4 page is added and the table resumes at y 40.
			while (true) {
				try {
					table.drawOn(page);
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextLine pageNumber;
				if (isRTL) {
					// Pre-incremented, so pages are numbered 1, 2, 3 and so on.
					pageNumber = new TextLine(fontName, Bidi.reorderVisually("" + " " + ++pageNb));
				} else {
					pageNumber = new TextLine(fontName, "" + " " + ++pageNb);
				}
				pageNumber.setFallbackFont(fallbackFontName);
				try {
					pageNumber.setFontSize(9f);
				} catch (Exception e) {
					Logger.e(e, "message");
				}
				if (page != null) {
					pageNumber.setPosition((page.getWidth() - 30f) - (pageNumber.getWidth()), page.getHeight() - 20f);
				}
				try {
					pageNumber.drawOn(page);
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextLine mainTitlePDF;
				if (isRTL) {
					mainTitlePDF = new TextLine(fontName, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + dateFormat.format(new Date())));
				} else {
					mainTitlePDF = new TextLine(fontName, title + " - " + getResources().getString(R.string.generated_at) + " " + dateFormat.format(new Date()));
				}
				mainTitlePDF.setFallbackFont(fallbackFontName);
				try {
					mainTitlePDF.setFontSize(9f);
				} catch (Exception e) {
					Logger.e(e, "message");
				}
				try {
					mainTitlePDF.setFallbackFontSize(9f);
				} catch (Exception e) {
					Logger.e(e, "message");
				}
				if (page != null) {
					mainTitlePDF.setPosition(30f, page.getHeight() - 20f);
				}
				try {
					mainTitlePDF.drawOn(page);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (!table.hasMoreData()) {
					table.resetRenderedPagesCount();
					break;
				}
				table.setPosition((page.getWidth() / 2.0f) - (table.getWidth() / 2.0f), 20f + 20f);
				try {
					page = new Page(pdf, A4.PORTRAIT);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Closing finishes the document in the output file.
			if (pdf != null) {
				try {
					pdf.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// email true opens a share chooser; otherwise a snackbar reports the save and the PDF
			// is displayed.
			if (email) {
				createSharePDFIntent(getActivity(), "Stats-InvoicesDate.pdf");
			} else {
				Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
					getResources().getString(R.string.file_saved_folder), false);
				Utilities.displayPDF(getActivity(), "Stats-InvoicesDate.pdf");
			}
		}

	}

	/**
	 * Sends fileExport through a chooser as application/pdf, with a subject built from the
	 * statistics label and item_title. fileExport must already have been set by createPDF. The
	 * file goes out as the URI returned by Uri.fromFile, and the intent is returned after it has
	 * been started.
	 */
	private Intent createSharePDFIntent(Context context, String item_title) {
		Uri pdfUri = Uri.fromFile(fileExport);

		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.statistics) + " " + item_title);
		intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
		intent.setType("application/pdf");
		context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.send_to)));
		return intent;
	}

	/*-----------------------EXPORT CSV-------------------------*/

	private void createCSV(boolean email) {

		StockDbHelper db = new StockDbHelper(getActivity());

		ArrayList<Alerts_Inventories> inventorysSaved;
		if (mPosition == 0) {
			// As in createPDF, both branches export the list tab's rows.
			inventorysSaved = stats_list;
		} else {
			inventorysSaved = stats_list;
		}

		String csv = null;
		StringBuilder data = new StringBuilder();
		data.append(getResources().getString(R.string.date));
		data.append(',');
		data.append(getResources().getString(R.string.invoices_adding));
		data.append(',');
		data.append(getResources().getString(R.string.value_bought));
		data.append(',');
		data.append(getResources().getString(R.string.invocies_removing));
		data.append(',');
		data.append(getResources().getString(R.string.value_sold));
		data.append('\n');

		String name;
		String photo;
		String provider;
		String warehouse;
		String inventory;

		for (int i = 0; i < inventorysSaved.size(); i++) {

			name = inventorysSaved.get(i).getName();
			photo = inventorysSaved.get(i).getPhoto();
			provider = inventorysSaved.get(i).getProvider();
			warehouse = inventorysSaved.get(i).getWarehouse();
			inventory = inventorysSaved.get(i).getInventory();

			// The month label and the two counts are appended as they are; only the two money
			// fields pass through Utilities.csvField.
			data.append(warehouse);
			data.append(',');

			data.append(inventory);
			data.append(',');

			// With the financial setting off, the value columns hold N/A, as in the PDF.
			if (Utilities.getUserFinantial(getActivity()))
				data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(provider)) + " " +
					Utilities.getCurrencyCode(getActivity())));
			else
				data.append("N/A");
			data.append(',');

			data.append(name);
			data.append(',');

			if (Utilities.getUserFinantial(getActivity()))
				data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(photo)) + " " +
					Utilities.getCurrencyCode(getActivity())));
			else
				data.append("N/A");
			data.append('\n');
		}
		csv = data.toString();
		db.close();
		String baseDir = android.os.Environment.getExternalStorageDirectory().toString();
		File configDirectory = null;
		configDirectory = new File(baseDir + "/Stock_Controller");
		configDirectory.mkdirs();

		File file = null;
		file = new File(configDirectory, "Stats-InvoicesDate.csv");
		if (file.exists()) {
			// Any earlier export is deleted before it is rewritten.
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Encoded with the platform default charset.
			out.write(csv.getBytes());
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		if (email) {
			createShareCSVIntent_Inventories();
		} else {
			Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container),
				getResources().getString(R.string.file_saved_folder), false);
		}
	}

	/**
	 * Rebuilds the same path that createCSV writes, so the two must change together, and shares
	 * the file as text/plain through a chooser.
	 */
	private Intent createShareCSVIntent_Inventories() {
		String baseDir = android.os.Environment.getExternalStorageDirectory().toString();
		File configDirectory = null;
		configDirectory = new File(baseDir + "/Stock_Controller");
		File file = null;
		file = new File(configDirectory, "Stats-InvoicesDate.csv");
		Uri csvUri = Uri.fromFile(file);

		final Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + getResources().getString(R.string.invoices_by_month));
		intent.putExtra(Intent.EXTRA_STREAM, csvUri);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_to)));
		return intent;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_statistics_general;
	}

	@Override
	protected int getTitle() {
		return R.string.invoices_by_month;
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
	 * Formats bar values with grouped thousands and no decimals in the default locale; under an
	 * English locale 1234.6 becomes 1,235.
	 */
	public class MyFormatter implements ValueFormatter {

		private DecimalFormat mFormat;
		
		//Decimal value formatter
		public MyFormatter() {
			//Show no decimal values
			mFormat = new DecimalFormat("###,###,##0");
		}

		@Override
		public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
			return mFormat.format(value);
		}
	}

	// The ViewAdapter used in the RecyclerView
	public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.ViewHolder> {

		/**
		 * The same list object as stats_list, so getData's in-place changes show up after
		 * notifyDataSetChanged.
		 */
		private final ArrayList<Alerts_Inventories> itemsData;

		public StatsAdapter(ArrayList<Alerts_Inventories> itemsData) {
			this.itemsData = itemsData;
		}

		@Override
		public StatsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
			// Inflated with no parent, so the row is not attached to the RecyclerView here.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_invoices, null);
			StatsAdapter.ViewHolder vh = new StatsAdapter.ViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(StatsAdapter.ViewHolder viewHolder, final int position) {

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});

			// These are parsed without a guard; getData stores them with String.valueOf(double),
			// e.g. "1250.5", so they parse back.
			double valueIn = Double.parseDouble(itemsData.get(position).getProvider());
			double valueOut = Double.parseDouble(itemsData.get(position).getPhoto());

			try {
				// Counts are shown without decimals; if parsing fails, the stored text is shown as
				// it is.
				double invIn = Double.parseDouble(itemsData.get(position).getInventory());
				viewHolder.txtViewInvoicesIn.setText(Utilities.getNumberNoDecimals(getActivity(), invIn));
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.txtViewInvoicesIn.setText(itemsData.get(position).getInventory());
			}

			try {
				double invOut = Double.parseDouble(itemsData.get(position).getName());
				viewHolder.txtViewInvoicesOut.setText(Utilities.getNumberNoDecimals(getActivity(), invOut));
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.txtViewInvoicesOut.setText(itemsData.get(position).getName());
			}

			// Month label from the warehouse field, e.g. a short month name and year.
			viewHolder.txtViewMonth.setText(itemsData.get(position).getWarehouse());
			// With the financial setting off, both value views are hidden.
			if (Utilities.getUserFinantial(getActivity())) {
				viewHolder.txtViewValueIn.setText(Utilities.getNumberCurrency(getActivity(), valueIn)
					+ " " + Utilities.getCurrencyCode(getActivity()));
				viewHolder.txtViewValueOut.setText(Utilities.getNumberCurrency(getActivity(), valueOut)
					+ " " + Utilities.getCurrencyCode(getActivity()));
			} else {
				viewHolder.txtViewValueIn.setVisibility(View.GONE);
				viewHolder.txtViewValueOut.setVisibility(View.GONE);
			}
		}

		@Override
		public int getItemCount() {
			return itemsData.size();
		}

		// The ViewHolder used by the ViewAdapter
		public class ViewHolder extends RecyclerView.ViewHolder {

			/**
			 * Views of one month row, looked up once per holder from list_item_invoices.
			 */
			public final TextView txtViewMonth;
			public final TextView txtViewValueIn;
			public final TextView txtViewValueOut;
			public final TextView txtViewInvoicesIn;
			public final TextView txtViewInvoicesOut;

			public ViewHolder(View itemLayoutView) {
				super(itemLayoutView);

				txtViewMonth = (TextView) itemLayoutView.findViewById(R.id.item_title);
				txtViewValueIn = (TextView) itemLayoutView.findViewById(R.id.item_valueIn);
				txtViewValueOut = (TextView) itemLayoutView.findViewById(R.id.item_valueOut);
				txtViewInvoicesIn = (TextView) itemLayoutView.findViewById(R.id.item_invoices_in);
				txtViewInvoicesOut = (TextView) itemLayoutView.findViewById(R.id.item_invoices_out);
			}
		}
	}
}
