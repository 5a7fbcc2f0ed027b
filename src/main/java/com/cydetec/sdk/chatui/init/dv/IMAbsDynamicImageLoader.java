/*
 * Serves image requests from the dynamic-view layer by handing them to the chat UI image loader.
 * loadImage fills an ImageView with a center-cropped image, and loadBitmap passes a decoded bitmap
 * to the caller's callback. Both stop quietly when the uri is empty or the held context is gone,
 * and in that case no callback is made.
 */
package com.cydetec.sdk.chatui.init.dv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bk.dynamic.image.BaseImageLoader;
import com.bk.dynamic.image.BitmapCallback;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.tmall.wireless.vaf.virtualview.Helper.ImageLoader;

import java.lang.ref.WeakReference;

/**
 *
 * DESC: 适配im图片加载接口
 * ===============================================
 */
public class IMAbsDynamicImageLoader extends BaseImageLoader {

    private static final String TAG = "IMAbsDynamicImageLoader";
    /**
     * Held weakly so this loader does not keep the context alive; once the context is collected,
     * every request is dropped.
     */
    private WeakReference<Context> mActivity;

    public IMAbsDynamicImageLoader(Context context) {
        mActivity = new WeakReference<>(context);
    }


    @Override
    public void loadImage(String uri, ImageView imageView, int screenWidth, int screenHeight) {
        Logg.d(TAG, "#loadImage,uri=" + uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (mActivity.get() == null) {
            return;
        }
        // The same placeholder resource is passed for both placeholder arguments.
        CydetecImageLoader.loadCenterCrop(mActivity.get(), uri,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(),
                imageView);
    }

    @Override
    public void loadBitmap(String uri, final BitmapCallback
            result, int width, int height) {
        Logg.d(TAG, "#loadBitmap,uri=" + uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (mActivity.get() == null) {
            return;
        }
        // Only a Bitmap success reaches the result callback. A Drawable success or a failure is
        // only logged, so a caller waiting on the callback hears nothing for those outcomes.
        CydetecImageLoader.loadBitmap(mActivity.get(), uri,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(),
                new ImageLoader.Listener() {
                    @Override
                    public void onImageLoadSuccess(Bitmap bitmap) {
                        Logg.d(TAG, "onImageLoadSuccess");
                        if (result != null) {
                            result.onBitmapLoaded(bitmap);
                        }
                    }

                    @Override
                    public void onImageLoadSuccess(Drawable drawable) {
                        Logg.d(TAG, "onImageLoadSuccess ");
                    }

                    @Override
                    public void onImageLoadFailed() {
                        Logg.e(TAG, "onImageLoadFailed ");
                    }
                });
    }
}
