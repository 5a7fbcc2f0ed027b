/*
 * uploadLog checks that a context and a dependency are set, then marks the manager busy. On a new
 * thread it zips every regular file in Logg's log directory into a timestamped zip in the cache
 * directory and hands it to the host's UploadDependency. Every outcome ends in finish: setup
 * errors, an empty directory, an I/O failure, or the host's callback. finish deletes the zip,
 * clears the busy flag and passes the error to the one-shot callback. That callback must be set
 * again before each upload.
 */
package com.cydetec.common.log.upload;

import android.content.Context;

import com.cydetec.common.log.Logg;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the Logg files and hands the zip to the host's UploadDependency; one upload at a time.
 */
public class UploadManager {
    private static final String TAG = "UploadManager";
    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final UploadManager INSTANCE = new UploadManager();

    private Context mContext;
    private UploadDependency mUploadDependency;
    private UploadCallback mUploadCallback;
    /**
     * Volatile so that a flag cleared on the upload thread or a host thread is seen by later
     * uploadLog calls.
     */
    private volatile boolean mUploading;

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context) {
        // The application context is preferred so the singleton does not keep an Activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setUploadDependency(UploadDependency uploadDependency) {
        mUploadDependency = uploadDependency;
    }

    public void setUploadCallback(UploadCallback callback) {
        mUploadCallback = callback;
    }

    public boolean isUploading() {
        return mUploading;
    }

    public void uploadLog() {
        // A call made during an upload is ignored, and its caller gets no callback.
        if (mUploading) {
            return;
        }
        final UploadDependency dependency = mUploadDependency;
        if (dependency == null || mContext == null) {
            // Fails through finish so the registered callback still learns of the error even
            // though no upload started.
            finish(null, new Exception("log upload is not set up"));
            return;
        }
        mUploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File zip;
                try {
                    zip = zipLogs();
                } catch (IOException e) {
                    finish(null, e);
                    return;
                }
                if (zip == null) {
                    finish(null, new Exception("no log file"));
                    return;
                }
                try {
                    dependency.uploadLog(zip, new UploadCallback() {
                        @Override
                        public void onUploadFinished(Exception error) {
                            // This may run on any thread the host chooses, and finish then runs
                            // there too.
                            finish(zip, error);
                        }
                    });
                } catch (Exception e) {
                    // A host that throws synchronously is treated as a failed upload, so the busy
                    // flag is cleared.
                    finish(zip, e);
                }
            }
        }, "log-upload").start();
    }

    private void finish(File zip, Exception error) {
        if (zip != null) {
            zip.delete();
        }
        mUploading = false;
        UploadCallback callback = mUploadCallback;
        // Cleared before the call, so a callback that registers a new one for the next upload is
        // not wiped.
        mUploadCallback = null;
        if (error != null) {
            Logg.w(TAG, "log upload failed: " + error);
        }
        if (callback != null) {
            callback.onUploadFinished(error);
        }
    }

    private File zipLogs() throws IOException {
        File dir = Logg.getLogDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        // The millisecond name keeps the zips of successive uploads apart.
        File zip = new File(mContext.getCacheDir(), "log_" + System.currentTimeMillis() + ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                // Subdirectories are skipped; entries keep only the file name, such as
                // log_<day>.txt.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new BufferedInputStream(new FileInputStream(file));
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            out.close();
        }
        return zip;
    }
}
