// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): toasts.
package me.dt.libbase.base.util.ui.tips;

import android.content.Context;
import android.widget.Toast;

/** Shows toasts. */
public class ToastUtil {

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
