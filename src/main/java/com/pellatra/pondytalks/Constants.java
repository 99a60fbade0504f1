/*
 * Holds the backend endpoint URLs, the intent action names HomeScreen matches to pick a tab, and
 * the notification ids and names.
 */
package com.pellatra.pondytalks;

public class Constants {
	public static String NOW_SHOWNING_URL = "http://movies-backend.example/rest/movie/getlist";
	public static String COMING_SOON_URL = "http://movies-backend.example/rest/movie/getComingSoonList";
	public static String REGISTER_ID_URL = "http://movies-backend.example/rest/movie/storeId";
	
	public static String ACTION_COMING_SOON = "coming_soon";
	public static String ACTION_NOW_SHOWING = "now_showing";
	
	/**
	 * These ids go to Helper.clearNotification when the matching tab opens: 1 for now showing and
	 * 2 for coming soon.
	 */
	public static int NOTIFICATION_COMING_SOON_ID = 2;
	public static int NOTIFICATION_NOW_SHOWING_ID = 1;
	
	public static String NOTIFICATION_COMING_SOON = "coming_soon";
	public static String NOTIFICATION_NOW_SHOWING = "now_showing";
	
}
