/*
 * Shows an intro screen with a single login button. A tap logs a guide-click analytics event
 * tagged with page IntroPage, opens the /login/web route that LoginActivity is registered under,
 * and closes this screen. The screen also closes when AdEvents.FinishEvent2 is posted, through the
 * same bus opt-in that LoginActivity uses.
 */
package me.taltalor.app.module_login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.AdEvents;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.taltalor.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginGuideActivity extends BaseActivity {

  public static void start(Context context) {
    Intent intent = new Intent(context, LoginGuideActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_login_guide);
    initViews();
  }

  private void initViews() {
    findViewById(R.id.login_guide_login).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BundleCreator.Builder builder = BundleCreator.create();
        builder.put(TrackerKeys.PAGE, "IntroPage");
        Analytics.getInstance().sentEvent(TrackerEvents.GUIDE_LOGIN_CLICK, builder);
        // The navigation passes no isFinishSelf extra, so backing out of LoginActivity leads to
        // SplashActivity instead of back to this screen, which has already finished.
        ARouter.getInstance().build("/login/web").navigation();
        finish();
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(AdEvents.FinishEvent2 finishEvent2) {
    finish();
  }

  @Override
  protected boolean applyEventBus() {
    return true;
  }
}
