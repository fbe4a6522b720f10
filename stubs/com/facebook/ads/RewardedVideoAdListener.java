package com.facebook.ads;

/** Stand-in for Audience Network's RewardedVideoAdListener (the ad service is not rebuilt). */
public interface RewardedVideoAdListener extends AdListener {

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
