package me.taltalor.app.module_commlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the pay guide shown over locked content; the screens hide it once the user has
 * access.
 */
public class GuidPayView extends FrameLayout {

    public GuidPayView(Context context) {
        super(context);
    }

    public GuidPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
