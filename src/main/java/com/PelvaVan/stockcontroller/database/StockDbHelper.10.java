package com.PelvaVan.stockcontroller.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Report queries over the transactions table that return rows as Alerts_Inventories objects, whose
 * fields are reused differently by each report. Each method opens the database for one query and
 * closes it after reading.
 */
public class StockDbHelper extends SQLiteOpenHelper {

   /**
    * One list is shared by every query method. Each call clears it and returns this same instance,
    * so a list returned earlier changes whenever any method runs again. Copy it if it must outlive
    * the next call.
    */
   final private ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    /**
     * Totals purchases (type 'in') for one uid. An empty prov_id gives one row per provider;
     * otherwise it gives one row per product bought from that provider. The model fields do not
     * match their names here: AvgValue holds the provider or product id, Provider holds
     * TotalValue, and Warehouse holds the provider name. prov_id must not be null, since equals is
     * called on it.
     */
    public ArrayList<Alerts_Inventories> TotalBuysPerProvider(String uid, String prov_id, boolean ascend) {
        // Each 'in' row is valued at quantity times price less the discount percent. For example,
        // 3 units at 20 with discount 25 give 3 * (20 - 20 * 25 / 100) = 45. Providers with no
        // transactions do not appear, because of the inner join.
        String queryprovider = "SELECT provider.name Provider, provider._id ProviderID" +
                ", SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join provider on transactions.provider" +
                " = provider_id where transactions.uid = ? and transactions.deleted = 0 " +
                "and provider.deleted = 0 GROUP BY Provider ORDER BY Inventory ASC;";
        String queryproductx = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, provider.name Provider" +
                ", SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join provider on transactions.provider = provider_id" +
                " inner join product on transactions.product = product_id where transactions.uid = ?" +
                " and transactions.provider = ? and transactions.deleted" +
                " = 0 and provider.deleted = 0 and product.deleted = 0 GROUP BY ProdName ORDER BY Inventory ASC;";

        // Any failure is logged and the rows gathered up to that point are returned, so an empty
        // list does not by itself mean there is no data.
        try {
            alert_inventory_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor;

            if (prov_id.equals("")) {
                cursor = db.rawQuery(queryprovider, new String[]{uid});

            } else {
                cursor = db.rawQuery(queryproductx, new String[]{uid, prov_id});
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final Alerts_Inventories data = new Alerts_Inventories();
                        // The per-provider query has no product columns, so name and photo are
                        // filled with empty strings.
                        if(prov_id.equals("")) {
                            data.setName("");
                            data.setPhoto("");
                            data.setAvgValue(cursor.getString(cursor.getColumnIndex("ProviderID")));
                        } else {
                            data.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                            data.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
                            data.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
                        }
                        data.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                        data.setWarehouse(cursor.getString(cursor.getColumnIndex("Provider")));
                        data.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_inventory_list.add(data);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    /**
     * Totals sales (type 'out') per client, or per product for one client when prov_id holds a
     * client id. Warehouse holds the client name, InternalLocation the client id, and Provider the
     * discounted total. AvgValue is empty in the per-client list.
     */
    public ArrayList<Alerts_Inventories> BuysPerClient(String uid, String prov_id, boolean ascend) {
        // HAVING Inventory > 0 drops any group whose matching rows sold no units.
        String queryprovider = "SELECT client.name Client, client._id ClientID" +
                ", SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join client on transactions.client" +
                " = client_id where transactions.uid = ? and transactions.deleted = 0 " +
                "and client.deleted = 0 and transactions.type = \'out\'" +
                "GROUP BY Client HAVING Inventory > 0 ORDER BY Inventory ASC;";
        String queryproductx = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, client.name Client, client._id ClientID" +
                ", SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join client on transactions.client = client_id" +
                " inner join product on transactions.product = product_id where transactions.uid = ?" +
                " and transactions.client = ? and transactions.deleted" +
                " = 0 and client.deleted = 0 and product.deleted = 0 GROUP BY ProdName" +
                " HAVING Inventory > 0 ORDER BY Inventory ASC;";

        try {
            alert_inventory_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor;

            if (prov_id.equals("")) {
                cursor = db.rawQuery(queryprovider, new String[]{uid});

            } else {
                cursor = db.rawQuery(queryproductx, new String[]{uid, prov_id});
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final Alerts_Inventories data = new Alerts_Inventories();
                        if(prov_id.equals("")) {
                            data.setName("");
                            data.setPhoto("");
                            data.setAvgValue("");
                        } else {
                            data.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                            data.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
                            data.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
                        }
                        data.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                        data.setWarehouse(cursor.getString(cursor.getColumnIndex("Client")));
                        data.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        data.setInternalLocation(cursor.getString(cursor.getColumnIndex("ClientID")));
                        alert_inventory_list.add(data);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    /**
     * Stock on hand, 'in' units minus 'out' units, per product type, or per product of one type
     * when prov_type holds a type id. Provider holds PriceIn and Warehouse the type name.
     */
    public ArrayList<Alerts_Inventories> InventoryByProductType(String uid, String prov_type, boolean ascend) {
        // PriceIn is the average discounted purchase price per unit. For example, 2 units bought
        // at 10 and 3 at 15 give (20 + 45) / 5 = 13. A group with no 'in' rows divides by zero,
        // and SQLite yields NULL.
        String querytype = "SELECT product.name ProdName, product.photo Photo, prod_type.name ProdType, prod_type._id ProdTypeID" +
                ", (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out'" +
                " THEN quantity ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE" +
                " transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100)" +
                " END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product" +
                " = product_id inner join prod_type on product.type = prod_type.prodtype_id where transactions.uid = ?" +
                " and transactions.deleted = 0" +
                " and prod_type.deleted = 0 and product.deleted = 0 GROUP BY ProdType ORDER BY Inventory ASC;";
        String querytypex = "SELECT product.name ProdName, product._id ProdID, product.photo Photo, prod_type.name ProdType" +
                ", (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out'" +
                " THEN quantity ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE" +
                " transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100)" +
                " END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product" +
                " = product_id inner join prod_type on product.type = prod_type.prodtype_id where transactions.uid = ?" +
                " and product.type = ? and transactions.deleted = 0" +
                " and prod_type.deleted = 0 and product.deleted = 0 GROUP BY ProdName ORDER BY Inventory ASC;";

        try {
            alert_inventory_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor;

            if (prov_type.equals("")) {
                cursor = db.rawQuery(querytype, new String[]{uid});

            } else {
                cursor = db.rawQuery(querytypex, new String[]{uid, prov_type});
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final Alerts_Inventories data = new Alerts_Inventories();
                        // The type-level list leaves name and photo empty and carries the type id
                        // in AvgValue.
                        if(prov_type.equals("")) {
                            data.setName("");
                            data.setPhoto("");
                            data.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdTypeID")));
                        } else {
                            data.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                            data.setPhoto(cursor.getString(cursor.getColumnIndex("Photo")));
                            data.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
                        }
                        data.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
                        data.setWarehouse(cursor.getString(cursor.getColumnIndex("ProdType")));
                        data.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_inventory_list.add(data);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    /**
     * Lists sold products with average purchase price, average sale price and margin over the date
     * range, inclusive at both ends. An empty ware_id covers all warehouses; otherwise only that
     * warehouse is covered. ascend changes the order only in this method.
     */
    public ArrayList<Alerts_Inventories> MarginsByProduct(String uid, String ware_id, boolean ascend, String dateFrom, String dateTo) {
        // margin is (average sale price - average purchase price) / average sale price * 100, per
        // unit after discount. For example, bought at 8 and sold at 10 gives (10 - 8) / 10 * 100 =
        // 20. With no 'in' rows in the range, the purchase average divides by zero, which SQLite
        // turns into NULL, so margin and PriceIn come back NULL. Rows whose provider or client is
        // 'Transfer' or 'Adjust' are left out of every sum.
        String queryprod = "SELECT product.name ProdName, product.photo ProdPhoto, product._id ProdID, ((((SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN " +
                "transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) - " +
                "(SUM" +
                "(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in'" +
                " THEN quantity ELSE 0 END)) ) / (SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE" +
                " transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100)" +
                " END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'out' THEN" +
                " quantity ELSE 0 END)) ) * 100) " +
                " margin,(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price" +
                " ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions." +
                "type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn, (SUM(CASE transactions.type WHEN 'out' THEN " +
                "quantity ELSE 0 END)) QuantOut, (SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE " +
                "transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) " +
                "ELSE 0 END)/SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) PriceOut FROM transactions inner join" +
                " product on transactions.product = product_id" +
                " where transactions.uid = ? and transactions.deleted = 0 and product.deleted = 0" +
                " and transactions.transactiondate >= ? and transactions.transactiondate <= ?" +
                " AND transactions.provider != 'Transfer' AND transactions.client != 'Transfer' AND transactions.provider != 'Adjust' AND transactions.client != 'Adjust' GROUP BY ProdName ORDER BY margin ASC";

        String queryprodx = "SELECT product.name ProdName, product.photo ProdPhoto, product._id ProdID, warehouse.name WareName, ((((SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN " +
                "transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) - " +
                "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN" +
                " quantity ELSE 0 END)) ) / (SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 " +
                "THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE " +
                "transactions.type WHEN 'out' THEN quantity ELSE 0 END)) ) * 100)  margin,(SUM(CASE transactions.type WHEN 'in' THEN " +
                "(quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price -" +
                "((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn," +
                " (SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) QuantOut, (SUM(CASE transactions.type WHEN 'out' THEN " +
                "(quantity * CASE transactions.discount WHEN 0 " +
                "THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) " +
                "ELSE 0 END)/SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) PriceOut FROM transactions inner join product on transactions.product = product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id" +
                " where transactions.uid = ? and transactions.deleted = 0 and product.deleted = 0 and warehouse.deleted = 0 and transactions.warehouse = ?" +
                " and transactions.transactiondate >= ? and transactions.transactiondate <= ?" +
                " AND transactions.provider != 'Transfer' AND transactions.client != 'Transfer' AND transactions.provider != 'Adjust' AND transactions.client != 'Adjust' GROUP BY WareName, ProdName" +
                " ORDER BY margin ASC";

        try {
            alert_inventory_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor;

            if (ware_id.equals("")) {
                String[] prodArgs = new String[]{uid, dateFrom, dateTo};
                if(ascend) {
                    cursor = db.rawQuery(queryprod + ";", prodArgs);
                } else {
                    // The base query already ends in ORDER BY margin ASC and carries no semicolon,
                    // so descending order comes from wrapping it in a subquery and sorting again.
                    cursor = db.rawQuery("select * from ( " + queryprod + " ) order by margin DESC" + ";", prodArgs);
                }
            } else {
                String[] wareArgs = new String[]{uid, ware_id, dateFrom, dateTo};
                if(ascend) {
                    cursor = db.rawQuery(queryprodx + ";", wareArgs);
                } else {
                    cursor = db.rawQuery("select * from ( " + queryprodx + " ) order by margin DESC" + ";", wareArgs);
                }
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        double testing = 0.0d;
                        try {
                            // A NULL QuantOut reaches parseDouble as null and throws. The catch
                            // leaves testing at 0, so the row is dropped.
                            testing = Double.parseDouble(cursor.getString(cursor.getColumnIndex("QuantOut")));
                        } catch (Exception ex){
                            Logger.e(ex, "message");
                        }

                        // only products that were sold in the period are listed
                        if (testing > 0.0000) {
                            final Alerts_Inventories data = new Alerts_Inventories();

                            // the model's fields carry price in, price out and margin here
                            data.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                            data.setPhoto(cursor.getString(cursor.getColumnIndex("ProdPhoto")));
                            data.setInventory(cursor.getString(cursor.getColumnIndex("PriceIn")));

                            // WareName is selected only by the per-warehouse query. Reading it
                            // otherwise would ask for a missing column and throw.
                            if (!ware_id.equals("")) {
                                data.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
                            }

                            data.setProvider(cursor.getString(cursor.getColumnIndex("PriceOut")));
                            data.setProdType(cursor.getString(cursor.getColumnIndex("margin")));
                            data.setInternalLocation(cursor.getString(cursor.getColumnIndex("ProdID")));
                            alert_inventory_list.add(data);
                        }
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }

    /**
     * One row per transaction date and client, with units sold and their discounted value, ordered
     * by date. An empty prov_id covers all clients. Both date bounds are inclusive and are
     * compared with transactiondate as stored, so they must use the same format. Name holds the
     * client and Warehouse the date.
     */
    public ArrayList<Alerts_Inventories> DateBuysPerClient(String uid, String prov_id, String dateFrom, String dateTo) {
        String queryprovider = "SELECT client.name Provider, transactions.transactiondate Date" +
                ", SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join client on transactions.client" +
                " = client_id where transactions.uid = ? and transactions.deleted = 0 " +
                "and client.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? " +
                "GROUP BY Date, Provider HAVING Inventory > 0 ORDER BY Date ASC;";
        // Same as the all-clients query, with an extra client filter. The bind order is uid,
        // client, dateFrom, dateTo.
        String queryproductx = "SELECT client.name Provider, transactions.transactiondate Date" +
                ", SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory" +
                ", SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0" +
                " THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) " +
                "END) ELSE 0 END) TotalValue FROM transactions inner join client on transactions.client" +
                " = client_id where transactions.uid = ? and transactions.client = ? and transactions.deleted = 0 " +
                "and client.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? " +
                "GROUP BY Date, Provider HAVING Inventory > 0 ORDER BY Date ASC;";

        try {
            alert_inventory_list.clear();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor;

            if (prov_id.equals("")) {
                cursor = db.rawQuery(queryprovider, new String[]{uid, dateFrom, dateTo});

            } else {
                cursor = db.rawQuery(queryproductx, new String[]{uid, prov_id, dateFrom, dateTo});
            }

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        final Alerts_Inventories data = new Alerts_Inventories();
                        data.setName(cursor.getString(cursor.getColumnIndex("Provider")));
                        data.setPhoto("");
                        data.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                        data.setWarehouse(cursor.getString(cursor.getColumnIndex("Date")));
                        data.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_inventory_list.add(data);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return alert_inventory_list;
    }
}
