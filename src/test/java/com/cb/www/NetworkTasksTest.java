/*
 * Runs the network tasks against the local Backend. GetInfoFromServer fetches several URLs in one
 * run and reports the bodies it received along with an error number. SendingHttpRequest and
 * SendingHttpRequestForFav post JSON and report success as a Boolean. Their callbacks land through
 * the main looper, so each test pumps it with StandIn.waitFor until the callback has run.
 */
package com.cb.www;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.aa.tasks.GetInfoFromServer;
import com.aa.tasks.SendingHttpRequest;
import com.aa.tasks.SendingHttpRequestForFav;
import com.cb.sources.FavoriteArtists;
import com.cb.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTasksTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final String favorites = StandIn.backend.url() + "/includes/app/GET_Fav_Artist.php?device_id=";
	private ArrayList<String> answers;
	private int errNum;

	@BeforeClass
	public static void startStandIn() throws IOException {
		StandIn.start();
	}

	private void get(String... urls) {
		// Cleared first, so waitFor waits for this run's callback and not the previous one's.
		answers = null;
		new GetInfoFromServer((result, code) -> {
			answers = result;
			errNum = code;
		}, context).execute(urls);
		StandIn.waitFor(() -> answers != null);
	}

	@Test
	public void getsEachUrlAndKeepsTheLastFailure() {
		get(favorites + "a", favorites + "b");
		assertEquals(2, answers.size());
		assertEquals(0, errNum);

		get(favorites + "a", "http://127.0.0.1:1/down", favorites + "b");
		assertEquals(Arrays.asList("{\"artistInfo\":[]}", "{\"artistInfo\":[]}"), answers);
		assertEquals(2, errNum);
	}

	@Test
	public void postsFollowsWithAndWithoutTheDeviceField() {
		boolean[] done = {false, false};
		// Follows two artists, with the device id inside the JSON body.
		new SendingHttpRequestForFav(result -> done[0] = true, context,
				Utils.createJsonForAndroidArtistLibraryAndDID(
						new ArrayList<String>(Arrays.asList("The Lanterns", "Mira Vale")), "device-posts"),
				StandIn.backend.url() + "/includes/app/POST_likes_fb.php").execute();
		StandIn.waitFor(() -> done[0]);
		// Unfollows one artist, with a null device in the body and the device id passed as the
		// last argument instead. The GET below shows the change reached that device.
		new SendingHttpRequest(result -> done[1] = true, context, "userInfoUnlike",
				Utils.createJsonForAndroidArtistLibraryAndDID(new ArrayList<String>(Arrays.asList("Mira Vale")), null),
				StandIn.backend.url() + "/includes/app/POST_unlikes.php", "device-posts").execute();
		StandIn.waitFor(() -> done[1]);

		get(favorites + "device-posts");
		// Two follows and one unfollow leave one followed artist.
		FavoriteArtists followed = Utils.stringToListOfObject(answers.get(0), FavoriteArtists.class);
		assertEquals(1, followed.artistInfo.size());
		assertEquals("The Lanterns", followed.artistInfo.get(0).name);
	}

	@Test
	public void aPostToAServerThatIsDownReportsFalse() {
		Boolean[] results = {null, null};
		// When the connection is refused, both tasks report false instead of throwing.
		new SendingHttpRequest(result -> results[0] = result, context, "userInfoSkipFB", "{}",
				"http://127.0.0.1:1/down", "device-posts").execute();
		new SendingHttpRequestForFav(result -> results[1] = result, context, "{}", "http://127.0.0.1:1/down").execute();
		StandIn.waitFor(() -> results[0] != null && results[1] != null);
		assertEquals(Arrays.asList(false, false), Arrays.asList(results));
	}
}
