// Stand-in for the joybar lifecycle-listener library (served by no registry): argument checks.
package com.lifecycle.joybar.lifecyclelistener.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckUtils {

    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "argument must not be null");
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** A copy of the collection, safe to iterate while the original changes. */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }
}
