/*
 * Searches the server for concerts matching the text passed as the "query" extra, then shows
 * either an artist page or a city page with a list of events. onCreate wires the views,
 * URL-encodes the query and starts a GetInfoFromServer request. onTaskComplete parses the first
 * response string into Events and picks the artist or city layout by whether artistInfo.name is
 * set. The follow button sends like or unlike POSTs, and isTracking flips only when onPostComplete
 * reports success. The artist database is opened in onResume and closed in onPause, and failures
 * end the activity with an errNum extra that a caller such as ListOfFavoriteArtists turns into a
 * toast.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa.tasks.AsyncTaskCompleteListener;
import com.aa.tasks.AsyncTaskCompleteListenerForPost;
import com.aa.tasks.GetInfoFromServer;
import com.aa.tasks.SendingHttpRequest;
import com.cb.db.ArtistsDataSource;
import com.cb.lazylist.LazyAdapterForEventsFromArtist;
import com.cb.lazylist.LazyAdapterForEventsFromUserIDAndGeoPoint;
import com.cb.sources.ArtistInfo;
import com.cb.sources.CityInfo;
import com.cb.sources.ConcertInfo;
import com.cb.sources.EventInfo;
import com.cb.sources.Events;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ListOfConcertsFromQuery extends BaseSherlockFragmentActivity
		implements AsyncTaskCompleteListener<ArrayList<String>>, View.OnClickListener, AsyncTaskCompleteListenerForPost<Boolean> {

	/**
	 * Briefly holds the raw "query" extra; after setElemnts it holds the percent-encoded form,
	 * which is spliced directly into the request URL.
	 */
	private String query = "";
	private GetInfoFromServer asynTask;
	private CityInfo curCity;
	private ArtistInfo curArtist;
	private RelativeLayout rlConcerts;
	private LinearLayout llLoading;
	private Events events;
	private ConcertInfo cInfo;
	private List<EventInfo> listOfEvents;
	private CBApp cbApp;
	ListView list;
	public ImageLoader imageLoader;
	private TextView tvDesc, tvNoEvents;
	private Button bAdd;
	private Point point;
	private TextView tvTitleOfPage;
	private ArtistsDataSource datasource;
	/**
	 * Mirrors whether the user follows the shown artist. It is seeded from artistInfo.isFollowed
	 * in showArtistInfo and flipped only in onPostComplete after a successful POST, so onClick
	 * uses it to choose like or unlike.
	 */
	private boolean isTracking = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies when the layout is inflated.
		setTheme(R.style.Theme_Cbstyle);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cb_search_concerts_byquery_layout);
		setActionBar();

		// Views and the encoded query must be ready before the request starts, because the
		// completion callback writes to these views.
		setElemnts();

		launchAsyncTaskToGetListOfConcerts();

	}

	public void setElemnts() {
		cbApp = (CBApp) getApplication();
		cInfo = cbApp.getCurConcert();
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		rlConcerts = (RelativeLayout) findViewById(R.id.rlAllConcerts);
		llLoading = (LinearLayout) findViewById(R.id.llPbLoading);
		tvDesc = (TextView) findViewById(R.id.tvImageDesc);
		tvNoEvents = (TextView) findViewById(R.id.tvNoEventsForThisArtist);

		bAdd = (Button) findViewById(R.id.bAddFav);
		bAdd.setOnClickListener(this);

		query = getIntent().getStringExtra("query");
		// encode the whole query so characters like '&' stay part of the parameter
		try {
			// Example: "AC/DC & Friends" encodes to "AC%2FDC+%26+Friends", and the replace gives
			// "AC%2FDC%20%26%20Friends". A literal '+' in the input is already %2B by this point,
			// so only spaces are rewritten.
			query = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// The fallback escapes only spaces and leaves other reserved characters as they are.
			query = query.replace(" ", "%20");
		}
		point = cbApp.getDisplayPoints();
		setTitle("Concerts");
	}

	public void launchAsyncTaskToGetListOfConcerts() {
		// Without a network the activity ends at once with errNum 5, which the caller's result
		// handler shows as a connection error.
		if (!Utils.haveNetworkConnection(this))
			finishActivity(5);
		else {

			asynTask = new GetInfoFromServer(this, this);

			// The device id from CBApp is appended as device_id, and the reply is delivered to
			// onTaskComplete.
			String queryURL = CBApp.server + "/includes/app/GET_Entity.php?query=" + query + "&device_id="
					+ cbApp.getUID();
			System.out.println("the query --->" + queryURL);
			asynTask.execute(queryURL);
		}
	}

	/**
	 * Creates and opens a fresh ArtistsDataSource on every resume; onPause closes it, so
	 * addCelebToDB works only while the activity is resumed.
	 */
	private void setDataBase() {
		datasource = new ArtistsDataSource(this);
		datasource.open();
		datasource.setAllInDB();

	}

	@SuppressLint("NewApi")
	@Override
	public void setActionBar() {
		getActionBar().setHomeButtonEnabled(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setDataBase();
	}

	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (list != null)
			list.setAdapter(null);
		super.onDestroy();
	}

	/**
	 * An empty result means the request failed, and the task's errNum is passed straight back.
	 * Otherwise only result.get(0) is parsed, and a null parse ends with errNum 3, which the
	 * caller shows as "The query has no result".
	 */
	public void onTaskComplete(ArrayList<String> result, int errNum) {
		if (result.size() == 0) {
			finishActivity(errNum);
		} else {
			events = Utils.stringToListOfObject(result.get(0), Events.class);
			if (events == null) {
				System.out.println("errored data");
				finishActivity(3);
			} else {
				// With no events, the spinner is hidden and the artist header appears if the
				// server identified an artist, but no list adapter is ever set.
				if (events.eventsList.size() == 0) {
					llLoading.setVisibility(View.INVISIBLE);
					if (events.artistInfo.name != null)
						showArtistInfo();
					tvNoEvents.setVisibility(View.VISIBLE);
				} else {
					// setResultInfo must run first, because the artist branch of
					// showResultInCurentPage builds its adapter from listOfEvents without
					// assigning it.
					setResultInfo();
					showResultInCurentPage();
				}
			}
		}
	}

	/**
	 * Shows the header and follow button, and loads the artist image through DownloadImageTask
	 * rather than the ImageLoader. When the server reports the artist as followed, the button
	 * turns green and reads "Following"; otherwise it keeps its layout state.
	 */
	private void showArtistInfo() {
		rlConcerts.setVisibility(View.VISIBLE);
		bAdd.setVisibility(View.VISIBLE);

		System.out.println("this is artist");

		new DownloadImageTask((ImageView) findViewById(R.id.ivQuery))
				.execute(events.artistInfo.image);

		if (events.artistInfo.name != null) {
			tvDesc.setText(events.artistInfo.name);
			if (events.artistInfo.isFollowed == true) {
				isTracking = true;
				bAdd.setBackgroundResource(R.color.cb_like_green);
				bAdd.setText("Following");
			}
		}
	}

	private void showResultInCurentPage() {

		list = (ListView) findViewById(R.id.list);
		ImageView iv = (ImageView) findViewById(R.id.ivQuery);

		// A named artist selects the artist adapter; any other response is treated as a city
		// search.
		if (events.artistInfo.name != null) {

			showArtistInfo();

			LazyAdapterForEventsFromArtist adapter = new LazyAdapterForEventsFromArtist(
					this, listOfEvents, point, imageLoader);
			list.setAdapter(adapter);
			setTitle("Concerts");

		} else {
			bAdd.setVisibility(View.INVISIBLE);
			rlConcerts.setVisibility(View.VISIBLE);
			// The city image is requested with a maxheight=600 parameter appended to its URL.
			imageLoader.displayImage(events.cityInfo.image + "?maxheight=600",
					iv);

			if (events.cityInfo != null)
				tvDesc.setText("Concerts in " + events.cityInfo.name);
			System.out.println("the city is -->" + events.cityInfo.name);
			// The city branch assigns listOfEvents itself rather than relying on setResultInfo.
			listOfEvents = events.eventsList;
			if (listOfEvents != null) {
				System.out.println("number of ist of events -->"
						+ listOfEvents.size());

				LazyAdapterForEventsFromUserIDAndGeoPoint adapter = new LazyAdapterForEventsFromUserIDAndGeoPoint(
						this, listOfEvents, point, imageLoader);
				list.setAdapter(adapter);
			}

		}

		// The click position indexes listOfEvents directly, so the adapter must be built from that
		// same list.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				if (!Utils.haveNetworkConnection(ListOfConcertsFromQuery.this))
					finishActivity(5);
				else {

					EventInfo eInfo = listOfEvents.get(arg2);
					// The chosen event is handed over through CBApp rather than the Intent.
					// Request code 2 routes the ticket screen's errNum back to onActivityResult.
					cbApp.setCurEvent(eInfo);
					Intent iNew = new Intent(ListOfConcertsFromQuery.this,
							ListOfTicketsFromConcertActivity.class);
					iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(iNew, 2);
				}

			}

		});
		llLoading.setVisibility(View.INVISIBLE);

	}

	public void setResultInfo() {
		listOfEvents = events.eventsList;
	}

	void showNoConnectionDialog(int stringId) {
	}

	/**
	 * Overrides Activity.finishActivity(int), which normally closes a child started with that
	 * request code. Here it ends this activity instead, always with RESULT_OK and the code in the
	 * "errNum" extra.
	 */
	public void finishActivity(int i) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("errNum", i);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		String errMsg = "";
		if (requestCode == 2) {

			if (resultCode == RESULT_OK) {
				// A missing extra defaults to 0, which shows "Not Known", and codes outside 0 to 5
				// leave errMsg empty, so no toast appears. Example: a child that ended with
				// finishActivity(3) yields "The query has no result.Please Try Again!".
				int result = data.getIntExtra("errNum", 0);
				System.out.println("the result rr num -->" + result);
				System.out.println("the main is sam.");
				switch (result) {
				case 0:
					errMsg = "Not Known";
					break;
				case 1:
					errMsg = "Socket Error-Timeout exc";
					break;
				case 2:
					errMsg = "io exception-server is down exc";
					break;
				case 3:
					errMsg = "The query has no result.Please Try Again!";
					break;
				case 4:
					errMsg = "No Conncetion error!";
					break;
				case 5:
					errMsg = "No Conncetion error!";
					break;
				}

			}

			if (!errMsg.equals("")) {
				Toast.makeText(getApplicationContext(), errMsg,
						Toast.LENGTH_SHORT).show();
			}
			if (resultCode == RESULT_CANCELED) {
				System.out.println("canceled");

			}
		}
	}

	/**
	 * Stores the artist locally and toasts whether createArtist succeeded; it needs the datasource
	 * opened in onResume.
	 */
	public void addCelebToDB(ArtistInfo aInfo) {
		if (datasource.createArtist(aInfo))
			Toast.makeText(this, "Now you are following this artist.",
					Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(this, "Couldn't add artist to favorite list",
					Toast.LENGTH_SHORT).show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bAddFav:

			// The same button sends unlike when already tracking and like otherwise; the label
			// changes only later, in onPostComplete.
			if (!isTracking)
				onLikingArtist();
			else
				onUnlikingArtist();

			System.out.println("adding to fav!");
			break;
		}
	}

	private void onUnlikingArtist() {
		String dIDAndFacebookLikes = getJsonOfDIDAndAndroidLibrary();
		// The unlike request uses the key "userInfoUnlike" against a different endpoint, but
		// carries the same JSON body as a like.
		sendingUserInfoToBackEnd(dIDAndFacebookLikes,
				CBApp.server + "/includes/app/POST_unlikes.php", "userInfoUnlike");

	}

	public void onLikingArtist() {
		String dIDAndFacebookLikes = getJsonOfDIDAndAndroidLibrary();
		sendingUserInfoToBackEnd(dIDAndFacebookLikes, CBApp.server + "/includes/app/POST_likes_fb.php",
				"userInfoSkipFB");
	}

	/**
	 * Builds the POST body from the device id and a one-element list holding the current artist's
	 * name, so events must already be loaded.
	 */
	public String getJsonOfDIDAndAndroidLibrary() {
		String dID = cbApp.getUID();
		ArrayList<String> likes = new ArrayList<String>();
		likes.add(events.artistInfo.name);
		String jsonForDIDAndLibraryLikes = Utils
				.createJsonForAndroidArtistLibraryAndDID(likes, dID);
		return jsonForDIDAndLibraryLikes;
	}

	public void sendingUserInfoToBackEnd(String userInfo, String backendUrl,
			String keyPost) {
		System.out.println("the like post -->");
		System.out.println(userInfo);
		// The device id is passed separately as well as inside the JSON body, and the task reports
		// back through onPostComplete.
		SendingHttpRequest sendHttp = new SendingHttpRequest(this, this,
				keyPost, userInfo, backendUrl, cbApp.getUID());
		sendHttp.execute();
	}

	@Override
	public void onPostComplete(Boolean result) {
		// A false result leaves isTracking and the button unchanged, so the user can press again.
		// Because the toggle reads the current value, a successful like switches the button to
		// "Following" and a successful unlike switches it back to "Follow".
		if (result) {

			if (!isTracking) {
				isTracking = true;
				bAdd.setText("Following");
				Toast.makeText(getApplicationContext(),
						"Now you are following this artist.", Toast.LENGTH_SHORT)
						.show();
				bAdd.setBackgroundResource(R.color.cb_like_green);
			} else {
				bAdd.setText("Follow");
				isTracking = false;
				Toast.makeText(getApplicationContext(),
						"This Artist has been unfollowed from your list.", Toast.LENGTH_SHORT)
						.show();
				bAdd.setBackgroundResource(R.color.cb_font_blue);
			}
			
		}

	}

	/**
	 * Fetches and decodes one image off the main thread. Any exception is printed and yields null,
	 * which onPostExecute still sets, clearing the ImageView.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}
}
