/*
 * Header for a PtrFrameLayout pull-to-refresh; it changes its text and rotates an icon in response
 * to the frame's callbacks. While the user pulls, onUIPositionChange switches between the
 * pull-down and release prompts around the frame's refresh offset. onUIRefreshBegin starts the
 * spin and shows "loading", and onUIRefreshComplete stops it and shows the completion text.
 */
package me.taltalor.app.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import me.taltalor.app.taltalor.R;

/**
 * 下拉刷新的 headerView
 */
public class MainRefreshHeader extends FrameLayout implements PtrUIHandler {

    private ImageView refreshIcon;
    private TextView refreshText;

    public MainRefreshHeader(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MainRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated against this view without attaching, so the layout's own root params are kept
        // when it is added.
        View rootView = LayoutInflater.from(context).inflate(R.layout.header_ptr_refresh, this, false);
        addView(rootView);
        refreshIcon = rootView.findViewById(R.id.ptr_header_refresh_iv);
        refreshText = rootView.findViewById(R.id.ptr_header_refresh_tv);
    }

    /**
     * Does nothing, so the text and icon keep their last state until the next refresh or position
     * change.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    /**
     * Attaches a fresh rotation each time; onUIRefreshComplete clears it and shows the completion text.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshText.setText("loading");
        Animation rotate_anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
        refreshIcon.setAnimation(rotate_anim);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshText.setText(R.string.refresh_complete);
        refreshIcon.clearAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        ptrIndicator.getLastPosY();

        // Below the refresh offset the pull-down prompt is shown only when status is 2. Above it,
        // the release prompt also needs a finger on the screen. At exactly the offset the text is
        // left unchanged.
        if (currentPos < mOffsetToRefresh) {
            if (status == 2) {
                refreshText.setText(R.string.pull_down_refresh);
            }
        } else if (currentPos > mOffsetToRefresh) {
            if (isUnderTouch && status == 2) {
                refreshText.setText(R.string.release_to_refresh);
            }
        }
    }
}
