/*
 * An AspectJ around-advice that wraps every method annotated with @CheckPermission. If the target
 * is a FragmentActivity that also implements IPermissionCallback and any listed permission is not
 * yet granted, the advice does not run the method right away. It stores the join point in a
 * headless RequestFragment, optionally passes a PermissionRequest to the activity's showRationale,
 * and asks for the missing permissions. The fragment's onRequestPermissionsResult then either runs
 * the stored method or reports the denial to the activity. In every other case the method runs at
 * once.
 */
package me.taltalor.app.module_commlib.utils.permission.aspect;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import me.dt.easypermition.interf.IPermissionCallback;
import me.dt.easypermition.interf.PermissionRequest;
import me.taltalor.app.module_commlib.utils.permission.annotation.CheckPermission;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/**
 * Around a method annotated with @CheckPermission on an activity that is an IPermissionCallback:
 * granted permissions let the method run; otherwise the rationale is offered when Android says so,
 * then the permissions are asked for, and a refusal is reported back to the activity.
 */
@Keep
@Aspect
public class CheckPermissionAspect {

    /**
     * The tag lets later checks on the same activity find and reuse the same fragment.
     */
    private static final String FRAGMENT_TAG = "check_permission_fragment";
    /**
     * The single aspect instance is created in the static block. If that constructor fails, the
     * cause is kept so that aspectOf can report it.
     */
    public static CheckPermissionAspect ajc$perSingletonInstance;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            ajc$perSingletonInstance = new CheckPermissionAspect();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    public static CheckPermissionAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("me.taltalor.app.module_commlib.utils.permission.aspect.CheckPermissionAspect",
                    ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * Matches the execution of any method carrying the annotation, whatever its name, return type
     * or arguments.
     */
    @Around("execution(@me.taltalor.app.module_commlib.utils.permission.annotation.CheckPermission * *(..))")
    public Object aroundCheckPermission(final ProceedingJoinPoint joinPoint) throws Throwable {
        CheckPermission check = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(CheckPermission.class);
        Object target = joinPoint.getThis();
        // A static method (getThis returns null) or a target that is not both types runs without
        // any permission check.
        if (check == null || !(target instanceof FragmentActivity) || !(target instanceof IPermissionCallback)) {
            return joinPoint.proceed();
        }
        final FragmentActivity activity = (FragmentActivity) target;
        final IPermissionCallback callback = (IPermissionCallback) target;
        final String[] missing = missing(activity, check.permissions());
        if (missing.length == 0) {
            return joinPoint.proceed();
        }
        final int requestCode = check.requestCode();
        final RequestFragment fragment = attach(activity);
        // Only one pending join point is held per activity. A second check started before the
        // first answer arrives replaces it, so the first method never runs.
        fragment.pending = joinPoint;
        fragment.callback = callback;
        // Shows the rationale if Android asks for it on any one of the missing permissions. Then
        // proceed requests them and cancel reports them all as denied.
        if (shouldShowRationale(activity, missing)) {
            callback.showRationale(requestCode, missing, new PermissionRequest() {
                @Override
                public void proceed() {
                    fragment.requestPermissions(missing, requestCode);
                }

                @Override
                public void cancel() {
                    callback.permissionDenied(requestCode, missing);
                }
            });
        } else {
            fragment.requestPermissions(missing, requestCode);
        }
        // The caller gets null right away. The method body runs later, from the fragment, and only
        // if every permission is granted.
        return null;
    }

    /**
     * Keeps the annotation's order. Duplicates and permissions already granted are not removed
     * from the check itself.
     */
    private static String[] missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static RequestFragment attach(FragmentActivity activity) {
        Fragment found = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof RequestFragment) {
            return (RequestFragment) found;
        }
        RequestFragment fragment = new RequestFragment();
        // The fragment is added synchronously, so it is attached before requestPermissions is
        // called on it. A fragment that is not attached would throw there.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return fragment;
    }

    /**
     * A view-less fragment that asks for the permissions and receives the answer for the aspect.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Both fields are set by the aspect before each request and cleared on detach, so the
         * fragment does not keep the activity or the join point alive.
         */
        ProceedingJoinPoint pending;
        IPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The same fragment instance, with its fields, stays in place across configuration
            // changes.
            setRetainInstance(true);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            pending = null;
            callback = null;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // A denied permission for which no rationale is offered any more is also put in the
            // never-ask list.
            List<String> denied = new ArrayList<>();
            List<String> never = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        never.add(permissions[i]);
                    }
                }
            }
            // The join point is taken and cleared first, so one answer can run the method at most
            // once.
            ProceedingJoinPoint joinPoint = pending;
            pending = null;
            // An empty result means the request was interrupted. In that case nothing is reported
            // and the method does not run.
            if (callback == null || joinPoint == null || grantResults.length == 0) {
                return;
            }
            // Never-ask wins. For example, if two permissions are denied and one of them can no
            // longer be asked, only permissionDeniedAndNeverAsk is called, and only with that one.
            if (!never.isEmpty()) {
                callback.permissionDeniedAndNeverAsk(requestCode, never.toArray(new String[0]));
            } else if (!denied.isEmpty()) {
                callback.permissionDenied(requestCode, denied.toArray(new String[0]));
            } else {
                try {
                    // Runs the original method with its original arguments. Anything it throws is
                    // wrapped in a RuntimeException.
                    joinPoint.proceed();
                } catch (Throwable t) {
                    throw new RuntimeException(t);
                }
            }
        }
    }
}
