/*
 * Builds the three request bodies sent to the payment server for Play billing: create order,
 * verify purchase and report status. Each method fills a request bean with the login user id, the
 * app tag and fields specific to that call. It then turns the bean into JSON with GsonUtil, passes
 * the bytes through RsaEncryptor.encryptByPublicKey with RsaKeys' public key, and Base64-encodes
 * the result. Every method catches any exception and returns an empty string instead. The verify
 * and report builders also return an empty string when the user id, app tag or login token is
 * empty, so callers must treat an empty result as failure.
 */
package me.taltalor.app.module_subscribe.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;

import java.util.Locale;
import java.util.TimeZone;

import me.dt.gpsub.data.CustomSkuDetails;
import me.dt.libbase.json.GsonUtil;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.RootUtils;
import me.taltalor.app.module_commlib.utils.DeviceInfo;
import me.taltalor.app.module_commlib.utils.crypto.Base64Util;
import me.taltalor.app.module_commlib.utils.crypto.RsaEncryptor;
import me.taltalor.app.module_commlib.utils.crypto.RsaKeys;
import me.taltalor.app.module_subscribe.googlePay.service.data.ClientInfoBean;
import me.taltalor.app.module_subscribe.googlePay.service.data.CreateOrderReqBean;
import me.taltalor.app.module_subscribe.googlePay.service.data.ProductBean;
import me.taltalor.app.module_subscribe.googlePay.service.data.ReportReqBean;
import me.taltalor.app.module_subscribe.googlePay.service.data.VerifyReqBean;

/**
 * Holds no state; every call reads the current login and device data again.
 */
public class PayRequestUtil {

    //生成服务端下单请求包
    public static String buildCreateOrderRequest(CustomSkuDetails customSkuDetails) {
        try {
            // The variable named deviceId holds the login user id and fills both publicId and
            // userId; the app tag goes into the bean's deviceId field.
            String deviceId = DeviceInfo.getLoginUserId();
            String androidId = DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
            CreateOrderReqBean createOrderReqBean = new CreateOrderReqBean();
            createOrderReqBean.setPublicId(deviceId);
            createOrderReqBean.setUserId(deviceId);
            createOrderReqBean.setDeviceId(androidId);

            // Payment method 2, the same value the verify and report requests send.
            createOrderReqBean.setPaymentMethod(2);

            ProductBean productbean = new ProductBean();

            productbean.setMode(2);
            productbean.setType(2);
            productbean.setId(customSkuDetails.getProductId());
            // The Play product id fills both id and pmId.
            productbean.setPmId(customSkuDetails.getProductId());
            productbean.setQuantity(1.00);
            // Converts micro-units to a decimal string: 4990000 / 1000000d = 4.99 gives "4.99".
            // Because the double's toString is used, a whole amount such as 5000000 gives "5.0".
            productbean.setPrice((customSkuDetails.getPrice_amount_micros() / 1000000d) + "");
            productbean.setCurrency(customSkuDetails.getPrice_currency_code());

            createOrderReqBean.setProduct(productbean);

            ClientInfoBean clientInfoBean = new ClientInfoBean();
            // os, domainId, appType and deviceType are fixed constants, not read from the device.
            clientInfoBean.setOs(2);
            clientInfoBean.setOsVersion(Build.VERSION.RELEASE);
            int domainId = 10;
            clientInfoBean.setDomainId(domainId);

            clientInfoBean.setAppType(1);

            String appVersion = DeviceInfo.getVersionName();
            clientInfoBean.setAppVersion(appVersion);

            // deviceModel is filled from getDeviceDetail and deviceName from getDeviceModel, so
            // the two fields come from different helpers.
            String deviceModel = DeviceInfo.getDeviceDetail(TaltaLorApplication.getInstance());
            clientInfoBean.setDeviceModel(deviceModel);

            clientInfoBean.setDeviceType(1);

            String deviceName = DeviceInfo.getDeviceModel();
            clientInfoBean.setDeviceName(deviceName);

            //0=未破解 1=已破解
            clientInfoBean.setRooted(RootUtils.isRooted() ? 1 : 0);

            //0=真机 1=模拟器
            clientInfoBean.setSimulator(DeviceInfo.isEmulator() ? 1 : 0);

            //0=未连接 1=已连接
            clientInfoBean.setConnectedVPN(DeviceInfo.isVpnConnected() ? 1 : 0);

            //使用ISO-639语言代码
            String language = Locale.getDefault().getLanguage();
            clientInfoBean.setLanguage(language);

            // The zone id, e.g. "Europe/Paris".
            String timezone = TimeZone.getDefault().getID();
            clientInfoBean.setTimezone(timezone);

            // TimeZone.SHORT (0) with daylight set to false gives the short standard-time name in
            // US English, so the value stays the same all year.
            String tzOffset = TimeZone.getDefault().getDisplayName(false, 0, Locale.US);
            clientInfoBean.setTzOffset(tzOffset);

            createOrderReqBean.setClientInfo(clientInfoBean);
            String json = GsonUtil.parseBeanToStr(createOrderReqBean);
            Logger.log("DtPayRequestUtil", "getCreateOrderRequest json = " + json);

            // getBytes uses the platform default charset, which is UTF-8 on Android, and the whole
            // JSON is encrypted in one call.
            String encodeData = Base64Util.encodeBase64(RsaEncryptor.encryptByPublicKey(json.getBytes(), RsaKeys.getPublicKey()));
            Logger.log("DtPayRequestUtil", "getCreateOrderRequest encodeData = " + encodeData);

            return encodeData;

        } catch (Exception e) {
            Logger.log("DtPayRequestUtil", "getCreateOrderRequest encodeData error,Errormsg =  = " + e.getMessage());
            e.printStackTrace();
        }

        // Reached only after an exception, which has already been logged.
        return "";
    }

    //生成服务端校验订单请求包
    public static String buildVerifyRequest(Purchase purchase, String developerPayload) {
        try {
            String publicId = DeviceInfo.getLoginUserId();
            // publicId and userId both come from the login user id, so checking userId also covers
            // publicId.
            String userId = DeviceInfo.getLoginUserId();
            String deviceId = DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
            // The token is only checked for emptiness and is never put into the request.
            String token = DeviceInfo.getLoginToken();

            Logger.log("DtPayRequestUtil", " userId: " + userId + " deviceId: " + deviceId + " publicId : " + publicId);

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
                Logger.log("DtPayRequestUtil", "Verify params error ");
                return "";
            }

            VerifyReqBean verifyReqBean = new VerifyReqBean();
            verifyReqBean.setPublicId(publicId);
            verifyReqBean.setUserId(userId);
            verifyReqBean.setDeviceId(deviceId);

            verifyReqBean.setPaymentMethod(2);
            verifyReqBean.setDeveloperPayload(developerPayload);
            // The Play order id and purchase token go into pmOrderId and receipt.
            verifyReqBean.setPmOrderId(purchase.getOrderId());

            verifyReqBean.setReceipt(purchase.getPurchaseToken());
            verifyReqBean.setPackageName(DeviceInfo.getPackageName());

            String json = GsonUtil.parseBeanToStr(verifyReqBean);
            Logger.log("DtPayRequestUtil", "VerifyRequest json: " + json);

            String encodeData = Base64Util.encodeBase64(RsaEncryptor.encryptByPublicKey(json.getBytes(), RsaKeys.getPublicKey()));
            Logger.log("DtPayRequestUtil", "VerifyRequest encodeData: " + encodeData);

            return encodeData;
        } catch (Exception e) {
            Logger.log("DtPayRequestUtil", "VerifyRequest encodeData error,Errormsg =  = " + e.getMessage());
            e.printStackTrace();
        }

        return "";
    }

    //生成服务端上报订单状态请求包
    public static String buildReportRequest(int type, String msg, String error, String developerPayload) {
        try {
            String publicId = DeviceInfo.getLoginUserId();
            String userId = DeviceInfo.getLoginUserId();
            String deviceId = DeviceInfo.getAppTag(TaltaLorApplication.getInstance());
            String token = DeviceInfo.getLoginToken();
            // The same guard as in verify: nothing is built without a user id, an app tag and a
            // token.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(token)) {
                Logger.log("DtPayRequestUtil", "ReportRequest params error ");
                return "";
            }

            ReportReqBean reportReqBean = new ReportReqBean();
            reportReqBean.setPublicId(publicId);
            reportReqBean.setUserId(userId);
            reportReqBean.setDeviceId(deviceId);

            // type, msg and error are passed through unchanged into type, name and detail.
            reportReqBean.setType(type);
            reportReqBean.setName(msg);
            reportReqBean.setDetail(error);

            reportReqBean.setPaymentMethod(2);
            reportReqBean.setDeveloperPayload(developerPayload);
            // A report always sends an empty receipt.
            reportReqBean.setReceipt("");


            String json = GsonUtil.parseBeanToStr(reportReqBean);
            Logger.log("DtPayRequestUtil", "ReportRequest json: " + json);

            String encodeData = Base64Util.encodeBase64(RsaEncryptor.encryptByPublicKey(json.getBytes(), RsaKeys.getPublicKey()));
            Logger.log("DtPayRequestUtil", "ReportRequest encodeData: " + encodeData);

            return encodeData;
        } catch (Exception e) {
            Logger.log("DtPayRequestUtil", "ReportRequest encodeData error,Errormsg =  = " + e.getMessage());
            e.printStackTrace();
        }

        return "";
    }
}
