// Stand-in for Google's mobile ad service (play-services-ads): an ad request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

    /** Error code of a request that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
