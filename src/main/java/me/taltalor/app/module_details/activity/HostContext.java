/*
 * Exposes a host's Context and whether the host is still alive.
 */
package me.taltalor.app.module_details.activity;

import android.content.Context;

public interface HostContext {
    boolean isAlive();
    Context getContext();
}
