/*
 * Shows one notification passed in the launching intent as a serialized NotificationResult, and
 * lets the user open its image in a preview or share its text. init fills in the title,
 * description and date. It then hides the image for text notifications or loads it from the server
 * for image ones, and starts the banner ad. Click listeners are set only after the notification
 * has been read, so clicks arrive only once notificationResult is assigned.
 */
package com.selrelia.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selrelia.BaseActivity;
import com.selrelia.PreviewActivity;
import com.selrelia.R;
import com.selrelia.home.AdsHandler;
import com.selrelia.model.NotificationResult;
import com.squareup.picasso.Picasso;
import com.selrelia.webserver.WebServiceConstants;

public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_notification_image)
    ImageView ivImage;
    @Bind(R.id.tv_notification_title)
    TextView tvTitle;
    @Bind(R.id.tv_notification_detail)
    TextView tvDetail;
    @Bind(R.id.tv_notification_date)
    TextView tvDate;
    @Bind(R.id.tv_textnotification_share)
    TextView tvNotificationShare;
    @Bind(R.id.adsLayout)
    LinearLayout adsLayout;
    
    /**
     * Read from the intent extras in init; onClick reads it again to build the preview and the
     * share text.
     */
    private NotificationResult notificationResult;

    private AdsHandler adsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            notificationResult = (NotificationResult) b.getSerializable("NotificationResult");
            tvTitle.setText(notificationResult.getTitle());
            tvDetail.setText(notificationResult.getDescription());
            tvDate.setText(notificationResult.getDate_time());
            // Notification types other than text and image leave the image view as the layout
            // defines it.
            if (notificationResult.getNotification_type() == WebServiceConstants.FILE_TYPE_TEXT) {
                ivImage.setVisibility(View.GONE);
            } else if (notificationResult.getNotification_type() == WebServiceConstants.FILE_TYPE_IMAGE) {
                ivImage.setVisibility(View.VISIBLE);
                // The photo name is appended to IMAGE_URL; if the load fails, the launcher icon is
                // shown.
                Picasso.with(this).load(Uri.parse(WebServiceConstants.IMAGE_URL + notificationResult.getPhoto())).error(R.mipmap.ic_launcher).into(ivImage);
            }
            adsHandler = new AdsHandler(NotificationDetailActivity.this);
            adsHandler.displayBannerAds("notifications",adsLayout);
            ivImage.setOnClickListener(this);
            tvNotificationShare.setOnClickListener(this);
        }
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
        if (v.equals(ivImage)) {
            // Only the photo name is passed, under the "Image" key.
            startActivity(new Intent(NotificationDetailActivity.this, PreviewActivity.class).putExtra("Image", notificationResult.getPhoto()));
        } else if (v.equals(tvNotificationShare)) {
            String shareText = notificationResult.getTitle() + "\n\n" + notificationResult.getDescription();
            // Example: a title and description that total 250 characters, separator included, are
            // cut to their first 200.
            if (shareText != null && shareText.length() > 200) {
                shareText = shareText.substring(0, 200);
            }
            // The shared text is the SHARE prefix, the trimmed text, and fixed Hindi lines with
            // the app name.
            String content = WebServiceConstants.SHARE + "\n\n"
                    + shareText
                    + "\n\n...अधिक जानकारी के लिये देखें" + "\n-------------------------------------------------" + '\n'
                    + getString(R.string.app_name) + "\n" + "(सनातन धर्म की सबसे ब\u095cी मोबाइल एप)";
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, content);
            // createChooser lets the user pick the receiving app under the given chooser title.
            startActivity(Intent.createChooser(i, "Jai Maa Padmavati"));
        }
    }
}
