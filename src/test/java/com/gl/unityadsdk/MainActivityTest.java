package com.gl.unityadsdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.gl.unityadsdk.adlibrary.AdConstants;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;
import com.gl.unityadsdk.adlibrary.adhelper.rewardAd.singletonHelper.SingletonGLRewardADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubADHelper;
import com.gl.unityadsdk.adlibrary.base.BaseSubInterRewardHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.AdNetworkStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The loops run through AdMob, Facebook, IronSource in this order, and each number is the
     * suffix of the unit passed, so reward-6 is IronSource's.
     */
    private static final int[] PLATFORMS = {
            AdConstants.GLADFromAdMob, AdConstants.GLADFromFaceBook, AdConstants.GLADFromIronSource};
    private static final Integer INTER_CLOSED = BaseSubInterRewardHelper.interADFinishStatusComplete;

    /**
     * Replaces the computation scheduler, so time-based retries run only when a test calls
     * advanceTimeBy.
     */
    private final TestScheduler rxTime = new TestScheduler();
    /**
     * Every string the reward callback receives, in order: "true", "false" or an error text.
     */
    private final List<String> game = new ArrayList<>();
    private final List<Integer> interCloses = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private final RewardAdCallBack rewardAdCallBack = new RewardAdCallBack() {
        @Override
        public void rewardAdShowError(String error) {
            game.add(error);
        }

        @Override
        public void rewardAdShowComplete(String isComplete) {
            game.add(isComplete);
        }
    };

    private final BaseSubADHelper.AdCloseListener interCloseListener = new BaseSubADHelper.AdCloseListener() {
        @Override
        public void rewardAdClosed(Integer finishStatus) {
            interCloses.add(finishStatus);
        }
    };

    @Before
    public void startGame() {
        // Installed before the activity starts, so any scheduler it obtains while starting is
        // already replaced.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return rxTime;
            }
        });
        // Trampoline runs IO work at once on the calling thread, so it is done before settle() or
        // the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(new Function<Scheduler, Scheduler>() {
            @Override
            public Scheduler apply(Scheduler scheduler) {
                return Schedulers.trampoline();
            }
        });
        startActivity();
    }

    @After
    public void endGame() throws Exception {
        endActivity();
        // These switches are static, so each goes back to its declared default for the next test.
        AdNetworkStandIn.failLoads = false;
        AdNetworkStandIn.watchToEnd = true;
        AdNetworkStandIn.failShows = false;
        MainActivity.isDebug = false;
        RxJavaPlugins.reset();
    }

    private void startActivity() {
        // setup() drives create, start and resume, so IronSource has already seen onResume when a
        // test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void endActivity() throws Exception {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // SingletonGLRewardADHelper.onDestroy keeps its static Facebook helper; each test starts without it
        Field facebookHelper = SingletonGLRewardADHelper.class.getDeclaredField("facebookHelper");
        // The field is opened with setAccessible so it can be written whatever its access;
        // set(null, ...) works because it is static.
        facebookHelper.setAccessible(true);
        facebookHelper.set(null, null);
    }

    /** Lets the networks answer: runs the main looper for a second. */
    private static void settle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void rewardedAdOnEachNetworkReportsWatchedAndClosedEarly() throws Exception {
        for (int platform : PLATFORMS) {
            activity.loadRewardAd(platform, "reward-" + platform);
            settle();
            // The second show needs an ad loaded again after the first one was used, which the
            // settle() between the two shows allows.
            AdNetworkStandIn.watchToEnd = true;
            activity.showRewardAd(rewardAdCallBack);
            settle();
            AdNetworkStandIn.watchToEnd = false;
            activity.showRewardAd(rewardAdCallBack);
            settle();
            assertEquals("platform " + platform, Arrays.asList("true", "false"), game);
            game.clear();
            // Restarting gives every platform fresh helpers and no ad left from the one before.
            endActivity();
            startActivity();
        }
    }

    @Test
    public void rewardedAdThatFailsToShowReportsNotWatched() throws Exception {
        AdNetworkStandIn.failShows = true;
        for (int platform : new int[]{AdConstants.GLADFromAdMob, AdConstants.GLADFromIronSource}) {
            activity.loadRewardAd(platform, "reward-" + platform);
            settle();
            activity.showRewardAd(rewardAdCallBack);
            settle();
            assertEquals("platform " + platform, Collections.singletonList("false"), game);
            game.clear();
            endActivity();
            startActivity();
        }
    }

    @Test
    public void noRewardedAdReadyReportsErrorAndEveryHelperReloads() {
        // The first loads and their immediate retries all fail; rxTime is never advanced, so no
        // delayed retry adds log lines later.
        AdNetworkStandIn.failLoads = true;
        for (int platform : PLATFORMS) {
            activity.loadRewardAd(platform, "reward-" + platform);
        }
        settle();
        AdNetworkStandIn.failLoads = false;
        ShadowLog.clear();

        // No settle() before these asserts: the error and a new request on every network must come
        // during showRewardAd itself.
        activity.showRewardAd(rewardAdCallBack);
        assertEquals(Collections.singletonList("error"), game);
        assertEquals(Collections.singletonList("load reward-1"), logs("AudienceNetworkAds"));
        assertEquals(Collections.singletonList("load reward-0"), logs("Ads"));
        assertEquals(Collections.singletonList("load reward-6"), logs("IronSource"));

        settle();
        activity.showRewardAd(rewardAdCallBack);
        settle();
        assertEquals(Arrays.asList("error", "true"), game);
    }

    @Test
    public void showPicksOnlyAmongTheAdsReadyNow() {
        for (int platform : PLATFORMS) {
            activity.loadRewardAd(platform, "reward-" + platform);
        }
        settle();
        // no network fills again: each ad shown is the last one of its network
        AdNetworkStandIn.failLoads = true;
        // Four shows against three loaded ads: the first three each use a different network's only
        // ad, and the fourth finds none.
        for (int show = 0; show < PLATFORMS.length + 1; show++) {
            activity.showRewardAd(rewardAdCallBack);
            settle();
        }
        assertEquals(Arrays.asList("true", "true", "true", "error"), game);
    }

    @Test
    public void interstitialOnEachNetworkReportsItsClose() {
        for (int platform : PLATFORMS) {
            activity.loadInterAd(platform, "inter-" + platform, interCloseListener);
            settle();
            activity.showInterAd();
            settle();
        }
        assertEquals(Arrays.asList(INTER_CLOSED, INTER_CLOSED, INTER_CLOSED), interCloses);
    }

    @Test
    public void interstitialLoadFailuresOnAdMobAndFacebookReachTheCloseListener() {
        AdNetworkStandIn.failLoads = true;
        activity.loadInterAd(AdConstants.GLADFromAdMob, "inter-0", interCloseListener);
        settle();
        // Each failed attempt reports a close; with a FAIL_COUNT of 3, AdMob adds 3 entries and
        // Facebook brings the total to 6.
        assertEquals(BaseSubADHelper.FAIL_COUNT, interCloses.size());
        activity.loadInterAd(AdConstants.GLADFromFaceBook, "inter-1", interCloseListener);
        settle();
        assertEquals(2 * BaseSubADHelper.FAIL_COUNT, interCloses.size());
    }

    @Test
    public void failedLoadRetriesUpToFailCountThenOnceAfterTheDelay() {
        AdNetworkStandIn.failLoads = true;
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "reward-0");
        settle();
        // The first load and its immediate retries make FAIL_COUNT requests within one settle().
        assertEquals(BaseSubADHelper.FAIL_COUNT, logs("Ads").size());

        // One second short of DELAY_TIME, the delayed retry on rxTime has not fired yet.
        rxTime.advanceTimeBy(BaseSubADHelper.DELAY_TIME - 1, TimeUnit.SECONDS);
        settle();
        assertEquals(BaseSubADHelper.FAIL_COUNT, logs("Ads").size());

        rxTime.advanceTimeBy(1, TimeUnit.SECONDS);
        settle();
        // Reaching DELAY_TIME starts one more round; with FAIL_COUNT 3 and DELAY_TIME 30 the count
        // goes 3 at 0 s, 3 at 29 s, 6 at 30 s.
        assertEquals(2 * BaseSubADHelper.FAIL_COUNT, logs("Ads").size());
    }

    @Test
    public void lifecycleReachesIronSourceAndTheRewardHelper() throws Exception {
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "reward-0");
        settle();
        controller.pause();
        // IronSource gets the resume and the pause even though only AdMob was loaded, and no
        // IronSource load appears.
        assertEquals(Arrays.asList("onResume", "onPause"), logs("IronSource"));

        endActivity();
        startActivity();
        activity.showRewardAd(rewardAdCallBack);
        // The new activity has loaded nothing, so the AdMob ad from before the restart must not be
        // offered.
        assertEquals(Collections.singletonList("error"), game);
    }

    @Test
    public void debugModeLoadsTestAdUnitsAndToasts() {
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "reward-0");
        settle();
        assertEquals(0, ShadowToast.shownToastCount());

        MainActivity.isDebug = true;
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "reward-0");
        settle();
        // In debug mode the unit passed is replaced by the fixed test unit named here; the first
        // request kept the unit given.
        assertEquals(Arrays.asList("load reward-0", "load ca-app-pub-3940256099942544/5224354917"), logs("Ads"));
        assertEquals("AdMobRewardLoad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialCloseReachesItsListenerAfterARewardedShow() {
        activity.loadInterAd(AdConstants.GLADFromAdMob, "inter-0", interCloseListener);
        activity.loadRewardAd(AdConstants.GLADFromAdMob, "reward-0");
        settle();
        activity.showRewardAd(rewardAdCallBack);
        settle();
        // The rewarded show adds nothing to interCloses; only the interstitial's close does, once.
        activity.showInterAd();
        settle();
        assertEquals(Collections.singletonList("true"), game);
        assertEquals(Collections.singletonList(INTER_CLOSED), interCloses);
    }
}
