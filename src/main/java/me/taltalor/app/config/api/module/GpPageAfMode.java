package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

/**
 * Remote config "orange_af": the paywall mode for channel users ("1" or "0").
 */
@Keep
public class GpPageAfMode {

    private String mode;

    public String getMode() {
        return mode;
    }
}
