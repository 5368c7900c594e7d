// Stand-in for Google's mobile ad service (play-services-ads): the reward a video earned.
package com.google.android.gms.ads.reward;

public interface RewardItem {

    int getAmount();
}
