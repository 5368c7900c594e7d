/*
 * Runs the shared ad flow. preload saves the application context and listeners, then loadAds turns
 * each AdConfig into a factory instance, caches it and registers the shared loadListener on it.
 * fill and play walk the cached instances in list order, counting ready ones and loading the rest
 * under a Batch that waits on their AdInfo keys. Each load result comes back through loadListener,
 * find and onLoadEnded, which settle every batch waiting on that key. preload must run first,
 * because loadAds passes the saved context to init.
 */
package me.ad.proxy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ad.listener.AdCallback;
import me.ad.model.AdConfig;
import me.ad.model.AdEvent;
import me.ad.model.AdInfo;
import me.ad.model.AdResult;
import me.ad.model.AdStatus;
import me.ad.model.LoadEventCode;
import me.ad.proxy.cache.AdCache;
import me.ad.sdk.instance.base.AdPlayListenerAdapter;
import me.ad.service.factory.AdServiceFactory;
import me.ad.service.instance.AdInstanceService;
import me.ad.service.instance.AdLoadCallback;
import me.ad.service.instance.AdPlayCallback;

/**
 * Creates ad instances through AdServiceFactory, loads them and plays them in list order. The
 * subclass decides which loads and plays its limits stop and records each play. Loads and plays
 * are reported to the callbacks given to preload, and each batch ends in its AdCallback.
 */
public abstract class ProxyInterceptor {

    /**
     * The application context from preload, so no Activity is held. It stays null until preload
     * runs.
     */
    private Context context;
    /**
     * Both listeners come from preload and may be null, so every forward checks them first.
     */
    private AdLoadCallback loadCallback;
    private AdPlayCallback playCallback;
    /**
     * Holds one instance per AdInfo key, so a second put under an equal key replaces the first.
     */
    private final AdCache adCache = new AdCache();
    /**
     * Open fill and play requests still waiting on loads. One load result is offered to every
     * batch here, so a single load can settle several batches.
     */
    private final List<Batch> batches = new ArrayList<>();

    protected abstract String getTag();

    /**
     * A true result skips the instance during play.
     */
    public abstract boolean shouldIntercept(AdInstanceService adInstanceService);

    /**
     * A true result skips the instance in fill and makes preloadInstance return false.
     */
    public abstract boolean shouldInterceptLoad(AdInstanceService adInstanceService);

    public abstract boolean interceptByProviderType(AdInstanceService adInstanceService);

    public abstract boolean interceptByPlacementId(AdInstanceService adInstanceService);

    public abstract boolean interceptByPosition(AdInstanceService adInstanceService);

    public abstract boolean interceptByVideoListName(AdInstanceService adInstanceService);

    /**
     * Called from PlayListener.onPlayStart each time a play reports that it started.
     */
    public abstract void recordPlay(AdInstanceService adInstanceService);

    /**
     * The base version only logs. PlayListener.onClose calls it with 0 after a play closes.
     */
    public void preloadNextAd(long milliseconds, AdInstanceService adInstanceService) {
        Log.i(getTag(), "preloadNextAd after " + milliseconds + " ms, providerType=" + adInstanceService.getInfo().providerType);
    }

    /**
     * Calling this again replaces the listeners, so later events go only to the new ones.
     */
    public void preload(Context context, List<AdConfig> adConfigList, AdLoadCallback adLoadCallback, AdPlayCallback adPlayCallback) {
        this.context = context.getApplicationContext();
        this.loadCallback = adLoadCallback;
        this.playCallback = adPlayCallback;
        loadAds(adConfigList);
    }

    /**
     * Gives each config to its instance (made once per provider type and placement id) and loads
     * it. A config with no registered service is skipped.
     */
    public void loadAds(List<AdConfig> adConfigList) {
        for (AdConfig config : adConfigList) {
            AdInstanceService instance = AdServiceFactory.getInstance().getService(config);
            if (instance == null) {
                Log.i(getTag(), "no ad service for providerType=" + config.providerType);
                continue;
            }
            instance.init(context, config);
            adCache.put(instance);
            // If show throws, the instance stays cached but gets no load listener.
            try {
                instance.show();
            } catch (RuntimeException e) {
                Log.i(getTag(), "init failed, providerType=" + config.providerType + ": " + e.getMessage());
                continue;
            }
            // The result is ignored here, so a refused instance stays cached without a listener.
            preloadInstance(instance);
        }
    }

    /**
     * Starts a load unless a limit stops it; false when it could not start.
     */
    public boolean preloadInstance(AdInstanceService adInstanceService) {
        if (shouldInterceptLoad(adInstanceService)) {
            return false;
        }
        // A false result, from a limit or a thrown exception, is treated by start as a load that
        // ended without becoming ready.
        try {
            adInstanceService.setLoadCallback(loadListener);
            return true;
        } catch (RuntimeException e) {
            Log.i(getTag(), "load failed, providerType=" + adInstanceService.getInfo().providerType + ": " + e.getMessage());
            return false;
        }
    }

    public void fillAds(int adCount, List<Integer> adList) {
        fill(adCount, adList, null);
    }

    /**
     * Loads up to adCount ads of the listed provider types and tells the callback how many are
     * ready once every load has ended.
     */
    public void fillAdsWithCallback(int adCount, List<Integer> adList, AdCallback adCallback) {
        fill(adCount, adList, adCallback);
    }

    /** Plays the first ready ad, or the first to load if none is ready. */
    public void playAd(int adCount, AdCallback adCallback) {
        play(null, adCallback, true);
    }

    /** Plays the first ready ad of the listed types, or the first of them to load. */
    public void playAdWithList(int adCount, AdCallback adCallback, List<Integer> adList) {
        play(adList, adCallback, true);
    }

    /** Plays the first ready ad of the listed types; reports 0 when none is ready. */
    public void reportAd(int adCount, AdCallback adCallback, List<Integer> adList) {
        play(adList, adCallback, false);
    }

    /** Plays this instance, telling the adapter as well as the preload callback. */
    public void registerAd(AdInstanceService adInstanceService, AdPlayListenerAdapter adPlayListenerAdapter) {
        playInstance(adInstanceService, adPlayListenerAdapter);
    }

    public AdCache getAdCache() {
        return adCache;
    }

    /** Cached instances of the listed types (all when null), in list order. */
    private List<AdInstanceService> instancesOf(List<Integer> adList) {
        List<AdInstanceService> all = new ArrayList<>(adCache.getAdInstances());
        if (adList == null) {
            return all;
        }
        List<AdInstanceService> result = new ArrayList<>();
        // The order follows adList, not cache order. With adList [2, 1], every type-2 instance
        // comes before any type-1 one. A type listed twice adds its instances twice, and a null
        // entry matches nothing.
        for (Integer type : adList) {
            for (AdInstanceService instance : all) {
                if (type != null && instance.getInfo().providerType == type) {
                    result.add(instance);
                }
            }
        }
        return result;
    }

    private void fill(int adCount, List<Integer> adList, AdCallback adCallback) {
        Batch batch = new Batch(false, adCallback);
        List<AdInstanceService> toLoad = new ArrayList<>();
        for (AdInstanceService instance : instancesOf(adList)) {
            // Stops once ready plus scheduled instances reach adCount. With adCount 2, one ready
            // instance and one not ready, the third instance is never looked at. An adCount of 0
            // or less takes none, so the batch ends at once with 0.
            if (batch.loaded + toLoad.size() >= adCount) {
                break;
            }
            // A blocked instance neither counts nor loads.
            if (shouldInterceptLoad(instance)) {
                continue;
            }
            if (instance.getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
                batch.loaded++;
            } else {
                toLoad.add(instance);
            }
        }
        start(batch, toLoad);
    }

    private void play(List<Integer> adList, AdCallback adCallback, boolean waitForLoad) {
        List<AdInstanceService> notReady = new ArrayList<>();
        for (AdInstanceService instance : instancesOf(adList)) {
            if (shouldIntercept(instance)) {
                continue;
            }
            if (instance.getStatus() == AdStatus.AD_STATUS_LOAD_LOAD_READY) {
                // Only a play that starts before setPlayCallback returns counts here. A ready
                // instance that does not start is passed over and not tried again.
                if (playInstance(instance, null)) {
                    end(adCallback, true, 1);
                    return;
                }
            } else {
                notReady.add(instance);
            }
        }
        // A play batch never raises loaded, so if no loading instance starts a play it ends with a
        // count of 0.
        if (waitForLoad) {
            start(new Batch(true, adCallback), notReady);
        } else {
            end(adCallback, true, 0);
        }
    }

    private void start(Batch batch, List<AdInstanceService> toLoad) {
        for (AdInstanceService instance : toLoad) {
            // Keys go in before the batch is listed and before any load begins, so a load that
            // fails at once inside preloadInstance still finds its key. Duplicate keys collapse
            // into one, since waiting is a set.
            batch.waiting.add(instance.getKey());
        }
        batches.add(batch);
        for (AdInstanceService instance : toLoad) {
            if (!preloadInstance(instance)) {
                // Counting a refused load as ended keeps the batch from waiting on it forever.
                onLoadEnded(instance, false);
            }
        }
        // Covers an empty toLoad. If every load already failed, the batch was finished inside
        // onLoadEnded, and finish's guard stops a second report.
        if (batch.waiting.isEmpty()) {
            finish(batch);
        }
    }

    private void onLoadEnded(AdInstanceService instance, boolean ready) {
        // Iterates over a copy, because finish and remove change batches inside the loop.
        for (Batch batch : new ArrayList<>(batches)) {
            // remove returns false when this batch was not waiting on the key, so repeat or late
            // results are ignored.
            if (!batch.waiting.remove(instance.getKey())) {
                continue;
            }
            if (ready && batch.play) {
                // The first loaded instance that starts playing ends the play batch with 1. Its
                // other waits are dropped, and later results no longer find it.
                if (playInstance(instance, null)) {
                    batches.remove(batch);
                    end(batch.callback, true, 1);
                    continue;
                }
            } else if (ready) {
                batch.loaded++;
            }
            if (batch.waiting.isEmpty()) {
                finish(batch);
            }
        }
    }

    private void finish(Batch batch) {
        // remove succeeds only once, so each batch reports a single time.
        if (batches.remove(batch)) {
            end(batch.callback, batch.play, batch.loaded);
        }
    }

    private void end(AdCallback adCallback, boolean play, int count) {
        Log.i(getTag(), (play ? "play" : "load") + " end, count=" + count);
        if (adCallback == null) {
            return;
        }
        // A play count goes in playCount and a load count in loadCount, so AdResult.getCount
        // returns whichever was counted.
        if (play) {
            adCallback.onAdsPlayEnd(new AdResult(0, count));
        } else {
            adCallback.onAdsLoadEnd(new AdResult(count, 0));
        }
    }

    private boolean playInstance(AdInstanceService instance, AdPlayListenerAdapter adapter) {
        PlayListener listener = new PlayListener(instance, adapter);
        instance.setPlayCallback(listener);
        // started is read right after setPlayCallback returns. A play that starts later is still
        // recorded but does not count as played here.
        return listener.started;
    }

    private AdInstanceService find(AdConfig config) {
        if (config == null) {
            return null;
        }
        // A fresh key equals the cached one by value. A config that matches no cached instance
        // gives null, so its result is forwarded but settles no batch.
        AdInfo key = new AdInfo(config.providerType, config.placementId);
        for (AdInstanceService instance : new ArrayList<>(adCache.getAdInstances())) {
            if (key.equals(instance.getKey())) {
                return instance;
            }
        }
        return null;
    }

    private final AdLoadCallback loadListener = new AdLoadCallback() {
        @Override
        public void onLoadStart(AdConfig adConfig) {
            if (loadCallback != null) {
                loadCallback.onLoadStart(adConfig);
            }
        }

        @Override
        public void onLoaded(AdConfig adConfig) {
            if (loadCallback != null) {
                loadCallback.onLoaded(adConfig);
            }
            AdInstanceService instance = find(adConfig);
            if (instance != null) {
                onLoadEnded(instance, true);
            }
        }

        @Override
        public void onLoadError(AdEvent adEvent) {
            if (loadCallback != null) {
                loadCallback.onLoadError(adEvent);
            }
            // A load already running ends later on its own.
            AdInstanceService instance = find(adEvent.getAdConfig());
            if (instance != null && adEvent.getCode() != LoadEventCode.AD_IS_LOADING.getCode()) {
                onLoadEnded(instance, false);
            }
        }
    };

    /**
     * play decides whether the ending is reported as a play or a load. loaded counts ready
     * instances, both those found ready in fill and those that finished loading.
     */
    private static class Batch {
        final boolean play;
        final AdCallback callback;
        final Set<AdInfo> waiting = new HashSet<>();
        int loaded;

        Batch(boolean play, AdCallback callback) {
            this.play = play;
            this.callback = callback;
        }
    }

    /**
     * Play events of one play: counted when it starts, the next ad preloaded when it closes.
     */
    private class PlayListener implements AdPlayCallback {
        private final AdInstanceService instance;
        private final AdPlayListenerAdapter adapter;
        boolean started;

        PlayListener(AdInstanceService instance, AdPlayListenerAdapter adapter) {
            this.instance = instance;
            this.adapter = adapter;
        }

        @Override
        public void onPlayError(AdEvent adEvent) {
            if (playCallback != null) {
                playCallback.onPlayError(adEvent);
            }
            if (adapter != null) {
                adapter.onPlayError(adEvent);
            }
        }

        @Override
        public void onPlayStart(AdConfig adConfig) {
            started = true;
            recordPlay(instance);
            if (playCallback != null) {
                playCallback.onPlayStart(adConfig);
            }
            if (adapter != null) {
                adapter.onPlayStart(adConfig);
            }
        }

        @Override
        public void onPlayComplete(AdConfig adConfig) {
            if (playCallback != null) {
                playCallback.onPlayComplete(adConfig);
            }
            if (adapter != null) {
                adapter.onPlayComplete(adConfig);
            }
        }

        @Override
        public void onClose(AdConfig adConfig) {
            if (playCallback != null) {
                playCallback.onClose(adConfig);
            }
            if (adapter != null) {
                adapter.onClose(adConfig);
            }
            // Runs after both listeners have heard of the close.
            preloadNextAd(0, instance);
        }

        @Override
        public void onClick(AdConfig adConfig) {
            if (playCallback != null) {
                playCallback.onClick(adConfig);
            }
            if (adapter != null) {
                adapter.onClick(adConfig);
            }
        }

        @Override
        public void onReward(AdConfig adConfig) {
            if (playCallback != null) {
                playCallback.onReward(adConfig);
            }
            if (adapter != null) {
                adapter.onReward(adConfig);
            }
        }
    }
}
