package me.taltalor.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mmkv.MMKV;

import me.taltalor.app.baselib.App;

/**
 * The main app's Application: holds the app-wide context and starts the libraries in order.
 */
public class TaltaLorApplication extends Application {

    // Read in the static initialisers of ServerKeys and SceneConfig, so it is fixed here.
    public static boolean isRelease = true;
    public static boolean isShowRemoveAd = false;
    public static long launchStartTime;

    private static TaltaLorApplication instance;

    public static TaltaLorApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context d() {
        return getContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        launchStartTime = System.currentTimeMillis();
        instance = this;
        App.context = this;
        App.application = this;
        // PrefStore and everything built on it read MMKV, so it starts first.
        MMKV.initialize(this);
        ARouter.init(this);
    }
}
