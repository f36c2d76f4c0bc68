/*
 * Reacts to a refreshed Firebase Cloud Messaging token by logging it and storing it through
 * Utilities.setNotificationToken. Only while the user's notifications setting is on does it also
 * subscribe the device to the two topics named by the constants.
 */
package com.PelvaVan.stockcontroller.Utils;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    private static final String SC_TOPIC = "stock_controller";
    private static final String SC_buys = "stock_controller_buys";

    @Override
    public void onTokenRefresh() {
        //Get updated Instance ID Token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "FCM Token: " + refreshedToken);

        // Save token in Preferences
        Utilities.setNotificationToken(getApplicationContext(), refreshedToken);

        // With notifications off, the token is still saved, but no topic subscription is made
        // here.
        if (Utilities.getNotifications(getApplicationContext())) {
            FirebaseMessaging.getInstance().subscribeToTopic(SC_TOPIC);
            FirebaseMessaging.getInstance().subscribeToTopic(SC_buys);
        }
    }
}
