/*
 * Registers a first-run device without showing any screen. A random UUID goes into the default
 * shared preferences under "t18", where StandIn.register later reads it back.
 */
package com.cb.www;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * First-run registration: gives this device a new id, saves it under "t18" and returns RESULT_OK.
 */
public class FacebookLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String dID = UUID.randomUUID().toString();
		// commit writes synchronously, so the id is stored before the caller receives RESULT_OK
		// and reads it.
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("t18", dID).commit();
		setResult(RESULT_OK);
		finish();
	}
}
