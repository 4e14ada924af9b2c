/*
 * Application-wide store shared by the activities and fragments. Screens put the current concert,
 * event, artist and city, the ticket list, the user id and the events returned by the server here,
 * and later screens read them back through the getters. Nothing is persisted, so the values last
 * only as long as the process. onCreate also sets the static server addresses that are used to
 * build request URLs.
 */
package com.cb.www;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Point;

import com.cb.sources.ArtistInfo;
import com.cb.sources.CityInfo;
import com.cb.sources.ConcertInfo;
import com.cb.sources.EventInfo;
import com.cb.sources.EventsByUser;
import com.cb.sources.TicketInfo;

import java.util.List;

public class CBApp extends Application {

	private ConcertInfo curConcert;
	private List<ConcertInfo> listOfConcerts;
	private List<TicketInfo> listTicketsInfo;
	private CityInfo curCity;
	private EventsByUser eventsByUser;
	/**
	 * Public flags read and written directly by other classes; InitialLoadingActivity resets
	 * isLogin to false at startup.
	 */
	public boolean isLogin = false;
	/**
	 * Starts as an empty string rather than null; InitialLoadingActivity sets it from stored
	 * preferences.
	 */
	private String UID="";
	public boolean isSaving = true;
	private String facebookJson;
	/**
	 * Screen size measured by InitialLoadingActivity and passed by the list fragments to their row
	 * adapter.
	 */
	private Point displayPoints;
	private EventInfo curEvent;
	private ArtistInfo curArtist;
	/**
	 * The backend and the tickets dispatcher, read at start from the system properties cb.server
	 * and cb.tickets.
	 */
	public static String server, ticketsServer;

	public Point getDisplayPoints() {
		return displayPoints;
	}

	public void setDisplayPoints(Point displayPoints) {
		this.displayPoints = displayPoints;
	}

	public EventInfo getCurEvent() {
		return curEvent;
	}

	public void setCurEvent(EventInfo curEvent) {
		this.curEvent = curEvent;
	}

	public EventsByUser getEventsByUser() {
		return eventsByUser;
	}

	public void setEventsByUser(EventsByUser eventsByUser) {
		this.eventsByUser = eventsByUser;
	}

	public String getFacebookJson() {
		return facebookJson;
	}

	public void setFacebookJson(String facebookJson) {
		this.facebookJson = facebookJson;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public CityInfo getCurCity() {
		return curCity;
	}

	public void setCurCity(CityInfo curCity) {
		this.curCity = curCity;
	}

	public List<TicketInfo> getListTicketsInfo() {
		return listTicketsInfo;
	}

	public void setListTicketsInfo(List<TicketInfo> listTicketsInfo) {
		this.listTicketsInfo = listTicketsInfo;
	}

	public ConcertInfo getCurConcert() {
		return curConcert;
	}

	public void setCurConcert(ConcertInfo curConcert) {
		this.curConcert = curConcert;
	}

	public List<ConcertInfo> getListOfConcerts() {
		return listOfConcerts;
	}

	public void setListOfConcerts(List<ConcertInfo> listOfConcerts) {
		this.listOfConcerts = listOfConcerts;
	}

	

	@Override
    public void onCreate() { 
		  super.onCreate(); 
		  // Application.onCreate runs before any activity, so the request URLs built in
		  // InitialLoadingActivity see these values; a property that is not set falls back to the
		  // given default.
		  server = System.getProperty("cb.server", "http://203.0.113.10");
		  ticketsServer = System.getProperty("cb.tickets", "http://www.tickets.example");
	   }
	

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
    }

	@Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

	public ArtistInfo getCurArtist() {
		return curArtist;
	}

	public void setCurArtist(ArtistInfo curArtist) {
		this.curArtist = curArtist;
	}

}
