/*
 * Whenever it receives a broadcast, registers a repeating wake-up alarm that starts
 * GetNotificationService.
 */
package com.selrelia.newsNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BootServiceNotificationBroadcastReceiver extends WakefulBroadcastReceiver{

    /*
    * Schedules the notification service to run repeatedly, starting 30 seconds from now and every 2 minutes after.
    * */
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

		// RTC_WAKEUP wakes the device on wall-clock time. A new broadcast rebuilds an equal
		// PendingIntent, which replaces the existing alarm.
		alarm.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + (30 * 1000),
				2 * 60 * 1000,
				PendingIntent.getService(context,
						1,
						new Intent(context,
								GetNotificationService.class),
						0));
	}
}
