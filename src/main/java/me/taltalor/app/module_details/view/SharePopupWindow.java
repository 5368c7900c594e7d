/*
 * Shows a full-screen popup where the user types a caption and submits it through a listener. The
 * constructor inflates the layout, makes the window focusable so the text field can receive input,
 * and wires the back and send controls. The caller shows it with show, can prefill it with
 * setCaption, and receives the trimmed text through CaptionListener.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import me.taltalor.app.taltalor.R;

public class SharePopupWindow extends PopupWindow{

    private EditText captionEdit;
    private CaptionListener captionListener;

    public SharePopupWindow(Context context) {
        this(context, null);
    }

    public SharePopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SharePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_best_post, null);
        setContentView(view);
        setFocusable(true);
        // The colour literal has a zero alpha byte, so this background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initViews(view);
    }

    private void initViews(View contentView) {
        captionEdit = contentView.findViewById(R.id.item_share_best_post_caption_et);
        contentView.findViewById(R.id.item_share_best_post_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.findViewById(R.id.item_share_best_post_tv).setOnClickListener(sendClickListener);
    }

    /**
     * Trims the input and ignores it when nothing is left, so a caption of only spaces never
     * reaches the listener. Submitting does not dismiss the popup; that is left to the back button
     * or the caller.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String caption = captionEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(caption)) {
                if (captionListener != null) {
                    captionListener.onCaptionSubmit(caption);
                }
            }
        }
    };

    /**
     * With no gravity and zero offsets, the match-parent window is placed at the top-left corner
     * of rootView's window and covers it.
     */
    public void show(View rootView) {
        showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void setCaption(String caption) {
        captionEdit.setText(caption);
    }

    public void setCaptionListener(CaptionListener captionListener) {
        this.captionListener = captionListener;
    }

    public interface CaptionListener {
        void onCaptionSubmit(String caption);
    }
}
