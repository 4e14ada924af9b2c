/*
 * JSON wrapper holding a concert list plus city and artist info. The initializers give each field
 * a non-null starting value.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class Concerts {

	@Key
	public List<ConcertInfo> concertsList = new ArrayList<ConcertInfo>();
	
	@Key
	public CityInfo cityInfo = new CityInfo();
	@Key
	public ArtistInfo artistInfo = new ArtistInfo();
}
