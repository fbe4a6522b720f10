package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener (the ad service is not rebuilt); the helpers only name the type. */
public abstract class AdListener {
}
