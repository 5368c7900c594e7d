/*
 * Runs a Google Play subscription purchase for one screen and reports progress and outcomes to a
 * view listener and to analytics. After init builds the billing manager, a successful setup asks
 * the app's own server for product IDs. Those IDs are queried from Play, and the resulting details
 * are cached in memory and in preferences and shown to the view. Choosing a product creates a
 * server order whose developer payload goes into the purchase flow. A handled purchase unlocks the
 * subscription locally before server verification, and release tears the billing manager down.
 */
package me.taltalor.app.module_subscribe.googlePay.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import me.billing.BillingCallback;
import me.billing.BillingManager;
import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.base.app.handler.GlobalHandler;
import me.dt.libbase.net.retrofit.RetrofitCallback;
import me.dt.libbase.net.retrofit.RetrofitClient;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.ServerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.api.service.ApiService;
import me.taltalor.app.config.api.reponse.IGProductListResponseData;
import me.taltalor.app.config.libbase.imp.tracker.TrackerAdEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.DeviceInfo;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_subscribe.util.PayRequestUtil;
import me.taltalor.app.module_subscribe.googlePay.data.SkuIds;
import me.taltalor.app.module_subscribe.googlePay.contract.SubscribeContract;
import me.taltalor.app.module_subscribe.googlePay.service.TradeApi;
import me.taltalor.app.module_subscribe.googlePay.service.data.CreateOrder;
import me.taltalor.app.module_subscribe.googlePay.service.data.GpResponse;
import me.taltalor.app.module_subscribe.googlePay.service.data.ReportReqBean;
import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the BillingCallback for the billing manager it builds, so setup, SKU, purchase and
 * handled-purchase results are delivered to the overridden methods below and drive each next step.
 */
public class GpSubPresenter implements BillingCallback {

    /**
     * Used both to build the billing manager and as the context for every toast, so it must stay
     * valid for the presenter's lifetime.
     */
    private Activity activity;
    /**
     * Null until init succeeds, and replaced by a fresh instance on each reconnect attempt;
     * launchPurchaseFlow checks it for null, while fetchProductsFromServer relies on a catch.
     */
    private BillingManager billingClient;
    private TradeApi gpService;
    /**
     * Play SKU details known to this presenter, appended after each successful query and refilled
     * from preferences when empty; findSkuDetails searches it in order, so the first entry with a
     * matching SKU wins.
     */
    private List<SkuDetails> skuDetailsList;
    private SubscribeContract.View2 listener;
    /**
     * Set only from a successful create-order response; while it is empty, handlePurchase ends the
     * purchase without verifying and verifyPurchase returns early.
     */
    private String developerPayload;
    /**
     * Read from preferences in init; several analytics events substitute "Organic" when this or
     * adInfo is null.
     */
    private String adType;
    private String adInfo;
    /**
     * Counts reconnect attempts; both onSetupResult and retryConnectTask cap it at 3, and only
     * release resets it to 0.
     */
    private int retryCount = 0;
    /**
     * Caller-supplied origin passed to init, sent as the "From" value in the purchase success
     * event.
     */
    private String source;
    /**
     * Creates the Retrofit trade service here, so order, report and verify requests do not depend
     * on init having succeeded.
     */
    public GpSubPresenter(Activity activity, SubscribeContract.View2 view) {
        this.activity = activity;
        this.listener = view;
        gpService = RetrofitClient.getClient().create(TradeApi.class);
        skuDetailsList = new ArrayList<>();
    }

    /**
     * Registers this presenter as the built manager's listener for subscription SKUs. Any
     * exception is logged and swallowed, which leaves billingClient null and, if thrown during the
     * build, also leaves the ad fields and source unset.
     */
    public void init(String from) {

        Logger.debug("GpSubPresenterServer", "GpPresenter init");

        try {
            billingClient = BillingManager.createBuilder(activity)
                    .setListener(this).setSkuType(BillingClient.SkuType.SUBS)
                    .build();

            adType = PrefStore.getChannelUserMediaSource();
            adInfo = PrefStore.getNormalChannelUser();
            // This check only gates a debug log; null ad values are still stored and handled
            // later.
            if (adType != null && adInfo != null) {
                Logger.debug("GpSubPresenterServer", "startSetup mAdType= " + adType + ",mAdInfo=" + adInfo);
            }
            this.source = from;
        } catch (Exception e) {
            Logger.error("GpSubPresenterServer", "init googleBilling fail:" + e.getMessage());
        }
    }

    /**
     * Non-OK results first send an error event and then split three ways. A disconnected service
     * is retried after 500 ms while fewer than 3 retries have run. Billing-unavailable shows an
     * install or update toast, and anything else toasts the debug message; both of these end the
     * purchase on the view. OK moves on to fetching products.
     */
    @Override
    public void onSetupResult(BillingResult billingResult) {

        Logger.debug("GpSubPresenterServer", "onBillingSetupFinished :" + billingResult.getResponseCode());

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

            BundleCreator.Builder builder=BundleCreator.create();
            builder.put(TrackerKeys.ERROR_MESSAGE, "billing service connect error : " + billingResult.getDebugMessage()+" code;"+billingResult.getResponseCode());
            Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR, builder);

            // Example: the first disconnect with retryCount 0 posts the task, which raises the
            // count to 1 and rebuilds. After three retries the count is 3, so a further disconnect
            // falls through to the generic toast-and-end branch.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED && retryCount < 3) {
                GlobalHandler.getInstance().postDelayed(retryConnectTask, 500);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                Toast.makeText(activity, "You don't have google player services installed, or you have to update it", Toast.LENGTH_SHORT).show();
                listener.onPurchaseEnded();
            } else {
                Toast.makeText(activity, billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                listener.onPurchaseEnded();
            }
        } else {
            // A nonzero count means this OK came from a rebuilt manager, so a reconnected event is
            // sent.
            if(retryCount>0){
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_RECONNECTED);
            }
            fetchProductsFromServer();
        }
    }

    /**
     * Rechecks the cap because it runs after a delay. It destroys the old manager before building
     * a new one with the same listener and SKU type, so the new manager's setup result again
     * reaches this presenter.
     */
    private Runnable retryConnectTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount < 3) {

                Logger.debug("GpSubPresenterServer", "retry connect");

                retryCount++;
                billingClient.destroy();
                billingClient = null;
                billingClient = BillingManager.createBuilder(activity)
                        .setListener(GpSubPresenter.this).setSkuType(BillingClient.SkuType.SUBS)
                        .build();
            }
        }
    };

    /**
     * On OK, converts each returned SkuDetails into a CustomSkuDetails for the view, caches the
     * raw list for later purchase lookups and persists it. An OK result with no details only hides
     * progress. Any other code toasts, hides progress, reports the code to the view and sends an
     * error event.
     */
    @Override
    public void onSkuDetailsResult(BillingResult billingResult, List<SkuDetails> skuDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            if (!CollectionUtils.isEmpty(skuDetails)) {


                Logger.debug("GpSubPresenterServer", "querySkuDetailsAsync onQuerySuccess " + Arrays.toString(skuDetails.toArray()));

                List<CustomSkuDetails> reList = new ArrayList<>(skuDetails.size());
                final int count = skuDetails.size();

                // The outer loop walks the server's IDs by position and the inner loop finds the
                // matching Play entry, so the view gets server order rather than Play order; for
                // example, IDs [a, b] with Play returning [b, a] yields [a, b].
                List<String> ids = SkuIds.getSubscriptionSkus();
                for (int i = 0; i < count; i++) {
                    final String sku = ids.get(i);
                    for (int j = 0; j < count; j++) {
                        SkuDetails details = skuDetails.get(j);
                        if (!details.getSku().equals(sku)) {
                            continue;
                        }

                        CustomSkuDetails customSkuDetails=new CustomSkuDetails();
                        customSkuDetails.setDescription(details.getDescription());
                        customSkuDetails.setFreeTrialPeriod(details.getFreeTrialPeriod());
                        customSkuDetails.setPrice(details.getPrice());
                        customSkuDetails.setPrice_amount_micros(details.getPriceAmountMicros());
                        customSkuDetails.setPrice_currency_code(details.getPriceCurrencyCode());
                        customSkuDetails.setProductId(details.getSku());
                        customSkuDetails.setSubscriptionPeriod(details.getSubscriptionPeriod());
                        customSkuDetails.setTitle(details.getTitle());
                        customSkuDetails.setType(details.getType());
                        reList.add(customSkuDetails);
                    }
                }
                // Appends to whatever is already cached; the persisted copy lets
                // onPurchasesReceived recover details when this in-memory list is empty.
                skuDetailsList.addAll(skuDetails);
                PrefStore.saveSkuDetailList(skuDetailsList);
                listener.showProducts(reList);

                BundleCreator.Builder builder= BundleCreator.create();
                Analytics.getInstance().sentEvent(TrackerEvents.SKU_LIST_LOADED,builder);
            }
            hideProgress();

        } else {
            Logger.debug("GpSubPresenterServer", "querySkuDetailsAsync onQueryFail");
            ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.sub_process_get_product_fail));
            hideProgress();
            listener.onPurchaseError(billingResult.getResponseCode());

            BundleCreator.Builder builder= BundleCreator.create();
            builder.put(TrackerKeys.ERROR_MESSAGE,"get product fail error"+billingResult.getDebugMessage());
            Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);
        }
    }

    /**
     * Shows progress, builds a request from the chosen product and asks the trade server for an
     * order. A purchase flow launches whichever way the server call ends: with the server's
     * developer payload on success, otherwise with a random UUID. The UUID is not stored, so
     * developerPayload keeps any earlier value.
     */
    public void createOrder(CustomSkuDetails skuDetails) {

        showProgress();
        //创建支付订单

        String request = PayRequestUtil.buildCreateOrderRequest(skuDetails);
        // An empty request returns before any server call, with the progress indicator still
        // shown.
        if(TextUtils.isEmpty(request)){
            return;
        }

        if(!TextUtils.isEmpty(ServerKeys.defaultKey)){
            request="";
        }

        String  userId  =  DeviceInfo.getLoginUserId();
        String  deviceId=  DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
        String  token   =  DeviceInfo.getLoginToken();
        String  clientIp  = DeviceInfo.getIpAddress();

        Logger.debug("GpSubPresenterServer", "createOrder: userId=" + userId + "，deviceId=" + deviceId + "，request=" + request + "，clientIp=" + clientIp);

        gpService.createTradeOrder(userId,deviceId,token,request,clientIp,"2").enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object o) {
                onCreateOrder((CreateOrder)o);
            }
            // An unsuccessful order is sent to the server as a cancel report with a placeholder
            // token, and recorded in analytics, before the fallback purchase launches.
            public void onCreateOrder(CreateOrder  createOrder) {
                if (createOrder == null || !createOrder.isSuccess()) {

                    Logger.debug("GpSubPresenterServer", "CreateOrder onFailure =" + createOrder.getMsg());

                    sendReport(ReportReqBean.TYPE_CANCEL, "CreateOrder fail", createOrder.getMsg(), "emptypayload");

                    BundleCreator.Builder builder= BundleCreator.create();
                    builder.put(TrackerKeys.ERROR_MESSAGE,"CreateOrder fail："+createOrder.getMsg());
                    Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);

                    launchPurchaseFlow(skuDetails.getProductId(), UUID.randomUUID().toString());
                    return;
                }

                Logger.debug("GpSubPresenterServer", "CreateOrder onSuccess =" + createOrder.toString());

                // Kept in the field because verifyPurchase, reached later through handlePurchase,
                // reads it instead of receiving it as an argument.
                developerPayload = createOrder.getData().getDeveloperPayload();
                String trackId   = skuDetails.getProductId();
                launchPurchaseFlow(trackId,developerPayload);

                BundleCreator.Builder builder= BundleCreator.create();
                builder.put(TrackerKeys.PRODUCT_ID,trackId);
                Analytics.getInstance().sentEvent(TrackerEvents.CREATE_ORDER_SUCCESS,builder);
            }

            @Override
            public void onFailure(Error error) {
                Logger.debug("GpSubPresenterServer", "CreateOrder onFailure =" + error.msg);

                sendReport(ReportReqBean.TYPE_CANCEL, "CreateOrder fail", error.msg, "emptypayload");

                BundleCreator.Builder builder= BundleCreator.create();
                builder.put(TrackerKeys.ERROR_MESSAGE,"CreateOrder fail："+error.msg);
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);

                launchPurchaseFlow(skuDetails.getProductId(), UUID.randomUUID().toString());
            }
        });

    }

    /**
     * Only the first purchase in the list is examined. Its details come from the in-memory cache,
     * falling back to the persisted list only when the cache is empty. Without details, only the
     * per-SKU updated event is sent. Unlocking happens in handlePurchase, which is called from
     * onPurchaseHandled, not here.
     */
    @Override
    public void onPurchasesReceived(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        Logger.debug("GpSubPresenterServer", "onPurchasesUpdated message " + billingResult.getResponseCode());

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                !CollectionUtils.isEmpty(purchases)) {

            Purchase purchase = purchases.get(0);

            SkuDetails skuDetail = findSkuDetails(purchase.getSku());

            if (skuDetail == null) {
                // The refill runs only when the cache is empty, so a non-empty cache that lacks
                // this SKU is not refreshed.
                if (!CollectionUtils.isEmpty(PrefStore.getSkuDetailList()) && CollectionUtils.isEmpty(skuDetailsList)) {
                    skuDetailsList.addAll(PrefStore.getSkuDetailList());
                    skuDetail = findSkuDetails(purchase.getSku());
                }
            }

            BundleCreator.Builder builder= BundleCreator.create();
            Analytics.getInstance().sentEvent(TrackerEvents.PURCHASE_UPDATED +purchase.getSku(),builder);

            if (skuDetail == null) {
                return;
            }
            BundleCreator.Builder builder2= BundleCreator.create();
            builder2.put(TrackerKeys.SKU, purchase.getSku());
            // Price micros divided by one million gives the amount in currency units; for example,
            // 4990000 micros is sent as 4.99. The "Currency" key carries the formatted price
            // string.
            builder2.put(TrackerKeys.PRICE, String.valueOf(skuDetail.getPriceAmountMicros()/1000000.0D));
            builder2.put("Currency", String.valueOf(skuDetail.getPrice()));
            // A non-empty free-trial period marks the buyer as in trial, otherwise as paid.
            builder2.put("UserStatus", TextUtils.isEmpty(skuDetail.getFreeTrialPeriod()) ? "ProPaid" : "ProInTrial");
            builder2.put("Plan", purchase.getSku());
            builder2.put("From",source);
            Analytics.getInstance().sentEvent(TrackerEvents.PURCHASE_SUCCESS,builder2);

        } else {

            // Every non-OK or empty result ends with an error event, hidden progress and
            // onPurchaseError with the response code; billing-unavailable also shows an upgrade
            // toast.
            if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.USER_CANCELED){
                new BundleCreator.Builder().put(TrackerKeys.ERROR_MESSAGE,"USER_CANCELED"+billingResult.getDebugMessage());
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR);
            }else{
                BundleCreator.Builder builder= new BundleCreator.Builder();
                builder.put(TrackerKeys.ERROR_MESSAGE,billingResult.getDebugMessage());
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);
            }
            hideProgress();
            // Unlike most listener calls in this class, this one is null-checked.
            if (listener != null) {
                listener.onPurchaseError(billingResult.getResponseCode());
            }
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                Toast.makeText(activity, "please upgrade the google service version first.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Treats ITEM_ALREADY_OWNED like OK, so an already-owned subscription still unlocks and
     * verifies. Other codes only send an error event and hide progress. The token and
     * purchase-data arguments are not used.
     */
    @Override
    public void onPurchaseHandled(BillingResult billingResult, Purchase purchase, String purcharToken, String purchaseData) {
        Logger.debug("GpSubPresenterServer", "onConsumeResponse message: +" + billingResult.getResponseCode());

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && billingResult.getResponseCode() != BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            BundleCreator.Builder builder=new BundleCreator.Builder();
            builder.put(TrackerKeys.ERROR_MESSAGE,"confirm error:"+billingResult.getDebugMessage());
            Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);

            hideProgress();
        } else {

            handlePurchase(purchase);
        }
    }

    /**
     * Looks the SKU up in the cached list and passes the result, null when not cached, to the
     * manager. A null payload or a missing manager skips the launch without any message, and
     * exceptions from the manager are logged, not rethrown.
     */
    public void launchPurchaseFlow(final String sku, String payLoad) {

        Logger.debug("GpSubPresenterServer", "performSubs " + sku + ",payLoad = " + payLoad);

        if (payLoad != null && billingClient != null) {
            try {
                billingClient.launchPurchaseFlow(findSkuDetails(sku), null, payLoad);
            } catch (Exception e) {
                Logger.debug("GpSubPresenterServer", "launchPurchaseFlow e"+e);
            }
        }
    }

    /**
     * 发生报告  不管成功或失败结果，都上报
     */
    public void sendReport(int type, String reason, String error, String token) {

        // Sends the same user ID, device tag, login token and IP as the order call. An empty built
        // request returns without sending. Both server outcomes hide the progress indicator.
        Logger.debug("GpSubPresenterServer", "start report");

        String  request =  PayRequestUtil.buildReportRequest(type,reason,error,token);
        if(TextUtils.isEmpty(request)){
            return;
        }

        String  userId  =  DeviceInfo.getLoginUserId();
        String  deviceId=  DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
        String  accessToken=   DeviceInfo.getLoginToken();
        String  clientIp      = DeviceInfo.getIpAddress();

        Logger.debug("GpSubPresenterServer", "report : userId=" + userId + "，deviceId=" + deviceId + "，request=" + request + "，clientIp=" + clientIp);

        gpService.getTradeReport(userId,deviceId,accessToken,request,clientIp).enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object o) {
                onReportResponse((GpResponse)o);
            }

            public void onReportResponse(GpResponse gpResponse) {

                // Success and failure differ only in what is logged; nothing else reacts to the
                // report's result.
                if(gpResponse==null || !gpResponse.isSuccess() ){

                    Logger.debug("GpSubPresenterServer", "report onFailure =" + gpResponse.getMsg());

                }else{
                    Logger.debug("GpSubPresenterServer", " report onSuccess gpResponse = " +gpResponse.toString());
                }
                hideProgress();
            }

            @Override
            public void onFailure(Error requestError) {
                Logger.debug("GpSubPresenterServer", " report onFailure error = " +requestError.msg);
                hideProgress();
            }
        });
    }

    /**
     * 服务端验证用户订单,并记录
     */
    public void verifyPurchase(Purchase purchase) {

        // Needs the order ID, the purchase token and the stored developer payload. If any is
        // empty, it returns without hiding progress or ending the purchase on the view.
        Logger.debug("GpSubPresenterServer", "user start verify");

        if(TextUtils.isEmpty(purchase.getOrderId())||TextUtils.isEmpty(purchase.getPurchaseToken())||TextUtils.isEmpty(developerPayload)){
            Logger.debug("GpSubPresenterServer", "Verify params is empty");
            return;
        }

        String  request =  PayRequestUtil.buildVerifyRequest(purchase,developerPayload);
        if(TextUtils.isEmpty(request)){
            return;
        }

        String  userId  =  DeviceInfo.getLoginUserId();
        String  deviceId=  DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
        String  accessToken=   DeviceInfo.getLoginToken();
        String  clientIp      = DeviceInfo.getIpAddress();

        Logger.debug("GpSubPresenterServer", "verify: userId=" + userId + "，deviceId=" + deviceId + "，request=" + request + "，clientIp=" + clientIp);

        gpService.verifyTrade(userId, deviceId, accessToken, request, clientIp, "1").enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object o) {
                onVerifyResponse((GpResponse)o);
            }
            public void onVerifyResponse(GpResponse gpResponse) {
                // A response counts as verified only when it is successful, has data and that
                // data's order status equals 8; anything else is recorded as a per-SKU verify
                // failure.
                if (gpResponse == null || !gpResponse.isSuccess() || gpResponse.getData()==null ||  gpResponse.getData().getOrderStatus()!= 8) {

                    if(gpResponse.getData()!=null){
                        Logger.debug("GpSubPresenterServer", " verify onFailure  error= " + gpResponse.getMsg() + gpResponse.getData().getAttach());
                    }else{
                        Logger.debug("GpSubPresenterServer", " verify onFailure  error= " + gpResponse.getMsg());
                    }

                    BundleCreator.Builder builder= new BundleCreator.Builder();
                    // Failure events send null ad fields as "Organic", while the success event
                    // below sends them unchanged.
                    builder.put("adrType",adType==null?"Organic":adType);
                    builder.put("adrInfo",adInfo==null?"Organic":adInfo);
                    builder.put(TrackerKeys.ERROR_MESSAGE,gpResponse.getMsg()+(gpResponse.getData()!=null?gpResponse.getData().getAttach():""));
                    Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_FAILED +"_"+purchase.getSku(),builder);

                } else {
                    Logger.debug("GpSubPresenterServer", " verify onSuccess gpResponse = " + gpResponse.toString());

                    BundleCreator.Builder builder= new BundleCreator.Builder();
                    builder.put("adrType",adType);
                    builder.put("adrInfo",adInfo);
                    Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_SUCCESS+"_"+purchase.getSku(),builder);
                }
                // Both outcomes end the purchase on the view. The subscription was already
                // unlocked in handlePurchase, so a failed verification does not undo that here.
                hideProgress();
                listener.onPurchaseEnded();
            }
            @Override
            public void onFailure(Error error) {
                if(error!=null){
                    Logger.debug("GpSubPresenterServer", " verify onFailure  error= " + error.msg);

                    BundleCreator.Builder builder= new BundleCreator.Builder();
                    builder.put("adrType",adType==null?"Organic":adType);
                    builder.put("adrInfo",adInfo==null?"Organic":adInfo);
                    builder.put(TrackerKeys.ERROR_MESSAGE,error.msg);
                    Analytics.getInstance().sentEvent(TrackerAdEvents.VERIFY_FAILED+"_"+purchase.getSku(),builder);

                }
                hideProgress();
                listener.onPurchaseEnded();
                Toast.makeText(activity, "verifyDeveloperPayload onFailed " + error.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both progress helpers only forward a visibility value to the listener, so the listener must
     * be non-null.
     */
    public void hideProgress() {
        listener.setLoadingVisibility(View.GONE);
    }

    public void showProgress() {
        listener.setLoadingVisibility(View.VISIBLE);
    }

    /**
     * Linear search returning the first entry with an equal SKU, or null for an empty list or no
     * match; a null skuId never matches because equals(null) is false.
     */
    public SkuDetails findSkuDetails(String skuId) {
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skudetail : skuDetailsList) {
                if (skudetail.getSku().equals(skuId)) {
                    return skudetail;
                }
            }
        }
        return null;
    }

    /**
     * Shows progress and asks the app's own server for the subscription product list for the
     * Google platform. The returned IDs replace the stored subscription SKU list and are then
     * queried from Play. An empty list or a failed request only sends an error event and leaves
     * progress shown.
     */
    public void fetchProductsFromServer() {

        Logger.debug("GpSubPresenterServer", "getProductsFromServer start");

        showProgress();

        String token       = DeviceInfo.getLoginToken();
        // The current time in milliseconds is sent as a decimal string.
        String timeStamp   = System.currentTimeMillis()+"";
        String userId      = AccountManager.getInstance().getUid()+"";
        String appChannel  = DeviceInfo.getAppIdentifier();
        String platForm    = "google";

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.queryProductSubscription(token, timeStamp, userId, appChannel, platForm).enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object o) {
                onProductListResponse((IGProductListResponseData)o);
            }

            public void onProductListResponse(IGProductListResponseData response) {
                if (CollectionUtils.isEmpty(response.getData())) {

                    BundleCreator.Builder builder= BundleCreator.create();
                    builder.put(TrackerKeys.ERROR_MESSAGE,"get product fail from own server error : data is empty");
                    Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);

                    return;
                }

                Logger.debug("GpSubPresenterServer", "getProductsFromServer success:" + response.getData().toString());

                List<String> productIds = new ArrayList<>();

                for (IGProductListResponseData.Product product : response.getData()) {
                    productIds.add(product.getProductId());
                }
                // Stored before the Play query because onSkuDetailsResult reads this list back to
                // order its results.
                SkuIds.setSubscriptionSkus(productIds);
                // A null billingClient, as after a failed init, throws inside this block and is
                // caught and logged, not propagated.
                try {
                    if (listener != null) {
                        if (!CollectionUtils.isEmpty(SkuIds.getSubscriptionSkus())) {
                            billingClient.querySkuDetails(SkuIds.getSubscriptionSkus());
                        }
                    }
                } catch (Exception e) {
                    Logger.error("GpSubPresenterServer", "queryInventoryAsync Exception: " + e);
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.debug("GpSubPresenterServer", "getProductsFromServer fail:error="+error.msg);

                BundleCreator.Builder builder= BundleCreator.create();
                builder.put(TrackerKeys.ERROR_MESSAGE,"get product fail from own server error : "+error.msg);
                Analytics.getInstance().sentEvent(TrackerEvents.BILLING_ERROR,builder);
            }
        });
    }

    /**
     * Unlocks first: it shows a success toast, marks the account subscribed and posts a
     * SubStatusEvent(true) on the default EventBus before any server check. Verification runs only
     * when a developer payload was stored from a created order; otherwise the purchase ends on the
     * view at once. A null purchase or SKU returns before any of this.
     */
    public void handlePurchase(Purchase purchase) {

        if (purchase == null || purchase.getSku() == null) {
            return;
        }

        Logger.debug("GpSubPresenterServer", "verifyDeveloperPayload");

        BundleCreator.Builder builder= new BundleCreator.Builder();
        builder.put("adrType",adType==null?"Organic":adType);
        builder.put("adrInfo",adInfo==null?"Organic":adInfo);
        Analytics.getInstance().sentEvent(TrackerAdEvents.UNLOCK_BEFORE_VERIFY+"_"+purchase.getSku(),builder);

        //先解锁权限
        Logger.debug("GpSubPresenterServer", "unlocked all the pro features before verify");

        ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.sub_process_sub_success));
        AccountManager.getInstance().setSubStatus(true);

        SubStatusEvent subStatusEvent=new SubStatusEvent(true);
        EventBus.getDefault().post(subStatusEvent);
        if (TextUtils.isEmpty(developerPayload)) {
            listener.onPurchaseEnded();
        } else {
            verifyPurchase(purchase);
        }
    }

    /**
     * Destroys the manager, cancels any pending reconnect so it cannot rebuild a manager after
     * release, and resets the retry counter; the billingClient reference itself stays set.
     */
    public void release() {

        if (billingClient != null) {
            billingClient.destroy();
        }

        GlobalHandler.getInstance().removeCallbacks(retryConnectTask);
        retryCount = 0;
    }
}
