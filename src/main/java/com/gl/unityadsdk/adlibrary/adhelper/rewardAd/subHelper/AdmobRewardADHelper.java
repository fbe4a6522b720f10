/*
 * Loads and shows a Google Mobile Ads rewarded ad and feeds its show, reward and close events into
 * the status kept by BaseSubInterRewardHelper. initAdLoader stores the placement and, on the UI
 * thread, calls loadAd with either a fixed test unit (debug builds) or that placement. A
 * successful load marks the helper ready and attaches the full-screen callbacks. A failed load
 * raises mFailNum and calls reLoadAd, which retries at once until FAIL_COUNT failures and then
 * schedules a single retry DELAY_TIME seconds later. On dismissal the close listener receives the
 * last recorded status: complete if the reward callback fired, otherwise skipped.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.gl.unityadsdk.adlibrary.thread.ThreadUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdmobRewardADHelper extends BaseSubInterRewardHelper {


    private RewardedAd rewardedVideoAd;
    private static String mPlacementId;
    private Disposable delayFlowable;

    @Override
    public void initAdLoader(final Activity activity, final String placementId) {

        // Calls with a null activity or an empty placement do nothing. reLoadAd depends on
        // mPlacementId from an earlier valid call, and because the field is static every instance
        // shares it.
        if (activity == null || placementId == null || placementId.equals("")) {
            return ;
        }

        mPlacementId = placementId;

        // The test device list is applied globally through MobileAds each time a load starts.
        List<String> testDeviceIds = Arrays.asList("A537BE3C68CBE422FF091C13F7A9D087");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The debug flag replaces the caller's placement with a fixed test ad unit.
                if (MainActivity.isDebug) {
                    loadAd(activity, "ca-app-pub-3940256099942544/5224354917");
                } else {
                    loadAd(activity, placementId);
                }
            }
        });
    }

    private void loadAd(final Activity activity, final String placementId) {

        RewardedAd.load(activity, placementId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                // The loaded ad is kept for showAd. showAd does nothing while this field is null.
                rewardedVideoAd = ad;
                rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // If the ad fails to show, readiness is cleared, a reload starts, and the
                        // close listener is told skipped directly so the caller still gets a
                        // result.
                        setReady(false);
                        reLoadAd(activity, false);
                        mAdCloseListener.rewardAdClosed(rewardADFinishStatusSkiped);
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Readiness clears once the ad is on screen, and skipped is recorded as
                        // the default. The reward callback in showAd overwrites it with complete.
                        setReady(false);
                        adDidCloseWithFinishStatus(rewardADFinishStatusSkiped, AdConstants.GLADFromAdMob);
                        super.onAdShowedFullScreenContent();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Reports the status last recorded for this show, then starts loading the
                        // next ad.
                        mAdCloseListener.rewardAdClosed(getAdFinishStatus());
                        reLoadAd(activity, false);
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
                // A successful load resets the consecutive-failure count.
                mFailNum = 0;
                setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "AdMobRewardLoad", Toast.LENGTH_SHORT).show();
                }
                super.onAdLoaded(ad);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedVideoAd = null;
                adShowError(loadAdError.getCode(), AdConstants.GLADFromAdMob);
                // The count is raised before reLoadAd, so the FAIL_COUNT-th failure in a row sends
                // reLoadAd into its delayed branch.
                mFailNum++;
                reLoadAd(activity, false);
                super.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    public void reLoadAd(final Activity activity, Boolean ignoreFailNum) {
        // A forced reload resets the count and loads at once. It also disposes any pending delayed
        // retry, because CompositeDisposable.remove disposes what it removes.
        if (ignoreFailNum) {
            mFailNum = 0;
            rewardedVideoAd = null;
            initAdLoader(activity, mPlacementId);

            if (delayFlowable != null) {
                if (mCompositeDisposable != null) mCompositeDisposable.remove(delayFlowable);
                delayFlowable = null;
            }

        } else if (mFailNum < FAIL_COUNT) {
            // Below FAIL_COUNT failures, each failure triggers an immediate new load.
            rewardedVideoAd = null;
            initAdLoader(activity, mPlacementId);
        } else {

            // At most one delayed retry is pending at a time. When it fires it resets the count,
            // removes itself from the composite and calls reLoadAd, which then takes the immediate
            // branch.
            if (delayFlowable == null) {
                delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    mFailNum = 0;
                    if (mCompositeDisposable != null)  mCompositeDisposable.remove(delayFlowable);
                    delayFlowable = null;
                    reLoadAd(activity, false);
                    }
                });

                // The composite is created on first need so that the pending retry can be
                // cancelled later.
                if (mCompositeDisposable == null)  mCompositeDisposable = new CompositeDisposable();
                mCompositeDisposable.add(delayFlowable);
            }
        }
    }


    @Override
    public void showAd(final Activity activity) {

        // The show is posted to the UI thread, and only when a loaded ad is held.
        if (rewardedVideoAd != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    rewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Earning the reward records complete, which the dismiss callback then
                            // reports.
                            adDidCloseWithFinishStatus(rewardADFinishStatusComplete, AdConstants.GLADFromAdMob);
                        }
                    });
                }
            });

        }
    }
}
