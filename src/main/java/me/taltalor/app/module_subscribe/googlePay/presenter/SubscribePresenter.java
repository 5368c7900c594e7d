/*
 * Runs a one-time (INAPP) purchase of the remove-ad product through Google Play Billing and the
 * app's server. init builds the BillingManager with this object as its listener. A successful
 * setup leads to queryProducts, whose results are cached in skuDetails and PrefStore and shown on
 * the view. createOrder gets an order payload from the server and passes it to launchPurchaseFlow.
 * After Play reports a handled purchase, the receipt and payload are RSA-encrypted, Base64-encoded
 * and posted for verification, and a result of 1 grants the remove-ad permission.
 */
package me.taltalor.app.module_subscribe.googlePay.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.billing.BillingCallback;
import me.billing.BillingManager;
import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.net.retrofit.RetrofitCallback;
import me.dt.libbase.net.retrofit.RetrofitClient;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.api.service.ApiService;
import me.taltalor.app.config.api.reponse.IGCreatOrderResponseData;
import me.taltalor.app.config.api.reponse.IGVerifyInAppResponseData;
import me.taltalor.app.config.libbase.imp.tracker.TrackerAdEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.DeviceInfo;
import me.taltalor.app.module_commlib.utils.crypto.Base64Util;
import me.taltalor.app.module_commlib.utils.crypto.RsaEncryptor;
import me.taltalor.app.module_commlib.utils.crypto.RsaKeys;
import me.taltalor.app.module_main.config.ServerConfigManager;
import me.taltalor.app.module_subscribe.googlePay.data.SkuIds;
import me.taltalor.app.module_subscribe.googlePay.contract.SubscribeContract;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Google Play 内购（去广告）：查询商品、服务端下单、拉起购买、服务端校验订单
 */
public class SubscribePresenter implements BillingCallback {

    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String GP_IN_APP_PRESENTER_SERVER = "GpInAppPresenterServer";

    private Activity activity;
    private SubscribeContract.View2 view;
    private ApiService api;
    /**
     * Product details from successful queries. It is appended to, restored from PrefStore in
     * onPurchasesReceived when empty, and searched by findSkuDetails.
     */
    private List<SkuDetails> skuDetails;
    private BillingManager billingClient;
    /**
     * Payload from the most recent create-order response. It is set in createOrder's callback and
     * later placed in the verification receipt, so a later order overwrites the earlier one.
     */
    private String developerPayload;
    /**
     * adType and adInfo are the channel values read in init. verifyPurchase stops when either is
     * null, so server verification needs both.
     */
    private String adType;
    private String adInfo;
    /**
     * Screen entry point passed to init, reported as the From field of the paid event.
     */
    private String source;

    /**
     * Only stores references and creates the API service. billingClient stays null until init, so
     * init must run before queryProducts or launchPurchaseFlow.
     */
    public SubscribePresenter(Activity activity, SubscribeContract.View2 view) {
        this.activity = activity;
        this.view = view;
        this.api = RetrofitClient.getClient().create(ApiService.class);
        this.skuDetails = new ArrayList();
    }

    /**
     * 初始化
     * startSetup
     */
    public void init(String source) {
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "GpPresenter init");
        try {
            // Registering this object as the listener routes setup, product query, purchase and
            // handling results to the callbacks below.
            billingClient = BillingManager.createBuilder(activity).setListener(this).setSkuType(BillingClient.SkuType.INAPP)
                    .build();
            adType = PrefStore.getChannelUserMediaSource();
            adInfo = PrefStore.getNormalChannelUser();
            if (adType != null && adInfo != null) {
                Logger.d(GP_IN_APP_PRESENTER_SERVER, "startSetup mAdType= "+adType+",mAdInfo="+adInfo);
            }
            this.source = source;
        } catch (Exception e) {
            Logger.e(GP_IN_APP_PRESENTER_SERVER, "init googleBilling fail:" + e.getMessage());
        }
    }

    @Override
    public void onSetupResult(BillingResult billingResult) {
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "onBillingSetupFinished :" + billingResult.getResponseCode());
        // Any non-OK setup code is reported as a billing failure and ends the flow on the view.
        // Only OK moves on to querying products.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BundleCreator.Builder builder = BundleCreator.create();
            builder.put(TrackerKeys.ERROR_REASON, "SERVICE_DISCONNECTED : " + billingResult.getResponseCode());
            Analytics.getInstance().sentEvent(TrackerEvents.BILLING_FAILED, builder);
            if (view!=null){
                view.onPurchaseEnded();
            }
        }else{
            queryProducts();
        }
    }

    @Override
    public void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK result with an empty list only hides loading. The view gets no products and no
            // event is sent.
            if (!CollectionUtils.isEmpty(skuDetailsList)) {
                Logger.d(GP_IN_APP_PRESENTER_SERVER, "querySkuDetailsAsync onQuerySuccess " + Arrays.toString(skuDetailsList.toArray()));
                int size = skuDetailsList.size();
                // Copies each Play SkuDetails into the app's CustomSkuDetails, which is the type
                // the view expects.
                List<CustomSkuDetails> customSkuDetailsList = new ArrayList<CustomSkuDetails>(size);
                for (int i = 0; i < size; i++) {
                    SkuDetails skuDetails = skuDetailsList.get(i);
                    CustomSkuDetails customSkuDetails = new CustomSkuDetails();
                    customSkuDetails.setDescription(skuDetails.getDescription());
                    customSkuDetails.setFreeTrialPeriod(skuDetails.getFreeTrialPeriod());
                    customSkuDetails.setPrice(skuDetails.getPrice());
                    customSkuDetails.setPrice_amount_micros(skuDetails.getPriceAmountMicros());
                    customSkuDetails.setPrice_currency_code(skuDetails.getPriceCurrencyCode());
                    customSkuDetails.setProductId(skuDetails.getSku());
                    customSkuDetails.setSubscriptionPeriod(skuDetails.getSubscriptionPeriod());
                    customSkuDetails.setTitle(skuDetails.getTitle());
                    customSkuDetails.setType(skuDetails.getType());
                    customSkuDetailsList.add(customSkuDetails);
                }
                // New details are appended, not swapped in, so repeated queries can add the same
                // sku again. findSkuDetails returns the first match.
                skuDetails.addAll(skuDetailsList);
                // Persists the accumulated list so that onPurchasesReceived can restore the
                // details when this presenter's list is empty.
                PrefStore.saveInAppSkuDetailList(skuDetails);
                view.showProducts(customSkuDetailsList);
                BundleCreator.Builder builder = BundleCreator.create();
                Analytics.getInstance().sentEvent(TrackerEvents.PRODUCTS_LOADED, builder);
            }
            hideLoading();

        } else {
            // On a failed query the user sees a toast, loading is hidden and the view receives the
            // billing response code.
            Logger.d(GP_IN_APP_PRESENTER_SERVER, "querySkuDetailsAsync onQueryFail");
            ToastUtil2.showText(TaltaLorApplication.getContext().getString(R.string.sub_process_get_product_fail));
            hideLoading();
            view.onPurchaseError(billingResult.getResponseCode());
            BundleCreator.Builder builder = BundleCreator.create();
            builder.put(TrackerKeys.ERROR_REASON, "get product fail");
            Analytics.getInstance().sentEvent(TrackerEvents.BILLING_FAILED, builder);

        }
    }

    /**
     * 服务端生成订单，返回订单号后拉起购买
     */
    public void createOrder(final CustomSkuDetails customSkuDetails) {
        // Loading stays visible across the server call and the Play purchase screen. Failure paths
        // and a successful verification hide it.
        showLoading();
        final String userId = DeviceInfo.getLoginUserId();
        Map<String, String> postBody = new HashMap<>();
        postBody.put("userId", userId);
        postBody.put("appId", DeviceInfo.getAppIdentifier());
        postBody.put("productId", customSkuDetails.getProductId());
        // productName reuses the product id.
        postBody.put("productName", customSkuDetails.getProductId());
        // Price is sent in currency units: micros are divided by 1,000,000, so 1990000 micros
        // becomes "1.99".
        postBody.put("price",String.valueOf(customSkuDetails.getPrice_amount_micros() / 1000000D));
        RequestBody body = RequestBody
                .create(MediaType.parse(ApiConstants.MEDIA_TYPE_JSON), new JSONObject(postBody).toString());
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "createOrder: userId="+userId+"，productId="+customSkuDetails.getProductId()+"，price="+customSkuDetails.getPrice_amount_micros());
        api.createGoogleOrder(body).enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object data) {
                // The untyped result is cast to the create-order response type.
                onOrderCreated((IGCreatOrderResponseData)data);
            }
            @Override
            public void onFailure(RetrofitCallback.Error error) {
                // Reports the failure as an order-create failure, hides loading and ends the flow.
                if (error != null) {
                    Logger.d(GP_IN_APP_PRESENTER_SERVER, "error:" + error.msg);
                    BundleCreator.Builder builder = BundleCreator.create();
                    builder.put(TrackerKeys.ERROR_REASON, "CreateOrder fail：" + error.msg);
                    Analytics.getInstance().sentEvent(TrackerEvents.ORDER_CREATE_FAILED, builder);
                    hideLoading();
                    view.onPurchaseEnded();
                }

            }

            // The response data is the developer payload. It is stored in the field before
            // launching so that sendReceiptToServer can include it later. A null response stops
            // the flow here.
            public void onOrderCreated(IGCreatOrderResponseData data) {
                if (data!=null){
                    Logger.d(GP_IN_APP_PRESENTER_SERVER, "developPayload :" + data.getData());
                    BundleCreator.Builder builder = BundleCreator.create();
                    builder.put(TrackerKeys.PRODUCT_ID, customSkuDetails.getProductId());
                    Analytics.getInstance().sentEvent(TrackerEvents.ORDER_CREATED, builder);
                    developerPayload = data.getData();
                    launchPurchaseFlow(customSkuDetails.getProductId(),developerPayload);
                }
            }
        });
    }

    @Override
    public void onPurchasesReceived(BillingResult responseCode, @Nullable List<Purchase> purchases) {
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "onPurchasesUpdated message " + responseCode.getResponseCode());
        // Only the first purchase in the list is used, and only for an OK code with a non-empty
        // list.
        if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK && !CollectionUtils.isEmpty(purchases)) {
            Purchase purchase = purchases.get(0);
            SkuDetails price = findSkuDetails(purchase.getSku());
            // Fallback for when this presenter holds no details: reload the persisted list and
            // search again. It runs only when the in-memory list is empty, so a non-empty list
            // that lacks the sku is not refilled.
            if(price == null && !CollectionUtils.isEmpty(PrefStore.getInAppSkuDetailList()) && CollectionUtils.isEmpty(skuDetails)) {
                skuDetails.addAll(PrefStore.getInAppSkuDetailList());
                price = findSkuDetails(purchase.getSku());
            }
            BundleCreator.Builder builder = BundleCreator.create();
            // The event name is the prefix plus the sku, so each product gets its own
            // purchase-updated event.
            Analytics.getInstance().sentEvent(TrackerEvents.PURCHASE_UPDATED_PREFIX + purchase.getSku(), builder);
            // Without matching details the paid event is skipped. The purchase-updated event above
            // has already been sent.
            if (price == null) {
                return;
            }
            BundleCreator.Builder builder2 = BundleCreator.create();
            builder2.put(TrackerKeys.SKU, purchase.getSku());
            builder2.put(TrackerKeys.PRICE,
                    String.valueOf(price.getPriceAmountMicros() / 1000000D));
            // The Currency field carries getPrice, Play's formatted price string, not the ISO
            // currency code.
            builder2.put("Currency",String.valueOf(price.getPrice()));
            builder2.put("UserStatus", "ProPaid");
            builder2.put("Plan", purchase.getSku());
            builder2.put("From", source);
            Analytics.getInstance().sentEvent(TrackerEvents.PURCHASE_PAID, builder2);
        }else {
            // A user cancel and other failures send different events. Both hide loading and pass
            // the code to the view.
            if (responseCode.getResponseCode() ==BillingClient.BillingResponseCode.USER_CANCELED) {
                new BundleCreator.Builder().put("Reason", responseCode.getDebugMessage());
                Analytics.getInstance().sentEvent(TrackerEvents.PURCHASE_CANCELED);
            } else {
                new BundleCreator.Builder().put("Reason", responseCode.getDebugMessage());
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_FAILED);
            }
            hideLoading();
            if (view!=null){
                view.onPurchaseError(responseCode.getResponseCode());
            }
            // BILLING_UNAVAILABLE also shows a hint to update Google Play services.
            if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE){
                Toast.makeText(activity,"please upgrade the google service version first.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs after the billing manager has processed a purchase. OK and ITEM_ALREADY_OWNED both go
     * on to server verification with that code. Any other code only hides loading.
     */
    @Override
    public void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String token, String msg) {
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "onConsumeResponse message: +" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            verifyPurchase(billingResult.getResponseCode(), purchase);
        } else {
            hideLoading();
        }
    }

    /**
     * 开打谷歌购买页面购买产品
     *
     * @param skuId
     * @param developerPayload
     */
    public void launchPurchaseFlow(String skuId, String developerPayload) {
        // Does nothing without a payload or a billing client, so a purchase starts only after init
        // and a successful createOrder. findSkuDetails returns null for an id not cached, and that
        // value is passed on. Exceptions from the launch are logged and go no further.
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "performSubs " + skuId + ",payLoad = " + developerPayload);
        if (developerPayload != null && billingClient != null) {
            try {
                billingClient.launchPurchaseFlow(findSkuDetails(skuId), null, developerPayload);
            } catch (Exception e) {
                Logger.d(GP_IN_APP_PRESENTER_SERVER, "launchPurchaseFlow e" + e);
            }
        }
    }

    private void verifyPurchase(int responseCode, final Purchase purchase) {
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "verifyInAppOrder start " + "responseCode " + responseCode);
        // Returns without further action when a channel value from init is missing or the purchase
        // has no sku.
        if ( adInfo == null || adType ==null || purchase == null || purchase.getSku() == null) {
            return;
        }
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "verifyDeveloperPayload");
        BundleCreator.Builder builder = new BundleCreator.Builder();
        builder.put("adrType",adType);
        builder.put("adrInfo",adInfo);
        // The event name ends with the sku, as in the failure and success events sent from
        // sendReceiptToServer.
        Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_START+"_"+purchase.getSku(), builder);
        sendReceiptToServer(responseCode,purchase);
    }

    /**
     * 服务端验证订单
     */
    private void sendReceiptToServer(int responseCode, final Purchase purchase) {
        // The receipt JSON holds the response code, the purchase's original JSON and signature,
        // and the stored developerPayload.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("response_code",responseCode);
            jsonObject.put("purchase_data", purchase.getOriginalJson());
            jsonObject.put("data_signature", purchase.getSignature());
            jsonObject.put("developerPayload", developerPayload);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = jsonObject.toString().getBytes();
            // Uses the Google purchase key from the server config, or RsaKeys' alternate key when
            // no server key config is loaded.
            byte[] encrypt = RsaEncryptor
                    .encryptByPublicKey(bytes, ServerConfigManager.getInstance().getPublicKey() == null ?
                            RsaKeys.getAltPublicKey() : ServerConfigManager.getInstance().getPublicKey().getGooglePurchase());
            // The ciphertext is Base64-encoded so it can travel as a JSON string alongside the
            // user id.
            String receipt = Base64Util.encodeBase64(encrypt);
            Map<String, String> postBody = new HashMap<>();
            postBody.put("userId", DeviceInfo.getLoginUserId());
            postBody.put("receipt", receipt);
            Logger.d(GP_IN_APP_PRESENTER_SERVER, "verifyInAppOrder userId :" +  DeviceInfo.getLoginUserId()+ " receipt" + receipt);
            RequestBody body = RequestBody
                    .create(MediaType.parse(ApiConstants.MEDIA_TYPE_JSON), new JSONObject(postBody).toString());
            api.deliverGoogleOrder(body).enqueue(new RetrofitCallback() {
                @Override
                public void onSuccess(Object result) {
                    onVerifyResult((IGVerifyInAppResponseData)result);
                }
                @Override
                public void onFailure(RetrofitCallback.Error error) {
                    if (error != null) {
                        Logger.d(GP_IN_APP_PRESENTER_SERVER, " verify onFailure  error= " + error.msg);
                        BundleCreator.Builder builder = new BundleCreator.Builder();
                        builder.put("adrType",adType);
                        builder.put("adrInfo",adInfo);
                        builder.put(TrackerKeys.ERROR_REASON, error.msg);
                        Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_FAILED+"_"+purchase.getSku(), builder);
                    }
                    view.onPurchaseEnded();
                    Toast.makeText(activity, "verifyDeveloperPayload onFailed " + error.msg, Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
                public void onVerifyResult(IGVerifyInAppResponseData data) {
                    // Only a result of 1 grants the remove-ad permission, hides loading and ends
                    // the flow. Other results take no action here.
                    if (data!=null && data.getResult()==1) {
                        Logger.d(GP_IN_APP_PRESENTER_SERVER, "deliver success:");
                        BundleCreator.Builder builder = new BundleCreator.Builder();
                        builder.put("adrType",adType);
                        builder.put("adrInfo",adInfo);
                        Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_SUCCESS+"_"+purchase.getSku(), builder);
                        // This persisted flag is what records that ads are removed once the server
                        // confirms the order.
                        PrefStore.setRemoveAdPermission(true);
                        ToastUtil2.showText(TaltaLorApplication.getContext().getString(R.string.remove_ad_success));
                        hideLoading();
                        view.onPurchaseEnded();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * hideLoading and showLoading call the view directly, so the view passed to the constructor
     * must be non-null.
     */
    public void hideLoading() {
        view.setLoadingVisibility(View.GONE);
    }

    public void showLoading() {
        view.setLoadingVisibility(View.VISIBLE);

    }

    /**
     * Linear scan that returns the first entry whose sku equals skuId, or null for an empty list
     * or no match. Because equals is called on the stored sku, a null skuId matches nothing.
     */
    public SkuDetails findSkuDetails(String skuId) {
        if (skuDetails != null && skuDetails.size() > 0) {
            for (SkuDetails priceItem : skuDetails) {
                if (priceItem.getSku().equals(skuId)) {
                    return priceItem;
                }
            }
        }
        return null;
    }


    /**
     * Fetches prices data asynchronously and returns it to this client.
     */
    public void queryProducts() {
        // Shows loading before the asynchronous query, and onSkuDetailsResult hides it on both
        // outcomes. Only the remove-ad ids are queried here, not the subscription ids.
        Logger.d(GP_IN_APP_PRESENTER_SERVER, "getProductsFromGp start");
        showLoading();
        billingClient.querySkuDetails(SkuIds.getRemoveAdSkus());
    }

    /**
     * Safe to call when init failed or never ran, because it checks for a null client.
     */
    public void release() {
        if (billingClient != null)
            billingClient.destroy();
    }

}
