// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api): only the members the app calls.
// A product as the store lists it; its fields are the keys of stubs/standin/play_products.json.
package com.android.billingclient.api;

public class SkuDetails {
    private String productId;
    private String type;
    private String title;
    private String description;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;
    private String subscriptionPeriod;
    private String freeTrialPeriod;

    public String getSku() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return price_amount_micros;
    }

    public String getPriceCurrencyCode() {
        return price_currency_code;
    }

    public String getSubscriptionPeriod() {
        return subscriptionPeriod == null ? "" : subscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return freeTrialPeriod == null ? "" : freeTrialPeriod;
    }

    @Override
    public String toString() {
        return "SkuDetails{" + productId + " " + price + "}";
    }
}
