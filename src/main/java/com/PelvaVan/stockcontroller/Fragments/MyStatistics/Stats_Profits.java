/*
 * Shows profit figures for a chosen date range, filtered by warehouse and product, as a list, and
 * exports the same figures to PDF or CSV. onActivityCreated runs setThings, which builds the
 * toolbar export menu, defaults the range to the last seven days, and wires the date buttons and
 * both spinners. Every later date or spinner change ends in getInventories, which refills the
 * shared inventory_list from the database and notifies MyAdapter. Both exports read that same
 * list, so they write exactly what is on screen. isStarting holds back queries until the product
 * spinner first reports a selection. Each row reuses Alerts_Inventories fields to carry a date
 * string and five amounts.
 */
package com.PelvaVan.stockcontroller.Fragments.MyStatistics;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_product;
import com.PelvaVan.stockcontroller.database.Adapters.Adapter_Spinner_warehouse;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.barryzhang.temptyview.TViewUtil;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * State lives in fields so that the date listeners, the spinner listeners, the list and both
 * exports all see the same filter and the same rows.
 */
public class Stats_Profits extends BaseFragment {
    private static final String TAG = "Stats_Profits";
    SharedPreferences prefs;

    @InjectView(R.id.spinner_warehouse)
    SearchableSpinner warehouseSpinner;
    @InjectView(R.id.spinner_product)
    SearchableSpinner productSpinner;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.btn_startDate)
    FancyButton btnStartChangeDateChart;
    @InjectView(R.id.btn_endDate)
    FancyButton btnEndChangeDateChart;

    View viewInflate;

    /**
     * startDateString and endDateString are yyyy-MM-dd values passed to the query. The ...User
     * variants are the locale's short format, shown only on the buttons.
     */
    private String warehouseEdited, productEdited, productOrder, sortOrder, startDateString, endDateString, startDateStringUser, endDateStringUser;
    private Calendar calStart, calEnd;
    /**
     * The month fields are zero-based, as both Calendar and DatePickerDialog use them.
     */
    private int mDayStart, mMonthStart, mYearStart, mDayEnd, mMonthEnd, mYearEnd, selected = 0, times = 0;
    private MyAdapter mAdapter;
    /**
     * all and all_products are true while the matching spinner sits on its "All" row. isStarting
     * is true until the product spinner's first callback.
     */
    private boolean all, all_products, isStarting;
    /**
     * This is the last PDF written. createSharePDFIntent builds its Uri from it, so createPDF must
     * assign it before sharing.
     */
    private File fileExport;

    BottomSheetDialog listDialog;
    /**
     * This one list instance is handed to MyAdapter and read by both exports. It is final, so the
     * adapter's reference never goes stale, and getInventories replaces its contents in place.
     */
    private final ArrayList<Alerts_Inventories> inventory_list = new ArrayList<>();

    public static Stats_Profits newInstance() {
        return new Stats_Profits();
    }

    /**
     * super runs first so the base fragment's setup is done before setThings uses the toolbar and
     * the injected views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Toolbar, dates, spinners and list are all wired here, once per activity creation.
        setThings();
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * The order matters. isStarting is set before the two date-display calls, so their
     * setDateTextChart call skips the query. The spinners are filled before the list adapter
     * exists. The RecyclerView is configured last.
     */
    private void setThings() {

        // UpdateToolbar
        try {
            // The menu is cleared before inflating so the export items are not added twice when
            // this runs again. A failure here is only printed.
            mToolbar.getMenu().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mToolbar.inflateMenu(R.menu.menu_fragment_statistics_general);

        // The listener returns true for the two export items and false for any other id, leaving
        // those items unhandled here.
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                MaterialDialog dialog;
                // Both exports show the same choice dialog. The positive button saves on the
                // device (share flag false) and the negative button shares by email (share flag
                // true).
                if (id == R.id.action_exportPDF) {
                    // Create the pdf
                    dialog = new MaterialDialog.Builder(getActivity())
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
                }

                if (id == R.id.action_exportCSV) {
                    // Create the csv
                    dialog = new MaterialDialog.Builder(getActivity())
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

        // These defaults mean no filter: warehouse and product both "all". The query is held back
        // until the product spinner fires.
        isStarting = true;
        all = true;
        all_products = true;
        warehouseEdited = "all";
        productEdited = "all";

        // The start date is today minus seven days, and add rolls across month and year
        // boundaries. On the 3rd of a month, the start becomes a day near the end of the previous
        // month.
        calStart = Calendar.getInstance();
        calStart.add(Calendar.DAY_OF_YEAR, -7);
        mYearStart = calStart.get(Calendar.YEAR);
        mMonthStart = calStart.get(Calendar.MONTH);
        mDayStart = calStart.get(Calendar.DAY_OF_MONTH);

        // The end date is today.
        calEnd = Calendar.getInstance();
        mYearEnd = calEnd.get(Calendar.YEAR);
        mMonthEnd = calEnd.get(Calendar.MONTH);
        mDayEnd = calEnd.get(Calendar.DAY_OF_MONTH);

        // display the current date
        updateStartDisplayTransaction();
        updateEndDisplayTransaction();

        // add a click listener to the start button
        btnStartChangeDateChart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picked values replace the start fields, then the button text is redrawn.
                // Once setup is over, the list is also requeried.
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYearStart = year;
                        mMonthStart = month;
                        mDayStart = dayOfMonth;

                        updateStartDisplayTransaction();
                    }
                };

                // The picker opens on the currently stored start date.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateSetListener, mYearStart, mMonthStart, mDayStart);
                dialog.show();
            }
        });

        // add a click listener to the end button
        btnEndChangeDateChart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        mYearEnd = year;
                        mMonthEnd = month;
                        mDayEnd = dayOfMonth;

                        updateEndDisplayTransaction();
                    }
                };

                // The end picker mirrors the start picker and opens on the stored end date.
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), mDateSetListener, mYearEnd, mMonthEnd, mDayEnd);
                dialog.show();
            }
        });


        // Spinner selections call getInventories, which notifies mAdapter. The adapter is created
        // just below in this same method.
        loadSpinnerData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds inventory_list itself. Refreshing the list means changing that list
        // and calling notifyDataSetChanged; a new adapter is never built.
        mAdapter = new MyAdapter(inventory_list);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setHasFixedSize(true); // Size of RV will not change
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Up to 30 off-screen item views are kept before they are recycled.
        recyclerView.setItemViewCacheSize(30); // Define cache size
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Binds an empty-state view to the list, with 14-size gray text and the app logo, for when
        // the list has no rows.
        TViewUtil.EmptyViewBuilder.getInstance(getActivity())
                .setEmptyTextSize(14)
                .setEmptyTextColor(Color.GRAY)
                .setIconSrc(R.drawable.logo_new_sc_blue)
                .bindView(recyclerView);
    }


    /**
     * Fills both spinners from the database. Each gets an extra "All" row with id "0" at index 0.
     * Because each adapter is built on the list that already holds that row, a spinner position is
     * also the index into its list.
     */
    private void loadSpinnerData() {
        // Database handler
        final StockDbHelper db = new StockDbHelper(getActivity());

        // Spinner Warehouse items
        final ArrayList<Warehouses> warehousesOrigin = db.Get_Warehouses(Utilities.getUID(getActivity()), "name" + " ASC", "", true);

      /*
      WAREHOUSES SPINNER
       */
        // add first "All"
        warehousesOrigin.add(0, new Warehouses("0", getResources().getString(R.string.all), getResources().getString(R.string.all_warehouses), Utilities.getUID(getActivity()), ""));

        // Creating adapter for spinnerWarehouse
        Adapter_Spinner_warehouse adapter_warehouse = new Adapter_Spinner_warehouse(getActivity(), warehousesOrigin);
        // attaching data adapter to spinner
        warehouseSpinner.setAdapter(adapter_warehouse);
        // spinner item select listener
        warehouseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A warehouse change updates the filter. It only queries once setup is over, because
            // the first load comes from the product spinner's callback.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Get select item
                if (position == 0) {
                    warehouseEdited = "all";
                    all = true;
                    if (!isStarting) {
                        getInventories(warehouseEdited, productEdited);
                    }
                } else {
                    // Any position above 0 is a real warehouse, and its id becomes the query
                    // filter.
                    Warehouses item = warehousesOrigin.get(position);
                    warehouseEdited = item.getId();
                    all = false;
                    if (!isStarting) {
                        getInventories(warehouseEdited, productEdited);
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Spinner PRODUCTS items
        final ArrayList<Products> productsOrigin = db.Get_Products(Utilities.getUID(getActivity()), "name" + " ASC", "", true);

        // add first "All"
        productsOrigin.add(0, new Products("0", getResources().getString(R.string.all), getResources().getString(R.string.all_products), Utilities.getUID(getActivity()), "", "", "", "", "", "", "", ""));

        // Creating adapter for spinnerProduct
        Adapter_Spinner_product adapter = new Adapter_Spinner_product(getActivity(), productsOrigin);
        // attaching data adapter to spinner
        productSpinner.setAdapter(adapter);
        // spinner item select listener
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The first product callback clears isStarting and does the initial load. After that,
            // every date or spinner change queries.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                isStarting = false;

                // Get select item
                if (position == 0) {
                    productEdited = "all";
                    all_products = true;

                    getInventories(warehouseEdited, productEdited);
                } else {
                    // The selected product's id replaces "all" as the product filter.
                    Products item = productsOrigin.get(position);
                    productEdited = item.getId();
                    all_products = false;

                    getInventories(warehouseEdited, productEdited);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }


    /**
     * Builds the start date from the three fields and syncs calStart. It then formats the date
     * twice: once as yyyy-MM-dd for the query, once in the locale's short style for the button.
     */
    private void updateStartDisplayTransaction() {
        GregorianCalendar gc = new GregorianCalendar(mYearStart, mMonthStart, mDayStart);
        calStart.set(mYearStart, mMonthStart, mDayStart);

        // Locale.US keeps the query string in ASCII digits whatever the device language. The
        // pattern pads and shifts the month, so month index 0 and day 5 give "-01-05".
        SimpleDateFormat dateFormatReturn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            startDateString = dateFormatReturn.format(gc.getTime());
            startDateStringUser = df.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes both button labels and, after setup, the list.
        setDateTextChart();
    }


    /**
     * Mirrors updateStartDisplayTransaction for the end date and calEnd.
     */
    private void updateEndDisplayTransaction() {
        GregorianCalendar gc = new GregorianCalendar(mYearEnd, mMonthEnd, mDayEnd);
        calEnd.set(mYearEnd, mMonthEnd, mDayEnd);

        SimpleDateFormat dateFormatReturn = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        try {
            endDateString = dateFormatReturn.format(gc.getTime());
            endDateStringUser = df.format(gc.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setDateTextChart();
    }


    /**
     * Each button shows its label, a line break, then the date in parentheses. Any failure here is
     * printed or logged, never thrown to the caller.
     */
    private void setDateTextChart() {
        //update the date text at the button
        try {
            btnStartChangeDateChart.setText(getResources().getString(R.string.start) + "\n(" + startDateStringUser + ")");
            btnEndChangeDateChart.setText(getResources().getString(R.string.end) + "\n(" + endDateStringUser + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // During setup this is skipped, so the initial date formatting does not query.
        if (!isStarting) {
            try {
                getInventories(warehouseEdited, productEdited);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

    }


    /**
     * Replaces the list contents with the profit rows for a product and a warehouse, each either
     * "all" or an id, between the two stored date strings. The sales value is read with
     * getProdName but stored with setName. The adapter and both exports all read it back with
     * getName.
     */
    private void getInventories(String warehouse, String product) {

        // Clearing the ArrayList
        inventory_list.clear();

        // Load my Database
        final StockDbHelper db = new StockDbHelper(getActivity());

        // Profits of the selected product and warehouse between the chosen dates
        ArrayList<Alerts_Inventories> inventories = db.ProductProfit(Utilities.getUID(getActivity()), product, warehouse, startDateString, endDateString);


        for (int i = 0; i < inventories.size(); i++) {

            // Field reuse: the internal location holds the date as yyyy-MM-dd, and the other five
            // getters hold sales, profit per unit, total profit, and the two discounted profits.
            String date = inventories.get(i).getInternalLocation();
            String sales = inventories.get(i).getProdName();
            String profits = inventories.get(i).getWarehouse();
            String gross_profits = inventories.get(i).getProvider();
            String profits_discount = inventories.get(i).getProdType();
            String gross_profits_discount = inventories.get(i).getPhoto();

            Alerts_Inventories inventoryObject = new Alerts_Inventories();
            inventoryObject.setInternalLocation(date);
            inventoryObject.setName(sales);
            inventoryObject.setWarehouse(profits);
            inventoryObject.setProvider(gross_profits);
            inventoryObject.setProdType(profits_discount);
            inventoryObject.setPhoto(gross_profits_discount);
            // Adding inventories to list
            inventory_list.add(inventoryObject);

        }
        // The helper is closed once the rows are copied out, before the view refresh.
        db.close();


        // Change where_products
        if (!product.equals("all")) {
            all_products = false;
        }

        // Change where_warehouse
        if (!warehouse.equals("all")) {
            all = false;
        }

        // This redraws every row from the list the adapter already holds.
        mAdapter.notifyDataSetChanged();


    }


    /**
     * Writes Stats-GrossProfit.pdf into the Stock_Controller folder on external storage, then
     * shares it or opens it. The first page has the logo at y 20, the title at 120, a link line at
     * 140 and the table from 160. Continuation pages start the table at y 40, and every page gets
     * a number and a footer 20 points above the bottom edge.
     */
    private void createPDF(boolean share_email) {
        String filename = "Stats-GrossProfit.pdf";
        String title = getResources().getString(R.string.gross_profit);

        String currency = Utilities.getCurrencyCode(getActivity());

        // If external storage is not mounted, the method returns without writing anything or
        // telling the user.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return;
        }
        File sdCard = Environment.getExternalStorageDirectory();
        String dir = sdCard.getAbsolutePath() + File.separator + "Stock_Controller";
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked. A missing folder shows up as the stream failure
            // just below, which returns.
            folder.mkdirs();
        }
        fileExport = new File(folder, filename);

        PDF pdf = null;
        try {
            // If the output file cannot be opened, nothing is drawn and nothing is shared.
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Create a new page
        Page page = null;
        try {
            page = new Page(pdf, A4.PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Embed the TrueType font in the PDF document
        Font f1 = null;
        // rtl is set only for Arabic, Persian and Hebrew locales. Every string drawn for those
        // locales first goes through Bidi.reorderVisually.
        boolean rtl = false;
        try {
            String language = Locale.getDefault().toString();
            Logger.d("language: " + language);
            if (language.startsWith("ar") || language.startsWith("fa")) {
                rtl = true;
                // Fonts are read as resources under /assets/fonts and passed to the PDF as
                // embedded font streams.
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            } else if (language.startsWith("iw")) {
                rtl = true;
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            } else if (language.startsWith("th")) {
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            } else if (language.startsWith("zh_CN")) {
                // Simplified and Traditional Chinese use named fonts instead of a font file.
                f1 = new Font(pdf, "STHeitiSC-Light");
            } else if (language.startsWith("zh_TW")) {
                f1 = new Font(pdf, "AdobeMingStd-Light");
            } else {
                f1 = new Font(pdf, getActivity().getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 20 points is the title size. The table section later lowers this same font object to 10.
        if (f1 != null) {
            f1.setSize(20f);
        }

        // Helvetica is the fallback for glyphs that f1 lacks, set on every text line and cell
        // below.
        Font fallbackFont = null;
        try {
            fallbackFont = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fallbackFont != null) {
            fallbackFont.setSize(20f);
        }


        // Draw the title of pdf
        TextLine txt = null;
        // The title is centred: x = page width / 2 − text width / 2. On A4, 595 points wide, a
        // 200-point title starts at x 197.5, with its baseline at y 120.
        if (rtl) {
            txt = new TextLine(f1, Bidi.reorderVisually(title));
        } else {
            txt = new TextLine(f1, title);
        }
        txt.setFont(f1);
        txt.setFallbackFont(fallbackFont);
        txt.setColor(getResources().getColor(R.color.primary_dark));
        if (page != null) {
            txt.setPosition(page.getWidth() / 2f - (txt.getWidth() / 2f), 120f);
        }
        try {
            txt.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // LOGO IMAGE
        String disk = Environment.getExternalStorageDirectory().getAbsolutePath();

        String nameImageToResize = "photo_stock_" + Utilities.getUID(getActivity()) + "_avatar.png";

        File imgTest = new File(disk + "/Stock_Controller" + File.separator + nameImageToResize);

        if (imgTest.exists()) {
            try {
                Bitmap bitmap1;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                try {
                    // If decoding at full size runs out of memory, it retries with inSampleSize 4.
                    // That quarters width and height, so a 2000 by 2000 image decodes at 500 by
                    // 500.
                    bitmap1 = BitmapFactory.decodeFile(disk + "/Stock_Controller" + File.separator + nameImageToResize, bmOptions);
                } catch (OutOfMemoryError e) {
                    // Decode a smaller version of the image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 4;
                    bitmap1 = BitmapFactory.decodeFile(disk + "/Stock_Controller" + File.separator + nameImageToResize, options);
                }

                int width = 75;
                int height = 75;
                // Utilities.resize scales the bitmap to 75 by 75.
                Bitmap bmProductScaledTemp = Utilities.resize(bitmap1, width, height);

                String nameImageToSave = "logo.png";
                // Save the image file
                File file = new File(disk + "/Stock_Controller", nameImageToSave);
                // Save image
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 90. The
                    // scaled bitmap is recycled only after it is written.
                    bmProductScaledTemp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                    out.close();
                    bmProductScaledTemp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            // First send the image to be resized (A bitmap)
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.logo_new_sc_blue);
            //width / height
            int width = 75;
            int height = 75;

            Bitmap bmProductScaledTemp = Utilities.resize(bitmap1, width, height);

            String nameImageToSave = "logo.png";
            // Save the image file
            File file = new File(disk + "/Stock_Controller", nameImageToSave);
            // Save image
            try {
                FileOutputStream out = new FileOutputStream(file);
                bmProductScaledTemp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                bmProductScaledTemp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Image imgobj = null;
        try {
            // Add the image(logo) from the storage
            imgobj = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/" + "logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null && imgobj != null) {
            // The logo is centred horizontally, with its top edge at y 20.
            float cx = (imgobj.getWidth() / 2);
            imgobj.setPosition((page.getWidth() / 2f - cx), 20f);
        }
        if (imgobj != null) {
            try {
                imgobj.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // visit website
        TextLine websiteText = null;
        if (rtl) {
            websiteText = new TextLine(f1, Bidi.reorderVisually(getResources().getString(R.string.visit_website)));
        } else {
            websiteText = new TextLine(f1, getResources().getString(R.string.visit_website));
        }
        websiteText.setColor(getResources().getColor(R.color.accent));
        websiteText.setUnderline(true);
        try {
            websiteText.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        websiteText.setFallbackFont(fallbackFont);
        try {
            websiteText.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        websiteText.setURIAction("https://www.app-maker.example/stock-portal/");
        if (page != null) {
            // This centring uses the width measured after the size was set to 9, so the line sits
            // centred at its final size.
            websiteText.setPosition(page.getWidth() / 2f - (websiteText.getWidth() / 2f), 140f);
        }
        try {
            websiteText.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }


/*** PDF WITH TABLE OF DATA ***/

        // Create table object
        Table table = new Table();

        // Create list of rows - each row is a list of cells
        // Column headers
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        List<Cell> row0 = new ArrayList<Cell>();
        // Both fonts drop to 10 before any cell is built, so every header and data cell uses 10.
        if (f1 != null) {
            f1.setSize(10f);
        }
        if (fallbackFont != null) {
            fallbackFont.setSize(10f);
        }


        // Go through the listed values
        ArrayList<Alerts_Inventories> inventories = inventory_list;

        Cell cell;
        List<Cell> row;


        // Add cell, row and column
        if (rtl) {
            cell = new Cell(f1, fallbackFont, Bidi.reorderVisually(getResources().getString(R.string.date)));
        } else {
            cell = new Cell(f1, fallbackFont, getResources().getString(R.string.date));
        }
        row0.add(cell);

        // Add cell, row and column
        if (rtl) {
            cell = new Cell(f1, fallbackFont, Bidi.reorderVisually(getResources().getString(R.string.value_sold)));
        } else {
            cell = new Cell(f1, fallbackFont, getResources().getString(R.string.value_sold));
        }
        row0.add(cell);

        // Add cell, row and column
        if (rtl) {
            cell = new Cell(f1, fallbackFont, Bidi.reorderVisually(getResources().getString(R.string.profit_unit)));
        } else {
            cell = new Cell(f1, fallbackFont, getResources().getString(R.string.profit_unit));
        }
        row0.add(cell);

        // Add cell, row and column
        if (rtl) {
            cell = new Cell(f1, fallbackFont, Bidi.reorderVisually(getResources().getString(R.string.total_profit)));
        } else {
            cell = new Cell(f1, fallbackFont, getResources().getString(R.string.total_profit));
        }
        row0.add(cell);


        // The bound 4 matches the four header cells added above. Each header cell gets the header
        // background colour and centred text.
        for (int i = 0; i < 4; i++) {
            // light yellow header background
            row0.get(i).setBgColor(16777184);
            row0.get(i).setTextAlignment(Align.CENTER);
        }
        tableData.add(row0);

        // Add next row
        int cont = 0;

        try {

            // Each amount is parsed as a double and formatted with the locale and the currency
            // code. A value that fails to parse throws out of the loop into the catch below, so
            // the table keeps only the rows built before it.
            while (cont < inventories.size()) {

                String date = inventories.get(cont).getInternalLocation();
                String sales = inventories.get(cont).getName();
                String profits = inventories.get(cont).getWarehouse();
                String gross_profits = inventories.get(cont).getProvider();

         /* ACTUAL DATA OF TABLE */
                // New row
                row = new ArrayList<Cell>();

                // Add cell, row and column
                cell = new Cell(f1, date);
                cell.setFallbackFont(fallbackFont);
                cell.setTextAlignment(Align.LEFT);
                row.add(cell);

                // Add cell, row and column
                cell = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(sales)) + " " + Utilities.getCurrencyCode(getActivity()));
                cell.setFallbackFont(fallbackFont);
                cell.setTextAlignment(Align.CENTER);
                row.add(cell);

                // Add cell, row and column
                cell = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(profits)) + " " + Utilities.getCurrencyCode(getActivity()));
                cell.setFallbackFont(fallbackFont);
                cell.setTextAlignment(Align.CENTER);
                row.add(cell);

                // Add cell, row and column
                cell = new Cell(f1, Utilities.getNumberLocale(getActivity(), Double.parseDouble(gross_profits)) + " " + Utilities.getCurrencyCode(getActivity()));
                cell.setFallbackFont(fallbackFont);
                cell.setTextAlignment(Align.CENTER);
                row.add(cell);

                // Odd or even, for painting different colors (light gray)
                if (cont % 2 == 0) {
                    row.get(0).setBgColor(13882323);
                    row.get(1).setBgColor(13882323);
                    row.get(2).setBgColor(13882323);
                    row.get(3).setBgColor(13882323);
                }

                // Adding row to table data
                tableData.add(row);

                cont++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Row 0 is the header row. Each width is (pageWidth - 2*30)/4; on A4 that is (595 -
            // 60)/4 = 133.75 points.
            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
            for (int i = 0; i < 4; i++) {
                try {
                    table.setColumnWidth(i, (((page.getWidth() - (30f * 2)) / 4f)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wrap text in a cell
        try {
            // Long cell text is split into extra lines that fit the column width.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Setting table's coordinates, automated depending of number of columns
        if (page != null) {
            // With four columns of 133.75 points, the table is 535 wide, so x = 595 / 2 − 535 / 2
            // = 30, matching the 30-point margin used for the widths.
            table.setPosition(page.getWidth() / 2f - (table.getWidth() / 2f), 160);
        }

        try {
            table.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reemember! after using drawOn you should call the resetRenderedPagesCount function
        // Use the Table's get NumberofPages method to know the numbers of pages that will be added
        try {
            table.getNumberOfPages(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // PAGE NUMBERS
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(getActivity()));
        int page_number = 0;
        // Each pass draws the next part of the table on the current page, then the page number and
        // the footer. If rows remain, it starts a new page and loops; otherwise it resets the
        // table's page count and stops. page_number is pre-incremented, so numbering starts at 1.
        while (true) {

            // Use the table's drawOn method to add the table to each page, even if it is not affected
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextLine page_number_date = null;
            if (rtl) {
                page_number_date = new TextLine(f1, Bidi.reorderVisually(" " + (++page_number)));
            } else {
                page_number_date = new TextLine(f1, " " + (++page_number));
            }

            page_number_date.setFallbackFont(fallbackFont);
            try {
                page_number_date.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                // The page number is right-aligned 30 points from the right edge and sits 20
                // points above the bottom. On A4, 842 points high, that is y 822.
                page_number_date.setPosition(page.getWidth() - 30f - page_number_date.getWidth(), page.getHeight() - 20f);
            }
            try {
                page_number_date.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Title and generation date at bottom of page
            TextLine footer = null;
            if (rtl) {
                // The footer reads: title, the "generated at" label, then the current timestamp.
                // The timestamp is taken again on each page.
                footer = new TextLine(f1, Bidi.reorderVisually(title + " - " + getResources().getString(R.string.generated_at) + " " + s.format(new Date())));
            } else {
                footer = new TextLine(f1, title + " - " + getResources().getString(R.string.generated_at) + " " + s.format(new Date()));
            }
            footer.setFallbackFont(fallbackFont);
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
                // The footer is left-aligned at the 30-point margin, on the same line as the page
                // number.
                footer.setPosition(30f, page.getHeight() - 20f);
            }
            try {
                footer.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (table.hasMoreData()) {
                // Modify the cursor's row
                table.setPosition(page.getWidth() / 2f - (table.getWidth() / 2f), 40);
                try {
                    // The new page becomes the target of the next pass's draw calls.
                    page = new Page(pdf, A4.PORTRAIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                table.resetRenderedPagesCount();
                break;
            }
        }

        if (pdf != null) {
            try {
                // The document is closed before it is shared or opened, so the file on disk is
                // complete.
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // PDF created
        if (share_email) {
            createSharePDFIntent(getActivity(), filename);
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
            // Display PDF
            Utilities.displayPDF(getActivity(), filename);
        }
    }


    /**
     * Shares fileExport through a file Uri with the PDF MIME type. filename only goes into the
     * subject line. The method starts the chooser itself and also returns the intent it built.
     */
    private Intent createSharePDFIntent(Context context, String filename) {
        Uri uri = Uri.fromFile(fileExport);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Stock controller" + " - " + context.getResources().getString(R.string.statistics) + " " + filename);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.setType("application/pdf");
        context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.send_to)));
        return i;
    }


    /*
    SHARE AS CSV
     */
    private void createCSV(boolean share_email) {

        // Load my Database
        final StockDbHelper db = new StockDbHelper(getActivity());

        ArrayList<Alerts_Inventories> inventories = inventory_list;

        StringBuilder data = new StringBuilder();
        data.append(getResources().getString(R.string.date));
        data.append(',');
        data.append(getResources().getString(R.string.value_sold));
        data.append(',');
        data.append(getResources().getString(R.string.profit_unit));
        data.append(',');
        data.append(getResources().getString(R.string.total_profit));
        // Header labels come from string resources and are not passed through Utilities.csvField.
        data.append('\n');


        for (int i = 0; i < inventories.size(); i++) {

            String date = inventories.get(i).getInternalLocation();
            String sales = inventories.get(i).getName();
            String profits = inventories.get(i).getWarehouse();
            String gross_profits = inventories.get(i).getProvider();

            // The date is written as stored, in yyyy-MM-dd form.
            data.append(date);
            data.append(',');
            // Each formatted amount, plus the currency code, goes through Utilities.csvField,
            // because a locale format such as 1,234.50 contains the column separator. A value that
            // fails to parse throws out of this method before any file is written.
            data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(sales)) + " " + Utilities.getCurrencyCode(getActivity())));
            data.append(',');
            data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(profits)) + " " + Utilities.getCurrencyCode(getActivity())));
            data.append(',');
            data.append(Utilities.csvField(Utilities.getNumberLocale(getActivity(), Double.parseDouble(gross_profits)) + " " + Utilities.getCurrencyCode(getActivity())));
            data.append('\n');
        }

        String s = data.toString();


        db.close();

        String state = Environment.getExternalStorageDirectory().toString();
        File file = new File(state + "/Stock_Controller");
        // mkdirs creates the folder if needed and does nothing if it already exists.
        file.mkdirs();

        File msgFile = new File(file, "Stats-GrossProfit.csv");


        // Recycling the file in case it exists
        if (msgFile.exists()) {
            // The old file is deleted first, so only the new export remains under this name.
            msgFile.delete();
        }

        // Saving data into file
        try {
            FileOutputStream out = new FileOutputStream(msgFile);
            // String.getBytes uses the platform's default charset, which is UTF-8 on Android.
            out.write(s.getBytes());
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
            // If writing fails, the method returns with neither the share chooser nor the
            // snackbar.
            return;
        }

        if (share_email) {
            // Share email file
            createShareCSVIntent_Inventories();
        } else {
            Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.file_saved_folder), false);
        }

    }

    /**
     * Rebuilds the same path createCSV writes to, so the folder and file name here must match that
     * method. The file is shared as text/plain through a chooser.
     */
    private Intent createShareCSVIntent_Inventories() {

        String state = Environment.getExternalStorageDirectory().toString();
        File file = new File(state + "/Stock_Controller");
        File msgFile = new File(file, "Stats-GrossProfit.csv");

        Uri path = Uri.fromFile(msgFile);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "Stock controller" + " - " + getResources().getString(R.string.gross_profit));
        i.putExtra(Intent.EXTRA_STREAM, path);
        i.setType("text/plain");
        startActivity(Intent.createChooser(i, getResources().getString(R.string.send_to)));
        return i;

    }


    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getTitle() {
        return R.string.gross_profit;
    }


    /**
     * The fragment's content comes from the fragment_timeline layout, which must contain the ids
     * bound by the injector.
     */
    @Override
    protected int getLayout(){
        return R.layout.fragment_timeline;
    }

    @Override
    public boolean hasCustomToolbar() {
        // Returning true makes onActivityCreated hide the activity's action bar, since this screen
        // uses its own toolbar.
        return true;
    }
    //RecyclerView Adapter inner class
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final ArrayList<Alerts_Inventories> itemsData;

        public MyAdapter(ArrayList<Alerts_Inventories> itemsData) {
            // It keeps a reference to the caller's list rather than a copy, so the fragment's
            // changes show after notifyDataSetChanged.
            this.itemsData = itemsData;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with a null parent means the parent's layout parameters are not applied to
            // the row's root view.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_profit, null);

            ViewHolder viewHolder = new ViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });


            // Date stored as yyyy-MM-dd
            String date = itemsData.get(position).getInternalLocation();

            // The date is cut at fixed positions, so it must be at least ten characters in
            // yyyy-MM-dd form. Characters 0–4 are the year, 5–7 the month and 8–10 the day.
            String dayDateStr = date.substring(8, 10);
            String mountDateStr = date.substring(5, 7);
            String yearDateStr = date.substring(0, 4);

            int dayDate = Integer.parseInt(dayDateStr);
            int mountDate = Integer.parseInt(mountDateStr);
            int yearDate = Integer.parseInt(yearDateStr);

            Calendar calDate = Calendar.getInstance();
            // The month is shifted to Calendar's zero-based index, so "03" becomes 2. The time of
            // day stays the current one, but only the date part is formatted.
            calDate.set(yearDate, mountDate - 1, dayDate);


            // LONG style writes the month as a word in the device language.
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());


            // Sales
            double sales = 0;
            try {
                sales = Double.parseDouble(itemsData.get(position).getName());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // profit
            double profit_value = 0;
            try {
                profit_value = Double.parseDouble(itemsData.get(position).getWarehouse());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // gross_profit
            double gross_profit = 0;
            try {
                gross_profit = Double.parseDouble(itemsData.get(position).getProvider());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // profit with discount
            double profit_value_discount = 0;
            try {
                profit_value_discount = Double.parseDouble(itemsData.get(position).getProdType());
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            // gross_profit with discount
            double gross_profit_discount = 0;
            try {
                gross_profit_discount = Double.parseDouble(itemsData.get(position).getPhoto());
            } catch (Exception e) {
                Logger.e(e, "message");
            }


            // On screen the amounts use Utilities.getNumberCurrency, while both exports use
            // Utilities.getNumberLocale.
            holder.txtDate.setText(df.format(calDate.getTime()));
            holder.txtSales.setText(Utilities.getNumberCurrency(getActivity(), sales) + " " + Utilities.getCurrencyCode(getActivity()));
            holder.txtAvgProfitUnit.setText(Utilities.getNumberCurrency(getActivity(), profit_value) + " " + Utilities.getCurrencyCode(getActivity()));
            holder.txtGrossProfit.setText(Utilities.getNumberCurrency(getActivity(), gross_profit) + " " + Utilities.getCurrencyCode(getActivity()));

            holder.txtAvgProfitUnit_discount.setText(Utilities.getNumberCurrency(getActivity(), profit_value_discount) + " " + Utilities.getCurrencyCode(getActivity()));
            holder.txtGrossProfit_discount.setText(Utilities.getNumberCurrency(getActivity(), gross_profit_discount) + " " + Utilities.getCurrencyCode(getActivity()));

        }

        // return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // The count follows the shared list, so it changes as soon as getInventories clears or
            // refills it.
            return itemsData.size();
        }

        // inner class to hold a reference to each item of RecyclerView
        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * Field initializers run after super(itemLayoutView) has set itemView, so these
             * lookups succeed, and they happen once per holder rather than on every bind.
             */
            TextView txtDate = (TextView) itemView.findViewById(R.id.item_title);
            TextView txtAvgProfitUnit = (TextView) itemView.findViewById(R.id.unitary_profit_value);
            TextView txtGrossProfit = (TextView) itemView.findViewById(R.id.gross_profit_value);
            TextView txtAvgProfitUnit_discount = (TextView) itemView.findViewById(R.id.discount_unitary_profit_value);
            TextView txtGrossProfit_discount = (TextView) itemView.findViewById(R.id.discount_gross_profit_value);
            TextView txtSales = (TextView) itemView.findViewById(R.id.sales_value);

            public ViewHolder(View itemLayoutView) {
                super(itemLayoutView);
            }
        }
    }
}
