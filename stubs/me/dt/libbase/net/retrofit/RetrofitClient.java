// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the Retrofit client of the app's own server.
package me.dt.libbase.net.retrofit;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.dt.libbase.config.LibConfigManager;
import me.dt.libok.configdata.OKConfigData;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit (Gson) built from the app's OKConfigData (LibConfigManager): its base URL, timeouts,
 * cookie jar, default headers and interceptors. A request whose URL-head-tag header names a key of
 * the base-URL map is sent to that base instead, and the header is dropped.
 */
public class RetrofitClient {

    private static Retrofit retrofit;
    private static OKConfigData builtFrom;

    /** The client for the current settings; a new start of the app (new settings) gets a new one. */
    public static synchronized Retrofit getClient() {
        final OKConfigData config = LibConfigManager.getInstance().getLibConfigService().getOkConfigData();
        if (retrofit == null || config != builtFrom) {
            builtFrom = config;
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS)
                    .readTimeout(config.getReadTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS)
                    .cookieJar(config.getCookiesJar() == null ? CookieJar.NO_COOKIES : config.getCookiesJar())
                    .addInterceptor(chain -> chain.proceed(route(config, chain.request())));
            for (Interceptor interceptor : config.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(config.getOkHttpBaseUrl())
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    static Request route(OKConfigData config, Request request) {
        Request.Builder builder = request.newBuilder();
        Map<String, String> headers = config.getOkHttpHeadersMap();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (request.header(header.getKey()) == null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        String tag = config.getUrlHeadTag();
        String key = tag == null ? null : request.header(tag);
        Map<String, String> bases = config.getOkHttpBaseUrlMap();
        if (key != null && bases != null && bases.containsKey(key)) {
            String url = request.url().toString();
            String base = config.getOkHttpBaseUrl();
            if (url.startsWith(base)) {
                builder.url(bases.get(key) + url.substring(base.length()));
            }
            builder.removeHeader(tag);
        }
        return builder.build();
    }
}
