/*
 * Fixed load error codes 101 to 104, each with a message. ProxyInterceptor compares an AdEvent's
 * code with AD_IS_LOADING's code to tell an overlapping load apart from an ended one.
 */
package me.ad.model;

/**
 * Codes of load errors.
 */
public enum LoadEventCode {
    AD_IS_NOT_INIT(101, "ad is not init"),
    AD_IS_LOADING(102, "ad is loading"),
    AD_LOAD_FAILED(103, "ad load failed"),
    AD_LOAD_TIMEOUT(104, "ad load timeout");

    private final int code;
    private final String message;

    LoadEventCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
