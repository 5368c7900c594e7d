/*
 * Wraps a single int, isrk, which IGRiskResponseData carries as its data payload.
 */
package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

@Keep
public class Rkcl {

    private int isrk;

    public int getIsrk() {
        return isrk;
    }

    public void setIsrk(int isrk) {
        this.isrk = isrk;
    }
}
