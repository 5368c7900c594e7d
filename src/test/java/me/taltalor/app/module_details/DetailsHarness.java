package me.taltalor.app.module_details;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.dt.insapi.request.api.login.LoginRequest;
import me.taltalor.app.data.InsapiHarness;
import me.taltalor.app.module_login.service.LoginResultServiceImpl;

/** Signs alice in on the Instagram stand-in as the login screen does, then runs the refresh. */
public abstract class DetailsHarness extends InsapiHarness {

    protected void signInAlice() {
        succeeds(cb -> new LoginRequest("alice", "alice-pw", "device-1").execute(cb));
        new LoginResultServiceImpl().onLoginResult();
        refresh();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Lays the window out again so that lists bind the rows now in view. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
