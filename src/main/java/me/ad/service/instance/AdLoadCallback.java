/*
 * Receives load events from an ad instance: start, success or error.
 */
package me.ad.service.instance;

import me.ad.model.AdEvent;
import me.ad.model.AdConfig;

/**
 * @describe 广告实例化的加载回调
 */
public interface AdLoadCallback {

    void onLoadStart(AdConfig adConfig);

    void onLoaded(AdConfig adConfig);

    void onLoadError(AdEvent adEvent);

}
