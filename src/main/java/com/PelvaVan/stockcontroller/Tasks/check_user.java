/*
 * Asks the web service for the signed-in user's details and stores the user type. getJson posts
 * the token with tag "checkUser" to getUserDetails.php. When success is 1, it writes user.type as
 * "UserType" and posts ResultEvent "DoneCheckUser" on MyBus. Every other outcome posts
 * "FailCheckUser": a different success value, a malformed reply or a network error. When the
 * server sends an error_msg, it is shown as a snackbar. getJson returns at once, so callers learn
 * the result only through these bus events.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ObscuredSharedPreferences;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class check_user {

    private static final String LOG_TAG = check_user.class.getSimpleName();
    private static String KEY_SUCCESS = "success";


    private check_user(Context context) {

    }

    private check_user() {
    }


    /**
     * The uid and userType parameters are neither sent nor read; only the stored token identifies
     * the user. The context must be an Activity for the error snackbar to appear, because it is
     * cast to find frame_container.
     */
    public static void getJson(final Context context, final String uid, final String userType) {

        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "checkUser")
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
                            // The "user" object is read before success is tested. A reply without
                            // it jumps to the outer catch and posts FailCheckUser with no
                            // snackbar, whatever success holds.
                            final JSONObject userObject = response.getJSONObject("user");
                            if (Integer.parseInt(success) == 1) {

                                // Written through ObscuredSharedPreferences on the
                                // "Stock_Controller" file in MODE_PRIVATE. Readers must
                                // use the same wrapper to get the value back.
                                ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                // apply() writes to disk in the background, and DoneCheckUser is
                                // posted straight after it without waiting.
                                prefs.edit().putString("UserType", userObject.get("type").toString()).apply();
                                MyBus.getInstance().post(new ResultEvent("DoneCheckUser"));

                            } else {
                                String errorMsg = "";
                                try {
                                    // If error_msg is missing, errorMsg stays empty. No snackbar
                                    // is then shown, but the failure event is still posted below.
                                    errorMsg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }

                                if (!TextUtils.isEmpty(errorMsg)) {
                                    try {
                                        // A non-Activity context makes this cast throw. The catch
                                        // only logs it, and FailCheckUser is still posted.
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), errorMsg, true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }

                                MyBus.getInstance().post(new ResultEvent("FailCheckUser"));

                            }
                        } catch (Exception ex) {
                            // Parse errors, such as a non-numeric success value, end here without
                            // being logged and only post the failure event.
                            MyBus.getInstance().post(new ResultEvent("FailCheckUser"));

                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Fast Android Networking leaves the error code at 0 when no response
                        // arrived, so only the detail is logged then. Either way the same failure
                        // event follows.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        MyBus.getInstance().post(new ResultEvent("FailCheckUser"));
                    }
                });

    }


}
