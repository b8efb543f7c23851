/*
 * Lists audio categories for a fixed type id. Each fetch posts that id to the server, stores the
 * returned JSON array in the local database, and then rebuilds the list from the database, not
 * from the response. A fetch runs on creation when online and again from the refresh button,
 * behind a non-cancelable progress dialog. Text typed in the search box is passed to the adapter's
 * filter. Tapping a row opens HtmlListActivity with the row's title, id and type id and the
 * activity type "audio".
 */
package com.selrelia.category.audio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelia.R;
import com.selrelia.category.htmlData.HtmlData;
import com.selrelia.category.htmlData.HtmlListActivity;
import com.selrelia.category.htmlData.HtmlMainListAdapter;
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

public class AudioCategoryFragment extends Fragment {
    private ProgressDialog pDialog;
    private EditText editTextpoojalist;
    private ListView listBase;
    private static final String TAG_DATA = "data";
    private DatabaseFunctions databaseFunctions;
    private ArrayList<HtmlData> bhagwanInfo;
    private HtmlMainListAdapter htmlMainListAdapter;
    private Button refreshButton;
    private JSONArray bhagwanData = null;
    /**
     * Sent as the TypeId request value and also used as the database key, so the stored rows and
     * the rows read back match.
     */
    private String typeId = "14";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pooja_list_activity, container, false);

        // Locate the ListView
        listBase = (ListView) view.findViewById(R.id.list);

        databaseFunctions = new DatabaseFunctions(getActivity());

        refreshButton=(Button)view.findViewById(R.id.refreshButton);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    new CategoryListAsyncTask().execute();
                }
                else {
                    NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
                }
            }
        });

        if (Utils.isNetworkAvailable(getActivity())) {
            new CategoryListAsyncTask().execute();
        }else{
            // Offline at creation, no task runs, so displayList is never called and the list stays
            // empty until a refresh succeeds.
            NotificationUtils.showInternetConnectionErrorDialog(getActivity(),"Please check your internet connection");
        }
        editTextpoojalist = (EditText)view. findViewById(R.id.editTextpoojalist);
        // The watcher is only attached if the network is up when the view is created; otherwise
        // typing does not filter.
        if (Utils.isNetworkAvailable(getActivity())) {
            editTextpoojalist.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterTextInList(editTextpoojalist.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        return  view;
    }

    protected void filterTextInList(String filterString) {
        // Depends on displayList having built htmlMainListAdapter, which happens only after a
        // fetch finds cached rows.
        htmlMainListAdapter.filter(filterString);
    }

    private void displayList(){
        // Reads whatever is cached for typeId, so a failed fetch still shows rows stored by an
        // earlier run.
        bhagwanInfo = databaseFunctions.getbhagwanData(typeId);
        if (bhagwanInfo != null) {
            // Pass results to the list adapter
            htmlMainListAdapter = new HtmlMainListAdapter(getActivity(), bhagwanInfo,"puja_sangrah_icon");
            listBase.setAdapter(htmlMainListAdapter);
        }
        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                HtmlData bhagwan = (HtmlData) parent.getItemAtPosition(position);

                String strTital = bhagwan.getBhagwanName();

                Intent intent = new Intent(getActivity(), HtmlListActivity.class);
                String strId = bhagwan.getBhagwanId();
                // This local typeId comes from the tapped row and hides the field of the same
                // name.
                String typeId = bhagwan.getTypeId();

                intent.putExtra("tital", strTital);
                intent.putExtra("id", strId);
                intent.putExtra("typeId", typeId);
                intent.putExtra("activityType", "audio");

                startActivity(intent);

            }
        });
    }

    private class CategoryListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each run because the task can start again from the refresh
            // button.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("TypeId", typeId));
            ServiceHandler sh = new ServiceHandler();
            String response = sh.makeServiceCall(WebServiceConstants.GET_BHAGWAN_LIST, 2, nameValuePairs);

                if (response != null) {
                    try {
                        JSONObject obj1 = new JSONObject(response);
                        // Only StatusCode "1" writes to the database; any other code leaves the
                        // cache unchanged and shows no message.
                        if (obj1.getString("StatusCode").equals("1")) {
                            bhagwanData = obj1.getJSONArray(TAG_DATA);
                            if (bhagwanData != null) {
                                databaseFunctions.insertBhagwanData(bhagwanData,typeId);
                            }
                        }

                    } catch (Exception e) {
                        // doInBackground runs off the UI thread, so the toast is posted back to
                        // it; a JSON parsing failure lands here.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NotificationUtils.showNotificationToast(getActivity(),"Something Wrong, Please try again!");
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
            // The dialog is dismissed before the list is rebuilt, and displayList runs whether or
            // not the fetch worked.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            displayList();
        }
    }
}
