package me.taltalor.app.module_commlib.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers used in the app's tags.
 */
public class DeviceUtils {

    /** The middle part of the app tag: the device's Android ID. */
    public static String getTagSegment(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
