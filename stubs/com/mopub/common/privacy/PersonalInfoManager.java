// Stand-in for the MoPub ad service: holds whether the user consented to personalised ads.
package com.mopub.common.privacy;

public class PersonalInfoManager {

    private boolean consent;

    public void grantConsent() {
        consent = true;
    }

    public void revokeConsent() {
        consent = false;
    }
}
