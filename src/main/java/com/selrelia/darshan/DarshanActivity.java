/*
 * Shows a paged list of darshan entries, fetched by POST from a web service, under a banner ad,
 * with a button that opens AddDarshan. init wires the adapter to the shared list, adds a scroll
 * listener and requests the first page. mWeb sends each request, parses the reply on a background
 * thread and posts a coded Message to handler. handler alone changes the list and adapter on the
 * main thread. A null entry at the end of the list marks a page in flight, and isLoading blocks
 * new requests until a page arrives.
 */
package com.selrelia.darshan;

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
import com.selrelia.model.DarshanResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

public class DarshanActivity extends BaseActivity {
    @Bind(R.id.recycler_view)
   RecyclerView recView;
    @Bind(R.id.add_darshan)
    View view;

    @Bind(R.id.adsLayout)
    LinearLayout adsLayout;
    private AdsHandler adsHandler;

    private CommonAdapter ad;
    /** The screen's one request queue; its threads are stopped when the screen is destroyed. */
    private RequestQueue queue;
    /**
     * Backs the adapter. Real entries come from handler, and the scroll listener appends a null as
     * a placeholder while a page loads.
     */
    private ArrayList<DarshanResult> list = new ArrayList<>();
    /**
     * Sent as the search parameter and never reassigned here, so every request sends an empty
     * search.
     */
    private String search = "";
    /**
     * Starts true, so scrolling cannot request a page until handler accepts a page that leaves ten
     * or more entries.
     */
    private boolean isLoading=true;
    /**
     * A new page is requested once the last visible position is within this many rows of the end.
     * For example, with 10 items and position 6 visible, 10 <= 6 + 4 triggers it.
     */
    private  int visibleThreshold=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darshan);
        ButterKnife.bind(this);
        // The queue must exist before init, because init ends by calling mWeb, which adds to it.
        queue = Volley.newRequestQueue(this);
        init();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's threads so pending requests are not dispatched after the screen is
        // gone.
        queue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Darshan");
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // view is the add button bound from R.id.add_darshan.
        if(v.equals(view))
        {
            startActivity(new Intent(this,AddDarshan.class));
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        switch (item.getItemId()) {
            //Up button
            case android.R.id.home:
                finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }



    /**
     * Must run after ButterKnife.bind, since it uses the bound views.
     */
    private void init() {
        ad = new CommonAdapter<DarshanResult>(this, R.layout.inflater_darshan, list);
        recView.setAdapter(ad);
        recView.setLayoutManager(new LinearLayoutManager(this));
        recView.setItemAnimator(new DefaultItemAnimator());
        view.setOnClickListener(this);
        adsHandler = new AdsHandler(this);
       adsHandler.displayBannerAds("notifications", adsLayout);

        // The manager was set just above, so the cast holds and the listener can reuse it.
        final LinearLayoutManager  linearLayoutManager = (LinearLayoutManager) recView.getLayoutManager();

        recView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // The placeholder row is added before the request. handler removes the last
                    // entry when any reply arrives.
                    list.add(null);
                    ad.notifyItemInserted(list.size() - 1);

                    // The page parameter is the number of real entries loaded so far, not a page
                    // index. With ten entries plus the placeholder, size 11 - 1 sends "10".
                    mWeb(String.valueOf(list.size() - 1),search);
                    // Blocks further scroll triggers while this request is outstanding.
                    isLoading = true;
                }
            }
        });
        // The first request sends page "0", since the list is still empty.
        mWeb(String.valueOf(list.size()),search);
    }

    /**
     * Expects two parameters: param[0] is the page offset and param[1] the search text. getParams
     * reads both when the request is sent. Without a connection it only shows an alert, sends
     * nothing and never reaches handler.
     */
    private void mWeb(final  String... param) {
        if (!AppValidation.isInternetAvailable(this)) {
            showAlert(this, "Please check your internet connection", true);

        } else {
            // The progress dialog is shown only for the first load. Later pages show the
            // placeholder row instead.
            if (list.size() == 0) {
                showProgress();
            }
            // String.format with no arguments returns the constant's text. Spaces are then encoded
            // as %20.
            String request = String.format(WebServiceConstants.URL_GET_DARSHAN_LIST);
            request = request.replaceAll(" ", "%20");
            Log.v("Request", request);
            StringRequest stringRequest = new StringRequest(
                    StringRequest.Method.POST,
                    request,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(final String response) {
                            // Parsing runs off the main thread. Results go back through handler,
                            // because only the main thread may touch list and ad.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.v("Result", response);
                                        if (jsonObject.getBoolean("success")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("details");
                                            // Entries are collected in a separate list, so the
                                            // shared list is changed only in handler.
                                            ArrayList<DarshanResult> page = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                DarshanResult result = WebUtils.mDarshanDetailFromJSON(jsonArray.getJSONObject(i));


                                                page.add(result);
                                            }
                                            // Code 1 carries the parsed page in obj. The message
                                            // text is empty.
                                            Message message = getMessage(1, "");
                                            message.obj = page;
                                            handler.sendMessage(message);
                                        } else {
                                            // Code 2 passes the server's "message" field when
                                            // "success" is false.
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
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures and timeouts arrive here as code 5.
                            handler.sendMessage(getMessage(5, ExceptionUtils.getMessage(error)));
                            error.printStackTrace();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // These form fields make up the POST body.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("page", param[0]);
                    params.put("search", param[1]);
                    return params;
                }
            };
            // The timeout comes from WebServiceConstants, while the retry count and backoff use
            // Volley's defaults.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(WebServiceConstants.TIMEOUT_IN_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(stringRequest);
        }
    }

    /**
     * Runs on the main thread. Codes: 1 success, with the page's entries in obj, 2 server reported
     * failure, 3 JSON error, 4 null pointer, 5 network error. Every code closes the progress dialog.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            // Drops the trailing placeholder, whatever the outcome. On the first page the list is
            // empty and nothing is removed.
            if(list.size()!=0)
            {
                list.remove(list.size()-1);
            }
            // The result code is read from the Bundle filled by getMessage, not from Message.what.
            int what = msg.getData().getInt("what");
            if (what == 1) {
                list.addAll((ArrayList<DarshanResult>) msg.obj);
                ad.notifyDataSetChanged();
                // Paging resumes only once the list holds ten or more entries. A first page of,
                // say, 7 entries leaves isLoading true, so no further page is requested. After
                // codes 2–5 isLoading also stays true.
                if(list.size()>=10)
                {
                    isLoading=false;
                }
            } else if (what == 2) {
                if(list.size()!=0) {
                    // After the removal, list.size() equals the placeholder's old index. For
                    // example, 11 entries become 10, and row 10 is reported removed.
                    ad.notifyItemRemoved(list.size());
                }
                else {
                    // The server's message is shown only when no entries are loaded. Otherwise the
                    // placeholder simply disappears.
                    showAlert(DarshanActivity.this, msg.getData().getString("message"), false);
                }

            } else if (what == 3 || what == 4 || what == 5) {
                if(list.size()!=0) {
                    ad.notifyItemRemoved(list.size());
                }
                showAlert(DarshanActivity.this, "Please check your internet connection", false);
            }
            // Returning false lets the Handler also call its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });

    /**
     * Packs the result code under "what" and the text under "message" in the Message's data
     * Bundle, which handler reads back.
     */
    private Message getMessage(int what, String msg) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("what", what);
        b.putString("message", msg);
        m.setData(b);
        return m;
    }
}
