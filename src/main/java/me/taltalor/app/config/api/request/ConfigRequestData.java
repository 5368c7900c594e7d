package me.taltalor.app.config.api.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The biz_content of getConfig: which config keys to fetch, for which app and language.
 */
@Keep
public class ConfigRequestData {

    private String appId;
    private List<String> key;
    private int type;
    private String lang;

    public ConfigRequestData(String appId) {
        this.appId = appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setKey(List<String> key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
