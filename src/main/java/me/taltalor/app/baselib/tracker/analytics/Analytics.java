package me.taltalor.app.baselib.tracker.analytics;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libbase.tracker.interfaces.ITrackerService;
import me.taltalor.app.baselib.log.Logger;

/**
 * The app's event tracker: every module reports its events here. No analytics backend ships
 * with the app, so each event is written to the log and kept in a short in-memory record.
 */
public class Analytics implements ITrackerService {

    private static final String TAG = "Analytics";
    private static final int MAX_RECORDED = 500;

    /** One reported event: its name and its parameters (empty when none were given). */
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<Event> events = new ArrayList<>();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void create(Application application) {
        Logger.info(TAG, "tracker created for " + application.getPackageName());
    }

    @Override
    public void sentEvent(String event) {
        record(event, new Bundle());
    }

    @Override
    public void sentEvent(String event, BundleCreator.Builder builder) {
        record(event, builder == null ? new Bundle() : builder.build());
    }

    private synchronized void record(String event, Bundle params) {
        if (events.size() >= MAX_RECORDED) {
            events.remove(0);
        }
        events.add(new Event(event, params));
        Logger.info(TAG, "event " + event + " " + params);
    }

    /** The events reported since start, oldest first. */
    public synchronized List<Event> getEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    private static final class Holder {
        static final Analytics INSTANCE = new Analytics();
    }
}
