/*
 * Enforces daily play caps on ad instances and answers which cached ad is ready to show. The
 * public load, fill, play and report calls pass straight to a ProxyInterceptor built in the
 * constructor, whose intercept and record hooks call back into this manager's four cap checks and
 * its play recorder. Each check compares a stored count from AdSettings against a limit and, when
 * the cap is hit, sends an analytics event. The optional videoListLimit, set through
 * setVideoListLimit, adds a fourth cap for video ads that both the check and the recorder use.
 */
package me.ad.proxy;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import java.util.List;

import me.ad.listener.AdCallback;
import me.ad.model.AdConfig;
import me.ad.model.AdStatus;
import me.ad.model.AdType;
import me.ad.model.VideoListLimit;
import me.ad.proxy.cache.AdCache;
import me.ad.sdk.instance.base.AdPlayListenerAdapter;
import me.ad.service.instance.AdInstanceService;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;

public class AdProxyManager {

    /**
     * Log tag; the constructor replaces this default, though the list lookup methods further down
     * log under a fixed tag.
     */
    private String tag = "ProxyManagerService";
    /**
     * Null until setVideoListLimit is called; while null the list-name cap is neither checked nor
     * counted.
     */
    private VideoListLimit videoListLimit;
    /**
     * Used for every AdSettings counter and for the VPN check; it is separate from the context
     * passed to preload.
     */
    private Context context;
    private ProxyInterceptor interceptor;

    /**
     * The context must be non-null. The interceptor is built last, and its hooks call this
     * instance's private checks.
     */
    public AdProxyManager(Context context, String tag) {
        this.context = CheckUtils.checkNotNull(context);
        this.tag = tag;
        interceptor = createInterceptor(tag);
    }


    public void preload(Context context, List<AdConfig> adConfigList, AdLoadCallback adLoadCallback, AdPlayCallback adPlayCallback) {
        interceptor.preload(context, adConfigList, adLoadCallback, adPlayCallback);
    }

    /**
     * 广告加载
     */
    public void loadAds(List<AdConfig> adLoadParamsList) {
        interceptor.loadAds(adLoadParamsList);
    }

    /**
     * 获取缓存内容
     */
    public void fillAds(int loadType, List<Integer> interstitialAdList) {
        interceptor.fillAds(loadType, interstitialAdList);
    }

    public void fillAdsWithCallback(int loadType, List<Integer> interstitialAdList, AdCallback adCallback) {
        interceptor.fillAdsWithCallback(loadType, interstitialAdList, adCallback);
    }

    public void playAd(int loadType, AdCallback adCallback) {
        interceptor.playAd(loadType, adCallback);
    }

    public void playAdWithList(int loadType, AdCallback adCallback, List<Integer> interstitialAdList) {
        interceptor.playAdWithList(loadType, adCallback, interstitialAdList);
    }

    public void reportAd(int loadType, AdCallback adCallback, List<Integer> interstitialAdList) {
        interceptor.reportAd(loadType, adCallback, interstitialAdList);
    }

    public void registerAd(AdInstanceService adInstanceService, AdPlayListenerAdapter adPlayListenerAdapter) {
        interceptor.registerAd(adInstanceService, adPlayListenerAdapter);
    }


    /**
     * Caps plays per provider: the count comes from getPlayTimes and the limit is limitPlayTimes,
     * or the video strategy's limitPlayTimes for video ads. It intercepts when count >= limit, so
     * with a limit of 5 and 5 recorded plays, 5 >= 5 blocks the next one.
     */
    private boolean interceptByProviderType(AdInstanceService adInstanceService) {
        adInstanceService = CheckUtils.checkNotNull(adInstanceService, "adInstanceService can not be null");

        AdConfig adConfig = adInstanceService.getInfo();
        int adProviderType = adConfig.providerType;
        int aDAlreadyPlayTimes = getPlayTimes(adInstanceService);
        int limitPlayTimes = adConfig.limitPlayTimes;

        if (adConfig.type == AdType.AD_TYPE_VIDEO) {
            limitPlayTimes = adConfig.videoStrategy.limitPlayTimes;
        }

        Log.d(tag, "defaultInterceptByAdProviderType adProviderType=" + adProviderType + "_aDAlreadyPlayTimes=" + aDAlreadyPlayTimes + "_limitPlayTimes=" + limitPlayTimes);

        boolean isExceed = aDAlreadyPlayTimes >= limitPlayTimes;
        // The event value is the provider type, for example "3", or "3_VPN" when a VPN is
        // connected.
        trackExceedEvent(isExceed, adConfig, "exceed_play_times_by_ad_provider_type", adProviderType + "");
        return isExceed;
    }

    /**
     * Caps plays per placement id under the key placementId + "place_ment_one_day_play", so
     * placement "p1" reads "p1place_ment_one_day_play". The count is read whatever
     * placementDailyLimit says, while recordPlay only increments it when that flag is set.
     */
    private boolean interceptByPlacementId(AdInstanceService adInstanceService) {
        adInstanceService = CheckUtils.checkNotNull(adInstanceService, "adInstanceService can not be null");

        AdConfig adConfig = adInstanceService.getInfo();
        int adProviderType = adConfig.providerType;
        String adPlacementId = adConfig.placementId;
        int aDAlreadyPlayTimes = AdSettings.getPlayTimes(context, (adConfig.placementId + "place_ment_one_day_play"));
        int limitPlayTimes = adConfig.placementLimitPlayTimes;

        Log.d(tag, "defaultInterceptByPlacementId adProviderType=" + adProviderType + "_adPlacementId=" + adPlacementId + "_aDAlreadyPlayTimes=" + aDAlreadyPlayTimes + "_limitPlayTimes=" + limitPlayTimes);

        boolean isExceed = aDAlreadyPlayTimes >= limitPlayTimes;
        // Here the event value is the placement limit, not the placement id.
        trackExceedEvent(isExceed, adConfig, "exceed_play_times_by_ad_placement_id", adConfig.placementLimitPlayTimes + "");
        return isExceed;
    }

    /**
     * Caps plays per position under the key position + "ad_play_by_position", so position 7 reads
     * "7ad_play_by_position". It is read regardless of positionDailyLimit, which gates only the
     * increment in recordPlay.
     */
    private boolean interceptByPosition(AdInstanceService adInstanceService) {
        adInstanceService = CheckUtils.checkNotNull(adInstanceService, "adInstanceService can not be null");

        AdConfig adConfig = adInstanceService.getInfo();
        int adProviderType = adConfig.providerType;
        int adPosition = adConfig.position;
        int aDAlreadyPlayTimes = AdSettings.getPlayTimes(context, adPosition + "ad_play_by_position");
        int limitPlayTimes = adConfig.positionLimitPlayTimes;

        Log.d(tag, "defaultInterceptByAdPosition adProviderType=" + adProviderType + "_adPosition=" + adPosition + "_aDAlreadyPlayTimes=" + aDAlreadyPlayTimes + "_limitPlayTimes=" + limitPlayTimes);

        boolean isExceed = aDAlreadyPlayTimes >= limitPlayTimes;
        trackExceedEvent(isExceed, adConfig, "exceed_play_times_by_ad_position", adConfig.position + "");
        return isExceed;
    }

    /**
     * Applies only to video ads and only while a videoListLimit is set; otherwise it returns false
     * and tracks nothing. Both the key, listName + "ad_play_by_list_name", and the limit come from
     * videoListLimit rather than from the config.
     */
    private boolean interceptByVideoListName(AdInstanceService adInstanceService) {
        adInstanceService = CheckUtils.checkNotNull(adInstanceService, "adInstanceService can not be null");

        AdConfig adConfig = adInstanceService.getInfo();
        int adProviderType = adConfig.providerType;

        if (videoListLimit != null && adInstanceService.getInfo().type == AdType.AD_TYPE_VIDEO) {
            String videoListName = videoListLimit.getVideoListName();
            int aDAlreadyPlayTimes = AdSettings.getPlayTimes(context, (videoListName + "ad_play_by_list_name"));
            int limitPlayTimes = videoListLimit.getLimitPlayTimes();
            Log.d(tag, "defaultInterceptByVideoListName adProviderType=" + adProviderType + "_videoListLimitData.getVideoListName()=" + videoListLimit.getVideoListName() + "_aDAlreadyPlayTimes=" + aDAlreadyPlayTimes + "_limitPlayTimes=" + limitPlayTimes);
            boolean isExceed = aDAlreadyPlayTimes >= limitPlayTimes;
            trackExceedEvent(isExceed, adConfig, "exceed_play_times_by_ad_videoStrategy", videoListLimit.getVideoListName());
            return isExceed;
        }
        return false;


    }

    /**
     * Increments, after a play, the counters that the checks read, each one only when its
     * condition holds. Provider counts are bumped only for offerInstall configs, and ad types
     * other than video and interstitial add no provider count.
     */
    private void recordPlay(AdInstanceService adInstanceService) {
        AdConfig adConfig = adInstanceService.getInfo();
        if ((adConfig.offerInstall)) {
            if (adConfig.type == AdType.AD_TYPE_VIDEO) {
                AdSettings.addProviderPlayTimes(context, adConfig.providerType, adConfig.videoStrategy.listName);
            } else if (adConfig.type == AdType.AD_TYPE_INTERSTITIAL) {
                AdSettings.addPlayTimes(context, adConfig.providerType + "ad_offer_install");
            }
        }

        if ((adConfig.placementDailyLimit)) {
            AdSettings.addPlayTimes(context, (adConfig.placementId + "place_ment_one_day_play"));
        }

        if ((adConfig.positionDailyLimit)) {
            AdSettings.addPlayTimes(context, (adConfig.position + "ad_play_by_position"));
        }

        // Uses the current videoListLimit, so changing it between a check and this record moves
        // the count to a different list key.
        if (videoListLimit != null && adInstanceService.getInfo().type == AdType.AD_TYPE_VIDEO) {
            AdSettings.addPlayTimes(context, (videoListLimit.getVideoListName() + "ad_play_by_list_name"));
        }
    }

    /**
     * Mirrors the provider counter that recordPlay writes. Video ads read by provider type and
     * strategy list name. Interstitial ads read providerType + "ad_offer_install", so provider 3
     * gives "3ad_offer_install". Any other type reads 0.
     */
    private int getPlayTimes(AdInstanceService adInstanceService) {
        AdConfig adConfig = adInstanceService.getInfo();
        if (adConfig.type == AdType.AD_TYPE_VIDEO) {
            return AdSettings.getProviderPlayTimes(context, adConfig.providerType, adConfig.videoStrategy.listName);
        } else if (adConfig.type == AdType.AD_TYPE_INTERSTITIAL) {
            return AdSettings.getPlayTimes(context, adConfig.providerType + "ad_offer_install");
        }
        return 0;
    }

    /**
     * Binds the interceptor to this manager: the anonymous subclass reports the given tag and
     * delegates each cap check and each play record here.
     */
    private ProxyInterceptor createInterceptor(final String tag) {
        return new ProxyInterceptor() {
            @Override
            protected String getTag() {
                return tag;
            }

            @Override
            public boolean shouldIntercept(AdInstanceService adInstanceService) {
                // The checks run in the order provider, placement, list name, position and stop at
                // the first cap hit, so at most one exceed event is tracked per call.
                return interceptByProviderType(adInstanceService)
                        || interceptByPlacementId(adInstanceService)
                        || interceptByVideoListName(adInstanceService)
                        || interceptByPosition(adInstanceService);
            }

            @Override
            public boolean shouldInterceptLoad(AdInstanceService adInstanceService) {
                // Uses the same chain and short-circuit as shouldIntercept, and it is the test
                // used by getReadyAdId and getReadyAd.
                return interceptByProviderType(adInstanceService)
                        || interceptByPlacementId(adInstanceService)
                        || interceptByVideoListName(adInstanceService)
                        || interceptByPosition(adInstanceService);
            }


            @Override
            public boolean interceptByProviderType(AdInstanceService adInstanceService) {
                return AdProxyManager.this.interceptByProviderType(adInstanceService);
            }

            @Override
            public boolean interceptByPlacementId(AdInstanceService adInstanceService) {
                return AdProxyManager.this.interceptByPlacementId(adInstanceService);
            }

            @Override
            public boolean interceptByPosition(AdInstanceService adInstanceService) {
                return AdProxyManager.this.interceptByPosition(adInstanceService);
            }

            @Override
            public boolean interceptByVideoListName(AdInstanceService adInstanceService) {
                return AdProxyManager.this.interceptByVideoListName(adInstanceService);
            }

            @Override
            public void recordPlay(AdInstanceService adInstanceService) {
                AdProxyManager.this.recordPlay(adInstanceService);
            }

            @Override
            public void preloadNextAd(final long milliseconds, final AdInstanceService adInstanceService) {
                // The base behaviour runs first. The extra delayed preload is added only for
                // non-interstitial ads with a non-negative delay.
                super.preloadNextAd(milliseconds, adInstanceService);
                Log.d(getTag(), "special Preload NextAd,milliseconds=" + milliseconds + ",adProviderType="
                        + adInstanceService.getInfo().providerType);

                if (milliseconds >= 0 && adInstanceService.getInfo().type != AdType.AD_TYPE_INTERSTITIAL) {
                    // The 50 ms tick does nothing; only onFinish matters, so a delay of 0 still
                    // preloads on a later timer callback rather than inline.
                    new CountDownTimer(milliseconds, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            Log.d(getTag(), "time finish ,will  special Preload NextAd");
                            preloadInstance(adInstanceService);
                        }
                    }.start();
                } else {
                    Log.d(getTag(), "will not special Preload NextAd");
                }
            }

        };
    }

    public AdCache getAdCache() {
        return interceptor.getAdCache();
    }

    /**
     * Walks a snapshot of the cached instances, so changes to the cache during the loop don't
     * affect it. It returns the provider type of the first instance of the given type that is
     * load-ready and not capped, or -1 when none qualifies.
     */
    public int getReadyAdId(AdType adType) {

        for (AdInstanceService item : CheckUtils.getSnapshot(getAdCache().getAdInstances())) {

            if (item.getInfo().type == adType) {
                boolean hasCache = item.getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && !interceptor.shouldInterceptLoad(item);
                if (hasCache) {
                    // 发现有缓存,优先返回
                    return item.getInfo().providerType;
                }
            }
        }
        return -1;
    }

    /**
     * Like getReadyAdId, but it runs the four checks directly in the order provider, position,
     * placement, list name, and accepts only a provider contained in interstitialAdList, which
     * must be non-null. The checks and their exceed events run before the list filter, so
     * instances outside the list can still send events.
     */
    public int getReadyAdIdInList(AdType adType, List<Integer> interstitialAdList) {

        for (AdInstanceService item : CheckUtils.getSnapshot(getAdCache().getAdInstances())) {
            if (item.getInfo().type == adType) {
                boolean loadReady = item.getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && !interceptByProviderType(item)
                        && !interceptByPosition(item) && !interceptByPlacementId(item) && !interceptByVideoListName(item);
                if (loadReady) {
                    // 发现有缓存,在interstitialAdList中优先返回
                    Log.d("ProxyManagerService", " nterstitialAdList " + interstitialAdList.toString());
                    Log.d("ProxyManagerService", "has cache " + item.getInfo().providerType);
                    if (interstitialAdList.contains(item.getInfo().providerType)) {
                        Log.d("ProxyManagerService", "cache return");
                        return item.getInfo().providerType;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same search as getReadyAdId, but it returns the instance itself, or null when none
     * qualifies.
     */
    public AdInstanceService getReadyAd(AdType adType) {

        for (AdInstanceService item : CheckUtils.getSnapshot(getAdCache().getAdInstances())) {
            if (item.getInfo().type == adType) {
                boolean hasCache = item.getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY && !interceptor.shouldInterceptLoad(item);
                if (hasCache) {
                    // 发现有缓存,优先返回
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Replaces the list cap for later checks and records; passing null turns it off.
     */
    public void setVideoListLimit(VideoListLimit mVideoListLimitData) {
        videoListLimit = mVideoListLimitData;
    }

    /**
     * Reports only when a cap was hit. The event group is "ad_instance_" plus the provider type,
     * and "_VPN" is appended to the value while a VPN is connected, so position 7 becomes "7_VPN".
     */
    private void trackExceedEvent(boolean isExceed, AdConfig adConfig, String key, String value) {
        if (isExceed) {
            if (VpnUtils.isVpnConnected(context.getApplicationContext())) {
                value = value + "_VPN";
            }
            AdAnalytics.getInstance().onEvent("ad_instance_" + adConfig.providerType, key, value);
        }
    }

}
