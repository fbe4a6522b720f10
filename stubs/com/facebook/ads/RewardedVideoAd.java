/*
 * Ignores the Context; a show fires impression, completion while AdNetworkStandIn.watchToEnd
 * holds, and close at once, where Audience Network waits on the viewer.
 */
package com.facebook.ads;

import android.content.Context;

import standin.AdNetworkStandIn;

/**
 * Stand-in for Audience Network's RewardedVideoAd (the ad service is not rebuilt): a show plays the
 * callbacks in Audience Network's order, the completion only while AdNetworkStandIn.watchToEnd.
 */
public class RewardedVideoAd extends LoadableAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig loadAdConfig) {
        load(loadAdConfig.adListener);
    }

    public boolean show() {
        final RewardedVideoAdListener adListener = listener;
        return play(new Runnable() {
            @Override
            public void run() {
                adListener.onLoggingImpression(RewardedVideoAd.this);
                if (AdNetworkStandIn.watchToEnd) {
                    adListener.onRewardedVideoCompleted();
                }
                adListener.onRewardedVideoClosed();
            }
        });
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener adListener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
