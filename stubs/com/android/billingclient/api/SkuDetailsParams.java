// Stand-in for Google Play Billing Library 2.x (com.android.billingclient.api): only the members the app calls.
package com.android.billingclient.api;

import java.util.List;

public final class SkuDetailsParams {
    private List<String> skus;
    private String type;

    public List<String> getSkusList() {
        return skus;
    }

    public String getSkuType() {
        return type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        /**
         * Shares one object across build calls; the real builder returns a new SkuDetailsParams
         * each time.
         */
        public SkuDetailsParams build() {
            return params;
        }
    }
}
