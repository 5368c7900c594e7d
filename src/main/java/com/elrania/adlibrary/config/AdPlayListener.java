package com.elrania.adlibrary.config;

import me.ad.sdk.base.config.AdConfig;

/**
 * Callbacks forwarded by WatchVideoStrategy; load errors also arrive through onAdPlayError.
 */
public interface AdPlayListener {

    void onNoAdAvailable();

    void onAdPlayStart(AdConfig config);

    void onAdClosed(AdConfig config);

    void onAdLoadSucceeded(AdConfig config);

    void onAdLoadStart(AdConfig config);

    void onAdEnded(AdConfig config);

    void onAdPlayError(AdConfig config);

    void onAdPlayCompleted(AdConfig config);

    void onAdPlaySucceeded(AdConfig config);

}
