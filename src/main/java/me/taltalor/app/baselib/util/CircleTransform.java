/*
 * A Glide bitmap transformation that draws the source's central square as a circle on a square
 * bitmap taken from the pool, shrinking the circle by a margin converted from dp to px once, in
 * the constructor. The margin alone drives equality, hash and disk cache key, so two transforms
 * with the same margin count as the same and share cached output.
 */
package me.taltalor.app.baselib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the image's centre to a circle, leaving margin dp free around it.
 */
public class CircleTransform extends BitmapTransformation {

    private final int marginPx;

    public CircleTransform(Context context, int margin) {
        this.marginPx = DensityUtil.dpToPx(context, margin);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The side is the shorter edge: a 300×200 source gives a 200×200 result.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Centres the source on the square. For 300×200 the offset is (-50, 0), which trims 50 px
        // from each side.
        matrix.setTranslate((size - toTransform.getWidth()) / 2f, (size - toTransform.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // Clamped at 0 so a margin wider than half the side draws nothing instead of using a
        // negative radius. A side of 200 with a margin of 20 px gives a radius of 80.
        float r = Math.max(0, size / 2f - marginPx);
        new Canvas(result).drawCircle(size / 2f, size / 2f, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The margin is part of the key, so output for different margins is cached apart.
        messageDigest.update(("CircleTransform" + marginPx).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleTransform && ((CircleTransform) o).marginPx == marginPx;
    }

    @Override
    public int hashCode() {
        return marginPx;
    }
}
