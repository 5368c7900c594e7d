/*
 * Setter-only report request: identity, a report type with name and detail, the payment method,
 * and the developer payload and receipt that tie it to an order.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

/**
 * Report of an order's fate (e.g. a cancelled creation) sent to the trade server, encrypted by PayRequestUtil.
 */
@Keep
public class ReportReqBean {
    /**
     * Value for setType when reporting a cancelled creation; it is the only type named in this
     * class.
     */
    public static int TYPE_CANCEL = 2;

    private String publicId;
    private String userId;
    private String deviceId;
    private int type;
    private String name;
    private String detail;
    private int paymentMethod;
    /**
     * The payload CreateOrder returned, naming the order this report is about.
     */
    private String developerPayload;
    private String receipt;

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
