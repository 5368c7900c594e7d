package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

/**
 * One entry of the getConfig answer: the key asked for and its value, itself a JSON string.
 */
@Keep
public class ConfigResult {

    private String key;
    private String content;

    public String getKey() {
        return key;
    }

    public String getContent() {
        return content;
    }
}
