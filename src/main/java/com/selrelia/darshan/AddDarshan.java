/*
 * Lets the user create a darshan entry, or edit one passed in through the "DarshanResult" extra,
 * and posts it to the server. On start, mWeb fetches the file-type list with Volley and parses it
 * on a worker thread. The handler then fills the spinner and, when editing, copies the existing
 * entry into the form. The spinner position picks which picker the file button opens;
 * onActivityResult records the chosen file in selectedPath and a server file name in strImg.
 * Submit validates the form and runs MyAsyncTask, which posts a multipart request and returns to
 * DarshanActivity on success.
 */
package com.selrelia.darshan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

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
import com.selrelia.adapter.SpinnerAdapter;
import com.selrelia.helper.AppValidation;
import com.selrelia.helper.MethodUtils;
import com.selrelia.helper.SelectImageUtility;
import com.selrelia.model.DarshanResult;
import com.selrelia.model.FileTypeResult;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.selrelia.webserver.WebServiceConstants;

/**
 * Handles clicks through the onClick override, which is registered as each button's listener.
 * Spinner changes arrive through onItemSelected.
 */
public class AddDarshan extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @Bind(R.id.et_title)
    EditText eTitle;
    @Bind(R.id.layout_title)
    TextInputLayout layTitle;
    @Bind(R.id.et_description)
    EditText eDescription;
    @Bind(R.id.layout_description)
    TextInputLayout layDescription;
    @Bind(R.id.spinner_file_type)
    Spinner sFileType;
    @Bind(R.id.iv_file)
    ImageView ivImage;
    @Bind(R.id.btn_select_file)
    ImageButton btnSelectFile;
    @Bind(R.id.lay_attachment)
    LinearLayout layAttachment;
    @Bind(R.id.btn_cancel)
    Button bCancel;
    @Bind(R.id.btn_submit)
    Button bSubmit;
    /**
     * Backed by fileTypeResults, so adding to that list and notifying the adapter is how the
     * spinner gets its entries.
     */
    private SpinnerAdapter<FileTypeResult> typeAdapter;
    /**
     * Index 0 is always the "Select file" placeholder added in mWeb, so server entries start at
     * position 1.
     */
    private ArrayList<FileTypeResult> fileTypeResults = new ArrayList<>();
    /**
     * File name sent as file_url. An empty value on a non-text type blocks submit, and it is reset
     * to empty whenever the user changes type after the first selection.
     */
    private String strImg = "";
    /**
     * Local path of the file to upload. When null, MyAsyncTask sends no uploaded_file part.
     */
    private String selectedPath = null;
    /**
     * Output location of the camera capture, kept so the camera result can be handed to the
     * cropper.
     */
    private Uri uri;
    /**
     * Non-null only when the activity was started with an entry to edit. This switches the form to
     * update mode and supplies the darshan_id that is sent.
     */
    private DarshanResult darshanResult;
    /**
     * Kept so onDestroy can stop the queue that mWeb created.
     */
    private RequestQueue rq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_darshan);

        // Binding must come before init, because init uses the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        if (rq != null) {
            rq.stop();
        }
        super.onDestroy();
    }

    /**
     * The adapter is attached while the list is still empty. The request started last fills it
     * later through the handler.
     */
    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            darshanResult = (DarshanResult) bundle.getSerializable("DarshanResult");
        }

        typeAdapter = new SpinnerAdapter<>(this, fileTypeResults);
        sFileType.setAdapter(typeAdapter);

        eTitle.addTextChangedListener(new MyTextWatcher(eTitle));
        eDescription.addTextChangedListener(new MyTextWatcher(eDescription));

        btnSelectFile.setOnClickListener(this);
        bSubmit.setOnClickListener(this);
        bCancel.setOnClickListener(this);
        sFileType.setOnItemSelectedListener(this);

        mWeb();
    }

    /**
     * Called only after the file-type list has arrived, because the spinner position is found by
     * matching the entry's darshan type against file_type_id in that list. If no entry matches,
     * the selection is left unchanged.
     */
    private void setDetail() {
        int dType = darshanResult.getDarshan_type();
        for (int i = 0; i < fileTypeResults.size(); i++) {
            if (fileTypeResults.get(i).getFile_type_id() == dType) {
                sFileType.setSelection(i);
                break;
            }
        }

        eTitle.setText(darshanResult.getTitle());
        eDescription.setText(darshanResult.getDescription());
        // Keeping the existing file name lets an edit pass the "Please select file" check without
        // a new upload.
        strImg = darshanResult.getPhoto();
        // The Throwable catch keeps a failing preview load or thumbnail from stopping the form.
        // The title, description and button text are still set.
        try {
            if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_TEXT) {
                layAttachment.setVisibility(View.GONE);
            } else if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_IMAGE) {
                Picasso.with(this).load(Uri.parse(WebServiceConstants.IMAGE_URL + darshanResult.getPhoto())).into(ivImage);
            } else if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_AUDIO) {
                ivImage.setImageResource(R.drawable.audio_icon);
            } else if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_VIDEO) {
                ivImage.setImageBitmap(MethodUtils.getThumbnailFromUrl(this, WebServiceConstants.VIDEO_URL + darshanResult.getPhoto()));
            } else if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_PDF) {
                ivImage.setImageResource(R.drawable.pdf_icon);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bSubmit.setText("Update");
    }

    /**
     * Spinner positions stand for file types here: 0 is the placeholder, 1 is text, 2 is image, 3
     * to 5 are audio, video and PDF.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(bSubmit)) {
            if (AppValidation.validateInput(this, eTitle, layTitle, "This field is required")) {
                if (AppValidation.validateInput(this, eDescription, layDescription, "This field is required")) {
                    // Checks run in order, and only the first failure is shown.
                    if (sFileType.getSelectedItemPosition() == 0) {
                        showToast("Please select file type");
                    } else if (sFileType.getSelectedItemPosition() > 2) {
                        showToast("You can submit only text or image type darshan.");
                    } else {
                        // Only the text type at position 1 may be submitted without a chosen file.
                        if (sFileType.getSelectedItemPosition() != 1 && TextUtils.isEmpty(strImg)) {
                            showToast("Please select file");
                        } else {
                            // An id of 0 is sent for a new entry, while an edit sends the existing
                            // darshan_id.
                            int dID = 0;
                            if (darshanResult != null) {
                                dID = darshanResult.getDarshan_id();
                            }
                            // The arguments must follow the part order in doInBackground: id,
                            // by_user_id fixed at 1, the spinner position as file_type_id, title,
                            // an empty title_english, description and file name.
                            new MyAsyncTask().execute(String.valueOf(dID), String.valueOf(1), String.valueOf(sFileType.getSelectedItemPosition()), eTitle.getText().toString(), "", eDescription.getText().toString(), strImg);
                        }
                    }
                }
            }
        } else if (v.equals(bCancel)) {
            finish();
        } else if (v.equals(btnSelectFile)) {
            // Positions 0 and 1 open nothing, because the placeholder and text types have no file.
            if (sFileType.getSelectedItemPosition() != 1) {
                if (sFileType.getSelectedItemPosition() == 2) {
                    selectImage();
                } else if (sFileType.getSelectedItemPosition() == 3) {
                    new MethodUtils().selectAudio(this);
                } else if (sFileType.getSelectedItemPosition() == 4) {
                    new MethodUtils().selectVideo(this);
                } else if (sFileType.getSelectedItemPosition() == 5) {
                    new MethodUtils().selectPDF(this);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar ac = getSupportActionBar();
        if (ac != null) {
            ac.setTitle("Add Darshan");
            ac.setDisplayHomeAsUpEnabled(true);
            ac.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Revalidates its field after every edit, so a required-field error appears or clears as the
     * user types.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the watched view's id, so one class serves both fields.
            switch (view.getId()) {
                case R.id.et_title:
                    AppValidation.validateInput(AddDarshan.this, eTitle, layTitle, "This field is required");
                    break;
                case R.id.et_description:
                    AppValidation.validateInput(AddDarshan.this, eDescription, layDescription, "This field is required");
                    break;
            }
        }
    }


    /**
     * Matches the tapped item by its text against string resources, so each array item must equal
     * one of those strings exactly. The permission check runs on every tap, but only the camera
     * and gallery choices act on it.
     */
    private void selectImage() {
        final String[] items = getResources().getStringArray(R.array.photo_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Select Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = SelectImageUtility.checkPermission(AddDarshan.this);
                if (items[item].equals(getString(R.string.choose_from_camera))) {
                    if (result) {
                        cameraIntent();
                    }
                } else if (items[item].equals(getString(R.string.choose_from_gallery))) {
                    if (result) {
                        new MethodUtils().galleryIntent(AddDarshan.this);
                    }
                } else if (items[item].equals(getString(R.string.photo_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * The returned uri is stored so that the FLAG_SELECT_IMAGE_CAMERA result can crop that file.
     */
    private void cameraIntent() {
        if (AppValidation.isSdcardPresent()) {
            uri = new MethodUtils().cameraIntent(this);
        } else {
            showToast("Memory card not found");
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Any exception, such as a null data intent or a
     * path lookup that fails, is printed and the previous selection stays.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // gallery pick
                    case WebServiceConstants.FLAG_SELECT_IMAGE_GALLERY:
                        // Gallery and camera images are not used directly. They go through the
                        // cropper, whose result arrives as CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(data.getData())
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);

                        break;
                    // camera capture
                    case WebServiceConstants.FLAG_SELECT_IMAGE_CAMERA:

                        CropImage.activity(uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);

                        break;

                    // pdf pick
                    case WebServiceConstants.FLAG_SELECT_PDF:
                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        // The server name keeps the local extension. For example,
                        // "/sdcard/a/notes.pdf" gives ".pdf", so strImg becomes "darshan_pdf_"
                        // plus the current millis plus ".pdf". A path with no dot makes
                        // lastIndexOf return -1, substring then throws, and the outer catch leaves
                        // the old selection.
                        int pIndx = selectedPath.lastIndexOf(".");
                        strImg = "darshan_pdf_" + System.currentTimeMillis() + selectedPath.substring(pIndx);
                        ivImage.setImageResource(R.drawable.pdf_icon);


                        break;

                    // audio pick
                    case WebServiceConstants.FLAG_SELECT_AUDIO:
                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        int aIndx = selectedPath.lastIndexOf(".");
                        strImg = "darshan_audio_" + System.currentTimeMillis() + selectedPath.substring(aIndx);
                        ivImage.setImageResource(R.drawable.audio_icon);
                        break;

                    // video pick
                    case WebServiceConstants.FLAG_SELECT_VIDEO:
                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        int vIndx = selectedPath.lastIndexOf(".");
                        strImg = "darshan_video_" + System.currentTimeMillis() + selectedPath.substring(vIndx);
                        // A micro thumbnail of the local video becomes the preview.
                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                        ivImage.setImageBitmap(bm);
                        break;

                    case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        Uri resultUri = result.getUri();
                        // A non-empty compressed copy replaces the cropped file's path as the
                        // upload, while the preview still shows the cropped image.
                        String cmpStr = MethodUtils.getCompressedFilePath(this, resultUri);
                        try {
                            ivImage.setImageURI(resultUri);

                            selectedPath = new MethodUtils().getPath(this, resultUri);
                            strImg = "darshan_photo" + System.currentTimeMillis() + ".jpg";
                            if (!TextUtils.isEmpty(cmpStr)) {
                                selectedPath = cmpStr;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Position 1, the text type, hides the attachment area. Every other position, the placeholder
     * included, shows it.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (i == 1) {
                layAttachment.setVisibility(View.GONE);
            } else {
                layAttachment.setVisibility(View.VISIBLE);
            }
            // The first callback keeps any file already set and only clears isFirst. Each later
            // type change drops the chosen file and preview, so a file picked for one type is
            // never sent under another.
            if (!isFirst) {
                selectedPath = null;
                strImg = "";
                ivImage.setImageResource(0);
            } else {
                isFirst = (isFirst) ? false : true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * True until the spinner delivers its first selection callback.
     */
    boolean isFirst = true;

    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        /** What made the upload fail, shown in place of the empty answer's parse error. */
        private Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * Runs off the main thread and reads selectedPath directly. Any failure leaves the result
         * null and stores the exception in error.
         */
        @Override
        protected String doInBackground(String... params) {
            String responseStr = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WebServiceConstants.URL_ADD_DARSHAN);

                MultipartEntity reqEntity = new MultipartEntity();

                reqEntity.addPart("darshan_id", new StringBody(params[0]));
                reqEntity.addPart("by_user_id", new StringBody(params[1]));
                reqEntity.addPart("file_type_id", new StringBody(params[2]));
                reqEntity.addPart("title", new StringBody(params[3]));
                reqEntity.addPart("title_english", new StringBody(params[4]));
                reqEntity.addPart("description", new StringBody(params[5]));
                reqEntity.addPart("file_url", new StringBody(params[6]));

                // Without a local file, only the file name travels in file_url. An edit that keeps
                // its old attachment goes this way.
                if (selectedPath != null) {
                    File file = new File(selectedPath);
                    FileBody bin = new FileBody(file);
                    reqEntity.addPart("uploaded_file", bin);
                }

                httppost.setEntity(reqEntity);
                HttpResponse response = httpclient.execute(httppost);
                MethodUtils methodUtils = new MethodUtils();
                responseStr = methodUtils.getResult(response);
                // Shutdown is reached only after a response is read. When execute or getResult
                // throws, this step is skipped.
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dismissProgress();
            Log.v("RESULT", "" + s);
            try {
                JSONObject object = new JSONObject(s);
                if (object.getBoolean("success")) {
                    // CLEAR_TOP returns to an existing DarshanActivity in the back stack rather
                    // than stacking a new one above this form.
                    startActivity(new Intent(AddDarshan.this, DarshanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                } else {
                    showToast(object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlert(AddDarshan.this, "Error: " + (error != null ? error : e).getMessage(), false);
            }
        }
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. This lets
     * worker-thread results touch the views safely. The code is read from the bundle's "what" key,
     * which getMessage sets, not from Message.what.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            dismissProgress();
            // 1 carries the parsed list in obj. 2 is a server failure message, 3 a JSON error, 4 a
            // null pointer while parsing, and 5 a Volley error. Codes 2 to 5 all show the message
            // in an alert.
            int what = message.getData().getInt("what");
            if (what == 1) {
                // Adding into the adapter's own list, rather than replacing it, keeps the adapter
                // pointing at the data it displays.
                fileTypeResults.addAll((ArrayList<FileTypeResult>) message.obj);
                typeAdapter.notifyDataSetChanged();
                if (darshanResult != null) {
                    setDetail();
                }
            } else if (what == 2) {
                showAlert(AddDarshan.this, message.getData().getString("message"), false);
            } else if (what == 3) {
                showAlert(AddDarshan.this, message.getData().getString("message"), false);
            } else if (what == 4) {
                showAlert(AddDarshan.this, message.getData().getString("message"), false);
            } else if (what == 5) {
                showAlert(AddDarshan.this, message.getData().getString("message"), false);
            }
            return false;
        }
    });

    /**
     * Shows progress before the request, and the handler dismisses it on every outcome.
     */
    private void mWeb() {
        if (!AppValidation.isInternetAvailable(this)) {
            showAlert(this, "Please check your internet connection", true);
        } else {
            showProgress();
            // String.format has no arguments here, so it returns the pattern as it is. Each space
            // is then written as %20.
            String url = String.format(WebServiceConstants.URL_GET_FILE_TYPE_LIST).replaceAll(" ", "%20");
            Log.v("Request", url);
            StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(final String response) {
                    // The JSON is parsed on a new thread and the outcome is posted back through
                    // the handler. Only JSONException and NullPointerException are caught, so any
                    // other exception would end the thread with no message, and the progress would
                    // stay shown.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(response);
                                Log.v("Result", response);
                                if (object.getBoolean("success")) {

                                    JSONArray jsonArray = object.getJSONArray("details");
                                    ArrayList<FileTypeResult> types = new ArrayList<>();
                                    // The placeholder has no id set and occupies position 0, which
                                    // submit rejects.
                                    FileTypeResult result0 = new FileTypeResult();
                                    result0.setFile_type("Select file");
                                    types.add(result0);
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        FileTypeResult result = new FileTypeResult();
                                        JSONObject object1 = jsonArray.getJSONObject(i);

                                        result.setFile_type_id(object1.getInt("file_type_id"));
                                        result.setFile_type(object1.getString("file_type"));

                                        types.add(result);
                                    }
                                    Message message = getMessage(1, "");
                                    message.obj = types;
                                    handler.sendMessage(message);

                                } else {
                                    handler.sendMessage(getMessage(2, object.getString("message")));
                                }
                            } catch (JSONException e) {
                                handler.sendMessage(getMessage(3, e.getMessage()));
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                handler.sendMessage(getMessage(4, e.getMessage()));
                                e.printStackTrace();
                            }
                        }
                    });
                    thread.start();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handler.sendMessage(getMessage(5, volleyError.getMessage()));
                    volleyError.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // An empty map, so the POST carries no form fields.
                    return new HashMap<>();
                }

            };
            // Uses the configured timeout, one retry and a backoff multiplier of 1, so the retry
            // waits the same timeout again.
            sr.setRetryPolicy(new DefaultRetryPolicy(WebServiceConstants.TIMEOUT_IN_MS, 1, 1));
            rq = Volley.newRequestQueue(this);
            rq.add(sr);
        }
    }

    /**
     * Builds a fresh Message whose bundle holds both the code and the text. Message.what is not
     * set, so the handler depends on the bundle's "what" key.
     */
    private Message getMessage(int what, String message) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("what", what);
        bundle.putString("message", message);
        msg.setData(bundle);
        return msg;
    }
}
