package com.google.android.gms.ads;

/** Stand-in for AdMob's AdLoadCallback (the ad service is not rebuilt). */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
