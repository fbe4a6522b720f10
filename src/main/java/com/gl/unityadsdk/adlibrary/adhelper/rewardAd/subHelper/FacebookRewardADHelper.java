package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Loads and shows Facebook rewarded videos with the same retry rules as the AdMob helper.
 */
public class FacebookRewardADHelper extends BaseSubInterRewardHelper {

    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener adLoadCallback;
    private static String mPlacementId;
    private Disposable delayFlowable;

    /**
     * The listener captures this activity. reLoadAd clears it so the next load builds one for the
     * current activity.
     */
    private void initAdLoadCallBack(final Activity activity) {

        adLoadCallback = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                mFailNum = 0;
                setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "FBRewardLoad", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adShowError(adError.getErrorCode(), AdConstants.GLADFromFaceBook);
                mFailNum += 1;
                reLoadAd(activity, false);
                if (MainActivity.isDebug) {
                    if (mFailNum == 1) {
                        Toast.makeText(activity, "FBRewardFailed", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

                // An impression clears readiness and starts the next load while this ad plays. The
                // status starts as skipped until completion records complete.
                setReady(false);
                reLoadAd(activity, false);
                adDidCloseWithFinishStatus(rewardADFinishStatusSkiped, AdConstants.GLADFromFaceBook);

            }

            @Override
            public void onRewardedVideoClosed() {
                // Close reports whatever status was last recorded: complete only if the video
                // finished.
                mAdCloseListener.rewardAdClosed(getAdFinishStatus());
            }

            @Override
            public void onRewardedVideoCompleted() {
                adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromFaceBook);
            }
        };
    }

    @Override
    public void initAdLoader(final Activity activity, final String placementId) {

        // A new ad object is built only after reLoadAd clears the old one. The placement id is
        // stored only at that point.
        if (rewardedVideoAd == null) {
            mPlacementId = placementId;
            if (MainActivity.isDebug) {
                // Debug builds prepend a fixed prefix to the id.
                rewardedVideoAd = new RewardedVideoAd(activity, "VID_HD_16_9_15S_APP_INSTALL" + placementId);
            } else {
                rewardedVideoAd = new RewardedVideoAd(activity, placementId);
            }
        }

        if (adLoadCallback == null) {
            initAdLoadCallBack(activity);
        }

        // Every call issues a load, even when the ad object is reused.
        rewardedVideoAd.loadAd(rewardedVideoAd.buildLoadAdConfig().withAdListener(adLoadCallback).build());
    }

    @Override
    public void reLoadAd(final Activity activity, Boolean ignoreFailNum) {
        if (ignoreFailNum) {
            mFailNum = 0;
            rewardedVideoAd = null;
            adLoadCallback = null;
            initAdLoader(activity, mPlacementId);

            if (delayFlowable != null) {
                if (mCompositeDisposable != null) mCompositeDisposable.remove(delayFlowable);
                delayFlowable = null;
            }
        } else if (mFailNum < FAIL_COUNT) {
            rewardedVideoAd = null;
            adLoadCallback = null;
            initAdLoader(activity, mPlacementId);

        } else {
            // Past FAIL_COUNT, a single delayed retry is scheduled. Its callback resets the count
            // and reloads immediately.
            if (delayFlowable == null) {
                delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                mFailNum = 0;
                                if (mCompositeDisposable != null) mCompositeDisposable.remove(delayFlowable);
                                delayFlowable = null;
                                reLoadAd(activity, false);
                            }
                        });

                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                mCompositeDisposable.add(delayFlowable);
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (rewardedVideoAd != null) {

            // Shows only a loaded ad. Otherwise nothing happens and no callback fires.
            if (rewardedVideoAd.isAdLoaded()) {
                if (adLoadCallback == null) {
                    initAdLoadCallBack(activity);
                }
                rewardedVideoAd.show();
            }
        }
    }
}
