/*
 * Draws one dot per page of a ViewPager, as a centred horizontal row. Each time the pager reports
 * a newly selected page, the dot for that page gets the "on" colour.
 */
package me.taltalor.app.module_commlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import me.taltalor.app.baselib.util.DensityUtil;
import me.taltalor.app.taltalor.R;

/**
 * A row of dots, one per page of a ViewPager, centred; the current page's dot is filled in the
 * accent colour.
 */
public class CircleIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int count;
    private int selected;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp and the gap is 8 dp, measured between the edges of neighbouring dots,
        // both converted to pixels once here.
        radius = DensityUtil.dpToPx(context, 3);
        gap = DensityUtil.dpToPx(context, 8);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        // The page count is read only once. A later change to the adapter does not change the
        // number of dots.
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        selected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        // With a radius of 3, a gap of 8, 3 dots and a width of 100, the step is 14 and the row is
        // 3*14-8 = 34 wide. The first centre is (100-34)/2+3 = 36, then come 50 and 64.
        float step = 2 * radius + gap;
        float x = (getWidth() - (count * step - gap)) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Only the dot whose index equals the selected page gets the "on" colour. A selected
            // index outside the range leaves every dot "off".
            paint.setColor(ContextCompat.getColor(getContext(),
                    i == selected ? R.color.base_indicator_on : R.color.base_indicator_off));
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
    }
}
