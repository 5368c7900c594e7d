/*
 * Holds one numeric resource id in a nested class that cannot be instantiated.
 */
package me.taltalor.app.data;

public final class AppResources {
    public final static class ResourceIds {
        public final static int main_looper_show = 2130903048;

        private ResourceIds() {
        }
    }
}
