/*
 * Exports each kind of stock record for the current user to a CSV file in a Stock_Controller
 * folder on external storage, then either opens a share chooser for that file or shows a snackbar
 * saying it was saved. Every create method follows the same path: build a localized header row,
 * read rows through the content resolver or a StockDbHelper, append one comma-joined line per
 * record, overwrite the named file, then branch on sendEmail. Each create method has a matching
 * private share method that rebuilds the same folder and file name, so the two names must be kept
 * in step. Timestamp columns are rendered as relative phrases by the shared PrettyTime instance.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.StockContract;
import com.PelvaVan.stockcontroller.database.StockDbHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * All members used for exports are static, so callers never create an instance; the only state
 * shared between calls is the prettyTime field.
 */
public final class exports_csv {

    /**
     * Each export that formats timestamps replaces this with a new instance before its row loop;
     * the alert and inventory exports never touch it.
     */
    private static PrettyTime prettyTime;
    Context mContext;

    /**
     * Writes the user's non-deleted warehouses, sorted by name, to warehouses_export.csv. The
     * context is used for string resources, the content resolver and, when sendEmail is false, as
     * an Activity for the snackbar.
     */
    public static void createCSVWarehouse(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        // The header labels come from string resources, so the header is in the device language;
        // its column order must match the append order in the row loop below.
        data.append(context.getResources().getString(R.string.code))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.location))
                .append(",").append(context.getResources().getString(R.string.description))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        Uri uri = StockContract.WarehouseEntry.CONTENT_URI;
        // The user id is bound through the ? placeholder, and only rows whose deleted flag is the
        // string '0' are exported.
        String selection = "uid = ? AND deleted = '0'"; // 1=deleted / 0 = exists

        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};

        String sortOrder = "name ASC";

        // The numeric indices read below are positions in StockContract.WarehouseEntry.FIELDS, not
        // in the table, so reordering that projection changes what lands in each column.
        Cursor cursor = context.getContentResolver().query(uri, StockContract.WarehouseEntry.FIELDS, selection, selectionArgs, sortOrder);

        // Unlike the other exports, this starts as null, and the header only reaches it through
        // the snapshot taken after the first data row.
        String TEMP_VALUE = null;

        while (cursor.moveToNext()) {

            // Columns are read in cursor order (code at 2, name at 3, description at 4, location
            // at 5) but written in header order, with location before description.
            String exportName = cursor.getString(3);
            String exportCode = cursor.getString(2);
            String exportLocal = cursor.getString(5);
            String exportDesc = cursor.getString(4);
            // Columns 7 and 8 must hold epoch milliseconds as digit strings; PrettyTime turns them
            // into a phrase relative to now, such as a number of days ago. A null or non-numeric
            // value throws NumberFormatException, which nothing here catches, so the export stops
            // before any file is written.
            String exportDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(7))));
            String exportUpdated = prettyTime.format(new Date(Long.parseLong(cursor.getString(8))));
            String exportCreUser = cursor.getString(9);
            String exportModUser = cursor.getString(10);

            data.append(exportCode)
                    .append(",").append(exportName)
                    .append(",").append(exportLocal)
                    .append(",").append(exportDesc)
                    .append(",").append(exportDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(exportUpdated)
                    .append(",").append(exportModUser)
                    .append("\n");

            // Taking a snapshot after every row means that after the loop TEMP_VALUE holds the
            // header plus all rows; with no rows it stays null.
            TEMP_VALUE = data.toString();
        }
        cursor.close();

        // Every export and share method builds this same path independently; mkdirs leaves an
        // existing folder in place.
        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_Warehouse, which reopens it by
        // name.
        File file = new File(directory, "warehouses_export.csv");
        // Deleting first removes any earlier export of the same name, so the file only ever holds
        // the latest run.
        if (file.exists()) {
            file.delete();
        }
        try {

            // Only this export names the charset explicitly (UTF-8) and buffers 8192 chars; the
            // other exports write through String.getBytes with the platform default charset.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf8"), 8192);
            // When the query returned no rows, nothing is written and the file is left empty,
            // without even a header.
            if (TEMP_VALUE != null)
                bw.write(TEMP_VALUE);
            bw.flush();
            bw.close();

        } catch (Exception e) {
            // A write failure is only printed; the method still goes on to share or announce the
            // file.
            e.printStackTrace();
        }

        // With sendEmail the share chooser is started for the file just written; otherwise the
        // user only sees a saved message.
        if (sendEmail) {
            createShareCSVIntent_Warehouse(context);
        } else {
            // The cast requires the context to be an Activity whose layout has
            // R.id.frame_container; any other context type throws ClassCastException here.
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted product types, sorted by name, to product_types_export.csv,
     * using the same flow as the warehouse export.
     */
    public static void createCSVProductType(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.code))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.description))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        String user_uid = Utilities.getUID(context);
        Uri uri = StockContract.ProdTypeEntry.CONTENT_URI;
        String selection = "uid = ? AND deleted = '0'"; // 1=deleted / 0 = exists
        String[] selectionArgs = new String[]{user_uid};
        String sortOrder = "name ASC";

        Cursor cursor = context.getContentResolver().query(uri, StockContract.ProdTypeEntry.FIELDS, selection, selectionArgs, sortOrder);

        // Starts as the header alone, so an empty query still writes a header-only file.
        String TEMP_VALUE = data.toString();

        while (cursor.moveToNext()) {

            String exportName = cursor.getString(3);
            String exportCode = cursor.getString(2);
            String exportDesc = cursor.getString(4);
            // Only the created timestamp (column 6) is mandatory here; a bad value throws and ends
            // the export, while the updated one is handled below.
            String exportDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(6))));
            String exportUpdated = "";
            String exportCreUser = cursor.getString(8);
            String exportModUser = cursor.getString(9);

            try {
                // If column 7 is null or not a number, the exception is caught and the updated
                // column is written empty, so one missing update time does not abort the whole
                // file.
                exportUpdated = prettyTime.format(new Date(Long.parseLong(cursor.getString(7))));
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.append(exportCode)
                    .append(",").append(exportName)
                    .append(",").append(exportDesc)
                    .append(",").append(exportDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(exportUpdated)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        File file = new File(directory, "product_types_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {

            FileOutputStream fOut = new FileOutputStream(file);
            // getBytes encodes with the platform default charset, so non-ASCII names depend on the
            // device setting.
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {
            createShareCSVIntent_ProductType(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted products, sorted by name, to products_export.csv; the product
     * type column shows the id looked up for each product's stored type rather than the raw stored
     * value.
     */
    public static void createCSVProduct(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.code))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.barcode))
                .append(",").append(context.getResources().getString(R.string.alerts))
                .append(",").append(context.getResources().getString(R.string.product_type))
                .append(",").append(context.getResources().getString(R.string.unitary_price))
                .append(",").append(context.getResources().getString(R.string.description))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        Uri uri = StockContract.ProductEntry.CONTENT_URI;
        String selection = "uid = ? AND deleted = '0'"; // 1=deleted / 0 = exists
        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};
        String sortOrder = "name ASC";
        // Indices below refer to StockContract.ProductEntry.FIELDS: code 2, name 3, description 4,
        // barcode 5, unit price 7, type 8, alerts 9, created and updated 12 and 13, users 14 and
        // 15.
        Cursor cursor = context.getContentResolver().query(uri, StockContract.ProductEntry.FIELDS, selection, selectionArgs, sortOrder);

        String TEMP_VALUE = data.toString();

        while (cursor.moveToNext()) {

            String exportName = cursor.getString(3);
            String exportCode = cursor.getString(2);
            String exportAlerts = cursor.getString(9);
            String exportProdype = cursor.getString(8);
            String exportUnitPrice = cursor.getString(7);
            String exportBarcode = cursor.getString(5);
            String exportDesc = cursor.getString(4);
            String exportDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(12))));
            String exportUpdated = prettyTime.format(new Date(Long.parseLong(cursor.getString(13))));
            String exportCreUser = cursor.getString(14);
            String exportModUser = cursor.getString(15);

            // get product type id
            StockDbHelper stockDbHelper = new StockDbHelper(context);
            // Looks up the id for the product's stored type under the same user id; the result
            // replaces the raw type value in the output.
            String exportTypeID = stockDbHelper.getIdForType(Utilities.getUID(context), exportProdype);

            // Three outcomes: a non-empty id is written as is; an empty string becomes the
            // cant_find_id text; null becomes the no_prod_type_found text.
            if (exportTypeID == null || exportTypeID.toString().equals("") ) {
                if (exportTypeID != null && exportTypeID.toString().equals("") ) {
                    // error not found
                    exportTypeID = context.getResources().getString(R.string.cant_find_id);
                } else {
                    // error not found
                    exportTypeID = context.getResources().getString(R.string.no_prod_type_found);
                }
            }
            stockDbHelper.close();

            // The type id goes in the product type column between alerts and unit price, matching
            // the header order built above.
            data.append(exportCode)
                    .append(",").append(exportName)
                    .append(",").append(exportBarcode)
                    .append(",").append(exportAlerts)
                    .append(",").append(exportTypeID)
                    .append(",").append(exportUnitPrice)
                    .append(",").append(exportDesc)
                    .append(",").append(exportDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(exportUpdated)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        File file = new File(directory, "products_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {
            createShareCSVIntent_Product(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted providers, sorted by name, to providers_export.csv, with
     * contact, tax and address columns.
     */
    public static void createCSVProvider(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.code))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.email))
                .append(",").append(context.getResources().getString(R.string.phone_number))
                .append(",").append(context.getResources().getString(R.string.vat_number))
                .append(",").append(context.getResources().getString(R.string.address))
                .append(",").append(context.getResources().getString(R.string.city))
                .append(",").append(context.getResources().getString(R.string.zip_code))
                .append(",").append(context.getResources().getString(R.string.description))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        Uri uri = StockContract.ProviderEntry.CONTENT_URI;
        String selection = "uid = ? AND deleted = '0'"; // 1=deleted / 0 = exists
        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};
        String sortOrder = "name ASC";
        Cursor cursor = context.getContentResolver().query(uri, StockContract.ProviderEntry.FIELDS, selection, selectionArgs, sortOrder);

        String TEMP_VALUE = data.toString();

        while (cursor.moveToNext()) {

            String exportName = cursor.getString(3);
            String exportCode = cursor.getString(2);
            String exportVat = cursor.getString(6);
            // Address and city sit at the end of the projection (16 and 17) but are written after
            // the VAT number, as the header expects.
            String exportAddress = cursor.getString(16);
            String exportCity = cursor.getString(17);
            String exportPhone = cursor.getString(7);
            String exportEmail = cursor.getString(5);
            String exportZip = cursor.getString(8);
            String exportDesc = cursor.getString(4);
            // Created and updated times sit at 10 and 11 for providers; a non-numeric value throws
            // and stops the export.
            String exportDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(10))));
            String exportUpdated = prettyTime.format(new Date(Long.parseLong(cursor.getString(11))));
            String exportCreUser = cursor.getString(12);
            String exportModUser = cursor.getString(13);

            data.append(exportCode)
                    .append(",").append(exportName)
                    .append(",").append(exportEmail)
                    .append(",").append(exportPhone)
                    .append(",").append(exportVat)
                    .append(",").append(exportAddress)
                    .append(",").append(exportCity)
                    .append(",").append(exportZip)
                    .append(",").append(exportDesc)
                    .append(",").append(exportDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(exportUpdated)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        File file = new File(directory, "providers_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {
            createShareCSVIntent_Provider(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted clients, sorted by name, to clients_export.csv with the same
     * header as the provider export.
     */
    public static void createCSVClient(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.code))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.email))
                .append(",").append(context.getResources().getString(R.string.phone_number))
                .append(",").append(context.getResources().getString(R.string.vat_number))
                .append(",").append(context.getResources().getString(R.string.address))
                .append(",").append(context.getResources().getString(R.string.city))
                .append(",").append(context.getResources().getString(R.string.zip_code))
                .append(",").append(context.getResources().getString(R.string.description))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        Uri uri = StockContract.ClientEntry.CONTENT_URI;
        String selection = "uid = ? AND deleted = '0'"; // 1=deleted / 0 = exists
        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};
        String sortOrder = "name ASC";
        Cursor cursor = context.getContentResolver().query(uri, StockContract.ClientEntry.FIELDS, selection, selectionArgs, sortOrder);

        String TEMP_VALUE = data.toString();

        while (cursor.moveToNext()) {

            String exportName = cursor.getString(3);
            String exportCode = cursor.getString(2);
            String exportVat = cursor.getString(6);
            String exportPhone = cursor.getString(7);
            String exportEmail = cursor.getString(5);
            String exportDesc = cursor.getString(4);
            // The client projection differs from the provider one: dates are at 9 and 10, users at
            // 11 and 12, and address, city and zip at 15 to 17, so indices cannot be copied
            // between the two methods.
            String exportDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(9))));
            String exportUpdated = prettyTime.format(new Date(Long.parseLong(cursor.getString(10))));
            String exportCreUser = cursor.getString(11);
            String exportModUser = cursor.getString(12);
            String exportAddress = cursor.getString(15);
            String exportCity = cursor.getString(16);
            String exportZip = cursor.getString(17);

            data.append(exportCode)
                    .append(",").append(exportName)
                    .append(",").append(exportEmail)
                    .append(",").append(exportPhone)
                    .append(",").append(exportVat)
                    .append(",").append(exportAddress)
                    .append(",").append(exportCity)
                    .append(",").append(exportZip)
                    .append(",").append(exportDesc)
                    .append(",").append(exportDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(exportUpdated)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        File file = new File(directory, "clients_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {
            createShareCSVIntent_Client(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted transactions, excluding transfers, to transaction_export.csv,
     * newest first, resolving product, warehouse, provider and client to ids through
     * StockDbHelper.
     */
    public static void createCSVTransaction(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.date_of_transaction))
                .append(",").append(context.getResources().getString(R.string.type_of_transaction))
                .append(",").append(context.getResources().getString(R.string.product))
                .append(",").append(context.getResources().getString(R.string.quantity))
                .append(",").append(context.getResources().getString(R.string.unitary_price_small))
                .append(",").append(context.getResources().getString(R.string.tax_applied))
                .append(",").append(context.getResources().getString(R.string.warehouse))
                .append(",").append(context.getResources().getString(R.string.internal_location_small))
                .append(",").append(context.getResources().getString(R.string.provider))
                .append(",").append(context.getResources().getString(R.string.client))
                .append(",").append(context.getResources().getString(R.string.invoice))
                .append(",").append(context.getResources().getString(R.string.comments))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        // In SQL, provider != 'Transfer' is not true when provider is NULL, so the extra "is null"
        // tests keep transactions that have no provider or no client; without them those rows
        // would drop out of the export.
        Uri uri = StockContract.TransactionEntry.CONTENT_URI;
        // transfers are exported separately
        String selection = "uid = ? AND deleted = '0' AND " +
                "(provider != 'Transfer' OR provider is null) AND " +
                "(client != 'Transfer' OR client is null)"; // 1=deleted / 0 = exists

        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};
        // Rows are ordered by the transactiondate column, largest value first.
        String sortOrder = "transactiondate DESC";

        Cursor cursor = context.getContentResolver().query(uri, StockContract.TransactionEntry.FIELDS, selection, selectionArgs, sortOrder);


        String TEMP_VALUE = data.toString();

        while (cursor.moveToNext()) {

            // The transaction date is written exactly as stored, while the created and updated
            // times below go through PrettyTime.
            String exportDate = cursor.getString(3);
            String exportType = cursor.getString(2);
            String exportProduct = cursor.getString(7);
            String exportQuantity = cursor.getString(8);
            // Unit price, tax and internal location come from projection positions 19, 20 and 22
            // of StockContract.TransactionEntry.FIELDS.
            String exportUnitPrice = cursor.getString(19);
            String exportTax = cursor.getString(20);
            String exportWarehouse = cursor.getString(6);
            String exportInternalLocal = cursor.getString(22);
            String exportProvider = cursor.getString(9);
            String exportClient = cursor.getString(10);
            String exportInvoice = cursor.getString(5);
            String exportComments = cursor.getString(11);
            String createdDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(13))));
            String updatedDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(14))));
            String exportCreUser = cursor.getString(15);
            String exportModUser = cursor.getString(16);

            // get product id from uid
            StockDbHelper stockDbHelper = new StockDbHelper(context);
            // Each lookup uses the user id plus the value stored on the transaction; a null result
            // is replaced by a localized unknown-entity text so the column is never left as null.
            String exportIDProduct = stockDbHelper.getIdForProduct(Utilities.getUID(context), exportProduct);
            if (exportIDProduct == null) {
                exportIDProduct = context.getResources().getString(R.string.unknown_product);
            }
            stockDbHelper.close();

            // get warehouse id from uid
            String exportIDWarehouse = stockDbHelper.getIdForWarehouse(Utilities.getUID(context), exportWarehouse, false);
            if (exportIDWarehouse == null) {
                exportIDWarehouse = context.getResources().getString(R.string.unknown_warehouse);
            }
            stockDbHelper.close();

            // get provider id from uid
            String exportIDProvider = stockDbHelper.getIdForProvider(Utilities.getUID(context), exportProvider, false);

            if (exportIDProvider == null) {
                exportIDProvider = context.getResources().getString(R.string.unknown_provider);
            }
            stockDbHelper.close();

            // get client id from uid
            String exportIDClient = stockDbHelper.getIdForClient(Utilities.getUID(context), exportClient, false);

            if (exportIDClient == null) {
                exportIDClient = context.getResources().getString(R.string.unknown_client);
            }
            stockDbHelper.close();

            // The stored type must not be null. Exactly "in" becomes the localized in label; any
            // other value, for example "out", becomes the localized out label.
            if (exportType.equals("in")) exportType = context.getResources().getString(R.string.in);
            else exportType = context.getResources().getString(R.string.out);

            // Price gets a space and the user's currency code appended, and tax gets " %", so a
            // price of 12.5 and a tax of 23 are written as "12.5 " plus the code and "23 %".
            data.append(exportDate)
                    .append(",").append(exportType)
                    .append(",").append(exportIDProduct)
                    .append(",").append(exportQuantity)
                    .append(",").append(exportUnitPrice + " " + Utilities.getCurrencyCode(context))
                    .append(",").append(exportTax + " %")
                    .append(",").append(exportIDWarehouse).append(",").append(exportInternalLocal)
                    .append(",").append(exportIDProvider)
                    .append(",").append(exportIDClient)
                    .append(",").append(exportInvoice)
                    .append(",").append(exportComments)
                    .append(",").append(createdDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(updatedDate)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_Transaction.
        File file = new File(directory, "transaction_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sendEmail) {
            createShareCSVIntent_Transaction(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes the user's non-deleted transfers to transfer_export.csv, newest first; it reads the
     * same transaction projection but writes a shorter set of columns with no price, tax, provider
     * or client.
     */
    public static void createCSVTransfer(Context context, boolean sendEmail) {

        prettyTime = new PrettyTime();

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.date_of_transaction))
                .append(",").append(context.getResources().getString(R.string.type_of_transaction))
                .append(",").append(context.getResources().getString(R.string.product))
                .append(",").append(context.getResources().getString(R.string.quantity))
                .append(",").append(context.getResources().getString(R.string.warehouse))
                .append(",").append(context.getResources().getString(R.string.comments))
                .append(",").append(context.getResources().getString(R.string.created))
                .append(",").append(context.getResources().getString(R.string.user_created))
                .append(",").append(context.getResources().getString(R.string.updated))
                .append(",").append(context.getResources().getString(R.string.user_updated))
                .append("\n");

        Uri uri = StockContract.TransactionEntry.CONTENT_URI;
        // This picks rows where provider or client is 'Transfer', which is exactly the set the
        // transaction export leaves out, so for a given user the two files together cover every
        // non-deleted transaction.
        String selection = "uid = ? AND deleted = '0' AND " +
                "(provider = 'Transfer' OR client = 'Transfer')";// 1=deleted / 0 = exists

        String user_uid = Utilities.getUID(context);
        String[] selectionArgs = new String[]{user_uid};
        String sortOrder = "transactiondate DESC";

        Cursor cursor = context.getContentResolver().query(uri, StockContract.TransactionEntry.FIELDS, selection, selectionArgs, sortOrder);


        String TEMP_VALUE = data.toString();

        // Column positions are the same as in createCSVTransaction because both read
        // StockContract.TransactionEntry.FIELDS.
        while (cursor.moveToNext()) {

            String exportDate = cursor.getString(3);
            String exportType = cursor.getString(2);
            String exportProduct = cursor.getString(7);
            String exportQuantity = cursor.getString(8);
            String exportUnitPrice = cursor.getString(19);
            String exportWarehouse = cursor.getString(6);
            String exportInvoice = cursor.getString(5);
            String exportComments = cursor.getString(11);
            String createdDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(13))));
            String updatedDate = prettyTime.format(new Date(Long.parseLong(cursor.getString(14))));
            String exportCreUser = cursor.getString(15);
            String exportModUser = cursor.getString(16);

            // get product id from uid
            StockDbHelper stockDbHelper = new StockDbHelper(context);
            // Product and warehouse ids are resolved the same way as in the transaction export,
            // with the same unknown-entity fallbacks.
            String exportIDProduct = stockDbHelper.getIdForProduct(Utilities.getUID(context), exportProduct);
            if (exportIDProduct == null) {
                exportIDProduct = context.getResources().getString(R.string.unknown_product);
            }
            stockDbHelper.close();

            // get warehouse id from uid
            String exportIDWarehouse = stockDbHelper.getIdForWarehouse(Utilities.getUID(context), exportWarehouse, false);
            if (exportIDWarehouse == null) {
                exportIDWarehouse = context.getResources().getString(R.string.unknown_warehouse);
            }
            stockDbHelper.close();


            // Same mapping as the transaction export: "in" gives the in label, anything else the
            // out label.
            if (exportType.equals("in")) exportType = context.getResources().getString(R.string.in);
            else exportType = context.getResources().getString(R.string.out);

            data.append(exportDate)
                    .append(",").append(exportType)
                    .append(",").append(exportIDProduct)
                    .append(",").append(exportQuantity)
                    .append(",").append(exportIDWarehouse)
                    .append(",").append(exportComments)
                    .append(",").append(createdDate)
                    .append(",").append(exportCreUser)
                    .append(",").append(updatedDate)
                    .append(",").append(exportModUser)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }
        cursor.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_Transfer.
        File file = new File(directory, "transfer_export.csv");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sendEmail) {
            createShareCSVIntent_Transfer(context);
        } else {
            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }


    }

    /**
     * Writes the stock alert list from StockDbHelper.Alerts2ExportByWarehouse to
     * alerts_export.csv; timestamps are not used, so prettyTime is not touched.
     */
    public static void createCSVAlerts(Context context, boolean sendEmail) {

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.warehouse))
                .append(",").append(context.getResources().getString(R.string.internal_location_small))
                .append(",").append(context.getResources().getString(R.string.product))
                .append(",").append(context.getResources().getString(R.string.product_type))
                .append(",").append(context.getResources().getString(R.string.inventory))
                .append(",").append(context.getResources().getString(R.string.estimated_inv_value))
                .append("\n");

        StockDbHelper db = new StockDbHelper(context);
        // The helper returns the rows already prepared, ordered by the "Inventory ASC" clause
        // passed in, so no cursor handling is needed here.
        ArrayList<Alerts_Inventories> listTemp = db.Alerts2ExportByWarehouse(Utilities.getUID(context), "Inventory ASC", true);

        String exportWarehouse = "";
        // TEMP_VALUE starts empty rather than as the header, so an empty alert list produces an
        // empty file with no header.
        String TEMP_VALUE = "";

        for (int i = 0; i < listTemp.size(); i++) {

            exportWarehouse = listTemp.get(i).getWarehouse();
            String exportLocal = listTemp.get(i).getInternalLocation();
            String exportType = listTemp.get(i).getProdType();
            String exportProduct = listTemp.get(i).getProdName();
            String exportInventory = listTemp.get(i).getInventory();
            // The estimated value column is filled from the entry's getProvider() value, which is
            // written unchanged.
            String exportValue = listTemp.get(i).getProvider();

            // Product is written before product type, following the header, although they are read
            // in the other order above.
            data.append(exportWarehouse)
                    .append(",").append(exportLocal)
                    .append(",").append(exportProduct)
                    .append(",").append(exportType)
                    .append(",").append(exportInventory)
                    .append(",").append(exportValue)
                    .append("\n");

            TEMP_VALUE = data.toString();

        }

        // The helper is closed only after the whole list has been turned into text.
        db.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_AlertsExpiration's sibling
        // createShareCSVIntent_Alerts.
        File file = new File(directory, "alerts_export.csv");
        if (file.exists()) {
            file.delete();
        }

        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {

            createShareCSVIntent_Alerts(context);

        } else {

            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes expiration alerts from StockDbHelper.GetAlertsByInventoryAndExpiration to
     * expiration_alerts_export.csv, cutting each expiry value to its first ten characters and
     * clamping negative stock to 0.
     */
    public static void createCSVAlertsExpiration(Context context, boolean sendEmail) {

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.warehouse))
                .append(",").append(context.getResources().getString(R.string.name))
                .append(",").append(context.getResources().getString(R.string.expiry_date))
                .append(",").append(context.getResources().getString(R.string.inventory_small))
                .append("\n");

        StockDbHelper db = new StockDbHelper(context);
        ArrayList<Alerts_Inventories> listTemp = db.GetAlertsByInventoryAndExpiration(Utilities.getUID(context), "Inventory ASC");

        // Starts empty, so an empty list produces an empty file with no header, as in the alerts
        // export.
        String TEMP_VALUE = "";

        for (int i = 0; i < listTemp.size(); i++) {

            String exportProduct = listTemp.get(i).getName();
            String exportWarehouse = listTemp.get(i).getWarehouse();
            // The expiration value must be non-null and at least ten characters long; otherwise
            // the substring call below throws and the export stops before any file is written.
            String exportDate = listTemp.get(i).getExpiration();
            String exportQuantity = "";

            // keep only the date part of the expiration value
            exportDate = exportDate.substring(0, 10);

            // in case of getting negative inventory
            double inventoryInDouble = Double.NEGATIVE_INFINITY;
            // Examples: "-2" is written as "0", "5" as "5.0" because the parsed double is turned
            // back into text, and an unparsable or null value as "0".
            try {
                inventoryInDouble = Double.parseDouble(listTemp.get(i).getInventory());
                if (inventoryInDouble < 0.00)
                    exportQuantity = "0";
                else
                    exportQuantity = inventoryInDouble + "";
            } catch (Exception e) {
                exportQuantity = "0";
            }

            data.append(exportWarehouse)
                    .append(",").append(exportProduct)
                    .append(",").append(exportDate)
                    .append(",").append(exportQuantity)
                    .append("\n");

            TEMP_VALUE = data.toString();

        }

        db.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_AlertsExpiration.
        File file = new File(directory, "expiration_alerts_export.csv");
        if (file.exists()) {
            file.delete();
        }

        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {

            createShareCSVIntent_AlertsExpiration(context);

        } else {

            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Writes inventory lines from StockDbHelper.Inventory2ExportByWarehouse to
     * inventory_export.csv; hasExpiration adds an expiry column to both the header and every row,
     * and is also passed to the helper.
     */
    public static void createCSVInventories(Context context, boolean sendEmail, boolean hasExpiration) {

        StringBuilder data = new StringBuilder();
        data.append(context.getResources().getString(R.string.warehouse))
                .append(",").append(context.getResources().getString(R.string.internal_location_small))
                .append(",").append(context.getResources().getString(R.string.product))
                .append(",").append(context.getResources().getString(R.string.product_type));

        // The expiry column is inserted between product type and quantity; the row loop adds it at
        // the same position under the same flag so columns stay aligned.
        if (hasExpiration)
            data.append(",").append(context.getResources().getString(R.string.expiry_date));

        data.append(",").append(context.getResources().getString(R.string.quantity))
                .append(",").append(context.getResources().getString(R.string.value2))
                .append("\n");

        StockDbHelper db = new StockDbHelper(context);
        // The same hasExpiration flag goes to the query so the returned entries carry expiration
        // values when the column is requested.
        ArrayList<Alerts_Inventories> listTemp = db.Inventory2ExportByWarehouse(Utilities.getUID(context), "Inventory ASC", true, hasExpiration);
        // Starts as the header alone, so an empty list still writes the header row.
        String TEMP_VALUE = data.toString();

        for (int i = 0; i < listTemp.size(); i++) {

            // Total value of the line: unit value times quantity, left at 0.0 when the quantity is
            // negative.
            double provLongNumber = 0.0;
            double inventoryNumber = 0.0;
            try {
                // An unparsable or null quantity leaves inventoryNumber at 0.0, so the line's
                // value becomes 0.0.
                inventoryNumber = Double.parseDouble(listTemp.get(i).getInventory());
            } catch (Exception e) {
            }

            double unitValue = 0.0;
            try {
                // The unit value comes from getProvider(); if it cannot be parsed it stays 0.0 and
                // the line's value is 0.0.
                unitValue = Double.parseDouble(listTemp.get(i).getProvider());
            } catch (Exception e) {
            }

            // in case of getting negative inventory the value stays 0
            if (!(inventoryNumber < 0.00)) provLongNumber = unitValue * inventoryNumber;

            // Example: quantity "4" and unit value "2.5" give 10.0; quantity "-3" gives 0.0
            // whatever the unit value.
            data.append(listTemp.get(i).getWarehouse())
                    .append(",").append(listTemp.get(i).getInternalLocation())
                    .append(",").append(listTemp.get(i).getProdName())
                    .append(",").append(listTemp.get(i).getProdType());

            if (hasExpiration)
                data.append(",").append(listTemp.get(i).getExpiration());

            // The quantity column repeats the raw string from the entry, not the parsed number, so
            // a negative quantity still shows as negative while its value shows 0.0.
            data.append(",").append(listTemp.get(i).getInventory())
                    .append(",").append(provLongNumber)
                    .append("\n");

            TEMP_VALUE = data.toString();
        }

        db.close();

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        directory.mkdirs();

        // The file name must match the one in createShareCSVIntent_Inventories.
        File file = new File(directory, "inventory_export.csv");
        if (file.exists()) {
            file.delete();
        }

        try {

            FileOutputStream fOut = new FileOutputStream(file);
            fOut.write(TEMP_VALUE.getBytes());
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sendEmail) {

            createShareCSVIntent_Inventories(context);

        } else {

            Utilities.showSnackBar(
                    context, ((Activity) context).findViewById(R.id.frame_container),
                    context.getResources().getString(R.string.file_saved_folder),
                    false);
        }
    }

    /**
     * Opens a share chooser for warehouses_export.csv; it rebuilds the path instead of receiving
     * it, so it only finds the file under the exact name the create method wrote.
     */
    private static Intent createShareCSVIntent_Warehouse(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "warehouses_export.csv"));

        // ACTION_SEND with EXTRA_STREAM attaches the file; the subject is "Stock controller - "
        // plus a localized label, and the body names the user from Utilities.getUserNameDB.
        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.warehouse));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.warehouse_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        // Wrapping in createChooser makes the system show the app picker each time; startActivity
        // runs before the intent is returned.
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for product_types_export.csv, with product type labels in the subject and
     * body.
     */
    private static Intent createShareCSVIntent_ProductType(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "product_types_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.product_types));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.product_types_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for products_export.csv, with product labels in the subject and body.
     */
    private static Intent createShareCSVIntent_Product(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "products_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.products));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.products_registered_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for clients_export.csv; the subject uses the singular client label.
     */
    private static Intent createShareCSVIntent_Client(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "clients_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.client));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.clients_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for providers_export.csv; the subject uses the singular provider label.
     */
    private static Intent createShareCSVIntent_Provider(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "providers_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.provider));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.providers_registered_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for transaction_export.csv, with transaction labels in the subject and body.
     */
    private static Intent createShareCSVIntent_Transaction(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "transaction_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transactions));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transactions_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for transfer_export.csv, with transfer labels in the subject and body.
     */
    private static Intent createShareCSVIntent_Transfer(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "transfer_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.transfers));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.transfers_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for alerts_export.csv, with alert labels in the subject and body.
     */
    private static Intent createShareCSVIntent_Alerts(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "alerts_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.alerts));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for expiration_alerts_export.csv; the subject uses the expiration alerts
     * label while the body reuses the general alerts text.
     */
    private static Intent createShareCSVIntent_AlertsExpiration(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "expiration_alerts_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.expiration_alerts));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.alerts_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }

    /**
     * Same share flow for inventory_export.csv, which is written with or without the expiry column
     * depending on the last createCSVInventories call.
     */
    private static Intent createShareCSVIntent_Inventories(Context context) {

        String path_to_dir = Environment.getExternalStorageDirectory().toString();
        File directory = new File(path_to_dir + "/Stock_Controller");
        Uri contentUri = Uri.fromFile(new File(directory, "inventory_export.csv"));

        Intent createMail = new Intent();
        createMail.setAction(Intent.ACTION_SEND);
        createMail.putExtra(Intent.EXTRA_SUBJECT, "Stock controller - " + context.getResources().getString(R.string.inventories));
        createMail.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.inventories_in_account) + " " + Utilities.getUserNameDB(context) + " " + context.getResources().getString(R.string.in_his_account));
        createMail.putExtra(Intent.EXTRA_STREAM, contentUri);
        createMail.setType("text/plain");
        context.startActivity(Intent.createChooser(createMail, context.getResources().getString(R.string.send_to)));

        return createMail;
    }
}
