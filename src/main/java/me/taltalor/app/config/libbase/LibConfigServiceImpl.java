/*
 * Answers LibConfigManager's configuration questions. Logging is on, strict mode and LeakCanary
 * are off, the log and tracker services come from their singletons, and the OkHttp setup is built
 * lazily in getOkConfigData. That setup maps two host keys to base URLs, sets a URL head tag,
 * three timeouts, an empty header map and a cookie jar persisted in SharedPreferences. Because the
 * cookie persistor is built on the first getOkConfigData call, TaltaLorApplication's context must
 * exist by then.
 */
package me.taltalor.app.config.libbase;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.HashMap;

import me.dt.libbase.config.instance.log.ILogService;
import me.dt.libbase.config.interfaces.ILibConfigService;
import me.dt.libbase.tracker.interfaces.ITrackerService;
import me.dt.libok.configdata.OKConfigData;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.LogServiceImpl;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.tracker.analytics.Analytics;

public class LibConfigServiceImpl implements ILibConfigService {


    /**
     * Stays null until the first getOkConfigData call, and every later call returns this same
     * object.
     */
    OKConfigData okConfigData;


    @Override
    public boolean isEnableLog()
    {
        // Turns library logging on, but the HTTP print-log flag is set separately to false in
        // getOkConfigData.
        return true;
    }

    @Override
    public boolean isOpenStrictMode()
    {
        return false;
    }

    @Override
    public boolean isInitLeakCanary()
    {
        return false;
    }

    @Override
    public ILogService getLogService()
    {
        return LogServiceImpl.getInstance();
    }

    @Override
    public ITrackerService getITrackerService()
    {
        return Analytics.getInstance();
    }


    @Override
    public OKConfigData getOkConfigData()
    {

        // Built once on first access and reused afterwards
        if (okConfigData == null)
        {
            okConfigData = new OKConfigData();
            HashMap<String, String> okHttpBaseUrlMap = new HashMap<>();
            // getDefaultBaseUrl is read twice: once for the default host key here and again for
            // setOkHttpBaseUrl below. Changing the default address therefore means changing
            // ApiConstants, not this map.
            okHttpBaseUrlMap.put(ApiConstants.HOST_KEY_DEFAULT, ApiConstants.getDefaultBaseUrl());
            okHttpBaseUrlMap.put(ApiConstants.HOST_KEY_SECONDARY, ApiConstants.getSecondaryBaseUrl());
            okConfigData.setUrlHeadTag(ApiConstants.URL_HEAD_TAG);
            okConfigData.setOkHttpBaseUrlMap(okHttpBaseUrlMap);

            HashMap<String, String> okHttpHeadersMap = new HashMap<>();
            // No default headers are added, and the map is set empty rather than left null.
            okConfigData.setOkHttpHeadersMap(okHttpHeadersMap);
            okConfigData.setOkHttpBaseUrl(ApiConstants.getDefaultBaseUrl());
            // All three timeouts come from ApiConstants, and their units are whatever OKConfigData
            // expects.
            okConfigData.setConnectTimeout(ApiConstants.CONNECT_TIMEOUT);
            okConfigData.setReadTimeout(ApiConstants.READ_TIMEOUT);
            okConfigData.setWriteTimeout(ApiConstants.WRITE_TIMEOUT);
            okConfigData.setPrintLog(false);
            // SetCookieCache keeps cookies in memory and SharedPrefsCookiePersistor writes them to
            // SharedPreferences, so cookies survive app restarts. The persistor needs the
            // application context at this point.
            PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(TaltaLorApplication.getContext()));
            okConfigData.setCookiesJar(cookieJar);
        }

        return okConfigData;
    }

}
