/*
 * Builds a GET from url(): it parses the address, appends each getMapParams pair as a query
 * parameter and hands the request to send with the callback. An address that does not parse fails
 * the callback with -1, and nothing is sent.
 */
package me.dt.insapi.request;

import java.util.Map;

import me.dt.insapi.response.InsBaseResponseData;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET on the API: getMapParams() (null for none) become the query string.
 */
public abstract class InsBaseGetRequest<R extends InsBaseResponseData> extends InsBaseRequest<R> {

    protected abstract Map<String, String> getMapParams();

    public void execute(InsRequestCallBack<R> callBack) {
        HttpUrl parsed = HttpUrl.parse(url());
        if (parsed == null) {
            callBack.onFailure(-1, "bad url " + url());
            return;
        }
        HttpUrl.Builder url = parsed.newBuilder();
        Map<String, String> params = getMapParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter encodes the key and value and keeps any query already present
                // in url().
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(url.build()).get(), callBack);
    }
}
