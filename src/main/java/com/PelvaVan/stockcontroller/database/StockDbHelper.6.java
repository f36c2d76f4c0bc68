package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

public class StockDbHelper extends SQLiteOpenHelper {
    // Shared result list, cleared at the start of each report query
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    /**
     * Transaction history for one uid between Start_Date and End_Date inclusive, newest first.
     * "all" in products or warehouses drops that filter. Any other value is bound as an id.
     */
    public ArrayList<Alerts_Inventories> ProductTimeline(String uid, String products,
                                                         String warehouses, String Start_Date,
                                                         String End_Date, boolean SalePrice) {
        String Query;
        String[] args;

        try {
            alert_inventory_list.clear();

            // The four branches differ only in the product and warehouse filters. The args array
            // must list values in the same order as the ? placeholders.
            if (products.equals("all") && warehouses.equals("all")) {
                Query = "SELECT product.name Product, warehouse.name Warehouse, transactions.transactiondate trans_date, transactions.provider Provider, transactions.client Client, transactions.quantity Quantity, transactions.price Price, transactions.location IntLoc, transactions.type TypeT, transactions.invoice Invoice, transactions.user_created User FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id where transactions.uid = ? and transactions.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? ORDER BY transactions.transactiondate DESC;";
                args = new String[]{uid, Start_Date, End_Date};
            } else if (!products.equals("all") && warehouses.equals("all")) {
                Query = "SELECT product.name Product, warehouse.name Warehouse, transactions.transactiondate trans_date, transactions.provider Provider, transactions.client Client, transactions.quantity Quantity, transactions.price Price, transactions.location IntLoc, transactions.type TypeT, transactions.invoice Invoice, transactions.user_created User FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id where transactions.uid = ? and transactions.product = ? and transactions.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? ORDER BY transactions.transactiondate DESC;";
                args = new String[]{uid, products, Start_Date, End_Date};

            } else if (products.equals("all") && !warehouses.equals("all")) {
                Query = "SELECT product.name Product, warehouse.name Warehouse, transactions.transactiondate trans_date, transactions.provider Provider, transactions.client Client, transactions.quantity Quantity, transactions.price Price, transactions.location IntLoc, transactions.type TypeT, transactions.invoice Invoice, transactions.user_created User FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id where transactions.uid = ? and transactions.warehouse = ? and transactions.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? ORDER BY transactions.transactiondate DESC;";
                args = new String[]{uid, warehouses, Start_Date, End_Date};

            } else {
                Query = "SELECT product.name Product, warehouse.name Warehouse, transactions.transactiondate trans_date, transactions.provider Provider, transactions.client Client, transactions.quantity Quantity, transactions.price Price, transactions.location IntLoc, transactions.type TypeT, transactions.invoice Invoice, transactions.user_created User FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id where transactions.uid = ? and transactions.product = ? and transactions.warehouse = ? and transactions.deleted = 0 and transactions.transactiondate >= ? and transactions.transactiondate <= ? ORDER BY transactions.transactiondate DESC;";
                args = new String[]{uid, products, warehouses, Start_Date, End_Date};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(Query, args);

            // The row mapping must match the readers of this list: Client goes to ProdType,
            // Invoice to AvgValue, the date to InternalLocation, the type to Expiration and the
            // user to Photo.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Alerts_Inventories alert_master = new Alerts_Inventories();
                        alert_master.setProdName(cursor.getString(cursor.getColumnIndex("Product")));
                        alert_master.setWarehouse(cursor.getString(cursor.getColumnIndex("Warehouse")));
                        alert_master.setProvider(cursor.getString(cursor.getColumnIndex("Provider")));
                        alert_master.setProdType(cursor.getString(cursor.getColumnIndex("Client")));

                        if (SalePrice)
                            alert_master.setInventory(cursor.getString(cursor.getColumnIndex("Quantity")) + " (" + cursor.getString(cursor.getColumnIndex("Price")));
                        else
                            alert_master.setInventory(cursor.getString(cursor.getColumnIndex("Quantity")));

                        alert_master.setAvgValue(cursor.getString(cursor.getColumnIndex("Invoice")));
                        alert_master.setInternalLocation(cursor.getString(cursor.getColumnIndex("trans_date")));
                        alert_master.setExpiration(cursor.getString(cursor.getColumnIndex("TypeT")));
                        alert_master.setPhoto(cursor.getString(cursor.getColumnIndex("User")));

                        alert_inventory_list.add(alert_master);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

    /**
     * Sales margin per transaction date for one uid. Sales are 'out' rows, and their cost is the
     * product's average purchase price from the Calc subquery.
     */
    public ArrayList<Alerts_Inventories> ProductProfit(String uid, String products,
                                                       String warehouses, String Start_Date,
                                                       String End_Date) {
        String Query;
        String[] args;

        try {
            alert_inventory_list.clear();

            // The subquery's placeholders come first in the SQL, so args start with uid,
            // Start_Date, End_Date for Calc and then repeat them for the outer filter.
            if (products.equals("all") && warehouses.equals("all")) {
                // Calc averages 'in' prices weighted by quantity, with the discount applied, over
                // a window that starts one year before Start_Date. For example, 10 units at 4 and
                // 10 units at 10 with 20% off give (40 + 80) / 20 = 6. Start_Date must be in a
                // form SQLite's date() accepts; otherwise the window bound is NULL and Calc is
                // empty. With the left join, a product with no purchases in the window gets a NULL
                // PriceIn, so its margins are NULL and SUM and AVG skip it. 'Transfer' and
                // 'Adjust' rows are left out on both sides, so stock moves and corrections count
                // as neither purchases nor sales. Rows group by transactiondate, so each distinct
                // stored date value is one output row. For example, 3 units sold at 10 with
                // PriceIn 6 add (10 - 6) * 3 = 12 to TotalMargin.
                Query = "SELECT transactions.transactiondate trans_date, " +
                        "round(SUM(CASE transactions.price WHEN 0 THEN 0 ELSE (transactions.price * transactions.quantity) END), 4) TotalSaleAmount, " +
                        "round(AVG((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMargin, " +
                        "round(sum(((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)) * transactions.quantity), 4) TotalMargin, " +
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
                        " FROM transactions left join " +
                        "( select transactions.product product, (SUM(transactions.quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) / SUM(transactions.quantity)) as PriceIn " +
                        "FROM transactions\tWHERE transactions.uid = ? AND transactions.deleted = 0 and transactions.type = 'in' and transactions.transactiondate >= date(?,'-1 year') and transactions.transactiondate <= ? AND provider <> 'Transfer' AND provider <> 'Adjust' GROUP BY product " +
                        ") as Calc " +
                        "on Calc.product = transactions.product WHERE transactions.uid = ? AND transactions.deleted = 0 AND client <> 'Transfer' AND client <> 'Adjust' and transactions.type = 'out' and transactions.transactiondate >= ? and transactions.transactiondate <= ? group by transactions.transactiondate ORDER BY transactions.transactiondate DESC;";
                args = new String[]{uid, Start_Date, End_Date, uid, Start_Date, End_Date};
            } else if (!products.equals("all") && warehouses.equals("all")) {
                Query = "SELECT transactions.transactiondate trans_date, " +
                        "round(SUM(CASE transactions.price WHEN 0 THEN 0 ELSE (transactions.price * transactions.quantity) END), 4) TotalSaleAmount, " +
                        "round(AVG((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMargin, " +
                        "round(sum(((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)) * transactions.quantity), 4) TotalMargin, " +
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
                        " FROM transactions left join " +
                        "( select transactions.product product, (SUM(transactions.quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)  / SUM(transactions.quantity)) as PriceIn " +
                        "FROM transactions\tWHERE transactions.uid = ? AND transactions.deleted = 0 and transactions.type = 'in' and transactions.transactiondate >= date(?,'-1 year') and transactions.transactiondate <= ? AND provider <> 'Transfer' AND provider <> 'Adjust' GROUP BY product " +
                        ") as Calc " +
                        "on Calc.product = transactions.product WHERE transactions.uid = ? AND transactions.deleted = 0 AND client <> 'Transfer' AND client <> 'Adjust' and transactions.type = 'out' and transactions.product = ? and transactions.transactiondate >= ? and transactions.transactiondate <= ? group by transactions.transactiondate ORDER BY transactions.transactiondate DESC;";
                // Same order as above, with the product id inserted before the outer date range.
                args = new String[]{uid, Start_Date, End_Date, uid, products, Start_Date, End_Date};
            } else if (products.equals("all") && !warehouses.equals("all")) {
                Query = "SELECT transactions.transactiondate trans_date, " +
                        "round(SUM(CASE transactions.price WHEN 0 THEN 0 ELSE (transactions.price * transactions.quantity) END), 4) TotalSaleAmount, " +
                        "round(AVG((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMargin, " +
                        "round(sum(((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)) * transactions.quantity), 4) TotalMargin, " +
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
                        " FROM transactions left join " +
                        "( select transactions.product product, (SUM(transactions.quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)  / SUM(transactions.quantity)) as PriceIn " +
                        "FROM transactions\tWHERE transactions.uid = ? AND transactions.deleted = 0 and transactions.type = 'in' and transactions.transactiondate >= date(?,'-1 year') and transactions.transactiondate <= ? AND provider <> 'Transfer' AND provider <> 'Adjust' GROUP BY product " +
                        ") as Calc " +
                        "on Calc.product = transactions.product WHERE transactions.uid = ? AND transactions.deleted = 0 AND client <> 'Transfer' AND client <> 'Adjust' and transactions.type = 'out' and transactions.warehouse = ? and transactions.transactiondate >= ? and transactions.transactiondate <= ? group by transactions.transactiondate ORDER BY transactions.transactiondate DESC;";
                // Same order as above, with the warehouse id inserted before the outer date range.
                args = new String[]{uid, Start_Date, End_Date, uid, warehouses, Start_Date, End_Date};
            } else {
                Query = "SELECT transactions.transactiondate trans_date, " +
                        "round(SUM(CASE transactions.price WHEN 0 THEN 0 ELSE (transactions.price * transactions.quantity) END), 4) TotalSaleAmount, " +
                        "round(AVG((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMargin, " +
                        "round(sum(((CASE transactions.price WHEN 0 THEN 0 ELSE transactions.price END) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)) * transactions.quantity), 4) TotalMargin, " +
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
                        " FROM transactions left join " +
                        "( select transactions.product product, (SUM(transactions.quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)  / SUM(transactions.quantity)) as PriceIn " +
                        "FROM transactions\tWHERE transactions.uid = ? AND transactions.deleted = 0 and transactions.type = 'in' and transactions.transactiondate >= date(?,'-1 year') and transactions.transactiondate <= ? AND provider <> 'Transfer' AND provider <> 'Adjust' GROUP BY product " +
                        ") as Calc " +
                        "on Calc.product = transactions.product WHERE transactions.uid = ? AND transactions.deleted = 0 AND client <> 'Transfer' AND client <> 'Adjust' and transactions.type = 'out' and transactions.product = ? and transactions.warehouse = ? and transactions.transactiondate >= ? and transactions.transactiondate <= ? group by transactions.transactiondate ORDER BY transactions.transactiondate DESC;";
                // Product id comes before warehouse id, matching the placeholder order in the
                // outer WHERE.
                args = new String[]{uid, Start_Date, End_Date, uid, products, warehouses, Start_Date, End_Date};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(Query, args);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // The computed figures go into the name, warehouse, provider, prodType and
                        // photo fields. Callers must read them back through that same mapping.
                        Alerts_Inventories alert_master = new Alerts_Inventories();

                        alert_master.setInternalLocation(cursor.getString(cursor.getColumnIndex("trans_date")));
                        alert_master.setProdName(cursor.getString(cursor.getColumnIndex("TotalSaleAmount")));
                        alert_master.setWarehouse(cursor.getString(cursor.getColumnIndex("UnitaryMargin")));
                        alert_master.setProvider(cursor.getString(cursor.getColumnIndex("TotalMargin")));
                        alert_master.setProdType(cursor.getString(cursor.getColumnIndex("UnitaryMarginWithDiscounts")));
                        alert_master.setPhoto(cursor.getString(cursor.getColumnIndex("TotalMarginWithDiscounts")));

                        alert_inventory_list.add(alert_master);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

    /**
     * Purchases of one product per provider. Only 'in' rows add to the quantity and value, with
     * the discount taken off each unit price. Rows of any other type for that provider still
     * produce a row, with zero totals.
     */
    public ArrayList<Alerts_Inventories> ProductBuysPerProvider(String uid, String prodID) {
        String Query;

        try {
            alert_inventory_list.clear();

            // The inner join keeps only transactions whose provider matches a provider row that is
            // not deleted. Grouping is by provider name, so two providers with the same name are
            // merged into one row. Ordering is by ascending purchase value.
            Query = "SELECT provider.name Provider, provider._id ProviderID, " +
                    "SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END) Inventory, " +
                    "SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                    "FROM transactions inner join provider on transactions.provider = provider_id " +
                    "where transactions.uid = ? and transactions.product = ? and transactions.deleted = 0 and provider.deleted = 0 GROUP BY Provider ORDER BY InventoryValue ASC;";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(Query, new String[]{uid, prodID});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Alerts_Inventories alert_master = new Alerts_Inventories();

                        alert_master.setProvider(cursor.getString(cursor.getColumnIndex("Provider")));
                        // The value goes to Warehouse and the provider id to AvgValue. Readers
                        // depend on this mapping.
                        alert_master.setWarehouse(cursor.getString(cursor.getColumnIndex("InventoryValue")));
                        alert_master.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_master.setAvgValue(cursor.getString(cursor.getColumnIndex("ProviderID")));

                        alert_inventory_list.add(alert_master);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

    /**
     * Sales of one product per client. This mirrors ProductBuysPerProvider, summing only 'out'
     * rows with the discount applied.
     */
    public ArrayList<Alerts_Inventories> ProductSellsPerClient(String uid, String prodID) {
        String Query;

        try {
            alert_inventory_list.clear();

            // Grouping is by client name, so clients with the same name share one row. Deleted
            // clients and transactions without a matching client row are left out.
            Query = "SELECT client.name Client, client._id ClientID, " +
                    "SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory , " +
                    "SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                    "FROM transactions inner join client on transactions.client = client_id " +
                    "where transactions.uid = ? and transactions.product = ? and transactions.deleted = 0 and client.deleted = 0 GROUP BY Client ORDER BY InventoryValue ASC;";

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(Query, new String[]{uid, prodID});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Alerts_Inventories alert_master = new Alerts_Inventories();

                        // The client name goes to Provider, the value to Warehouse and the client
                        // id to AvgValue, the same layout as the provider report so one view can
                        // show both.
                        alert_master.setProvider(cursor.getString(cursor.getColumnIndex("Client")));
                        alert_master.setWarehouse(cursor.getString(cursor.getColumnIndex("InventoryValue")));
                        alert_master.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_master.setAvgValue(cursor.getString(cursor.getColumnIndex("ClientID")));

                        alert_inventory_list.add(alert_master);
                    }
                    while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

}
