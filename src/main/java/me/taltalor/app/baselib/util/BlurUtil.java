package me.taltalor.app.baselib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    /**
     * Blurs in place: the result is copied back into source and the same bitmap is returned. The
     * caller's pixels change, so source must be mutable. An RSRuntimeException at any step sends
     * the original bitmap to the fallback. This includes a radius outside the range setRadius
     * accepts.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);

            // Create an Intrinsic Blur Script using the Renderscript
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

            // Create the input allocation memory for Renderscript to work with
            Allocation inAlloc = Allocation.createFromBitmap(renderScript, source, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

            // Set the radius of the Blur
            blurScript.setRadius(radius);

            // Create an Allocation for the output
            Allocation outAlloc = Allocation.createTyped(renderScript, inAlloc.getType());

            // Set the Blur script's input
            blurScript.setInput(inAlloc);

            // Perform the Renderscript
            blurScript.forEach(outAlloc);

            // Copy the blurred output back into the source bitmap
            outAlloc.copyTo(source);
        } catch (RSRuntimeException e) {
            // Fall back to a software blur when RenderScript is unavailable
            source = b.a.a.a.a.a_2.a(source, radius, true);
        } finally {
            // After finishing everything, we destroy the Renderscript.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
        // Returns the blurred source on the RenderScript path, or whatever the fallback returned.
        return source;
    }
}
