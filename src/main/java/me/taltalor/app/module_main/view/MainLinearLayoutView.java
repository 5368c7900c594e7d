/*
 * Lays out one MainAnalyzeInfoView per MainLoopModel, aligned to the bottom. Until setData gets a
 * non-empty list, the items are placeholder models whose titles come from the main_looper_show
 * string array. Each setData call removes all child views and rebuilds them, styling each one by
 * its position.
 */
package me.taltalor.app.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.data.mode.MainLoopModel;
import me.taltalor.app.taltalor.R;

/**
 * 展示各种信息的view
 */
public class MainLinearLayoutView extends LinearLayout {

    public MainLinearLayoutView(Context context) {
        super(context);
        initItems();
    }

    public MainLinearLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initItems();
    }

    public MainLinearLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initItems();
    }

    /**
     * Holds the last non-empty list passed to setData, or the placeholders; setData copies the
     * caller's elements into it rather than keeping the caller's list.
     */
    List<MainLoopModel> items = new ArrayList<>();

    private void initItems() {
        setGravity(Gravity.BOTTOM);
        String[] texts = getContext().getResources().getStringArray(R.array.main_looper_show);
        for (String text : texts) {
            MainLoopModel model = new MainLoopModel();
            model.setTitle(text);
            items.add(model);
        }
    }

    public void setData(List<MainLoopModel> beans) {
        removeAllViews();
        // A null or empty list keeps the previous items, so the views are rebuilt from those.
        if (beans != null && beans.size() > 0) {
            items.clear();
            items.addAll(beans);
        }
        int i = 0;
        for (MainLoopModel item : items) {
            MainAnalyzeInfoView view = new MainAnalyzeInfoView(getContext());
            // Indices 0 to 2 use style 1 and the rest style 2; indices 0 to 6 show whole numbers
            // and index 7 onward one decimal. Both are set before setData because setData reads
            // them.
            view.setType(2);
            if (i < 3) {
                view.setType(1);
            }
            if (i < 7) {
                view.setKeepDecimal(false);
            }
            view.setData(item);
            addView(view);
            // addView without params gives LinearLayout's default params, which are
            // MarginLayoutParams, so this cast holds; each view gets 16dp margins on both sides.
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 16);
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(), 16);
            view.setLayoutParams(layoutParams);
            i++;
        }


    }
}
