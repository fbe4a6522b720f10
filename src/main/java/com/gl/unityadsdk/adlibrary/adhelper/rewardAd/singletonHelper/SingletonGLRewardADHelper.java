/*
 * Chooses one rewarded ad at random from the sources that are ready and reports how it ended
 * through a RewardAdCallBack. The per-source helpers are static and created lazily, so every
 * instance of this class shares them. loadRewardHelper creates one helper and starts its load.
 * showRewardAd checks each created helper, asks the unready ones to reload, and shows a random
 * ready one through showRewardWithIndex, which turns the close status into "true" or "false".
 * setRewardAdFinishListener must run before showRewardAd, because both the error path and the
 * close path call that listener.
 */
package com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.AdmobRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.FacebookRewardADHelper;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.subHelper.IronSourceRewardADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import java.util.ArrayList;
import java.util.Random;

public class SingletonGLRewardADHelper {
    String TAG = SingletonGLRewardADHelper.class.getSimpleName();
    // rewardHelper
    @Nullable
    private static FacebookRewardADHelper facebookHelper;
    @Nullable
    private static AdmobRewardADHelper adMobHelper;
    @Nullable
    private static IronSourceRewardADHelper ironSourceHelper;


    private RewardAdCallBack rewardAdFinishListener;
    private RewardAdSkipListener rewardAdSkipListener;

    /**
     * Index keys for the sources found ready in one show attempt: 0 for AdMob, 1 for Facebook and
     * 2 for IronSource. These are the keys that showRewardWithIndex switches on, not the
     * AdConstants values.
     */
    ArrayList<Integer> readyToShowRewardList = new ArrayList<>();

    // init
    public void loadRewardHelper(Activity activity, int adPlatform, String placementId) {
        // Only the helper for the given platform is created. An unknown platform creates nothing,
        // and showRewardAd ignores helpers that were never created.
        switch (adPlatform) {
            case AdConstants.GLADFromFaceBook:
                getFacebookRewardADHelper().initAdLoader(activity, placementId);
                break;
            case AdConstants.GLADFromAdMob:
                getAdmobRewardADHelper().initAdLoader(activity, placementId);
                break;
            case AdConstants.GLADFromIronSource:
                getIronSourceRewardADHelper().initAdLoader(activity, placementId);
                break;
            default:
                break;
        }
    }

    // show
    public void showRewardAd(Activity activity) {

        // A helper that exists but isn't ready is asked to reload with ignoreFailNum true, which
        // forces a new load attempt. It is not offered in this call.
        if (facebookHelper != null) {
            if (facebookHelper.getReady()) {
                readyToShowRewardList.add(1);
            } else {
                facebookHelper.reLoadAd(activity, true);
            }
        }
        if (adMobHelper != null) {
            if (adMobHelper.getReady()) {
                readyToShowRewardList.add(0);
            } else {
                adMobHelper.reLoadAd(activity, true);
            }
        }

        if (ironSourceHelper != null) {
            if (ironSourceHelper.getReady()) {
                readyToShowRewardList.add(2);
            } else {
                ironSourceHelper.reLoadAd(activity,true);
            }
        }

        if (!readyToShowRewardList.isEmpty()) {
            Random rand = new Random();
            // For example, if AdMob and IronSource are ready, the list is [0, 2]. nextInt(2)
            // returns 0 or 1, so index 0 or 2 is shown with equal odds.
            int randomNum = rand.nextInt(readyToShowRewardList.size());
            showRewardWithIndex(readyToShowRewardList.get(randomNum), activity);
            // The list is cleared after the show so that the next call starts from an empty set.
            readyToShowRewardList.clear();

        } else {
            // Reached when no created helper was ready. The finish listener must already be set
            // here.
            rewardAdFinishListener.rewardAdShowError("error");
        }
    }


    private void showRewardWithIndex(int adPlatform, Activity activity) {
        BaseSubInterRewardHelper adSubRewardHelper = null;
        switch (adPlatform) {
            case 0:
                adSubRewardHelper = getAdmobRewardADHelper();
                break;
            case 1:
                adSubRewardHelper = getFacebookRewardADHelper();
                break;
            case 2:
                adSubRewardHelper = getIronSourceRewardADHelper();
                break;
            default:
                break;
        }
        if (adSubRewardHelper != null) {
            // The close listener is set on every show because the shared helper outlives any
            // single show.
            adSubRewardHelper.showAd(activity);

            adSubRewardHelper.setAdCloseListener(new BaseSubADHelper.AdCloseListener() {
                @Override
                public void rewardAdClosed(Integer finishStatus) {

                    // Skipped maps to "false" and complete maps to "true". Any other status
                    // produces no callback.
                    switch (finishStatus) {
                        case BaseSubInterRewardHelper.rewardADFinishStatusSkiped:
                            rewardAdFinishListener.rewardAdShowComplete("false");
                            break;
                        case BaseSubInterRewardHelper.rewardADFinishStatusComplete:
                            rewardAdFinishListener.rewardAdShowComplete("true");
                            break;
                        default:
                            break;
                    }

                }
            });
        }

    }


    // getInstance
    private FacebookRewardADHelper getFacebookRewardADHelper() {
        // The helper is created on first use and reused after that, including by the lifecycle
        // forwarders below.
        if (facebookHelper == null) {
            facebookHelper = new FacebookRewardADHelper();
        }
        return facebookHelper;
    }

    private AdmobRewardADHelper getAdmobRewardADHelper() {
        if (adMobHelper == null) {
            adMobHelper = new AdmobRewardADHelper();
        }
        return adMobHelper;
    }

    private IronSourceRewardADHelper getIronSourceRewardADHelper() {
        if (ironSourceHelper == null) {
            ironSourceHelper = new IronSourceRewardADHelper();
        }
        return ironSourceHelper;

    }

    /**
     * This forwards the lifecycle event to the IronSource helper and creates that helper if it
     * doesn't exist yet.
     */
    public void onResume(Activity activity) {
        getIronSourceRewardADHelper().onResume(activity);
    }

    public void onPause(Activity activity) {
        getIronSourceRewardADHelper().onPause(activity);
    }

    // setter & getter
    public void setRewardAdFinishListener(RewardAdCallBack rewardAdFinishListener) {
        this.rewardAdFinishListener = rewardAdFinishListener;
    }

    public void setRewardAdSkipListener(RewardAdSkipListener rewardAdSkipListener) {
        this.rewardAdSkipListener = rewardAdSkipListener;
    }

    /**
     * Drops the AdMob and IronSource helpers, so the next load through the getters creates new
     * ones.
     */
    public void onDestroy() {

        adMobHelper = null;

        ironSourceHelper = null;

    }

    interface RewardAdSkipListener {
        void skip();
    }
}
