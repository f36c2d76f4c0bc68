/*
 * Mirrors server data into the local content provider for the current user, and reports how many
 * rows and which latest update time each local table holds. Both check methods map a table key
 * ("warehouse", "prod_type", "product", "provider", "client", "transaction") to a StockContract
 * URI and run a one-column aggregate query limited to rows whose uid matches Utilities.getUID.
 * Each of the six save methods reads one named JSON array, renames each element's keys to local
 * column names, and fills optional keys with defaults (current millis, empty text, zero or the DB
 * user name). It then stamps every row with the same uid and inserts the whole batch in one
 * bulkInsert. Exceptions inside the query and parsing blocks are caught and logged, so callers see
 * 0, "0" or no insert instead of an error.
 */
package com.PelvaVan.stockcontroller.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.PelvaVan.stockcontroller.database.StockContract;
import com.orhanobut.logger.Logger;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields; the uid written by the save methods is the same value
 * the check methods filter on, which is how a table's count and latest time stay per user.
 */
public final class Utilities_sync_new {

    /**
     * Counts the records of the given table that belong to the current user.
     * @param context set the application context
     * @param where name of the table to count
     */
    public static int checkRecordsCreated (Context context, String where) {
        // A null context gives the same answer as an empty table, so callers can't tell the two
        // apart.
        if (context == null){
            return 0;
        }

        Uri uritemp = null;

        // The key must be non-null, because this lookup runs before the try. Keys match exactly
        // and case-sensitively, and any other key leaves uritemp null. The query then runs inside
        // the try with a null URI, and any failure it raises ends in the 0 return.
        if (where.equals("warehouse"))
            uritemp = StockContract.WarehouseEntry.CONTENT_URI;
        else if (where.equals("prod_type"))
            uritemp = StockContract.ProdTypeEntry.CONTENT_URI;
        else if (where.equals("product"))
            uritemp = StockContract.ProductEntry.CONTENT_URI;
        else if (where.equals("provider"))
            uritemp = StockContract.ProviderEntry.CONTENT_URI;
        else if (where.equals("client"))
            uritemp = StockContract.ClientEntry.CONTENT_URI;
        else if (where.equals("transaction"))
            uritemp = StockContract.TransactionEntry.CONTENT_URI;

        try {
            // The selection binds the current user's uid, so rows stored for other users are left
            // out of the count.
            Cursor cursor = context.getContentResolver().query(uritemp, new String[]{"count(*) AS count"}, "uid like ? ", new String[]{Utilities.getUID(context)}, null);
            int count = 0;
            if (cursor != null) {
                // An aggregate query with no GROUP BY returns exactly one row, so moving to the
                // first row and reading column 0 (the only projected column) gives the total. For
                // example, three matching rows give 3, and none gives 0.
                cursor.moveToFirst();
                int columnIndex = 0;
                count = cursor.getInt(columnIndex);
                cursor.close();
            }
            return count;
        } catch (Exception ex){
            // The failure is only printed; control falls through to the final return of 0.
            ex.printStackTrace();
        }

        return 0;
    }

    // latest update time stored in the given table for the current user
    public static String checkMaxTimeCreated (Context context, String where) {
        // Returns the text "0", matching the type of the max value read below.
        if (context == null){
            return "0";
        }

        Uri uritemp = null;

        if (where.equals("warehouse"))
            uritemp = StockContract.WarehouseEntry.CONTENT_URI;
        else if (where.equals("prod_type"))
            uritemp = StockContract.ProdTypeEntry.CONTENT_URI;
        else if (where.equals("product"))
            uritemp = StockContract.ProductEntry.CONTENT_URI;
        else if (where.equals("provider"))
            uritemp = StockContract.ProviderEntry.CONTENT_URI;
        else if (where.equals("client"))
            uritemp = StockContract.ClientEntry.CONTENT_URI;
        else if (where.equals("transaction"))
            uritemp = StockContract.TransactionEntry.CONTENT_URI;

        try {
            // Reads the largest stored updated value for this user. The save methods fill that
            // column from update_millis or from System.currentTimeMillis, so the result is a
            // millisecond time. If no rows match, SQL max yields NULL for the single row, so the
            // string read below can be null rather than "0".
            Cursor cursor = context.getContentResolver().query(uritemp, new String[]{"max(updated) AS time"}, "uid like ? ", new String[]{Utilities.getUID(context)}, null);
            String count = "0";
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = 0;
                count = cursor.getString(columnIndex);
                cursor.close();
            }
            return count;
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return "0";
    }

    // put the json data inside the database
    public static void saveWarehouseData(Context context, JSONObject jObj){
        // c is reused for each array element in turn.
        JSONObject c = null;
        try {
            // If the response has no "warehouse" array, getJSONArray throws, the catch below logs
            // it, and nothing is inserted.
            JSONArray json = jObj.getJSONArray("warehouse");
            // The Vector is presized to the array length, because at most one row is built per
            // element.
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {
                c = (JSONObject) json.get(i);
                ContentValues warehouseValues = new ContentValues();

                // Required keys use plain get, which throws when the key is absent. A missing id,
                // code, name, description, deleted or origin in any element aborts the whole
                // method before bulkInsert. For example, if element 2 of 3 lacks "code", no rows
                // are stored, not even element 1. A key present with JSON null is stored as the
                // text "null", because get returns JSONObject.NULL instead of throwing.
                warehouseValues.put("warehouse_id", c.get("id").toString());
                warehouseValues.put("code", c.get("code").toString());
                warehouseValues.put("name", c.get("name").toString());
                // Optional keys each get their own try, so a missing location becomes an empty
                // string without dropping the row.
                try {
                    warehouseValues.put("location", c.get("location").toString());
                } catch (Exception ex){
                    warehouseValues.put("location", "");
                }
                warehouseValues.put("description", c.get("description").toString());
                try {
                    // Timestamps taken from JSON are stored as text, while the fallback stores the
                    // current time as a long.
                    warehouseValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    warehouseValues.put("created", System.currentTimeMillis());
                }
                try {
                    warehouseValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    warehouseValues.put("updated", System.currentTimeMillis());
                }
                try {
                    // When the server sends no user name, the locally stored DB user name fills
                    // both the creator and updater columns.
                    warehouseValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    warehouseValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    warehouseValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    warehouseValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                // The JSON key origin is stored in the where_updated column.
                warehouseValues.put("deleted", c.get("deleted").toString());
                warehouseValues.put("where_updated", c.get("origin").toString());
                try {
                    // MillisUpdated and MillisCreated repeat update_millis and create_millis. When
                    // those keys are missing, each fallback calls currentTimeMillis separately, so
                    // updated and MillisUpdated can differ by a few milliseconds in the same row.
                    warehouseValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    warehouseValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    warehouseValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    warehouseValues.put("MillisCreated", System.currentTimeMillis());
                }
                // Tags the row with the current user's uid, the same value checkRecordsCreated and
                // checkMaxTimeCreated filter on.
                warehouseValues.put("uid", Utilities.getUID(context));

                cVVector.add(warehouseValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                // All parsed rows go to the provider in a single bulkInsert, and only after every
                // element has been parsed.
                context.getContentResolver().bulkInsert(StockContract.WarehouseEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            // The exception is logged and the method returns normally, so the caller gets no sign
            // that rows were dropped.
            Logger.e(ex, "message");
        }
    }

    /**
     * Loads the "type" array into ProdTypeEntry with the same parse, default and bulk-insert steps
     * as warehouses. The id goes to prodtype_id, and no location column is written.
     */
    public static void saveProdTypeData(Context context, JSONObject jObj){
        JSONObject c = null;
        try {
            // A missing "type" key throws here and is logged below, so nothing is inserted.
            JSONArray json = jObj.getJSONArray("type");
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {

                c = (JSONObject) json.get(i);
                ContentValues prodTypeValues = new ContentValues();

                // id, code, name, description, deleted and origin are required; if any element
                // lacks one, no row from this response is inserted.
                prodTypeValues.put("prodtype_id", c.get("id").toString());
                prodTypeValues.put("code", c.get("code").toString());
                prodTypeValues.put("name", c.get("name").toString());
                prodTypeValues.put("description", c.get("description").toString());
                try {
                    prodTypeValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    prodTypeValues.put("created", System.currentTimeMillis());
                }
                try {
                    prodTypeValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    prodTypeValues.put("updated", System.currentTimeMillis());
                }
                try {
                    prodTypeValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    prodTypeValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    prodTypeValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    prodTypeValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                prodTypeValues.put("deleted", c.get("deleted").toString());
                prodTypeValues.put("where_updated", c.get("origin").toString());
                // The same millisecond values fill both the lowercase and the Millis-prefixed time
                // columns.
                try {
                    prodTypeValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    prodTypeValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    prodTypeValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    prodTypeValues.put("MillisCreated", System.currentTimeMillis());
                }
                // Every row gets the current uid, whatever user fields the server sent.
                prodTypeValues.put("uid", Utilities.getUID(context));

                cVVector.add(prodTypeValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                context.getContentResolver().bulkInsert(StockContract.ProdTypeEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            // Parsing and insert failures end here and are only logged.
            Logger.e(ex, "message");
        }
    }

    /**
     * Loads the "products" array into ProductEntry. Besides the shared fields, it copies pricing,
     * barcode, photo and type data, and renames barcode_format to barcodeType and unit_type to
     * type_unit.
     */
    public static void saveProductData(Context context, JSONObject jObj){
        JSONObject c = null;
        try {
            JSONArray json = jObj.getJSONArray("products");
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {
                c = (JSONObject) json.get(i);
                ContentValues productValues = new ContentValues();

                productValues.put("product_id", c.get("id").toString());
                productValues.put("code", c.get("code").toString());
                productValues.put("name", c.get("name").toString());
                productValues.put("description", c.get("description").toString());
                // alert, barcode, barcode_format, photo, price and type are all required. If any
                // element lacks one, the whole batch is abandoned, not just that product.
                productValues.put("alert", c.get("alert").toString());
                productValues.put("barcode", c.get("barcode").toString());
                productValues.put("barcodeType", c.get("barcode_format").toString());
                productValues.put("photo", c.get("photo").toString());
                productValues.put("price", c.get("price").toString());
                productValues.put("type", c.get("type").toString());
                try {
                    productValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    productValues.put("created", System.currentTimeMillis());
                }
                try {
                    productValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    productValues.put("updated", System.currentTimeMillis());
                }
                try {
                    productValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    productValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    productValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    productValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                productValues.put("deleted", c.get("deleted").toString());
                productValues.put("where_updated", c.get("origin").toString());
                try {
                    // A missing tax stores the integer 0, while a present tax is stored as its
                    // text form.
                    productValues.put("tax", c.get("tax").toString());
                } catch (Exception ex){
                    productValues.put("tax", 0);
                }
                try {
                    // A missing unit_type leaves type_unit as an empty string.
                    productValues.put("type_unit", c.get("unit_type").toString());
                } catch (Exception ex){
                    productValues.put("type_unit", "");
                }
                try {
                    productValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    productValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    productValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    productValues.put("MillisCreated", System.currentTimeMillis());
                }
                // The uid is set last, after all JSON fields, so a server value can't replace it.
                productValues.put("uid", Utilities.getUID(context));

                cVVector.add(productValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                // The product rows are inserted together only once every element has parsed.
                context.getContentResolver().bulkInsert(StockContract.ProductEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            Logger.e(ex, "message");
        }
    }

    /**
     * Loads the "providers" array into ProviderEntry. Here vatnumber, zipcode, phonenumber and
     * email are required, while address and city fall back to empty strings.
     */
    public static void saveProviderData(Context context, JSONObject jObj){
        JSONObject c = null;
        try {
            JSONArray json = jObj.getJSONArray("providers");
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {
                c = (JSONObject) json.get(i);
                ContentValues providerValues = new ContentValues();
                providerValues.put("provider_id", c.get("id").toString());
                providerValues.put("code", c.get("code").toString());
                providerValues.put("name", c.get("name").toString());
                providerValues.put("description", c.get("description").toString());
                // If any provider lacks vatnumber, zipcode, phonenumber or email, get throws and
                // no provider from this response is stored.
                providerValues.put("vatnumber", c.get("vatnumber").toString());
                providerValues.put("zipcode", c.get("zipcode").toString());
                providerValues.put("phonenumber", c.get("phonenumber").toString());
                providerValues.put("email", c.get("email").toString());
                try {
                    providerValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    providerValues.put("created", System.currentTimeMillis());
                }
                try {
                    providerValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    providerValues.put("updated", System.currentTimeMillis());
                }
                try {
                    // address and city are optional, so their absence keeps the row with empty
                    // text.
                    providerValues.put("address", c.get("address").toString());
                } catch (Exception ex){
                    providerValues.put("address", "");
                }
                try {
                    providerValues.put("city", c.get("city").toString());
                } catch (Exception ex){
                    providerValues.put("city", "");
                }
                try {
                    providerValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    providerValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    providerValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    providerValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                providerValues.put("deleted", c.get("deleted").toString());
                providerValues.put("where_updated", c.get("origin").toString());
                try {
                    providerValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    providerValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    providerValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    providerValues.put("MillisCreated", System.currentTimeMillis());
                }
                // Rows are tagged with the current uid before being queued.
                providerValues.put("uid", Utilities.getUID(context));

                cVVector.add(providerValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                context.getContentResolver().bulkInsert(StockContract.ProviderEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            Logger.e(ex, "message");
        }
    }

    /**
     * Loads the "clients" array into ClientEntry. It differs from providers in that zipcode is
     * optional here, defaulting to an empty string, along with address and city.
     */
    public static void saveClientData(Context context, JSONObject jObj){
        JSONObject c = null;
        try {
            JSONArray json = jObj.getJSONArray("clients");
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {
                c = (JSONObject) json.get(i);
                ContentValues clientValues = new ContentValues();
                clientValues.put("client_id", c.get("id").toString());
                clientValues.put("code", c.get("code").toString());
                clientValues.put("name", c.get("name").toString());
                clientValues.put("description", c.get("description").toString());
                // vatnumber, phonenumber and email are required for clients; a missing one drops
                // the whole batch.
                clientValues.put("vatnumber", c.get("vatnumber").toString());
                clientValues.put("phonenumber", c.get("phonenumber").toString());
                clientValues.put("email", c.get("email").toString());
                try {
                    clientValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    clientValues.put("created", System.currentTimeMillis());
                }
                try {
                    clientValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    clientValues.put("updated", System.currentTimeMillis());
                }
                try {
                    // Unlike the provider loader, a client without zipcode is still stored, with
                    // an empty zipcode.
                    clientValues.put("zipcode", c.get("zipcode").toString());
                } catch (Exception ex){
                    clientValues.put("zipcode", "");
                }
                try {
                    clientValues.put("address", c.get("address").toString());
                } catch (Exception ex){
                    clientValues.put("address", "");
                }
                try {
                    clientValues.put("city", c.get("city").toString());
                } catch (Exception ex){
                    clientValues.put("city", "");
                }
                try {
                    clientValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    clientValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    clientValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    clientValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                clientValues.put("deleted", c.get("deleted").toString());
                clientValues.put("where_updated", c.get("origin").toString());
                try {
                    clientValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    clientValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    clientValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    clientValues.put("MillisCreated", System.currentTimeMillis());
                }
                // The current uid is attached so the check methods count this row for this user.
                clientValues.put("uid", Utilities.getUID(context));

                cVVector.add(clientValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                context.getContentResolver().bulkInsert(StockContract.ClientEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            Logger.e(ex, "message");
        }
    }

    /**
     * Loads the "transactions" array into TransactionEntry. Product and warehouse references are
     * required, while provider and client are optional, so one row can carry either, both or
     * neither.
     */
    public static void saveTransactionData(Context context, JSONObject jObj){
        JSONObject c = null;
        try {
            JSONArray json = jObj.getJSONArray("transactions");
            Vector<ContentValues> cVVector = new Vector<ContentValues>(json.length());
            for (int i = 0; i < json.length(); i++) {
                c = (JSONObject) json.get(i);
                ContentValues transValues = new ContentValues();
                transValues.put("transaction_id", c.get("id").toString());
                // quantity and product are required; if either is missing from any element,
                // nothing is inserted.
                transValues.put("quantity", c.get("quantity").toString());
                transValues.put("product", c.get("product").toString());
                try {
                    // A missing provider or client reference is stored as an empty string, not
                    // left out.
                    transValues.put("provider", c.get("provider").toString());
                } catch (Exception ex){
                    transValues.put("provider", "");
                }
                try {
                    transValues.put("client", c.get("client").toString());
                } catch (Exception ex){
                    transValues.put("client", "");
                }
                transValues.put("warehouse", c.get("warehouse").toString());
                try {
                    transValues.put("comments", c.get("comments").toString());
                } catch (Exception ex){
                    transValues.put("comments", "");
                }
                try {
                    // The JSON key expiry_date maps to the expirydate column and defaults to an
                    // empty string.
                    transValues.put("expirydate", c.get("expiry_date").toString());
                } catch (Exception ex){
                    transValues.put("expirydate", "");
                }
                // invoice, transaction_date and type are required, like quantity, product and
                // warehouse.
                transValues.put("invoice", c.get("invoice").toString());
                transValues.put("transactiondate", c.get("transaction_date").toString());
                transValues.put("type", c.get("type").toString());
                try {
                    transValues.put("created", c.get("create_millis").toString());
                } catch (Exception ex){
                    transValues.put("created", System.currentTimeMillis());
                }
                try {
                    transValues.put("updated", c.get("update_millis").toString());
                } catch (Exception ex){
                    transValues.put("updated", System.currentTimeMillis());
                }
                try {
                    // A missing price defaults to the text "0", while tax and discount below
                    // default to the integer 0.
                    transValues.put("price", c.get("price").toString());
                } catch (Exception ex){
                    transValues.put("price", "0");
                }
                try {
                    transValues.put("user_created", c.get("user_created").toString());
                } catch (Exception ex){
                    transValues.put("user_created", Utilities.getUserNameDB(context));
                }
                try {
                    transValues.put("user_updated", c.get("user_updated").toString());
                } catch (Exception ex){
                    transValues.put("user_updated", Utilities.getUserNameDB(context));
                }
                try {
                    transValues.put("tax", c.get("tax").toString());
                } catch (Exception ex){
                    transValues.put("tax",0);
                }
                try {
                    // A missing discount stores 0, the same default as tax.
                    transValues.put("discount", c.get("discount").toString());
                } catch (Exception ex){
                    transValues.put("discount",0);
                }
                try {
                    transValues.put("location", c.get("location").toString());
                } catch (Exception ex){
                    transValues.put("location", "");
                }
                transValues.put("deleted", c.get("deleted").toString());
                transValues.put("where_updated", c.get("origin").toString());
                try {
                    transValues.put("MillisUpdated", c.get("update_millis").toString());
                } catch (Exception ex){
                    transValues.put("MillisUpdated", System.currentTimeMillis());
                }
                try {
                    transValues.put("MillisCreated", c.get("create_millis").toString());
                } catch (Exception ex){
                    transValues.put("MillisCreated", System.currentTimeMillis());
                }
                // The uid is attached last, as in the other loaders.
                transValues.put("uid", Utilities.getUID(context));

                cVVector.add(transValues);
            }
            // add to database
            if (cVVector.size() > 0) {
                ContentValues[] cvArray = new ContentValues[cVVector.size()];
                cVVector.toArray(cvArray);
                // All transaction rows go to the provider in a single call, after every element
                // has parsed without error.
                context.getContentResolver().bulkInsert(StockContract.TransactionEntry.CONTENT_URI, cvArray);
            }
        } catch (Exception ex){
            // Any failure, including a missing required key, ends here with only a log entry and
            // no rows inserted.
            Logger.e(ex, "message");
        }
    }

}
