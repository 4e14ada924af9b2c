/*
 * Plain JUnit tests for Utils and EventDate with no Android runtime: date parts and names, null on
 * unreadable text, and JSON read into @Key fields and written for the likes request.
 */
package com.cb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cb.sources.EventDate;
import com.cb.sources.Events;
import com.cb.sources.ListOfTickets;
import com.cb.sources.TicketInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class UtilsTest {

	@Test
	public void eventDateGivesItsPartsAndNames() {
		EventDate date = new EventDate("2027-03-05 20:30:00");
		// mon counts from 0, so March gives 2, while Utils.getMonthInString counts from 1.
		// dayOfWeek counts from Sunday as 0, so Friday gives 5, and getDay(5) gives "Fri".
		assertEquals(2, date.mon);
		assertEquals(5, date.dayOfMonth);
		assertEquals(5, date.dayOfWeek);
		assertEquals("Friday, March 5 at 20:30", date.getStringForTickets());
		assertEquals("Jan", Utils.getMonthInString(1));
		assertEquals("Dec", Utils.getMonthInString(12));
		assertEquals("December", Utils.getMonthInStringComplete(12));
		assertEquals("Sun", Utils.getDay(0));
		assertEquals("Sat", Utils.getDay(6));
		assertEquals("Sunday", Utils.getDayComplete(0));
	}

	@Test
	public void unreadableTextGivesNull() {
		// An HTML error page and a cut-off JSON array both give null instead of throwing.
		assertNull(Utils.stringToListOfObject("<html>Service Unavailable</html>", Events.class));
		assertNull(Utils.stringToListOfObject("{\"eventsList\": [", Events.class));
		assertNull(Utils.stringToDate("next Friday"));
	}

	@Test
	public void jsonFillsKeyFieldsAndLikesCarryTheDevice() {
		ListOfTickets tickets = Utils.stringToListOfObject("{\"ticketsInfo\":{\"tickets\":[{\"Provider\":\"viagogo\","
				+ "\"price\":45.5,\"eticket\":true,\"quantity\":2,\"TicketUrl\":\"/t/1\"}],\"totalTickets\":2}}",
				ListOfTickets.class);
		TicketInfo ticket = tickets.ticketsInfo.tickets.get(0);
		assertEquals("viagogo", ticket.Provider);
		assertEquals(45.5f, ticket.price, 0f);
		assertTrue(ticket.eticket);
		assertEquals("/t/1", ticket.TicketUrl);
		assertEquals(2, tickets.ticketsInfo.totalTickets);
		// A key missing from the JSON leaves its field null.
		assertNull(tickets.seatingChart);

		String likes = Utils.createJsonForAndroidArtistLibraryAndDID(
				new ArrayList<String>(Arrays.asList("The Lanterns")), "d-1");
		// The output is compact and starts with device_id, because the helper builds a
		// LinkedHashMap.
		assertEquals("{\"device_id\":\"d-1\",\"artists\":[\"The Lanterns\"]}", likes);
	}
}
