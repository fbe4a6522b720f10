package com.google.android.gms.ads.rewarded;

/** Stand-in for AdMob's RewardItem (the ad service is not rebuilt); the helpers only name the type. */
public interface RewardItem {
}
