package com.facebook.ads;

import standin.AdNetworkStandIn;

/**
 * Stand-in, no Audience Network class: what the RewardedVideoAd and InterstitialAd stand-ins share.
 * A load answers later with onAdLoaded or onError; a show plays a loaded ad once, later.
 */
abstract class LoadableAd<L extends AdListener> implements Ad {

    private final String placementId;
    protected L listener;
    boolean loaded;

    LoadableAd(String placementId) {
        this.placementId = placementId;
    }

    void load(final L adListener) {
        listener = adListener;
        loaded = false;
        AdNetworkStandIn.load("AudienceNetworkAds", placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                // A null listener throws here; Audience Network loads fine without one.
                adListener.onAdLoaded(LoadableAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                adListener.onError(LoadableAd.this, new AdError(1001, "No fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    boolean play(Runnable callbacks) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdNetworkStandIn.later(callbacks);
        return true;
    }
}
