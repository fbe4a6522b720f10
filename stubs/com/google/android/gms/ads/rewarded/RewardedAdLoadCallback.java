package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Stand-in for AdMob's RewardedAdLoadCallback (the ad service is not rebuilt). */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
