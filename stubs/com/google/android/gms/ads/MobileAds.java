package com.google.android.gms.ads;

/** Stand-in for AdMob's MobileAds (the ad service is not rebuilt): every device is served alike. */
public class MobileAds {

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
