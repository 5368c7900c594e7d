/*
 * Builds a centred confirm dialog from an inflated layout and routes its two button clicks to one
 * optional listener. The constructor inflates and binds the views, so setTitleContent and
 * setButtonTexts may be called right after construction, before or after show. A button click
 * never closes the dialog by itself; the listener has to call dismiss, while a touch outside the
 * dialog does close it.
 */
package me.taltalor.app.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.taltalor.app.baselib.BaseResources;

public class NoticeDialog extends Dialog {
    private TextView yesButton;
    private TextView noButton;
    private TextView contentText;
    private TextView titleText;
    private NoticeListener listener;


    public NoticeDialog(@NonNull Context context) {
        super(context);
        initWindow(context);
    }

    private void initWindow(Context context) {
        // Inflated with a null root, so the layout's own root size attributes are dropped; the
        // window is set to WRAP_CONTENT below to size the dialog to its content instead.
        View dialogView = LayoutInflater.from(context).inflate(BaseResources.LayoutRes.dialog_view_notice_dialog, null, false);
        setContentView(dialogView);
        setCanceledOnTouchOutside(true);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //高度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //宽度
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bindViews(dialogView);
    }

    private void bindViews(View dialogView) {
        yesButton = (TextView) dialogView.findViewById(BaseResources.IdRes.notice_dialog_tv_yes);
        noButton = (TextView) dialogView.findViewById(BaseResources.IdRes.notice_dialog_tv_no);
        contentText = (TextView) dialogView.findViewById(BaseResources.IdRes.notice_dialog_tv_content);
        titleText = (TextView) dialogView.findViewById(BaseResources.IdRes.notice_dialog_tv_title);

        // With no listener set, both buttons do nothing when clicked.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoClick(v);
                }
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onYesClick(v);
                }
            }
        });
    }

    public void setTitleContent(String title, String msg) {
        contentText.setText(msg);
        titleText.setText(title);
    }

    /**
     * The first argument labels the no button and the second labels the yes button.
     */
    public void setButtonTexts(String cancel, String yes) {
        yesButton.setText(yes);
        noButton.setText(cancel);
    }

    /**
     * Replaces any earlier listener; passing null turns both buttons off again.
     */
    public void setNoticeListener(NoticeListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the clicked TextView as their argument.
     */
    public interface NoticeListener {
        void onYesClick(View v);

        void onNoClick(View v);
    }
}
