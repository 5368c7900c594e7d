// Stand-in for the Fabric SDK (served by no registry; the service is gone): starts its kits, which only log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

/** Starts crash-reporting kits; this build sends nothing and logs the start. */
public class Fabric {

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", "kit started: " + kit.getClass().getSimpleName());
        }
    }
}
