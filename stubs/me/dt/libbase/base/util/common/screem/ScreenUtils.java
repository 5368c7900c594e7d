// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): screen metrics.
package me.dt.libbase.base.util.common.screem;

import android.content.Context;

/** Converts dp to pixels and reads the screen size. */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthNew(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
