/*
 * Holds the getUserFeatures answer. Data wraps a list of features, each a feature id with an
 * expiry value. @Keep stops code shrinking from removing or renaming these classes and fields.
 */
package me.taltalor.app.config.api.reponse;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Answer of getUserFeatures: the user's features, each with its expiry date.
 */
@Keep
public class IGGetSubStatusResponseData extends BaseResponseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        /**
         * Null when the answer carries no list.
         */
        private List<FeatureListBean> featureList;

        public List<FeatureListBean> getFeatureList() {
            return featureList;
        }

        @Override
        public String toString() {
            return "DataBean{featureList=" + featureList + "}";
        }

        @Keep
        public static class FeatureListBean {
            private String featureId;
            private long expireDate;

            public String getFeatureId() {
                return featureId;
            }

            public long getExpireDate() {
                return expireDate;
            }

            @Override
            public String toString() {
                // Prints as id, a colon, then the expiry, for example "a:5". The list's toString
                // therefore reads as a bracketed run of these.
                return featureId + ":" + expireDate;
            }
        }
    }
}
