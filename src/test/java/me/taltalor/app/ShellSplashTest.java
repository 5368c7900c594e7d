/*
 * Checks where SplashActivity sends the user, depending on the stored uid, an existing session,
 * the network and the answers to its permission request. startGranted grants the manifest's
 * permissions before building the splash, so it goes straight to routing. The two permission tests
 * build it without grants and then answer the request or the rationale dialog. The routing tests
 * advance the main looper by a fixed time and then read the next started screen with started().
 */
package me.taltalor.app;

import static me.taltalor.app.ShellOwnServerTest.await;
import static me.taltalor.app.ShellSignInTest.assertStarted;
import static me.taltalor.app.ShellSignInTest.signIn;
import static me.taltalor.app.ShellSignInTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.module_login.activity.LoginGuideActivity;
import me.taltalor.app.module_login.manager.LoginManager;
import me.taltalor.app.module_main.activity.MainPageActivity;
import me.taltalor.app.module_main.activity.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Where SplashActivity goes, and the start's permission gate. */
@RunWith(RobolectricTestRunner.class)
public class ShellSplashTest {

    @BeforeClass
    public static void servers() throws Exception {
        ShellDriver.startServers();
    }

    /** No sign-in's later calls may land in the next test. */
    @After
    public void settle() {
        ShellDriver.settle();
    }

    private static SplashActivity startGranted() throws Exception {
        // Granting before the activity is built keeps the splash from stopping at its permission
        // request.
        new ShellDriver().grantManifestPermissions();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void restartWithStoredLoginOpensMainPageAndLogoutAsksAgain() throws Exception {
        // signIn creates a real session for bob, so the restart finds both a uid and a session and
        // opens the main page.
        signIn("bob", "bob-pw");
        assertEquals("1002", PrefStore.getUid());
        SplashActivity splash = startGranted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertStarted(MainPageActivity.class, started());
        assertTrue(splash.isFinishing());

        // logout clears the uid to an empty string, so the next splash sends the user to the login
        // guide.
        LoginManager.getInstance().logout();
        assertEquals("", PrefStore.getUid());
        startGranted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertStarted(LoginGuideActivity.class, started());
    }

    @Test
    public void offlineWithStoredUidOpensItsDatabaseAndMainPage() throws Exception {
        PrefStore.setUid("1003");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash still opens the stored uid's database during setup,
        // which is checked before any idling, and then opens the main page.
        shadowOf(cm).setActiveNetworkInfo(null);
        startGranted();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ins_user_1003.db").exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertStarted(MainPageActivity.class, started());
    }

    @Test
    public void storedUidWithoutSessionNeedsLogin() throws Exception {
        // A stored uid with no sign-in behind it has no session, so the splash sends the user to
        // the login guide.
        PrefStore.setUid("1002");
        startGranted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertStarted(LoginGuideActivity.class, started());
    }

    @Test
    public void refusingTheRationaleClosesSplash() throws Exception {
        // With the rationale flag set, the splash shows a dialog first. Its negative button
        // finishes the splash and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(started());
    }

    @Test
    public void deniedPermissionClosesSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(asked[0], true);
        // The first permission is denied while its rationale flag is set. The splash is finishing
        // at once, nothing starts even after 2 seconds, and no uid is stored.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(started());
        assertFalse(PrefStore.getUid().length() > 0);
    }
}
