package com.PelvaVan.stockcontroller.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StockDbHelper extends SQLiteOpenHelper {
    /**
     * These lists are reused across calls. Each getter clears its list, refills it and returns the
     * same instance. product_spinner is shared by Get_ProductsByType and both OUT batch methods,
     * so a later call to any of them empties a list a caller still holds.
     */
    private final ArrayList<Products> product_spinner = new ArrayList<>();
    private final ArrayList<ProductTypes> productType_spinner = new ArrayList<>();
    private final ArrayList<Warehouses> warehouses_out_spinner = new ArrayList<>();


	/**
	 * Returns either the net stock (units in minus units out) or the weighted average net purchase
	 * price, counting transactions dated up to the last day of the selected month.
	 * selectedmonth_slider is zero-based. An empty type_description means all product types, and
	 * price chooses which value is returned. There is no catch here, so query or parse exceptions
	 * reach the caller.
	 */
	public double GetProductTypeInventoryAtDate(String actual_user, String type_description, int selectedyear, int selectedmonth_slider, boolean price) {


        @SuppressLint("Recycle") Cursor records ;
        SQLiteDatabase database;
        double inventory = 0;
        double priceIn = 0;
        String filtereddate = selectedyear + "";
        String monthspinner;
        String dayspinner;

        // The slider is zero-based, so 0 is January and 11 is December.
        int actualmonth = selectedmonth_slider + 1;

        // Pad to two digits so the cutoff text sorts like strftime('%Y-%m-%d') output. Slider 2
        // gives month "03" and day "31". The comparison is textual, so selectedyear needs four
        // digits for the ordering to hold.
        if (actualmonth <= 9) {
            monthspinner = "0" + actualmonth;
        } else {
            monthspinner = actualmonth + "";
        }

        // Last day of the selected month; February is always taken as 29
        if ((actualmonth == 1) || (actualmonth == 3) || (actualmonth == 5)
                || (actualmonth == 7) || (actualmonth == 8)
                || (actualmonth == 10) || (actualmonth == 12)) {
            dayspinner = "31";
        } else if (actualmonth == 2) {
            dayspinner = "29";
        } else {
            dayspinner = "30";
        }

        // Inventory is the sum of 'in' quantities minus the sum of 'out' quantities. PriceIn
        // divides the sum of 'in' quantity times net price by the sum of 'in' quantity. Net price
        // is price minus price*discount/100 when discount is nonzero. For example, 10 units at 5
        // with no discount plus 10 units at 10 with 20% off gives (50 + 80) / 20 = 6.5. With no
        // GROUP BY the whole match folds into one row. The cutoff day is inclusive.
        String query_alltypes = "SELECT product.name ProdName, product.photo Photo, (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product = product_id where transactions.uid = ? and transactions.deleted = 0 and product.deleted = 0 and strftime('%Y-%m-%d',transactions.transactiondate) <= '"+ filtereddate + "-" + monthspinner + "-" + dayspinner +"' ;";

        // Same as query_alltypes, with an extra product.type = ? filter bound to type_description.
        String query_onetype = "SELECT product.name ProdName, product.photo Photo, (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product = product_id where transactions.uid = ? and product.type = ? and transactions.deleted = 0 and product.deleted = 0 and strftime('%Y-%m-%d',transactions.transactiondate) <= '" + filtereddate + "-" + monthspinner + "-" + dayspinner + "' ;";

        // type_description must not be null; equals("") is called on it directly.
        if (type_description.equals("")) {
            database = this.getWritableDatabase();
            records = database.rawQuery(query_alltypes, new String[]{String.valueOf(actual_user)});
        } else {
            database = this.getWritableDatabase();
            records = database.rawQuery(query_onetype, new String[]{String.valueOf(actual_user), type_description});
        }


        // The aggregate returns a single row, so the loop body runs once.
        if (records != null && records.moveToFirst()) {
            do {
                // Only the requested column is parsed. The other result stays 0 and is not
                // returned.
                if (!price) {
                    inventory = Double.parseDouble(records.getString(records.getColumnIndex("Inventory")));
                } else {
                    priceIn = Double.parseDouble(records.getString(records.getColumnIndex("PriceIn")));
                }
            } while (records.moveToNext());
        }

        if (records != null) {
            records.close();
        }
        database.close();

        if (!price) {
            return inventory;
        } else {
            return priceIn;
        }


    }

    /**
     * Products of one type for the user. type is matched with LIKE, so % and _ in it act as
     * wildcards. On an exception the error is logged and the list is returned holding whatever was
     * added before the failure.
     */
    public ArrayList<Products> Get_ProductsByType(String uid, String type) {
        try {

            product_spinner.clear();

            String query = "SELECT  * FROM product WHERE uid = ? and product.deleted = 0 AND type like ?  ;";
            String[] conditions = {uid, type};

            SQLiteDatabase database = this.getWritableDatabase();
            Cursor records = database.rawQuery(query, conditions);

            if (records != null && records.moveToFirst()) {
                do {
                    Products actualProduct = new Products();
                    actualProduct.setId(records.getString(records.getColumnIndex("product_id")));
                    actualProduct.setCode(records.getString(records.getColumnIndex("code")));
                    actualProduct.setName(records.getString(records.getColumnIndex("name")));
                    actualProduct.setPhoto(records.getString(records.getColumnIndex("photo")));
                    actualProduct.setPrice(records.getString(records.getColumnIndex("price")));
                    actualProduct.setInternalID(records.getString(records.getColumnIndex("_id")));
                    actualProduct.setTax(records.getString(records.getColumnIndex("tax")));
                    actualProduct.setUnitType(records.getString(records.getColumnIndex("type_unit")));
                    product_spinner.add(actualProduct);
                } while (records.moveToNext());
            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return product_spinner;
    }

    /**
     * Warehouses where the product has positive net stock, sorted by name. Rows are grouped by
     * warehouse name, so warehouses sharing a name come back as one entry. HAVING drops zero and
     * negative totals.
     */
    public ArrayList<Warehouses> Get_WarehouseTransactionOutWithProductForSpinner(String actual_user, String product_id) {

        try {

            warehouses_out_spinner.clear();

            String sql = "SELECT warehouse.code , warehouse.name , warehouse._id , warehouse.warehouse_id , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join warehouse on transactions.warehouse = warehouse.warehouse_id WHERE transactions.uid = ? and transactions.deleted = 0 and warehouse.deleted = 0 and transactions.product = ? GROUP BY warehouse.name HAVING Inventory > 0 ORDER BY name ASC;";


            SQLiteDatabase database = this.getWritableDatabase();
            Cursor records = database.rawQuery(sql, new String[]{String.valueOf(actual_user), String.valueOf(product_id)});

            if (records != null && records.moveToFirst()) {
                do {

                    Warehouses actualWarehouse = new Warehouses();
                    actualWarehouse.setId(records.getString(records.getColumnIndex("warehouse_id")));
                    actualWarehouse.setCode(records.getString(records.getColumnIndex("code")));
                    actualWarehouse.setName(records.getString(records.getColumnIndex("name")));
                    actualWarehouse.setInternalID(records.getString(records.getColumnIndex("_id")));

                    warehouses_out_spinner.add(actualWarehouse);

                } while (records.moveToNext());
            }


            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return warehouses_out_spinner;

    }

    /**
     * Products with positive net stock in one warehouse, one entry per product name.
     */
    public ArrayList<Products> Get_ProductForSpinnerTransactionOUTBatch(String uid, String warehouse){

        try {

            product_spinner.clear();

            String sql = "SELECT product.code , product.name , product.price , product.type_unit , product.tax , product.product_id , product.uid , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product.product_id WHERE transactions.uid = ? and transactions.warehouse = ? and transactions.deleted = 0 and product.deleted = 0 GROUP BY product.name HAVING Inventory > 0 ORDER BY product.name ASC;";

            SQLiteDatabase database = this.getWritableDatabase();

            Cursor records = database.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(warehouse)});

            if (records != null && records.moveToFirst()) {
                do {

                    Products actualProduct = new Products();
                    actualProduct.setId(records.getString(records.getColumnIndex("product_id")));
                    actualProduct.setCode(records.getString(records.getColumnIndex("code")));
                    actualProduct.setSpinnerName(records.getString(records.getColumnIndex("name")));
                    // Name is the display label "name ( inventory type_unit )", for example "Flour
                    // ( 12 kg )". SpinnerName keeps the bare name.
                    actualProduct.setName(records.getString(records.getColumnIndex("name")) + " ( " + records.getString(records.getColumnIndex("Inventory")) + " " + records.getString(records.getColumnIndex("type_unit")) + " )");
                    actualProduct.setPrice(records.getString(records.getColumnIndex("price")));
                    actualProduct.setUid(records.getString(records.getColumnIndex("uid")));
                    actualProduct.setInventory(records.getString(records.getColumnIndex("Inventory")));
                    actualProduct.setUnitType(records.getString(records.getColumnIndex("type_unit")));
                    actualProduct.setTax(records.getString(records.getColumnIndex("tax")));

                    product_spinner.add(actualProduct);

                } while (records.moveToNext());
            }


            if (records != null) {
                records.close();
            }

            database.close();


        } catch (Exception e) {
            Logger.e(e, "message");
        }


        return product_spinner;



    }

    /**
     * Non-deleted product types for the user, ordered by name.
     */
    public ArrayList<ProductTypes> Get_ProductTypeForSpinner(String uid) {

        try {

            productType_spinner.clear();

            String sql = "SELECT * FROM prod_type where uid = ? and prod_type.deleted = 0 ORDER BY name ASC;";

            SQLiteDatabase database = this.getWritableDatabase();
            Cursor records = database.rawQuery(sql, new String[]{String.valueOf(uid)});

            if (records != null && records.moveToFirst()) {
                do {

                    ProductTypes actualProductType = new ProductTypes();
                    actualProductType.setId(records.getString(records.getColumnIndex("prodtype_id")));
                    actualProductType.setCode(records.getString(records.getColumnIndex("code")));
                    actualProductType.setName(records.getString(records.getColumnIndex("name")));

                    productType_spinner.add(actualProductType);

                } while (records.moveToNext());
            }


            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return productType_spinner;

    }

    /**
     * One entry per product name and expiry date with positive net stock in the warehouse, so each
     * batch is listed separately.
     */
    public ArrayList<Products> Get_ProductForSpinnerTransactionOUTWithExpirationBatch(String uid, String warehouse ){

        try {

            product_spinner.clear();

            String sql = "SELECT product.code , product.name , product.price , product.type_unit , product.tax , product.product_id , product.uid , transactions.expirydate , (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product.product_id WHERE transactions.uid = ? and transactions.warehouse = ? and transactions.deleted = 0 and product.deleted = 0 GROUP BY product.name , transactions.expirydate HAVING Inventory > 0 ORDER BY product.name ASC;";

            SQLiteDatabase database = this.getWritableDatabase();

            Cursor records = database.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(warehouse)});

            if (records != null && records.moveToFirst()) {
                do {

                    Products actualProduct = new Products();

                    // expirydate is read as text in "yyyy-MM-dd..." form: year at 0-4, month at
                    // 5-7, day at 8-10. A null or shorter value throws. The catch then returns the
                    // list with only the earlier rows.
                    String day = records.getString(records.getColumnIndex("expirydate"));
                    day = day.substring(8, 10);

                    String month = records.getString(records.getColumnIndex("expirydate"));
                    month = month.substring(5, 7);

                    String year = records.getString(records.getColumnIndex("expirydate"));
                    year = year.substring(0, 4);

                    Calendar c = Calendar.getInstance();
                    // Calendar months are zero-based, hence the -1. The time-of-day fields keep
                    // the current time, but only the date is formatted.
                    c.set(Integer.parseInt(year), ((Integer.parseInt(month)) - 1), Integer.parseInt(day));

                    // SHORT style in the device locale, so the label text varies by locale.
                    DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

                    actualProduct.setId(records.getString(records.getColumnIndex("product_id")));
                    // Label form is "name ( short date ) - inventory type_unit". ExpirationDate
                    // keeps the raw stored text.
                    actualProduct.setName(records.getString(records.getColumnIndex("name")) + " ( " + dateFormat.format(c.getTime()) + " )" + " - " + records.getString(records.getColumnIndex("Inventory")) + " " + records.getString(records.getColumnIndex("type_unit")));
                    actualProduct.setSpinnerName(records.getString(records.getColumnIndex("name")));
                    actualProduct.setPrice(records.getString(records.getColumnIndex("price")));
                    actualProduct.setUid(records.getString(records.getColumnIndex("uid")));
                    actualProduct.setInventory(records.getString(records.getColumnIndex("Inventory")));
                    actualProduct.setExpirationDate(records.getString(records.getColumnIndex("expirydate")));
                    actualProduct.setUnitType(records.getString(records.getColumnIndex("type_unit")));
                    actualProduct.setTax(records.getString(records.getColumnIndex("tax")));

                    product_spinner.add(actualProduct);

                } while (records.moveToNext());
            }


            if (records != null) {
                records.close();
            }

            database.close();


        } catch (Exception e) {
            Logger.e(e, "message");
        }


        return product_spinner;

    }

    /**
     * Returns the warehouse name, or "name ( code )" when code is true. It returns "" when no row
     * matches and the last row when several match. On an exception it logs and returns the value
     * set so far. null only comes back when the cursor itself is null.
     */
    public String getIdForWarehouse(String uid, String warehouse, boolean code) {

        @SuppressLint("Recycle") Cursor records ;

        String fullName = "";
        String selQuery ;
        SQLiteDatabase database ;

        try {

            selQuery = "SELECT name FROM warehouse where uid = ? and warehouse_id = ? and deleted = 0 ;";

            if (code) {

                selQuery = "SELECT name, code FROM warehouse where uid = ? and warehouse_id = ? and deleted = 0 ;";

            }

            // The lookup getters open a readable database; the list getters above open a writable
            // one.
            database = this.getReadableDatabase();
            records = database.rawQuery(selQuery, new String[]{String.valueOf(uid), String.valueOf(warehouse)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        if (code) {
                            // Column 0 is name and column 1 is code, matching the second select
                            // list.
                            fullName = records.getString(0) + " ( " + records.getString(1) + " )";
                        } else {
                            fullName = records.getString(0);
                        }

                    } while (records.moveToNext());

                }

            } else {

                fullName = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return fullName;

    }

    /**
     * Unit type of a non-deleted product, or "" when none matches. On several matches the last row
     * wins.
     */
    public String getUnitTypeForProduct(String uid, String productID) {

        @SuppressLint("Recycle") Cursor records ;
        String unittype_description = "";
        String sql ;
        SQLiteDatabase database ;

        try {

            sql = "SELECT type_unit FROM product where uid = ? and product_id = ? and deleted = 0 ;";

            database = this.getReadableDatabase();
            records = database.rawQuery(sql, new String[]{String.valueOf(uid), String.valueOf(productID)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        unittype_description = records.getString(0);

                    } while (records.moveToNext());

                }

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
        }

        return unittype_description;

    }

    /**
     * Internal _id of the non-deleted product with this barcode, or "" when none matches. It has
     * no try block, so exceptions reach the caller.
     */
    public String Get_TableIDFromBarCode(String uid, String product_barcode) {

        @SuppressLint("Recycle") Cursor records ;
        String tableID = "";
        String sqlString ;
        SQLiteDatabase database ;

        sqlString = "SELECT _id FROM product WHERE product.uid = ? AND product.barcode = ? and product.deleted = 0 ;";
        database = this.getReadableDatabase();

        records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(product_barcode)});

        if (records != null) {
            if (records.moveToFirst()) {
                do {

                    tableID = records.getString(0);

                } while (records.moveToNext());
            }
        } else {

            // A null cursor yields "1" here, unlike the "" returned for no match.
            tableID = "1";

        }

        if (records != null) {
            records.close();
        }

        database.close();

        return tableID;

    }

    /**
     * Product name for a barcode. No match, null cursor and exceptions behave as in
     * Get_TableIDFromBarCode, with "1" for a null cursor.
     */
    public String Get_NameFromBarCode(String uid, String product_barcode) {

        @SuppressLint("Recycle") Cursor records ;
        String product_name = "";
        String sqlString ;
        SQLiteDatabase database ;

        sqlString = "SELECT name FROM product WHERE product.uid = ? AND product.barcode = ? and product.deleted = 0 ;";
        database = this.getReadableDatabase();

        records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(product_barcode)});

        if (records != null) {
            if (records.moveToFirst()) {

                do {
                    product_name = records.getString(0);
                } while (records.moveToNext());

            }
        } else {
            product_name = "1";
        }

        if (records != null) {
            records.close();
        }

        database.close();

        return product_name;

    }

    /**
     * Returns the product type's name for prodtype_id, or "" when none matches. Both a null cursor
     * and an exception yield null.
     */
    public String getIdForType(String uid, String prodtype) {

        @SuppressLint("Recycle") Cursor records ;
        String nameOfProdType = "";
        String sqlString ;
        SQLiteDatabase database ;

        try {

            sqlString = "SELECT name FROM prod_type where uid = ? and prodtype_id = ? and deleted = 0 ;";
            database = this.getReadableDatabase();

            records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(prodtype)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        nameOfProdType = records.getString(0);
                    } while (records.moveToNext());

                }

            } else {

                nameOfProdType = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }

        return nameOfProdType;

    }


    /**
     * Provider name, or "name ( code )" when code is true. Returns "" when none matches and null
     * on a null cursor or an exception.
     */
    public String getIdForProvider(String actual_user, String provider, boolean code) {

        @SuppressLint("Recycle") Cursor records ;
        String providerName = "";
        String sqlString ;
        SQLiteDatabase database ;

        try {

            sqlString = "SELECT name FROM provider where uid = ? and provider_id = ? and deleted = 0 ;";

            if (code) {

                sqlString = "SELECT name, code FROM provider where uid = ? and provider_id = ? and deleted = 0 ;";

            }

            database = this.getReadableDatabase();
            records = database.rawQuery(sqlString, new String[]{String.valueOf(actual_user), String.valueOf(provider)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        if (code) {

                            providerName = records.getString(0) + " ( " + records.getString(1) + " )";

                        } else {

                            providerName = records.getString(0);

                        }

                    } while (records.moveToNext());

                }

            } else {

                providerName = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }

        return providerName;

    }

    /**
     * Client name, or "name ( code )" when code is true. Same empty and null results as
     * getIdForProvider.
     */
    public String getIdForClient(String uid, String client, boolean code) {

        @SuppressLint("Recycle") Cursor records ;
        String clientName = "";
        String sqlString ;
        SQLiteDatabase database ;

        try {

            sqlString = "SELECT name FROM client where uid = ? and client_id = ? and deleted = 0 ;";

            if (code) {

                sqlString = "SELECT name, code FROM client where uid = ? and client_id = ? and deleted = 0 ;";

            }

            database = this.getReadableDatabase();
            records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(client)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        if (code) {

                            clientName = records.getString(0) + " ( " + records.getString(1) + " )";

                        } else {

                            clientName = records.getString(0);

                        }

                    } while (records.moveToNext());

                }

            } else {

                clientName = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }

        return clientName;

    }

    /**
     * transaction_id of the non-deleted 'out' row whose client is the literal 'Transfer' and whose
     * product, quantity and transactiondate equal the arguments. All four must match exactly. If
     * several match, the last row's id is returned.
     */
    public String getIdFromOtherTransfer(String uid, String product, String transactiondate, String quantity) {

        @SuppressLint("Recycle") Cursor records ;
        String tableID = "";
        String sqlString ;
        SQLiteDatabase database ;

        try {

            // Parameter order is uid, product, quantity, transactiondate, which differs from the
            // method's argument order.
            sqlString = "SELECT transaction_id FROM transactions where uid = ? and type = 'out' and client = 'Transfer' and product = ? and deleted = 0 and quantity = ? and transactiondate = ? ;";

            database = this.getReadableDatabase();
            records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(product), String.valueOf(quantity), String.valueOf(transactiondate)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        tableID = records.getString(0);

                    } while (records.moveToNext());

                }

            } else {

                tableID = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }

        return tableID;
    }

    /**
     * Warehouse of a non-deleted transaction. Returns "" when none matches and null on a null
     * cursor or an exception.
     */
    public String getWarehouseFromOtherTransfer(String uid, String transaction_id) {

        @SuppressLint("Recycle") Cursor records ;
        String tableID = "";
        String sqlString ;
        SQLiteDatabase database ;

        try {

            sqlString = "SELECT warehouse FROM transactions where uid = ? and transaction_id = ? and deleted = 0 ;";

            database = this.getReadableDatabase();
            records = database.rawQuery(sqlString, new String[]{String.valueOf(uid), String.valueOf(transaction_id)});

            if (records != null) {
                if (records.moveToFirst()) {

                    do {

                        tableID = records.getString(0);

                    } while (records.moveToNext());

                }

            } else {

                tableID = null;

            }

            if (records != null) {
                records.close();
            }

            database.close();

        } catch (Exception e) {
            Logger.e(e, "message");
            return null;
        }

        return tableID;
    }

}
