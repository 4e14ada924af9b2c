/*
 * Reads one cached location at construction, GPS first and network second. It never listens for
 * updates, so the value stays fixed for the object's life.
 */
package com.cb.www;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Takes the last known location of the first enabled provider that has one: gps, then network.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			// The null check keeps the network result from replacing a GPS one. An enabled
			// provider with nothing cached leaves location null, so the next provider gets a try.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				location = locationManager.getLastKnownLocation(provider);
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	/**
	 * Reads location directly, so callers must check canGetLocation first.
	 */
	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}
}
