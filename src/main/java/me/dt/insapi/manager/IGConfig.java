/*
 * Constants for the private API: default hosts, a fixed User-Agent string and endpoint paths
 * relative to the API root. Paths containing %s are templates with one slot for an id or name. The
 * hosts can be overridden through system properties.
 */
package me.dt.insapi.manager;

/**
 * Paths of the private API, relative to the API root, and its hosts. The hosts are read from system
 * properties whose defaults are Instagram's: taltalor.instagram.url (the API root),
 * taltalor.instagram.host (the host's front page).
 */
public class IGConfig {
    public static final String API_URL = "https://i.instagram.com/api/v1/";
    public static final String HOST_URL = "https://i.instagram.com/";
    public static final String USER_AGENT = "Instagram 10.26.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G930F; herolte; samsungexynos8890; en_US)";

    /**
     * Paths have no leading slash, while API_URL ends with one, so joining the two gives a single
     * separator, for example ".../api/v1/" plus "accounts/login/".
     */
    public static final String ACTION_LOGIN = "accounts/login/";
    public static final String ACTION_TWO_FACTOR_LOGIN = "accounts/two_factor_login/";
    public static final String ACTION_GET_USER_INFO = "users/%s/info/";
    public static final String ACTION_GET_USER_INFO_BY_NAME = "users/%s/usernameinfo/";
    public static final String ACTION_SEARCH_USER = "users/search/";
    public static final String ACTION_GET_USER_FEED = "feed/user/%s/";
    public static final String ACTION_GET_FOLLOWERS = "friendships/%s/followers/";
    public static final String ACTION_GET_FOLLOWING = "friendships/%s/following/";
    public static final String ACTION_GET_FRIENDSHIP = "friendships/show/%s/";
    public static final String ACTION_GET_FOLLOWING_CREATE = "friendships/create/%s/";
    public static final String ACTION_GET_FOLLOWING_CANCEL = "friendships/destroy/%s/";
    public static final String ACTION_GET_MEDIA = "media/%s/info/";
    public static final String ACTION_GET_MEDIA_LIKE = "media/%s/like/";
    public static final String ACTION_GET_MEDIA_UNLIKE = "media/%s/unlike/";
    public static final String ACTION_GET_MEDIA_LIKERS = "media/%s/likers/";
    public static final String ACTION_GET_MEDIA_COMMENTS = "media/%s/comments/";
    public static final String ACTION_MEDIA_COMMENT = "media/%s/comment/";
    public static final String ACTION_MEDIA_CONFIGURE = "media/configure/";

    /**
     * Returns the property's value when it is set, and API_URL otherwise. IGCommonFieldsManager
     * parses this value to choose which jar cookies it reads, so changing it changes which session
     * cookies are seen.
     */
    public static String getApiUrl() {
        return System.getProperty("taltalor.instagram.url", API_URL);
    }

    /**
     * Returns the property's value when it is set, and HOST_URL otherwise.
     */
    public static String getHostUrl() {
        return System.getProperty("taltalor.instagram.host", HOST_URL);
    }
}
