// Stand-in for the MoPub ad service: told when the SDK has been initialised.
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
