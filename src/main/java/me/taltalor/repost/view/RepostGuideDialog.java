/*
 * Builds a centered, full-width guide dialog from a layout that is closed through its close button
 * rather than by touching outside it.
 */
package me.taltalor.repost.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import me.taltalor.repost.R;

public class RepostGuideDialog extends Dialog {

    public RepostGuideDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_view_repost_guide, null, false);
        setContentView(view);

        setCanceledOnTouchOutside(false);//点击对话框之外的地方不消失
        // A transparent window background means only the inflated layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置window背景
        Window window = getWindow();
        // The attributes are edited and then written back with setAttributes so that the gravity
        // and size take effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;//中间显示
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full width with wrap-content height keeps the dialog only as tall as its content.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //点击关闭按钮
        ImageView mCloseiv = (ImageView) view.findViewById(R.id.dialog_guide_close_iv);
        mCloseiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
