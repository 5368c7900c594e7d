/*
 * Keeps one consent flag and pushes it to MoPub's personal information manager, granting consent
 * when the flag is true and revoking it otherwise.
 */
package com.elrania.adlibrary.gdpr;

import android.util.Log;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;

public class GdprManager {
    private boolean consentGranted = false;

    public static GdprManager getInstance() {
        return GdprManagerHolder.instance;
    }

    public void applyConsent() {
        Log.i("GdprManager", "setMopubGdprEnable isConsentGranted " + consentGranted);
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        // When MoPub returns no manager, nothing is granted or revoked.
        if (null == personalInformationManager) {
            return;
        }

        if (consentGranted) {
            personalInformationManager.grantConsent();
        } else {
            personalInformationManager.revokeConsent();
        }
    }


    private static class GdprManagerHolder {
        public static GdprManager instance = new GdprManager();
    }

}
