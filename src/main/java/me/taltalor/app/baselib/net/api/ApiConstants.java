package me.taltalor.app.baselib.net.api;

/**
 * Hosts, host keys and timeouts of the app's HTTP clients. The own server is chosen per request by
 * the "host" header (ApiService: "host:ig_dt", "host:check_risk"); the Instagram client and the
 * repost client register their hosts under their own keys.
 * Each base URL is read from a system property, whose default is the app's host:
 * taltalor.server.url, taltalor.risk.url (own server), taltalor.instagram.url,
 * taltalor.instagram.url2, taltalor.instagram.url3 (Instagram), taltalor.repost.url,
 * taltalor.repost.backupUrl (repost app).
 */
public class ApiConstants {

    public static boolean isDebug = false;

    public static final String URL_HEAD_TAG = "host";

    public static final String HOST_KEY_DEFAULT = "ig_dt";
    public static final String HOST_KEY_SECONDARY = "check_risk";

    public static final String MAIN_URL_KEY = "ins_main";
    public static final String SECOND_URL_KEY = "ins_second";
    public static final String THIRD_URL_KEY = "ins_third";

    public static final String URL_KEY_MAIN = "repost_main";
    public static final String URL_KEY_BACKUP = "repost_backup";

    public static final int CONNECT_TIMEOUT = 15;
    public static final int READ_TIMEOUT = 20;
    public static final int WRITE_TIMEOUT = 20;

    public static final String MEDIA_TYPE_JSON = "application/json; charset=utf-8";
    public static final String CONTENT_TYPE = MEDIA_TYPE_JSON;

    private static final String SERVER_URL = "https://api.appmaker.example/";
    private static final String INSTAGRAM_URL = "https://i.instagram.com/api/v1/";

    public static String getDefaultBaseUrl() {
        return System.getProperty("taltalor.server.url", SERVER_URL);
    }

    public static String getSecondaryBaseUrl() {
        return System.getProperty("taltalor.risk.url", getDefaultBaseUrl());
    }

    public static String getMainUrl() {
        return System.getProperty("taltalor.instagram.url", INSTAGRAM_URL);
    }

    public static String getSecondUrl() {
        return System.getProperty("taltalor.instagram.url2", getMainUrl());
    }

    public static String getThirdUrl() {
        return System.getProperty("taltalor.instagram.url3", getMainUrl());
    }

    public static String getBaseUrl() {
        return System.getProperty("taltalor.repost.url", getDefaultBaseUrl());
    }

    public static String getBackupBaseUrl() {
        return System.getProperty("taltalor.repost.backupUrl", getBaseUrl());
    }
}
