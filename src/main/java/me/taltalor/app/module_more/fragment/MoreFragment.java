/*
 * Builds the "more" tab: it shows the user's avatar, name, app version and a pro-or-upgrade icon,
 * and sends each menu row to its own screen or action. onViewCreated finds the views, then calls
 * loadUserInfo, initClickListeners, refreshProIcon and updateVersion in that order. updateVersion
 * depends on initClickListeners having found versionTextView first. The icon is set again when a
 * LockSuccessEvent arrives on the main thread. Logout asks for confirmation, then clears the
 * login, records an analytics event, routes to the login screen and finishes the host activity.
 */
package me.taltalor.app.module_more.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import me.dt.libbase.base.app.structure.BaseFragment;
import me.taltalor.app.event.LockSuccessEvent;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.dialog.NoticeDialog;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.baselib.util.ImageLoader;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_details.activity.UserInfoDetailActivity;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_more.activity.FeedBackActivity;
import me.taltalor.app.module_more.activity.SettingActivity;
import me.taltalor.app.module_moreaccount.activity.SettingAccountActivity;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreFragment extends BaseFragment {
    private ImageView profileImageView;
    private ImageView upgradeImageView;
    private TextView versionTextView;
    private TextView nameTextView;

    public static MoreFragment newInstance() {
        MoreFragment fragment = new MoreFragment();
        return fragment;
    }

    @Override
    protected boolean applyEventBus() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profileImageView = view.findViewById(R.id.more_fragment_iv_profile);
        upgradeImageView = view.findViewById(R.id.imv_upgrade_to_pro);
        nameTextView = (TextView) view.findViewById(R.id.more_fragment_tv_name);
        // The order of these calls matters: versionTextView is only assigned inside
        // initClickListeners, so calling updateVersion before it would hit a null view.
        loadUserInfo();
        initClickListeners(view);
        refreshProIcon();
        updateVersion();

    }

    private void updateVersion() {
        // The version name is appended to a fixed prefix, so a version name of 2.1.0 shows as
        // "Version 2.1.0".
        versionTextView.setText("Version "+ DensityUtil.getVersionName(getActivity()));
    }

    private void initClickListeners(View view) {
        versionTextView = view.findViewById(R.id.more_version_tv);
        view.findViewById(R.id.more_fragment_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is final so both listener callbacks can dismiss it. Only the yes
                // button goes on to logout.
                final NoticeDialog dialog = new NoticeDialog(getActivity());
                dialog.setTitleContent(getString(R.string.login_logout),getString(R.string.logout_content));
                dialog.setNoticeListener(new NoticeDialog.NoticeListener() {
                    @Override
                    public void onYesClick(View view) {
                        dialog.dismiss();
                        logout();
                    }
                    @Override
                    public void onNoClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        //repost按钮
        view.findViewById(R.id.more_repost_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the repost screen through its ARouter path, then records the click for
                // analytics.
                ARouter.getInstance().build("/repost/main").navigation();
                Analytics.getInstance().sentEvent(TrackerEvents.REPOST_CLICK);
            }
        });

        //反馈
        view.findViewById(R.id.more_feedback_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(getActivity());
            }
        });

        //通知管理
        view.findViewById(R.id.more_notification_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SettingActivity takes an int that picks what it shows: this row passes 2, and
                // the help center row passes 1.
                SettingActivity.start(getActivity(),2);
            }
        });

        //恢复，暂无操作
        view.findViewById(R.id.more_restore_tv).setOnClickListener(new View.OnClickListener() {
            // This handler is empty, so tapping the restore row has no effect.
            @Override
            public void onClick(View v) {
            }
        });

        //帮助中心
        view.findViewById(R.id.more_help_center_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.start(getActivity(),1);
            }
        });

        upgradeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users without access are sent to the purchase screen, tagged with
                // "tag_from_more" as the source. For users who have access, the tap does nothing.
                if (!AccountManager.getInstance().hasAccess()) {
                    GpActivity.start(getActivity(), "tag_from_more");
                }
            }
        });

        view.findViewById(R.id.account_manager_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump to manage account
                SettingAccountActivity.start(getContext());
            }
        });
    }

    private void logout() {
        LoginManager.getInstance().logout();
        Analytics.getInstance().sentEvent(TrackerEvents.LOGOUT);
        // The app navigates to the login route before finishing, so the host activity is closed
        // only after the next screen has been requested.
        ARouter.getInstance().build("/login/web").navigation();
        getActivity().finish();
    }
    public void loadUserInfo() {
        // The user info only loads when the fragment sits in MainPageActivity. In any other host,
        // the avatar and name keep their layout defaults and the avatar gets no click handler.
        if (getActivity()instanceof MainPageActivity){
            // The listener below captures this bean, so a tap uses this same object rather than
            // reading the store again.
            final InsUserInfoBean userInfo = UserInfoStore.getInstance().getUserInfo();
            ImageLoader.loadCached(getActivity(),0,userInfo.getProfile_pic_url(),profileImageView);
            nameTextView.setText(userInfo.getUserName());
            profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoDetailActivity.start(getActivity(),userInfo.getUserId(),userInfo.getUserName(),"more",userInfo.getProfile_pic_url());
                }
            });
        }

    }

    public void refreshProIcon() {
        // The null check is needed because this method is public and also runs from an event,
        // which can arrive before onViewCreated has assigned the view.
        if (upgradeImageView != null) {
            if (AccountManager.getInstance().hasAccess()) {
                // The pro image shows when the account has access, and the upgrade image shows
                // when it does not, matching the upgrade button's click rule.
                upgradeImageView.setImageResource(R.mipmap.sign_pro_more);
            } else {
                upgradeImageView.setImageResource(R.mipmap.sign_upgrade_more);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockSucess(LockSuccessEvent lockSucessEvent){
        Logger.debug("MoreFragment","MoreFragment onLockSucess");
        // Checks access again so the icon updates as soon as a lock succeeds, without waiting for
        // the view to be rebuilt.
        refreshProIcon();
    }
}
