/*
 * Wraps a Play Billing client so one activity can look up products, start purchases and finish
 * owned purchases, reporting results through a BillingCallback. Each query and purchase request
 * goes through executeWhenReady. That method runs the request at once while connected, or
 * otherwise opens the service connection first and runs the request after setup succeeds.
 * Purchases from a query and from the purchase flow both arrive in onPurchasesUpdated. It forwards
 * them to the callback and passes each purchased, unacknowledged one to handlePurchase.
 * handlePurchase needs a developer payload, taken from the last launchPurchaseFlow call or from
 * SharedPreferences keyed by order id, before it consumes or acknowledges the purchase with up to
 * three retries.
 */
package me.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

@SuppressWarnings("Convert2Lambda")
public class BillingManager implements PurchasesUpdatedListener {

    /**
     * A reference to BillingClient
     **/
    private BillingClient billingClient;

    /**
     * Receives all results; every callback site checks it for null, so a manager built without one
     * still runs but reports nothing.
     */
    private BillingCallback listener;

    private final Activity activity;

    /**
     * Besides querySkuDetails, only queryPurchases2 reads this, and it compares against INAPP: any
     * other value is queried as a subscription. querySkuDetails does nothing while it is null.
     */
    private String skuType;

    /**
     * When true, handlePurchase consumes purchases so they can be bought again; when false it only
     * acknowledges them. Only the four-argument constructor sets it.
     */
    private boolean autoConsume;

    /**
     * true if billing service is connected now.
     */
    private boolean connected;

    /**
     * Preference file "google_billing" that maps order ids to developer payloads; savePayload and
     * getSavedPayload reopen it if it is null.
     */
    private SharedPreferences shared;

    /**
     * Builds the client with this object as the purchase listener and pending purchases enabled.
     * It then connects at once and queries owned purchases when setup succeeds, so purchases left
     * from earlier sessions are reported and finished without a separate call.
     */
    public BillingManager(Activity context, BillingCallback listener, String skuType){
        this.activity = context;
        this.listener = listener;
        this.skuType = skuType;

        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        if (shared == null) {
            shared = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
        }

        // On successful setup this runs inside onBillingSetupFinished after connected is set, so
        // queryPurchases2 executes straight away instead of opening a second connection.
        startConnection(new Runnable() {
            @Override
            public void run() {
                queryPurchases2();
            }
        });
    }

    /**
     * autoConsume is set only after the three-argument constructor has started the connection; it
     * is read only in handlePurchase, which runs from purchase callbacks.
     */
    public BillingManager(Activity context, BillingCallback listener, String skuType, boolean autoConsume) {
        this(context, listener, skuType);
        this.autoConsume = autoConsume;
    }

    @SuppressWarnings("unused")
    public void querySkuDetails(final List<String> skus) {
        // Returns with no callback when there is nothing to look up or no type was given, so
        // onSkuDetailsResult is never called in those cases.
        if (skus == null || skus.size() == 0 || skuType == null) {
            Log.d("GoogleBillingManager","onSkuDetailsResponse is null , return");
            return;
        }
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                        .setSkusList(skus).setType(skuType).build();
                // Checked inside the runnable because destroy may have cleared the client by the
                // time a deferred request runs after setup.
                if (billingClient == null) {
                    return;
                }
                billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (listener != null) {
                            listener.onSkuDetailsResult(billingResult, skuDetailsList);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the Play purchase screen for skuDetails, passing a non-null oldSku as the SKU being
     * replaced. The payload is not sent to Play; it is held in pendingPayload for handlePurchase
     * to pick up when the purchase returns through onPurchasesUpdated.
     */
    public void launchPurchaseFlow(final SkuDetails skuDetails, final String oldSku, final String developerPayload) {
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                if (billingClient == null) {
                    Log.d("GoogleBillingManager","run:  initiatePurchaseFlowSubs mBillingClient is null , return");
                    return;
                }
                Log.d("GoogleBillingManager","Launching in-app purchase flow. Replace old SKU? " + (oldSku != null));
                BillingFlowParams purchaseParams;
                try {
                    // Stored before launching so it is present when the purchase callback arrives;
                    // nothing clears it, so it is also used for any later purchase this manager
                    // handles.
                    pendingPayload = developerPayload;
                    purchaseParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .setOldSku(oldSku)
                            .build();

                    billingClient.launchBillingFlow(activity, purchaseParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building the params or launching is reported as
                    // DEVELOPER_ERROR through the same path as a Play result, with no purchases,
                    // so the callback sees it in onPurchasesReceived.
                    onPurchasesUpdated(BillingResult.newBuilder()
                            .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                            .setDebugMessage("launchBillingFlow failed")
                            .build(), null);
                }
            }
        });
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    @SuppressWarnings("unused")
    public void queryPurchases2() {
        // Queries the local purchase list for skuType: INAPP directly, and any other type as
        // subscriptions only when the device supports them. Otherwise purchasesResult stays null
        // and processPurchasesResult drops it with no callback.
        executeWhenReady(new Runnable() {
            @Override
            public void run() {
                if (billingClient == null) {
                    Log.d("GoogleBillingManager","run:  queryPurchasesByType mBillingClient is null , return");
                    return;
                }

                Purchase.PurchasesResult purchasesResult = null;
                if (skuType.equals(BillingClient.SkuType.INAPP)) {
                    purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                } else if (areSubscriptionsSupported2()) {
                    purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                } else {
                    Log.w("GoogleBillingManager","queryPurchases() got an error response code: ");
                }
                processPurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * Handle a result from querying of purchases and report an updated list
     * to the listener
     */
    private void processPurchasesResult(Purchase.PurchasesResult purchasesResult) {
        // Null means no query was made, so nothing is reported.
        if (purchasesResult == null) {
            return;
        }
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (billingClient == null || purchasesResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w("GoogleBillingManager","Billing client was null or result code (" + purchasesResult.getResponseCode() + ") was bad - quitting");
            return;
        }

        Log.d("GoogleBillingManager","onQueryPurchasesFinished was successful.");
        // Re-enters the purchase-update path with a built OK result, so queried purchases are
        // reported and finished in the same way as fresh ones from the purchase flow.
        onPurchasesUpdated(BillingResult.newBuilder().setDebugMessage("success")
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), purchasesResult.getPurchasesList());
    }

    /**
     * Checks if subscriptions are supported for current client
     */
    private boolean areSubscriptionsSupported2() {
        // A null result from isFeatureSupported counts as unsupported, like any response code
        // other than OK.
        if (billingClient == null) {
            Log.d("GoogleBillingManager","run:  areSubscriptionsSupported mBillingClient is null , return false");
            return false;
        }

        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult != null) {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.w("GoogleBillingManager","areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
            }
            return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
        }
        return false;
    }

    /**
     * onReady runs only when setup returns OK; the setup result then always goes to onSetupResult,
     * after onReady when both apply.
     */
    private void startConnection(final Runnable onReady) {
        if (billingClient == null) {
            Log.d("GoogleBillingManager","run:  startServiceConnection mBillingClient is null , return ");
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Set before onReady runs so requests issued inside it execute directly rather
                    // than calling startConnection again.
                    connected = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                }
                if (listener != null) {
                    listener.onSetupResult(billingResult);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The connection is restarted on the next request through executeWhenReady().
                connected = false;
                // Reported through onSetupResult with code SERVICE_DISCONNECTED, so listeners see
                // a lost connection in the same method as setup.
                if (listener != null) {
                    listener.onSetupResult(BillingResult.newBuilder().setDebugMessage("onBillingServiceDisconnected")
                            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build());
                }
            }
        });
    }

    /**
     * While disconnected, each call starts a connection carrying its own runnable. Two requests
     * made before setup finishes therefore call startConnection twice, and each runnable runs only
     * if its own setup returns OK.
     */
    private void executeWhenReady(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * 支付回调监听
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // The raw result goes to the listener first, including errors and cancellations; only an
        // OK result with a non-null list goes on to handling.
        if (listener != null) {
            listener.onPurchasesReceived(billingResult, purchases);
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.i("GoogleBillingManager", "onPurchasesUpdated: purchase = " + purchase.getPurchaseState());
                // Purchases in a pending or other state are only reported; handling needs the
                // state PURCHASED and no earlier acknowledgement.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        handlePurchase(purchase);
                    }
                }
            }
        }
    }

    /**
     * Failed consume or acknowledge attempts since the last reported outcome. One counter serves
     * the whole manager, and it is reset to zero when an outcome is passed to the listener.
     */
    private int retryCount;

    /**
     * Finishes one purchase: it looks up the payload, then consumes the purchase when autoConsume
     * is set or acknowledges it otherwise, and reports the outcome through onPurchaseHandled.
     */
    void handlePurchase(final Purchase purchase) {
        String developerPayload = getSavedPayload(purchase.getOrderId());
        // Without a payload the purchase is reported as DEVELOPER_ERROR and is neither consumed
        // nor acknowledged.
        if (TextUtils.isEmpty(developerPayload)) {
            if (listener != null) {
                listener.onPurchaseHandled(BillingResult.newBuilder().setDebugMessage("developerPayload is null")
                                .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).build(),
                        purchase, skuType, null);
            }
            return;
        }

        if (autoConsume) {
            if (!purchase.isAcknowledged()) {
                final String finalDeveloperPayload = developerPayload;
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .setDeveloperPayload(developerPayload)
                        .build();
                if (billingClient != null) {
                    billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String outToken) {
                            // A successful consumption is reported with type INAPP whatever
                            // skuType holds.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (listener != null) {
                                    retryCount = 0;
                                    listener.onPurchaseHandled(billingResult, purchase, BillingClient.SkuType.INAPP, finalDeveloperPayload);
                                }
                            } else {
                                // Failures one to three each call handlePurchase again, which
                                // reloads the payload and reissues the request; the fourth failure
                                // is reported with its result code. Example: fail, fail, OK gives
                                // a single report with OK, and retryCount returns to 0.
                                if (retryCount < 3) {
                                    retryCount++;
                                    handlePurchase(purchase);
                                } else {
                                    if (listener != null) {
                                        retryCount = 0;
                                        listener.onPurchaseHandled(billingResult, purchase, BillingClient.SkuType.INAPP, finalDeveloperPayload);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            Log.d("GoogleBillingManager","handlePurchase success developerPayload = " + developerPayload);
            if (!purchase.isAcknowledged()) {

                final String finalDeveloperPayload = developerPayload;
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setDeveloperPayload(developerPayload)
                        .setPurchaseToken(purchase.getPurchaseToken()).build();
                if (billingClient != null) {
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            Log.i("GoogleBillingManager", "onAcknowledgePurchaseResponse: result = " + billingResult);
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (listener != null) {
                                    retryCount = 0;
                                    // Acknowledgement is reported with type SUBS whatever skuType
                                    // holds.
                                    listener.onPurchaseHandled(billingResult, purchase, BillingClient.SkuType.SUBS, finalDeveloperPayload);
                                }
                            } else {
                                // Follows the same three-retry rule as the consume branch and
                                // shares its counter.
                                if (retryCount < 3) {
                                    retryCount++;
                                    handlePurchase(purchase);
                                } else {
                                    if (listener != null) {
                                        retryCount = 0;
                                        listener.onPurchaseHandled(billingResult, purchase, BillingClient.SkuType.SUBS, finalDeveloperPayload);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /* Ends the connection and releases the billing client. */
    @SuppressWarnings("unused")
    public void destroy() {
        Log.d("GoogleBillingManager","Destroying the manager.");
        // The client is ended and cleared only when it reports ready; otherwise it stays set and
        // later requests can still reach it.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Payload from the most recent launchPurchaseFlow; while non-empty it takes precedence over
     * stored values and is written under the order id of each purchase handled.
     */
    private String pendingPayload;

    /**
     * Ignores empty payloads, so an order id is only ever stored with a non-empty value.
     */
    private void savePayload(String orderId, String developerPayload) {
        if (TextUtils.isEmpty(developerPayload)) {
            return;
        }

        if (shared == null && activity != null) {
            shared = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
        }
        PreferenceUtils.saveValue(shared, orderId, developerPayload);
    }

    /**
     * Uses pendingPayload when set and also stores it under orderId, so a later session that gets
     * the same purchase from a query can still find it. Otherwise it reads the stored value, which
     * is empty when the order id is unknown.
     */
    private String getSavedPayload(String orderId) {
        String developerPayload;
        if (TextUtils.isEmpty(pendingPayload)) {
            if (shared == null && activity != null) {
                shared = activity.getApplication().getSharedPreferences("google_billing", Context.MODE_PRIVATE);
            }
            // If shared is still null, loadValue returns null, and handlePurchase treats that like
            // an empty payload.
            developerPayload = (String) PreferenceUtils.loadValue(shared, orderId, "");
        } else {
            developerPayload = pendingPayload;
            savePayload(orderId, developerPayload);
        }
        return developerPayload;
    }

    public static Builder createBuilder(Activity context) {
        return new Builder(context);
    }

    /**
     * Collects the constructor arguments without validating them; build starts the connection just
     * like the constructors do.
     */
    public static class Builder {

        private BillingCallback listener;
        private String skuType;
        private boolean autoConsume;
        private Activity activity;

        public Builder(Activity context) {
            this.activity = context;
        }

        public Builder setSkuType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder setListener(BillingCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAutoConsume(boolean autoConsume) {
            this.autoConsume = autoConsume;
            return this;
        }

        public BillingManager build() {
            // The false case needs no separate setter call because the field already defaults to
            // false.
            if (autoConsume) {
                return new BillingManager(activity, listener, skuType, autoConsume);
            }
            return new BillingManager(activity, listener, skuType);
        }
    }
}
