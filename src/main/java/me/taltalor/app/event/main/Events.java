package me.taltalor.app.event.main;

import android.app.Activity;

import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;

/**
 * Events of the main page's tabs.
 */
public class Events {

    /** Reports that the main tab was selected. */
    public static void onMainTabSelected(Activity activity) {
        Analytics.getInstance().sentEvent(TrackerEvents.MAIN_TAB_SELECTED);
    }
}
