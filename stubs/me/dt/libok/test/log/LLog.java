// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): its log calls,
// handed to android.util.Log.
package me.dt.libok.test.log;

import android.util.Log;

public class LLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
