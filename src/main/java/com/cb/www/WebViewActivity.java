/*
 * Fills the whole screen with a WebView built in code, then loads the URL taken from the starting
 * intent.
 */
package com.cb.www;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page at the intent's "url" extra.
 */
public class WebViewActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
