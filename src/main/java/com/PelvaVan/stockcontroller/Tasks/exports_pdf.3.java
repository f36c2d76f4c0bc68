package com.PelvaVan.stockcontroller.Tasks;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that write a PDF export to external storage and offer it through a share chooser.
 */
public final class exports_pdf {
    /**
     * Only createPDFAlertsExpiration assigns this. Every share method attaches whatever file it
     * holds, so it stays null until an export has run.
     */
    private static File fileExport;

    /**
     * Attaches the file the last export left in fileExport; cont is only appended to the subject.
     * The chooser is started before the intent is returned, so callers should not launch it again.
     */
    public static Intent createSharePDFIntent(Context context, String cont) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.invoice) + " " + cont);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Writes AlertExpirationList.pdf into Stock_Controller on external storage, replacing any
     * earlier copy. It opens the share chooser afterwards only when share is true.
     */
    public static void createPDFAlertsExpiration(Context context, boolean share) {
        String state = Environment.getExternalStorageState();
        // Returning here writes and shares nothing, and fileExport keeps pointing at the previous
        // export, if any.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Stock_Controller");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Assigned before writing so the share step at the end attaches this file.
        fileExport = new File(folder, "AlertExpirationList.pdf");
        PDF pdf = null;
        try {
            pdf = new PDF(new FileOutputStream(fileExport));
        } catch (Exception e) {
            e.printStackTrace();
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
        TextLine header = new TextLine(fontH, "Stock Controller - " + context.getResources().getString(R.string.expiration_alerts));
        header.setFont(fontH);
        header.setColor(139);
        // Centred on the page. An A4 portrait page is 595 points wide, so a 200-point title starts
        // at 297.5 - 100 = 197.5.
        if (page != null) header.setPosition((page.getWidth() / 2f) - (header.getWidth() / 2f), 40f);
        try {
            // The title is drawn at 25 points before fontH is shrunk to 12 for the header row
            // below. Moving that resize above this draw would shrink the title too.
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
        // This is the same Font object the title used, resized for the column headers. It only
        // works because the title has already been drawn.
        if (fontH != null) fontH.setSize(12f);
        // Each data row below must add its cells in this same column order.
        row.add(new Cell(fontH, context.getResources().getString(R.string.warehouse)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.name)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.expiry_date)));
        row.add(new Cell(fontH, context.getResources().getString(R.string.inventory_small)));
        // 0x00100000 centres the text in a pdfjet cell
        for (int l=0; l<4; l++) {
            row.get(l).setBgColor(0xffffe0);
            row.get(l).setTextAlignment(0x00100000);
        }
        tableData.add(row);

        StockDbHelper db = new StockDbHelper(context);
        String Name, Inv, Warehouse, Expiration_Date;
        // Rows appear in the order of the returned list; the string is passed as the sort clause.
        ArrayList<Alerts_Inventories> arrayInventories = db.GetAlertsByInventoryAndExpiration(Utilities.getUID(context), "Inventory" + " ASC");
        double number;
        for (int i = 0; i < arrayInventories.size(); i++) {
            Name = arrayInventories.get(i).getName();
            Warehouse = arrayInventories.get(i).getWarehouse();
            // Takes exactly the first ten characters, so the stored value must be at least ten
            // characters long.
            Expiration_Date = arrayInventories.get(i).getProvider().substring(0, 10);
            try {
                // Negative, null and non-numeric inventories all show as "0". Valid numbers print
                // through String.valueOf(double), so "5" becomes "5.0".
                number = Double.parseDouble(arrayInventories.get(i).getInventory());
                if (number < 0) Inv = "0";
                else Inv = String.valueOf(number);
            } catch (Exception e) {
                Inv = "0";
            }
            row = new ArrayList<Cell>();
            // Cells go in header order: warehouse, name, expiry date, inventory.
            Cell c3 = new Cell(font, Warehouse);
            c3.setTextAlignment(0x00100000);
            row.add(c3);
            Cell c0 = new Cell(font, Name);
            c0.setTextAlignment(0x00100000);
            row.add(c0);
            Cell c10 = new Cell(font, Expiration_Date);
            c10.setTextAlignment(0x00100000);
            row.add(c10);
            Cell c9 = new Cell(font, Inv);
            c9.setTextAlignment(0x00100000);
            row.add(c9);
            tableData.add(row);
            // Even indices are shaded, so the first data row under the header is shaded and the
            // rows alternate from there.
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
            // The first row of tableData is treated as the header row.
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
            table.autoAdjustColumnWidths();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Centred the same way as the title, starting 100 points down, below the link at 80.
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
        // Each pass draws as many rows as fit on the current page and adds the footer. A new page
        // is opened only when rows remain.
        for (; ; ) {
            // Draw one table on each page until all the table data is consumed.
            try {
                table.drawOn(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // nPage counts from zero, so the first page shows "1".
            TextLine number1 = new TextLine(font, "" + (nPage+1));
            // Right-aligned 30 points from the right edge and 20 points above the bottom. An A4
            // portrait page is 842 points tall, so the baseline sits at y = 822.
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
            // The closing steps run only once the last rows are drawn. Sharing comes after close
            // so the chooser receives the finished file.
            if (!table.hasMoreData()) {
                // Resets the table's page counter so the same Table could be drawn again from its
                // first page.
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
     * The share helpers below differ only in subject and body text. Each attaches fileExport, adds
     * the name from Utilities.getUserNameDB, and starts the chooser before returning.
     */
    private static Intent createSharePDFIntent_Warehouse(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.warehouses));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.warehouse_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_ProductType(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.product_types));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.product_types_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Provider(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.providers));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.providers_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Product(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.products));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.products_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Client(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.clients));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.clients_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Transaction(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transactions));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transactions_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Transfer(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transfers));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transfers_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Alerts(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.alerts));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Called by createPDFAlertsExpiration when share is true; the body reuses the
     * alerts_in_account text.
     */
    private static Intent createSharePDFIntent_AlertsExpiration(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.expiration_alerts));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    private static Intent createSharePDFIntent_Inventories(Context context) {
        Uri uri = Uri.fromFile(fileExport);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.inventories));
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.inventories_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.send_to)));
        return shareIntent;
    }

    /**
     * Returns null for null contents or when the writer rejects the format. Otherwise it returns
     * an opaque bitmap, black where the matrix is set and white elsewhere.
     */
    private static Bitmap encodeAsBitmap(String contents, BarcodeFormat format) throws WriterException {
        if (contents == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contents);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            // 175 by 150 is only the requested size. The writer may return a different size, so
            // the loops read the matrix's own width and height.
            result = writer.encode(contents, format, 175, 150, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major layout: pixel (x, y) goes to index y * width + x, so x = 3 on row 2 of a
        // 175-wide matrix lands at 353.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Returns null when no hint is needed, leaving the writer's default charset; empty input also
     * returns null. For example, "café" stays null because é is 0xE9, while "€" (0x20AC) gets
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
