package com.elrania.adlibrary.config;

import me.ad.sdk.data.config.AdConfig;

/**
 * Ad config load callback
 */
public interface AdConfigCallback {

    /**
     * Called each time an interstitial finishes loading, after the play listener's
     * onAdLoadSucceeded.
     */
    void onAdConfigLoaded(AdConfig config);
}
