/*
 * A single callback that receives the bytes copied so far and the total, for example
 * onBytesCopied(512, 2048) at a quarter done.
 */
package com.belbetra.facedetection.common.imageloader.log.decoder;

/**
 * Progress of saving an image stream to the disk cache; returning false stops the copy.
 */
public interface ImageDecoder {
    boolean onBytesCopied(int current, int total);
}
