package me.taltalor.app.baselib.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d.f;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.resource.a.g;
import com.bumptech.glide.load.resource.a.u;

import me.taltalor.app.baselib.BaseResources;

/**
 * Every loader starts the request from the given context and ends by handing it the target
 * ImageView. The url goes through unchanged; no null or empty check is made here.
 */
public class ImageLoader {

    public static void loadPlaceholder(Context context, int resId, String url, ImageView imageView) {
        f requestOption = new f()
                .b(resId)
                .a(resId)
                .a(j.a);

        // resId is passed straight into the chain twice, and the number 300 is passed as given.
        com.bumptech.glide.c_2.b(context)
                .a(url)
                .b(resId)
                .a(resId)
                .a(com.bumptech.glide.load.resource.c.c_2.a(300))
                .a(j.a)
                .a(imageView);
    }

    public static void loadCached(Context context, int resId, String url, ImageView imageView) {
        // These options are built from resId and applied to the request below as one object.
        f requestOption = f.a()
                .b(resId)
                .a(resId)
                .a(j.a);

        com.bumptech.glide
                .c_2
                .b(context)
                .a(url)
                .a(requestOption)
                .a(com.bumptech.glide.load.resource.c.c_2.a(300))
                .a(imageView);
    }


    /**
     * The error drawable comes from the caller, but the second slot always gets the shared round
     * background resource. radius is passed to u unchanged.
     */
    public static void loadRounded(Context context, int errorDrawableId, String url,
                                   ImageView imageView, int radius) {
        f requestOptions = new f()
                .b(errorDrawableId)
                .a(BaseResources.DrawableRes.image_round_bg)
                .a(new h(new g(), new u(radius)))
                .a(j.a);
        com.bumptech.glide.c_2.b(context).a(url).a(requestOptions).a(imageView);
    }

    public static void loadCornered(Context context, int errorDrawableId, String url,
                                    ImageView imageView, int radius) {
        // CornerTransform always receives CornerType.TOP_LEFT here; only the radius comes from the
        // caller.
        f requestOptions = new f()
                .b(errorDrawableId)
                .a(new CornerTransform(radius, CornerTransform.CornerType.TOP_LEFT))
                .a(j.a);

        com.bumptech.glide.c_2
                .b(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }

    public static void loadCircle(Context context, int errorDrawableId, String url,
                                  ImageView imageView, int margin) {
        // errorDrawableId fills both slots, and margin goes to CircleTransform together with the
        // context.
        f requestOptions = new f()
                .b(errorDrawableId)
                .a(errorDrawableId)
                .a(new CircleTransform(context, margin))
                .a(j.a);

        com.bumptech.glide
                .c_2
                .b(context)
                .a(url)
                .a(requestOptions)
                .a(imageView);
    }


}
