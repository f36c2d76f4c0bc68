/*
 * Fixes the names shared by the content provider and its callers: one authority and base URI, and
 * for each of six tables a nested entry class with item and list MIME types, table name, content
 * URI, column names, a FIELDS projection and an IndexColumns class of positions. A caller queries
 * an entry's CONTENT_URI, or the single-row URI from its build method, with FIELDS as the
 * projection, then reads the cursor through the matching IndexColumns constants. The main
 * invariant is that pairing: each IndexColumns value must equal the position of the like-named
 * column in the same entry's FIELDS.
 */
package com.PelvaVan.stockcontroller.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only static constants, nested entry classes and static URI helpers, so nothing here keeps
 * state and every member is used without an instance.
 */
public class StockContract {

    /***
     * The authority for the contentprovider
     */
    public static final String CONTENT_AUTHORITY = "com.PelvaVan.stockcontroller";

    /**
     * The content URI for the top-level contentprovider authority
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Possible paths (appended to base content URI for possible URI's)
     * For instance content://com.PelvaVan.stockcontroller/product/ is a valid path for
     * looking at product data.
     */
    public static final String PATH_CLIENT = "client";
    /**
     * Each path is also the last segment of its entry's MIME types, so renaming one changes both
     * the URI and the type. For example, a list of product types has the type
     * vnd.android.cursor.dir/com.PelvaVan.stockcontroller/prod_type.
     */
    public static final String PATH_PRODTYPE = "prod_type";
    /**
     * Like the two paths above, each of these becomes the one segment after the authority in its
     * entry's CONTENT_URI and the last segment of that entry's MIME types.
     */
    public static final String PATH_PROVIDER = "provider";
    /**
     * This path is singular while TransactionEntry.TABLE_NAME is transactions, so for this entry
     * the path cannot double as the table name; every other entry's table name equals its path.
     */
    public static final String PATH_TRANSACTION = "transaction";
    public static final String PATH_WAREHOUSE = "warehouse";
    public static final String PATH_PRODUCT = "product";

    /**
     * Inner class that defines contents of the client table
     */
    public static final class ClientEntry implements BaseColumns {
        /**
         * The MIME type of the CONTENT_URI for a client.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CLIENT;
        /**
         * The MIME type of the CONTENT_URI for a list of clients.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_CLIENT;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "client";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CLIENT).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "client_id";
        /**
         * Names such as code, name and description repeat across entries, so a bare string does
         * not tell which table it belongs to; reach it through the entry class to keep that clear.
         */
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION = "description";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_VATNUMBER = "vatnumber";
        public static final String KEY_PHONENUMBER = "phonenumber";
        public static final String KEY_UID = "uid";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_CITY = "city";
        public static final String KEY_ZIPCODE = "zipcode";

        /**
         * Projection for client queries: BaseColumns._ID, the column _id, comes first, then
         * client_id and the rest, 18 names in all; IndexColumns copies this order, so a column
         * added, removed or moved here needs the same change there.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_CODE,
                KEY_NAME,
                KEY_DESCRIPTION,
                KEY_EMAIL,
                KEY_VATNUMBER,
                KEY_PHONENUMBER,
                KEY_UID,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED,
                KEY_ADDRESS,
                KEY_CITY,
                KEY_ZIPCODE
        };

        public static Uri buildClientUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Cursor positions of the FIELDS columns, letting a row be read with
         * getString(IndexColumns.KEY_NAME) instead of a name lookup; they hold only for a cursor
         * projected with exactly FIELDS, and any other projection, including null, needs
         * getColumnIndex.
         */
        public static class IndexColumns {
            /**
             * This int shadows the inherited String _ID, so inside this class _ID means position
             * 0, not the column name _id; the same holds for every constant here against the
             * like-named column names.
             */
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_CODE = 2;
            public static final int KEY_NAME = 3;
            public static final int KEY_DESCRIPTION = 4;
            public static final int KEY_EMAIL = 5;
            public static final int KEY_VATNUMBER = 6;
            public static final int KEY_PHONENUMBER = 7;
            public static final int KEY_UID = 8;
            public static final int KEY_CREATED = 9;
            public static final int KEY_UPDATED = 10;
            public static final int KEY_USER_CREATED = 11;
            public static final int KEY_USER_UPDATED = 12;
            public static final int KEY_DELETED = 13;
            public static final int KEY_WHERE_UPDATED = 14;
            public static final int KEY_ADDRESS = 15;
            public static final int KEY_CITY = 16;
            /**
             * Position 17 is the last, one below the 18 names in FIELDS; ProviderEntry puts
             * zipcode at 8, so positions are not interchangeable between entries.
             */
            public static final int KEY_ZIPCODE = 17;
        }
    }

    /**
     * Inner class that defines contents of the prod_type table
     */
    public static final class ProdTypeEntry implements BaseColumns {
        /**
         * The MIME type of the CONTENT_URI for a prod_type.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PRODTYPE;
        /**
         * The MIME type of the CONTENT_URI for a list of prod_types.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PRODTYPE;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "prod_type";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRODTYPE).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "prodtype_id";
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION = "description";
        public static final String KEY_UID = "uid";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";

        /**
         * Twelve names, positions 0 to 11; after code, name and description come uid through
         * where_updated, the seven columns that every entry here declares.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_CODE,
                KEY_NAME,
                KEY_DESCRIPTION,
                KEY_UID,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED
        };

        /**
         * Yields a single-row URI, the kind CONTENT_ITEM_TYPE describes, such as .../prod_type/3
         * for id 3, while CONTENT_URI without an id is the list that CONTENT_TYPE describes.
         */
        public static Uri buildProdTypeUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Positions in ProdTypeEntry.FIELDS; KEY_UID is 5 here but 8 for clients, so take indices
         * from the same entry whose FIELDS was used as the projection.
         */
        public static class IndexColumns {
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_CODE = 2;
            public static final int KEY_NAME = 3;
            public static final int KEY_DESCRIPTION = 4;
            public static final int KEY_UID = 5;
            public static final int KEY_CREATED = 6;
            public static final int KEY_UPDATED = 7;
            public static final int KEY_USER_CREATED = 8;
            public static final int KEY_USER_UPDATED = 9;
            public static final int KEY_DELETED = 10;
            /**
             * Last position, 11, matching the twelve names in FIELDS.
             */
            public static final int KEY_WHERE_UPDATED = 11;
        }
    }

    /**
     * Inner class that defines contents of the provider table
     */
    public static final class ProviderEntry implements BaseColumns {
        /**
         * The MIME type of the CONTENT_URI for a provider.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROVIDER;
        /**
         * The MIME type of the CONTENT_URI for a list of providers.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PROVIDER;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "provider";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PROVIDER).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "provider_id";
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION = "description";
        public static final String KEY_EMAIL = "email";
        public static final String KEY_VATNUMBER = "vatnumber";
        public static final String KEY_PHONENUMBER = "phonenumber";
        /**
         * zipcode is declared ahead of uid here, and FIELDS keeps that order, putting it at
         * position 8 rather than at 17 as in ClientEntry.
         */
        public static final String KEY_ZIPCODE = "zipcode";
        public static final String KEY_UID = "uid";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";
        public static final String KEY_ADDRESS = "address";
        public static final String KEY_CITY = "city";

        /**
         * Same 18 columns as ClientEntry.FIELDS, but with zipcode moved up to position 8, every
         * column from uid to city sits one position later than in the client projection.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_CODE,
                KEY_NAME,
                KEY_DESCRIPTION,
                KEY_EMAIL,
                KEY_VATNUMBER,
                KEY_PHONENUMBER,
                KEY_ZIPCODE,
                KEY_UID,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED,
                KEY_ADDRESS,
                KEY_CITY
        };

        public static Uri buildProviderUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Positions for ProviderEntry.FIELDS; reading a provider cursor with
         * ClientEntry.IndexColumns.KEY_UID, which is 8, would return the zipcode instead of the
         * uid.
         */
        public static class IndexColumns {
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_CODE = 2;
            public static final int KEY_NAME = 3;
            public static final int KEY_DESCRIPTION = 4;
            public static final int KEY_EMAIL = 5;
            public static final int KEY_VATNUMBER = 6;
            public static final int KEY_PHONENUMBER = 7;
            public static final int KEY_ZIPCODE = 8;
            public static final int KEY_UID = 9;
            public static final int KEY_CREATED = 10;
            public static final int KEY_UPDATED = 11;
            public static final int KEY_USER_CREATED = 12;
            public static final int KEY_USER_UPDATED = 13;
            public static final int KEY_DELETED = 14;
            public static final int KEY_WHERE_UPDATED = 15;
            public static final int KEY_ADDRESS = 16;
            /**
             * Last position, 17; address and city are 16 and 17 here but 15 and 16 for clients.
             */
            public static final int KEY_CITY = 17;
        }
    }

    /**
     * Inner class that defines contents of the product table
     */
    public static final class ProductEntry implements BaseColumns {
        /**
         * The MIME type of the CONTENT_URI for a product.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PRODUCT;
        /**
         * The MIME type of the CONTENT_URI for a list of products.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_PRODUCT;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "product";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_PRODUCT).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "product_id";
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION = "description";
        public static final String KEY_BARCODE = "barcode";
        public static final String KEY_PHOTO = "photo";
        public static final String KEY_PRICE = "price";
        public static final String KEY_TYPE = "type";
        public static final String KEY_ALERT = "alert";
        public static final String KEY_UID = "uid";
        /**
         * barcodeType is the only camelCase column name, unlike the snake_case used elsewhere, so
         * it has to be written exactly as given rather than as barcode_type.
         */
        public static final String KEY_BARCODE_TYPE = "barcodeType";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";
        public static final String KEY_TAX = "tax";
        public static final String KEY_TYPE_UNIT = "type_unit";

        /**
         * Twenty names, positions 0 to 19; tax and type_unit follow where_updated, so they sit at
         * 18 and 19 rather than beside price and type.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_CODE,
                KEY_NAME,
                KEY_DESCRIPTION,
                KEY_BARCODE,
                KEY_PHOTO,
                KEY_PRICE,
                KEY_TYPE,
                KEY_ALERT,
                KEY_UID,
                KEY_BARCODE_TYPE,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED,
                KEY_TAX,
                KEY_TYPE_UNIT
        };

        public static Uri buildProductUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Positions for ProductEntry.FIELDS; KEY_PRICE is 7 here but 19 in
         * TransactionEntry.IndexColumns, though both name the column price.
         */
        public static class IndexColumns {
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_CODE = 2;
            public static final int KEY_NAME = 3;
            public static final int KEY_DESCRIPTION = 4;
            public static final int KEY_BARCODE = 5;
            public static final int KEY_PHOTO = 6;
            public static final int KEY_PRICE = 7;
            public static final int KEY_TYPE = 8;
            public static final int KEY_ALERT = 9;
            public static final int KEY_UID = 10;
            public static final int KEY_BARCODE_TYPE = 11;
            public static final int KEY_CREATED = 12;
            public static final int KEY_UPDATED = 13;
            public static final int KEY_USER_CREATED = 14;
            public static final int KEY_USER_UPDATED = 15;
            public static final int KEY_DELETED = 16;
            public static final int KEY_WHERE_UPDATED = 17;
            public static final int KEY_TAX = 18;
            /**
             * Last position, 19, for type_unit, the final name in FIELDS.
             */
            public static final int KEY_TYPE_UNIT = 19;
        }
    }

    /**
     * Inner class that defines contents of the transaction table
     */
    public static final class TransactionEntry implements BaseColumns {
        /**
         * The MIME type of the CONTENT_URI for a transaction.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TRANSACTION;
        /**
         * The MIME type of the CONTENT_URI for a list of transactions.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_TRANSACTION;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "transactions";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TRANSACTION).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "transaction_id";
        public static final String KEY_TYPE = "type";
        public static final String KEY_TRANSACTIONDATE = "transactiondate";
        public static final String KEY_EXPIRYDATE = "expirydate";
        public static final String KEY_INVOICE = "invoice";
        /**
         * warehouse, product, provider and client here are column names that equal other entries'
         * path strings but are separate constants, so changing a PATH_ value leaves these columns
         * as they are.
         */
        public static final String KEY_WAREHOUSE = "warehouse";
        public static final String KEY_PRODUCT = "product";
        public static final String KEY_QUANTITY = "quantity";
        public static final String KEY_PROVIDER = "provider";
        public static final String KEY_CLIENT = "client";
        public static final String KEY_COMMENTS = "comments";
        public static final String KEY_UID = "uid";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";
        /**
         * price and tax also exist in ProductEntry under the same names, at different cursor
         * positions: 19 and 20 here, 7 and 18 there.
         */
        public static final String KEY_PRICE = "price";
        public static final String KEY_TAX = "tax";
        public static final String KEY_DISCOUNT = "discount";
        public static final String KEY_LOCATION = "location";

        /**
         * The longest projection, 23 names at positions 0 to 22; unlike the other entries it has
         * no code, name or description column.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_TYPE,
                KEY_TRANSACTIONDATE,
                KEY_EXPIRYDATE,
                KEY_INVOICE,
                KEY_WAREHOUSE,
                KEY_PRODUCT,
                KEY_QUANTITY,
                KEY_PROVIDER,
                KEY_CLIENT,
                KEY_COMMENTS,
                KEY_UID,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED,
                KEY_PRICE,
                KEY_TAX,
                KEY_DISCOUNT,
                KEY_LOCATION
        };

        public static Uri buildTransactionUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Positions for TransactionEntry.FIELDS; KEY_TYPE is 2 here but 8 in
         * ProductEntry.IndexColumns, although both name the column type.
         */
        public static class IndexColumns {
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_TYPE = 2;
            public static final int KEY_TRANSACTIONDATE = 3;
            public static final int KEY_EXPIRYDATE = 4;
            public static final int KEY_INVOICE = 5;
            public static final int KEY_WAREHOUSE = 6;
            public static final int KEY_PRODUCT = 7;
            public static final int KEY_QUANTITY = 8;
            public static final int KEY_PROVIDER = 9;
            public static final int KEY_CLIENT = 10;
            public static final int KEY_COMMENTS = 11;
            public static final int KEY_UID = 12;
            public static final int KEY_CREATED = 13;
            public static final int KEY_UPDATED = 14;
            public static final int KEY_USER_CREATED = 15;
            public static final int KEY_USER_UPDATED = 16;
            public static final int KEY_DELETED = 17;
            public static final int KEY_WHERE_UPDATED = 18;
            public static final int KEY_PRICE = 19;
            public static final int KEY_TAX = 20;
            public static final int KEY_DISCOUNT = 21;
            /**
             * Last position, 22, for location, the final name in FIELDS; a transaction column
             * appended there would take 23.
             */
            public static final int KEY_LOCATION = 22;
        }
    }

    /**
     * Inner class that defines contents of the warehouse table
     */
    public static final class WarehouseEntry implements BaseColumns {

        /**
         * The MIME type of the CONTENT_URI for a warehouse.
         */
        public static final String CONTENT_ITEM_TYPE =
                ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_WAREHOUSE;
        /**
         * The MIME type of the CONTENT_URI for a list of warehouses.
         */
        public static final String CONTENT_TYPE =
                ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_AUTHORITY + "/" + PATH_WAREHOUSE;
        /**
         * Table name
         */
        public static final String TABLE_NAME = "warehouse";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_WAREHOUSE).build();
        /**
         * Table column names
         */
        public static final String KEY_ID = "warehouse_id";
        public static final String KEY_CODE = "code";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION = "description";
        /**
         * location is also a TransactionEntry column, where it sits at cursor position 22 rather
         * than 5.
         */
        public static final String KEY_LOCATION = "location";
        public static final String KEY_UID = "uid";
        public static final String KEY_CREATED = "created";
        public static final String KEY_UPDATED = "updated";
        public static final String KEY_USER_CREATED = "user_created";
        public static final String KEY_USER_UPDATED = "user_updated";
        public static final String KEY_DELETED = "deleted";
        public static final String KEY_WHERE_UPDATED = "where_updated";

        /**
         * Thirteen names, positions 0 to 12, with location at 5 between description and uid.
         */
        public static final String[] FIELDS = {
                _ID,
                KEY_ID,
                KEY_CODE,
                KEY_NAME,
                KEY_DESCRIPTION,
                KEY_LOCATION,
                KEY_UID,
                KEY_CREATED,
                KEY_UPDATED,
                KEY_USER_CREATED,
                KEY_USER_UPDATED,
                KEY_DELETED,
                KEY_WHERE_UPDATED
        };

        public static Uri buildWarehouseUri(long _id) {
            return ContentUris.withAppendedId(CONTENT_URI, _id);
        }

        /**
         * Positions for WarehouseEntry.FIELDS; as in every entry, _ID is 0 and KEY_ID is 1, while
         * the later positions hold only for this table.
         */
        public static class IndexColumns {
            public static final int _ID = 0;
            public static final int KEY_ID = 1;
            public static final int KEY_CODE = 2;
            public static final int KEY_NAME = 3;
            public static final int KEY_DESCRIPTION = 4;
            public static final int KEY_LOCATION = 5;
            public static final int KEY_UID = 6;
            public static final int KEY_CREATED = 7;
            public static final int KEY_UPDATED = 8;
            public static final int KEY_USER_CREATED = 9;
            public static final int KEY_USER_UPDATED = 10;
            public static final int KEY_DELETED = 11;
            /**
             * The highest position, 12, stays one below the 13 names in FIELDS; a column appended
             * to FIELDS needs position 13 here.
             */
            public static final int KEY_WHERE_UPDATED = 12;
        }
    }
}
