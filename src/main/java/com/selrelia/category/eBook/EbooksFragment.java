/*
 * Loads the entries for a fixed type id from a web service into a local database, then shows what
 * the database holds in a searchable list. The background task posts the type id and stores the
 * returned data array only when StatusCode is "1". On completion it always reads back from the
 * database, so rows stored earlier still appear when the call fails. Tapping a row opens
 * HtmlListActivity with that row's name, id and type id. A refresh button reruns the same task
 * when the network is up.
 */
package com.selrelia.category.eBook;

import android.app.Activity;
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

public class EbooksFragment extends Fragment
{
    private ListView listBase;
    /**
     * Holds the last data array received from the service; it is written on the background thread
     * and passed straight to the database.
     */
    private JSONArray bhagwanData = null;
    /**
     * Sent as the TypeId request parameter and used again as the database key when storing and
     * reading rows.
     */
    private String typeId;
    private DatabaseFunctions objdb;
    private ArrayList<HtmlData> bhagwanInfo;
    private ProgressDialog pDialog;
    private Activity activity;
    private static final String TAG_DATA = "data";
    private HtmlMainListAdapter htmlMainListAdapter;
    private Button refreshButton;
    private EditText editTextpoojalist;
    private String activityType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.pooja_list_activity, container, false);

        typeId = "12";
        activity = getActivity();
        objdb = new DatabaseFunctions(getActivity());

        listBase = (ListView) view.findViewById(R.id.list);
        editTextpoojalist = (EditText) view.findViewById(R.id.editTextpoojalist);
        refreshButton = (Button) view.findViewById(R.id.refreshButton);

        // The search box is wired to filtering only when the network is available at view
        // creation; otherwise typing has no effect on the list.
        if (Utils.isNetworkAvailable(getActivity()))
        {
            editTextpoojalist.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterTextInList(editTextpoojalist.getText().toString());
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

        }

        listBase.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id)
            {
                // Rows are HtmlData items from the adapter. Their name, id and type id become
                // extras under the keys "tital", "id" and "typeId", which HtmlListActivity reads
                // back, along with a fixed activity type.
                HtmlData bhagwan = (HtmlData) a.getItemAtPosition(position);
                String strTital = bhagwan.getBhagwanName();
                Intent intent1 = new Intent(getActivity(), HtmlListActivity.class);
                String strId = bhagwan.getBhagwanId();
                String typeId = bhagwan.getTypeId();
                intent1.putExtra("tital", strTital);
                intent1.putExtra("id", strId);
                intent1.putExtra("typeId", typeId);
                intent1.putExtra("activityType","jeevanParichay");
                startActivity(intent1);
            }
        });
        // The first load runs once per view creation. Without a network an error dialog is shown,
        // and the list stays without an adapter until a refresh succeeds.
        if (Utils.isNetworkAvailable(activity))
        {
            new BhagwanListAsyncTask().execute();
        }
        else
        {
            NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
        }
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (Utils.isNetworkAvailable(activity))
                {
                    new BhagwanListAsyncTask().execute();
                }
                else
                {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                }
            }
        });
        return view;
    }

    /**
     * A new adapter replaces the old one on each read, so filtering acts on the latest data. A
     * null result leaves the current adapter in place.
     */
    private void displayList(ArrayList<HtmlData> bhagwanInfo)
    {
        if (bhagwanInfo != null)
        {
            htmlMainListAdapter = new HtmlMainListAdapter(activity,bhagwanInfo, "puja_sangrah_icon");
            listBase.setAdapter(htmlMainListAdapter);
        }
    }

    protected void filterTextInList(String filterString)
    {
        htmlMainListAdapter.filter(filterString);
    }

    protected void setAdaptorToList()
    {

    }

    private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("TypeId",typeId));
            String url = WebServiceConstants.GET_BHAGWAN_LIST;
            ServiceHandler serviceClient = new ServiceHandler();
            // The response body is parsed as a JSON object. A null response skips parsing and
            // storage without any message.
            String response = serviceClient.makeServiceCall(url, 2, nameValuePairs);
            if (response != null)
            {
                try
                {
                    JSONObject jsonObj = new JSONObject(response);
                    String statusCode = jsonObj.getString("StatusCode");
                    if (statusCode.equals("1"))
                    {
                        bhagwanData = jsonObj.getJSONArray(TAG_DATA);
                        if (bhagwanData != null)
                        {
                            objdb.insertBhagwanData(bhagwanData, typeId);
                        }
                    }
                } catch (Exception e)
                {
                    // Parse errors happen on a worker thread, so the toast is posted back to the
                    // UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run()
                        {
                            NotificationUtils.showNotificationToast(getActivity(), "Something Wrong, Please try again!");
                        }
                    });
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Reading from the database rather than from bhagwanData means the list reflects every
            // stored row for this type id, whether or not this call stored anything.
            bhagwanInfo = objdb.getbhagwanData(typeId);
            displayList(bhagwanInfo);
        }
    }
}
