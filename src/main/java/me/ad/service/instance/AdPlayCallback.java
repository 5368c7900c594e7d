/*
 * Receives play events from an ad instance: error, start, completion, close, click and reward.
 */
package me.ad.service.instance;

import me.ad.model.AdEvent;
import me.ad.model.AdConfig;

/**
 * @describe 广告实例化的播放回调
 */
public interface AdPlayCallback {

    void onPlayError(AdEvent adEvent);

    void onPlayStart(AdConfig adConfig);

    void onPlayComplete(AdConfig adConfig);

    void onClose(AdConfig adConfig);

    void onClick(AdConfig adConfig);

    void onReward(AdConfig adConfig);
}
