// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api): only the members the app calls.
// A purchase is read from the JSON the store (stubs/standin/PlayStore) writes for it.
package com.android.billingclient.api;

import com.google.gson.Gson;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final Json json;

    public Purchase(String jsonPurchaseInfo, String signature) {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new Gson().fromJson(jsonPurchaseInfo, Json.class);
    }

    public String getOrderId() {
        return json.orderId;
    }

    public String getSku() {
        return json.productId;
    }

    public String getPurchaseToken() {
        return json.purchaseToken;
    }

    /**
     * Returns the JSON purchaseState as is; the real class maps the store's raw value, where 4
     * means pending, onto these constants.
     */
    public int getPurchaseState() {
        return json.purchaseState;
    }

    /**
     * A missing acknowledged key reads false here; the real class defaults it to true.
     */
    public boolean isAcknowledged() {
        return json.acknowledged;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    private static class Json {
        String orderId;
        String productId;
        String purchaseToken;
        int purchaseState;
        boolean acknowledged;
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchases;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchases) {
            this.billingResult = billingResult;
            this.purchases = purchases;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
