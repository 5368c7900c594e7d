// Stand-in for the AppsFlyer SDK (served by no registry; an attribution service): tracking request callbacks.
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {

    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
