package com.google.android.gms.ads;

/** Stand-in for AdMob's FullScreenContentCallback (the ad service is not rebuilt). */
public abstract class FullScreenContentCallback {

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
