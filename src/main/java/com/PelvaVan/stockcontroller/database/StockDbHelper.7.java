package com.PelvaVan.stockcontroller.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Read-side queries that turn the transactions table into stock-alert, inventory and invoice
 * lists. Every query counts only rows not soft-deleted in transactions, product and warehouse, and
 * filters by user id through a bound parameter.
 */
public class StockDbHelper extends SQLiteOpenHelper {

    /**
     * One list instance is reused by every alert and inventory method and cleared at the start of
     * each call. Callers that need to keep a result must copy it before calling another method.
     */
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();
    /**
     * Reused by getInvoiceDetails and cleared at the start of each call.
     */
    private final ArrayList<Invoices> invoice_details_list = new ArrayList<>();

    // region GET DATA NEEDED FOR THE LIST
    public ArrayList<Alerts_Inventories> GetAlertsByInventory(String UserID, String OrderBy) {
        String Query;
        try {
            alert_inventory_list.clear();
            // Inventory is total 'in' minus total 'out' quantity; PriceIn is the quantity-weighted
            // average of the discounted 'in' price. For example, 10 in at 5 with no discount and
            // 10 in at 10 with 20 percent off give (50 + 80) / 20 = 6.5. With 5 out, Inventory is
            // 15.
            Query = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, warehouse.name WareName, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN cast(quantity as REAL) ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN cast(quantity as REAL) ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.deleted = 0 " +
                    "and product.deleted = 0 and warehouse.deleted = 0 GROUP BY ProdName, WareName HAVING Inventory < CAST(product.alert as integer) ORDER BY " + OrderBy + ";";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(Query, new String[]{UserID});
            // A null cursor or no rows leaves the list empty.
            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                    alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                    alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                    alerts_inventories.setAvgValue(c.getString(c.getColumnIndex("PriceIn")));
                    alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    alerts_inventories.setInventory(c.getString(c.getColumnIndex("Inventory")));
                    alerts_inventories.setProvider(c.getString(c.getColumnIndex("ProdID")));

                    alert_inventory_list.add(alerts_inventories);
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Lists stock per expiry date for transactions that carry a real expiry date, across all
     * warehouses.
     */
    public ArrayList<Alerts_Inventories> GetAlertsByInventoryAndExpiration(String UserID, String OrderBy) {
        String Query;
        try {
            alert_inventory_list.clear();
            // A group with no 'in' rows divides by zero in PriceIn, which SQLite yields as NULL
            // rather than an error.
            Query = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, warehouse.name WareName, transactions.expirydate Expiration, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 " +
                    "and warehouse.deleted = 0 " +
                    "and transactions.expirydate is not null " +
                    "and transactions.expirydate NOT LIKE '0000-%' " +
                    "and transactions.expirydate <> '' " +
                    "and transactions.expirydate <> transactions.transactiondate GROUP BY Expiration, ProdName, WareName ORDER BY Expiration ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(Query, new String[]{UserID});
            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                    alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                    alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                    alerts_inventories.setExpiration(c.getString(c.getColumnIndex("Expiration")));
                    alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    alerts_inventories.setInventory(c.getString(c.getColumnIndex("Inventory")));
                    alerts_inventories.setProvider(c.getString(c.getColumnIndex("ProdID")));

                    alert_inventory_list.add(alerts_inventories);
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Below-alert stock for one warehouse, split by internal location.
     */
    public ArrayList<Alerts_Inventories> GetAlertsByWarehouse(String UserID, String WarehouseID, String OrderBy) {
        String Query;
        try {
            alert_inventory_list.clear();
            Query = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, warehouse.name WareName, transactions.location location, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.warehouse = ? and transactions.deleted = 0 " +
                    "and product.deleted = 0 and warehouse.deleted = 0 GROUP BY WareName, transactions.location, ProdName HAVING Inventory < CAST(product.alert as integer)" +
                    "ORDER BY " + OrderBy + ";";
            SQLiteDatabase db = this.getWritableDatabase();
            // The bound parameters follow the placeholder order, user first and then warehouse.
            Cursor c = db.rawQuery(Query, new String[]{UserID, WarehouseID});
            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                    alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                    alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                    alerts_inventories.setAvgValue(c.getString(c.getColumnIndex("PriceIn")));
                    alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    alerts_inventories.setInventory(c.getString(c.getColumnIndex("Inventory")));
                    alerts_inventories.setInternalLocation(c.getString(c.getColumnIndex("location")));
                    alerts_inventories.setProvider(c.getString(c.getColumnIndex("ProdID")));

                    alert_inventory_list.add(alerts_inventories);
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Expiry listing for one warehouse, split by internal location, oldest expiry first.
     */
    public ArrayList<Alerts_Inventories> GetAlertsByWarehouseAndExpiration(String UserID, String WarehouseID, String OrderBy) {
        String Query;
        try {
            // Each call clears the shared list before refilling it, so a list returned by an
            // earlier call changes too.
            alert_inventory_list.clear();
            Query = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, warehouse.name WareName, transactions.expirydate Expiration, transactions.location location, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 " +
                    "and warehouse.deleted = 0 " +
                    "and transactions.expirydate is not null " +
                    "and transactions.expirydate NOT LIKE '0000-%' " +
                    "and transactions.expirydate <> '' " +
                    "and transactions.expirydate <> transactions.transactiondate " +
                    "GROUP BY Expiration, WareName, transactions.location, ProdName ORDER BY Expiration ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(Query, new String[]{UserID, WarehouseID});
            if (c != null && c.moveToFirst()) {
                do {
                    Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                    alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                    alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                    alerts_inventories.setExpiration(c.getString(c.getColumnIndex("Expiration")));
                    alerts_inventories.setProvider(c.getString(c.getColumnIndex("PriceIn")));
                    alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    alerts_inventories.setInventory(c.getString(c.getColumnIndex("Inventory")));
                    alerts_inventories.setInternalLocation(c.getString(c.getColumnIndex("location")));
                    alerts_inventories.setProvider(c.getString(c.getColumnIndex("ProdID")));

                    alert_inventory_list.add(alerts_inventories);
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Returns the product lines of one invoice of the given type, with the counterparty chosen by
     * line type.
     */
    public ArrayList<Invoices> getInvoiceDetails(String userId, String invoiceId, String invoiceType) {
        String sqlQuery;
        try {
            invoice_details_list.clear();
            sqlQuery = "SELECT product.name ProdName, product.code ProdCode, warehouse.name WareName, transactions.transaction_id TransactionID, transactions.client Client, transactions.provider Provider, " +
                    "transactions.transactiondate dateTrans, transactions.price price, transactions.quantity Quantity, transactions.type Type, " +
                    "transactions.tax tax, transactions.discount discount, transactions.location location, " +
                    "transactions.comments Comments " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.deleted = 0 " +
                    "and product.deleted = 0 and warehouse.deleted = 0 " +
                    "and transactions.invoice = ? " +
                    "and transactions.type = ? ORDER BY ProdName ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            // Rows are limited to one user, one invoice and one transaction type, and sorted by
            // product name.
            Cursor c = db.rawQuery(sqlQuery, new String[]{userId, invoiceId, invoiceType});
            if (c != null && c.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    invoices.setName(c.getString(c.getColumnIndex("ProdName")));
                    invoices.setType(c.getString(c.getColumnIndex("Type")));
                    // Type always equals the bound invoiceType here, so it is never null. For 'in'
                    // lines the counterparty is the provider, otherwise it is the client.
                    if (c.getString(c.getColumnIndex("Type")).equals("in")) {
                        invoices.setProvider(c.getString(c.getColumnIndex("Provider")));
                    } else {
                        invoices.setProvider(c.getString(c.getColumnIndex("Client")));
                    }
                    invoices.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                    invoices.setDate(c.getString(c.getColumnIndex("dateTrans")));
                    invoices.setPrice(c.getString(c.getColumnIndex("price")));
                    invoices.setTRansID(c.getString(c.getColumnIndex("TransactionID")));
                    invoices.setQuantity(c.getString(c.getColumnIndex("Quantity")));
                    invoices.setComments(c.getString(c.getColumnIndex("ProdCode")));
                    invoices.setTax(c.getString(c.getColumnIndex("tax")));
                    invoices.setDiscount(c.getString(c.getColumnIndex("discount")));
                    invoices.setLocation(c.getString(c.getColumnIndex("location")));

                    invoice_details_list.add(invoices);
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return invoice_details_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return invoice_details_list;
        }
    }

    /**
     * Stock per product and location in one warehouse as of InvDate. A non-empty SearchDATA
     * narrows the result to matching products.
     */
    public ArrayList<Alerts_Inventories> InventoryByWarehouse(String UserID, String WarehouseID, String OrderBy, String InvDate, String SearchDATA) {
        String Query;
        try {
            alert_inventory_list.clear();
            // InvDate must not be null. A null InvDate throws inside the try, and the method
            // returns the cleared, empty list.
            if (InvDate.equals("")) {
                InvDate = "now()";
            }
            if (SearchDATA.equals("")) {
                Query = "SELECT product.name ProdName, product.photo Photo, product._id ProdID, warehouse.name WareName, transactions.location location, " +
                        "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                        "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                        "FROM transactions inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "where transactions.uid = ? " +
                        "and transactions.warehouse = ? " +
                        "and transactions.deleted = 0 and product.deleted = 0 " +
                        "and warehouse.deleted = 0 " +
                        "and transactions.transactiondate <= ? GROUP BY WareName, ProdName, transactions.location ORDER BY " + OrderBy + ";";
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor c = db.rawQuery(Query, new String[]{UserID, WarehouseID, InvDate});
                if (c != null && c.moveToFirst()) {
                    do {
                        // The value stays 0 when Inventory is NULL or not numeric, so the row is
                        // still listed with zero stock.
                        double inv_res = 0;
                        try {
                            inv_res = Double.parseDouble(c.getString(c.getColumnIndex("Inventory")));
                        } catch (Exception ex) {
                            Logger.e(ex, "message");
                        }
                        Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                        alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                        alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                        alerts_inventories.setProvider(c.getString(c.getColumnIndex("PriceIn")));
                        alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                        // The parsed double is stored back as text, so whole quantities read like
                        // "15.0".
                        alerts_inventories.setInventory(String.valueOf(inv_res));
                        alerts_inventories.setInternalLocation(c.getString(c.getColumnIndex("location")));
                        alerts_inventories.setAvgValue(c.getString(c.getColumnIndex("ProdID")));

                        alert_inventory_list.add(alerts_inventories);
                    }
                    while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
                db.close();
            } else {
                // The left join keeps products without a type, so they can still match on name,
                // code or barcode.
                Query = "SELECT product.name ProdName, product.photo Photo, product._id ProdID, warehouse.name WareName, transactions.location location, " +
                        "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                        "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                        "FROM transactions inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "left join prod_type on product.type = prodtype_id " +
                        "where transactions.uid = ? " +
                        "and transactions.warehouse = ? " +
                        "and transactions.deleted = 0 " +
                        "and product.deleted = 0 " +
                        "and warehouse.deleted = 0 " +
                        "and transactions.transactiondate <= ? " +
                        "AND ( product.name like ? " +
                        " OR  product.code like ? " +
                        " OR  prod_type.name like ? " +
                        " OR  product.barcode like ? " +
                        ")" +
                        "GROUP BY WareName, ProdName, transactions.location ORDER BY " + OrderBy + ";";
                // The search text is wrapped for a substring match. Any % or _ the user types also
                // acts as a LIKE wildcard.
                String search = "%" + SearchDATA + "%";
                SQLiteDatabase db = this.getWritableDatabase();
                // The same pattern is bound four times, once for each LIKE in the OR group, in the
                // order the placeholders appear.
                Cursor c = db.rawQuery(Query, new String[]{UserID, WarehouseID, InvDate, search, search, search, search});
                if (c != null && c.moveToFirst()) {
                    do {
                        double inv_res = 0;
                        try {
                            inv_res = Double.parseDouble(c.getString(c.getColumnIndex("Inventory")));
                        } catch (Exception ex) {
                            Logger.e(ex, "message");
                        }
                        Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                        alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                        alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                        alerts_inventories.setProvider(c.getString(c.getColumnIndex("PriceIn")));
                        alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                        alerts_inventories.setInventory(String.valueOf(inv_res));
                        alerts_inventories.setInternalLocation(c.getString(c.getColumnIndex("location")));
                        alerts_inventories.setAvgValue(c.getString(c.getColumnIndex("ProdID")));

                        alert_inventory_list.add(alerts_inventories);
                    }
                    while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
                db.close();
            }
            return alert_inventory_list;

        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    /**
     * Non-zero stock per expiry batch in one warehouse as of InvDate.
     */
    public ArrayList<Alerts_Inventories> InventoryByWarehouseByExpiry(String UserId, String Warehouse, String OrderBy, String InvDate) {
        String Query;
        try {
            alert_inventory_list.clear();
            if (InvDate.equals("")) {
                InvDate = "now()";
            }
            // Stock is split per expiry date and location, so one product can appear once for each
            // batch.
            Query = "SELECT product.name ProdName, product.photo Photo, warehouse.name WareName, transactions.location location, transactions.expirydate ExpiryDate, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.warehouse = ? and transactions.deleted = 0 " +
                    "and product.deleted = 0 and warehouse.deleted = 0 and transactions.transactiondate <= ? " +
                    "and transactions.expirydate is not null " +
                    "and transactions.expirydate NOT LIKE '0000-%' " +
                    "and transactions.expirydate <> '' " +
                    "GROUP BY WareName, transactions.location, ProdName, ExpiryDate ORDER BY " + OrderBy + ";";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(Query, new String[]{UserId, Warehouse, InvDate});
            if (c != null && c.moveToFirst()) {
                do {
                    double inv_res = 0;
                    try {
                        inv_res = Double.parseDouble(c.getString(c.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    // Rows whose stock nets to zero, or could not be parsed, are left out of the
                    // expiry listing.
                    if (inv_res != 0) {
                        Alerts_Inventories alerts_inventories = new Alerts_Inventories();
                        alerts_inventories.setName(c.getString(c.getColumnIndex("ProdName")));
                        alerts_inventories.setPhoto(c.getString(c.getColumnIndex("Photo")));
                        alerts_inventories.setProvider(c.getString(c.getColumnIndex("PriceIn")));
                        alerts_inventories.setWarehouse(c.getString(c.getColumnIndex("WareName")));
                        alerts_inventories.setInventory(c.getString(c.getColumnIndex("Inventory")));
                        alerts_inventories.setInternalLocation(c.getString(c.getColumnIndex("location")));
                        alerts_inventories.setExpiration(c.getString(c.getColumnIndex("ExpiryDate")));

                        alert_inventory_list.add(alerts_inventories);
                    }
                }
                while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
            return alert_inventory_list;
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return alert_inventory_list;
        }
    }

    // endregion
}
