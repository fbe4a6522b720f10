/*
 * Loads and shows AdMob interstitials for one placement and keeps a loaded ad ready through a
 * bounded retry loop. initAdLoader stores the placement id and hands loadAd to
 * ThreadUtils.runOnUiThread. The load callback either stores the ad, attaches show callbacks and
 * marks the helper ready, or counts a failure and calls reLoadAd. reLoadAd retries at once while
 * the inherited failure counter is below FAIL_COUNT; otherwise it schedules one retry after
 * DELAY_TIME seconds, which clears the counter first. Dismissing a shown ad starts the next load
 * and reports completion to the shared close listener, so each loaded ad is shown once.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Admob广告界面
 */
public class AdmobInterPageADHelper extends BaseSubInterRewardHelper {

    /**
     * The loaded ad, or null when none is held. showAd does nothing while it is null, and reLoadAd
     * clears it before each new load.
     */
    private InterstitialAd mInterstitialAd;
    private AdListener mAdListener;
    /**
     * This field is static, so the last placement id stored by initAdLoader is shared by every
     * instance and reused by reLoadAd.
     */
    private static String mPlacementId;

    /**
     * Only clears the three references; it calls no dispose or SDK method.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
        if (mAdListener != null) {
            mAdListener = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
    }


    /**
     * A null activity or a null or empty placement id makes this return without loading, and the
     * id stored by an earlier call stays in place.
     */
    @Override
    public void initAdLoader(Activity activity, String placementId) {
        if (activity != null && placementId != null && !placementId.equals("")) {
            mPlacementId = placementId;
            //初始化-----> 开始加载
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In debug builds a fixed ad unit id replaces the given placement, but the
                    // given one is still the id stored for reloads.
                    if (MainActivity.isDebug) {
                        loadAd(activity,"ca-app-pub-3940256099942544/1033173712");
                    } else {
                        loadAd(activity, placementId);
                    }
                }
            });
        }
    }

    private void loadAd(Activity activity, String placementId) {
        // Load an ad.
        InterstitialAd.load(activity, placementId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The callbacks are attached before setReady(true), so a show requested
                        // right after the ready flag turns true already reports show and dismiss
                        // events.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // Called when ad fails to show.
                                        super.onAdFailedToShowFullScreenContent(adError);
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        AdmobInterPageADHelper.this.setReady(false);
                                        super.onAdShowedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        AdmobInterPageADHelper.this.reLoadAd(activity, false);
                                        BaseSubADHelper.mAdCloseListener.rewardAdClosed(interADFinishStatusComplete);
                                        super.onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        super.onAdImpression();
                                    }
                                });
                        // A success zeroes the counter, so the FAIL_COUNT limit counts consecutive
                        // failures only.
                        mFailNum = 0;
                        AdmobInterPageADHelper.this.setReady(true);
                        if (MainActivity.isDebug) {
                            Toast.makeText(activity, "AdMobInterLoad", Toast.LENGTH_SHORT).show();
                        }
                        super.onAdLoaded(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                        // A failed load still reports completion to the close listener, so a
                        // caller waiting for the interstitial to finish is released even though
                        // nothing was shown.
                        AdmobInterPageADHelper.this.adShowError(loadAdError, AdConstants.GLADFromAdMob);
                        // The counter is raised before reLoadAd reads it. With FAIL_COUNT 3,
                        // failures one and two reload at once, and the third schedules the delayed
                        // retry.
                        mFailNum++;
                        AdmobInterPageADHelper.this.reLoadAd(activity, false);
                        BaseSubADHelper.mAdCloseListener.rewardAdClosed(interADFinishStatusComplete);
                        if (MainActivity.isDebug) {
                            // The toast appears only on the first consecutive failure, not on
                            // every retry.
                            if (mFailNum == 1) {
                                Toast.makeText(activity, "AdMobInterFailed" + mFailNum, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Holds the pending delayed retry and is non-null only between scheduling and firing or
     * cancellation. While it is set, further failures schedule no second timer.
     */
    private Disposable delayFlowable;

    /**
     * When reset is true this is a manual refresh. It clears the counter and the ad, loads at
     * once, and cancels any pending delayed retry, because CompositeDisposable.remove also
     * disposes what it removes.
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
            if (mFailNum < BaseSubADHelper.FAIL_COUNT) {
                mInterstitialAd = null;
                mAdListener = null;
                initAdLoader(activity, mPlacementId);
                //超过最大失败次数，但还未加载延迟定时任务
            } else {
                if (delayFlowable == null) {

                    // The single value is emitted on the io scheduler after DELAY_TIME seconds and
                    // is delivered on the Android main thread.
                    delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    // The counter is zeroed before the nested call, so reLoadAd
                                    // takes the immediate-load branch instead of scheduling
                                    // another delay, provided FAIL_COUNT is above zero.
                                    mFailNum = 0;
                                    if (mCompositeDisposable != null) {
                                        mCompositeDisposable.remove(delayFlowable);
                                    }
                                    delayFlowable = null;
                                    reLoadAd(activity, false);
                                }
                            });

                    // The container is created lazily here because destroy sets it to null.
                    if (mCompositeDisposable == null) {
                        mCompositeDisposable = new CompositeDisposable();
                    }
                    mCompositeDisposable.add(delayFlowable);
                }
            }
        }
    }

    @Override
    public void showAd(final Activity activity) {
        // Without a loaded ad the call returns silently, and no close callback fires.
        if (mInterstitialAd != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInterstitialAd.show(activity);
                }
            });
        }
    }

}
