/*
 * Serves the "RewardVideoAd" placement of the Unity Ads SDK, also as an InterstitialAdHandler,
 * reporting progress only through AdStatus values on the base class. doInit stores the config's
 * activity and initializes the SDK with this handler's listener; doLoad and doPlay read the
 * current status to wait, mark ready or show, and the listener moves the status as SDK events for
 * this placement arrive. doPlay depends on doInit having run, because it posts to the stored
 * activity. It differs from the interstitial handler in how a finish is reported.
 */
package com.elrania.adlibrary.unityads;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import me.ad.sdk.instance.base.InterstitialAdHandler;
import me.ad.model.AdStatus;

public class UnityAdsVideoService extends InterstitialAdHandler {
    private Activity activity;
    /**
     * One listener per handler, passed to the SDK at init and on every re-initialize in doLoad.
     */
    private final VideoListener listener = new VideoListener();

    @Override
    protected void doInit() {
        activity = getInfo().activity;
        // placementIdByType fills the SDK's game-id argument; the final false turns test mode off.
        UnityAds.initialize(activity, getInfo().placementIdByType, listener, false);
    }

    @Override
    protected void doLoad() {
        // A second load while still in LOAD_START moves to IS_LOADING, and a ready ad stays ready;
        // only other states query the SDK.
        if (getStatus() == AdStatus.AD_STATUS_LOAD_START) {
            Log.i("UnityAdsVideoServiceImpl", " rewarded is loading");
            setStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i("UnityAdsVideoServiceImpl", " rewarded is Loaded");
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i("UnityAdsVideoServiceImpl", " rewarded start load");
            if (UnityAds.isInitialized()) {
                // When no placement is ready the SDK is initialized again; then only
                // "RewardVideoAd" readiness decides between LOAD_READY and LOAD_START, with
                // LOAD_START waiting for onUnityAdsReady.
                if (!UnityAds.isReady()) {
                    UnityAds.initialize(activity, getInfo().placementIdByType, listener, false);
                }
                if (UnityAds.isReady("RewardVideoAd")) {
                    setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
                } else {
                    setStatus(AdStatus.AD_STATUS_LOAD_START);
                }
            } else {
                // An SDK that was never initialized gives NOT_INIT; doLoad does not retry it.
                setStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
            }
        }
    }

    @Override
    protected void doPlay() {
        Log.i("UnityAdsVideoServiceImpl", "startPlay");
        // Play starts only from LOAD_READY; otherwise the status becomes IS_NOT_READY without
        // touching the SDK.
        if (getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
            Log.i("UnityAdsVideoServiceImpl", "startPlay has loaded," + "start play getAdInstanceConfiguration().adPlacementId " + getInfo().placementId);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Readiness is checked again on the UI thread, since the status may have gone
                    // stale by the time the runnable runs.
                    if (UnityAds.isReady("RewardVideoAd")) {
                        setStatus(AdStatus.AD_STATUS_PLAY_START);
                        UnityAds.show(activity, "RewardVideoAd");
                    } else {
                        Log.i("UnityAdsVideoServiceImpl", "startPlay error ");
                        setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
                    }
                }
            });
        } else {
            Log.i("UnityAdsVideoServiceImpl", "startPlay has not loaded, not play");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    protected String getAdTag() {
        return "UnityAds";
    }

    private class VideoListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
            Log.i("UnityAdsVideoServiceImpl", "onUnityAdsReady placementId " + s);
            // Compared without case; ready events for other placements leave the status alone.
            if (s.equalsIgnoreCase("RewardVideoAd")) {
                setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            // Every listener hears every placement; only this one's events are its own.
            if (!s.equalsIgnoreCase("RewardVideoAd")) {
                return;
            }
            setStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.i("UnityAdsVideoServiceImpl", "onUnityAdsFinish message " + finishState.toString());
            if (!s.equalsIgnoreCase("RewardVideoAd")) {
                return;
            }
            // Closed is set before complete, so status listeners see the close first. Complete
            // follows only for a view that was watched to the end.
            setStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
            if (finishState == UnityAds.FinishState.COMPLETED) {
                setStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.i("UnityAdsVideoServiceImpl", "onUnityAdsError message " + s);
            // Every SDK error, including one during loading, is reported as a play error unless
            // this placement is still ready.
            if (getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && UnityAds.isReady("RewardVideoAd")) {
                return;
            }
            // Reached when this handler is not in LOAD_READY or the SDK no longer reports the
            // placement ready.
            setStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }
    }

}
