/*
 * Wraps the Google Mobile Ads rewarded video instance in the base handler's init, load and play
 * steps. doInit needs both an activity and a placement id. It registers this handler with a
 * LifecycleManager for that activity, so onResume and onPause can forward to the SDK's resume and
 * pause. It then fetches the SDK's rewarded instance and attaches AdmobRewardedListener. doLoad
 * and doPlay check state and start SDK work; results arrive through the listener. When the SDK
 * grants a reward, the listener sets a need_reward entry in the ad info's extra data.
 */
package com.elrania.adlibrary.admob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.lifecycle.joybar.lifecyclelistener.LifecycleManager;
import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import java.util.HashMap;
import java.util.Map;

import me.ad.model.AdStatus;
import me.ad.sdk.instance.base.AdListenerBase;
import me.ad.sdk.instance.base.VideoAdHandler;

public class AdmobVideoService extends VideoAdHandler {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * The rewarded instance is not tied to one unit, so the id is kept here and passed on every
     * loadAd call.
     */
    private String adUnitId;

    private LifecycleManager lifecycleManager;
    private Activity activity;

    @Override
    protected void doInit() {
        activity = CheckUtils.checkNotNull(getInfo().activity, "admob  rewarded activity cannot be null");
        adUnitId = CheckUtils.checkNotNull(getInfo().placementId, "admob  rewarded adUnitId cannot be null");

        // If registration throws, the error is only logged and doInit still goes on to set up the
        // ad.
        lifecycleManager = new LifecycleManager(getAdTag());
        try {
            lifecycleManager.registerLifecycleListener(activity, this);
        } catch (Exception e) {
            android.util.Log.e(getAdTag(), "e = " + e.getMessage());
        }

        // Comes from the application context rather than the activity; the listener set next
        // receives every rewarded callback for this handler.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(appContext);
        rewardedVideoAd.setRewardedVideoAdListener(new AdmobRewardedListener());
    }

    @Override
    protected void doLoad() {
        if (null == rewardedVideoAd) {
            Log.i(getAdTag(), "admob rewarded null == mInterstitialAd");
            setStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getStatus() == AdStatus.AD_STATUS_LOAD_START) {
            Log.i(getAdTag(), "admob rewarded is loading");
            setStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (rewardedVideoAd.isLoaded()) {
            Log.i(getAdTag(), "admob rewarded is Loaded");
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i(getAdTag(), "Admob rewarded start load");
            setStatus(AdStatus.AD_STATUS_LOAD_START);
            AdRequest adRequest = new AdRequest.Builder().build();
            // The unit id is supplied per request; the outcome arrives in onRewardedVideoAdLoaded
            // or onRewardedVideoAdFailedToLoad.
            rewardedVideoAd.loadAd(adUnitId, adRequest);
        }
    }

    @Override
    protected void doPlay() {
        if (null == rewardedVideoAd) {
            Log.i(getAdTag(), "Admob rewarded mRewardedVideoAd == null");
            setStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!rewardedVideoAd.isLoaded()) {
            Log.i(getAdTag(), "Admob rewarded is not ready");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            Log.i(getAdTag(), "Admob rewarded start show");
            rewardedVideoAd.show();
            setStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    /**
     * Relies on doInit having set both rewardedVideoAd and activity before any lifecycle event is
     * forwarded.
     */
    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same activity captured in doInit, so pause and resume refer to one activity.
        rewardedVideoAd.pause(activity);
    }

    // Passes the reward flag on to the ad info.
    private void initOnce() {
        // A single need_reward=true entry is merged into the ad info. Because onRewarded is its
        // only caller, the flag appears only after the SDK grants a reward.
        final Map<String, Object> map = new HashMap<>();
        map.put("need_reward", true);
        getInfo().putExtraData(map);
    }

    @Override
    protected String getAdTag() {
        return "AdmobVideoServiceImpl";
    }

    /**
     * Non-static inner class, so each callback can call setStatus and getAdTag on the handler that
     * created it.
     */
    class AdmobRewardedListener implements RewardedVideoAdListener {

        @Override
        public void onRewardedVideoAdLoaded() {
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoAdLoaded");
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdListenerBase.adCallBackLoadReady);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoAdOpened");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoStarted() {
            // Video start is only logged; the status already moved to IS_PLAYING in
            // onRewardedVideoAdOpened.
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoStarted");
        }

        @Override
        public void onRewardedVideoAdClosed() {
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoAdClosed");
            setStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // The reward amount is only logged; the grant itself is recorded through initOnce.
            Log.i(getAdTag(), "admob  rewarded  onRewarded=" + rewardItem.getAmount());
            initOnce();

        }

        /**
         * Leaving the application is the only event this handler reports as CLICK_AD.
         */
        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.i(getAdTag(), "admob  rewarded  rewarded  onRewardedVideoAdLeftApplication");
            Log.i(getAdTag(), "onClicked");
            setStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoAdFailedToLoad,i=" + i);
            setStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.i(getAdTag(), "admob  rewarded  onRewardedVideoCompleted");
            // Completion has its own callback here, so PLAY_COMPLETE comes after IS_PLAYING rather
            // than together with it.
            setStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }
    }
}
