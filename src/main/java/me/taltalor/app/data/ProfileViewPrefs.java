/*
 * Stores and reads, in MMKV, a per-account timestamp for profile-view analytics; reading returns 0
 * when nothing has been recorded.
 */
package me.taltalor.app.data;

import me.dt.libbase.mmkv.MMKVManager;

public class ProfileViewPrefs {
    public static String getUid() {
        return MMKVManager.getInstance().getString("uid", "");
    }

    /**
     * The key is the uid followed by the suffix, so uid 42 writes the current epoch milliseconds
     * under "42profileview_analytics_time".
     */
    public static void recordProfileViewTime() {
        MMKVManager.getInstance().put(
                String.format("%sprofileview_analytics_time",getUid())
                , System.currentTimeMillis());
    }

    public static long getProfileViewTime() {
        return MMKVManager.getInstance().getLong(
                String.format("%sprofileview_analytics_time",getUid())
                ,0L);
    }
}
