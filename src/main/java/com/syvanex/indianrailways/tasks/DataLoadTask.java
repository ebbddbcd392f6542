/*
 * Runs the callback's compute on worker threads inside an AsyncTask and delivers the first
 * finished result to the callback on the UI thread. onPreExecute either shows a progress dialog
 * or, with skipDialog, calls the callback's onPostExecute at once. doInBackground polls the
 * workers, and onPostExecute dismisses the dialog or calls onCancelled, then passes the result to
 * deliver unless the task was cancelled. With useBackupThread, a second Worker runs the same
 * compute once the first has taken too long, and whichever finishes first supplies the result.
 */
package com.syvanex.indianrailways.tasks;

import android.os.AsyncTask;
import android.support.v4.util.Pair;

import com.syvanex.indianrailways.activities.MainActivity;
import com.syvanex.indianrailways.callbacks.AsyncTaskBase;
import com.syvanex.indianrailways.utils.ProgressDialogFragment;

import java.util.concurrent.TimeUnit;

public class DataLoadTask<T> extends AsyncTask<Object, Void, T> {

    private ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    private MainActivity activity;
    private AsyncTaskBase<T> callback;
    boolean skipDialog;
    boolean useBackupThread;

    public DataLoadTask(MainActivity activity, AsyncTaskBase<T> callback) {
        this(activity, callback, false);
    }

    public DataLoadTask(MainActivity activity, AsyncTaskBase<T> callback, boolean skipDialog) {
        this(activity, callback, skipDialog, false);
    }

    public DataLoadTask(MainActivity activity, AsyncTaskBase<T> callback, boolean skipDialog, boolean useBackupThread) {
        this.activity = activity;
        this.callback = callback;
        this.skipDialog = skipDialog;
        this.useBackupThread = useBackupThread;
    }

    @Override
    protected T doInBackground(Object... params) {
        long startTime = System.currentTimeMillis();
        Worker worker1 = new Worker();
        Thread t1 = new Thread(worker1);
        t1.start();
        System.out.println("thread1 started");
        Worker worker2 = null;
        // Polls the workers; optionally starts a second attempt once 6 seconds have passed.
        while (true) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The loop has no timeout; it returns only once a worker sets finished, and a worker
            // whose compute throws still finishes, so its result comes back as null.
            if (worker1.finished) {
                System.out.println("Thread 1");
                return worker1.result;
            }
            if (worker2 != null && worker2.finished) {
                System.out.println("Thread 2");
                return worker2.result;
            }
            long now = System.currentTimeMillis();
            // toSeconds truncates, so seconds > 6 first holds at 7000 ms; with 200 ms sleeps the
            // backup starts on the first poll at or after 7 s, and only once, because worker2 is
            // non-null after that.
            long seconds = TimeUnit.MILLISECONDS.toSeconds(now - startTime);
            if (useBackupThread && seconds > 6 && worker2 == null) {
                System.out.println("thread2 started");
                worker2 = new Worker();
                new Thread(worker2).start();
            }
        }
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        try {
            // A cancelled task delivers nothing; with skipDialog no dialog was shown, so none is
            // dismissed.
            if (!isCancelled()) {
                if (skipDialog) {
                    callback.onCancelled();
                } else {
                    progressDialog.dismiss();
                }
                callback.deliver(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreExecute();
        if (skipDialog) {
            callback.onPostExecute();
        } else {
            try {
                progressDialog.show(activity.getSupportFragmentManager(), "CustomProgress");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class Worker implements Runnable {
        /**
         * finished is volatile and written after result, so a poller that sees finished true also
         * sees the result stored before it.
         */
        volatile boolean started, finished;
        T result;
        Pair<String, String> pair;

        @Override
        public void run() {
            started = true;
            try {
                result = callback.compute();
                // A result that is not a Pair makes this cast throw, but the exception is caught
                // after result was already stored, so the worker still finishes with that result.
                pair = (Pair<String, String>) result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            finished = true;
        }
    }
}
