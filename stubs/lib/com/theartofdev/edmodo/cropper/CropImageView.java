/*
 * Stand-in for Android Image Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
 * package registry serves. Written from what this app calls: only the Guidelines setting
 * (CropImageView.Guidelines.ON) that CropImage.ActivityBuilder takes.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    /** When the crop guidelines are drawn. */
    public enum Guidelines {
        ON
    }
}
