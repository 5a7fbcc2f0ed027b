/*
 * UploadManager calls this from its upload thread and deletes the zip once the callback reports
 * back.
 */
package com.cydetec.common.log.upload;

import java.io.File;

/**
 * Sends the zipped log file; set by the host through LogSdk.setUploadDependency.
 */
public interface UploadDependency {
    void uploadLog(File file, UploadCallback uploadCallback);
}
