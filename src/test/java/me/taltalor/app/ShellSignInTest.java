/*
 * Drives sign-in through real activities under Robolectric. started() takes the next launched
 * intent that names an activity, and open() asserts it and builds that activity with the same
 * intent. loginAs() types credentials into LoginActivity and waits until either the error text
 * shows or a screen starts. signIn() logs in through LoginManager with no screen at all. The tests
 * check the uid in PrefStore, the saved-account list and the per-user database file. The helpers
 * are static so that ShellSplashTest can reuse them.
 */
package me.taltalor.app;

import static me.taltalor.app.ShellOwnServerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import me.dt.insapi.request.api.login.LoginResponseData;
import me.dt.libview.verification.VerificationCodeView;
import me.taltalor.app.baselib.callback.ResultCallback;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_login.activity.LoginActivity;
import me.taltalor.app.module_login.activity.LoginGuideActivity;
import me.taltalor.app.module_login.exception.TwoFactorActivity;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_main.activity.SplashActivity;
import me.taltalor.app.module_moreaccount.module.MoreAccountModel;
import me.taltalor.app.taltalor.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A fresh install signs in, through the splash, the login guide and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellSignInTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
    }

    /** No sign-in's later calls may land in the next test. */
    @After
    public void settle() {
        ShellDriver.settle();
    }

    /** The next screen the app started (the system's permission dialog aside). */
    static Intent started() {
        // Intents that carry no component are drained and skipped; a null result means the queue
        // is empty.
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    static void assertStarted(Class<?> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        // Compares class names because the intent holds only a ComponentName.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertStarted(screen, intent);
        // setup() runs the activity through create, start and resume with this very intent, so it
        // sees the extras the previous screen put in.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent loginAs(LoginActivity login, String user, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        // A one-element array lets the lambda keep the intent it found; started() consumes the
        // queue, so the intent cannot be asked for a second time.
        Intent[] next = new Intent[1];
        View error = login.findViewById(R.id.login_error_tv);
        // The error view is checked first, so once the error shows, started() is not called and
        // null is returned; a null return therefore means the login failed.
        await(() -> error.getVisibility() == View.VISIBLE || (next[0] = started()) != null);
        return next[0];
    }

    static void signIn(String user, String password) throws InterruptedException {
        AtomicReference<LoginResponseData> done = new AtomicReference<>();
        // Only onSuccess is overridden, so a failed login leaves done null and the wait ends with
        // "timed out".
        LoginManager.getInstance().login(user, password, new ResultCallback<LoginResponseData>() {
            @Override
            public void onSuccess(LoginResponseData data) {
                done.set(data);
            }
        });
        await(() -> done.get() != null);
    }

    @Test
    public void signingInAgainKeepsOneSavedAccountAndMakesItCurrent() throws Exception {
        signIn("alice", "alice-pw");
        signIn("bob", "bob-pw");
        // Signing in as alice again must move her entry to the front and mark it current, not add
        // a third entry: two saved accounts, alice first, uid 1001.
        signIn("alice", "alice-pw");
        List<MoreAccountModel> saved = PrefStore.getMoreAccountList();
        assertEquals(2, saved.size());
        assertEquals("alice", saved.get(0).getLoginUserName());
        assertTrue(saved.get(0).isCurrent());
        assertFalse(saved.get(1).isCurrent());
        assertEquals("1001", PrefStore.getUid());
    }

    @Test
    public void freshInstallGrantsThenSignsIn() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        // The permissions are granted on the shadow application before the result is reported, and
        // both result codes say granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advances the main looper by 2 seconds so that the splash's posted and delayed work runs
        // before the next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        LoginGuideActivity guide = open(LoginGuideActivity.class, started());
        assertTrue(splash.isFinishing());

        guide.findViewById(R.id.login_guide_login).performClick();
        LoginActivity login = open(LoginActivity.class, started());

        // With a wrong password the error text shows and no screen starts, so loginAs returns null
        // and no uid is stored.
        assertEquals(null, loginAs(login, "alice", "wrong"));
        assertEquals("The password you entered is incorrect. Please try again.",
                ((TextView) login.findViewById(R.id.login_error_tv)).getText().toString());
        assertEquals("", PrefStore.getUid());

        assertStarted(MainPageActivity.class, loginAs(login, "alice", "alice-pw"));
        assertEquals("1001", PrefStore.getUid());
        assertNotNull(DatabaseManager.getInstance().getDaoSession());
        // The user's database file is named after the uid, here ins_user_1001.db, and exists once
        // login has succeeded.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ins_user_1001.db").exists());
        assertTrue(login.isFinishing());
    }

    @Test
    public void twoFactorAccountSignsInWithTheCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This account's login opens TwoFactorActivity instead of the main page, and no uid is
        // stored until the code is accepted.
        TwoFactorActivity twoFactor = open(TwoFactorActivity.class, loginAs(login, "ivan", "ivan-pw"));
        assertEquals("", PrefStore.getUid());
        assertTrue(((TextView) twoFactor.findViewById(R.id.tv_send_tips)).getText().toString().contains("42"));

        EditText code = ((VerificationCodeView) twoFactor.findViewById(R.id.verificationcodeview)).getEditText();
        code.setText("111111");
        twoFactor.findViewById(R.id.tv_submit).performClick();
        String wrong = twoFactor.getString(R.string.submit_msg_code_error);
        // A rejected code shows up only as a toast. Calling equals on the expected string keeps
        // the check false while no toast exists yet.
        await(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PrefStore.getUid());
        code.setText("246810");
        twoFactor.findViewById(R.id.tv_submit).performClick();
        Intent[] next = new Intent[1];
        // After the accepted code the main page starts, uid 1009 is stored, and both the login and
        // the two-factor screens finish.
        await(() -> (next[0] = started()) != null);
        assertStarted(MainPageActivity.class, next[0]);
        assertEquals("1009", PrefStore.getUid());
        assertTrue(login.isFinishing());
        assertTrue(twoFactor.isFinishing());
    }
}
