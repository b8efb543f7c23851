/*
 * Fetches admin notifications for this device from the web server in a background IntentService,
 * shows them in the status bar, stores the received batch in the local database and reports the
 * handled ids back to the server. onHandleIntent calls fetchNotifications only when a network is
 * available. fetchNotifications copies each JSON item into instance fields (name, notifyImage,
 * NotifyLang, bitmap), and showTextNotification and generateNotification read those fields, so
 * they must run right after the current item is parsed. The comma-joined ids gathered in notifyIds
 * are sent by saveNotificationIds, which runs after the loop.
 */
package com.selrelia.newsNotification;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.selrelia.R;
import com.selrelia.localDatabase.DatabaseFunctions;
import com.selrelia.utils.Utils;
import com.selrelia.webserver.ServiceHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

@TargetApi(16)
public class GetNotificationService extends IntentService {
    /**
     * Static field, reassigned to the application context on every handled intent.
     */
    private static Context mContext;
    Intent intent;
    /**
     * Per-item values, overwritten for each JSON item. imei and notifyIds also feed the later save
     * request.
     */
    String imei,name,notifyImage,notifyId,NotifyLang,notifyIds;
    DatabaseFunctions databaseFunctions;
    Bitmap bitmap;

    public GetNotificationService() {
        super(GetNotificationService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, so the blocking network calls below stay off
        // the main thread.
        this.intent = intent;
        mContext = getApplicationContext();
        databaseFunctions=new DatabaseFunctions(this);
        if (Utils.isNetworkAvailable(mContext)) {
            fetchNotifications();
        }
    }

    /**
     * Loads the admin notifications, shows them and reports their ids back.
     */
    public void fetchNotifications() {
        TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is kept in a field because saveNotificationIds sends it again as IMEINo.
        imei = mngr.getDeviceId();
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("IMEINo",imei));
        nameValuePairs.add(new BasicNameValuePair("CountryId","102"));

        String notificationdata = new ServiceHandler().makeServiceCall(
                WebServiceConstants.URL_NOTIFICATION,
                2, nameValuePairs);
        try {
            if (notificationdata != null) {
                JSONObject jsonObject1, jsonObject2;
                JSONArray jsonArray;
                jsonObject1 = new JSONObject(notificationdata);
                // Expects a top-level object holding a "data" array. A missing key or item field
                // throws JSONException, which skips the database insert and the id report for the
                // whole batch.
                jsonArray = jsonObject1.getJSONArray("data");
                int countSize = jsonArray.length();
                    // The ":" marker begins the id list that each item appends ",<id>" to.
                    notifyIds=":";
                    if (countSize > 0) {
                        for (int i = 0; i < countSize; i++) {
                            jsonObject2 = jsonArray.getJSONObject(i);
                            notifyId = jsonObject2.getString("NotifyId");
                            System.out.println("str data->"+notifyIds);
                            name = jsonObject2.getString("NotifyText");
                            notifyImage = jsonObject2.getString("NotifyImage");
                            NotifyLang = jsonObject2.getString("NotifyLang");
                            String notifyType=jsonObject2.getString("NotifyType");

                            // The image is downloaded only when the string is not the literal
                            // "null". The field then holds the result, which is null if the
                            // download failed.
                            if (notifyImage != null && !notifyImage.equals("null")) {
                                bitmap = getBitmapFromURL(notifyImage);
                            }
                            if (notifyImage.endsWith("null")) {
                                // Only items whose NotifyType equals "Hindu" (ignoring case) are
                                // shown, but every item's id is appended, so the server receives
                                // all ids in the batch.
                                if (notifyType.equalsIgnoreCase("Hindu")){
                                    notifyIds += "," + notifyId;
                                    showTextNotification(this,name,NotifyLang);
                                }else{
                                    notifyIds += "," + notifyId;
                                }
                            } else {
                                if (notifyType.equalsIgnoreCase("Hindu")){
                                    notifyIds += "," + notifyId;
                                    generateNotification(this, NotifyLang);
                                }else{
                                    notifyIds += "," + notifyId;
                                }
                            }
                            // strip the ":" start marker from the id list
                            if (notifyIds.length() > 1){
                                // Example: the first item turns ":,5" into "5", and the second
                                // gives "5,7", which has no ":," left to replace.
                                notifyIds = notifyIds.replace(":,", "");
                            }else {
                                notifyIds = notifyIds.replace(":", "");
                            }
                        }

                    }
                // The whole array is stored, including items that were not shown. With an empty
                // array the loop never runs and notifyIds is still ":" when sent.
                databaseFunctions.insertNotificationData(jsonArray);
                saveNotificationIds();
            }
        } catch (JSONException e) {
            // Parse failures are only logged, so nothing is stored or reported for this run.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
	@TargetApi(16)
    private void saveNotificationIds() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("IMEINo",imei));
        nameValuePairs.add(new BasicNameValuePair("NotifyId",notifyIds));
        ServiceHandler sh = new ServiceHandler();
        sh.makeServiceCall(WebServiceConstants.SAVE_URL_NOTIFICATION,
                2, nameValuePairs);
    }

    /**
     * use this method to get bitmap of image
     * @param strURL
     * @return {@link Bitmap}
     */
    private Bitmap getBitmapFromURL(String strURL) {
        // Returns null when an IOException occurs (a malformed URL included) or when BitmapFactory
        // cannot decode the stream.
        Bitmap bitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void showTextNotification(Context context,String contentTitle,String lang){
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // The exact, case-sensitive "hindi" gets a generic ticker. Any other language shows the
        // item text itself.
        if (lang.equals("hindi")) {
            notification = new Notification(icon, "You have new notification", when);
        } else {
            notification = new Notification(icon, contentTitle, when);
        }

        notification.extras.putCharSequence(Notification.EXTRA_TITLE, context.getString(R.string.app_name));
        // The body text copies whichever ticker was chosen above.
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, notification.tickerText);
        Intent notificationIntent = new Intent(context, DisplayNotificationActivity.class);
        notificationIntent.putExtra("notification_type", "Notification");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and flags 0. Tapping opens DisplayNotificationActivity, reusing an
        // existing instance via CLEAR_TOP and SINGLE_TOP.
        notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Id 0 is fixed, so each text notification in a batch replaces the previous one and only
        // the last stays visible.
        manager.notify(0, notification);
    }

    private void generateNotification(Context context, String lang) {
        int icon = R.drawable.ic_launcher;
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration pattern: wait 500 ms, then vibrate for 1000 ms.
        long[] pattern = { 500, 1000 };

        String title = "You have new notification";
        String contentTitle = context.getString(R.string.app_name);
        int NOTIFICATION_ID = 100;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(lang.equals("hindi") ? title : name)
                .setSmallIcon(icon);

        // show the downloaded image in the expanded notification
        NotificationCompat.BigPictureStyle bigPicStyle =
                new NotificationCompat.BigPictureStyle();
        // Uses the bitmap field set by fetchNotifications, which is null if the download failed.
        bigPicStyle.bigPicture(bitmap);
        bigPicStyle.setBigContentTitle(contentTitle);
        bigPicStyle.setSummaryText((lang.equals("hindi") ? title : name));
        mBuilder.setStyle(bigPicStyle);

        mBuilder.setSound(uri);
        mBuilder.setVibrate(pattern);

        // below code is add intent and result activity which will show when we tab on notification

        Intent resultIntent = new Intent(this, DisplayNotificationActivity.class);
        resultIntent.putExtra("notification_type", "Notification");
        // Builds a back stack from the activity's declared parent, so Back from the opened screen
        // goes to that parent.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // add back stack for the intent

        stackBuilder.addParentStack(DisplayNotificationActivity.class);

        // add back stack to the intent
        stackBuilder.addNextIntent(resultIntent);

        PendingIntent resultPendingIntent
                = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);

        // show the notification in the notification bar
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 is separate from the text notification's id 0. Each picture
        // notification replaces the previous picture notification.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

}
