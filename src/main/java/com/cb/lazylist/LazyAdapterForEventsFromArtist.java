/*
 * Feeds a list widget with one text-only row per EventInfo: the event name, a two-line weekday and
 * date label, the raw start-time string and a "venue, city" location. Each getView call inflates a
 * new row and fills it from the event at that position. The event count is fixed when the adapter
 * is built.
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
import android.widget.TextView;

import com.cb.sources.EventInfo;
import com.cb.utils.Utils;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class LazyAdapterForEventsFromArtist extends BaseAdapter {
    private Typeface wFont;
    private Typeface comicFont;
    private Typeface coolFont;
    private Activity activity;
    private List<EventInfo> concertLists;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private int size;
    private Point point;
    
    public LazyAdapterForEventsFromArtist(Activity a, List<EventInfo> concertList, Point p, ImageLoader _loader) {
        activity = a;
        
        concertLists = concertList;
        size = concertLists.size();
        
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
        EventInfo cInfo = concertLists.get(position);
        View vi = inflater.inflate(R.layout.item_cb_concert_for_artist, null);

        TextView tvConcertName = (TextView) vi.findViewById(R.id.tvConcertName);
        
        tvConcertName.setText(cInfo.event_name );
        
		// The fields of the returned Date are read on the next lines, so this step relies on the
		// start-time string yielding a Date.
		Date date = Utils.stringToDate(cInfo.event_start_time);
		
		// java.util.Date gives a zero-based month and a weekday numbered from 0 for Sunday, so the
		// month is shifted by one below. For 5 March, getMonth returns 2 and 3 is passed on.
		int mon = date.getMonth();
		int dayOfMonth = date.getDate();
		int dayOfWeek = date.getDay();
		
		String month = Utils.getMonthInString(mon+1);
		String day = Utils.getDay(dayOfWeek);

		TextView tvConcertTimeDay = (TextView) vi.findViewById(R.id.tvConcertTimeDay);
        // The br tag, rendered by Html.fromHtml, puts the weekday on its own line above the month,
        // a dot and the day of the month.
        tvConcertTimeDay.setText(Html.fromHtml(day+"<br/>"+month+". "+dayOfMonth));
        
		TextView tvConcertLocation = (TextView) vi.findViewById(R.id.tvConcertLocation);

		TextView tvConcertTimeTime = (TextView) vi.findViewById(R.id.tvConcertTimeTime);
		tvConcertTimeTime.setText(cInfo.event_start_time);
		
		String venue = "";
		// Only a null venue is left out. With venue "Arena" and city "Austin" the label reads
		// "Arena, Austin", and with no venue it reads just "Austin".
		if (null != cInfo.venue_name){
			venue = cInfo.venue_name+", ";
		}
		
		tvConcertLocation.setText(venue + cInfo.city_name);
		
        return vi;
    }
}
