/*
 * Takes the launcher, InitialLoadingActivity, through first and later starts against the local
 * Backend. What the home tabs list shows which device id and location reached the server. A first
 * start registers, then waits for a GPS location or falls back after 15 seconds; a later start
 * reuses the saved id. Further tests cover no connection, a server that refuses connections, and a
 * server whose answer cannot be read.
 */
package com.cb.www;

import static com.cb.www.StandIn.row;
import static com.cb.www.StandIn.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.aa.tasks.SendingHttpRequest;
import com.cb.utils.Utils;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * app() also grants the location permissions, so every test here starts with them.
	 */
	private final CBApp app = (CBApp) StandIn.app();

	@BeforeClass
	public static void startStandIn() throws IOException {
		StandIn.start();
	}

	/** This device follows Mira Vale, so the favorite tab shows which id GET_Concerts carried. */
	private void follow(String id) {
		boolean[] posted = {false};
		// Posts a like for this id, so the favorite tab has rows only when GET_Concerts was sent
		// that same id.
		new SendingHttpRequest(result -> posted[0] = true, app, "userInfoSkipFB",
				Utils.createJsonForAndroidArtistLibraryAndDID(new ArrayList<String>(Arrays.asList("Mira Vale")), id),
				CBApp.server + "/includes/app/POST_likes_fb.php", id).execute();
		StandIn.waitFor(() -> posted[0]);
	}

	@Test
	public void firstStartRegistersFindsTheLocationAndOpensHome() {
		InitialLoadingActivity start = Robolectric.buildActivity(InitialLoadingActivity.class).setup().get();
		String id = StandIn.register(start);
		assertNotNull(id);
		// Posted after registration and before the location arrives, so the home screen's first
		// request already sees the follow.
		follow(id);
		StandIn.fix(45.52, -122.68); // Portland
		// The launcher opens home once it has the location, then finishes.
		FragmentTabsPager home = StandIn.next(start, FragmentTabsPager.class);
		assertTrue(start.isFinishing());
		assertEquals(id, app.getUID());

		ListView featured = tab(home, 0);
		assertEquals(2, featured.getCount());
		assertEquals("The Lanterns: Spring Tour | Fri Mar. 5 | Pine Hall, Irvine", row(featured, 0));
		ListView favorite = tab(home, 1);
		assertEquals(2, favorite.getCount());
		// This first favorite row exists only because of the follow posted for the registered id,
		// proving that id was sent.
		assertEquals("Mira Vale Live | Fri Apr. 2 | The Cellar, Austin", row(favorite, 0));
		ListView all = tab(home, 2);
		assertEquals(4, all.getCount());
		assertEquals("The Lanterns: Spring Tour | Fri Mar. 12 | River Stage, Portland", row(all, 0));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the fallback stays off after a fix
		// The latitude is still the simulated one, and the fallback timer started no second home
		// screen.
		assertEquals(45.52, start.currentLatitude, 0);
		assertNull(shadowOf(start).peekNextStartedActivity());
	}

	@Test
	public void withoutAFixTheLocationFallsBackAfter15Seconds() {
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false); // no provider is on
		InitialLoadingActivity start = Robolectric.buildActivity(InitialLoadingActivity.class).setup().get();
		StandIn.register(start);
		// Moving the looper clock on 15 seconds fires the fallback, which opens home without a
		// location.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		FragmentTabsPager home = StandIn.next(start, FragmentTabsPager.class);
		// The fallback location gives the same first event as a later start with no location,
		// below.
		assertEquals("The Lanterns: Spring Tour | Fri Mar. 5 | Pine Hall, Irvine", row(tab(home, 2), 0));
	}

	@Test
	public void laterStartSendsTheSavedIdAndTheGpsLocation() {
		StandIn.fix(30.27, -97.74); // Austin
		FragmentTabsPager home = StandIn.launch("device-later");
		assertEquals("device-later", app.getUID());
		// This device follows nobody, so its favorite tab is empty. The all tab's first row
		// follows the simulated location.
		assertEquals(0, tab(home, 1).getCount());
		assertEquals("Mira Vale Live | Fri Apr. 2 | The Cellar, Austin", row(tab(home, 2), 0));
	}

	@Test
	public void laterStartWithoutALocationAsksNearSanFrancisco() {
		FragmentTabsPager home = StandIn.launch("device-nowhere");
		// With no location at all, the later start still sends one, and its first event matches
		// the fallback's.
		assertEquals("The Lanterns: Spring Tour | Fri Mar. 5 | Pine Hall, Irvine", row(tab(home, 2), 0));
	}

	@Test
	public void withoutAConnectionOkClosesTheApp() {
		// A null active network makes Utils.haveNetworkConnection return false, so the launcher
		// shows the No Connection dialog instead of going on.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		InitialLoadingActivity start = Robolectric.buildActivity(InitialLoadingActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Connection", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effect runs once the looper is idled, and it finishes the launcher.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}

	@Test
	public void aServerDownOrAnUnreadableAnswerGivesItsToast() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("t18", "device-errors").commit();
		// CBApp.server is a static field set directly here. A refused connection gives the "Server
		// exc, Down" toast.
		CBApp.server = "http://127.0.0.1:1";
		Robolectric.buildActivity(InitialLoadingActivity.class).setup();
		StandIn.waitFor(() -> "Server exc, Down".equals(ShadowToast.getTextOfLatestToast()));
		// A server that answers, but at a path with no readable result, gives "Not valid query"
		// instead.
		CBApp.server = StandIn.backend.url() + "/moved";
		Robolectric.buildActivity(InitialLoadingActivity.class).setup();
		StandIn.waitFor(() -> "Not valid query".equals(ShadowToast.getTextOfLatestToast()));
	}
}
