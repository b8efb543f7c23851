/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), an ad service no package
 * registry serves. Written from what this app calls: onAdClosed, which the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the user closes a shown ad. */
    public abstract void onAdClosed();
}
