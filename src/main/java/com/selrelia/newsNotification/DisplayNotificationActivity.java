/*
 * Shows stored news notifications of one category in a swipe-to-delete list and refreshes them
 * from a web service. onCreate picks the category from the intent title, sets up ads and the image
 * loader, and initView loads rows from the local database and clears the app's status-bar
 * notifications. A swipe removes the row from the screen at once, but the database row is deleted
 * only when its undo phase ends: by the five-second timer, in onPause, or through the swipe
 * library. Refresh runs NewsListAsyncTask, which stores the fetched rows and then starts
 * SaveNewsListAsyncTask to send the received ids back, passing them through the shared notifyIds
 * field.
 */
package com.selrelia.newsNotification;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelia.BaseListActivity;
import com.selrelia.R;
import com.selrelia.component.TouchImageView;
import com.selrelia.home.AdsHandler;
import com.selrelia.localDatabase.DatabaseFunctions;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;
import com.selrelia.webserver.ServiceHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import de.timroes.swipetodismiss.SwipeDismissList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

public class DisplayNotificationActivity extends BaseListActivity {

    private AdsHandler adsHandler;
    /**
     * Created lazily on the first swipe and reused, so a null value in onPause means no swipe has
     * happened yet.
     */
    private Handler undoHandler;
    private Context mContext;
    private TextView tvNotification;
    private LinearLayout adsLayout;
    private CustomAdapter adapter;
    private ListView rlist;
    /**
     * The list shown by the current adapter; swipes remove items from it directly, and refreshes
     * or undo replace it with a fresh database read.
     */
    private ArrayList<NotificationData> notificationList;
    String name, NotifyLang;
    String notifyImage, imei;
    /**
     * notifyIds holds the comma-separated ids from the last fetch and is read later by
     * SaveNewsListAsyncTask, so it must be filled before that task starts.
     */
    String notifyId, notifyIds;
    /**
     * Rebuilt on every onResume and bound to rlist.
     */
    SwipeDismissList swiplist;
    /**
     * id holds the notification id of the most recently swiped row, which discard() deletes; type
     * is the category filter passed to every database query.
     */
    private String id = "", title = "", type = "";
    private DatabaseFunctions databaseFunctions;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_reminder_fragment);

        // get data from intent
        title = getIntent().getStringExtra("notification_type");
        setTitle(title);
        // A title of "Notification" in any letter case selects "Hindu"; any other title, including
        // a missing one, selects "Jain".
        if (!TextUtils.isEmpty(title) && title.equalsIgnoreCase("Notification")) {
            type = "Hindu";
        } else {
            type = "Jain";
        }

        mContext = this;
        // The image loader must be initialised before imagePopUpDisplay calls displayImage on it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        adsHandler = new AdsHandler(activity);

        adsHandler.requestNewInterstitial();
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("video", adsLayout);


        rlist = (ListView) findViewById(R.id.rlistView);
        tvNotification = (TextView) findViewById(R.id.tv_notificationtext);

        initView();

        TelephonyManager mngr = (TelephonyManager) mContext
                .getSystemService(TELEPHONY_SERVICE);
        // Read once here and sent with both web requests.
        imei = mngr.getDeviceId();
    }

    /**
     * Loads the rows for the current type and shows either the list or the empty-state text. It
     * then cancels every status-bar notification this app has posted, since they are now on
     * screen.
     */
    public void initView() {
        // database handler
        databaseFunctions = new DatabaseFunctions(mContext);
        notificationList = databaseFunctions.getAllnotification(type);
        if (notificationList.size() > 0) {
            // attaching data adapter to listview
            adapter = new CustomAdapter(mContext, notificationList);
            rlist.setVisibility(View.VISIBLE);
            rlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Called only when at least one row was shown.
            databaseFunctions.updateNotificationStatus();
        } else {
            tvNotification.setVisibility(View.VISIBLE);
        }
        NotificationManager notificationManager = (NotificationManager) mContext
                .getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending timer and commits any swipe still waiting to be undone, so leaving
        // the screen deletes it from the database instead of dropping it.
        if (undoHandler != null) {
            undoHandler.removeCallbacks(undoRunnable);
            swiplist.discardUndo();
        }
    }


    // Ends the undo phase of a swiped item, which commits its deletion
    Runnable undoRunnable = new Runnable() {
        public void run() {
            swiplist.discardUndo();
        }
    };

    /**
     * Opens a full-screen dialog with a zoomable image that closes on the close icon, the back key
     * or a tap outside. An empty URL still opens the dialog, but with no image loaded.
     */
    private void imagePopUpDisplay(String imageUrl) {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.grey_dark)));
        dialog.setContentView(R.layout.popupimage);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TouchImageView ImageView1 = (TouchImageView) dialog
                .findViewById(R.id.imageView1);
        ImageView close_image = (ImageView) dialog
                .findViewById(R.id.close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!imageUrl.equals("")) {

            ImageLoader.getInstance().displayImage(imageUrl,
                    ImageView1);

        }
        dialog.setCancelable(true);

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));

        // SINGLE_UNDO keeps only one dismissed row undoable at a time.
        SwipeDismissList.UndoMode mode = SwipeDismissList.UndoMode.SINGLE_UNDO;
        final ListView mListView = rlist;
        swiplist = new SwipeDismissList(mListView,
                new SwipeDismissList.OnDismissCallback() {
                    public SwipeDismissList.Undoable onDismiss(
                            AbsListView listView, final int position) {
                        // The id must be read before the item is removed, because remove shifts
                        // every later position down by one.
                        id = notificationList.get(position).getNotifyId();
                        notificationList.remove(position);
                        adapter = new CustomAdapter(mContext, notificationList);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // one handler, so a later swipe's timer replaces the earlier one
                        if (undoHandler == null) {
                            undoHandler = new Handler();
                        }
                        // Restarts the five-second window, so the undo phase ends five seconds
                        // after the latest swipe.
                        undoHandler.removeCallbacks(undoRunnable);
                        undoHandler.postDelayed(undoRunnable, 5000);
                        return new SwipeDismissList.Undoable() {
                            public String getTitle() {
                                return " Deleted";
                            }

                            // The database row still exists until discard runs, so rereading the
                            // table restores the swiped item.
                            public void undo() {
                                notificationList = databaseFunctions
                                        .getAllnotification(type);
                                adapter = new CustomAdapter(mContext,
                                        notificationList);
                                mListView.setAdapter(adapter);
                            }

                            // Uses the shared id field, which holds the id of the row captured by
                            // the latest onDismiss call.
                            public void discard() {
                                databaseFunctions.deleteNotification(id);

                            }
                        };
                    }
                }, mode);
    }

    @Override
    protected void setAdaptorToList() {

    }

    @Override
    protected void filterTextInList(String filterString) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the up arrow and the home menu item go back. Every item returns true, including
        // ones not listed here.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                onBackPressed();
                break;
            case R.id.refresh:
                // Without a network, a toast is shown and no request is made.
                if (Utils.isNetworkAvailable(activity)) {
                    new NewsListAsyncTask().execute();

                } else
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);

                break;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * Fetches new notifications, stores them locally, and reloads the list. Its progress dialog is
     * the pDialog field, which onPostExecute dismisses.
     */
    private class NewsListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(DisplayNotificationActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();


            // The request carries the device id and a fixed country id.
            nameValuePairs.add(new BasicNameValuePair("IMEINo", imei));
            nameValuePairs.add(new BasicNameValuePair("CountryId", "102"));


            ServiceHandler serviceClient = new ServiceHandler();
            final String url = WebServiceConstants.URL_NOTIFICATION;
            final String notificationdata = serviceClient.makeServiceCall(url, 2,
                    nameValuePairs);


            try {
                if (notificationdata != null) {
                    JSONObject jsonpre = new JSONObject(notificationdata);
                    // A StatusCode of 3 only shows a "no new notification" toast. Nothing is
                    // stored, and no save request is sent.
                    if (jsonpre.getInt("StatusCode") == 3) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                NotificationUtils.showNotificationToast(DisplayNotificationActivity.this, "No new notification available");
                            }

                        });
                    } else {

                        JSONArray dataArray = jsonpre.getJSONArray("data");
                        int countSize = dataArray.length();
                        databaseFunctions = new DatabaseFunctions(DisplayNotificationActivity.this);

                        // Builds the id list by appending ",id" and then stripping the leading
                        // ":,". For ids 5 and 7: ":,5" becomes "5", then "5,7" has nothing to
                        // strip, so the result is "5,7".
                        notifyIds = ":";
                        if (countSize > 0) {
                            for (int i = 0; i < countSize; i++) {
                                JSONObject notificationJson = dataArray.getJSONObject(i);
                                notifyId = (notificationJson.getString("NotifyId"));
                                notifyIds = notifyIds + "," + notifyId;
                                if (notifyIds.length() > 1) {
                                    notifyIds = notifyIds.replace(":,", "");
                                } else {
                                    notifyIds = notifyIds.replace(":", "");
                                }

                                System.out.println("str data->" + notifyIds);
                                // These fields are overwritten on each pass, so after the loop
                                // they hold only the last entry's values.
                                name = (notificationJson.getString("NotifyText"));
                                notifyImage = (notificationJson.getString("NotifyImage"));
                                NotifyLang = (notificationJson.getString("NotifyLang"));
                            }

                            // The whole array is inserted at once, after all ids have been
                            // collected.
                            databaseFunctions.insertNotificationData(dataArray);
                            // The save task is started on the UI thread, and only after notifyIds
                            // is complete, because it reads that field.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    new SaveNewsListAsyncTask().execute();

                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or JSON error, such as a missing "data" key, shows a generic toast;
                // the list reload in onPostExecute still runs.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        NotificationUtils.showNotificationToast(DisplayNotificationActivity.this, "Something Wrong, Please try again!");
                    }
                });

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Rereads the table whether or not the fetch succeeded. If the result is empty, the
            // existing list and empty-state text are left as they were.
            notificationList = databaseFunctions.getAllnotification(type);
            if (notificationList.size() > 0) {
                // attaching data adapter to listview
                adapter = new CustomAdapter(mContext, notificationList);
                rlist.setVisibility(View.VISIBLE);
                tvNotification.setVisibility(View.GONE);
                rlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                databaseFunctions.updateNotificationStatus();
            }
        }
    }

    /**
     * Posts the device id and the ids received in the last fetch to the save endpoint. The
     * response is ignored.
     */
    private class SaveNewsListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("IMEINo", imei));
            nameValuePairs.add(new BasicNameValuePair("NotifyId", notifyIds));

            ServiceHandler serviceClient = new ServiceHandler();
            final String url = WebServiceConstants.SAVE_URL_NOTIFICATION;
            serviceClient.makeServiceCall(url, 2,
                    nameValuePairs);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Holds the list reference it is given, not a copy, so removals from notificationList change
     * what this adapter reports.
     */
    private class CustomAdapter extends BaseAdapter {

        List<NotificationData> notifications = new ArrayList<>();

        public CustomAdapter(Context c, List<NotificationData> notificationList) {
            this.notifications = notificationList;
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            final ViewHolder viewHolder;
            LayoutInflater inflator = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new row view is inflated only when there is no recycled one. Its child views are
            // cached in a ViewHolder stored as the view's tag and reused on later calls.
            if (vi == null) {
                vi = inflator.inflate(R.layout.notification_list_layout, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.tvNotificationShare = (TextView) vi.findViewById(R.id.tv_textnotification_share);
                viewHolder.name = (TextView) vi.findViewById(R.id.tv_textnotification);
                viewHolder.nameHindi = (TextView) vi.findViewById(R.id.tv_textnotification_hindi);
                viewHolder.img = (ImageView) vi.findViewById(R.id.imageView1);

                vi.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) vi.getTag();
            }

            final NotificationData notificationData = notifications.get(position);


            String notificationLang = notificationData.getNotifyLang();
            // Only "english" and "hindi" are handled. For any other language, neither text view's
            // visibility nor its text is set, so a recycled row keeps what it showed before.
            if (notificationLang.equals("english")) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.nameHindi.setVisibility(View.GONE);

                viewHolder.name.setText(notificationData.getNotifyText());

            } else if (notificationLang.equals("hindi")) {
                viewHolder.nameHindi.setVisibility(View.VISIBLE);
                viewHolder.name.setVisibility(View.GONE);

                viewHolder.nameHindi.setText(notificationData.getNotifyText());
            }
            // A missing image arrives as the literal string "null", which hides the image view.
            if (!notificationData.getNotifyImage().equals("null")) {
                viewHolder.img.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(notificationData.getNotifyImage())
                        .placeholder(R.drawable.notification_ic_placeholder) // optional
                        .tag("")
                        .into(viewHolder.img);
            } else {
                viewHolder.img.setVisibility(View.GONE);
            }

            viewHolder.tvNotificationShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String shareText = notificationData.getNotifyText();
                    // Long texts are cut to their first 200 characters; a 350-character text
                    // shares only its first 200. A null text is passed through unchanged.
                    if(shareText != null && shareText.length() > 200){
                        shareText = shareText.substring(0, 200);
                    }
                    // The shared message is the SHARE constant, a blank line, the possibly
                    // shortened text, a fixed Hindi tail, a divider line, and the app name.
                    String content = WebServiceConstants.SHARE +
                            "\n\n" + shareText + "\n\n...अधिक जानकारी के लिये देखें\n-------------------------------------------------\n"
                            + activity.getString(R.string.app_name)
                            + "\n(सनातन धर्म की सबसे \u092c\u095c\u0940 मोबाईल एप)";
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_TEXT, content);
                    // Sends the text through the system share chooser, so the user can pick any
                    // app that accepts plain text.
                    startActivity(Intent.createChooser(i, "Jai Maa Padmavati"));

                }
            });

            viewHolder.img.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    String imageUrl = notificationData.getNotifyImage();
                    // A non-empty image URL opens the zoomable popup.
                    if(!imageUrl.equals("")){
                        imagePopUpDisplay(imageUrl);
                    }
                }
            });


            return vi;
        }

    }

    /**
     * Caches a row's child views so getView does not look them up again on recycled rows.
     */
    static class ViewHolder {
        TextView name, detil, tv_contact, tvNotificationShare, nameHindi;
        ImageView img;
    }
}
