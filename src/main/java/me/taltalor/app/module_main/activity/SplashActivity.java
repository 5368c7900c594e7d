/*
 * Runs the launch screen: it records launch analytics, starts a subscription check, then requests
 * storage permissions through an AspectJ permission aspect that calls back into
 * onPermissionGranted when access is allowed. Routing then depends on the stored uid. With a uid,
 * it opens the main page after 1.5 s when offline or when the login is still valid, and otherwise
 * opens the login guide. Without a uid, it opens the login guide after 2 s. billingHelper is
 * started on each routing path and destroyed in onDestroy. A denied permission closes the screen,
 * and a rationale dialog lets the user go on or cancel.
 */
package me.taltalor.app.module_main.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.XLogger;

import java.util.Arrays;

import me.dt.easypermition.interf.IPermissionCallback;
import me.dt.easypermition.interf.PermissionRequest;
import me.dt.libbase.base.app.handler.GlobalHandler;
import me.dt.libbase.base.app.structure.BaseActivity;
import me.dt.libbase.base.util.common.net.NetworkUtils;
import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.dt.libok.test.log.LLog;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.baselib.log.Logger;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.config.pref.PrefStore;
import me.taltalor.app.data.InsLocalDataHelper;
import me.taltalor.app.taltalor.R;
import me.taltalor.app.module_commlib.utils.BaseDialog;
import me.taltalor.app.module_commlib.utils.permission.annotation.CheckPermission;
import me.taltalor.app.module_commlib.utils.permission.aspect.CheckPermissionAspect;
import me.taltalor.app.module_database.db.DatabaseManager;
import me.taltalor.app.module_login.account.AccountManager;
import me.taltalor.app.module_login.activity.LoginGuideActivity;
import me.taltalor.app.module_login.session.LoginChecker;
import me.taltalor.app.module_sc.activity.TypesActivity;
import me.taltalor.app.module_subscribe.googlePay.presenter.BillingHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SplashActivity extends BaseActivity implements IPermissionCallback {

    private static final String TAG = "xxSplashActivity";
    /**
     * Preference key that is reset to 0 on every launch by initFollowSetting.
     */
    private static final String FOLLOW_OR_UN_FOLLOW = "follow_or_unFollow";

    /**
     * Built once in the static initializer and combined with this instance by Factory.makeJP on
     * each getPermission call.
     */
    private static JoinPoint.StaticPart getPermissionStaticPart;

    private boolean isFirst = true;

    /**
     * remoteTimeoutTask dismisses loadingDialog, sets this flag and then enters sc mode when
     * PrefStore.isScOpen is true, or else routes normally.
     */
    private boolean remoteTimedOut;
    private Runnable remoteTimeoutTask = new Runnable() {
        @Override
        public void run() {
            loadingDialog.dismiss();
            remoteTimedOut = true;
            Logger.i(TAG, "remote timeout");
            if (PrefStore.isScOpen()) {
                enterScMode();
            } else {
                routeToNextPage();
            }
        }
    };

    private BillingHelper billingHelper;
    private BaseDialog loadingDialog;

    static {
        initJoinPoints();
    }

    /**
     * Describes getPermission as a method-execution join point for the permission aspect.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("SplashActivity.java", SplashActivity.class);
        getPermissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getPermission", "me.taltalor.app.module_main.activity.SplashActivity", "", "", "", "void"),
                99);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        onCreateHook();
        // Billing is set up first: a permission already granted routes at once, and routing
        // starts billingHelper.
        initBilling();
        getPermission();

        // Launch analytics and the follow setting run after getPermission returns, which can be
        // after routing has already been scheduled.
        recordFirstLaunch();
        initFollowSetting();
    }

    private void recordFirstLaunch() {
        Analytics.getInstance().sentEvent(TrackerEvents.APP_LAUNCH);
        // The record-once flag is marked before the first-launch event is sent, so the event fires
        // at most once per stored preferences.
        if (!PrefStore.isSpRecordOnce("app_first_launch")) {
            PrefStore.markSpRecordOnce("app_first_launch");
            Analytics.getInstance().sentEvent(TrackerEvents.APP_FIRST_LAUNCH);
        }
    }

    private void initBilling() {
        billingHelper = new BillingHelper();
        AccountManager.getInstance().checkSubStatus(null);
    }

    private void onCreateHook() {

    }

    /**
     * Static entry used by PermissionProceedClosure.run; it continues the flow on the given
     * activity.
     */
    static final void onPermissionGranted(SplashActivity activity, JoinPoint joinPoint) {
        Log.i(TAG, "权限允许");
        activity.proceedAfterPermission();
    }

    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode = 1)
    private void getPermission() {
        // The permission aspect checks the permissions and then runs onPermissionGranted through the closure.
        try {
            JoinPoint joinPoint = Factory.makeJP(getPermissionStaticPart, this, this);
            CheckPermissionAspect aspect = CheckPermissionAspect.aspectOf();
            // The closure state order, activity first and join point second, must match the
            // indexes read in PermissionProceedClosure.run.
            Object[] state = {this, joinPoint};
            aspect.aroundCheckPermission(new PermissionProceedClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // The aspect call may throw any Throwable; sneakyThrow rethrows it unchanged, so
            // getPermission needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    private void proceedAfterPermission() {
        routeToNextPage();
    }

    /**
     * Opens TypesActivity and closes the splash screen.
     */
    private void enterScMode() {
        LLog.i(TAG, "enter sc mode");
        Analytics.getInstance().sentEvent(TrackerEvents.ENTER_SC_MODE);
        TypesActivity.start(SplashActivity.this);
        finish();
    }

    private void routeToNextPage() {
        // A non-empty stored uid counts as a returning user and is also used as the access token.
        if (!TextUtils.isEmpty(PrefStore.getUid())) {
            InsLocalDataHelper.getInstance().setAccessToken(PrefStore.getUid());
            Logger.i(TAG, "user had login");
            // Offline, the user database opens at once and the main page opens after 1500 ms, with
            // no login validity check.
            if (!NetworkUtils.isAvailable(this)) {
                DatabaseManager.getInstance().initUserDatabase(PrefStore.getUid(), TaltaLorApplication.getAppContext());
                GlobalHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainPageActivity.launch(SplashActivity.this);
                        finish();
                    }
                }, 1500);
            } else {
                GlobalHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Online, the check happens inside the delayed task: a valid login opens
                        // the database and the main page, and otherwise the user goes to the login
                        // guide with a manual-login event.
                        if (LoginChecker.getInstance().isLoginValid()) {
                            DatabaseManager.getInstance().initUserDatabase(PrefStore.getUid(), TaltaLorApplication.getAppContext());
                            MainPageActivity.launch(SplashActivity.this);
                            finish();
                            Analytics.getInstance().sentEvent(TrackerEvents.AUTO_LOGIN_SUCCESS);
                        } else {
                            LoginGuideActivity.start(SplashActivity.this);
                            finish();
                            BundleCreator.Builder builder = BundleCreator.create();
                            builder.put(TrackerKeys.REASON, "you have need manu login");
                            Analytics.getInstance().sentEvent(TrackerEvents.NEED_MANUAL_LOGIN, builder);
                        }
                    }
                }, 1500);
            }
            // billingHelper starts right away, before the delayed navigation runs.
            billingHelper.start(this);
        } else {
            GlobalHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginGuideActivity.start(SplashActivity.this);
                    finish();
                }
            }, 2000);
            // A new user waits 2000 ms before reaching the login guide.
            billingHelper.start(this);
        }

    }

    @Override
    public void permissionDenied(int requestCode, String[] deniedPermissions) {
        // Any denied permission closes the splash screen, so the app cannot go past it without
        // access.
        finish();
    }

    @Override
    public void permissionDeniedAndNeverAsk(int requestCode, String[] deniedPermissionsForever) {

    }

    @Override
    public void showRationale(int requestCode, String[] permissions, final PermissionRequest request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.tip));
        // The requested permissions are added to the message in Arrays.toString form, for example
        // "[a, b]".
        builder.setMessage(getString(R.string.permission_show_rationale) + Arrays.toString(permissions));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming continues the permission request, and the negative button cancels it.
                request.proceed();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                request.cancel();
            }
        });
        builder.show();
    }

    private void initFollowSetting() {
        PrefStore.setSpRecordTimes(FOLLOW_OR_UN_FOLLOW, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        // Releases the billingHelper created in initBilling.
        billingHelper.destroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the first focus gain logs the launch time, measured from
        // TaltaLorApplication.launchStartTime.
        if (isFirst) {
            XLogger.i(TAG, "app launch's time :" + (System.currentTimeMillis() - TaltaLorApplication.launchStartTime));
            isFirst = false;
        }
    }

    // Rethrows a checked Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
