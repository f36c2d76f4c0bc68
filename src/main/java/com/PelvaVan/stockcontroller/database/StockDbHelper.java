package com.PelvaVan.stockcontroller.database;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.PelvaVan.stockcontroller.database.Models.Alerts_Inventories;
import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.Invoices;
import com.PelvaVan.stockcontroller.database.Models.Jobs;
import com.PelvaVan.stockcontroller.database.Models.Orders;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import java.util.ArrayList;
import com.orhanobut.logger.Logger;
import android.annotation.SuppressLint;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.List;
import android.text.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


// Local SQLite database holding the warehouse, product type, provider, client, product, transaction and job tables.

/**
 * Every list method clears and refills a list held in a field and returns that same instance.
 * Calling the method again therefore changes a list a caller already holds. Each query filters by
 * uid and by transactions.deleted = 0.
 */


/**
 * Reporting queries over the transactions table. Stock is always the sum of 'in' quantities minus
 * the sum of 'out' quantities, and rows flagged deleted in any joined table are left out.
 */


/**
 * Read-side queries that turn the transactions table into stock-alert, inventory and invoice
 * lists. Every query counts only rows not soft-deleted in transactions, product and warehouse, and
 * filters by user id through a bound parameter.
 */


/**
 * Report queries over the transactions table that return rows as Alerts_Inventories objects, whose
 * fields are reused differently by each report. Each method opens the database for one query and
 * closes it after reading.
 */


/**
 * Query helper for the stock tables. Every list method below clears one of these shared lists and
 * returns that same instance, so a caller that keeps a returned list will see it emptied and
 * refilled by the next call that uses the same list.
 */


/**
 * Builds JSON arrays from the database tables (provider, client, transactions,
 * warehouse, prod_type, product) for a given user, either as a list since a
 * timestamp or as a single record.
 */


/**
 * Reads the client, transactions, warehouse, prod_type, product and provider tables, always
 * filtered by the uid passed in. The JSON builders read columns by position from SELECT *, so they
 * depend on the table's column order. The Get_*_deleted methods read columns by name.
 */

public class StockDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version on the next open.
     * Fresh installs run only onCreate, so every schema change must go both into a new onUpgrade
     * block and into the CREATE statements there.
     */
    private static final int DATABASE_VERSION = 54;
    private static final String DATABASE_NAME = "stock.db";

    private final ArrayList<Warehouses> warehouse_spinner = new ArrayList<>();
    private final ArrayList<ProductTypes> prodType_spinner = new ArrayList<>();
    private final ArrayList<Products> product_spinner = new ArrayList<>();
    private final ArrayList<Providers> provider_spinner2 = new ArrayList<>();
    private final ArrayList<Clients> client_spinner2 = new ArrayList<>();
    private final ArrayList<Jobs> jobs_spinner2 = new ArrayList<>();
    private final ArrayList<Orders> order_spinner = new ArrayList<>();
    private final ArrayList<Invoices> invoice_spinner = new ArrayList<>();
    private final ArrayList<Alerts_Inventories> alert_inventory_list = new ArrayList<>();
    private final ArrayList<Warehouses> warehouses_spinner = new ArrayList<>();
    private final ArrayList<ProductTypes> productType_spinner = new ArrayList<>();
    private final ArrayList<Invoices> invoice_details_list = new ArrayList<>();
    private final ArrayList<Warehouses> warehouses_out_spinner = new ArrayList<>();
    private final ArrayList<Providers> provider_spinner = new ArrayList<>();
    private final ArrayList<Clients> client_spinner = new ArrayList<>();

    /**
     * The constructor opens nothing. onCreate or onUpgrade runs on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public StockDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // DATABASE CREATING
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each table keys rows by a text id under UNIQUE ... ON CONFLICT REPLACE. Inserting a row
        // whose id already exists deletes the old row and inserts the new one under a fresh _id.
        // Rows are retired through the deleted flag rather than removed.
        final String SQL_CREATE_WAREHOUSE_TABLE =
                "CREATE TABLE warehouse (_id INTEGER PRIMARY KEY AUTOINCREMENT,warehouse_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, location TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, UNIQUE (warehouse_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_PROD_TYPE_TABLE =
                "CREATE TABLE prod_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,prodtype_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, UNIQUE (prodtype_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_PROVIDER_TABLE =
                "CREATE TABLE provider (_id INTEGER PRIMARY KEY AUTOINCREMENT,provider_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, email TEXT, phonenumber TEXT, vatnumber TEXT, zipcode TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, address TEXT, city TEXT, UNIQUE (provider_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_CLIENT_TABLE =
                "CREATE TABLE client (_id INTEGER PRIMARY KEY AUTOINCREMENT,client_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, email TEXT, phonenumber TEXT, vatnumber TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, address TEXT, city TEXT, zipcode TEXT, UNIQUE (client_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_PRODUCT_TABLE =
                "CREATE TABLE product (_id INTEGER PRIMARY KEY AUTOINCREMENT,product_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, barcode TEXT, photo TEXT, price TEXT, type TEXT, alert TEXT, uid TEXT NOT NULL, barcodeType TEXT, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, tax INTEGER DEFAULT 0, type_unit TEXT DEFAULT 'units', FOREIGN KEY (type) REFERENCES prod_type (prodtype_id), UNIQUE (product_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_TRANSACTION_TABLE =
                "CREATE TABLE transactions (_id INTEGER PRIMARY KEY AUTOINCREMENT,transaction_id TEXT UNIQUE NOT NULL, type TEXT, transactiondate TEXT NOT NULL, expirydate TEXT, invoice TEXT, warehouse TEXT NOT NULL, product TEXT NOT NULL, quantity TEXT NOT NULL, provider TEXT, client TEXT, comments TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, price DOUBLE DEFAULT 0, tax INTEGER DEFAULT 0, discount INTEGER DEFAULT 0, location TEXT DEFAULT '',  FOREIGN KEY (warehouse) REFERENCES warehouse (warehouse_id),  FOREIGN KEY (product) REFERENCES product (product_id),  FOREIGN KEY (provider) REFERENCES provider (provider_id),  FOREIGN KEY (client) REFERENCES client (client_id), UNIQUE (transaction_id) ON CONFLICT REPLACE );";

        final String SQL_CREATE_TABLE_JOBS =
                "CREATE TABLE jobs (_id INTEGER PRIMARY KEY AUTOINCREMENT,jobid INTEGER UNIQUE NOT NULL, type TEXT NOT NULL, period TEXT NOT NULL, email TEXT NOT NULL, uid TEXT NOT NULL, created INTEGER NOT NULL, deleted INTEGER DEFAULT 0, UNIQUE (jobid) ON CONFLICT REPLACE );";

        // creating tables
        db.execSQL(SQL_CREATE_WAREHOUSE_TABLE);
        // Tables are created before the tables whose FOREIGN KEY clauses name them: prod_type
        // before product, and the four referenced tables before transactions.
        db.execSQL(SQL_CREATE_PROD_TYPE_TABLE);
        db.execSQL(SQL_CREATE_PROVIDER_TABLE);
        db.execSQL(SQL_CREATE_CLIENT_TABLE);
        db.execSQL(SQL_CREATE_PRODUCT_TABLE);
        db.execSQL(SQL_CREATE_TRANSACTION_TABLE);
        db.execSQL(SQL_CREATE_TABLE_JOBS);
    }

    // updating the database (migrations from previous versions)
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // applying update only if your version is less then version where update was made
        if (oldVersion < 41) {
            // update the database if it is an earlier version than 41
            db.execSQL("ALTER TABLE warehouse ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE warehouse ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE warehouse ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE warehouse ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE warehouse ADD deleted INTEGER DEFAULT 0");
        }
        // Blocks are cumulative and run top to bottom. A database at version 44 skips the first
        // four blocks and then runs the 45, 47, 48, 49, 50, 51, 52 and 53 blocks in that order.
        if (oldVersion < 42) {
            // update the database if it is an earlier version than 42
            db.execSQL("ALTER TABLE warehouse ADD where_updated TEXT DEFAULT NULL");
        }
        // Any upgrade from below 43 drops the warehouse table and all its rows. The columns added
        // by the two blocks above are discarded, and the table is rebuilt empty with the same
        // definition as in onCreate.
        if (oldVersion < 43) {
            // delete and recreate the warehouse table
            db.execSQL("DROP TABLE IF EXISTS warehouse");
            db.execSQL("CREATE TABLE warehouse (_id INTEGER PRIMARY KEY AUTOINCREMENT, warehouse_id TEXT UNIQUE NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, description TEXT, location TEXT, uid TEXT NOT NULL, created INTEGER NOT NULL, updated INTEGER, user_created TEXT NOT NULL, user_updated TEXT , deleted INTEGER DEFAULT 0, where_updated TEXT, UNIQUE (warehouse_id) ON CONFLICT REPLACE );"
            );

        }

        if (oldVersion < 44) {
            // update the database if it is an earlier version than 44
            db.execSQL("ALTER TABLE prod_type ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE prod_type ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE prod_type ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE prod_type ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE prod_type ADD deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE prod_type ADD where_updated TEXT DEFAULT NULL");

            // SQLite only accepts ALTER TABLE ADD of a NOT NULL column when it has a non-null
            // default. Existing providers therefore get created = 0, as do the old prod_type,
            // client, product and transactions rows in their blocks.
            db.execSQL("ALTER TABLE provider ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE provider ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE provider ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE provider ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE provider ADD deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE provider ADD where_updated TEXT DEFAULT NULL");

            db.execSQL("ALTER TABLE client ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE client ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE client ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE client ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE client ADD deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE client ADD where_updated TEXT DEFAULT NULL");
        }
        if (oldVersion < 45) {
            // update the database if it is an earlier version than 45
            db.execSQL("ALTER TABLE provider ADD address TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE provider ADD city TEXT DEFAULT NULL");

            db.execSQL("ALTER TABLE client ADD address TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE client ADD city TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE client ADD zipcode TEXT DEFAULT NULL");
        }
        // No block is keyed to 46, so databases at 45 and 46 both continue here.
        if (oldVersion < 47) {
            // update the database if it is an earlier version than 47
            db.execSQL("ALTER TABLE product ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE product ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE product ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE product ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE product ADD deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE product ADD where_updated TEXT DEFAULT NULL");
        }
        if (oldVersion < 48) {
            // update the database if it is an earlier version than 48
            db.execSQL("ALTER TABLE transactions ADD created INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE transactions ADD updated INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE transactions ADD user_created TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE transactions ADD user_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE transactions ADD deleted INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE transactions ADD where_updated TEXT DEFAULT NULL");
            db.execSQL("ALTER TABLE transactions ADD price DOUBLE DEFAULT 0");
        }
        if (oldVersion < 49) {
            // update the database if it is an earlier version than 49
            db.execSQL("ALTER TABLE product ADD tax INTEGER DEFAULT 0");
            // Existing products get tax 0 and type_unit 'units', the same defaults onCreate gives
            // new rows.
            db.execSQL("ALTER TABLE product ADD type_unit TEXT DEFAULT 'units'");
        }
        if (oldVersion < 50) {
            // update the database if it is an earlier version than 50
            db.execSQL("ALTER TABLE transactions ADD tax INTEGER DEFAULT 0");
        }
        if (oldVersion < 51) {
            // update the database if it is an earlier version than 51
            db.execSQL("ALTER TABLE transactions ADD discount INTEGER DEFAULT 0");
        }
        // The jobs table first appears at version 52. Its statement matches the one in onCreate,
        // so both paths end with the same jobs schema.
        if (oldVersion < 52) {
            final String SQL_CREATE_TABLE_JOBS =
                    "CREATE TABLE jobs (_id INTEGER PRIMARY KEY AUTOINCREMENT,jobid INTEGER UNIQUE NOT NULL, type TEXT NOT NULL, period TEXT NOT NULL, email TEXT NOT NULL, uid TEXT NOT NULL, created INTEGER NOT NULL, deleted INTEGER DEFAULT 0, UNIQUE (jobid) ON CONFLICT REPLACE );";
            db.execSQL(SQL_CREATE_TABLE_JOBS);
        }
        if (oldVersion < 53) {
            // update the database if it is an earlier version than 53
            db.execSQL("ALTER TABLE transactions ADD location TEXT DEFAULT ''");
        }
    }

    // ------------------------------------------------------------------------------------------------------------------------------------

    public long addOrUpdateJob(String type, int jobid, String period, String email, String uid) {
        // Inserts a job. An existing jobid is replaced as a whole, which also resets created to
        // now and deleted to 0, so adding a deleted job again brings it back. Returns the new
        // rowid, or -1 when the insert throws.
        SQLiteDatabase db = getWritableDatabase();

        long jobRowId = -1; // id of added record

        db.beginTransaction();   // open transaction

        try {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("jobid", jobid);
            values.put("period", period);
            values.put("email", email);
            values.put("uid", uid);
            values.put("created", System.currentTimeMillis());
            values.put("deleted", 0);

            // rows with the same jobid are replaced by the table's ON CONFLICT REPLACE
            jobRowId = db.insertOrThrow("jobs", null, values);

            // Without this call, endTransaction rolls the insert back.
            db.setTransactionSuccessful();  // commit transaction
        } catch (Exception e) {
            // The exception is swallowed, so callers only see -1.
            Log.d("jobs", "Error while trying to add or update job");
        } finally {
            // close transaction
            db.endTransaction();
        }
        return jobRowId;    // id of added record
    }

    /**
     * Soft delete: sets deleted = 1 and overwrites uid on the rows with this jobid. The jobid is
     * passed as text, and the column's INTEGER affinity makes it compare as a number. Returns 0
     * when no row matches and -1 when the update throws.
     */
    public long deleteJob(int jobid, String uid) {
        SQLiteDatabase db = getWritableDatabase();

        long jobRowId = -1; // number of updated rows

        db.beginTransaction();   // open transaction

        try {
            ContentValues values = new ContentValues();
            values.put("jobid", jobid);
            values.put("uid", uid);
            values.put("deleted", 1);

            // mark the job as deleted
            jobRowId = db.update("jobs", values, "jobid = ?", new String[]{String.valueOf(jobid)});

            // Without this call, endTransaction rolls the update back.
            db.setTransactionSuccessful();  // commit transaction
        } catch (Exception e) {
            Log.d("jobs", "Error while trying to add or update job");
        } finally {
            // close transaction
            db.endTransaction();
        }
        return jobRowId;    // number of updated rows
    }


    // VALIDATION FOR WAREHOUSE NAME
    public int validation_warehouse(String uid, String name) {
        // Returns how many live warehouses of this uid already carry the name, so any value above
        // 0 means it is taken. The comparison uses SQLite's default BINARY collation, so "Main"
        // and "main" do not collide. Each call closes the database it opened.
        SQLiteDatabase db = this.getReadableDatabase();
        // A row whose deleted flag is NULL is also left out, because NULL <> '1' is not true.
        Cursor mCursor = db.rawQuery("SELECT * FROM warehouse WHERE uid = ?  AND name = ? and deleted <> '1';", new String[]{uid, name});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PRODUCT TYPE NAME
    public int validation_product_type(String uid, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM prod_type WHERE uid = ?  AND name = ? and deleted <> '1';", new String[]{uid, name});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PROVIDER NAME
    public int validation_provider(String uid, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM provider WHERE uid = ?  AND name = ? and deleted <> '1';", new String[]{uid, name});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR CLIENT NAME
    public int validation_client(String uid, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM client WHERE uid = ?  AND name = ? and deleted <> '1';", new String[]{uid, name});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PRODUCT NAME
    public int validation_product(String uid, String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM product WHERE uid = ?  AND name = ? and deleted <> '1';", new String[]{uid, name});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PRODUCT BARCODE
    public int validation_barcode(String uid, String barcode) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Same count as the name checks, keyed on barcode instead of name.
        Cursor mCursor = db.rawQuery("SELECT * FROM product WHERE uid = ?  AND barcode = ? and deleted <> '1';", new String[]{uid, barcode});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR WAREHOUSE CODE
    public int validation_warehouse_code(String uid, String code) {
        // check if record exists in database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM warehouse WHERE uid = ?  AND code = ? and deleted <> '1';", new String[]{uid, code});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PRODUCT TYPE CODE
    public int validation_product_type_code(String uid, String code) {
        // check if record exists in database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM prod_type WHERE uid = ?  AND code = ? and deleted <> '1';", new String[]{uid, code});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PROVIDER CODE
    public int validation_provider_code(String uid, String code) {
        // check if record exists in database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM provider WHERE uid = ?  AND code = ? and deleted <> '1';", new String[]{uid, code});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR CLIENT CODE
    public int validation_client_code(String uid, String code) {
        // check if record exists in database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM client WHERE uid = ?  AND code = ? and deleted <> '1';", new String[]{uid, code});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION FOR PRODUCT CODE
    public int validation_product_code(String uid, String code) {
        // check if record exists in database
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM product WHERE uid = ?  AND code = ? and deleted <> '1';", new String[]{uid, code});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION BEFORE DELETING WAREHOUSE
    public int validation_delete_warehouse(String uid, String warehouse) {
        // check if any transactions exist for this warehouse
        SQLiteDatabase db = this.getReadableDatabase();
        // A non-zero count means live transactions still name this warehouse id. This filter is
        // deleted = 0, which also leaves out rows whose flag is NULL or any other non-zero value;
        // the name and code checks use deleted <> '1' instead.
        Cursor mCursor = db.rawQuery("SELECT * FROM transactions WHERE uid = ?  AND warehouse = ? and deleted = 0;", new String[]{uid, warehouse});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION BEFORE DELETING PROVIDER
    public int validation_delete_provider(String uid, String provider) {
        // check if any transactions exist for this provider
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM transactions WHERE uid = ?  AND provider = ? and deleted = 0;", new String[]{uid, provider});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION BEFORE DELETING CLIENT
    public int validation_delete_client(String uid, String client) {
        // check if any transactions exist for this client
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM transactions WHERE uid = ?  AND client = ? and deleted = 0;", new String[]{uid, client});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION BEFORE DELETING PRODUCT
    public int validation_delete_product(String uid, String product) {
        // check if any transactions exist for this product
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mCursor = db.rawQuery("SELECT * FROM transactions WHERE uid = ?  AND product = ? and deleted = 0;", new String[]{uid, product});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // CHECK IF INVOICE NUMBER IS ALREADY USED
    public int checkInvoiceExists(String uid, String invoiceNum) {
        // check if any transactions exist for this invoice
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts transaction rows, not invoices: an invoice booked as three product lines returns
        // 3.
        Cursor mCursor = db.rawQuery("SELECT * FROM transactions WHERE uid = ?  AND invoice = ? AND deleted = 0 ;", new String[]{uid, invoiceNum});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }

    // VALIDATION BEFORE DELETING PRODUCT TYPE
    public int validation_delete_product_type(String uid, String product_type) {
        // check if any products exist for this product type
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts live products whose type column holds this product type id.
        Cursor mCursor = db.rawQuery("SELECT * FROM product WHERE uid = ?  AND type = ? and deleted = 0;", new String[]{uid, product_type});
        int cnt = mCursor.getCount();
        mCursor.close();
        db.close();
        return cnt;
    }


    /**
     * Each getter clears and refills its own field and returns that same list. A list a caller got
     * earlier changes on the next call. invoice_spinner is shared by Get_InvoicesIn and
     * Get_InvoicesOut, so either call empties the other's result.
     */


    // get all Warehouses

    /**
     * EN/ES: Recupera almacenes (warehouse) desde la base de datos con filtros y orden.
     * FR: Récupère les entrepôts (warehouse) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Warehouses> Get_Warehouses(String useridFirebase, String ordertoshow,
                                                String searchtoshow, boolean spinner) {

        try {
            warehouse_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];
            // A null searchtoshow throws here. The catch then logs it and the method returns the
            // list already cleared, so it comes back empty.
            if (searchtoshow.equals("")) {
                // ordertoshow is pasted into the SQL as text, because placeholders bind only
                // values, not column names. It must be a column of warehouse, optionally followed
                // by ASC or DESC, for example "name ASC".
                selectQuery = "SELECT * FROM warehouse WHERE uid = ?"+" and warehouse.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Six arguments fill one uid placeholder plus five LIKE placeholders. The count
                // must stay equal to the number of '?' in the query. A search of "ab" becomes
                // "%ab%", which matches it anywhere in the field. A '%' or '_' typed into the
                // search acts as a wildcard.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", };
                selectQuery = "SELECT * FROM warehouse WHERE uid = ? and deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR location like ?  OR description like ? ) ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Warehouses warehouses = new Warehouses();
                    if(spinner == true) {
                        warehouses.setId(c.getString(c.getColumnIndex("warehouse_id")));
                        // In spinner mode the label is "name ( code )", for example "Main ( W01
                        // )". A NULL code is concatenated as the text "null".
                        warehouses.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        warehouses.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }else {
                        warehouses.setId(c.getString(c.getColumnIndex("warehouse_id")));
                        warehouses.setCode(c.getString(c.getColumnIndex("code")));
                        warehouses.setName(c.getString(c.getColumnIndex("name")));
                        warehouses.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to Warehouse list
                    warehouse_spinner.add(warehouses);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            // The database is closed after every call. The next getter opens it again.
            db.close();
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the method never throws. The list keeps
            // the rows added before the failure.
            Logger.e(e, "message");
        }
        // return array list
        return warehouse_spinner;
    }

    /**
     * EN/ES: Carga tipos de producto (prodType) desde la base de datos.
     * FR: Charge les types de produit (prodType) depuis la base de données.
     */
    public ArrayList<ProductTypes> Get_ProductTypes(String useridFirebase, String ordertoshow,
                                                    String searchtoshow, boolean spinner) {

        try {
            prodType_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];


            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of prod_type, as it is pasted into the SQL unbound.
                selectQuery = "SELECT  * FROM prod_type WHERE uid = ?"+" and prod_type.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Five arguments: uid plus four LIKE placeholders.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM prod_type WHERE uid = ? and prod_type.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR description like ? ) ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();
            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    ProductTypes producttypes = new ProductTypes();
                    if(spinner == true)
                    {
                        producttypes.setId(c.getString(c.getColumnIndex("prodtype_id")));
                        producttypes.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        producttypes.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }else {
                        producttypes.setId(c.getString(c.getColumnIndex("prodtype_id")));
                        producttypes.setCode(c.getString(c.getColumnIndex("code")));
                        producttypes.setName(c.getString(c.getColumnIndex("name")));
                        producttypes.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to product type list
                    prodType_spinner.add(producttypes);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return prodType_spinner;
    }

    // get all Product

    /**
     * EN/ES: Recupera productos (product) desde la base de datos con filtros y orden.
     * FR: Récupère les produits (product) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Products> Get_Products(String useridFirebase, String ordertoshow,
                                            String searchtoshow, boolean spinner) {

        try {
            product_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of product.
                selectQuery = "SELECT  * FROM product WHERE uid = ?"+" and product.deleted = 0" +" ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Ten arguments: uid plus nine LIKE placeholders. Numeric fields such as price,
                // tax and alert are matched as text. A search of "5" matches a price of 15 or 50.
                selectQueryargs = new String[]{useridFirebase,"%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM product WHERE uid = ? and product.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR alert like ?  OR barcode like ?  OR price like ? " +
                        " OR tax like ?  OR type_unit like ?  OR description like ? ) " +
                        " ORDER BY "+ordertoshow+" ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery,  selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Products products = new Products();
                    if(spinner == true) {


                        products.setId(c.getString(c.getColumnIndex("product_id")));
                        // The plain name is kept separately, because the name field below gets the
                        // "name ( code )" label.
                        products.setSpinnerName(c.getString(c.getColumnIndex("name")));
                        // A NULL code shows as "( null )" in this label.
                        products.setName(c.getString(c.getColumnIndex("name")) + " ( " +c.getString(c.getColumnIndex("code")) + " )" );
                        products.setInternalID(c.getString(c.getColumnIndex("_id")));
                        products.setPrice(c.getString(c.getColumnIndex("price")));
                        products.setTax(c.getString(c.getColumnIndex("tax")));
                        products.setUnitType(c.getString(c.getColumnIndex("type_unit")));

                    }else {
                        products.setId(c.getString(c.getColumnIndex("product_id")));
                        products.setCode(c.getString(c.getColumnIndex("code")));
                        products.setName(c.getString(c.getColumnIndex("name")));
                        products.setPhoto(c.getString(c.getColumnIndex("photo")));
                        products.setPrice(c.getString(c.getColumnIndex("price")));
                        products.setInternalID(c.getString(c.getColumnIndex("_id")));
                        products.setTax(c.getString(c.getColumnIndex("tax")));
                        products.setUnitType(c.getString(c.getColumnIndex("type_unit")));
                    }
                    // adding to Product list
                    product_spinner.add(products);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return product_spinner;
    }

    // get all Prividers

    /**
     * EN/ES: Recupera proveedores (provider) desde la base de datos con filtros y orden.
     * FR: Récupère les fournisseurs (provider) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Providers> Get_Providers(String useridFirebase, String ordertoshow,
                                              String searchtoshow, boolean spinner) {

        try {
            provider_spinner2.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of provider.
                selectQuery = "SELECT  * FROM provider WHERE uid = ?" + " and provider.deleted = 0" + " ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments: uid plus ten LIKE placeholders.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                selectQuery = "SELECT  * FROM provider WHERE uid = ? and provider.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ? " +
                        " OR address like ?  OR city like ?  OR zipcode like ?  OR description like ? ) " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Providers providers = new Providers();
                    if (spinner == true) {


                        providers.setId(c.getString(c.getColumnIndex("provider_id")));
                        // The spinner label is "name ( code )". A NULL code becomes the text
                        // "null".
                        providers.setName(c.getString(c.getColumnIndex("name")) + " ( " + c.getString(c.getColumnIndex("code")) + " )" );
                        providers.setInternalID(c.getString(c.getColumnIndex("_id")));
                        providers.setCode(c.getString(c.getColumnIndex("name")));
                        providers.setEmail(c.getString(c.getColumnIndex("email")));

                    } else {
                        providers.setId(c.getString(c.getColumnIndex("provider_id")));
                        providers.setCode(c.getString(c.getColumnIndex("code")));
                        providers.setName(c.getString(c.getColumnIndex("name")));
                        providers.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }

                    // adding to Provider list
                    provider_spinner2.add(providers);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return provider_spinner2;
    }

    // get all Clients

    /**
     * EN/ES: Recupera clientes (client) desde la base de datos con filtros y orden.
     * FR: Récupère les clients (client) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Clients> Get_Clients(String useridFirebase, String ordertoshow,
                                          String searchtoshow, boolean spinner) {

        try {
            client_spinner2.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // ordertoshow must be a column of client.
                selectQuery = "SELECT * FROM client WHERE uid = ?" + " and client.deleted = 0" + " ORDER BY " + ordertoshow + " ;";
                selectQueryargs = new String[]{useridFirebase};
            } else {
                //search
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // The eight arguments built above match uid plus seven LIKE placeholders.
                selectQuery = "SELECT  * FROM client WHERE uid = ? and client.deleted = 0 " +
                        "AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ? " +
                        " OR description like ? ) " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Clients clients = new Clients();
                    if (spinner == true) {


                        clients.setId(c.getString(c.getColumnIndex("client_id")));
                        // The spinner label is "name ( code )", as for the other lists.
                        clients.setName(c.getString(c.getColumnIndex("name")) + " ( " + c.getString(c.getColumnIndex("code")) + " )" );
                        clients.setInternalID(c.getString(c.getColumnIndex("_id")));
                        clients.setCode(c.getString(c.getColumnIndex("name")));

                    } else {
                        clients.setId(c.getString(c.getColumnIndex("client_id")));
                        clients.setCode(c.getString(c.getColumnIndex("code")));
                        clients.setName(c.getString(c.getColumnIndex("name")));
                        clients.setInternalID(c.getString(c.getColumnIndex("_id")));
                    }
                    // adding to client list
                    client_spinner2.add(clients);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return client_spinner2;
    }

    // get all Invoices In

    /**
     * EN/ES: Recupera facturas de proveedores (IN) desde la base de datos con filtros y orden.
     * FR: Récupère les factures fournisseurs (IN) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Invoices> Get_InvoicesIn(String useridFirebase, String ordertoshow,
                                              String searchtoshow, boolean spinner, String productID) {

        try {
            invoice_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // GROUP BY invoice returns one row per invoice number. The other selected columns,
                // such as transaction_id, product and quantity, come from one of that invoice's
                // rows, and the query sets no rule for which one.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, " +
                        "transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.provider, " +
                        "transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        "WHERE uid = ?" + " AND transactions.deleted = 0 " +
                        "AND provider <> 'Transfer' AND invoice <> '' AND transactions.type = 'in' " +
                        "AND " + productID + " GROUP BY invoice ORDER BY " + ordertoshow + " ;";
                // One argument for the single uid placeholder. ordertoshow must be a column of
                // transactions.
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments: uid plus ten LIKE placeholders covering transaction fields and
                // the joined product, warehouse and provider names.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // Search joins product, warehouse and provider with inner joins, so a transaction
                // whose product, warehouse or provider id has no matching row drops out of search
                // results even though the unsearched list above still shows it. The joined tables
                // are not filtered on their own deleted flag.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.provider, transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "inner join provider on transactions.provider = provider.provider_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (invoice like ?  OR transactiondate like ?  OR transactions.created like ?  OR quantity like ?  OR transactions.type like ?  OR product.name like ?  OR warehouse.name like ?  OR provider.name like ?  OR transactions.price like ?  OR transactions.comments like ? ) " +
                        "AND provider <> 'Transfer'  " +
                        "AND invoice <> ''  " +
                        "AND transactions.type = 'in'  " +
                        "AND " + productID + " GROUP BY invoice " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    if (spinner == true) {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("provider")));
                    } else {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("provider")));
                    }
                    // adding to invoice list
                    invoice_spinner.add(invoices);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return invoice_spinner;
    }

    // get all Invoices Out

    /**
     * EN/ES: Recupera facturas de clientes (OUT) desde la base de datos con filtros y orden.
     * FR: Récupère les factures clients (OUT) depuis la base de données avec filtres et ordre.
     */
    public ArrayList<Invoices> Get_InvoicesOut(String useridFirebase, String ordertoshow,
                                               String searchtoshow, boolean spinner, String productID) {

        try {
            invoice_spinner.clear();
            String selectQuery = null;
            String[] selectQueryargs = new String[2];

            if (searchtoshow.equals("")) {
                // Same grouping as the IN list: one row per invoice number, with the other columns
                // taken from one of its rows. Here 'out' rows are kept and client replaces
                // provider.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, " +
                        "transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.client, " +
                        "transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " WHERE uid = ?" + " and transactions.deleted = 0 " +
                        "AND client <> 'Transfer' AND invoice <> '' AND transactions.type = 'out' " +
                        "AND " + productID + " GROUP BY invoice ORDER BY " + ordertoshow + " ;";
                // One argument for the uid placeholder. ordertoshow must be a column of
                // transactions.
                selectQueryargs = new String[]{useridFirebase};
            } else {
                // Eleven arguments, in the same order as the IN search, with client.name in the
                // provider slot.
                selectQueryargs = new String[]{useridFirebase, "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%", "%" + searchtoshow + "%"};
                // This mirrors the IN search with client in place of provider. Inner joins drop
                // transactions whose client, product or warehouse has no matching row, and rows
                // with a NULL client are excluded by the <> comparison.
                selectQuery = "SELECT transactions.transaction_id, transactions.type, transactions.invoice, transactions.transactiondate, transactions.warehouse, transactions.comments, transactions.client, transactions.product, transactions.quantity " +
                        "FROM transactions " +
                        " inner join product on transactions.product = product.product_id " +
                        "inner join warehouse on transactions.warehouse = warehouse.warehouse_id " +
                        "inner join client on transactions.client = client.client_id " +
                        "WHERE transactions.uid = ? and transactions.deleted = 0 " +
                        "AND (invoice like ?  OR transactiondate like ?  OR transactions.created like ?  OR quantity like ?  OR transactions.type like ?  OR product.name like ?  OR warehouse.name like ?  OR client.name like ?  OR transactions.price like ?  OR transactions.comments like ? ) " +
                        "AND client <> 'Transfer'  " +
                        "AND invoice <> ''  " +
                        "AND transactions.type = 'out'  " +
                        "AND " + productID + " GROUP BY invoice " +
                        "ORDER BY " + ordertoshow + " ;";
            }


            SQLiteDatabase db = this.getWritableDatabase();

            Cursor c = db.rawQuery(selectQuery, selectQueryargs);

            // looping through all rows and adding to list
            if (c != null && c.moveToFirst()) {
                do {
                    Invoices invoices = new Invoices();
                    if (spinner == true) {
                        // The client column is stored through setProvider. Callers read the client
                        // of an OUT invoice from the provider field.
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("client")));
                    } else {
                        invoices.setTRansID(c.getString(c.getColumnIndex("transaction_id")));
                        invoices.setType(c.getString(c.getColumnIndex("type")));
                        invoices.setInvoiceID(c.getString(c.getColumnIndex("invoice")));
                        invoices.setDate(c.getString(c.getColumnIndex("transactiondate")));
                        invoices.setWarehouse(c.getString(c.getColumnIndex("warehouse")));
                        invoices.setComments(c.getString(c.getColumnIndex("comments")));
                        invoices.setProvider(c.getString(c.getColumnIndex("client")));
                    }
                    // adding to invoice list
                    invoice_spinner.add(invoices);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e, "message");
        }
        // return array list
        return invoice_spinner;
    }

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
                        " AND " + Filter + " ORDER BY " + Order + " ;";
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
                        "AND " + Filter + " ORDER BY " + Order + " ;";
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
                    // The jobid column is stored through setJobId.
                    jobs.setJobId(cursor.getString(cursor.getColumnIndex("jobid")));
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
    /**
     * Every list-returning method clears and refills this one instance and returns it, so a list
     * returned earlier changes on the next call.
     */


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
                    "ORDER BY date DESC " +
                    "LIMIT " + limit + ";";
            // Sales invoices for one client. Same as strSql, but it sums 'out' lines and matches
            // on transactions.client.
            String strSqlClient = "SELECT transactions.invoice invoice, transactions.transactiondate date, " +
                    "(SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)) TotalValue " +
                    "FROM transactions " +
                    "where transactions.uid = ? and transactions.client = ? and transactions.deleted = 0 " +
                    " and transactions.invoice <> '' " +
                    " GROUP BY invoice " +
                    "ORDER BY date DESC " +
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
            // The most recent invoices are picked, then handed back oldest first as before.
            Collections.reverse(alert_inventory_list);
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
    /**
     * These lists are reused across calls. Each getter clears its list, refills it and returns the
     * same instance. product_spinner is shared by Get_ProductsByType and both OUT batch methods,
     * so a later call to any of them empties a list a caller still holds.
     */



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
    // Shared result list, cleared at the start of each report query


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
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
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
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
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
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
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
                        "round(AVG((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END)), 4) UnitaryMarginWithDiscounts, " +
                        "round(sum(((CASE transactions.discount WHEN 0 THEN transactions.price ELSE (transactions.price - ((transactions.discount / 100.0 ) * transactions.price)) END ) - (CASE Calc.PriceIn WHEN 0 THEN 0 ELSE Calc.PriceIn END))* transactions.quantity), 4) TotalMarginWithDiscounts" +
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

    /**
     * One list instance is reused by every alert and inventory method and cleared at the start of
     * each call. Callers that need to keep a result must copy it before calling another method.
     */

    /**
     * Reused by getInvoiceDetails and cleared at the start of each call.
     */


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


  //Inventories list for product
  public ArrayList<Alerts_Inventories> InventoryByProduct(String uid, String orderby, String date, String text_search) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY = null;
      String where = null;
      if(date.equals("")) {
        date = "now()";
      }
      if (text_search.equals("")) {
        where =  " where transactions.uid = ?" +
                "and transactions.deleted = 0" +
                " and product.deleted = 0" +
                " and transactions.transactiondate <= ?";


        SQL_QUERY ="SELECT " +
                "product.name ProdName, " +
                "product._id ProdID, " +
                "product.photo ProdPhoto, " +

                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
                ") Inventory, " +


                "(SUM(CASE transactions.type " +
                "WHEN 'in' " +
                "THEN (quantity" +
                " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
                " ELSE 0 END)" +
                "/" +
                "SUM(CASE transactions.type " +
                "WHEN 'in' THEN quantity" +
                " ELSE 0 END)" +
                ") PriceIn";

        SQL_QUERY =SQL_QUERY+
                " FROM transactions" +
                " inner join product" +
                " on transactions.product = product_id" +
                where
                +" GROUP BY ProdName ORDER BY " + orderby +  ";";
      } else {
        where =  " where transactions.uid = ?" +
                " and transactions.deleted = 0" +
                " and product.deleted = 0" +
                " and transactions.transactiondate <= ?" +
                " AND" +
                " ( product.name like ? " +
                " OR  product.code like ? " +
                " OR  prod_type.name like ? " +
                " OR  product.barcode like ? )";

        SQL_QUERY ="SELECT " +
                "product.name ProdName, " +
                "product._id ProdID, " +
                "product.photo ProdPhoto, " +

                "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
                "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
                ") Inventory, " +


                "(SUM(CASE transactions.type " +
                "WHEN 'in' " +
                "THEN (quantity" +
                " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
                " ELSE 0 END)" +
                "/" +
                "SUM(CASE transactions.type " +
                "WHEN 'in' THEN quantity" +
                " ELSE 0 END)" +
                ") PriceIn";

        SQL_QUERY =SQL_QUERY+
                " FROM transactions" +
                " inner join product" +
                " on transactions.product = product_id" +
                " left join prod_type" +
                " on product.type = prodtype_id" +
                where
                +"GROUP BY ProdName ORDER BY " + orderby +  ";";


      }

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if(text_search.equals("")) {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid, date});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid, date, "%" + text_search + "%", "%" + text_search + "%", "%" + text_search + "%", "%" + text_search + "%"});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {
          double inventory = 0;
          try {
            inventory = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
          } catch (Exception e) {
            Logger.e(e, "message");
          }

          Alerts_Inventories alerts_inventories = new Alerts_Inventories();
          alerts_inventories.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
          alerts_inventories.setPhoto(cursor.getString(cursor.getColumnIndex("ProdPhoto")));
          alerts_inventories.setInventory(String.valueOf(inventory));
          alerts_inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          alerts_inventories.setAvgValue(cursor.getString(cursor.getColumnIndex("ProdID")));
          alert_inventory_list.add(alerts_inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Inventory2ExportByWarehouse(String uid, String orderby, boolean show_location, boolean show_expiry) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +


              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY_LOCATION_EXPIRY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +
              "transactions.expirydate expiry, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName, " +
              "expiry" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "ProdName" +
              " ORDER BY " + orderby + ";";

      String SQL_QUERY_EXPIRY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.expirydate expiry, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "ProdName, " +
              "expiry" +
              " ORDER BY " + orderby+ ";";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        if (show_expiry) {
          cursor = db.rawQuery(SQL_QUERY_LOCATION_EXPIRY, new String[]{uid});
        } else {
          cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
        }
      } else {
        if (show_expiry) {
          cursor = db.rawQuery(SQL_QUERY_EXPIRY, new String[]{uid});
        } else {
          cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
        }
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {
          double inv = 0;
          try {
            inv = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
          } catch (Exception e) {
            Logger.e(e, "message");
          }
          // rows without stock are left out of the export
          if (inv == 0) continue;

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          try {
            if (show_location) {
              Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
            }
            if (show_expiry) {
              Alerts_Inventories.setExpiration(cursor.getString(cursor.getColumnIndex("expiry")));
            }
          } catch (Exception e) {
            Logger.e(e, "message");
            return alert_inventory_list;
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Alerts2ExportByWarehouse(String uid, String orderby, boolean show_location) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +


              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "ProdName" +
              " HAVING Inventory" +
              " < CAST(product.alert as integer)" +
              "ORDER BY " + orderby + ";";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +

              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " GROUP BY WareName, " +
              "ProdName" +
              " HAVING Inventory" +
              " < CAST(product.alert as integer)" +
              "ORDER BY " + orderby + ";";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          if (show_location) {
            Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

  public ArrayList<Alerts_Inventories> Alerts2ExportByWarehouseAndExpiry(String uid, String orderby, boolean show_location) {
    try {
      alert_inventory_list.clear();
      String SQL_QUERY_LOCATION = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.location location, " +
              "transactions.expirydate Expiration, " +
              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " and transactions.expirydate <> transactions.transactiondate" +
              " GROUP BY WareName, " +
              "transactions.location, " +
              "Expiration, " +
              "ProdName" +
              " ORDER BY Expiration ASC;";

      String SQL_QUERY = "SELECT " +
              "product.name ProdName, " +
              "product.photo photo, " +
              "product.code ProdCode, " +
              "prod_type.name ProdType, " +
              "warehouse.name WareName, " +
              "transactions.expirydate Expiration, " +
              "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)" +
              "-SUM(CASE transactions.type WHEN 'out' THEN quantity ELSE 0 END)" +
              ") Inventory, " +

              "(SUM(CASE transactions.type " +
              "WHEN 'in' " +
              "THEN (quantity" +
              " * CASE transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END)" +
              " ELSE 0 END)" +
              "/" +
              "SUM(CASE transactions.type " +
              "WHEN 'in' THEN quantity" +
              " ELSE 0 END)" +
              ") PriceIn" +
              " FROM transactions" +
              " inner join product" +
              " on transactions.product = product.product_id" +
              " inner join prod_type" +
              " on product.type = prod_type.prodtype_id" +
              " inner join warehouse" +
              " on transactions.warehouse = warehouse.warehouse_id" +

              " where transactions.uid = ?" +
              " and transactions.deleted = 0" +
              " and product.deleted = 0" +
              " and warehouse.deleted = 0" +
              " and transactions.expirydate is not null" +
              " and transactions.expirydate NOT LIKE '0000-%'" +
              " and transactions.expirydate <> ''" +
              " GROUP BY WareName, " +
              "Expiration, " +
              "ProdName" +
              " ORDER BY Expiration ASC;";

      SQLiteDatabase db = this.getWritableDatabase();
      Cursor cursor;
      if (show_location) {
        cursor = db.rawQuery(SQL_QUERY_LOCATION, new String[]{uid});
      } else {
        cursor = db.rawQuery(SQL_QUERY, new String[]{uid});
      }
      if (cursor != null && cursor.moveToFirst()) {
        do {

          Alerts_Inventories Alerts_Inventories = new Alerts_Inventories();
          Alerts_Inventories.setProdName(cursor.getString(cursor.getColumnIndex("ProdName"))+" ( "+cursor.getString(cursor.getColumnIndex("ProdCode"))+" )");
          Alerts_Inventories.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
          Alerts_Inventories.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
          Alerts_Inventories.setWarehouse(cursor.getString(cursor.getColumnIndex("WareName")));
          Alerts_Inventories.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
          Alerts_Inventories.setExpiration(cursor.getString(cursor.getColumnIndex("Expiration")));
          if (show_location) {
            Alerts_Inventories.setInternalLocation(cursor.getString(cursor.getColumnIndex("location")));
          }
          Alerts_Inventories.setProdType(cursor.getString(cursor.getColumnIndex("ProdType")));
          alert_inventory_list.add(Alerts_Inventories);
        } while (cursor.moveToNext());
      }
      if (cursor != null)
        cursor.close();
      db.close();
      return alert_inventory_list;
    } catch (Exception e) {
      Logger.e(e, "message");
      return alert_inventory_list;
    }
  }

    // Shared result list, cleared and refilled by each inventory query below


    public ArrayList<Alerts_Inventories> InventoryByProductByExpiry(String licenseCode, String orderBy, String data) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, product.photo ProdPhoto, transactions.expirydate ExpiryDate, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type WHEN 'out' THEN quantity " +
                    "ELSE 0 END)) Inventory, (SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE transactions.discount WHEN 0 " +
                    "THEN transactions.price ELSE transactions.price - ((transactions.price * discount)/100) END) ELSE 0 END)/" +
                    "SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)) PriceIn FROM transactions inner join product on transactions.product = product_id where transactions.uid = ?"
                    + " and transactions.deleted = 0 and product.deleted = 0 and transactions.transactiondate <= ?" +
                    " and transactions.expirydate is not null and " +
                    "transactions.expirydate NOT LIKE '0000-%' and transactions.expirydate <> '' " +
                    "GROUP BY ProdName, ExpiryDate ORDER BY " + orderBy + ";";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, data.equals("") ? "now()" : data});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setPhoto(cursor.getString(cursor.getColumnIndex("ProdPhoto")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        itens_list.setProvider(cursor.getString(cursor.getColumnIndex("PriceIn")));
                        itens_list.setExpiration(cursor.getString(cursor.getColumnIndex("ExpiryDate")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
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

    public ArrayList<Alerts_Inventories> Get_InternalLocation_Product_Warehouse(String licenseCode, String product, String warehouse) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, product.type_unit typeUnit, transactions.location " +
                    "intLocation, (SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type " +
                    "WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.warehouse = ? and transactions.deleted = 0 and product.deleted = 0 " +
                    "GROUP BY ProdName, intLocation ORDER BY Inventory DESC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, product, warehouse});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setInternalLocation(cursor.getString(cursor.getColumnIndex("intLocation")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        itens_list.setAvgValue(cursor.getString(cursor.getColumnIndex("typeUnit")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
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

    public ArrayList<Alerts_Inventories> Get_Expirations_Product_Warehouse_IntLocation(String licenseCode, String product,
                                                                                       String warehouse, String internallocation) {
        try {
            alert_inventory_list.clear();
            String sql = "SELECT product.name ProdName, transactions.expirydate expiryDate, " +
                    "(SUM(CASE transactions.type WHEN 'in' THEN quantity ELSE 0 END)-SUM(CASE transactions.type " +
                    "WHEN 'out' THEN quantity ELSE 0 END)) Inventory FROM transactions inner join product on transactions.product = product_id " +
                    "where transactions.uid = ? and transactions.product = ? " +
                    "and transactions.warehouse = ? " +
                    "and transactions.location = ? " +
                    "and transactions.deleted = 0 and transactions.expirydate is not null and transactions.expirydate NOT LIKE '0000-%' and transactions.expirydate <> '' " +
                    "and product.deleted = 0 " +
                    "GROUP BY expiryDate ORDER BY expiryDate ASC;";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, product, warehouse, internallocation});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    double invalue = 0;
                    try {
                        invalue = Double.parseDouble(cursor.getString(cursor.getColumnIndex("Inventory")));
                    } catch (Exception ex) {
                        Logger.e(ex, "message");
                    }
                    if (invalue != 0) {
                        Alerts_Inventories itens_list = new Alerts_Inventories();
                        itens_list.setName(cursor.getString(cursor.getColumnIndex("ProdName")));
                        itens_list.setInternalLocation(cursor.getString(cursor.getColumnIndex("expiryDate")));
                        itens_list.setInventory(cursor.getString(cursor.getColumnIndex("Inventory")));
                        alert_inventory_list.add(itens_list);
                    }
                } while (cursor.moveToNext());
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

    public String getIdForProduct(String licenseCode, String getStringId) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT name FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getIdForProduct(String licenseCode, String getStringId, boolean getCode) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = getCode ? "SELECT name, code FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;" : "SELECT name FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";

            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = getCode ? cursor.getString(0) + " ( " + cursor.getString(1) + " )" : cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getNameForProduct(String licenseCode, String getStringName, boolean getCode) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = getCode ? "SELECT name, code FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;" : "SELECT name FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";

            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = getCode ? cursor.getString(0) + " ( " + cursor.getString(1) + " )" : cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getInternalIDFromProductName(String licenseCode, String getStringName) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT _id FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getNameForProduct(String licenseCode, String getStringName) {
        String custumer = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT product_id FROM product where uid = ? and " +
                    "name = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringName});
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    custumer = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
        }
        return custumer;
    }

    public String getPriceForProduct(String licenseCode, String getStringId) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT price FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public String getTaxForProduct(String licenseCode, String getStringId) {
        String custumer = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT tax FROM product where uid = ? and " +
                    "product_id = ? and deleted = 0 ;";
            Cursor cursor = db.rawQuery(sql, new String[]{licenseCode, getStringId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        custumer = cursor.getString(0);
                    } while (cursor.moveToNext());
                } else {
                    custumer = "";
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception ex) {
            Logger.e(ex, "message");
            return null;
        }
        return custumer;
    }

    public double GetFinantialValuesOut(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'out' THEN (quantity * CASE " +
                "transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - " +
                "((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                "FROM transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

    public double GetFinantialValuesIn(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'in' THEN (quantity * CASE " +
                "transactions.discount WHEN 0 THEN transactions.price ELSE transactions.price - " +
                "((transactions.price * discount)/100) END) ELSE 0 END) InventoryValue " +
                "FROM transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

    public double GetSales90Days(String licenseCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SUM(CASE transactions.type WHEN 'out' THEN (quantity) ELSE 0 END) " +
                "Inventory FROM " +
                "transactions WHERE transactions.uid = ?" +
                " and transactions.deleted = 0 " +
                "and transactions.transactiondate >=  date('now', '-90 day') " +
                "and transactions.transactiondate <=  date('now') ;";
        Cursor cursor = db.rawQuery(sql, new String[]{licenseCode});
        String custumer = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                custumer = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return Double.parseDouble(custumer);
    }

   /**
    * One list is shared by every query method. Each call clears it and returns this same instance,
    * so a list returned earlier changes whenever any method runs again. Copy it if it must outlive
    * the next call.
    */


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
    /**
     * Shared by all four product spinner methods. A call to any of them replaces the contents that
     * an earlier call returned.
     */

    /**
     * Shared by DateBuysPerProvider and DateSellsPerProduct. A purchase report and a sales report
     * cannot both be held at once.
     */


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

    /**
     * Shared by GetDetailsForTransaction and TotalInventoryByWarehouse. Each call clears and
     * refills this same list, so a list returned by an earlier call changes when either method
     * runs again.
     */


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

    /**
     * Prepare JSON representation of providers
     * @param uid User's identifier
     * @param last_update Timestamp of last update
     * @return JSON Array of the matching providers
     */
    public JSONArray prepareJSON_provider(String uid, long last_update) {
        // The query keeps only the newest 1000 rows, since it sorts by updated descending before
        // the limit. If more rows changed since last_update, the oldest of them are left out of
        // this result. The test "updated >= last_update" is inclusive, so a row whose updated
        // equals the timestamp passed in comes back again on the next call with the same value.
        // last_update goes into the SQL text as a long; uid is bound as an argument.
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM provider where uid = ? and updated >= " + last_update
                + " ORDER BY updated DESC LIMIT 1000;";
        String sqlwhereArgs[] = {uid};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    // Column 0 is never exported. With SELECT *, the indices from 1 on follow the
                    // provider table's column order, not column names. Any change to that table's
                    // columns shifts these numbers, both here and in prepareJSON_provider_single,
                    // which uses the same indices.
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    // email, phonenumber, vatnumber, zipcode and uid are put without an empty
                    // check. JSONObject.put with a null value removes the key, so a NULL column
                    // leaves that key out of the object instead of giving "".
                    obj.put("email", cursor.getString(5)); //email
                    // Phone number and VAT number are read by column name.
                    obj.put("phonenumber", cursor.getString(cursor.getColumnIndex("phonenumber"))); //phonenumber
                    obj.put("vatnumber", cursor.getString(cursor.getColumnIndex("vatnumber"))); //vatnumber
                    if(TextUtils.isEmpty(cursor.getString(16))){
                        obj.put("address", ""); //address
                    }else{
                        obj.put("address", cursor.getString(16)); //address
                    }

                    if(TextUtils.isEmpty(cursor.getString(17))){
                        obj.put("city", ""); //city
                    }else{
                        obj.put("city", cursor.getString(17)); //city
                    }

                    obj.put("zipcode", cursor.getString(8)); //zipcode
                    obj.put("uid", cursor.getString(9)); //user uid
                    if(TextUtils.isEmpty(cursor.getString(15))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            // Only the exact value "a" gives "yes". Any other non-empty value
                            // gives "no", and NULL or "" also give "yes". If this inner block
                            // throws, the error is logged and the row is still added, but without
                            // an updated_android key.
                            if (cursor.getString(15).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    obj.put("updated_at", cursor.getString(11)); //updated at
                    obj.put("created_at", cursor.getString(10)); //created at

                    // An empty creator or updater becomes "user", and an empty deleted flag
                    // becomes "0". A non-empty deleted value is passed through as text and is not
                    // parsed.
                    if(TextUtils.isEmpty(cursor.getString(12))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(12)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(13))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(13)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(14))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(14)); //deleted
                    }
                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    // A JSONException drops only the current row and the loop moves on. The array
                    // can therefore hold fewer objects than the cursor had rows.
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        // The cursor is closed before the database it was read from. db is the helper's cached
        // database object, so closing it here also closes it for any other code holding that
        // instance. The next getReadableDatabase call opens it again.
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of clients
     * @param uid User's identifier
     * @param last_update Timestamp of last update
     * @return JSON Array of the matching clients
     */
    public JSONArray prepareJSON_client(String uid, long last_update) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM client where uid = ? and updated >= " + last_update
                + " ORDER BY updated DESC LIMIT 1000;";
        String sqlwhereArgs[] = {uid};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    obj.put("email", cursor.getString(5)); //email
                    obj.put("phonenumber", cursor.getString(cursor.getColumnIndex("phonenumber"))); //phonenumber
                    obj.put("vatnumber", cursor.getString(cursor.getColumnIndex("vatnumber"))); //vatnumber
                    // Client indices differ from provider's from uid on: uid 8, created 9, updated
                    // 10, creator 11, updater 12, deleted 13, sync flag 14, address 15, city 16,
                    // zipcode 17. Do not copy provider's numbers across.
                    if(TextUtils.isEmpty(cursor.getString(15))){
                        obj.put("address", ""); //address
                    }else{
                        obj.put("address", cursor.getString(15)); //address
                    }

                    if(TextUtils.isEmpty(cursor.getString(16))){
                        obj.put("city", ""); //city
                    }else{
                        obj.put("city", cursor.getString(16)); //city
                    }

                    // Unlike provider, client always sends zipcode, using "" when the column is
                    // NULL or empty.
                    if(TextUtils.isEmpty(cursor.getString(17))){
                        obj.put("zipcode", ""); //zipcode
                    }else{
                        obj.put("zipcode", cursor.getString(17)); //zipcode
                    }

                    obj.put("uid", cursor.getString(8)); //user uid
                    if(TextUtils.isEmpty(cursor.getString(14))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(14).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    obj.put("updated_at", cursor.getString(10)); //updated at
                    obj.put("created_at", cursor.getString(9)); //created at

                    if(TextUtils.isEmpty(cursor.getString(11))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(11)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(12))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(12)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(13))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(13)); //deleted
                    }
                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of transactions
     * @param uid User's identifier
     * @param last_update Timestamp of last update
     * @return JSON Array of the matching transactions
     */
    public JSONArray prepareJSON_transaction(String uid, long last_update) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM transactions where uid = ? and updated >= " + last_update
                + " ORDER BY updated DESC LIMIT 1000;";
        String sqlwhereArgs[] = {uid};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    // Transaction indices: type 2, date 3, expiry 4, invoice 5, warehouse 6,
                    // product 7, quantity 8, provider 9, client 10, comments 11, uid 12, created
                    // 13, updated 14, creator 15, updater 16, deleted 17, sync flag 18, price 19,
                    // tax 20, discount 21, location 22.
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("type", cursor.getString(2));  //type
                    obj.put("transactiondate", cursor.getString(3)); //transactiondate
                    obj.put("invoice", cursor.getString(5)); //invoice
                    obj.put("warehouse", cursor.getString(6)); //warehouse
                    obj.put("product", cursor.getString(7)); //product
                    //quantity
                    String quantity = cursor.getString(8);
                    // An empty quantity defaults to "1", while empty price, tax and discount
                    // default to "0". Keep this difference in mind if one default is changed.
                    if(TextUtils.isEmpty(quantity)){
                        obj.put("quantity", "1");
                    }else{
                        obj.put("quantity", quantity);
                    }
                    //provider
                    String provider = cursor.getString(9);
                    if(TextUtils.isEmpty(provider)){
                        obj.put("provider", "");
                    }else{
                        obj.put("provider", provider);
                    }
                    //expiredate
                    String expirydate = cursor.getString(4);
                    // The expiry date comes from column 4, between transaction date and invoice,
                    // even though it is written after provider.
                    if(TextUtils.isEmpty(expirydate)){
                        obj.put("expirydate", "");
                    }else{
                        obj.put("expirydate", expirydate);
                    }
                    // client
                    String client = cursor.getString(10);
                    if(TextUtils.isEmpty(client)){
                        obj.put("client", "");
                    }else{
                        obj.put("client", client);
                    }
                    //comments
                    String comments = cursor.getString(11);
                    if(TextUtils.isEmpty(comments)){
                        obj.put("comments", "");
                    }else{
                        obj.put("comments", comments);
                    }
                    obj.put("uid", cursor.getString(12)); //user uid
                    obj.put("created_at", cursor.getString(13)); //created at
                    //updated at
                    String updated_at = cursor.getString(14);
                    // An empty updated_at falls back to created_at from column 13. The key is
                    // therefore missing only when both columns are NULL.
                    if(TextUtils.isEmpty(updated_at)){
                        obj.put("updated_at", cursor.getString(13));
                    }else{
                        obj.put("updated_at", updated_at);
                    }
                    String user_created = cursor.getString(15);
                    if(TextUtils.isEmpty(user_created)){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", user_created); //user created
                    }
                    String user_updated = cursor.getString(16);
                    if(TextUtils.isEmpty(user_updated)){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", user_updated); //user updated
                    }
                    String deleted = cursor.getString(17);
                    if(TextUtils.isEmpty(deleted)){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", deleted);
                    }

                    // The sync flag is column 18 here. The same "a" rule as in the other methods
                    // gives yes or no.
                    if(TextUtils.isEmpty(cursor.getString(18))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(18).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    //Price
                    String price = cursor.getString(19);
                    if(TextUtils.isEmpty(price)){
                        obj.put("price", "0");
                    }else{
                        obj.put("price", price);
                    }
                    //Tax
                    String tax = cursor.getString(20);
                    if(TextUtils.isEmpty(tax)){
                        obj.put("tax", "0");
                    }else{
                        obj.put("tax", tax);
                    }
                    //Discount
                    String discount = cursor.getString(21);
                    if(TextUtils.isEmpty(discount)){
                        obj.put("discount", "0");
                    }else{
                        obj.put("discount", discount);
                    }
                    //Location
                    String location = cursor.getString(22);
                    if(TextUtils.isEmpty(location)){
                        obj.put("location", "");
                    }else{
                        obj.put("location", location);
                    }
                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of warehouse
     * @param uid User's identifier
     * @param warehouse_id the warehouse identifier
     * @return JSON Array of the matching warehouse
     */
    public JSONArray prepareJSON_warehouse_single(String uid, String warehouse_id) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM warehouse where uid = ? and warehouse_id = ? ;";
        // String.valueOf returns the same text for a String. A null warehouse_id, however, becomes
        // the text "null", which matches only a row whose id column holds those four letters. The
        // result is an array: empty when nothing matches, and with more than one object if the id
        // repeats for this uid.
        String sqlwhereArgs[] = {uid, String.valueOf(warehouse_id)};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    obj.put("id", cursor.getString(1)); //id
                    // Warehouse indices: code 2, name 3, description 4, location 5, uid 6, created
                    // 7, updated 8, creator 9, updater 10, deleted 11, sync flag 12.
                    obj.put("uid", cursor.getString(6)); //user uid
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("location", cursor.getString(5)); //location
                    obj.put("description", cursor.getString(4)); //description
                    if(TextUtils.isEmpty(cursor.getString(12))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(12).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    obj.put("updated_at", cursor.getString(8)); //updated at
                    obj.put("created_at", cursor.getString(7)); //created at

                    if(TextUtils.isEmpty(cursor.getString(9))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(9)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(10))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(10)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(11))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(11)); //deleted
                    }

                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of Prod_type
     * @param uid User's identifier
     * @param prod_type_id The prod_type identifier
     * @return JSON Array of the matching prod_type
     */
    public JSONArray prepareJSON_prod_types_single(String uid, String prod_type_id) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT  * FROM prod_type where uid = ? and prodtype_id = ? ;";
        // As in the warehouse method, a null prod_type_id is bound as the text "null". Several
        // matching rows all end up in the returned array.
        String sqlwhereArgs[] = {uid, String.valueOf(prod_type_id)};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    obj.put("id", cursor.getString(1)); //id
                    // prod_type has no location column, so uid is column 5 and every later index
                    // is one lower than in warehouse.
                    obj.put("uid", cursor.getString(5)); //user uid
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    if(TextUtils.isEmpty(cursor.getString(11))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(11).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    obj.put("updated_at", cursor.getString(7)); //updated at
                    obj.put("created_at", cursor.getString(6)); //created at

                    if(TextUtils.isEmpty(cursor.getString(8))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(8)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(9))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(9)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(10))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(10)); //deleted
                    }
                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of Product
     * @param uid User's identifier
     * @param product_id The product identifier
     * @return JSON Array of the matching product
     */
    public JSONArray prepareJSON_product_single(String uid, String product_id) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM product where uid = ? and product_id = ? ;";
        // A null product_id is bound as the text "null". No match gives an empty array, not null.
        String sqlwhereArgs[] = {uid, String.valueOf(product_id)};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    if(TextUtils.isEmpty(cursor.getString(5))){
                        obj.put("barcode", ""); //barcode
                    }else{
                        obj.put("barcode", cursor.getString(5)); //barcode
                    }
                    // Photo has no empty check, so a NULL photo column drops the key. Barcode,
                    // price, type and alert always get a value.
                    obj.put("photo", cursor.getString(6)); //photo
                    //price
                    if(TextUtils.isEmpty(cursor.getString(7))){
                        obj.put("price", "0");
                    }else{
                        obj.put("price", cursor.getString(7));
                    }
                    //type
                    if(TextUtils.isEmpty(cursor.getString(8))){
                        obj.put("type", "");
                    }else{
                        obj.put("type", cursor.getString(8));
                    }
                    //alert
                    if(TextUtils.isEmpty(cursor.getString(9))){
                        // An empty alert becomes "0", the same default used for price.
                        obj.put("alert", "0");
                    }else{
                        obj.put("alert", cursor.getString(9));
                    }
                    obj.put("uid", cursor.getString(10)); //user uid
                    obj.put("updated_at", cursor.getString(13)); //updated at
                    obj.put("created_at", cursor.getString(12)); //created at

                    //barcode_format
                    if(TextUtils.isEmpty(cursor.getString(11))){
                        obj.put("barcode_format", "");
                    }else{
                        obj.put("barcode_format", cursor.getString(11));
                    }
                    if(TextUtils.isEmpty(cursor.getString(14))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(14)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(15))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(15)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(16))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(16)); //deleted
                    }

                    //Tax
                    if(TextUtils.isEmpty(cursor.getString(18))){
                        obj.put("tax", "0");
                    }else{
                        obj.put("tax", cursor.getString(18));
                    }
                    //Unit_type
                    if(TextUtils.isEmpty(cursor.getString(19))){
                        obj.put("unit_type", "");
                    }else{
                        obj.put("unit_type", cursor.getString(19));
                    }

                    // The product sync flag is column 17, not the last column, unlike in provider
                    // and warehouse.
                    if(TextUtils.isEmpty(cursor.getString(17))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(17).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }

                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Prepare JSON representation of providers
     * @param uid User's identifier
     * @param provider_id the provider identifier
     * @return JSON Array of the matching provider
     */
    public JSONArray prepareJSON_provider_single(String uid, String provider_id) {
        JSONArray mData = new JSONArray();

        // 1. build the query
        String sqlQuery = "SELECT * FROM provider where uid = ? and provider_id = ? ;";
        // A null provider_id becomes the text "null" when bound.
        String sqlwhereArgs[] = {uid, String.valueOf(provider_id)};

        // 2. get reference to readable DB
        SQLiteDatabase db = this.getReadableDatabase();

        // 3. run the query
        Cursor cursor = db.rawQuery(sqlQuery, sqlwhereArgs);

        // 4. build JSONObject
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {

                    JSONObject obj = new JSONObject();
                    // This uses the indices of prepareJSON_provider, reading phone number and VAT
                    // number by name as it does. A change to the provider table must update both
                    // methods together.
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    obj.put("email", cursor.getString(5)); //email
                    obj.put("phonenumber", cursor.getString(cursor.getColumnIndex("phonenumber"))); //phonenumber
                    obj.put("vatnumber", cursor.getString(cursor.getColumnIndex("vatnumber"))); //vatnumber
                    if(TextUtils.isEmpty(cursor.getString(16))){
                        obj.put("address", ""); //address
                    }else{
                        obj.put("address", cursor.getString(16)); //address
                    }

                    if(TextUtils.isEmpty(cursor.getString(17))){
                        obj.put("city", ""); //city
                    }else{
                        obj.put("city", cursor.getString(17)); //city
                    }

                    // Unlike client, provider's zipcode has no empty check, so a NULL zipcode
                    // leaves the key out.
                    obj.put("zipcode", cursor.getString(8)); //zipcode
                    obj.put("uid", cursor.getString(9)); //user uid
                    if(TextUtils.isEmpty(cursor.getString(15))){
                        obj.put("updated_android", "yes");
                    }else{
                        try{
                            if (cursor.getString(15).equals("a")){
                                obj.put("updated_android", "yes");
                            }else{
                                obj.put("updated_android", "no");
                            }
                        }catch (Exception e){
                            Logger.e(e, "message");
                        }
                    }
                    obj.put("updated_at", cursor.getString(11)); //updated at
                    obj.put("created_at", cursor.getString(10)); //created at

                    if(TextUtils.isEmpty(cursor.getString(12))){
                        obj.put("user_created", "user"); //user created
                    }else{
                        obj.put("user_created", cursor.getString(12)); //user created
                    }
                    if(TextUtils.isEmpty(cursor.getString(13))){
                        obj.put("user_updated", "user"); //user updated
                    }else{
                        obj.put("user_updated", cursor.getString(13)); //user updated
                    }

                    if(TextUtils.isEmpty(cursor.getString(14))){
                        obj.put("deleted", "0"); //deleted
                    }else{
                        obj.put("deleted", cursor.getString(14)); //deleted
                    }
                    // 5. add to the JSONArray
                    mData.put(obj);
                } catch (JSONException ex) {
                    Logger.e(ex, "message");
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();

        // 6. return JSONArray
        return mData;
    }

    /**
     * Each of these lists belongs to one Get_*_deleted method. That method clears it, refills it
     * and returns this same instance, so a list a caller kept from an earlier call changes on the
     * next call.
     */


    //Preparar JSON single client  //
    public JSONArray prepareJSON_client_single(String userID, String client_id) {

        // Stays empty when no row matches; each matching row becomes one object in it.
        JSONArray listdata = new JSONArray();

        String query = "SELECT * FROM client where uid = ? and client_id = ? ;";

        SQLiteDatabase db = this.getReadableDatabase();

        // String.valueOf on a null client_id yields the text "null", which is bound as an ordinary
        // value instead of failing the bind.
        Cursor cursor = db.rawQuery(query, new String[]{userID, String.valueOf(client_id)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    JSONObject item = new JSONObject();
                    // Positions start at 1, so column 0 is never exported. Phone number and VAT
                    // number are read by column name.
                    item.put("id", cursor.getString(1));
                    item.put("code", cursor.getString(2));
                    item.put("name", cursor.getString(3));
                    item.put("description", cursor.getString(4));
                    item.put("email", cursor.getString(5));
                    item.put("phonenumber", cursor.getString(cursor.getColumnIndex("phonenumber")));
                    item.put("vatnumber", cursor.getString(cursor.getColumnIndex("vatnumber")));

                    //adress
                    if (TextUtils.isEmpty(cursor.getString(15))) {
                        // TextUtils.isEmpty is true for both NULL and "". Putting a null value
                        // would drop the key from the JSONObject, so the "" default keeps address,
                        // city and zipcode always present.
                        item.put("address", "");
                    } else {
                        item.put("address", cursor.getString(15));
                    }
                    //city
                    if (TextUtils.isEmpty(cursor.getString(16))) {
                        item.put("city", "");
                    } else {
                        item.put("city", cursor.getString(16));
                    }
                    //zipcode
                    if (TextUtils.isEmpty(cursor.getString(17))) {
                        item.put("zipcode", "");
                    } else {
                        item.put("zipcode", cursor.getString(17));
                    }

                    // uid is column 8. created_at is column 9 and updated_at column 10, though
                    // they are written in the reverse order.
                    item.put("uid", cursor.getString(8));

                    if (TextUtils.isEmpty(cursor.getString(14))) {
                        // An empty or NULL updated_android column counts as "yes". Only the exact
                        // value "a" also gives "yes"; any other text, such as "b", gives "no".
                        item.put("updated_android", "yes");
                    } else {
                        String updated_android_ret;
                        // If this block throws, the updated_android key is left out but the row is
                        // still added.
                        try {
                            if (cursor.getString(14).equals("a")) {
                                updated_android_ret = "yes";
                            } else {
                                updated_android_ret = "no";
                            }
                            item.put("updated_android", updated_android_ret);
                        } catch (Exception e) {
                            Logger.e(e,"message");
                        }
                    }
                    item.put("updated_at", cursor.getString(10));
                    item.put("created_at", cursor.getString(9));
                    if (TextUtils.isEmpty(cursor.getString(11))) {
                        // A missing creator or updater defaults to "user" and a missing deleted
                        // flag to "0", so these keys are always present.
                        item.put("user_created", "user");
                    } else {
                        item.put("user_created", cursor.getString(11));
                    }
                    if (TextUtils.isEmpty(cursor.getString(12))) {
                        item.put("user_updated", "user");
                    } else {
                        item.put("user_updated", cursor.getString(12));
                    }
                    if (TextUtils.isEmpty(cursor.getString(13))) {
                        item.put("deleted", "0");
                    } else {
                        item.put("deleted", cursor.getString(13));
                    }

                    // A JSONException anywhere in the row drops that whole row; later rows are
                    // still processed.
                    listdata.put(item);
                } catch (JSONException e) {
                    Logger.e(e,"message");
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        // Closing here means the next call reopens the database through the helper.
        db.close();
        return listdata;
        // Fin Preparar datos Array JSON //
    }

    //Preparar JSON single transaction
    public JSONArray prepareJSON_transaction_single(String userID, String transaction_id) {

        JSONArray listdata = new JSONArray();

        String query = "SELECT * FROM transactions where uid = ? and transaction_id = ? ;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{userID, String.valueOf(transaction_id)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    JSONObject item = new JSONObject();
                    // Column positions read here: 1 id, 2 type, 3 transactiondate, 4 expirydate, 5
                    // invoice, 6 warehouse, 7 product, 8 quantity, 9 provider, 10 client, 11
                    // comments, 12 uid, 13 created_at, 14 updated_at, 15 user_created, 16
                    // user_updated, 17 deleted, 18 updated_android, 19 price, 20 tax, 21 discount,
                    // 22 location.
                    item.put("id", cursor.getString(1));
                    item.put("type", cursor.getString(2));
                    item.put("transactiondate", cursor.getString(3));
                    // Column 4 holds expirydate and is read further down with a "" default;
                    // invoice is column 5.
                    item.put("invoice", cursor.getString(5));
                    //warehouse
                    item.put("warehouse", cursor.getString(6));
                    //product
                    item.put("product", cursor.getString(7));
                    //quantity
                    if (TextUtils.isEmpty(cursor.getString(8))) {
                        // An empty quantity is exported as "1", not "0".
                        item.put("quantity", "1");
                    } else {
                        item.put("quantity", cursor.getString(8));
                    }
                    //provider
                    if (TextUtils.isEmpty(cursor.getString(9))) {
                        item.put("provider", "");
                    } else {
                        item.put("provider", cursor.getString(9));
                    }
                    //expirydate
                    if (TextUtils.isEmpty(cursor.getString(4))) {
                        item.put("expirydate", "");
                    } else {
                        item.put("expirydate", cursor.getString(4));
                    }

                    //client
                    if (TextUtils.isEmpty(cursor.getString(10))) {
                        item.put("client", "");
                    } else {
                        item.put("client", cursor.getString(10));
                    }
                    //comments
                    if (TextUtils.isEmpty(cursor.getString(11))) {
                        item.put("comments", "");
                    } else {
                        item.put("comments", cursor.getString(11));
                    }
                    item.put("uid", cursor.getString(12));
                    //created
                    item.put("created_at", cursor.getString(13));
                    if (TextUtils.isEmpty(cursor.getString(14))) {
                        // With no update time, the creation time from column 13 is sent as
                        // updated_at, so the two keys match for never-updated rows.
                        item.put("updated_at", cursor.getString(13));
                    } else {
                        item.put("updated_at", cursor.getString(14));
                    }
                    //user_created
                    if (TextUtils.isEmpty(cursor.getString(15))) {
                        item.put("user_created", "user");
                    } else {
                        item.put("user_created", cursor.getString(15));
                    }
                    //user_updated
                    if (TextUtils.isEmpty(cursor.getString(16))) {
                        item.put("user_updated", "user");
                    } else {
                        item.put("user_updated", cursor.getString(16));
                    }
                    //deleted
                    if (TextUtils.isEmpty(cursor.getString(17))) {
                        item.put("deleted", "0");
                    } else {
                        item.put("deleted", cursor.getString(17));
                    }
                    //updated_android
                    if (TextUtils.isEmpty(cursor.getString(18))) {
                        // Same rule as for clients: empty means "yes", "a" means "yes", anything
                        // else "no".
                        item.put("updated_android", "yes");
                    } else {
                        String updated_android_ret;
                        try {
                            if (cursor.getString(18).equals("a")) {
                                updated_android_ret = "yes";
                            } else {
                                updated_android_ret = "no";
                            }
                            item.put("updated_android", updated_android_ret);
                        } catch (Exception e) {
                            Logger.e(e,"message");
                        }
                    }
                    //price
                    if (TextUtils.isEmpty(cursor.getString(19))) {
                        // Price, tax and discount default to "0" so these keys always carry a
                        // value.
                        item.put("price", "0");
                    } else {
                        item.put("price", cursor.getString(19));
                    }
                    //tax
                    if (TextUtils.isEmpty(cursor.getString(20))) {
                        item.put("tax", "0");
                    } else {
                        item.put("tax", cursor.getString(20));
                    }
                    //discount
                    if (TextUtils.isEmpty(cursor.getString(21))) {
                        item.put("discount", "0");
                    } else {
                        item.put("discount", cursor.getString(21));
                    }
                    //location
                    if (TextUtils.isEmpty(cursor.getString(22))) {
                        // An empty location is sent as "" rather than leaving the key out.
                        item.put("location", "");
                    } else {
                        item.put("location", cursor.getString(22));
                    }

                    listdata.put(item);
                } catch (JSONException e) {
                    Logger.e(e,"message");
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();
        return listdata;
        // Fin Preparar datos Array JSON //
    }

    //Preparar JSON single invoice
    public JSONArray prepareJSON_transaction_invoice_single(String userID, String invoice) {

        // Same column mapping as prepareJSON_transaction_single. Every transaction row carrying
        // this invoice becomes its own element, so the array can hold several items.
        JSONArray listdata = new JSONArray();

        String query = "SELECT * FROM transactions where uid = ? and invoice = ? ;";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, new String[]{userID, String.valueOf(invoice)});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    JSONObject item = new JSONObject();
                    item.put("id", cursor.getString(1));
                    item.put("type", cursor.getString(2));
                    item.put("transactiondate", cursor.getString(3));
                    item.put("invoice", cursor.getString(5));
                    //warehouse
                    item.put("warehouse", cursor.getString(6));
                    //product
                    item.put("product", cursor.getString(7));
                    //quantity
                    if (TextUtils.isEmpty(cursor.getString(8))) {
                        item.put("quantity", "1");
                    } else {
                        item.put("quantity", cursor.getString(8));
                    }
                    //provider
                    if (TextUtils.isEmpty(cursor.getString(9))) {
                        item.put("provider", "");
                    } else {
                        item.put("provider", cursor.getString(9));
                    }
                    //expirydate
                    if (TextUtils.isEmpty(cursor.getString(4))) {
                        item.put("expirydate", "");
                    } else {
                        item.put("expirydate", cursor.getString(4));
                    }

                    //client
                    if (TextUtils.isEmpty(cursor.getString(10))) {
                        item.put("client", "");
                    } else {
                        item.put("client", cursor.getString(10));
                    }
                    //comments
                    if (TextUtils.isEmpty(cursor.getString(11))) {
                        item.put("comments", "");
                    } else {
                        item.put("comments", cursor.getString(11));
                    }
                    item.put("uid", cursor.getString(12));
                    //created
                    item.put("created_at", cursor.getString(13));
                    if (TextUtils.isEmpty(cursor.getString(14))) {
                        item.put("updated_at", cursor.getString(13));
                    } else {
                        item.put("updated_at", cursor.getString(14));
                    }
                    //user_created
                    if (TextUtils.isEmpty(cursor.getString(15))) {
                        item.put("user_created", "user");
                    } else {
                        item.put("user_created", cursor.getString(15));
                    }
                    //user_updated
                    if (TextUtils.isEmpty(cursor.getString(16))) {
                        item.put("user_updated", "user");
                    } else {
                        item.put("user_updated", cursor.getString(16));
                    }
                    //deleted
                    if (TextUtils.isEmpty(cursor.getString(17))) {
                        item.put("deleted", "0");
                    } else {
                        item.put("deleted", cursor.getString(17));
                    }
                    //updated_android
                    if (TextUtils.isEmpty(cursor.getString(18))) {
                        item.put("updated_android", "yes");
                    } else {
                        String updated_android_ret;
                        try {
                            if (cursor.getString(18).equals("a")) {
                                updated_android_ret = "yes";
                            } else {
                                updated_android_ret = "no";
                            }
                            item.put("updated_android", updated_android_ret);
                        } catch (Exception e) {
                            Logger.e(e,"message");
                        }
                    }
                    //price
                    if (TextUtils.isEmpty(cursor.getString(19))) {
                        item.put("price", "0");
                    } else {
                        item.put("price", cursor.getString(19));
                    }
                    //tax
                    if (TextUtils.isEmpty(cursor.getString(20))) {
                        item.put("tax", "0");
                    } else {
                        item.put("tax", cursor.getString(20));
                    }
                    //discount
                    if (TextUtils.isEmpty(cursor.getString(21))) {
                        item.put("discount", "0");
                    } else {
                        item.put("discount", cursor.getString(21));
                    }
                    //location
                    if (TextUtils.isEmpty(cursor.getString(22))) {
                        item.put("location", "");
                    } else {
                        item.put("location", cursor.getString(22));
                    }

                    listdata.put(item);
                } catch (JSONException e) {
                    Logger.e(e,"message");
                }

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();
        return listdata;
        // Fin Preparar datos Array JSON //
    }

    /**
     * One entry per distinct location for this user, in no guaranteed order. DISTINCT groups all
     * NULL locations into one, so the list can hold a single null entry.
     */
    public ArrayList<String> getInternalLocations(String uid) {

        ArrayList<String> locations_array = new ArrayList<>();

        String query = "SELECT DISTINCT(location) FROM transactions where uid = ? ;";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{uid});
        if (cursor.moveToFirst()) {
            do {
                locations_array.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return locations_array;
    }

    //WAREHOUSES
    // Obtiene los warehouses borrados
    public ArrayList<Warehouses> Get_Warehouses_deleted(String uid, String order, String search) {

        // A null search throws on search.equals after the list is cleared; the catch logs it and
        // an empty list is returned.
        try {

            // Clearing first means any failure below returns an empty or partly filled list, never
            // rows left over from a previous call.
            warehouse_spinner.clear();

            // order is spliced into the SQL text, not bound as a parameter, so it must be a valid
            // ORDER BY expression such as "name ASC". An invalid one makes rawQuery throw, which
            // the catch below logs.
            String query;
            String[] parametros;

            // Si NO hay parámetros de búsqueda
            if (search.equals("")) {
                //Obtiene todos los almacenes borrados
                query = "SELECT * FROM warehouse WHERE uid = ? and warehouse.deleted = 1 ORDER BY " + order + " ;";

                parametros = new String[]{uid};

            } else {//Con parámetro de búsqueda
                query = "SELECT * FROM warehouse WHERE uid = ? and deleted = 1 AND (name like ?  OR code like ?  OR user_created like ?  OR location like ?  OR description like ? ) ORDER BY " + order + " ;";

                // One pattern per LIKE placeholder, five after uid; the array length must match
                // the count of ?. The % on both sides gives a substring match, so "ab" matches
                // "xabz". A % or _ typed into search acts as a wildcard, and SQLite LIKE ignores
                // ASCII case by default.
                parametros = new String[]{uid, "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%"};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, parametros);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final Warehouses warehouse = new Warehouses();

                    // getColumnIndex gives -1 for a column the table lacks, and getString(-1)
                    // throws. The catch then returns the rows read so far.
                    warehouse.setId(cursor.getString(cursor.getColumnIndex("warehouse_id")));
                    warehouse.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    warehouse.setName(cursor.getString(cursor.getColumnIndex("name")));
                    warehouse.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));
                    warehouse.setLast_user(cursor.getString(cursor.getColumnIndex("user_updated")));
                    warehouse.setLast_date(cursor.getString(cursor.getColumnIndex("updated")));

                    warehouse_spinner.add(warehouse);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        // Returns the shared field itself, not a copy.
        return warehouse_spinner;
    }
    //FIN WAREHOUSES

    //PRODTYPES
    public ArrayList<ProductTypes> Get_ProductTypes_deleted(String uid, String prodtype_orderBy, String search) {

        try {
            // Same clear-then-fill rule as the warehouse method; a null search ends in an empty
            // list.
            prodType_spinner.clear();

            String query;
            String[] parametros;

            //NO hay parámetros de búsqueda ***************************************
            if (search.equals("")) {//Sin parámetro de búsqueda
                //Obtiene todos los tipos de productos borrados
                query = "SELECT  * FROM prod_type WHERE uid = ? and prod_type.deleted = 1 ORDER BY " + prodtype_orderBy + " ;";

                parametros = new String[]{uid};

            } else {//Con parámetro de búsqueda
                // prodtype_orderBy is spliced into the SQL like the warehouse order, so it must be
                // a valid ORDER BY expression.
                query = "SELECT  * FROM prod_type WHERE uid = ? and prod_type.deleted = 1 AND (name like ?  OR code like ?  OR user_created like ?  OR description like ? ) ORDER BY " + prodtype_orderBy + " ;";

                // Four patterns after uid, matching the four LIKE placeholders.
                parametros = new String[]{uid, "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%"};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, parametros);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final ProductTypes prodtype = new ProductTypes();

                    prodtype.setId(cursor.getString(cursor.getColumnIndex("prodtype_id")));
                    prodtype.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    prodtype.setName(cursor.getString(cursor.getColumnIndex("name")));
                    prodtype.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));
                    prodtype.setLast_user(cursor.getString(cursor.getColumnIndex("user_updated")));
                    prodtype.setLast_date(cursor.getString(cursor.getColumnIndex("updated")));

                    prodType_spinner.add(prodtype);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        return prodType_spinner;
    }
    //FIN PRODTYPES

    //PRODUCTS
    public ArrayList<Products> Get_Products_deleted(String uid, String order_prod, String search) {

        try {
            // Same clear-then-fill rule as the other *_deleted methods.
            product_spinner.clear();

            String query;
            String[] parametros;

            // Si NO hay parámetros de búsqueda
            if (search.equals("")) {//Sin parámetros de búsqueda

                //Obtiene todos los productos borrados
                query = "SELECT  * FROM product WHERE uid = ? and product.deleted = 1 ORDER BY " + order_prod + " ;";
                parametros = new String[]{uid};

            } else { //Con parámetros de búsqueda

                query = "SELECT  * FROM product WHERE uid = ? and product.deleted = 1 AND (name like ?  OR code like ?  OR user_created like ?  OR alert like ?  OR barcode like ?  OR price like ?  OR tax like ?  OR type_unit like ?  OR description like ? )  ORDER BY " + order_prod + " ;";
                // Nine patterns after uid. LIKE compares numeric columns such as price and tax as
                // text, so searching "12" also matches a price of 112.
                parametros = new String[]{uid, "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%"};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, parametros);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final Products product = new Products();

                    // Unlike the other entities, products also carry photo, price, tax and
                    // type_unit.
                    product.setId(cursor.getString(cursor.getColumnIndex("product_id")));
                    product.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    product.setName(cursor.getString(cursor.getColumnIndex("name")));
                    product.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
                    product.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    product.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));
                    product.setTax(cursor.getString(cursor.getColumnIndex("tax")));
                    product.setUnitType(cursor.getString(cursor.getColumnIndex("type_unit")));
                    product.setLast_user(cursor.getString(cursor.getColumnIndex("user_updated")));
                    product.setLast_date(cursor.getString(cursor.getColumnIndex("updated")));

                    product_spinner.add(product);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        return product_spinner;
    }
    //FIN PRODUCTS

    //PROVIDERS
    // Obtiene los providers borrados
    public ArrayList<Providers> Get_Providers_deleted(String uid, String sort_order, String search) {

        try {
            // Same clear-then-fill rule as the other *_deleted methods.
            provider_spinner2.clear();

            String query;
            String[] args;

            // Si NO hay parámetros de búsqueda
            if (search.equals("")) {
                //Obtiene todos los proveedores borrados
                query = "SELECT  * FROM provider WHERE uid = ? and provider.deleted = 1 ORDER BY " + sort_order + " ;";

                args = new String[]{uid};

            } else { //Con parámetro de búsqueda
                query = "SELECT  * FROM provider WHERE uid = ? and provider.deleted = 1 AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ?  OR address like ?  OR city like ?  OR zipcode like ?  OR description like ? ) ORDER BY " + sort_order + " ;";

                // Ten patterns after uid, matching the ten LIKE placeholders; providers are also
                // searched by address, city and zipcode.
                args = new String[]{uid, "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%"};
            }
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, args);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final Providers provider = new Providers();

                    provider.setId(cursor.getString(cursor.getColumnIndex("provider_id")));
                    provider.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    provider.setName(cursor.getString(cursor.getColumnIndex("name")));
                    provider.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));
                    provider.setLast_user(cursor.getString(cursor.getColumnIndex("user_updated")));
                    provider.setLast_date(cursor.getString(cursor.getColumnIndex("updated")));

                    provider_spinner2.add(provider);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        return provider_spinner2;
    }
    //FIN PROVIDERS

    //CLIENTS
    public ArrayList<Clients> Get_Clients_deleted(String userID, String order_client, String search) {

        try {
            // Same clear-then-fill rule as the other *_deleted methods.
            client_spinner2.clear();

            String query;
            String[] parametros;

            // Si NO hay parámetros de búsqueda
            if (search.equals("")) {//Sin parámetro de búsqueda

                //Obtiene todos los clientes borrados
                query = "SELECT * FROM client WHERE uid = ? and client.deleted = 1 ORDER BY " + order_client + " ;";

                parametros = new String[]{userID};

            } else { //Con parámetro de búsqueda

                // Unlike providers, clients are not searched by address, city or zipcode.
                query = "SELECT  * FROM client WHERE uid = ? and client.deleted = 1 AND (name like ?  OR code like ?  OR user_created like ?  OR email like ?  OR vatnumber like ?  OR phonenumber like ?  OR description like ? ) ORDER BY " + order_client + " ;";

                // Seven patterns after uid, matching the seven LIKE placeholders.
                parametros = new String[]{userID, "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%", "%" + search + "%"};
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(query, parametros);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final Clients client = new Clients();

                    client.setId(cursor.getString(cursor.getColumnIndex("client_id")));
                    client.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    client.setName(cursor.getString(cursor.getColumnIndex("name")));
                    client.setInternalID(cursor.getString(cursor.getColumnIndex("_id")));
                    client.setLast_user(cursor.getString(cursor.getColumnIndex("user_updated")));
                    client.setLast_date(cursor.getString(cursor.getColumnIndex("updated")));
                    client_spinner2.add(client);
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            db.close();
        } catch (Exception e) {
            Logger.e(e,"message");
        }
        // Returns the shared field itself; the next call to this method clears it.
        return client_spinner2;
    }
    //FIN CLIENTS
}
