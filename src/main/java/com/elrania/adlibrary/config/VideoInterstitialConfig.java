/*
 * Holds the ad settings read by the strategy manager and the handlers' play-limit checks, as one
 * process-wide instance whose fields start at built-in defaults. When nothing is configured,
 * lookups fall back to fixed values: type 326 for interstitials, 327 for video, 5 for per-provider
 * and per-placement counts, and a default placement id when no position-specific one matches. VPN
 * state, checked through VpnUtils on each call, chooses between the VPN and normal limit tables.
 * Placement ids can be replaced through the two setters; the other tables are read as they stand.
 */
package com.elrania.adlibrary.config;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ad.model.AdPlayConfig;
import me.ad.proxy.VpnUtils;

/**
 * 配置信息--视频插屏
 */
public class VideoInterstitialConfig {
    private boolean enabled = false;
    private List<Integer> providerTypes = new ArrayList<>();
    private Map<Integer, Integer> providerLimits = new HashMap<>();
    /**
     * Per-provider play counts for non-VPN use; a type with no entry gets 5.
     */
    private Map<Integer, Integer> playLimits = new HashMap<>();

    private List<Object> objectList = new ArrayList<>();

    private List<PlacementConfig> placementConfigs = new ArrayList<>();

    /**
     * Read with "<type>_<placementId>" keys by getAdLimitByPlacement and with bare type strings by
     * getAdLimitByProviderType.
     */
    private Map<String, Integer> limitByPlacement = new HashMap<>();

    /**
     * Passed to AdPlayConfig together with the play limit in buildConfig.
     */
    private int timeoutSeconds = 18;
    private List<Integer> idList = new ArrayList<>();

    private String userIdKey = "userId";

    private SparseArray<String> placementIdsByType = new SparseArray<>();

    private SparseArray<String> defaultPlacementIds = new SparseArray<>();

    private SparseArray<Map<String, Object>> extraParams = new SparseArray<>();

    /** Keyed "<type>"; a type with no entry can be closed. */
    private Map<String, Boolean> closeable = new HashMap<>();
    /** Keyed "<type>_<placementId>"; a key with no entry shows no close button. */
    private Map<String, Boolean> closeButtonEnabled = new HashMap<>();

    /**
     * Per-provider play counts used instead of playLimits while a VPN is connected; a type with no
     * entry also gets 5.
     */
    private Map<Integer, Integer> vpnPlayLimits = new HashMap<>();
    /**
     * Integer.MAX_VALUE here and in maxPlayTimes means no overall cap unless these are changed.
     */
    private int vpnMaxPlayTimes = Integer.MAX_VALUE;
    private int maxPlayTimes = Integer.MAX_VALUE;

    private boolean unlimited = false;

    private SparseArray<List<Integer>> positionLimits = new SparseArray<>();
    private SparseArray<List<Integer>> positionIntervals = new SparseArray<>();

    /**
     * Math.random() is in [0, 1), so the value before the int cast is in [0.5, 100.5) and the
     * result is 0 to 100; for example 0.995 gives 99.5 + 0.5 = 100.
     */
    private int randomValue = (int) (Math.random() * 100 + 0.5);
    private List<Integer> rewardAdList = new ArrayList<>();
    private List<Integer> bannerAdList = new ArrayList<>();
    private List<Object> customObjects = new ArrayList<>();
    private List<Integer> fallbackAdList = new ArrayList<>();
    private List<Integer> blockedAdList = new ArrayList<>();

    private List<Integer> videoAdList = new ArrayList<>();

    private List<Integer> interstitialAdList = new ArrayList<>();

    /**
     * Per-provider table of position-to-placement-id entries, searched by getPlacementId.
     */
    private static class PlacementConfig {
        public int providerType;
        public List<PlacementEntry> placements = new ArrayList<>();

        /**
         * The first entry with a matching position wins; the empty string returned when none
         * matches is treated as no match by getPlacementId.
         */
        public String getPlacementIdByPosition(int position) {
            for (PlacementEntry item : placements) {
                if (item.position == position) {
                    return item.placementId;
                }
            }
            return "";
        }

        private static class PlacementEntry {
            public int position;
            public String placementId;
        }
    }


    public static VideoInterstitialConfig getInstance() {
        return ConfigHolder.instance;
    }

    /**
     * Private so that only ConfigHolder creates the instance.
     */
    private VideoInterstitialConfig() {

    }


    /**
     * 获取播放视频次数
     */
    private int getProviderLimit(int adProviderType) {
        Integer adCountLimit = playLimits.get(adProviderType);
        if (adCountLimit != null) {
            Log.i("VideoInterstitialConfig", "adproviderType=" + adProviderType + ",adCountLimit = " + adCountLimit);
            return adCountLimit;
        }
        return 5;
    }

    private int getVpnProviderLimit(int adProviderType) {
        Integer vpnCountLimit = vpnPlayLimits.get(adProviderType);
        if (vpnCountLimit != null) {
            Log.i("VideoInterstitialConfig", "adproviderType=" + adProviderType + ",adCountLimit = " + vpnCountLimit);
            return vpnCountLimit;
        }
        return 5;
    }

    /**
     * A null context gives 5 without checking VPN state; otherwise the VPN table or the normal
     * table decides, and both default to 5.
     */
    public int getVideoLimit(Context context, int adProvideType) {
        if (context == null) {
            return 5;
        }

        boolean connected = VpnUtils.isVpnConnected(context.getApplicationContext());

        Log.i("VideoInterstitialConfig", "getVideoLimitPlayTimes___isVPNConnection = " + connected + ",adProvideType=" + adProvideType);

        if (connected) {
            return getVpnProviderLimit(adProvideType);
        }
        return getProviderLimit(adProvideType);
    }

    /**
     * Pairs the provider's play limit with timeoutSeconds.
     */
    public AdPlayConfig buildConfig(Context c, int type) {
        int limit = getInstance().getVideoLimit(c, type);
        return new AdPlayConfig(limit, getTimeout());
    }

    /**
     * The VPN check comes first, so the unlimited flag has no effect while a VPN is connected;
     * unlike getVideoLimit, this needs a non-null context.
     */
    public int getPlayLimit(Context context) {
        boolean connected = VpnUtils.isVpnConnected(context.getApplicationContext());
        Log.i("VideoInterstitialConfig", "getVideoLimitPlayTimes___isVPNConnection = " + connected);

        if (connected) {
            return getVpnMaxPlayTimes();
        }

        if (isUnlimited()) {
            return Integer.MAX_VALUE;
        }

        return getMaxPlayTimes();
    }


    /**
     * The position argument is not used; a configured non-empty list is returned as it stands,
     * otherwise a new single-item list [327] is built on each call.
     */
    public List<Integer> getVideoAdList(int position) {

        if (videoAdList != null && videoAdList.size() > 0) {
            return videoAdList;
        } else {
            List<Integer> resultWithPosition = new ArrayList<>();
            resultWithPosition.add(327);
            Log.i("VideoInterstitialConfig", "getVideoAdList filter result= " + resultWithPosition);
            return resultWithPosition;
        }

    }

    /**
     * Same rule as getVideoAdList, with 326 as the fallback type.
     */
    public List<Integer> getInterstitialAdList(int position) {
        if (interstitialAdList != null && interstitialAdList.size() > 0) {
            return interstitialAdList;
        } else {
            List<Integer> resultWithPosition = new ArrayList<>();
            resultWithPosition.add(326);
            Log.i("VideoInterstitialConfig", "getInterstitialAdListWithPosition filter result =" + providerTypes);
            return resultWithPosition;
        }

    }

    /**
     * Only the first PlacementConfig with a matching type is consulted: if it has no id for the
     * position, the loop breaks and the default id is used, which may itself be null. Example:
     * type 326 at position 2 with entries only for positions 0 and 1 gives
     * defaultPlacementIds.get(326).
     */
    public String getPlacementId(int providerType, int position) {

        Log.d("VideoInterstitialConfig", "getPlacementId adProviderType = " + providerType + "  adPosition = " + position);

        for (PlacementConfig item : placementConfigs) {
            if (item.providerType == providerType) {
                String placementId = item.getPlacementIdByPosition(position);
                if (placementId != null && !placementId.equals("")) {
                    Log.d("VideoInterstitialConfig", "getPlacementId fit type&position return placementId = " + placementId);
                    return placementId;
                } else {
                    break;
                }
            }
        }

        String placementId = defaultPlacementIds.get(providerType);

        Log.d("VideoInterstitialConfig", "getPlacementId not fit type or position return default placementId = " + placementId);

        return placementId;
    }

    /**
     * Needs an exact key match; any other key, including one built from a null placement id, gets
     * 5.
     */
    public int getAdLimitByPlacement(String placementId) {

        Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId placementId = " + placementId);
        if (limitByPlacement.containsKey(placementId)) {
            Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId fit config adLimit = " + limitByPlacement.get(placementId));
            return limitByPlacement.get(placementId);
        }
        final int adLimit = 5;
        Log.d("VideoInterstitialConfig", "getAdLimitWithPlacementId not fit config , return default adLimit = " + adLimit);
        return adLimit;
    }

    /**
     * Looks up the bare type string in limitByPlacement; a missing key gives Integer.MAX_VALUE.
     */
    public int getAdLimitByProviderType(String adProviderType) {

        Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType adProviderType = " + adProviderType);
        if (limitByPlacement.containsKey(adProviderType)) {
            Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType fit config adLimit = " + limitByPlacement.get(adProviderType));
            return limitByPlacement.get(adProviderType);
        }
        final int adLimit = Integer.MAX_VALUE;
        Log.d("VideoInterstitialConfig", "getAdLimitWithAdProviderType not fit config , return default adLimit = 5");
        return adLimit;
    }

    private int getTimeout() {
        return timeoutSeconds;
    }

    public String getUserIdKey() {
        return userIdKey;
    }

    public String getPlacementIdByType(int adProviderType) {
        return placementIdsByType.get(adProviderType);
    }

    public Map<String, Object> getExtraParams(int adProviderType) {
        return extraParams.get(adProviderType);
    }

    public void setPlacementIds(@NonNull SparseArray<String> placementIds) {
        this.placementIdsByType = placementIds;
    }

    public void setDefaultPlacementIds(@NonNull SparseArray<String> defaultPlacementIds) {
        this.defaultPlacementIds = defaultPlacementIds;
    }

    public boolean isCloseable(String adType) {
        Boolean value = closeable.get(adType);
        return value == null || value;
    }

    public boolean isCloseButtonEnabled(String key) {
        Boolean value = closeButtonEnabled.get(key);
        return value != null && value;
    }

    public int getVpnMaxPlayTimes() {
        return vpnMaxPlayTimes;
    }

    public int getMaxPlayTimes() {
        return maxPlayTimes;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    /**
     * @return limit count for position , default is Integer.MAX_VALUE
     */
    public int getPositionLimit(int position) {
        // Only position 49 is capped, at 10; positionLimits is not read.
        if (position == 49) {
            return 10;
        }
        return Integer.MAX_VALUE;
    }

    /**
     * @return ad interval for position, default is Long.MAX_VALUE
     */
    public long getPositionInterval(int position) {
        // Only position 49 has an interval, 5000; positionIntervals is not read.
        if (position == 49) {
            return 5000L;
        }
        return Long.MAX_VALUE;
    }

    /**
     * Holder idiom: the instance is created when this class is first initialised.
     */
    private static class ConfigHolder {
        public static VideoInterstitialConfig instance = new VideoInterstitialConfig();
    }
}
