/*
 * Turns a text into a QR code bitmap. The ZXing QRCodeWriter encodes the content into a bit matrix
 * for the requested size, then each set cell is painted in one color and each clear cell in
 * another. Charset, error correction and margin hints are passed only when given. Empty content, a
 * non-positive size or an encoding failure yields null.
 */
package com.ke.libcore.support.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Hashtable;

/**
 * 生成二维码工具类
 */
public class QrCodeUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建一个二维码bitmap图片
     *
     * @param content        二维码内容
     * @param bitmapWidth    二维码bitmap宽
     * @param bitmapHeight   二维码bitmap高
     * @param codeType       编码格式，为空时不设置
     * @param ecl            容错率
     * @param blackPixelSize 二维码边距，大于0时才设置
     * @param blockColor     二维码bitmap中色素点颜色
     * @param whiteColor     二维码bitmap中背景颜色
     * @return 二维码bitmap，内容为空、尺寸不为正或编码失败时为null
     */
    public static Bitmap createQrCode(String content, int bitmapWidth, int bitmapHeight, String codeType, ErrorCorrectionLevel ecl, int blackPixelSize, int blockColor, int whiteColor) {
        // When a patch handles this call, its bitmap is returned and the code below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content, new Integer(bitmapWidth), new Integer(bitmapHeight), codeType, ecl, new Integer(blackPixelSize), new Integer(blockColor), new Integer(whiteColor)}, null, changeQuickRedirect, true, 3616, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, ErrorCorrectionLevel.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        } else if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            // Zero or negative sizes return null here; only positive sizes go on to the encoder.
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return null;
            }
            try {
                // Hints left out here fall back to the encoder's defaults, so a null ecl or a
                // margin of 0 keeps ZXing's own choice.
                Hashtable<EncodeHintType, Object> qrParam = new Hashtable<>();
                if (!TextUtils.isEmpty(codeType)) {
                    qrParam.put(EncodeHintType.CHARACTER_SET, codeType);
                }
                if (ecl != null) {
                    qrParam.put(EncodeHintType.ERROR_CORRECTION, ecl);
                }
                if (blackPixelSize > 0) {
                    qrParam.put(EncodeHintType.MARGIN, Integer.valueOf(blackPixelSize));
                }
                // Encoding errors from this call are caught below and turn into a null result.
                BitMatrix qrBitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, bitmapWidth, bitmapHeight, qrParam);
                int imgWidth = bitmapWidth;
                int imgHeight = bitmapHeight;
                // One ARGB int per pixel in row-major order, so a 200 by 200 bitmap needs 40,000
                // entries.
                int[] pixels = new int[(imgWidth * imgHeight)];
                for (int y = 0; y < imgHeight; y++) {
                    for (int x = 0; x < imgWidth; x++) {
                        if (qrBitMatrix.get(x, y)) {
                            // Row-major index: in a 200-wide image the cell at x 3, y 2 goes to
                            // 2*200+3 = 403.
                            pixels[(y * imgWidth) + x] = blockColor;
                        } else {
                            pixels[(y * imgWidth) + x] = whiteColor;
                        }
                    }
                }
                Bitmap qrBitMap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
                // The stride equals the width, matching the row-major layout filled above.
                qrBitMap.setPixels(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
                return qrBitMap;
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
