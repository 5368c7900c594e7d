/*
 * Fixed play error codes 201 to 203, each paired with a short message. The range stays clear of
 * the 101 to 104 load codes, so a bare code shows which kind it is.
 */
package me.ad.model;

/**
 * Codes of play errors.
 */
public enum PlayEventCode {
    AD_IS_NOT_INIT(201, "ad is not init"),
    AD_DO_NOT_LOADED(202, "ad is not loaded"),
    AD_PLAY_FAILED(203, "ad play failed");

    private final int code;
    private final String message;

    PlayEventCode(int code, String message) {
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
