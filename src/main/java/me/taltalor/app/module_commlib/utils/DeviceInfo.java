/*
 * Gathers device, locale, network and account details as strings, mostly through static one-line
 * reads of Build, Locale, TimeZone and Android system services. Several values are fixed constants
 * returned as they are. Others come from elsewhere: the country code through ValueMapper's table,
 * the login token and user id through AccountManager, and the device id through PrefStore. The
 * class has no fields, so its methods can be called in any order.
 */
package me.taltalor.app.module_commlib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_commlib.utils.lookup.ValueMapper;
import me.taltalor.app.module_login.account.AccountManager;

public class DeviceInfo {

    public static String getAppTag(Context context) {
        // The tag is DeviceUtils' segment placed between a fixed prefix and a fixed suffix.
        return "And." + DeviceUtils.getTagSegment(context) + ".insmaster";
    }

    public static String getLoginToken() {
        return AccountManager.getInstance().getToken();
    }

    public static String getLoginUserId() {
        // Concatenating with an empty string turns the uid into its string form.
        return "" + AccountManager.getInstance().getUid();
    }

    /**
     * Returns the first address that is neither loopback nor link-local.
     */
    public static String getIpAddress() {
        // Interfaces and their addresses are checked in enumeration order, so the result may be
        // IPv4 or IPv6, whichever comes first. A SocketException, or no matching address, gives
        // null.
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && !ia.isLinkLocalAddress()) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    public static String getAppIdentifier() {
        return "ig.master.iapp";
    }

    public static String getDeviceModel() {
        // Joins maker and model with an underscore, e.g. "Maker_Model".
        return String.format("%s_%s", Build.MANUFACTURER, Build.MODEL);
    }

    public static String getDeviceDetail(Context context) {
        // The first field is the text "true" or "false" from isLargeScreen, e.g.
        // "false_Maker_Model".
        return String.format("%s_%s_%s", isLargeScreen(context), Build.MANUFACTURER, Build.MODEL);
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out the size bits; LARGE and XLARGE both pass because XLARGE's value is higher
        // than LARGE's.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator() {
        // Each check is ORed into b, and a single match makes the device count as an emulator; the
        // PRODUCT check is reached only when all earlier checks fail.
        boolean b = Build.FINGERPRINT.startsWith("generic");
        b |= Build.MODEL.contains("google_sdk");
        b |= Build.MODEL.contains("Emulator");
        b |= Build.MODEL.contains("Android SDK built for x86");
        b |= Build.MANUFACTURER.contains("Genymotion");
        b |= Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
        if (b)
            return true;
        return "google_sdk".equals(Build.PRODUCT);
    }

    public static boolean isVpnConnected() {
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            if (networks != null) {
                for (NetworkInterface intf : Collections.list(networks)) {
                    // Only interfaces that are up and have at least one address are checked, and
                    // only the names tun0 and ppp0 count. Any throwable is printed and treated as
                    // no VPN.
                    if (intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                        if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                            return true; // The VPN is up
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Nullable
    public static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiState();
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // When WifiInfo is missing or its SSID is null or empty, the extra info of the Wi-Fi
        // NetworkInfo is used instead.
        String s = wifiInfo != null ? wifiInfo.getSSID() : null;
        if (TextUtils.isEmpty(s)) {
            ConnectivityManager cs = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cs.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            s = info.getExtraInfo();
        }
        return s;
    }


    @NonNull
    public static String getLanguage() {
        String language = "";
        // On API 24 and later this reads the first entry of the default LocaleList; if that entry
        // is null, language keeps its initial value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android7.0及以上
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null && localeList.get(0) != null) {
                Locale locale = localeList.get(0);
                language = locale.getLanguage();
            }

        } else {
            language = Locale.getDefault().getLanguage();
        }
        return language;

    }

    @NonNull
    public static String getCountry() {
        String country = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //android7.0及以上
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null && localeList.get(0) != null) {
                country = localeList.get(0).getCountry();
            }
        } else {
            country = Locale.getDefault().getCountry();
        }
        return country;
    }

    public static String getCountryCode() {
        // A country missing from ValueMapper's keys comes back as "1".
        return ValueMapper.mapValue(getCountry());
    }

    public static String getTimeZoneName() {
        // Passing false asks for the standard-time short name, so it stays the same during
        // daylight saving; the text depends on the default locale, e.g. "GMT+08:00".
        String zoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        return zoneName;
    }

    public static String getTimeZoneLabel() {
        // Returns exactly the same value as getTimeZoneName.
        String zoneName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        return zoneName;
    }


    public static String getVersionName() {
        return "1.4.3";
    }

    public static String getPlatformType() {
        return "2";
    }

    public static String getAppName() { return "InsMaster"; }

    public static String getFixedCode() { return "123"; }

    public static String getPackageName() { return "me.taltalor.app.taltalor"; }

    /** The id this install generated at first start (PrefStore). */
    public static String getDeviceId(Context context) {
        return PrefStore.getDeviceId();
    }

    public static String getDeviceOs() {
        return "android";
    }

    public static String getAppType() {
        // Returns the same value as getPlatformType.
        return getPlatformType();
    }

    /** No advertising-id provider ships with the app, so the id is empty. */
    public static String getAdId() {
        return "";
    }

    /** The time zone's ID, e.g. "Australia/Perth". */
    public static String getRegional() {
        return TimeZone.getDefault().getID();
    }
}
