/*
 * Wraps the app's MMKV key-value storage in static getters and setters, usually one pair per
 * setting. The class keeps no state of its own beyond a few public key-name strings. Each read
 * passes its own default, so a key that was never written yields that default: an empty string, 0,
 * false, or true for a few first-use flags. Counters read the stored value, add one and write it
 * back. Lists are stored as single Gson JSON strings. Some methods share a key with another pair,
 * so a write through either one changes both.
 */
package me.taltalor.app.config.pref;

import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.manager.utils.IGUtils;
import me.dt.libbase.json.GsonUtil;
import me.dt.libbase.mmkv.MMKVManager;
import me.taltalor.app.baselib.util.TimeUtil;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;

public class PrefStore {

    public static void setUserName(String name) {
        // The stored key is spelled "userNmae", and setUserName and getUserName must keep the same
        // spelling, or names saved earlier can no longer be found.
        MMKVManager.getInstance().put("userNmae", name);
    }

    public static String getUserName() {
        return MMKVManager.getInstance().getString("userNmae", "");

    }

    public static void setPassword(String pwd) {
        MMKVManager.getInstance().put("pwd", pwd);
    }


    public static void setUid(String uid) {
        MMKVManager.getInstance().put("uid", uid);
    }

    public static String getUid() {
        return MMKVManager.getInstance().getString("uid", "");
    }

    public static void setUserAvatar(String avatar) {
        MMKVManager.getInstance().put("user_avatar", avatar);
    }

    public static String getUserAvatar() {
        return MMKVManager.getInstance().getString("user_avatar", "");
    }

    /**
     * The key is the current uid followed by "profileview_analytics_time", so the reset touches
     * only the account whose uid is stored when this runs. With no uid saved, the key is the bare
     * suffix.
     */
    public static void clearProfileViewAnalytics() {
        MMKVManager.getInstance().put(getUid() + "profileview_analytics_time", 0);
    }

    public static boolean isNotificationSwitchOn() {
        return MMKVManager.getInstance().getBoolean("key_notification_switch", false);
    }

    public static void setNotificationSwitch(boolean isOn) {
        MMKVManager.getInstance().put("key_notification_switch", isOn);
    }

    public static boolean isBlockSwitchOn() {
        return MMKVManager.getInstance().getBoolean("key_block_switch", false);
    }

    public static void setBlockSwitch(boolean isOn) {
        MMKVManager.getInstance().put("key_block_switch", isOn);
    }

    /**
     * Serializes the whole list into one JSON string and overwrites the previous one, so callers
     * must pass the full list, not just the new entries.
     */
    public static void saveMoreAccountList(List<MoreAccountModel> moreAccountBeanList) {
        String accountListJson = GsonUtil.parseBeanToStr(moreAccountBeanList);
        MMKVManager.getInstance().put("key_more_account_list", accountListJson);
    }

    public static List<MoreAccountModel> getMoreAccountList() {
        String accountListJson = MMKVManager.getInstance().getString("key_more_account_list", "");
        // An empty or never-written value returns a fresh empty list instead of being handed to
        // the JSON parser.
        if (!TextUtils.isEmpty(accountListJson)) {
            return GsonUtil.getObjectList(accountListJson, MoreAccountModel.class);
        } else {
            return new ArrayList<>(0);
        }
    }

    /**
     * Stores the current epoch milliseconds, and getLastShowTime returns 0 before the first save.
     */
    public static void saveLastShowTime() {
        MMKVManager.getInstance().put("lastShow", System.currentTimeMillis());
    }

    public static long getLastShowTime() {
        return MMKVManager.getInstance().getLong("lastShow", 0L);

    }

    /**
     * Writes true through the grouped put, using "SPRecordOnce" and the caller's key.
     * isSpRecordOnce reads the same pair and reports false until this has run for that key.
     */
    public static void markSpRecordOnce(String key) {
        MMKVManager.getInstance().put("SPRecordOnce", key, true);
    }

    public static boolean isSpRecordOnce(String key) {
        return MMKVManager.getInstance().getBoolean("SPRecordOnce", key, false);
    }

    public static void setSpRecordTimes(String key, int times) {
        MMKVManager.getInstance().put("SPRecordTimes", key, times);
    }

    /**
     * Reads the count through getSpRecordTimes, whose default is 0, then writes it back plus one.
     * A key never counted becomes 1, and a key at 4 becomes 5.
     */
    public static void incrementSpRecordTimes(String key) {
        int times = getSpRecordTimes(key) + 1;
        MMKVManager.getInstance().put("SPRecordTimes", key, times);
    }

    public static int getSpRecordTimes(String key) {
        return MMKVManager.getInstance().getInt("SPRecordTimes", key, 0);

    }

    /**
     * These key names are public and not final, so the methods that use them read and write
     * whatever string the fields hold at the time of the call.
     */
    public static String gpLoginKey = "GP_login_okh";
    public static String gpSubStatusKey = "GPSub_status_key";

    public static boolean isGpSubscribed() {
        return MMKVManager.getInstance().getBoolean(gpSubStatusKey, false);
    }

    public static void setGpSubscribed(boolean isSubscribed) {
        MMKVManager.getInstance().put(gpSubStatusKey, isSubscribed);
    }


    public static String igLoginTokenKey = "ig_login_token_key";
    public static String igLoginUidKey = "ig_login_uid_key";

    public static String getIgLoginToken() {
        return MMKVManager.getInstance().getString(igLoginTokenKey, "");
    }

    public static void setIgLoginToken(String token) {
        MMKVManager.getInstance().put(igLoginTokenKey, token);
    }

    /**
     * Returns 0 when no uid has been stored.
     */
    public static long getIgLoginUid() {
        return MMKVManager.getInstance().getLong(igLoginUidKey, 0);
    }

    public static void setIgLoginUid(long uid) {
        MMKVManager.getInstance().put(igLoginUidKey, uid);
    }

    /**
     * Defaults to true, so this reports open until a false value is stored under "sc_open".
     */
    public static boolean isScOpen() {
        return MMKVManager.getInstance().getBoolean("sc_open", true);
    }

    public static boolean isWhiteListFirstUse() {
        return MMKVManager.getInstance().getBoolean("white_list_first_use", true);
    }

    public static void setWhiteListFirstUse(boolean firstUse) {
        MMKVManager.getInstance().put("white_list_first_use", firstUse);
    }

    /** The whitelist guide shows on the first use of the whitelist. */
    public static boolean isShowWhiteListGuide() {
        return isWhiteListFirstUse();
    }

    /**
     * Writes the same white_list_first_use flag, so hiding the guide with false also makes
     * isWhiteListFirstUse return false.
     */
    public static void setShowWhiteListGuide(boolean show) {
        setWhiteListFirstUse(show);
    }

    public static long getLockEndDate() {
        return MMKVManager.getInstance().getLong("lock_end_date", 0);
    }

    /**
     * Stores the value returned by IGUtils.generateUuid(true) under "device_id" on every call,
     * replacing any earlier one.
     */
    public static void saveDeviceId() {
        String deviceId = IGUtils.generateUuid(true);
        MMKVManager.getInstance().saveObj("device_id", deviceId);
    }

    public static String getDeviceId() {
        return MMKVManager.getInstance().getString("device_id", "");
    }

    /**
     * Adds one to DAY_COUNT, which starts from 0 when unset, so the first call stores 1. It then
     * stamps DAY_TIME through saveDayTime, so the count and its date are written together.
     */
    public static void incrementDayCount() {
        int count = MMKVManager.getInstance().getInt("DAY_COUNT", 0);
        count += 1;
        MMKVManager.getInstance().put("DAY_COUNT", count);
        PrefStore.saveDayTime();
    }

    /**
     * Like incrementDayCount, an explicit set also refreshes DAY_TIME, so getDayTime reflects the
     * last change to the count.
     */
    public static void setDayCount(int dayCount) {
        MMKVManager.getInstance().put("DAY_COUNT", dayCount);
        PrefStore.saveDayTime();
    }

    public static int getDayCount() {
        return MMKVManager.getInstance().getInt("DAY_COUNT", 0);
    }


    /**
     * The scene type string is put in front of the key, which gives one counter per scene. For
     * example, sceneType "13" uses the key "13SCENE_SCREEN_AD_COUNT", starting from 0 when unset.
     */
    public static void incrementSceneScreenAdCount(String sceneType) {
        int count = MMKVManager.getInstance().getInt(sceneType + "SCENE_SCREEN_AD_COUNT", 0);
        count += 1;
        MMKVManager.getInstance().put(sceneType + "SCENE_SCREEN_AD_COUNT", count);
    }

    public static void resetSceneScreenAdCount(String sceneType) {
        MMKVManager.getInstance().put(sceneType + "SCENE_SCREEN_AD_COUNT", 0);
    }

    /**
     * Stores the current epoch milliseconds under the scene-prefixed SCENE_SCREEN_AD_TIME key, and
     * resetSceneScreenAdTime writes 0 to that same key.
     */
    public static void saveSceneScreenAdTime(String sceneType) {
        long timeMillis = System.currentTimeMillis();
        MMKVManager.getInstance().put(sceneType + "SCENE_SCREEN_AD_TIME", timeMillis);
    }

    public static void resetSceneScreenAdTime(String sceneType) {
        MMKVManager.getInstance().put(sceneType + "SCENE_SCREEN_AD_TIME", 0);
    }

    public static void saveDayTime() {
        MMKVManager.getInstance().put("DAY_TIME", TimeUtil.getDateCompact());
    }

    /**
     * Returns an empty string until incrementDayCount, setDayCount or saveDayTime has run at least
     * once.
     */
    public static String getDayTime() {
        return MMKVManager.getInstance().getString("DAY_TIME", "");
    }

    /**
     * Adds one to play_ad_number, starting from 0 when unset, and resetPlayAdNumber sets it back
     * to 0.
     */
    public static void incrementPlayAdNumber() {
        int number = MMKVManager.getInstance().getInt("play_ad_number", 0);
        number += 1;
        MMKVManager.getInstance().put("play_ad_number", number);
    }

    public static void resetPlayAdNumber() {
        MMKVManager.getInstance().put("play_ad_number", 0);
    }

    public static int getPlayAdNumber() {
        return MMKVManager.getInstance().getInt("play_ad_number", 0);
    }

    public static void setNormalChannelUser(String isNormal) {
        MMKVManager.getInstance().put("is_normal_channel_user", isNormal);
    }

    public static String getNormalChannelUser() {
        return MMKVManager.getInstance().getString("is_normal_channel_user", "");
    }

    public static void setChannelUserMediaSource(String mediaSource) {
        MMKVManager.getInstance().put("channel_user_media_source", mediaSource);
    }

    public static String getChannelUserMediaSource() {
        return MMKVManager.getInstance().getString("channel_user_media_source", "");
    }

    /**
     * Turns the list into one JSON string with GsonUtil and stores it under "skudetaillist".
     * getSkuDetailList parses that string back into SkuDetails objects.
     */
    public static void saveSkuDetailList(List<SkuDetails> list) {
        String skuDetailJson = GsonUtil.parseBeanToStr(list);
        MMKVManager.getInstance().put("skudetaillist", skuDetailJson);
    }

    public static List<SkuDetails> getSkuDetailList() {
        String skuJson = MMKVManager.getInstance().getString("skudetaillist", "");
        return GsonUtil.getObjectList(skuJson, SkuDetails.class);
    }


    public static void saveAdUserFirstInstallTime() {
        long timeMillis = System.currentTimeMillis();
        MMKVManager.getInstance().put("aduserfirstinstall", timeMillis);
    }

    public static long getAdUserFirstInstallTime() {
        return MMKVManager.getInstance().getLong("aduserfirstinstall", 0L);
    }

    /**
     * Writes false to "is_first_gp_back", which isFirstGpBack reports as true until this runs.
     */
    public static void markFirstGpBackDone() {
        MMKVManager.getInstance().put("is_first_gp_back", false);
    }

    public static boolean isFirstGpBack() {
        return MMKVManager.getInstance().getBoolean("is_first_gp_back", true);
    }

    public static void setGpAdOut(boolean isGpAdOut) {
        MMKVManager.getInstance().put("is_gp_ad_out", isGpAdOut);
    }

    public static boolean isGpAdOut() {
        return MMKVManager.getInstance().getBoolean("is_gp_ad_out", false);
    }

    /** The one-time automatic purchase page ("tag_ad_page"). */
    public static boolean isAdPageShown() {
        // Shares the "is_gp_ad_out" flag with isGpAdOut, so both methods return the same value.
        return isGpAdOut();
    }

    public static void setAdPageShown(boolean shown) {
        // Writing here also changes what isGpAdOut returns.
        setGpAdOut(shown);
    }

    public static void setRiskLevel(int risk) {
        MMKVManager.getInstance().put("is_risk", risk);
    }

    public static int getRiskLevel() {
        return MMKVManager.getInstance().getInt("is_risk", 0);
    }

    public static void setLeaveCount(int leaveCount) {
        MMKVManager.getInstance().put("leave_count", leaveCount);
    }

    public static void saveLastShowAdTime() {
        MMKVManager.getInstance().put("last_show_ad_time", System.currentTimeMillis());
    }

    public static long getLastShowAdTime() {
        return MMKVManager.getInstance().getLong("last_show_ad_time", 0L);
    }

    public static void setCloseAdFirst(boolean isFirst) {
        MMKVManager.getInstance().put("is_close_ad_first", isFirst);
    }

    /**
     * Defaults to true, so any check made before the first setCloseAdFirst call reports true.
     */
    public static boolean isCloseAdFirst() {
        return MMKVManager.getInstance().getBoolean("is_close_ad_first", true);
    }


    /**
     * Uses the same JSON storage as saveSkuDetailList but under its own key,
     * "skudetaillist_inapp", so the two lists do not overwrite each other.
     */
    public static void saveInAppSkuDetailList(List<SkuDetails> list) {
        String skuDetailJson = GsonUtil.parseBeanToStr(list);
        MMKVManager.getInstance().put("skudetaillist_inapp", skuDetailJson);
    }

    public static List<SkuDetails> getInAppSkuDetailList() {
        String skuJson = MMKVManager.getInstance().getString("skudetaillist_inapp", "");
        return GsonUtil.getObjectList(skuJson, SkuDetails.class);
    }


    public static void setRemoveAdPermission(boolean permission) {
        MMKVManager.getInstance().put("remove_ad_permission", permission);
    }

    public static boolean hasRemoveAdPermission() {
        return MMKVManager.getInstance().getBoolean("remove_ad_permission", false);
    }

    /** Interstitials are skipped for a user who bought ad removal. */
    public static boolean shouldSkipScreenAd() {
        return hasRemoveAdPermission();
    }

    /** Counts a user action such as "follow_or_unFollow". */
    public static void recordAction(String key) {
        // Goes through incrementSpRecordTimes, so the count lands in the same SPRecordTimes store,
        // and getSpRecordTimes(key) reads it back.
        incrementSpRecordTimes(key);
    }

}
