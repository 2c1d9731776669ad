// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (firebase-iid; no served version
// fits): the service the push cloud calls when the registration token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the token from FirebaseInstanceId.getToken() has changed. */
    public void onTokenRefresh() {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
