package com.facebook.ads;

/** Stand-in for Audience Network's InterstitialAdListener (the ad service is not rebuilt). */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
