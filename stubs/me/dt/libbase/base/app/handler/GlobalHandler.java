// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): one app-wide main-thread Handler.
package me.dt.libbase.base.app.handler;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper shared by the whole app. */
public class GlobalHandler extends Handler {

    private static volatile GlobalHandler instance;

    private GlobalHandler() {
        super(Looper.getMainLooper());
    }

    public static GlobalHandler getInstance() {
        if (instance == null) {
            synchronized (GlobalHandler.class) {
                if (instance == null) {
                    instance = new GlobalHandler();
                }
            }
        }
        return instance;
    }
}
