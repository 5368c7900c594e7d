package me.ad.listener;

import me.ad.model.AdResult;

/**
 * Told when a batch of ad loads or plays has ended; override the one that is wanted.
 */
public abstract class AdCallback {

    public void onAdsLoadEnd(AdResult result) {
    }

    public void onAdsPlayEnd(AdResult result) {
    }
}
