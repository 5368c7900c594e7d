/*
 * Gives every play callback an empty body to override selectively. The handlers map the is-playing
 * status to onPlayComplete and the complete status to onReward, so completion arrives through
 * onReward.
 */
package me.ad.sdk.instance.base;

import me.ad.model.AdConfig;
import me.ad.model.AdEvent;
import me.ad.service.instance.AdPlayCallback;

/**
 * @description: 广告播放时候的监听
 */
public abstract class AdPlayListenerAdapter implements AdPlayCallback {


    @Override
    public void onPlayStart(AdConfig config) {
    }

    @Override
    public void onPlayComplete(AdConfig config) {

    }

    @Override
    public void onClose(AdConfig config) {

    }

    @Override
    public void onPlayError(AdEvent event) {
    }

    /**
     * Called when the user clicks on an ad.
     */
    @Override
    public void onClick(AdConfig config) {
    }

    /**
     * Receives the config, not the AdInfo key, like the other callbacks here.
     */
    @Override
    public void onReward(AdConfig info) {

    }
}
