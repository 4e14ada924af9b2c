/*
 * Drives the home screen's options menu and search through StandIn. launch reaches
 * FragmentTabsPager with a saved device id; each menu click or search starts an activity, which
 * StandIn.next opens and checks by class. A query reaches ListOfConcertsFromQuery only with three
 * characters or more, however it arrives: from the action-bar SearchView, from an ACTION_SEARCH
 * intent sent to a running home screen, or from one that creates the home screen.
 */
package com.cb.www;

import static com.cb.www.StandIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.text.Html;
import android.widget.SearchView;
import android.widget.TextView;

import com.renralio.www.R;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@BeforeClass
	public static void startStandIn() throws IOException {
		// The backend must be running, and its URL set as system properties, before any activity
		// starts.
		StandIn.start();
	}

	@Test
	public void theActionBarSearchTakesThreeCharactersOrMore() {
		FragmentTabsPager home = StandIn.launch("device-menu");
		SearchView search = (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.search).getActionView();
		// Two characters submitted start nothing. peekNextStartedActivity leaves the queue
		// unchanged for the next check.
		search.setQuery("mi", true);
		assertNull(shadowOf(home).peekNextStartedActivity());
		search.setQuery("mira", true);
		assertEquals("mira", next(home, ListOfConcertsFromQuery.class).getIntent().getStringExtra("query"));
	}

	@Test
	public void aSearchIntentOpensResultsOnTheHomeScreen() {
		Intent search = new Intent(Intent.ACTION_SEARCH).setPackage("com.renralio.www");
		FragmentTabsPager home = StandIn.launch("device-menu");
		// The manifest must send this package's ACTION_SEARCH to FragmentTabsPager; otherwise a
		// system search could not reach it.
		assertEquals(FragmentTabsPager.class.getName(),
				home.getPackageManager().resolveActivity(search, 0).activityInfo.name);

		// onNewIntent is the path taken by a home screen that is already running. "ab" is shorter
		// than three characters and is ignored.
		home.onNewIntent(new Intent(search).putExtra(SearchManager.QUERY, "ab"));
		assertNull(shadowOf(home).peekNextStartedActivity());
		home.onNewIntent(new Intent(search).putExtra(SearchManager.QUERY, "portland"));
		assertEquals("portland", next(home, ListOfConcertsFromQuery.class).getIntent().getStringExtra("query"));

		// A home screen created with the search intent handles the query during its own start-up.
		FragmentTabsPager fresh = Robolectric.buildActivity(FragmentTabsPager.class,
				new Intent(search).putExtra(SearchManager.QUERY, "lanterns")).setup().get();
		assertEquals("lanterns", next(fresh, ListOfConcertsFromQuery.class).getIntent().getStringExtra("query"));
	}

	private static String contact(FragmentTabsPager home, int item) {
		shadowOf(home).clickMenuItem(item);
		// Both contact items open Contact, which shows a string resource as HTML. Comparing the
		// rendered text shows which resource each item chose.
		return ((TextView) next(home, Contact.class).findViewById(R.id.about_content)).getText().toString();
	}

	@Test
	public void theMenuOpensEachScreen() {
		FragmentTabsPager home = StandIn.launch("device-menu");
		shadowOf(home).clickMenuItem(R.id.miFavorite);
		next(home, ListOfFavoriteArtists.class);
		assertEquals(Html.fromHtml(home.getString(R.string.cb_contact_html)).toString(), contact(home, R.id.miContact));
		assertEquals(Html.fromHtml(home.getString(R.string.cb_info)).toString(), contact(home, R.id.miTermOfUse));

		long before = System.currentTimeMillis();
		shadowOf(home).clickMenuItem(R.id.miCalendar);
		Intent calendar = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, calendar.getAction());
		// The calendar URI ends in a time in milliseconds. Stripping that last segment leaves the
		// fixed base URI, and the time itself must fall between the click and now.
		assertEquals("content://com.android.calendar/time", calendar.getData().toString().replaceAll("/\\d+$", ""));
		long at = Long.parseLong(calendar.getData().getLastPathSegment());
		assertTrue(at >= before && at <= System.currentTimeMillis());

		// The action-bar home button opens FragmentTabsPager again.
		shadowOf(home).clickMenuItem(android.R.id.home);
		next(home, FragmentTabsPager.class);
	}
}
