/*
 * Connects the IronSource rewarded-video SDK to the status kept by BaseSubInterRewardHelper. The
 * SDK holds its state through static calls, so a single listener serves the whole app.
 * initAdLoader initializes the SDK for rewarded video and installs a listener bound to the given
 * activity. That listener sets ready on availability, records skipped on open, records complete on
 * reward, and forwards the recorded status to the close listener on close. reLoadAd reinitializes
 * only when forced and otherwise leaves reloading to the SDK's availability callback.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSourceRewardADHelper extends BaseSubInterRewardHelper {

    private static String mPlacementId;
    private static String TAG = IronSourceRewardADHelper.class.getSimpleName();

    private RewardedVideoListener initAdRewardCallBack(final Activity activity) {

        return new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // Only a true availability sets ready. A false one is ignored, and readiness is
                // cleared on open instead.
                if (available) {
                    setReady(true);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread. It reports complete if the reward callback ran
                        // before the close, otherwise the skipped status recorded on open.
                        mAdCloseListener.rewardAdClosed(getAdFinishStatus());
                    }
                });
            }

            @Override
            public void onRewardedVideoAdStarted() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // Records skipped as the default when the video opens, and clears readiness so it
                // isn't offered again until available.
                adDidCloseWithFinishStatus(rewardADFinishStatusSkiped, AdConstants.GLADFromIronSource);
                setReady(false);
            }

            @Override
            public void onRewardedVideoAdRewarded(final Placement placement) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromIronSource);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdEnded() {
            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                // The error message is reported, then the close listener is told skipped so the
                // caller still gets an outcome.
                adShowError(error.getErrorMessage(), AdConstants.GLADFromIronSource);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdCloseListener.rewardAdClosed(rewardADFinishStatusSkiped);
                    }
                });
            }

            @Override
            public void onRewardedVideoAdClicked(final Placement placement) {
            }
        };
    }

    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    public void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // A null activity is ignored. The placement is stored so that a forced reLoadAd can
        // reinitialize with it.
        if (activity != null) {
            mPlacementId = placementId;
            IronSource.init(activity, placementId, IronSource.AD_UNIT.REWARDED_VIDEO);
            // Each init installs a new SDK-wide listener that replaces the previous one.
            IronSource.setRewardedVideoListener(initAdRewardCallBack(activity));
        }
    }


    @Override
    public void reLoadAd(final Activity activity, Boolean ignoreFailNum) {
        // Unforced reloads do nothing here, unlike the AdMob helper's retry logic.
        if (ignoreFailNum) {
            initAdLoader(activity, mPlacementId);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when the SDK reports no video available, so no close event follows.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        }
    }
}
