package me.taltalor.app.module_login.exception;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;

import me.dt.libbase.base.util.common.app.AppUtil;
import me.dt.libbase.json.GsonUtil;
import me.dt.libok.OkHttpManager;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.IntentUtils;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;

/**
 * Routes a failed login response either to the two-factor screen or to the account checkpoint page
 * in a browser.
 */
@Deprecated
public class LoginExceptionHandler {

    /**
     * Prefix for relative checkpoint paths, decoded once when the class is initialised.
     */
    public static final String checkPointBaseUrl = IntentUtils.decode("mqquv?**rrr+lkvqdbwdh+fjh*");

    public static String appPackageId = "com." + IntentUtils.decode("lkvqdbwdh") + "." + "android";

    /**
     * 用户登录异常处理类
     */
    public static void checkException(String loginResponse, String userName, String password) {
        Logger.debug("LoginExceptionHandler", "checkException");
        //用户登录跳转处理
        if (!TextUtils.isEmpty(loginResponse)) {

            // Cheap substring test before parsing; responses without any of these words are
            // ignored entirely.
            if (loginResponse.contains("required") || loginResponse.contains("accept") || loginResponse.contains("unlock") ||
                    loginResponse.contains("unauthorized")) {
                try {
                    LoginException loginException = GsonUtil.parseJsonStrToBean(loginResponse, LoginException.class);

                    // Two-factor takes precedence over any challenge. Otherwise "required" selects
                    // the challenge url, and the other keywords select api_path.
                    if (loginException.isTwo_factor_required()) {
                        Logger.debug("LoginExceptionHandler", "loginTwoFactor");
                        TwoFactorActivity.start(TaltaLorApplication.getAppContext(), loginException, userName, password);
                    } else if (loginResponse.contains("required")) {
                        clearCookies();
                        openCheckPointAccount(loginException.getChallenge().getUrl());
                    } else {
                        clearCookies();
                        openCheckPointAccount2(loginException.getChallenge().getApi_path());
                    }
                } catch (Exception e) {
                    Analytics.getInstance().sentEvent(TrackerEvents.LOGIN_EXCEPTION_PARSE_ERROR);
                }
            }
        }
    }

    public static void clearCookies() {
        ((ClearableCookieJar) OkHttpManager.getInstance().getOkHttpClient().cookieJar()).clear();
    }

    private static void openCheckPointAccount2(String url) {
        String loadUrl;
        // Absolute https urls pass through; anything else is treated as a path under
        // checkPointBaseUrl.
        if (url.startsWith("https")) {
            loadUrl = url;
        } else {
            loadUrl = checkPointBaseUrl +
                    url;
        }
        Logger.debug("LoginExceptionHandler", "doCheckPointAccount2," +
                "loadUrl = " + loadUrl);

        try {
            AppUtil.openBrowser(loadUrl, TaltaLorApplication.getAppContext());
        } catch (Exception e) {
            Logger.debug("LoginExceptionHandler", "openBrowser " +
                    " error = " + e.getMessage());
        }
    }

    private static void openCheckPointAccount(String url) {

        String  loadUrl;

        if (url.startsWith("https")) {
            loadUrl = url;
        } else {
            loadUrl = checkPointBaseUrl +
                    url;
        }
        Logger.debug("LoginExceptionHandler", "doCheckPointAccount," +
                "loadUrl = " + loadUrl);

        try {
            AppUtil.openBrowser(loadUrl, TaltaLorApplication.getAppContext());
        } catch (Exception e) {
            Logger.debug("LoginExceptionHandler", "open AccountCheckActivity2 " +
                    "error = " + e.getMessage());
        }
    }
}
