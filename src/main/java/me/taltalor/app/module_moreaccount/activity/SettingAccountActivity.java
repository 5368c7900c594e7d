/*
 * Account settings screen that lists the saved accounts, each with a delete button, plus an add
 * button. On create it copies the accounts from MoreAccountManager into a local list that the
 * RecyclerView adapter shows directly. Adding is allowed only while AccountManager reports access
 * and fewer than three accounts are saved; without access it opens GpActivity instead. Deleting
 * asks for confirmation and removes the account from storage and from the list. If the deleted
 * account is the current one, the screen either logs out or signs in as the first remaining
 * account. The screen takes part in EventBus and closes itself when a FinishEvent arrives.
 */
package me.taltalor.app.module_moreaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.ui.tips.ToastUtil;
import me.dt.libbase.base.view.recyclerview.adapter.EasyRViewHolder;
import me.dt.libbase.base.view.recyclerview.adapter.EasySingleRvAdapter;
import me.dt.libbase.base.view.recyclerview.decoration.SpaceItemDecoration;
import me.taltalor.app.event.FinishEvent;
import me.taltalor.app.event.LogoutEvent;
import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.activity.LoginActivity;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_moreaccount.MoreAccountManager;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingAccountActivity extends BaseActivity
{
    public static void start( Context context)
    {
        Intent intent = new Intent(context, SettingAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * The adapter is given this same list object, so it must be updated in place and never
     * replaced by another list.
     */
    private List<MoreAccountModel> accounts = new ArrayList<>(0);

    @Override
    protected boolean applyEventBus()
    {
        // Returning true signs this screen up for EventBus, which onEvent needs in order to
        // receive FinishEvent.
        return true;
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_account);
        // Accounts are loaded before setupViews so the adapter starts out with the filled list.
        loadAccounts();
        setupViews();
    }

    private void loadAccounts()
    {
        // Clearing and refilling keeps the list object the adapter is bound to.
        accounts.clear();
        accounts.addAll(MoreAccountManager.getInstance().getAccounts());
    }

    private RecyclerView recyclerView;
    private EasySingleRvAdapter<MoreAccountModel> adapter;

    private void setupViews()
    {
        findViewById(R.id.setting_account_iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                finish();
            }
        });

        recyclerView = findViewById(R.id.setting_account_rv);

        findViewById(R.id.setting_account_add_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick( View v)
            {
                if (AccountManager.getInstance().hasAccess())
                {
                    // The limit is three accounts: with 3 saved a toast is shown, and with 2 the
                    // login screen opens to add one more.
                    if (accounts.size() >= 3)
                    {
                        ToastUtil.showLong(mContext, getString(R.string.account_limit));
                    }
                    else
                    {
                        LoginActivity.start(SettingAccountActivity.this, true);
                    }
                }
                else
                {
                    // Without access, adding goes to GpActivity with a tag that marks the
                    // add-account entry point.
                    GpActivity.start(mContext,"tag_from_add_account");
                }
            }
        });

        // Each row gets 12 dp of spacing, converted to pixels for this screen, plus a vertical
        // divider.
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(0, DensityUtil.dpToPx(this, 12f)));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new EasySingleRvAdapter<MoreAccountModel>(accounts)
        {
            @Override
            protected void onBindData( EasyRViewHolder viewHolder, MoreAccountModel data, int position)
            {
                bindAccountView(viewHolder, data, position);
            }

            protected void bindAccountView( EasyRViewHolder viewHolder, final MoreAccountModel model, final int position)
            {
                ImageView imageView = viewHolder.retrieveView(R.id.item_account_iv_avatar);
                TextView deleteTv = viewHolder.retrieveView(R.id.item_account_tv_delete);
                TextView nameTv = viewHolder.retrieveView(R.id.item_account_tv_name);
                // The delete button is made visible on every row bound here.
                deleteTv.setVisibility(View.VISIBLE);
                nameTv.setText(model.getUserName());
                ImageLoader.loadCached(SettingAccountActivity.this, 0, model.getAvatarUrl(), imageView);

                deleteTv.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick( View v)
                    {
                        final NoticeDialog dialog = new NoticeDialog(SettingAccountActivity.this);
                        dialog.setTitleContent(getString(R.string.delete_account_dialog_title),
                                getString(R.string.delete_account_dialog_content));
                        dialog.setNoticeListener(new NoticeDialog.NoticeListener()
                        {
                            @Override
                            public void onYesClick( View view)
                            {
                                dialog.dismiss();
                                // Storage is updated first, then the local list, which is the
                                // adapter's own list.
                                MoreAccountManager.getInstance().removeAccount(model);
                                // The row is removed by equality, not by the bound position, and
                                // then the whole list is refreshed.
                                accounts.remove(model);
                                adapter.notifyDataSetChanged();
                                // Removing the active account: log out if none is left, else switch to the first one
                                if (model.isCurrent())
                                {
                                    // The size is read after the removal, so 0 means the deleted
                                    // account was the only one.
                                    if (accounts.size() == 0)
                                    {
                                        // With no accounts left it opens login, logs out,
                                        // broadcasts LogoutEvent and closes this screen, in that
                                        // order.
                                        LoginActivity.start(SettingAccountActivity.this, true);
                                        LoginManager.getInstance().logout();
                                        EventBus.getDefault().post(new LogoutEvent());
                                        finish();
                                    }
                                    else
                                    {
                                        // Falls back to the entry now at the top of the list and
                                        // signs in with its saved login name and password, not the
                                        // display name.
                                        MoreAccountModel first = accounts.get(0);
                                        loginWithCredentials(first.getLoginUserName(), first.getLoginPassword());
                                    }
                                }
                            }

                            @Override
                            public void onNoClick( View view)
                            {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });


            }

            @Override
            protected View createItemView( ViewGroup parent, int viewType)
            {
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_account, parent, false);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( FinishEvent event)
    {
        // Runs on the main thread, as the annotation requests, so finish is called from the UI
        // thread.
        finish();
    }

    @Override
    protected void handleBackAction()
    {
        super.handleBackAction();
    }

    /**
     * Both outcomes close this screen. Success leaves the main page that MoreAccountManager
     * opened, and failure opens the login screen first.
     */
    private void loginWithCredentials(String loginUserName, String password)
    {
        MoreAccountManager.getInstance().login(mContext, loginUserName, password, new ResultCallback<Void>()
        {
            @Override
            public void onSuccess( Void data)
            {
                finish();
            }

            @Override
            public void onError( String msg)
            {
                LoginActivity.start(SettingAccountActivity.this, true);
                finish();
            }
        });
    }
}
