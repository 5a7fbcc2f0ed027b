/*
 * Describes one image load. ConfigBuilder collects the source, target view, size, placeholders,
 * shape, transformation and listener. into(view) copies them into a new SingleConfig and hands it
 * to LJImageLoader.getActualLoader().request, after which values are read through the getters.
 * Fields the constructor does not copy keep their Java defaults (null, 0, false), and the getters
 * report those defaults.
 */
package com.cydetec.imageloader2.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.Target;
import com.cydetec.imageloader2.imagei.BitmapListener;
import com.cydetec.imageloader2.imagei.BitmapListenerEx;
import com.cydetec.imageloader2.imagei.DrawableListener;
import com.cydetec.imageloader2.imagei.ILoadListener;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.io.File;
import java.io.InputStream;

/**
 * One image request, built with {@code LJImageLoader.with(context).url(..)...into(view)}.
 * Shape modes: 0 none, 1 rounded rect, 2 circle, 3 square, 4 photo circle. Scale modes: 0 as the
 * view, 1 center crop, 2 fit center, 3 none. Priority: 1 low .. 4 immediate (0 = immediate).
 */
public class SingleConfig {
    /**
     * Values for shapeMode; among the builder methods, only asCircle sets one, so a request is
     * otherwise SHAPE_NONE.
     */
    public static final int SHAPE_NONE = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;
    public static final int SHAPE_SQUARE = 3;
    public static final int SHAPE_PHOTO_CIRCLE = 4;

    /**
     * Public and mutable, unlike the private fields below; the constructor leaves them false.
     */
    public boolean bePauseRequests;
    public boolean beResumeRequests;
    public boolean intoPreload;
    public boolean beloadFromPreload;

    /**
     * These fields hold the possible image sources; the builder fills only url and glideUrl, so
     * the other source fields stay null or 0.
     */
    private Context context;
    private String url;
    private GlideUrl glideUrl;
    private String filePath;
    private String contentProvider;
    private int resId;
    private Drawable resDrawable;
    private File file;
    private InputStream inputStream;
    private String assertspath;
    private String rawPath;
    private String thumbnailUrl;
    private float thumbnail;

    private View target;
    private int width;
    private int height;
    /**
     * oWidth and oHeight come from resizePx, while width and height are separate fields that feed
     * getWidth and getHeight.
     */
    private int oWidth;
    private int oHeight;

    private int placeHolderResId;
    private Drawable placeHolderDrawable;
    private int errorResId;
    private Drawable errorDrawable;

    private boolean asGif;
    private boolean skipCache;
    private boolean donoAniamtion;
    private DiskCacheStrategy diskCacheStrategy;
    /**
     * scaleMode and priority use the codes in the class comment; with no builder setter they stay
     * 0, which means sizing as the view and immediate priority.
     */
    private int scaleMode;
    private int priority;
    private int shapeMode;
    private int rectRoundRadius;
    private boolean needCenterCropRectRound;
    private int centerCropRectRoundRadius;
    private boolean needBlur;
    private int blurRadius;
    private boolean needBrightness;
    private float brightnessLeve;
    private boolean needGrayscale;
    private boolean needFilteColor;
    private int filteColor;
    private boolean needSwirl;
    private boolean needToon;
    private boolean needSepia;
    private boolean needContrast;
    private float contrastLevel;
    private boolean needInvert;
    private boolean needPixelation;
    private float pixelationLevel;
    private boolean needSketch;
    private boolean needVignette;
    private Transformation transform;

    private ILoadListener loadListener;
    private DrawableListener drawableListener;
    private BitmapListener bitmapListener;
    private BitmapListenerEx bitmapListenerEx;

    /**
     * Copies only the builder's values; for example, width is never set here, so getWidth()
     * returns Target.SIZE_ORIGINAL.
     */
    private SingleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        glideUrl = builder.glideUrl;
        target = builder.target;
        oWidth = builder.oWidth;
        oHeight = builder.oHeight;
        placeHolderResId = builder.placeHolderResId;
        placeHolderDrawable = builder.placeHolderDrawable;
        errorResId = builder.errorResId;
        shapeMode = builder.shapeMode;
        transform = builder.transform;
        loadListener = builder.loadListener;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public GlideUrl getGlideUrl() {
        return glideUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentProvider() {
        return contentProvider;
    }

    public int getResId() {
        return resId;
    }

    public Drawable getResDrawable() {
        return resDrawable;
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getAssertspath() {
        return assertspath;
    }

    public String getRawPath() {
        return rawPath;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public float getThumbnail() {
        return thumbnail;
    }

    public View getTarget() {
        return target;
    }

    /**
     * Width for bitmap/drawable listener targets; the original size when none is set.
     */
    public int getWidth() {
        // Zero or a negative value means not set: a width of 0 gives SIZE_ORIGINAL, which asks
        // Glide for the source's full size.
        return width > 0 ? width : Target.SIZE_ORIGINAL;
    }

    public int getHeight() {
        // Follows the same rule as getWidth.
        return height > 0 ? height : Target.SIZE_ORIGINAL;
    }

    public int getoWidth() {
        return oWidth;
    }

    public int getoHeight() {
        return oHeight;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public boolean isGif() {
        return asGif;
    }

    /**
     * True when the result goes to a listener rather than into a view.
     */
    public boolean isAsBitmap() {
        return drawableListener != null || bitmapListener != null || bitmapListenerEx != null;
    }

    public boolean skipCache() {
        return skipCache;
    }

    public boolean isDonoAniamtion() {
        return donoAniamtion;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public int getPriority() {
        return priority;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public int getRectRoundRadius() {
        return rectRoundRadius;
    }

    public boolean isNeedCenterCropRectRound() {
        return needCenterCropRectRound;
    }

    public int getCenterCropRectRoundRadius() {
        return centerCropRectRoundRadius;
    }

    public boolean isNeedBlur() {
        return needBlur;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isNeedBrightness() {
        return needBrightness;
    }

    public float getBrightnessLeve() {
        return brightnessLeve;
    }

    public boolean isNeedGrayscale() {
        return needGrayscale;
    }

    public boolean isNeedFilteColor() {
        return needFilteColor;
    }

    public int getFilteColor() {
        return filteColor;
    }

    public boolean isNeedSwirl() {
        return needSwirl;
    }

    public boolean isNeedToon() {
        return needToon;
    }

    public boolean isNeedSepia() {
        return needSepia;
    }

    public boolean isNeedContrast() {
        return needContrast;
    }

    public float getContrastLevel() {
        return contrastLevel;
    }

    public boolean isNeedInvert() {
        return needInvert;
    }

    public boolean isNeedPixelation() {
        return needPixelation;
    }

    public float getPixelationLevel() {
        return pixelationLevel;
    }

    public boolean isNeedSketch() {
        return needSketch;
    }

    public boolean isNeedVignette() {
        return needVignette;
    }

    public Transformation getTransform() {
        return transform;
    }

    public ILoadListener getLoadListener() {
        return loadListener;
    }

    public DrawableListener getDrawableListener() {
        return drawableListener;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public BitmapListenerEx getBitmapListenerEx() {
        return bitmapListenerEx;
    }

    /**
     * Collects the request; into(view) starts it.
     */
    public static class ConfigBuilder {
        /**
         * final, so the builder is bound to one context for its whole lifetime.
         */
        private final Context context;
        private String url;
        private GlideUrl glideUrl;
        private View target;
        private int oWidth;
        private int oHeight;
        private int placeHolderResId;
        private Drawable placeHolderDrawable;
        private int errorResId;
        private int shapeMode;
        private Transformation transform;
        private ILoadListener loadListener;

        /**
         * The context is passed unchanged into the config; GlobalConfig is not consulted here.
         */
        public ConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * url and glideUrl are stored separately, and setting one does not clear the other.
         */
        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ConfigBuilder glideUrl(GlideUrl glideUrl) {
            this.glideUrl = glideUrl;
            return this;
        }

        /**
         * placeHolder(int) and placeHolder(Drawable) set separate fields, and both are carried
         * into the config.
         */
        public ConfigBuilder placeHolder(int resId) {
            this.placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder placeHolder(Drawable drawable) {
            this.placeHolderDrawable = drawable;
            return this;
        }

        /**
         * Errors can be given only as a resource id, so getErrorDrawable stays null.
         */
        public ConfigBuilder error(int resId) {
            this.errorResId = resId;
            return this;
        }

        /**
         * Sets SHAPE_CIRCLE; calling it again has no further effect.
         */
        public ConfigBuilder asCircle() {
            this.shapeMode = SHAPE_CIRCLE;
            return this;
        }

        /**
         * Decodes at this size in pixels instead of the view's size.
         */
        public ConfigBuilder resizePx(int widthPx, int heightPx) {
            // Stored as oWidth and oHeight and read through getoWidth and getoHeight; the values
            // are not checked, so 0 is passed on as it is.
            this.oWidth = widthPx;
            this.oHeight = heightPx;
            return this;
        }

        /**
         * Holds one custom Glide Transformation; a second call replaces the first.
         */
        public ConfigBuilder transFormation(Transformation transformation) {
            this.transform = transformation;
            return this;
        }

        public ConfigBuilder listener(ILoadListener listener) {
            this.loadListener = listener;
            return this;
        }

        /**
         * This is the final step: it records the view and starts the request at once, so every
         * option must be set before the call. Each call builds a new SingleConfig, so the same
         * builder can load into another view with the same settings.
         */
        public void into(View targetView) {
            this.target = targetView;
            LJImageLoader.getActualLoader().request(new SingleConfig(this));
        }
    }
}
