/*
 * Creates a bitmap for a URL and reports it through a BitmapCallback.
 */
package com.bk.dynamic.image;

public interface BitmapLoader {
    boolean createBitmap(String url, BitmapCallback callback);
}
