package com.PelvaVan.stockcontroller.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON arrays from the database tables (provider, client, transactions,
 * warehouse, prod_type, product) for a given user, either as a list since a
 * timestamp or as a single record.
 */
public class StockDbHelper extends SQLiteOpenHelper {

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
                    // Phone number is read from column 7 and VAT number from column 6. The JSON
                    // keys are not written in column order, so keep the indices, not the line
                    // order, when editing.
                    obj.put("phonenumber", cursor.getString(7)); //phonenumber
                    obj.put("vatnumber", cursor.getString(6)); //vatnumber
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
                    obj.put("phonenumber", cursor.getString(7)); //phonenumber
                    obj.put("vatnumber", cursor.getString(6)); //vatnumber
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
                    // This uses exactly the indices of prepareJSON_provider. A change to the
                    // provider table must update both methods together.
                    obj.put("id", cursor.getString(1)); //id
                    obj.put("code", cursor.getString(2));  //code
                    obj.put("name", cursor.getString(3)); //name
                    obj.put("description", cursor.getString(4)); //description
                    obj.put("email", cursor.getString(5)); //email
                    obj.put("phonenumber", cursor.getString(7)); //phonenumber
                    obj.put("vatnumber", cursor.getString(6)); //vatnumber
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
}
