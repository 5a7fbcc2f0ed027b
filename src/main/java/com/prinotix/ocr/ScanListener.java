/*
 * Notified by BankcardDetectActivity once the camera screen returns an image, before uploading
 * begins.
 */
package com.prinotix.ocr;

public interface ScanListener {
    /**
     * sdk获取到图片后
     */
    void onScanFinished();
}
