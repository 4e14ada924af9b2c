/*
 * Test helpers shared by the Robolectric suites. start runs one Backend per JVM and sets the
 * cb.server and cb.tickets properties to its URL. launch, register and fix act as the user and the
 * device would. next, loaded and waitFor turn asynchronous activity starts and network callbacks
 * into steps a test can wait on by pumping the main looper. tab and row read what the screens
 * show.
 */
package com.cb.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.stub.Backend;
import com.renralio.www.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app as a user and the device would, against the backend stand-in from stubs/.
 */
final class StandIn {

	/**
	 * Shared by every test class in the JVM; null until start first runs.
	 */
	static Backend backend;

	/** Starts the stand-in once and points the app at it: call before the app starts (@BeforeClass). */
	static void start() throws IOException {
		if (backend == null) {
			// Port 0 lets the system pick a free port, and url() reports the one chosen.
			backend = new Backend(0);
		}
		// Set on every call, so each test class gets the properties even when an earlier class
		// started the backend.
		System.setProperty("cb.server", backend.url());
		System.setProperty("cb.tickets", backend.url());
	}

	/** Pumps the main looper until done holds, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) {
		// 400 rounds of 25 ms make the ten seconds. Each round first runs the queued main-thread
		// work, which is where callbacks are delivered.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last check after the loop, so a condition that becomes true during the final sleep
		// still passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The location permission, as a user grants it. */
	static Application app() {
		Application app = RuntimeEnvironment.getApplication();
		// Granted on every call, so the app can read location providers in whichever test calls
		// this.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		return app;
	}

	/** A later start: the launcher with a saved device id, up to the home screen it opens. */
	static FragmentTabsPager launch(String deviceId) {
		// With an id already saved, the launcher goes on to the home screen. commit writes the id
		// before the activity is built.
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("t18", deviceId).commit();
		return next(Robolectric.buildActivity(InitialLoadingActivity.class).setup().get(), FragmentTabsPager.class);
	}

	/** A first start's registration, as the launcher starts it and gets its result; gives the new id. */
	static String register(InitialLoadingActivity start) {
		ShadowActivity.IntentForResult login = shadowOf(start).getNextStartedActivityForResult();
		// The launcher starts registration for a result with request code 10.
		assertEquals(10, login.requestCode);
		// The same start is removed from the plain started-activity queue too, so a later next
		// call sees the home screen first.
		shadowOf(start).getNextStartedActivity();
		FacebookLoginActivity registration = Robolectric.buildActivity(FacebookLoginActivity.class, login.intent)
				.setup().get();
		// Hands registration's result code and intent back to the launcher's onActivityResult, as
		// Android does once that activity finishes.
		shadowOf(start).receiveResult(login.intent, shadowOf(registration).getResultCode(),
				shadowOf(registration).getResultIntent());
		// The id FacebookLoginActivity saved under "t18".
		return PreferenceManager.getDefaultSharedPreferences(start).getString("t18", null);
	}

	/** A location fix, as the device's GPS gives it. */
	static void fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		// Delivered through Robolectric's LocationManager shadow as a GPS update.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/** Opens the screen that from started last, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Waits because the start may happen only after a network answer. getNextStartedActivity
		// then removes the intent, so each call uses up exactly one start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with the exact intent the app sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits until a screen has its answer: its loading view hidden, or the screen finishing. */
	static <T extends Activity> T loaded(T screen) {
		// A screen that finishes never hides its loading view, so finishing also ends the wait.
		waitFor(() -> screen.isFinishing() || visibility(screen, R.id.llPbLoading) != View.VISIBLE);
		return screen;
	}

	static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/** Taps a tab of the home screen, and gives the list on its page. */
	static ListView tab(FragmentTabsPager home, int position) {
		home.getActionBar().getTabAt(position).select();
		// Selecting a tab moves the pager; idling lets the fragment transaction run, so the page's
		// fragment exists.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)).getListView();
	}

	/** The texts of a list's row, joined by " | ". */
	static String row(ListView list, int position) {
		StringBuilder row = new StringBuilder();
		// Asks the adapter for a new row view, so rows that are off screen can be read too.
		texts(list.getAdapter().getView(position, null, list), row);
		return row.toString();
	}

	private static void texts(View view, StringBuilder row) {
		if (view instanceof TextView) {
			// Walks the view tree depth first and collects TextViews in layout order. Line breaks
			// become spaces, so "Fri\nMar. 5" reads as "Fri Mar. 5".
			row.append(row.length() == 0 ? "" : " | ").append(((TextView) view).getText().toString().replace('\n', ' '));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
