/*
 * Shows a screen with one button that asks the web service for a web portal demo for the signed-in
 * user. The overridden getters give BaseFragment the layout, title and toolbar, and
 * onActivityCreated wires the button through setThings. A click checks login first, then existing
 * premium or portal access, then connectivity. Only when all three allow it does it post the
 * stored token with tag "requestDemo" to getUserDetails.php. Every outcome, local or from the
 * server, reaches the user as a snackbar in the drawer activity's frame_container.
 */
package com.PelvaVan.stockcontroller.Fragments.OtherFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;

import com.PelvaVan.stockcontroller.Fragments.BaseFragment;
import com.PelvaVan.stockcontroller.R;
import com.PelvaVan.stockcontroller.Utils.Utilities;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class WebPortal extends BaseFragment {

    private static final String TAG = WebPortal.class.getSimpleName();

    /**
     * WebPortal$$ViewInjector.inject sets this field and its reset clears it to null. setThings
     * dereferences it, so setThings must run while the view is bound.
     */
    @InjectView(R.id.btn_send_file)
    Button sendFile;

    public static WebPortal newInstance() {
        return new WebPortal();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_web_portal;
    }

    @Override
    protected int getTitle() {
        return R.string.web_portal;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Returning true makes onActivityCreated hide the activity's action bar, so the layout's own
     * R.id.toolbar takes its place.
     */
    @Override
    public boolean hasCustomToolbar() {
        return true;
    }

    /**
     * The superclass runs first, then the click listener is installed. After that the fragment
     * joins the options menu and, because hasCustomToolbar is true, hides the action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setThings();

        setHasOptionsMenu(true);
        if (hasCustomToolbar()) {
            hideActionBar();
        }
    }

    /**
     * Installs the only click handler. Its checks run in a fixed order, and the first one that
     * fails decides the message. A signed-out user gets connect_account, even when offline. A
     * signed-in premium or portal user gets "Already a web portal user". A signed-in user who is
     * offline gets connect_internet.
     */
    private void setThings() {
        sendFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utilities.isLogged(getActivity())) {
                    // Either premium status or portal access alone is enough to skip the request,
                    // so such users never reach the network call.
                    if (Utilities.isPremium(getActivity()) || Utilities.portalAccess(getActivity())) {
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), "Already a web portal user", true);
                    } else if (Utilities.isOnline(getActivity())) {

                        // This try guards only the building and queuing of the request. Exceptions
                        // thrown later inside the listeners are caught separately there.
                        try {
                            // The call is asynchronous: onClick returns at once, and onError or
                            // onResponse runs later, possibly after the fragment has left its
                            // activity.
                            AndroidNetworking.post(Utilities.URL_webservice + "getUserDetails.php")
                                    .addBodyParameter("token", Utilities.getUserToken(getActivity()))
                                    .addBodyParameter("tag", "requestDemo")
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .setAnalyticsListener(new AnalyticsListener() {
                                        // Only the request duration is logged; the byte counts and
                                        // the cache flag are ignored.
                                        @Override
                                        public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                            Logger.d(" timeTakenInMillis : " + timeTakenInMillis);
                                        }
                                    })
                                    .getAsJSONObject(new JSONObjectRequestListener() {

                                        @Override
                                        public void onError(ANError error) {
                                            // Fast Android Networking leaves the error code at 0
                                            // when no response came back, so in that case only the
                                            // detail is logged.
                                            if (error.getErrorCode() != 0) {
                                                Logger.d("onError errorCode : " + error.getErrorCode());
                                                Logger.d("onError errorBody : " + error.getErrorBody());
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            } else {
                                                Logger.d("onError errorDetail : " + error.getErrorDetail());
                                            }

                                            // getActivity() returns null once the fragment is
                                            // detached, which would make this call throw. The
                                            // exception is logged instead of escaping the
                                            // callback.
                                            try {
                                                Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), "Ups.. something went wrong", true);
                                            } catch (Exception e) {
                                                Logger.e(e, "message");
                                            }
                                        }

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            String success;
                                            try {
                                                // toString followed by parseInt accepts both a
                                                // number and a numeric string, so 1 and "1" both
                                                // give 1. A missing key or a value such as "ok"
                                                // throws and lands in the outer catch, which shows
                                                // the generic error.
                                                success = response.get("success").toString();

                                                // Only 1 counts as accepted and tells the user to
                                                // check their email. Any other integer, such as 0,
                                                // shows "Ups.. something went wrong".
                                                if (Integer.parseInt(success) == 1) {

                                                    try {
                                                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), "Check your email!", false);
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message");
                                                    }

                                                } else {

                                                    try {
                                                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), "Ups.. something went wrong", true);
                                                    } catch (Exception e) {
                                                        Logger.e(e, "message");
                                                    }
                                                }
                                            } catch (Exception ex) {
                                                Logger.e(ex, "message");

                                                try {
                                                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), "Ups.. something went wrong", true);
                                                } catch (Exception e) {
                                                    Logger.e(e, "message");
                                                }
                                            }
                                        }
                                    });
                        } catch (Exception e) {

                            // A failure while building or queuing the request only prints the
                            // stack trace, and the user sees no snackbar.
                            e.printStackTrace();
                        }
                    } else {
                        // not online, the request can't be sent
                        Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_internet), true);
                    }
                } else {
                    // not logged in, the request can't be sent
                    Utilities.showSnackBar(getActivity(), getDrawerActivity().findViewById(R.id.frame_container), getResources().getString(R.string.connect_account), true);
                }
            }
        });

    }

}
