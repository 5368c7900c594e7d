/*
 * Screen that completes a login after the server asked for a second factor. start() packs the
 * LoginException, user name and password into an Intent; onCreate builds the views first, then
 * reads the extras, because the extras step writes into the tip view. VerificationCodeView reports
 * a complete code, which is stored and enables submit, or an incomplete one, which clears it.
 * Submit sends LoginTwoFactorRequest with the stored identifier and code, and on success posts
 * FinishEvent2, saves the login, opens the main page and closes; resend repeats the plain
 * LoginRequest with the same credentials and only shows a toast for the outcome.
 */
package me.taltalor.app.module_login.exception;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import me.dt.insapi.request.InsRequestCallBack;
import me.dt.insapi.request.api.login.LoginRequest;
import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.insapi.request.api.logintwofactor.LoginTwoFactorRequest;
import me.dt.insapi.response.InsBaseResponseData;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.dt.libbase.json.GsonUtil;
import me.dt.libview.verification.VerificationCodeView;
import me.taltalor.app.AdEvents;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.baselib.util.ToastUtil2;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadingDialog;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class TwoFactorActivity extends BaseActivity {
    private LoginException loginException;
    private LoadingDialog loadingDialog;

    private TextView submitView;
    private TextView sendTipsView;
    private TextView resendView;

    private VerificationCodeView codeView;

    /**
     * Extra keys shared by start() and readIntentExtras(); both sides must use the same strings.
     */
    public static String loginExceptionKey = "LoginException";
    public static String userNameKey = "userName";
    public static String pwdKey = "pwd";

    public static String logTag = "TwoFactorActivity";
    /**
     * Starts empty and stays empty until a full code is entered; submit sends nothing while it is
     * empty.
     */
    private String verificationCode = "";
    private String userName;
    private String pwd;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as
     * the application.
     */
    public static void start(Context context, LoginException loginException, String userName, String pwd) {
        Intent intent = new Intent(context, TwoFactorActivity.class);
        intent.putExtra(loginExceptionKey, loginException);
        intent.putExtra(userNameKey, userName);
        intent.putExtra(pwdKey, pwd);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_factor);
        // initViews must run before readIntentExtras, which dereferences sendTipsView and would
        // throw on a null view.
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        loginException = intent.getParcelableExtra(loginExceptionKey);
        userName = intent.getStringExtra(userNameKey);
        pwd = intent.getStringExtra(pwdKey);

        // Three outcomes: SMS only with a non-empty phone shows the phone tip and the resend row;
        // TOTP on shows the TOTP tip and hides resend; any other mix, such as SMS on with an empty
        // phone, leaves both views as the layout defines them.
        if (loginException != null && loginException.getTwo_factor_info() != null) {
            if (!loginException.getTwo_factor_info().isTotp_two_factor_on()
                    && loginException.getTwo_factor_info().isSms_two_factor_on()
                    && !TextUtils.isEmpty(loginException.getTwo_factor_info().getObfuscated_phone_number())) {
                sendTipsView.setText(getString(R.string.send_tips,
                        loginException.getTwo_factor_info().getObfuscated_phone_number()));

                findViewById(R.id.sms_resend_ll).setVisibility(View.VISIBLE);

            } else if (loginException.getTwo_factor_info().isTotp_two_factor_on()) {
                sendTipsView.setText(getString(R.string.send_tips_top));
                findViewById(R.id.sms_resend_ll).setVisibility(View.GONE);
            }
        } else {
            // With no exception or no two-factor details there is nothing to describe, so the tip
            // is hidden.
            sendTipsView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar,true);

        loadingDialog = new LoadingDialog(this);

        submitView = findViewById(R.id.tv_submit);
        sendTipsView = findViewById(R.id.tv_send_tips);
        resendView = findViewById(R.id.tv_resend);
        codeView = (VerificationCodeView) findViewById(R.id.verificationcodeview);

        // All four entries of radii use the same 31dp converted to pixels, so the button's
        // rounding is uniform.
        float radiLeft = ScreenUtils.dp2px(TaltaLorApplication.getInstance(),31);
        float radiRight = radiLeft;
        float radiTopLeftRadius = radiLeft;
        float radiBottomLeftRadius = radiLeft;

        float[] radii = {radiLeft, radiRight, radiTopLeftRadius, radiBottomLeftRadius};

        // Grey for both states marks the button as not ready until a full code arrives.
        DrawableCreator.SelectorBuilder b = new DrawableCreator.SelectorBuilder("#c3c3c3", "#c3c3c3");
        b.setShape(0).setCornerRadii(radii);
        submitView.setBackground(b.build());

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(logTag,"loginTwoFactor\uff0cuserName = " + userName);
                //请求服务端提交验证码
                if (loginException != null && !TextUtils.isEmpty(verificationCode)) {
                    loginTwoFactor(loginException, userName, pwd);
                }
            }
        });

        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String code) {
                // Stores the completed code and switches the button to blue, with a translucent
                // variant as the second color.
                verificationCode = code;
                submitView.setEnabled(true);

                DrawableCreator.SelectorBuilder b = new DrawableCreator.SelectorBuilder("#18A9FF", "#CC18A9FF");
                b.setShape(0).setCornerRadii(radii);
                submitView.setBackground(b.build());
            }

            @Override
            public void onUnfinished() {
                Logger.log(logTag,"onUnfinished = " + submitView.isEnabled());
                // Guarding on isEnabled makes repeated onUnfinished calls cheap: the code is
                // cleared and the grey background rebuilt only on the first transition from ready
                // to not ready.
                if (submitView.isEnabled()) {
                    verificationCode = "";
                    submitView.setEnabled(false);

                    DrawableCreator.SelectorBuilder b = new DrawableCreator.SelectorBuilder("#c3c3c3","#c3c3c3");
                    b.setShape(0).setCornerRadii(radii);
                    submitView.setBackground(b.build());
                }
            }

        });

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed in both onSuccess and onFailure, so every path closes
                // it.
                loadingDialog.show();
                // Resending repeats the first login request with the stored user name, password
                // and device id.
                new LoginRequest(userName, pwd, PrefStore.getDeviceId()).execute(new InsRequestCallBack() {
                    @Override
                    public void onSuccess(int statusCode, InsBaseResponseData insBaseResponseData) {
                        handleResendSuccess(statusCode, (LoginResponseData)insBaseResponseData);
                    }

                    public void handleResendSuccess(int errorCode, LoginResponseData data) {
                        Logger.log(logTag,"onSuccess");
                        loadingDialog.dismiss();

                        ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.resend_msg_sucee));
                    }

                    @Override
                     public void onFailure(int errorCode, String errorMsg) {
                        loadingDialog.dismiss();
                        Logger.log(logTag,String.format("errorMsg = %s",errorMsg));
                        try {
                            // A failure body that parses into a non-null LoginException still
                            // shows the success toast; a null result or any parse exception shows
                            // the failure toast.
                            LoginException loginException = (LoginException) GsonUtil.parseJsonStrToBean(errorMsg, LoginException.class);
                            if (loginException != null) {
                                ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.resend_msg_sucee));
                            } else {
                                ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.resend_msg_fail));
                            }
                        } catch (Exception e) {
                            ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.resend_msg_fail));
                        }
                    }
                });
            }
        });
    }

    private void loginTwoFactor(LoginException loginException, String userName, String pwd) {
        // Without two-factor details the method returns silently and no dialog is shown.
        LoginException.TwoFactorInfo twoFactorInfo = loginException.getTwo_factor_info();
        if (twoFactorInfo != null) {
            loadingDialog.show();

            // Sends the user name, password, stored two-factor identifier, the entered code and
            // the device id.
            new LoginTwoFactorRequest(
                    userName,
                    pwd,
                    twoFactorInfo.getTwo_factor_identifier(),
                    verificationCode, PrefStore.getDeviceId())
                    .execute(new InsRequestCallBack() {
                        @Override
                        public void onSuccess(int statusCode, InsBaseResponseData insBaseResponseData) {
                            handleLoginSuccess(statusCode, (LoginResponseData)insBaseResponseData);
                        }

                        public void handleLoginSuccess(int errorCode, LoginResponseData data) {
                            loadingDialog.dismiss();

                            // Posted on the default EventBus before navigation, so any subscriber
                            // for FinishEvent2 reacts first.
                            EventBus.getDefault().post(new AdEvents.FinishEvent2());

                            Logger.log(logTag,"loginTwoFactor login onSuccess");

                            // Login info is saved only when the response contains a logged-in
                            // user; the main page opens either way.
                            if (data != null) {
                                LoginResponseData.LoggedInUserBean user = data.getLogged_in_user();
                                if (user != null) {
                                    //更新用户信息，存储账号密码
                                    LoginManager.getInstance().saveLoginInfo(userName, pwd, user);
                                }
                            }

                            // Hands the credentials to the main page, logs the success event, then
                            // finish() removes this screen from the back stack.
                            MainPageActivity.launchWithLogin(TwoFactorActivity.this,userName,pwd);
                            Analytics.getInstance().sentEvent(TrackerEvents.TWO_FACTOR_LOGIN_SUCCESS);

                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // Every failure, whatever its error code, is reported to the user as a
                            // wrong code, and the dialog is closed first.
                            Logger.log(logTag,String.format("loginTwoFactor errorCode= %s , errorMsg = %s",errorCode,errorMsg));
                            loadingDialog.dismiss();
                            ToastUtil2.showText(TaltaLorApplication.getInstance().getString(R.string.submit_msg_code_error));
                        }
                    });
        }
    }
}
