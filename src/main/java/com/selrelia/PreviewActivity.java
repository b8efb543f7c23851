/*
 * Shows one server image full screen. onCreate starts the load, and onResume sets the action bar
 * with the Up arrow, which BaseActivity's menu handler turns into finish.
 */
package com.selrelia;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.selrelia.component.TouchImageView;
import com.selrelia.webserver.WebServiceConstants;
import com.squareup.picasso.Picasso;

/**
 * Full-screen preview of one server image, named by the "Image" extra and loaded from
 * WebServiceConstants.IMAGE_URL into a pinch-zoom view.
 */
public class PreviewActivity extends BaseActivity {
    private TouchImageView ivPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ivPreview = (TouchImageView) findViewById(R.id.iv_preview);
        String image = getIntent().getStringExtra("Image");
        // Picasso loads in the background and shows the launcher icon if the load fails.
        Picasso.with(this).load(Uri.parse(WebServiceConstants.IMAGE_URL + image)).error(R.mipmap.ic_launcher).into(ivPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Preview");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
}
