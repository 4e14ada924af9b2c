/*
 * Loads the favorite artists stored on the server for this device and shows them in a list;
 * tapping one opens ListOfConcertsFromQuery for that artist. onCreate sets up the views and uses
 * the device id from CBApp as the request parameter. GetInfoFromServer hands the reply to
 * onTaskComplete, which parses it into FavoriteArtists and fills a LazyAdapterForBookMark. Network
 * and parse failures end the activity with an errNum extra, and errNum values returned by the
 * concert screen become toasts in onActivityResult. The artist database is opened in onResume and
 * closed in onPause.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa.tasks.AsyncTaskCompleteListener;
import com.aa.tasks.AsyncTaskCompleteListenerForPost;
import com.aa.tasks.GetInfoFromServer;
import com.cb.db.ArtistsDataSource;
import com.cb.lazylist.LazyAdapterForBookMark;
import com.cb.sources.ArtistInfo;
import com.cb.sources.CityInfo;
import com.cb.sources.ConcertInfo;
import com.cb.sources.FavoriteArtists;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ListOfFavoriteArtists extends BaseSherlockFragmentActivity
		implements AsyncTaskCompleteListener<ArrayList<String>>,
		View.OnClickListener, AsyncTaskCompleteListenerForPost<Boolean> {

	/**
	 * Holds the device id rather than search text, and it is the only request parameter.
	 */
	private String query = "";
	private GetInfoFromServer asynTask;
	private CityInfo curCity;
	private ArtistInfo curArtist;
	private RelativeLayout rlConcerts;
	private LinearLayout llLoading;
	private FavoriteArtists favArtists;
	private ConcertInfo cInfo;
	private List<ArtistInfo> listOfFavArtists;
	private CBApp cbApp;
	ListView list;
	public ImageLoader imageLoader;
	private Point point;
	private TextView tvTitleOfPage;
	private ArtistsDataSource datasource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cb_favorite_artists_layout);
		setActionBar();

		setElemnts();

		launchAsyncTaskToGetFavoriteArtists();

	}

	public void setElemnts() {
		cbApp = (CBApp) getApplication();
		cInfo = cbApp.getCurConcert();
		point = cbApp.getDisplayPoints();
		imageLoader = ImageLoader.getInstance();

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		rlConcerts = (RelativeLayout) findViewById(R.id.rlAllConcerts);
		llLoading = (LinearLayout) findViewById(R.id.llPbLoading);

		// The device id must be set here before launchAsyncTaskToGetFavoriteArtists builds its
		// URL.
		query = cbApp.getUID();
		setTitle("Favorites");
	}

	/**
	 * Fetches the favorite artists for the device. With no network it finishes with errNum 5.
	 */
	public void launchAsyncTaskToGetFavoriteArtists() {
		if (!Utils.haveNetworkConnection(this))
			finishActivity(5);
		else {

			asynTask = new GetInfoFromServer(this, this);

			// The server reply arrives in onTaskComplete through the listener passed to
			// GetInfoFromServer.
			String queryURL = CBApp.server + "/includes/app/GET_Fav_Artist.php?device_id=" + query;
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
		// The action bar background is replaced with the app's drawable before the home button is
		// enabled.
		Drawable d = getResources().getDrawable(R.drawable.action_bar);
		getActionBar().setBackgroundDrawable(d);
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
	 * An empty result passes the task's errNum back, and a null parse ends with 3. Both size
	 * branches do the same work, so an empty favorites list still gets an adapter and shows an
	 * empty list.
	 */
	public void onTaskComplete(ArrayList<String> result, int errNum) {
		if (result.size() == 0) {
			finishActivity(errNum);
		} else {
			favArtists = Utils.stringToListOfObject(result.get(0),
					FavoriteArtists.class);

			if (favArtists == null) {
				System.out.println("errored data");
				finishActivity(3);
			} else {
				if (favArtists.artistInfo.size() == 0) {
					setResultInfo();
					showResultInCurentPage();
				} else {
					setResultInfo();
					showResultInCurentPage();
				}
			}
		}
	}

	private void showResultInCurentPage() {
		TextView tvDesc = (TextView) findViewById(R.id.tvImageDesc);

		list = (ListView) findViewById(R.id.list);
		ImageView iv = (ImageView) findViewById(R.id.ivQuery);

		// The adapter reads listOfFavArtists, so setResultInfo must run before this method.
		LazyAdapterForBookMark adapter = new LazyAdapterForBookMark(this,
				listOfFavArtists, point, imageLoader);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (!Utils.haveNetworkConnection(ListOfFavoriteArtists.this))
					finishActivity(5);
				else {
					// The position indexes listOfFavArtists. The artist is stored in CBApp and its
					// name goes out as the "query" extra, which ListOfConcertsFromQuery
					// URL-encodes and searches for. Request code 2 brings that screen's errNum
					// back to onActivityResult.
					ArtistInfo aInfo = listOfFavArtists.get(arg2);
					cbApp.setCurArtist(aInfo);
					Intent iNew = new Intent(ListOfFavoriteArtists.this,
							ListOfConcertsFromQuery.class);
					iNew.putExtra("isCat", false);
					iNew.putExtra("query", aInfo.name);
					iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivityForResult(iNew, 2);
				}

			}

		});
		// The list container appears and the spinner hides only once the adapter and click handler
		// are in place.
		llLoading.setVisibility(View.INVISIBLE);
		rlConcerts.setVisibility(View.VISIBLE);
	}

	public void setResultInfo() {

		listOfFavArtists = favArtists.artistInfo;
	}

	void showNoConnectionDialog(int stringId) {
	}

	/**
	 * Overrides Activity.finishActivity(int) so that it ends this activity, always with RESULT_OK
	 * and the code in the "errNum" extra, instead of closing a child activity.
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
				// Example: when ListOfConcertsFromQuery ends offline with 5, this shows "No
				// Conncetion error!". A missing extra gives 0 and "Not Known", and codes above 5
				// show no toast.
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

	/**
	 * The switch has no cases, so every click routed here is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * Required by AsyncTaskCompleteListenerForPost; this screen sends no POST, so the body is
	 * empty.
	 */
	@Override
	public void onPostComplete(Boolean result) {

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
