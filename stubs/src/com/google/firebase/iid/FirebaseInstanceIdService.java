// Stand-in for Firebase's FirebaseInstanceIdService (firebase-iid, not served here): a service
// that is told of a new token; the stand-in token never changes, so nothing tells it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
