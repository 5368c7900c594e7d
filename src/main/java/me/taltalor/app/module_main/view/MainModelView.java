/*
 * Shows one module's whole-number count, a title, a signed change with an arrow, and a spinning
 * loading image. The caller sets count and change together through setCountAndChange and the title
 * separately. showLoading starts the spinner and hideLoading stops and hides it.
 */
package me.taltalor.app.module_main.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

import me.taltalor.app.taltalor.R;

/**
 * 用于展示分模块的信息
 */
public class MainModelView extends FrameLayout {

    private TextView countView, titleView, changeView;
    private ImageView loadingView;

    public MainModelView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public MainModelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainModelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated with no parent, so the root gets FrameLayout's default params when it is added.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_main_model_view, null);
        addView(rootView);
        countView = rootView.findViewById(R.id.view_main_model_count);
        titleView = rootView.findViewById(R.id.view_main_model_title);
        changeView = rootView.findViewById(R.id.view_main_model_tv_change);
        loadingView = rootView.findViewById(R.id.loading_iv);
    }

    public void setCountAndChange(int count, int change) {
        countView.setText(String.valueOf(count));
        // A positive change shows the value with the hollow up icon, zero hides the field, and a
        // negative change shows its magnitude with the hollow down icon, so -5 shows "5". Math.abs
        // returns Integer.MIN_VALUE unchanged, so that one value keeps its minus sign.
        if (change > 0) {
            changeView.setVisibility(VISIBLE);
            changeView.setText(String.valueOf(change));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_up_home_hollow);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            changeView.setCompoundDrawables(drawable, null, null, null);

        } else if (change == 0) {
            changeView.setVisibility(GONE);
        } else {
            changeView.setVisibility(VISIBLE);
            changeView.setText(String.valueOf(Math.abs(change)));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_down_home_hollow);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            changeView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void showLoading() {
        // Loads a new rotation on each call and attaches it with setAnimation, which replaces any
        // earlier one; it runs once the image is drawn.
        loadingView.setVisibility(VISIBLE);
        Animation rotate_anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim_small);
        loadingView.setAnimation(rotate_anim);
    }

    public void hideLoading() {
        // The animation is cleared before hiding so it does not keep running while the image is
        // gone.
        loadingView.clearAnimation();
        loadingView.setVisibility(GONE);
    }
}
