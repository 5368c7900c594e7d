/*
 * Runs a Play Store subscription purchase and reports results to a backend. createOrder takes the
 * activity from activityRef and calls purchase with sku type "subs". purchase logs each GPManager
 * callback before passing it on. On success, createOrder's listener sends analytics events and
 * calls view.a(). On failure, it sends a failure event and may show a retry dialog through
 * handlePurchaseFail. report sends a request string with user and device details through service
 * and hides progress when the call finishes. activityRef, view, service and gpManager are shared
 * state that init leaves untouched, so they must already be set before these methods run.
 */
package me.taltalor.app.module_subscribe.googlePay.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import me.dt.gpsub.GPManager;
import me.dt.gpsub.GpPurchaseListener;
import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.net.retrofit.RetrofitCallback;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.a.c.a_2;
import me.taltalor.app.a.f.j;
import me.taltalor.app.config.libbase.imp.tracker.b_2;
import me.taltalor.app.config.libbase.imp.tracker.google.aspect.annotation.MethodTrack;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.e;
import me.taltalor.app.module_subscribe.googlePay.service.data.GpResponse;

import org.greenrobot.eventbus.c_2;

public class GpPresenterClient implements me.taltalor.app.module_subscribe.googlePay.b.a_2.a_3 {

    /**
     * Held weakly so the presenter does not keep an activity alive. Once that activity is
     * collected, get() returns null and purchase returns without doing anything.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Used by createOrder's success path and by hideProgress; if it is null, those calls throw.
     */
    me.taltalor.app.module_subscribe.googlePay.b.a_2.b_2 view;

    private me.taltalor.app.module_subscribe.googlePay.service.a_2 service;

    public static String TAG = "GP_presenter_okh";
    /**
     * When this is null, purchase does nothing and neither listener callback is ever called, so
     * the caller gets no result at all.
     */
    private GPManager gpManager;


    @Override
    public void init() {
    }


    @MethodTrack
    public void createOrder(final CustomSkuDetails details) {
        String sku = details.getProductId();
        purchase(activityRef.get(), "subs", sku, new GpPurchaseListener() {
            @Override
            public void onPurchaseSuccess(String sku, List<Purchase> records) {
                // A null or empty list ends the handler early: no success event is sent and
                // view.a() is not called.
                if (null == records || records.size() == 0) {
                    return;
                }
                j.a(TaltaLorApplication.d().getString(R.string.sub_process_sub_success));
                me.taltalor.app.module_login.dtlogin.a_2.f().a(true);
                c_2.a().c(new me.taltalor.app.a_2.c_2(true));

                Purchase purchase = records.get(0);
                BundleCreator.Builder builder = BundleCreator.create();
                // The event name is b_2.v with the product id appended, so each sku produces its
                // own event name.
                me.taltalor.app.a.e.a.a_2.a().sentEvent(b_2.v + details.getProductId(), builder);

                BundleCreator.Builder paramsBuilder = BundleCreator.create();
                paramsBuilder.put(me.taltalor.app.config.libbase.imp.tracker.c_2.f, details.getProductId());
                // Micros become whole units by dividing by a double. For example, 4990000 micros
                // gives 4.99; dividing by the double literal avoids integer truncation.
                paramsBuilder.put(me.taltalor.app.config.libbase.imp.tracker.c_2.c, details.getPrice_amount_micros() / 1000000.0);
                paramsBuilder.put(me.taltalor.app.config.libbase.imp.tracker.c_2.e, details.getPrice());
                me.taltalor.app.a.e.a.a_2.a().sentEvent(b_2.t, paramsBuilder);
                view.a();
            }

            @Override
            public void onPurchaseFail(String errorMsg, int errorCode) {
                c_2.a().c(new me.taltalor.app.a_2.c_2(false));
                // Looks up a label for the error code and casts the result to String.
                String errorMark = (String) me.taltalor.app.module_subscribe.googlePay.a.a_2.b().get(errorCode);
                BundleCreator.Builder failParamsBuilder = BundleCreator.create();
                // Joins the code and message, so error code 7 with message x is recorded as 7:x.
                failParamsBuilder.put(me.taltalor.app.config.libbase.imp.tracker.c_2.a, errorCode + ":" + errorMsg);
                failParamsBuilder.put(me.taltalor.app.config.libbase.imp.tracker.c_2.c, errorMark);
                me.taltalor.app.a.e.a.a_2.a().sentEvent(b_2.u, failParamsBuilder);
                // Runs after the failure event has been sent, so a retry started from the dialog
                // follows an event that was already recorded.
                handlePurchaseFail(errorCode, details);
            }
        });

    }

    public void purchase(Activity activity, String skuType, String sku, final GpPurchaseListener listener) {
        a_2.b(TAG, "user start purchase");
        // A null activity returns before the listener is called, so createOrder's success and
        // failure handlers never run.
        if (activity == null) {
            return;
        }
        if (gpManager != null) {
            gpManager.purchase(activity, skuType, sku, new GpPurchaseListener() {
                @Override
                public void onPurchaseSuccess(String sku, List<Purchase> records) {
                    // The log line calls records.toArray, so this wrapper expects a non-null list
                    // before forwarding it.
                    a_2.b(TAG, "onPurchaseSuccess，" + Arrays.toString(records.toArray()));
                    listener.onPurchaseSuccess(sku, records);
                }

                @Override
                public void onPurchaseFail(String errorMsg, int errorCode) {
                    a_2.b(TAG, "onPurchaseFail,errorMsg=" + errorMsg + ",errorCode= " + errorCode);
                    listener.onPurchaseFail(errorMsg, errorCode);
                }
            });
        }

    }
    @MethodTrack
    public void report(int type, String name, String detail, String payload) {
        a_2.b(TAG, "start report");
        String request = me.taltalor.app.module_subscribe.a.a_2.a(type, name, detail, payload);
        if (TextUtils.isEmpty(request)) {
            return;
        }
        String userId = e.b();
        String deviceId = e.a(TaltaLorApplication.d());
        String accessToken = e.a();
        String clientIp = e.c();

        a_2.b(TAG, "report : userId=" + userId + "，deviceId=" + deviceId
                + "，request=" + request + "，clientIp=" + clientIp);
        // The request is queued asynchronously, and the callbacks run later. Both the success and
        // failure paths end in hideProgress.
        service.a(userId, deviceId, accessToken, request, clientIp)
        .enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback's data is cast to GpResponse, so the service response must be of
                // that type.
                handleResponse((GpResponse) data);
            }

            @Override
            public void onFailure(RetrofitCallback.Error error) {
                a_2.b(TAG, " report onFailure error = " + error.msg);
                hideProgress();
            }

            public void handleResponse(GpResponse gpResponse) {
                // A null response and a response with isSuccess false are both logged as failures,
                // and the message is read only when the response is not null.
                if (gpResponse != null && gpResponse.isSuccess()){
                    a_2.b(TAG, " report onSuccess gpResponse = " + gpResponse.toString());
                }else {
                    a_2.b(TAG, "report onFailure =" + (gpResponse != null ? gpResponse.getMsg() : null));
                }
                hideProgress();
            }
        });
    }

    public void hideProgress() {
        // 8 == View.GONE
        view.b(8);
    }


    /**
     * Any error code other than 1, or a sku with an empty free-trial period, ends here with no
     * further action.
     */
    public void handlePurchaseFail(int errorCode, final CustomSkuDetails details) {
        // Error code 1 on a free-trial sku: show the reminder dialog, which can restart the order
        if (errorCode == 1
                && !TextUtils.isEmpty(details.getFreeTrialPeriod())) {
            me.taltalor.app.module_subscribe.a.b_2.a(activityRef.get(),
                    new me.taltalor.app.module_subscribe.a.b_2.a_2() {
                        @Override
                        public void a() {
                            // Restarts the whole order with the same details, so a second failure
                            // can bring the dialog back again.
                            createOrder(details);
                        }
                    });
        }
    }
}
