/*
 * Shows a modal loading layout: the constructor applies the layout, blocks dismissal by outside
 * touch and by the back key, dims what lies behind to 70% and clears the window background. Once
 * shown, it closes only when code calls dismiss or cancel.
 */
package me.taltalor.app.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.taltalor.app.baselib.BaseResources;

/**
 * 加载中弹窗
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(@NonNull Context context) {
        super(context,0);
        initDialog();
    }

    private void initDialog() {
        setContentView(BaseResources.LayoutRes.dialog_view_loading);
        setCanceledOnTouchOutside(false);
        //屏蔽按键返回
        setOnKeyListener(keyListener);
        // A dimAmount of 0.7 only takes effect together with FLAG_DIM_BEHIND, added below; the
        // transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        WindowManager.LayoutParams lp= getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 键盘监听
     */
    private OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };
}
