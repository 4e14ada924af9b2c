/*
 * Wraps the JSON array of artists held under the key artistInfo.
 */
package com.cb.sources;

import com.google.api.client.util.Key;

import java.util.ArrayList;
import java.util.List;

public class FavoriteArtists {

	@Key
	public List<ArtistInfo> artistInfo = new ArrayList<ArtistInfo>();


}
