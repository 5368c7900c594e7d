/*
 * Shows a slide-in banner with a message and hides it again after a delay. The usual sequence is
 * showMessage and then scheduleHide. showMessage fills the text and, unless the error flag is set,
 * paints the default background, makes the banner visible and slides it in. scheduleHide fades the
 * background between two colors when the flag is set, then posts the slide-out 1500 ms later. The
 * error flag is shared state that showMessage reads and scheduleHide clears.
 */
package me.taltalor.repost.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.dt.libbase.base.app.handler.GlobalHandler;
import me.taltalor.repost.R;

public class DownloadToast extends RelativeLayout {
    private final Context context;

    private View toastView;
    private RelativeLayout toastLayout;
    private TextView messageText;

    /**
     * When true, showMessage only updates the text, and the next scheduleHide runs the color fade
     * and resets the flag to false.
     */
    private boolean showError;

    public DownloadToast(Context context) {
        this(context, null);
    }

    public DownloadToast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        toastView = LayoutInflater.from(context).inflate(R.layout.view_download_toast, this);
        messageText = toastView.findViewById(R.id.tv_msg_content);
        toastLayout = toastView.findViewById(R.id.rl_toast);
    }

    public void setShowError(boolean error) {
        showError = error;
    }

    public void showMessage(String text) {
        // Empty or null text is ignored and leaves the banner untouched.
        if (TextUtils.isEmpty(text)) return;

        messageText.setText(text);

        if (!showError) {
            toastLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_download_toast));
            toastLayout.setVisibility(VISIBLE);
            animateToast(false);
        }
    }

    public void scheduleHide() {
        if (showError) {
            animateBackground(0xff8e2de2, 0xffff5757);
            showError = false;
        }

        // The hide is posted whatever the flag was, so each scheduleHide call ends in one
        // slide-out animation.
        GlobalHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateToast(true);
            }
        }, 1500);
    }

    private void animateToast(final boolean hide) {
        Animation animation = AnimationUtils.loadAnimation(context, hide ? R.anim.translate_anim_top_out : R.anim.translate_anim_top_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the hide animation sets the layout to GONE. Both directions clear the
                // animation from the view once it ends.
                if (hide) {
                    toastLayout.setVisibility(GONE);
                }
                toastView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        toastView.startAnimation(animation);
    }

    private void animateBackground(int from, int to) {
        // ObjectAnimator sets the color through setBackgroundColor. ArgbEvaluator blends each
        // channel separately, so the 3000 ms fade passes through intermediate colors instead of
        // raw integer steps.
        ObjectAnimator anim = ObjectAnimator.ofInt(toastLayout, "backgroundColor", from, to);
        anim.setDuration(3000L);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

}
