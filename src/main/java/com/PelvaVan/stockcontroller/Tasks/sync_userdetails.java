/*
 * Sends account-change and password-reset requests for the signed-in user to the web service and
 * reports each outcome on the app's event bus. Every public method posts a form with the user
 * token from Utilities, a tag naming the operation and one value, then handles the JSON reply in
 * an anonymous listener. For the change operations, a reply whose success field parses to 1 leads
 * to the new value being written into the obscured Stock_Controller preferences, then a snackbar
 * and a DoneUserDetails event. Any other reply, a parse failure or a network error leads to
 * FailUserDetails. Callers get no return value and must subscribe to MyBus to learn the result.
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

/**
 * Holds only static request helpers and keeps no per-request state on the class. Each call builds
 * its own request and listeners, which capture the context and the new value as final locals.
 */
public class sync_userdetails {

    private static final String LOG_TAG = "sync_userdetails";
    /**
     * Name of the JSON field that every onResponse reads to choose between the success and failure
     * branches. The value goes through toString before parseInt, so both the number 1 and the
     * string "1" count as success.
     */
    private static String KEY_SUCCESS = "success";

    /**
     * Both constructors are private and empty, so the class is only used through its static
     * methods. The Context argument here is ignored.
     */
    private sync_userdetails(Context context) {
    }

    private sync_userdetails() {
    }

    /**
     * Changes the account password on the server and, once the server confirms, saves the new
     * password locally under the LoginPassword key. The call returns at once, and the outcome
     * arrives later as a DoneUserDetails or FailUserDetails event. Pass is final because the reply
     * listener, which runs later, reads it.
     */
    public static void getJsonchangePassword(final Context context, String email, final String Pass) {

        // The request goes to getLogin.php with tag chgpass, and the token identifies the user.
        // build() must come before the listeners are attached, and getAsJSONObject both sets the
        // reply listener and starts the request.
        AndroidNetworking.post(Utilities.URL_webservice + "getLogin.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "chgpass")
                .addBodyParameter("newpas", Pass)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    // Only the round-trip time is logged. The byte counts and the cache flag are
                    // ignored.
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    // Runs when the reply parses as a JSON object. Each branch below ends by
                    // posting a result event, so a subscriber waiting on MyBus gets an answer
                    // whichever step fails.
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing success field makes get throw a JSONException, and a
                            // non-numeric value such as true makes parseInt throw. Both land in
                            // the outer catch and post FailUserDetails. For example, success 0
                            // takes the else branch, while success "1" or 1 gives the string 1 and
                            // the success branch.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                        // The local copy is written only after the server accepted
                                        // the change, so a refused or failed request leaves the
                                        // stored password untouched.
                                        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                        prefs.edit().putString("LoginPassword", Pass).apply();
                                } catch (Exception e) {
                                    // If the local write throws, the operation is reported as
                                    // failed, even though the server already accepted the new
                                    // password. The return skips both the success snackbar and
                                    // DoneUserDetails.
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                    return;
                                }
                                try {
                                    // The view passed is looked up in the current activity by
                                    // frame_container. The last flag is false for this
                                    // confirmation and true where server error text is shown
                                    // below.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.password_sucess_change),false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    // DoneUserDetails is posted only after the store call has
                                    // returned and the snackbar step has run. If this post throws,
                                    // FailUserDetails is posted instead.
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }
                            } else {
                                // Starts empty so that a reply without an error_msg field, which
                                // makes get throw, leaves the string empty and skips the snackbar
                                // below.
                                String Error_msg = "";
                                try {
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                // Only non-empty server text is shown. FailUserDetails is posted
                                // below either way.
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }
                        } catch (Exception e) {
                            // Reached when the success field is missing or not an integer. It is
                            // also reached when a FailUserDetails post inside the branches above
                            // throws. In every case it logs the exception and posts
                            // FailUserDetails.
                            Logger.e(e, "message");
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // In this networking library, a non-zero code carries the HTTP status of
                        // an error response, so the code and the body are logged as well. Code 0
                        // covers failures without a server response, where only the detail is
                        // logged.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        // Any failure the library reports ends as FailUserDetails. No retry is
                        // attempted, and no local value is changed.
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }

    /**
     * Changes the account e-mail on the server through getUserDetails.php with tag chgmail and, on
     * success, stores newEmail under the UMail key. Reply handling follows the same pattern as the
     * password change, so callers learn the outcome only from DoneUserDetails or FailUserDetails.
     */
    public static void getJsonEmailReset(final Context context, final String newEmail, String Pass) {

        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "chgmail")
                .addBodyParameter("email", newEmail)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a success value that parses to exactly 1 is accepted. For
                            // instance, 2 or -1 fall into the error branch, where nothing is
                            // stored.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                        // Only the new address is stored, and only after the
                                        // server accepted it. On a refused request, UMail keeps
                                        // whatever it held before.
                                        prefs.edit().putString("UMail", newEmail).apply();
                                } catch (Exception e) {
                                    // A failed local write turns a server-side success into
                                    // FailUserDetails. The return stops the handler before the
                                    // confirmation and the Done event.
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                    return;
                                }
                                try {
                                    // The confirmation text comes from the email_sucess_change
                                    // resource. A failure to show it is only logged and does not
                                    // change the reported result.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.email_sucess_change),false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }
                            } else {
                                String Error_msg = "";
                                try {
                                    // JSONObject.get throws when error_msg is absent. That
                                    // exception is caught right here, so it never reaches the
                                    // outer catch and cannot cause a second Fail post.
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                // A refused change always posts FailUserDetails, whether or not
                                // the server sent an error_msg to show.
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Network failures are logged the same way as in the other methods. UMail
                        // is left as it was.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }

    /**
     * Changes the username through getUserDetails.php with tag changeUsername and stores it under
     * UName once the server confirms. Username is final because the reply listener reads it later
     * for both the stored value and the snackbar text.
     */
    public static void getJsonchangeUsername(final Context context, String email, final String Username, String Pass) {

        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "changeUsername")
                .addBodyParameter("newUsername", Username)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The same integer check as elsewhere decides the branch. Anything but
                            // a parsed 1 leads to FailUserDetails without touching UName.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                        // UName is written before the snackbar, so a failed write
                                        // ends the handler with FailUserDetails and the user never
                                        // sees the success text.
                                        prefs.edit().putString("UName", Username).apply();
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                    return;
                                }
                                try {
                                    // The shown text joins the sucess_username resource, one space
                                    // and the new username, so the user sees the value the server
                                    // accepted.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.sucess_username) + " " + Username,false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }

                            } else {
                                String Error_msg = "";
                                try {
                                    // The error text is taken from the reply through toString, so
                                    // a non-string error_msg is shown in its JSON text form. For
                                    // example, a numeric 5 is shown as "5".
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                // Posted outside any inner try. If it throws, the outer catch logs
                                // the exception and posts FailUserDetails again.
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }

                        } catch (Exception e) {
                            Logger.e(e, "message");
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Both kinds of library error are logged, and then FailUserDetails is
                        // reported. UName is not touched on this path.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }

    /**
     * Changes the first name through tag changeName, sending it as newName, and stores it under
     * UFirstName after the server confirms. The remaining flow matches the other change methods.
     */
    public static void getJsonchangeName(final Context context, String email, final String Name, String Pass) {

        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "changeName")
                .addBodyParameter("newName", Name)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Success still depends only on the success field. A reply that says 1
                            // but carries other fields is not inspected further.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                        // The first name is stored under UFirstName only on the
                                        // accepted path. A throwing write reports FailUserDetails
                                        // and skips the confirmation.
                                        prefs.edit().putString("UFirstName", Name).apply();
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                    return;
                                }
                                try {
                                    // The confirmation joins the sucess_firsnmae resource, a space
                                    // and the new first name.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.sucess_firsnmae) + " " + Name,false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }

                            } else {
                                String Error_msg = "";
                                try {
                                    // A missing error_msg leaves Error_msg empty, which suppresses
                                    // the error snackbar but not the Fail event.
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                // A refused first-name change always ends here with
                                // FailUserDetails.
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }

                        } catch (Exception e) {
                            Logger.e(e, "message");
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Error logging and reporting are the same as for the other requests. No
                        // stored name changes.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }

    /**
     * Changes the last name through tag changeLastname, sent as newLastname, and stores it under
     * ULastName. The parameter is called Name, but in this method it only reaches last-name fields
     * and the last-name message.
     */
    public static void getJsonchangeLastName(final Context context, String email, final String Name, String Pass) {

        AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "changeLastname")
                .addBodyParameter("newLastname", Name)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Branch choice follows the shared rule: a parsed 1 means accepted,
                            // and any other integer means refused.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                        ObscuredSharedPreferences prefs = new ObscuredSharedPreferences(context, context.getSharedPreferences("Stock_Controller", Context.MODE_PRIVATE));
                                        // ULastName is written before anything is shown or posted,
                                        // so Done is never posted for a last name that failed to
                                        // store.
                                        prefs.edit().putString("ULastName", Name).apply();
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                    return;
                                }
                                try {
                                    // The confirmation joins the sucess_lastname resource, a space
                                    // and the new last name.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.sucess_lastname) + " " + Name,false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }

                            } else {
                                String Error_msg = "";
                                try {
                                    // The server's own wording is shown when present, so the
                                    // message language depends on the reply, not on app resources.
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                // A refused last-name change ends with FailUserDetails, after any
                                // server error text has been shown.
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }

                        } catch (Exception e) {
                            Logger.e(e, "message");
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Library errors are logged and then reported as FailUserDetails.
                        // ULastName keeps its old value.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }

    /**
     * Asks the server to send a new password by mail for the user of this e-mail. Nothing is
     * stored locally, so success only shows a message and posts Done.
     */
    public static void getJsonPasswordReset(final Context context, String email) {

        // Goes to getLogin.php with tag forpass and sends the e-mail as the value. The token from
        // Utilities is sent along, as in every other request built here.
        AndroidNetworking.post(Utilities.URL_webservice + "getLogin.php")
                .addBodyParameter("token", Utilities.getUserToken(context))
                .addBodyParameter("tag", "forpass")
                .addBodyParameter("email", email)
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        Logger.d("timeTakenInMillis : " + timeTakenInMillis);
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Unlike the change methods, nothing is stored before the
                            // confirmation. A success reply therefore ends in FailUserDetails only
                            // if posting DoneUserDetails throws.
                            if (Integer.parseInt(response.get(KEY_SUCCESS).toString()) == 1) {
                                try {
                                    // As in the other handlers, the snackbar is best effort. If
                                    // the context is not an Activity or frame_container is
                                    // missing, the exception is only logged and Done is still
                                    // posted.
                                    Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), context.getString(R.string.new_password_mail),false);
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                try {
                                    // Done here means only that the server accepted the request.
                                    // No local preference is changed by a password reset.
                                    MyBus.getInstance().post(new ResultEvent("DoneUserDetails"));
                                } catch (Exception e) {
                                    MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                                }
                            } else {
                                String Error_msg = "";
                                try {
                                    // As in the other handlers, a missing error_msg is logged and
                                    // leaves the text empty.
                                    Error_msg = response.get("error_msg").toString();
                                } catch (Exception e) {
                                    Logger.e(e, "message");
                                }
                                if (!TextUtils.isEmpty(Error_msg)) {
                                    try {
                                        Utilities.showSnackBar(context, ((Activity) context).findViewById(R.id.frame_container), Error_msg,true);
                                    } catch (Exception e) {
                                        Logger.e(e, "message");
                                    }
                                }
                                // Any refused reset request is reported as FailUserDetails, with
                                // or without a server message.
                                MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                            }
                        } catch (Exception e) {
                            Logger.e(e, "message");
                            // Catches a missing or non-integer success field and any throwing Fail
                            // post above, then reports FailUserDetails.
                            MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // The error code decides how much is logged. The reported result is
                        // FailUserDetails either way.
                        if (error.getErrorCode() != 0) {
                            Logger.d("onError errorCode : " + error.getErrorCode());
                            Logger.d("onError errorBody : " + error.getErrorBody());
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        } else {
                            Logger.d("onError errorDetail : " + error.getErrorDetail());
                        }
                        // The reset request ends as a failure when the library reports any network
                        // or parse error.
                        MyBus.getInstance().post(new ResultEvent("FailUserDetails"));
                    }

                });

    }
}
