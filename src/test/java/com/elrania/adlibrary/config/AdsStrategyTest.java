package com.elrania.adlibrary.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.ad.model.AdConfig;

/**
 * The ad strategies as MainPageActivity and the detail screens call them, over the ad service
 * stand-ins. The strategies are process-wide singletons, so the tests run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsStrategyTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final AdPlayListener recorder = new AdPlayListener() {
        public void onAdAllFailed() { events.add("allFailed"); }
        public void onAdStartLoading(AdConfig c) { }
        public void onAdCached(AdConfig c) { }
        public void onAdLoadError(AdConfig c) { }
        public void onAdShowing(AdConfig c) { events.add("showing " + c.providerType); }
        public void onAdComplete(AdConfig c) { events.add("complete " + c.providerType); }
        public void onAdClosed(AdConfig c) { events.add("closed " + c.providerType); }
        public void onAdPlayError(AdConfig c) { events.add("playError " + c.providerType); }
        public void onAdClick(AdConfig c) { }
    };

    @Before
    public void setUp() {
        System.clearProperty("ads.standin.fill");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        WatchVideoStrategy.getInstance().clearListener();
        InterstitialStrategyManager.getInstance().clearCallback();
        System.clearProperty("ads.standin.fill");
        idle(5);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What MainPageActivity does with each intent. */
    private void startMainPage() {
        WatchVideoStrategy.getInstance().init(activity, 0);
        WatchVideoStrategy.getInstance().playGeneralVideoAds();
        InterstitialStrategyManager.getInstance().init(activity, 0);
        InterstitialStrategyManager.getInstance().loadAds(0);
    }

    @Test
    public void job1_mainPageStartPreloadsAVideoAndAnInterstitial() {
        startMainPage();
        idle(1);
        assertEquals(327, WatchVideoStrategy.getInstance().getVideoAdCount());
        assertTrue(InterstitialStrategyManager.getInstance().isAdReady());
    }

    @Test
    public void job2_cachedVideoShowsThenRewardsThenCloses() {
        startMainPage();
        idle(1);
        WatchVideoStrategy.getInstance().setListener(recorder);
        assertTrue(WatchVideoStrategy.getInstance().hasAvailableVideo());
        WatchVideoStrategy.getInstance().playCachedVideo(0);
        idle(1);
        assertEquals("[showing 327, closed 327, complete 327]", events.toString());
        // the next video is there for the next row
        assertTrue(WatchVideoStrategy.getInstance().hasAvailableVideo());
    }

    @Test
    public void job2_noVideoLoadsThenPlaysOrFailsOver() {
        startMainPage();
        idle(1);
        // the service has no more videos once the cached one is shown
        System.setProperty("ads.standin.fill", "false");
        WatchVideoStrategy.getInstance().playCachedVideo(0);
        idle(1);
        WatchVideoStrategy.getInstance().setListener(recorder);
        assertFalse(WatchVideoStrategy.getInstance().hasAvailableVideo());
        WatchVideoStrategy.getInstance().loadAndPlay(activity);
        idle(3);
        assertEquals("[allFailed]", events.toString());
    }

    @Test
    public void job3_readyInterstitialPlaysThenLoadAndPlayWaitsForTheNext() {
        startMainPage();
        idle(1);
        InterstitialStrategyManager.getInstance().setCallback(recorder);
        assertTrue(InterstitialStrategyManager.getInstance().isAdReady());
        InterstitialStrategyManager.getInstance().fetchAd(new me.ad.sdk.instance.base.AdPlayListenerAdapter() { });
        assertFalse(InterstitialStrategyManager.getInstance().isAdReady());
        InterstitialStrategyManager.getInstance().loadAndPlay(0);
        idle(2);
        assertEquals("[showing 326, complete 326, closed 326, showing 326, complete 326, closed 326]", events.toString());
    }
}
