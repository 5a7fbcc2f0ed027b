/*
 * Downloads the image at url as a Bitmap with Glide and reports the outcome to callBack, all
 * inside run(). The get() on Glide's future blocks until the load ends, so run() holds whatever
 * thread executes it for the whole download.
 */
package com.cydetec.imageloader2.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.cydetec.imageloader2.imagei.ImageDownLoadCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class DownLoadImageService implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;
    private File currentFile;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7010, new Class[0], void.class).isSupported) {
            return;
        }
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both sides is Glide's original-size value, so the bitmap is
            // not scaled down.
            bitmap = Glide.with(context).asBitmap().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception e) {
            // Failures are only printed; bitmap stays null, so the finally block reports failure.
            e.printStackTrace();
        } finally {
            // Exactly one callback: success with the bitmap, otherwise failure
            if (bitmap != null) {
                callBack.onDownLoadSuccess(bitmap);
            } else {
                callBack.onDownLoadFailed();
            }
        }
    }
}
