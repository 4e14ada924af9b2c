/*
 * Pairs a ticket listing with a seatingChart string from the same JSON.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class ListOfTickets{

	@Key
	public Tickets ticketsInfo = new Tickets();
	
	@Key
	public String seatingChart;
}
