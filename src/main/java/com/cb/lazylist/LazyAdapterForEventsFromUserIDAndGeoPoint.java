/*
 * Feeds a list widget with one row per EventInfo, showing the event name, a square performer
 * image, a one-line weekday and date label, and a "venue, city" location. getView inflates a fresh
 * row for each position and sizes the image from the Point's y. It sets all the text before
 * handing the performer image URL to the shared ImageLoader. The event count is fixed at
 * construction.
 */
package com.cb.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cb.sources.EventInfo;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class LazyAdapterForEventsFromUserIDAndGeoPoint extends BaseAdapter {
    private Typeface wFont;
    private Typeface comicFont;
    private Typeface coolFont;
    private Activity activity;
    private List<EventInfo> eventInfos;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private int size;
    private Point point;
    
    public LazyAdapterForEventsFromUserIDAndGeoPoint(Activity a, List<EventInfo> concertList, Point p, ImageLoader _loader) {
        activity = a;
        eventInfos = concertList;
        size = eventInfos.size();
        
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = _loader;
        point = p;
    }

    public int getCount() {
        return size;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        EventInfo cInfo = eventInfos.get(position);
        View vi = inflater.inflate(R.layout.item_cb_concert_for_city, null);

        TextView tvConcertName = (TextView) vi.findViewById(R.id.tvConcertName);
        tvConcertName.setText(cInfo.event_name );
        
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        // Each side is one sixth of the y value. For y = 1280 that gives a 213-pixel square,
        // because 1280/6 = 213.33 is truncated.
        int ivWidth = point.y/6;
        int ivHeight = point.y/6;
        
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivWidth, ivHeight);
        image.setLayoutParams(layoutParams);
        
		Date date = Utils.stringToDate(cInfo.event_start_time);
		
		// Date's month is zero-based, hence mon+1 below. The weekday runs from 0 for Sunday to 6
		// for Saturday.
		int mon = date.getMonth();
		int dayOfMonth = date.getDate();
		int dayOfWeek = date.getDay();
		
		String month = Utils.getMonthInString(mon+1);
		String day = Utils.getDay(dayOfWeek);

		TextView tvConcertTimeDay = (TextView) vi.findViewById(R.id.tvConcertTimeDay);
        // Unlike the artist adapter's label, the weekday and the date share one line here,
        // separated by a space.
        tvConcertTimeDay.setText(Html.fromHtml(day+" "+month+". "+dayOfMonth));
        
		TextView tvConcertLocation = (TextView) vi.findViewById(R.id.tvConcertLocation);


		String venue = "";
		// Both null and empty venue names are skipped, so the location falls back to the bare city
		// name instead of starting with ", ".
		if (null != cInfo.venue_name && !cInfo.venue_name.equals("")){
			venue = cInfo.venue_name+", ";
		}
		
		tvConcertLocation.setText(venue + cInfo.city_name);


		imageLoader.displayImage(cInfo.performer_image, image);
        return vi;
    }
}
