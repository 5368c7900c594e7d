/*
 * Builds a horizontal, centred footer in code: a small spinner followed by a text. The three show
 * methods switch between loading, "no more" and "load failed" by hiding or showing the spinner and
 * setting the matching string resource.
 */
package me.taltalor.app.module_commlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.taltalor.R;

/**
 * The footer of a paged list: a spinner while the next page loads, then "no more" or a failure
 * notice.
 */
public class LoadMoreView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        // The footer fills the list's width, so its centred contents sit in the middle of the row.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int size = DensityUtil.dpToPx(context, 20);
        progressBar = new ProgressBar(context);
        // The spinner is a 20 dp square.
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        // Left padding only, which puts a gap between the spinner and the text.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
        // A new footer starts in the loading state.
        showLoading();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.base_load_more_loading);
    }

    public void showNoMore() {
        // The spinner is GONE rather than invisible, so the text alone is centred.
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.base_load_more_no_more);
    }

    public void showLoadFailed() {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.base_load_more_failed);
    }
}
