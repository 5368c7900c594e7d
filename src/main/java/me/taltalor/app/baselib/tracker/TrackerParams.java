package me.taltalor.app.baselib.tracker;

import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;

/**
 * Event parameter keys under the name some callers use; the constants live in TrackerKeys.
 */
public class TrackerParams extends TrackerKeys {
}
