package com.elrania.adlibrary.config;

import me.ad.model.AdConfig;

/**
 * Callbacks forwarded by WatchVideoStrategy and InterstitialStrategyManager.
 */
public interface AdPlayListener {

    /** No ad could be played. */
    void onAdAllFailed();

    void onAdStartLoading(AdConfig config);

    void onAdCached(AdConfig config);

    void onAdLoadError(AdConfig config);

    void onAdShowing(AdConfig config);

    /** The ad was watched to its end; a rewarded video earns its reward here. */
    void onAdComplete(AdConfig config);

    void onAdClosed(AdConfig config);

    void onAdPlayError(AdConfig config);

    void onAdClick(AdConfig config);

}
