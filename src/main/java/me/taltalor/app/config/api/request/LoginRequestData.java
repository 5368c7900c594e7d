package me.taltalor.app.config.api.request;

import androidx.annotation.Keep;

/**
 * The body of the own server's login: the token and uid that register gave, and the device.
 */
@Keep
public class LoginRequestData {

    private String token;
    private long uid;
    private DeviceInfoBoBean deviceInfoBo;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setDeviceInfoBo(DeviceInfoBoBean deviceInfoBo) {
        this.deviceInfoBo = deviceInfoBo;
    }

    /**
     * The same device block that register sends.
     */
    @Keep
    public static class DeviceInfoBoBean extends RegisterRequestData.DeviceInfoBoBean {
    }
}
