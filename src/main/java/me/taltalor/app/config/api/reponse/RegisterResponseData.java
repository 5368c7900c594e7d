package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

/**
 * The decrypted register payload: the device's token and uid on the own server.
 */
@Keep
public class RegisterResponseData {

    private String token;
    private long uid;

    public String getToken() {
        return token;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "RegisterResponseData{uid=" + uid + "}";
    }
}
