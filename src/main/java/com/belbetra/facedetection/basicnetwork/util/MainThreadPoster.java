/*
 * Posts runnables to the main thread's queue through one shared Handler, so they run later instead
 * of inline.
 */
package com.belbetra.facedetection.basicnetwork.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主线程执行
 */
public class MainThreadPoster {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void runOnMain(Runnable runnable) {
        mHandler.post(runnable);
    }
}
