/*
 * Empty versions of the three load callbacks, so a listener subclass overrides only the load
 * events it cares about.
 */
package me.ad.sdk.instance.base;

import me.ad.model.AdConfig;
import me.ad.model.AdEvent;
import me.ad.service.instance.AdLoadCallback;

/**
 * @description: 广告加载监听的适配
 */
public abstract class AdLoadListenerAdapter implements AdLoadCallback {

    @Override
    public void onLoadStart(AdConfig config) {

    }

    @Override
    public void onLoaded(AdConfig config) {

    }

    @Override
    public void onLoadError(AdEvent event) {

    }
}
