/*
 * Loads and shows Facebook Audience Network interstitials for one placement, using the same
 * bounded retry scheme. initAdLoader builds the ad object and its listener only when they are
 * missing, then starts a load. On success the listener marks the helper ready. On error it counts
 * the failure, calls reLoadAd and releases the close listener. reLoadAd nulls the ad and the
 * listener so that initAdLoader builds fresh ones; it retries at once below FAIL_COUNT and
 * otherwise once after DELAY_TIME seconds.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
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
 * Facebook 广告界面
 */
public class FacebookInterPageADHelper extends BaseSubInterRewardHelper {

    private InterstitialAd mInterstitialAd;
    private InterstitialAdListener mAdListener;
    /**
     * This field is static and shared by every instance. initAdLoader writes it only when it
     * creates a new ad object.
     */
    private static String mPlacementId;


    /**
     * 初始化监听器
     */
    private void initAdListener(final Activity activity) {
        // The listener captures the activity passed here, and its error and dismiss handlers pass
        // that activity on to reLoadAd.
        mAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                adShowError(adError.getErrorMessage(), AdConstants.GLADFromFaceBook);
                // The counter is raised before reLoadAd reads it. With FAIL_COUNT 3, the third
                // consecutive error schedules the delayed retry instead of reloading.
                mFailNum++;
                if (MainActivity.isDebug) {
                    if (mFailNum == 1) {
                        Toast.makeText(activity, "FBInterFailed" + mFailNum, Toast.LENGTH_SHORT).show();
                    }
                }
                // 重新加载
                reLoadAd(activity, false);
                // Completion is reported even on a load error, so a caller waiting for the
                // interstitial is released.
                if (mAdCloseListener != null) {
                    mAdCloseListener.rewardAdClosed(interADFinishStatusComplete);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // 广告完成资源加载，可以显示的时候调用
                mFailNum = 0;
                FacebookInterPageADHelper.this.setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "FBInterLoad", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // 广告被点击调用
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // 广告被曝光（展示）的时候，这个回调会调用
                FacebookInterPageADHelper.this.setReady(false);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // 广告开始展示
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // 插屏广告消失时候调用，会在这个时候跳过广告，继续流程
                FacebookInterPageADHelper.this.reLoadAd(activity, false);
                mAdCloseListener.rewardAdClosed(interADFinishStatusComplete);
            }
        };
    }

    /**
     * Destroys the SDK ad object and drops the listener and container references. The ad field
     * itself stays set.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mAdListener != null) {
            mAdListener = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
    }


    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // An existing ad object is reused, so the placement argument has no effect until reLoadAd
        // has cleared mInterstitialAd.
        if (mInterstitialAd == null) {
            mPlacementId = placementId;
            // In debug builds the placement id is prefixed with a fixed tag before the ad is
            // built.
            if (MainActivity.isDebug) {
                mInterstitialAd = new InterstitialAd(activity,
                        "ID_HD_9_16_39S_APP_INSTALL#" + placementId);
            } else {
                mInterstitialAd = new InterstitialAd(activity, placementId);
            }
        }
        if (mAdListener == null) {
            initAdListener(activity);
        }
        // 下面是加载插屏
        mInterstitialAd.loadAd(
                mInterstitialAd.buildLoadAdConfig()
                        .withAdListener(mAdListener)
                        .build());
    }

    private Disposable delayFlowable;

    /**
     * When reset is true, this clears the counter, the ad and the listener, loads at once, and
     * cancels a pending delayed retry through CompositeDisposable.remove, which also disposes it.
     */
    @Override
    public void reLoadAd(Activity activity, Boolean reset) {
        // 手动刷新广告，清空 失败计数器
        if (reset) {
            mFailNum = 0;
            mInterstitialAd = null;
            mAdListener = null;
            initAdLoader(activity, mPlacementId);
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // 未超过 最大失败次数，重新加载
            if (mFailNum < FAIL_COUNT) {
                mInterstitialAd = null;
                mAdListener = null;
                initAdLoader(activity, mPlacementId);
                //超过最大失败次数，但还未加载延迟定时任务
            } else {
                // Only one delayed retry exists at a time. Errors that arrive while it is pending
                // take no action in this branch.
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            // Zeroing the counter first makes the nested reLoadAd
                                            // take the immediate-load branch.
                                            mFailNum = 0;
                                            if (mCompositeDisposable != null) {
                                                mCompositeDisposable.remove(delayFlowable);
                                            }
                                            delayFlowable = null;
                                            reLoadAd(activity, false);
                                        }
                                    });
                    if (mCompositeDisposable == null) {
                        mCompositeDisposable = new CompositeDisposable();
                    }
                    mCompositeDisposable.add(delayFlowable);
                }
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The ad is shown only once the SDK reports it loaded; otherwise the call returns with no
        // callback.
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.show();
        }
    }
}
