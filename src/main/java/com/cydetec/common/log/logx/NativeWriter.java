/*
 * Each record is queued on a single-thread executor owned by the instance. It is then appended as
 * one JSON line to logz/logz.data under the cache proxy's directory, or under the app cache
 * directory when the proxy gives none. The append holds the NativeWriter class lock, the same lock
 * LogReader takes, so a read or rewrite never sees a half-written line.
 */
package com.cydetec.common.log.logx;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Release-mode writer: records are appended as JSON lines to a file in the cache proxy's
 * directory, on one background thread.
 */
public class NativeWriter implements InLogfacade {
    /**
     * Package-visible so that LogReader locates the same file.
     */
    static final String FILE_NAME = "logz.data";

    private final Context mContext;
    private final LogCacheProxy mCacheProxy;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public NativeWriter(Context context, LogCacheProxy cacheProxy) {
        mContext = context;
        mCacheProxy = cacheProxy;
    }

    static File dataFile(Context context, LogCacheProxy cacheProxy) {
        String dir = cacheProxy != null ? cacheProxy.getLogDir() : null;
        // Both the writer and LogReader call this every time, so a proxy that changes its
        // directory moves later records as well.
        File folder = new File(dir != null ? dir : context.getCacheDir().getAbsolutePath(), "logz");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, FILE_NAME);
    }

    @Override
    public void onWriteLog(final LogZItem item) {
        if (item == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (NativeWriter.class) {
                    FileWriter writer = null;
                    try {
                        writer = new FileWriter(dataFile(mContext, mCacheProxy), true);
                        writer.write(item.toJson().toString());
                        writer.write('\n');
                    } catch (IOException ignored) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        });
    }
}
