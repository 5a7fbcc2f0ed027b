/*
 * Static helpers used by the ID card scan. They load the quality model bytes from assets, keep one
 * random id per install, encode and decode bitmaps, and turn a quality-check failure into the tip
 * shown to the user. No state is shared beyond the preferences entry that holds the id.
 */
package com.prinotix.ocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Image helpers of the ID card scan: model bytes, device uuid, JPEG encoding, gallery decoding and
 * the tip shown for a failed frame.
 */
public class ImageUtil2 {

    /** Name of the ID card quality model in the app's assets. */
    private static final String MODEL_ASSET = "idcardmodel.bin";

    /** The quality detector's model; an empty array when the asset is absent. */
    public static byte[] getModelData(Context context) {
        // Declared outside the try so the finally block can close it on every path.
        InputStream in = null;
        try {
            in = context.getAssets().open(MODEL_ASSET);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until end of stream, whatever size the asset has.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read failure, including a missing asset, yields an empty array instead of an
            // exception.
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A random id made once per install and kept in preferences. */
    public static String getUUID(Context context) {
        // The id lives under key "uuid" in the private "prinotix_ocr" preferences. Clearing app
        // data therefore makes a new id.
        SharedPreferences sp = context.getSharedPreferences("prinotix_ocr", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; the new id is returned at once, and later calls read
            // it back from preferences.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static boolean isEven(int number) {
        // Also right for negatives: -3 % 2 is -1, which is not 0.
        return number % 2 == 0;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; the bitmap must not be null.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // Null when the stream is not a decodable image. Any exception while opening or
            // decoding also gives null.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static String getFailedTip(IDCardQualityResult.IDCardFailedType type, IDCardAttr.IDCardSide side) {
        // A null type yields an empty tip.
        if (type == null) {
            return "";
        }
        switch (type) {
            case QUALITY_FAILED_TYPE_NOIDCARD:
                // Any side other than the back, including null, gets the portrait-side wording.
                return side == IDCardAttr.IDCardSide.IDCARD_SIDE_BACK ? "请将身份证国徽面放入框内" : "请将身份证人像面放入框内";
            case QUALITY_FAILED_TYPE_WRONGSIDE:
                return side == IDCardAttr.IDCardSide.IDCARD_SIDE_BACK ? "请翻到身份证国徽面" : "请翻到身份证人像面";
            case QUALITY_FAILED_TYPE_TILT:
                return "请将身份证摆正";
            case QUALITY_FAILED_TYPE_BLUR:
                return "请保持手机稳定";
            case QUALITY_FAILED_TYPE_BRIGHTNESSTOOHIGH:
                return "光线太亮，请避免反光";
            case QUALITY_FAILED_TYPE_BRIGHTNESSTOOLOW:
                return "光线太暗";
            case QUALITY_FAILED_TYPE_OUTSIDETHERECT:
                return "请将身份证完整放入框内";
            case QUALITY_FAILED_TYPE_SIZETOOSMALL:
                return "请靠近一些";
            case QUALITY_FAILED_TYPE_SIZETOOLARGE:
                return "请离远一些";
            case QUALITY_FAILED_TYPE_SHADOW:
                return "请避免阴影";
            case QUALITY_FAILED_TYPE_HIGHLIGHT:
                return "请避免反光";
            default:
                // Failure types without their own tip get this generic one.
                return "请将身份证放入框内";
        }
    }
}
