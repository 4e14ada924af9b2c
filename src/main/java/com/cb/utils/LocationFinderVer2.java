/*
 * Obtains one location fix for a caller. getLocation asks the best enabled provider for
 * fine-accuracy updates every 2000 ms. The first onLocationChanged stores latitude and longitude
 * in the public fields, then finishingLocationFinder notifies the OnLocationListener and
 * unregisters. The caller reads currentLatitude and currentLongitude inside its onGotLocation
 * callback, so those fields must be set before finishingLocationFinder runs.
 */
package com.cb.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.aa.tasks.OnLocationListener;
import com.cb.sources.CityInfo;

public class LocationFinderVer2   implements LocationListener {

	
	Activity act;
	OnLocationListener onLocationListenerInterface;
	public LocationManager locationManager;
	public double currentLatitude;
	public double currentLongitude;
	CityInfo cityInfo;
	public LocationListener locationListener;
		
	String cityName;

	public LocationFinderVer2(Activity act,OnLocationListener locListener) {
		this.act = act;
		this.onLocationListenerInterface = locListener;
		locationManager = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
	}

	public void getLocation(){
		
	      // The last known network location is only checked for null and logged; the reported
	      // coordinates come from a fresh update.
	      Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	      if(loc==null)  System.out.println("the loc is null");
	      Criteria criteria = new Criteria();
	    	   criteria.setAccuracy(Criteria.ACCURACY_FINE);
	        // Passing true limits the choice to enabled providers; if none qualifies, no updates
	        // are requested and the listener is not called from here.
	        String bestProvider = locationManager.getBestProvider(criteria, true);  
	        if (bestProvider != null)
	        	locationManager.requestLocationUpdates(bestProvider,2000,0, this);
	        
	}
	

	@Override
	public void onLocationChanged(Location location) {
		System.out.println("changing location");
		System.out.println("Latitude:" + location.getLatitude() + ", Longitude:" + location.getLongitude());
		currentLatitude = location.getLatitude();
		currentLongitude = location.getLongitude();
		finishingLocationFinder();
	}
	public void finishingLocationFinder(){
		onLocationListenerInterface.onGotLocation();
		// The listener is notified before updates are removed, so it reads the stored coordinates;
		// removal makes each getLocation call yield a single callback.
		locationManager.removeUpdates(this);
		locationListener = null;
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	

}
