/*
 * Imitates IronSource with static state: one listener and one ready flag per ad type, with answers
 * posted later.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import standin.AdNetworkStandIn;

/**
 * Stand-in for IronSource (the ad service is not rebuilt): init fetches a rewarded video, and so does
 * the close of one; loadInterstitial fetches an interstitial. Both answer later, and a show plays the
 * callbacks in IronSource's order, the reward only while AdNetworkStandIn.watchToEnd.
 */
public class IronSource {

    private static final String TAG = "IronSource";

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static String appKey;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialReady;

    /**
     * The activity is ignored, a null or empty key keeps the earlier one, and only REWARDED_VIDEO
     * starts a fetch.
     */
    public static void init(Activity activity, String key, AD_UNIT... adUnits) {
        if (key != null && !key.isEmpty()) {
            appKey = key;
        }
        for (AD_UNIT adUnit : adUnits) {
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                loadRewardedVideo();
            }
        }
    }

    private static void loadRewardedVideo() {
        AdNetworkStandIn.load(TAG, appKey, new Runnable() {
            @Override
            public void run() {
                rewardedVideoAvailable = true;
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            return;
        }
        if (AdNetworkStandIn.failShows) {
            AdNetworkStandIn.later(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(520, "Show failed"));
                }
            });
            return;
        }
        rewardedVideoAvailable = false;
        AdNetworkStandIn.later(new Runnable() {
            @Override
            public void run() {
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onRewardedVideoAdStarted();
                if (AdNetworkStandIn.watchToEnd) {
                    rewardedVideoListener.onRewardedVideoAdEnded();
                    rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                }
                rewardedVideoListener.onRewardedVideoAdClosed();
                // like IronSource, it fetches the next video by itself
                loadRewardedVideo();
            }
        });
    }

    public static void loadInterstitial() {
        AdNetworkStandIn.load(TAG, appKey, new Runnable() {
            @Override
            public void run() {
                interstitialReady = true;
                interstitialListener.onInterstitialAdReady();
            }
        }, new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No ads to show"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            return;
        }
        interstitialReady = false;
        AdNetworkStandIn.later(new Runnable() {
            @Override
            public void run() {
                interstitialListener.onInterstitialAdOpened();
                interstitialListener.onInterstitialAdShowSucceeded();
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    /**
     * Only logs the call, which the test reads under the IronSource tag, unlike IronSource, which
     * passes the resume on to its mediated networks.
     */
    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }
}
