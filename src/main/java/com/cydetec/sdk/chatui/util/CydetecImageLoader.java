/*
 * Static helpers that load an image from a URL or resource id into an ImageView through Glide.
 * Most of them first check for a missing source and set a drawable directly. Otherwise they build
 * a Glide request with placeholder and error drawables and a scaling transform, then start it with
 * into(). Some variants attach a RequestListener that reports the outcome through Callback or
 * ImageLoader.Listener. There is no shared state, so each call is an independent request.
 */
package com.cydetec.sdk.chatui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.util.glide.GlideBlurTransformation;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;

public class CydetecImageLoader {
    private static final String TAG = "CydetecImageLoader";

    /**
     * Starting point for most of the String-url loaders below; the untyped builder decodes the url
     * to a Drawable and gets its options from each caller's apply().
     */
    public static RequestBuilder getRequestBuilder(Context context, String url) {
        return Glide.with(context).load(url);
    }

    /**
     * downloadOnly() makes the request produce the fetched source file instead of a decoded
     * drawable; no method in this class uses this builder.
     */
    public static RequestBuilder getDownloadOnlyRequestBuilder(Context context, String url) {
        return Glide.with(context).downloadOnly().load(url);
    }

    /**
     * noTransformation() turns off Glide's scale-type-based transform, so the ImageView's own
     * scaleType decides how the image is fitted; the placeholder shows while loading and the error
     * drawable on failure.
     */
    public static void noTransformation(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView) {
        // When StringUtil.isBlanks reports the url blank, Glide is never called and the error
        // image is set at once, on the calling thread.
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.noTransformation()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).into(imageView);
        }
    }

    /**
     * centerCrop scales the image to fill the view on both axes and crops whatever overflows.
     */
    public static void loadCenterCrop(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.centerCropTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).into(imageView);
        }
    }

    /**
     * round is the corner radius in pixels handed to RoundedCorners, applied as a bitmap transform
     * in a second apply() after the centerCrop options.
     */
    public static void loadRoundCenterCrop(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView, int round) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.centerCropTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).apply(RequestOptions.bitmapTransform(new RoundedCorners(round))).into(imageView);
        }
    }

    /**
     * Same as the plain centerCrop load, but reports the outcome; callback is called without a
     * null check here, so it must be non-null.
     */
    public static void loadCenterCrop(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView, final Callback callback) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.centerCropTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onError();
                    // Returning false lets Glide go on to show the error drawable in the view
                    // after the callback runs.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onSucceed();
                    // false again, so Glide itself puts the loaded drawable into the view; the
                    // callback only learns of success.
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Only a null or empty url takes the shortcut here, because the check is TextUtils.isEmpty;
     * override(width, height) asks Glide to decode at that target size before centerInside fits
     * it.
     */
    public static void loadResizeCenterInside(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView, int width, int height, Context ctx, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(errorImg);
        } else {
            Glide.with(context).load(url).apply(
                    RequestOptions.centerInsideTransform()
                            .override(width, height)
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    e.printStackTrace();
                    callback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onSucceed();
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * Resource-id overload: the id is loaded through Glide like a url, and 0 is treated as "no
     * image" and shows errorImg.
     */
    public static void loadCenterCrop(final Context context, final int url, final int defaultImg, final int errorImg, final ImageView imageView) {
        if (url == 0) {
            imageView.setImageResource(errorImg);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.centerCropTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
                    ).into(imageView);
        }
    }

    /**
     * default_blur is passed straight to GlideBlurTransformation, which is the only bitmap
     * transform; the error and placeholder drawables ride on the same options.
     */
    public static void loadBlur(final Context context, final String url, final int defaultImg, final int errorImg, final int default_blur, final ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.bitmapTransform(new GlideBlurTransformation(default_blur))
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).into(imageView);
        }
    }

    /**
     * centerInside scales the image down until it fits inside the view and never enlarges one that
     * is already smaller.
     */
    public static void loadCenterInside(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.centerInsideTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).into(imageView);
        }
    }

    /**
     * Resource-id counterpart of the method above, with 0 again meaning no image.
     */
    public static void loadCenterInside(final Context context, final int url, final int defaultImg, final int errorImg, final ImageView imageView) {
        if (url == 0) {
            imageView.setImageResource(errorImg);
        } else {
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions.centerInsideTransform()
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
                    ).into(imageView);
        }
    }

    /**
     * Unlike the Callback overload of the same name, width and height come before the drawable ids
     * here.
     */
    public static void loadResizeCenterInside(final Context context, final String url, final int width, final int height, final int defaultImg, final int errorImg, final ImageView imageView) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(errorImg);
        } else {
            getRequestBuilder(context, url).apply(
                    RequestOptions.centerInsideTransform()
                            .override(width, height)
                            .error(context.getResources().getDrawable(errorImg))
                            .placeholder(context.getResources().getDrawable(defaultImg))
            ).into(imageView);
        }
    }

    /**
     * This path has no blank-url check and no placeholder or error options; SIZE_ORIGINAL asks
     * Glide for the image at its full decoded size, and the anonymous target sets the drawable
     * itself.
     */
    public static void loadOriginalImage(final Context context, final String url, final int defaultImg, final int errorImg, final ImageView target) {
        context.getResources().getDrawable(defaultImg);
        // Resolved once up front so the target can fall back to it when onResourceReady delivers a
        // null resource.
        final Drawable e = context.getResources().getDrawable(errorImg);
        getRequestBuilder(context, url).into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (resource != null) {
                    target.setImageDrawable(resource);
                } else {
                    target.setImageDrawable(e);
                }
            }
        });
    }

    /**
     * widthId and heightId are dimension resource ids; the custom transformation is added to the
     * same options after centerInside.
     */
    public static void loadTransformResizeDimen(final Context context, final String url, final Transformation<Bitmap> transformation, final int defaultImg, final int errorImg, final ImageView imageView, int widthId, int heightId) {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 47.5 becomes
        // 47.
        int width = (int) context.getResources().getDimension(widthId);
        int height = (int) context.getResources().getDimension(heightId);
        // Constrain only the smaller dimension; 0 leaves the other one unset
        int dw = Math.min(width, height);
        int dh = dw;
        // Example: width 48 and height 32 give dw = 32 first; 48 is not 32, so dw becomes 0 and
        // override(0, 32) is used. With equal sizes 40 and 40, width == dw, so override(40, 0) is
        // used.
        if (width == dw) {
            dh = 0;
        } else {
            dw = 0;
        }
        Glide.with(context).load(url).apply(
                RequestOptions.centerInsideTransform()
                        .error(context.getResources().getDrawable(errorImg))
                        .placeholder(context.getResources().getDrawable(defaultImg))
                        .transform(transformation)
                        .override(dw, dh)
        ).into(imageView);
    }

    /**
     * This overload takes its context last; a blank url shows defaultImg rather than errorImg, and
     * callback may be null.
     */
    public static void loadResizeCenterInside(final String url, final int defaultImg, final int errorImg, final ImageView imageView, int width, int height, Context ctx, final Callback callback) {
        if (StringUtil.isBlanks(url)) {
            imageView.setImageResource(defaultImg);
        } else {
            getRequestBuilder(ctx, url).apply(
                    RequestOptions.centerInsideTransform()
                            .error(ctx.getResources().getDrawable(errorImg))
                            .placeholder(ctx.getResources().getDrawable(defaultImg))
                            .override(width, height)
            ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                    if (callback != null)
                        callback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null)
                        callback.onSucceed();
                    return false;
                }
            }).into(imageView);
        }
    }

    /**
     * A blank url only reports onError and leaves the view unchanged; callback must be non-null.
     */
    public static void loadBitmap(final String url, final int defaultImg, final int errorImg, final ImageView imageView, final Callback callback) {
        if (StringUtil.isBlanks(url)) {
            callback.onError();
        } else {
            // Glide.with(imageView) ties the request to the lifecycle of the view's host, and the
            // drawables come from the view's own context.
            Glide.with(imageView).load(url).apply(
                    RequestOptions.centerInsideTransform()
                            .error(imageView.getContext().getResources().getDrawable(errorImg))
                            .placeholder(imageView.getContext().getResources().getDrawable(defaultImg))
            ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    callback.onError();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                    // Only a BitmapDrawable is set directly; any other drawable returns false so
                    // Glide sets it itself. Both cases report success to the callback.
                    if (resource != null && resource instanceof BitmapDrawable) {
                        imageView.setImageDrawable(resource);
                        callback.onSucceed();
                    } else {
                        callback.onSucceed();
                        return false;
                    }
                    // true tells Glide the listener has handled the resource, so it does not set
                    // it into the view a second time.
                    return true;
                }
            }).into(imageView);
        }
    }

    /**
     * Builds the request and starts it with submit(); the result reaches the caller only through
     * the listener.
     */
    public static void loadBitmap(final Context ctx, final String url, final int defaultImg, final int errorImg, final ImageLoader.Listener callback) {
        // A blank url fails at once through the listener, with no request made.
        if (StringUtil.isBlanks(url)) {
            callback.onImageLoadFailed();
        } else {
            Glide.with(ctx).load(url).apply(
                    RequestOptions.centerInsideTransform()
                            .error(ctx.getResources().getDrawable(errorImg))
                            .placeholder(ctx.getResources().getDrawable(defaultImg))
            ).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // false lets Glide continue its normal failure handling after the listener is
                    // told.
                    callback.onImageLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    callback.onImageLoadSuccess(resource);
                    // true marks the resource as consumed, so Glide does not pass it on to the
                    // target created by submit().
                    return true;
                }
            }).submit();
        }

    }

    /**
     * Reports only whether the load succeeded; neither the drawable nor the exception is passed
     * on.
     */
    public interface Callback {
        void onError();

        void onSucceed();
    }
}
