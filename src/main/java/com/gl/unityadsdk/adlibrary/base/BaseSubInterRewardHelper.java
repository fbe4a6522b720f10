/*
 * Base for full-screen ad helpers used for both interstitial and rewarded ads. Subclasses
 * implement loading, reloading and showing, and report outcomes through adDidCloseWithFinishStatus
 * and adShowError. The finish status is kept per instance and read back with getAdFinishStatus,
 * while setAdCloseListener writes the static listener shared by every helper.
 */
package com.gl.unityadsdk.adlibrary.base;

import android.app.Activity;
import android.util.Log;

public abstract class BaseSubInterRewardHelper extends BaseSubADHelper {

    private static final String TAG = BaseSubInterRewardHelper.class.getSimpleName();

    public static final int rewardADFinishStatusSkiped = 201;
    public static final int rewardADFinishStatusComplete = 202;
    public static final int interADFinishStatusComplete = 203;

    private int adFinishStatus;

    public abstract void initAdLoader(Activity activity, String placementId);

    public abstract void reLoadAd(Activity activity, Boolean ignoreFailNum);

    public abstract void showAd(Activity activity);

    public void setAdCloseListener(AdCloseListener adCloseListener) {
        mAdCloseListener = adCloseListener;
    }

    /**
     * Only records the status and logs it; nothing here calls the close listener.
     */
    public void adDidCloseWithFinishStatus(int finishStatus, int from) {
        adFinishStatus = finishStatus;
        Log.d(TAG, "ad from " + from + " finish status " + finishStatus);
    }

    public int getAdFinishStatus() {
        return adFinishStatus;
    }

    /**
     * @param error an error code, a message or AdMob's LoadAdError
     */
    public void adShowError(Object error, int from) {
        Log.e(TAG, "ad from " + from + " error: " + error);
    }
}
