/*
 * The request body for getUserFeatures: app id, timestamp, sign type and signature, plus
 * biz_content, a string meant to hold the JSON text of a nested BizContent.
 */
package me.taltalor.app.config.api.request;

import androidx.annotation.Keep;

/**
 * The body of getUserFeatures; biz_content is the JSON of a BizContent.
 */
@Keep
public class GetSubStatusRequestData {

    private String appId;
    private long timestamp;
    private String sign_type;
    private String sign;
    private String biz_content;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }

    @Keep
    public static class BizContent {
        private String appId;
        /**
         * uid is a String here, while LoginRequestData carries it as a long.
         */
        private String uid;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
