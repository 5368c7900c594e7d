/*
 * A Glide bitmap transformation that redraws the image at its own size, filling a round-rect path
 * in which only the chosen corner is curved. Radius and corner together drive equality, hash and
 * disk cache key, so each pair is cached separately.
 */
package me.taltalor.app.baselib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Rounds one corner of the image (by radius px); the other corners stay square.
 */
public class CornerTransform extends BitmapTransformation {

    /**
     * The order must match the corner order of Path.addRoundRect's radii array (top-left,
     * top-right, bottom-right, bottom-left), because transform indexes that array by ordinal.
     */
    public enum CornerType {
        TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
    }

    private final int radius;
    private final CornerType cornerType;

    public CornerTransform(int radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        // Eight values hold an x and a y radius for each corner. Every pair stays zero except the
        // chosen corner's, so the other corners stay square.
        float[] radii = new float[8];
        int corner = cornerType.ordinal();
        // For example, BOTTOM_RIGHT has ordinal 2, so indexes 4 and 5 receive the radius.
        radii[2 * corner] = radius;
        radii[2 * corner + 1] = radius;
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("CornerTransform" + radius + cornerType).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius
                && ((CornerTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal transforms always hash alike.
        return 31 * radius + cornerType.hashCode();
    }
}
