// Stand-in for me.dt.libok (the maker's own OkHttp wrapper, served by no registry): receives a
// response body as text on the main thread.
package me.dt.libok.response.responsehandler;

import me.dt.libok.test.log.LLog;

public abstract class StringResponseHandler {
    public abstract void onSuccess(int statusCode, String response);

    /** statusCode is the HTTP status, or -1 when no response came; the message is the body or the error. */
    public void onFailure(int statusCode, String error_msg) {
        LLog.d("OkHttpManager", "request failed " + statusCode + " " + error_msg);
    }
}
