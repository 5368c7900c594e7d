// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): builds the parameters of a tracked event.
package me.dt.libbase.tracker.interfaces;

import android.os.Bundle;

/** Builds an event's parameters as a Bundle of strings. */
public class BundleCreator {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder put(String key, Object value) {
            bundle.putString(key, String.valueOf(value));
            return this;
        }

        public Bundle build() {
            return bundle;
        }
    }
}
