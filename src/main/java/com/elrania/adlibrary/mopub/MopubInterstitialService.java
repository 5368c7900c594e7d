/*
 * Wraps a MoPub interstitial in the base handler's init, load and play steps. doInit creates the
 * MoPubInterstitial at most once per handler, applies GDPR consent and attaches
 * MopubInterstitialListener. Keywords are set on every doInit call. If construction throws, the
 * field stays null, and doLoad and doPlay report NOT_INIT. doLoad tracks an in-flight request
 * through the handler's own status; doPlay shows the ad only when the SDK says it is ready. The
 * pause, stop and resume hooks forward to MoPub's static lifecycle calls with the activity stored
 * in doInit.
 */
package com.elrania.adlibrary.mopub;

import android.app.Activity;
import android.util.Log;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import com.elrania.adlibrary.gdpr.GdprManager;
import me.ad.model.AdStatus;
import me.ad.sdk.instance.base.AdListenerBase;
import me.ad.sdk.instance.base.InterstitialAdHandler;

public class MopubInterstitialService extends InterstitialAdHandler {

    private MoPubInterstitial interstitialAd;
    /**
     * Kept from doInit for the MoPub lifecycle calls in onPause, onStop and onResume.
     */
    private Activity activity;

    @Override
    protected void doInit() {
        activity = CheckUtils.checkNotNull(getInfo().activity, "Mopub Interstitial activity cannot be null");
        String adUnitId = CheckUtils.checkNotNull(getInfo().placementId, "Mopub Interstitial adUnitId cannot be null");
        Log.i(getAdTag(), "Mopub adUnitId =" + adUnitId);
        // The guard stops a repeated doInit from creating a second interstitial and listener; the
        // keywords line below still runs each time.
        if (interstitialAd == null) {
            try {
                interstitialAd = new MoPubInterstitial(activity, adUnitId);
                // Consent is applied right after construction and inside the same try, so an
                // exception from either skips attaching the listener.
                GdprManager.getInstance().applyConsent();
            } catch (Exception e) {
                // getMessage() can be null; String.valueOf turns it into the text "null" for the
                // log line.
                Log.e(getAdTag(), String.valueOf(e.getMessage()), e);
                // Returning here skips setKeywords. When the constructor threw, interstitialAd is
                // still null, so later loads and plays report NOT_INIT.
                return;
            }
            interstitialAd.setInterstitialAdListener(new MopubInterstitialListener());
        }
        interstitialAd.setKeywords("interstitial");
    }

    @Override
    protected void doLoad() {
        if (null == interstitialAd) {
            Log.i(getAdTag(), "Mopub null == mMoPubInterstitial");
            setStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (getStatus() == AdStatus.AD_STATUS_LOAD_START
                || getStatus() == AdStatus.AD_STATUS_LOAD_IS_LOADING) {
            Log.i(getAdTag(), "Mopub is loading");
            setStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (interstitialAd.isReady()) {
            Log.i(getAdTag(), "Mopub is Loaded");
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i(getAdTag(), "Mopub start load");
            setStatus(AdStatus.AD_STATUS_LOAD_START);
            // load() returns at once; MopubInterstitialListener receives the result.
            interstitialAd.load();
        }
    }

    @Override
    protected void doPlay() {
        if (null == interstitialAd) {
            Log.i(getAdTag(), "Mopub play，mMoPubInterstitial == null");
            setStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!interstitialAd.isReady()) {
            Log.i(getAdTag(), "Mopub play，is not ready");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            Log.i(getAdTag(), "Mopub play，start play");
            interstitialAd.show();
            setStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(getAdTag(), "Mopub，onPause");
        // Forwards with the activity stored in doInit, so doInit must have run before lifecycle
        // events arrive.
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
        return "MopubInterstitialServiceImpl";
    }

    private class MopubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            Log.i(getAdTag(), "Mopub，onInterstitialLoaded");
            // Only this callback path passes adCallBackLoadReady along with the ready status.
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdListenerBase.adCallBackLoadReady);
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            Log.i(getAdTag(), "Mopub，onInterstitialFailed errorCode = " + errorCode);
            // Every MoPubErrorCode maps to the same LOAD_FAIL status; the code itself is only
            // logged.
            setStatus(AdStatus.AD_STATUS_LOAD_FAIL);
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {
            Log.i(getAdTag(), "Mopub，onInterstitialShown");
            setStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
            // No separate completion event is used, so being shown counts as playing and then at
            // once as complete.
            setStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {
            Log.i(getAdTag(), "Mopub，onInterstitialClicked");
            setStatus(AdStatus.AD_STATUS_CLICK_AD);
        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            Log.i(getAdTag(), "Mopub，onInterstitialDismissed");
            // Dismissal ends playback with PLAY_CLOSED; a new doLoad is needed before the next
            // doPlay.
            setStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
        }
    }
}
