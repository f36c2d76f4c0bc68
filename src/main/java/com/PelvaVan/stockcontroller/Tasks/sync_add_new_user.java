/*
 * Registers a new user with the web service and reports the outcome on MyBus. getJson posts the
 * names, email, username, password, uid, user type, userfinantial and originaluseremail to
 * getLogin.php with tag "addnewuser". When success is 1, it shows user_created_success and posts
 * ResultEvent "DoneAddingUser". Any other success value, a malformed reply or a network error
 * posts "FailAddingUser" instead. A server error_msg, when present, is shown first. The call
 * returns at once, and the bus event is its only result.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.MyBus;
import com.PelvaVan.stockcontroller.Utils.ResultEvent;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class sync_add_new_user {

    private static final String LOG_TAG = sync_add_new_user.class.getSimpleName();
    private static String KEY_SUCCESS = "success";


    private sync_add_new_user(Context context) {

    }

    private sync_add_new_user() {
    }


    /**
     * The context should be an Activity, because the snackbars cast it to find frame_container.
     * With any other context the cast throws, only a log entry is written, and the bus event is
     * still posted. Every argument is sent as given in the request body, the password included.
     */
    public static void getJson(final Context context, final String fname, final String lname, final String email, final String uname,
                               final String passwd, final String uid, final String userType, final String userfinantial) {

        // TextUtils.isEmpty treats null and "" alike. With uid "42", the signed-in user's email
        // goes out as originaluseremail. With a null or "" uid, an empty string is sent.
        final String originalUserEmail;
        if (!TextUtils.isEmpty(uid))
            originalUserEmail = Utilities.getUsermail(context);
        else
            originalUserEmail = "";
        AndroidNetworking.post(Utilities.URL_webservice + "getLogin.php")
                .addBodyParameter("tag", "addnewuser")
                .addBodyParameter("fname", fname)
                .addBodyParameter("lname", lname)
                .addBodyParameter("email", email)
                .addBodyParameter("uname", uname)
                .addBodyParameter("password", passwd)
                .addBodyParameter("uid", uid)
                .addBodyParameter("usertype", userType)
                .addBodyParameter("userfinantial", userfinantial)
                .addBodyParameter("originaluseremail", originalUserEmail)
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
                            // Only 1 means the user was created. A success of 0 or 2 takes the
                            // failure branch.
                            if (Integer.parseInt(success) == 1) {
                                try {
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.user_created_success), false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                MyBus.getInstance().post(new ResultEvent("DoneAddingUser"));
                            } else {

                                String errorMsg = "";
                                try {
                                    // error_msg is read in its own try, so a missing key only
                                    // leaves the message empty instead of skipping the failure
                                    // event.
                                    errorMsg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), errorMsg, true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                MyBus.getInstance().post(new ResultEvent("FailAddingUser"));

                            }
                        } catch (Exception ex) {
                            // A missing success key or a non-numeric value lands here. This path
                            // posts the failure event without logging and without a snackbar.
                            MyBus.getInstance().post(new ResultEvent("FailAddingUser"));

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
                        // Network failures post the same event as a server refusal, so bus
                        // listeners cannot tell the two apart.
                        MyBus.getInstance().post(new ResultEvent("FailAddingUser"));
                    }

                });


    }


}
