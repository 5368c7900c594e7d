/*
 * Setter-only verify request: user and device identity, payment method, the order's developer
 * payload from CreateOrder, and the store's order id, receipt and package name of the purchase.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

/**
 * Request to verify a Google Play purchase on the trade server, encrypted by PayRequestUtil.
 */
@Keep
public class VerifyReqBean {
    private String publicId;
    private String userId;
    private String deviceId;
    private int paymentMethod;
    /**
     * Carries the same payload the create call returned, which links this purchase to the order
     * created earlier.
     */
    private String developerPayload;
    private String pmOrderId;
    private String receipt;
    private String packageName;

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPmOrderId(String pmOrderId) {
        this.pmOrderId = pmOrderId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
