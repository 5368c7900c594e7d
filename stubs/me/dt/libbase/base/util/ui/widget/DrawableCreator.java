// Stand-in for me.dt.libbase (the maker's own base library, served by no registry): builds shape and selector drawables in code.
package me.dt.libbase.base.util.ui.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

/**
 * Builds GradientDrawables from hex colours. Corner radii are given as four values (top-left,
 * top-right, bottom-right, bottom-left) or as the platform's eight. A blank colour leaves the
 * shape unfilled.
 */
public class DrawableCreator {

    static GradientDrawable shape(String color, int shape, float[] radii, int strokeWidth, String strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        if (!TextUtils.isEmpty(color)) {
            d.setColor(Color.parseColor(color));
        }
        if (radii != null) {
            float[] r = radii;
            if (radii.length == 4) {
                r = new float[8];
                for (int i = 0; i < 4; i++) {
                    r[2 * i] = radii[i];
                    r[2 * i + 1] = radii[i];
                }
            }
            d.setCornerRadii(r);
        }
        if (strokeWidth > 0 && !TextUtils.isEmpty(strokeColor)) {
            d.setStroke(strokeWidth, Color.parseColor(strokeColor));
        }
        return d;
    }

    public static class ShapeBuilder {
        private final String color;
        private int shape = GradientDrawable.RECTANGLE;
        private float[] radii;
        private int strokeWidth;
        private String strokeColor;

        public ShapeBuilder(String color) {
            this.color = color;
        }

        public ShapeBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public ShapeBuilder setCornerRadii(float[] radii) {
            this.radii = radii;
            return this;
        }

        public ShapeBuilder setStroke(int width, String color) {
            this.strokeWidth = width;
            this.strokeColor = color;
            return this;
        }

        public Drawable build() {
            return shape(color, shape, radii, strokeWidth, strokeColor);
        }
    }

    /** A drawable that shows the pressed colour while pressed and the normal colour otherwise. */
    public static class SelectorBuilder {
        private final String normalColor;
        private final String pressedColor;
        private int shape = GradientDrawable.RECTANGLE;
        private float[] radii;

        public SelectorBuilder(String normalColor, String pressedColor) {
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
        }

        public SelectorBuilder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public SelectorBuilder setCornerRadii(float[] radii) {
            this.radii = radii;
            return this;
        }

        public Drawable build() {
            StateListDrawable d = new StateListDrawable();
            d.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, shape, radii, 0, null));
            d.addState(new int[]{}, shape(normalColor, shape, radii, 0, null));
            return d;
        }
    }
}
