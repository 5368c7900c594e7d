package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

/**
 * Answer of createOrder: data is the developer payload of the new order.
 */
@Keep
public class IGCreatOrderResponseData extends BaseResponseData {

    private String data;

    public String getData() {
        return data;
    }
}
