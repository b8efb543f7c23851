/*
 * Static helpers used across the app: logging and printing switched by one flag, a network check,
 * file-name and text clean-up, the current date, file deletion, an ad-key lookup and a store
 * redirect. No method keeps state between calls; the only shared values are the constants at the
 * top. getAdsKey reads the ads JSON stored under "ads_keys" and returns an empty string when
 * nothing is stored there.
 */
package com.selrelia.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
	public static final String BUSINESS = "business";
	public static final String HEALTH = "Health";
	public static final String MEMBERS = "members";
	public static final String JAIN = "jain";
	public static final String INTERSTITIAL = "interstitial";
	public static final String BANNER = "banner";
	public static final String PANCHANG = "panchang";
	public static final String KAHANI_AND_KATHA = "kahaniAndKatha";
	public static final String Jeevan_Parichay = "jeevanParichay";


	public static final String LiveTV = "LiveTV";

	public static final String Video = "video";
	public static final String AUDIO = "audio";

	public static final String PUJA_PATH = "PujaPath";


	/**
	 * A compile-time false, so printValue and every log helper below skip their output; setting it
	 * to true turns all of them on at once.
	 */
	public static final boolean isPrintEnable = false;
	public static final String rootDirectoryForFiles = ".mp";

	public static void printValue(String message, String object){
		if(isPrintEnable)
			System.out.println(message + " : " + object);
	}
	
	public static void logError(String methodName, String message) {
		if(isPrintEnable)
			Log.e(methodName , message);
	}

	public static void logDebug(String methodName, String message) {
		if(isPrintEnable)
			Log.d(methodName , message);
	}

	public static void logVerbose(String methodName, String message) {
		if(isPrintEnable)
			Log.v(methodName , message);
	}

	public static void logInfo(String methodName, String message) {
		if(isPrintEnable)
			Log.i(methodName, message);
	}

	/**
	 * Returns true whenever an active network is reported, without checking that it is actually
	 * connected; a null context, or a NullPointerException during the lookup, gives false.
	 */
	public static boolean isNetworkAvailable(final Context argContext) {
		if (argContext != null) {
			try {
				ConnectivityManager connectMgr = (ConnectivityManager) argContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activenetwork = connectMgr.getActiveNetworkInfo();
				return activenetwork != null;
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	/**
	 * Cuts at the last dot, so only the final extension is removed: "a.b.mp3" gives "a.b", "song"
	 * stays "song" and ".mp" gives an empty string. A null name throws.
	 */
	public static String getRemovedExtensionName(String name) {
		String nameWithoutExtension = "";
		int i = 0;
		if(name.lastIndexOf(".") == -1){
			nameWithoutExtension = name;
		}else{
			i = name.lastIndexOf(".");
			nameWithoutExtension	= name.substring(0, i);
		}
		return nameWithoutExtension;
	}
	public static String getDecodedString(String name) {
		String decodedString = "";
		try {
			// Re-reads the characters as Latin-1 bytes and decodes those bytes as UTF-8, turning
			// UTF-8 text that was read as Latin-1 back into proper characters; both charsets are
			// standard, so the catch is not expected to run.
			decodedString = new String(name.getBytes(("ISO-8859-1")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// HTML tags are stripped and entities resolved, so "&amp;" becomes "&".
		decodedString = Html.fromHtml(decodedString).toString();
		return decodedString;
	}


	/**
	 * To get current date
	 * @return
	 */
	public static String getCurrentDate(){
		String date = "Date not found";
		SimpleDateFormat dateFormatter;
		// The pattern gives a zero-padded year-month-day joined by dashes, in the device's default
		// time zone.
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = new Date(System.currentTimeMillis());
			date = dateFormatter.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}


	public static boolean deleteFileFromSdCard(String sdCardFilePath) {
		// True means the file existed when checked, whatever delete() then returned; a missing
		// file or any exception, such as from a null path, gives false.
		boolean delete = false;
		try {
			File file = new File(sdCardFilePath);
			if (file.exists()) {
				file.delete();
				delete = true;
			}
		} catch (Exception e) {

		}
		return delete;
	}



	/**
	 * Reads the stored ads configuration; the banner key is in the first
	 * entry of "ads", any other key in the second.
	 */
	public static String getAdsKey(Context context , String key){
		String response = "";
		String adsKey = "";
		try {
			 response = SharedPreferencesUtil.getPreferences(context, "ads_keys", null);
			if(!TextUtils.isEmpty(response)){
				JSONObject object = new JSONObject(response);
				if(object != null){
					JSONArray array = object.getJSONArray("ads");
					if(array != null){
						// A case-insensitive match on "banner" picks the first array entry, and
						// every other key the second; a missing preference, bad JSON, a short
						// array, an absent key or a null key all end in the catch and return an
						// empty string.
						if(key.equalsIgnoreCase(BANNER)){
							adsKey = array.getJSONObject(0).getString(key);
						}else{
							adsKey = array.getJSONObject(1).getString(key);
						}
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return adsKey;
	}


	/**
	 *
	 * This method used to redirect to Review
	 *
	 * @param context
	 */
	public static void redirectToReview(Context context){
		final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
		Intent myAppLinkToMarket = null;
		// The market scheme opens the installed store app; if no activity handles it, the catch
		// retries with the store's web page for the same package.
		Uri uri = Uri.parse("market://details?id=" + appPackageName);
		try {
			myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

}
