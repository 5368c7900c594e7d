/*
 * Exercises AdManager the way the detail screens call it, on top of both ad strategies started as
 * the main page starts them. setUp replaces the process-wide ad singletons, resets the
 * played-video count and initialises the video and interstitial strategies. It then idles the main
 * looper one second so their first loads land. tearDown drops their listeners and idles five
 * seconds so nothing in flight reaches the next test. Tests register a reward callback with
 * showVideoUnlocking, press the button through watchVideo, and read unlock records with hasRecord,
 * which polls because the record store answers through a callback.
 */
package me.taltalor.app.module_details.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elrania.adlibrary.config.InterstitialStrategyManager;
import com.elrania.adlibrary.config.WatchVideoStrategy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import me.dt.libbase.mmkv.MMKVManager;
import me.taltalor.app.baselib.BaseResources;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

/**
 * AdManager as the detail screens call it, after MainPageActivity has started both ad strategies,
 * over the ad service stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsAdManagerTest {

    private Activity activity;
    /**
     * Counts onAdComplete calls within one test, that is, rewards actually granted.
     */
    private int rewards;

    @Before
    public void setUp() {
        // The fill system property is cleared before the strategies start, so the loads in setUp
        // run with its default; only a test that sets it changes later loads.
        System.clearProperty("ads.standin.fill");
        AdsSingletons.fresh();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefStore.resetPlayAdNumber();
        WatchVideoStrategy.getInstance().init(activity, 0);
        WatchVideoStrategy.getInstance().playGeneralVideoAds();
        InterstitialStrategyManager.getInstance().init(activity, 0);
        InterstitialStrategyManager.getInstance().loadAds(0);
        idle(1);
    }

    @After
    public void tearDown() {
        WatchVideoStrategy.getInstance().clearListener();
        InterstitialStrategyManager.getInstance().clearCallback();
        System.clearProperty("ads.standin.fill");
        idle(5);
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task due by then.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What a detail screen does: it unlocks a row for the scene when a video is complete. */
    private void showVideoUnlocking(final String userId, final String scene) {
        // Only onAdComplete acts: it counts the reward and saves the unlock record for this user
        // and scene. Showing, closing and failure change nothing.
        AdManager.getInstance().showVideoAd(new AdManager.AdCallback() {
            public void onAdShowing() { }
            public void onAdComplete() {
                rewards++;
                UnfollowRecordUtil.saveRecord(userId, scene);
            }
            public void onAdClosed() { }
            public void onAdAllFailed() { }
        });
    }

    /** The watch-video button of a detail screen. */
    private boolean watchVideo(String scene) {
        // A false answer from checkAdNumber means the cap is reached. Nothing plays and, as the
        // last test shows, the cap dialog is up.
        if (!AdManager.getInstance().checkAdNumber(activity, scene)) {
            return false;
        }
        // A cached video plays at once; otherwise one is loaded and played. The three idle seconds
        // let either path deliver its callbacks.
        if (WatchVideoStrategy.getInstance().hasAvailableVideo()) {
            WatchVideoStrategy.getInstance().playCachedVideo(0);
        } else {
            WatchVideoStrategy.getInstance().loadAndPlay(activity);
        }
        idle(3);
        return true;
    }

    private static boolean hasRecord(String userId, String scene) {
        // The one-slot array lets the callback hand back its answer; null means none has come yet.
        final Boolean[] box = new Boolean[1];
        UnfollowRecordUtil.hasRecord(userId, scene, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                box[0] = result;
            }
        });
        // Polls for up to ten seconds of real time, idling the main looper between short sleeps.
        // On time-out the box stays null and the method answers false rather than failing.
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return Boolean.TRUE.equals(box[0]);
    }

    /**
     * After setUp alone the video strategy reports its loaded count and an interstitial is ready,
     * so later tests start with both strategies loaded.
     */
    @Test
    public void mainPageStartLeavesAVideoAndAnInterstitialReady() {
        assertEquals(327, WatchVideoStrategy.getInstance().getVideoAdCount());
        assertTrue(InterstitialStrategyManager.getInstance().isAdReady());
    }

    @Test
    public void rewardedVideoUnlocksARowAndCountsTheVideo() {
        // the signed-in user's database, where unlock records are kept
        DatabaseManager.getInstance().initUserDatabase("1001", activity.getApplication());
        // The callback is registered before checking, so the first check shows that no record
        // exists yet for user 42 in scene 7.
        showVideoUnlocking("42", "7");
        assertFalse(hasRecord("42", "7"));
        // One watch grants exactly one reward, raises the played count from 0 to 1 and leaves the
        // record in place.
        assertTrue(watchVideo("7"));
        assertEquals(1, rewards);
        assertEquals(1, PrefStore.getPlayAdNumber());
        assertTrue(hasRecord("42", "7"));
    }

    @Test
    public void noVideoAnywhereUnlocksNothing() {
        // The video loaded in setUp still plays on the first watch. With the property false no
        // replacement arrives, so the second watch adds nothing and both counts stay at 1.
        System.setProperty("ads.standin.fill", "false");
        showVideoUnlocking("43", "7");
        watchVideo("7");
        watchVideo("7");
        assertEquals(1, rewards);
        assertEquals(1, PrefStore.getPlayAdNumber());
    }

    @Test
    public void interstitialCountsAndTimesItsScene() {
        // The per-scene counter and time live under keys built from the scene id, here 20. The
        // count is read first so the test checks the increase, not an absolute value.
        int count = MMKVManager.getInstance().getInt("20SCENE_SCREEN_AD_COUNT", 0);
        long start = System.currentTimeMillis();
        // a ready ad plays at once, else one is loaded and played (DeleteAdmireOrCommentActivity)
        for (int i = 0; i < 2; i++) {
            // Each of the two passes either fires the ready ad's callbacks or loads one and plays
            // it, and either way must add one to the count, so a count of 5 becomes 7.
            AdManager.getInstance().showScreenAd("20");
            if (InterstitialStrategyManager.getInstance().isAdReady()) {
                AdManager.initScreenAdCallbacks();
            } else {
                InterstitialStrategyManager.getInstance().loadAndPlay(0);
            }
        }
        idle(2);
        assertEquals(count + 2, MMKVManager.getInstance().getInt("20SCENE_SCREEN_AD_COUNT", 0));
        assertTrue(MMKVManager.getInstance().getLong("20SCENE_SCREEN_AD_TIME", 0) >= start);
    }

    @Test
    public void fifteenthVideoEndsTheOfferAndTheCapDialogOffersPro() {
        // Fourteen earlier plays put the count one short of the cap, so the next watch is the
        // fifteenth.
        for (int i = 0; i < 14; i++) {
            PrefStore.incrementPlayAdNumber();
        }
        showVideoUnlocking("44", "7");
        assertTrue(watchVideo("tag_from_user_insight"));
        assertEquals(15, PrefStore.getPlayAdNumber());
        // The count is shared across scenes: played under the insight tag, it still closes scene
        // 7.
        assertFalse(AdManager.getInstance().checkAdNumberNotUi("7"));

        // Past the cap the button plays nothing and the reward count stays at one. The dialog
        // shown offers the paywall, tagged with the scene that was asked for.
        assertFalse(watchVideo("tag_from_user_insight"));
        assertEquals(1, rewards);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(BaseResources.IdRes.notice_dialog_tv_yes).performClick();
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(GpActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("tag_from_user_insight", paywall.getStringExtra("from"));
    }
}
