/*
 * Callback with no arguments, signalling that a location is available.
 */
package com.aa.tasks;

public interface OnLocationListener {
	public void onGotLocation();
}
