/*
 * Fetches each given URL with an HTTP GET on a background thread and collects the response bodies
 * as strings. onPostExecute then runs on the UI thread and passes that list to the constructor's
 * listener, with an error code set during the background work.
 */
package com.aa.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class GetInfoFromServer extends
		AsyncTask<String, Void, ArrayList<String>> {
	private Context mContext;
	private AsyncTaskCompleteListener<ArrayList<String>> callbackForString;
	/**
	 * All three timeouts are 20 * 1000 = 20000 milliseconds, that is 20 seconds.
	 */
	private static final int CONNECTION_TIMEOUT = 20 * 1000;
	private static final long MCC_TIMEOUT = 20 * 1000;

	private static final int SOCKET_TIMEOUT = 20 * 1000;
	/**
	 * 0 when no request failed; otherwise the code of the most recent failure, 1 for a socket
	 * timeout and 2 for any other exception.
	 */
	private int errNum = 0; // ie fine

	/**
	 * Leaves the callback null, so onPostExecute delivers nothing.
	 */
	public GetInfoFromServer() {
	}

	public GetInfoFromServer(
			AsyncTaskCompleteListener<ArrayList<String>> cb,
			Context cont) {
		callbackForString = cb;

		mContext = cont;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();

	}



	@Override
	protected ArrayList<String> doInBackground(String... urlsTocheck) {
		ArrayList<String> result = new ArrayList<String>();
		// A failed URL adds no entry, so positions in the result need not match positions in the
		// input.
		if(urlsTocheck.length>0){
			for (String url : urlsTocheck) {
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);

				HttpParams httpParameters = httpGet.getParams();
				setTimeouts(httpParameters);
				try {
					String theResponse = "";
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();

					BufferedReader r = new BufferedReader(new InputStreamReader(is));
					String line = "";

					while ((line = r.readLine()) != null) {

						// readLine strips line breaks, so a body "a\nb" is stored as "ab".
						theResponse += line;
					}


					is.close();
					r.close();
					result.add(theResponse);


				} catch (SocketTimeoutException e) {
					errNum = 1;
					e.printStackTrace();
				} catch (Exception e) {
					errNum = 2;
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private static void setTimeouts(HttpParams httpParameters) {

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		httpParameters.setLongParameter(ConnManagerPNames.TIMEOUT,
				MCC_TIMEOUT);

	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {

		if (callbackForString != null) {

			callbackForString.onTaskComplete(result, errNum);
		}
	}

}
