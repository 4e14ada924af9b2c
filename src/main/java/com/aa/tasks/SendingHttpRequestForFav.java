/*
 * Posts a single form field named userInfo on a background thread to a URL given at construction.
 * It reports through the listener whether the exchange finished without an IOException.
 */
package com.aa.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class SendingHttpRequestForFav extends AsyncTask<String, Void, Boolean> {

	private Context mContext;
	private AsyncTaskCompleteListenerForPost<Boolean> callbackForHttpPost;
	private String postValue, postURL;

	/**
	 * The listener is called unchecked in onPostExecute, so it must not be null.
	 */
	public SendingHttpRequestForFav(
			AsyncTaskCompleteListenerForPost<Boolean> cb,
			Context cont, String postValue, String url) {

		callbackForHttpPost = cb;
		mContext = cont;
		this.postValue = postValue;
		postURL = url;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	/**
	 * Posts the user info to the URL and reads the reply to its end.
	 */
	@Override
	protected Boolean doInBackground(String... urlsTocheck) {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(postURL);

		try {

			// try to post key value pair using nameValue pair method

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			// A value "x" is sent as the body userInfo=x, with characters such as spaces or
			// ampersands form-encoded.
			nameValuePairs.add(new BasicNameValuePair("userInfo", postValue));

			System.out.println("the post is -->" + postValue);
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = client.execute(post);
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					response.getEntity().getContent()));

			String line;
			System.out.println("the post result is--->");
			// The lines are discarded; the loop only drains the reply so the whole body is
			// received before true is returned.
			while ((line = rd.readLine()) != null) {
			}

		} catch (IOException e) {

			e.printStackTrace();
			// Only IOException maps to false; the HTTP status is not checked, and other exceptions
			// are not caught here.
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

		callbackForHttpPost.onPostComplete(result);
	}

}
