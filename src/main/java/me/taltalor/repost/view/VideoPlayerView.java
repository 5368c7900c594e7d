/*
 * Extends the ExoPlayer view with a fixed-width resize mode, controls that show automatically and
 * a single corner overlay. Each overlay setter removes the overlay added before it, adds the new
 * view anchored to one corner and remembers it. At most one overlay set through these methods is
 * attached at a time.
 */
package me.taltalor.repost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import me.taltalor.app.baselib.util.ViewUtil;

public class VideoPlayerView extends PlayerView {
    private Context context;

    private View overlayView;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupPlayer();
    }

    public void setupPlayer() {
        // Fixed width keeps the player's width and derives its height from the video's aspect
        // ratio.
        this.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        this.setControllerAutoShow(true);
    }

    public void setTopStartOverlay(View v) {
        // Removing first is what keeps a single overlay attached. overlayView is null on the first
        // call.
        removeView(overlayView);
        addView(ViewUtil.setFrameGravity(context, v, Gravity.TOP | Gravity.START));
        overlayView = v;
    }

    public void setBottomStartOverlay(View v) {
        removeView(overlayView);
        addView(ViewUtil.setFrameGravity(context, v, Gravity.BOTTOM | Gravity.START));
        overlayView = v;
    }

    public void setTopEndOverlay(View v) {
        removeView(overlayView);
        addView(ViewUtil.setFrameGravity(context, v, Gravity.TOP | Gravity.END));
        overlayView = v;
    }

    public void setBottomEndOverlay(View v) {
        removeView(overlayView);
        addView(ViewUtil.setFrameGravity(context, v, Gravity.BOTTOM | Gravity.END));
        overlayView = v;
    }
}
