/*
 * Carries a device registration payload made of a country code and a nested DeviceInfoBoBean.
 * Nothing here creates the nested bean, so deviceInfoBo stays null until setDeviceInfoBo is
 * called. Inside the bean, fillDeviceInfo reads eleven values from DeviceInfo, while carrierCode,
 * pushToken and apps can only come from their setters. countryCode is likewise set only through
 * its setter. toString prints both levels, labelling the outer object RegisterData instead of its
 * class name.
 */
package me.taltalor.app.config.api.request;

import androidx.annotation.Keep;

import java.util.List;

import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.module_commlib.utils.DeviceInfo;

@Keep
public class RegisterRequestData {

    private String countryCode;
    private DeviceInfoBoBean   deviceInfoBo;


    public String getCountryCode()
    {
        return countryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    public DeviceInfoBoBean getDeviceInfoBo()
    {
        return deviceInfoBo;
    }

    public void setDeviceInfoBo(DeviceInfoBoBean deviceInfoBo)
    {
        this.deviceInfoBo = deviceInfoBo;
    }

    @Override
    public String toString()
    {
        // Searches through logs must look for the RegisterData label, not RegisterRequestData. A
        // missing bean prints as deviceInfoBo=null.
        return "RegisterData{" +
                "countryCode=\'" + countryCode + '\'' +
                ", deviceInfoBo=" + deviceInfoBo +
                '}';
    }

    /**
     * Holds thirteen String fields and one List<String>. Only fillDeviceInfo and the setters write
     * them, and no field has a default other than null.
     */
    @Keep
    public static class DeviceInfoBoBean {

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
        private String pushToken;
        private String appId;

        /**
         * setApps stores the caller's list reference, so later changes the caller makes to that
         * list show up here and in toString.
         */
        private List<String> apps;

        /**
         * Fills 11 of the 14 fields from DeviceInfo. carrierCode, pushToken and apps keep whatever
         * they held before, null by default. It needs TaltaLorApplication's context to be
         * available.
         */
        public void fillDeviceInfo()
        {


            // Only deviceId and wifiName need a Context, and both take it from
            // TaltaLorApplication.getContext(). The other nine values come from context-free
            // DeviceInfo calls.
            String deviceId = DeviceInfo.getDeviceId(TaltaLorApplication.getContext());
            String deviceModel = DeviceInfo.getDeviceModel();
            String deviceOs = DeviceInfo.getDeviceOs();

            String appType = DeviceInfo.getAppType();
            String adId = DeviceInfo.getAdId();
            // appVersion is filled from the version name, not a numeric version code.
            String appVersion = DeviceInfo.getVersionName();
            String wifiName = DeviceInfo.getWifiSsid(TaltaLorApplication.getContext());
            String language = DeviceInfo.getLanguage();
            // regional comes from getRegional, while regionalFormat, on the next line, receives
            // the time zone name from getTimeZoneName.
            String regional = DeviceInfo.getRegional();
            String regionalFormat = DeviceInfo.getTimeZoneName();
            // appId comes from DeviceInfo.getAppIdentifier, separate from any appId used elsewhere
            // in the requests.
            String appId = DeviceInfo.getAppIdentifier();


            // Every DeviceInfo read finishes before any field is written, so an exception from one
            // of those calls leaves the bean as it was. A repeat call overwrites all eleven
            // fields, including with null when DeviceInfo returns null.
            this.deviceId = deviceId;
            this.deviceModel = deviceModel;
            this.deviceOs = deviceOs;

            this.appType = appType;
            this.adId = adId;
            this.appVersion = appVersion;
            this.wifiName = wifiName;
            this.language = language;
            this.regional = regional;
            this.regionalFormat = regionalFormat;
            this.appId = appId;
        }

        public String getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(String deviceId)
        {
            this.deviceId = deviceId;
        }

        public String getDeviceModel()
        {
            return deviceModel;
        }

        public void setDeviceModel(String deviceModel)
        {
            this.deviceModel = deviceModel;
        }

        public String getDeviceOs()
        {
            return deviceOs;
        }

        public void setDeviceOs(String deviceOs)
        {
            this.deviceOs = deviceOs;
        }

        public String getAppType()
        {
            return appType;
        }

        public void setAppType(String appType)
        {
            this.appType = appType;
        }

        public String getAppVersion()
        {
            return appVersion;
        }

        public void setAppVersion(String appVersion)
        {
            this.appVersion = appVersion;
        }

        public String getLanguage()
        {
            return language;
        }

        public void setLanguage(String language)
        {
            this.language = language;
        }

        public String getAdId()
        {
            return adId;
        }

        public void setAdId(String adId)
        {
            this.adId = adId;
        }

        public String getWifiName()
        {
            return wifiName;
        }

        public void setWifiName(String wifiName)
        {
            this.wifiName = wifiName;
        }

        public String getRegionalFormat()
        {
            return regionalFormat;
        }

        public void setRegionalFormat(String regionalFormat)
        {
            this.regionalFormat = regionalFormat;
        }

        public String getRegional()
        {
            return regional;
        }

        public void setRegional(String regional)
        {
            this.regional = regional;
        }

        public String getCarrierCode()
        {
            return carrierCode;
        }

        /**
         * carrierCode has no source in fillDeviceInfo and is filled only here.
         */
        public void setCarrierCode(String carrierCode)
        {
            this.carrierCode = carrierCode;
        }

        public String getPushToken()
        {
            return pushToken;
        }

        /**
         * pushToken is likewise never filled by fillDeviceInfo, so it stays null unless this
         * setter runs.
         */
        public void setPushToken(String pushToken)
        {
            this.pushToken = pushToken;
        }

        public List<String> getApps()
        {
            return apps;
        }

        public void setApps(List<String> apps)
        {
            this.apps = apps;
        }

        public String getAppId()
        {
            return appId;
        }

        public void setAppId(String appId)
        {
            this.appId = appId;
        }

        @Override
        public String toString()
        {
            // Strings are quoted and apps prints through List.toString, so two entries show as
            // apps=[a, b] and an unset list as apps=null.
            return "DeviceInfoBoBean{" +
                    "deviceId=\'" + deviceId + '\'' +
                    ", deviceModel=\'" + deviceModel + '\'' +
                    ", deviceOs=\'" + deviceOs + '\'' +
                    ", appType=\'" + appType + '\'' +
                    ", appVersion=\'" + appVersion + '\'' +
                    ", language=\'" + language + '\'' +
                    ", adId=\'" + adId + '\'' +
                    ", wifiName=\'" + wifiName + '\'' +
                    ", regionalFormat=\'" + regionalFormat + '\'' +
                    ", regional=\'" + regional + '\'' +
                    ", carrierCode=\'" + carrierCode + '\'' +
                    ", pushToken=\'" + pushToken + '\'' +
                    ", apps=" + apps +
                    ", appId=\'" + appId + '\'' +
                    '}';
        }
    }
}
