/*
 * Two-way sync of warehouse records with the web service. getJson first asks getSync.php for
 * warehouses changed since a last-sync time and saves any rows it returns. On every outcome of
 * that request it then hands off to postJson, which uploads local warehouse rows to
 * getSync_add.php and reports the result on the shared MyBus as a "DoneWarehouse" or
 * "ErrorWarehouse" ResultEvent. postSingle uploads one warehouse by code outside that chain and
 * reports a failure only through a snackbar. Each request runs asynchronously through
 * AndroidNetworking, so callers get no return value and must listen on the bus.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class sync_warehouse {
    private static final String LOG_TAG = sync_warehouse.class.getSimpleName();

    /**
     * Both constructors are private and empty, so the class is used only through its static
     * methods.
     */
    private sync_warehouse(Context context) {
    }

    private sync_warehouse() {
    }

    /**
     * Starts the download-then-upload chain and returns at once; completion is signalled later by
     * the bus event that postJson posts.
     */
    public static void getJson(final Context context) {
        // Stays 0 if computing the sync time throws below, and the server is then asked with a
        // lastSync of 0.
        long millisSync = 0L;

        // When checkRecordsCreated reports 0 for "warehouse", the base sync setting passed is 0
        // instead of the stored getSyncGet value. That stored value must parse as an int; a
        // non-numeric value throws NumberFormatException, which is logged, and millisSync stays 0.
        if (Utilities_sync_new.checkRecordsCreated(context, "warehouse") == 0) {
            try {
                millisSync = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            try {
                millisSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        // The server reads token, tag and lastSync as form fields; lastSync is the millisecond
        // value sent as a decimal string, so 0L is sent as "0".
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "getWarehouses")
                .addBodyParameter("lastSync", String.valueOf(millisSync))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Logs transfer statistics only and has no effect on the sync outcome.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent,
                                           long bytesReceived, boolean isFromCache) {

                        Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        Logger.d(" bytesSent : " + bytesSent);
                        Logger.d(" bytesReceived : " + bytesReceived);
                        Logger.d(" isFromCache : " + isFromCache);
                    }
                }).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // A "success" of 0 means nothing is saved, and any other integer means the
                // response carries warehouse rows for saveWarehouseData. In both cases the upload
                // step runs, and it also runs when "success" is missing or not numeric (caught
                // below), so a failed download never blocks postJson.
                try {
                    // Parsing json object response
                    if (Integer.parseInt(response.get("success").toString()) == 0) {
                        postJson(context);
                    } else {
                        // Si hay registros que cambiaron en el servidor que se requieren bajar...
                        Utilities_sync_new.saveWarehouseData(context, response);
                        postJson(context);
                    }
                } catch (Exception e) {
                    postJson(context);
                }
            }

            @Override
            public void onError(ANError error) {
                // handle error
                if (error.getErrorCode() != 0) {
                    Logger.d("onError errorCode : " + error.getErrorCode());
                    Logger.d("onError errorBody : " + error.getErrorBody());
                    Logger.d("onError errorDetail : " + error.getErrorDetail());
                } else {
                    Logger.d("onError errorDetail : " + error.getErrorDetail());
                }
                // A network failure on the download still goes on to the upload, so the final bus
                // event always comes from postJson.
                postJson(context);
            }
        });
    }

    /**
     * Uploads the current user's local warehouse rows, selected by prepareJSON_warehouse using the
     * time from getSync (a different stored setting from the getSyncGet value used in getJson). It
     * ends the chain by posting one ResultEvent when the request completes.
     */
    private static void postJson(final Context context) {
        StockDbHelper db = new StockDbHelper(context);
        String newJSON_User;
        String newJSON;
        long millisSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));
        JSONArray jobjResult = db.prepareJSON_warehouse(Utilities.getUID(context), millisSync);
        // String.valueOf turns the JSONArray into its JSON text, which is sent whole as the
        // usersJSON form field.
        newJSON_User = String.valueOf(jobjResult);
        newJSON = newJSON_User;
        if (newJSON != null && !TextUtils.isEmpty(newJSON)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("tag", "addWarehouses")
                    .addBodyParameter("usersJSON", newJSON)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {

                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                            Logger.d(" bytesSent : " + bytesSent);
                            Logger.d(" bytesReceived : " + bytesReceived);
                            Logger.d(" isFromCache : " + isFromCache);
                        }
                    }).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    // Only a numeric, nonzero "success" counts as done; a 0, a missing field or a
                    // non-numeric value all post "ErrorWarehouse".
                    try {
                        // Parsing json object response
                        if (Integer.parseInt(response.get("success").toString()) == 0) {
                            MyBus.getInstance().post(new ResultEvent("ErrorWarehouse"));
                        } else {
                            MyBus.getInstance().post(new ResultEvent("DoneWarehouse"));
                        }
                    } catch (Exception e) {
                        Logger.e(e, "message");
                        MyBus.getInstance().post(new ResultEvent("ErrorWarehouse"));
                    }
                }

                @Override
                public void onError(ANError error) {
                    // handle error
                    if (error.getErrorCode() != 0) {
                        Logger.d("onError errorCode : " + error.getErrorCode());
                        Logger.d("onError errorBody : " + error.getErrorBody());
                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                    } else {
                        Logger.d("onError errorDetail : " + error.getErrorDetail());
                    }
                    //Si hay error en la subida, mostrarlo distinto
                    MyBus.getInstance().post(new ResultEvent("ErrorWarehouse"));
                }
            });
        }
    }

    /**
     * Pushes the one warehouse picked by _codeWarehouse through the same endpoint and tag as
     * postJson, but posts nothing on the bus. A server-side failure is only shown to the user, and
     * a network error is only logged.
     */
    public static void postSingle(final Context context, final String _codeWarehouse) {
        StockDbHelper db = new StockDbHelper(context);
        String newJSON_User;
        String newJSON;
        JSONArray jobjResult = db.prepareJSON_warehouse_single(Utilities.getUID(context), _codeWarehouse);
        newJSON_User = String.valueOf(jobjResult);
        newJSON = newJSON_User;
        if (newJSON != null && !TextUtils.isEmpty(newJSON)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("tag", "addWarehouses")
                    .addBodyParameter("usersJSON", newJSON)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent,
                                               long bytesReceived, boolean isFromCache) {

                            // Unlike the other requests, only the elapsed time is logged here.
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    }).getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Parsing json object response
                        if (Integer.parseInt(response.get("success").toString()) == 0) {
                            try {
                                Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container),
                                        context.getResources().getString(R.string.sync_error), true);
                            } catch (Exception e) {
                                Logger.e(e, "message");
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e, "message");
                    }
                }

                @Override
                public void onError(ANError error) {
                    // handle error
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
