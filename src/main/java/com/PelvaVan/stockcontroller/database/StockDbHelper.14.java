package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.database.Models.Clients;
import com.PelvaVan.stockcontroller.database.Models.ProductTypes;
import com.PelvaVan.stockcontroller.database.Models.Products;
import com.PelvaVan.stockcontroller.database.Models.Providers;
import com.PelvaVan.stockcontroller.database.Models.Warehouses;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the client, transactions, warehouse, prod_type, product and provider tables, always
 * filtered by the uid passed in. The JSON builders read columns by position from SELECT *, so they
 * depend on the table's column order. The Get_*_deleted methods read columns by name.
 */
public class StockDbHelper extends SQLiteOpenHelper {

    /**
     * Each of these lists belongs to one Get_*_deleted method. That method clears it, refills it
     * and returns this same instance, so a list a caller kept from an earlier call changes on the
     * next call.
     */
    private final ArrayList<Warehouses> warehouse_spinner = new ArrayList<>();

    private final ArrayList<ProductTypes> prodType_spinner = new ArrayList<>();

    private final ArrayList<Products> product_spinner = new ArrayList<>();

    private final ArrayList<Providers> provider_spinner2 = new ArrayList<>();

    private final ArrayList<Clients> client_spinner2 = new ArrayList<>();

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
                    // Positions start at 1, so column 0 is never exported. The keys below don't
                    // follow column order: vatnumber is column 6 and phonenumber column 7.
                    item.put("id", cursor.getString(1));
                    item.put("code", cursor.getString(2));
                    item.put("name", cursor.getString(3));
                    item.put("description", cursor.getString(4));
                    item.put("email", cursor.getString(5));
                    item.put("phonenumber", cursor.getString(7));
                    item.put("vatnumber", cursor.getString(6));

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
