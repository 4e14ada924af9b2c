/*
 * One concert record parsed from JSON, with each @Key field taken from its same-named key. The
 * date and the time arrive as separate strings.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class ConcertInfo {
	
	@Key
	public int id;
	
	@Key
	public String name;
	
	@Key
	public String slug;
	
	@Key
	public String venueName;

	@Key
	public String venueSlug;
	
	@Key
	public String artist;
	
	@Key
	public String date;
	
	@Key
	public String time;
	
	@Key
	public String city;
	
	@Key
	public String state;
	
	@Key
	public String image;
	
	@Key
	public String venueImage;
	
}
