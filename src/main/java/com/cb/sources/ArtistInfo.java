/*
 * One artist record, with each @Key field filled from the JSON key of the same name.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class ArtistInfo {

	@Key
	public int id;
	
	@Key
	public String name;
	
	@Key
	public String image;
	
	@Key
	public boolean isFollowed;
}
