/*
 * Startup screen that decides how to reach the concert list. With no network it shows a dialog and
 * finishes. With no stored device id it opens FacebookLoginActivity and, on return, gets a
 * location fix before querying. Otherwise it queries at once, using the GPS position or the
 * built-in defaults. GetInfoFromServer sends the device id, latitude and longitude to the concerts
 * endpoint, and onTaskComplete parses the reply into EventsByUser, stores it in CBApp and moves on
 * to FragmentTabsPager.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.aa.tasks.AsyncTaskCompleteListener;
import com.aa.tasks.GetInfoFromServer;
import com.aa.tasks.OnLocationListener;
import com.cb.sources.EventsByUser;
import com.cb.utils.LocationFinderVer2;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.HashMap;

public class InitialLoadingActivity extends FragmentActivity implements View.OnClickListener ,AsyncTaskCompleteListener<ArrayList<String>>, OnLocationListener{
	private CBApp cbApp;
	private GetInfoFromServer asynTask;
	private String query;
	private EventsByUser eventsByUser;
	/**
	 * Default coordinates, used when GPSTracker cannot supply a position.
	 */
	double currentLatitude = 37.7764497;
	double currentLongitude = -122.4518552;
	LocationFinderVer2 locationFinder;
	private String dID;
	private final Handler timeoutHandler = new Handler();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cb_initial_loading_layout);
		setItems();
		GPSTracker gps = new GPSTracker(this);
		// GPSTracker replaces the defaults only when it reports that it can get a location.
		if(gps.canGetLocation()){
			currentLatitude =gps.getLatitude();
			currentLongitude =gps.getLongitude();
		}
		dID = loadPreferences();
		if(!(Utils.haveNetworkConnection(this)) ) {
			new AlertDialog.Builder( this)
			.setTitle("No Connection")
			.setMessage("There is no connection, please try again later.")
			.setPositiveButton("Ok", 
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.show();
		   
		}else if(dID == null){
			Intent iLoging= new Intent(this, FacebookLoginActivity.class); 
			startActivityForResult(iLoging,10);
			
		}else{
			cbApp.setUID(dID);
			launchAsyncTaskToGetListOfConcerts();
		}
	}
	private void setItems() {
		Tracker defaultTracker = GoogleAnalytics.getInstance(this).getTracker("UA-XXXXXXXX-X");
		HashMap<String, String> hitParametersPingScreenView = new HashMap<String, String>();
		// hit type and screen name
		hitParametersPingScreenView.put("&t", "appview");
		hitParametersPingScreenView.put("&cd", "Home Screen");
		defaultTracker.send(hitParametersPingScreenView);
		locationFinder = new LocationFinderVer2(this,this);
		cbApp= (CBApp) getApplication();
		dID = loadPreferences();
		cbApp.isLogin=false;
		Display display =  getWindowManager().getDefaultDisplay();
		cbApp.setDisplayPoints(getDisplaySize(display));
	}
	@SuppressLint("NewApi")
	public Point getDisplaySize(Display display) {
    
		Point point = new Point();
		// Display.getSize may be missing on old platform versions; the NoSuchMethodError fallback
		// reads the older width and height getters.
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { 
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}
	private String loadPreferences() {
	    String data =PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("t18", null);
	    return data;
	}
	

	public void launchAsyncTaskToGetListOfConcerts() {
		if(!(Utils.haveNetworkConnection(this)) ) {
			Toast.makeText(getApplicationContext(), "There is no connection, please try again later.",Toast.LENGTH_SHORT).show();
			finish();
		}else{	
			asynTask= new GetInfoFromServer(this,this);
			// Example: id abc with the default coordinates gives
			// device_id=abc&device_lat=37.7764497&device_long=-122.4518552; only spaces are
			// escaped, as %20.
			query = "device_id=" + dID+"&device_lat=" + currentLatitude + "&device_long=" + currentLongitude;
			query = query.replace(" ", "%20");
			String url =CBApp.server + "/includes/app/GET_Concerts.php?"+query;
			System.out.println(url);
			asynTask.execute(url);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(cbApp.isLogin ==true){
			locationFinder.getLocation();
		}
	}

	@Override
	public void onTaskComplete(ArrayList<String> result, int errNum) {
		
		// Codes 1 and 2 get their own messages; any positive code only shows a toast and leaves
		// the user on this screen.
		if(errNum>0){
			switch (errNum) {
			case 1:
				Toast.makeText(getApplicationContext(), "Time out exception", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "Server exc, Down", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(getApplicationContext(), "defualt exc",Toast.LENGTH_SHORT).show();
				break;
			}
		}else{
			// Only the first string of the result is parsed; a null parse result is reported as an
			// invalid query.
			eventsByUser= Utils.stringToListOfObject(result.get(0), EventsByUser.class);
			if(eventsByUser ==null){
				Toast.makeText(getApplicationContext(), "Not valid query", Toast.LENGTH_SHORT).show();
			}else{
				cbApp.setEventsByUser(eventsByUser);

				Intent iMain = new Intent(this, FragmentTabsPager.class);
				startActivity(iMain);
				// Finishing removes this screen from the back stack, so pressing back in the tab
				// pager does not return here.
				finish();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 10: {
				// Re-reads the id that the login screen is expected to have stored under the same
				// key; the result code is not checked.
				dID = loadPreferences();
				cbApp.setUID(dID);
				getLocationOfPerson();
				break;
			}
			default:  break;
		}
	}
	public void getLocationOfPerson(){
		
		// fall back to a fixed location if none arrives in time
		timeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run(){
				locationFinder.currentLatitude = 33.6941565;
				locationFinder.currentLongitude= -117.8852833;
				locationFinder.finishingLocationFinder();
			}
		},15000);
		
		
		locationFinder.getLocation();
		
		
		
	}
	@Override
	public void onGotLocation() {
		// Clearing all pending callbacks cancels the timer, so the request starts once whether the
		// fix or the timeout comes first.
		timeoutHandler.removeCallbacksAndMessages(null);
		currentLatitude = locationFinder.currentLatitude;
		currentLongitude = locationFinder.currentLongitude;
		launchAsyncTaskToGetListOfConcerts();
		
	}
	

}
