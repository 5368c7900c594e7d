// Stand-in for the Unity Ads service. No network and no real ads: the game's placements are those
// named by the system property unityads.standin.placements (default: the two this app shows).
// After initialize each placement becomes ready once the main looper turns, unless the property
// ads.standin.fill is false; a shown placement reports start and finish, then is ready again.
// Every listener passed to initialize hears every placement; one added while a placement is ready
// is told so. The state belongs to the Application it was initialised with, as in one process.
package com.unity3d.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR
    }

    private static final Set<IUnityAdsListener> listeners = new LinkedHashSet<>();
    private static final Set<String> ready = new HashSet<>();
    /** How many times each placement has been shown; a fill asked for before a show is stale. */
    private static final Map<String, Integer> shows = new HashMap<>();
    private static boolean initialized;
    private static Application application;

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener, boolean testMode) {
        if (activity != null && activity.getApplication() != application) {
            // another process: nothing of the last one's service is left
            application = activity.getApplication();
            listeners.clear();
            ready.clear();
            shows.clear();
            initialized = false;
        }
        if (listener != null && listeners.add(listener)) {
            for (final String placement : new ArrayList<>(ready)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ready.contains(placement) && listeners.contains(listener)) {
                            listener.onUnityAdsReady(placement);
                        }
                    }
                });
            }
        }
        initialized = true;
        for (String placement : System.getProperty("unityads.standin.placements", "InterstitialAd,RewardVideoAd").split(",")) {
            fill(placement.trim());
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return !ready.isEmpty();
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready.remove(placementId)) {
            for (IUnityAdsListener l : snapshot()) {
                l.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
            }
            return;
        }
        shows.put(placementId, showCount(placementId) + 1);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener l : snapshot()) {
                    l.onUnityAdsStart(placementId);
                }
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener l : snapshot()) {
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
                fill(placementId);
            }
        });
    }

    /** Makes a placement ready once the main looper turns, if the service has an ad for it. */
    private static void fill(final String placementId) {
        final int shown = showCount(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ready.contains(placementId) || shown != showCount(placementId)
                        || !Boolean.parseBoolean(System.getProperty("ads.standin.fill", "true"))) {
                    return;
                }
                ready.add(placementId);
                for (IUnityAdsListener l : snapshot()) {
                    l.onUnityAdsReady(placementId);
                }
            }
        });
    }

    private static int showCount(String placementId) {
        Integer count = shows.get(placementId);
        return count == null ? 0 : count;
    }

    private static List<IUnityAdsListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
