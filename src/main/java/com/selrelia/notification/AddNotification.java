/*
 * Lets the user create a notification, or edit one passed in as a serialized NotificationResult
 * extra, with a title, a description, a file type and an optional attachment, then posts it to the
 * server. Start-up binds the views, wires listeners and fetches the file-type list with Volley.
 * That reply is parsed on a worker thread and handed through handler to the main thread, which
 * fills the spinner and, when editing, preloads the form. Attachment picks pass through onClick, a
 * picker or the cropper, and onActivityResult, leaving a local path in selectedPath and a server
 * file name in strImg; submit sends both via MyAsyncTask.
 */
package com.selrelia.notification;

import android.app.Activity;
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
import com.selrelia.model.FileTypeResult;
import com.selrelia.model.NotificationResult;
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
 * Receives its buttons' clicks through the onClick override and the file-type spinner's selection
 * events through onItemSelected.
 */
public class AddNotification extends BaseActivity implements AdapterView.OnItemSelectedListener {
    @Bind(R.id.et_title)
    EditText eTitle;
    @Bind(R.id.et_description)
    EditText eDescription;
    @Bind(R.id.iv_file)
    ImageView ivImage;
    @Bind(R.id.spinner_file_type)
    Spinner sFileType;
    @Bind(R.id.layout_title)
    TextInputLayout layTitle;
    @Bind(R.id.layout_description)
    TextInputLayout layDescription;
    @Bind(R.id.lay_attachment)
    LinearLayout layAttachment;
    @Bind(R.id.btn_select_file)
    ImageButton btnSelectFile;
    @Bind(R.id.btn_cancel)
    Button bCancel;
    @Bind(R.id.btn_submit)
    Button bSubmit;
    /**
     * Backing list shared with typeAdapter. It stays empty until handler adds the server list,
     * whose index 0 is a "Select file" placeholder, so real types start at spinner position 1.
     */
    private ArrayList<FileTypeResult> fileTypeResults=new ArrayList<>();
    /**
     * Output location returned when the camera is launched; the camera case of onActivityResult
     * passes it to the cropper.
     */
    private Uri uri;
    private SpinnerAdapter<FileTypeResult> typeAdapter;
    /**
     * File name sent as file_url. Empty means no file is chosen, which submit rejects for position
     * 2. It is set to a generated name on each pick, or to the existing photo name when editing.
     */
    private String strImg = "";
    /**
     * Local path uploaded as uploaded_file. While it is null no file part is sent, as when an edit
     * keeps the old attachment.
     */
    private String selectedPath = null;
    /**
     * Notification being edited; it stays null when adding, and submit then sends notification_id
     * 0.
     */
    private NotificationResult notificationResult;
    private RequestQueue queue;
    /**
     * Lets exactly one spinner selection event pass without clearing the attachment state.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notification);
        ButterKnife.bind(this);
        init();

    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views. The adapter is attached to
     * the still-empty list here and refreshed later by handler. mWeb runs last, so the listeners
     * are in place before any reply arrives.
     */
    private void init() {
        Bundle b=getIntent().getExtras();
        if(b!=null){
            notificationResult= (NotificationResult) b.getSerializable("NotificationResult");
        }

        typeAdapter=new SpinnerAdapter<FileTypeResult>(this, fileTypeResults);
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
     * Called only from handler after the type list has arrived, because the spinner match below
     * searches that list. If no entry carries the notification's type id, the spinner keeps its
     * position. strImg takes the stored photo name while selectedPath stays null, so an update
     * without a new pick resends the old name and uploads no file.
     */
    private void setDetail() {
        int typeId=notificationResult.getNotification_type();
        for (int i=0;i<fileTypeResults.size();i++){
            if(fileTypeResults.get(i).getFile_type_id()==typeId){
                sFileType.setSelection(i);
                break;
            }
        }

        eTitle.setText(notificationResult.getTitle());
        eDescription.setText(notificationResult.getDescription());
        strImg=notificationResult.getPhoto();

        // The preview depends on the stored type. Text hides the attachment area, image loads
        // IMAGE_URL plus the stored name, and video builds a thumbnail from VIDEO_URL plus that
        // name. Audio and PDF show fixed icons, and any failure is only logged.
        try {
            if(notificationResult.getNotification_type()==WebServiceConstants.FILE_TYPE_TEXT){
                layAttachment.setVisibility(View.GONE);
            }else if(notificationResult.getNotification_type()==WebServiceConstants.FILE_TYPE_IMAGE){
                Picasso.with(this).load(Uri.parse(WebServiceConstants.IMAGE_URL + notificationResult.getPhoto())).into(ivImage);
            }
            else if(notificationResult.getNotification_type()==WebServiceConstants.FILE_TYPE_AUDIO){
                ivImage.setImageResource(R.drawable.audio_icon);
            }
            else if(notificationResult.getNotification_type()==WebServiceConstants.FILE_TYPE_VIDEO){
                ivImage.setImageBitmap(MethodUtils.getThumbnailFromUrl(this,WebServiceConstants.VIDEO_URL+notificationResult.getPhoto()));
            }
            else if(notificationResult.getNotification_type()==WebServiceConstants.FILE_TYPE_PDF){
                ivImage.setImageResource(R.drawable.pdf_icon);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        bSubmit.setText("Update");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(bSubmit)) {
            if (AppValidation.validateInput(this, eTitle, layTitle, "This field is required") &&
                    AppValidation.validateInput(this, eDescription, layDescription, "This field is required")) {
                // These checks rely on index 0 being the placeholder. Position 0 asks for a type,
                // positions above 2 are refused, and a file is demanded only at position 2,
                // because position 1 has no attachment. For example, position 2 with strImg empty
                // shows "Please select file", while position 1 goes straight to the upload.
                if (sFileType.getSelectedItemPosition() == 0) {
                    showToast("Please select file type");
                } else if (sFileType.getSelectedItemPosition()>2) {
                    showToast("You can send only text or image type notification.");
                }
                 else if(sFileType.getSelectedItemPosition()!=1&&TextUtils.isEmpty(strImg)) {
                    showToast("Please select file");
                } else {
                    int notification_id=0;
                    if(notificationResult!=null){
                        notification_id=notificationResult.getNotification_id();
                    }
                    // The arguments are positional and must match the params indices in
                    // doInBackground. In order they are the id (0 when adding), by_user_id fixed
                    // at 1, the spinner position sent as file_type_id, the title, an empty
                    // title_english, the description, and strImg.
                    new MyAsyncTask().execute(
                            String.valueOf(notification_id),
                            String.valueOf(1),
                            String.valueOf(sFileType.getSelectedItemPosition()),
                            eTitle.getText().toString(),"",
                            eDescription.getText().toString(),
                            strImg
                    );
                }
            }
        } else if (v.equals(bCancel)) {
            finish();
        }else if (v.equals(btnSelectFile)) {
            // The picker follows the spinner position: 2 opens the photo dialog, and 3 to 5 open
            // the audio, video and PDF pickers. All of them report back through onActivityResult.
            if(sFileType.getSelectedItemPosition()==1){
                // text notifications have no attachment
            }else if(sFileType.getSelectedItemPosition()==2){
                selectImage();
            }
            else if(sFileType.getSelectedItemPosition()==3){
                new MethodUtils().selectAudio(this);
            }
            else if(sFileType.getSelectedItemPosition()==4){
                new MethodUtils().selectVideo(this);
            }
            else if(sFileType.getSelectedItemPosition()==5){
                new MethodUtils().selectPDF(this);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up arrow are reapplied each time; the title stays
        // "Add Notification" in edit mode too.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Add Notification");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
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
     * After every edit it reruns the same required-field check that submit uses, choosing the
     * field by the watched view's id.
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
            switch (view.getId()) {
                case R.id.et_title:
                    AppValidation.validateInput(AddNotification.this, eTitle, layTitle, "This field is required");
                    break;
                case R.id.et_description:
                    AppValidation.validateInput(AddNotification.this, eDescription, layDescription,
                            "This field is required");
                    break;
            }
        }
    }
    /**
     * The options come from the photo_options array and are matched by their text against string
     * resources, so the array entries and those strings must agree. The permission check runs on
     * every tap, and when it returns false the camera and gallery choices do nothing.
     */
    private void selectImage() {
        final String[] items = getResources().getStringArray(R.array.photo_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle("Select Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                boolean result = SelectImageUtility.checkPermission(AddNotification.this);

                if (items[item].equals(getString(R.string.choose_from_camera))) {
                    if (result)
                        cameraIntent();

                } else if (items[item].equals(getString(R.string.choose_from_gallery))) {
                    if (result)
                        new MethodUtils().galleryIntent(AddNotification.this);

                } else if (items[item].equals(getString(R.string.photo_cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Keeps the returned URI because the camera case of onActivityResult reads it from this field,
     * not from the result intent.
     */
    private void cameraIntent() {
        if (AppValidation.isSdcardPresent()) {
            uri = new MethodUtils().cameraIntent(this);
        } else
            showToast("Memory card not found");
    }
    /**
     * Results that are not RESULT_OK are ignored. Gallery and camera picks are not used directly;
     * they go to the cropper, whose result arrives in the CROP_IMAGE_ACTIVITY_REQUEST_CODE case.
     * Audio, video and PDF picks are used as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            Uri resultUri;
            switch (requestCode) {

                // picked from gallery
                case WebServiceConstants.FLAG_SELECT_IMAGE_GALLERY:
                    try {
                        com.theartofdev.edmodo.cropper.CropImage.activity(data.getData())
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // captured with camera
                case WebServiceConstants.FLAG_SELECT_IMAGE_CAMERA:
                    try {
                        com.theartofdev.edmodo.cropper.CropImage.activity(uri)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case WebServiceConstants.FLAG_SELECT_AUDIO:
                    try {
                        // The generated name keeps the source extension from the last dot onward.
                        // For example, /music/song.mp3 gives notification_audio_ plus the current
                        // milliseconds plus .mp3. Any exception on the way is only logged.
                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        int aIndx = selectedPath.lastIndexOf(".");
                        strImg = "notification_audio_" + System.currentTimeMillis() + selectedPath.substring(aIndx);
                        ivImage.setImageResource(R.drawable.audio_icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WebServiceConstants.FLAG_SELECT_VIDEO:
                    try {
                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        int vIndx = selectedPath.lastIndexOf(".");
                        strImg = "notification_video_" + System.currentTimeMillis() + selectedPath.substring(vIndx);
                        // MICRO_KIND requests a small thumbnail for the preview rather than a full
                        // frame.
                        Bitmap bm = ThumbnailUtils.createVideoThumbnail(selectedPath, MediaStore.Images.Thumbnails.MICRO_KIND);
                        ivImage.setImageBitmap(bm);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WebServiceConstants.FLAG_SELECT_PDF:
                    try {

                        selectedPath = new MethodUtils().getPath(this, data.getData());
                        int pIndx = selectedPath.lastIndexOf(".");
                        strImg = "notification_pdf_" + System.currentTimeMillis() + selectedPath.substring(pIndx);
                        ivImage.setImageResource(R.drawable.pdf_icon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


                case com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    try {
                        // The cropped image is previewed from its URI. selectedPath becomes the
                        // compressed copy when getCompressedFilePath returns a non-empty path, and
                        // otherwise the cropped file's own path; strImg always ends in .jpg.
                        com.theartofdev.edmodo.cropper.CropImage.ActivityResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
                        resultUri = result.getUri();
                        String cmpStr = MethodUtils.getCompressedFilePath(this, resultUri);
                        try {
                            ivImage.setImageURI(resultUri);
                            selectedPath=new MethodUtils().getPath(this,resultUri);
                            strImg = "notification_photo" + System.currentTimeMillis() + ".jpg";
                            if(!TextUtils.isEmpty(cmpStr))
                                selectedPath=cmpStr;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Position 1 hides the attachment area, and every other position, the placeholder included,
     * shows it. The else branch runs only while isFirst is true, so it simply sets isFirst to
     * false.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            if (position == 1) {
                layAttachment.setVisibility(View.GONE);
            } else {
                layAttachment.setVisibility(View.VISIBLE);
            }
            // the first selection is the initial one; keep any preloaded attachment
            if(!isFirst) {
                selectedPath = null;
                strImg = "";
                ivImage.setImageResource(0);
            }
            else
                isFirst=isFirst?false:true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Without a connection it only shows an alert, and the spinner stays empty. Otherwise it shows
     * progress, which handler dismisses on any reply, and POSTs to the file-type list URL with no
     * parameters, after replacing spaces in the URL with %20.
     */
    private void mWeb() {
        if (!AppValidation.isInternetAvailable(this)) {
            showAlert(this, "Please check your internet connection", true);
        } else {
            showProgress();
            String request = String.format(WebServiceConstants.URL_GET_FILE_TYPE_LIST).replaceAll(" ", "%20");
            Log.v("Request", request);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, request,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(final String response) {
                            // Parsing runs on a new thread, and every outcome travels back through
                            // handler, which updates the views on the main thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        Log.v("Result", response);
                                        if (jsonObject.getBoolean("success")) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("details");
                                            ArrayList<FileTypeResult> types = new ArrayList<>();
                                            // The placeholder goes in first, which is why spinner
                                            // position 0 means no type is chosen.
                                            FileTypeResult fileTypeResult=new FileTypeResult();
                                            fileTypeResult.setFile_type("Select file");
                                            types.add(fileTypeResult);
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                fileTypeResult = new FileTypeResult();
                                                JSONObject object=jsonArray.getJSONObject(i);
                                                fileTypeResult.setFile_type_id(object.getInt("file_type_id"));
                                                fileTypeResult.setFile_type(object.getString("file_type"));
                                                types.add(fileTypeResult);
                                            }
                                            // Code 1 carries the parsed list in obj. Code 2
                                            // carries the server's message, 3 a JSON error, 4 a
                                            // null pointer and 5 a Volley error.
                                            Message message = getMessage(1, "");
                                            message.obj = types;
                                            handler.sendMessage(message);
                                        } else {
                                            handler.sendMessage(getMessage(2, jsonObject.getString("message")));
                                        }
                                    } catch (JSONException e) {
                                        handler.sendMessage(getMessage(3, e.getMessage()));
                                        e.printStackTrace();
                                    } catch (NullPointerException e) {
                                        handler.sendMessage(getMessage(4, e.getMessage()));
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    handler.sendMessage(getMessage(5, error.getMessage()));
                    error.printStackTrace();

                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<String, String>();

                }
            };

            // The timeout comes from TIMEOUT_IN_MS, with Volley's default retry count and backoff.
            // The queue is kept in a field so onDestroy can stop it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(WebServiceConstants.TIMEOUT_IN_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue = Volley.newRequestQueue(this);
            queue.add(stringRequest);
        }
    }
    /**
     * Built while the activity is constructed, so with no Looper given it uses that thread's
     * looper, the main one. It reads the code from the message's Bundle rather than Message.what.
     * Code 1 adds the list, refreshes the adapter and, when editing, calls setDetail; codes 2 to 5
     * show the carried text in an alert. Progress is dismissed for every code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgress();
            int what = msg.getData().getInt("what");
            if (what == 1) {
                fileTypeResults.addAll((ArrayList<FileTypeResult>) msg.obj);
                typeAdapter.notifyDataSetChanged();
                if (notificationResult!=null)
                    setDetail();

            } else if (what == 2) {
                showAlert(AddNotification.this,msg.getData().getString("message"),false);
            } else if (what == 3||what==4||what==5) {
                showAlert(AddNotification.this,msg.getData().getString("message"),false);
            }
            return false;
        }
    });
    /**
     * Stores the code and text in the data Bundle, which is where handler looks; the Message's own
     * what field is left at 0.
     */
    private Message getMessage(int what, String msg) {
        Message m = new Message();
        Bundle b = new Bundle();
        b.putInt("what", what);
        b.putString("message", msg);
        m.setData(b);
        return m;
    }
    private class MyAsyncTask extends AsyncTask<String, Void, String> {
        /** What made the upload fail, shown in place of the empty answer's parse error. */
        private Exception error;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        /**
         * Builds a multipart form from the seven string params in the order onClick passes them,
         * and adds the file at selectedPath when it is set. It returns the body read by
         * MethodUtils.getResult. Any exception is stored in error and leaves the result null.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient client;
            HttpPost post;
            String result = null;
            try {
                client = new DefaultHttpClient();
                post = new HttpPost(WebServiceConstants.URL_ADD_NOTIFICATION);
                MultipartEntity reqEntity = new MultipartEntity();
                reqEntity.addPart("notification_id", new StringBody(params[0]));
                reqEntity.addPart("by_user_id", new StringBody(params[1]));
                reqEntity.addPart("file_type_id", new StringBody(params[2]));
                reqEntity.addPart("title", new StringBody(params[3]));
                reqEntity.addPart("title_english", new StringBody(params[4]));
                reqEntity.addPart("description", new StringBody(params[5]));
                reqEntity.addPart("file_url", new StringBody(params[6]));

                if (selectedPath != null) {
                    File file = new File(selectedPath);
                    FileBody bin = new FileBody(file);
                    reqEntity.addPart("uploaded_file", bin);
                }
                post.setEntity(reqEntity);
                HttpResponse response = client.execute(post);
                MethodUtils m = new MethodUtils();
                result = m.getResult(response);
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                error = e;
                e.printStackTrace();
            }
            return result;
        }

        /**
         * On success it opens NotificationActivity with CLEAR_TOP, which brings an existing
         * instance forward and closes the screens above it, and then finishes this one. A false
         * success shows the server's message. A null or non-JSON result lands in the catch.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgress();
            Log.v("RESULT", "" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if(jsonObject.getBoolean("success")){
                    startActivity(new Intent(AddNotification.this,NotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();

                }else {
                    showToast(jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlert(AddNotification.this, "Error: " + (error != null ? error : e).getMessage(), false);
            }
        }


    }

}
