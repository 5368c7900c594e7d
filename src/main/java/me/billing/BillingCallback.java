/*
 * Receives what BillingManager reports: setup or disconnection status, product-detail lookups,
 * purchase lists from queries and the purchase flow, and the outcome of consuming or acknowledging
 * a single purchase.
 */
package me.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface BillingCallback {

    void onSetupResult(BillingResult billingResult);

    void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String productType, String developerPayload);

    void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList);

    void onPurchasesReceived(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
