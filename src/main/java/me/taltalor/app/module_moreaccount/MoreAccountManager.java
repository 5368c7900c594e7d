/*
 * Keeps the list of saved accounts in PrefStore and signs in to one of them through LoginManager.
 * One shared instance is built on first use, and its constructor copies the stored list once.
 * getAccounts and removeAccount go to PrefStore on every call, so callers always see the saved
 * state. login hands the credentials to LoginManager. On success it opens the main page, logs a
 * success event and tells the caller; on failure it logs the error code and message and tells the
 * caller with no detail.
 */
package me.taltalor.app.module_moreaccount;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;

public class MoreAccountManager
{
    /**
     * Seeded from PrefStore only in the constructor; removeAccount changes storage but not this
     * list.
     */
    private List<MoreAccountModel> accounts = new ArrayList<>();

    private MoreAccountManager()
    {
        List<MoreAccountModel> temp = PrefStore.getMoreAccountList();
        // A null or empty stored list leaves this list empty rather than failing.
        if (temp != null && temp.size() > 0)
        {
            accounts.addAll(temp);
        }
    }

    private static MoreAccountManager instance;

    /**
     * Built on the first call and the same instance is returned after that.
     */
    public static MoreAccountManager getInstance()
    {
        if (instance == null)
        {
            instance = new MoreAccountManager();
        }
        return instance;
    }

    /**
     * Reads a fresh copy of the stored list, removes the first entry equal to the model and saves
     * the result. Matching therefore depends on how MoreAccountModel defines equality.
     */
    public void removeAccount(MoreAccountModel model)
    {
        List<MoreAccountModel> temp = PrefStore.getMoreAccountList();
        temp.remove(model);
        PrefStore.saveMoreAccountList(temp);
    }

    // Always reads the stored list, not the copy taken at construction
    public List<MoreAccountModel> getAccounts()
    {
        return PrefStore.getMoreAccountList();
    }

    public void login(Context context, String username, String password, ResultCallback<Void> callback)
    {
        LoginManager.getInstance()
                .login(username, password, new ResultCallback<LoginResponseData>()
                {
                    @Override
                    public void onSuccess(LoginResponseData data)
                    {
                        // The main page is launched before the analytics event and the caller's
                        // callback run.
                        MainPageActivity.launch(context);
                        Analytics.getInstance()
                                .sentEvent(TrackerEvents.LOGIN_SUCCESS);
                        if (callback != null)
                        {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg)
                    {
                        super.onError(errorCode, msg);
                        BundleCreator.Builder builder = BundleCreator.create();
                        // The error is packed as code and message joined by a colon, so code 401
                        // with message "denied" is sent as "401:denied".
                        builder.put(TrackerKeys.KEY_ERROR, errorCode + ":" + msg);
                        Analytics.getInstance()
                                .sentEvent(TrackerEvents.LOGIN_FAILED, builder);
                        if (callback != null)
                        {
                            // The caller gets only a null message, so the code and text reach
                            // analytics alone.
                            callback.onError(null);
                        }
                    }
                });
    }


}
