/*
 * Stand-in for Google Analytics v3 (no registry serves it): it hands out trackers that send
 * nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * The tracking ID is ignored in this stub; the real library ties the returned tracker to that
	 * property ID.
	 */
	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
