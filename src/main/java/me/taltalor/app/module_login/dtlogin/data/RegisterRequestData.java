/*
 * Builds the request body for registration: a country code plus a DeviceInfoBoBean describing the
 * device and app. The usual flow is to create a DeviceInfoBoBean, call fillDeviceInfo so it copies
 * values from the helpers in e, optionally set the remaining fields by hand, and attach it with
 * setDeviceInfoBo. Both classes carry @Keep so their member names survive code shrinking. Apart
 * from fillDeviceInfo, every member is a plain getter or setter with no checks.
 */
package me.taltalor.app.module_login.dtlogin.data;

import android.support.annotation.Keep;

import java.util.List;

import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.module_commlib.utils.e;

@Keep
public class RegisterRequestData {


    private String countryCode;
    /**
     * Null until setDeviceInfoBo is called; toString then prints deviceInfoBo=null.
     */
    private DeviceInfoBoBean deviceInfoBo;


    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public DeviceInfoBoBean getDeviceInfoBo() {
        return deviceInfoBo;
    }

    public void setDeviceInfoBo(DeviceInfoBoBean deviceInfoBo) {
        this.deviceInfoBo = deviceInfoBo;
    }

    @Override
    public String toString() {
        // The label printed here is RegisterData, not the class name, so log searches for this
        // object should match that text.
        return "RegisterData{" +
                "countryCode='" + countryCode + '\'' +
                ", deviceInfoBo=" + deviceInfoBo +
                '}';
    }

    /**
     * Groups the device and app details. fillDeviceInfo sets most of them, and the setters cover
     * the rest.
     */
    @Keep
    public static class DeviceInfoBoBean {
        /**
         * deviceId :
         * deviceModel :
         * deviceOs :
         * appType :
         * appVersion :
         * language:
         * adId :
         * wifiName :
         * regionalFormat :
         * regional :
         * carrierCode :
         * pushToken :
         * apps:[]
         * appId:
         */

        private String deviceId;
        private String deviceModel;
        private String deviceOs;
        private String appType;
        private String appVersion;
        private String language;
        private String adId;
        private String wifiName;
        private String regionalFormat;
        private String regional;
        private String carrierCode;
        /**
         * pushToken and carrierCode are not touched by fillDeviceInfo, so they stay null unless
         * their setters are called.
         */
        private String pushToken;
        private String appId;

        /**
         * Null until setApps is called, and fillDeviceInfo leaves it alone. setApps stores the
         * caller's list reference itself, so later changes to that list show through getApps.
         */
        private List<String> apps;

        /**
         * Overwrites 11 fields with fresh values from the helpers in e, replacing anything a
         * setter stored earlier. carrierCode, pushToken and apps are not assigned, so they keep
         * their current values. Calling it again simply refetches and reassigns the same 11
         * fields.
         */
        public void fillDeviceInfo() {
            // GpPresenterClient.report builds its deviceId from the same expression, so both
            // requests send the same device id.
            deviceId = e.a(TaltaLorApplication.d());
            deviceModel = e.e();
            deviceOs = e.h();
            appType = e.n();
            adId = e.o();
            // e.d() here and e.d(...) on the next line are different overloads, one with no
            // argument and one taking TaltaLorApplication.d(); they fill different fields.
            appVersion = e.d();
            wifiName = e.d(TaltaLorApplication.d());
            language = e.i();
            // regional and regionalFormat come from two separate helpers, e.l() and e.m(), so they
            // can differ from each other.
            regional = e.l();
            regionalFormat = e.m();
            appId = e.q();

        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public String getDeviceOs() {
            return deviceOs;
        }

        public void setDeviceOs(String deviceOs) {
            this.deviceOs = deviceOs;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public String getRegionalFormat() {
            return regionalFormat;
        }

        public void setRegionalFormat(String regionalFormat) {
            this.regionalFormat = regionalFormat;
        }

        public String getRegional() {
            return regional;
        }

        public void setRegional(String regional) {
            this.regional = regional;
        }

        public String getCarrierCode() {
            return carrierCode;
        }

        public void setCarrierCode(String carrierCode) {
            this.carrierCode = carrierCode;
        }

        public String getPushToken() {
            return pushToken;
        }

        public void setPushToken(String pushToken) {
            this.pushToken = pushToken;
        }

        /**
         * Returns the stored reference itself, not a copy.
         */
        public List<String> getApps() {
            return apps;
        }

        public void setApps(List<String> apps) {
            this.apps = apps;
        }


        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        @Override
        public String toString() {
            // Prints all 14 fields; the list is printed through its own toString, or as null when
            // it was never set.
            return "DeviceInfoBoBean{" +
                    "deviceId='" + deviceId + '\'' +
                    ", deviceModel='" + deviceModel + '\'' +
                    ", deviceOs='" + deviceOs + '\'' +
                    ", appType='" + appType + '\'' +
                    ", appVersion='" + appVersion + '\'' +
                    ", language='" + language + '\'' +
                    ", adId='" + adId + '\'' +
                    ", wifiName='" + wifiName + '\'' +
                    ", regionalFormat='" + regionalFormat + '\'' +
                    ", regional='" + regional + '\'' +
                    ", carrierCode='" + carrierCode + '\'' +
                    ", pushToken='" + pushToken + '\'' +
                    ", apps=" + apps +
                    ", appId='" + appId + '\'' +
                    '}';
        }
    }
}
