/*
 * Shows an HTML string resource, chosen by the int src extra, in a TextView with tappable links,
 * under an action bar with its own background; menu handling comes from
 * BaseSherlockFragmentActivity.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.renralio.www.R;

public class Contact extends BaseSherlockFragmentActivity {

	 @Override
    protected void onCreate(Bundle savedInstanceState) {
	        
	        setTheme(android.R.style.Theme_Dialog);
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.contact);
	 		setActionBar();
	 		Bundle extras = getIntent().getExtras();
	 		// The src extra must hold a string resource id; BaseSherlockFragmentActivity passes
	 		// one resource for contact and another for terms.
	 		int value = extras.getInt("src");
	        TextView textView = (TextView)findViewById(R.id.about_content);
	        // LinkMovementMethod makes the links produced by Html.fromHtml respond to taps.
	        textView.setMovementMethod(LinkMovementMethod.getInstance());
	        textView.setText(Html.fromHtml(getString(value)));
	    }
	 
	 @Override
	 @SuppressLint("NewApi")
		public void setActionBar() {
			Drawable d = getResources().getDrawable(R.drawable.action_bar);
			getActionBar().setBackgroundDrawable(d);
			getActionBar().setHomeButtonEnabled(true);
		}
}
