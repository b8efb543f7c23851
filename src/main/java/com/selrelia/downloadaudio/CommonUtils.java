/*
 * Posts a standalone, auto-cancelling notification that reports how a download ended. It uses the
 * launcher icon as both small and large image, plays the default notification sound and shows the
 * status string in an expandable big-text view. Both methods build the same notification and
 * differ only in the summary line under the expanded text. Each call posts under its own id, so a
 * new notice appears beside earlier ones instead of replacing them.
 */
package com.selrelia.downloadaudio;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.selrelia.R;

public class CommonUtils {
	public static void showDownloadSuccessNotification(Context context,String download_status) {
		// The millisecond clock, truncated to int, serves as the id, so calls made in different
		// milliseconds post separate notifications rather than updating one.
		int unique_id = (int) System.currentTimeMillis();

		Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		Log.e("NOTIFICATION", download_status);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setAutoCancel(true).setContentTitle("Gyan Saar")
				.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(icon1)
				.setContentText(download_status);
		// The expanded view repeats the status text under the title "File", with the outcome as
		// its summary.
		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText(download_status);
		bigText.setBigContentTitle("File");
		bigText.setSummaryText("Download complete");

		mBuilder.setStyle(bigText);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(alarmSound);
		mBuilder.setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(unique_id, mBuilder.build());
	}
	
	public static void showDownloadFailNotification(Context context, String download_status) {
		// Uses the same id scheme as the success method, so a failure notice does not overwrite a
		// success notice posted earlier.
		int unique_id = (int) System.currentTimeMillis();

		Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		Log.e("NOTIFICATION", download_status);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setAutoCancel(true).setContentTitle("Gyan Saar")
				.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(icon1)
				.setContentText(download_status);
		NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
		bigText.bigText(download_status);
		bigText.setBigContentTitle("File");
		bigText.setSummaryText("Download Fail");

		mBuilder.setStyle(bigText);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mBuilder.setSound(alarmSound);
		mBuilder.setAutoCancel(true);

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(unique_id, mBuilder.build());
	}
}
