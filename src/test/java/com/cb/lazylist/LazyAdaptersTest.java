/*
 * Renders single rows from three list adapters under Robolectric and reads their TextViews back.
 * Each adapter takes the activity, its items, a Point screen size and an ImageLoader. The ticket
 * and artist adapters get null for the loader; the city adapter gets one initialised here. The
 * expected strings pin down each row format: currency sign before the price, ticket count with its
 * plural, the date split into weekday and month, and the location built from venue and city.
 */
package com.cb.lazylist;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.cb.sources.EventInfo;
import com.cb.sources.TicketInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renralio.www.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LazyAdaptersTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * A fixed 480 by 800 screen, so sizes derived from it are known in advance: 800 / 6 is 133.
	 */
	private final Point point = new Point(480, 800);

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Only the fields the ticket row displays are set.
	 */
	private static TicketInfo ticket(String currency, float price, boolean eticket, int quantity) {
		TicketInfo ticket = new TicketInfo();
		ticket.Provider = "viagogo";
		ticket.currencyTypeAbbr = currency;
		ticket.price = price;
		ticket.eticket = eticket;
		ticket.quantity = quantity;
		ticket.section = "Floor";
		ticket.row = "3";
		return ticket;
	}

	private static EventInfo event(String venue) {
		EventInfo event = new EventInfo();
		event.event_name = "The Lanterns";
		event.venue_name = venue;
		event.city_name = "Irvine";
		event.event_start_time = "2027-03-05 20:30:00";
		return event;
	}

	@Test
	public void ticketRowShowsCurrencySignAndQuantity() {
		// The three tickets cover the currency cases: "euro" and "pound" become their symbols, and
		// any other code, such as "USD", is printed as given before the price.
		LazyAdapterForTicketsFromConcert adapter = new LazyAdapterForTicketsFromConcert(activity,
				Arrays.asList(ticket("euro", 45f, false, 1), ticket("pound", 20.5f, true, 3),
						ticket("USD", 12f, false, 0)), point, null);
		View euro = adapter.getView(0, null, null);
		assertEquals("\u20ac45.0", text(euro, R.id.tvConcertPrice));
		// Quantity 1 gives the singular "ticket". Quantity 3 with eticket true gives "e-tickets",
		// and quantity 0 takes the plural "tickets".
		assertEquals("1 ticket", text(euro, R.id.tvSectionNumOfTicks));
		assertEquals("Row 3", text(euro, R.id.tvRow));
		assertEquals("Floor", text(euro, R.id.tvSection));
		View pound = adapter.getView(1, null, null);
		assertEquals("\u00a320.5", text(pound, R.id.tvConcertPrice));
		assertEquals("3 e-tickets", text(pound, R.id.tvSectionNumOfTicks));
		View other = adapter.getView(2, null, null);
		assertEquals("USD12.0", text(other, R.id.tvConcertPrice));
		assertEquals("0 tickets", text(other, R.id.tvSectionNumOfTicks));
	}

	@Test
	public void imageIdByProvider() {
		LazyAdapterForTicketsFromConcert adapter = new LazyAdapterForTicketsFromConcert(activity,
				Arrays.<TicketInfo>asList(), point, null);
		assertEquals(R.drawable.ic_vividseats, adapter.getImageID("vividseats"));
		assertEquals(R.drawable.ic_viagogo, adapter.getImageID("viagogo"));
		assertEquals(R.drawable.ic_ticketnetwork, adapter.getImageID("ticketnetwork"));
		assertEquals(R.drawable.ic_ticketcity, adapter.getImageID("ticketcity"));
		// Provider names match case-sensitively, so a name differing only in case gives 0, meaning
		// no drawable.
		assertEquals(0, adapter.getImageID("Viagogo"));
	}

	@Test
	public void eventRowsShowDateAndCityWithoutAVenue() {
		View artistRow = new LazyAdapterForEventsFromArtist(activity,
				Arrays.asList(event(null), event("Pine Hall")), point, null).getView(0, null, null);
		assertEquals("Irvine", text(artistRow, R.id.tvConcertLocation));
		// With a null venue only the city shows. This adapter puts weekday and date on two lines,
		// "Fri" then "Mar. 5".
		assertEquals("Fri\nMar. 5", text(artistRow, R.id.tvConcertTimeDay));

		ImageLoader loader = ImageLoader.getInstance();
		// The shared ImageLoader must be initialised before images are displayed, so it is set up
		// here for the city adapter.
		loader.init(ImageLoaderConfiguration.createDefault(activity));
		LazyAdapterForEventsFromUserIDAndGeoPoint cityAdapter = new LazyAdapterForEventsFromUserIDAndGeoPoint(
				activity, Arrays.asList(event(""), event("Pine Hall")), point, loader);
		View cityRow = cityAdapter.getView(0, null, null);
		// An empty venue is treated like null, and this adapter keeps the date on one line. With a
		// venue, the location reads "venue, city".
		assertEquals("Irvine", text(cityRow, R.id.tvConcertLocation));
		assertEquals("Fri Mar. 5", text(cityRow, R.id.tvConcertTimeDay));
		assertEquals("Pine Hall, Irvine", text(cityAdapter.getView(1, null, null), R.id.tvConcertLocation));
		// The row image is one sixth of the screen height: 800 / 6 = 133 pixels.
		assertEquals(point.y / 6, cityRow.findViewById(R.id.image).getLayoutParams().width);
	}
}
