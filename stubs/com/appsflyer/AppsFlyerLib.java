// Stand-in for the AppsFlyer SDK (served by no registry; an attribution service): plain, it logs what it is given.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/** Attribution tracking; this build contacts no service and logs each call. */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init");
        return this;
    }

    public void startTracking(Context context) {
        Log.i(TAG, "startTracking");
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "customer user id " + id);
    }
}
