package me.taltalor.app.baselib.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes room under the status bar: the view is given the status bar's height plus extraDp.
 */
public class ViewOffsets {

    public static void applyOffset(Activity activity, int extraDp, View view) {
        if (view == null) {
            return;
        }
        int statusBar = 0;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = activity.getResources().getDimensionPixelSize(id);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = statusBar + DensityUtil.dpToPx(activity, extraDp);
        view.setLayoutParams(params);
    }
}
