/*
 * Maps integer provider type codes to the handler class that serves them, so the strategy manager
 * can attach a provider class to each ad config it builds. The table is filled once in a static
 * block and is only read afterwards.
 */
package com.elrania.adlibrary.config;

import android.util.SparseArray;

import com.elrania.adlibrary.admob.AdmobInterstitialService;
import com.elrania.adlibrary.admob.AdmobVideoService;
import com.elrania.adlibrary.mopub.MopubInterstitialService;
import com.elrania.adlibrary.mopub.MopubVideoService;
import com.elrania.adlibrary.unityads.UnityAdsInterstitialService;
import com.elrania.adlibrary.unityads.UnityAdsVideoService;

import me.ad.sdk.instance.base.AdListenerBase;

/**
 * register ad providers
 */
public class AdProviderRegistry {

    /**
     * Holds six entries; for a code that was never put, such as 1 or 130, SparseArray.get yields
     * null, so both lookups below treat it as absent.
     */
    private static SparseArray<Class<? extends AdListenerBase>> providers;
    static {
        providers =  new SparseArray<>();
        providers.put(28, AdmobInterstitialService.class);
        providers.put(118, AdmobVideoService.class);
        providers.put(111, MopubInterstitialService.class);
        providers.put(110, MopubVideoService.class);
        providers.put(326, UnityAdsInterstitialService.class);
        providers.put(327, UnityAdsVideoService.class);
    }


    /**
     * Returns null for an unregistered type, and buildAdConfigBuilder passes that result straight
     * into the config.
     */
    public static Class getProviderClass(int type) {
        return providers.get(type);
    }

    public static boolean hasProvider(int type) {
        return providers.get(type) == null ? false : true;
    }
}
