package com.PelvaVan.stockcontroller.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Reporting queries over the transactions table. Stock is always the sum of 'in' quantities minus
 * the sum of 'out' quantities, and rows flagged deleted in any joined table are left out.
 */
public class StockDbHelper extends SQLiteOpenHelper {
    /**
     * Every list-returning method clears and refills this one instance and returns it, so a list
     * returned earlier changes on the next call.
     */
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    public ArrayList<Alerts_Inventories> InventoryByProductTypeNew(String user_code, String product_type, boolean bu_product) {
        try {
            alert_inventory_list.clear();
            // Rows are grouped by product name, so products sharing a name are merged. Warehouse
            // and ProdID are bare columns and come from one row of each group. TotalValue is the
            // average net purchase price per unit, not a total: 10 in at 5 with 20% discount (40)
            // plus 10 in at 6 (60) gives 100 / 20 = 5.
            String grpProd = "SELECT product.name ProdName, product._id ProdID, warehouse.name WareName, warehouse._id WareID, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                    "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and product.type = ? and " +
                    "transactions.deleted = 0  and warehouse.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY ProdName " +
                    "HAVING Inventory <> 0 " +
                    "ORDER BY Inventory ASC;";
            // Same figures as grpProd, but summed per warehouse name across all products of the
            // type.
            String grpWare = "SELECT product.name ProdName, warehouse.name WareName, warehouse._id WareID, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                    "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and product.type = ? and " +
                    "transactions.deleted = 0  and warehouse.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY WareName " +
                    "HAVING Inventory <> 0 " +
                    "ORDER BY Inventory ASC;";
            String[] args = new String[]{user_code, product_type};
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            if (bu_product) {
                cursor = db.rawQuery(grpProd, args);
            } else {
                cursor = db.rawQuery(grpWare, args);
            }

            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    // The column names and the setter names do not match. TotalValue goes into
                    // Provider, and the id goes into AvgValue.
                    b.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    b.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                    if (bu_product) {
                        b.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        b.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
                    } else {
                        b.setAvgValue(cursor.getString(cursor.getColumnIndex("WareID")));
                        b.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
                    }
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            // On any failure the list is returned holding whatever rows were added before it.
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    public ArrayList<Alerts_Inventories> LastFiveInvoices(String user_code, String pa_code, String limit, boolean client) {
        try {
            alert_inventory_list.clear();
            // Purchase invoices for one provider. Only 'in' lines add to the net total, and rows
            // with an empty or NULL invoice are excluded.
            String strSql = "SELECT transactions.invoice invoice, transactions.transactiondate date, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.provider = ? and transactions.deleted = 0 " +
                    " and transactions.invoice <> '' " +
                    " GROUP BY invoice " +
                    "ORDER BY date ASC " +
                    "LIMIT " + limit + ";";
            // Sales invoices for one client. Same as strSql, but it sums 'out' lines and matches
            // on transactions.client.
            String strSqlClient = "SELECT transactions.invoice invoice, transactions.transactiondate date, " +
                    "(SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.client = ? and transactions.deleted = 0 " +
                    " and transactions.invoice <> '' " +
                    " GROUP BY invoice " +
                    "ORDER BY date ASC " +
                    "LIMIT " + limit + ";";
            String[] args = new String[]{user_code, pa_code};
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            // pa_code is matched against the client column when client is true, and against the
            // provider column otherwise.
            if (client) {
                cursor = db.rawQuery(strSqlClient, args);
            } else {
                cursor = db.rawQuery(strSql, args);
            }

            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    b.setName(cursor.getString(cursor.getColumnIndex("invoice")));
                    b.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    b.setWarehouse(cursor.getString(cursor.getColumnIndex("date")));
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    public ArrayList<Alerts_Inventories> getBestClients(String user_code, int limit, String order) {
        try {
            alert_inventory_list.clear();
            // The inner query keeps the top limit clients by order, sorted descending. The outer
            // query re-sorts those rows ascending, so the largest comes last. order is put into
            // the SQL text and must name a result column such as quant or TotalValue.
            String strSqlClient = "select * from (SELECT client.name name, " +
                    "SUM(transactions.quantity) quant, " +
                    "(SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "inner join client on transactions.client = client.client_id " +
                    "where transactions.uid = ? and " +
                    "transactions.type = 'out' and " +
                    "transactions.deleted = 0 " +
                    " and client.deleted = 0 " +
                    " GROUP BY name " +
                    "ORDER BY " + order +
                    " DESC LIMIT " + limit + ") " +
                    "order by " + order + " ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(strSqlClient, new String[]{user_code});

            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    b.setName(cursor.getString(cursor.getColumnIndex("name")));
                    b.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    // The quantity sum is stored in Warehouse and the net sales value in Provider.
                    b.setWarehouse(cursor.getString(cursor.getColumnIndex("quant")));
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    public ArrayList<Alerts_Inventories> getBestProviders(String user_code, int limit, String order) {
        try {
            alert_inventory_list.clear();
            // Mirror of getBestClients for suppliers. It uses 'in' rows and joins on
            // transactions.provider.
            String strSqlProvider = "select * from (SELECT provider.name name, " +
                    "SUM(transactions.quantity) quant, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "inner join provider on transactions.provider = provider.provider_id " +
                    "where transactions.uid = ? and " +
                    "transactions.type = 'in' and " +
                    "transactions.deleted = 0 " +
                    " and provider.deleted = 0 " +
                    " GROUP BY name " +
                    "ORDER BY " + order +
                    " DESC LIMIT " + limit + ") " +
                    "order by " + order + " ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(strSqlProvider, new String[]{user_code});

            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    b.setName(cursor.getString(cursor.getColumnIndex("name")));
                    b.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    b.setWarehouse(cursor.getString(cursor.getColumnIndex("quant")));
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    public ArrayList<Alerts_Inventories> getTopProducts(String user_code, String prod_type, String date_from, String date_to, int limit, String order) {
        try {
            alert_inventory_list.clear();
            // Unlike the other value sums, TotalValue here uses the list price with no discount
            // applied. Rows whose client is 'Transfer' or NULL are left out, because NULL <>
            // 'Transfer' is not true.
            String strLastPurchased = "select * from (SELECT product.name ProdName, " +
                    "SUM( quantity ) quant, " +
                    "SUM( quantity * transactions.price ) " +
                    "TotalValue " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and " +
                    "transactions.deleted = 0 and " +
                    "transactions.type = 'out' and " +
                    "product.deleted = 0 and " +
                    "transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? and " +
                    "transactions.client <> 'Transfer' " +
                    "GROUP BY ProdName " +
                    "ORDER BY " + order +
                    " DESC LIMIT " + limit +
                    ") " +
                    "order by " + order + " ASC;";
            // Purchase-side version. It keeps 'in' rows and filters on provider instead of client.
            String strLastPurchased_bu = "select * from (SELECT product.name ProdName, " +
                    "SUM( quantity ) quant, " +
                    "SUM( quantity * transactions.price ) " +
                    "TotalValue " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and " +
                    "transactions.deleted = 0 and " +
                    "transactions.type = 'in' and " +
                    "product.deleted = 0 and " +
                    "transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? and " +
                    "transactions.provider <> 'Transfer' " +
                    "GROUP BY ProdName " +
                    "ORDER BY " + order +
                    " DESC LIMIT " + limit +
                    ") " +
                    "order by " + order + " ASC;";
            String[] args = new String[]{user_code, date_from, date_to};
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            // Exactly "out" selects sales. Any other value, including null-safe mismatches,
            // selects purchases. A null prod_type throws here, and the catch returns the cleared
            // list.
            if (prod_type.equals("out")) {
                cursor = db.rawQuery(strLastPurchased, args);
            } else {
                cursor = db.rawQuery(strLastPurchased_bu, args);
            }
            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    b.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                    b.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    b.setInventory(cursor.getString(cursor.getColumnIndex("quant")));
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    public ArrayList<Alerts_Inventories> getLastProducts(String user_code, String prod_type, int limit) {
        try {
            alert_inventory_list.clear();
            // One row per product name, newest first by transactions.created. In a grouped query,
            // created is a bare column taken from one row of each group.
            String strLastPurchased = "SELECT product.name ProdName, " +
                    "product.code ProdCode, " +
                    "product.product_id ProdID " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and " +
                    "transactions.deleted = 0 and " +
                    "transactions.type = 'out' and " +
                    "product.deleted = 0 and " +
                    "transactions.client <> 'Transfer' " +
                    "GROUP BY ProdName " +
                    "ORDER BY transactions.created" +
                    " DESC LIMIT " + limit + " ;";
            String strLastPurchased_bu = "SELECT product.name ProdName, " +
                    "product.code ProdCode, " +
                    "product.product_id ProdID " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and " +
                    "transactions.deleted = 0 and " +
                    "transactions.type = 'in' and " +
                    "product.deleted = 0 and " +
                    "transactions.provider <> 'Transfer' " +
                    "GROUP BY ProdName " +
                    "ORDER BY transactions.created" +
                    " DESC LIMIT " + limit + " ;";
            String[] args = new String[]{user_code};
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = null;
            if (prod_type.equals("out")) {
                cursor = db.rawQuery(strLastPurchased, args);
            } else {
                cursor = db.rawQuery(strLastPurchased_bu, args);
            }
            // Move to first row
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories b = new Alerts_Inventories();
                    b.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                    // ProdID is stored in Photo and ProdCode in ProdType.
                    b.setPhoto(cursor.getString(cursor.getColumnIndex("ProdID")));
                    b.setProdType(cursor.getString(cursor.getColumnIndex("ProdCode")));
                    alert_inventory_list.add(b);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Returns one figure for the whole user, or for one warehouse, up to the end of the given
     * month. priceIn selects the average net purchase price instead of the stock count. month is
     * zero-based and is shifted to 1-12 below.
     */
    public double GetInventoryAtDate(String user_code, String warehouse_code, int year, int month, boolean priceIn) {
        String strYear = "";
        String strMoth = "";
        double _inventory = 0;
        double _priceIn = 0;

        strYear = year + "";
        month = month + 1;

        // Zero-pads to two digits so the text comparison in the query orders correctly: month 0
        // becomes "01".
        if (month <= 9) {
            strMoth = "" + "0" + month;
        } else {
            strMoth = month + "";
        }

        int lastDay = 0;

        // February always uses 29. The bound is compared as text, so "-02-29" still sorts after
        // every real February date and before "-03-01" in any year.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                month == 10 || month == 12)
        { lastDay = 31; }
        else if (month == 2) { lastDay = 29;  }
        else  { lastDay = 30;}

        // Empty warehouse_code: all warehouses. There is no GROUP BY, so the aggregates always
        // produce exactly one row. strftime gives NULL for dates it cannot parse, and those rows
        // fall out of the filter.
        String rawBu = "SELECT product.name ProdName, product.photo Photo, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                "FROM transactions " +
                "inner join product on transactions.product = product_id " +
                "where transactions.uid = ? and " +
                "transactions.deleted = 0 and " +
                "product.deleted = 0 " +
                "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + strYear + "-" + strMoth + "-" + lastDay + "' ;";
        // Same as rawBu, plus a bound filter on one warehouse.
        String raw = "SELECT product.name ProdName, product.photo Photo, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                "FROM transactions " +
                "inner join product on transactions.product = product_id " +
                "where transactions.uid = ? and " +
                "transactions.warehouse = ? and " +
                "transactions.deleted = 0 and " +
                "product.deleted = 0 " +
                "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + strYear + "-" + strMoth + "-" + lastDay + "' ;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        if (warehouse_code.equals("")) {
            cursor = db.rawQuery(rawBu, new String[]{String.valueOf(user_code)});
        } else {
            cursor = db.rawQuery(raw, new String[]{String.valueOf(user_code), warehouse_code});
        }

        // Move to first row
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (priceIn) {
                    // Only the requested figure is parsed, and the other stays 0.
                    _priceIn = Double.parseDouble(cursor.getString(cursor.getColumnIndex("PriceIn")));
                } else {
                    _inventory = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        if(priceIn) {
            return  _priceIn;
        }
        else {
            return  _inventory;
        }
    }

    /**
     * Same as GetInventoryAtDate, but it filters on one product instead of one warehouse. An empty
     * product_code covers all products of the user.
     */
    public double GetProductInventoryAtDate(String user_code, String product_code, int year, int month, boolean priceIn) {
        String strYear = "";
        String strMoth = "";
        double _inventory = 0;
        double _priceIn = 0;

        strYear = year + "";
        month = month + 1;

        // Zero-pads the 1-12 month, so input 10 becomes "11".
        if (month <= 9) {
            strMoth = "" + "0" + month;
        } else {
            strMoth = month + "";
        }

        int lastDay = 0;

        // The day bound is compared as text, so 29 covers February in every year.
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 ||
                month == 10 || month == 12)
        { lastDay = 31; }
        else if (month == 2) { lastDay = 29;  }
        else  { lastDay = 30;}

        String rawBu = "SELECT product.name ProdName, product.photo Photo, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                "FROM transactions " +
                "inner join product on transactions.product = product_id " +
                "where transactions.uid = ? and " +
                "transactions.deleted = 0 and " +
                "product.deleted = 0 " +
                "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + strYear + "-" + strMoth + "-" + lastDay + "' ;";
        String raw = "SELECT product.name ProdName, product.photo Photo, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)" +
                "/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                "FROM transactions " +
                "inner join product on transactions.product = product_id " +
                "where transactions.uid = ? and " +
                "transactions.product = ? and " +
                "transactions.deleted = 0 and " +
                "product.deleted = 0 " +
                "and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + strYear + "-" + strMoth + "-" + lastDay + "' ;";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        // An empty product_code runs rawBu, and that result does not depend on the product.
        if (product_code.equals("")) {
            cursor = db.rawQuery(rawBu, new String[]{String.valueOf(user_code)});
        } else {
            cursor = db.rawQuery(raw, new String[]{String.valueOf(user_code), product_code});
        }

        // Move to first row
        if (cursor != null && cursor.moveToFirst()) {
            do {
                if (priceIn) {
                    _priceIn = Double.parseDouble(cursor.getString(cursor.getColumnIndex("PriceIn")));
                } else {
                    _inventory = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        if(priceIn) {
            return  _priceIn;
        }
        else {
            return  _inventory;
        }
    }
}
