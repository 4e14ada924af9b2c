/*
 * Searches from the home screen and checks what ListOfConcertsFromQuery shows for the local
 * Backend's answers. search launches a device, submits the query, then waits with StandIn.loaded
 * until the results screen hides its loading view. Each test uses its own device id, so follows
 * made in one test never reach another test's favorites.
 */
package com.cb.www;

import static com.cb.www.StandIn.loaded;
import static com.cb.www.StandIn.next;
import static com.cb.www.StandIn.row;
import static com.cb.www.StandIn.visibility;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renralio.www.R;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@BeforeClass
	public static void startStandIn() throws IOException {
		StandIn.start();
	}

	/** A search submitted on the home screen of a device. */
	private static ListOfConcertsFromQuery search(String deviceId, String query) {
		FragmentTabsPager home = StandIn.launch(deviceId);
		// Calls the query listener directly instead of typing into the SearchView.
		home.onQueryTextSubmit(query);
		return loaded(next(home, ListOfConcertsFromQuery.class));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void anArtistShowsItsHeaderFollowAndEvents() {
		ListOfConcertsFromQuery screen = search("device-artist", "lanterns");
		assertEquals("The Lanterns", text(screen, R.id.tvImageDesc));
		assertEquals(View.VISIBLE, visibility(screen, R.id.bAddFav));
		assertEquals("Follow", text(screen, R.id.bAddFav));
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// This row joins date, title, place and the raw start time. The city results below use a
		// different order and omit the raw time.
		assertEquals("Fri Mar. 12 | The Lanterns: Spring Tour | River Stage, Portland | 2027-03-12 19:00:00",
				row(list, 1));

		// Clicking a row stores its event in CBApp as the current event, then opens the tickets
		// screen. 102 is the event_id the Backend gives this row.
		list.performItemClick(null, 1, 1);
		next(screen, ListOfTicketsFromConcertActivity.class);
		assertEquals(102, ((CBApp) screen.getApplication()).getCurEvent().event_id);
	}

	@Test
	public void aCityShowsItsEvents() {
		// An upper-case, partial query still finds the city.
		ListOfConcertsFromQuery screen = search("device-city", "PORT");
		assertEquals("Concerts in Portland", text(screen, R.id.tvImageDesc));
		// City results have no follow button. It is INVISIBLE, so it keeps its space rather than
		// collapsing as GONE would.
		assertEquals(View.INVISIBLE, visibility(screen, R.id.bAddFav));
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("The Lanterns: Spring Tour | Fri Mar. 12 | River Stage, Portland", row(list, 0));
	}

	@Test
	public void noEventsShowTheNoEventsText() {
		ListOfConcertsFromQuery none = search("device-none", "nowhere");
		// With no events, the message shows and the list area is hidden. An artist with no events
		// still gets its header.
		assertEquals(View.VISIBLE, visibility(none, R.id.tvNoEventsForThisArtist));
		assertEquals(View.INVISIBLE, visibility(none, R.id.rlAllConcerts));

		ListOfConcertsFromQuery artist = search("device-none", "northbound");
		assertEquals(View.VISIBLE, visibility(artist, R.id.tvNoEventsForThisArtist));
		assertEquals("Northbound Choir", text(artist, R.id.tvImageDesc));
	}

	@Test
	public void followListUnfollow() {
		ListOfConcertsFromQuery screen = search("device-follow", "mira");
		Button follow = (Button) screen.findViewById(R.id.bAddFav);
		// The follow request runs in the background, so the test waits for the label to change
		// instead of checking at once.
		follow.performClick();
		StandIn.waitFor(() -> follow.getText().toString().equals("Following"));
		assertEquals(screen.getResources().getColor(R.color.cb_like_green),
				((ColorDrawable) follow.getBackground()).getColor());

		// A newly built favorites screen reads the follow back from the Backend.
		ListOfFavoriteArtists favorites = loaded(Robolectric.buildActivity(ListOfFavoriteArtists.class).setup().get());
		ListView list = (ListView) favorites.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("Mira Vale | ", row(list, 0));
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(favorites).peekNextStartedActivity();
		assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // its result would be lost
		ListOfConcertsFromQuery again = loaded(next(favorites, ListOfConcertsFromQuery.class));
		assertEquals("Following", text(again, R.id.bAddFav));
		// Returning RESULT_OK with errNum 1 makes the favorites screen show the socket-timeout
		// toast. This proves the opened screen's result is handled.
		shadowOf(favorites).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("errNum", 1));
		assertEquals("Socket Error-Timeout exc", ShadowToast.getTextOfLatestToast());

		// The same button now unfollows, and the label and background change back.
		follow.performClick();
		StandIn.waitFor(() -> follow.getText().toString().equals("Follow"));
		assertEquals(screen.getResources().getColor(R.color.cb_font_blue),
				((ColorDrawable) follow.getBackground()).getColor());
		// A new favorites screen is built because the first one loaded its list only once.
		favorites = loaded(Robolectric.buildActivity(ListOfFavoriteArtists.class).setup().get());
		assertEquals(0, ((ListView) favorites.findViewById(R.id.list)).getCount());
	}
}
