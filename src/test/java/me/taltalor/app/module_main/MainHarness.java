package me.taltalor.app.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import me.dt.insapi.request.api.login.LoginResponseData;
import me.taltalor.app.ShellDriver;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.data.InsApiManager;
import me.taltalor.app.data.userinfo.UserInfoStore;
import me.taltalor.app.module_database.greendao_ins_module.InsUserInfoBean;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.taltalor.R;

/** Shared by the Main* tests: stand-in servers, a signed-in account, screens opened as the app opens them. */
public abstract class MainHarness {

    protected final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
    }

    /**
     * Each test is a new start of the app, but the process's singletons outlive it: the lists of the
     * last test's account would be analysed into this test's database on the page's first pass.
     */
    @Before
    public void freshStart() {
        UserInfoStore.getInstance().setUserInfo(new InsUserInfoBean());
        InsApiManager.lastRefreshTime = 0L;
    }

    @After
    public void closeScreens() {
        ShellDriver.settle();
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Real time (the test's clocks are Robolectric's): the stand-in servers answer on their own threads.
        Instant end = Instant.now().plusSeconds(30);
        boolean ok;
        while (!(ok = done.getAsBoolean()) && Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue("timed out", ok);
    }

    /** Signs in through LoginManager, as the login screens do. */
    protected static void signIn(String user, String password) throws InterruptedException {
        final int[] outcome = new int[1];
        LoginManager.getInstance().login(user, password, new ResultCallback<LoginResponseData>() {
            @Override
            public void onSuccess(LoginResponseData result) {
                outcome[0] = 1;
            }

            @Override
            public void onError(int code, String msg) {
                outcome[0] = 2;
            }
        });
        await(() -> outcome[0] != 0);
        assertEquals(1, outcome[0]);
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A screen to start others from, as the app's own screens do. */
    protected Activity host() {
        return open(Activity.class, new Intent(app, Activity.class));
    }

    /** The main page after sign-in, its first refresh done. */
    protected MainPageActivity mainPage() throws InterruptedException {
        ActivityController<MainPageActivity> c = Robolectric.buildActivity(MainPageActivity.class,
                new Intent(app, MainPageActivity.class)).create().start().postCreate(null).resume();
        opened.add(c);
        MainPageActivity main = c.get();
        // The test's clock stands still while the looper idles, so the pull-down header's scroll
        // animations (and the header's least loading time) would never end: the test makes them instant
        // before the page shows.
        PtrFrameLayout ptr = main.findViewById(R.id.fragment_main_ptr);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        ptr.setLoadingMinTime(0);
        long last = InsApiManager.lastRefreshTime;
        c.visible().topActivityResumed(true);
        // The refresh starts on the page's first pass (a loaded machine may see it end in that pass)
        // and has ended when nothing it started is left.
        ShellDriver.settle();
        assertTrue("no refresh ran", InsApiManager.lastRefreshTime > last);
        assertFalse("refresh not ended", ptr.isRefreshing());
        return main;
    }

    /** Hands a start to a screen already open, as a singleTask launch mode does. */
    protected void deliver(Activity screen, Intent intent) {
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == screen) {
                c.newIntent(intent);
            }
        }
    }

    /** The next screen the app started, with its component; outside intents are skipped. */
    protected Intent started() {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && !Intent.ACTION_CHOOSER.equals(next.getAction()));
        return next;
    }

    protected Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    protected static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int parent, int id) {
        View inside = parent == 0 ? screen.getWindow().getDecorView() : screen.findViewById(parent);
        return ((TextView) inside.findViewById(id)).getText().toString();
    }
}
