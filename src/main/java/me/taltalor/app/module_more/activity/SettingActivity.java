/*
 * Hosts two settings panels in one layout and shows exactly one of them, chosen by the
 * "setting_type" extra that start puts into the launch intent. onCreate reads that extra into
 * settingType before initViews, which hides the other container and wires only the visible panel.
 * The notification switches read and write PrefStore, while the help rows open the About screen or
 * a web page. A missing extra defaults to 1, so the help panel appears unless a caller passes
 * another value. The toolbar close handler is wired for both panels.
 */
package me.taltalor.app.module_more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_login.activity.WebViewActivity;

/**
 * Setting包含两个内容：
 * 1、通知开关
 * 2、Help
 */
public class SettingActivity extends BaseActivity {

    private View notificationContainer;
    private View helpContainer;

    /**
     * Holds the value from readSettingType; 1 selects the help panel, and any other value selects
     * the notification panel.
     */
    private int settingType;

    /**
     * Help toolbar
     */
    private Toolbar helpToolbar;

    /**
     * 通知列表开关，增加开关
     */
    private void initNotificationSwitches() {
        Switch blockSwitch = (Switch) this.findViewById(R.id.notification_block_switch);
        Switch unFollowSwitch = (Switch) this.findViewById(R.id.notification_un_follow_switch);
        // Initial states are set before the listeners are attached, so loading the saved values
        // does not write them straight back to PrefStore.
        blockSwitch.setChecked(PrefStore.isBlockSwitchOn());
        // The un-follow switch is bound to isNotificationSwitchOn here and to
        // setNotificationSwitch in its listener.
        unFollowSwitch.setChecked(PrefStore.isNotificationSwitchOn());

        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefStore.setBlockSwitch(isChecked);
            }
        });

        unFollowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PrefStore.setNotificationSwitch(isChecked);
            }
        });
    }

    /**
     * Help事件
     */
    private void initHelpLinks() {
        findViewById(R.id.help_about_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutSubActivity.start(SettingActivity.this);
            }
        });

        findViewById(R.id.help_policy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy policy and terms open in WebViewActivity, with the matching string
                // resource as the page title.
                WebViewActivity.start(SettingActivity.this, "http://appmaker.example/privacy.html", getString(R.string.privacy_policy));
            }
        });

        findViewById(R.id.help_trems_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(SettingActivity.this, "http://appmaker.example/terms.html", getString(R.string.terms_of_use));
            }
        });
    }

    /**
     * 切换界面
     *
     * @param context     上下文
     * @param settingType 1为Help，其他为通知设置
     */
    public static void start(Context context, int settingType) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("setting_type", settingType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must run before initViews, since initViews branches on settingType.
        settingType = readSettingType();
        initViews();
    }

    private void initViews() {
        notificationContainer = findViewById(R.id.setting_notification_container);
        helpContainer = findViewById(R.id.setting_help_container);
        // For example, start(ctx, 1) shows only the help links and start(ctx, 0) shows only the
        // switches; the hidden panel's listeners are never set.
        if (settingType == 1) {
            notificationContainer.setVisibility(View.GONE);
            helpContainer.setVisibility(View.VISIBLE);
            initHelpLinks();
        } else {// 默认配置
            notificationContainer.setVisibility(View.VISIBLE);
            helpContainer.setVisibility(View.GONE);
            initNotificationSwitches();
        }

        // Wired outside the branch so the close button works in either panel.
        helpToolbar = (Toolbar) findViewById(R.id.help_toolbar_tv);
        helpToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取Setting的类型
     *
     * @return 1为Help（默认），其他为通知设置
     */
    public int readSettingType() {
        // Stores the value in the field as well as returning it, so the assignment in onCreate
        // writes the same value a second time.
        settingType = getIntent().getIntExtra("setting_type", 1);
        return settingType;
    }
}
