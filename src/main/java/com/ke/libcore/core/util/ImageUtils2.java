/*
 * Provides static helpers for strings, phone numbers, image loading and a few Android lookups;
 * none of them keeps state between calls. getBitmap loads a file in two passes: it first reads
 * only the dimensions, then decodes at a reduced sample size. It then turns the image upright by
 * the angle readPictureDegree gets from the EXIF orientation, using rotaingImageView, and resizes
 * it with resizeImage. revitionImageSize also uses resizeImage, then lowers the JPEG quality step
 * by step until the bytes fit a size limit. The phone helpers trim the input, swap the localized
 * "turn" string for a comma and remove dashes.
 */
package com.ke.libcore.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.ke.libcore.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils2 {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Null and empty input both give "", so the phone helpers below can chain calls without null
     * checks.
     */
    public static String trim(String s) {
        if (isEmpty(s)) {
            return "";
        }
        return s.trim();
    }

    /**
     * Every occurrence of the R.string.turn text is replaced, not just the first; input without it
     * is only trimmed.
     */
    public static String replaceTurnWithComma(String phone) {
        return trim(phone).contains(UiUtils.getString(R.string.turn)) ? trim(phone).replace(
                UiUtils.getString(R.string.turn), ",") : trim(phone);
    }

    /**
     * The turn replacement runs before the dash removal, e.g. " 138-0000-1111 " becomes
     * "13800001111".
     */
    public static String normalizeNumber(String phone) {
        return trimDash(replaceTurnWithComma(phone));
    }

    public static String trimDash(String phone) {
        return trim(phone).contains("-") ? trim(phone).replace("-", "") : trim(phone);
    }

    /**
     * The arguments go into the format string first, and the whole result is then parsed as HTML,
     * so markup inside args is interpreted too.
     */
    public static Spanned getReleaseString(String free, Object[] args) {
        return Html.fromHtml(String.format(free, args));
    }

    /**
     * Scales so one side becomes size and keeps the aspect ratio. With zoom or haszoom on a landscape
     * image the width becomes size, e.g. 2000x1000 with size=500 gives 500x250. Without haszoom, an
     * image already within size on both sides is returned unchanged. Returns null on out-of-memory or
     * any other exception.
     */
    public static Bitmap resizeImage(Bitmap bitmap, int size, boolean zoom, boolean haszoom) {
        Bitmap scaled;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // This early return hands back the caller's own instance rather than a copy.
            if (!haszoom && size >= width && size >= height) {
                return bitmap;
            }
            int newWidth;
            int newHeight;
            // Landscape with zoom or haszoom fits the width to size, otherwise the height. In
            // portrait, haszoom is ignored: without zoom the width becomes size, so 1000x2000 with
            // size=500 gives 500x1000; with zoom the height becomes size, giving 250x500.
            if (width >= height) {
                if (zoom || haszoom) {
                    newWidth = size;
                    newHeight = height * size / width;
                } else {
                    newWidth = width * size / height;
                    newHeight = size;
                }
            } else if (!zoom) {
                newWidth = size;
                newHeight = height * size / width;
            } else {
                newWidth = width * size / height;
                newHeight = size;
            }
            // The scale factors come from integer-truncated target sizes, so the output ratio can
            // differ from the source by up to a pixel.
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            try {
                scaled = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                scaled = null;
            }
            return scaled;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Fits size along the width or height as resizeImage chooses, then lowers JPEG quality by 10 from
     * 90 until the bytes fit within maxBytes or quality reaches 0.
     */
    public static byte[] revitionImageSize(Bitmap bitmap, int size, int maxBytes) {
        int quality = 90;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // With zoom=true and haszoom=false the longer side becomes size in both orientations,
            // and an image already within size is kept as it is.
            bitmap = resizeImage(bitmap, size, true, false);
            if (bitmap == null) {
                return null;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            byte[] byteArray = baos.toByteArray();
            // Each pass recompresses the whole bitmap; the loop stops at quality 0 even if maxBytes is
            // never met.
            while (byteArray.length > maxBytes && quality > 0) {
                quality -= 10;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                byteArray = baos.toByteArray();
            }
            baos.flush();
            baos.close();
            BitmapFactory.decodeByteArray(new byte[0], 0, 0);
            return byteArray;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as the four-argument form with hasZoom off, so only zoom decides which side is fitted.
     */
    public static Bitmap getBitmap(String filePath, int desWidth, boolean zoom) {
        return getBitmap(filePath, desWidth, zoom, false);
    }

    public static Bitmap getBitmap(String filePath, int desWidth, boolean zoom, boolean hasZoom) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills outWidth and outHeight without allocating pixel memory; a fresh
            // Options object is then built for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            InputStream is = new FileInputStream(filePath);
            Bitmap bitmap = null;
            options = new BitmapFactory.Options();
            // The sample size is integer division by desWidth, e.g. for 4000x3000 with desWidth
            // 1000 it is 4 with zoom or hasZoom and 3 otherwise. Images within desWidth on both
            // sides are decoded at full size.
            if (width > desWidth || height > desWidth) {
                if (width > height) {
                    int sampleSize;
                    if (hasZoom) {
                        sampleSize = width / desWidth;
                    } else {
                        sampleSize = zoom ? width / desWidth : height / desWidth;
                    }
                    options.inSampleSize = sampleSize;
                } else {
                    options.inSampleSize = zoom ? height / desWidth : width / desWidth;
                }
            }
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                // This retry decodes straight from the path with the same options; if it also runs
                // out of memory, bitmap stays null.
                try {
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    System.gc();
                }
            } finally {
                is.close();
            }

            // The rotation runs before the resize, so the resize sees the upright dimensions. A
            // null bitmap passes through the rotation, and resizeImage then returns null, so the
            // method returns null.
            bitmap = rotaingImageView(readPictureDegree(filePath), bitmap);
            Bitmap tmpBitmap = resizeImage(bitmap, desWidth, zoom, hasZoom);
            if (tmpBitmap != null) {
                bitmap = tmpBitmap;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * createBitmap shifts the rotated result into view, so for 90 or 270 degrees the width and
     * height are swapped.
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Only the three plain rotations map to an angle; mirrored orientations, missing tags and
     * unreadable files all give 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Looks up the framework dimen by name in the system resources; 0 means it was not found.
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Follows the chain of ContextWrapper base contexts until an Activity turns up; an application
     * context or any other non-wrapper ends with null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

}
