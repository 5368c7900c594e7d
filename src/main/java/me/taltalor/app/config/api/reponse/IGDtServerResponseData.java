package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

/**
 * Answer of register and login: data is the AES-encrypted JSON payload.
 */
@Keep
public class IGDtServerResponseData extends BaseResponseData {

    private String data;

    public String getData() {
        return data;
    }
}
