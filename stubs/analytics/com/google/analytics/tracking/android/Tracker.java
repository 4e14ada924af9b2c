/*
 * Stand-in for Google Analytics v3's Tracker (no registry serves it): a hit goes nowhere.
 */
package com.google.analytics.tracking.android;

import java.util.Map;

public class Tracker {

	/**
	 * Ignores params, whereas the real send turns them into a hit for Google Analytics.
	 */
	public void send(Map<String, String> params) {
	}
}
