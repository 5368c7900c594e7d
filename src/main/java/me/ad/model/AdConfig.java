/*
 * Holds one ad instance's settings as public, mutable fields, filled directly or through the
 * nested Builder. ProxyInterceptor hands each config to AdServiceFactory and to the instance's
 * init, and it finds an instance again from a callback's config by providerType and placementId.
 * Extra provider data lives in extraParams, which only grows through putExtraData.
 */
package me.ad.model;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import me.ad.service.instance.AdInstanceService;

/**
 * Configuration of one ad instance, read directly through its fields. A limit that is not set
 * means no limit.
 */
public class AdConfig {

    /**
     * Together with placementId this forms the AdInfo key that ProxyInterceptor.find compares by
     * value, so two configs with equal type and id resolve to the same cached instance.
     */
    public int providerType;
    public AdType type;
    /** The ad unit or placement id of this instance. */
    public String placementId;
    /** The provider's id for all its placements, such as a Unity game id. */
    public String placementIdByType;
    public Activity activity;
    public int position;
    public String userIdKey;
    /**
     * Filled by Builder.setTimeout; no builder method sets it under its own name.
     */
    public long loadTimeoutMillis;
    public boolean isDelayInitUntilLoad;
    /**
     * Filled by Builder.setProviderLimit. The default is the largest int, not zero, so a config
     * built without the setter carries no real cap.
     */
    public int limitPlayTimes = Integer.MAX_VALUE;
    /**
     * Filled by Builder.setPlacementLimit.
     */
    public int placementLimitPlayTimes = Integer.MAX_VALUE;
    /**
     * Filled by Builder.setPositionLimit.
     */
    public int positionLimitPlayTimes = Integer.MAX_VALUE;
    public long interval;
    public int requestTimeout;
    public boolean offerInstall;
    public boolean placementDailyLimit;
    public boolean positionDailyLimit;
    /**
     * Carries its own limit, timeout and listName, separate from the limit fields above.
     */
    public AdPlayConfig videoStrategy;
    /**
     * Filled by Builder.setProviderClass.
     */
    public Class<? extends AdInstanceService> serviceClass;
    /**
     * Starts empty and non-null, so putExtraData can merge into it without a null check.
     */
    public Map<String, Object> extraParams = new HashMap<>();
    public boolean testMode;
    public boolean debug;
    public boolean muted;
    public boolean enabled;
    public boolean cacheEnabled;
    public boolean clickable;
    public boolean closeable;
    public boolean closeButtonEnabled;
    public boolean preload;

    /**
     * Merges rather than replaces: entries already present stay, and a key in data overwrites the
     * same key. For example, {a=1} followed by {a=2, b=3} leaves {a=2, b=3}. A null map is
     * ignored.
     */
    public void putExtraData(Map<String, Object> data) {
        if (data != null) {
            extraParams.putAll(data);
        }
    }

    /**
     * Every setter writes straight into the one AdConfig created with the builder and returns the
     * builder for chaining. No value is checked.
     */
    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setAdProviderType(int providerType) {
            config.providerType = providerType;
            return this;
        }

        public Builder setAdType(AdType type) {
            config.type = type;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            config.placementId = placementId;
            return this;
        }

        public Builder setPlacementIdByType(String placementIdByType) {
            config.placementIdByType = placementIdByType;
            return this;
        }

        public Builder setActivity(Activity activity) {
            config.activity = activity;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setUserIdKey(String userIdKey) {
            config.userIdKey = userIdKey;
            return this;
        }

        public Builder setTimeout(long timeoutMillis) {
            config.loadTimeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setProviderLimit(int limit) {
            config.limitPlayTimes = limit;
            return this;
        }

        public Builder setPlacementLimit(int limit) {
            config.placementLimitPlayTimes = limit;
            return this;
        }

        public Builder setPositionLimit(int limit) {
            config.positionLimitPlayTimes = limit;
            return this;
        }

        public Builder setInterval(long interval) {
            config.interval = interval;
            return this;
        }

        public Builder setRequestTimeout(int requestTimeout) {
            config.requestTimeout = requestTimeout;
            return this;
        }

        public Builder setVideoStrategy(AdPlayConfig videoStrategy) {
            config.videoStrategy = videoStrategy;
            return this;
        }

        public Builder setProviderClass(Class<? extends AdInstanceService> serviceClass) {
            config.serviceClass = serviceClass;
            return this;
        }

        /**
         * Merges through putExtraData, so calling this twice keeps the keys of both maps.
         */
        public Builder setExtraParams(Map<String, Object> extraParams) {
            config.putExtraData(extraParams);
            return this;
        }

        public Builder setTestMode(boolean testMode) {
            config.testMode = testMode;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setMuted(boolean muted) {
            config.muted = muted;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            config.enabled = enabled;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            config.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            config.clickable = clickable;
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            config.closeable = closeable;
            return this;
        }

        public Builder setCloseButtonEnabled(boolean closeButtonEnabled) {
            config.closeButtonEnabled = closeButtonEnabled;
            return this;
        }

        public Builder setPreload(boolean preload) {
            config.preload = preload;
            return this;
        }

        /**
         * Returns the same object on each call, not a copy. Setter calls made after build still
         * change the config already handed out, and two builds share one object.
         */
        public AdConfig build() {
            return config;
        }
    }
}
