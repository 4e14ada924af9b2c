/*
 * List fragment that shows one of the three event lists in CBApp's EventsByUser, chosen by the
 * type argument favorite, featured or all, and opens the ticket list for a tapped event.
 * onCreateView reads the argument and the activity. onActivityCreated, which runs after it,
 * resolves the list and attaches a row adapter that uses the shared ImageLoader and the display
 * size stored in CBApp. A tap stores the chosen EventInfo in CBApp as the current event, then
 * starts ListOfTicketsFromConcertActivity.
 */
package com.cb.www;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cb.lazylist.LazyAdapterForEventsFromUserIDAndGeoPoint;
import com.cb.sources.EventInfo;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class ListFragmentConcerts extends ListFragment implements
		View.OnClickListener {
	private FragmentActivity act;
	public ImageLoader imageLoader;
	private ProgressBar pbNews;
	private String Tag = "ListNewsFRG";
	List<EventInfo> listOfEvents;
	public String name;
	private CBApp cbApp;
	private String typeOfEvent;
	private Point point;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// act is set in onCreateView, which the framework calls before onActivityCreated, so it is
		// non-null here.
		cbApp = (CBApp) act.getApplication();
		// Replaces the size measured in onCreateView with the one InitialLoadingActivity stored in
		// CBApp.
		point = cbApp.getDisplayPoints();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		getResources().getDrawable(R.drawable.action_bar);
		// An unknown type, or a list absent from the parsed reply, leaves listOfEvents null, and
		// then no adapter is set.
		if (typeOfEvent.equals("favorite")) {
			listOfEvents = cbApp.getEventsByUser().favorite;
		} else if (typeOfEvent.equals("featured")) {
			listOfEvents = cbApp.getEventsByUser().featured;
		} else if (typeOfEvent.equals("all")) {
			listOfEvents = cbApp.getEventsByUser().all;
		}
		if (listOfEvents != null) {
			setAdapterInListNewFragment();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		act = getActivity();
		// The arguments bundle must contain type, because onActivityCreated calls equals on it.
		typeOfEvent = getArguments().getString("type");
		System.out.println("the type -->" + typeOfEvent);
		Display display = act.getWindowManager().getDefaultDisplay();
		point = getDisplaySize(display);
		View view = inflater.inflate(R.layout.list_concerts_layout, container,
				false);
		pbNews = (ProgressBar) view.findViewById(R.id.pbNewsPage);
		return view;
	}

	@SuppressLint("NewApi")
	public void setActionBar() {
		Drawable d = getResources().getDrawable(R.drawable.action_bar);
		getActivity().getActionBar().setBackgroundDrawable(d);
		getActivity().getActionBar().setHomeButtonEnabled(true);
	}

	@SuppressLint("NewApi")
	public Point getDisplaySize(Display display) {

		Point point = new Point();
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View arg0) {

	}

	public void setAdapterInListNewFragment() {
		LazyAdapterForEventsFromUserIDAndGeoPoint adapter = new LazyAdapterForEventsFromUserIDAndGeoPoint(
				act, listOfEvents, point, imageLoader);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent iNew = new Intent(getActivity(),
				ListOfTicketsFromConcertActivity.class);
		// position indexes listOfEvents directly, which matches the rows because the adapter was
		// built from this same list.
		EventInfo eInfo = listOfEvents.get(position);
		cbApp.setCurEvent(eInfo);
		iNew.putExtra("imageVenue", eInfo.venue_image);
		// REORDER_TO_FRONT brings an existing ticket activity forward instead of stacking a new
		// one.
		iNew.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		startActivityForResult(iNew, 2);

	}

}
