/*
 * Callback that hands a task's result and an error code to its caller.
 */
package com.aa.tasks;

public interface AsyncTaskCompleteListener<T> {
    public void onTaskComplete(T result, int errCode);
}
