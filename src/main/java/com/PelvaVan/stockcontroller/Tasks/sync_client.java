/*
 * Synchronises client records with the web service in both directions. getJson works out a start
 * timestamp and downloads changed clients from getSync.php with tag "getClients". When success is
 * not 0, it saves them through Utilities_sync_new.saveClientData, and it then always continues
 * with postJson. postJson uploads local client rows changed since the last sync to getSync_add.php
 * with tag "addClients" and posts ResultEvent "DoneClient" or "ErrorClient" on MyBus. postSingle
 * uploads one client by id and reports only a refusal, as a snackbar.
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

public class sync_client {

    private static final String LOG_TAG = sync_client.class.getSimpleName();


    private sync_client(Context context) {

    }

    private sync_client() {
    }


    /**
     * The download step never ends the sync on its own. A saved reply, a refusal, a malformed
     * reply and a network error all lead to postJson, so the upload is tried every time.
     */
    public static void getJson(final Context context) {

        // The timestamp starts at 0, so if either branch below throws, the request still goes out
        // with lastSync "0".
        long startTimeStamp = 0;
        // When checkRecordsCreated returns 0 for "client", millisSync is given 0. Otherwise it
        // gets the stored getSyncGet value parsed as an int. A stored value such as "abc" throws
        // NumberFormatException, which is logged, and startTimeStamp stays 0.
        if (Utilities_sync_new.checkRecordsCreated(context, "client") == 0) {

            try {
                startTimeStamp = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            try {
                startTimeStamp = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));

            } catch (Exception ex) {
                Logger.e(ex, "message");
            }

        }

        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "getClients")
                .addBodyParameter("lastSync", String.valueOf(startTimeStamp))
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
                        String success;
                        try {

                            success = response.get("success").toString();
                            // With success 0 nothing is saved and only the upload runs. Any other
                            // integer, such as 1, saves the downloaded clients first.
                            if (Integer.parseInt(success) == 0) {

                                postJson(context);
                            } else {
                                // If saveClientData throws, the catch below still calls postJson,
                                // so the upload runs even when saving failed.
                                Utilities_sync_new.saveClientData(context, response);
                                postJson(context);
                            }
                        } catch (Exception ex) {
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
                        // A failed download still leads to the upload of local changes.
                        postJson(context);
                    }
                });
    }

    /**
     * The cut-off for local changes comes from getSync, not getSyncGet. This parse has no try, so
     * getSync must hold an integer string.
     */
    private static void postJson(final Context context) {
        StockDbHelper mydb = new StockDbHelper(context);

        long lastSync = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));

        String json = String.valueOf(mydb.prepareJSON_client(Utilities.getUID(context), lastSync));

        // When the prepared text is empty, nothing is sent and no bus event is posted, so
        // listeners waiting for DoneClient or ErrorClient get neither.
        if (json != null && !TextUtils.isEmpty(json)) {

            // The client JSON travels in the usersJSON field together with the token.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addClients")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", json)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String success;
                            try {
                                success = response.get("success").toString();

                                // A success of 0 posts ErrorClient, and any other integer, such as
                                // 1, posts DoneClient. Each upload that is sent ends in exactly
                                // one of the two events.
                                if (Integer.parseInt(success) == 0) {
                                    MyBus.getInstance().post(new ResultEvent("ErrorClient"));


                                } else {

                                    MyBus.getInstance().post(new ResultEvent("DoneClient"));

                                }
                            } catch (Exception ex) {
                                // A malformed reply is logged and posts "ErrorClient".
                                Logger.e(ex, "message");
                                MyBus.getInstance().post(new ResultEvent("ErrorClient"));
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            // A code of 0 means no response arrived, so only the detail is logged
                            // then.
                            if (error.getErrorCode() != 0) {
                                Logger.d("onError errorCode : " + error.getErrorCode());
                                Logger.d("onError errorBody : " + error.getErrorBody());
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            } else {
                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                            }
                            // Network errors post the same ErrorClient as a refused upload.
                            MyBus.getInstance().post(new ResultEvent("ErrorClient"));
                        }
                    });
        }
    }


    /**
     * Sends only the row for clientId, using the same endpoint and tag as postJson, and posts no
     * bus event. A refusal (success 0) shows sync_error as a snackbar when the context is an
     * Activity. Any other outcome is only logged.
     */
    public static void postSingle(final Context context, final String clientId) {
        StockDbHelper db = new StockDbHelper(context);
        String json = String.valueOf(db.prepareJSON_client_single(Utilities.getUID(context), clientId));

        if (json != null && !TextUtils.isEmpty(json)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addClients")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", json)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String success;
                            try {
                                success = response.get("success").toString();

                                // Any non-zero success is taken as accepted, and the user sees
                                // nothing.
                                if (Integer.parseInt(success) == 0) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getResources().getString(R.string.sync_error), true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }

                                }

                            } catch (Exception ex) {
                                Logger.e(ex, "message");
                            }

                        }

                        @Override
                        public void onError(ANError error) {
                            // Network errors are only logged: the user is not told, and the upload
                            // is not retried.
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
