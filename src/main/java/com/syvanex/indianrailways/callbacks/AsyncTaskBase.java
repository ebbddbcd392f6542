/*
 * Background job: compute produces a value and deliver receives it, with optional pre, post and
 * cancel hooks that do nothing by default.
 */
package com.syvanex.indianrailways.callbacks;

public abstract class AsyncTaskBase<T> {
    public abstract T compute();

    public abstract void deliver(T data);

    public void onCancelled() {
    }

    public void onPostExecute() {
    }

    public void onPreExecute() {
    }
}
