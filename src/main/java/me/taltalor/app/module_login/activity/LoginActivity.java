/*
 * Collects a username and password, checks them with LoginManager and sends a login request while
 * a loading dialog is shown. On success it opens the main page with the credentials, posts a
 * FinishEvent and closes; on failure it shows the server message and resets the fields. Each
 * attempt's credentials are kept so that the "intent_action_check_success" broadcast can run the
 * same login again. The screen also closes on AdEvents.FinishEvent2. The back arrow leads to
 * SplashActivity unless the screen was started with isFinishSelf true.
 */
package me.taltalor.app.module_login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.alibaba.android.arouter.facade.annotation.Route;

import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.AdEvents;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.baselib.util.IntentUtils;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.LoadingDialog;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_main.activity.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Deprecated
@Route(path = "/login/web")
public class LoginActivity extends BaseActivity {

  /**
   * Compared with the errorCode passed to onError; this value or passwordErrorCode makes
   * handleLoginError mark the username field and clear the password.
   */
  public static int usernameErrorCode = 10001;

  public static int passwordErrorCode = 10002;

  private EditText passwordInput;

  private EditText usernameInput;

  private TextView errorView;

  private TextView forgotPasswordView;

  private ImageView loginButton;

  private LoadingDialog loadingDialog;

  private Toolbar toolbar;

  /**
   * Written by saveCredentials on every call to login, even for input that fails validation; still
   * null before the first attempt.
   */
  private String savedUsername;

  private String savedPassword;

  /**
   * Computed once per instance and opened in WebViewActivity by the forgot-password link.
   */
  private final String webUrl = IntentUtils.buildUrl("");

  /**
   * handleBackAction reads isFinishSelf: true means back only closes this screen, false (also the
   * value when the extra is missing) starts SplashActivity first.
   */
  public static void start(Context context, boolean isFinishSelf) {
    Intent intent = new Intent(context, LoginActivity.class);
    intent.putExtra("isFinishSelf", isFinishSelf);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    initViews();

    // Registered for the activity's whole life and removed in onDestroy; from Android 13 the
    // not-exported flag stops other apps from delivering this action to the receiver.
    IntentFilter checkSuccessFilter = new IntentFilter("intent_action_check_success");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(loginSuccessReceiver, checkSuccessFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(loginSuccessReceiver, checkSuccessFilter);
    }
  }

  private void initViews() {
    loadingDialog = new LoadingDialog(this);
    passwordInput = (EditText) findViewById(R.id.login_et_password);
    usernameInput = (EditText) findViewById(R.id.login_et_username);
    errorView = (TextView) findViewById(R.id.login_error_tv);
    forgotPasswordView = (TextView) findViewById(R.id.login_tv_forgot_password);
    loginButton = (ImageView) findViewById(R.id.login_login_btn);
    toolbar = (Toolbar) findViewById(R.id.login_tb);

    // The toolbar's back arrow goes through handleBackAction, so it follows the same isFinishSelf
    // rule as the rest of the screen.
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleBackAction();
      }
    });

    forgotPasswordView.setOnClickListener(openWebClickListener);
    loginButton.setOnClickListener(loginClickListener);

    final CheckBox displayPasswordCheckbox = (CheckBox) findViewById(R.id.display_password_cb);
    displayPasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without the text class the password is no longer masked
        if (isChecked) {
          passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
          passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Whichever input type was set, the cursor is then placed after the last character.
        passwordInput.setSelection(passwordInput.getText().length());
      }
    });
  }

  private View.OnClickListener openWebClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      WebViewActivity.start(LoginActivity.this, webUrl, "");
    }
  };

  private View.OnClickListener loginClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      attemptLogin();
    }
  };

  /**
   * Both fields are trimmed, so "  user1 " is sent as "user1".
   */
  private void attemptLogin() {
    String password = passwordInput.getText().toString().trim();
    String username = usernameInput.getText().toString().trim();

    login(username, password);
  }

  /**
   * Clears the previous error and stores the credentials before validating. Input that fails
   * validation never reaches the network. Both request callbacks dismiss the loading dialog shown
   * here.
   */
  private void login(final String username, final String password) {
    resetErrorState();
    saveCredentials(username, password);

    if (LoginManager.isValidInput(username, password)) {
      loadingDialog.show();
      Analytics.getInstance().sentEvent(TrackerEvents.LOGIN_START);
      LoginManager.getInstance().requestLogin(username, password, new ResultCallback<LoginResponseData>() {
        @Override
        public void onSuccess(LoginResponseData data) {
          loadingDialog.dismiss();
          // The main page is started before FinishEvent is posted to the default bus and this
          // screen finishes.
          MainPageActivity.launchWithLogin(LoginActivity.this, username, password);
          Analytics.getInstance().sentEvent(TrackerEvents.LOGIN_SUCCESS);
          EventBus.getDefault().post(new me.taltalor.app.event.FinishEvent());
          finish();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
          String message;
          // A JSON body such as {"message":"Wrong password"} yields "Wrong password". Plain text,
          // or JSON without a message key, throws and falls back to the raw errorMsg.
          try {
            JSONObject object = new JSONObject(errorMsg);
            message = object.getString("message");
          } catch (Exception e) {
            message = errorMsg;
          }

          loadingDialog.dismiss();
          showError(message);

          handleLoginError(errorCode);

          BundleCreator.Builder builder = BundleCreator.create();
          // The analytics payload keeps the raw errorMsg, not the extracted message, joined to the
          // code as "code:errorMsg".
          builder.put(TrackerKeys.ERROR_INFO, errorCode + ":" + errorMsg);
          Analytics.getInstance().sentEvent(TrackerEvents.LOGIN_FAILED, builder);
        }
      });
    } else {
      showError(getString(R.string.login_check_error));
    }
  }

  /**
   * Undoes what showError and handleLoginError set: it hides the error text and clears the
   * selected state of both fields.
   */
  private void resetErrorState() {
    if (errorView.getVisibility() == View.VISIBLE) {
      errorView.setVisibility(View.GONE);
    }
    usernameInput.setSelected(false);
    passwordInput.setSelected(false);
  }

  private void saveCredentials(String username, String password) {
    this.savedUsername = username;
    this.savedPassword = password;
  }

  /**
   * Only the two credential error codes change the fields. Any other code leaves both fields as
   * typed, with just the message shown.
   */
  private void handleLoginError(int errorCode) {
    if (errorCode == passwordErrorCode || errorCode == usernameErrorCode) {
      usernameInput.setSelected(true);
      passwordInput.setText("");
    }
  }

  /**
   * Null or empty text hides the error view instead of showing a blank line.
   */
  public void showError(String error) {
    if (!TextUtils.isEmpty(error)) {
      errorView.setVisibility(View.VISIBLE);
      errorView.setText(error);
    } else {
      errorView.setVisibility(View.GONE);
    }
  }

  // Retries the login with the last entered credentials
  private BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Repeats the previous attempt with the stored, already trimmed values.
      login(savedUsername, savedPassword);
      Analytics.getInstance().sentEvent(TrackerEvents.CHECK_SUCCESS);
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the receiver registered in onCreate so it does not outlive the activity.
    if (loginSuccessReceiver != null) {
      unregisterReceiver(loginSuccessReceiver);
    }
  }

  @Override
  protected void handleBackAction() {
    // The base back handling runs first. The splash screen is then started or not, depending on
    // the extra, before this screen finishes.
    super.handleBackAction();

    boolean isFinishSelf = getIntent().getBooleanExtra("isFinishSelf", false);
    if (!isFinishSelf) {
      Intent intent = new Intent(this, SplashActivity.class);
      startActivity(intent);
    }
    finish();
  }

  /**
   * Runs on the main thread whenever an AdEvents.FinishEvent2 is posted, closing this screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AdEvents.FinishEvent2 FinishEvent) {
    finish();
  }

  /**
   * Returning true opts this activity into BaseActivity's event bus handling, which onEvent relies
   * on.
   */
  @Override
  protected boolean applyEventBus() {
    return true;
  }
}
