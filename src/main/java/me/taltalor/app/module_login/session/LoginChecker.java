package me.taltalor.app.module_login.session;

import android.text.TextUtils;

import me.dt.insapi.manager.IGCommonFieldsManager;
import me.taltalor.app.config.pref.PrefStore;

/**
 * Whether the stored login still stands: the Instagram session the client holds (its cookies)
 * belongs to the account whose uid is stored.
 */
public class LoginChecker {

    public static LoginChecker getInstance() {
        return Holder.INSTANCE;
    }

    public boolean isLoginValid() {
        String uid = PrefStore.getUid();
        return !TextUtils.isEmpty(uid) && uid.equals(IGCommonFieldsManager.getInstance().getPKID());
    }

    private static class Holder {
        private static final LoginChecker INSTANCE = new LoginChecker();
    }
}
