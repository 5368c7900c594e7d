/*
 * Static view helpers: saving a bitmap as a JPEG file, setting layout params that pin a view
 * inside a FrameLayout or a RelativeLayout, capturing a view's drawing as a bitmap, and resizing
 * the tabs of a BottomNavigationBar. The layout helpers replace whatever params the view had and
 * return the same view, so it can go straight into addView; each fixes the height at 18 dp and
 * wraps the width.
 */
package me.taltalor.app.baselib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class ViewUtil {
    /**
     * Writes at JPEG quality 100, so any transparency is lost; if the parent folder is missing or
     * the write fails, the error is only printed and the file may be absent or partial.
     */
    public static void saveBitmap(Bitmap b, String path) {
        File f = new File(path);
        try (FileOutputStream fos = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The params only take effect when the view's parent is a FrameLayout; gravity takes Gravity
     * constants such as Gravity.TOP | Gravity.END.
     */
    public static View setFrameGravity(Context context, final View view, int gravity) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dpToPx(context, 18));
        layoutParams.gravity = gravity;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Pins the view to the parent's left and bottom edges; this and the three helpers after it
     * work only inside a RelativeLayout.
     */
    public static View alignBottomLeft(Context context, final View wv) {
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 18));
        r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wv.setLayoutParams(r);
        return wv;
    }

    public static View alignTopLeft(Context context, final View view) {
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 18));
        r.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        r.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(r);
        return view;
    }

    public static View alignBottomRight(Context context, final View view) {
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 18));
        r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        r.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(r);
        return view;
    }

    public static View alignTopRight(Context context, final View view) {
        RelativeLayout.LayoutParams r = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 18));
        r.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        r.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view.setLayoutParams(r);
        return view;
    }

    public static Bitmap getViewBitmap(View v) {
        if (null == v) {
            return null;
        }
        // Destroying the old cache first makes the bitmap show the view as it is now, not as at an
        // earlier capture. The bitmap belongs to the view's cache and the next call here discards
        // it, so copy it to keep it.
        v.destroyDrawingCache();
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    /**
     * Re-sizes the bar's tabs: icons imgLen dp square, titles textSize sp, with space dp between
     * icon and title. The bar keeps its tabs in a private container, read by reflection.
     */
    public static void setBottomNavigationItem(BottomNavigationBar bar, int space, int imgLen, int textSize) {
        // Must run after the bar's tabs exist, since it walks the container's children; an empty
        // container changes nothing. If the field is missing or unreadable, the error is printed
        // and the bar is left as it was.
        try {
            Field field = BottomNavigationBar.class.getDeclaredField("mTabContainer");
            field.setAccessible(true);
            LinearLayout container = (LinearLayout) field.get(bar);
            Context context = bar.getContext();
            for (int i = 0; i < container.getChildCount(); i++) {
                View tab = container.getChildAt(i);
                TextView title = tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_title);
                if (title != null) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                }
                ImageView icon = tab.findViewById(com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_icon);
                if (icon != null) {
                    // Width and height both come from imgLen, so imgLen 24 and space 2 give a 24
                    // dp square icon, centred horizontally, with a 2 dp bottom margin.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            DensityUtil.dpToPx(context, imgLen), DensityUtil.dpToPx(context, imgLen));
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = DensityUtil.dpToPx(context, space);
                    icon.setLayoutParams(params);
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }
}
