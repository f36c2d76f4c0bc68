package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.orhanobut.logger.Logger;
import com.pdfjet.A4;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Color;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Builds invoice PDFs with static methods. Its fields are static, so they are shared between
 * calls.
 */
public final class exports_pdf {
    private static File fileExport;
    private static PrettyTime prettyTime;
    static boolean invertText = false;

    /**
     * Writes Invoice_<invoice>.pdf to the Stock_Controller folder on external storage, then shares
     * it or shows it. orientation true gives a portrait first page. transactionDate is reformatted
     * for display when it parses.
     */
    public static void createPDFInvoice(final Context context, final boolean share, final boolean orientation,
                                        final String invoice, final String type, final String warehouseName,
                                        final String providerClientID, String transactionDate, final String comments) {
        prettyTime = new PrettyTime();

        final String pdfFileName = "Invoice_" + invoice + ".pdf";

        //convert date
        try {
            // Expects a yyyy-MM-dd prefix: year at 0–4, month at 5–7, day at 8–10. A shorter or
            // non-numeric value throws, and the catch leaves the original text to be printed.
            String year = transactionDate.substring(0, 4);
            String month = transactionDate.substring(5, 7);
            String day = transactionDate.substring(8, 10);
            Calendar cal = Calendar.getInstance();
            // Calendar months are zero-based. The time of day stays at now, but only the date is
            // formatted.
            cal.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            // The LONG style in the device locale spells out the month name.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
            transactionDate = dateFormat.format(cal.getTime());
        } catch (Exception e) {
        }

        // Without mounted external storage nothing is written, shared or displayed.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return;

        final String folderName = "Stock_Controller";
        File finalFolder = new File(Environment.getExternalStorageDirectory() + File.separator + folderName);
        // The result of mkdirs is ignored. If the folder is still missing, opening the output
        // stream below fails.
        if (!finalFolder.exists()) finalFolder.mkdirs();

        fileExport = new File(finalFolder, pdfFileName);

        //init pdf file
        PDF pdf = null;
        try {
            // If the stream cannot be opened, pdf stays null. Every later draw is wrapped on its
            // own, so failures are printed and the method carries on.
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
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
        // Locale.toString() gives language_COUNTRY. Only zh_CN and zh_TW pick the Chinese fonts,
        // and other Chinese regions fall through to Noto Sans. "iw" is Java's legacy code for
        // Hebrew.
        String language = Locale.getDefault().toString();
        Logger.d("language: " + language);
        try {
            if (language.startsWith("ar") || language.startsWith("fa")) {
                // invertText is static, so every branch sets it. Otherwise the value from a
                // previous call would carry over.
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

        // f1 is null when loading the chosen font failed, so its size is set only when present.
        if (f1 != null) {
            f1.setSize(9f);
        }
        Font f2 = null;
        try {
            // Helvetica is used as the fallback font for characters that f1 cannot render.
            f2 = new Font(pdf, CoreFont.HELVETICA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (f2 != null) {
            f2.setSize(9f);
        }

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
                // Company lines are centred on x = 150: a 100pt wide name starts at 100. They sit
                // at y 130, 150 and 170, below the logo drawn at y 20.
                companyName.setPosition(150f - companyName.getWidth() / 2f, 130f);
            }
            try {
                companyName.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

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
            // Both branches write logo.png into the Stock_Controller folder, and that file is then
            // read back as the PDF image. If writing fails, any logo.png left from an earlier run
            // is used instead.
            String userAvatar = "photo_stock_" + Utilities.getUID(context) + "_avatar.png";
            final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller";
            File logoFile = new File(filePath + File.separator + userAvatar);

            if (logoFile.exists()) {
                try {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    Bitmap largeIcon;
                    try {
                        // After an OutOfMemoryError the decode is retried with fresh options at
                        // inSampleSize 4. That keeps a quarter of each side, 1/16 of the pixels,
                        // before resizing to 75 x 75.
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
                        // PNG is lossless, so Android ignores the quality value 90.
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
            // This reads back the logo.png written by the block above.
            InputStream logo = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stock_Controller/logo.png");
            img = new Image(pdf, logo, ImageType.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null && img != null) {
            // Also centred on x = 150. y grows downward from the top, as the footer placed at page
            // height minus 20 shows.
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
        // Only exactly "in" selects the provider lookup and the "from" / "to warehouse" wording.
        // Every other type reads the client table.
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

            // Columns are read by position in ProviderEntry.FIELDS, so reordering FIELDS changes
            // what is printed. The while loop keeps the last matching row. With no match every
            // field stays "". A SQL NULL read here prints as "null" when concatenated.
            Cursor localeData = context.getContentResolver().query(
                    StockContract.ProviderEntry.CONTENT_URI,
                    StockContract.ProviderEntry.FIELDS,
                    "uid = ? AND deleted = ? AND provider_id = ?",
                    new String[]{Utilities.getUID(context), "0", providerClientID},
                    null
            );
            if (localeData != null) {
                while (localeData.moveToNext()) {
                    name = localeData.getString(3);
                    code = localeData.getString(2);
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

            // Client columns differ from provider columns: address 15, city 16 and zip 17, against
            // 16, 17 and 8 for providers.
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
            // page width minus half of it is simply half the width, 297.5 on A4 portrait. The
            // counterpart block starts there and its detail lines are indented 20pt, at y 105 to
            // 165 in 15pt steps.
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
                // The text is right-aligned with a 40pt right margin. A 155pt wide line on
                // portrait starts at 595 - (155 + 40) = 400.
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
            // This rule separates the header block from the table, 30pt in from each side.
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

        List<List<Cell>> tableData = new ArrayList<>();
        List<Cell> cells = new ArrayList<>();

        // Rendering the Page(s)
        Table table = new Table();
        float tablePosition = (float) 10;

        String price;
        String taxes;
        String discount;
        double subTotal = 0;
        double taxAplliedTotal = 0;
        double discountedTotal = 0;
        double calculatedTotal = 0;
        double calculatedPrice = 0;

        // Text drawn so far is already on the page. The smaller size applies to the table cells
        // and to later text that sets no size of its own.
        if (f1 != null) {
            f1.setSize(8.5f);
        }
        if (f2 != null) {
            f2.setSize(8.5f);
        }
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

        // The header row must be first in tableData, because setData below is told the data has
        // one header row.
        tableData.add(cells);

        // rows starts at 4 and grows by one per product, so n products give rows = 4 + n. It is
        // only an estimate of table height in 17pt steps and drives the totals position and the
        // extra-page check. For example, 3 products give rows 7, which puts the subtotal at y = 7
        // * 17 + 235 = 354.
        int rows = 4;
        Cursor localeData = context.getContentResolver().query(
                StockContract.TransactionEntry.CONTENT_URI,
                StockContract.TransactionEntry.FIELDS,
                "uid = ? AND deleted = ? AND invoice = ? ",
                new String[]{Utilities.getUID(context), "0", invoice},
                null);
        //table
        if (localeData != null) {
            while (localeData.moveToNext()) {
                String calculateDate = localeData.getString(8);
                String product_code = localeData.getString(7);

                try {
                    price = localeData.getString(19);
                } catch (Exception e) {
                    e.printStackTrace();
                    price = "0";
                }
                // An empty price column becomes "0" so it parses as zero.
                if (price.equals("")) {
                    price = "0";
                }

                try {
                    taxes = localeData.getString(20);
                } catch (Exception e) {
                    e.printStackTrace();
                    taxes = "0";
                }
                if (taxes.equals("")) {
                    taxes = "0";
                }

                try {
                    discount = localeData.getString(21);
                } catch (Exception e) {
                    e.printStackTrace();
                    discount = "0";
                }

                StockDbHelper database = new StockDbHelper(context);
                // The string returned here is printed as the product name. A null return shows the
                // not-found label and blanks the unit.
                String product_id = database.getIdForProduct(Utilities.getUID(context), product_code);
                String product_name;
                if (product_id != null) {
                    product_name = product_id;
                } else {
                    product_name = context.getString(R.string.product_not_found);
                }

                String unit_code = database.getUnitTypeForProduct(Utilities.getUID(context), product_code);
                if (product_id == null) {
                    unit_code = "";
                }

                // Column 8 is multiplied by the price as the quantity and is printed with the unit
                // code in the quantity cell. If either value fails to parse, the net stays 0 and
                // the row is still listed.
                double doubleNetPrice = 0;
                try {
                    doubleNetPrice = Double.parseDouble(calculateDate) * Double.parseDouble(price);
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                double withTaxes = 0;
                try {
                    // Tax and discount are both percentages of the net price and are not
                    // compounded. For example, quantity 3 at 10 gives net 30. Tax 23 adds 6.90 and
                    // discount 10 removes 3.00, giving a calculated price of 33.90.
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
                    // calculatedPrice is declared outside the loop but reset here on every row.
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
                    if (!discount.equals("0") || discount.equals("")) {
                        calculatedPrice -= withDiscounts;
                    }
                } catch (Exception e) {
                    Logger.e(e, "message");
                }

                // calculatedTotal sums net plus tax minus discount per row. subTotal,
                // taxAplliedTotal and discountedTotal keep the three parts separately.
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
                // The last column shows the net price before tax and discount. Only the total line
                // at the bottom includes them.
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
            // Column widths total 570pt. That fits inside A4 portrait (595pt) and is centred on
            // either orientation.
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
            // Wrapping uses the column widths, so it has to run after setColumnWidth.
            table.wrapAroundCellText();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (page != null) {
            // The table is centred horizontally. It starts at y = 240, just below the rule at 225.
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
            // The page count only decides which totals layout is used. If this call fails it stays
            // 0, and the totals follow the table on the current page.
            numberOfPages = table.getNumberOfPages(page);

        } catch (Exception e) {
            e.printStackTrace();
        }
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
                // The footer sits 20pt above the bottom edge, with the page number 30pt in from
                // the right.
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

                // rows >= 22 means 18 or more products. If the table still fit on one page
                // (newPage false), the totals move to a fresh portrait page. numberOfPages is
                // bumped so the totals below use the bottom-anchored layout instead of the rows
                // estimate.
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
                    // With more than one page the totals are anchored to the page bottom at 170,
                    // 145, 120 and 95pt above it. On A4 portrait (842pt high) the subtotal lands
                    // at y = 672. Otherwise they follow the table at rows * 17 + 235, 260, 285 and
                    // 310.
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
                        line1 = new Line(page.getWidth() - (cena2.getWidth() + 80), page.getHeight() - 185,
                                page.getWidth() - 30, page.getHeight() - 185);
                    } else {
                        // The dashed rule sits 25pt above the subtotal in both layouts. It is
                        // 185pt from the bottom, or rows * 17 + 210 (329 for rows 7). It starts
                        // 40pt left of where the total text starts and ends at the 30pt right
                        // margin.
                        line1 = new Line(page.getWidth() - (cena2.getWidth() + 80), rows * 17 + 210,
                                page.getWidth() - 30, rows * 17 + 210);
                    }
                }
                if (line1 != null) {
                    // This is PDF dash syntax: the array [1] gives 1pt on and 1pt off, and the
                    // trailing 1 is the phase.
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

                // The comments are a single TextLine with no wrapping, placed 80pt above the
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
                // The URI action makes the underlined text a clickable link in the PDF.
                website.setURIAction("https://www.vendor.example/stock-portal/");
                if (page != null) {
                    website.setPosition(page.getWidth() / (float) 2 - (website.getWidth() / 2), page.getHeight() - 40);
                }
                try {
                    website.drawOn(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This break is the only exit from the do/while(true), so the loop ends only once
                // hasMoreData() returns false.
                break;
            }

            // Once the table has spilled onto a second page, newPage stays true. The rows >= 22
            // check then no longer adds an extra page, because the totals already go to the bottom
            // of the last table page.
            newPage = true;

            try {
                tablePosition = 40f;
                // Continuation pages have no header block, so the table restarts at y = 40 instead
                // of 240.
                table.setPosition((page.getWidth() / (float) 2) - (table.getWidth() / (float) 2), tablePosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Logger.d("entrei no try new page");
                numberOfPages += 1;
                newPage = true;
                // Continuation pages and the extra totals page are always portrait, whatever
                // orientation chose for the first page.
                page = new Page(pdf, A4.PORTRAIT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        while (true);

        // All rows were copied into tableData before drawing, so the transaction cursor can be
        // closed this late.
        if (localeData != null) {
            localeData.close();
        }

        if (pdf != null) {
            try {
                // close() writes the end of the PDF file. The share and display steps below must
                // come after it, or they see an incomplete file.
                pdf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (share) {
            createSharePDFIntent(context, invoice);
        } else {
            // This cast needs context to be an Activity. Any other context throws
            // ClassCastException here.
            Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getResources().getString(R.string.file_saved_folder), false);
            Utilities.displayPDF(context, pdfFileName);
        }
    }
}
