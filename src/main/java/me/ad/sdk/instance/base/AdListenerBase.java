/*
 * Provides empty bodies for every lifecycle callback and every AdInstanceService method, so a
 * subclass overrides only what it needs. The status, config and key getters return null until a
 * subclass overrides them.
 */
package me.ad.sdk.instance.base;

import android.content.Context;

import com.lifecycle.joybar.lifecyclelistener.interfaces.LifecycleListener;

import me.ad.model.AdConfig;
import me.ad.model.AdInfo;
import me.ad.service.instance.AdInstanceService;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;
import me.ad.model.AdStatus;

/**
 * @description: 广告的基类,广告中需要生命周期管理的,继承它
 */
public abstract class AdListenerBase implements LifecycleListener, AdInstanceService {

    /**
     * Marker text compared with the extra object passed along with a load-ready status. When the
     * two match, the handlers log a separate analytics event, so that kind of ready signal can be
     * counted apart.
     */
    public static String adCallBackLoadReady = "ad_call_back_load_ready";

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void init(Context context, AdConfig config) {
    }

    @Override
    public AdStatus getStatus() {
        // Null is the answer for any subclass that does not override this, so callers must handle
        // a missing status.
        return null;
    }

    @Override
    public void show() {
    }

    @Override
    public void setLoadCallback(AdLoadCallback callback) {
    }

    @Override
    public void setPlayCallback(AdPlayCallback playListener) {
    }

    @Override
    public AdConfig getInfo() {
        return null;
    }

    @Override
    public AdInfo getKey() {
        return null;
    }
}
