/*
 * Shows short toasts through one reused Toast built on the application context, so each new
 * message replaces the text on screen rather than queueing behind it.
 */
package me.taltalor.app.baselib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import me.taltalor.app.baselib.App;

public class ToastUtil2 {

    private static Context context = App.context;
    private static Toast toast;

    public static void showResText(int resId) {
        CharSequence text;
        // Any failure, such as an unknown resource id, is swallowed and nothing is shown.
        try {
            text = context.getResources().getText(resId);
            showTextWithDuration(text, Toast.LENGTH_SHORT);
        } catch (Exception e) {
        }
    }

    public static void showText(CharSequence text) {
        showTextWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showTextWithDuration(CharSequence text, int duration) {
        // Null or empty text is shown as the network hint below instead.
        text = text == null ? "" : text;
        if (TextUtils.isEmpty(text.toString())) {
            text = "请检查您的网络！";
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
