/*
 * Shows the tickets on sale for the event held by the application object and lets the user open
 * one or add the event to the calendar. onCreate reads that event and finishes at once if there is
 * none, then binds the views and starts a server request keyed by the event id. The reply comes
 * back through onTaskComplete, which parses it into listOfTickets. It then shows a no-tickets
 * message, the seating chart in the WebView, or the filled list. Failures leave through the
 * overridden finishActivity, which returns RESULT_OK with an errNum extra. onActivityResult turns
 * the same code convention, coming back from the ticket page, into a toast.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aa.tasks.AsyncTaskCompleteListener;
import com.aa.tasks.GetInfoFromServer;
import com.cb.lazylist.LazyAdapterForTicketsFromConcert;
import com.cb.sources.EventDate;
import com.cb.sources.EventInfo;
import com.cb.sources.ListOfTickets;
import com.cb.sources.TicketInfo;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ListOfTicketsFromConcertActivity extends BaseSherlockFragmentActivity implements AsyncTaskCompleteListener<ArrayList<String>>, View.OnClickListener{

	private GetInfoFromServer asynTask;
	private EventInfo curEvent;
	ListOfTickets listOfTickets;
	
	LazyAdapterForTicketsFromConcert adapter;
	ListView list;
	public ImageLoader imageLoader;
	private TextView tvInfoAboutEvent;
	private WebView webView;
	private CBApp cbApp;
	private Point point;
	private TextView tvTitleOfPage;
	private RelativeLayout rlTickets;
	private Button bAddToCalendar;
	private TextView tvConcertName;
	private LinearLayout llLoading;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The event is read before super.onCreate and checked right after it; returning before any
		// view is bound lets every later method use curEvent without a null check.
		cbApp = (CBApp)getApplication();		
		curEvent = cbApp.getCurEvent();
		
		super.onCreate(savedInstanceState);
		if (curEvent == null) {
			finish();
			return;
		}
		
		// The shared loader is set up here because fillTicketList hands it to the list adapter.
		imageLoader = ImageLoader.getInstance();
	    imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	    
		// The layout must be inflated before setItems looks up views. The request is started last
		// so onTaskComplete always finds llLoading, rlTickets and webView bound.
		setContentView(R.layout.cb_search_tickets_byconcert_layout);
		setItems();
		setActionBar();

		launchAsyncTaskToGetListOfTickets();
	}
	
	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Relies on adapter, which is only assigned once fillTicketList has run.
			adapter.notifyDataSetChanged();
		}
	};
		
	@SuppressLint("NewApi")
	public void setItems()
	{
		// The display size kept in the application object is passed on to the list adapter.
		point = cbApp.getDisplayPoints();		
		llLoading = (LinearLayout)findViewById(R.id.llPbLoading);
		
		rlTickets = (RelativeLayout)findViewById(R.id.rlTickets);		
		tvConcertName = (TextView)findViewById(R.id.tvConcertName);
		tvConcertName.setText(curEvent.event_name);		
		
		bAddToCalendar = (Button)findViewById(R.id.bAddToCal);
		bAddToCalendar.setOnClickListener(this);
		
		// The start time is turned into the text shown as the action bar subtitle.
		EventDate eDate = new EventDate(curEvent.event_start_time);
		String timeString = eDate.getStringForTickets();
		
		webView = (WebView)findViewById(R.id.ivVenueImage);
		
		ActionBar ab = getActionBar();	
		ab.setTitle(curEvent.event_name);
		ab.setSubtitle(timeString);
	}

	@SuppressLint("NewApi")
	@Override
	public void setActionBar() {
		getActionBar().setHomeButtonEnabled(true);		
	}

	 @SuppressLint("NewApi")
	public void showMap(String url) 
    {
	    String summary = "<html><img src='" + url + "' /></html>";

	    WebSettings webSettings = webView.getSettings();
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setSupportZoom(true);

	    webSettings.setUseWideViewPort(true);
	    webSettings.setLoadWithOverviewMode(true);

	    webView.setBackgroundColor(Color.TRANSPARENT); // make the background transparent
	    
	    Display display = getWindowManager().getDefaultDisplay();
        // One display width sets both the viewport and the image width, so the chart spans the
        // screen; initial-scale 0.65 then opens it zoomed out, and the zoom controls let the user
        // enlarge it.
        int width = display.getWidth();
	    
        String html = "<html>" +
        	    "<head><title>Example</title>" +
        	    "<meta name=\"viewport\" " +
        	    "content=\"width=" + width +", initial-scale=0.65 \" />" +
        	    "</head>";
        	html += "<body>" +
        	    "<center><img width=\"" + width + "\" src=\""+TextUtils.htmlEncode(url)+"\" /></center>" +
        	    "</body>" +
        	    "</html>";

        	webView.loadData(html, "text/html", "UTF-8");
	    
	}

	public void launchAsyncTaskToGetListOfTickets()
	{
		// Without a connection, no request is sent and the activity closes with code 5, which
		// onActivityResult's mapping treats as a connection error.
		if(!Utils.haveNetworkConnection(ListOfTicketsFromConcertActivity.this))		
			finishActivity(5);
		else	
		{
			// This activity is passed both as context and as the listener whose onTaskComplete
			// receives the reply.
			asynTask = new GetInfoFromServer(this, this);
			System.out.println("the ticket url is --> " + CBApp.ticketsServer + "/tnw/tickets-dispatcher.php?method=json&zvID=" + curEvent.event_id);
			asynTask.execute(CBApp.ticketsServer + "/tnw/tickets-dispatcher.php?method=json&zvID=" + curEvent.event_id);		   
		}		
	}	

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override  
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onDestroy() {

		// The adapter is detached so the list no longer holds it after the activity is destroyed.
		if(list!=null)
			list.setAdapter(null);

		super.onDestroy();
	}

	@Override
	public void onTaskComplete(ArrayList<String> result, int errNum) {
		// The loading indicator is hidden on every outcome, including failures that close the
		// activity.
		llLoading.setVisibility(View.INVISIBLE);
		// An empty result means the request failed, and the task's own error code is passed back
		// unchanged.
		if (result.size() == 0){
			System.out.println("NO conn!");
			finishActivity(errNum);
		}
		else
		{
			// Only the first string is parsed, and a null from the parser means the JSON did not
			// match ListOfTickets, reported as code 3.
			listOfTickets = Utils.stringToListOfObject(result.get(0), ListOfTickets.class);

			if(listOfTickets == null){
				finishActivity(3);//wrong json!
				System.out.println("wrong json");
			}
			else if (listOfTickets.ticketsInfo.totalTickets == 0) {
				// With zero tickets the message is shown inside rlTickets, the chart is hidden and
				// the list is never filled.
				TextView tvNoTickets = (TextView)findViewById(R.id.tvNoTicketsForThisConcert);
				tvNoTickets.setVisibility(View.VISIBLE);
				
				rlTickets.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
			else{
				// The seating chart is optional; without one the WebView is removed from the
				// layout.
				if (listOfTickets.seatingChart != null) 									
					showMap(listOfTickets.seatingChart);	
				else
					webView.setVisibility(View.GONE);
				
				rlTickets.setVisibility(View.VISIBLE);
				fillTicketList();
			}

		}
	}


	private void fillTicketList() {
		list = (ListView)findViewById(R.id.list);	

		adapter=new LazyAdapterForTicketsFromConcert(ListOfTicketsFromConcertActivity.this, listOfTickets.ticketsInfo.tickets,point, imageLoader);

		list.setAdapter(adapter);	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				

				// The position indexes the same list the adapter was built from, so a row maps to
				// the ticket it displays.
				TicketInfo tInfo = listOfTickets.ticketsInfo.tickets.get(position);

				Intent iNew = new Intent(ListOfTicketsFromConcertActivity.this, WebViewActivity.class);				
				// TicketUrl is treated as a path appended to the main server address, not to the
				// tickets server.
				String ticketURL = CBApp.server + tInfo.TicketUrl;

				iNew.putExtra("url", ticketURL);			
				iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				// Request code 1 is the only one onActivityResult reacts to.
				startActivityForResult(iNew,1);	

			}
		});		
	}

	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data)  { 
		// Check which request we're responding to 
		String errMsg = "";
		// The errNum extra is read only on RESULT_OK; a missing extra defaults to 0 and gives "Not
		// Known". For example, errNum 2 shows the server-down text, while any value above 5 leaves
		// errMsg empty and shows no toast.
		if (requestCode == 1) { 
			if(resultCode == RESULT_OK){
				int result=data.getIntExtra("errNum",0);   
				System.out.println("the result rr num -->" + result);
				System.out.println("the main is jordan.");
				switch (result){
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
				case 5:
					errMsg = "No Conncetion error!";
					break;
				} 
			} 
			if(!errMsg.equals(""))
				Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
			
			// A cancelled result is only logged.
			if (resultCode == RESULT_CANCELED)     
				System.out.println("canceled");

		}		
	}

	@Override 
	public void finishActivity(int errNum)
	{	
		// This override closes this activity rather than a child, reporting failures as RESULT_OK
		// plus an errNum code, the form onActivityResult expects.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("errNum",errNum);
		setResult(RESULT_OK,returnIntent);     
		finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.bAddToCal:

			 Intent calIntent = new Intent(Intent.ACTION_INSERT);
			 calIntent.setType("vnd.android.cursor.item/event");
			 calIntent.putExtra(Events.TITLE, curEvent.event_name);
			 // The location is built as the venue name and city joined by " , ".
			 calIntent.putExtra(Events.EVENT_LOCATION, curEvent.venue_name + " , " + curEvent.city_name );
			 calIntent.putExtra(Events.DESCRIPTION,"Get the tickets from tickets.example and Enjoy!");
			
			 // The start string is parsed into a Date, and the same instant is given as both begin
			 // and end. With ALL_DAY set, the calendar app creates an all-day entry on that day.
			 Date d = Utils.stringToDate(curEvent.event_start_time);
			 Calendar cal = Calendar.getInstance();
			 cal.setTime(d);
			 
			 calIntent.putExtra(Events.ALL_DAY, true);
			 calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cal.getTimeInMillis());	  			  
			 calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cal.getTimeInMillis());

			 startActivity(calIntent);
			 break;
		}
	}
}
