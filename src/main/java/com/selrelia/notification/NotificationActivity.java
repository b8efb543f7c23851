/*
 * Shows a paged list of notifications fetched from the server and loads more as the user scrolls
 * near the end. init sets up the adapter over the shared list and requests the first page. Near
 * the end of the list, the scroll listener appends a null loading row and requests the next page,
 * sending the count of real items as the page value. Each response is parsed on a new background
 * thread, which posts a coded Message to handler; handler runs on the main thread, drops the
 * trailing row, then appends the page or shows an alert. isLoading keeps a second request from
 * starting while one is pending.
 */
package com.selrelia.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selrelia.BaseActivity;
import com.selrelia.R;
import com.selrelia.adapter.CommonAdapter;
import com.selrelia.helper.AppValidation;
import com.selrelia.helper.ExceptionUtils;
import com.selrelia.helper.WebUtils;
import com.selrelia.home.AdsHandler;
import com.selrelia.model.NotificationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

public class NotificationActivity extends BaseActivity {
    @Bind(R.id.recycler_view)
    RecyclerView recView;
    @Bind(R.id.add_notification)
    View view;
    @Bind(R.id.adsLayout)
    LinearLayout adsLayout;
    /**
     * Shared by the adapter and handler; only handler changes it after a response, on the main
     * thread.
     */
    private ArrayList<NotificationResult> list = new ArrayList<>();
    private CommonAdapter ad;
    /** The screen's one request queue; its threads are stopped when the screen is destroyed. */
    private RequestQueue queue;
    /**
     * Never reassigned here, so every page request sends it as an empty search parameter.
     */
    private String search = "";
    /**
     * Starts true so scrolling cannot request a page before the first one arrives; failures leave
     * it set, which stops further paging.
     */
    private boolean isLoading = true;
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 4;
    private AdsHandler adsHandler;
    /**
     * Callback run on the thread that created the activity. The code comes from the "what" entry
     * of the data bundle: 1 page parsed (its items in obj), 2 server reported failure, 3 bad JSON,
     * 4 null value while parsing, 5 Volley error. Every message closes the progress dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            // When a later page was requested this removes its null loading row; on the first load
            // the list is still empty, so nothing is removed.
            if (list.size() != 0) {
                list.remove(list.size() - 1);
            }
            int what = msg.getData().getInt("what");
            if (what == 1) {
                list.addAll((ArrayList<NotificationResult>) msg.obj);
                ad.notifyDataSetChanged();
                // Example: a first page of 10 items turns paging on, while a first page of 7
                // leaves it off, so no further page is ever requested.
                if (list.size() >= 10)
                    isLoading = false;
            } else if (what == 2) {
                if (list.size() != 0) {
                    // The loading row was removed above, so its old position equals the new list
                    // size.
                    ad.notifyItemRemoved(list.size());
                } else {
                    // A server failure with nothing listed yet shows the server's message instead
                    // of an empty screen.
                    showAlert(NotificationActivity.this, msg.getData().getString("message"), false);
                }
            } else if (what == 3 || what == 4 || what == 5) {
                if (list.size() != 0) {
                    ad.notifyItemRemoved(list.size());
                }
                // Parse errors and network errors all show the same connection alert, whether or
                // not items are already listed.
                showAlert(NotificationActivity.this, "Please check your internet connection", false);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // Created before init, because init sends the first request through this queue.
        queue = Volley.newRequestQueue(this);
        init();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Notification");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // view is the add-notification control, whose listener is set in init.
        if (v.equals(view)) {
            startActivity(new Intent(NotificationActivity.this, AddNotification.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow, enabled in onResume, closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void init() {
        // The adapter holds the same list object, so handler's changes appear once it calls the
        // notify methods.
        ad = new CommonAdapter(this, R.layout.inflater_notification, list);
        recView.setAdapter(ad);
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setItemAnimator(new DefaultItemAnimator());
        view.setOnClickListener(this);
        adsHandler = new AdsHandler(this);
        adsHandler.displayBannerAds("notifications",adsLayout);
        // This is the manager set just above, kept for the position checks in the scroll listener.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recView.getLayoutManager();
        recView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows and a threshold of 4, a request starts once the last
                // visible position reaches 16.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    // null entry acts as the loading row until the next page arrives
                    list.add(null);
                    ad.notifyItemInserted(list.size() - 1);
                    // The index of the new null row equals the number of real items, so 10 items
                    // send page "10".
                    mWeb(String.valueOf(list.size() - 1), search);
                    // Set after the request is queued; handler clears it again only when the list
                    // then holds ten or more items.
                    isLoading = true;
                }
            }
        });
        // The first request sends page "0" because the list is still empty.
        mWeb(String.valueOf(list.size()), search);
    }


    private void mWeb(final String... args) {
        // When offline, nothing is sent and no message reaches handler, so no progress dialog is
        // dismissed and isLoading is not cleared.
        if (!AppValidation.isInternetAvailable(NotificationActivity.this)) {
            showAlert(NotificationActivity.this, "Please check your internet connection", true);
        } else {
            // The progress dialog is shown only for the first page; later pages show the loading
            // row instead, and handler dismisses the dialog on every message.
            if (list.size() == 0) {
                showProgress();
            }

            // Spaces in the service URL are encoded as %20 before the request is built.
            String request = String.format(WebServiceConstants.URL_GET_NOTIFICATION_LIST).replaceAll(" ", "%20");
            Log.v("Request", request);
            // This is a POST whose form parameters come from getParams below.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, request, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // Parsing runs off the main thread, and results reach the list only through
                    // handler, which runs on the thread that created the activity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.v("Result", response);
                                if (jsonObject.getBoolean("success")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("details");
                                    // Items are gathered in a new list rather than the shared one,
                                    // so this thread never touches list; handler appends them.
                                    ArrayList<NotificationResult> page = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NotificationResult notificationResult = WebUtils.mNotificationDetailFromJSON(jsonArray.getJSONObject(i));
                                        page.add(notificationResult);
                                    }
                                    Message message = getMessage(1, "");
                                    message.obj = page;
                                    handler.sendMessage(message);
                                } else {
                                    handler.sendMessage(getMessage(2, jsonObject.getString("message")));
                                }
                            } catch (JSONException e) {
                                handler.sendMessage(getMessage(3, ExceptionUtils.getMessage(e)));
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                handler.sendMessage(getMessage(4, ExceptionUtils.getMessage(e)));
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors are routed through handler too, so the dialog and loading row
                    // are cleaned up the same way as in every other outcome.
                    handler.sendMessage(getMessage(5, ExceptionUtils.getMessage(error)));
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // args[0] is the page value and args[1] the search text, in the order every
                    // mWeb call passes them.
                    params.put("page", args[0]);
                    params.put("search", args[1]);
                    return params;
                }
            };
            // Uses the timeout from WebServiceConstants with one retry; a backoff multiplier of 1
            // keeps the retry's timeout the same.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(WebServiceConstants.TIMEOUT_IN_MS, 1, 1f));
            queue.add(stringRequest);
        }
    }

    /**
     * Puts the code and text in the data bundle; handler reads the code from the "what" bundle
     * entry, not from Message.what.
     */
    private Message getMessage(int i, String message) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("what", i);
        b.putString("message", message);
        msg.setData(b);
        return msg;
    }


}
