/*
 * Static helpers the app shares: parse event start times into a Date, turn month and weekday
 * numbers into English names, check for a connected network, and read or write JSON through the
 * GsonFactory of the Google HTTP client library. The methods share no state beyond the two
 * read-only name tables.
 */
package com.cb.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Utils {

	private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June",
			"July", "August", "September", "October", "November", "December"};
	private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday"};

	/**
	 * Parses an event_start_time, "yyyy-MM-dd HH:mm:ss"; gives null when the text can't be read.
	 */
	public static Date stringToDate(String date) {
		// A new SimpleDateFormat is made per call because that class is not thread-safe. Text that
		// does not fit the pattern, such as "next Friday", ends in the catch.
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * month runs 1 to 12: 1 gives "Jan".
	 */
	public static String getMonthInString(int month) {
		// A month outside 1 to 12 throws ArrayIndexOutOfBoundsException. The short name is the
		// first three letters, so 12 gives "Dec".
		return MONTHS[month - 1].substring(0, 3);
	}

	public static String getMonthInStringComplete(int month) {
		return MONTHS[month - 1];
	}

	/**
	 * day runs 0 (Sunday) to 6: 0 gives "Sun".
	 */
	public static String getDay(int day) {
		// A day outside 0 to 6 throws. 6 gives "Sat".
		return DAYS[day].substring(0, 3);
	}

	public static String getDayComplete(int day) {
		return DAYS[day];
	}

	public static boolean haveNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, so the null check must come
		// before isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Fills a T from the JSON through its @Key fields; gives null when the text can't be parsed.
	 */
	public static <T> T stringToListOfObject(String json, Class<T> type) {
		try {
			// Every failure is caught below and turned into null: an IOException, or a runtime
			// parse error from an HTML page or cut-off JSON. Callers must check the result.
			return GsonFactory.getDefaultInstance().fromString(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gives {"device_id": deviceId, "artists": [the names]}.
	 */
	public static String createJsonForAndroidArtistLibraryAndDID(ArrayList<String> artists, String deviceId) {
		// A LinkedHashMap keeps insertion order, so device_id is always written before artists.
		// The exact string expected in UtilsTest depends on this.
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("device_id", deviceId);
		json.put("artists", artists);
		try {
			return GsonFactory.getDefaultInstance().toString(json);
		} catch (IOException e) {
			// The error is rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
