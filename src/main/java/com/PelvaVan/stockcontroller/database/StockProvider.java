/*
 * Exposes six SQLite tables (warehouse, prod_type, provider, client, product and transactions) to
 * the rest of the app through content URIs under one authority. Every method except onCreate first
 * runs the URI through the shared sUriMatcher and switches on the resulting code to choose the
 * table and the URI form. Reads go through the readable database and writes through the writable
 * database, both from the helper that onCreate builds. Writes announce themselves with
 * ContentResolver.notifyChange, and query registers its cursor on the requested URI so it hears
 * those announcements. bulkInsert merges a batch in one transaction, writing an incoming row only
 * when its MillisUpdated is newer than the local copy. getCount returns table sizes outside the
 * ContentProvider interface.
 */
package com.PelvaVan.stockcontroller.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.orhanobut.logger.Logger;

/**
 * Android creates this provider and calls onCreate before any query, insert, update, delete,
 * getType or bulkInsert call reaches it, so those methods use mOpenHelper without a null check.
 */
public class StockProvider extends ContentProvider {

    // Содержит ссылку на объект доступа к базе
    private StockDbHelper mOpenHelper;

    // Матчер для того чтобы разобрать uri и понять какое действие требуется
    private static final UriMatcher sUriMatcher = buildUriMatcher();

    // Константы для сопоставления по типу таблицы
    private static final int WAREHOUSE = 100;
    /**
     * The hundreds digit picks the table (1 warehouse up to 6 transactions) and the last digit
     * picks the URI form: 0 for the whole table, 1 for one row by numeric id, 2 for a non-numeric
     * segment. These are compile-time constants, so buildUriMatcher already sees their values even
     * though it runs from the sUriMatcher initialiser declared above them.
     */
    private static final int WAREHOUSE_ID = 101;
    private static final int WAREHOUSE_FILTER_ID = 102;

    private static final int PRODTYPE = 200;
    private static final int PRODTYPE_ID = 201;
    private static final int PRODTYPE_FILTER_ID = 202;

    private static final int PROVIDER = 300;
    private static final int PROVIDER_ID = 301;
    private static final int PROVIDER_FILTER_ID = 302;

    private static final int CLIENT = 400;
    private static final int CLIENT_ID = 401;
    private static final int CLIENT_FILTER_ID = 402;

    private static final int PRODUCT = 500;
    private static final int PRODUCT_ID = 501;
    private static final int PRODUCT_FILTER_ID = 502;

    private static final int TRANSACTION = 600;
    private static final int TRANSACTION_ID = 601;
    private static final int TRANSACTION_FILTER_ID = 602;

    /**
     * Runs once, from the static initialiser of sUriMatcher, so all instances share one matcher
     * tree that is never changed afterwards. Each addURI call adds a path under the authority, and
     * match later walks that tree one path segment at a time.
     */
    private static UriMatcher buildUriMatcher() {

        // Создаем корневой узел
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Content Authority
        final String authority = "com.PelvaVan.stockcontroller";

        // Для каждого типа Uri создаем возможный путь и присваеваем код который вернем в случае совпадения
        // таблица warehouse
        matcher.addURI(authority, "warehouse", WAREHOUSE);
        // The # pattern matches only an all-digit segment and is added before the * pattern, and
        // UriMatcher takes the first child that matches. So warehouse/42 yields WAREHOUSE_ID,
        // while warehouse/abc falls through to the * pattern and yields WAREHOUSE_FILTER_ID.
        matcher.addURI(authority, "warehouse/#", WAREHOUSE_ID);
        matcher.addURI(authority, "warehouse/*", WAREHOUSE_FILTER_ID);

        // таблица prod_type
        matcher.addURI(authority, "prod_type", PRODTYPE);
        matcher.addURI(authority, "prod_type/#", PRODTYPE_ID);
        matcher.addURI(authority, "prod_type/*", PRODTYPE_FILTER_ID);

        // таблица provider
        matcher.addURI(authority, "provider", PROVIDER);
        matcher.addURI(authority, "provider/#", PROVIDER_ID);
        matcher.addURI(authority, "provider/*", PROVIDER_FILTER_ID);

        // таблица client
        matcher.addURI(authority, "client", CLIENT);
        matcher.addURI(authority, "client/#", CLIENT_ID);
        matcher.addURI(authority, "client/*", CLIENT_FILTER_ID);

        // таблица product
        matcher.addURI(authority, "product", PRODUCT);
        matcher.addURI(authority, "product/#", PRODUCT_ID);
        matcher.addURI(authority, "product/*", PRODUCT_FILTER_ID);

        // таблица transactions
        matcher.addURI(authority, "transaction", TRANSACTION);
        // The URI path is the singular transaction, but every switch below maps the TRANSACTION
        // codes to the SQLite table named transactions.
        matcher.addURI(authority, "transaction/#", TRANSACTION_ID);
        matcher.addURI(authority, "transaction/*", TRANSACTION_FILTER_ID);

        return matcher;
    }

    @Override
    public boolean onCreate() {
        // Building the helper does not open the database. SQLiteOpenHelper creates or upgrades the
        // file on the first getReadableDatabase or getWritableDatabase call, so startup stays
        // cheap, and returning true reports that the provider loaded.
        mOpenHelper = new StockDbHelper(getContext());
        return true;
    }

    /**
     * Picks the table, and whether to restrict the query to a single id, from the URI code. It
     * runs the query on the readable database and returns the cursor still open, so closing it is
     * the caller's job.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        // Матчим по таблицам
        switch (sUriMatcher.match(uri)) {

            // Таблица warehouse
            case WAREHOUSE: {
                // For a whole-table URI, the caller's projection, selection, selectionArgs and
                // sortOrder pass straight to SQLiteDatabase.query. groupBy and having are always
                // null.
                cursor = mOpenHelper.getReadableDatabase().query("warehouse",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // For an id URI, the caller's selection and selectionArgs are ignored and replaced by
            // a clause built from the last path segment. ContentUris.parseId reads that segment as
            // a long, so warehouse/7 produces the clause _id = '7'.
            case WAREHOUSE_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("warehouse",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Таблица prod_type
            case PRODTYPE: {
                cursor = mOpenHelper.getReadableDatabase().query("prod_type",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            case PRODTYPE_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("prod_type",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Таблица provider
            case PROVIDER: {
                cursor = mOpenHelper.getReadableDatabase().query("provider",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            case PROVIDER_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("provider",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Таблица client
            case CLIENT: {
                cursor = mOpenHelper.getReadableDatabase().query("client",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            case CLIENT_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("client",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Таблица product
            case PRODUCT: {
                cursor = mOpenHelper.getReadableDatabase().query("product",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            case PRODUCT_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("product",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Таблица transactions
            case TRANSACTION: {
                // The transaction URI is read from the plural table transactions, the same mapping
                // that insert, delete, update, bulkInsert and getCount use.
                cursor = mOpenHelper.getReadableDatabase().query("transactions",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }
            case TRANSACTION_ID: {
                // Ограничение на выборку в Id записи
                String queryselection = "_id = '" + ContentUris.parseId(uri) + "'";
                cursor = mOpenHelper.getReadableDatabase().query("transactions",
                        projection,
                        queryselection,
                        null,
                        null,
                        null,
                        sortOrder);
                break;
            }
            // Any URI that is not one of the twelve whole-table or id forms lands here, including
            // URIs under another authority, and query throws instead of returning null.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Registers the cursor on the exact URI that was queried, so a later notifyChange on that
        // URI from insert, delete, update or bulkInsert tells observers of this cursor that its
        // data changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Maps a URI code to a MIME type: vnd.android.cursor.dir for a whole-table URI and
     * vnd.android.cursor.item for a single id. The subtype follows the URI path, so the
     * transactions table reports the singular transaction.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        switch (sUriMatcher.match(uri)) {
            case WAREHOUSE:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/warehouse";
            case WAREHOUSE_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/warehouse";
            case PRODTYPE:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/prod_type";
            case PRODTYPE_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/prod_type";
            case PROVIDER:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/provider";
            case PROVIDER_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/provider";
            case CLIENT:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/client";
            case CLIENT_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/client";
            case PRODUCT:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/product";
            case PRODUCT_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/product";
            case TRANSACTION:
                return "vnd.android.cursor.dir/com.PelvaVan.stockcontroller/transaction";
            case TRANSACTION_ID:
                return "vnd.android.cursor.item/com.PelvaVan.stockcontroller/transaction";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    /**
     * Accepts only whole-table URIs, so posting to an id URI throws. The new rowid from
     * SQLiteDatabase.insert is turned into an item URI by the matching StockContract builder, and
     * that URI is returned to the caller.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri returnUri;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case WAREHOUSE: {
                long _id = db.insert("warehouse", null, values);
                // SQLiteDatabase.insert reports a failed write as -1, and any result that is not
                // above 0 throws here. The SQLException reaches the caller, and no notification is
                // sent for that call.
                if (_id > 0)
                    returnUri = StockContract.WarehouseEntry.buildWarehouseUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            case PRODTYPE: {
                long _id = db.insert("prod_type", null, values);
                if (_id > 0)
                    returnUri = StockContract.ProdTypeEntry.buildProdTypeUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            case PROVIDER: {
                long _id = db.insert("provider", null, values);
                if (_id > 0)
                    returnUri = StockContract.ProviderEntry.buildProviderUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            case CLIENT: {
                long _id = db.insert("client", null, values);
                if (_id > 0)
                    returnUri = StockContract.ClientEntry.buildClientUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            case PRODUCT: {
                long _id = db.insert("product", null, values);
                if (_id > 0)
                    returnUri = StockContract.ProductEntry.buildProductUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            case TRANSACTION: {
                long _id = db.insert("transactions", null, values);
                if (_id > 0)
                    returnUri = StockContract.TransactionEntry.buildTransactionUri(_id);
                else
                    throw new SQLException("Failed to insert row into " + uri);

                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Нотифаим об изменении
        getContext().getContentResolver().notifyChange(uri, null);
        // The change was announced on the whole-table URI the caller posted to, not on the item
        // URI returned here.
        return returnUri;
    }

    /**
     * Removes rows from one whole table that match the caller's selection, and id URIs throw. A
     * null selection goes to SQLiteDatabase.delete as no WHERE clause, which removes every row.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int rowsDeleted;

        switch (sUriMatcher.match(uri)) {
            case WAREHOUSE: {
                rowsDeleted = db.delete("warehouse", selection, selectionArgs);
                break;
            }
            case PRODTYPE: {
                rowsDeleted = db.delete("prod_type", selection, selectionArgs);
                break;
            }
            case PROVIDER: {
                rowsDeleted = db.delete("provider", selection, selectionArgs);
                break;
            }
            case CLIENT: {
                rowsDeleted = db.delete("client", selection, selectionArgs);
                break;
            }
            case PRODUCT: {
                rowsDeleted = db.delete("product", selection, selectionArgs);
                break;
            }
            case TRANSACTION: {
                rowsDeleted = db.delete("transactions", selection, selectionArgs);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
        // Нотифаим об изменении и возвращаем количество удаленных строк
        if (null == selection || rowsDeleted != 0) {
            // Notifies when the selection was null, even if the table was already empty and 0 rows
            // were removed, or when at least one row was deleted. A filtered delete that matched
            // nothing stays silent, such as client with _id = ? and an absent id 99.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    /**
     * Writes values into the rows of one whole table that match the selection, and id URIs throw.
     * The selection and its arguments pass through unchanged, so a null selection updates every
     * row in the table.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Число обновленных строк
        int rowsUpdated;
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case WAREHOUSE: {
                rowsUpdated = db.update("warehouse", values, selection, selectionArgs);
                break;
            }
            case PRODTYPE: {
                rowsUpdated = db.update("prod_type", values, selection, selectionArgs);
                break;
            }
            case PROVIDER: {
                rowsUpdated = db.update("provider", values, selection, selectionArgs);
                break;
            }
            case CLIENT: {
                rowsUpdated = db.update("client", values, selection, selectionArgs);
                break;
            }
            case PRODUCT: {
                rowsUpdated = db.update("product", values, selection, selectionArgs);
                break;
            }
            case TRANSACTION: {
                rowsUpdated = db.update("transactions", values, selection, selectionArgs);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }

        // Нотифаим об изменении и возвращаем количество измененных строк
        if (0 != rowsUpdated) {
            // Observers hear about an update only when it changed at least one row. delete differs
            // here, because it also notifies after a null selection that removed nothing.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Merges an array of incoming rows into one table. Each row is looked up locally by the device
     * UID and its table-specific id, and it is written only if its MillisUpdated is newer than the
     * local copy. The return value counts rows actually written, not values.length.
     */
    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        ContentValues item;
        long runningTime;
        String selection;
        Cursor cursor;
        // Holds the update time of the local copy of the current row, which stays 0 when no local
        // copy is found.
        long rowMillisUpdated;
        int rowsInserted = 0;
        // Uri для нотификации; если записей нет, нотифаим по исходному uri
        Uri notifyUri = uri;
        switch (sUriMatcher.match(uri)) {
            // Обновление склада
            case WAREHOUSE: {
                // The whole batch runs inside one transaction. setTransactionSuccessful after the
                // loop lets endTransaction commit every write together, while an exception
                // escaping the loop skips that call, so endTransaction rolls the batch back.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        // Reset for each row, so a failed lookup for this row cannot reuse the
                        // previous row's local timestamp.
                        rowMillisUpdated = 0;
                        // item is the caller's own ContentValues object, so the key removals
                        // further down change the array the caller passed in.
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            // getAsLong returns null when the key is missing or cannot be
                            // converted, and unboxing null into a long throws, which the catch
                            // turns into 0. A runningTime of 0 never beats a local time of 0 or
                            // more, so such a row is skipped.
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Получение времени последнего обновления для записи в справочнике
                        selection = "uid = ? and warehouse_id = ?";
                        try {
                            // notifyUri switches to the table's content URI once the loop runs.
                            // After a non-empty batch the change is announced there, while an
                            // empty values array leaves it at the URI passed in.
                            notifyUri = StockContract.WarehouseEntry.CONTENT_URI;
                            // The lookup goes through the ContentResolver instead of db. It
                            // filters on the UID from Utilities.getUID and on this row's
                            // warehouse_id, and both are passed as bound arguments.
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.WarehouseEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("warehouse_id")},
                                    null
                            );
                            // When no local row matches, moveToFirst leaves the cursor before the
                            // first row, so getLong throws and the catch sets 0. Any incoming row
                            // with a positive MillisUpdated is then written as new.
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 8
                                try {
                                    // Index 8 is a position in the
                                    // StockContract.WarehouseEntry.FIELDS projection passed to the
                                    // query, so reordering that array changes which column this
                                    // line reads.
                                    rowMillisUpdated = cursor.getLong(8);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                // Reached whether or not getLong succeeded, because its exception
                                // is caught inside, so the cursor is closed in both cases.
                                cursor.close();
                            }
                        } catch (Exception e) {
                            // A failure in the lookup itself, such as the query throwing, is
                            // logged and leaves rowMillisUpdated at 0, so the row is treated as
                            // missing locally.
                            Logger.e(e, "message");
                        }
                        // Вставка записи, если она изменена позже локальной копии
                        if (rowMillisUpdated < runningTime){
                            // Worked case: a local time of 1500 and an incoming time of 2000 pass
                            // the check, so both timestamp keys are removed from item and the
                            // remaining columns are written. An incoming time of 1500 or less is
                            // skipped, so resending an unchanged batch writes nothing.
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("warehouse", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                // CONFLICT_REPLACE replaces an existing row that clashes on a
                                // unique key, so rowsInserted counts new and replaced rows alike.
                                // A failed write returns -1, which simply goes uncounted and does
                                // not stop the batch.
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                // Sent after endTransaction, so observers that requery see the committed rows. It
                // is sent even when no row was written.
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            // Обновление справочника типов продукции
            case PRODTYPE: {
                // Same merge as the warehouse branch, keyed on prodtype_id and writing into
                // prod_type.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowMillisUpdated = 0;
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Получение времени последнего обновления для записи в справочнике
                        selection = "uid = ? and prodtype_id = ?";
                        try {
                            notifyUri = StockContract.ProdTypeEntry.CONTENT_URI;
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.ProdTypeEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("prodtype_id")},
                                    null
                            );
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 7
                                try {
                                    // Index 7 must follow the order of
                                    // StockContract.ProdTypeEntry.FIELDS. The timestamp index
                                    // differs per table (8, 7, 11, 10, 13 and 14) because each
                                    // table has its own projection.
                                    rowMillisUpdated = cursor.getLong(7);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                        // Вставка записи, если она изменена позже локальной копии
                        if (rowMillisUpdated < runningTime){
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("prod_type", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            // Обновление справочника поставщиков
            case PROVIDER: {
                // Same merge keyed on provider_id, writing into the provider table, with a failed
                // lookup treated as a missing local row.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowMillisUpdated = 0;
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Получение времени последнего обновления для записи в справочнике
                        selection = "uid = ? and provider_id = ?";
                        try {
                            notifyUri = StockContract.ProviderEntry.CONTENT_URI;
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.ProviderEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("provider_id")},
                                    null
                            );
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 11
                                try {
                                    // Index 11 is tied to the column order of
                                    // StockContract.ProviderEntry.FIELDS.
                                    rowMillisUpdated = cursor.getLong(11);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                        // Вставка записи, если она изменена позже локальной копии
                        if (rowMillisUpdated < runningTime){
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("provider", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            // Обновление справочника клиентов
            case CLIENT: {
                // Same merge keyed on client_id, writing into the client table.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowMillisUpdated = 0;
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Получение времени последнего обновления для записи в справочнике
                        selection = "uid = ? and client_id = ?";
                        try {
                            notifyUri = StockContract.ClientEntry.CONTENT_URI;
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.ClientEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("client_id")},
                                    null
                            );
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 10
                                try {
                                    // Index 10 is tied to the column order of
                                    // StockContract.ClientEntry.FIELDS.
                                    rowMillisUpdated = cursor.getLong(10);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                        // Вставка записи, если она изменена позже локальной копии
                        if (rowMillisUpdated < runningTime){
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("client", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            // Обновление справочника продкции
            case PRODUCT: {
                // Same merge keyed on product_id, writing into the product table.
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowMillisUpdated = 0;
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Получение времени последнего обновления для записи в справочнике
                        selection = "uid = ? and product_id = ?";
                        try {
                            notifyUri = StockContract.ProductEntry.CONTENT_URI;
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.ProductEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("product_id")},
                                    null
                            );
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 13
                                try {
                                    // Index 13 is tied to the column order of
                                    // StockContract.ProductEntry.FIELDS.
                                    rowMillisUpdated = cursor.getLong(13);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                        // Вставка записи, если она изменена позже локальной копии
                        if (rowMillisUpdated < runningTime) {
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("product", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            // Same merge keyed on transaction_id. It looks up and notifies through
            // TransactionEntry.CONTENT_URI but writes into the plural table transactions.
            case TRANSACTION: {
                db.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        rowMillisUpdated = 0;
                        item = value;
                        // Получение времени последнего обновления для записи
                        try {
                            runningTime = item.getAsLong("MillisUpdated");
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            runningTime = 0;
                        }
                        // Время последнего обновления для транзакции
                        selection = "uid = ? and transaction_id = ?";
                        try {
                            notifyUri = StockContract.TransactionEntry.CONTENT_URI;
                            cursor = getContext().getContentResolver().query(
                                    notifyUri,
                                    StockContract.TransactionEntry.FIELDS,
                                    selection,
                                    new String[]{Utilities.getUID(getContext()), item.getAsString("transaction_id")},
                                    null
                            );
                            if (cursor != null) {
                                cursor.moveToFirst();
                                // Время обновления записи лежит в столбце 14
                                try {
                                    // Index 14 is tied to the column order of
                                    // StockContract.TransactionEntry.FIELDS.
                                    rowMillisUpdated = cursor.getLong(14);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                    rowMillisUpdated = 0;
                                }
                                cursor.close();
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                        }
                        // The same strict newer-than rule applies here, so an incoming transaction
                        // whose time equals the local one is left untouched.
                        if (rowMillisUpdated < runningTime) {
                            item.remove("MillisUpdated");
                            item.remove("MillisCreated");
                            // Если запись вставлена инкрементим
                            if (db.insertWithOnConflict("transactions", null, item,
                                    SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                                rowsInserted++;
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                getContext().getContentResolver().notifyChange(notifyUri, null);
                return rowsInserted;
            }
            default: {
                // Any other URI, including id URIs, goes to ContentProvider's default bulkInsert,
                // which calls insert once for each value. insert then throws for any URI it does
                // not accept, so that path never merges by timestamp.
                return super.bulkInsert(uri, values);
            }
        }
    }

    //Вовзращаем количество записей по таблице
    public int getCount(Uri mUri){
        // Not part of the ContentProvider interface, so only code holding this provider instance
        // can call it, not a ContentResolver. Only whole-table URIs are accepted, and any other
        // URI throws.
        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        long count = 0;
        switch (sUriMatcher.match(mUri)) {
            case WAREHOUSE: {
                // DatabaseUtils.queryNumEntries runs a COUNT(*) over the whole table with no
                // filter, so rows from every UID are counted.
                count = DatabaseUtils.queryNumEntries(db, "warehouse");
                break;
            }
            case PRODTYPE: {
                count = DatabaseUtils.queryNumEntries(db, "prod_type");
                break;
            }
            case PROVIDER: {
                count = DatabaseUtils.queryNumEntries(db, "provider");
                break;
            }
            case CLIENT: {
                count = DatabaseUtils.queryNumEntries(db, "client");
                break;
            }
            case PRODUCT: {
                count = DatabaseUtils.queryNumEntries(db, "product");
                break;
            }
            case TRANSACTION: {
                count = DatabaseUtils.queryNumEntries(db, "transactions");
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + mUri);
            }
        }
        // The long count is narrowed to int, which keeps the result exact only up to
        // Integer.MAX_VALUE (2147483647) rows.
        return (int) count;
    }
}
