/*
 * Adapts image requests from the virtual view framework onto two loading hooks that a subclass
 * supplies. bindImage sends native image views to loadImage together with their underlying
 * ImageView. Every other image view goes through loadBitmap, and the result is pushed into the
 * view. getBitmap also goes through loadBitmap and turns the bitmap it receives into a success or
 * failure call on the listener.
 */
package com.bk.dynamic.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class BaseImageLoader implements com.tmall.wireless.vaf.virtualview.Helper.ImageLoader.IImageLoaderAdapter {
    public BaseImageLoader() {
    }

    @Override
    public void bindImage(String url, final com.tmall.wireless.vaf.virtualview.view.image.ImageBase view, int width, int height) {
        if (view instanceof com.tmall.wireless.vaf.virtualview.view.image.NativeImage) {
            // Native image views are loaded directly into their ImageView
            this.loadImage(url, (ImageView) ((com.tmall.wireless.vaf.virtualview.view.image.NativeImage) view)
                    .getNativeView(), width, height);
        } else {
            // Non-native views draw a bitmap themselves, so the loaded bitmap, possibly null, is
            // handed to setBitmap.
            this.loadBitmap(url, new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (view != null) {
                        view.setBitmap(bitmap);
                    }

                }
            }, width, height);
        }

    }

    @Override
    public void getBitmap(String url, int width, int height, final com.tmall.wireless.vaf.virtualview.Helper.ImageLoader.Listener callback) {
        this.loadBitmap(url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (callback != null) {
                    // A null bitmap is the only failure signal loadBitmap gives, so it maps to
                    // onImageLoadFailed.
                    if (bitmap == null) {
                        callback.onImageLoadFailed();
                    } else {
                        callback.onImageLoadSuccess(bitmap);
                    }
                }

            }
        }, width, height);
    }

    protected abstract void loadImage(String url, ImageView imageView, int width, int height);

    protected abstract void loadBitmap(String url, BitmapCallback callback, int width, int height);
}
