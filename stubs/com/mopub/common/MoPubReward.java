// Stand-in for the MoPub ad service: the reward a rewarded video earned.
package com.mopub.common;

public class MoPubReward {

    private final String label;
    private final int amount;

    public MoPubReward(String label, int amount) {
        this.label = label;
        this.amount = amount;
    }

    @Override
    public String toString() {
        return amount + " " + label;
    }
}
