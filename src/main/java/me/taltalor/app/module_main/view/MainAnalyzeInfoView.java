/*
 * Renders one statistic from a MainLoopModel as three text fields: a count, a title and a change
 * amount shown with an up or down arrow icon. The owner calls setType to pick a size and colour
 * scheme and optionally setKeepDecimal, then setData. setData reads both fields, so calling it
 * first uses the defaults (type 0, decimals kept). Numbers are either rounded to whole numbers or
 * cut to one decimal through formatOneDecimal, which sends a tracking event and yields 0 when
 * formatting fails. A change smaller than 0.1 in magnitude hides the change field.
 */
package me.taltalor.app.module_main.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.dt.libbase.tracker.interfaces.BundleCreator;
import me.taltalor.app.baselib.tracker.analytics.Analytics;
import me.taltalor.app.config.libbase.imp.tracker.TrackerEvents;
import me.taltalor.app.config.libbase.imp.tracker.TrackerKeys;
import me.taltalor.app.data.mode.MainLoopModel;
import me.taltalor.app.taltalor.R;

/**
 * 数字显示控件，有title和个数，以及变化量
 */
public class MainAnalyzeInfoView extends FrameLayout {

    private TextView countView, titleView, changeView;

    /**
     * Style chosen by setType, and when it is 3 setData also picks the hollow arrow icons. It
     * stays 0 until setType is called, and 0 leaves the inflated layout's own styling in place.
     */
    private int type;
    /**
     * When false, count and change are rounded to whole numbers; when true they keep one decimal.
     */
    private boolean keepDecimal = true;

    public MainAnalyzeInfoView(@NonNull Context context) {
        this(context, null);
    }

    public MainAnalyzeInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainAnalyzeInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root has no layout params until addView gives it
        // FrameLayout defaults; the params are read only after addView, which is why
        // getLayoutParams is non-null here.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_show_private_info, null);
        addView(rootView);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Replaces FrameLayout's default match_parent size so the content is sized to its text.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rootView.setLayoutParams(layoutParams);
        countView = rootView.findViewById(R.id.show_private_info_view_count);
        titleView = rootView.findViewById(R.id.show_private_info_view_title);
        changeView = rootView.findViewById(R.id.show_private_info_view_tv_change);

    }

    public void setKeepDecimal(boolean keepDecimal) {
        this.keepDecimal = keepDecimal;
    }

    public void setType(int type) {
        this.type = type;
        // Type 1 is the largest white style with a bold count, type 2 a smaller white style, and
        // type 3 a blue-and-black style. Any other value changes nothing, and a later call does
        // not reset the bold typeface that type 1 sets.
        if (type == 1) {
            countView.setTextSize(28);
            countView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            countView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTextColor(getResources().getColor(R.color.main_show_scroll_title_color));
            titleView.setTextSize(14);
            changeView.setTextSize(16);
            changeView.setTextColor(getResources().getColor(R.color.white));
        } else if (type == 2) {
            countView.setTextSize(19);
            countView.setTextColor(getResources().getColor(R.color.white));
            titleView.setTextColor(getResources().getColor(R.color.main_show_scroll_title_color));
            titleView.setTextSize(12);
            changeView.setTextSize(12);
            changeView.setTextColor(getResources().getColor(R.color.white));
        } else if (type == 3) {
            countView.setTextSize(28);
            countView.setTextColor(getResources().getColor(R.color.main_blue_text_color));
            titleView.setTextColor(getResources().getColor(R.color.main_black_text_color));
            titleView.setTextSize(14);
            changeView.setTextSize(16);
            changeView.setTextColor(getResources().getColor(R.color.main_black_text_color));
        }
    }

    public void setData(MainLoopModel model) {

        // Made visible on every call because an earlier call may have hidden it for a near-zero
        // change.
        changeView.setVisibility(VISIBLE);
        String countInfo = "";
        // Example: a count of 12.46 shows "12" without decimals and "12.5" with them, and a count
        // of 3 with decimals shows "3.0".
        if (!keepDecimal) {
            countInfo = countInfo + Math.round(model.getCount());
        } else {
            countInfo = countInfo + formatOneDecimal(model.getCount());
        }
        countView.setText(countInfo);
        // A null or empty title shows "0" instead.
        if (!TextUtils.isEmpty(model.getTitle())) {
            titleView.setText(model.getTitle());
        } else {
            titleView.setText("0");
        }

        String changeInfo = "";
        // The sign is dropped here and shown by the icon instead. Without decimals the rounded
        // absolute value is always written, even "0". With decimals the text stays empty for a
        // change strictly between -0.1 and 0.1, which the field hides below anyway.
        if (!keepDecimal) {
            changeInfo = changeInfo + Math.abs(Math.round(model.getChange()));
        } else {
            if (model.getChange() >= 0.1F || model.getChange() <= -0.1F) {
                changeInfo = changeInfo + formatOneDecimal(Math.abs(model.getChange()));
            }
        }

        changeView.setText(changeInfo);

        // Example with decimals: -2.3 gets the down icon and the text "2.3"; 0.05 or -0.05 hides
        // the field; 0.1 or more gets the up icon.
        if (model.getChange() <= -0.1F) {
            int resId;
            if (type == 3) {
                resId = R.mipmap.icon_down_home_hollow;
            } else {
                resId = R.mipmap.icon_down_home;
            }
            Drawable drawable = getResources().getDrawable(resId);
            // setCompoundDrawables needs bounds already set on the drawable, so its minimum width
            // and height are used.
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            changeView.setCompoundDrawables(drawable, null, null, null);
        } else if (model.getChange() == 0f || (model.getChange() > 0 && model.getChange() < 0.1F) || (model.getChange() < 0 && model.getChange() > -0.1F)) {
            changeView.setVisibility(GONE);
        } else if (model.getChange() >= 0.1F) {
            int resId;
            if (type == 3) {
                resId = R.mipmap.icon_up_home_hollow;
            } else {
                resId = R.mipmap.icon_up_home;
            }
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0,
                    drawable.getMinimumWidth(), drawable.getMinimumHeight());
            changeView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Rounds to one decimal by formatting with Locale.US and "%.1f", turning any comma into a dot,
     * and parsing the result; for example 2.46 gives "2.5" and then 2.5f. On any exception it
     * sends FORMAT_DECIMAL_FAILED with the text built so far (empty if formatting itself threw)
     * and returns 0.
     */
    public static Float formatOneDecimal(Float value) {
        String decimalText = "";
        try {
            decimalText = String.format(Locale.US, "%.1f", value);
            // 部分语言环境下小数点为逗号
            decimalText = decimalText.replaceAll(",", ".");
            return Float.parseFloat(decimalText);
        } catch (Exception ex) {
            BundleCreator.Builder builder = BundleCreator.create();
            builder.put(TrackerKeys.TEXT, decimalText);
            Analytics.getInstance().sentEvent(TrackerEvents.FORMAT_DECIMAL_FAILED, builder);
            return 0f;
        }
    }

}
