/*
 * Imitates AdMob's rewarded ad, answering loads and shows later on the main looper.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.AdNetworkStandIn;

/**
 * Stand-in for AdMob's RewardedAd (the ad service is not rebuilt): a load answers later, and a show
 * plays the callbacks in AdMob's order, the reward only while AdNetworkStandIn.watchToEnd.
 */
public class RewardedAd {

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * Context and request are ignored here; success depends only on the unit id and
     * AdNetworkStandIn.failLoads.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedAdLoadCallback loadCallback) {
        loadCallback.answerLoad(adUnitId, new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        AdNetworkStandIn.later(new Runnable() {
            @Override
            public void run() {
                if (AdNetworkStandIn.failShows) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad failed to show"));
                    return;
                }
                fullScreenContentCallback.onAdShowedFullScreenContent();
                fullScreenContentCallback.onAdImpression();
                if (AdNetworkStandIn.watchToEnd) {
                    rewardListener.onUserEarnedReward(new RewardItem() {
                    });
                }
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
