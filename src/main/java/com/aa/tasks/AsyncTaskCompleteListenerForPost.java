/*
 * Callback that receives the outcome of a finished post request.
 */
package com.aa.tasks;

public interface AsyncTaskCompleteListenerForPost<T> {
    public void onPostComplete(T result);
}
