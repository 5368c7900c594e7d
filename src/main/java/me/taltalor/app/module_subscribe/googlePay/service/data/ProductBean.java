/*
 * Setter-only product part of a create-order request, kept from shrinking by @Keep.
 */
package me.taltalor.app.module_subscribe.googlePay.service.data;

import androidx.annotation.Keep;

/**
 * The product of an order request.
 */
@Keep
public class ProductBean {
    private int mode;
    private int type;
    private String id;
    private String pmId;
    /**
     * Quantity is a double while price is text, so the price is stored as given with no numeric
     * conversion; currency is a separate field.
     */
    private double quantity;
    private String price;
    private String currency;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPmId(String pmId) {
        this.pmId = pmId;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
