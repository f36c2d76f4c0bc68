/*
 * Runs a step-by-step round trip between the local stock database and a web service for six tables
 * in a fixed order: warehouses, product types, products, providers, clients and transactions. For
 * each table, a download step posts a get tag, the user token and a lastSync value to getSync.php
 * and stores any rows that come back. It then starts the matching upload step, which posts locally
 * prepared JSON to getSync_add.php and then starts the next table's download. Every request is
 * asynchronous, and the next step is started only from inside the previous request's callbacks, so
 * only one request of the chain is in flight at a time; nothing but the Context is carried from
 * step to step. Failures are logged and the chain moves on, and upload failures also post a
 * per-table error event on MyBus. The last upload step posts DoneSyncAll after a response, after
 * an error, or when it has nothing to send.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.content.Context;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.PelvaVan.stockcontroller.Utils.Utilities_sync_new;
import com.PelvaVan.stockcontroller.database.StockDbHelper;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 This class is responsible for sync GET and POST all the database table

 sync_all_new.sync_getWarehouse(context)
     |
 sync_all_new.sync_postWarehouse(context)
     |
 sync_all_new.sync_getProductType(context)
     |
 sync_all_new.sync_postProdType(context)
     |
 sync_all_new.sync_getProduct(context)
     |
 sync_all_new.sync_postProduct(context)
     |
 sync_all_new.sync_getProvider(context)
     |
 sync_all_new.sync_postProvider(context)
     |
 sync_all_new.sync_getClient(context)
     |
 sync_all_new.sync_postClient(context)
     |
 sync_all_new.sync_getTransaction(context)
     |
 sync_all_new.sync_postTransaction(context)
     |
 MyBus.getInstance().post(new ResultEvent("DoneSyncAll"))
 */
public class sync_all_new {
    private static final String LOG_TAG = sync_all_new.class.getSimpleName();


    /**
     * Both constructors are private and have empty bodies, so no instance is ever built from
     * outside. Every step is static and reached through the class name, and the Context given here
     * is not stored.
     */
    private sync_all_new(Context context){}

    private sync_all_new(){

    }

    /**
     * The only public step, so callers outside the class can only start the chain here, at the
     * warehouse table. It picks a lastSync value, queues the getWarehouses request and returns at
     * once. Each callback path then calls sync_postWarehouse, so the chain continues whether the
     * server sends rows, reports success 0, returns an unreadable body or fails outright.
     */
    public static void sync_getWarehouse(final Context context){

        // Keeps its initial 0 if millisSync or the parse below throws, and the request then
        // carries lastSync "0".
        long millis = 0;

        // A result of 0 from checkRecordsCreated for "warehouse" makes millisSync receive 0
        // instead of the stored setting. For example, 0 leads to millisSync(context, 0), and any
        // other result leads to millisSync(context, parsed getSyncGet value).
        if (Utilities_sync_new.checkRecordsCreated(context, "warehouse") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                // A null or non-numeric getSyncGet value makes parseInt throw; the catch only logs
                // it, and millis stays 0.
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        // Form-encoded POST to the download endpoint. The tag names the table to fetch, and
        // lastSync is sent as the decimal text of millis, so 0 is sent as "0".
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getWarehouses")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logs only timing, byte counts and the cache flag; it has no effect on which
                    // step runs next.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        // An exception in this block, such as a missing or non-numeric "success"
                        // field or a failing save, is logged and the upload is still started. The
                        // upload call also runs inside this try, so its exceptions land here too;
                        // it is then not called a second time. The same holds in every download
                        // step.
                        boolean handedOver = false;
                        try {

                            // success is read through toString and then parsed, so both a JSON
                            // number 1 and a string "1" give 1. A missing key makes get throw
                            // JSONException, and a value like "true" makes parseInt throw; both
                            // end in the catch below.
                            int success = Integer.parseInt(response.get("success").toString());
                            // With success 0 the response is not stored at all, and only the
                            // warehouse upload is started.
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postWarehouse(context);
                            } else {
                                // Any nonzero success, such as 1 or -1, passes the whole response
                                // object to the save. The save is called before the upload step
                                // starts, so the upload's JSON is prepared only after this call
                                // has returned.
                                Utilities_sync_new.saveWarehouseData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postWarehouse(context);
                            }
                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postWarehouse(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The two branches differ only in what they log; both fall through to the
                        // same hand-over below.
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // A failed download still leads to the upload. Download failures post no
                        // MyBus error event, unlike the upload steps.
                        sync_all_new.sync_postWarehouse(context);
                    }
                });
    }

    /**
     * Second download, reached only from sync_postWarehouse. It follows the same steps as the
     * warehouse download but with record key "prod_type" and tag getProductTypes, and it hands
     * over to sync_postProdType on each callback path.
     */
    private static void sync_getProductType(final Context context){

        long millis = 0;

        // This table's record check is separate from the warehouse check. So one table may send a
        // lastSync built from 0 while another sends one built from the stored setting, though both
        // read the same getSyncGet value.
        if (Utilities_sync_new.checkRecordsCreated(context, "prod_type") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                // If getSyncGet cannot be parsed, the exception is logged and lastSync "0" is sent
                // for product types.
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        // Same endpoint as every download; only the tag and the lastSync value differ from the
        // warehouse request.
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getProductTypes")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        boolean handedOver = false;
                        try {

                            // As in the warehouse step, a missing or non-numeric success goes to
                            // the catch. The catch starts sync_postProdType only if it has not
                            // already been called.
                            int success = Integer.parseInt(response.get("success").toString());
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postProdType(context);
                            } else {
                                // A nonzero success stores the product type rows before their
                                // upload step is started.
                                Utilities_sync_new.saveProdTypeData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postProdType(context);
                            }
                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postProdType(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // Whether the failure is an HTTP error or a connection or parse error, it
                        // is logged and the product type upload still runs.
                        sync_all_new.sync_postProdType(context);
                    }
                });
    }

    /**
     * Third download, reached from sync_postProdType. It uses record key "product" and tag
     * getProducts and hands over to sync_postProduct on each callback path.
     */
    private static void sync_getProduct(final Context context){

        long millis = 0;

        // A result of 0 here depends only on the product table's check, no matter how the earlier
        // tables decided.
        if (Utilities_sync_new.checkRecordsCreated(context, "product") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                // A parse failure leaves millis at 0, so the products request then asks with
                // lastSync "0".
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getProducts")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        boolean handedOver = false;
                        try {

                            // An unreadable success value takes the catch path, which still starts
                            // the product upload once.
                            int success = Integer.parseInt(response.get("success").toString());
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postProduct(context);
                            } else {
                                // Product rows are stored only for a nonzero success; a success of
                                // 0 skips straight to the upload.
                                Utilities_sync_new.saveProductData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postProduct(context);
                            }
                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postProduct(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // Download errors never stop the chain; the product upload is started
                        // after logging.
                        sync_all_new.sync_postProduct(context);
                    }
                });
    }

    /**
     * Fourth download, reached from sync_postProduct. It uses record key "provider" and tag
     * getProviders and hands over to sync_postProvider on each callback path.
     */
    private static void sync_getProvider(final Context context){

        long millis = 0;

        // As in the other downloads, the check result selects between millisSync(context, 0) and
        // millisSync with the stored getSyncGet value.
        if (Utilities_sync_new.checkRecordsCreated(context, "provider") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getProviders")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        boolean handedOver = false;
                        try {

                            // A missing or malformed success value goes to the catch, which calls
                            // sync_postProvider if the try did not reach it.
                            int success = Integer.parseInt(response.get("success").toString());
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postProvider(context);
                            } else {
                                // The provider rows in the response are saved before the provider
                                // upload is started.
                                Utilities_sync_new.saveProviderData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postProvider(context);
                            }
                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postProvider(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // After a logged failure, the provider upload runs just as it would after
                        // a response.
                        sync_all_new.sync_postProvider(context);
                    }
                });
    }

    /**
     * Fifth download, reached from sync_postProvider. It uses record key "client" and tag
     * getClients and hands over to sync_postClient on each callback path.
     */
    private static void sync_getClient(final Context context){

        long millis = 0;

        // The client table gets its own record check, so its lastSync can differ from that of the
        // tables before it.
        if (Utilities_sync_new.checkRecordsCreated(context, "client") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getClients")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        boolean handedOver = false;
                        try {

                            // If success cannot be read or parsed, the catch starts the client
                            // upload once.
                            int success = Integer.parseInt(response.get("success").toString());
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postClient(context);
                            } else {
                                // For a nonzero success, the client rows are saved first and the
                                // upload is started second.
                                Utilities_sync_new.saveClientData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postClient(context);
                            }
                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postClient(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // Client download failures are logged, and then the client upload is
                        // started.
                        sync_all_new.sync_postClient(context);
                    }
                });
    }

    /**
     * Sixth and last download, reached from sync_postClient. It uses record key "transaction" and
     * tag getTransactions and hands over to sync_postTransaction, the final upload, on each
     * callback path.
     */
    private static void sync_getTransaction(final Context context){

        long millis = 0;

        // The record key here is "transaction", which is separate text from the getTransactions
        // tag sent below.
        if (Utilities_sync_new.checkRecordsCreated(context, "transaction") == 0){
            try {
                millis = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        } else {
            try {
                millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e ,"message");
            }
        }

        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("tag", "getTransactions")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("lastSync", String.valueOf(millis))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("response json: "+ response);
                        boolean handedOver = false;
                        try {

                            // An unreadable success value takes the catch path, which starts
                            // sync_postTransaction unless the try already called it.
                            int success = Integer.parseInt(response.get("success").toString());
                            if (success == 0) {
                                handedOver = true;
                                sync_all_new.sync_postTransaction(context);
                            } else {
                                // Transaction rows are saved before the final upload starts.
                                Utilities_sync_new.saveTransactionData(context, response);
                                handedOver = true;
                                sync_all_new.sync_postTransaction(context);
                            }

                        } catch (Exception e) {
                            Logger.e(e ,"message");
                            if (!handedOver) {
                                sync_all_new.sync_postTransaction(context);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (error.getErrorCode() != 0) {
                            // received error from server
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }

                        // Even a failed last download proceeds to the final upload, which is the
                        // step that ends the chain.
                        sync_all_new.sync_postTransaction(context);
                    }
                });
    }
    /**
     * First upload step, started from the callbacks of sync_getWarehouse. It builds warehouse JSON
     * from the local database for the current user id and a millis value and sends it as usersJSON
     * under the addWarehouses tag. It then starts sync_getProductType from onResponse, from
     * onError, or straight away when there is nothing to send.
     */
    private static void sync_postWarehouse(final Context context) {
        // Each upload step creates its own helper, so no database object is shared between steps.
        StockDbHelper db = new StockDbHelper(context);

        // Reads getSync, not the getSyncGet setting used by the downloads, so uploads and
        // downloads can be driven by different stored values. This parse is not inside a try: a
        // null or non-numeric value throws out of this method. For example, when this step is
        // called from a download's onResponse, the exception lands in that download's catch.
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));
        // String.valueOf turns whatever prepareJSON_warehouse returns into its text form, and that
        // text is what gets uploaded.
        final String jsonPrepared = String.valueOf(db.prepareJSON_warehouse(Utilities.getUID(context), millis));

        // An empty string skips the request, and the chain goes straight to the product type
        // download.
        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            // Upload endpoint; the payload field is named usersJSON for every table, and the tag
            // is what tells the tables apart.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addWarehouses")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // The response body is only logged and never checked, so any
                            // successful response moves the chain on to product types.
                            sync_all_new.sync_getProductType(context);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // The next download is queued before the error event is posted. The
                            // event is only a notice; it does not stop or change the chain.
                            sync_all_new.sync_getProductType(context);
                            // Upload failures post an event named after the table, here
                            // ErrorWarehouse, and download failures post none.
                            MyBus.getInstance().post(new ResultEvent("ErrorWarehouse"));
                        }
                    });

        } else sync_all_new.sync_getProductType(context);

    }

    /**
     * Second upload, started from sync_getProductType. It sends product type JSON under
     * addProdTypes and then starts sync_getProduct after a response, after an error, or at once
     * when there is nothing to send.
     */
    private static void sync_postProdType(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        // Same getSync parse as the warehouse upload, also outside any try.
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        // Uses the same user id and the same kind of millis input as the warehouse upload, but for
        // product types.
        final String jsonPrepared = String.valueOf(db.prepareJSON_prod_types(Utilities.getUID(context), millis));

        // Empty text means there is nothing to send, so the product download starts without a
        // request.
        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProdTypes")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // The response content is not inspected; the chain simply advances to
                            // products.
                            sync_all_new.sync_getProduct(context);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // The product download is queued first, and then ErrorProductType is
                            // posted.
                            sync_all_new.sync_getProduct(context);
                            MyBus.getInstance().post(new ResultEvent("ErrorProductType"));
                        }
                    });
        } else sync_all_new.sync_getProduct(context);
    }

    /**
     * Third upload, started from sync_getProduct. It sends product JSON under addProducts and then
     * starts sync_getProvider on each outcome, including when there is nothing to send.
     */
    private static void sync_postProduct(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        // The product JSON is built from the local table for the current user id and millis.
        final String jsonPrepared = String.valueOf(db.prepareJSON_product(Utilities.getUID(context), millis));

        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProducts")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // Any successful response leads to the provider download.
                            sync_all_new.sync_getProvider(context);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // The provider download is queued before the ErrorProduct event is
                            // posted.
                            sync_all_new.sync_getProvider(context);
                            MyBus.getInstance().post(new ResultEvent("ErrorProduct"));
                        }
                    });
        } else sync_all_new.sync_getProvider(context);
    }

    /**
     * Fourth upload, started from sync_getProvider. It sends provider JSON under addProviders and
     * then starts sync_getClient on each outcome, including when there is nothing to send.
     */
    private static void sync_postProvider(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        // The parse of getSync is not caught here, so a bad value ends this step by throwing.
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        final String jsonPrepared = String.valueOf(db.prepareJSON_provider(Utilities.getUID(context), millis));

        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProviders")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // The response is logged, and then the client download begins.
                            sync_all_new.sync_getClient(context);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // The client download is queued first, and then ErrorProvider is
                            // posted.
                            sync_all_new.sync_getClient(context);
                            MyBus.getInstance().post(new ResultEvent("ErrorProvider"));
                        }
                    });
        } else sync_all_new.sync_getClient(context);
    }

    /**
     * Fifth upload, started from sync_getClient. It sends client JSON under addClients and then
     * starts sync_getTransaction on each outcome, including when there is nothing to send.
     */
    private static void sync_postClient(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        // The client JSON is built for the current user id and millis, in the same way as the
        // other tables.
        final String jsonPrepared = String.valueOf(db.prepareJSON_client(Utilities.getUID(context), millis));

        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addClients")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // Any successful response leads to the last download, for
                            // transactions.
                            sync_all_new.sync_getTransaction(context);
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            sync_all_new.sync_getTransaction(context);
                            // ErrorClient is posted after the transaction download has been
                            // queued, so the chain still reaches its final step.
                            MyBus.getInstance().post(new ResultEvent("ErrorClient"));
                        }
                    });
        } else sync_all_new.sync_getTransaction(context);
    }

    /**
     * Final step of the chain, started from sync_getTransaction. Unlike the other uploads, it
     * starts no further request; it posts DoneSyncAll after a response, after an error, or
     * straight away when the prepared text is empty.
     */
    private static void sync_postTransaction(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        // A null or non-numeric getSync value throws here before any event is posted.
        long millis = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        // This is the last JSON built in the chain: transactions for the current user id and
        // millis.
        final String jsonPrepared = String.valueOf(db.prepareJSON_transaction(Utilities.getUID(context), millis));

        // An empty string skips the upload and posts DoneSyncAll at once.
        if (jsonPrepared != null && !TextUtils.isEmpty(jsonPrepared)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addTransactions")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", jsonPrepared)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("response json: "+ response);
                            // DoneSyncAll is posted whatever the response contains, because the
                            // body is only logged.
                            MyBus.getInstance().post(new ResultEvent("DoneSyncAll"));
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                // received error from server
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // ErrorTransaction is posted first and DoneSyncAll second, so a failed
                            // final upload still reports completion of the chain.
                            MyBus.getInstance().post(new ResultEvent("ErrorTransaction"));
                            MyBus.getInstance().post(new ResultEvent("DoneSyncAll"));
                        }
                    });
        } else MyBus.getInstance().post(new ResultEvent("DoneSyncAll"));
    }
}
