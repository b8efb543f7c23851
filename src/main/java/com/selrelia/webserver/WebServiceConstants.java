/*
 * Holds the server endpoints, request codes, file-type codes and user messages, plus one helper
 * that broadcasts a text message. Every endpoint except the live TV stream is built from BASE_URL.
 * All of them are computed once, when the class is first loaded, so the system properties must be
 * set before any field is read.
 */
package com.selrelia.webserver;

import android.content.Context;
import android.content.Intent;

/**
 * This class contains all the Webserver related constants and static values.
 */
public class WebServiceConstants {
	
	//Webservice URL's; the system property selrelia.base.url points them at another server
	public static final String BASE_URL 				= System.getProperty("selrelia.base.url", "https://api-server.example/API/");
	/**
	 * The operation name is appended after "type=", so URL_ADD_NOTIFICATION becomes BASE_URL +
	 * "web.php?type=add_notification"; callers adding parameters must use "&".
	 */
	public static final String MY_WEB_URL =  BASE_URL + "web.php?type=";

	/**
	 * These join paths directly onto BASE_URL, so any override of it needs the trailing slash that
	 * the default has.
	 */
	public static final String ADS_FILE_PATH 				= BASE_URL + "pmdadsjson/AdsJSON.json";
	public static final String IMAGE_URL 					= BASE_URL + "Images/";
	public static final String VIDEO_URL 					= BASE_URL + "Videos/";
	public static final String WEB_URL 						= BASE_URL + "web.php";

	/**
	 * The action query parameter picks the book API operation; because the query already starts
	 * with "?", extra parameters must follow with "&".
	 */
	public static final String GET_BHAGWAN_LIST 			= BASE_URL + "book.api.php?action=getCategoryList";
	public static final String GET_AARTI_SUBCATEGORY 		= BASE_URL + "book.api.php?action=getHTMLContentByBhagwanId";
	public static final String URL_NOTIFICATION 			= BASE_URL + "book.api.php?action=getAdminNotificationWithCountry";
	public static final String SAVE_URL_NOTIFICATION 		= BASE_URL + "book.api.php?action=SaveAdminNotification";
	/**
	 * Independent of BASE_URL, so changing the API host leaves the stream address unchanged; the
	 * system property selrelia.live.tv.url points it at another server.
	 */
	public static final String URL_LIVE_TV 					= System.getProperty("selrelia.live.tv.url", "http://203.0.113.12/hls/live/playlist.m3u8");
	public static final String URL_ADD_NOTIFICATION        = MY_WEB_URL + "add_notification";
	public static final String URL_ADD_DARSHAN             = MY_WEB_URL + "add_darshan";
	public static final String URL_GET_DARSHAN_LIST        = MY_WEB_URL + "get_darshan_list";
	public static final String URL_GCM_REGISTRATION        = MY_WEB_URL + "gcm_registration";
	public static final String URL_GET_NOTIFICATION_LIST   = MY_WEB_URL + "get_notification_list";
	public static final String URL_GET_FILE_TYPE_LIST      = MY_WEB_URL + "get_file_type_list";


	/**
	 * Request codes for choosing media; all five values differ, and they run out of order, with
	 * video at 103 and PDF at 104.
	 */
	public static final int FLAG_SELECT_IMAGE_GALLERY      = 100;
	public static final int FLAG_SELECT_IMAGE_CAMERA       = 101;
	public static final int FLAG_SELECT_AUDIO              = 102;
	public static final int FLAG_SELECT_PDF                = 104;
	public static final int FLAG_SELECT_VIDEO              = 103;

	public static final byte HTMLLIST                      = 2;
	// HTML LIST....................
	public static final int PAGINATION = 10;

	/**
	 * Method codes are strings, not HTTP verb names: "0" stands for GET and "1" for POST.
	 */
	public static final String GET = "0";
	public static final String POST = "1";

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static final String SOME_THING_WENT_WRONG = "Oops something went wrong.";
	public static final String SOCKET_TIMED_OUT = "Socket timed out.";
	public static final String CONNECTION_TIMED_OUT = "Connection timed out.";

	// display message.......................................

	public static final String DISPLAY_MESSAGE_ACTION =
	        "com.selrelia.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";



	/**
	 * Sends an implicit broadcast with action DISPLAY_MESSAGE_ACTION; receivers read the text from
	 * the EXTRA_MESSAGE extra.
	 */
	public static void displayMessage(Context context, String message) {
	       Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
	       intent.putExtra(EXTRA_MESSAGE, message);
	       context.sendBroadcast(intent);
	   }

	public static final String MAIN_PACKAGE = "com.selrelia";

	// ************FILE TYPE NAME****************//
	public static final int FILE_TYPE_TEXT                 = 1;
	/**
	 * File types are numbered 1 to 5 in the order text, image, audio, video, PDF.
	 */
	public static final int FILE_TYPE_IMAGE                = 2;
	public static final int FILE_TYPE_AUDIO                = 3;
	public static final int FILE_TYPE_VIDEO                = 4;
	public static final int FILE_TYPE_PDF                  = 5;


	/**
	 * 90000 ms is 90 seconds.
	 */
	public static final int TIMEOUT_IN_MS = 90000;                         //Time Out for services
	
	/**
	 * Store listing with hl=en, which asks for the English page.
	 */
	public static final String SHARE = "https://play.google.com/store/apps/details?id=com.selrelia&hl=en";

}
