package com.belbetra.facedetection.common.imageloader.cache.disk;

import android.graphics.Bitmap;

import com.belbetra.facedetection.common.imageloader.log.decoder.ImageDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Interface for disk cache of images */
public interface DiskCache {
    /**
     * Returns file object for incoming image URI.
     */
    File get(String imageUri);

    /**
     * Saves image stream to disk cache.
     */
    boolean saveStream(String imageUri, InputStream imageStream, ImageDecoder listener)
            throws IOException;

    /**
     * Saves image to disk cache.
     *
     * @param imageUri Original image URI
     * @param bitmap   Image bitmap
     * @return <b>true</b> - if image was saved successfully; <b>false</b> - if image wasn't saved in
     * disk cache for some reason
     */
    boolean save(String imageUri, Bitmap bitmap) throws IOException;
}
