package me.taltalor.app.module_main.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dt.libbase.net.retrofit.RetrofitCallback;
import me.dt.libbase.net.retrofit.RetrofitClient;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.net.api.ApiConstants;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.util.JsonUtil;
import me.taltalor.app.config.api.module.ConfigResult;
import me.taltalor.app.config.api.module.GpPageAfMode;
import me.taltalor.app.config.api.module.GpPageCount;
import me.taltalor.app.config.api.module.PublicKey;
import me.taltalor.app.config.api.module.Rkcl;
import me.taltalor.app.config.api.module.ScreenAdConfig;
import me.taltalor.app.config.api.reponse.IGConfigReponseData;
import me.taltalor.app.config.api.reponse.IGRiskResponseData;
import me.taltalor.app.config.api.request.ConfigRequestData;
import me.taltalor.app.config.api.service.ApiService;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_commlib.utils.DeviceInfo;
import me.taltalor.app.module_login.account.AccountManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Holds remote config fetched asynchronously. Each getter returns null until a fetch succeeds with
 * that key, and keeps its last value after a failure.
 */
public class ServerConfigManager {
    private List<String> configKeys = new ArrayList<>();
    private GpPageAfMode gpPageAfMode;
    private GpPageCount gpPageCount;
    private ScreenAdConfig screenAdConfig;
    private PublicKey publicKey;

    public static ServerConfigManager getInstance() {
        return ServerConfigManager.SingletonHolder.instance;
    }

    /**
     * These key strings are sent to the server and must match the branches in
     * handleConfigResponse; a key added here without a branch is fetched but dropped.
     */
    private ServerConfigManager() {
        configKeys.add("orange_af");
        configKeys.add("orange_count");
        configKeys.add("screen_ad_config");
        configKeys.add("publicKey");
    }

    public GpPageAfMode getGpPageAfMode() {
        return gpPageAfMode;
    }

    public GpPageCount getGpPageCount() {
        return gpPageCount;
    }

    public ScreenAdConfig getScreenAdConfig() {
        return screenAdConfig;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public void fetchConfigs() {
        Logger.info("ServerConfigManager", "getConfigs start");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        ConfigRequestData data = new ConfigRequestData(DeviceInfo.getAppIdentifier());
        data.setKey(configKeys);
        data.setType(0);
        data.setAppId(DeviceInfo.getAppIdentifier());
        data.setLang(DeviceInfo.getLanguage());
        Map<String, String> map = new HashMap<String, String>();
        // biz_content is itself a JSON string, so the outer body double-encodes the request data.
        map.put("biz_content", JsonUtil.toJson(data));
        map.put("appId", DeviceInfo.getAppIdentifier());
        // Milliseconds since the epoch as a decimal string; getConfig receives a second, separate
        // reading, so the two can differ slightly.
        map.put("timestamp", System.currentTimeMillis() + "");

        RequestBody requestBody = RequestBody.create(MediaType.parse(ApiConstants.CONTENT_TYPE), JsonUtil.toJson(map));
        Call<IGConfigReponseData> callresult = api.getConfig(AccountManager.getInstance().getToken(), System.currentTimeMillis() + "", requestBody);
        callresult.enqueue(new RetrofitCallback<IGConfigReponseData>() {
            public void onSuccess(IGConfigReponseData configResult) {
                handleConfigResponse(configResult);
            }

            public void handleConfigResponse(IGConfigReponseData configResult) {
                Logger.info("ServerConfigManager", "getConfigs success");
                // A missing body or data list leaves all previous values untouched.
                if (configResult == null || configResult.getData() == null) {
                    return;
                }
                List<ConfigResult> results = configResult.getData();
                // Unlisted keys are ignored, and a repeated key lets the later entry win. A
                // partial response updates only the keys it contains.
                for (int i = 0; i < results.size(); i++) {
                    ConfigResult result = results.get(i);
                    if (result.getKey().equals("orange_af")) {
                        gpPageAfMode = JsonUtil.fromJson(result.getContent(), GpPageAfMode.class);
                    } else if (result.getKey().equals("orange_count")) {
                        gpPageCount = JsonUtil.fromJson(result.getContent(), GpPageCount.class);
                        if (gpPageCount != null) {
                            Logger.info("ServerConfigManager", "pagecount:" + gpPageCount.getCount());
                        }
                    } else if (result.getKey().equals("screen_ad_config")) {
                        screenAdConfig = JsonUtil.fromJson(result.getContent(), ScreenAdConfig.class);
                        Logger.info("ServerConfigManager", "screen_ad_config" + result.getContent());
                    } else if (result.getKey().equals("publicKey")) {
                        publicKey = JsonUtil.fromJson(result.getContent(), PublicKey.class);
                        Logger.info("ServerConfigManager", "publickey" + result.getContent());
                    }
                }
            }

            public void onFailure(RetrofitCallback.Error error) {
                Logger.info("ServerConfigManager", "getConfigs fail error=" + error.msg);
            }
        });
    }

    public void fetchRiskConfig() {
        Logger.info("ServerConfigManager", "getRiskConfig start");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        // Independent of fetchConfigs; only the risk level preference is written.
        Call<IGRiskResponseData> callresult = api.checkRisk(DeviceInfo.getLoginUserId(),
                DeviceInfo.getAppTag(TaltaLorApplication.getAppContext()),
                "1",
                "1.4.3");
        callresult.enqueue(new RetrofitCallback<IGRiskResponseData>() {
            public void onSuccess(IGRiskResponseData configResult) {
                handleRiskResponse(configResult);
            }

            public void handleRiskResponse(IGRiskResponseData configResult) {
                Logger.info("ServerConfigManager", "getRiskConfig onSuccess");
                // Without data the stored risk level keeps its previous value.
                if (configResult != null && configResult.getData() != null) {
                    Rkcl rkcl = configResult.getData();
                    if (rkcl != null) {
                        PrefStore.setRiskLevel(rkcl.getIsrk());
                    }
                }
            }

            // Failure is only logged; the stored risk level is unchanged.
            public void onFailure(RetrofitCallback.Error error) {
                Logger.info("ServerConfigManager", "getRiskConfig error:" + error.msg);

            }
        });
    }

    /**
     * The holder class gives lazy, thread-safe creation on the first getInstance call through JVM
     * class initialisation.
     */
    private static class SingletonHolder {
        private static ServerConfigManager instance = new ServerConfigManager();
    }
}
