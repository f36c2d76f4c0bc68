/*
 * Sends the e-mail and password to the login endpoint and, on a success reply, copies the returned
 * "user" fields into preferences backed by the "Stock_Controller" file, then reports the outcome
 * on MyBus as a ResultEvent. The call is asynchronous: getJson returns at once and the result
 * arrives later in the JSONObjectRequestListener. Subscribers get "DoneLogin" only after every
 * field has been written and LOGGED set to true. A refused or malformed reply gives "FailLogin",
 * and a request error gives "FailLogin_server". The preference keys and the Utilities company
 * setters are the state this class shares with the rest of the app.
 */
package com.PelvaVan.stockcontroller.Tasks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * Holds only static members; both constructors are private, so callers use getJson without
 * creating an instance.
 */
public class sync_login {

    private static final String LOG_TAG = sync_login.class.getSimpleName();
    /**
     * Name of the reply field whose integer value chooses between the stored-login path and the
     * refused-login path.
     */
    private static String KEY_SUCCESS = "success";

    private sync_login() {
    }

    private sync_login(Context context) {
    }

    /*
     ************************************************************************************************************
     **** /GETS
     ************************************************************************************************************
     */
    /**
     * Logs the user in through getLogin.php of the StockControl WebService URL and stores the user data.
     *
     * @param context  Used to store the user data and show errors
     * @param email    user e-mail
     * @param password user password
     */
    public static void getJson(final Context context, String email, String password) {
        // The credentials go as form body fields at high priority; nothing is stored until
        // onResponse runs.
        AndroidNetworking.post(Utilities.URL_webservice + "getLogin.php")
                .addBodyParameter("tag", "login")
                .addBodyParameter("email", email)
                .addBodyParameter("password", password)
                .setPriority(Priority.HIGH)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Only logs the timing; it has no effect on the login result.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("login - timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // opt returns null instead of throwing when the field is absent, so this
                        // log line cannot fail. The get below does throw for a missing field, and
                        // that ends in the outer catch.
                        Logger.d("login - success : " + response.opt(KEY_SUCCESS));
                        try {
                            String _success = response.get(KEY_SUCCESS).toString();
                            // The value is compared as an int, so both 1 and "1" match. A value
                            // other than 0 or 1 posts no event at all; a non-numeric one posts
                            // "FailLogin" from the outer catch.
                            if (Integer.parseInt(_success) == 1) {
                                Logger.d("entrei no int igual a 1");
                                // A missing or non-object "user" throws here, before any key is
                                // written, so nothing is stored and "FailLogin" is posted.
                                JSONObject json_user = response.getJSONObject("user");
                                // user successfully logged in
                                // Store user details in SharedPreferences
                                SharedPreferences encrypted_prefsPrivate = new ObscuredSharedPreferences(context,
                                        context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                // Every key is written through its own edit().apply(), and LOGGED
                                // is written last. If a json_user.get() throws on a missing
                                // field, the keys before it stay stored but LOGGED is not set. The
                                // outer catch posts "FailLogin", so "DoneLogin" is never posted.
                                // JSONObject.get() throws for an absent key. A JSON null comes
                                // back as an object whose toString() is "null", and that text is
                                // stored.
                                encrypted_prefsPrivate.edit().putString("UID", json_user.get("uid").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("UName", json_user.get("uname").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("UFirstName", json_user.get("fname").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("ULastName", json_user.get("lname").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("UMail", json_user.get("email").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("UserType", json_user.get("user_type").toString()).apply();
                                encrypted_prefsPrivate.edit().putString("UserToken", json_user.get("token").toString()).apply();
                                Logger.d("entrei no int igual a 1 - 1");

                                // UserFinantial is stored as true only when user_financial is
                                // exactly the text "0"; any other text, including "null" for a
                                // JSON null, stores false.
                                if (json_user.get("user_financial").toString().equals("0")) {
                                    encrypted_prefsPrivate.edit().putBoolean("UserFinantial", true).apply();
                                } else {
                                    encrypted_prefsPrivate.edit().putBoolean("UserFinantial", false).apply();
                                }

                                // use ads in the application
                                if (json_user.get("noads").toString().equals("0")) {
                                    // Each feature below keeps a pair of keys, an internalOwn one
                                    // and a plain one, written together. For noads the pair is
                                    // split: "0" gives ShowAds true and internalOwnAds false, and
                                    // any other value gives the reverse.
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnAds", false).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("ShowAds", true).apply();
                                } else {
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnAds", true).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("ShowAds", false).apply();
                                }


                                // premium
                                if (json_user.get("premium").toString().equals("0")) {
                                    // Only the exact text "0" turns the pair off; any other value,
                                    // for example "2" or "null", turns both keys on.
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnCanPutMore50", false).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("CanPutMore50", false).apply();
                                } else {
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnCanPutMore50", true).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("CanPutMore50", true).apply();
                                }

                                // web access
                                if (json_user.get("webaccess").toString().equals("0")) {
                                    // Same rule as premium: web access is off only for "0".
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnWebAcess", false).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("WebAcess", false).apply();
                                } else {
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnWebAcess", true).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("WebAcess", true).apply();
                                }

                                Logger.d("entrei no int igual a 1 - 2");

                                // create users
                                if (json_user.get("create_users").toString().equals("0")) {
                                    // Same rule again for create_users: off only for "0".
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnCreateUsers", false).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("CreateUsers", false).apply();
                                } else {
                                    encrypted_prefsPrivate.edit().putBoolean("internalOwnCreateUsers", true).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("CreateUsers", true).apply();
                                }

                                // isPremium and ownPremium are only ever set to true here. If none
                                // of the three fields is exactly "1", nothing is written and
                                // earlier values stay. Example: premium "2" switched CanPutMore50
                                // on above but does not set isPremium, since only "1" matches.
                                if (json_user.get("premium").toString().equals("1") ||
                                        json_user.get("create_users").toString().equals("1") ||
                                        json_user.get("webaccess").toString().equals("1")
                                        ) {
                                    encrypted_prefsPrivate.edit().putBoolean("isPremium", true).apply();
                                    encrypted_prefsPrivate.edit().putBoolean("ownPremium", true).apply();
                                }

                                // company
                                if (!json_user.get("company").toString().equals("")) {
                                    // An empty company means the setter is not called at all; a
                                    // JSON null is the text "null", which is not empty and is
                                    // passed on.
                                    Utilities.setUserCompany(context, json_user.get("company").toString());
                                }
                                // details 1
                                if (!json_user.get("details_1").toString().equals("")) {
                                    // Same rule as company: details_1 reaches the setter only when
                                    // its text is non-empty.
                                    Utilities.setUserCompanyDetails1(context, json_user.get("details_1").toString());
                                }
                                // details 2
                                if (!json_user.get("details_2").toString().equals("")) {
                                    Utilities.setUserCompanyDetails2(context, json_user.get("details_2").toString());
                                }

                                Logger.d("entrei no int igual a 1 - 3");

                                // LOGGED is written after every other key, and the event follows
                                // it, so a "DoneLogin" subscriber is reached only once the whole
                                // user record has been written.
                                encrypted_prefsPrivate.edit().putBoolean("LOGGED", true).apply();
                                MyBus.getInstance().post(new ResultEvent("DoneLogin"));


                            } else if (Integer.parseInt(_success) == 0) {
                                // A success of 0 is a login the server refused.
                                Logger.d("entrei no int igual a 0");
                                // A response without "error_msg" throws into the outer catch, and
                                // "FailLogin" is posted from there.
                                String _message = response.get("error_msg").toString();
                                // An empty error_msg skips the snackbar but still posts
                                // "FailLogin".
                                if (!TextUtils.isEmpty(_message)) {
                                    // The cast needs an Activity holding a frame_container view;
                                    // if context is not an Activity, the ClassCastException is
                                    // caught here so "FailLogin" is still posted.
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), _message, true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                Logger.d("1 - entrei aqui no fail login");
                                MyBus.getInstance().post(new ResultEvent("FailLogin"));
                            }
                        } catch (Exception e) {
                            // Reached when success cannot be parsed, a user field is missing, or
                            // any step of the storing path throws; all of these are reported as
                            // "FailLogin".
                            Logger.d("2 - entrei aqui no fail login");
                            MyBus.getInstance().post(new ResultEvent("FailLogin"));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // With a non-zero code the code and body are logged as well; with 0 only
                        // the detail is logged.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        Logger.d("3 - entrei aqui no fail login");
                        // A separate event name lets subscribers tell a failed request apart from
                        // a refused login.
                        MyBus.getInstance().post(new ResultEvent("FailLogin_server"));
                    }
                });
    }

}
