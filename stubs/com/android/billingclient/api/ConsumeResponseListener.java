// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api): only the members the app calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
