/*
 * Scales and combines Bitmaps, and frees Bitmap memory held by an ImageView. mergeBitmap stacks
 * two images vertically, resizing each with the public scaleBitmap, which may recycle its input.
 * The private helpers scale by a Matrix, either per axis, by the larger of the two axis factors,
 * or by one factor.
 */
package com.cydetec.common.vr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitMapUtil {

    public static Bitmap mergeBitmap(Bitmap startImage, Bitmap endImage, int width, int height) {
        // Each image gets half the requested height. Width 400 and height 801 give two 400x400
        // images and a 400x800 result, because integer division drops the odd row.
        int targetHeight = height / 2;
        Bitmap startScn  = scaleBitmap(startImage,width, targetHeight,true);
        Bitmap endScn = scaleBitmap(endImage,width, targetHeight,true);
        // RGB_565 has no alpha channel, so any transparency in the inputs is lost.
        Bitmap bitmap = Bitmap.createBitmap(startScn.getWidth(), startScn.getHeight() * 2, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(startScn, 0, 0, null);
        canvas.drawBitmap(endScn, 0, startScn.getHeight(), null);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean mustLessThanOriginal) {
        // If the size already matches, the source itself is returned and nothing is recycled.
        if (src.getWidth() == dstWidth && src.getHeight() == dstHeight) {
            return src;
        }
        Bitmap outBitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
        // When the flag is set and a new Bitmap was made, the source is recycled. Callers must not
        // use the source afterwards; with mergeBitmap that includes both inputs.
        if (mustLessThanOriginal && outBitmap != src) {
            src.recycle();
        }
        return outBitmap;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap,int newWidth, int newHeight) {
        // 获得图片的宽高
        if (bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap
                .createBitmap(bitmap, 0, 0, w, h, matrix, false);
        return newbm;

    }

    private static Bitmap scaleBitmapByMax(Bitmap bitmap,int newWidth, int newHeight) {
        if (bitmap == null) return null;
        // 获得图片的宽高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        // Takes the larger factor so the result covers both targets. For example, 200x100 aimed at
        // 100x100 gives factors 0.5 and 1, so the scale is 1 and the output stays 200x100.
        float scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // 得到新的图片
        Bitmap newbm = Bitmap
                .createBitmap(bitmap, 0, 0, w, h, matrix, false);

        if(newbm.equals(bitmap)){

        }
        return newbm;

    }

    private static Bitmap scaleBitmap(Bitmap source, float scale) {
        if (source == null) return null;
        // 获得图片的宽高
        int w = source.getWidth();
        int h = source.getHeight();

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(source, 0, 0, w, h, matrix, false);
        // If the result equals the source, it is returned without recycling. Otherwise the source
        // is recycled below.
        if (newbm.equals(source)) {
            return newbm;
        }

        // 释放原bitmap内存
        source.recycle();
        return newbm;
    }

    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) return;
        imageView.setImageBitmap(null);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
            Bitmap bmp = bmpDrawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

}
