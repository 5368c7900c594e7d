package me.taltalor.app.baselib.callback;

/**
 * The result of a background job: callers override what they need.
 */
public abstract class ResultCallback<T> {

    public void onResult(T result) {
    }

    public void onSuccess(T result) {
    }

    public void onError(int code, String msg) {
    }

    public void onError(String msg) {
    }
}
