/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads), an ad service no
 * package registry serves. Written from what this app calls. No ad service is reached, so no ad
 * ever loads: isLoaded() stays false and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "InterstitialAd";

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Asks for an ad; with no ad service here, none arrives and the ad stays unloaded. */
    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
        loaded = false;
        Log.d(TAG, "No ad service: no interstitial for unit " + adUnitId + " in "
                + context.getPackageName() + " (test devices " + adRequest.getTestDevices() + ")");
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the loaded ad; none ever loads here, so nothing is shown. */
    public void show() {
        if (!loaded) {
            Log.w(TAG, "The interstitial has not loaded"
                    + (lastRequest == null ? " (loadAd was not called)" : "")
                    + (adListener == null ? "" : "; its listener is not called"));
        }
    }
}
