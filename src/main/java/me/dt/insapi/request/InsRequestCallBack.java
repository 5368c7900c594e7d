package me.dt.insapi.request;

import me.dt.insapi.response.InsBaseResponseData;

/**
 * Answer of one request, on the main thread. On failure code is the HTTP status (-1 when no
 * answer came) and msg the raw body, e.g. the login error JSON.
 */
public interface InsRequestCallBack<T extends InsBaseResponseData> {
    void onSuccess(int statusCode, T data);

    void onFailure(int code, String msg);
}
