/*
 * Callback pair: one for a finished result, one for a feed item.
 */
package com.aa.tasks;

public interface AsyncTaskCompleteListenerCelebTabPager<T, V> {
	public void onTaskComplete(T result);
	public void onFeedComplete(V img);

}
