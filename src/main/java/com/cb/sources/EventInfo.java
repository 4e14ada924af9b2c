/*
 * One event record parsed from JSON. The start time stays a string, which the list adapters
 * convert through Utils.stringToDate.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class EventInfo {

	@Key
	public int event_id;
	
	@Key
	public String event_name;
	
	@Key
	public String performer_name;
	
	@Key
	public String performer_image;	
	
	@Key
	public String venue_image;	
	
	@Key
	public String city_name;
	
	@Key
	public String city_state;
	
	@Key
	public String venue_name;
	
	@Key
	public String event_start_time;	
	
}
