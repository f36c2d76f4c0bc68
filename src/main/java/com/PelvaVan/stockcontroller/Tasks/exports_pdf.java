/*
 * Builds PDF reports from the app's local stock data with the PDFjet library and writes them to a
 * Stock_Controller folder on external storage. It then opens, shares or uploads each result.
 * prepareExport turns one of ten list keys and a set of chosen column keys into a striped table
 * that runs over as many pages as needed. createPDFInvoice lays out a single invoice with party
 * details, line items and totals, and createPDFAlertsExpiration writes a fixed four-column expiry
 * report. Static fields carry state between steps: fileExport names the file just written and is
 * read by the share helpers, so a helper must run after its generator.
 */
package com.PelvaVan.stockcontroller.Tasks;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.zxing.BarcodeFormat;
import com.orhanobut.logger.Logger;
import com.pdfjet.A4;
import com.pdfjet.Align;
import com.pdfjet.Bidi;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.ocpsoft.prettytime.PrettyTime;
import android.text.TextUtils;
import com.pdfjet.Color;
import com.pdfjet.ImageType;
import com.pdfjet.Line;
import java.io.InputStream;
import java.text.DateFormat;
import android.content.Intent;
import android.net.Uri;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import java.util.EnumMap;
import java.util.Map;


/**************************************************************************
 * Exports warehouses, product types, products, providers, clients,
 * transactions, transfers, inventories and alerts to pdf format
 */




public final class exports_pdf {
    /**
     * Opaque ARGB colours that encodeAsBitmap writes for set and unset barcode modules. The
     * leading 0xFF byte is full alpha, so every pixel of the barcode bitmap is fully opaque before
     * it is scaled and saved as PNG.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Relative-time formatter for the created and updated columns. prepareExport and
     * createPDFInvoice both assign a new instance at their start, before any row is formatted, so
     * the list rows never use an instance left over from an earlier run.
     */
    private static PrettyTime prettyTime;
    /**
     * The PDF file most recently opened for writing by any generator in this class. Each share
     * helper builds its attachment URI from this field rather than from a parameter, so the helper
     * must be called after the generator has assigned it, and it attaches whichever export ran
     * last.
     */
    private static File fileExport;

    private static float heighImage;
    Context mContext;

    /**
     * Number of header cells added for the current list in prepareExport. It is reset to zero at
     * the start of each list branch and incremented once per chosen header. Column widths and the
     * square size of product photos are both divided by it, so the header must be complete before
     * any photo or barcode row is sized.
     */
    static int numberColumns;
    /**
     * True when the default locale picks one of the right-to-left fonts. prepareExport then passes
     * every header, label and footer string through Bidi.reorderVisually before drawing. Each
     * generator that selects a font assigns it in every branch of that selection.
     */
    static boolean invertText;

    /**
     * Writes one list as a paged table. The list key picks the title, file name, query and
     * available columns. chosen_columns holds keys such as "code" or "created"; it decides which
     * cells appear, but the order is fixed by this method, not by the caller's list, and the list
     * is emptied on the normal paths. sortOrder goes straight into the query. If shared is true
     * the finished file is uploaded with info (sendCloud) or offered through a share chooser;
     * otherwise it is shown in a viewer. portrait applies to every page.
     */
    public static void prepareExport(Context context, String list, boolean shared, String sortOrder, ArrayList chosen_columns, boolean portrait, boolean sendCloud, String info) {
        // Currency code read once and appended to the product list's price header and price cells.
        String currency = Utilities.getCurrencyCode(context);
        String title = "";
        String fileName = "";
        // Maps the list key to a localised title and a fixed file name. Because each name is
        // constant per list, a new export of the same list overwrites the previous file in the
        // folder.
        switch (list) {
            case "warehouse":
                title = context.getResources().getString(R.string.warehouses);
                fileName = "WarehouseList.pdf";
                break;
            case "product_type":
                title = context.getResources().getString(R.string.product_types);
                fileName = "ProductTypeList.pdf";
                break;
            case "product":
                title = context.getResources().getString(R.string.products);
                fileName = "ProductsList.pdf";
                break;
            case "provider":
                title = context.getResources().getString(R.string.providers);
                fileName = "ProvidersList.pdf";
                break;
            case "client":
                title = context.getResources().getString(R.string.clients);
                fileName = "ClientList.pdf";
                break;
            case "transaction":
                title = context.getResources().getString(R.string.transactions);
                fileName = "TransactionsList.pdf";
                break;
            case "transfer":
                title = context.getResources().getString(R.string.transfers);
                fileName = "TransfersList.pdf";
                break;
            case "inventory":
                title = context.getResources().getString(R.string.inventories);
                fileName = "InventoryList.pdf";
                break;
            case "alerts":
                title = context.getResources().getString(R.string.alerts);
                fileName = "AlertList.pdf";
                break;
            case "expiration_alerts":
                title = context.getResources().getString(R.string.expiration_alerts);
                fileName = "AlertExpirationList.pdf";
                break;
        }

        // A fresh formatter per run; every created and updated cell built below goes through it.
        prettyTime = new PrettyTime();

        // Without mounted external storage nothing can be written, so the run stops before
        // creating any file. The column list is still cleared, which matches what happens after a
        // normal export.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            chosen_columns.clear();
            return;
        }

        // Reports, logos and temporary images all share this one folder. mkdirs also creates any
        // missing parent directories, and its result is not checked; a failure shows up when the
        // output stream is opened below.
        String strDir = Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller";
        File dir = new File(strDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Kept in the static field so the share helpers can attach this exact file once drawing
        // finishes.
        fileExport = new File(dir, fileName);

        PDF pdf = null;
        try {
            // If the output stream cannot be opened there is nothing to draw into, so the run
            // returns after clearing the columns, as in the storage check above.
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
            chosen_columns.clear();
            return;
        }
        // A failure here leaves page null. The positioning calls below check page before reading
        // its size and skip when it is null, and every drawOn call sits in its own try block.
        Page page = null;
        try {
            if (portrait)
                page = new Page(pdf, A4.PORTRAIT);
            else
                page = new Page(pdf, A4.LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // f1 is the main text font, picked by a prefix of the default locale string. The
        // Arabic/Persian and Hebrew branches also turn invertText on, and all other branches turn
        // it off. Four branches read an embedded font stream from the app's classpath assets; the
        // two Chinese branches ask PDFjet for a named font instead.
        Font f1 = null;
        try {
            //--- Font depending on the language, right-to-left languages are reordered
            String language = Locale.getDefault().toString();
            Logger.d("language: " + language);
            // Locale.toString gives forms such as "ar_EG" or "zh_CN". startsWith therefore matches
            // a bare language code and any language-plus-region form that begins with it. The
            // Chinese tests include the region, so the two Chinese variants get different fonts.
            if (language.startsWith("ar") || language.startsWith("fa")) {
                invertText = true;
                f1 = new Font(pdf, context.getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"), true);
            }
            else if (language.startsWith("iw")) {
                invertText = true;
                f1 = new Font(pdf, context.getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"), true);
            }
            else if (language.startsWith("th")) {
                invertText = false;
                f1 = new Font(pdf, context.getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"), true);
            }
            else if (language.startsWith("zh_CN")) {
                invertText = false;
                f1 = new Font(pdf, "STHeitiSC-Light");
            }
            else if (language.startsWith("zh_TW")) {
                invertText = false;
                f1 = new Font(pdf, "AdobeMingStd-Light");
            }
            else {
                invertText = false;
                f1 = new Font(pdf, context.getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Font objects are shared by every text line and cell built from them. That is why sizes
        // are set again before the title, the header row, the data rows and the footers: each
        // setSize call sets the size for whatever is built after it.
        if (f1 != null) {
            f1.setSize(12f);
        }
        // f2 is PDFjet's built-in Helvetica. It is used as the fallback font for characters the
        // main font cannot show, and it is passed as the second font to header cells.
        Font f2 = null;
        try {
            f2 = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f2 != null) {
            f2.setSize(12f);
        }
        final String titleList = title;
        // Right-to-left titles are reordered into visual order first, because a TextLine lays its
        // characters out left to right.
        final TextLine textTitle;
        if (invertText)
            textTitle = new TextLine(f1, Bidi.reorderVisually(titleList));
        else
            textTitle = new TextLine(f1, titleList);
        textTitle.setFallbackFont(f2);
        // Both the main and the fallback size are set to 25, so a title that mixes scripts draws
        // at one height. A failure only logs and the title keeps its previous size.
        try {
            textTitle.setFontSize(25f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            textTitle.setFallbackFontSize(25f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // The colour comes from the app's colour resources, so the title matches the app's
        // palette.
        textTitle.setColor(context.getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // Centres the title: x is half the page width minus half the text width. On a
            // 595-point-wide portrait A4 page, a 200-point title starts at 197.5. The y of 120 is
            // measured from the top of the page.
            textTitle.setPosition(page.getWidth() / 2 - textTitle.getWidth() / 2, 120);
        }
        try {
            textTitle.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user's avatar, when present in the folder, becomes the report logo; otherwise the
        // bundled app logo is used. Either way the result is written to logo.png in the same
        // folder and read back into the PDF below.
        String photoName = "photo_stock_" + Utilities.getUID(context) + "_avatar.png";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
        if (new File(path + File.separator + photoName).exists()) {
            try {
                //--- Convert Image and save as png
                Bitmap photo = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode is at full size. If that runs out of memory, the retry uses
                // inSampleSize 4, which decodes at a quarter of the width and height, about one
                // sixteenth of the pixels, before the fixed resize.
                try {
                    photo = BitmapFactory.decodeFile(path + File.separator + photoName, options);
                } catch (OutOfMemoryError ex) {
                    options.inSampleSize = 4;
                    photo = BitmapFactory.decodeFile(path + File.separator + photoName, options);
                }
                // Scaled to 75 by 75 before saving, so the logo has the same footprint on the page
                // whatever size the avatar is.
                photo = Utilities.resize(photo, 75, 75);
                File dirImage = new File(path, "logo.png");
                try {
                    FileOutputStream outImage = new FileOutputStream(dirImage);
                    // PNG is lossless, so the quality argument of 90 does not change the output.
                    // recycle releases the bitmap's pixel memory once the file is written.
                    photo.compress(Bitmap.CompressFormat.PNG, 90, outImage);
                    outImage.flush();
                    outImage.close();
                    photo.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }
        else {
            //--- Convert Image and save as png
            Bitmap photo = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_new_sc_blue);
            // The fallback logo goes through the same 75 by 75 resize and save to logo.png, so the
            // read below is the same for both branches.
            photo = Utilities.resize(photo, 75, 75);
            File dirImage = new File(path, "logo.png");
            try {
                FileOutputStream outImage = new FileOutputStream(dirImage);
                photo.compress(Bitmap.CompressFormat.PNG, 90, outImage);
                outImage.flush();
                outImage.close();
                photo.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // logo.png is read from disk into the PDF. If the file is missing or unreadable, img stays
        // null and the page simply has no logo.
        Image img = null;
        try {
            img = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Stock_Controller/logo.png"), ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (page != null && img != null) {
            // Centres the logo horizontally at y 20, above the title. An image 75 wide on a
            // 595-wide page starts at 260.
            float wImage = img.getWidth() / 2;
            img.setPosition(page.getWidth() / 2 - wImage, 20);
        }
        if (img != null) {
            try {
                img.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A small link line under the title at y 140, reordered for right-to-left locales like the
        // title. The underline and setURIAction make it look and act like a link in PDF viewers.
        final TextLine textWeb;
        if (invertText)
            textWeb = new TextLine(f1, Bidi.reorderVisually(context.getResources().getString(R.string.visit_website)));
        else
            textWeb = new TextLine(f1, context.getResources().getString(R.string.visit_website));
        textWeb.setFallbackFont(f2);
        textWeb.setColor(context.getResources().getColor(R.color.accent));
        try {
            textWeb.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            textWeb.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        textWeb.setUnderline(true);
        textWeb.setURIAction("https://www.stockportal.example/portal/");
        if (page != null) {
            // Centred with the same formula as the title: half the page width minus half the text
            // width.
            textWeb.setPosition(page.getWidth() / 2 - textWeb.getWidth() / 2, 140);
        }
        try {
            textWeb.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // table_data collects every row of the table. The first entry is the header and the rest
        // are data rows. Each data row must hold as many cells as there are header cells, or the
        // columns will not line up.
        final Table table = new Table();
        final ArrayList<List<Cell>> table_data = new ArrayList<List<Cell>>();

        final List<Cell> header = new ArrayList<>();

        // Header cells are built at size 10. After the header, the fonts drop to 9 for the data
        // rows.
        if (f1 != null) {
            f1.setSize(10f);
        }
        if (f2 != null) {
            f2.setSize(10f);
        }

        switch (list) {
            case "warehouse":
                // Each chosen key adds one header cell, in the fixed order written here, and
                // numberColumns counts them. The row loop below tests the same keys in the same
                // order, so each data cell falls under its header.
                numberColumns = 0;
                if (chosen_columns.contains("code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("name")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.name))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.name)));
                    numberColumns++;
                }
                if (chosen_columns.contains("location")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.location))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.location)));
                    numberColumns++;
                }
                if (chosen_columns.contains("description")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.description))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.description)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                // Header cells get a light yellow background and centred text. The loop bound is
                // correct because each header cell added above incremented numberColumns exactly
                // once.
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                String uid = Utilities.getUID(context);
                // Selects only the current user's rows that are not soft-deleted; the flag is
                // compared with the text '0'. The uid is bound as an argument rather than joined
                // into the string.
                String selection = "uid = ? AND deleted = '0'";
                String[] selectionArgs = {uid};
                // The column indexes used below follow the order of WarehouseEntry.FIELDS.
                // Reordering that projection would change which value lands in each cell without
                // any error.
                Cursor cursor = context.getContentResolver().query(StockContract.WarehouseEntry.CONTENT_URI, StockContract.WarehouseEntry.FIELDS, selection, selectionArgs, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // total counts data rows from zero. Rows with an even index, that is the first,
                // third and fifth, get the grey stripe, so the stripe starts on the first row
                // under the header.
                int total = 0;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        if (chosen_columns.contains("code")) {
                            // The cursor holds code at index 2, name at 3, description at 4 and
                            // location at 5. Location is added before description here because
                            // cells follow the header order, not the projection order.
                            String dbCODE = cursor.getString(2);
                            Cell contCode = new Cell(f1, dbCODE);
                            contCode.setFallbackFont(f2);
                            contCode.setTextAlignment(Align.LEFT);
                            rows.add(contCode);
                            if (total % 2 == 0) {
                                contCode.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("name")) {
                            String dbNAME = cursor.getString(3);
                            Cell contName = new Cell(f1, dbNAME);
                            contName.setFallbackFont(f2);
                            contName.setTextAlignment(Align.LEFT);
                            rows.add(contName);
                            if (total % 2 == 0) {
                                contName.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("location")) {
                            String dbLOCATION = cursor.getString(5);
                            Cell contLocation = new Cell(f1, dbLOCATION);
                            contLocation.setFallbackFont(f2);
                            contLocation.setTextAlignment(Align.LEFT);
                            rows.add(contLocation);
                            if (total % 2 == 0) {
                                contLocation.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("description")) {
                            String detail = cursor.getString(4);
                            Cell contDetail = new Cell(f1, detail);
                            contDetail.setFallbackFont(f2);
                            contDetail.setTextAlignment(Align.LEFT);
                            rows.add(contDetail);
                            if (total % 2 == 0) {
                                contDetail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            // Timestamps are stored as text holding epoch milliseconds.
                            // Long.parseLong needs a plain decimal number here, and PrettyTime
                            // then renders the Date as a relative phrase such as "3 days ago"
                            // instead of a calendar date.
                            String dbCr = cursor.getString(7);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (total % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            // The users who created and last updated the row are printed as
                            // stored, from indexes 9 and 10; the update time itself comes from
                            // index 8.
                            String dbCrT = cursor.getString(9);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (total % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursor.getString(8);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (total % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursor.getString(10);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (total % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        total++;
                    }
                    // The caller's column list is emptied once the rows are built. In this branch
                    // that happens only when the query returned a cursor.
                    chosen_columns.clear();
                }
                if (cursor != null) {
                    // Closed after the loop whether or not any row matched.
                    cursor.close();
                }
                break;
            case "product_type":
                // Same shape as the warehouse list but without a location column. Timestamps and
                // users sit one index lower (created 6, updated 7, users 8 and 9) to match
                // ProdTypeEntry.FIELDS.
                numberColumns = 0;
                if (chosen_columns.contains("code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("name")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.name))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.name)));
                    numberColumns++;
                }
                if (chosen_columns.contains("description")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.description))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.description)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                // Same selection as the warehouse list: this user's rows whose deleted flag is
                // '0', in the caller's sort order.
                String uidw = Utilities.getUID(context);
                String selectionw = "uid = ? AND deleted = '0'";
                String[] selectionargsw = {uidw};
                Cursor cursorw = context.getContentResolver().query(StockContract.ProdTypeEntry.CONTENT_URI, StockContract.ProdTypeEntry.FIELDS, selectionw, selectionargsw, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // Stripe counter for this list; even indexes are shaded, as in the warehouse
                // branch.
                int totalW = 0;
                if (cursorw != null) {
                    while (cursorw.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        if (chosen_columns.contains("code")) {
                            String dbCODE = cursorw.getString(2);
                            Cell contCode = new Cell(f1, dbCODE);
                            contCode.setFallbackFont(f2);
                            contCode.setTextAlignment(Align.LEFT);
                            rows.add(contCode);
                            if (totalW % 2 == 0) {
                                contCode.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("name")) {
                            String dbNAME = cursorw.getString(3);
                            Cell contName = new Cell(f1, dbNAME);
                            contName.setFallbackFont(f2);
                            contName.setTextAlignment(Align.LEFT);
                            rows.add(contName);
                            if (totalW % 2 == 0) {
                                contName.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("description")) {
                            String detail = cursorw.getString(4);
                            Cell contDetail = new Cell(f1, detail);
                            contDetail.setFallbackFont(f2);
                            contDetail.setTextAlignment(Align.LEFT);
                            rows.add(contDetail);
                            if (totalW % 2 == 0) {
                                contDetail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            String dbCr = cursorw.getString(6);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (totalW % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            String dbCrT = cursorw.getString(8);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (totalW % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursorw.getString(7);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (totalW % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursorw.getString(9);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (totalW % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        totalW++;
                    }
                    chosen_columns.clear();
                }
                if (cursorw != null) {
                    cursorw.close();
                }
                break;
            case "product":
                // The product list adds photo, barcode, alert, price and type columns. Photo and
                // barcode cells hold images instead of text, and the type cell comes from a
                // separate lookup.
                numberColumns = 0;
                if (chosen_columns.contains("photo")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_photo))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_photo)));
                    numberColumns++;
                }
                if (chosen_columns.contains("code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("name")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.name))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.name)));
                    numberColumns++;
                }
                if (chosen_columns.contains("barcode")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.barcode))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.barcode)));
                    numberColumns++;
                }
                if (chosen_columns.contains("description")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.description))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.description)));
                    numberColumns++;
                }
                if (chosen_columns.contains("alert")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.alerts))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.alerts)));
                    numberColumns++;
                }
                if (chosen_columns.contains("price")) {
                    // The unit price header ends with the currency code. Each price cell below
                    // also appends the same code after the stored value.
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.unitary_price_small) + " " + currency)));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.unitary_price_small) + " " + currency));
                    numberColumns++;
                }
                if (chosen_columns.contains("product_type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_type))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_type)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                // Products use the same user and deleted filter as the other lists; the indexes
                // below follow ProductEntry.FIELDS.
                String uidp = Utilities.getUID(context);
                String selectionp = "uid = ? AND deleted = '0'";
                String[] selectionargsp = {uidp};
                Cursor cursorp = context.getContentResolver().query(StockContract.ProductEntry.CONTENT_URI, StockContract.ProductEntry.FIELDS, selectionp, selectionargsp, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // Stripe counter for products; even indexes get the grey background.
                int totalP = 0;
                while (cursorp.moveToNext()) {
                    List<Cell> rows = new ArrayList<>();
                    if (chosen_columns.contains("photo")) {
                        // Only values containing the "photo_stock_" prefix are treated as file
                        // names inside the Stock_Controller folder. Any other value, null
                        // included, leaves the photo cell empty.
                        String dbPhoto = cursorp.getString(6);
                        File dirExport = new File(path);
                        Image imgPhoto = null;
                        //--- Save image as png with set size
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            try {
                                // The photo is scaled to a square as wide as one column, (page
                                // width − 60) / numberColumns. On a 595-point portrait page with
                                // five columns that is 535 / 5 = 107. With a landscape page of 842
                                // points and the same columns it is 782 / 5, rounded to 156.
                                Bitmap bitmap = Utilities.resize(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/" + dbPhoto), Math.round((page.getWidth() - 60) / numberColumns), Math.round((page.getWidth() - 60) / numberColumns));
                                // Every photo is written to the same export.png and read straight
                                // back into a PDF image. The file therefore only ever holds the
                                // current row's photo.
                                File dirImage = new File(dirExport, "export.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(dirImage);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgPhoto = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/export.png"), ImageType.PNG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The cell is added even when it has no image, so the row keeps one cell
                        // per header column.
                        Cell contPhoto = new Cell(f1);
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            contPhoto.setImage(imgPhoto);
                        }
                        rows.add(contPhoto);
                        if (totalP % 2 == 0) {
                            contPhoto.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("code")) {
                        String dbCODE = cursorp.getString(2);
                        Cell contCODE = new Cell(f1, dbCODE);
                        contCODE.setFallbackFont(f2);
                        contCODE.setTextAlignment(Align.LEFT);
                        rows.add(contCODE);
                        if (totalP % 2 == 0) {
                            contCODE.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("name")) {
                        String dbName = cursorp.getString(3);
                        Cell contName = new Cell(f1, dbName);
                        contName.setFallbackFont(f2);
                        contName.setTextAlignment(Align.LEFT);
                        rows.add(contName);
                        if (totalP % 2 == 0) {
                            contName.setBgColor(0xd3d3d3);
                        }
                    }
                    Image imgBarcode = null;
                    if (chosen_columns.contains("barcode")) {
                        // The barcode text is at index 5 and the name of its format at index 11. A
                        // null or empty barcode gives a blank cell without trying to encode
                        // anything.
                        final String dbBarcode = cursorp.getString(5);
                        File dirBarcode = new File(path);
                        //--- Save image as png with set size
                        if (dbBarcode != null && !dbBarcode.equals("")) {
                            String TypeBarcode = "";
                            try {
                                // A null format name becomes the empty string, which the chain
                                // below treats like any unknown name.
                                TypeBarcode = cursorp.getString(11);
                                if (TypeBarcode == null) TypeBarcode = "";
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }

                            // Maps the stored format name to a ZXing BarcodeFormat. Names outside
                            // the listed ones, the empty string included, fall back to CODE_128,
                            // which is also the starting value.
                            BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
                            if (TypeBarcode.equals("AZTEC"))
                                barcodeFormat = BarcodeFormat.AZTEC;
                            else if (TypeBarcode.equals("CODABAR"))
                                barcodeFormat = BarcodeFormat.CODABAR;
                            else if (TypeBarcode.equals("CODE_128"))
                                barcodeFormat = BarcodeFormat.CODE_128;
                            else if (TypeBarcode.equals("CODE_39"))
                                barcodeFormat = BarcodeFormat.CODE_39;
                            else if (TypeBarcode.equals("CODE_93"))
                                barcodeFormat = BarcodeFormat.CODE_93;
                            else if (TypeBarcode.equals("DATA_MATRIX"))
                                barcodeFormat = BarcodeFormat.DATA_MATRIX;
                            else if (TypeBarcode.equals("EAN_13"))
                                barcodeFormat = BarcodeFormat.EAN_13;
                            else if (TypeBarcode.equals("EAN_8"))
                                barcodeFormat = BarcodeFormat.EAN_8;
                            else if (TypeBarcode.equals("ITF"))
                                barcodeFormat = BarcodeFormat.ITF;
                            else if (TypeBarcode.equals("PDF_417"))
                                barcodeFormat = BarcodeFormat.PDF_417;
                            else if (TypeBarcode.equals("QR_CODE"))
                                barcodeFormat = BarcodeFormat.QR_CODE;
                            else if (TypeBarcode.equals("RSS_14"))
                                barcodeFormat = BarcodeFormat.RSS_14;
                            else if (TypeBarcode.equals("RSS_EXPANDED"))
                                barcodeFormat = BarcodeFormat.RSS_EXPANDED;
                            else if (TypeBarcode.equals("UPC_A"))
                                barcodeFormat = BarcodeFormat.UPC_A;
                            else if (TypeBarcode.equals("UPC_E"))
                                barcodeFormat = BarcodeFormat.UPC_E;
                            else
                                barcodeFormat = BarcodeFormat.CODE_128;
                            try {
                                // encodeAsBitmap renders at 175 by 150. The result is then
                                // stretched to one column wide by 100 tall with filtering off,
                                // which keeps hard edges between bars. With five portrait columns
                                // the saved image is 107 by 100.
                                Bitmap bitmap = encodeAsBitmap(dbBarcode, barcodeFormat);
                                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round((page.getWidth() - 60) / numberColumns), 100, false);
                                // Like photos, barcodes are written to one shared barcode.png per
                                // row and read straight back. Any exception in encoding, scaling
                                // or reading leaves imgBarcode null, and the cell stays blank.
                                File dirImage = new File(dirBarcode, "barcode.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(dirImage);
                                    scaled.compress(Bitmap.CompressFormat.PNG, 60, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                    scaled.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgBarcode = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/barcode.png"), ImageType.PNG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The barcode cell is always added, with or without an image, to keep the
                        // column count of the row.
                        Cell contBarcode = new Cell(f1);
                        if (dbBarcode != null && !dbBarcode.equals("")) {
                            contBarcode.setImage(imgBarcode);
                        }
                        rows.add(contBarcode);
                        if (totalP % 2 == 0) {
                            contBarcode.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("description")) {
                        String dbDescription = cursorp.getString(4);
                        Cell contDescription = new Cell(f1, dbDescription);
                        contDescription.setFallbackFont(f2);
                        contDescription.setTextAlignment(Align.LEFT);
                        rows.add(contDescription);
                        if (totalP % 2 == 0) {
                            contDescription.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("alert")) {
                        // The alert cell joins the values at indexes 9 and 19 with a single space,
                        // both printed as stored.
                        final String dbAminimum = cursorp.getString(9);
                        final String dbAlertsBy = cursorp.getString(19);
                        Cell contAlerts = new Cell(f1, dbAminimum + " " + dbAlertsBy);
                        contAlerts.setFallbackFont(f2);
                        contAlerts.setTextAlignment(Align.CENTER);
                        rows.add(contAlerts);
                        if (totalP % 2 == 0) {
                            contAlerts.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("price")) {
                        // The price is printed as stored text, followed by the currency code; no
                        // number formatting is applied in this list.
                        final String dbPrice = cursorp.getString(7);
                        Cell contPrice = new Cell(f1, dbPrice + " " + currency);
                        contPrice.setFallbackFont(f2);
                        contPrice.setTextAlignment(Align.CENTER);
                        rows.add(contPrice);
                        if (totalP % 2 == 0) {
                            contPrice.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_type")) {
                        // The stored type value is resolved through getIdForType, with three
                        // outcomes. A non-empty result is printed as is, an empty string prints
                        // cant_find_id, and null prints no_prod_type_found. The unbraced if/else
                        // gives this split because the else pairs with the inner test, which is
                        // true only for the empty string.
                        String dbKind = cursorp.getString(8);
                        StockDbHelper mDbHelper = new StockDbHelper(context);
                        String dbKindID = mDbHelper.getIdForType(Utilities.getUID(context), dbKind);
                        if (dbKindID == null || dbKindID.equals(""))
                            if (dbKindID != null && dbKindID.equals(""))
                                if (invertText)
                                    dbKindID = Bidi.reorderVisually(context.getResources().getString(R.string.cant_find_id));
                                else
                                    dbKindID = context.getResources().getString(R.string.cant_find_id);
                            else {
                                if (invertText)
                                    dbKindID = Bidi.reorderVisually(context.getResources().getString(R.string.no_prod_type_found));
                                else
                                    dbKindID = context.getResources().getString(R.string.no_prod_type_found);
                            }
                        // The helper opened for this lookup is closed right after it, so each
                        // product row opens and closes its own.
                        mDbHelper.close();
                        Cell contProdtype = new Cell(f1, dbKindID);
                        contProdtype.setFallbackFont(f2);
                        contProdtype.setTextAlignment(Align.LEFT);
                        rows.add(contProdtype);
                        if (totalP % 2 == 0) {
                            contProdtype.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("created")) {
                        // Product timestamps sit at index 12 (created) and 13 (updated); the user
                        // columns at 14 and 15.
                        String dbCr = cursorp.getString(12);
                        Date date = new Date(Long.parseLong(dbCr));
                        String orderCr = prettyTime.format(date);
                        Cell contCreated = new Cell(f1, orderCr);
                        contCreated.setFallbackFont(f2);
                        contCreated.setTextAlignment(Align.CENTER);
                        rows.add(contCreated);
                        if (totalP % 2 == 0) {
                            contCreated.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("user_created")) {
                        String dbCrT = cursorp.getString(14);
                        Cell contCreatedTo = new Cell(f1, dbCrT);
                        contCreatedTo.setFallbackFont(f2);
                        contCreatedTo.setTextAlignment(Align.LEFT);
                        rows.add(contCreatedTo);
                        if (totalP % 2 == 0) {
                            contCreatedTo.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("updated")) {
                        String dbCh = cursorp.getString(13);
                        Date date = new Date(Long.parseLong(dbCh));
                        String orderCh = prettyTime.format(date);
                        Cell contChanged = new Cell(f1, orderCh);
                        contChanged.setFallbackFont(f2);
                        contChanged.setTextAlignment(Align.CENTER);
                        rows.add(contChanged);
                        if (totalP % 2 == 0) {
                            contChanged.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("user_updated")) {
                        String dbChT = cursorp.getString(15);
                        Cell contChangedTo = new Cell(f1, dbChT);
                        contChangedTo.setFallbackFont(f2);
                        contChangedTo.setTextAlignment(Align.LEFT);
                        rows.add(contChangedTo);
                        if (totalP % 2 == 0) {
                            contChangedTo.setBgColor(0xd3d3d3);
                        }
                    }
                    table_data.add(rows);
                    totalP++;
                }
                // In the product branch the caller's column list is cleared after the loop, not
                // inside a cursor check.
                chosen_columns.clear();
                if (cursorp != null) {
                    cursorp.close();
                }
                break;
            case "provider":
                // Providers and clients share one header layout: after code and name come VAT
                // number, phone, email, address, city and zip code, then the usual description and
                // audit columns.
                numberColumns = 0;
                if (chosen_columns.contains("code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("name")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.name))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.name)));
                    numberColumns++;
                }
                if (chosen_columns.contains("vat")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.vat_number))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.vat_number)));
                    numberColumns++;
                }
                if (chosen_columns.contains("phone")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.phone_number))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.phone_number)));
                    numberColumns++;
                }
                if (chosen_columns.contains("email")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.email))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.email)));
                    numberColumns++;
                }
                if (chosen_columns.contains("address")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.address))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.address)));
                    numberColumns++;
                }
                if (chosen_columns.contains("city")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.city))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.city)));
                    numberColumns++;
                }
                if (chosen_columns.contains("zip_code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.zip_code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.zip_code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("description")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.description))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.description)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                String uidpr = Utilities.getUID(context);
                // Same user and deleted filter, on the provider table.
                String selectionpr = "uid = ? AND deleted = '0'";
                String[] selectionargspr = {uidpr};
                Cursor cursorpr = context.getContentResolver().query(StockContract.ProviderEntry.CONTENT_URI, StockContract.ProviderEntry.FIELDS, selectionpr, selectionargspr, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // Stripe counter for providers.
                int totalPr = 0;
                if (cursorpr != null) {
                    while (cursorpr.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        if (chosen_columns.contains("code")) {
                            String dbCODE = cursorpr.getString(2);
                            Cell contCODE = new Cell(f1, dbCODE);
                            contCODE.setFallbackFont(f2);
                            contCODE.setTextAlignment(Align.LEFT);
                            rows.add(contCODE);
                            if (totalPr % 2 == 0) {
                                contCODE.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("name")) {
                            String dbName = cursorpr.getString(3);
                            Cell contName = new Cell(f1, dbName);
                            contName.setFallbackFont(f2);
                            contName.setTextAlignment(Align.LEFT);
                            rows.add(contName);
                            if (totalPr % 2 == 0) {
                                contName.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("vat")) {
                            // Provider projection positions: email 5, VAT 6, phone 7, zip 8,
                            // address 16, city 17. Cells are still appended in header order, so
                            // the indexes jump around.
                            String dbVat = cursorpr.getString(6);
                            Cell contVat = new Cell(f1, dbVat);
                            contVat.setFallbackFont(f2);
                            contVat.setTextAlignment(Align.LEFT);
                            rows.add(contVat);
                            if (totalPr % 2 == 0) {
                                contVat.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("phone")) {
                            String dbPhone = cursorpr.getString(7);
                            Cell contPhone = new Cell(f1, dbPhone);
                            contPhone.setFallbackFont(f2);
                            contPhone.setTextAlignment(Align.LEFT);
                            rows.add(contPhone);
                            if (totalPr % 2 == 0) {
                                contPhone.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("email")) {
                            String dbEmail = cursorpr.getString(5);
                            Cell contEmail = new Cell(f1, dbEmail);
                            contEmail.setFallbackFont(f2);
                            contEmail.setTextAlignment(Align.LEFT);
                            rows.add(contEmail);
                            if (totalPr % 2 == 0) {
                                contEmail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("address")) {
                            String dbAddress = cursorpr.getString(16);
                            Cell contAddress = new Cell(f1, dbAddress);
                            contAddress.setFallbackFont(f2);
                            contAddress.setTextAlignment(Align.LEFT);
                            rows.add(contAddress);
                            if (totalPr % 2 == 0) {
                                contAddress.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("city")) {
                            String dbCity = cursorpr.getString(17);
                            Cell contCity = new Cell(f1, dbCity);
                            contCity.setFallbackFont(f2);
                            contCity.setTextAlignment(Align.LEFT);
                            rows.add(contCity);
                            if (totalPr % 2 == 0) {
                                contCity.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("zip_code")) {
                            String dbZip = cursorpr.getString(8);
                            Cell contZip = new Cell(f1, dbZip);
                            contZip.setFallbackFont(f2);
                            contZip.setTextAlignment(Align.LEFT);
                            rows.add(contZip);
                            if (totalPr % 2 == 0) {
                                contZip.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("description")) {
                            String detail = cursorpr.getString(4);
                            Cell contDetail = new Cell(f1, detail);
                            contDetail.setFallbackFont(f2);
                            contDetail.setTextAlignment(Align.LEFT);
                            rows.add(contDetail);
                            if (totalPr % 2 == 0) {
                                contDetail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            // Provider audit columns: created at 10, updated at 11, users at 12
                            // and 13.
                            String dbCr = cursorpr.getString(10);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (totalPr % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            String dbCrT = cursorpr.getString(12);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (totalPr % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursorpr.getString(11);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (totalPr % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursorpr.getString(13);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (totalPr % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        totalPr++;
                    }
                    chosen_columns.clear();
                }
                if (cursorpr != null) {
                    cursorpr.close();
                }
                break;
            case "client":
                // Client headers mirror the provider headers key for key, so the same chosen
                // column set works for both lists.
                numberColumns = 0;
                if (chosen_columns.contains("code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("name")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.name))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.name)));
                    numberColumns++;
                }
                if (chosen_columns.contains("vat")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.vat_number))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.vat_number)));
                    numberColumns++;
                }
                if (chosen_columns.contains("phone")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.phone_number))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.phone_number)));
                    numberColumns++;
                }
                if (chosen_columns.contains("email")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.email))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.email)));
                    numberColumns++;
                }
                if (chosen_columns.contains("address")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.address))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.address)));
                    numberColumns++;
                }
                if (chosen_columns.contains("city")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.city))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.city)));
                    numberColumns++;
                }
                if (chosen_columns.contains("zip_code")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.zip_code))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.zip_code)));
                    numberColumns++;
                }
                if (chosen_columns.contains("description")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.description))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.description)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                String uidc = Utilities.getUID(context);
                // Same user and deleted filter, on the client table.
                String selectionc = "uid = ? AND deleted = '0'";
                String[] selectionargsc = {uidc};
                Cursor cursorc = context.getContentResolver().query(StockContract.ClientEntry.CONTENT_URI, StockContract.ClientEntry.FIELDS, selectionc, selectionargsc, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                int totalC = 0;
                if (cursorc != null) {
                    while (cursorc.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        if (chosen_columns.contains("code")) {
                            String dbCODE = cursorc.getString(2);
                            Cell contCODE = new Cell(f1, dbCODE);
                            contCODE.setFallbackFont(f2);
                            contCODE.setTextAlignment(Align.LEFT);
                            rows.add(contCODE);
                            if (totalC % 2 == 0) {
                                contCODE.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("name")) {
                            String dbName = cursorc.getString(3);
                            Cell contName = new Cell(f1, dbName);
                            contName.setFallbackFont(f2);
                            contName.setTextAlignment(Align.LEFT);
                            rows.add(contName);
                            if (totalC % 2 == 0) {
                                contName.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("vat")) {
                            // The client projection matches providers for VAT, phone and email,
                            // but address, city and zip sit at 15, 16 and 17. Timestamps are at 9
                            // and 10 and users at 11 and 12.
                            String dbVat = cursorc.getString(6);
                            Cell contVat = new Cell(f1, dbVat);
                            contVat.setFallbackFont(f2);
                            contVat.setTextAlignment(Align.LEFT);
                            rows.add(contVat);
                            if (totalC % 2 == 0) {
                                contVat.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("phone")) {
                            String dbPhone = cursorc.getString(7);
                            Cell contPhone = new Cell(f1, dbPhone);
                            contPhone.setFallbackFont(f2);
                            contPhone.setTextAlignment(Align.LEFT);
                            rows.add(contPhone);
                            if (totalC % 2 == 0) {
                                contPhone.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("email")) {
                            String dbEmail = cursorc.getString(5);
                            Cell contEmail = new Cell(f1, dbEmail);
                            contEmail.setFallbackFont(f2);
                            contEmail.setTextAlignment(Align.LEFT);
                            rows.add(contEmail);
                            if (totalC % 2 == 0) {
                                contEmail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("address")) {
                            String dbAddress = cursorc.getString(15);
                            Cell contAddress = new Cell(f1, dbAddress);
                            contAddress.setFallbackFont(f2);
                            contAddress.setTextAlignment(Align.LEFT);
                            rows.add(contAddress);
                            if (totalC % 2 == 0) {
                                contAddress.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("city")) {
                            String dbCity = cursorc.getString(16);
                            Cell contCity = new Cell(f1, dbCity);
                            contCity.setFallbackFont(f2);
                            contCity.setTextAlignment(Align.LEFT);
                            rows.add(contCity);
                            if (totalC % 2 == 0) {
                                contCity.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("zip_code")) {
                            String dbZip = cursorc.getString(17);
                            Cell contZip = new Cell(f1, dbZip);
                            contZip.setFallbackFont(f2);
                            contZip.setTextAlignment(Align.LEFT);
                            rows.add(contZip);
                            if (totalC % 2 == 0) {
                                contZip.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("description")) {
                            String detail = cursorc.getString(4);
                            Cell contDetail = new Cell(f1, detail);
                            contDetail.setFallbackFont(f2);
                            contDetail.setTextAlignment(Align.LEFT);
                            rows.add(contDetail);
                            if (totalC % 2 == 0) {
                                contDetail.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            String dbCr = cursorc.getString(9);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (totalC % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            String dbCrT = cursorc.getString(11);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (totalC % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursorc.getString(10);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (totalC % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursorc.getString(12);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (totalC % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        totalC++;
                    }
                    chosen_columns.clear();
                }
                if (cursorc != null) {
                    cursorc.close();
                }
                break;
            case "transaction":
                // Transactions have the widest header set. The date, type, product, warehouse,
                // provider and client cells are turned into readable text while the rows are
                // built, not printed raw.
                numberColumns = 0;
                if (chosen_columns.contains("date")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.transaction_date))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.transaction_date)));
                    numberColumns++;
                }
                if (chosen_columns.contains("type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.type_of_transaction))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.type_of_transaction)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product)));
                    numberColumns++;
                }
                if (chosen_columns.contains("quantity")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.quantity))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.quantity)));
                    numberColumns++;
                }
                // The price header uses the excl-taxes label; each price cell shows the stored
                // price at index 19 with the currency code.
                if (chosen_columns.contains("price")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.price_excl_taxes))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.price_excl_taxes)));
                    numberColumns++;
                }
                if (chosen_columns.contains("tax")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.tax_applied))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.tax_applied)));
                    numberColumns++;
                }
                if (chosen_columns.contains("warehouse")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.warehouse))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.warehouse)));
                    numberColumns++;
                }
                if (chosen_columns.contains("internal_location")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.internal_location_small))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.internal_location_small)));
                    numberColumns++;
                }
                if (chosen_columns.contains("provider")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.provider))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.provider)));
                    numberColumns++;
                }
                if (chosen_columns.contains("client")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.client))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.client)));
                    numberColumns++;
                }
                if (chosen_columns.contains("invoice")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.invoice))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.invoice)));
                    numberColumns++;
                }
                if (chosen_columns.contains("comments")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.comments))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.comments)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                String uidtr = Utilities.getUID(context);
                // Transfers are stored as transactions whose provider or client is the literal
                // 'Transfer', and this list leaves them out. The IS NULL alternatives are needed
                // because in SQL a NULL compared with != is not true, so rows without a provider
                // or without a client would otherwise drop out too.
                String selectiontr = "uid = ? AND deleted = '0' AND (provider != 'Transfer' OR provider is null) AND (client != 'Transfer' OR client is null)";
                String[] selectionargstr = {uidtr};
                Cursor cursortr = context.getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI, StockContract.TransactionEntry.FIELDS, selectiontr, selectionargstr, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // Stripe counter for transactions.
                int totalTr = 0;
                if (cursortr != null) {
                    while (cursortr.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        // A database helper is created for each row and used for the product,
                        // warehouse, provider and client lookups in that row.
                        StockDbHelper mDbHelper = new StockDbHelper(context);
                        if (chosen_columns.contains("date")) {
                            // The stored date starts with year-month-day text: characters 0 to 3
                            // are the year, 5 to 6 the month and 8 to 9 the day. Calendar months
                            // count from zero, so a month text of "03" becomes index 2, the third
                            // month.
                            String orderDate = cursortr.getString(3);
                            String day = orderDate.substring(8, 10);
                            String month = orderDate.substring(5, 7);
                            String year = orderDate.substring(0, 4);
                            Calendar cal = Calendar.getInstance();
                            final int iyear = Integer.parseInt(year);
                            final int imonth = Integer.parseInt(month) - 1;
                            final int iday = Integer.parseInt(day);
                            cal.set(iyear, imonth, iday);
                            // Only the short month name, in the default locale, comes from the
                            // calendar. The day and year are printed from the original text, so a
                            // day such as "07" keeps its leading zero.
                            final String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                            Cell contOrderDate = new Cell(f1, day + " " + monthName + " " + year);
                            contOrderDate.setFallbackFont(f2);
                            contOrderDate.setTextAlignment(Align.LEFT);
                            rows.add(contOrderDate);
                            if (totalTr % 2 == 0) {
                                contOrderDate.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("type")) {
                            String trans_type = cursortr.getString(2);
                            String trans_type2 = "";
                            // Any stored type other than exactly "in" is labelled with the out
                            // string.
                            if (trans_type.equals("in"))
                                if (invertText)
                                    trans_type2 = Bidi.reorderVisually(context.getResources().getString(R.string.in));
                                else
                                    trans_type2 = context.getResources().getString(R.string.in);
                            else if (invertText)
                                trans_type2 = Bidi.reorderVisually(context.getResources().getString(R.string.out));
                            else
                                trans_type2 = context.getResources().getString(R.string.out);
                            Cell contType = new Cell(f1, trans_type2);
                            contType.setFallbackFont(f2);
                            contType.setTextAlignment(Align.LEFT);
                            rows.add(contType);
                            if (totalTr % 2 == 0) {
                                contType.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("product")) {
                            String product_id = cursortr.getString(7);
                            // The product code at index 7 is resolved through getIdForProduct and
                            // the result is printed. A null or empty result prints unknown_product
                            // instead, reordered for right-to-left locales.
                            String prod_id = mDbHelper.getIdForProduct(Utilities.getUID(context), product_id);
                            if (prod_id == null || prod_id.equals(""))
                                if (invertText)
                                    prod_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_product));
                                else
                                    prod_id = context.getResources().getString(R.string.unknown_product);
                            Cell contProd = new Cell(f1, prod_id);
                            contProd.setFallbackFont(f2);
                            contProd.setTextAlignment(Align.LEFT);
                            rows.add(contProd);
                            if (totalTr % 2 == 0) {
                                contProd.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("quantity")) {
                            // Quantity at index 8 is printed as stored and centred.
                            String quant = cursortr.getString(8);
                            Cell contQuant = new Cell(f1, quant);
                            contQuant.setFallbackFont(f2);
                            contQuant.setTextAlignment(Align.CENTER);
                            rows.add(contQuant);
                            if (totalTr % 2 == 0) {
                                contQuant.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("price")) {
                            // The stored price is followed by the currency code, read again from
                            // Utilities for each row.
                            String price = cursortr.getString(19) + " " + Utilities.getCurrencyCode(context);
                            Cell contPrice = new Cell(f1, price);
                            contPrice.setFallbackFont(f2);
                            contPrice.setTextAlignment(Align.CENTER);
                            rows.add(contPrice);
                            if (totalTr % 2 == 0) {
                                contPrice.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("tax")) {
                            // The tax value at index 20 is printed as stored, without a percent
                            // sign.
                            String tax = cursortr.getString(20);
                            Cell contTax = new Cell(f1, tax);
                            contTax.setFallbackFont(f2);
                            contTax.setTextAlignment(Align.CENTER);
                            rows.add(contTax);
                            if (totalTr % 2 == 0) {
                                contTax.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("warehouse")) {
                            // The warehouse code at index 6 is resolved the same way, falling back
                            // to unknown_warehouse on a null or empty result.
                            String warehouse_id = cursortr.getString(6);
                            String ware_id = mDbHelper.getIdForWarehouse(Utilities.getUID(context), warehouse_id, false);
                            if (ware_id == null || ware_id.equals(""))
                                if (invertText)
                                    ware_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_warehouse));
                                else
                                    ware_id = context.getResources().getString(R.string.unknown_warehouse);
                            Cell contWare = new Cell(f1, ware_id);
                            contWare.setFallbackFont(f2);
                            contWare.setTextAlignment(Align.LEFT);
                            rows.add(contWare);
                            if (totalTr % 2 == 0) {
                                contWare.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("internal_location")) {
                            // The internal location is printed directly from index 22, with no
                            // lookup.
                            String intl = cursortr.getString(22);
                            Cell contInternal = new Cell(f1, intl);
                            contInternal.setFallbackFont(f2);
                            contInternal.setTextAlignment(Align.LEFT);
                            rows.add(contInternal);
                            if (totalTr % 2 == 0) {
                                contInternal.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("provider")) {
                            // The provider code at index 9 and, below, the client code at index 10
                            // are resolved with their own lookups and fall back to their own
                            // unknown labels.
                            String provider_id = cursortr.getString(9);
                            String prov_id = mDbHelper.getIdForProvider(Utilities.getUID(context), provider_id, false);
                            if (prov_id == null || prov_id.equals(""))
                                if (invertText)
                                    prov_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_provider));
                                else
                                    prov_id = context.getResources().getString(R.string.unknown_provider);
                            Cell contProv = new Cell(f1, prov_id);
                            contProv.setFallbackFont(f2);
                            contProv.setTextAlignment(Align.LEFT);
                            rows.add(contProv);
                            if (totalTr % 2 == 0) {
                                contProv.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("client")) {
                            String client_id = cursortr.getString(10);
                            String clie_id = mDbHelper.getIdForClient(Utilities.getUID(context), client_id, false);
                            if (clie_id == null || clie_id.equals(""))
                                if (invertText)
                                    clie_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_client));
                                else
                                    clie_id = context.getResources().getString(R.string.unknown_client);
                            Cell contClient = new Cell(f1, clie_id);
                            contClient.setFallbackFont(f2);
                            contClient.setTextAlignment(Align.LEFT);
                            rows.add(contClient);
                            if (totalTr % 2 == 0) {
                                contClient.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("invoice")) {
                            // Invoice number at index 5 and comments at index 11, both printed as
                            // stored.
                            String invoice = cursortr.getString(5);
                            Cell contInvoice = new Cell(f1, invoice);
                            contInvoice.setFallbackFont(f2);
                            contInvoice.setTextAlignment(Align.LEFT);
                            rows.add(contInvoice);
                            if (totalTr % 2 == 0) {
                                contInvoice.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("comments")) {
                            String comments = cursortr.getString(11);
                            Cell contComments = new Cell(f1, comments);
                            contComments.setFallbackFont(f2);
                            contComments.setTextAlignment(Align.LEFT);
                            rows.add(contComments);
                            if (totalTr % 2 == 0) {
                                contComments.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            // Transaction timestamps sit at 13 (created) and 14 (updated), with
                            // users at 15 and 16. The transfer list reads the same indexes because
                            // both query TransactionEntry.
                            String dbCr = cursortr.getString(13);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (totalTr % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            String dbCrT = cursortr.getString(15);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (totalTr % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursortr.getString(14);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (totalTr % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursortr.getString(16);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (totalTr % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        totalTr++;
                    }
                    // Cleared only when a cursor came back, as in the other cursor-based lists.
                    chosen_columns.clear();
                }
                if (cursortr != null) {
                    cursortr.close();
                }
                break;
            case "transfer":
                // Transfers use a subset of the transaction columns: no price, tax, internal
                // location, parties or invoice. The date header uses the plain date label.
                numberColumns = 0;
                if (chosen_columns.contains("date")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.date))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.date)));
                    numberColumns++;
                }
                if (chosen_columns.contains("type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.type_of_transaction))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.type_of_transaction)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product)));
                    numberColumns++;
                }
                if (chosen_columns.contains("quantity")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.quantity))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.quantity)));
                    numberColumns++;
                }
                if (chosen_columns.contains("warehouse")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.warehouse))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.warehouse)));
                    numberColumns++;
                }
                if (chosen_columns.contains("comments")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.comments))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.comments)));
                    numberColumns++;
                }
                if (chosen_columns.contains("created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_created")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_created))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_created)));
                    numberColumns++;
                }
                if (chosen_columns.contains("updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.updated)));
                    numberColumns++;
                }
                if (chosen_columns.contains("user_updated")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.user_updated))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.user_updated)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                String uidtf = Utilities.getUID(context);
                // The complement of the transaction filter: only rows whose provider or client is
                // the literal 'Transfer'.
                String selectiontf = "uid = ? AND deleted = '0' AND (provider = 'Transfer' OR client = 'Transfer')";
                String[] selectionargstf = {uidtf};
                Cursor cursortf = context.getContentResolver().query(StockContract.TransactionEntry.CONTENT_URI, StockContract.TransactionEntry.FIELDS, selectiontf, selectionargstf, sortOrder);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // Stripe counter for transfers; each row below mirrors the transaction code for
                // the shared columns and indexes.
                int totalTf = 0;
                if (cursortf != null) {
                    while (cursortf.moveToNext()) {
                        List<Cell> rows = new ArrayList<>();
                        StockDbHelper mDbHelper = new StockDbHelper(context);
                        if (chosen_columns.contains("date")) {
                            // Same year-month-day slicing as in the transaction list, printed as
                            // day, short month name and year.
                            String orderDate = cursortf.getString(3);
                            String day = orderDate.substring(8, 10);
                            String month = orderDate.substring(5, 7);
                            String year = orderDate.substring(0, 4);
                            Calendar cal = Calendar.getInstance();
                            final int iyear = Integer.parseInt(year);
                            final int imonth = Integer.parseInt(month) - 1;
                            final int iday = Integer.parseInt(day);
                            cal.set(iyear, imonth, iday);
                            final String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                            Cell contOrderDate = new Cell(f1, day + " " + monthName + " " + year);
                            contOrderDate.setFallbackFont(f2);
                            contOrderDate.setTextAlignment(Align.LEFT);
                            rows.add(contOrderDate);
                            if (totalTf % 2 == 0) {
                                contOrderDate.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("type")) {
                            String trans_type = cursortf.getString(2);
                            String trans_type2 = "";
                            if (trans_type.equals("in"))
                                if (invertText)
                                    trans_type2 = Bidi.reorderVisually(context.getResources().getString(R.string.in));
                                else
                                    trans_type2 = context.getResources().getString(R.string.in);
                            else if (invertText)
                                trans_type2 = Bidi.reorderVisually(context.getResources().getString(R.string.out));
                            else
                                trans_type2 = context.getResources().getString(R.string.out);
                            Cell contType = new Cell(f1, trans_type2);
                            contType.setFallbackFont(f2);
                            contType.setTextAlignment(Align.LEFT);
                            rows.add(contType);
                            if (totalTf % 2 == 0) {
                                contType.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("product")) {
                            String product_id = cursortf.getString(7);
                            String prod_id = mDbHelper.getIdForProduct(Utilities.getUID(context), product_id);
                            if (prod_id == null || prod_id.equals(""))
                                if (invertText)
                                    prod_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_product));
                                else
                                    prod_id = context.getResources().getString(R.string.unknown_product);
                            Cell contProd = new Cell(f1, prod_id);
                            contProd.setFallbackFont(f2);
                            contProd.setTextAlignment(Align.LEFT);
                            rows.add(contProd);
                            if (totalTf % 2 == 0) {
                                contProd.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("quantity")) {
                            String quant = cursortf.getString(8);
                            Cell contQuant = new Cell(f1, quant);
                            contQuant.setFallbackFont(f2);
                            contQuant.setTextAlignment(Align.CENTER);
                            rows.add(contQuant);
                            if (totalTf % 2 == 0) {
                                contQuant.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("warehouse")) {
                            String warehouse_id = cursortf.getString(6);
                            String ware_id = mDbHelper.getIdForWarehouse(Utilities.getUID(context), warehouse_id, false);
                            if (ware_id == null || ware_id.equals(""))
                                if (invertText)
                                    ware_id = Bidi.reorderVisually(context.getResources().getString(R.string.unknown_warehouse));
                                else
                                    ware_id = context.getResources().getString(R.string.unknown_warehouse);
                            Cell contWare = new Cell(f1, ware_id);
                            contWare.setFallbackFont(f2);
                            contWare.setTextAlignment(Align.LEFT);
                            rows.add(contWare);
                            if (totalTf % 2 == 0) {
                                contWare.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("comments")) {
                            String comments = cursortf.getString(11);
                            Cell contComments = new Cell(f1, comments);
                            contComments.setFallbackFont(f2);
                            contComments.setTextAlignment(Align.LEFT);
                            rows.add(contComments);
                            if (totalTf % 2 == 0) {
                                contComments.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("created")) {
                            String dbCr = cursortf.getString(13);
                            Date date = new Date(Long.parseLong(dbCr));
                            String orderCr = prettyTime.format(date);
                            Cell contCreated = new Cell(f1, orderCr);
                            contCreated.setFallbackFont(f2);
                            contCreated.setTextAlignment(Align.CENTER);
                            rows.add(contCreated);
                            if (totalTf % 2 == 0) {
                                contCreated.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_created")) {
                            String dbCrT = cursortf.getString(15);
                            Cell contCreatedTo = new Cell(f1, dbCrT);
                            contCreatedTo.setFallbackFont(f2);
                            contCreatedTo.setTextAlignment(Align.LEFT);
                            rows.add(contCreatedTo);
                            if (totalTf % 2 == 0) {
                                contCreatedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("updated")) {
                            String dbCh = cursortf.getString(14);
                            Date date = new Date(Long.parseLong(dbCh));
                            String orderCh = prettyTime.format(date);
                            Cell contChanged = new Cell(f1, orderCh);
                            contChanged.setFallbackFont(f2);
                            contChanged.setTextAlignment(Align.CENTER);
                            rows.add(contChanged);
                            if (totalTf % 2 == 0) {
                                contChanged.setBgColor(0xd3d3d3);
                            }
                        }
                        if (chosen_columns.contains("user_updated")) {
                            String dbChT = cursortf.getString(16);
                            Cell contChangedTo = new Cell(f1, dbChT);
                            contChangedTo.setFallbackFont(f2);
                            contChangedTo.setTextAlignment(Align.LEFT);
                            rows.add(contChangedTo);
                            if (totalTf % 2 == 0) {
                                contChangedTo.setBgColor(0xd3d3d3);
                            }
                        }
                        table_data.add(rows);
                        totalTf++;
                    }
                    chosen_columns.clear();
                }
                if (cursortf != null) {
                    cursortf.close();
                }
                break;
            case "inventory":
                // Inventory, alert and expiry lists are built from Alerts_Inventories items that
                // StockDbHelper returns, not from a cursor. Each item already carries display text
                // for warehouse, product and type, so no lookups are needed per row.
                numberColumns = 0;
                // These flags record whether the internal location and expiry columns were chosen.
                // They are passed to the query so it can include those fields.
                boolean withInternalI = false;
                boolean withExpiryI = false;
                if (chosen_columns.contains("warehouse")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.warehouse))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.warehouse)));
                    numberColumns++;
                }
                if (chosen_columns.contains("internal_location")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.internal_location_small))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.internal_location_small)));
                    numberColumns++;
                    withInternalI = true;
                }
                if (chosen_columns.contains("product_photo")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_photo))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_photo)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product_type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_type))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_type)));
                    numberColumns++;
                }
                if (chosen_columns.contains("expiry")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.expiry_date))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.expiry_date)));
                    numberColumns++;
                    withExpiryI = true;
                }
                if (chosen_columns.contains("quantity")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.quantity))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.quantity)));
                    numberColumns++;
                }
                if (chosen_columns.contains("value")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.value2))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.value2)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                StockDbHelper dbHelperI = new StockDbHelper(context);
                // The helper receives the user id, the caller's sortOrder and both flags, and
                // returns the list that the loop below walks in order.
                ArrayList<Alerts_Inventories> inventories = dbHelperI.Inventory2ExportByWarehouse(Utilities.getUID(context), sortOrder, withInternalI, withExpiryI);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // The loop index doubles as the stripe counter: even indexes are shaded.
                for (int totalI = 0; totalI < inventories.size(); totalI++) {
                    List<Cell> rows = new ArrayList<>();
                    Alerts_Inventories item = inventories.get(totalI);
                    if (chosen_columns.contains("warehouse")) {
                        Cell contWare = new Cell(f1, item.getWarehouse());
                        contWare.setFallbackFont(f2);
                        contWare.setTextAlignment(Align.LEFT);
                        rows.add(contWare);
                        if (totalI % 2 == 0) {
                            contWare.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("internal_location")) {
                        Cell contInternal = new Cell(f1, item.getInternalLocation());
                        contInternal.setFallbackFont(f2);
                        contInternal.setTextAlignment(Align.LEFT);
                        rows.add(contInternal);
                        if (totalI % 2 == 0) {
                            contInternal.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_photo")) {
                        // Same photo handling as the product list: only "photo_stock_" names are
                        // loaded, scaled to one column's width, written to export.png and read
                        // back.
                        String dbPhoto = item.getPhoto();
                        File dirExport = new File(path);
                        Image imgPhoto = null;
                        //--- Save image as png with set size
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            try {
                                Bitmap bitmap = Utilities.resize(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/" + dbPhoto), Math.round((page.getWidth() - 60) / numberColumns), Math.round((page.getWidth() - 60) / numberColumns));
                                File dirImage = new File(dirExport, "export.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(dirImage);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgPhoto = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/export.png"), ImageType.PNG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Cell contPhoto = new Cell(f1);
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            contPhoto.setImage(imgPhoto);
                        }
                        rows.add(contPhoto);
                        if (totalI % 2 == 0) {
                            contPhoto.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product")) {
                        Cell contProd = new Cell(f1, item.getProdName());
                        contProd.setFallbackFont(f2);
                        contProd.setTextAlignment(Align.LEFT);
                        rows.add(contProd);
                        if (totalI % 2 == 0) {
                            contProd.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_type")) {
                        Cell contProdtype = new Cell(f1, item.getProdType());
                        contProdtype.setFallbackFont(f2);
                        contProdtype.setTextAlignment(Align.LEFT);
                        rows.add(contProdtype);
                        if (totalI % 2 == 0) {
                            contProdtype.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("expiry")) {
                        String expiration = item.getExpiration();
                        // The expiry text is sliced like the transaction date: characters 0 to 3,
                        // 5 to 6 and 8 to 9 give year, month and day, and the calendar supplies
                        // only the short month name.
                        String day = expiration.substring(8, 10);
                        String month = expiration.substring(5, 7);
                        String year = expiration.substring(0, 4);
                        Calendar cal = Calendar.getInstance();
                        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                        final String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        Cell contExpiry = new Cell(f1, day + " " + monthName + " " + year);
                        contExpiry.setFallbackFont(f2);
                        contExpiry.setTextAlignment(Align.LEFT);
                        rows.add(contExpiry);
                        if (totalI % 2 == 0) {
                            contExpiry.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("quantity")) {
                        // The quantity is printed as returned, centred.
                        Cell contQuant = new Cell(f1, item.getInventory());
                        contQuant.setFallbackFont(f2);
                        contQuant.setTextAlignment(Align.CENTER);
                        rows.add(contQuant);
                        if (totalI % 2 == 0) {
                            contQuant.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("value")) {
                        // Stock value is quantity times the number read from getProvider, each
                        // parsed as a double with 0 when parsing fails. For example 4 units at 2.5
                        // give 10, which getNumberCurrency formats before the currency code is
                        // appended.
                        double quantity;
                        double price;
                        try {
                            quantity = Double.parseDouble(item.getInventory());
                        } catch (Exception e) {
                            quantity = 0;
                        }
                        try {
                            price = Double.parseDouble(item.getProvider());
                        } catch (Exception e) {
                            price = 0;
                        }
                        // negative stock is valued as zero
                        double value = quantity < 0 ? 0 : quantity * price;
                        Cell contValue = new Cell(f1, Utilities.getNumberCurrency(context, value) + " " + Utilities.getCurrencyCode(context));
                        contValue.setFallbackFont(f2);
                        contValue.setTextAlignment(Align.LEFT);
                        rows.add(contValue);
                        if (totalI % 2 == 0) {
                            contValue.setBgColor(0xd3d3d3);
                        }
                    }
                    table_data.add(rows);
                }
                // Clears the caller's list and closes the helper once every item has been added.
                chosen_columns.clear();
                dbHelperI.close();
                break;
            case "alerts":
                // Alerts have no expiry column, so only the internal location flag is tracked and
                // passed to the query.
                numberColumns = 0;
                boolean withInternalA = false;
                if (chosen_columns.contains("warehouse")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.warehouse))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.warehouse)));
                    numberColumns++;
                }
                if (chosen_columns.contains("internal_location")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.internal_location_small))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.internal_location_small)));
                    numberColumns++;
                    withInternalA = true;
                }
                if (chosen_columns.contains("product_photo")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_photo))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_photo)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product_type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_type))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_type)));
                    numberColumns++;
                }
                if (chosen_columns.contains("quantity")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.quantity))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.quantity)));
                    numberColumns++;
                }
                if (chosen_columns.contains("value")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.value2))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.value2)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                StockDbHelper dbHelperA = new StockDbHelper(context);
                // Returns the alert rows for this user in the caller's sort order, with internal
                // location included when the flag is set.
                ArrayList<Alerts_Inventories> alertsList = dbHelperA.Alerts2ExportByWarehouse(Utilities.getUID(context), sortOrder, withInternalA);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // set by a negative quantity, cleared once the value column has used it
                boolean negativeA = false;
                // The loop index is the stripe counter; negativeA is declared outside the loop so
                // the quantity cell can pass its result to the value cell of the same row.
                for (int totalA = 0; totalA < alertsList.size(); totalA++) {
                    List<Cell> rows = new ArrayList<>();
                    Alerts_Inventories item = alertsList.get(totalA);
                    if (chosen_columns.contains("warehouse")) {
                        Cell contWare = new Cell(f1, item.getWarehouse());
                        contWare.setFallbackFont(f2);
                        contWare.setTextAlignment(Align.LEFT);
                        rows.add(contWare);
                        if (totalA % 2 == 0) {
                            contWare.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("internal_location")) {
                        Cell contInternal = new Cell(f1, item.getInternalLocation());
                        contInternal.setFallbackFont(f2);
                        contInternal.setTextAlignment(Align.LEFT);
                        rows.add(contInternal);
                        if (totalA % 2 == 0) {
                            contInternal.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_photo")) {
                        // Same photo handling as products and inventories: "photo_stock_" names
                        // only, one-column square, shared export.png.
                        String dbPhoto = item.getPhoto();
                        File dirExport = new File(path);
                        Image imgPhoto = null;
                        //--- Save image as png with set size
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            try {
                                Bitmap bitmap = Utilities.resize(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/" + dbPhoto), Math.round((page.getWidth() - 60) / numberColumns), Math.round((page.getWidth() - 60) / numberColumns));
                                File dirImage = new File(dirExport, "export.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(dirImage);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgPhoto = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/export.png"), ImageType.PNG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Cell contPhoto = new Cell(f1);
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            contPhoto.setImage(imgPhoto);
                        }
                        rows.add(contPhoto);
                        if (totalA % 2 == 0) {
                            contPhoto.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product")) {
                        Cell contProd = new Cell(f1, item.getProdName());
                        contProd.setFallbackFont(f2);
                        contProd.setTextAlignment(Align.LEFT);
                        rows.add(contProd);
                        if (totalA % 2 == 0) {
                            contProd.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_type")) {
                        Cell contProdtype = new Cell(f1, item.getProdType());
                        contProdtype.setFallbackFont(f2);
                        contProdtype.setTextAlignment(Align.LEFT);
                        rows.add(contProdtype);
                        if (totalA % 2 == 0) {
                            contProdtype.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("quantity")) {
                        String inventory = item.getInventory();
                        // The quantity text is parsed only to test its sign. The cell itself shows
                        // the text unchanged, so a negative count is still visible.
                        if (Double.parseDouble(inventory) < 0)
                            negativeA = true;
                        Cell contQuant = new Cell(f1, inventory);
                        contQuant.setFallbackFont(f2);
                        contQuant.setTextAlignment(Align.CENTER);
                        rows.add(contQuant);
                        if (totalA % 2 == 0) {
                            contQuant.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("value")) {
                        double value;
                        try {
                            // For alerts the value column shows the parsed getProvider number
                            // directly, with no multiplication by quantity. A failed parse gives
                            // 0.
                            value = Double.parseDouble(item.getProvider());
                        } catch (Exception e) {
                            value = 0;
                        }
                        // Example: a row with quantity -3 sets the flag, so its value prints as
                        // zero, and the flag is reset before the next row.
                        if (negativeA) {
                            value = 0;
                            negativeA = false;
                        }
                        Cell contValue = new Cell(f1, Utilities.getNumberCurrency(context, value) + " " + Utilities.getCurrencyCode(context));
                        contValue.setFallbackFont(f2);
                        contValue.setTextAlignment(Align.LEFT);
                        rows.add(contValue);
                        if (totalA % 2 == 0) {
                            contValue.setBgColor(0xd3d3d3);
                        }
                    }
                    table_data.add(rows);
                }
                // The column list is cleared and the helper closed after all alert rows are built.
                chosen_columns.clear();
                dbHelperA.close();
                break;
            case "expiration_alerts":
                // Expiration alerts combine the alert columns with an expiry column. Only the
                // internal location flag is passed to Alerts2ExportByWarehouseAndExpiry.
                numberColumns = 0;
                boolean withInternalE = false;
                if (chosen_columns.contains("warehouse")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.warehouse))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.warehouse)));
                    numberColumns++;
                }
                if (chosen_columns.contains("internal_location")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.internal_location_small))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.internal_location_small)));
                    numberColumns++;
                    withInternalE = true;
                }
                if (chosen_columns.contains("product_photo")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_photo))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_photo)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product)));
                    numberColumns++;
                }
                if (chosen_columns.contains("product_type")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.product_type))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.product_type)));
                    numberColumns++;
                }
                if (chosen_columns.contains("expiry")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.expiry_date))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.expiry_date)));
                    numberColumns++;
                }
                if (chosen_columns.contains("quantity")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.quantity))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.quantity)));
                    numberColumns++;
                }
                if (chosen_columns.contains("value")) {
                    if (invertText)
                        header.add(new Cell(f1, f2, Bidi.reorderVisually(context.getResources().getString(R.string.value2))));
                    else
                        header.add(new Cell(f1, f2, context.getResources().getString(R.string.value2)));
                    numberColumns++;
                }
                for (int cells = 0; cells < numberColumns; cells++) {
                    header.get(cells).setBgColor(0xFFFFE0);
                    header.get(cells).setTextAlignment(Align.CENTER);
                }
                table_data.add(header);
                StockDbHelper dbHelperE = new StockDbHelper(context);
                // Returns the expiry alert rows for this user in the caller's sort order.
                ArrayList<Alerts_Inventories> expAlertsList = dbHelperE.Alerts2ExportByWarehouseAndExpiry(Utilities.getUID(context), sortOrder, withInternalE);
                if (f1 != null) {
                    f1.setSize(9f);
                }
                if (f2 != null) {
                    f2.setSize(9f);
                }
                // set by a negative quantity, cleared once the value column has used it
                boolean negativeE = false;
                for (int totalE = 0; totalE < expAlertsList.size(); totalE++) {
                    List<Cell> rows = new ArrayList<>();
                    Alerts_Inventories item = expAlertsList.get(totalE);
                    if (chosen_columns.contains("warehouse")) {
                        Cell contWare = new Cell(f1, item.getWarehouse());
                        contWare.setFallbackFont(f2);
                        contWare.setTextAlignment(Align.LEFT);
                        rows.add(contWare);
                        if (totalE % 2 == 0) {
                            contWare.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("internal_location")) {
                        Cell contInternal = new Cell(f1, item.getInternalLocation());
                        contInternal.setFallbackFont(f2);
                        contInternal.setTextAlignment(Align.LEFT);
                        rows.add(contInternal);
                        if (totalE % 2 == 0) {
                            contInternal.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_photo")) {
                        // Same photo handling as the other item-based lists.
                        String dbPhoto = item.getPhoto();
                        File dirExport = new File(path);
                        Image imgPhoto = null;
                        //--- Save image as png with set size
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            try {
                                Bitmap bitmap = Utilities.resize(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/" + dbPhoto), Math.round((page.getWidth() - 60) / numberColumns), Math.round((page.getWidth() - 60) / numberColumns));
                                File dirImage = new File(dirExport, "export.png");
                                try {
                                    FileOutputStream out = new FileOutputStream(dirImage);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                    out.flush();
                                    out.close();
                                    bitmap.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgPhoto = new Image(pdf, new FileInputStream(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath() + "/Stock_Controller/export.png"), ImageType.PNG);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Cell contPhoto = new Cell(f1);
                        if (dbPhoto != null && dbPhoto.contains("photo_stock_")) {
                            contPhoto.setImage(imgPhoto);
                        }
                        rows.add(contPhoto);
                        if (totalE % 2 == 0) {
                            contPhoto.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product")) {
                        Cell contProd = new Cell(f1, item.getProdName());
                        contProd.setFallbackFont(f2);
                        contProd.setTextAlignment(Align.LEFT);
                        rows.add(contProd);
                        if (totalE % 2 == 0) {
                            contProd.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("product_type")) {
                        Cell contProdtype = new Cell(f1, item.getProdType());
                        contProdtype.setFallbackFont(f2);
                        contProdtype.setTextAlignment(Align.LEFT);
                        rows.add(contProdtype);
                        if (totalE % 2 == 0) {
                            contProdtype.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("expiry")) {
                        // The expiry date is sliced and shown as day, short month name and year,
                        // like the inventory list.
                        String expiration = item.getExpiration();
                        String day = expiration.substring(8, 10);
                        String month = expiration.substring(5, 7);
                        String year = expiration.substring(0, 4);
                        Calendar cal = Calendar.getInstance();
                        cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                        final String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                        Cell contExpiry = new Cell(f1, day + " " + monthName + " " + year);
                        contExpiry.setFallbackFont(f2);
                        contExpiry.setTextAlignment(Align.LEFT);
                        rows.add(contExpiry);
                        if (totalE % 2 == 0) {
                            contExpiry.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("quantity")) {
                        String inventory = item.getInventory();
                        // As in the alerts branch, the quantity sign only sets negativeE; the
                        // quantity text is drawn as returned.
                        if (Double.parseDouble(inventory) < 0)
                            negativeE = true;
                        Cell contQuant = new Cell(f1, inventory);
                        contQuant.setFallbackFont(f2);
                        contQuant.setTextAlignment(Align.CENTER);
                        rows.add(contQuant);
                        if (totalE % 2 == 0) {
                            contQuant.setBgColor(0xd3d3d3);
                        }
                    }
                    if (chosen_columns.contains("value")) {
                        double value;
                        try {
                            // The value is the parsed getProvider number, or 0 when parsing fails
                            // or when the row's quantity was negative.
                            value = Double.parseDouble(item.getProvider());
                        } catch (Exception e) {
                            value = 0;
                        }
                        if (negativeE) {
                            value = 0;
                            negativeE = false;
                        }
                        Cell contValue = new Cell(f1, Utilities.getNumberCurrency(context, value) + " " + Utilities.getCurrencyCode(context));
                        contValue.setFallbackFont(f2);
                        contValue.setTextAlignment(Align.LEFT);
                        rows.add(contValue);
                        if (totalE % 2 == 0) {
                            contValue.setBgColor(0xd3d3d3);
                        }
                    }
                    table_data.add(rows);
                }
                // Clears the caller's list and closes the helper once all rows are built.
                chosen_columns.clear();
                dbHelperE.close();
                break;
        }
        try {
            // Hands all rows to the table and marks the first one as the header row.
            table.setData(table_data, Table.DATA_HAS_1_HEADER_ROWS);
            for (int i = 0; i < numberColumns; i++) {
                try {
                    // Equal widths that fill the page less 60 points: on a 595-point portrait page
                    // with four columns each is 535 / 4 = 133.75. With zero columns the loop does
                    // not run.
                    table.setColumnWidth(i, (page.getWidth() - 60) / numberColumns);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Wraps long cell text onto several lines within the fixed widths, so a cell grows
            // taller instead of running into its neighbour.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        float y = 160;
        if (page != null) {
            // Centres the table horizontally. On the first page it starts at y 160, below the
            // logo, title and link at 20, 120 and 140; continuation pages start at 40.
            table.setPosition(page.getWidth() / 2 - table.getWidth() / 2, y);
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
        // Footer timestamp pattern. The locale comes from Utilities, and the current time is taken
        // again for each page's footer.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(context));
        if (f1 != null) {
            f1.setSize(9f);
        }
        if (f2 != null) {
            f2.setSize(9f);
        }
        // Draw loop: each pass draws as much of the table as fits on the current page, stamps the
        // footer, and then either finishes the file or opens a new page with the same orientation.
        int pageIndex = 0;
        while (true) {
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextLine num_page;
            if (invertText)
                num_page = new TextLine(f1, Bidi.reorderVisually(" "+ ++pageIndex));
            else
                num_page = new TextLine(f1, " "+ ++pageIndex);
            num_page.setFallbackFont(f2);
            if (page != null) {
                // Right-aligned: x = page width − 30 − text width, so the number ends 30 points
                // from the right edge. y sits 20 points above the bottom.
                num_page.setPosition(page.getWidth() - 30 - num_page.getWidth(), page.getHeight() - 20);
            }
            try {
                num_page.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final TextLine textFooter;
            if (invertText)
                textFooter = new TextLine(f1, Bidi.reorderVisually(titleList + " - " + context.getResources().getString(R.string.generated_at) + " " + sdf.format(new Date())));
            else
                textFooter = new TextLine(f1, titleList + " - " + context.getResources().getString(R.string.generated_at) + " " + sdf.format(new Date()));
            textFooter.setFallbackFont(f2);
            if (page != null) {
                textFooter.setPosition(30, page.getHeight() - 20);
            }
            try {
                textFooter.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Once the table reports no more rows, the rendered-page count is reset and the PDF is
            // closed, which writes out the file before it is uploaded, shared or opened.
            if (!table.hasMoreData()) {
                table.resetRenderedPagesCount();
                if (pdf != null) {
                    try {
                        pdf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Shared exports go to the upload helper with fileName and info when sendCloud is
                // set, otherwise to the share chooser for this list, which attaches fileExport.
                if (shared) {
                    switch (list) {
                        case "warehouse":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Warehouse(context);
                            break;
                        case "product_type":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_ProductType(context);
                            break;
                        case "product":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Product(context);
                            break;
                        case "provider":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Provider(context);
                            break;
                        case "client":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Client(context);
                            break;
                        case "transaction":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Transaction(context);
                            break;
                        case "transfer":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Transfer(context);
                            break;
                        case "inventory":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Inventories(context);
                            break;
                        case "alerts":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_Alerts(context);
                            break;
                        case "expiration_alerts":
                            if (sendCloud) {
                                Utilities.uploadPDFExport(context, fileName, info);
                            }
                            else
                                createSharePDFIntent_AlertsExpiration(context);
                            break;
                    }
                }
                else {
                    // When not shared, a snackbar is shown in frame_container of the activity, so
                    // context must be an Activity for this cast; the file is then opened by name.
                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getResources().getString(R.string.file_saved_folder), false);
                    Utilities.displayPDF(context, fileName);
                }
                return;
            }
            // Continuation pages place the table 40 points from the top. The x uses the width of
            // the page just filled, which equals the new page's width because the orientation does
            // not change.
            table.setPosition(page.getWidth() / 2 - table.getWidth() / 2, 40);
            // Create a blank pdf Page (A4 format)
            try {
                if (portrait)
                    page = new Page(pdf, A4.PORTRAIT);
                else
                    page = new Page(pdf, A4.LANDSCAPE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes Invoice_<invoice>.pdf from every non-deleted transaction with that invoice number.
     * type "in" shows the provider as the other party and the warehouse as destination; any other
     * type shows the client and the warehouse as source. orientation true makes the first page
     * portrait. comments prints at the bottom of the last page; share picks a chooser over the
     * viewer.
     */
    public static void createPDFInvoice(final Context context, final boolean share, final boolean orientation,
                                        final String invoice, final String type, final String warehouseName,
                                        final String providerClientID, String transactionDate, final String comments) {
        // A fresh formatter for this run, as in prepareExport.
        prettyTime = new PrettyTime();

        final String pdfFileName = "Invoice_" + invoice + ".pdf";

        //convert date
        try {
            // Reformats a year-month-day string into the locale's long date style. If slicing or
            // parsing fails, the exception is swallowed and the original text is printed as it
            // came in.
            String year = transactionDate.substring(0, 4);
            String month = transactionDate.substring(5, 7);
            String day = transactionDate.substring(8, 10);
            Calendar cal = Calendar.getInstance();
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            transactionDate = dateFormat.format(cal.getTime());
        } catch (Exception e) {
        }

        // No mounted external storage means no file; the method returns without drawing anything.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;

        final String folderName = "Stock_Controller";
        File finalFolder = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
        if (!finalFolder.exists()) finalFolder.mkdirs();

        // Stored in the shared field so createSharePDFIntent attaches this invoice later.
        fileExport = new File(finalFolder, pdfFileName);

        //init pdf file
        PDF pdf = null;
        try {
            // Without an output stream there is nothing to draw into, so the method returns.
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //init page and page settings
        Page page = null;
        try {
            if (orientation) {
                page = new Page(pdf, A4.PORTRAIT);
            } else {
                page = new Page(pdf, A4.LANDSCAPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //general fonts
        Font f1 = null;
        // Same locale-driven font choice as prepareExport, with invertText set in every branch.
        String language = Locale.getDefault().toString();
        Logger.d("language: " + language);
        try {
            if (language.startsWith("ar") || language.startsWith("fa")) {
                invertText = true;
                f1 = new Font(pdf,
                        context.getClass().getResourceAsStream("/assets/fonts/NotoNaskhArabic-Regular.ttf.stream"),
                        true);
            } else if (language.startsWith("iw")) {
                invertText = true;
                f1 = new Font(pdf,
                        context.getClass().getResourceAsStream("/assets/fonts/NotoSansHebrew-Regular.ttf.stream"),
                        true);
            } else if (language.startsWith("th")) {
                invertText = false;
                f1 = new Font(pdf,
                        context.getClass().getResourceAsStream("/assets/fonts/NotoSansThai-Regular.ttf.stream"),
                        true);
            } else if (language.startsWith("zh_CN")) { // Chinese (Simplified)
                invertText = false;
                f1 = new Font(pdf, "STHeitiSC-Light");
            } else if (language.startsWith("zh_TW")) { // Chinese (Traditional)
                invertText = false;
                f1 = new Font(pdf, "AdobeMingStd-Light");
            } else {
                invertText = false;
                f1 = new Font(pdf,
                        context.getClass().getResourceAsStream("/assets/fonts/NotoSans-Regular.ttf.stream"),
                        true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Invoice body text starts at size 9. Headings and totals set their own larger sizes on
        // the text line.
        if (f1 != null) {
            f1.setSize(9f);
        }
        Font f2 = null;
        try {
            f2 = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f2 != null) {
            f2.setSize(9f);
        }

        // The company name and two optional detail lines come from the user's stored settings in
        // Utilities.
        String userCompany = Utilities.getUserCompany(context);
        String userCompanyDetails1 = Utilities.getUserCompanyDetails1(context);
        String userCompanyDetails2 = Utilities.getUserCompanyDetails2(context);

        {
            //general Company and parameters to render

            TextLine companyName = new TextLine(f1, userCompany);
            companyName.setFont(f1);
            companyName.setFallbackFont(f2);
            companyName.setColor(context.getResources().getColor(R.color.primary_dark));
            try {
                companyName.setFontSize(12f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                companyName.setFallbackFontSize(12f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                // The company block is centred on x 150, in the left part of the page under the
                // logo, at y 130, with the detail lines at 150 and 170.
                companyName.setPosition(150f - companyName.getWidth() / 2f, 130f);
            }
            try {
                companyName.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each detail line is drawn only when it is not empty. An empty first line leaves a
            // gap; it does not move the second line up.
            if (!TextUtils.isEmpty(userCompanyDetails1)) {
                TextLine companyDetails1 = new TextLine(f1, userCompanyDetails1);
                companyDetails1.setFont(f1);
                try {
                    companyDetails1.setFontSize(11f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                companyDetails1.setFallbackFont(f2);
                try {
                    companyDetails1.setFallbackFontSize(11f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                companyDetails1.setColor(context.getResources().getColor(R.color.primary_dark));
                if (page != null) {
                    companyDetails1.setPosition(150f - companyDetails1.getWidth() / 2f, 150f);
                }
                try {
                    companyDetails1.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(userCompanyDetails2)) {
                TextLine companyDetails2 = new TextLine(f1, userCompanyDetails2);
                companyDetails2.setFont(f1);
                try {
                    companyDetails2.setFontSize(11f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                companyDetails2.setFallbackFont(f2);
                try {
                    companyDetails2.setFallbackFontSize(11f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                companyDetails2.setColor(context.getResources().getColor(R.color.primary_dark));
                if (page != null) {
                    companyDetails2.setPosition(150f - companyDetails2.getWidth() / 2f, 170f);
                }
                try {
                    companyDetails2.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // create image from avatar
        {
            // Same avatar-or-default logo step as the list export, again saving a 75 by 75
            // logo.png. The out-of-memory retry here builds a fresh Options object with
            // inSampleSize 4.
            String userAvatar = "photo_stock_" + Utilities.getUID(context) + "_avatar.png";
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
            File logoFile = new File(filePath + File.separator + userAvatar);

            if (logoFile.exists()) {
                try {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap largeIcon;
                    try {
                        largeIcon = BitmapFactory.decodeFile(filePath + File.separator + userAvatar, bmOptions);
                    } catch (OutOfMemoryError e) {
                        bmOptions = new BitmapFactory.Options();
                        bmOptions.inSampleSize = 4;
                        largeIcon = BitmapFactory.decodeFile(filePath + File.separator + userAvatar,bmOptions);
                    }
                    //resize image
                    largeIcon = Utilities.resize(largeIcon, 75, 75);
                    //save image to sd card
                    final File savedFile = new File(filePath, "logo.png");

                    try {
                        FileOutputStream fos = new FileOutputStream(savedFile);
                        largeIcon.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.flush();
                        fos.close();
                        //recycle bitmap
                        largeIcon.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
            } else {
                Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_new_sc_blue);
                //resize image
                largeIcon = Utilities.resize(largeIcon, 75, 75);
                //save image to sd card
                final File savedFile = new File(filePath, "logo.png");
                try {
                    FileOutputStream fos = new FileOutputStream(savedFile);
                    largeIcon.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                    fos.close();
                    //recycle bitmap
                    largeIcon.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Image img = null;
        try {
            // Reads logo.png back from the folder; on failure img stays null and the invoice has
            // no logo.
            InputStream logo = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png");
            img = new Image(pdf, logo, ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null && img != null) {
            // The logo is centred on x 150 at y 20, in line with the company block below it.
            img.setPosition((float) 150 - (img.getWidth() / (float) 2), (float) 20);
        }
        if (img != null) {
            try {
                img.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // get data from provider or client
        String name = "";
        String code = "";
        String address = "";
        String email = "";
        String vat = "";
        String zip = "";
        String city = "";
        String customer = "";
        TextLine warehouse = null;
        // For "in" the heading reads from, the warehouse line reads to_warehouse, and the party
        // comes from providers. Every other type reads to and from_warehouse and uses clients.
        if (type.equals("in")) {
            customer = context.getResources().getString(R.string.from);
            warehouse = new TextLine(f1, context.getResources().getString(R.string.to_warehouse) + ": " + warehouseName);

            warehouse.setFallbackFont(f2);
            try {
                warehouse.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                warehouse.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            // Looks up the party by its id, limited to this user's non-deleted rows; the flag is
            // passed as a bound argument here.
            Cursor localeData = context.getContentResolver().query(
                    StockContract.ProviderEntry.CONTENT_URI,
                    StockContract.ProviderEntry.FIELDS,
                    "uid = ? AND deleted = ? AND provider_id = ?",
                    new String[]{Utilities.getUID(context), "0", providerClientID},
                    null
            );
            if (localeData != null) {
                // If several rows match, the loop keeps the values of the last one.
                while (localeData.moveToNext()) {
                    name = localeData.getString(3);
                    code = localeData.getString(2);
                    // Provider positions: code 2, name 3, email 5, VAT 6, zip 8, address 16, city
                    // 17.
                    address = localeData.getString(16);
                    email = localeData.getString(5);
                    city = localeData.getString(17);
                    vat = localeData.getString(6);
                    zip = localeData.getString(8);
                }
            }
            if (localeData != null) {
                localeData.close();
            }
        } else {
            customer = context.getResources().getString(R.string.to);
            warehouse = new TextLine(f1, context.getResources().getString(R.string.from_warehouse) + ": " + warehouseName);

            warehouse.setFallbackFont(f2);
            try {
                warehouse.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                warehouse.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }

            Cursor localeData = context.getContentResolver().query(
                    StockContract.ClientEntry.CONTENT_URI,
                    StockContract.ClientEntry.FIELDS,
                    "uid = ? AND deleted = ? AND client_id = ?",
                    new String[]{Utilities.getUID(context), "0", providerClientID},
                    null);
            if (localeData != null) {
                while (localeData.moveToNext()) {
                    name = localeData.getString(3);
                    code = localeData.getString(2);
                    // Client positions differ for address, city and zip: 15, 16 and 17.
                    address = localeData.getString(15);
                    email = localeData.getString(5);
                    city = localeData.getString(16);
                    vat = localeData.getString(6);
                    zip = localeData.getString(17);
                }
            }
            if (localeData != null) {
                localeData.close();
            }
        }

        //header
        TextLine header = new TextLine(f1, customer);
        header.setFallbackFont(f2);
        try {
            header.setFontSize(20f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            header.setFallbackFontSize(20f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        header.setColor(context.getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // width − width / 2 is half the page width, so the party heading starts at the page
            // centre, at y 85. The detail lines below are indented 20 more and spaced 15 apart,
            // from y 105 to 165.
            header.setPosition(page.getWidth() - page.getWidth() / (float) 2, (float) 85);
        }
        try {
            header.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //client name
        TextLine cliente = new TextLine(f1, context.getResources().getString(R.string.name) + ": " +
                name + " (" + code + ")");
        cliente.setFallbackFont(f2);
        try {
            cliente.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            cliente.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        cliente.setColor(Color.black);
        if (page != null) {
            cliente.setPosition((page.getWidth() - page.getWidth() / (float) 2) + 20, 105f);
        }
        try {
            cliente.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //client address
        TextLine clientAddress = new TextLine(f1, context.getResources().getString(R.string.address) + ": " + address);
        clientAddress.setFallbackFont(f2);
        try {
            clientAddress.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            clientAddress.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        clientAddress.setColor(Color.black);
        if (page != null) {
            clientAddress.setPosition((page.getWidth() - page.getWidth() / (float) 2) + 20, 120f);
        }
        try {
            clientAddress.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //client city
        TextLine clientCity = new TextLine(f1, context.getResources().getString(R.string.city) + ": " + zip +
                " " + city);
        clientCity.setFallbackFont(f2);
        try {
            clientCity.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            clientCity.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        clientCity.setColor(Color.black);
        if (page != null) {
            clientCity.setPosition((page.getWidth() - page.getWidth() / (float) 2) + 20, 135f);
        }
        try {
            clientCity.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //client email
        TextLine clientMail = new TextLine(f1, context.getResources().getString(R.string.email) + ": " + email);
        clientMail.setFallbackFont(f2);
        try {
            clientMail.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            clientMail.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        clientMail.setColor(Color.black);
        if (page != null) {
            clientMail.setPosition((page.getWidth() - page.getWidth() / (float) 2) + 20, 150f);
        }
        try {
            clientMail.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //client vat
        TextLine clientVAT = new TextLine(f1, context.getResources().getString(R.string.vat_number) + ": " + vat);
        clientVAT.setFallbackFont(f2);
        try {
            clientVAT.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            clientVAT.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        clientVAT.setColor(Color.black);
        if (page != null) {
            clientVAT.setPosition((page.getWidth() - page.getWidth() / (float) 2) + 20, 165f);
        }
        try {
            clientVAT.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //transaction date
        TextLine last = new TextLine(f1, context.getResources().getString(R.string.transaction_date)
                + ": " + transactionDate);
        last.setFallbackFont(f2);
        try {
            last.setFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        try {
            last.setFallbackFontSize(9f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        last.setColor(Color.black);
        if (page != null) {
            try {
                // Right-aligned 40 points from the right edge: x = width − (text width + 40). The
                // date sits at y 30 and the warehouse line at y 50.
                last.setPosition(page.getWidth() - (last.getWidth() + 40), 30);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            last.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //warehouse info
        warehouse.setColor(Color.black);
        if (page != null) {
            try {
                warehouse.setPosition(page.getWidth() - (warehouse.getWidth() + 40), 50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            warehouse.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // invoice details
        TextLine ln1 = new TextLine(f1, context.getResources().getString(R.string.invoice) + ": " + invoice);
        ln1.setFont(f1);
        try {
            ln1.setFontSize(13f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        ln1.setFallbackFont(f2);
        try {
            ln1.setFallbackFontSize(13f);
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        ln1.setColor(context.getResources().getColor(R.color.primary_dark));
        if (page != null) {
            // The invoice number is drawn large at (20, 210), just above the rule.
            ln1.setPosition(20f, 210f);
        }
        try {
            ln1.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //draw a line over the table
        Line line = null;
        if (page != null) {
            // A full-width rule at y 225, inset 30 points on each side, just above the line-item
            // table.
            line = new Line(30f, 225f, page.getWidth() - 30f, 225f);
        }
        if (line != null) {
            line.setColor(Color.black);
        }
        if (line != null) {
            try {
                line.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tableData starts with the header row in cells; each invoice line below replaces cells
        // with a new list before adding it.
        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> cells = new ArrayList<>();

        // Rendering the Page(s)
        Table table = new Table();
        // tablePosition is an offset added to 230 on the first page, giving 240. On continuation
        // pages it becomes the absolute y of 40.
        float tablePosition = (float) 10;

        String price;
        String taxes;
        String discount;
        // Running totals across all lines: net subtotal, tax, discount and the final total.
        // calculatedPrice holds only the current line's final amount.
        double subTotal = 0;
        double taxAplliedTotal = 0;
        double discountedTotal = 0;
        double calculatedTotal = 0;
        double calculatedPrice = 0;

        if (f1 != null) {
            f1.setSize(8.5f);
        }
        if (f2 != null) {
            f2.setSize(8.5f);
        }
        // Six fixed header columns, padded with spaces. The numeric columns are right-aligned so
        // amounts line up.
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.product) + " "));
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.quantity) + " "));
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.unit_price) + " "));
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.tax_applied) + " (%)"));
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.discount) + " (%)"));
        cells.add(new Cell(f1, f2, " " + context.getResources().getString(R.string.price) + " "));
        cells.get(0).setTextAlignment(Align.CENTER);
        cells.get(1).setTextAlignment(Align.CENTER);
        cells.get(2).setTextAlignment(Align.RIGHT);
        cells.get(3).setTextAlignment(Align.RIGHT);
        cells.get(4).setTextAlignment(Align.RIGHT);
        cells.get(5).setTextAlignment(Align.RIGHT);

        tableData.add(cells);

        // rows starts at 4 and grows by one per invoice line. It decides whether a single-page
        // invoice needs an extra page, and it sets the y of the totals when they follow the table.
        int rows = 4;
        // Every non-deleted transaction of this user that carries the invoice number becomes one
        // line, in the provider's default order.
        Cursor localeData = context.getContentResolver().query(
                StockContract.TransactionEntry.CONTENT_URI,
                StockContract.TransactionEntry.FIELDS,
                "uid = ? AND deleted = ? AND invoice = ? ",
                new String[]{Utilities.getUID(context), "0", invoice},
                null);
        //table
        if (localeData != null) {
            while (localeData.moveToNext()) {
                // Index 8 is the field the transaction list prints under quantity; index 7 is the
                // product code used for the lookups below.
                String calculateDate = localeData.getString(8);
                String product_code = localeData.getString(7);

                try {
                    price = localeData.getString(19);
                } catch (Exception e) {
                    e.printStackTrace();
                    price = "0";
                }
                // A null or empty price becomes "0", so the multiplication and the price cell both
                // have a number to parse.
                if (price == null || price.equals("")) {
                    price = "0";
                }

                try {
                    taxes = localeData.getString(20);
                } catch (Exception e) {
                    e.printStackTrace();
                    taxes = "0";
                }
                // An empty tax becomes "0", so no tax is added for that line.
                if (taxes.equals("")) {
                    taxes = "0";
                }

                try {
                    discount = localeData.getString(21);
                } catch (Exception e) {
                    e.printStackTrace();
                    discount = "0";
                }

                // A helper is created per line to look up the product's display text and unit.
                StockDbHelper database = new StockDbHelper(context);
                String product_id = database.getIdForProduct(Utilities.getUID(context), product_code);
                String product_name;
                // The lookup result is shown as the product name; null prints product_not_found
                // instead.
                if (product_id != null) {
                    product_name = product_id;
                } else {
                    product_name = context.getString(R.string.product_not_found);
                }

                // The unit is appended to the quantity cell, and is blanked when the product was
                // not found.
                String unit_code = database.getUnitTypeForProduct(Utilities.getUID(context), product_code);
                if (product_id == null) {
                    unit_code = "";
                }

                double doubleNetPrice = 0;
                try {
                    // Net amount = quantity × unit price. If either text fails to parse, it stays
                    // 0 and the error is logged.
                    doubleNetPrice = Double.parseDouble(calculateDate) * Double.parseDouble(price);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                double withTaxes = 0;
                try {
                    // Tax and discount are percentages of the net amount. Example: quantity 3 at
                    // 10 gives net 30; tax 20 adds 6 and discount 5 removes 1.5, so the line total
                    // is 34.5.
                    withTaxes = (Double.parseDouble(taxes) / 100) * doubleNetPrice;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                double withDiscounts = 0;
                try {
                    withDiscounts = (Double.parseDouble(discount) / 100) * doubleNetPrice;
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                try {
                    // Tax is added only when its text is not "0". A text such as "0.0" still
                    // passes, but then adds nothing.
                    if (!taxes.equals("0") && !taxes.equals("")) {
                        calculatedPrice = doubleNetPrice + withTaxes;
                    } else {
                        calculatedPrice = doubleNetPrice;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                    calculatedPrice = 0;
                }
                try {
                    // The discount is subtracted whenever its text is not "0". If the earlier
                    // parse failed, withDiscounts is still 0 and nothing is removed.
                    if (!discount.equals("0") || discount.equals("")) {
                        calculatedPrice -= withDiscounts;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                // Each line adds to all four running totals; the subtotal takes the net amount,
                // before tax and discount.
                calculatedTotal += calculatedPrice;
                subTotal += doubleNetPrice;
                taxAplliedTotal += withTaxes;
                discountedTotal += withDiscounts;

                cells = new ArrayList<>();
                Cell productNameCell = new Cell(f1, product_name);
                productNameCell.setFallbackFont(f2);
                productNameCell.setTextAlignment(Align.LEFT);
                cells.add(productNameCell);
                Cell productQuantityCell = new Cell(f1, calculateDate + " " + unit_code);
                productQuantityCell.setFallbackFont(f2);
                productQuantityCell.setTextAlignment(Align.CENTER);
                cells.add(productQuantityCell);
                // The unit price cell formats the price with getNumberCurrency. The last column
                // shows the net amount with the currency code; the final amount with tax and
                // discount appears only in the totals block.
                Cell productPriceCell = new Cell(f1, Utilities.getNumberCurrency(context, Double.parseDouble(price)));
                productPriceCell.setFallbackFont(f2);
                productPriceCell.setTextAlignment(Align.RIGHT);
                cells.add(productPriceCell);
                Cell productTaxesCell = new Cell(f1, Utilities.getNumberCurrency(context, withTaxes) + " (" + taxes + " %)");
                productTaxesCell.setFallbackFont(f2);
                productTaxesCell.setTextAlignment(Align.RIGHT);
                cells.add(productTaxesCell);
                Cell productDiscountCell = new Cell(f1, Utilities.getNumberCurrency(context, withDiscounts)
                        + " (" + discount + " %)");
                productDiscountCell.setFallbackFont(f2);
                productDiscountCell.setTextAlignment(Align.RIGHT);
                cells.add(productDiscountCell);
                Cell productTotalCell = new Cell(f1, Utilities.getNumberCurrency(context, doubleNetPrice)
                        + " " + Utilities.getCurrencyCode(context));
                productTotalCell.setFallbackFont(f2);
                productTotalCell.setTextAlignment(Align.RIGHT);
                cells.add(productTotalCell);

                tableData.add(cells);
                rows += 1;
            }

        }

        Logger.d("rows: " + rows);
        try {
            // No borders. The fixed widths 200, 70, 60, 80, 80 and 80 add up to 570 points, which
            // fits within a 595-point portrait page.
            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
            table.setNoCellBorders();
            table.setColumnWidth(0, 200f);
            table.setColumnWidth(1, 70);
            table.setColumnWidth(2, 60);
            table.setColumnWidth(3, 80);
            table.setColumnWidth(4, 80);
            table.setColumnWidth(5, 80);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null) {
            // Centred: on a portrait page (595 − 570) / 2 = 12.5. The first page table starts at y
            // 240.
            table.setPosition((page.getWidth() / (float) 2) - (table.getWidth() / (float) 2), tablePosition + 230f);
        }

        try {
            table.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat cal1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Utilities.getLocale(context));
        int numberOfPages = 0;
        int pageNumber = 1;
        try {
            // The page count before drawing. It later decides whether the totals go to fixed
            // bottom positions (more than one page) or follow the rows.
            numberOfPages = table.getNumberOfPages(page);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // False only while the first page is being drawn. That keeps the extra totals page from
        // being added once continuation pages exist.
        boolean newPage = false;
        // draw the table page by page with footers; the totals go after the last table page
        do {
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //page number
            TextLine number = new TextLine(f1, " " + pageNumber++);
            number.setFallbackFont(f2);
            try {
                number.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                number.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                // Right-aligned 30 points from the right edge and 20 above the bottom, as in the
                // list reports.
                number.setPosition(page.getWidth() - 30 - number.getWidth(), page.getHeight() - 20);
            }
            try {
                number.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //generation time
            TextLine last1 = new TextLine(f1, context.getResources().getString(R.string.generated_at) + " " + cal1.format(new Date()));
            last1.setFallbackFont(f2);
            try {
                last1.setFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            try {
                last1.setFallbackFontSize(9f);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
            if (page != null) {
                // The generation time sits in the bottom-left corner, 30 points from the left
                // edge.
                last1.setPosition(30, page.getHeight() - 20);
            }
            try {
                last1.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!table.hasMoreData()) {
                table.resetRenderedPagesCount();
                Logger.d("page weight: " + page.getHeight());

                // A single-page table with 18 or more lines (rows ≥ 22) gets an extra portrait
                // page to hold the totals. The count is raised too, so the totals switch to the
                // fixed bottom layout.
                if (rows >= 22 && !newPage) {
                    try {
                        Logger.d("entrei no try new page condicional");
                        numberOfPages += 1;
                        page = new Page(pdf, A4.PORTRAIT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Logger.d("number of pages: " + numberOfPages);

                TextLine cena1 = new TextLine(f1, context.getResources().getString(R.string.sub_total) + ": " +
                        Utilities.getNumberCurrency(context, subTotal) + " " + Utilities.getCurrencyCode(context));
                cena1.setFallbackFont(f2);
                try {
                    cena1.setFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    cena1.setFallbackFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                cena1.setColor(Color.black);
                if (page != null) {
                    // With more than one page, the totals sit at fixed heights above the bottom:
                    // 170, 145, 120 and 95. On a single page they follow the rows at rows × 17 +
                    // 235, +260, +285 and +310; with 3 lines rows is 7, giving 354, 379, 404 and
                    // 429.
                    if (numberOfPages > 1) {
                        try {
                            cena1.setPosition(page.getWidth() - (cena1.getWidth() + 40), page.getHeight() - 170);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            cena1.setPosition(page.getWidth() - (cena1.getWidth() + 40), rows * 17 + 235);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                try {
                    cena1.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The tax total uses the same right-aligned x formula, 25 points below the
                // subtotal.
                TextLine cena3 = new TextLine(f1, context.getResources().getString(R.string.taxes) + ": " +
                        Utilities.getNumberCurrency(context, taxAplliedTotal) + " " + Utilities.getCurrencyCode(context));
                cena3.setFallbackFont(f2);
                try {
                    cena3.setFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    cena3.setFallbackFontSize(11f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                cena3.setColor(Color.black);
                if (page != null) {
                    if (numberOfPages > 1) {
                        try {
                            cena3.setPosition(page.getWidth() - (cena3.getWidth() + 40), page.getHeight() - 145);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            cena3.setPosition(page.getWidth() - (cena3.getWidth() + 40), rows * 17 + 260);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                try {
                    cena3.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The discount total shows the summed discount amounts, 25 points further down.
                TextLine cena4 = new TextLine(f1, context.getResources().getString(R.string.discount) + ": " +
                        Utilities.getNumberCurrency(context, discountedTotal) + " " + Utilities.getCurrencyCode(context));
                cena4.setFallbackFont(f2);
                try {
                    cena4.setFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    cena4.setFallbackFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                cena4.setColor(Color.black);
                if (page != null) {
                    if (numberOfPages > 1) {
                        try {
                            cena4.setPosition(page.getWidth() - (cena4.getWidth() + 40), page.getHeight() - 120);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            cena4.setPosition(page.getWidth() - (cena4.getWidth() + 40), rows * 17 + 285);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

                try {
                    cena4.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The grand total is the sum of each line's final amount, placed last.
                TextLine cena2 = new TextLine(f1, context.getResources().getString(R.string.total_amount) + ": " +
                        Utilities.getNumberCurrency(context, calculatedTotal) + " " + Utilities.getCurrencyCode(context));
                cena2.setFallbackFont(f2);
                try {
                    cena2.setFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    cena2.setFallbackFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                cena2.setColor(Color.black);
                if (page != null) {
                    if (numberOfPages > 1) {
                        try {
                            cena2.setPosition(page.getWidth() - (cena2.getWidth() + 40), page.getHeight() - 95);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            cena2.setPosition(page.getWidth() - (cena2.getWidth() + 40), rows * 17 + 310);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    cena2.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //draw a line over the totals
                Line line1 = null;
                if (page != null) {
                    if (numberOfPages > 1) {
                        // A dashed rule above the totals. It starts 40 points left of the total
                        // line and ends 30 from the right edge, at 185 above the bottom or at rows
                        // × 17 + 210, which is 329 for 3 lines.
                        line1 = new Line(page.getWidth() - (cena2.getWidth() + 80), page.getHeight() - 185,
                                page.getWidth() - 30, page.getHeight() - 185);
                    } else {
                        line1 = new Line(page.getWidth() - (cena2.getWidth() + 80), rows * 17 + 210,
                                page.getWidth() - 30, rows * 17 + 210);
                    }
                }
                if (line1 != null) {
                    line1.setPattern("[1] 1");
                    line1.setColor(Color.black);
                }
                if (line1 != null) {
                    try {
                        line1.drawOn(page);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The caller's comments are printed on the last page at x 30, 80 points above the
                // bottom.
                TextLine invoiceComments = new TextLine(f1, context.getResources().getString(R.string.comments) + ": " + comments);
                invoiceComments.setFallbackFont(f2);
                try {
                    invoiceComments.setFontSize(13f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    invoiceComments.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                invoiceComments.setColor(Color.black);

                if (page != null) {
                    try {
                        invoiceComments.setPosition(30f, page.getHeight() - 80);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    invoiceComments.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //adicionar website
                TextLine website = new TextLine(f1, context.getResources().getString(R.string.visit_website));
                website.setFallbackFont(f2);
                try {
                    website.setFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                try {
                    website.setFallbackFontSize(9f);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }
                website.setColor(context.getResources().getColor(R.color.accent));
                website.setUnderline(true);
                website.setURIAction("https://www.vendor.example/stock-portal/");
                if (page != null) {
                    website.setPosition(page.getWidth() / (float) 2 - (website.getWidth() / 2), page.getHeight() - 40);
                }
                try {
                    website.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Leaves the do-while; this break is the loop's only exit.
                break;
            }

            // After the first page every later page counts as a continuation page.
            newPage = true;

            try {
                tablePosition = 40f;
                // Continuation pages centre the table on the portrait width and start it at y 40,
                // matching the portrait pages created below.
                table.setPosition((A4.PORTRAIT[0] / (float) 2) - (table.getWidth() / (float) 2), tablePosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Logger.d("entrei no try new page");
                numberOfPages += 1;
                newPage = true;
                // Continuation pages are always created in portrait, whatever orientation the
                // first page used.
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        while (true);

        // The cursor has been fully read while the table was built, so it is closed only after
        // drawing.
        if (localeData != null) {
            localeData.close();
        }

        // Closing the PDF writes out the file before it is shared or displayed.
        if (pdf != null) {
            try {
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Share opens a chooser for fileExport. Otherwise a snackbar is shown in the activity, so
        // context must be an Activity, and the invoice is opened by file name.
        if (share) {
            createSharePDFIntent(context, invoice);
        } else {
            Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getResources().getString(R.string.file_saved_folder), false);
            Utilities.displayPDF(context, pdfFileName);
        }
    }


    /**
     * Builds an ACTION_SEND intent that attaches the last written file as application/pdf, with
     * the invoice label and cont in the subject, and starts a chooser. The returned intent is the
     * inner send intent, not the chooser.
     */
    public static Intent createSharePDFIntent(Context context, String cont) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.invoice) + " " + cont);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Writes a four-column expiry report to AlertExpirationList.pdf on portrait pages with
     * built-in Helvetica fonts, with no locale font and no logo. Rows come from
     * GetAlertsByInventoryAndExpiration sorted by inventory ascending. If share is false, the file
     * is written and nothing is opened.
     */
    public static void createPDFAlertsExpiration(Context context, boolean share) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Uses the same file name as the expiration_alerts list export, so one overwrites the
        // other.
        fileExport = new File(folder, "AlertExpirationList.pdf");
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

        // Title font
        Font fontH = null;
        try {
            fontH = new Font(pdf, CoreFont.HELVETICA_BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fontH != null) fontH.setSize(25f);
        // A bold, size-25 heading centred at y 40, with the same centring formula as the list
        // reports.
        TextLine header = new TextLine(fontH, "Stock Controller - " + context.getResources().getString(R.string.expiration_alerts));
        header.setFont(fontH);
        header.setColor(139);
        if (page != null) header.setPosition((page.getWidth() / 2f) - (header.getWidth() / 2f), 40f);
        try {
            header.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Body font
        Font font = null;
        try {
            font = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Body text at size 9; the link line under the heading is centred at y 80.
        if (font != null) font.setSize(9f);
        String link = context.getResources().getString(R.string.visit_website);
        TextLine textLineLink = new TextLine(font, link);
        textLineLink.setColor(255);
        textLineLink.setUnderline(true);
        textLineLink.setURIAction("https://www.vendor-portal.example/index.php");
        if (page != null) textLineLink.setPosition((page.getWidth() / 2f) - (textLineLink.getWidth() / 2f), 80f);
        try {
            textLineLink.drawOn(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Table table = new Table();
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        List<Cell> row = new ArrayList<Cell>();
        // The bold font drops to 12 for the four header cells, which are shaded light yellow and
        // centred.
        if (fontH != null) fontH.setSize(12f);
        row.add(new Cell(fontH, context.getResources().getString(R.string.warehouse)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.name)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.expiry_date)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.inventory_small)));
        for (int l=0; l<4; l++) {
            row.get(l).setBgColor(0xffffe0);
            row.get(l).setTextAlignment(Align.CENTER);
        }
        tableData.add(row);

        StockDbHelper db = new StockDbHelper(context);
        String Name, Inv, Warehouse, Expiration_Date;
        // The sort string is passed to the helper as a column name plus " ASC".
        ArrayList<Alerts_Inventories> arrayInventories = db.GetAlertsByInventoryAndExpiration(Utilities.getUID(context), "Inventory" + " ASC");
        double number;
        for (int i = 0; i < arrayInventories.size(); i++) {
            Name = arrayInventories.get(i).getName();
            Warehouse = arrayInventories.get(i).getWarehouse();
            // The first ten characters of getProvider are shown as the expiry date, which cuts any
            // time part after a year-month-day prefix. The value must have at least ten characters
            // for substring to succeed.
            Expiration_Date = arrayInventories.get(i).getProvider().substring(0, 10);
            try {
                // A negative or unparseable inventory prints "0". Otherwise the parsed double is
                // printed with String.valueOf, so "5" shows as "5.0".
                number = Double.parseDouble(arrayInventories.get(i).getInventory());
                if (number < 0) Inv = "0";
                else Inv = String.valueOf(number);
            } catch (Exception e) {
                Inv = "0";
            }
            row = new ArrayList<Cell>();
            Cell c3 = new Cell(font, Warehouse);
            c3.setTextAlignment(Align.CENTER);
            row.add(c3);
            Cell c0 = new Cell(font, Name);
            c0.setTextAlignment(Align.CENTER);
            row.add(c0);
            Cell c10 = new Cell(font, Expiration_Date);
            c10.setTextAlignment(Align.CENTER);
            row.add(c10);
            Cell c9 = new Cell(font, Inv);
            c9.setTextAlignment(Align.CENTER);
            row.add(c9);
            tableData.add(row);
            // Even row indexes get the grey stripe on all four cells, as in the other reports.
            if (i % 2 == 0) {
                c0.setBgColor(0xd3d3d3);
                c10.setBgColor(0xd3d3d3);
                c3.setBgColor(0xd3d3d3);
                c9.setBgColor(0xd3d3d3);
            }
        }
        db.close();

        // Send the table data into the Table instance
        try {
            table.setData(tableData, Table.DATA_HAS_1_HEADER_ROWS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This call is necessary only if there are table
        // cells with text that has to be wrapped around.
        try {
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unlike the list export, this table sizes its columns from their content instead of
            // dividing the page evenly.
            table.autoAdjustColumnWidths();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The table starts at y 100 on the first page. Later pages are created without a new
        // position, so the table continues from the position set here.
        if (page != null) table.setPosition((page.getWidth() / 2f) - (table.getWidth() / 2f), 100f);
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
        int nPage = 0;
        // Draws one page of rows per pass, with the page number at the bottom right and the report
        // name at the bottom left, until the table reports no more data.
        for (; ; ) {
            // Draw one table on each page until all the table data is consumed.
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // nPage starts at 0 and the label adds one, so the first page shows 1.
            TextLine number1 = new TextLine(font, "" + (nPage+1));
            if (page != null)
                number1.setPosition(page.getWidth() - 30f - number1.getWidth(),page.getHeight() - 20f);
            try {
                number1.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TextLine text1 = new TextLine(font, context.getResources().getString(R.string.expiration_alerts));
            if (page != null)
                text1.setPosition(30f, page.getHeight() - 20f);
            try {
                text1.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the rows run out, the page count is reset, then the PDF is closed and flushed,
            // each step in its own try block.
            if (!table.hasMoreData()) {
                table.resetRenderedPagesCount();
                if (pdf != null) try {
                    pdf.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pdf != null) try {
                    pdf.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only when share is true is the file offered through the expiration-alerts
                // chooser.
                if (share) createSharePDFIntent_AlertsExpiration(context);
                break;
            }

            try {
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nPage++;
        }
    }

    /**
     * Share helper for the warehouse list. Like the helpers below, it attaches fileExport as
     * application/pdf, puts the list name in the subject, adds a text naming the user from
     * Utilities, starts a chooser, and returns the inner send intent.
     */
    private static Intent createSharePDFIntent_Warehouse(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.warehouses));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.warehouse_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the product type list; same shape, with the product type subject and text.
     */
    private static Intent createSharePDFIntent_ProductType(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.product_types));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.product_types_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the provider list; same shape, with the provider subject and text.
     */
    private static Intent createSharePDFIntent_Provider(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.providers));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.providers_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the product list; same shape, with the product subject and text.
     */
    private static Intent createSharePDFIntent_Product(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.products));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.products_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the client list; same shape, with the client subject and text.
     */
    private static Intent createSharePDFIntent_Client(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.clients));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.clients_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the transaction list; same shape, with the transaction subject and text.
     */
    private static Intent createSharePDFIntent_Transaction(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transactions));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transactions_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the transfer list; same shape, with the transfer subject and text.
     */
    private static Intent createSharePDFIntent_Transfer(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transfers));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transfers_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the alerts list; same shape, with the alerts subject and text.
     */
    private static Intent createSharePDFIntent_Alerts(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.alerts));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for both expiration alert reports. It reuses the general alerts text but names
     * expiration alerts in the subject.
     */
    private static Intent createSharePDFIntent_AlertsExpiration(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.expiration_alerts));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Share helper for the inventory list; same shape, with the inventory subject and text.
     */
    private static Intent createSharePDFIntent_Inventories(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.inventories));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.inventories_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Renders text as a barcode bitmap with ZXing. Null contents return null. An
     * IllegalArgumentException from the writer, which ZXing raises for input the chosen format
     * cannot encode, also returns null. WriterException from encoding is left to the caller, which
     * in prepareExport catches it along with any other exception.
     */
    private static Bitmap encodeAsBitmap(String contents, BarcodeFormat format) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // Character-set hints are added only when the text needs UTF-8; otherwise hints stay null
        // and the writer uses its default.
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // Requests a 175 by 150 matrix, which prepareExport later stretches to the column
            // size.
            result = writer.encode(contents, format, 175, 150, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        // Row-major copy: pixel (x, y) goes to index y × width + x, so with width 175 the module
        // at (2, 1) lands at 177. Set modules become BLACK and unset ones WHITE.
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }
        // An ARGB_8888 bitmap of the matrix size receives the whole pixel array in one setPixels
        // call, with a stride equal to the width.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns "UTF-8" as soon as one character needs it, otherwise null. For example "é" is 0xE9
     * and stays within the limit, while any Greek or Cyrillic letter is above 0xFF and triggers
     * UTF-8.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        // Any character outside Latin-1 needs UTF-8
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
