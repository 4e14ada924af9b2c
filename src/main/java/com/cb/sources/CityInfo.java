/*
 * One city record, with each @Key field filled from the same-named JSON key.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

public class CityInfo {

	@Key
	public int id;
	
	@Key
	public String name;
	
	@Key
	public String image;
}
