/*
 * One ticket offer parsed from JSON. The capitalised field names Provider and TicketUrl must match
 * their JSON keys exactly.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class TicketInfo {
	@Key
	public int id;
	
	@Key
	public String Provider;
	
	@Key
	public String section;
	
	@Key
	public String row;
	
	@Key
	public float price;
	
	@Key
	public String currencyTypeAbbr;
	
	@Key
	public boolean eticket;
	
	@Key
	public int quantity;
	
	@Key
	public String TicketUrl;
}
