/*
 * Bitmap and picture-file helpers. They read a file's EXIF rotation and rotate a bitmap to match,
 * draw a View into a bitmap, and save a bitmap as a timestamped PNG. saveBitmap takes its target
 * from getCameraImagePath, which builds on getStorageRoot and creates the folder;
 * getCompressCachePath also builds on getStorageRoot. rotateBitmap and recycle may recycle the
 * bitmap passed in, and a recycled bitmap can't be drawn again.
 */
package com.ke.libcore.core.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.ke.libcore.core.appconfig.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getRotateDegree(String imagepath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imagepath}, (Object) null, changeQuickRedirect, true, 1656, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int degree = 0;
        try {
            // The EXIF Orientation tag defaults to 1 when absent. Values 3, 6 and 8 map to 180, 90
            // and 270 degrees, and any other value, including the mirrored orientations, leaves 0.
            int orientation = new ExifInterface(imagepath).getAttributeInt("Orientation", 1);
            LogUtils.error("原图被旋转角度:" + orientation);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Integer(degrees)}, (Object) null, changeQuickRedirect, true, 1657, new Class[]{Bitmap.class, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // createBitmap with this matrix sizes the result to the rotated bounds, so a 400x300
        // bitmap turned 90 degrees comes back 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degrees);
        Bitmap rotated = null;
        try {
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (rotated == null) {
            rotated = bitmap;
        }
        // the source is only recycled when a separate rotated copy is returned
        if (rotated != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotated;
    }

    public static void recycle(Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{bitmap}, (Object) null, changeQuickRedirect, true, 1660, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // System.gc is requested even when the bitmap was null or already recycled.
        System.gc();
    }

    public static Bitmap getViewBitmap(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, (Object) null, changeQuickRedirect, true, 1665, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // The bitmap takes the view's current size; a view not yet laid out has zero width or
        // height, and createBitmap throws for that.
        Bitmap viewBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBmp));
        return viewBmp;
    }

    public static String saveBitmap(Bitmap bitmap, Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, context}, (Object) null, changeQuickRedirect, true, 1666, new Class[]{Bitmap.class, Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String picSavePath = getCameraImagePath(context);
        LogUtils.error("【获取到的保存路径是：】" + picSavePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(picSavePath);
            // PNG is lossless, so the quality value 100 has no effect. The stream is closed in
            // finally, after the return value is already set.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return picSavePath;
        } catch (Exception e) {
            ToastUtils.toast("图片保存失败");
            e.printStackTrace();
            return null;
        } finally {
            // the media scanner is notified whether or not saving succeeded
            try {
                if (fos != null) {
                    fos.close();
                }
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(new File(picSavePath)));
                context.sendBroadcast(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static String getStorageRoot(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1667, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // External storage is used when it is mounted, or when it is not removable even if not
        // reported as mounted; otherwise the app's cache folder is used.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return context.getCacheDir().getPath();
    }

    public static String getCameraImagePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1668, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        File file = new File(getStorageRoot(context) + "/DCIM/camera/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names change only once a second, so two saves within the same second get the same path.
        String name = "/IMG_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".png";
        // File's toString has no trailing slash, so the leading slash of name joins the two parts.
        return file + name;
    }

    public static String getCompressCachePath(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 1669, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The path is root, then the AppConfig app tag, then DCIM/cache; the result of mkdirs is
        // not checked.
        File file = new File(getStorageRoot(context) + "/" + AppConfig.getCurrentAppTag() + "/DCIM/cache/");
        if (!file.exists()) {
            file.mkdirs();
        }
        String cachePath = file.getAbsolutePath();
        LogUtils.error("【鲁班缓存压缩图片的目录为】：" + cachePath);
        return cachePath;
    }
}
