package com.google.android.gms.ads;

import standin.AdNetworkStandIn;

/** Stand-in for AdMob's AdLoadCallback (the ad service is not rebuilt). */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Stand-in only: requests an ad for the unit, and answers later with the ad or a failure. */
    public void answerLoad(String adUnitId, final AdT ad) {
        AdNetworkStandIn.load("Ads", adUnitId, new Runnable() {
            @Override
            public void run() {
                onAdLoaded(ad);
            }
        }, new Runnable() {
            @Override
            public void run() {
                onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }
}
