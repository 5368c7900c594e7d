package me.taltalor.app.module_login.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.service.ILoginResultService;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsLocalDataHelper;
import me.taltalor.app.module_database.db.DatabaseManager;

/**
 * Resolved through ARouter by path; runs after a successful login to bind local state to the
 * account's PKID.
 */
@Route(path = "/result/loginResult", name = "loginResult service")
public class LoginResultServiceImpl implements ILoginResultService {

    @Override
    public void onLoginResult() {
        InsLocalDataHelper.getInstance().setAccessToken(IGCommonFieldsManager.getInstance().getPKID());
        PrefStore.setUid(IGCommonFieldsManager.getInstance().getPKID());
        PrefStore.clearProfileViewAnalytics();
        // The per-user database is opened last, keyed by the same PKID used for the token and uid.
        DatabaseManager.getInstance().initUserDatabase(IGCommonFieldsManager.getInstance().getPKID(),TaltaLorApplication.getAppContext());
    }

    @Override
    public void init(Context context) {

    }
}
