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

// Local SQLite database holding the warehouse, product type, provider, client, product, transaction and job tables.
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
}
