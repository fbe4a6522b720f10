/*
 * Drives IronSource interstitials through the SDK's static IronSource API, so the helper holds no
 * ad object of its own. initAdLoader registers a listener, initializes the SDK for the
 * interstitial unit and starts the first load. Later loads go through reLoadAd, which calls
 * loadInterstitial directly while the failure counter is below FAIL_COUNT and otherwise waits
 * DELAY_TIME seconds once. The listener sets ready on load, clears it when the ad opens, and on
 * close reloads and notifies the close listener. A load failure only counts and retries, without
 * notifying the close listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper;

import android.app.Activity;
import android.widget.Toast;

import com.gl.unityadsdk.MainActivity;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * IronSource 广告界面
 */
public class IronSourceInterPageADHelper extends BaseSubInterRewardHelper {

    /**
     * Declared here as a static field, so it hides any inherited field of that name and is shared
     * by every instance. The listener and reLoadAd in this class read this one.
     */
    public static int mFailNum = 0;


    @Override
    public void initAdLoader(Activity activity, String placementId) {
        // placementId is passed to IronSource.init as its key. A null activity skips registration,
        // init and load.
        if (activity != null) {
            // The listener is set before init and load, so the first load result reaches it.
            IronSource.setInterstitialListener(initAdIntersCallBack(activity));
            IronSource.init(activity, placementId, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
        }
    }

    private Disposable delayFlowable;

    @Override
    public void reLoadAd(final Activity activity, Boolean reset) {
        // 手动刷新广告，清空 失败计数器
        if (reset) {
            // On a manual refresh the counter is cleared and a load is requested at once. Any
            // pending delayed retry is removed from the container, which disposes it.
            mFailNum = 0;
            IronSource.loadInterstitial();
            if (delayFlowable != null) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.remove(delayFlowable);
                }
                delayFlowable = null;
            }
        } else {
            // 未超过 最大失败次数，重新加载
            if (mFailNum < FAIL_COUNT) {
                IronSource.loadInterstitial();
                //超过最大失败次数，但还未加载延迟定时任务
            } else {
                // With FAIL_COUNT 3, the third consecutive failure lands here. Later failures
                // while the timer is pending add nothing.
                if (delayFlowable == null) {
                    delayFlowable = Flowable.just(0).delay(DELAY_TIME, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).
                                    subscribe(new Consumer<Integer>() {
                                        @Override
                                        public void accept(Integer integer) throws Exception {
                                            // The counter is cleared first, so the nested call
                                            // takes the immediate loadInterstitial branch.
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
        // Does nothing unless the SDK reports a ready interstitial.
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        }
    }

    private InterstitialListener initAdIntersCallBack(final Activity activity) {
        return new InterstitialListener() {

            @Override
            public void onInterstitialAdReady() {
                // 广告加载成功
                mFailNum = 0;
                IronSourceInterPageADHelper.this.setReady(true);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "ISInterLoaded", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                //广告加载失败
                mFailNum = mFailNum + 1;
                IronSourceInterPageADHelper.this.reLoadAd(activity, false);
                if (MainActivity.isDebug) {
                    Toast.makeText(activity, "ISInterFailed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onInterstitialAdOpened() {
                // 视频开始播放，曝光
                IronSourceInterPageADHelper.this.setReady(false);
            }

            @Override
            public void onInterstitialAdClicked() {
                // 点击事件
            }
            @Override
            public void onInterstitialAdShowSucceeded() {
                // 激活开启事件
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                // 播放失败事件
            }

            @Override
            public void onInterstitialAdClosed() {
                // 关闭事件, 返回输入参数
                IronSourceInterPageADHelper.this.reLoadAd(activity, false);
                mAdCloseListener.rewardAdClosed(interADFinishStatusComplete);
            }
        };
    }

    /**
     * Only drops the container reference; no disposable or SDK object is touched.
     */
    public void destroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable = null;
        }
    }
}
