package me.taltalor.app.config.libbase.imp.tracker.manager;

import me.taltalor.app.baselib.tracker.analytics.Analytics;

/**
 * The tracker under the name the library config uses: it is the app's one Analytics.
 */
public class TrackerManager {

    public static Analytics getInstance() {
        return Analytics.getInstance();
    }
}
