/*
 * Keeps at most one BillingManager, built by start with this helper as the subscription listener
 * and released by destroy. Of its callbacks only onPurchaseHandled acts: on a good result it marks
 * the account subscribed and posts a SubStatusEvent on the default EventBus. Setup is only logged,
 * and SKU-detail and purchase-list results are ignored here.
 */
package me.taltalor.app.module_subscribe.googlePay.presenter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import me.billing.BillingCallback;
import me.billing.BillingManager;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.module_login.account.AccountManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Billing at start-up: connects to Google Play for subscriptions. The BillingManager then queries the
 * owned purchases and acknowledges a paid one that is not acknowledged yet and whose order payload
 * was saved; such a purchase unlocks Pro as GpSubPresenter.handlePurchase does.
 */
public class BillingHelper implements BillingCallback {

    private static final String TAG = "BillingHelper";
    /**
     * Null before start and after destroy; a second start while one exists keeps the first
     * manager.
     */
    private BillingManager billingManager;

    public void start(Activity activity) {
        if (billingManager == null) {
            billingManager = BillingManager.createBuilder(activity)
                    .setListener(this).setSkuType(BillingClient.SkuType.SUBS)
                    .build();
        }
    }

    public void destroy() {
        if (billingManager != null) {
            billingManager.destroy();
            // Clearing it lets a later start build a new manager, which queries the owned
            // purchases afresh.
            billingManager = null;
        }
    }

    @Override
    public void onSetupResult(BillingResult billingResult) {
        Logger.d(TAG, "billing setup: " + billingResult.getResponseCode());
    }

    @Override
    public void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String productType, String developerPayload) {
        int code = billingResult.getResponseCode();
        // OK and ITEM_ALREADY_OWNED both count as success; any other code changes nothing and
        // posts no event.
        if (code == BillingClient.BillingResponseCode.OK || code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Logger.d(TAG, "restored purchase " + purchase.getSku());
            AccountManager.getInstance().setSubStatus(true);
            EventBus.getDefault().post(new SubStatusEvent(true));
        }
    }

    @Override
    public void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
    }

    @Override
    public void onPurchasesReceived(BillingResult billingResult, @Nullable List<Purchase> purchases) {
    }
}
