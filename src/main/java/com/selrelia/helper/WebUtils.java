/*
 * Turns server JSON into notification and darshan model objects, one field per key. Parse errors
 * are printed and swallowed rather than thrown, so callers get a partly filled object or null
 * instead of an exception.
 */
package com.selrelia.helper;

import com.selrelia.model.DarshanResult;
import com.selrelia.model.NotificationResult;

import org.json.JSONObject;

public class WebUtils {

	public static NotificationResult mNotificationDetailFromJSON(JSONObject job) {
		NotificationResult notificationResult = new NotificationResult();
		// getInt and getString throw JSONException on a missing or wrongly typed key. Fields set
		// before that key keep their values and the rest stay at their defaults.
		try {
			notificationResult.setNotification_id(job.getInt("notification_id"));
			notificationResult.setNotification_type(job.getInt("notification_type"));
			notificationResult.setTitle(job.getString("title"));
			notificationResult.setTitle_english(job.getString("title_english"));
			notificationResult.setDescription(job.getString("description"));
			notificationResult.setPhoto(job.getString("photo"));
			notificationResult.setDate_time(job.getString("date_time"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notificationResult;
	}
	
	public static DarshanResult mDarshanDetailFromJSON(JSONObject job) {
		DarshanResult darshanResult = new DarshanResult();
		// A bad key leaves the object partly filled, the same as in the notification mapper above.
		try {
			darshanResult.setDarshan_id(job.getInt("darshan_id"));
			darshanResult.setDarshan_type(job.getInt("darshan_type"));
			darshanResult.setTitle(job.getString("title"));
			darshanResult.setTitle_english(job.getString("title_english"));
			darshanResult.setDescription(job.getString("description"));
			darshanResult.setPhoto(job.getString("photo"));
			darshanResult.setDate_time(job.getString("date_time"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return darshanResult;
	}

	public static NotificationResult getGeneralNotificationDetail(String msg) {
		// This stays null if the string is not valid JSON, because the object is created only
		// after parsing succeeds. A missing key later returns a partly filled object instead.
		// Unlike the JSONObject mapper, this one does not read title_english.
		NotificationResult notificationResult = null;
		try {
			JSONObject jobject = new JSONObject(msg);
			notificationResult = new NotificationResult();
			notificationResult.setNotification_id(jobject.getInt("notification_id"));
			notificationResult.setNotification_type(jobject.getInt("notification_type"));
			notificationResult.setTitle(jobject.getString("title"));
			notificationResult.setDescription(jobject.getString("description"));
			notificationResult.setPhoto(jobject.getString("photo"));
			notificationResult.setDate_time(jobject.getString("date_time"));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notificationResult;

	}
}
