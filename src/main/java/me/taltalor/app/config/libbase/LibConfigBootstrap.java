/*
 * Supplies the app's start-up hooks for LibConfigManagerService through one lazily created
 * instance returned by getInstance. The hooks do the following: hand LibConfigManager a new
 * LibConfigServiceImpl, start Fabric with Crashlytics, create Analytics and the TrackerManager
 * singleton, initialise Logger, and register activity-lifecycle and component callbacks on the
 * Application. initAll only defers to the superclass, so any order among the other hooks is
 * decided there. The registered callbacks only log, except for one Logger.flush when the app moves
 * to the background.
 */
package me.taltalor.app.config.libbase;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import me.dt.libbase.base.app.activitylife.CustomActivityLifecycleCallbacks;
import me.dt.libbase.config.LibConfigManager;
import me.dt.libbase.config.interfaces.LibConfigManagerService;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.manager.TrackerManager;

public class LibConfigBootstrap extends LibConfigManagerService {


    /**
     * Uses the holder idiom: INSTANCE is built the first time SingletonHolder is touched, and the
     * JVM's class initialisation makes that single creation thread-safe.
     */
    public static LibConfigBootstrap getInstance() {
        return SingletonHolder.INSTANCE;
    }


    @Override
    public void initAll(Application application) {
        super.initAll(application);
    }


    @Override
    public void initLibConfigManager(final Application application)
    {
        // The cached OKConfigData lives inside this particular LibConfigServiceImpl, so each call
        // here starts with an empty cache.
        LibConfigManager.getInstance().init(application, new LibConfigServiceImpl());

    }

    @Override
    public void initCrashTracker(final Application application)
    {
        Fabric.with(application, new Crashlytics());
    }

    @Override
    public void initTracker(final Application application)
    {

        // Analytics is created before TrackerManager. The getInstance return value is discarded,
        // and the call serves only to force TrackerManager into existence.
        Analytics.getInstance().create(application);
        TrackerManager.getInstance();
    }

    @Override
    public void initLog()
    {
        Logger.init();
    }

    @Override
    public void registerLifeCycle(final Application application)
    {
        application.registerActivityLifecycleCallbacks(new CustomActivityLifecycleCallbacks(new CustomActivityLifecycleCallbacks.AppBackgroundChangeCallBack() {
            @Override
            public void onForegroundToBackground()
            {
                // Buffered log entries are flushed first, so the transition message logged just
                // after is not covered by this flush.
                Logger.flush();
                Logger.log("IGLibConfigManger", "app is Foreground to Background ");

            }

            @Override
            public void onBackgroundToForeground()
            {
                Logger.log("IGLibConfigManger", "app is Background to Foreground");

            }
        }));
    }


    @Override
    public void registerComponentCallbacks(final Application application)
    {
        application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level)
            {
                // level is one of the ComponentCallbacks2 TRIM_MEMORY_* values. It is only logged,
                // and nothing is released here.
                Logger.log("IGLibConfigManger", "onTrimMemory level = " + level);


            }

            // Configuration changes such as rotation or a locale switch are deliberately ignored.
            @Override
            public void onConfigurationChanged(final Configuration newConfig)
            {


            }

            @Override
            public void onLowMemory()
            {
                Logger.log("IGLibConfigManger", "onLowMemory");

            }
        });
    }

    private static final class SingletonHolder {
        /**
         * Created once, when SingletonHolder is first loaded from getInstance.
         */
        public static final LibConfigBootstrap INSTANCE = new LibConfigBootstrap();
    }
}
