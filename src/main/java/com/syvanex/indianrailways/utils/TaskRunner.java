package com.syvanex.indianrailways.utils;

import android.os.AsyncTask;

/**
 * Starts AsyncTasks on the shared thread pool, so tasks run side by side instead of queueing
 * behind one another.
 */
public class TaskRunner {
    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
