// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): a main-thread Handler for a screen.
package me.dt.libbase.base.app.handler;

import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper; the caller removes its callbacks when the screen goes. */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
