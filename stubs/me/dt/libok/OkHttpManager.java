// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): builds one
// okhttp3 client from OKConfigData (timeouts, cookie jar, interceptors, default headers, and the base
// url chosen by the urlHeadTag header from the base-url map) and runs GET requests whose handlers are
// called on the main thread.
package me.dt.libok;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.dt.libok.configdata.OKConfigData;
import me.dt.libok.response.responsehandler.GsonResponseHandler;
import me.dt.libok.response.responsehandler.StringResponseHandler;
import me.dt.libok.test.log.LLog;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    private OKConfigData config;
    private OkHttpClient client;

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(final OKConfigData data) {
        config = data;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(data.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(data.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(data.getWriteTimeout(), TimeUnit.SECONDS)
                .cookieJar(data.getCookiesJar() == null ? CookieJar.NO_COOKIES : data.getCookiesJar());
        builder.addInterceptor(chain -> chain.proceed(route(chain.request())));
        for (Interceptor interceptor : data.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        if (data.isPrintLog()) {
            builder.addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                LLog.d("OkHttpManager", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        client = builder.build();
    }

    /** Adds the default headers and, for a request naming a base-url key in the head-tag header, moves it onto that base. */
    private Request route(Request request) {
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : config.getOkHttpHeadersMap().entrySet()) {
            if (request.header(header.getKey()) == null) builder.header(header.getKey(), header.getValue());
        }
        String tag = config.getUrlHeadTag();
        String key = tag == null ? null : request.header(tag);
        if (key != null && config.getOkHttpBaseUrlMap() != null && config.getOkHttpBaseUrlMap().containsKey(key)) {
            String url = request.url().toString();
            String base = config.getOkHttpBaseUrl();
            String rest = base != null && url.startsWith(base) ? url.substring(base.length())
                    : url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
            builder.removeHeader(tag).url(config.getOkHttpBaseUrlMap().get(key) + rest);
        }
        return builder.build();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            init(new OKConfigData());
        }
        return client;
    }

    public void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public GetBuilder get(String url) {
        return new GetBuilder(url);
    }

    public class GetBuilder {
        private final String url;

        GetBuilder(String url) {
            this.url = url;
        }

        public void execute(final StringResponseHandler handler) {
            enqueue(new Done() {
                public void ok(int code, String body) { handler.onSuccess(code, body); }
                public void fail(int code, String msg) { handler.onFailure(code, msg); }
            });
        }

        public <T> void execute(final GsonResponseHandler<T> handler) {
            enqueue(new Done() {
                public void ok(int code, String body) {
                    T value;
                    try {
                        value = new Gson().fromJson(body, handler.getType());
                    } catch (RuntimeException e) {
                        handler.onFailure(code, body);
                        return;
                    }
                    handler.onSuccess(code, value);
                }
                public void fail(int code, String msg) { handler.onFailure(code, msg); }
            });
        }

        private void enqueue(final Done done) {
            OkHttpClient http = getOkHttpClient();
            String full = url;
            if (!full.startsWith("http://") && !full.startsWith("https://") && config.getOkHttpBaseUrl() != null) {
                full = config.getOkHttpBaseUrl() + full;
            }
            Request request;
            try {
                request = new Request.Builder().url(full).build();
            } catch (IllegalArgumentException e) {
                runOnMain(() -> done.fail(-1, e.getMessage()));
                return;
            }
            http.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnMain(() -> done.fail(-1, e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body() == null ? "" : response.body().string();
                    final boolean ok = response.isSuccessful();
                    response.close();
                    runOnMain(() -> {
                        if (ok) done.ok(code, body);
                        else done.fail(code, body);
                    });
                }
            });
        }
    }

    private interface Done {
        void ok(int code, String body);

        void fail(int code, String msg);
    }
}
