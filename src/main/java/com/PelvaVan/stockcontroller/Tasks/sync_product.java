/*
 * Syncs product records both ways with the web service. getJson downloads products changed since
 * the stored download time, saves them through Utilities_sync_new, and then calls postJson on
 * every path. postJson uploads local products changed since the stored upload time and posts
 * "DoneProduct" or "ErrorProduct" on MyBus. postSingle uploads one product by id outside this
 * chain and reports a refused upload with a snackbar instead of an event. Both requests are
 * asynchronous, so the chain continues in the network callbacks after getJson has returned.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.R;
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
 * Static-only helper; the private constructors stop instantiation.
 */
public class sync_product {

    private static final String LOG_TAG = sync_product.class.getSimpleName();

    private sync_product() {
    }

    private sync_product(Context context) {
    }

    /*
     ************************************************************************************************************
     **** /GETS
     ************************************************************************************************************
     */
    /**
     * Fetches the "products" changed on the server from getSync.php of the StockControl WebService URL,
     * saves them and then posts the local changes.
     *
     * @param context Used to read and save the sync data
     */
    public static void getJson(final Context context) {
        // without local product records ask the server for everything
        long _lastSync = 0;
        // The returned count picks the lastSync sent: 0 leads to millisSync(context, 0), and any
        // other value uses the stored download sync value from getSyncGet.
        int _workOrder = Utilities_sync_new.checkRecordsCreated(context, "product");
        if (_workOrder == 0) {
            // If millisSync throws, _lastSync keeps its starting value 0.
            try {
                _lastSync = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            // A getSyncGet value that is not an integer, such as an empty text, makes parseInt
            // throw; the catch logs it and _lastSync stays 0.
            try {
                _lastSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        // The token identifies the user, and the tag selects the product download on the shared
        // getSync.php endpoint.
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "getProducts")
                .addBodyParameter("lastSync", String.valueOf(_lastSync))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Only logs transfer statistics; it does not change the sync.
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
                                         // Each path through this callback ends in postJson, so
                                         // local changes are uploaded whether the download
                                         // returned nothing, saved data, or could not be parsed.
                                         try {
                                             // check SUCCESS code
                                             int _success = Integer.parseInt(response.get("success").toString());
                                             // A success of 0 leaves nothing to save; the upload
                                             // still runs.
                                             if (_success == 0) {
                                                 postJson(context);
                                             } else {

                                                 // Saving finishes before the upload starts; if it
                                                 // throws, the catch below still calls postJson.
                                                 Utilities_sync_new.saveProductData(context, response);
                                                 // after saving data from server go to post local data
                                                 postJson(context);

                                             }
                                         } catch (Exception e) {
                                             postJson(context);
                                         }
                                     }

                                     @Override
                                     public void onError(ANError error) {
                                         if (error.getErrorCode() != 0) {
                                             Logger.d("onError errorCode : " + error.getErrorCode());
                                             Logger.d("onError errorBody : " + error.getErrorBody());
                                             Logger.d("onError errorDetail : " + error.getErrorDetail());
                                         } else {
                                             Logger.d("onError errorDetail : " + error.getErrorDetail());
                                         }
                                         // A failed download still leads to the upload, so a
                                         // network error here does not end the sync.
                                         postJson(context);
                                     }
                                 }
                );

    }

    /*
     ************************************************************************************************************
     **** /POSTS
     ************************************************************************************************************
     */
    /**
     * Posts the local products changed since the last sync to getSync_add.php of the StockControl WebService URL.
     *
     * @param context Used to read the local data
     */
    private static void postJson(final Context context) {
        // A new helper is created on each call. The upload reads getSync, a separate value from
        // the getSyncGet used for the download, and its parseInt is not caught in this method, so
        // a non-integer value throws out before any request is built.
        StockDbHelper mDb = new StockDbHelper(context);

        // get the last sync time with server
        long _lastSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));
        // Records are selected by the stored UID and the upload sync time, and the result is
        // turned into text for the request body.
        String _jsonArray = String.valueOf(mDb.prepareJSON_product(Utilities.getUID(context), _lastSync));

        // With empty text no request goes out, and neither "DoneProduct" nor "ErrorProduct" is
        // posted.
        if (_jsonArray != null && !TextUtils.isEmpty(_jsonArray)) {
            // The serialized records go in the usersJSON body field under the tag addProducts.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProducts")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", _jsonArray)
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
                            try {
                                // check SUCCESS code
                                int _success = Integer.parseInt(response.get("success").toString());
                                // Any integer other than 0 counts as success, so both 1 and 2 post
                                // "DoneProduct".
                                if (_success == 0) {
                                    MyBus.getInstance().post(new ResultEvent("ErrorProduct"));
                                } else {
                                    MyBus.getInstance().post(new ResultEvent("DoneProduct"));
                                }
                            } catch (Exception e) {
                                // An unparsable reply is logged and reported as "ErrorProduct".
                                Logger.e(e, "message");
                                MyBus.getInstance().post(new ResultEvent("ErrorProduct"));
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // A request failure posts the same "ErrorProduct" as a refused upload,
                            // so the event alone does not tell the two apart.
                            MyBus.getInstance().post(new ResultEvent("ErrorProduct"));
                        }
                    });
        }
    }

    /**
     * Posts a single local product to getSync_add.php of the StockControl WebService URL.
     *
     * @param context Used to read the local data and show errors
     * @param _uid    id of the product to send
     */
    public static void postSingle(final Context context, String _uid) {
        // Works like postJson but selects only the record with the given _uid, and it takes no
        // sync time.
        StockDbHelper mDb = new StockDbHelper(context);
        String _jsonArray = String.valueOf(mDb.prepareJSON_product_single(Utilities.getUID(context), _uid));

        // With empty text nothing is sent and nothing is reported.
        if (_jsonArray != null && !TextUtils.isEmpty(_jsonArray)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProducts")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", _jsonArray)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        // Posts no bus event; the only visible outcome is a snackbar when the
                        // server replies with success 0.
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // check SUCCESS code
                                int _success = Integer.parseInt(response.get("success").toString());
                                if (_success == 0) {
                                    // The cast needs an Activity holding frame_container; any
                                    // failure here, including a ClassCastException, is only
                                    // logged.
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                context.getResources().getString(R.string.sync_error), true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // A reply without an integer success field is only logged.
                                Logger.e(e, "message");
                            }
                        }

                        // Request errors are logged and nothing more, so the caller gets no signal
                        // that the single upload failed.
                        @Override
                        public void onError(ANError error) {
                            if (error.getErrorCode() != 0) {
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                        }
                    });
        }
    }
}
