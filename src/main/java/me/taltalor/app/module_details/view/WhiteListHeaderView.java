/*
 * A full-width header that inflates the tips layout, gives its tips block a drawn rounded,
 * bordered background, and shows a total count set by the caller.
 */
package me.taltalor.app.module_details.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.dt.libbase.base.util.common.screem.ScreenUtils;
import me.dt.libbase.base.util.ui.widget.DrawableCreator;
import me.taltalor.app.TaltaLorApplication;
import me.taltalor.app.taltalor.R;

public class WhiteListHeaderView extends FrameLayout {
    private TextView totalNumView;

    public WhiteListHeaderView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once
        // whichever constructor is used.
        this(context, null);
    }

    public WhiteListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhiteListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_white_list_tips, this,
                false);
        addView(view);
        // A list row spans the list's width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        totalNumView = view.findViewById(R.id.white_list_total_num);
        RelativeLayout tipsLayout = view.findViewById(R.id.white_list_tips_rl);
        // The fill is #FAFAFA with a 1dp #ECECEC stroke. The radius and stroke width are converted
        // from dp using the application context.
        DrawableCreator.ShapeBuilder shapeBuilder = new DrawableCreator.ShapeBuilder("#FAFAFA");
        int radiusParams = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 16);
        float[] radius = {radiusParams, radiusParams, radiusParams, radiusParams};

        int strokeWidth = ScreenUtils.dp2px(TaltaLorApplication.getAppContext(), 1);
        shapeBuilder.setShape(GradientDrawable.RECTANGLE)
                .setCornerRadii(radius)
                .setStroke(strokeWidth, "#ECECEC");
        Drawable drawable = shapeBuilder.build();
        tipsLayout.setBackground(drawable);
    }

    public void setWhiteListNum(int whiteListNum) {
        // The number is converted to text first, because passing the int straight to setText would
        // treat it as a string resource id.
        totalNumView.setText(String.valueOf(whiteListNum));
    }
}
