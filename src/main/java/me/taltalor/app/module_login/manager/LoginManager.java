package me.taltalor.app.module_login.manager;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.login.LoginRequest;
import me.dt.insapi.request.api.login.LoginResponseData;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.service.ILoginResultService;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsApiManager;
import me.taltalor.app.data.InsLocalDataHelper;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_login.exception.LoginExceptionHandler;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;

/**
 * The Instagram password login: runs the login request, keeps the signed-in account and hands a
 * failure to LoginExceptionHandler (two-factor, checkpoint).
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    public static LoginManager getInstance() {
        return Holder.INSTANCE;
    }

    public static boolean isValidInput(String userName, String password) {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password);
    }

    public void requestLogin(String userName, String password, ResultCallback<LoginResponseData> callback) {
        login(userName, password, callback);
    }

    public void login(final String userName, final String password, final ResultCallback<LoginResponseData> callback) {
        new LoginRequest(userName, password, PrefStore.getDeviceId()).execute(new InsRequestCallBack<LoginResponseData>() {
            @Override
            public void onSuccess(int httpCode, LoginResponseData data) {
                LoginResponseData.LoggedInUserBean user = data == null ? null : data.getLogged_in_user();
                if (user == null) {
                    callback.onError(httpCode, "no logged in user");
                    return;
                }
                saveLoginInfo(userName, password, user);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.i(TAG, "login failed: " + code);
                LoginExceptionHandler.checkException(msg, userName, password);
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Keeps the signed-in account: its profile, the saved-account list (as the current one), then
     * runs the login result service, which stores the uid and opens the user's database.
     */
    public void saveLoginInfo(String userName, String password, LoginResponseData.LoggedInUserBean user) {
        forgetLastAccount();
        InsLocalDataHelper.getInstance().saveLoginUser(user);
        PrefStore.setUserName(user.getUsername());
        PrefStore.setPassword(password);
        PrefStore.setUserAvatar(user.getProfile_pic_url());

        MoreAccountModel account = new MoreAccountModel();
        account.setUserName(user.getUsername());
        account.setAvatarUrl(user.getProfile_pic_url());
        account.setLoginUserName(userName);
        account.setLoginPassword(password);
        account.setCurrent(true);
        List<MoreAccountModel> accounts = PrefStore.getMoreAccountList();
        accounts.remove(account);
        for (MoreAccountModel other : accounts) {
            other.setCurrent(false);
        }
        accounts.add(0, account);
        PrefStore.saveMoreAccountList(accounts);

        ILoginResultService service = (ILoginResultService) ARouter.getInstance().build("/result/loginResult").navigation();
        if (service != null) {
            service.onLoginResult();
        }
    }

    /**
     * Ends the Instagram session: the stored uid and the session cookies go, so the next start
     * asks for a login again. Saved accounts stay for switching.
     */
    public void logout() {
        forgetLastAccount();
        PrefStore.setUid("");
        InsLocalDataHelper.getInstance().setAccessToken("");
        LoginExceptionHandler.clearCookies();
        List<MoreAccountModel> accounts = PrefStore.getMoreAccountList();
        for (MoreAccountModel account : accounts) {
            account.setCurrent(false);
        }
        PrefStore.saveMoreAccountList(accounts);
    }

    /**
     * The lists, feed and counts held for the last signed-in account go (its lists emptied too, for an
     * analysis still holding them), and the next account's first refresh is not throttled by the last one's.
     */
    private static void forgetLastAccount() {
        InsApiManager.getInstance().clearCaches();
        UserInfoStore.getInstance().setUserInfo(new InsUserInfoBean());
        InsApiManager.lastRefreshTime = 0L;
    }

    private static class Holder {
        private static final LoginManager INSTANCE = new LoginManager();
    }
}
