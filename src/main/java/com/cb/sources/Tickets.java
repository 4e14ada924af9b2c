/*
 * Ticket offers plus a whole-number minimum price, maximum price and total ticket count, all read
 * from JSON.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class Tickets {

	@Key
	public List<TicketInfo> tickets = new ArrayList<TicketInfo>();
	@Key
	public int minPrice;
	
	@Key
	public int maxPrice;
	
	@Key
	public int totalTickets;
}
