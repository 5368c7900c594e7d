// Stand-in for the MoPub ad service: the SDK entry point. No network and no real ads; an ad
// request is filled unless the system property ads.standin.fill is false.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {

    private static PersonalInfoManager personalInfoManager;
    private static boolean initialized;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (personalInfoManager == null) {
            personalInfoManager = new PersonalInfoManager();
        }
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    /** Null until the SDK has been initialised, as the service's. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return initialized ? personalInfoManager : null;
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
