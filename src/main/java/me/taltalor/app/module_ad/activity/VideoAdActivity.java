/*
 * Provides a test screen that logs a device tag segment and asks ServerConfigManager for the
 * general and risk configs when it is created, then offers three buttons. One starts
 * AccountManager registration, one asks for the subscription status, and one opens GpActivity with
 * a fixed source tag. Results go only to the log under the tag VideoAdActivity; this class shows
 * nothing on screen and stores nothing.
 */
package me.taltalor.app.module_ad.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.DeviceUtils;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_main.config.ServerConfigManager;
import me.taltalor.app.module_subscribe.googlePay.GpActivity;

public class VideoAdActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_video_ad);

        Log.i("VideoAdActivity", "deviceId：" + DeviceUtils.getTagSegment(this));

        // Both fetches start on every onCreate, so each new instance of this activity requests the
        // configs again.
        ServerConfigManager.getInstance().fetchConfigs();

        ServerConfigManager.getInstance().fetchRiskConfig();


        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click starts a new registration; the callback only logs whether it
                // succeeded or failed.
                AccountManager.getInstance().register(new AccountManager.RegisterCallback() {
                    @Override
                    public void onSuccess2() {
                        Log.i("VideoAdActivity", "onRegisterSucc");
                    }

                    @Override
                    public void onFailure2() {
                        Log.i("VideoAdActivity", "onRegisterFail");
                    }
                });
            }
        });


        findViewById(R.id.btn_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status arrives through the callback and is logged, for example as
                // "onGetStatus :true".
                AccountManager.getInstance().checkSubStatus(new AccountManager.SubStatusCallback() {
                    @Override
                    public void onSubStatus(boolean isSub) {
                        Log.i("VideoAdActivity", "onGetStatus :" + isSub);
                    }
                });
            }
        });


        findViewById(R.id.sub_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is a fixed source tag passed on to GpActivity.start.
                GpActivity.start(VideoAdActivity.this, "tag_from_user_insight");
            }
        });


    }

    /**
     * Only delegates to the superclass and adds no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

}
