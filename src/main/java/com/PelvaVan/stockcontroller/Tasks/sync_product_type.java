/*
 * Syncs product types both ways with the web service in two chained requests. getJson downloads
 * the types changed since the stored download time and saves them with
 * Utilities_sync_new.saveProdTypeData. Whatever that download returns, it then calls postJson,
 * which uploads local types changed since the stored upload time and announces "DoneProductType"
 * or "ErrorProductType" on MyBus. postSingle sends one type by id on its own and signals a refusal
 * only through a snackbar. The chain runs in the asynchronous network callbacks, after getJson has
 * returned.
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
 * All members are static and both constructors are private, so the class is never instantiated.
 */
public class sync_product_type {

    private static final String LOG_TAG = sync_product_type.class.getSimpleName();

    private sync_product_type() {
    }

    private sync_product_type(Context context) {
    }

    /*
     ************************************************************************************************************
     **** /GETS
     ************************************************************************************************************
     */
    /**
     * Fetches the product types changed on the server from getSync.php of the StockControl WebService URL,
     * saves them and then posts the local changes.
     *
     * @param context Used to read and save the sync data
     */
    public static void getJson(final Context context) {
        // without local product type records ask the server for everything
        long _lastSync = 0;
        // A result of 0 sends the time from millisSync(context, 0); any other result sends the
        // time built from the stored getSyncGet value.
        int _workOrder = Utilities_sync_new.checkRecordsCreated(context, "prod_type");
        if (_workOrder == 0) {
            // Should millisSync throw, the request still goes out with lastSync 0.
            try {
                _lastSync = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            // parseInt throws for a getSyncGet text that is not an integer, for example an empty
            // one; this is logged and lastSync remains 0.
            try {
                _lastSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        // getSync.php serves several kinds of record; the tag getProductTypes picks this one, and
        // the token identifies the user.
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "getProductTypes")
                .addBodyParameter("lastSync", String.valueOf(_lastSync))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logging only; the callback does not touch the sync.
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
                        // postJson is the last step of every branch below, including the catch, so
                        // the upload runs after a refused, saved or unparsable download.
                        try {
                            // check SUCCESS code
                            int _success = Integer.parseInt(response.get("success").toString());
                            // success 0 means there is no server data to save.
                            if (_success == 0) {
                                postJson(context);
                            } else {
                                // The save completes before the upload is built; an exception from
                                // it still reaches postJson through the catch.
                                Utilities_sync_new.saveProdTypeData(context, response);
                                // after saving data from server go to post local data
                                postJson(context);

                            }
                        } catch (Exception e) {
                            // A reply without an integer success field still moves on to the
                            // upload.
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
                        // Request errors on the download do not stop the chain; the upload still
                        // follows.
                        postJson(context);
                    }
                });
    }

    /*
     ************************************************************************************************************
     **** /POSTS
     ************************************************************************************************************
     */
    /**
     * Posts the local product types changed since the last sync to getSync_add.php of the StockControl WebService URL.
     *
     * @param context Used to read the local data
     */
    private static void postJson(final Context context) {
        // Builds a fresh helper per call. The upload time comes from getSync, separate from the
        // getSyncGet used for the download, and a non-integer value there throws out of this
        // method uncaught, before any request is built.
        StockDbHelper mDb = new StockDbHelper(context);

        // get the last sync time with server
        long _lastSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));
        // Only types matching the stored UID and changed since the upload time are serialized into
        // the body text.
        String _jsonArray = String.valueOf(mDb.prepareJSON_prod_types(Utilities.getUID(context), _lastSync));

        // Empty text means no request and no "DoneProductType" or "ErrorProductType" event.
        if (_jsonArray != null && !TextUtils.isEmpty(_jsonArray)) {
            // The records travel in the usersJSON field under the tag addProdTypes.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProdTypes")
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
                                // Only 0 means refusal; any other integer, such as 1 or 2, posts
                                // "DoneProductType".
                                if (_success == 0) {
                                    MyBus.getInstance().post(new ResultEvent("ErrorProductType"));
                                } else {
                                    MyBus.getInstance().post(new ResultEvent("DoneProductType"));
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed is reported as
                                // "ErrorProductType".
                                Logger.e(e, "message");
                                MyBus.getInstance().post(new ResultEvent("ErrorProductType"));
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
                            // Request errors and refused uploads share the event
                            // "ErrorProductType".
                            MyBus.getInstance().post(new ResultEvent("ErrorProductType"));
                        }
                    });
        }
    }

    /**
     * Posts a single local product type to getSync_add.php of the StockControl WebService URL.
     *
     * @param context Used to read the local data and show errors
     * @param _uid    id of the product type to send
     */
    public static void postSingle(final Context context, String _uid) {
        // Serializes just the type with the given _uid; unlike postJson, no sync time takes part.
        StockDbHelper mDb = new StockDbHelper(context);
        String _jsonArray = String.valueOf(mDb.prepareJSON_prod_types_single(Utilities.getUID(context), _uid));

        // Nothing is sent when the text is empty, and no outcome is reported.
        if (_jsonArray != null && !TextUtils.isEmpty(_jsonArray)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProdTypes")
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
                        // No bus event is posted from here; a success of 0 shows a snackbar and
                        // every other outcome is silent.
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // check SUCCESS code
                                int _success = Integer.parseInt(response.get("success").toString());
                                if (_success == 0) {
                                    // Any failure showing the snackbar, such as a context that is
                                    // not an Activity, is logged and dropped.
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                                context.getResources().getString(R.string.sync_error), true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                            } catch (Exception e) {
                                // An unparsable reply is only logged.
                                Logger.e(e, "message");
                            }
                        }

                        // Errors are only logged, so the caller learns nothing of a failed single
                        // upload.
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
