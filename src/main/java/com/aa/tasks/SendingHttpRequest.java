/*
 * Posts one form field, plus a device id when one is given, on a background thread to a URL fixed
 * at construction. The reply is printed line by line to standard output. onPostExecute then hands
 * the listener true if the exchange finished without an IOException, or false if one was thrown.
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

public class SendingHttpRequest extends AsyncTask<String, Void, Boolean> {

    private Context mContext;
    private AsyncTaskCompleteListenerForPost<Boolean> callbackForHttpPost;
    private String postValue, postURL, postKey, device_id;

    /**
     * The callback is called in onPostExecute without a null check, so it must not be null.
     */
    public SendingHttpRequest(AsyncTaskCompleteListenerForPost<Boolean> cb, Context cont, String postKey, String postValue,
                              String url, String di) {

        callbackForHttpPost = cb;
        mContext = cont;
        this.postValue = postValue;
        postURL = url;
        this.postKey = postKey;
        this.device_id = di;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    /**
     * Posts the key/value pair (and the device id, if any) to the URL and prints the reply.
     */
    @Override
    protected Boolean doInBackground(String... urlsTocheck) {

        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(postURL);

        try {

            // try to post key value pair using nameValue pair method
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    1);

            nameValuePairs.add(new BasicNameValuePair(postKey, postValue));
            System.out.println("the posting from here-->");
            if (device_id != null) {
                System.out.println("teh di --->" + device_id);
                // With key "k", value "v" and device id "d", the encoded body is k=v&device_id=d;
                // a null id leaves just k=v.
                nameValuePairs.add(new BasicNameValuePair("device_id", device_id));

            }

            System.out.println("the post is -->" + postValue);

            post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // Any HTTP status counts as success; only an IOException, such as a failed connection,
            // yields false. Other exceptions are not caught here.
            HttpResponse response = client.execute(post);
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));

            String line;
            System.out.println("the post result is--->");

            while ((line = rd.readLine()) != null) {

                System.out.println(line);

            }

        } catch (IOException e) {

            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // Runs on the UI thread once doInBackground returns.
        callbackForHttpPost.onPostComplete(result);
    }

}
