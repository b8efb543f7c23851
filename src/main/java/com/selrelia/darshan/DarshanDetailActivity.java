/*
 * Shows one darshan entry passed in the launching Intent as a serialized DarshanResult. It sets
 * the title, description and date, and shows or hides the image by entry type. Tapping the image
 * opens PreviewActivity with the photo name. Tapping share sends a shortened text through a
 * chooser.
 */
package com.selrelia.darshan;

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
import com.selrelia.model.DarshanResult;
import com.squareup.picasso.Picasso;
import com.selrelia.webserver.WebServiceConstants;

public class DarshanDetailActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_darshan_image)
    ImageView ivImage;
    @Bind(R.id.tv_darshan_title)
    TextView tvTitle;
    @Bind(R.id.tv_darshan_detail)
    TextView tvDetail;
    @Bind(R.id.tv_darshan_date)
    TextView tvDate;
    @Bind(R.id.tv_textdarshan_share)
    TextView tvDarshanShare;
    private DarshanResult darshanResult;


    @Bind(R.id.adsLayout)
    LinearLayout adsLayout;
    private AdsHandler adsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_darshan_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Without extras nothing is filled in, no ad is shown and no click listener is set. The
        // fields stay empty and darshanResult stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The launcher must put the entry under the key "DarshanResult".
            darshanResult = (DarshanResult) b.getSerializable("DarshanResult");
            tvTitle.setText(darshanResult.getTitle());
            tvDetail.setText(darshanResult.getDescription());
            tvDate.setText(darshanResult.getDate_time());
            // The entry type is compared with ==. Text entries hide the image, image entries load
            // the photo from IMAGE_URL plus the file name, and the launcher icon is shown if
            // loading fails. Any other type keeps the layout's visibility.
            if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_TEXT) {
                ivImage.setVisibility(View.GONE);
            } else if (darshanResult.getDarshan_type() == WebServiceConstants.FILE_TYPE_IMAGE) {
                ivImage.setVisibility(View.VISIBLE);
                Picasso.with(this).load(Uri.parse(WebServiceConstants.IMAGE_URL + darshanResult.getPhoto())).
                        error(R.mipmap.ic_launcher).into(ivImage);
            }

            adsHandler=new AdsHandler(this);
            adsHandler.displayBannerAds("notifications", adsLayout);
            ivImage.setOnClickListener(this);
            tvDarshanShare.setOnClickListener(this);
        }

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
        if (v.equals(ivImage)) {

            startActivity(new Intent(this, PreviewActivity.class).putExtra("Image", darshanResult.getPhoto()));
        } else if (v.equals(tvDarshanShare)) {
            // Title and description are joined by a blank line and cut to the first 200
            // characters. A 250-character result keeps characters 0–199.
            String shareText = darshanResult.getTitle() + "\n\n" + darshanResult.getDescription();
            if (shareText != null && shareText.length() >200) {
                shareText = shareText.substring(0, 200);
            }
            // The SHARE constant comes first, then the shortened text, then fixed lines ending
            // with the app name.
            String content = WebServiceConstants.SHARE + "\n\n" + shareText + "\n\n" + "...\u0905\u0927\u093f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940 \u0915\u0947 \u0932\u093f\u092f\u0947 \u0926\u0947\u0916\u0947\u0902" + "\n" + "-------------------------------------------------" + "\n" + activity.getString(R.string.app_name) + "\n" + "(" + "\u0938\u0928\u093e\u0924\u0928 \u0927\u0930\u094d\u092e \u0915\u0940 \u0938\u092c\u0938\u0947 \u092c\u095c\u0940 \u092e\u094b\u092c\u093e\u0908\u0932 \u090f\u092a" + ")";

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(i, "Jai Maa Padmavati"));
        }
    }
}
