// Stand-in for the LifecycleTracker session library (not served here): tracks nothing.
package com.lifecycle.tracker.session.core;

import android.app.Activity;

public class LifecycleTracker {
    public LifecycleTracker(Activity activity) {
    }

    public void onActivityResume() {
    }

    public void onActivityStart() {
    }
}
