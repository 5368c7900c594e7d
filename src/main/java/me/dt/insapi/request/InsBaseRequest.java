package me.dt.insapi.request;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.dt.insapi.manager.IGConfig;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libok.OkHttpManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common part of the GET and POST requests: sends the request on the shared client (with its
 * cookie jar, so the session goes along) to the API root plus getActionUrl(), and parses a 2xx
 * answer whose status is not "fail" into the R the request class names.
 */
public abstract class InsBaseRequest<R extends InsBaseResponseData> {
    protected static final Gson GSON = new Gson();
    private String tag;

    protected abstract String getActionUrl();

    public void setTag(String tag) {
        this.tag = tag;
    }

    protected String url() {
        return IGConfig.getApiUrl() + getActionUrl();
    }

    protected void send(Request.Builder builder, final InsRequestCallBack<R> callBack) {
        final OkHttpManager manager = OkHttpManager.getInstance();
        builder.header("User-Agent", IGConfig.USER_AGENT);
        if (tag != null) builder.tag(tag);
        manager.getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                manager.runOnMain(() -> callBack.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                R data = null;
                if (response.isSuccessful()) {
                    try {
                        data = GSON.fromJson(body, responseType());
                    } catch (RuntimeException ignored) {
                        // not the expected JSON: reported as a failure below
                    }
                }
                final R result = data;
                manager.runOnMain(() -> {
                    if (result != null && !"fail".equals(result.getStatus())) {
                        callBack.onSuccess(code, result);
                    } else {
                        callBack.onFailure(code, body);
                    }
                });
            }
        });
    }

    /** The last type argument of the request class's base: its response type. */
    private Type responseType() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                Type last = args[args.length - 1];
                if (last instanceof Class || last instanceof ParameterizedType) return last;
            }
        }
        return InsBaseResponseData.class;
    }
}
