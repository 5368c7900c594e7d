/*
 * Forwards each log call straight to the platform log. The level is fixed by the method called,
 * and several names share a level, so switching between aliases such as d, debug and log changes
 * nothing in the output.
 */
package me.taltalor.app.baselib.log;

import android.util.Log;

/**
 * The app's log: every module writes through here, to the platform log.
 */
public class Logger {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void flush() {
        // the platform log writes at once: nothing is buffered
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * warn is the one method here that logs at warning level.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
