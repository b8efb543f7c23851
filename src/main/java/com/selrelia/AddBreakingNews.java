/*
 * Lets the user enter a breaking-news title and description and post them to the web service.
 * onCreate inflates the layout and binds the views, then init may prefill the fields from a
 * serialized BreakingNewsResult extra and attaches text watchers and click handlers. Submit checks
 * both fields, then MyAsyncTask posts them on a background thread behind a progress dialog. When
 * the JSON reply's "success" flag is true, the screen returns to HomeActivity. The pDialog field
 * is shared between the task's onPreExecute and onPostExecute.
 */
package com.selrelia;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrelia.home.HomeActivity;
import com.selrelia.model.BreakingNewsResult;
import com.selrelia.utils.NotificationUtils;
import com.selrelia.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

/**
 * Both buttons register this activity as their listener, so onClick tells them apart by comparing
 * the clicked view.
 */
public class AddBreakingNews extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_title)
    EditText inputTitle;
    @Bind(R.id.layout_title)
    TextInputLayout layoutTitle;
    @Bind(R.id.et_description)
    EditText inputDescription;
    @Bind(R.id.layout_description)
    TextInputLayout layoutDescription;
    @Bind(R.id.btn_submit)
    Button bSubmit;
    @Bind(R.id.btn_cancel)
    Button bCancel;
    /**
     * Set only when the launching intent carries a "BreakingNewsResult" extra; when it is present
     * the button reads "Update".
     */
    private BreakingNewsResult breakingNewsResult;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; each submit replaces it with a new
     * dialog.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_breaking_news);
        // Binding must come before init, because init and setDetail dereference the bound fields.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getSupportActionBar returns null when the theme has no action bar, so the title and
        // up-button setup is skipped in that case.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Breaking News");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow just finishes this activity, returning to whatever screen is below it.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable returns null when the key is missing, and the null check then skips
            // prefilling.
            breakingNewsResult = (BreakingNewsResult) bundle.getSerializable("BreakingNewsResult");
            if (breakingNewsResult != null) {
                setDetail();
            }
        }
        // Watchers are attached after setDetail, so prefilled text does not run validation. Each
        // watcher gets its own EditText so afterTextChanged can switch on its id.
        inputTitle.addTextChangedListener(new MyTextWatcher(inputTitle));
        inputDescription.addTextChangedListener(new MyTextWatcher(inputDescription));

        bSubmit.setOnClickListener(this);
        bCancel.setOnClickListener(this);
    }

    private void setDetail() {
        inputTitle.setText(breakingNewsResult.getTitle());
        inputDescription.setText(breakingNewsResult.getDescription());
        bSubmit.setText("Update");
    }

    @Override
    public void onClick(View v) {
        // The title is checked first, so only one error shows at a time. For example, with both
        // fields empty only the title gets an error and focus; the error clears once the watcher
        // sees text.
        if (v.equals(bSubmit)) {
            if (TextUtils.isEmpty((inputTitle.getText()))) {
                layoutTitle.setError("This field can not be blanck");
                inputTitle.requestFocus();
            } else if (TextUtils.isEmpty((inputDescription.getText()))) {
                layoutDescription.setError("This field can not be blanck");
                inputDescription.requestFocus();
            } else {
                // Argument order is by_user_id, thought, title, description, matching params[0] to
                // params[3] in doInBackground. TextUtils.isEmpty lets a title of one space
                // through.
                new MyAsyncTask().execute(String.valueOf(0), "", inputTitle.getText().toString(), inputDescription.getText().toString());
            }
        } else if (v.equals(bCancel)) {
            finish();
        }
    }

    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AddBreakingNews.this);
            pDialog.setMessage("Please wait...");
            // A cancelable dialog can be dismissed with back, but that does not stop the running
            // task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The four values are sent as form pairs together with a fixed "type", and the raw
            // response body is returned to onPostExecute.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("type", "add_breaking_news"));
            nameValuePairs.add(new BasicNameValuePair("by_user_id", params[0]));
            nameValuePairs.add(new BasicNameValuePair("thought", params[1]));
            nameValuePairs.add(new BasicNameValuePair("title", params[2]));
            nameValuePairs.add(new BasicNameValuePair("description", params[3]));

            // Making a request to url and getting response
            return new ServiceHandler().makeServiceCall(WebServiceConstants.WEB_URL, 1, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The isShowing check covers a dialog the user has already dismissed.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // On a null response the dialog simply closes and no message is shown.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Log.v("Result", response);
                    // The server's "message" is shown for both success and failure. If the key is
                    // missing, getString throws and the catch below shows the generic text
                    // instead.
                    NotificationUtils.showNotificationToast(AddBreakingNews.this, jsonObject.getString("message"));

                    if (jsonObject.getBoolean("success")) {
                        // With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is
                        // reused and the activities above it are removed. finish then drops this
                        // screen as well.
                        startActivity(new Intent(AddBreakingNews.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NotificationUtils.showNotificationToast(AddBreakingNews.this, "Something Wrong, Please try again!");
                }
            }
        }
    }

    /**
     * Gives live feedback per field while typing, mirroring the checks in onClick.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * An empty field gets the error and keeps focus; any text clears the error by passing
         * null.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.et_title:
                    if (TextUtils.isEmpty((inputTitle.getText()))) {
                        layoutTitle.setError("This field can not be blanck");
                        inputTitle.requestFocus();
                    } else {
                        layoutTitle.setError(null);
                    }
                    break;
                case R.id.et_description:
                    if (TextUtils.isEmpty((inputDescription.getText()))) {
                        layoutDescription.setError("This field can not be blanck");
                        inputDescription.requestFocus();
                    } else {
                        layoutDescription.setError(null);
                    }
                    break;
            }
        }
    }
}
