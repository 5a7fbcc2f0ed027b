/*
 * UploadManager.finish invokes this once per upload attempt.
 */
package com.cydetec.common.log.upload;

/**
 * Result of a log upload; error is null on success.
 */
public interface UploadCallback {
    void onUploadFinished(Exception error);
}
