/*
 * A ScrollView that claims touch gestures from its parent so it can scroll while nested inside
 * another scrollable container.
 */
package me.taltalor.repost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class RepostScrollView extends ScrollView {

    public RepostScrollView(Context context) {
        this(context, null);
    }

    public RepostScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepostScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Repeated on each intercept check, so the parent stops intercepting the current gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
