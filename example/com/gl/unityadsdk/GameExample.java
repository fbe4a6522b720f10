/*
 * Drives MainActivity under Robolectric the way the Unity game would, and prints each callback
 * that reaches the game. It loads rewarded ads on three platforms with AdNetworkStandIn.failLoads
 * set. It then shows rewarded ads after clearing that flag, twice more with the second show after
 * watchToEnd is cleared, and finally loads and shows an interstitial on each platform. Every step
 * ends with waitForNetworks, so queued answers run before the next call.
 */
package com.gl.unityadsdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AdNetworkStandIn;

/**
 * Example, not a test: plays the Unity game's part in MainActivity under Robolectric, with the ad
 * networks' stand-ins from stubs/, and prints every callback that the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private final RewardAdCallBack game = new RewardAdCallBack() {
        @Override
        public void rewardAdShowError(String error) {
            System.out.println("game <- rewardAdShowError(\"" + error + "\")");
        }

        @Override
        public void rewardAdShowComplete(String isComplete) {
            System.out.println("game <- rewardAdShowComplete(\"" + isComplete + "\")");
        }
    };

    /**
     * One listener serves all three interstitial platforms; showInterAd puts it back before each
     * show, since the close listener is a single static.
     */
    private final BaseSubADHelper.AdCloseListener interClosed = new BaseSubADHelper.AdCloseListener() {
        @Override
        public void rewardAdClosed(Integer finishStatus) {
            System.out.println("game <- interstitial rewardAdClosed(" + finishStatus + ")");
        }
    };

    @Test
    public void play() {
        // setup() runs the activity through onCreate, onStart and onResume, so the rewarded helper
        // has had onResume before the first load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        System.out.println("load rewarded ads on AdMob, Facebook and IronSource while no network fills");
        // The flag is static, so it holds for every load that follows until it is cleared below.
        AdNetworkStandIn.failLoads = true;
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "admob-reward-unit");
        activity.loadRewardAd(AdConstants.GLADFromFaceBook, "fb-reward-placement");
        activity.loadRewardAd(AdConstants.GLADFromIronSource, "ironsource-app-key");
        waitForNetworks();
        System.out.println("show a rewarded ad when none is ready (each helper reloads, now filled)");
        AdNetworkStandIn.failLoads = false;
        activity.showRewardAd(game);
        waitForNetworks();

        System.out.println("show a rewarded ad watched to the end");
        activity.showRewardAd(game);
        waitForNetworks();
        System.out.println("show a rewarded ad closed early");
        // This flag is never set back, so it stays off through the interstitial loop as well.
        AdNetworkStandIn.watchToEnd = false;
        activity.showRewardAd(game);
        waitForNetworks();

        // The platform numbers are 0, 1 and 6, giving the placement ids inter-0, inter-1 and
        // inter-6.
        int[] platforms = {AdConstants.GLADFromAdMob, AdConstants.GLADFromFaceBook, AdConstants.GLADFromIronSource};
        for (int platform : platforms) {
            System.out.println("load and show an interstitial on platform " + platform);
            activity.loadInterAd(platform, "inter-" + platform, interClosed);
            waitForNetworks();
            activity.showInterAd();
            waitForNetworks();
        }
    }

    private static void waitForNetworks() {
        // Advances the paused main looper's clock by one second and runs every task due by then;
        // anything posted for later stays queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
