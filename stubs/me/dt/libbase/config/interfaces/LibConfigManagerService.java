// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): the app's start-up steps, run in the library's order.
package me.dt.libbase.config.interfaces;

import android.app.Application;

/** initAll runs the steps in order: library config, log, crash tracker, tracker, lifecycle, component callbacks. */
public abstract class LibConfigManagerService {

    public void initAll(Application application) {
        initLibConfigManager(application);
        initLog();
        initCrashTracker(application);
        initTracker(application);
        registerLifeCycle(application);
        registerComponentCallbacks(application);
    }

    public abstract void initLibConfigManager(Application application);

    public abstract void initCrashTracker(Application application);

    public abstract void initTracker(Application application);

    public abstract void initLog();

    public abstract void registerLifeCycle(Application application);

    public abstract void registerComponentCallbacks(Application application);
}
