package me.taltalor.app.config.libbase.imp.tracker;

/**
 * The purchase-verification events under the name the subscription code uses; the constants live
 * in TrackerEvents.
 */
public class TrackerAdEvents extends TrackerEvents {
}
