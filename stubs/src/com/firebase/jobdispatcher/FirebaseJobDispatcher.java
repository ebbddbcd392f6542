// Stand-in for Firebase JobDispatcher (firebase-jobdispatcher, not served here): a job becomes
// an AlarmManager alarm that starts its JobService with the job's extras, once or (recurring)
// every window-end seconds. A job with the same tag replaces the earlier one.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public final class FirebaseJobDispatcher {
    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void mustSchedule(Job job) {
        Intent intent = new Intent(context, job.service).setAction(job.tag);
        if (job.extras != null)
            intent.putExtras(job.extras);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent operation = PendingIntent.getService(context, 0, intent, flags);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long start = SystemClock.elapsedRealtime() + job.trigger.windowStart * 1000L;
        if (job.recurring)
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, start,
                    job.trigger.windowEnd * 1000L, operation);
        else
            alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, start, operation);
    }
}
