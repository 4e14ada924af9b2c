package com.cb.www;

import static com.cb.www.StandIn.loaded;
import static com.cb.www.StandIn.next;
import static com.cb.www.StandIn.row;
import static com.cb.www.StandIn.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.cb.sources.EventInfo;
import com.renralio.www.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

	@BeforeClass
	public static void startStandIn() throws IOException {
		StandIn.start();
	}

	/** The tickets screen of the home screen's event, as a tap on it would open it. */
	private static ListOfTicketsFromConcertActivity tickets(int eventId) {
		CBApp app = (CBApp) StandIn.launch("device-tickets").getApplication();
		// If no event has the id, the current event is left as it was; if several share it, the
		// last match wins.
		for (EventInfo event : app.getEventsByUser().all) {
			if (event.event_id == eventId) {
				app.setCurEvent(event);
			}
		}
		// The screen takes its event from the app rather than from an intent, so setting the
		// current event above is all the activity needs.
		return loaded(Robolectric.buildActivity(ListOfTicketsFromConcertActivity.class).setup().get());
	}

	@Test
	public void anEventTappedAtHomeListsItsOffers() {
		FragmentTabsPager home = StandIn.launch("device-tickets");
		StandIn.tab(home, 0).performItemClick(null, 0, 0);
		ListOfTicketsFromConcertActivity screen = loaded(next(home, ListOfTicketsFromConcertActivity.class));
		assertEquals("The Lanterns: Spring Tour", screen.getActionBar().getTitle());
		assertEquals("Friday, March 5 at 20:30", screen.getActionBar().getSubtitle());
		assertEquals(View.VISIBLE, visibility(screen, R.id.ivVenueImage));
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// The price keeps one decimal, a quantity of 1 takes the singular "ticket", and an
		// e-ticket offer reads "e-tickets"; rows keep the dispatcher's order.
		assertEquals("$45.0 | Floor | Row 3 | 2 e-tickets", row(list, 0));
		assertEquals("\u20ac38.5 | Balcony | Row 12 | 1 ticket", row(list, 1));
	}

	@Test
	public void aVenueWithoutAChartOrAnEventWithoutOffers() {
		// Backend adds a seatingChart only for venues that have one, so the chart image for event
		// 103 stays hidden.
		ListOfTicketsFromConcertActivity noChart = tickets(103);
		assertEquals(View.GONE, visibility(noChart, R.id.ivVenueImage));
		assertEquals("\u00a325.0 | Main | Row 7 | 3 tickets", row((ListView) noChart.findViewById(R.id.list), 0));

		// Event 104 has no offers, so the dispatcher sends an empty tickets array with prices and
		// total at 0; rlTickets stays visible next to the no-tickets text.
		ListOfTicketsFromConcertActivity none = tickets(104);
		assertEquals(View.VISIBLE, visibility(none, R.id.tvNoTicketsForThisConcert));
		assertEquals(View.VISIBLE, visibility(none, R.id.rlTickets));
		assertEquals(View.GONE, visibility(none, R.id.ivVenueImage));
	}

	@Test
	public void withoutACurrentEventTheScreenCloses() {
		((CBApp) StandIn.app()).setCurEvent(null); // as after the process was recreated
		// setup() drives the activity through its start-up callbacks; with no current event it
		// must already be finishing afterwards.
		assertTrue(Robolectric.buildActivity(ListOfTicketsFromConcertActivity.class).setup().get().isFinishing());
	}

	@Test
	public void anOfferTappedOpensItsPageOnTheServer() {
		ListOfTicketsFromConcertActivity screen = tickets(101);
		((ListView) screen.findViewById(R.id.list)).performItemClick(null, 1, 1);
		WebViewActivity page = next(screen, WebViewActivity.class);
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(StandIn.backend.url() + "/tickets/offer.php?id=2", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void addToCalendarCarriesTheEvent() {
		ListOfTicketsFromConcertActivity screen = tickets(101);
		screen.findViewById(R.id.bAddToCal).performClick();
		Intent insert = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("The Lanterns: Spring Tour", insert.getStringExtra(Events.TITLE));
		assertEquals("Pine Hall , Irvine", insert.getStringExtra(Events.EVENT_LOCATION));
		// Built in the default time zone, so the screen must read the start time as local; begin
		// and end are expected to be equal.
		long begin = new GregorianCalendar(2027, Calendar.MARCH, 5, 20, 30).getTimeInMillis();
		assertEquals(begin, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(begin, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
	}

	@Test
	public void anUnreadableAnswerFinishesWithErrNum3AndTheCallersToast() {
		FragmentTabsPager home = StandIn.launch("device-tickets");
		home.onQueryTextSubmit("mira");
		ListOfConcertsFromQuery search = loaded(next(home, ListOfConcertsFromQuery.class));
		((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent open = shadowOf(search).peekNextStartedActivity();
		assertEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK); // its result would be lost
		((CBApp) search.getApplication()).getCurEvent().event_id = 999; // the dispatcher answers 404
		// The id changes after the tap but before the screen is built, so the dispatcher gets zvID
		// 999, which Backend does not know and answers with a plain-text body.
		ListOfTicketsFromConcertActivity screen = loaded(next(search, ListOfTicketsFromConcertActivity.class));
		// An unreadable answer still ends with RESULT_OK; the failure travels as errNum 3 in the
		// result intent.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(3, shadowOf(screen).getResultIntent().getIntExtra("errNum", 0));

		shadowOf(search).receiveResult(open, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		assertEquals("The query has no result.Please Try Again!", ShadowToast.getTextOfLatestToast());
	}
}
