/*
 * Handles GCM push events for the app's sender id and turns message payloads into system
 * notifications. Registration and unregistration are passed to ServerUtilities, registration along
 * with the device id and name. An incoming message is first handed to
 * WebServiceConstants.displayMessage and then parsed as JSON. Only payloads with an integer "flag"
 * field reach showGeneralNotification. That method picks an inbox or big-picture style by
 * notification type, downloads the photo, and opens NotificationDetailActivity over
 * NotificationActivity when tapped.
 */
package com.selrelia;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.selrelia.gcm.ServerUtilities;
import com.selrelia.helper.MethodUtils;
import com.selrelia.helper.WebUtils;
import com.selrelia.model.NotificationResult;
import com.selrelia.notification.NotificationActivity;
import com.selrelia.notification.NotificationDetailActivity;
import com.selrelia.webserver.WebServiceConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // The sender id is passed to the GCM base class, which uses it for the device's
        // registration.
        super(WebServiceConstants.SENDER_ID);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        /* registration to our application server. */
        ServerUtilities.register(context, MethodUtils.getDeviceId(context), MethodUtils.getDeviceName(),
                registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        ServerUtilities.unregister(context, registrationId);
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        // The "message" extra carries the server payload, which generateNotification expects to be
        // JSON text.
        String message = intent.getExtras().getString("message");
        // notifies user
        WebServiceConstants.displayMessage(context, message);
        // displays a notification in the notification bar
        generateNotification(context, message);
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The resource string is formatted with the number of messages the server discarded.
        String message = getString(R.string.gcm_deleted, total);
        // displays a notification in the notification bar
        generateNotification(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        // Returning the base class's answer keeps the library's default decision on whether to
        // retry.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
        // Any exception here, whether invalid JSON, a missing or non-integer flag, or a failure
        // inside showGeneralNotification, is only printed, and no notification appears.
        try {
            JSONObject jsonObject = new JSONObject(message);
            // fails for messages without a "flag" field
            jsonObject.getInt("flag");
            showGeneralNotification(context, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showGeneralNotification(Context context, String message) {
        // WebUtils parses the same payload again into the title, description, photo, type and id
        // used below.
        NotificationResult notificationResult = WebUtils.getGeneralNotificationDetail(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Both styles are built up front, and at most one is attached later depending on the
        // notification type.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(notificationResult.getTitle());
        inboxStyle.addLine(notificationResult.getDescription());
        inboxStyle.setSummaryText(context.getResources().getString(R.string.app_name));

        NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle();
        pictureStyle.setBigContentTitle(notificationResult.getTitle());
        pictureStyle.setSummaryText(notificationResult.getDescription());
        InputStream is;
        Bitmap remote_picture = null;
        // The photo is fetched synchronously on the service's worker thread. On an IOException, or
        // data BitmapFactory cannot decode, remote_picture stays null for both bigPicture and the
        // large icon.
        try {
            is = new URL(WebServiceConstants.IMAGE_URL + notificationResult.getPhoto()).openStream();
            remote_picture = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        pictureStyle.bigPicture(remote_picture);

        // DEFAULT_ALL applies the system sound, vibration and lights, and setAutoCancel removes
        // the notification once it is tapped.
        builder.setTicker(context.getResources().getString(R.string.app_name))
                .setContentTitle(notificationResult.getTitle())
                .setContentText(notificationResult.getDescription())
                .setLargeIcon(remote_picture)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // Type 1 gets the inbox style and type 2 the picture style; any other value keeps the
        // builder's default layout.
        if (notificationResult.getNotification_type() == 1) {
            builder.setStyle(inboxStyle);
        } else if (notificationResult.getNotification_type() == 2) {
            builder.setStyle(pictureStyle);
        }
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // The parent stack makes back from the detail screen lead to NotificationActivity.
        taskStackBuilder.addParentStack(NotificationActivity.class);
        Intent intent = new Intent(context, NotificationDetailActivity.class);
        taskStackBuilder.addNextIntentWithParentStack(intent);
        // A time-based action makes each notification's intent distinct. Without it, request code
        // 0 with FLAG_UPDATE_CURRENT would share one PendingIntent and overwrite an earlier
        // notification's extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("NotificationResult", notificationResult);
        PendingIntent pi = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        // Notifications with the same id replace each other instead of stacking.
        nm.notify(notificationResult.getNotification_id(), builder.build());
    }

    static final String GROUP_KEY_EMAILS = "group_key_";
}
