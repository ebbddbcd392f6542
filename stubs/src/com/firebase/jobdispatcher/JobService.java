// Stand-in for Firebase JobDispatcher's JobService (firebase-jobdispatcher, not served here): the
// service that FirebaseJobDispatcher's alarm starts; each start runs onStartJob with the job's
// extras, and the service stops when onStartJob returns false.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!onStartJob(new JobParameters(intent == null ? null : intent.getExtras())))
            stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
