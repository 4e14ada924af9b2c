/*
 * Parses a date string once through Utils.stringToDate and keeps its month, day of month and
 * weekday, which getStringForTickets turns into a readable line.
 */
package com.cb.sources;

import com.cb.utils.Utils;

import java.util.Date;

public class EventDate {
	public int mon;
	public int dayOfMonth;
	public int dayOfWeek;			
	Date date;
	
    public EventDate(String d) {    	
        date = Utils.stringToDate(d);
		mon = date.getMonth();
		dayOfMonth = date.getDate();
		dayOfWeek = date.getDay();    	
    }
    
    
	/**
	 * Builds "weekday, month day at H:MM", where hours run 0 to 23.
	 */
	public String getStringForTickets(){

		String month = Utils.getMonthInStringComplete(mon+1);
		String day = Integer.toString(dayOfMonth);
		String time_of_weekDay = Utils.getDayComplete(dayOfWeek);
		// Minutes are zero-padded but hours are not, so five past nine is written "9:05" and half
		// past nine in the evening "21:30".
		String time = date.getHours()+":"+String.format("%02d", date.getMinutes());
		String text = time_of_weekDay + ", " + month + " " + day + " at " +time;
		
		return text;
	}
}
