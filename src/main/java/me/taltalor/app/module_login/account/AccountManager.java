/*
 * Manages the signed-in account: register and login calls to the app's server, the stored uid and
 * token, and the subscription flag. register() builds a device-info request, encrypts it with
 * AesCrypto and, on a decrypted reply, stores token and uid before calling login(). login() sends
 * both back encrypted and, on success, starts checkSubStatus(null) and the risk-config fetch.
 * checkSubStatus() posts a plain JSON request and writes its result to PrefStore and EventBus.
 * Each getter reads PrefStore first and falls back to the SpUtils file only when that value is
 * false, empty or zero, while each setter writes PrefStore alone.
 */
package me.taltalor.app.module_login.account;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.dt.libbase.io.sp.SpUtils;
import me.dt.libbase.json.GsonUtil;
import me.dt.libbase.net.retrofit.RetrofitCallback;
import me.dt.libbase.net.retrofit.RetrofitClient;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.event.SubStatusEvent;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.util.CollectionUtils;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.api.service.ApiService;
import me.taltalor.app.config.api.reponse.IGDtServerResponseData;
import me.taltalor.app.config.api.reponse.IGGetSubStatusResponseData;
import me.taltalor.app.config.api.reponse.LoginResponseData;
import me.taltalor.app.config.api.reponse.RegisterResponseData;
import me.taltalor.app.config.api.request.GetSubStatusRequestData;
import me.taltalor.app.config.api.request.LoginRequestData;
import me.taltalor.app.config.api.request.RegisterRequestData;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.module_commlib.utils.DeviceInfo;
import me.taltalor.app.module_login.account.crypto.AesCrypto;
import me.taltalor.app.module_main.config.ServerConfigManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Every network method here enqueues its call and returns at once, so results reach callers only
 * through the callbacks, EventBus or the stored preferences.
 */
public class AccountManager {

    /**
     * SP_FILE and the three keys below name the SpUtils file and entries read as fallbacks by the
     * getters; no method in this class writes to them.
     */
    public static String LOG_TAG = "GP_login_okh";
    public static String SP_FILE = "ig_login_sub_file";
    public static String TOKEN_KEY = "ig_login_token_key";
    public static String UID_KEY = "ig_login_uid_key";
    public static String SUB_STATUS_KEY = "GPSub_status_key";

    /**
     * A true value from either store wins: PrefStore is checked first, and the SpUtils entry is
     * read only when PrefStore reports false.
     */
    public boolean isSubscribed() {
        boolean hasPermission = PrefStore.isGpSubscribed();
        if (!hasPermission) {
            hasPermission = (boolean) SpUtils.get(TaltaLorApplication.getAppContext(), SP_FILE, SUB_STATUS_KEY, false);
        }
        Logger.info(LOG_TAG, "getLocal SubStatus = " + hasPermission);
        return hasPermission;
    }

    /**
     * 当前时间是否早于锁定截止时间
     */
    public boolean isSubActive() {
        // Compares wall-clock milliseconds with the stored end time, e.g. an end time of now +
        // 60000 keeps this true for the next minute and false once the clock passes it.
        long mLockEndDate = PrefStore.getLockEndDate();
        return System.currentTimeMillis() < mLockEndDate;
    }

    /**
     * 该用户是否有开通订阅或者是在限制有效期内
     */
    public boolean hasAccess() {
        // Short-circuits, so the lock date is read only when no subscription flag is set.
        return isSubscribed() || isSubActive();
    }

    /**
     * Writes only PrefStore, so a true value left in the SpUtils fallback still makes
     * isSubscribed() return true after this is called with false.
     */
    public void setSubStatus(boolean hasPermission) {
        PrefStore.setGpSubscribed(hasPermission);
    }

    /**
     * An empty PrefStore token, null or "", triggers the SpUtils lookup, whose default is "".
     */
    public String getToken() {
        String result = PrefStore.getIgLoginToken();
        if (TextUtils.isEmpty(result)) {
            result = (String) SpUtils.get(TaltaLorApplication.getAppContext(), SP_FILE, TOKEN_KEY, "");
        }
        return result;
    }

    public void setToken(String token) {
        PrefStore.setIgLoginToken(token);
    }

    /**
     * A uid of 0 is treated as unset and triggers the SpUtils lookup, whose default is also 0.
     */
    public long getUid() {
        long result = PrefStore.getIgLoginUid();
        if (result == 0) {
            result = (long) SpUtils.get(TaltaLorApplication.getAppContext(), SP_FILE, UID_KEY, 0l);
        }
        return result;
    }

    /** The uid on the own server, as FeedBackActivity reports it. */
    public long getUserId() {
        return getUid();
    }

    public void setUid(long uid) {
        PrefStore.setIgLoginUid(uid);
    }

    /**
     * Initialization-on-demand holder: the instance is created when InstanceHolder is first
     * loaded, which the JVM performs once and thread-safely.
     */
    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Reads uid and token through the getters, so each may come from PrefStore or from the SpUtils
     * fallback.
     */
    public boolean isLoggedIn() {
        long uid = getUid();
        String token = getToken();
        if (!TextUtils.isEmpty("" + uid) && !TextUtils.isEmpty(token)) {
            return true;
        }
        Logger.info(LOG_TAG, "no user");
        return false;
    }

    private static class InstanceHolder {
        private static AccountManager INSTANCE = new AccountManager();
    }

    /**
     * ******************************************************************************
     * register
     * ******************************************************************************
     */

    public interface RegisterCallback {
        /**
         * Called once token and uid are stored and login() has been enqueued, not when login
         * finishes.
         */
        void onSuccess2();

        /**
         * Called on a null response, on a decrypt or parse failure, or on a network failure.
         */
        void onFailure2();
    }

    /**
     * 请求服务器注册接口，完成注册
     */
    public void register(RegisterCallback callback) {

        Logger.info(LOG_TAG, "start register");
        // The request carries the country code, device info filled by fillDeviceInfo(), and empty
        // carrier code, app list and push token.
        String countryCode = DeviceInfo.getCountryCode();
        ArrayList<String> app = new ArrayList<>(0);

        RegisterRequestData registerRequestData = new RegisterRequestData();
        RegisterRequestData.DeviceInfoBoBean deviceInfoBoBean = new RegisterRequestData.DeviceInfoBoBean();

        registerRequestData.setCountryCode(countryCode);
        deviceInfoBoBean.fillDeviceInfo();
        deviceInfoBoBean.setCarrierCode("");
        deviceInfoBoBean.setApps(app);
        deviceInfoBoBean.setPushToken("");
        registerRequestData.setDeviceInfoBo(deviceInfoBoBean);

        String registerData = GsonUtil.parseBeanToStr(registerRequestData);

        Logger.info(LOG_TAG, "register json: " + registerData);

        String encodeData = "";
        try {
            // If encryption throws, the error is logged and encodeData stays "", which is still
            // sent below.
            encodeData = AesCrypto.encrypt(registerData);
        } catch (Exception e) {
            Logger.error(LOG_TAG, "encrpt register data fail: " + e.getMessage());
        }

        Logger.info(LOG_TAG, "register encodeData: " + encodeData);

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        // The server receives a JSON object with one field, encodeRequest, holding the Base64
        // ciphertext.
        map.put("encodeRequest", encodeData);
        apiService.register(RequestBody.create(MediaType.parse(ApiConstants.MEDIA_TYPE_JSON), new JSONObject(map).toString())).enqueue(new RetrofitCallback() {

            @Override
            public void onSuccess(Object response) {
                onRegisterResponse((IGDtServerResponseData) response);
            }

            private void onRegisterResponse(IGDtServerResponseData IGDtServerResponseData) {

                if (IGDtServerResponseData == null) {
                    if (callback != null) callback.onFailure2();
                    return;
                }
                Logger.info(LOG_TAG, "register onSuccess");
                String decryptData = "";
                try {
                    // Any failure from here on, in decrypting, parsing or the steps after it,
                    // lands in the catch and reports onFailure2.
                    decryptData = AesCrypto.decrypt(IGDtServerResponseData.getData());
                    RegisterResponseData registerResponseData = GsonUtil.parseJsonStrToBean(decryptData, RegisterResponseData.class);
                    Logger.info(LOG_TAG, "register onSuccess decrypt registerResponseData = " + registerResponseData.toString());
                    // Token and uid must be stored before login() below, because login() reads
                    // them back through getToken() and getUid().
                    setToken(registerResponseData.getToken());
                    setUid(registerResponseData.getUid());

                    // The server uid, as a string, becomes the attribution user id and the user_id
                    // analytics parameter.
                    AppsFlyerLib.getInstance().setCustomerUserId("" + registerResponseData.getUid());

                    BundleCreator.Builder builder = new BundleCreator.Builder();
                    builder.put("user_id",
                            registerResponseData.getUid() + "");
                    Analytics.getInstance().sentEvent(TrackerEvents.REGISTER_SUCCESS, builder);

                    // Starts the login request; its own result is not passed to callback.
                    AccountManager.getInstance().login();//接着走登陆流程
                    if (callback != null) callback.onSuccess2();
                } catch (Exception e) {
                    Logger.info(LOG_TAG, "register onSuccess，but  RegisterResponseData json decrypt Fail  = " + e.getMessage());
                    e.printStackTrace();
                    if (callback != null) callback.onFailure2();
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.info(LOG_TAG, "register onFailure,error = " + error.msg);
                if (callback != null) callback.onFailure2();
            }
        });
    }

    /**
     * ******************************************************************************
     * login
     * ******************************************************************************
     */

    /**
     * 请求服务器登陆接口
     */
    public void login() {

        Logger.info(LOG_TAG, "start login");

        // Both values come from the stores, so login() needs a prior register() or stored
        // credentials to send anything meaningful.
        long uid = getUid();
        String token = getToken();

        ArrayList<String> app = new ArrayList<>(0);

        String loginAppIdentifier = DeviceInfo.getAppIdentifier();

        LoginRequestData loginRequestData = new LoginRequestData();
        LoginRequestData.DeviceInfoBoBean deviceInfoBoBean = new LoginRequestData.DeviceInfoBoBean();

        loginRequestData.setToken(token);
        loginRequestData.setUid(uid);
        deviceInfoBoBean.fillDeviceInfo();
        deviceInfoBoBean.setCarrierCode("");
        deviceInfoBoBean.setApps(app);
        deviceInfoBoBean.setPushToken("");
        // Unlike the register request, the login device info also carries the app identifier.
        deviceInfoBoBean.setAppId(loginAppIdentifier);
        loginRequestData.setDeviceInfoBo(deviceInfoBoBean);

        String loginData = GsonUtil.parseBeanToStr(loginRequestData);
        // the request contains the login token, so its content is not logged
        Logger.info(LOG_TAG, "login json prepared");

        String encryptedData = "";
        try {
            // On failure only the stack trace is printed and the empty string is sent.
            encryptedData = AesCrypto.encrypt(loginData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.info(LOG_TAG, "login encodeData ready: " + !TextUtils.isEmpty(encryptedData));

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Map<String, Object> map = new HashMap<>();
        map.put("encodeRequest", encryptedData);
        apiService.login(RequestBody.create(MediaType.parse(ApiConstants.MEDIA_TYPE_JSON), new JSONObject(map).toString())).enqueue(new RetrofitCallback() {

            @Override
            public void onSuccess(Object response) {
                onLoginResponse((IGDtServerResponseData) response);
            }

            private void onLoginResponse(IGDtServerResponseData IGDtServerResponseData) {

                // A null response ends processing silently, with no logging and no status check.
                if (IGDtServerResponseData == null)
                    return;
                Logger.info(LOG_TAG, "login onSuccess " + IGDtServerResponseData.getData());
                String decryptData = "";
                try {
                    decryptData = AesCrypto.decrypt(IGDtServerResponseData.getData());
                    // The parsed login data is only logged; nothing from it is stored.
                    LoginResponseData loginResponseData = GsonUtil.parseJsonStrToBean(decryptData, LoginResponseData.class);
                    Logger.info(LOG_TAG, "login onSuccess decrypt data = " + loginResponseData.toString());
                    // A successful login chains into the subscription check and the risk-config
                    // fetch, in that order.
                    checkSubStatus(null);

                    ServerConfigManager.getInstance().fetchRiskConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(LOG_TAG, "login onSuccess，but  RegisterResponseData json decrypt Fail  = " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.info(LOG_TAG, "login onFailure,error = " + error.msg);
            }
        });
    }

    /**
     * 获取订阅状态
     */
    public void checkSubStatus(SubStatusCallback callback) {

        Logger.info(LOG_TAG, "start getSubStatus");
        // Returns before any request when no token is stored; the callback is then never called.
        if (!AccountManager.getInstance().isLoggedIn()) return;
        String getSubStatusAppIdentifier = DeviceInfo.getAppIdentifier();

        GetSubStatusRequestData getSubStatusRequestData = new GetSubStatusRequestData();
        GetSubStatusRequestData.BizContent bizContent = new GetSubStatusRequestData.BizContent();
        bizContent.setAppId(getSubStatusAppIdentifier);
        bizContent.setUid(getUid() + "");
        // The business fields are serialized to a JSON string and nested as a string field inside
        // the outer request.
        String bizContentStr = GsonUtil.parseBeanToStr(bizContent);

        getSubStatusRequestData.setAppId(getSubStatusAppIdentifier);
        getSubStatusRequestData.setTimestamp(System.currentTimeMillis());
        getSubStatusRequestData.setSign_type("RSA");
        // The request is sent in plain JSON with sign_type "RSA" and an empty sign, unlike the
        // encrypted register and login bodies.
        getSubStatusRequestData.setSign("");
        getSubStatusRequestData.setBiz_content(bizContentStr);

        String getSubData = GsonUtil.parseBeanToStr(getSubStatusRequestData);

        Logger.info(LOG_TAG, "getSubStatus requestStr =  " + getSubData);
        RequestBody requestBody = RequestBody.create(MediaType.parse(ApiConstants.MEDIA_TYPE_JSON), getSubData);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token and the current time in milliseconds travel as separate call arguments next to
        // the body.
        apiService.getUserFeatures(getToken(), "" + System.currentTimeMillis(), requestBody).enqueue(new RetrofitCallback() {
            @Override
            public void onSuccess(Object response) {
                onSubStatusResponse((IGGetSubStatusResponseData) response);
            }

            private void onSubStatusResponse(IGGetSubStatusResponseData subStatusResponseData) {
                // When data is null or the feature list is empty, nothing is stored, posted or
                // reported to callback.
                if (subStatusResponseData.getData() != null && !CollectionUtils.isEmpty(subStatusResponseData.getData().getFeatureList())) {
                    Logger.info(LOG_TAG, "getSubStatus onSuccess : data:" + subStatusResponseData.getData().toString());

                    for (IGGetSubStatusResponseData.DataBean.FeatureListBean featureListBean : subStatusResponseData.getData().getFeatureList()) {
                        if (featureListBean == null)
                            continue;
                        // The remove-ad feature only grants that permission and never affects the
                        // subscription flag.
                        if ("master_remove_ad".equals(featureListBean.getFeatureId())) {
                            PrefStore.setRemoveAdPermission(true);
                            continue;
                        }

                        long expireDate = featureListBean.getExpireDate();
                        long serverTime = subStatusResponseData.getServerTime();

                        Logger.info(LOG_TAG, "featureListBean  expireDate " + expireDate);
                        Logger.info(LOG_TAG, "featureListBean  serveTime " + serverTime);

                        // Expiry is compared with the server's time, not the device clock. With
                        // features expiring at 100 and then 300 and server time 200, the first
                        // stores false and posts false, then the second stores true, posts true
                        // and returns, so the last event wins.
                        if (expireDate > serverTime) {
                            Logger.info(LOG_TAG, "current sub status is available");
                            AccountManager.getInstance().setSubStatus(true);
                            EventBus.getDefault().post(new SubStatusEvent(true));
                            if (callback != null) callback.onSubStatus(true);
                            // Stops at the first active feature; callback receives false only
                            // through onFailure, never from an all-expired list.
                            return;
                        } else {
                            AccountManager.getInstance().setSubStatus(false);
                            EventBus.getDefault().post(new SubStatusEvent(false));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                Logger.info(LOG_TAG, "getSubStatus onFailure : error=" + error.msg);
                // Network failures leave the stored subscription flag unchanged.
                if (callback != null) callback.onSubStatus(false);
            }
        });
    }

    /**
     * Receives true for an active subscription or false for a failed request.
     */
    public interface SubStatusCallback {
        void onSubStatus(boolean status);
    }
}
