/*
 * Rotates an NV21 frame clockwise in two passes. The first moves the full-size luminance plane;
 * the second moves the interleaved V/U pairs at half size. Both use map to find each pixel's
 * target position.
 */
package com.prinotix.ocr.util;

/**
 * Rotates an NV21 preview frame by 0, 90, 180 or 270 degrees clockwise. For 90 and 270 the result
 * is height x width.
 */
public class ImageProcessor {

    public static byte[] rotate(byte[] nv21, int width, int height, int degrees) {
        // Normalises any value into 0..359: -90 becomes 270 and 450 becomes 90.
        degrees = ((degrees % 360) + 360) % 360;
        if (degrees == 0 || nv21 == null) {
            return nv21;
        }
        int frameSize = width * height;
        // The output keeps the input's length; only the layout changes.
        byte[] out = new byte[nv21.length];
        boolean swap = degrees == 90 || degrees == 270;
        int outW = swap ? height : width;
        // luminance
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = map(x, y, width, height, degrees);
                // outW is the rotated row width: height for 90 and 270, width for 180.
                out[p[1] * outW + p[0]] = nv21[y * width + x];
            }
        }
        // interleaved V/U at half resolution
        int cw = width / 2, ch = height / 2, outCw = outW / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int[] p = map(x, y, cw, ch, degrees);
                int src = frameSize + (y * cw + x) * 2;
                int dst = frameSize + (p[1] * outCw + p[0]) * 2;
                // Pairs whose source or target falls past the arrays are skipped instead of
                // throwing.
                if (src + 1 < nv21.length && dst + 1 < out.length) {
                    out[dst] = nv21[src];
                    out[dst + 1] = nv21[src + 1];
                }
            }
        }
        return out;
    }

    /**
     * Returns the target {x, y} in the rotated frame. Example at 90 with w=4 and h=2: (0,0) goes
     * to (1,0), so the top-left pixel lands in the top-right corner. Any degrees other than 90 or
     * 180 take the 270 branch.
     */
    private static int[] map(int x, int y, int w, int h, int degrees) {
        switch (degrees) {
            case 90:
                return new int[]{h - 1 - y, x};
            case 180:
                return new int[]{w - 1 - x, h - 1 - y};
            default: // 270
                return new int[]{y, w - 1 - x};
        }
    }
}
