package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Query helper for the stock tables. Every list method below clears one of these shared lists and
 * returns that same instance, so a caller that keeps a returned list will see it emptied and
 * refilled by the next call that uses the same list.
 */
public class StockDbHelper extends SQLiteOpenHelper {
    /**
     * Shared by all four product spinner methods. A call to any of them replaces the contents that
     * an earlier call returned.
     */
    private final ArrayList<Products> product_spinner = new ArrayList<>();
    /**
     * Shared by DateBuysPerProvider and DateSellsPerProduct. A purchase report and a sales report
     * cannot both be held at once.
     */
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();
    private final ArrayList<Warehouses> warehouses_out_spinner = new ArrayList<>();
    private final ArrayList<Providers> provider_spinner = new ArrayList<>();
    private final ArrayList<Clients> client_spinner = new ArrayList<>();

//        ---------------------- Report -------------------------

    public ArrayList<Alerts_Inventories> DateBuysPerProvider(String code, String provider, String startdate, String enddate) {
        // Returns one row per provider and day with the quantity bought and its discounted value.
        // If the query fails, the list is returned empty, or with the rows read before the
        // failure.
        String query_b, query ;
        try {
            // Cleared before any work, so a null provider, which throws at the equals call below,
            // still returns an empty list and not the previous report.
            alert_inventory_list.clear();
            // The discount is a percentage. With price 200 and discount 15 the unit value is 200 -
            // (200 * 15) / 100 = 170. If both columns hold integers, SQLite divides as integers,
            // so price 10 with discount 15 gives 10 - 150 / 100 = 9. HAVING Inventory > 0 drops
            // days that only have 'out' rows.
            query = "SELECT provider.name Provider, transactions.transactiondate Date, SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END) Inventory, " +
                    "SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) TotalValue " +
                    "FROM transactions inner join provider on transactions.provider = provider_id " +
                    "where transactions.uid = ? and transactions.deleted = 0 and provider.deleted = 0 and transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? GROUP BY Provider, Date HAVING Inventory > 0 ORDER BY Date ASC;";

            query_b = "SELECT provider.name Provider, transactions.transactiondate Date, SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END) Inventory, " +
                    "SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) TotalValue " +
                    "FROM transactions inner join provider on transactions.provider = provider_id " +
                    "where transactions.uid = ? and transactions.provider = ? and transactions.deleted = 0 and provider.deleted = 0 and transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? GROUP BY Provider, Date HAVING Inventory > 0 ORDER BY Date ASC;";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor;

            // An empty provider means all providers. The two queries differ only in the extra
            // provider parameter, so the argument order must match the placeholders of the query
            // that is chosen.
            if (provider.equals(""))
                cursor = db.rawQuery(query, new String[]{String.valueOf(code), String.valueOf(startdate), String.valueOf(enddate)});
            else
                cursor = db.rawQuery(query_b, new String[]{String.valueOf(code), provider, String.valueOf(startdate), String.valueOf(enddate)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Alerts_Inventories _alert_inventory_list = new Alerts_Inventories();
                        _alert_inventory_list.setName(cursor.getString(cursor.getColumnIndex("Provider")));
                        // The provider query selects no photo column, so an empty photo is stored.
                        _alert_inventory_list.setPhoto("");

                        // The model's provider, warehouse and inventory fields carry the total
                        // value, the date and the quantity here. Readers of this list must use
                        // that mapping.
                        _alert_inventory_list.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue"))); //VALORES
                        _alert_inventory_list.setWarehouse(cursor.getString(cursor.getColumnIndex("Date"))); //FECHAS
                        _alert_inventory_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory"))); //INVENTARIOS

                        alert_inventory_list.add(_alert_inventory_list);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();

            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

    /**
     * Sums one month of transactions of the given type for the user. InvoicesOrDate true sums
     * quantity * price, with no discount applied. False sums the Invoices column. Returns 0 when
     * nothing matches or the query fails.
     */
    public double InvoicesByMonth(String code, int year, int month, boolean InvoicesOrDate, String type) {
        double total = 0;
        try {

            // month is zero-based
            int cmonth = month + 1;
            String smonth;

            // Padded to two digits because strftime('%m') yields "01" to "12". Month 0 becomes
            // "01" and month 10 becomes "11". Without the zero, months 1 to 9 would never match.
            if (cmonth <= 9) smonth = "0" + cmonth;
            else smonth = cmonth + "";

            // strftime returns NULL for dates SQLite cannot parse, so such rows never match the
            // year or month. Within each invoice group, every row with a non-empty invoice adds 1
            // and an empty invoice adds 0. Added up over the groups below, this is the number of
            // transaction rows that carry an invoice.
            String query = "SELECT SUM(CASE invoice WHEN '' THEN 0 ELSE 1 END) Invoices, SUM(quantity * price) Value " +
                    "FROM transactions where uid = ? and " +
                    "strftime('%Y',transactiondate) = ? and strftime('%m',transactiondate) = ? and deleted = 0 and type = ? GROUP BY invoice ;";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code), String.valueOf(year), smonth, String.valueOf(type)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Each row is one invoice group, so the month total is accumulated here
                        // rather than in SQL.
                        if (InvoicesOrDate) total += cursor.getDouble(cursor.getColumnIndex("Value"));
                        else total += cursor.getDouble(cursor.getColumnIndex("Invoices"));
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();

            db.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return total;
    }

    /**
     * Same shape as DateBuysPerProvider but for 'out' rows per product and day, with the product
     * photo included.
     */
    public ArrayList<Alerts_Inventories> DateSellsPerProduct(String code, String product, String startdate, String enddate) {
        String query, query_b;
        try {
            alert_inventory_list.clear();

            // Rows whose client is 'Transfer' are excluded, so moves between warehouses are not
            // reported as sales.
            query = "SELECT product.name Product, product.photo photo, transactions.transactiondate Date, SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory, " +
                    "SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) TotalValue " +
                    "FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? " +
                    "and transactions.deleted = 0" +
                    " and product.deleted = 0" +
                    " and transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? " +
                    "and transactions.client <> 'Transfer' " +
                    "GROUP BY Product, Date HAVING Inventory > 0 ORDER BY Date ASC;";

            query_b = "SELECT product.name Product, product.photo photo, transactions.transactiondate Date, SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END) Inventory, " +
                    "SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END) TotalValue " +
                    "FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? and transactions.product = ? and transactions.deleted = 0 and product.deleted = 0 " +
                    "and transactions.transactiondate >= ? and " +
                    "transactions.transactiondate <= ? and transactions.client <> 'Transfer' GROUP BY Product, Date HAVING Inventory > 0 ORDER BY Date ASC;";

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor;

            // An empty product means all products. Argument order must follow the chosen query.
            if (product.equals(""))
                cursor = db.rawQuery(query, new String[]{String.valueOf(code), String.valueOf(startdate), String.valueOf(enddate)});
            else
                cursor = db.rawQuery(query_b, new String[]{String.valueOf(code), product, String.valueOf(startdate), String.valueOf(enddate)});

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Alerts_Inventories _alert_inventory_list = new Alerts_Inventories();
                        _alert_inventory_list.setName(cursor.getString(cursor.getColumnIndex("Product")));
                        _alert_inventory_list.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                        // Same field mapping as the purchase report: provider holds the value,
                        // warehouse the date, inventory the quantity.
                        _alert_inventory_list.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue"))); //VALORES
                        _alert_inventory_list.setWarehouse(cursor.getString(cursor.getColumnIndex("Date"))); //FECHAS
                        _alert_inventory_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory"))); //INVENTARIOS

                        alert_inventory_list.add(_alert_inventory_list);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null)
                cursor.close();

            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return alert_inventory_list;
    }

    /**
     * Formats an epoch milliseconds string with DateFormat in the device time zone. A null or
     * non-numeric input, or a bad pattern, yields "" instead of throwing.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        String dateString = "";
        try {
            dateString = android.text.format.DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
        } catch (Exception e) {
            dateString = "";
        }
        return dateString;
    }

    //----------------------------------
    public ArrayList<Warehouses> Get_WarehouseTransactionOutForSpinner(String code) {
        try {

            warehouses_out_spinner.clear();

            // Lists only warehouses whose in-minus-out balance is positive. Grouping is by name,
            // so warehouses sharing a name become one row, and the code and ids come from any one
            // row of that group.
            String query = "SELECT warehouse.code , warehouse.name" +
                    " , warehouse._id , warehouse.warehouse_id , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                    "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions inner join warehouse on transactions.warehouse = warehouse.warehouse_id WHERE transactions.uid = ? " +
                    "and transactions.deleted = 0 and warehouse.deleted = 0 " +
                    "GROUP BY warehouse.name HAVING Inventory > 0 ORDER BY name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code)});

            if (cursor != null) {
                // 3. go over each row, build warehouse and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Warehouses warehouses = new Warehouses();
                        // getColumnIndex returns -1 for a missing column, and getString(-1)
                        // throws. The catch then returns whatever was added so far.
                        warehouses.setId(cursor.getString(cursor.getColumnIndex("warehouse_id")));
                        warehouses.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        warehouses.setName(cursor.getString(cursor.getColumnIndex("name")));
                        warehouses.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));

                        warehouses_out_spinner.add(warehouses);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }


            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return warehouses_out_spinner;
    }

    public ArrayList<Providers> Get_ProviderForSpinner(String code) {
        try {
            provider_spinner.clear();

            // SELECT * is relied on to supply provider_id, code, name and email by those exact
            // names.
            String query = "SELECT  * FROM provider" +
                    " WHERE uid = ? and provider.deleted = 0 ORDER BY name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code)});
            if (cursor != null) {
                // 3. go over each row, build provider and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Providers providers = new Providers();
                        providers.setId(cursor.getString(cursor.getColumnIndex("provider_id")));
                        providers.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        providers.setName(cursor.getString(cursor.getColumnIndex("name")));
                        providers.setEmail(cursor.getString(cursor.getColumnIndex("email")));

                        provider_spinner.add(providers);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return provider_spinner;
    }

    public ArrayList<Clients> Get_ClientForSpinner(String code) {
        try {
            client_spinner.clear();

            // client_id, code and name are read by name from SELECT *.
            String query = "SELECT  * FROM client" +
                    " WHERE uid = ? and client.deleted = 0";
            query += " ORDER BY name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(code)});
            if (cursor != null) {
                // 3. go over each row, build client and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Clients clients = new Clients();
                        clients.setId(cursor.getString(cursor.getColumnIndex("client_id")));
                        clients.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        clients.setName(cursor.getString(cursor.getColumnIndex("name")));

                        client_spinner.add(clients);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return client_spinner;
    }

    /**
     * Returns the product_id for the barcode. If several rows match, the last one wins. No match
     * gives "". The initial "1" survives only if rawQuery returns null. This method is not wrapped
     * in a try, so query errors reach the caller.
     */
    public String Get_ProductFromBarCode(String UserID, String BarCode) {
        String name = "1";
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        String query = "SELECT product_id FROM product WHERE product.uid = ? AND product.barcode = ? and product.deleted = 0 ;";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(UserID), String.valueOf(BarCode)});

        if (cursor != null) {
            // 3. go over each row, keep the last product id found
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                name = "";
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // 5. close
        db.close();

        return name;
    }

    /**
     * Runs the same product query as Get_ProductFromBarCode and returns a product_id with the same
     * rules, not a client name.
     */
    public String Get_ClientNameFromBarCode(String UserID, String BarCode) {
        String name = "1";
        // 1. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 2. build query
        String query = "SELECT product_id FROM product WHERE product.uid = ? AND product.barcode = ? and product.deleted = 0 ;";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(UserID), String.valueOf(BarCode)});

        if (cursor != null) {
            // 3. go over each row, keep the last product id found
            if (cursor.moveToFirst()) {
                do {
                    name = cursor.getString(0);
                } while (cursor.moveToNext());
            } else {
                name = "";
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        // 5. close
        db.close();

        return name;
    }

    /**
     * Warehouse is matched against warehouse.name, not an id. Only products with a positive
     * balance in that warehouse are listed. Products sharing a name are merged into one row.
     */
    public List<Products> Get_ProductForSpinnerTransactionOUT(String Code, String Warehouse) {
        try {
            product_spinner.clear();

            String query = "SELECT product.code , product.name , product.price , product.product_id , product.uid , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                    "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "WHERE transactions.uid = ? and warehouse.name = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 and warehouse.deleted = 0 " +
                    "GROUP BY product.name HAVING Inventory > 0 ORDER BY product.name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Code), String.valueOf(Warehouse)});

            if (cursor != null) {
                // 3. go over each row, build product and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Products products = new Products();
                        products.setId(cursor.getString(cursor.getColumnIndex("product_id")));
                        products.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        products.setName(cursor.getString(cursor.getColumnIndex("name")));
                        products.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                        products.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        // Inventory is the in-minus-out balance for that warehouse, used to cap
                        // what can be taken out.
                        products.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));

                        product_spinner.add(products);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return product_spinner;
    }

    /**
     * Here Warehouse is compared with transactions.warehouse, the stored warehouse value, not the
     * name. There is no HAVING, so products with zero or negative balance are included. Deleted
     * warehouses are not filtered out.
     */
    public List<Products> Get_ProductForSpinnerTransactionOUTBatchEdit(String Code, String Warehouse) {
        try {
            product_spinner.clear();

            String query = "SELECT product.code , product.name , product.price , product.product_id , product.uid , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                    "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "WHERE transactions.uid = ? and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY product.name ORDER BY product.name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Code), String.valueOf(Warehouse)});

            if (cursor != null) {
                // 3. go over each row, build product and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Products products = new Products();
                        products.setId(cursor.getString(cursor.getColumnIndex("product_id")));
                        products.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        products.setName(cursor.getString(cursor.getColumnIndex("name")));
                        products.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                        products.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        products.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));

                        product_spinner.add(products);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return product_spinner;
    }

    //----------------------------
    public List<Products> Get_ProductForSpinnerTransactionOUTWithExpiration(String Code, String Warehouse) {
        try {
            product_spinner.clear();

            String query = "SELECT product.code , product.name , product.price , product.product_id , product.uid , transactions.expirydate , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                    "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions inner join product on transactions.product = product.product_id inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "WHERE transactions.uid = ? and warehouse.name = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 and warehouse.deleted = 0 " +
                    "GROUP BY product.name , transactions.expirydate HAVING Inventory > 0 ORDER BY product.name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Code), String.valueOf(Warehouse)});

            if (cursor != null) {
                // 3. go over each row, build product and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Products products = new Products();
                        products.setId(cursor.getString(cursor.getColumnIndex("product_id")));
                        products.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        products.setName(cursor.getString(cursor.getColumnIndex("name")));
                        products.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                        products.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        products.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        // The expiry date is what tells apart rows of the same product.
                        products.setExpirationDate(cursor.getString(cursor.getColumnIndex("expirydate")));

                        product_spinner.add(products);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return product_spinner;
    }

    /**
     * Per-expiry variant with the batch-edit rules: the warehouse value is matched on
     * transactions.warehouse, and there is no positive-balance filter.
     */
    public List<Products> Get_ProductForSpinnerTransactionOUTWithExpirationBatchEdit(String Code, String Warehouse) {
        try {
            product_spinner.clear();

            String query = "SELECT product.code , product.name , product.price , product.product_id , product.uid , transactions.expirydate , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                    "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions inner join product on transactions.product = product.product_id " +
                    "WHERE transactions.uid = ? and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY product.name , transactions.expirydate ORDER BY product.name ASC;";

            // 1. get reference to writable DB
            SQLiteDatabase db = this.getWritableDatabase();

            // 2. run query
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Code), String.valueOf(Warehouse)});

            if (cursor != null) {
                // 3. go over each row, build product and add it to list
                if (cursor.moveToFirst()) {
                    do {
                        Products products = new Products();
                        products.setId(cursor.getString(cursor.getColumnIndex("product_id")));
                        products.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        products.setName(cursor.getString(cursor.getColumnIndex("name")));
                        products.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                        products.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                        products.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        products.setExpirationDate(cursor.getString(cursor.getColumnIndex("expirydate")));

                        product_spinner.add(products);
                    } while (cursor.moveToNext());
                }
            }

            if (cursor != null) {
                cursor.close();
            }

            // 5. close
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return product_spinner;
    }
}
