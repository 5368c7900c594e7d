/*
 * Builds ad configurations for one screen position, preloads them through a single AdProxyManager,
 * plays rewarded videos from them and relays the manager's events to one AdPlayListener. init
 * reads the position's video and interstitial type lists from VideoInterstitialConfig, turns each
 * type into an AdConfig and either preloads them on the first call or reloads them on later calls.
 * Before playing, loadAndPlay and playCachedVideo re-read those lists through resetConfigIfNeeded,
 * then pass the manager only the video types chosen by getGeneralVideoAdList. The play methods
 * call adPlayer directly, so init must run first.
 */
package com.elrania.adlibrary.config;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lifecycle.joybar.lifecyclelistener.util.CheckUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.ad.listener.AdCallback;
import me.ad.model.AdConfig;
import me.ad.model.AdEvent;
import me.ad.model.AdResult;
import me.ad.model.AdType;
import me.ad.model.VideoListLimit;
import me.ad.proxy.AdProxyManager;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;

public class WatchVideoStrategy {
    /**
     * Held weakly so the shared instance does not keep an Activity alive; newConfigBuilder reads
     * it, so configs built after the Activity is collected get a null activity.
     */
    private WeakReference<Activity> activityRef;
    private List<Integer> videoAdList;
    private List<Integer> interstitialAdList;
    private AdProxyManager adPlayer;
    /**
     * Passed as the second argument to filterBlackList whenever an ad list contains the value 98.
     */
    private List<Integer> blackAdList = new ArrayList<>();
    /**
     * Set to true at the start of each buildAdConfigurations pass and to false after the first
     * config is added. newConfigBuilder passes !adConfigPending to setPreload, so the first config
     * in a pass gets preload false and the later ones get true.
     */
    private boolean adConfigPending = false;
    private int adPosition;
    /**
     * newConfigBuilder multiplies this by 1000, so the initial 30 gives a 30000 ms timeout.
     * resetConfigIfNeeded lowers it to 2, which gives 2000 ms for every config built after that.
     */
    private int adTimeoutSeconds = 30;
    private AdPlayListener listener;
    Context appContext;
    private boolean closeButtonEnabled = false;

    /**
     * Needs activityRef to be set and its Activity still alive, because the play limit is read
     * through that Activity's application context.
     */
    public VideoListLimit getVideoListLimit() {
        return new VideoListLimit(VideoInterstitialConfig.getInstance().getPlayLimit(activityRef.get().getApplicationContext()), getTag());
    }

    public static WatchVideoStrategy getInstance() {
        return WatchVideoStrategyHolder.instance;
    }

    /**
     * The holder class is initialised on the first getInstance call, and class loading makes that
     * creation happen only once.
     */
    private static final class WatchVideoStrategyHolder {
        public static WatchVideoStrategy instance = new WatchVideoStrategy();
    }

    /**
     * adPosition and both lists are replaced on every call. Only the first call creates the
     * manager, sets its play limit and starts preloading with the two shared callbacks.
     */
    public void init(Activity activity, int position) {
        activityRef = new WeakReference<>(CheckUtils.checkNotNull(activity));
        Activity activity1 = CheckUtils.checkNotNull(activity);
        adPosition = position;
        List<Integer> adlist = VideoInterstitialConfig.getInstance().getVideoAdList(adPosition);
        List<Integer> interstitialAdList = VideoInterstitialConfig.getInstance().getInterstitialAdList(adPosition);
        videoAdList = adlist;
        this.interstitialAdList = interstitialAdList;
        if ( adPlayer == null ) {
            appContext = activity1.getApplicationContext();
            adPlayer = new AdProxyManager(appContext, "LogWatchVideo");
            Log.i(getTag(), "init___videoListLimitData=" + getVideoListLimit().toString());
            adPlayer.setVideoListLimit(getVideoListLimit());
            adPlayer.preload(appContext, buildAdConfigurations(videoAdList, interstitialAdList), loadListener, playListener);
        } else {
            // On later calls the existing manager is kept and only reloaded with configs built
            // from the new position's lists.
            refreshAdConfigurations();
            Log.w(getTag(), "init has already inited");
        }
        Log.i(getTag(), "init adList = " + Arrays.toString(adlist.toArray()) + " interstitialAdList = " + Arrays.toString(interstitialAdList.toArray()));
    }

    /**
     * refresh ad cache configurations
     */
    public void refreshAdConfigurations() {
        // Does nothing before init, because the manager does not exist yet.
        if (adPlayer != null) {
            adPlayer.loadAds(buildAdConfigurations(videoAdList, interstitialAdList));
        }
    }

    public void setListener(AdPlayListener listener){
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void playGeneralVideoAds() {
        // Called from onPlayStart, so the manager is asked to fill the general video types again
        // as soon as an ad starts showing.
        adPlayer.fillAds(2, getGeneralVideoAdList());
    }

    /**
     * load and play a cached video
     * @param activity activity
     */
    public void loadAndPlay(final Activity activity) {
        Log.i(getTag(), "loadAndPlay generalVideoAdList() = " + getGeneralVideoAdList());
        // The reference is replaced before resetConfigIfNeeded, so the rebuilt configs carry this
        // Activity.
        activityRef = new WeakReference<>(activity);
        this.resetConfigIfNeeded();
        adPlayer.reportAd(1, new AdCallback() {
            @Override
            public void onAdsPlayEnd(AdResult result) {
                // A count of 0 means the first attempt played nothing. In that case playAdWithList
                // tries the same list again, and onAdAllFailed is reported only when that second
                // attempt also returns 0.
                if (result.getCount() == 0) {
                    Log.i(getTag(), "loadAndPlay onAdsPlayEnd playCachedVideo failed , try to load and playCachedVideo");
                    adPlayer.playAdWithList(1, new AdCallback() {
                        @Override
                        public void onAdsPlayEnd(AdResult result) {
                            Log.i(getTag(), "loadAndPlay onAdsPlayEnd playCachedVideo count = " + result.getCount());
                            if (result.getCount() == 0 && listener != null) {
                                listener.onAdAllFailed();
                            }
                        }
                    }, getGeneralVideoAdList());
                }
            }
        }, getGeneralVideoAdList());
    }

    /**
     * play a cached video
     * @param priorAdType prior ad type
     */
    public void playCachedVideo(int priorAdType) {
        Log.i(getTag(), "playCachedVideo");
        this.resetConfigIfNeeded();
        // getGeneralVideoAdList returns a fresh list, so the reordering below does not change
        // videoAdList.
        List<Integer> adList = getGeneralVideoAdList();

        // A priorAdType of 0 skips the reordering. Otherwise the last occurrence is moved to the
        // end; for example, [3, 4, 6] with 3 becomes [4, 6, 3].
        if (priorAdType != 0) {
            for (int i = adList.size() - 1; i >= 0; --i) {
                if (adList.get(i) == priorAdType) {
                    adList.remove(i);
                    adList.add(priorAdType);
                    Log.i(getTag(), "playCachedVideo adType " + priorAdType + " is played before, so move it to the end of list");
                    Log.i(getTag(), "playCachedVideo changed videoAdList = " + Arrays.toString(adList.toArray()));
                    break;
                }
            }
        }

        // Both callbacks only log. Results reach the listener through the shared load and play
        // callbacks given at preload.
        adPlayer.reportAd(1, new AdCallback() {
            @Override
            public void onAdsLoadEnd(AdResult result) {
                Log.i(getTag(), "onAdsLoadEnd");
            }

            @Override
            public void onAdsPlayEnd(AdResult result) {
                Log.i(getTag(), "onAdsPlayEnd");
            }
        }, adList);
    }

    /**
     * @return the ready video ad id, or -1 if not initialized
     */
    public int getVideoAdCount() {
        // Returns -1 before init; after init it returns the ready video ad id, not a count.
        if (adPlayer == null) {
            return -1;
        }
        int adId = this.adPlayer.getReadyAdId(AdType.AD_TYPE_VIDEO);
        return adId;
    }

    /**
     * @return true if has video ad available, false otherwise
     */
    public boolean hasAvailableVideo() {
        // Any non-negative result, including 0, counts as an available video.
        return getVideoAdCount()>=0;
    }

    //视频和插屏

    public List<AdConfig> buildAdConfigurations(List<Integer> adList, List<Integer> blackAdList) {
        // Keeps the order of adList and skips every type that getAdConfigurationByType rejects.
        // The value 98 is replaced in place by the second list's types, filtered against the
        // blackAdList field. For example, [3, 98, 1] with [28, 111] yields configs for 3, 28, 111
        // and 1 when each has a registered provider.
        Log.i(getTag(), "initAdConfigurations");
        List<AdConfig> configList = new ArrayList<>();
        adConfigPending = true;

        for (Integer adType : adList) {
            if (adType == 98) {
                // This reassigns the parameter, so a second 98 in adList filters the already
                // filtered list again.
                blackAdList = filterBlackList(blackAdList, this.blackAdList);
                for (Integer type : blackAdList) {
                    AdConfig config = getAdConfigurationByType(type);
                    if (config != null) {
                        configList.add(config);
                        adConfigPending = false;
                    }
                }
            } else {
                AdConfig config = getAdConfigurationByType(adType);
                if (config != null) {
                    configList.add(config);
                    adConfigPending = false;
                }
            }
        }

        return configList;
    }

    /**
     * Keeps only the video types listed in the switch, in their videoAdList order, and drops
     * everything else.
     */
    private List<Integer> getGeneralVideoAdList() {
        List<Integer> generalVideoAdList = new ArrayList<>();

        // Before init there is no list, so callers get an empty list and the manager is asked to
        // play nothing.
        if (videoAdList == null) {
            return generalVideoAdList;
        } else {
            Iterator iterator = videoAdList.iterator();

            while (iterator.hasNext()) {
                Integer adType = (Integer) iterator.next();
                switch (adType) {
                    case 3:
                    case 4:
                    case 6:
                    case 36:
                    case 110:
                    case 118:
                    case 120:
                    case 327:
                    case 1242:
                    case 1245:
                        generalVideoAdList.add(adType);
                        break;
                    default:
                        break;
                }
            }

            Log.i(getTag(), "generalVideoAdList videoAdList = " + Arrays.toString(generalVideoAdList.toArray()));
            return generalVideoAdList;
        }
    }

    protected AdConfig getAdConfigurationByType(int adType) {
        Log.i(getTag(), "getAdInstanceConfigurationByType adType = " + adType);
        // Types without a registered provider give null, which makes buildAdConfigurations skip
        // them. Types that appear in neither case group also fall to the default and return null.
        if (!AdProviderRegistry.hasProvider(adType)) {
            return null;
        } else {
            switch (adType) {
                case 1:
                case 28:
                case 111:
                case 130:
                case 326:
                case 1231:
                case 1236:
                case 1238:
                case 1239:
                case 1241:
                case 1246:
                    return this.buildInterstitialConfig(adType);
                default:
                    return null;
                case 3:
                case 4:
                case 6:
                case 36:
                case 110:
                case 118:
                case 120:
                case 327:
                case 1237:
                case 1242:
                case 1245:
                    return this.buildVideoConfig(adType);
            }
        }
    }

    private AdConfig buildInterstitialConfig(int adType) {
        // The closeable and close-button values from newConfigBuilder are set again here with
        // per-type values. The close-button key joins the type and placement id with an
        // underscore, so type 28 looks up "28_" followed by its placement id.
        return this.newConfigBuilder(adType).setCloseable(VideoInterstitialConfig.getInstance().isCloseable("" + adType)).setCloseButtonEnabled(VideoInterstitialConfig.getInstance().isCloseButtonEnabled(adType + "_" + VideoInterstitialConfig.getInstance().getPlacementId(adType, this.adPosition))).setAdType(AdType.AD_TYPE_INTERSTITIAL).build();
    }

    private AdConfig buildVideoConfig(int adType) {
        // Video configs add a strategy that VideoInterstitialConfig builds from the application
        // context saved in init.
        return this.newConfigBuilder(adType).setVideoStrategy(VideoInterstitialConfig.getInstance().buildConfig(appContext, adType)).setAdType(AdType.AD_TYPE_VIDEO).build();
    }

    private AdConfig.Builder newConfigBuilder(int adType) {
        // Sets fields shared by both config kinds. The load timeout comes from adTimeoutSeconds
        // (30 gives 30000 ms, 2 gives 2000 ms), the request timeout is fixed at 8000 ms, and
        // preload follows adConfigPending.
        return (new AdConfig.Builder()).setActivity(this.activityRef.get()).setPlacementIdByType(VideoInterstitialConfig.getInstance().getPlacementIdByType(adType)).setUserIdKey(VideoInterstitialConfig.getInstance().getUserIdKey()).setPlacementId(VideoInterstitialConfig.getInstance().getPlacementId(adType, this.adPosition)).setPosition(this.adPosition).setTimeout((long) (this.adTimeoutSeconds * 1000)).setAdProviderType(adType).setPositionLimit(VideoInterstitialConfig.getInstance().getPositionLimit(adType)).setInterval(VideoInterstitialConfig.getInstance().getPositionInterval(adType)).setRequestTimeout(8000).setExtraParams(VideoInterstitialConfig.getInstance().getExtraParams(adType)).setCacheEnabled(true).setClickable(true).setCloseable(true).setPreload(!this.adConfigPending).setCloseButtonEnabled(this.closeButtonEnabled).setProviderClass(AdProviderRegistry.getProviderClass(adType));
    }


    private void resetConfigIfNeeded() {
        Log.i(getTag(), "resetConfigIfNeeded");
        // The lists are re-read on every play request, so configuration changes since init apply
        // to that request.
        List<Integer> adList = VideoInterstitialConfig.getInstance().getVideoAdList(adPosition);
        List<Integer> iAdList = VideoInterstitialConfig.getInstance().getInterstitialAdList(adPosition);
        videoAdList = adList;
        interstitialAdList = iAdList;
        // Set before the rebuild, so these configs and all later ones use a 2000 ms timeout.
        adTimeoutSeconds = 2;
        adPlayer.loadAds(buildAdConfigurations(videoAdList, interstitialAdList));
    }

    public String getTag() {
        return "WatchVideoStrategy";
    }


    /**
     * Returns the entries of originalAdList, in order, whose normalized type matches no normalized
     * blacklist entry. For example, [3, 22, 28, 1] filtered by [33] gives [28, 1], because 33, 3
     * and 22 all normalize to 3. An empty blacklist returns a copy of the original list. The copy
     * is made on every call, so a null originalAdList throws a NullPointerException.
     */
    public static List<Integer> filterBlackList(List<Integer> originalAdList, @NonNull List<Integer> blackAdList) {
        List<Integer> resultAdList = new ArrayList<>();
        List<Integer> logOriginalAdList = new ArrayList<>(originalAdList);

        if (blackAdList.size() > 0) {
            for (Integer ad : originalAdList) {
                boolean inBlackAdList = false;
                for (Integer blackAd : blackAdList) {
                    if (normalizeAdType(blackAd) == normalizeAdType(ad)) {
                        inBlackAdList = true;
                        break;
                    }
                }
                if (!inBlackAdList) {
                    resultAdList.add(ad);
                }
            }
        } else {
            resultAdList = logOriginalAdList;
        }

        Log.i(
                "WatchVideoStrategy",
                "filterAdListWithBlackList originalAdList = "
                        + Arrays.toString(originalAdList.toArray())
                        + "  blackAdList = " + Arrays.toString(blackAdList.toArray())
                        + "  resultAdList = "
                        + Arrays.toString(resultAdList.toArray())
        );
        return resultAdList;
    }

    private static int normalizeAdType(int adType) {
        // Maps 34 to 28 and maps 22 and 33 to 3, so the blacklist treats each group as one type;
        // every other value passes through unchanged.
        if (adType == 28 || adType == 34) {
            adType = 28;
        } else if (adType == 3 || adType == 22 || adType == 33) {
            adType = 3;
        }
        return adType;
    }

    /**
     * Given to preload in init. Each event is forwarded only while a listener is set.
     */
    private AdPlayCallback playListener = new AdPlayCallback() {
        @Override
        public void onPlayError(AdEvent event) {
            Log.i("WatchVideoStrategy", "onAdPlayError_" + event.toString());
            if (listener != null) {
                listener.onAdPlayError(event.getAdConfig());
            }
        }

        @Override
        public void onPlayComplete(AdConfig config) {
            // Only logs; completion reaches the listener through onReward as onAdComplete.
            Log.i("WatchVideoStrategy", "onAdPlaySucceeded_adProviderType=" + config.providerType);
        }

        @Override
        public void onClose(AdConfig config) {
            Log.i("WatchVideoStrategy", "onAdClosed_adProviderType=" + config.providerType);
            Log.i("WatchVideoStrategy", "onAdClosed hasAvailable = " + hasAvailableVideo());
            if (listener != null) {
                listener.onAdClosed(config);
            }
        }

        @Override
        public void onClick(AdConfig config) {
            if (listener != null) {
                listener.onAdClick(config);
            }
        }

        @Override
        public void onPlayStart(AdConfig config) {
            Log.i("WatchVideoStrategy", "onAdPlayStart_adProviderType=" + config.providerType);
            if (listener != null) {
                listener.onAdShowing(config);
                // Runs only while a listener is set, so without a listener no refill is requested
                // when an ad starts.
                playGeneralVideoAds();
            }
        }

        @Override
        public void onReward(AdConfig config) {
            Log.i("WatchVideoStrategy", "onAdEnded_adProviderType=" + config.providerType);
            if (listener != null) {
                listener.onAdComplete(config);
            }
        }
    };


    /**
     * Given to preload in init; it forwards load start, success and error to the current listener,
     * if one is set.
     */
    private AdLoadCallback loadListener = new AdLoadCallback() {

        @Override
        public void onLoadStart(AdConfig config) {
            Log.i("WatchVideoStrategy", "onAdLoadStart_adProviderType=" + config.providerType);
            if (listener != null) {
                listener.onAdStartLoading(config);
            }
        }

        @Override
        public void onLoaded(AdConfig config) {
            Log.i("WatchVideoStrategy", "onAdLoadSucceeded_adProviderType=" + config.providerType);
            if (listener != null) {
                listener.onAdCached(config);
            }
        }

        @Override
        public void onLoadError(AdEvent event) {
            Log.i("WatchVideoStrategy", "onAdLoadError=" + event.toString());
            if (listener != null) {
                listener.onAdLoadError(event.getAdConfig());
            }
        }
    };


}
