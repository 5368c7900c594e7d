/*
 * Creates and caches ad instance services, one per pair of provider type and placement id.
 * getService asks createService for an instance, which returns the cached one or builds a new one
 * by reflection from the config's service class. getService then stores the result in the map
 * under the singleton's lock.
 */
package me.ad.service.factory;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ad.model.AdConfig;
import me.ad.model.AdInfo;
import me.ad.service.instance.AdInstanceService;

/**
 * @describe 广告工厂类，用于创建具体的广告类
 */
public class AdServiceFactory extends BaseAdFactory {

    /**
     * Keyed by an AdInfo built from provider type and placement id, in insertion order; only
     * getService writes to it.
     */
    private Map<AdInfo, AdInstanceService> instances = new LinkedHashMap<>();

    private static class SingletonHolder {
        private static final AdServiceFactory INSTANCE = new AdServiceFactory();
    }

    private AdServiceFactory() {

    }


    /**
     * 创建一个具体广告的实例
     */
    public synchronized <T extends AdInstanceService> T createService(Class<T> clazz, AdConfig adConfig) {
        T adInstanceService = null;
        // A lookup hits only when an AdInfo with the same provider type and placement id was
        // stored with a non-null value.
        if (instances.get(new AdInfo(adConfig.providerType, adConfig.placementId)) != null) {
            // 有缓存拿缓存(得加速)
            adInstanceService = (T) instances.get(new AdInfo(adConfig.providerType, adConfig.placementId));
        } else {
            Class<?> loderClass = null;
            try {
                loderClass = Class.forName(CheckUtils.checkNotNull(clazz.getName(), "the loader class can not be null,you must declare it"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            Constructor<?> c = null;
            try {
                // Uses the no-arg constructor and makes it accessible, so non-public constructors
                // work too.
                c = loderClass.getDeclaredConstructor();
                c.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            try {
                // Any reflection failure is printed and leaves the result null.
                adInstanceService = (T) (c != null ? c.newInstance() : loderClass.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return adInstanceService;
    }

    public static AdServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * A null result is still stored, but createService treats a null entry as a miss, so the next
     * call tries to build the instance again.
     */
    public AdInstanceService getService(AdConfig adConfig) {
        // 有缓存拿缓存
        AdInstanceService adInstanceService = null;
        try {
            adInstanceService = createService(adConfig.serviceClass, adConfig);
            synchronized (this) {
                instances.put(new AdInfo(adConfig.providerType, adConfig.placementId), adInstanceService);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return adInstanceService;
    }

}
