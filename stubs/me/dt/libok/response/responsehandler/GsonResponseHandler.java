// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): receives a
// response body parsed by Gson into the handler's type argument, on the main thread.
package me.dt.libok.response.responsehandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.dt.libok.test.log.LLog;

public abstract class GsonResponseHandler<T> {
    public abstract void onSuccess(int statusCode, T response);

    public void onFailure(int statusCode, String error_msg) {
        LLog.d("OkHttpManager", "request failed " + statusCode + " " + error_msg);
    }

    /** The T of the anonymous subclass. */
    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        return superType instanceof ParameterizedType
                ? ((ParameterizedType) superType).getActualTypeArguments()[0] : Object.class;
    }
}
