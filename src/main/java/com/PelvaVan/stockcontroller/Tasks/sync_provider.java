/*
 * Keeps provider records in step with the web service in two stages. getJson first asks
 * getSync.php for providers changed since a timestamp from Utilities.millisSync and stores any
 * returned data through Utilities_sync_new.saveProviderData. It then always moves on to postJson,
 * whatever the outcome of that download. postJson uploads the locally prepared provider JSON to
 * getSync_add.php and, when it sends anything, reports the outcome on MyBus as a ResultEvent.
 * postSingle uploads one provider outside this chain and only shows a snackbar when the server
 * rejects it. Every request runs asynchronously through AndroidNetworking, so each method returns
 * before its callbacks fire.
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

public class sync_provider {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = sync_provider.class.getSimpleName();
    /**
     * Both constructors are private and empty; the one taking a Context ignores it, so the class
     * is used only through its static methods.
     */
    private sync_provider(Context context) {}
    private sync_provider () {}

    /**
     * Entry point of the provider sync. postJson is private and is reached only from the callbacks
     * below, so the upload always follows this download attempt.
     */
    public static void getJson(final Context context) {
        // Stays 0 when the chosen computation below throws, because the exception is only logged;
        // the request then still goes out with lastSync "0".
        long lastSyncLong = 0;
        // When checkRecordsCreated reports 0 for "provider", millisSync is given 0 instead of the
        // stored value. Otherwise the stored getSyncGet text is parsed as an int first, and a
        // non-numeric value ends in the catch below.
        if(Utilities_sync_new.checkRecordsCreated(context, "provider") == 0) {
            try {
                lastSyncLong = Utilities.millisSync(context, 0);
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        } else {
            try {
                lastSyncLong = Utilities.millisSync(context, Integer.parseInt(Utilities.getSyncGet(context)));
            } catch (Exception e) {
                Logger.e(e, "message");
            }
        }

        // The body carries the user token, the tag selecting providers, and the timestamp as
        // decimal text, for example "0" on the fallback path.
        AndroidNetworking.post(Utilities.URL_webservice + "getSync.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "getProviders")
                .addBodyParameter("lastSync", String.valueOf(lastSyncLong))
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // This listener only logs transfer statistics and has no effect on the sync
                    // result.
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
                            // The value is read through toString, so {"success":"1"} and
                            // {"success":1} both give 1. A missing key makes get throw
                            // JSONException, and text such as "ok" makes parseInt throw; both lead
                            // to the catch.
                            int response_int = Integer.parseInt(response.get("success").toString());
                            // Only a nonzero result stores the downloaded rows. Both branches
                            // still continue to the upload, so a failed or empty download never
                            // blocks local changes from being sent.
                            if (response_int == 0) {
                                postJson(context);
                            } else {
                                Utilities_sync_new.saveProviderData(context, response);
                                postJson(context);
                            }
                        } catch (Exception e) {
                            // Any parse or save failure is swallowed, and the upload is attempted
                            // anyway.
                            postJson(context);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // The code, body and detail are all logged only when the error code is
                        // nonzero; with code 0 only the detail is logged.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        // A network failure on the download still leads to the upload step.
                        postJson(context);
                    }
                });
    }

    /**
     * Upload stage: it selects providers changed since the getSync timestamp, posts them, and
     * reports "DoneProvider" or "ErrorProvider" on MyBus.
     */
    private static void postJson(final Context context) {
        // Prepare JSON of the providers changed since the last sync
        StockDbHelper stockDbHelper = new StockDbHelper(context);
        // Unlike getJson, this parse has no catch here. getSync must return decimal integer text,
        // or NumberFormatException leaves the method before any request is made.
        long lastSyncLong = Utilities.millisSync(context, Integer.parseInt(Utilities.getSync(context)));


        String usersJSON = String.valueOf(stockDbHelper.prepareJSON_provider(Utilities.getUID(context), lastSyncLong));


        // If there are any new records created
        if (usersJSON != null && !TextUtils.isEmpty(usersJSON)) {
            // When the prepared string is empty, no request is sent and no ResultEvent is posted,
            // so bus listeners hear nothing for this step.
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProviders")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", usersJSON)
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
                                // Any integer other than 0 counts as success. A response that
                                // cannot be parsed is logged and reported as an error.
                                int response_int = Integer.parseInt(response.get("success").toString());
                                if ( response_int == 0) {
                                    // A reply of 0 and an unparseable reply both produce the same
                                    // "ErrorProvider" event. Listeners therefore cannot tell a
                                    // server refusal from a malformed response.
                                    MyBus.getInstance().post(new ResultEvent("ErrorProvider"));
                                } else {
                                    MyBus.getInstance().post(new ResultEvent("DoneProvider"));
                                }
                            } catch (Exception e) {
                                Logger.e(e, "message");
                                MyBus.getInstance().post(new ResultEvent("ErrorProvider"));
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
                            // Network errors also end in "ErrorProvider", so each request sent
                            // here ends in exactly one event on the bus.
                            MyBus.getInstance().post(new ResultEvent("ErrorProvider"));
                        }
                    });
        }
    }

    /**
     * Uploads the single provider selected by userId, reusing the addProviders tag of the batch
     * upload. It posts nothing on MyBus, and the only feedback is a snackbar on a reply of 0.
     */
    public static void postSingle(final Context context, String userId) {
        StockDbHelper stockDbHelper = new StockDbHelper(context);
        // The local user id from Utilities.getUID and the given userId are both passed to the
        // database helper to build the payload.
        String usersJSON = String.valueOf(stockDbHelper.prepareJSON_provider_single(Utilities.getUID(context), userId));

        // If there are any new records created
        if (usersJSON != null && !TextUtils.isEmpty(usersJSON)) {
            AndroidNetworking.post(Utilities.URL_webservice + "getSync_add.php")
                    .addBodyParameter("tag", "addProviders")
                    .addBodyParameter("token", Utilities.getUserToken(context))
                    .addBodyParameter("usersJSON", usersJSON)
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setAnalyticsListener(new AnalyticsListener() {
                        // Only the elapsed time is logged here, unlike the fuller statistics in
                        // the batch requests.
                        @Override
                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                        }
                    })
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int response_int = Integer.parseInt(response.get("success").toString());
                                // Nonzero replies are accepted silently; only 0 leads to user
                                // feedback.
                                if ( response_int == 0) {
                                    try {
                                        // The cast requires context to be an Activity whose layout
                                        // contains frame_container. A ClassCastException, or any
                                        // failure inside showSnackBar, is caught and only logged.
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getResources().getString(R.string.sync_error), true);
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
                            // Failures here are only logged: no snackbar is shown and no event is
                            // posted, so the user gets no sign that a network error occurred.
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
