/*
 * Before each execution of a View.OnClickListener.onClick(View) that the weaving reaches, builds a
 * tag from the clicked view and, if it is not empty, sends a VIEW_CLICK analytics event that
 * carries it. The tag joins the simple class name of the view's context and the resource entry
 * name of the view's id. Views with no id, or with an id that has no resource entry, produce an
 * empty tag and send nothing. The single aspect instance is created when the class initializes,
 * and aspectOf hands it out.
 */
package me.taltalor.app.config.libbase.imp.tracker.google.aspect;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Keep
@Aspect
public class ViewClickTrackAspect {

    private static final String TAG = "TrackAspect";
    private static final String CLICK = "Click";
    /**
     * Same value View.getId returns for a view that has no id.
     */
    static final int NO_ID = -1;
    static final String UNDER_LINE = "_";
    public static ViewClickTrackAspect ajc$perSingletonInstance;
    private static Throwable ajc$initFailureCause;

    static {
        try {
            // A failure while creating the instance is caught and kept, so class loading still
            // succeeds and aspectOf can report it as the cause.
            ajc$postClinit();
        } catch (Throwable th) {
            ajc$initFailureCause = th;
        }
    }

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new ViewClickTrackAspect();
    }

    /**
     * Returns the singleton aspect instance.
     */
    public static ViewClickTrackAspect aspectOf() {
        // Null only when creating the instance in the static block threw.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("me.taltalor.app.config.libbase.imp.tracker.google.aspect.ViewClickTrackAspect",
                    ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * @return true if the instance is not null.
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    @Before("execution(* android.view.View.OnClickListener.onClick(android.view.View))")
    public void onActivityMethodAround(JoinPoint joinPoint) throws Throwable {
        if (joinPoint != null) {
            Object[] parms = joinPoint.getArgs();
            if (parms != null && parms.length != 0) {
                Object parm = parms[0];
                if (parm != null) {
                    // The cast relies on the pointcut matching onClick(View), whose single
                    // argument is always a View.
                    View anchor = (View) parm;
                    String anchorTag = getViewTag(anchor);

                    // An empty tag means the view had no usable id, so no event is sent.
                    if (!TextUtils.isEmpty(anchorTag)) {
                        BundleCreator.Builder builder = BundleCreator.create();
                        builder.put(TrackerKeys.CLICK_VIEW_TAG, anchorTag);
                        // 通用埋点
                        Analytics.getInstance().sentEvent(TrackerEvents.VIEW_CLICK, builder);
                    }
                }

            }
        }
    }

    /**
     * format tag to find the target view.
     *
     * @param anchor view
     * @return tag
     */
    public static String getViewTag(View anchor) {
        // Example: a view whose id entry is submit, in a context whose class is MainActivity,
        // gives "MainActivity_submit".
        final String activityType = anchor.getContext().getClass().getSimpleName();
        final String idName = getIdName(anchor);
        // 保留存在id的锚点
        String tag = "";
        // "no-id" is the marker getIdName returns for both kinds of missing id.
        if (!"no-id".equals(idName)) {
            tag = activityType + UNDER_LINE + idName;
        }
        return tag;
    }

    private static String getIdName(View view) {
        if  (view.getId() == NO_ID) {
            return "no-id";
        }

        Resources resources = view.getResources();
        // An id that has no resource entry is treated like a view without an id.
        try {
            return resources.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "no-id";
        }
    }
}
