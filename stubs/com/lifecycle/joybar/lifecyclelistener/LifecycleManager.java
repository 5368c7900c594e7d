// Stand-in for the joybar lifecycle-listener library (served by no registry): forwards one activity's lifecycle to a listener.
package com.lifecycle.joybar.lifecyclelistener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lifecycle.joybar.lifecyclelistener.interfaces.LifecycleListener;

/** Hands an activity's start/resume/pause/stop/destroy to a listener until the activity is destroyed. */
public class LifecycleManager {

    private final String tag;

    public LifecycleManager(String tag) {
        this.tag = tag;
    }

    public void registerLifecycleListener(final Activity activity, final LifecycleListener listener) {
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity a) {
                listener.onStart();
            }

            @Override
            public void onActivityResumed(Activity a) {
                listener.onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                listener.onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
                listener.onStop();
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                listener.onDestroy();
                a.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
