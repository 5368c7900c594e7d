/*
 * Player view that fixes the resize mode to fixed width, so the height follows the video's aspect
 * ratio, and lets the controls show automatically. Every constructor chains to the three-argument
 * one, which applies these settings.
 */
package me.taltalor.app.module_repost.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public class VideoPlayerView extends PlayerView {


    private Context context;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupPlayer();
    }

    public void setupPlayer() {
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        setControllerAutoShow(true);
    }

}
