// Stand-in for Firebase JobDispatcher's GooglePlayDriver (firebase-jobdispatcher, not served
// here): the jobs go to Android's AlarmManager (see FirebaseJobDispatcher).
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver {
    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
