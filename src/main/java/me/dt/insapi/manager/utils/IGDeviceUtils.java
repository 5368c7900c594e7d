/*
 * Reads the device's ANDROID_ID setting, returning an empty string instead of null when the
 * setting is absent.
 */
package me.dt.insapi.manager.utils;

import android.content.Context;
import android.provider.Settings;

public class IGDeviceUtils {
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
