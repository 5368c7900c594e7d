package me.taltalor.app.baselib.tracker.manager;

import me.taltalor.app.baselib.tracker.analytics.Analytics;

/**
 * The tracker under the name the repost app uses: it is the app's one Analytics.
 */
public class IGTrackerManager {

    public static Analytics getInstance() {
        return Analytics.getInstance();
    }
}
