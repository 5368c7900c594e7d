/*
 * Static helpers that start Glide loads of a URL into an ImageView, each built from the same
 * pieces: an error drawable, an optional placeholder, an optional bitmap transform and the ALL
 * disk cache strategy, which keeps both the fetched data and the transformed result.
 * Glide.with(context) ties each request to the given context's lifecycle, and into(imageView)
 * replaces any request already running on that view.
 */
package me.taltalor.app.baselib.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import me.taltalor.app.baselib.BaseResources;

public class ImageLoader {

    /**
     * Shows resId while loading and again on failure, then cross-fades the loaded image in over
     * 300 ms.
     */
    public static void loadPlaceholder(Context context, int resId, String url, ImageView imageView) {
        RequestOptions requestOption = new RequestOptions()
                .error(resId)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .error(resId)
                .placeholder(resId)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Gives the same visible result as loadPlaceholder, but hands the options to Glide as a single
     * RequestOptions through apply.
     */
    public static void loadCached(Context context, int resId, String url, ImageView imageView) {
        RequestOptions requestOption = new RequestOptions()
                .error(resId)
                .placeholder(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(requestOption)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(imageView);
    }


    /**
     * The error drawable comes from the caller, but the second slot always gets the shared round
     * background resource. radius is passed to RoundedCorners unchanged.
     */
    public static void loadRounded(Context context, int errorDrawableId, String url,
                                   ImageView imageView, int radius) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap that
        // fills the view; in the other order the crop could cut the rounded corners away again.
        RequestOptions requestOptions = new RequestOptions()
                .error(errorDrawableId)
                .placeholder(BaseResources.DrawableRes.image_round_bg)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }

    public static void loadCornered(Context context, int errorDrawableId, String url,
                                    ImageView imageView, int radius) {
        // Only the top-left corner type is passed to CornerTransform, with radius as given; unlike
        // the other loaders here, no placeholder is set.
        RequestOptions requestOptions = new RequestOptions()
                .error(errorDrawableId)
                .transform(new CornerTransform(radius, CornerTransform.CornerType.TOP_LEFT))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    public static void loadCircle(Context context, int errorDrawableId, String url,
                                  ImageView imageView, int margin) {
        // errorDrawableId serves as both the placeholder and the error image, and margin goes
        // straight to CircleTransform.
        RequestOptions requestOptions = new RequestOptions()
                .error(errorDrawableId)
                .placeholder(errorDrawableId)
                .transform(new CircleTransform(context, margin))
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }


}
