/*
 * Checks ArtistsDataSource on a Robolectric application database: adding the same id twice keeps
 * one row, getAllCelebs lists the newest first, and Exists, delete and deleteAllComments change
 * the count.
 */
package com.cb.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cb.sources.ArtistInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtistsDataSourceTest {

	private static ArtistInfo artist(int id, String name) {
		ArtistInfo artist = new ArtistInfo();
		artist.id = id;
		artist.name = name;
		artist.image = "http://127.0.0.1/img/" + id + ".png";
		return artist;
	}

	@Test
	public void keepsOneRowAnArtistNewestFirst() throws Exception {
		ArtistsDataSource store = new ArtistsDataSource(RuntimeEnvironment.getApplication());
		store.open();
		assertTrue(store.createArtist(artist(1, "The Lanterns")));
		assertTrue(store.createArtist(artist(1, "The Lanterns")));
		Thread.sleep(1100); // the time column counts seconds
		assertTrue(store.createArtist(artist(2, "Mira Vale")));
		// Two adds of id 1 and one of id 2 give 2 rows, not 3.
		assertEquals(2, store.count());

		List<ArtistInfo> all = store.getAllCelebs();
		// Id 2 was stored more than a second after id 1, so newest-first puts it at index 0 and id
		// 1 at index 1.
		assertEquals("Mira Vale", all.get(0).name);
		assertEquals(1, all.get(1).id);
		assertEquals("http://127.0.0.1/img/1.png", all.get(1).image);

		assertTrue(store.Exists("1"));
		assertFalse(store.Exists("3"));
		// Exists takes the id as a string, and null gives false rather than an error.
		assertFalse(store.Exists(null));
		store.delete("1");
		assertFalse(store.Exists("1"));
		assertEquals(1, store.count());
		store.deleteAllComments();
		assertEquals(0, store.count());
		store.close();
	}
}
