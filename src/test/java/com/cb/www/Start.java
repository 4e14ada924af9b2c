/*
 * A runnable walk-through rather than an assertion suite. It takes the launcher through a first
 * start, registration and a simulated GPS location to the home screen, then prints every tab's
 * rows with the StandIn helpers.
 */
package com.cb.www;

import android.widget.ListView;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (mvn -B test -Dtest=Start): the backend stand-in on a loopback port, the app pointed at
 * it, and the launcher's first start, through registration and a GPS fix to the home screen. Prints
 * each screen reached and what its lists show, a line a row.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@BeforeClass
	public static void startStandIn() throws IOException {
		StandIn.start();
		System.out.println("backend stand-in at " + StandIn.backend.url());
	}

	@Test
	public void firstStart() {
		InitialLoadingActivity start = Robolectric.buildActivity(InitialLoadingActivity.class).setup().get();
		System.out.println("screen: " + start.getLocalClassName());
		// register gives the id stored under "t18" after the launcher has received registration's
		// result.
		System.out.println("screen: FacebookLoginActivity, device id " + StandIn.register(start));
		// The location is simulated before waiting for the home screen, which the launcher opens
		// once it has a location.
		StandIn.fix(45.52, -122.68);
		System.out.println("location: 45.52, -122.68");
		FragmentTabsPager home = StandIn.next(start, FragmentTabsPager.class);
		System.out.println("screen: " + home.getLocalClassName());
		// Three tabs, matching FragmentTabsPager's TITLES.
		for (int tab = 0; tab < 3; tab++) {
			ListView list = StandIn.tab(home, tab);
			System.out.println("  tab " + home.getActionBar().getTabAt(tab).getText() + ": " + list.getCount() + " events");
			for (int row = 0; row < list.getCount(); row++) {
				System.out.println("    " + StandIn.row(list, row));
			}
		}
	}
}
