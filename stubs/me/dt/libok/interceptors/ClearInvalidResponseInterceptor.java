// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): an okhttp3
// interceptor that clears the body of a failed response that is not JSON (an HTML error page, say),
// so that failure handlers get an empty message instead of a page of markup.
package me.dt.libok.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ClearInvalidResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        if (response.isSuccessful() || body == null || (type != null && "json".equals(type.subtype()))) {
            return response;
        }
        String text = body.string();
        String kept = text.trim().startsWith("{") || text.trim().startsWith("[") ? text : "";
        return response.newBuilder().body(ResponseBody.create(type, kept)).build();
    }
}
