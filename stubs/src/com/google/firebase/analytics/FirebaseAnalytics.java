// Stand-in for Firebase Analytics (firebase-core, not served here): records nothing.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * Records nothing, unlike Firebase, which logs the screen.
     */
    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
    }
}
