/*
 * Holds two ints, leaveCount and showDuration, which stay 0 until set, and a toString that prints
 * both, for example ScreenAdConfig{leaveCount=3, showDuration=5}.
 */
package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

@Keep
public class ScreenAdConfig {

    private int leaveCount;
    private int showDuration;

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(int showDuration) {
        this.showDuration = showDuration;
    }

    @Override
    public String toString()
    {
        return "ScreenAdConfig{" + "leaveCount=" + leaveCount + ", showDuration=" + showDuration + "}";
    }
}
