/*
 * Shows the top-level list for one content type, chosen by the "activitytype" intent extra.
 * setActivityTypeDatas maps that type to a screen title, a TypeId request value, an api name and
 * an icon name. A background task posts the TypeId to the list web service and stores a successful
 * response in the local database. On the UI thread it then reads the rows for that TypeId back
 * from the database into a HtmlMainListAdapter. Typing in the search box filters that adapter, and
 * tapping a row opens HtmlListActivity for the chosen item with the same activity type.
 */
package com.selrelia.category.htmlData;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelia.BaseListActivity;
import com.selrelia.R;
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

public class HtmlMainListActivity extends BaseListActivity {

	private ArrayList<HtmlData> bhagwanInfo;
	private static final String TAG_DATA = "data";
	private JSONArray bhagwanData = null;
	private ProgressDialog pDialog;
	DatabaseFunctions databaseFunctions;
	private EditText editTextpoojalist;
	private ListView listBase;
	private Button refreshButton;
	/**
	 * Filled by setActivityTypeDatas: typeId is read by the fetch task, titleName by onResume.
	 */
	private String activityType, apiName, typeId, titleName;
	private HtmlMainListAdapter htmlMainListAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html_list);
		editTextpoojalist = (EditText) findViewById(R.id.editTextpoojalist);
		refreshButton = (Button) findViewById(R.id.refreshButton);
		refreshButton.setOnClickListener(new View.OnClickListener() {

              @Override
				public void onClick(View v) {
            	  // Refresh runs the same fetch as the first load, but only when a network is
            	  // available.
            	  if (Utils.isNetworkAvailable(activity)) {
  					new BhagwanListAsyncTask().execute();
  				} else {
  					NotificationUtils.showNetworkStatusToastAndReturn(activity);
  				}
			}
		});
		listBase = (ListView) findViewById(R.id.list);
		if (getIntent().getExtras() != null) {
			activityType = getIntent().getStringExtra("activitytype");
		}
		
		databaseFunctions = new DatabaseFunctions(this);
		// Must run before the first fetch and before onResume, since both read the values it sets.
		setActivityTypeDatas(activityType);
		editTextpoojalist.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Passes the whole current text on every change, so each keystroke refilters from
				// the full list.
				filterTextInList(editTextpoojalist.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		listBase.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read from the adapter's filtered list, so the tapped position maps to the row
				// the user sees.
				HtmlData bhagwan = (HtmlData) parent
						.getItemAtPosition(position);
				String strTital = bhagwan.getBhagwanName();
				Intent intent1 = new Intent(HtmlMainListActivity.this,
						HtmlListActivity.class);
				String strId = bhagwan.getBhagwanId();
				String typeId = bhagwan.getTypeId();

				// HtmlListActivity receives the name under the key "tital", together with the item
				// id, its own typeId and the activity type.
				intent1.putExtra("tital", strTital);
				intent1.putExtra("id", strId);
				intent1.putExtra("typeId", typeId);
				intent1.putExtra("activityType", activityType);

				startActivity(intent1);
			}
		});
		
		// Without a network the dialog is shown and no adapter is created, which is why
		// filterTextInList checks for null.
		if(Utils.isNetworkAvailable(activity)){
			    new BhagwanListAsyncTask().execute();
	        }else{
	           NotificationUtils.showInternetConnectionErrorDialog(activity, "Please check your internet connection");
	        }
	}
		/**
		 * Drawable name handed to the adapter; a type not matched below leaves this, typeId,
		 * apiName and titleName null, and the adapter then uses its default image.
		 */
		String imageName = null;
		/**
		 * Matches case-sensitively; for example "jain" gives the title "Jain", TypeId "21" and the
		 * icon "jain_icon".
		 */
		private void setActivityTypeDatas(String activityType) {
			if (activityType.equals("video")) {
				titleName = "Video";
				typeId = "11";
				apiName = "video";
				imageName = "puja_sangrah_icon";
			} else if (activityType.equals("jeevanParichay")) {
				titleName = "Ebook";
				typeId = "12";
				apiName = "jeevanParichay";
				imageName = "puja_sangrah_icon";
			}else if (activityType.equals("kahaniAndKatha")) {
				titleName = "Kahani and Katha";
				typeId = "18";
				apiName = "kahaniAndKatha";
				imageName = "kahani_and_katha_icon";
			}else if (activityType.equals("PujaPath")) {
				titleName = "Puja Sangrah";
				typeId = "15";
				apiName = "PujaPath";	
				imageName = "puja_sangrah_icon";						
			} else if (activityType.equals("Health")) {
				titleName = "Health";
				typeId = "17";
				apiName = "Health";
				imageName = "puja_sangrah_icon";
			} else if (activityType.equals("business")) {
				titleName = "Business";
				typeId = "16";
				apiName = "business";
				imageName = "puja_sangrah_icon";
			} else if (activityType.equals("members")) {
				titleName = "Members";
				typeId = "20";
				apiName = "members";
				imageName = "puja_sangrah_icon";
			}else if (activityType.equals("panchang")) {
				titleName = "Panchang/Rashifal";
				typeId = "19";
				apiName = "panchang";
				imageName = "puja_sangrah_icon";
			} else if (activityType.equals("jain")) {
				titleName = "Jain";
				typeId = "21";
				apiName = "jain";
				imageName = "jain_icon";
			}
		}

	@Override
	protected void filterTextInList(String filterString) {

		// the adapter exists only once the list has been loaded
		if (htmlMainListAdapter != null) {
			htmlMainListAdapter.filter(filterString);
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume, so the title and back arrow are reapplied whenever the screen
		// returns to the front.
		getSupportActionBar().setTitle(titleName);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.navigation_back));
	}
	
	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class BhagwanListAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the list cannot be used until onPostExecute dismisses the dialog.
			pDialog = new ProgressDialog(HtmlMainListActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The request body carries a single TypeId pair taken from the current activity type.
			nameValuePairs.add(new BasicNameValuePair("TypeId", typeId));
			
			String url = WebServiceConstants.GET_BHAGWAN_LIST;
			
			ServiceHandler sh = new ServiceHandler();

			String response = sh.makeServiceCall(url,
					2, nameValuePairs);
			
			JSONObject obj1 = null;
			if (response != null) {
				try {

					obj1 = new JSONObject(response);
					// Only StatusCode "1" leads to an insert; any other code skips the database
					// write.
					if (obj1.getString("StatusCode").equals("1")) {

						bhagwanData = obj1.getJSONArray(TAG_DATA);
						if (bhagwanData != null) {
							  databaseFunctions.insertBhagwanData(bhagwanData, typeId);
						}
					}
				} catch (Exception e) {
					// doInBackground runs off the main thread, so the toast has to be posted to
					// the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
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
			// Rows are always read back from the database for this typeId, even when the request
			// failed or returned null, so the list shows what the database holds, not the raw
			// response.
			bhagwanInfo = databaseFunctions.getbhagwanData(typeId);
			displayList(bhagwanInfo);
		}
	}

	@Override
	protected void setAdaptorToList() {

	}

	private void displayList(ArrayList<HtmlData> bhagwanInfo) {

		if (bhagwanInfo != null) {
			// Each load builds a fresh adapter that starts unfiltered and replaces the one before
			// it.
			htmlMainListAdapter = new HtmlMainListAdapter(HtmlMainListActivity.this,
					bhagwanInfo, imageName);
			listBase.setAdapter(htmlMainListAdapter);
		}
	}
  
}
