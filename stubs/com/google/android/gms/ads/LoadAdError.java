package com.google.android.gms.ads;

/** Stand-in for AdMob's LoadAdError (the ad service is not rebuilt). */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
