// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): the settings
// OkHttpManager.init builds its okhttp3 client from.
package me.dt.libok.configdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

public class OKConfigData {
    private String urlHeadTag;
    private Map<String, String> okHttpBaseUrlMap = new HashMap<>();
    private Map<String, String> okHttpHeadersMap = new HashMap<>();
    private String okHttpBaseUrl;
    private long connectTimeout = 15;
    private long readTimeout = 20;
    private long writeTimeout = 20;
    private boolean printLog;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private CookieJar cookiesJar;

    public String getUrlHeadTag() { return urlHeadTag; }
    public void setUrlHeadTag(String urlHeadTag) { this.urlHeadTag = urlHeadTag; }
    public Map<String, String> getOkHttpBaseUrlMap() { return okHttpBaseUrlMap; }
    public void setOkHttpBaseUrlMap(Map<String, String> map) { this.okHttpBaseUrlMap = map; }
    public Map<String, String> getOkHttpHeadersMap() { return okHttpHeadersMap; }
    public void setOkHttpHeadersMap(Map<String, String> map) { this.okHttpHeadersMap = map; }
    public String getOkHttpBaseUrl() { return okHttpBaseUrl; }
    public void setOkHttpBaseUrl(String okHttpBaseUrl) { this.okHttpBaseUrl = okHttpBaseUrl; }
    public long getConnectTimeout() { return connectTimeout; }
    /** Seconds. */
    public void setConnectTimeout(long connectTimeout) { this.connectTimeout = connectTimeout; }
    public long getReadTimeout() { return readTimeout; }
    public void setReadTimeout(long readTimeout) { this.readTimeout = readTimeout; }
    public long getWriteTimeout() { return writeTimeout; }
    public void setWriteTimeout(long writeTimeout) { this.writeTimeout = writeTimeout; }
    public boolean isPrintLog() { return printLog; }
    public void setPrintLog(boolean printLog) { this.printLog = printLog; }
    public List<Interceptor> getInterceptors() { return interceptors; }
    public CookieJar getCookiesJar() { return cookiesJar; }
    public void setCookiesJar(CookieJar cookiesJar) { this.cookiesJar = cookiesJar; }
}
