/*
 * Drives interstitial ads through one process-wide instance. init creates an AdProxyManager once
 * and preloads configs built from VideoInterstitialConfig's type list for a position. Until init
 * has run, resetConfig and loadAds do nothing, loadAndPlay only records the position, isAdReady
 * returns false and fetchAd reports an error, so init must come first. Each provider type becomes
 * an AdConfig by filtering out blacklisted types and then reading placement ids and limits for the
 * current adPosition. The two SDK listener fields forward load and play events to the single
 * AdPlayListener set through setCallback, and a finished play triggers a refill at position 0.
 */
package com.elrania.adlibrary.config;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ad.sdk.instance.base.AdPlayListenerAdapter;
import me.ad.listener.AdCallback;
import me.ad.model.AdConfig;
import me.ad.model.AdEvent;
import me.ad.model.AdResult;
import me.ad.model.AdType;
import me.ad.proxy.AdProxyManager;
import me.ad.service.instance.AdInstanceService;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;

public class InterstitialStrategyManager {
    /**
     * Weak so the singleton does not keep the activity alive; every config built reads it through
     * get(), which yields null once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;
    //广告管理服务
    private AdProxyManager managerService;

    /**
     * Sole receiver of forwarded events; every forward checks it for null, so clearCallback
     * silences them all and also stops the refill that onPlayComplete starts.
     */
    private AdPlayListener callback;

    private AdConfigCallback adConfigCallback;

    /**
     * Private and never added to, so filterBlackList always receives an empty list here and passes
     * every type through.
     */
    private List<Integer> blackAdList = new ArrayList<>();

    /**
     * Applied to every built config through setTimeout.
     */
    private int loadTimeout = 500;

    /**
     * Position used for placement-id and limit lookups; init, loadAds and loadAndPlay overwrite
     * it, and whichever ran last wins.
     */
    private int adPosition;

    /**
     * The holder class is initialised on first access, and JVM class initialisation guarantees a
     * single construction.
     */
    public static InterstitialStrategyManager getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * The manager is created and preloaded only on the first call; later calls update the position
     * and activity and then rebuild configs through resetConfig.
     */
    public void init(Activity context, int position) {
        adPosition = position;
        List<Integer> initList = VideoInterstitialConfig.getInstance().getInterstitialAdList(position);
        // Must be set before the preload below, because building each config dereferences
        // activityRef, which is still null on the first call.
        activityRef = new WeakReference<>(context);
        if (managerService == null) {
            // Built with the application context so the long-lived manager holds no activity.
            managerService = new AdProxyManager(context.getApplicationContext(), "LogInterstitial");
            managerService.preload(context.getApplicationContext(), buildAdConfigurations(initList), loadListener, playListener);

        }

        // Runs on every init, so the manager's configs follow the latest position even when the
        // preload branch was skipped.
        resetConfig(adPosition);
    }

    /**
     * Asks the manager to fill from the position's type list; only a result with zero loaded ads
     * is reported, as onAdAllFailed.
     */
    public void loadAds(int position) {
        adPosition = position;
        //加载广告
        if (managerService == null) {
            return;
        }

        managerService.fillAdsWithCallback(1, VideoInterstitialConfig.getInstance().getInterstitialAdList(position)
                , new AdCallback() {


                    @Override
                    public void onAdsLoadEnd(AdResult result) {
                        Log.i("InterstitialStrategyManager", "load onAdsLoadEnd load count = " + result.getLoadCount());
                        // Failures of single providers arrive separately through
                        // loadListener.onLoadError; this check reports only the case where nothing
                        // loaded.
                        if (result.getLoadCount() == 0) {
                            if (callback != null) {
                                callback.onAdAllFailed();
                            }
                        }

                    }
                });
    }


    public boolean isAdReady() {
        if (managerService != null) {
            buildAdConfiguration(28);
            // getReadyAdIdInList gives a negative value when no interstitial in the list is ready,
            // so any id of 0 or more counts as ready.
            return !(managerService.getReadyAdIdInList(AdType.AD_TYPE_INTERSTITIAL, VideoInterstitialConfig.getInstance().getInterstitialAdList(adPosition)) < 0);
        } else {
            return false;
        }
    }

    /**
     * Rebuilds configs for the new position before asking the manager to play, so the play uses
     * current placement ids and limits.
     */
    public void loadAndPlay(int position) {
        Log.i("InterstitialStrategyManager", "loadAndPlay");

        adPosition = position;
        resetConfig(adPosition);
        if (managerService == null) {
            return;
        }

        managerService.playAd(1, new AdCallback() {


            @Override
            public void onAdsPlayEnd(AdResult result) {
                Log.i("InterstitialStrategyManager", "loadAndPlay onAdsPlayEnd play count = " + result.getPlayCount());
                // Zero plays means no provider showed an ad, which is reported as onAdAllFailed.
                if (result.getPlayCount() == 0 && callback != null) {
                    callback.onAdAllFailed();
                }
            }
        });
    }


    public void setCallback(AdPlayListener callback) {
        this.callback = callback;
    }

    /**
     * 回调
     */
    private AdLoadCallback loadListener = new AdLoadCallback() {


        @Override
        public void onLoadStart(AdConfig config) {
            Log.i("InterstitialStrategyManager", "onAdLoadStart_adProviderType=" + config.providerType);
            if (callback != null) {
                callback.onAdStartLoading(config);
            }
        }

        // Order seen by callers: the play listener's onAdCached fires first, then the config
        // callback.
        @Override
        public void onLoaded(AdConfig config) {
            Log.i("InterstitialStrategyManager", "onAdLoadSucceeded_adProviderType=" + config.providerType);
            if (callback != null) {
                callback.onAdCached(config);
            }
            if (adConfigCallback != null) {
                adConfigCallback.onAdConfigLoaded(config);
            }
        }

        @Override
        public void onLoadError(AdEvent event) {
            Log.i("InterstitialStrategyManager", "onAdLoadError=" + event.toString());
            if (callback != null) {
                // Forwards only the config carried by the event, not the event itself.
                callback.onAdLoadError(event.getAdConfig());
            }
        }
    };

    private AdPlayCallback playListener = new AdPlayCallback() {
        @Override
        public void onPlayError(AdEvent event) {
            Log.i("InterstitialStrategyManager", "onAdPlayError_" + event.toString());
            if (callback != null) {
                callback.onAdPlayError(event.getAdConfig());
            }
        }

        // The handlers report a playing ad here.
        @Override
        public void onPlayComplete(AdConfig config) {
            Log.i("InterstitialStrategyManager", "onAdPlaySucceeded_adProviderType=" + config.providerType);
            if (callback != null) {
                callback.onAdShowing(config);
                // Refills at position 0 whatever position was just played; loadAds also sets
                // adPosition to 0, so later config builds use position 0 until another call
                // changes it.
                loadAds(0);
            }

        }

        @Override
        public void onClose(AdConfig config) {
            Log.i("InterstitialStrategyManager", "onAdClosed_adProviderType=" + config.providerType);
            if (callback != null) {
                callback.onAdClosed(config);
            }
        }

        @Override
        public void onPlayStart(AdConfig config) {
            // Only logged; the callback gets no start event.
            Log.i("InterstitialStrategyManager", "onAdPlayStart_adProviderType=" + config.providerType);

        }

        @Override
        public void onReward(AdConfig config) {
            // A reward from the SDK layer is reported to the callback as onAdComplete.
            Log.i("InterstitialStrategyManager", "onAdEnded_adProviderType=" + config.providerType);
            if (callback != null) {
                callback.onAdComplete(config);
            }
        }

        @Override
        public void onClick(AdConfig config) {
            if (callback != null) {
                callback.onAdClick(config);
            }
        }

    };


    /**
     * Filters the blacklist, then keeps only types getAdConfigurationByType accepts. Example: [28,
     * 5, 326] with an empty blacklist gives configs for 28 and 326, because 5 is not in the
     * switch.
     */
    private List<AdConfig> buildAdConfigurations(List<Integer> originalAdList) {
        Log.i("InterstitialStrategyManager", "initAdConfigurations");
        List<AdConfig> adInstanceConfiguration = new ArrayList<>();

        List<Integer> resultAdList = filterBlackList(originalAdList, blackAdList);

        for (Integer adType : resultAdList) {
            AdConfig config = getAdConfigurationByType(adType);
            if (config != null) {
                adInstanceConfiguration.add(config);
            }
        }

        return adInstanceConfiguration;
    }

    private AdConfig getAdConfigurationByType(int adType) {
        Log.i("InterstitialStrategyManager", "getAdInstanceConfigurationByType adType = " + adType);

        // Every accepted type takes the same path; the switch only decides acceptance. Types 118,
        // 110 and 327 are registered in AdProviderRegistry but are not listed here, so they yield
        // null and are dropped.
        switch (adType) {
            case 1:
                return buildAdConfiguration(adType);
            case 28:
                return buildAdConfiguration(adType);
            case 111:
                return buildAdConfiguration(adType);
            case 326:
                return buildAdConfiguration(adType);
            case 130:
                return buildAdConfiguration(adType);
            case 1231:
            case 1236:
            case 1241:
            case 1246:
                return buildAdConfiguration(adType);

            case 1238:

                return buildAdConfiguration(adType);

            case 1239:

                return buildAdConfiguration(adType);
            default:
                return null;
        }

    }


    /**
     * Adds limits on top of the base builder: the provider limit is looked up by the type as a
     * string, the placement limit by "<type>_<placementId>". Example: type 326 with placement id p
     * gives the key "326_p"; a null id gives "326_null" by string concatenation.
     */
    private AdConfig buildAdConfiguration(int adType) {
        AdConfig.Builder builder = buildAdConfigBuilder(adType)
                .setProviderLimit(VideoInterstitialConfig.getInstance().getAdLimitByProviderType(adType + ""))
                .setPlacementLimit(VideoInterstitialConfig.getInstance().getAdLimitByPlacement(adType + "_" + VideoInterstitialConfig.getInstance().getPlacementId(adType, adPosition)))
                .setAdType(AdType.AD_TYPE_INTERSTITIAL);
        return builder.build();
    }


    /**
     * Base builder with fixed flags and this type's ids for adPosition; the provider class comes
     * from AdProviderRegistry and is null for types it does not hold.
     */
    private AdConfig.Builder buildAdConfigBuilder(int adType) {
        return new AdConfig.Builder()
                .setActivity(activityRef.get())
                .setPlacementIdByType(VideoInterstitialConfig.getInstance().getPlacementIdByType(adType))
                .setUserIdKey(VideoInterstitialConfig.getInstance().getUserIdKey())
                .setPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adType, adPosition))//设置广告id
                .setTestMode(false)
                .setDebug(false)
                .setMuted(false)
                .setPosition(adPosition)
                .setEnabled(true)
                .setTimeout(loadTimeout)
                .setAdProviderType(adType)
                .setPlacementLimit(3)
                .setPlacementIdByType(VideoInterstitialConfig.getInstance().getPlacementIdByType(adType))
                .setProviderClass(AdProviderRegistry.getProviderClass(adType));
    }

    /**
     * Rebuilds all configs for the position and hands the full list to the manager; does nothing
     * before init.
     */
    public void resetConfig(int postion) {
        Log.i("InterstitialStrategyManager", "resetConfig managerService = " + managerService);
        if (managerService != null) {
            List<Integer> originalAdList = VideoInterstitialConfig.getInstance().getInterstitialAdList(postion);
            List<AdConfig> configurations = buildAdConfigurations(originalAdList);
            managerService.loadAds(configurations);
        }
    }

    /**
     * Keeps the original order and drops every type whose normalized code equals any blacklisted
     * normalized code. Example: original [34, 111] with blacklist [28] gives [111], since 34
     * normalizes to 28.
     */
    public static List<Integer> filterBlackList(List<Integer> originalAdList, @NonNull List<Integer> blackAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        // Works on a copy so the caller's list is left untouched; with an empty blacklist this
        // copy is returned as the result.
        resultAdList.addAll(originalAdList);
        if (blackAdList.size() > 0) {
            resultAdList.clear();
            for (Integer originalAdType : originalAdList) {
                boolean contain = false;
                for (Integer blackAdType : blackAdList) {
                    if (normalizeAdType(blackAdType) == normalizeAdType(originalAdType)) {
                        contain = true;
                        continue;
                    }
                }
                if (!contain) {
                    resultAdList.add(originalAdType);
                }
            }
        }
        Log.i("InterstitialStrategyManager", "filterAdListWithBlackList originalAdList = " + Arrays.toString(originalAdList.toArray()) + "  blackAdList = " + Arrays.toString(blackAdList.toArray()) + "  resultAdList = " + Arrays.toString(resultAdList.toArray()));
        return resultAdList;
    }

    /**
     * Hands a ready interstitial to the caller's listener through registerAd; with no manager or
     * no ready ad, the listener gets onPlayError with an empty AdEvent.
     */
    public void fetchAd(AdPlayListenerAdapter listener) {

        if (managerService == null) {
            listener.onPlayError(new AdEvent());
            return;
        }

        AdInstanceService instance = managerService.getReadyAd(AdType.AD_TYPE_INTERSTITIAL);
        if (instance != null) {
            managerService.registerAd(instance, listener);
            return;
        } else {
            listener.onPlayError(new AdEvent());
        }
    }

    public void clearCallback() {
        callback = null;
    }


    // maps provider types that belong to the same provider family onto one type
    private static int normalizeAdType(int adType) {
        // Example: 34 and 28 both give 28; 33, 22 and 3 give 3; any other code is returned
        // unchanged.
        switch (adType) {
            case 34:
            case 28:
                return 28;
            case 33:
            case 22:
            case 3:
                return 3;
            default:
                return adType;
        }
    }

    /**
     * Holder idiom: the instance is created when this class is first initialised.
     */
    private static class ManagerHolder {
        public static InterstitialStrategyManager instance = new InterstitialStrategyManager();
    }
}
