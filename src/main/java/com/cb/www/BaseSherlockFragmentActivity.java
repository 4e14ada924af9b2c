/*
 * Base activity that turns the action bar search view and options menu into navigation. A
 * submitted search, from the SearchView or from an ACTION_SEARCH intent, opens
 * ListOfConcertsFromQuery with the query. Menu items open the home pager, the favorites list, the
 * contact or terms pages, the system search dialog, or the calendar at the current time.
 * Subclasses such as Contact inherit this menu and may override setActionBar, which onCreate calls
 * after setting the theme.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.renralio.www.R;

@SuppressLint("NewApi")
public class BaseSherlockFragmentActivity extends FragmentActivity  implements SearchView.OnQueryTextListener {
	/**
	 * Ids compared in onOptionsItemSelected; their branches only log.
	 */
	public static final int CONTEXT_MENU_SEARCH = 1;
	public static final int CONTEXT_MENU_FAVORITE_LIST = 2;

	public static final int CONTEXT_MENU_CONTACT = 3;
	
	  
	SearchView searchView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate for the theme to apply to the window.
		setTheme(R.style.Theme_Cbstyle);
		super.onCreate(savedInstanceState);
		setActionBar();
		// Handles a search intent the activity was started with; onNewIntent covers intents
		// delivered later to an existing instance.
		handleIntent(	getIntent() );
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		System.out.println("the intent");
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			System.out.println("the query -->"+query);
			// Queries shorter than three characters are ignored: "ab" starts nothing, while "abc"
			// opens the results list with isCat false.
			if(query.length()>=3){
		     	Intent iNameAct= new Intent(this, ListOfConcertsFromQuery.class); 
		    	iNameAct.putExtra("isCat", false);
		    	iNameAct.putExtra("query", query);
		        System.out.println("the query is -->"+query);
		    	startActivityForResult(iNameAct,1);
			}
		}
	}
	
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setActionBar() {
		getActionBar().setHomeButtonEnabled(true);
		
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    // Binds the search action view to this activity's searchable configuration and sends
	    // submissions to onQueryTextSubmit.
	    SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    searchView.setOnQueryTextListener(this);
	    
		return super.onCreateOptionsMenu(menu);
	}
	
	 @SuppressLint("NewApi")
	@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
		    // ret stays true for every id handled here; only unknown ids return the superclass
		    // result.
		    boolean ret = true;
		    System.out.println("clicking menu");
	        switch (item.getItemId()) {
	        case CONTEXT_MENU_SEARCH:
	        	System.out.println("Search has been clicked");
	        	
	            break;
	        case CONTEXT_MENU_FAVORITE_LIST:
	        	System.out.println("fav has been clicked");
	            break;
	        // The action bar home button, enabled in setActionBar, opens the tab pager.
	        case android.R.id.home:{
	        	
	        	Intent iNameAct= new Intent(this, FragmentTabsPager.class); 
	        	startActivityForResult(iNameAct,1);
	   			System.out.println("home is clicked!");
	   		
	        	break;
	        }
	        
			case R.id.miFavorite:{
				System.out.println("the fav clikc!!");
				Intent iFav= new Intent(this, ListOfFavoriteArtists.class); 
				startActivityForResult(iFav,4);
			
			}
				break;		
			case R.id.miContact:{
				System.out.println("the contact section");
				
	        	Intent iContact= new Intent(this, Contact.class); 
	        	// Contact reads this string resource id from the src extra and renders it as HTML;
	        	// the terms entry below reuses Contact with a different resource.
	        	iContact.putExtra("src", R.string.cb_contact_html);
	        	startActivityForResult(iContact,1);

			}
				break;	
			case R.id.miTermOfUse:{
				System.out.println("the term of use");
				
	        	Intent iTerm= new Intent(this, Contact.class); 
	        	iTerm.putExtra("src", R.string.cb_info);
	        	startActivityForResult(iTerm,2);

			}
				break;	
			case R.id.miSearch:{
				onSearchRequested();
			}
				break;	
			case R.id.miCalendar:{
				// Builds a calendar content URI ending in time/<current millis>, so the calendar
				// opens at the present moment.
				long startMillis = System.currentTimeMillis();
			    Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
			    builder.appendPath("time");
			    ContentUris.appendId(builder, startMillis);
			    Intent intent = new Intent(Intent.ACTION_VIEW)
			        .setData(builder.build());
			    startActivity(intent);
			    
			}break;
			default:
	        	ret = super.onOptionsItemSelected(item);
	        }
	        return ret;
	    }
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		
		if(query.length()>=3){
	     	Intent iNameAct= new Intent(this, ListOfConcertsFromQuery.class); 
	    	iNameAct.putExtra("isCat", false);
	    	iNameAct.putExtra("query", query);
	        System.out.println("the query is -->"+query);
	    	startActivityForResult(iNameAct,1);
		}
		// Returning true marks the submit as handled, so the SearchView does not run its default
		// search action, even when the query is too short.
		return true;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		
		System.out.println("the text change is -->"+newText);
		// Typing is only logged; results are fetched on submit.
		return true;
	}
	

}
