/*
 * Setter-only holder with no getters; @Keep stops the shrinker from removing or renaming the
 * class, so its fields keep their names wherever they are read by reflection.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

/**
 * The client's device and app, sent with an order request.
 */
@Keep
public class ClientInfoBean {
    /**
     * Numeric fields hold 0 until set and text fields hold null, so a request built without a
     * given setter call carries those defaults.
     */
    private int os;
    private String osVersion;
    private int domainId;
    private int appType;
    private String appVersion;
    private String deviceModel;
    private int deviceType;
    private String deviceName;
    /**
     * rooted, simulator and connectedVPN are ints, not booleans; each holds 0 unless set.
     */
    private int rooted;
    private int simulator;
    private int connectedVPN;
    private String language;
    private String timezone;
    /**
     * The offset is text, kept apart from the zone name in timezone.
     */
    private String tzOffset;

    public void setOs(int os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRooted(int rooted) {
        this.rooted = rooted;
    }

    public void setSimulator(int simulator) {
        this.simulator = simulator;
    }

    public void setConnectedVPN(int connectedVPN) {
        this.connectedVPN = connectedVPN;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTzOffset(String tzOffset) {
        this.tzOffset = tzOffset;
    }
}
