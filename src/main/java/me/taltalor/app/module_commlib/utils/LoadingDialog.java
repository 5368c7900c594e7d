/*
 * Full-screen-dimming loading dialog that cannot be closed by touching outside or by Back. The
 * constructor builds the window at once, so a new instance only needs show().
 */
package me.taltalor.app.module_commlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.taltalor.app.taltalor.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        // Theme 0 selects the default dialog theme.
        super(context, 0);
        setupWindow();
    }

    private void setupWindow() {
        setContentView(R.layout.dialog_view_loading);
        setCanceledOnTouchOutside(false);
        // Field initializers run after super() returns and before the rest of the constructor
        // body, so keyListener is already set when setupWindow runs.
        setOnKeyListener(keyListener);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is needed for the 0.7 dimAmount to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes Back events whose repeat count is zero, so they never reach
            // the dialog's own cancel handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };
}
