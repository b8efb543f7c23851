/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), an ad service no package
 * registry serves. Written from what this app calls: setAdSize, setAdUnitId, loadAd. No ad service
 * is reached, so no banner ever loads: the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    private static final String TAG = "AdView";

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Asks for a banner; with no ad service here, none arrives and the view stays empty. */
    public void loadAd(AdRequest adRequest) {
        Log.d(TAG, "No ad service: no " + adSize + " banner for unit " + adUnitId
                + " (test devices " + adRequest.getTestDevices() + ")");
    }
}
