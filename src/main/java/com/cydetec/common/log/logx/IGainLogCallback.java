/*
 * Called once, from LogReader's worker thread, when an async zip build ends.
 */
package com.cydetec.common.log.logx;

/**
 * Result of building a log zip; errCode 0 means success and path is the zip file.
 */
public interface IGainLogCallback {
    void onLogZiped(int errCode, String path);
}
