package com.prinotix.ocr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Rotates a captured frame clockwise. A JPEG (as the bank card screen passes after its YUV to
 * JPEG step) comes back as a rotated JPEG; raw NV21 goes through ImageProcessor.
 */
public class NV21Rotator {

    public static byte[] rotate(byte[] data, int width, int height, int degrees) {
        if (data == null || degrees % 360 == 0) {
            return data;
        }
        boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
        if (!jpeg) {
            return ImageProcessor.rotate(data, width, height, degrees);
        }
        Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) {
            return data;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
