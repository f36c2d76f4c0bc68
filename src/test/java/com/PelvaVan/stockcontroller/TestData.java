package com.PelvaVan.stockcontroller;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.database.StockContract;

import org.robolectric.RuntimeEnvironment;

/** Seeds the app's data the way the program stores it: rows through StockProvider, keys in "Stock_Controller". */
public final class TestData {
    public static final String UID = "company-1";

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        Context c = context();
        return new ObscuredSharedPreferences(c, c.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
    }

    /** A manager ("0") of company UID, logged out, financial access on. */
    public static void user() {
        prefs().edit().putString("UID", UID).putString("UserType", "0").putBoolean("UserFinantial", true)
                .putString("UMail", "boss@example.com").putString("UName", "boss").apply();
    }

    public static ContentValues row(String... keyValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < keyValues.length; i += 2) v.put(keyValues[i], keyValues[i + 1]);
        v.put("uid", UID);
        v.put("created", 1000L);
        v.put("updated", 1000L);
        v.put("user_created", "boss");
        return v;
    }

    public static void warehouse(String id, String name) {
        context().getContentResolver().insert(StockContract.WarehouseEntry.CONTENT_URI,
                row("warehouse_id", id, "code", id, "name", name));
    }

    public static void productType(String id, String name) {
        context().getContentResolver().insert(StockContract.ProdTypeEntry.CONTENT_URI,
                row("prodtype_id", id, "code", id, "name", name));
    }

    public static void product(String id, String name, String type, String price) {
        context().getContentResolver().insert(StockContract.ProductEntry.CONTENT_URI,
                row("product_id", id, "code", id, "name", name, "type", type, "price", price, "alert", "0", "barcode", "B" + id));
    }

    public static void provider(String id, String name) {
        context().getContentResolver().insert(StockContract.ProviderEntry.CONTENT_URI,
                row("provider_id", id, "code", id, "name", name, "email", id + "@example.com"));
    }

    public static void client(String id, String name) {
        context().getContentResolver().insert(StockContract.ClientEntry.CONTENT_URI,
                row("client_id", id, "code", id, "name", name, "email", id + "@example.com"));
    }

    /** One transaction row: type "in" or "out". */
    public static void transaction(String id, String type, String warehouse, String product, String quantity,
                                   String price, String invoice) {
        context().getContentResolver().insert(StockContract.TransactionEntry.CONTENT_URI,
                row("transaction_id", id, "type", type, "transactiondate", "2026-12-01", "warehouse", warehouse,
                        "product", product, "quantity", quantity, "price", price, "invoice", invoice,
                        "provider", "in".equals(type) ? "P1" : "", "client", "out".equals(type) ? "C1" : ""));
    }

    /** A tap at (x, y) of the view, as a finger gives it: screens whose tiles react to touch, not clicks. */
    public static void touch(View target, float x, float y) {
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * What the framework does to an intent that starts another app (Robolectric skips it): its
     * shared stream becomes clip data, and a file:// link in it throws FileUriExposedException
     * under the policy that TestApplication sets.
     */
    public static void leave(Intent intent) throws Exception {
        Intent.class.getMethod("migrateExtraStreamToClipData", Context.class).invoke(intent, context());
        Intent.class.getMethod("prepareToLeaveProcess", Context.class).invoke(intent, context());
    }
}
