package com.elrania.adlibrary.config;

import me.ad.model.AdConfig;

/**
 * Ad config load callback
 */
public interface AdConfigCallback {

    /**
     * Called each time an interstitial finishes loading, after the play listener's
     * onAdCached.
     */
    void onAdConfigLoaded(AdConfig config);
}
