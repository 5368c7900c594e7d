/*
 * Keeps ad play counters in a private SharedPreferences file, one int per key, and a key never
 * written reads as 0. Each add reads the current value and stores that value plus one through
 * apply, which writes to disk asynchronously.
 */
package me.ad.proxy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent ad counters and flags, one int per key.
 */
public class AdSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getPlayTimes(Context context, String key) {
        return getInt(context, key);
    }

    public static void addPlayTimes(Context context, String key) {
        prefs(context).edit().putInt(key, getInt(context, key) + 1).apply();
    }

    public static int getProviderPlayTimes(Context context, int providerType, String listName) {
        return getInt(context, providerKey(providerType, listName));
    }

    public static void addProviderPlayTimes(Context context, int providerType, String listName) {
        addPlayTimes(context, providerKey(providerType, listName));
    }

    /**
     * The key joins the type, an underscore, the list name and a fixed suffix with no separator
     * before it: type 3 and list "main" give "3_mainad_offer_install". A null listName becomes the
     * text "null".
     */
    private static String providerKey(int providerType, String listName) {
        return providerType + "_" + listName + "ad_offer_install";
    }
}
