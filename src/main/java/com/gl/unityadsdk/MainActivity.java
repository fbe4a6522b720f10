/*
 * Gives the Unity game its ad entry points. Rewarded loads and shows all go to one helper that
 * lives as long as the activity, while each loadInterAd builds a fresh interstitial helper for the
 * platform number it gets. The activity's resume, pause and destroy are forwarded to the rewarded
 * helper only. showInterAd does nothing until an interstitial load with a known platform has run.
 */
package com.gl.unityadsdk;

import android.app.Activity;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.AdmobInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.FacebookInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.interAd.subHelper.IronSourceInterPageADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper.SingletonGLRewardADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

/**
 * The Activity that the Unity game runs in and calls.
 */
public class MainActivity extends Activity {

    public static boolean isDebug = false;

    private final SingletonGLRewardADHelper rewardADHelper = new SingletonGLRewardADHelper();
    /**
     * Null until loadInterAd gets a known platform; after that it holds only the most recent
     * helper.
     */
    private BaseSubInterRewardHelper interADHelper;
    /**
     * Kept here because the helper's listener is a static that other helpers overwrite.
     */
    private BaseSubADHelper.AdCloseListener interAdCloseListener;

    public void loadRewardAd(int adPlatform, String placementId) {
        rewardADHelper.loadRewardHelper(this, adPlatform, placementId);
    }

    public void showRewardAd(RewardAdCallBack rewardAdCallBack) {
        // Set on every show, so the callback passed last replaces any earlier one.
        rewardADHelper.setRewardAdFinishListener(rewardAdCallBack);
        rewardADHelper.showRewardAd(this);
    }

    public void loadInterAd(int adPlatform, String placementId, BaseSubADHelper.AdCloseListener adCloseListener) {
        // An unknown number, such as 2, returns at once and leaves the earlier helper and listener
        // in place.
        switch (adPlatform) {
            case AdConstants.GLADFromAdMob:
                interADHelper = new AdmobInterPageADHelper();
                break;
            case AdConstants.GLADFromFaceBook:
                interADHelper = new FacebookInterPageADHelper();
                break;
            case AdConstants.GLADFromIronSource:
                interADHelper = new IronSourceInterPageADHelper();
                break;
            default:
                return;
        }
        // AdMob reports a failed load to the close listener, so it is set before loading
        interAdCloseListener = adCloseListener;
        interADHelper.setAdCloseListener(adCloseListener);
        interADHelper.initAdLoader(this, placementId);
    }

    public void showInterAd() {
        if (interADHelper != null) {
            // a rewarded show replaces the shared close listener
            interADHelper.setAdCloseListener(interAdCloseListener);
            interADHelper.showAd(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        rewardADHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // Forwarded before super.onPause, the mirror of onResume, which forwards after
        // super.onResume.
        rewardADHelper.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        rewardADHelper.onDestroy();
        super.onDestroy();
    }
}
