/*
 * Setter-only request of order creation: user and device identity, payment method, and the nested
 * product and client objects. A nested object that is not set stays null.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

/**
 * Request to create an order on the trade server, encrypted by PayRequestUtil.
 */
@Keep
public class CreateOrderReqBean {
    private String publicId;
    private String userId;
    private String deviceId;
    private int paymentMethod;
    private ProductBean product;
    /**
     * The bean holds the ClientInfoBean reference passed in, so that object is filled separately
     * and attached whole.
     */
    private ClientInfoBean clientInfo;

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

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        this.clientInfo = clientInfo;
    }
}
