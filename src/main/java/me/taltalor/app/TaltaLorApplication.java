package me.taltalor.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.tencent.mmkv.MMKV;

import me.taltalor.app.baselib.App;
import me.taltalor.app.config.libbase.LibConfigBootstrap;
import me.taltalor.app.baselib.util.TimeUtil;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsApiManager;
import me.taltalor.app.module_database.db.DatabaseManager;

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
        // Log, crash and tracker services and the own server's HTTP config.
        LibConfigBootstrap.getInstance().initAll(this);
        ARouter.init(this);
        // The Instagram client keeps its session cookies across starts.
        InsApiManager.getInstance().init(this, !isRelease,
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this)));
        // LoginRequest and LoginTwoFactorRequest send this id.
        if (TextUtils.isEmpty(PrefStore.getDeviceId())) {
            PrefStore.saveDeviceId();
        }
        // A new day: count it and start the daily video cap again.
        if (!TimeUtil.getDateCompact().equals(PrefStore.getDayTime())) {
            PrefStore.incrementDayCount();
            PrefStore.resetPlayAdNumber();
        }
        String uid = PrefStore.getUid();
        if (!TextUtils.isEmpty(uid)) {
            DatabaseManager.getInstance().initUserDatabase(uid, this);
        }
    }
}
