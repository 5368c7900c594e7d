/*
 * Wraps MoPub rewarded video in the base handler's init, load and play steps. MoPub takes one
 * rewarded listener for the whole process. So the class keeps a static map from ad unit id to a
 * per-instance MopubRewardedListener, plus one static dispatcher that looks up each callback's
 * unit id and forwards it. doInit initialises the SDK with the unit id, applies GDPR consent,
 * registers this instance in the map and installs the dispatcher. It must run before load or play.
 * getStatus is overridden to report LOAD_READY whenever the SDK holds a video for the unit. doLoad
 * reads status through that override, so a cached video short-circuits its in-flight check.
 * Lifecycle hooks forward to MoPub's static calls.
 */
package com.elrania.adlibrary.mopub;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.elrania.adlibrary.gdpr.GdprManager;
import me.ad.model.AdStatus;
import me.ad.sdk.instance.base.AdListenerBase;
import me.ad.sdk.instance.base.VideoAdHandler;

public class MopubVideoService extends VideoAdHandler {
    private Activity       activity;
    private String         customerId;
    private String         adUnitId;
    private final static List<String> pendingAdUnits = new LinkedList<>();
    /**
     * Shared by every instance and keyed by unit id. If two handlers init with the same unit "A",
     * the later put replaces the earlier listener, and only the later handler gets callbacks for
     * "A".
     */
    private final static Map<String, MoPubRewardedVideoListener> listeners = new HashMap<>();
    /**
     * Installed once with the SDK. Each callback is forwarded to the listener registered for its
     * unit id and dropped when no listener is registered for that id.
     */
    private final static MoPubRewardedVideoListener dispatcher = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoLoadSuccess(adUnitId);
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoLoadFailure(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoStarted(adUnitId);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoPlaybackError(adUnitId, errorCode);
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoClicked(adUnitId);
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            MoPubRewardedVideoListener l = listeners.get(adUnitId);
            if (l != null) l.onRewardedVideoClosed(adUnitId);
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            // Completion names a set of units. Every registered listener among them receives the
            // whole set; for example, {A, B} with both registered gives two calls, each passed {A,
            // B}.
            for (String id : adUnitIds) {
                MoPubRewardedVideoListener l = listeners.get(id);
                if (l != null) l.onRewardedVideoCompleted(adUnitIds, reward);
            }
        }
    };

    @Override
    protected void doInit() {
        activity = CheckUtils.checkNotNull(getInfo().activity, "Mopub Interstitial activity cannot be null");

        adUnitId = CheckUtils.checkNotNull(getInfo().placementId, "Mopub Interstitial adUnitId cannot be null");

        android.util.Log.d(getAdTag(), "Mopub video adUnitId =" + adUnitId);
        // The handler's own unit id also serves as the SDK initialisation unit. With the null
        // third argument, nothing is notified when initialisation finishes.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(adUnitId);
        MoPub.initializeSdk(activity, configBuilder.build(), null);
        GdprManager.getInstance().applyConsent();
        // The listener is set through a static call, so one shared listener routes each callback
        // to the instance registered for its ad unit.
        listeners.put(adUnitId, new MopubRewardedListener());
        // Each doInit installs the same static dispatcher object again, so instances do not
        // replace one another's listener here.
        MoPubRewardedVideos.setRewardedVideoListener(dispatcher);
    }

    @Override
    protected void doLoad() {
        // adUnitId is set only by doInit, so null here means doInit has not run.
        if (null == adUnitId) {
            android.util.Log.d(getAdTag(), "Mopub video  play，adUnitId == null");
            setStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getStatus() == AdStatus.AD_STATUS_LOAD_START) {
            android.util.Log.d(getAdTag(), "Mopub is loading");
            setStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            android.util.Log.d(getAdTag(), "Mopub video  is Loaded");
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            android.util.Log.d(getAdTag(), "MoPubRewardedVideos.hasRewardedVideo(adUnitId)=" + MoPubRewardedVideos.hasRewardedVideo(adUnitId));
            setStatus(AdStatus.AD_STATUS_LOAD_START);
            // The arguments are keywords "video", empty user-data keywords and no location, with
            // the customerId field last.
            MoPubRewardedVideoManager.RequestParameters requestParameters = new MoPubRewardedVideoManager.RequestParameters("video", "", null, customerId);
            // The result reaches this instance through the dispatcher and the map entry for
            // adUnitId.
            MoPubRewardedVideos.loadRewardedVideo(adUnitId, requestParameters);
        }
    }

    @Override
    protected void doPlay() {
        if (null == adUnitId) {
            android.util.Log.d(getAdTag(), "Mopub video  play，adUnitId == null");
            setStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)) {
            android.util.Log.d(getAdTag(), "Mopub video  play，start play");
            android.util.Log.d(getAdTag(), "MoPubRewardedVideos" + ".hasRewardedVideo(adUnitId)=" +  MoPubRewardedVideos.hasRewardedVideo(adUnitId));
            MoPubRewardedVideos.showRewardedVideo(adUnitId);
            setStatus(AdStatus.AD_STATUS_PLAY_START);
        } else {
            android.util.Log.d(getAdTag(), "Mopub video play，is not ready");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        }
    }

    @Override
    public AdStatus getStatus() {
        // TextUtils.isEmpty covers both null and "" before the SDK is queried. The SDK's cache
        // wins over the stored status: after a video is cached, this returns LOAD_READY even if
        // the stored status is PLAY_CLOSED.
        if(!TextUtils.isEmpty(adUnitId)){
            if(MoPubRewardedVideos.hasRewardedVideo(adUnitId)){
                return AdStatus.AD_STATUS_LOAD_LOAD_READY;
            }
        }
        return super.getStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(getAdTag(), "Mopub，onPause");
        // Uses the activity stored in doInit, so lifecycle events before doInit pass a null
        // activity.
        MoPub.onPause(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(getAdTag(), "Mopub，onStop");
        MoPub.onStop(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getAdTag(), "Mopub，onResume");
        MoPub.onResume(activity);
    }

    @Override
    protected String getAdTag() {
        return "MopubVideoServiceImpl";
    }

    /**
     * Reached only through the dispatcher, which finds it by the unit id this instance registered
     * in doInit.
     */
    private class MopubRewardedListener implements MoPubRewardedVideoListener {

        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoLoadSuccess,adUnitId=" + adUnitId);
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdListenerBase.adCallBackLoadReady);
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoLoadFailure,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            setStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoStarted,adUnitId=" + adUnitId);
            setStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoPlaybackError,adUnitId=" + adUnitId + ",errorCode=" + errorCode.toString());
            // A playback error is kept apart from a load failure by its own PLAY_PLAY_ERROR
            // status.
            setStatus(AdStatus.AD_STATUS_PLAY_PLAY_ERROR);
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            Log.i(getAdTag(), "onClicked");
            // Clicks report CLICK_AD and leave the play status to the later close or complete
            // callbacks.
            setStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoClosed,adUnitId=" + adUnitId);
            setStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }

        /**
         * The reward and the unit set are not read; any completion that reaches this listener sets
         * PLAY_COMPLETE.
         */
        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            android.util.Log.d(getAdTag(), "Mopub video onRewardedVideoCompleted");
            setStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

    }

}
