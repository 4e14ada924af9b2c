/*
 * Feeds a list widget with one row per TicketInfo, showing the price with a currency prefix, the
 * section, the row and a ticket count. getView inflates a new row per position and derives the
 * currency prefix and the singular or plural ticket label from the ticket's fields. getImageID
 * separately maps a seller name to a drawable resource id. The ticket count is fixed at
 * construction.
 */
package com.cb.lazylist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cb.sources.TicketInfo;
import com.renralio.www.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LazyAdapterForTicketsFromConcert extends BaseAdapter {
	/**
	 * These symbols replace the currency abbreviation when it mentions euro or pound.
	 */
	private String euro = "\u20ac";
	String pound = "\u00a3";
    private Activity activity;
    private List<TicketInfo> ticketLists;
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private int size;
    private Point point;
    
    public LazyAdapterForTicketsFromConcert(Activity a, List<TicketInfo> ticketList, Point p, ImageLoader _loader) {
        activity = a;
        ticketLists = ticketList;
        size = ticketLists.size();
        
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
    	TicketInfo tInfo = ticketLists.get(position);
        View vi = inflater.inflate(R.layout.item_cb_concert_for_tik, null);

        TextView tvConcertPrice = (TextView) vi.findViewById(R.id.tvConcertPrice);
        
		getImageID(tInfo.Provider);
		
		TextView tvConcertSection = (TextView)vi.findViewById(R.id.tvSection);
		TextView tvRow = (TextView) vi.findViewById(R.id.tvRow);
		
		TextView tvConcertSectionTicketsNumber = (TextView)vi.findViewById(R.id.tvSectionNumOfTicks);
		
		tvRow.setText("Row "+tInfo.row);
		
		String currency;
		// currencyTypeAbbr must be non-null, since contains is called on it. The match is a
		// case-sensitive substring test, and any other value, such as "USD", is shown unchanged in
		// front of the price. Because price is a float, 45 prints as "USD45.0".
		if (tInfo.currencyTypeAbbr.contains("euro")){
			currency = euro; 
		}
		else if(tInfo.currencyTypeAbbr.contains("pound")){
			currency = pound;
		}
		else{
			currency = tInfo.currencyTypeAbbr;
		}
		
        tvConcertPrice.setText(currency+tInfo.price);
        
        tvConcertSection.setText(tInfo.section);
        
        String tickType = "ticket";
        if (tInfo.eticket){
        	tickType = "e-ticket";
        }
        // Exactly one ticket reads "1 ticket". Any other quantity, including 0, takes the plural,
        // so 3 e-tickets read "3 e-tickets".
        if (tInfo.quantity ==1){
            tvConcertSectionTicketsNumber.setText(Integer.toString(tInfo.quantity)+" "+tickType);
        }else{
        	tvConcertSectionTicketsNumber.setText(Integer.toString(tInfo.quantity)+" "+tickType+"s");
        }
        return vi;
    }
    
    /**
     * Compares the seller name exactly and case-sensitively against four known names, and any
     * other name yields 0. name must be non-null, because equals is called on it.
     */
    public int getImageID(String name){
        int imageID ;
        if (name.equals("vividseats")){
        	imageID = R.drawable.ic_vividseats;
        }
        else if (name.equals("viagogo")){
        	imageID = R.drawable.ic_viagogo;
        }
        else if (name.equals("ticketnetwork")){
        	imageID = R.drawable.ic_ticketnetwork;
        }
        else if (name.equals("ticketcity")){
        	imageID = R.drawable.ic_ticketcity;
        }
        else{
        	imageID=0;
        }
        
        return imageID;
     }
}
