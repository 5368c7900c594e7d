// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): tells when the app goes to and comes back from the background.
package me.dt.libbase.base.app.activitylife;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities: the last one stopping means background, the first starting again foreground. */
public class CustomActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface AppBackgroundChangeCallBack {
        void onForegroundToBackground();

        void onBackgroundToForeground();
    }

    private final AppBackgroundChangeCallBack callBack;
    private int started;
    private boolean wentBackground;

    public CustomActivityLifecycleCallbacks(AppBackgroundChangeCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        if (started == 1 && wentBackground) {
            wentBackground = false;
            callBack.onBackgroundToForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        if (started == 0) {
            wentBackground = true;
            callBack.onForegroundToBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
