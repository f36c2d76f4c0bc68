package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDbHelper extends SQLiteOpenHelper  {

    /**
     * Shared by GetDetailsForTransaction and TotalInventoryByWarehouse. Each call clears and
     * refills this same list, so a list returned by an earlier call changes when either method
     * runs again.
     */
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    public double getProductInventoryFromWarehouseAndInternalLocation(String mUid, String idProd, String warehouse, String internalLoc){
        double inventoryData = 0.0;
        try {
            // Stock is the total of 'in' quantities minus the total of 'out' quantities; rows of
            // any other type count for neither. For example, in 10, in 5 and out 3 gives 12.
            String query = "SELECT (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product.product_id where transactions.uid = ? and transactions.product = ? and transactions.location = ? and transactions.deleted = 0 and product.deleted = 0 and transactions.warehouse = ? ;";

            SQLiteDatabase database = this.getReadableDatabase();
            // The argument order follows the placeholders, not the parameter order: location comes
            // before warehouse here. Swapping them silently matches the wrong rows.
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid), String.valueOf(idProd), String.valueOf(internalLoc), String.valueOf(warehouse)});

            // A SUM without GROUP BY always yields exactly one row, so this loop runs once.
            if (c != null && c.moveToFirst()) {
                do {
                    inventoryData = c.getDouble(0);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            // The database is closed after every call, and each method opens it again on entry.
            database.close();
        } catch (Exception e) {
                Logger.e(e, "message");
        }
        return inventoryData;
    }

    public String getWarehouseInvoice(String mUid, String id_trans, String data) {
        String warehouse = "";
        try {
            String query = "";
            String[] args = null;
            // The data key picks which column to read. In every case the query sorts by created
            // ascending, so the first row is the earliest-created transaction of the invoice.
            switch (data) {
                case "warehouse":
                    query = "SELECT warehouse FROM transactions where uid = ? and invoice = ? order by created ASC;";
                    args = new String[]{String.valueOf(mUid), String.valueOf(id_trans)};
                    break;
                case "date":
                    query = "SELECT transactiondate FROM transactions where uid = ? and invoice = ? order by created ASC;";
                    args = new String[]{String.valueOf(mUid), String.valueOf(id_trans)};
                    break;
                case "client":
                    query = "SELECT client FROM transactions where uid = ? and invoice = ? order by created ASC;";
                    args = new String[]{String.valueOf(mUid), String.valueOf(id_trans)};
                    break;
                case "provider":
                    query = "SELECT provider FROM transactions where uid = ? and invoice = ? order by created ASC;";
                    args = new String[]{String.valueOf(mUid), String.valueOf(id_trans)};
                    break;
            }
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor c = database.rawQuery(query, args);

            if (c != null && c.moveToFirst()) {
                // Only the first row is read. Later transactions of the same invoice are ignored.
                warehouse= c.getString(0);
            }
            if (c != null)
                c.close();
            database.close();
        } catch (Exception e) {
            Logger.e(e, "message");
            // Returns null on failure but "" when no row matches, so callers can tell the two
            // apart.
            return null;
        }

        return warehouse;
    }

    public double getProductInventoryFromWarehouseAndInternalLocationAndExpiry(String mUid, String idProd, String warehouse, String internalLoc, String expiry) {
        double inventoryData = 0.0;
        try {
            String query = "SELECT (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product.product_id where transactions.uid = ? and transactions.product = ? and transactions.location = ? and transactions.expirydate = ? and transactions.deleted = 0 and product.deleted = 0 and transactions.warehouse = ? ;";
            
            SQLiteDatabase database = this.getReadableDatabase();
            // The arguments follow the placeholders: location, then expiry, then warehouse, even
            // though warehouse comes earlier in the method signature.
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid), String.valueOf(idProd), String.valueOf(internalLoc), String.valueOf(expiry), String.valueOf(warehouse)});

            if (c != null && c.moveToFirst()) {
                do {
                    inventoryData = c.getDouble(0);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            database.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return inventoryData;
    }

    public String getTableIDFromProduct(String mUid, String mProdItem){
        String tmpCode = "";
        try {
            String query = "SELECT _id FROM product where uid = ? and name = ? and deleted = 0 ;";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid), String.valueOf(mProdItem)});

            if (c != null && c.moveToFirst()) {
                // If several live products share the name, the loop keeps the _id of the last row
                // returned.
                do{
                    tmpCode = c.getString(0);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            database.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return tmpCode;
    }

    public String get_IDFromOtherTransfer(String mUid, String id_trans) {
        String tmpProdName = "";
        try {
            String query = "SELECT _id FROM transactions where uid = ? and transaction_id = ? and deleted = 0 ;";
            SQLiteDatabase database = this.getReadableDatabase();
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid), String.valueOf(id_trans)});

            if (c != null){
                if (c.moveToFirst()) {
                    do {
                        tmpProdName = c.getString(0);
                    } while (c.moveToNext());
                }
            } else {
                // null is returned only when no cursor comes back or the query fails. No matching
                // row gives "".
                tmpProdName = null;
            }
            if (c != null)
                c.close();
            database.close();
        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }
        return tmpProdName;
    }

    public double GetInvoiceProducts(String mUid, String invoiceId){
        double data = 0.0;
        // Adds up quantity regardless of type, so 'in' and 'out' rows of the invoice both count.
        String query = "SELECT SUM( transactions.quantity) Prods FROM transactions WHERE transactions.uid = ? and transactions.deleted = 0 and transactions.invoice = ? ;";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid), String.valueOf(invoiceId)});

        if (c != null && c.moveToFirst()) {
            do {
                // A value that cannot be read as a double becomes 0 for that row instead of
                // aborting the call.
                try {
                    data = c.getDouble(0);
                } catch (Exception e) {
                    data = 0.0;
                }
            } while (c.moveToNext());
        }
        if (c != null)
            c.close();
        database.close();
        return data;
    }

    public double GetInventory(String mUid) {
        String inventoryData = "";
        // Same in minus out balance as above, but over every product and warehouse of the user.
        String query = "SELECT (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)- SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions WHERE transactions.uid = ? and transactions.deleted = 0 ;";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid)});

        if (c != null && c.moveToFirst()) {
            do {
                // The result is read as text and parsed after the cursor is closed. Nothing here
                // catches errors, so any exception reaches the caller.
                inventoryData =  c.getString(0);
            } while (c.moveToNext());
        }

        if (c != null)
            c.close();
        database.close();
        return Double.parseDouble(inventoryData);
    }

    public ArrayList<Alerts_Inventories> GetDetailsForTransaction(String mTransItem) {
        try {
            alert_inventory_list.clear();
            String query = "SELECT transactions.price price, product.name ProdName, transactions.expirydate expiry, transactions.warehouse warehouse, transactions.quantity quant FROM transactions inner join product on transactions.product = product.product_id where transactions.transaction_id = ? and transactions.deleted = 0 and product.deleted = 0 ;";
            SQLiteDatabase database = this.getWritableDatabase();
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mTransItem)});

            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories tmp = new Alerts_Inventories();
                    // Columns go into differently named fields: price into photo, warehouse into
                    // provider, and expiry into warehouse. Callers read them back from those
                    // fields.
                    tmp.setName(c.getString(c.getColumnIndex("ProdName")));
                    tmp.setPhoto(c.getString(c.getColumnIndex("price")));
                    tmp.setProvider(c.getString(c.getColumnIndex("warehouse")));
                    tmp.setWarehouse(c.getString(c.getColumnIndex("expiry")));
                    tmp.setInventory(c.getString(c.getColumnIndex("quant")));


                    alert_inventory_list.add(tmp);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return alert_inventory_list;
    }

    public ArrayList<Alerts_Inventories> TotalInventoryByWarehouse(String mUid) {
        try {
            alert_inventory_list.clear();
            // Totals are grouped by warehouse name, so warehouses sharing a name are merged. Only
            // positive totals are kept, smallest first. Deleted warehouses and deleted
            // transactions are left out.
            String query = "SELECT warehouse.name WareName, (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join warehouse on transactions.warehouse = warehouse.warehouse_id where transactions.uid = ? and transactions.deleted = 0 and warehouse.deleted = 0 GROUP BY WareName HAVING Inventory > 0 ORDER BY Inventory ASC;";

            SQLiteDatabase database = this.getWritableDatabase();
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(mUid)});

            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories tmp = new Alerts_Inventories();
                    // Only the warehouse and inventory fields carry data; the other fields are set
                    // to empty strings.
                    tmp.setName("");
                    tmp.setPhoto("");
                    tmp.setProvider("");
                    tmp.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    tmp.setInventory(c.getString(c.getColumnIndex("Inventory")));
                    alert_inventory_list.add(tmp);
                } while (c.moveToNext());
            }
            if (c != null)
                c.close();
            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return alert_inventory_list;
    }

    public double GetInventoryValuesDateAndProduct(String mUid, String idProduct, int year, int monthOfYear, boolean chart) {
        String data = "";
        String day = "";
        String
                year_data = "" + year,
                month_data;

        // monthOfYear counts from zero, so 0 is January. The month is padded to two digits, so 8
        // becomes "09".
        if (monthOfYear + 1 <= 9)
            month_data = "0" + (monthOfYear + 1);
        else
            month_data = (monthOfYear + 1) + "";

        // last day of the month, February is always taken as 29
        if (monthOfYear + 1 == 1 || monthOfYear + 1 == 3 || monthOfYear + 1 == 5 ||
                monthOfYear + 1 == 7 || monthOfYear + 1 == 8 || monthOfYear + 1 == 10 ||
                monthOfYear +1 == 12) {
            day = "31";
        } else if (monthOfYear + 1 == 2){
            day = "29";
        } else {
            day = "30";
        }


        // The cutoff is compared as text against strftime's YYYY-MM-DD output. Comparing as text
        // only follows date order because the month is padded to two digits.
        String allproducts = "SELECT SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue  FROM transactions WHERE transactions.uid = ? "
                + "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + year_data + "-" + month_data + "-" + day + "'  and transactions.deleted = 0 ;";

        String oneproduct = "SELECT SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue  FROM transactions WHERE transactions.uid = ? and transactions.product = ? "
                + "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + year_data + "-" + month_data + "-" + day + "'  and transactions.deleted = 0 ;";

        SQLiteDatabase database = this.getWritableDatabase();
        Cursor c;
        // An empty idProduct means all products. idProduct must not be null, because equals is
        // called on it.
        if (idProduct.equals("")) {
            c = database.rawQuery(allproducts, new String[]{String.valueOf(mUid)});
        } else {
            c = database.rawQuery(oneproduct, new String[]{String.valueOf(mUid), idProduct});
        }

        if (c != null && c.moveToFirst()) {
            do {
                data = c.getString(0);
            } while (c.moveToNext());
        }

        if (c != null)
        c.close();
        database.close();

        // Unlike the lookups that return 0.0 on failure, an exception from the query or the parse
        // reaches the caller here.
        return Double.parseDouble(data);
    }

    public JSONArray prepareJSON_warehouse(String mUid, long toPost) {

        JSONArray table = new JSONArray();

        // toPost is a long and goes straight into the SQL text. The query returns rows updated at
        // or after it, newest first, and at most 1000 per call.
        String query = "SELECT * FROM warehouse where uid = ? and updated >= " + toPost + " ORDER BY updated DESC LIMIT 1000;";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery(query ,new String[]{mUid});

        if (c != null && c.moveToFirst()) {
            do {
                JSONObject tmp = new JSONObject();
                try {


                    // Columns are read by position, so these indexes depend on the column order of
                    // the warehouse table. Adding or reordering columns changes what each key
                    // receives.
                    tmp.put("id", c.getString(1));
                    tmp.put("uid", c.getString(6));

                    tmp.put("code", c.getString(2));
                    tmp.put("name", c.getString(3));
                    tmp.put("location", c.getString(5));
                    tmp.put("description", c.getString(4));
                    // An empty flag or the value "a" sends "yes"; any other value sends "no".
                    if (TextUtils.isEmpty(c.getString(12))) {
                        tmp.put("updated_android", "yes");
                    } else {
                        try {
                            if (c.getString(12).equals("a"))
                                tmp.put("updated_android", "yes");
                            else
                                tmp.put("updated_android", "no");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    tmp.put("updated_at",c.getString(8));
                    tmp.put("created_at",c.getString(7));

                    // Empty user fields are sent as "user", and an empty deleted field as "0", so
                    // every object carries these keys.
                    if (TextUtils.isEmpty(c.getString(9))) {
                        tmp.put("user_created", "user");
                    } else tmp.put("user_created", c.getString(9));
                    if (TextUtils.isEmpty(c.getString(10))) {
                        tmp.put("user_updated", "user");
                    } else tmp.put("user_updated", c.getString(10));
                    if (TextUtils.isEmpty(c.getString(11))) {
                        tmp.put("deleted", "0");
                    } else tmp.put("deleted", c.getString(11));

                    table.put(tmp);
                } catch (JSONException e) {
                    Logger.e(e, "message");

                }
            } while (c.moveToNext());
        }

        if (c != null)
            c.close();
        database.close();

        return table;
    }

    public JSONArray prepareJSON_prod_types(String mUid, long toPost) {

        JSONArray table = new JSONArray();

        String query = "SELECT  * FROM prod_type where uid = ? and updated >= " + toPost + " ORDER BY updated DESC LIMIT 1000;";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery(query ,new String[]{mUid});

        if (c != null && c.moveToFirst()) {
            do {
                JSONObject tmp = new JSONObject();
                try {


                    // Positions here follow the prod_type column order. uid is at 5, and the flag
                    // for updated_android is at 11.
                    tmp.put("id", c.getString(1));
                    tmp.put("uid", c.getString(5));

                    tmp.put("code", c.getString(2));
                    tmp.put("name", c.getString(3));
                    tmp.put("description", c.getString(4));
                    if (TextUtils.isEmpty(c.getString(11))) {
                        tmp.put("updated_android", "yes");
                    } else {
                        try {
                            if (c.getString(11).equals("a"))
                                tmp.put("updated_android", "yes");
                            else
                                tmp.put("updated_android", "no");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                    }
                    tmp.put("updated_at",c.getString(7));
                    tmp.put("created_at",c.getString(6));

                    if (TextUtils.isEmpty(c.getString(8))) {
                        tmp.put("user_created", "user");
                    } else tmp.put("user_created", c.getString(8));
                    if (TextUtils.isEmpty(c.getString(9))) {
                        tmp.put("user_updated", "user");
                    } else tmp.put("user_updated", c.getString(9));
                    if (TextUtils.isEmpty(c.getString(10))) {
                        tmp.put("deleted", "0");
                    } else tmp.put("deleted", c.getString(10));

                    table.put(tmp);
                } catch (JSONException e) {
                    Logger.e(e, "message");

                }
            } while (c.moveToNext());
        }

        if (c != null)
            c.close();
        database.close();

        return table;
    }

    public JSONArray prepareJSON_product(String mUid, long toPost) {

        JSONArray table = new JSONArray();

        String query = "SELECT * FROM product where uid = ? and updated >= " + toPost + " ORDER BY updated DESC LIMIT 1000;";

        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = database.rawQuery(query ,new String[]{mUid});

        if (c != null && c.moveToFirst()) {
            do {
                JSONObject tmp = new JSONObject();
                try {
                    // Positions follow the product column order and reach index 19, so the table
                    // needs at least 20 columns. Empty optional fields get defaults: "" for text
                    // and "0" for numbers.
                    tmp.put("id", c.getString(1));

                    tmp.put("code", c.getString(2));
                    tmp.put("name", c.getString(3));
                    tmp.put("description", c.getString(4));
                    if (TextUtils.isEmpty(c.getString(5)))
                        tmp.put("barcode", "");
                    else
                        tmp.put("barcode", c.getString(5));
                    tmp.put("photo", c.getString(6));
                    if (TextUtils.isEmpty(c.getString(7)))
                        tmp.put("price", "0");
                    else
                        tmp.put("price", c.getString(7));
                    if (TextUtils.isEmpty(c.getString(8)))
                        tmp.put("type", "");
                    else
                        tmp.put("type", c.getString(8));
                    if (TextUtils.isEmpty(c.getString(9)))
                        tmp.put("alert", "0");
                    else
                        tmp.put("alert", c.getString(9));
                    tmp.put("uid", c.getString(10));
                    tmp.put("updated_at", c.getString(13));
                    tmp.put("created_at", c.getString(12));
                    if (TextUtils.isEmpty(c.getString(11)))
                        tmp.put("barcode_format", "");
                    else
                        tmp.put("barcode_format", c.getString(11));
                    if (TextUtils.isEmpty(c.getString(14)))
                        tmp.put("user_created", "user");
                    else
                        tmp.put("user_created", c.getString(14));
                    if (TextUtils.isEmpty(c.getString(15)))
                        tmp.put("user_updated", "user");
                    else
                        tmp.put("user_updated", c.getString(15));
                    if (TextUtils.isEmpty(c.getString(16)))
                        tmp.put("deleted", "0");
                    else
                        tmp.put("deleted", c.getString(16));
                    if (TextUtils.isEmpty(c.getString(18)))
                        tmp.put("tax", "0");
                    else
                        tmp.put("tax", c.getString(18));
                    if (TextUtils.isEmpty(c.getString(19)))
                        tmp.put("unit_type", "");
                    else
                        tmp.put("unit_type", c.getString(19));
                if (TextUtils.isEmpty(c.getString(17))) {
                    tmp.put("updated_android", "yes");
                } else {
                    try {
                        if (c.getString(17).equals("a"))
                            tmp.put("updated_android", "yes");
                        else
                            tmp.put("updated_android", "no");
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                }
                    table.put(tmp);
                } catch (JSONException e) {
                    Logger.e(e, "message");
                }
            } while (c.moveToNext());
        }

        if (c != null)
            c.close();
        database.close();

        return table;
    }

}
