// Stand-in for Google's mobile ad service (play-services-ads): no network, no real ads.
// Whether an ad request is filled follows the system property ads.standin.fill (default true).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    private static RewardedVideoAd rewardedVideoAd;

    /** One rewarded video ad for the app, as the service has. */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    /** Whether the stand-in fills an ad request now. */
    public static boolean hasFill() {
        return Boolean.parseBoolean(System.getProperty("ads.standin.fill", "true"));
    }
}
