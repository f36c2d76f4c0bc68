package com.PelvaVan.stockcontroller.database;
import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.Models.Jobs;
import com.orhanobut.logger.Logger;
import java.util.ArrayList;

/**
 * Every list method clears and refills a list held in a field and returns that same instance.
 * Calling the method again therefore changes a list a caller already holds. Each query filters by
 * uid and by transactions.deleted = 0.
 */
public class StockDbHelper extends SQLiteOpenHelper {
    private final ArrayList<Jobs> jobs_spinner2 = new ArrayList<>();
    private final ArrayList<Invoices> invoice_spinner = new ArrayList<>();
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();

    //----------------------------------------------      GET INVOICES      --------------------------------------------------------------------------------------//
    public ArrayList<Invoices> Get_InvoicesNo(String UID, String Order, String Search, boolean Condition, String Filter) {
        // Lists single transactions of one uid that are not on an invoice, leaving out transfers.
        // An empty Search runs the plain query with one bind argument.
        try {
            invoice_spinner.clear();
            String selectQuery;
            String[] Join;
            if (Search.equals("")) {
                // The null checks matter because "provider != 'Transfer'" is NULL, not true, when
                // provider is NULL, and WHERE drops such rows. Without them a sale with no
                // provider, or a purchase with no client, would vanish. Only rows with an empty
                // invoice are listed. Order is spliced into the text as is, because bind arguments
                // only carry values, so it must already be valid SQL after ORDER BY.
                selectQuery = "SELECT transactions.transaction_id, " +
                        "transactions.type, " +
                        "transactions.invoice, " +
                        "transactions.transactiondate, " +
                        "transactions.warehouse, " +
                        "transactions.comments, " +
                        "transactions.client, " +
                        "transactions.provider, " +
                        "transactions.product, " +
                        "transactions.tax, " +
                        "transactions.discount, " +
                        "transactions.price, " +
                        "transactions.quantity " +
                        "FROM transactions  " +
                        "WHERE uid = ? and transactions.deleted = 0 " +
                        "AND invoice = '' " +
                        " AND (provider != 'Transfer' OR provider is null) " +
                        "AND (client != 'Transfer' OR client is null)" +
                        "ORDER BY " + Order + " ;";
                Join = new String[]{UID};
            } else {
                // Searching joins product and warehouse with inner joins, so rows whose product or
                // warehouse id matches nothing come back only when Search is empty. Client and
                // provider are left joins. For unmatched rows their name LIKE is NULL, and the
                // other terms decide.
                selectQuery = "SELECT transactions.transaction_id, " +
                        "transactions.type, " +
                        "transactions.invoice, " +
                        "transactions.transactiondate, " +
                        "transactions.warehouse, " +
                        "transactions.comments, " +
                        "transactions.client, " +
                        "transactions.provider, " +
                        "transactions.product, " +
                        "transactions.tax, " +
                        "transactions.discount, " +
                        "transactions.price, " +
                        "transactions.quantity " +
                        "FROM transactions  " +
                        "inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "left join client on transactions.client = client.client_id " +
                        "left join provider on transactions.provider = provider.provider_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (transactiondate like ? " +
                        " OR transactions.created like ? " +
                        " OR quantity like ? " +
                        " OR transactions.type like ? " +
                        " OR product.name like ? " +
                        " OR warehouse.name like ? " +
                        " OR client.name like ? " +
                        " OR provider.name like ? " +
                        " OR transactions.price like ? " +
                        " OR transactions.comments like ? ) " +
                        "AND invoice = '' " +
                        " AND (provider != 'Transfer' OR provider is null) " +
                        "AND (client != 'Transfer' OR client is null) " +
                        "ORDER BY " + Order + " ;";
                // One entry per placeholder, in order: the uid, then ten copies of the pattern, 11
                // in all. Adding or removing a LIKE term needs the same change here. A % or _
                // inside Search acts as a wildcard.
                Join = new String[]{UID, "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%"};
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, Join);
            // No matching rows leaves moveToFirst false and the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    // With Condition true each row still adds an Invoices, but left empty; only
                    // the number of rows carries meaning.
                    if (!Condition) {
                        invoices.setTRansID(cursor.getString(cursor.getColumnIndex("transaction_id")));
                        invoices.setType(cursor.getString(cursor.getColumnIndex("type")));
                        invoices.setInvoiceID(cursor.getString(cursor.getColumnIndex("invoice")));
                        invoices.setDate(cursor.getString(cursor.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
                        invoices.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                        // For 'in' rows the provider column fills the provider field; for every
                        // other type the client column does. A NULL type throws here, and the
                        // catch returns the rows added before it.
                        if (cursor.getString(cursor.getColumnIndex("type")).equals("in")) {
                            invoices.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
                        } else {
                            invoices.setProvider(cursor.getString(cursor.getColumnIndex("client")));
                        }
                        // This stores the product id held in transactions.product, not a product
                        // name.
                        invoices.setProdName(cursor.getString(cursor.getColumnIndex("product")));
                        invoices.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                        invoices.setTax(cursor.getString(cursor.getColumnIndex("tax")));
                        invoices.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
                        invoices.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    }
                    invoice_spinner.add(invoices);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            // On any failure the error is logged and the list is returned with whatever rows were
            // added before it.
            Logger.e(e, "message");
        }
        return invoice_spinner;
    }

    //----------------------------------------------     GET TRANSFERS   --------------------------------------------------------------------------------------//
    public ArrayList<Invoices> Get_Transfers(String uid, String Order, String Search, boolean Condition) {
        // Lists transfer rows of one uid, marked by provider = 'Transfer'.
        try {
            invoice_spinner.clear();
            String selectQuery;
            String[] Join;
            if (Search.equals("")) {
                selectQuery = "SELECT transactions.transaction_id, " +
                        "transactions.type, " +
                        "transactions.invoice, " +
                        "transactions.transactiondate, " +
                        "transactions.warehouse, " +
                        "transactions.comments, " +
                        "transactions.provider, " +
                        "transactions.product, " +
                        "transactions.quantity " +
                        "FROM transactions " +
                        "where transactions.uid = ? and transactions.deleted = 0 " +
                        "AND provider = 'Transfer' " +
                        "ORDER BY " + Order + " ;";
                Join = new String[]{uid};
            } else {
                selectQuery = "SELECT transactions.transaction_id, " +
                        "transactions.type, " +
                        "transactions.invoice, " +
                        "transactions.transactiondate, " +
                        "transactions.warehouse, " +
                        "transactions.comments, " +
                        "transactions.provider, " +
                        "transactions.product, " +
                        "transactions.quantity " +
                        "FROM transactions  " +
                        "inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (invoice like ?  OR transactiondate like ?  OR transactions.created like ?  OR quantity like ?  OR transactions.type like ?  OR product.name like ?  OR warehouse.name like ?  OR transactions.price like ?  OR transactions.comments like ? ) " +
                        "AND provider = 'Transfer'  " +
                        "ORDER BY " + Order + " ;";
                // The uid plus nine patterns, matching the ten placeholders. This search also
                // covers invoice, but not client or provider names.
                Join = new String[]{uid, "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%", "%" + Search + "%"};
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, Join);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    if (!Condition) {
                        invoices.setTRansID(cursor.getString(cursor.getColumnIndex("transaction_id")));
                        invoices.setType(cursor.getString(cursor.getColumnIndex("type")));
                        invoices.setInvoiceID(cursor.getString(cursor.getColumnIndex("invoice")));
                        invoices.setDate(cursor.getString(cursor.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(cursor.getString(cursor.getColumnIndex("warehouse")));
                        invoices.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                        // The provider column here holds 'Transfer' for every row returned.
                        invoices.setProvider(cursor.getString(cursor.getColumnIndex("provider")));
                        invoices.setProdName(cursor.getString(cursor.getColumnIndex("product")));
                        invoices.setQuantity(cursor.getString(cursor.getColumnIndex("quantity")));
                    }
                    invoice_spinner.add(invoices);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return invoice_spinner;
    }

    //----------------------------------------------     GET JOBS    --------------------------------------------------------------------------------------//
    public ArrayList<Jobs> Get_Jobs(String uid) {
        // Lists the uid's jobs not flagged deleted, in table order, with no sorting.
        try {
            jobs_spinner2.clear();
            String selectQuery = "SELECT * FROM jobs WHERE uid = ? and deleted = 0 ;";
            String[] join = new String[]{uid};

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, join);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Jobs jobs = new Jobs();
                    jobs.set_id(cursor.getString(cursor.getColumnIndex("_id")));
                    jobs.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    jobs.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                    // The jobid column is stored through setJibid.
                    jobs.setJibid(cursor.getString(cursor.getColumnIndex("jobid")));
                    jobs.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
                    jobs.setType(cursor.getString(cursor.getColumnIndex("type")));
                    jobs.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    jobs_spinner2.add(jobs);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return jobs_spinner2;
    }


    //-----------------------------------------------------------------------------------------------------------------------------------------------------------//
    //----------------------------------------------     GET PRODUCT, WAREHOUSE AND PRODUCT TYPE INVENTORIES   --------------------------------------------------//
    @SuppressLint("Range")
    public String getProductInventory(String UID, String prodID) {
        // Returns the net stock of one product as text. The aggregate has no GROUP BY, so the
        // cursor holds exactly one row. With no matching transactions SUM is NULL and getString
        // yields null, not "0". "0" comes back only from a null cursor or the exception path.
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String myPath = "";
            // Net stock is the sum of 'in' quantities minus the sum of 'out' quantities; any other
            // type adds zero. Example: in 10, in 5, out 3 gives 12. Transactions of products
            // flagged deleted are left out by the join condition.
            String selectQuery = "SELECT " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.deleted = 0 " +
                    "and product.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, prodID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        myPath = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                myPath = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return myPath;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return "0";
    }

    /**
     * Same net-stock sum as getProductInventory, limited to one warehouse. It returns 0.0 on
     * failure.
     */
    @SuppressLint("Range")
    public double getProductInventoryInWarehouse(String UID, String prodID, String wareID) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            double products = 0;
            String selectQuery = "SELECT " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 " +
                    "and product.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, prodID, wareID});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    products = cursor.getDouble(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return products;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return 0.0;
    }

    /**
     * Net stock over all live products in one warehouse. Unlike getProductInventory, the failure
     * path returns null, and no rows also gives null.
     */
    @SuppressLint("Range")
    public String getWarehouseInventory(String UID, String wareID) {
        try {
            String myPath = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 " +
                    "and product.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, wareID});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        myPath = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                myPath = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return myPath;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * Net stock of all products whose product.type equals type. It returns null on failure or when
     * nothing matches.
     */
    @SuppressLint("Range")
    public String getProductTypeInventory(String UID, String type) {
        try {
            String myPath = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and product.type = ? " +
                    "and transactions.deleted = 0 " +
                    "and product.deleted = 0 ;";
            Cursor mCur = db.rawQuery(selectQuery, new String[]{UID, type});
            if (mCur != null) {
                if (mCur.moveToFirst()) {
                    do {
                        myPath = mCur.getString(0);
                    } while (mCur.moveToNext());
                }
            } else {
                myPath = "0";
            }
            if (mCur != null) {
                mCur.close();
            }
            db.close();
            return myPath;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------//
    //----------------------------------------------     GET PRODUCT, SUPPLIER AND CLIENTS TRANSACTIONS   --------------------------------------------------------//
    @SuppressLint("Range")
    public String getProductTransactions(String UID, String prod) {
        // count(*) always yields one row holding a number, so this returns "0" when nothing
        // matches and null only on failure. There is no join on product, so rows of products
        // flagged deleted are still counted.
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "count(*) " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, prod});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        total = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                total = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * Counts a warehouse's rows the same way; rows of deleted products are included.
     */
    @SuppressLint("Range")
    public String getWarehouseTransactions(String UID, String ware) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "count(*) " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.warehouse = ? " +
                    "and transactions.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, ware});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        total = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                total = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * The join drops rows with no matching product. Unlike getProductTypeInventory, it does not
     * check product.deleted.
     */
    @SuppressLint("Range")
    public String getProductTypeTransactions(String UID, String type) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "count(*) " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "where transactions.uid = ? and product.type = ? " +
                    "and transactions.deleted = 0 ;";
            Cursor mCur = db.rawQuery(selectQuery, new String[]{UID, type});
            if (mCur != null) {
                if (mCur.moveToFirst()) {
                    do {
                        total = mCur.getString(0);
                    } while (mCur.moveToNext());
                }
            } else {
                total = "0";
            }
            if (mCur != null) {
                mCur.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * Counts rows whose provider column equals prov; "0" when none, null on failure.
     */
    @SuppressLint("Range")
    public String getProviderTransactions(String UID, String prov) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "count(*) " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.provider = ? " +
                    "and transactions.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, prov});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        total = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                total = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * Counts rows whose client column equals clien; "0" when none, null on failure.
     */
    @SuppressLint("Range")
    public String getClientTransactions(String UID, String clien) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT count(*) FROM transactions where transactions.uid = ? and transactions.client = ? and transactions.deleted = 0 ;";
            Cursor mCur = db.rawQuery(selectQuery, new String[]{UID, clien});
            if (mCur != null) {
                if (mCur.moveToFirst()) {
                    do {
                        total = mCur.getString(0);
                    } while (mCur.moveToNext());
                }
            } else {
                total = "0";
            }
            if (mCur != null) {
                mCur.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * SUM(quantity) adds every row for the provider whatever its type, 'out' rows included. With
     * no rows the result is null, the same as on failure.
     */
    @SuppressLint("Range")
    public String getItemsBought(String UID, String prov) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT " +
                    "SUM(quantity) " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.provider = ? " +
                    "and transactions.deleted = 0 ;";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, prov});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        total = cursor.getString(0);
                    } while (cursor.moveToNext());
                }
            } else {
                total = "0";
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    /**
     * Same sum keyed on client, over all types; null when no rows match or on failure.
     */
    @SuppressLint("Range")
    public String getItemsSold(String UID, String clien) {
        try {
            String total = "";
            SQLiteDatabase db = this.getReadableDatabase();
            String selectQuery = "SELECT SUM(quantity) FROM transactions where transactions.uid = ? and transactions.client = ? and transactions.deleted = 0 ;";
            Cursor mCur = db.rawQuery(selectQuery, new String[]{UID, clien});
            if (mCur != null) {
                if (mCur.moveToFirst()) {
                    do {
                        total = mCur.getString(0);
                    } while (mCur.moveToNext());
                }
            } else {
                total = "0";
            }
            if (mCur != null) {
                mCur.close();
            }
            db.close();
            return total;
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        return null;
    }

    //-----------------------------------------------------------------------------------------------------------------------------------------------------------//
    //----------------------------------------------     GET PRODUCT AVG VALUE --------------------------------------------------------------------------------//
    @SuppressLint("Range")
    public ArrayList<Alerts_Inventories> InventoryByWarehouseAndProduct(String UID, String Product) {
        try {
            alert_inventory_list.clear();
            // TotalValue is the average net unit cost of 'in' rows, weighted by quantity, with
            // discount taken as a percent off price. Example: 10 at 20 with 10 off (18 each, 180)
            // and 5 at 30 with no discount (150) give 330 / 15 = 22. A group with only 'out' rows
            // divides by zero, which SQLite returns as NULL. Groups are keyed by names and
            // location, not ids, so two warehouses sharing a name merge. WareID is not grouped, so
            // SQLite takes it from one row of the group. Zero balances are dropped; negative ones
            // remain and sort first.
            String selectQuery = "SELECT product.name ProdName, " +
                    "warehouse.name WareName, " +
                    "warehouse._id WareID, " +
                    "transactions.location IntLoc, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "inner join product on transactions.product = product.product_id " +
                    "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.deleted = 0  and warehouse.deleted = 0 " +
                    "and product.deleted = 0 " +
                    "GROUP BY ProdName, WareName, IntLoc " +
                    "HAVING Inventory <> 0 " +
                    "ORDER BY Inventory ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, new String[]{UID, Product});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Alerts_Inventories alerts = new Alerts_Inventories();
                    alerts.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                    // TotalValue goes into the provider field and, below, WareID into the avg
                    // value field. Readers of Alerts_Inventories must use those getters.
                    alerts.setProvider(cursor.getString(cursor.getColumnIndex("TotalValue")));
                    // A NULL location makes isEmpty throw, and the catch returns the rows added so
                    // far. Otherwise the label reads "WareName ( location )".
                    if (cursor.getString(cursor.getColumnIndex("IntLoc")).isEmpty()) {
                        alerts.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
                    } else {
                        alerts.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")) + " ( " + cursor.getString(cursor.getColumnIndex("IntLoc")) + " )");
                    }
                    alerts.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                    alerts.setAvgValue(cursor.getString(cursor.getColumnIndex("WareID")));
                    alert_inventory_list.add(alerts);
                } while (cursor.moveToNext());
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
