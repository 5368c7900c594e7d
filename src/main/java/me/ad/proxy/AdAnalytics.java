/*
 * Process-wide singleton that writes ad events to the Android log at info level under one tag. It
 * joins category, action and, when given, the label with single spaces.
 */
package me.ad.proxy;

import android.util.Log;

/**
 * Ad library events, written to the log.
 */
public class AdAnalytics {

    private static final AdAnalytics INSTANCE = new AdAnalytics();

    public static AdAnalytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(String category, String action, String label) {
        Log.i("AdAnalytics", category + " " + action + " " + label);
    }

    public void logEvent(String category, String action) {
        Log.i("AdAnalytics", category + " " + action);
    }
}
