// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api): only the members the app calls.
// It connects at once and answers on the main thread from the stand-in store (stubs/standin/PlayStore): details
// for the asked ids, the purchases the store holds (none unless a test paid one), and a purchase flow that ends
// cancelled by the user unless a test's own call armed a payment (PlayStore.payNext()).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.PlayStore;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No check here: the library's build() rejects a missing listener, but this stub accepts
         * one and would fail only when a purchase result is posted.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        // Any feature name is reported as supported once connected.
        return ready ? result(BillingResponseCode.OK, "") : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (PlayStore.Order order : PlayStore.owned(skuType)) {
            purchases.add(new Purchase(PlayStore.json(order), ""));
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = PlayStore.products(params.getSkuType(), params.getSkusList());
        // The details are returned even when not connected, paired with SERVICE_DISCONNECTED.
        main.post(() -> responseListener.onSkuDetailsResponse(ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        // When not connected this answers DEVELOPER_ERROR, where the library answers
        // SERVICE_DISCONNECTED. No purchase screen is shown and the activity is unused.
        if (!ready || details == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "no product to buy");
        }
        PlayStore.Order order = PlayStore.buy(details);
        final BillingResult outcome = order == null ? result(BillingResponseCode.USER_CANCELED, "user cancelled")
                : result(BillingResponseCode.OK, "");
        final List<Purchase> purchases = order == null ? null
                : Collections.singletonList(new Purchase(PlayStore.json(order), ""));
        main.post(() -> listener.onPurchasesUpdated(outcome, purchases));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        // There is no connection check here, unlike the library, which answers
        // SERVICE_DISCONNECTED when not ready.
        final boolean done = PlayStore.acknowledge(params.getPurchaseToken(), params.getDeveloperPayload(), false);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(done ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase")));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final boolean done = PlayStore.acknowledge(token, params.getDeveloperPayload(), true);
        main.post(() -> responseListener.onConsumeResponse(done ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "unknown purchase"), token));
    }
}
