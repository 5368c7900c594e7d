/*
 * Starts up the app process. It publishes this Application through App, turns the terms flag on,
 * then starts local storage, crash reporting, tracking, logging, networking, the database and
 * AppsFlyer attribution in one fixed order inside onCreate. Later steps can use earlier ones: the
 * AppsFlyer listeners log through Logger and send events through IGTrackerManager, and both are
 * set up before initAppsFlyer runs.
 */
package me.taltalor.repost;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.crashlytics.android.Crashlytics;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Fabric;
import me.dt.insapi.manager.utils.IGDeviceUtils;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.OkHttpManager;
import me.dt.libok.configdata.OKConfigData;
import me.dt.libok.interceptors.ClearInvalidResponseInterceptor;
import me.taltalor.app.baselib.App;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.tracker.manager.IGTrackerManager;
import me.taltalor.app.module_database.db.DatabaseManager;

public class RepostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any init call, so every library started below can already read
        // App.application and App.context.
        App.application = this;
        App.context = this;
        // With termsEnabled true, the main screen gets no back arrow and the settings screen shows
        // the terms and privacy rows.
        RepostFlags.termsEnabled = true;

        initMmkv();
        initCrashlytics(this);

        initTracker(this);
        initCommonLib();
        initOkHttp();
        initDatabase();
        initAppsFlyer();
    }

    private void initMmkv(){
        // MMKV.initialize has to run before MMKV storage is opened, so it comes first.
        MMKV.initialize(this);
    }

    public void initCrashlytics(Application application) {
        Fabric.with(application, new Crashlytics());
    }

    public void initTracker(Application application) {
        IGTrackerManager.getInstance().create(application);
    }

    public void initCommonLib() {
        Logger.init();
    }

    public void initOkHttp() {
        OKConfigData OKConfigData = new OKConfigData();

        // Both the main and the backup base URL are registered under their ApiConstants keys, and
        // the main URL is also set below as the default base URL.
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put(ApiConstants.URL_KEY_MAIN, ApiConstants.getBaseUrl());
        requestMap.put(ApiConstants.URL_KEY_BACKUP, ApiConstants.getBackupBaseUrl());
        OKConfigData.setUrlHeadTag(ApiConstants.URL_HEAD_TAG);
        OKConfigData.setOkHttpBaseUrlMap(requestMap);

        HashMap<String, String> headerMap = new HashMap<>();
        // An empty map is passed, so no extra request headers are configured here.
        OKConfigData.setOkHttpHeadersMap(headerMap);
        OKConfigData.setOkHttpBaseUrl(ApiConstants.getBaseUrl());
        OKConfigData.setConnectTimeout(ApiConstants.CONNECT_TIMEOUT);
        OKConfigData.setReadTimeout(ApiConstants.READ_TIMEOUT);
        OKConfigData.setWriteTimeout(ApiConstants.WRITE_TIMEOUT);

        // The interceptor goes into the config's list before init hands the config to
        // OkHttpManager.
        OKConfigData.getInterceptors().add(new ClearInvalidResponseInterceptor());

        OkHttpManager.getInstance().init(OKConfigData);
    }

    private void initDatabase() {
        // Opens the database named "Repost" with this application as its context.
        DatabaseManager.getInstance().init("Repost",this);
    }

    private void initAppsFlyer() {
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                BundleCreator.Builder builder = BundleCreator.create();
                // Each conversion attribute is both logged and copied into one bundle, so a single
                // appFlyInfo event carries all of them; an empty map still sends the event, with
                // an empty bundle.
                for (String attrName : conversionData.keySet()) {
                    Logger.log("IGTrackerAspect", "attribute: " + attrName + " = " + conversionData.get(attrName));
                    builder.put(attrName, conversionData.get(attrName));
                }
                IGTrackerManager.getInstance().sentEvent(RepostEvents.appFlyInfo, builder);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.log("IGTrackerAspect", "error getting conversion data: " + errorMessage);
            }
        };

        AppsFlyerTrackingRequestListener appsFlyerRequestListener = new AppsFlyerTrackingRequestListener(){

            @Override
            public void onTrackingRequestSuccess() {
                Logger.log("IGTrackerAspect", "Got 200 response from server");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                Logger.log("IGTrackerAspect",error);
            }
        };
        // init registers the conversion listener before startTracking is called.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener, this);
        AppsFlyerLib.getInstance().startTracking(this);
        // The customer user id is the Android id with "_repost" appended, so an id of abc becomes
        // abc_repost.
        AppsFlyerLib.getInstance().setCustomerUserId(IGDeviceUtils.getAndroidId(this) + "_repost");
    }
}
