/*
 * Stand-in for Google Mobile Ads' AdListener (the ad service is not rebuilt here). Only the
 * callbacks MainActivity overrides; the stand-in never calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
