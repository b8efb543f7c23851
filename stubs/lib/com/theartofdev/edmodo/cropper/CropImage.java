/*
 * Stand-in for Android Image Cropper's CropImage (com.theartofdev.edmodo.cropper), which no
 * package registry serves. Written from what this app calls: activity(Uri) -> ActivityBuilder
 * (setGuidelines, start(Activity)), CROP_IMAGE_ACTIVITY_REQUEST_CODE and
 * getActivityResult(Intent).getUri(). start() opens this stand-in's CropImageActivity for a
 * result, which hands back a file holding the image.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** Request code of the crop activity started by ActivityBuilder.start(Activity). */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";

    private CropImage() {
    }

    /** Starts building the crop activity for the image at uri. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop activity returned, or null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        /** Opens CropImageActivity; its result comes to activity.onActivityResult. */
        public void start(Activity activity) {
            if (source == null) {
                throw new IllegalArgumentException("No image to crop");
            }
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source);
            intent.putExtra(CROP_IMAGE_EXTRA_GUIDELINES, guidelines.name());
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** Uri of the file that holds the cropped image. */
        public Uri getUri() {
            return uri;
        }
    }
}
