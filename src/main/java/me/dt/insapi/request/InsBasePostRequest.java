package me.dt.insapi.request;

import me.dt.insapi.response.InsBaseResponseData;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A POST on the API: the payload P goes as JSON in the form field signed_body, after the
 * "SIGNATURE." prefix the API takes for an unsigned body.
 */
public abstract class InsBasePostRequest<P, R extends InsBaseResponseData> extends InsBaseRequest<R> {

    protected abstract P getRequestData();

    public void execute(InsRequestCallBack<R> callBack) {
        HttpUrl url = HttpUrl.parse(url());
        if (url == null) {
            callBack.onFailure(-1, "bad url " + url());
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("signed_body", "SIGNATURE." + GSON.toJson(getRequestData()))
                .build();
        send(new Request.Builder().url(url).post(body), callBack);
    }
}
