// Stand-in for Tencent Mars xlog's logger (served by no registry here): writes to the platform log.
package com.tencent.mars.xlog;

import android.util.Log;

/** Logs lines; the real one writes them to an encrypted file, this one to the platform log. */
public class XLogger {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
