/*
 * Progress callback; CountingRequestBody calls it only with a positive total length.
 */
package com.cydetec.sdk.im.net.api;

/**
 * Hears how many bytes of an upload body have been written.
 */
public interface UploadProgressListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
