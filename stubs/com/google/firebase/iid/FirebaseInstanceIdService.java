// Plain stand-in for Firebase Instance ID (FirebaseInstanceIdService): a service nothing binds to; onTokenRefresh is never triggered.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
