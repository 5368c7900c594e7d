package me.ad.model;

/**
 * A load or play error of one ad: its code and message, the ad's config and an extra value.
 */
public class AdEvent {

    private int code;
    private String message;
    private AdConfig adConfig;
    private Object extra;

    public AdEvent() {
    }

    public AdEvent(int code, String message, AdConfig adConfig, Object extra) {
        this.code = code;
        this.message = message;
        this.adConfig = adConfig;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AdEvent{code=" + code + ", message=" + message + ", providerType="
                + (adConfig == null ? "null" : String.valueOf(adConfig.providerType)) + ", extra=" + extra + "}";
    }
}
