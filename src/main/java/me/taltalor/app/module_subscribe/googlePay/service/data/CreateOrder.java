/*
 * Response of order creation, built on BaseResponseData's result and reason.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

import me.taltalor.app.config.api.reponse.BaseResponseData;

/**
 * Answer of the trade server's order creation: data carries the developer payload of the new order.
 */
@Keep
public class CreateOrder extends BaseResponseData {
    private Data data;

    public boolean isSuccess() {
        // A result of 1 without data still fails, so once isSuccess is true getData is non-null,
        // though the payload inside may still be null.
        return getResult() == 1 && data != null;
    }

    public String getMsg() {
        return getReason();
    }

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private String developerPayload;

        public String getDeveloperPayload() {
            return developerPayload;
        }
    }

    @Override
    public String toString() {
        // Prints null for the payload when data is missing.
        return "CreateOrder{Result=" + getResult() + ", payload=" + (data == null ? null : data.developerPayload) + "}";
    }
}
