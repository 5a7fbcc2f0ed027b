/*
 * Wraps Glide behind the ILoader interface: request turns a SingleConfig into a Glide request and
 * either delivers it to a sized callback target, preloads it, or loads it into an ImageView, while
 * the other methods forward pause, resume, cache and memory calls to Glide through
 * GlobalConfig.context. Within request, the config's source is picked by getDrawableTypeRequest,
 * and RequestOptions is then built step by step through setScaleMode, getShapeModeAndBlur and
 * setPriority. getShapeModeAndBlur relies on statisticsCount to size its transformation array, so
 * the two must count the same cases. Each method first asks PatchProxy.proxy and, when the result
 * is supported, returns that result instead of running its body.
 */
package com.cydetec.imageloader2.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.EmptySignature;
import com.bumptech.glide.util.Util;
import com.cydetec.imageloader2.config.GlobalConfig;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.transform.PhotoCircleTransformation;
import com.cydetec.imageloader2.utils.DownLoadImageService;
import com.cydetec.imageloader2.utils.ImageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 基于Glide 的缓存框架封装
 */
public class GlideLoader implements ILoader {
    /**
     * Shared by every instance and by all methods here; each passes it as the redirect argument to
     * PatchProxy.proxy before doing its own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context, MemoryCategory category) {
        if (PatchProxy.proxy(new Object[]{context, category}, this, changeQuickRedirect, false, 6800, new Class[]{Context.class, MemoryCategory.class}, Void.TYPE).isSupported) {
            return;
        }
        // Sets how much memory Glide's memory cache and bitmap pool may use relative to their
        // default sizes, for the process-wide Glide instance.
        Glide.get(context).setMemoryCategory(category);
    }

    @Override
    public File getCacheFile(final SingleConfig config) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 6801, new Class[]{SingleConfig.class}, File.class);
        if (proxy.isSupported) {
            return (File) proxy.result;
        }
        // Only the url field is consulted; a config that names its image by file, resource or
        // stream finds no cache file and gets null here.
        String path = config.getUrl();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Builds the same kind of disk key Glide derives for a source-only entry: the url plus an
        // empty signature, hashed by SafeKeyGenerator into a file-safe name.
        OriginalKey originalKey = new OriginalKey(path, EmptySignature.obtain());
        String safeKey = new SafeKeyGenerator().getSafeKey(originalKey);
        try {
            File cacheDir = config.getContext().getCacheDir();
            // Points at Glide's default internal disk cache folder under the app cache dir, so
            // this finds files only when Glide uses its default disk cache location.
            File cacheFile = new File(cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
            // Opens the journal with app version 1 and one value per entry, matching how Glide
            // opens its own cache; a different value count would make DiskLruCache reject or
            // rebuild the journal.
            DiskLruCache diskLruCache = DiskLruCache.open(cacheFile, 1, 1, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
            try {
                DiskLruCache.Value value = diskLruCache.get(safeKey);
                if (value != null) {
                    // Index 0 is the only value slot, because the cache was opened with one value
                    // per entry.
                    return value.getFile(0);
                }
            } finally {
                // Closing in finally releases the journal even when get throws, so this second
                // handle on the folder is not left open.
                diskLruCache.close();
            }
        } catch (Exception e) {
            // Any I/O or open failure is only logged; the method falls through and reports no
            // cache file.
            e.printStackTrace();
        }
        return null;
    }

    private boolean assertNotDestroyed(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6802, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns false only for a destroyed Activity; a null context, a call off the main thread,
        // or a non-Activity context all pass without a check.
        if (context == null) {
            return true;
        } else if (Util.isOnBackgroundThread()) {
            return true;
        } else if (!(context instanceof Activity)) {
            return true;
        } else {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so on older devices a destroyed
            // Activity still passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                Log.e("LJImageLoader", "You cannot start a load for a destroyed activity");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 执行加载
     *
     * @param config
     */
    @Override
    public void request(final SingleConfig config) {
        // Flow: check the Activity, honor pause or resume flags, then either deliver a callback
        // target (isAsBitmap) or build full options and preload or load into an ImageView.
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 6803, new Class[]{SingleConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        RequestBuilder requestBuilder;
        // Stops before Glide.with, which would itself complain about a destroyed Activity.
        if (!assertNotDestroyed(config.getContext())) {
            return;
        }
        RequestManager requestManager = Glide.with(config.getContext());

        // Pause and resume flags act only on this context's RequestManager and end the call, so no
        // image is loaded in the same request; pause is checked first and wins if both are set.
        if (config.bePauseRequests) {
            requestManager.pauseRequests();
            return;
        }

        if (config.beResumeRequests) {
            requestManager.resumeRequests();
            return;
        }

        // A drawable request is used even for bitmap output so GIFs still decode; the bitmap is
        // extracted below in onResourceReady.
        if (config.isAsBitmap()) {//特殊listener 只能asdrawable，asbitmap没有gif 功能
            requestBuilder = getDrawableTypeRequest(config, requestManager);
            if (requestBuilder == null) {
                return;
            }
            // The target is sized by config width and height, and its callbacks route each event
            // to whichever listener the config carries.
            SimpleTarget target = new SimpleTarget<Drawable>(config.getWidth(), config.getHeight()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (PatchProxy.proxy(new Object[]{resource, transition}, this, changeQuickRedirect, false, 6818, new Class[]{Drawable.class, Transition.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Listener priority is drawable listener, then the extended bitmap listener,
                    // then the plain bitmap listener; only the first one found is called.
                    if (config.getDrawableListener() != null) {
                        config.getDrawableListener().onSuccess(resource);
                    } else if (resource instanceof GifDrawable) {
                        GifDrawable gifDrawable = (GifDrawable) resource;
                        // For an animated GIF only the first frame reaches bitmap listeners.
                        Bitmap bitmap = gifDrawable.getFirstFrame();
                        if (config.getBitmapListenerEx() != null) {
                            config.getBitmapListenerEx().onSuccess(bitmap);
                        } else if (config.getBitmapListener() != null) {
                            config.getBitmapListener().onSuccess(bitmap);
                        }
                    } else if (resource instanceof BitmapDrawable) {
                        if (config.getBitmapListenerEx() != null) {
                            config.getBitmapListenerEx().onSuccess(((BitmapDrawable) resource).getBitmap());
                        } else if (config.getBitmapListener() != null) {
                            config.getBitmapListener().onSuccess(((BitmapDrawable) resource).getBitmap());
                        }
                    } else {
                        // Drawables that are neither GIF nor BitmapDrawable, such as vector or
                        // color drawables, are rendered to a new Bitmap by
                        // ImageUtil.drawableToBitmap.
                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                        if (config.getBitmapListenerEx() != null) {
                            config.getBitmapListenerEx().onSuccess(bitmap);
                        } else if (config.getBitmapListener() != null) {
                            config.getBitmapListener().onSuccess(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 6819, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // Only the extended bitmap listener hears lifecycle events such as cleared,
                    // started, stop and destroy; the other listeners get success and failure only.
                    if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onLoadCleared(placeholder);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    if (PatchProxy.proxy(new Object[]{placeholder}, this, changeQuickRedirect, false, 6820, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onLoadStarted(placeholder);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (PatchProxy.proxy(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 6821, new Class[]{Drawable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Failure follows the same listener priority as success; only the extended
                    // listener receives the error drawable and an exception.
                    if (config.getDrawableListener() != null) {
                        config.getDrawableListener().onFail();
                    } else if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onLoadFailed(new Exception("onLoadFailed"), errorDrawable);
                    } else if (config.getBitmapListener() != null) {
                        config.getBitmapListener().onFail();
                    }
                }

                @Override
                public void onStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6822, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onStart();
                    }
                }

                @Override
                public void onStop() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6823, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onStop();
                    }
                }

                @Override
                public void onDestroy() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6824, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (config.getBitmapListenerEx() != null) {
                        config.getBitmapListenerEx().onDestroy();
                    }
                }

            };
            // This branch applies only transformations and disk strategy; placeholder, error,
            // scale mode, thumbnail, size override and priority are not applied to callback
            // targets.
            RequestOptions options = new RequestOptions();
            options = getShapeModeAndBlur(config, options);
            if (config.getDiskCacheStrategy() != null) {
                options = options.diskCacheStrategy(config.getDiskCacheStrategy());
            }
            requestBuilder.apply(options).into(target);
        } else {
            if (config.isGif()) {
                // asGif makes Glide decode the source as a GifDrawable, so a source that is not a
                // GIF fails rather than showing a still image.
                requestBuilder = getDrawableTypeRequest(config, requestManager.asGif());
            } else {
                requestBuilder = getDrawableTypeRequest(config, requestManager);
            }

            //没有要加载的资源,直接返回
            if (requestBuilder == null) {
                return;
            }

            RequestOptions options = new RequestOptions();
            // Skipping bypasses both memory and disk caches; a disk strategy set later in the
            // config still replaces the NONE chosen here.
            if (config.skipCache()) {
                options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            }


            // Placeholder priority: the config's drawable, then the loader-wide default, then the
            // config's resource id when positive.
            if (ImageUtil.shouldSetPlaceHolder(config)) {
                Drawable placeHolderDrawable = config.getPlaceHolderDrawable();
                if (placeHolderDrawable != null) {
                    options = options.placeholder(placeHolderDrawable);
                } else if (LJImageLoader.mDefaultPlaceHolder != null) {
                    options = options.placeholder(LJImageLoader.mDefaultPlaceHolder);
                } else if (config.getPlaceHolderResId() > 0) {
                    options = options.placeholder(config.getPlaceHolderResId());
                }
            }

            // Error image uses a different priority from the placeholder: a positive resource id
            // first, then the config's drawable, then the loader-wide default.
            if (config.getErrorResId() > 0) {
                options = options.error(config.getErrorResId());
            } else if (config.getErrorDrawable() != null) {
                options = options.error(config.getErrorDrawable());
            } else if (LJImageLoader.mDefaultErrorHolder != null) {
                options = options.error(LJImageLoader.mDefaultErrorHolder);
            }

            // Scale mode is applied before the shape and filter transformations.
            options = setScaleMode(config, options);
            options = getShapeModeAndBlur(config, options);


            // A nonzero thumbnail multiplier wins over a thumbnail url; for example 0.25 loads the
            // same source at a quarter of the target size first.
            if (config.getThumbnail() != 0.0f) {
                requestBuilder = requestBuilder.thumbnail(config.getThumbnail());
            } else if (!TextUtils.isEmpty(config.getThumbnailUrl())) {
                try {
                    // The thumbnail is always a drawable request from the config's context; a
                    // malformed url is only logged and the main load goes on without a thumbnail.
                    Uri thumbUri = Uri.parse(config.getThumbnailUrl());
                    RequestBuilder<Drawable> thumbRequest = Glide.with(config.getContext()).load(thumbUri);
                    requestBuilder.thumbnail(thumbRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Both sizes must be nonzero; a single nonzero value is ignored and Glide sizes from
            // the target.
            if (config.getoWidth() != 0 && config.getoHeight() != 0) {
                options = options.override(config.getoWidth(), config.getoHeight());// 指定原图宽高显示
            }

            if (config.getDiskCacheStrategy() != null) {
                options = options.diskCacheStrategy(config.getDiskCacheStrategy());
            }

            // GIFs keep their animation even when the config asks for no animation.
            if (config.isDonoAniamtion() && !config.isGif()) {
                options = options.dontAnimate();
            }
            // Called on every load, so a config priority outside 1 to 4, including 0, ends up as
            // IMMEDIATE.
            options = setPriority(config, options);

            if (config.getLoadListener() != null) {
                // The ILoadListener hears only results whose model is a String; see LoadListener.
                requestBuilder = requestBuilder.listener(new LoadListener(config.getLoadListener()));
            }

            if (config.intoPreload) {
                // Preloads store the source data on disk (DATA) so a later load with
                // beloadFromPreload can decode it from that same entry.
                RequestOptions preloadOptions = options.diskCacheStrategy(DiskCacheStrategy.DATA);
                if (config.getoWidth() != 0 && config.getoHeight() != 0) {
                    // Without both override sizes, Glide preloads at the original image size.
                    requestBuilder.apply(preloadOptions).preload(config.getoWidth(), config.getoHeight());
                } else {
                    requestBuilder.apply(preloadOptions).preload();
                }

            } else if (config.getTarget() instanceof ImageView) {
                if (config.beloadFromPreload) {
                    // Matches the DATA strategy used by preloads so the entry they wrote is found
                    // on disk.
                    options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
                }
                requestBuilder.apply(options).into((ImageView) config.getTarget());
            }
        }

    }


    /**
     * Maps the config's scale mode code: 1 center crop, 2 fit center, 3 no transform; any other
     * value returns the options unchanged.
     */
    private RequestOptions setScaleMode(SingleConfig config, RequestOptions options) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, options}, this, changeQuickRedirect, false, 6804, new Class[]{SingleConfig.class, RequestOptions.class}, RequestOptions.class);
        if (proxy.isSupported) {
            return (RequestOptions) proxy.result;
        }
        switch (config.getScaleMode()) {
            case 1:
                options = options.centerCrop();
                break;
            case 2:
                options = options.fitCenter();
                break;
            case 3:
                options = options.dontTransform();
                break;
        }
        return options;
    }

    /**
     * Maps priority codes 1 to 4 to LOW, NORMAL, HIGH and IMMEDIATE; any other value, for example
     * 0 or 7, falls to IMMEDIATE.
     */
    private RequestOptions setPriority(SingleConfig config, RequestOptions options) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, options}, this, changeQuickRedirect, false, 6805, new Class[]{SingleConfig.class, RequestOptions.class}, RequestOptions.class);
        if (proxy.isSupported) {
            return (RequestOptions) proxy.result;
        }
        switch (config.getPriority()) {
            case 1:
                options = options.priority(Priority.LOW);
                break;
            case 2:
                options = options.priority(Priority.NORMAL);
                break;
            case 3:
                options = options.priority(Priority.HIGH);
                break;
            case 4:
                options = options.priority(Priority.IMMEDIATE);
                break;
            default:
                options = options.priority(Priority.IMMEDIATE);
        }
        return options;
    }


    /**
     * Picks the first source set in the config, in this order: url, GlideUrl, file path, content
     * provider, resource id, resource drawable, File, InputStream, assets path, raw path; for
     * example a config with both a url and a File loads the url.
     */
    private RequestBuilder getDrawableTypeRequest(SingleConfig config, RequestBuilder requestBuilder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, requestBuilder}, this, changeQuickRedirect, false, 6806, new Class[]{SingleConfig.class, RequestBuilder.class}, RequestBuilder.class);
        if (proxy.isSupported) {
            return (RequestBuilder) proxy.result;
        }
        // Stays null when no source is set, which tells request to stop without loading.
        RequestBuilder builer = null;
        //场景1 url
        if (!TextUtils.isEmpty(config.getUrl())) {
            // The url and the file path both pass through ImageUtil.appendUrl before Glide sees
            // them.
            builer = requestBuilder.load(ImageUtil.appendUrl(config.getUrl()));
        } else if (config.getGlideUrl() != null) {
            builer = requestBuilder.load(config.getGlideUrl());
        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            builer = requestBuilder.load(ImageUtil.appendUrl(config.getFilePath()));
        } else if (!TextUtils.isEmpty(config.getContentProvider())) {
            builer = requestBuilder.load(Uri.parse(config.getContentProvider()));
        } else if (config.getResId() > 0) {
            builer = requestBuilder.load(Integer.valueOf(config.getResId()));
        } else if (config.getResDrawable() != null) {
            builer = requestBuilder.load(config.getResDrawable());
        } else if (config.getFile() != null) {
            builer = requestBuilder.load(config.getFile());
        } else if (config.getInputStream() != null) {
            // The stream is turned into a byte array by ImageUtil.input2byte and Glide loads those
            // bytes.
            builer = requestBuilder.load(ImageUtil.input2byte(config.getInputStream()));
        } else if (!TextUtils.isEmpty(config.getAssertspath())) {
            builer = requestBuilder.load(config.getAssertspath());
        } else if (!TextUtils.isEmpty(config.getRawPath())) {
            builer = requestBuilder.load(config.getRawPath());
        }
        return builer;
    }


    /**
     * Same source order and null result as the RequestBuilder overload above, but each load starts
     * from the RequestManager, which yields a Drawable request.
     */
    private RequestBuilder<Drawable> getDrawableTypeRequest(SingleConfig config, RequestManager requestManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, requestManager}, this, changeQuickRedirect, false, 6807, new Class[]{SingleConfig.class, RequestManager.class}, RequestBuilder.class);
        if (proxy.isSupported) {
            return (RequestBuilder) proxy.result;
        }
        RequestBuilder builer = null;
        //场景1 url
        if (!TextUtils.isEmpty(config.getUrl())) {
            builer = requestManager.load(ImageUtil.appendUrl(config.getUrl()));
        } else if (config.getGlideUrl() != null) {
            builer = requestManager.load(config.getGlideUrl());
        } else if (!TextUtils.isEmpty(config.getFilePath())) {//本地文件file://
            builer = requestManager.load(ImageUtil.appendUrl(config.getFilePath()));
        } else if (!TextUtils.isEmpty(config.getContentProvider())) {//ContentProvider content://开头的uri
            // Parsed to a Uri so Glide resolves it through the content resolver.
            builer = requestManager.load(Uri.parse(config.getContentProvider()));
        } else if (config.getResId() > 0) {//res资源 场景1 : res://resourceId 场景2:R.id.drawable
            builer = requestManager.load(Integer.valueOf(config.getResId()));
        } else if (config.getResDrawable() != null) {
            builer = requestManager.load(config.getResDrawable());
        } else if (config.getFile() != null) {
            builer = requestManager.load(config.getFile());
        } else if (config.getInputStream() != null) {
            builer = requestManager.load(ImageUtil.input2byte(config.getInputStream()));
        } else if (!TextUtils.isEmpty(config.getAssertspath())) {
            builer = requestManager.load(config.getAssertspath());
        } else if (!TextUtils.isEmpty(config.getRawPath())) {
            builer = requestManager.load(config.getRawPath());
        }
        return builer;
    }


    /**
     * Builds one transformation array in a fixed order: filters first, then center crop with
     * rounded corners, then the shape, then the config's own transform last.
     */
    private RequestOptions getShapeModeAndBlur(SingleConfig config, RequestOptions glideRequest) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, glideRequest}, this, changeQuickRedirect, false, 6808, new Class[]{SingleConfig.class, RequestOptions.class}, RequestOptions.class);
        if (proxy.isSupported) {
            return (RequestOptions) proxy.result;
        }
        // The array length comes from statisticsCount, so every branch below that writes a slot
        // must be counted there as well; an uncounted branch would throw
        // ArrayIndexOutOfBoundsException.
        Transformation[] transformations = new Transformation[statisticsCount(config)];
        int index = 0;
        if (config.isNeedBlur()) {
            // Example: blur plus SHAPE_CIRCLE gives a count of 2 and the array
            // [BlurTransformation, CropCircleTransformation].
            transformations[index] = new BlurTransformation(config.getBlurRadius());
            index++;
        }

        if (config.isNeedBrightness()) {
            transformations[index] = new BrightnessFilterTransformation(config.getBrightnessLeve());
            index++;
        }

        if (config.isNeedGrayscale()) {
            transformations[index] = new GrayscaleTransformation();
            index++;
        }

        if (config.isNeedFilteColor()) {
            transformations[index] = new ColorFilterTransformation(config.getFilteColor());
            index++;
        }

        if (config.isNeedSwirl()) {
            // Swirl uses fixed arguments 0.5, 1.0 and center (0.5, 0.5); no config value changes
            // them.
            Transformation swirlFilterTransformation = new SwirlFilterTransformation(0.5f, 1.0f, new PointF(0.5f, 0.5f));
            transformations[index] = swirlFilterTransformation;
            index++;
        }

        if (config.isNeedToon()) {
            transformations[index] = new ToonFilterTransformation();
            index++;
        }

        if (config.isNeedSepia()) {
            transformations[index] = new jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation();
            index++;
        }

        if (config.isNeedContrast()) {
            transformations[index] = new ContrastFilterTransformation(config.getContrastLevel());
            index++;
        }

        if (config.isNeedInvert()) {
            transformations[index] = new InvertFilterTransformation();
            index++;
        }

        if (config.isNeedPixelation()) {
            transformations[index] = new PixelationFilterTransformation(config.getPixelationLevel());
            index++;
        }

        if (config.isNeedSketch()) {
            transformations[index] = new SketchFilterTransformation();
            index++;
        }

        if (config.isNeedVignette()) {
            // Vignette uses fixed arguments: center (0.5, 0.5), color {0, 0, 0}, start 0 and end
            // 0.75.
            transformations[index] = new VignetteFilterTransformation(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.0f, 0.75f);
            index++;
        }
        if (config.isNeedCenterCropRectRound()) {
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(config.getCenterCropRectRoundRadius(), 0, RoundedCornersTransformation.CornerType.ALL);
            // Crop comes before rounding so the corners are cut on the already cropped image; this
            // option fills two slots.
            transformations[index] = new CenterCrop();
            index++;
            transformations[index] = roundedCornersTransformation;
            index++;
        }
        switch (config.getShapeMode()) {
            // SHAPE_NONE and any code not listed here add no slot, matching statisticsCount, which
            // counts only the four shapes below.
            case SingleConfig.SHAPE_NONE:
                break;
            case SingleConfig.SHAPE_ROUND_RECT:
                RoundedCornersTransformation glideRoundTransform =
                        new RoundedCornersTransformation(config.getRectRoundRadius(), 0, RoundedCornersTransformation.CornerType.ALL);
                transformations[index] = glideRoundTransform;
                index++;
                break;
            case SingleConfig.SHAPE_CIRCLE:
                jp.wasabeef.glide.transformations.CropCircleTransformation circleTransform =
                        new jp.wasabeef.glide.transformations.CropCircleTransformation();
                transformations[index] = circleTransform;
                index++;
                break;
            case SingleConfig.SHAPE_SQUARE:
                jp.wasabeef.glide.transformations.CropSquareTransformation squareTransform =
                        new jp.wasabeef.glide.transformations.CropSquareTransformation();
                transformations[index] = squareTransform;
                index++;
                break;

            case SingleConfig.SHAPE_PHOTO_CIRCLE:
                // Unlike the other shapes, this transformation takes the config's context.
                PhotoCircleTransformation photoCircleTransform = new PhotoCircleTransformation(config.getContext());
                transformations[index] = photoCircleTransform;
                index++;
                break;

        }

        if (config.getTransform() != null) {
            // The custom transform takes the final slot; index is not advanced because nothing is
            // written after it.
            transformations[index] = config.getTransform();
        }

        // With nothing requested the array is empty and the options come back untouched.
        if (transformations.length != 0) {
            return glideRequest.transforms(transformations);
        } else {
            return glideRequest;
        }
    }

    /**
     * 计算transformation个数
     *
     * @param config
     * @return
     */
    private int statisticsCount(SingleConfig config) {
        // Counts the slots getShapeModeAndBlur will fill; the order here does not matter, only the
        // total.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 6809, new Class[]{SingleConfig.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        int baseCount = 0;
        if (config.getShapeMode() == SingleConfig.SHAPE_CIRCLE ||
                config.getShapeMode() == SingleConfig.SHAPE_ROUND_RECT ||
                config.getShapeMode() == SingleConfig.SHAPE_SQUARE || config.getShapeMode() == SingleConfig.SHAPE_PHOTO_CIRCLE) {
            // One slot for any of the four shape modes; SHAPE_NONE adds none.
            baseCount++;
        }

        if (config.isNeedBlur()) {
            baseCount++;
        }
        if (config.isNeedFilteColor()) {
            baseCount++;
        }
        if (config.isNeedCenterCropRectRound()) {
            // Two slots for this option, one for CenterCrop and one for the rounded corners.
            baseCount++;
            baseCount++;
        }

        if (config.isNeedBrightness()) {
            baseCount++;
        }

        if (config.isNeedGrayscale()) {
            baseCount++;
        }

        if (config.isNeedSwirl()) {
            baseCount++;
        }

        if (config.isNeedToon()) {
            baseCount++;
        }

        if (config.isNeedSepia()) {
            baseCount++;
        }

        if (config.isNeedContrast()) {
            baseCount++;
        }

        if (config.isNeedInvert()) {
            baseCount++;
        }

        if (config.isNeedPixelation()) {
            baseCount++;
        }

        if (config.isNeedSketch()) {
            baseCount++;
        }

        if (config.isNeedVignette()) {
            baseCount++;
        }

        if (config.getTransform() != null) {
            baseCount++;
        }
        return baseCount;

    }

    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6810, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All app-level calls below use GlobalConfig.context and do nothing while it is null.
        if (GlobalConfig.context != null) {
            // Recursive pausing also pauses requests of child fragments' request managers under
            // this context.
            Glide.with(GlobalConfig.context).pauseRequestsRecursive();
        }
    }

    @Override
    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6811, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GlobalConfig.context != null) {
            Glide.with(GlobalConfig.context).resumeRequestsRecursive();
        }
    }

    @Override
    public void clearDiskCache() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6812, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GlobalConfig.context != null) {
            // Glide requires clearDiskCache to run on a background thread; calling this from the
            // main thread makes Glide throw.
            Glide.get(GlobalConfig.context).clearDiskCache();
        }
    }

    @Override
    public void clearMomoryCache(View mView) {
        if (PatchProxy.proxy(new Object[]{mView}, this, changeQuickRedirect, false, 6813, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cancels any load for this view and frees its resources through the RequestManager tied
        // to the view's context.
        Glide.with(mView).clear(mView);
    }

    @Override
    public void clearMomory() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6814, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GlobalConfig.context != null) {
            // Glide requires clearMemory on the main thread; it empties the memory cache and
            // bitmap pool.
            Glide.get(GlobalConfig.context).clearMemory();
        }
    }

    @Override
    public void trimMemory(int level) {
        if (PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 6815, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (GlobalConfig.context != null) {
            // The level is the platform's ComponentCallbacks2 trim level, passed through so Glide
            // trims its caches to match.
            Glide.get(GlobalConfig.context).onTrimMemory(level);
        }
    }

    @Override
    public void clearAllMemoryCaches() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6816, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GlobalConfig.context != null) {
            // onLowMemory clears all of Glide's memory caches at once, unlike trimMemory, which
            // trims by level.
            Glide.get(GlobalConfig.context).onLowMemory();
        }
    }

    @Override
    public void saveImageIntoGallery(DownLoadImageService downloadImageService) {
        if (PatchProxy.proxy(new Object[]{downloadImageService}, this, changeQuickRedirect, false, 6817, new Class[]{DownLoadImageService.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts a new thread for each call, which runs the given DownLoadImageService off the
        // caller's thread.
        Thread down = new Thread(downloadImageService);
        down.start();
    }

    @Override
    public boolean isCached(String url) {
        return false;
    }

    /**
     * Adapts Glide's RequestListener to ILoadListener; the boolean it returns tells Glide whether
     * the event was handled, and true stops Glide from also updating the target.
     */
    class LoadListener implements RequestListener<Drawable> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ILoadListener mLoadListener;

        public LoadListener(ILoadListener loadListener) {
            mLoadListener = loadListener;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6825, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }

            // Only String models are reported, so loads from a Uri, File, resource id or byte
            // array return false here and Glide handles them as usual.
            if (model instanceof String) {
                return mLoadListener.onException(e, (String) model);
            } else {

                return false;
            }
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6826, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }

            // Same String-only rule as failures; the ILoadListener's answer decides whether Glide
            // still sets the image on the target.
            if (model instanceof String) {
                return mLoadListener.onResourceReady(resource, (String) model);
            } else {
                return false;
            }
        }
    }

    class GlideTargetWrapper {


    }
}
