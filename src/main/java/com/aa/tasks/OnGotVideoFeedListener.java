/*
 * Callback with no arguments, signalling that a video feed has arrived.
 */
package com.aa.tasks;

public interface OnGotVideoFeedListener {
	public void onGotVideoFeed();
}
