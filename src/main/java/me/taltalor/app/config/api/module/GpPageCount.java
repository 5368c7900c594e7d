package me.taltalor.app.config.api.module;

import androidx.annotation.Keep;

/**
 * Remote config "orange_count": the day count from which organic users get paywall mode "1".
 */
@Keep
public class GpPageCount {

    private int count;

    public int getCount() {
        return count;
    }
}
