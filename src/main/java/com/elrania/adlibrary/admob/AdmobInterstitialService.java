/*
 * Wraps a Google Mobile Ads interstitial in the base handler's init, load and play steps, turning
 * SDK state and callbacks into AdStatus values. doInit must run first: it creates the ad for the
 * configured placement id and attaches the listener from initOnce. Until then, doLoad and doPlay
 * see a null ad and report NOT_INIT. Both methods only start SDK work and report a status.
 * Outcomes arrive later through the listener, which moves the status to ready, failed, playing,
 * complete, clicked or closed.
 */
package com.elrania.adlibrary.admob;

import android.util.Log;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import me.ad.model.AdStatus;
import me.ad.sdk.instance.base.AdListenerBase;
import me.ad.sdk.instance.base.InterstitialAdHandler;

public class AdmobInterstitialService extends InterstitialAdHandler {
    /**
     * Stays null until doInit runs; doLoad and doPlay treat that null as "not initialised".
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    @Override
    protected void doInit() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(appContext);

        // The unit id is set before the listener is attached, and both happen inside doInit, so
        // the ad is configured before any load can start.
        interstitialAd.setAdUnitId(CheckUtils.checkNotNull(getInfo().placementId, "admob adPlacementId cannot be null"));
        initOnce();
    }

    @Override
    protected void doLoad() {
        // The branch order avoids a second request while one is in flight or an ad is already
        // cached. The SDK's own isLoading/isLoaded flags decide, not the stored status.
        if (null == interstitialAd) {
            Log.i(getAdTag(), "admob null == mInterstitialAd");
            setStatus(AdStatus.AD_STATUS_LOAD_NOT_INIT);
        } else if (interstitialAd.isLoading()) {
            Log.i(getAdTag(), "admob is Loading");
            setStatus(AdStatus.AD_STATUS_LOAD_IS_LOADING);
        } else if (interstitialAd.isLoaded()) {
            Log.i(getAdTag(), "admob is Loaded");
            // This path reports ready without the adCallBackLoadReady argument that the listener's
            // onAdLoaded passes.
            setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY);
        } else {
            Log.i(getAdTag(), "Admob start load");
            setStatus(AdStatus.AD_STATUS_LOAD_START);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            // loadAd returns at once; success or failure comes back through the listener set in
            // initOnce.
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    protected void doPlay() {
        if (null == interstitialAd) {
            setStatus(AdStatus.AD_STATUS_PLAY_NOT_INIT);
        } else if (!interstitialAd.isLoaded()) {
            setStatus(AdStatus.AD_STATUS_PLAY_IS_NOT_READY);
        } else {
            interstitialAd.show();
            setStatus(AdStatus.AD_STATUS_PLAY_START);
        }
    }

    /**
     * Called only from doInit, so each created ad gets exactly one listener.
     */
    private void initOnce() {
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.i(getAdTag(), "admob  onAdClosed");
                setStatus(AdStatus.AD_STATUS_PLAY_CLOSED);
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.i(getAdTag(), "admob  onAdFailedToLoad error = " + error);
                setStatus(AdStatus.AD_STATUS_LOAD_FAIL);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the application is only logged and changes no status.
                Log.i(getAdTag(), "admob  onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.i(getAdTag(), "admob  onAdOpened");
                // The interstitial has no separate completion event here, so opening is reported
                // as playing and then at once as complete.
                setStatus(AdStatus.AD_STATUS_PLAY_IS_PLAYING);
                setStatus(AdStatus.AD_STATUS_PLAY_COMPLETE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i(getAdTag(), "admob  onAdLoaded");
                setStatus(AdStatus.AD_STATUS_LOAD_LOAD_READY, AdListenerBase.adCallBackLoadReady);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i(getAdTag(), "onClicked");
                // Clicks report CLICK_AD without touching the load or play state beyond that
                // status.
                setStatus(AdStatus.AD_STATUS_CLICK_AD);
            }
        });
    }

    @Override
    protected String getAdTag() {
        return "AdmobInterstitialServiceImpl";
    }
}
