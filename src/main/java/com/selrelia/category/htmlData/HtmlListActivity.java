/*
 * Fetches the library items under one entry id from a web service, stores them in the local
 * database, and lists what the database holds for that id. The id, title, type id and activity
 * type come from the intent that EbooksFragment builds, and a banner ad is shown on creation. The
 * background task reads the first element of BhagwanList and stores its LibraryList under that
 * element's BhagwanId. onPostExecute then reads rows back by the intent's id, so the two ids must
 * match for new rows to appear.
 */
package com.selrelia.category.htmlData;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.selrelia.BaseListActivity;
import com.selrelia.R;
import com.selrelia.home.AdsHandler;
import com.selrelia.localDatabase.DatabaseFunctions;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.utils.Utils;
import com.selrelia.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

public class HtmlListActivity extends BaseListActivity {
    /**
     * These are JSON keys of the response: BhagwanList is an array whose first object holds
     * BhagwanId and the LibraryList array.
     */
    private static final String BHAGWAN_ID = "BhagwanId";
    private static final String LIBRARY_LIST = "LibraryList";
    private static final String BHAGWAN_LIST = "BhagwanList";
    private ProgressDialog pDialog;
    private String strId;
    private String activityType, typeid;
    private AdsHandler adsHandler;
    private LinearLayout adsLayout;

    DatabaseFunctions databaseFunctions;
    private HtmlListAdapter htmlListAdapter;
    ArrayList<Library> libraryInfo;

    /**
     * Only the first page is requested; nothing in this class changes this value.
     */
    String PageNumber="1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityType = getIntent().getStringExtra("activityType");
        title = getIntent().getStringExtra("tital");
        libraryInfo = new ArrayList<>();

        adsHandler = new AdsHandler(activity);
        adsLayout = (LinearLayout) findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("video",adsLayout);

        strId = getIntent().getStringExtra("id");
        typeid = getIntent().getStringExtra("typeId");

        databaseFunctions = new DatabaseFunctions(this);
        // Without a network no fetch runs and the list gets no adapter, so filtering does nothing.
        if (!Utils.isNetworkAvailable(activity)) {
            NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
        } else {
            new BhagwanListAsyncTask().execute();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs on every resume, so the title and back arrow are applied again each time the
        // activity comes to the front.
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
    }

    private void displayData(ArrayList<Library> libraryInfo)
    {
        if (libraryInfo != null) {

            // activityType is handed to the adapter; when launched from EbooksFragment it is
            // "jeevanParichay".
            htmlListAdapter = new HtmlListAdapter(this,libraryInfo, activityType);
            listBase.setAdapter(htmlListAdapter);
        }
    }


    @Override
    public void onBackPressed()
    {

        super.onBackPressed();
    }


    @Override
    protected void setAdaptorToList() {

    }

    @Override
    protected void filterTextInList(String filterString) {
        // the adapter exists only once the list has been loaded
        if (htmlListAdapter != null) {
            htmlListAdapter.filter(filterString);
        }
    }

    private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(HtmlListActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("BhagwanId", strId));
            nameValuePairs.add(new BasicNameValuePair("PageNumber", PageNumber));
            String url = WebServiceConstants.GET_AARTI_SUBCATEGORY;
            ServiceHandler serviceClient = new ServiceHandler();
            String response = serviceClient.makeServiceCall(url, 2, nameValuePairs);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray bhagwanArray = jsonObj.getJSONArray(BHAGWAN_LIST);
                    // Only index 0 is read. An empty BhagwanList throws, which lands in the catch
                    // below and shows a toast.
                    JSONObject c = bhagwanArray.getJSONObject(0);
                    String id = c.getString(BHAGWAN_ID);
                    JSONArray libraryList = c.getJSONArray(LIBRARY_LIST);
                    if (libraryList != null) {
                        // Storing  JSON item in data table
                        databaseFunctions.insertAartiTableData(libraryList, id);
                    }
                } catch (Exception e) {
                    // Errors occur on the worker thread, so the toast is posted to the UI thread
                    // using the application context.
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            NotificationUtils.showNotificationToast(getApplicationContext(), "Something Wrong, Please try again!");
                        }
                    });
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // Rows are read back even when the fetch failed, so items stored by an earlier visit
            // for this id still show.
            libraryInfo = databaseFunctions.getAartiData(strId);
            displayData(libraryInfo);
        }
    }

}
