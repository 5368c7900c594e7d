package me.taltalor.app.module_login.exception;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.login.LoginRequest;
import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadingDialog;

/**
 * Lets the user pick the app or SMS route for two-factor login; both routes run the same re-login
 * and then open TwoFactorActivity.
 */
@Deprecated
public class TwoFactorSelActivity extends BaseActivity {

    private TextView smsTipsView;

    private LoadingDialog loadingDialog;
    public static String loginExceptionKey = "LoginException";
    public static String userNameKey = "userName";
    public static String pwdKey = "pwd";
    private LoginException loginException;

    private String userName;

    private String pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twofactor_sel);

        // Views must be bound first, because readIntentData writes to smsTipsView.
        initViews();
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        loginException = intent.getParcelableExtra(loginExceptionKey);
        userName = intent.getStringExtra(userNameKey);
        pwd = intent.getStringExtra(pwdKey);

        // Without two-factor info the SMS tip is hidden. With it, the layout's own text stays
        // unless SMS is on and a masked number is present.
        if (loginException == null || loginException.getTwo_factor_info() == null) {
            smsTipsView.setVisibility(View.GONE);
        } else {
            if (loginException.getTwo_factor_info().isSms_two_factor_on() &&
                    !TextUtils.isEmpty(loginException.getTwo_factor_info().getObfuscated_phone_number())) {
                smsTipsView.setText(getString(R.string.two_authentication_sms_tips, loginException.getTwo_factor_info().getObfuscated_phone_number()));
            }
        }
    }

    private void initViews() {
        loadingDialog = new LoadingDialog(this);
        smsTipsView = findViewById(R.id.enter_sms_anthentation_tips_tv);

        // Both entries show the loading dialog, which either callback of requestLogin dismisses.
        findViewById(R.id.enter_app_anthentation_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                requestLogin();
            }
        });

        findViewById(R.id.enter_sms_anthentation_rv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                requestLogin();
            }
        });
    }

    private void requestLogin() {
        // Logs in again with the credentials from the intent; either is null if its extra was
        // absent.
        LoginRequest request = new LoginRequest(userName, pwd, PrefStore.getDeviceId());
        request.execute(new InsRequestCallBack<LoginResponseData>() {
            @Override
            public void onSuccess(int httpcode, LoginResponseData responseData) {
                handleLoginSuccess(httpcode, responseData);
            }

            public void handleLoginSuccess(int httpcode, LoginResponseData responseData) {
                Logger.debug(TAG, "onSuccess");
                loadingDialog.dismiss();
                // The response body is not read; the LoginException from the intent is forwarded
                // unchanged.
                TwoFactorActivity.start(TaltaLorApplication.getAppContext(), loginException, userName, pwd);
            }

            @Override
            public void onFailure(int httpcode, String errorMsg) {
                // On failure the user stays on this screen and may tap again.
                loadingDialog.dismiss();
                Logger.debug(TAG, String.format("errorMsg = %s", errorMsg));
            }
        });
    }
}
