package me.dt.insapi.manager;

import android.content.Context;

import me.dt.libok.OkHttpManager;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * The fields every request carries that come from the session: the csrf token and the logged-in
 * user's pk, read from the cookies the API set in the shared cookie jar.
 */
public class IGCommonFieldsManager {
    private Context context;

    private static final class Holder {
        static final IGCommonFieldsManager INSTANCE = new IGCommonFieldsManager();
    }

    public static IGCommonFieldsManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getCsrftoken() {
        return cookie("csrftoken", "missing");
    }

    /** The logged-in user's pk, "" before a login. */
    public String getPKID() {
        return cookie("ds_user_id", "");
    }

    private String cookie(String name, String fallback) {
        HttpUrl url = HttpUrl.parse(IGConfig.getApiUrl());
        if (url == null) return fallback;
        for (Cookie cookie : OkHttpManager.getInstance().getOkHttpClient().cookieJar().loadForRequest(url)) {
            if (cookie.name().equals(name)) return cookie.value();
        }
        return fallback;
    }
}
