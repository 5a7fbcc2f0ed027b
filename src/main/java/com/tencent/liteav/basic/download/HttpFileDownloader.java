/*
 * Downloads one URL with an HTTP GET into destDir/fileName when run, and reports results through a
 * DownloadListener2. run checks its inputs, prepares the folder and an empty target file, then
 * sends the request, adding If-Modified-Since when a last-modified value was given. A 200 response
 * streams the body to disk in 8 KB chunks, with optional whole-percent progress that needs a
 * positive Content-Length; a 304 reports success with no file. The finally block closes the
 * streams and the connection and calls onFinish, and failures reach the listener as onFailed.
 */
package com.tencent.liteav.basic.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.liteav.basic.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileDownloader extends DownloadTask {
    private Context   context;
    private String    url;
    private String    destDir;
    private String    fileName;
    /**
     * Sent as If-Modified-Since when non-empty; on a 200 response it is replaced by the response's
     * Last-Modified header, which may be null, and that value is passed to onSuccess.
     */
    private String    lastModified;
    private DownloadListener2 listener;
    /**
     * Used only when reportProgress is true, as the running numerator of the percentage whose
     * denominator is contentLength.
     */
    private long      downloadedBytes;
    private long      contentLength;
    private boolean   reportProgress;

    public HttpFileDownloader(Context context, String url, String destDir, String fileName, DownloadListener2 listener, boolean reportProgress, String lastModified) {
        this.context = context;
        this.url = url;
        this.destDir = destDir;
        this.fileName = fileName;
        this.listener = listener;
        this.reportProgress = reportProgress;
        this.lastModified = lastModified;
    }

    @Override
    public void run() {
        // Any failed check reports onFailed(null, null) through reportError and returns before the
        // try block, so onFinish is not called on this path.
        if (!NetworkUtils.isNetworkAvailable(context)
                || TextUtils.isEmpty(url)
                || TextUtils.isEmpty(destDir)
                || TextUtils.isEmpty(fileName)
                || !url.startsWith("http")) {
            reportError(null, 0);
            return;
        }

        File file = new File(destDir);
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isFile()) {
            if (listener != null) {
                listener.onFailed(file, null);
                return;
            }
        }

        File toFile = new File(destDir + File.separator + this.fileName);
        boolean downloadSuccess = false;
        Exception downloadFailedException = null;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection connection = null;
        try {
            // Any earlier copy is removed and an empty file is created before the request is sent,
            // so the target exists from here on.
            if (toFile.exists()) {
                toFile.delete();
            }
            toFile.createNewFile();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if(!TextUtils.isEmpty(lastModified)) {
                connection.addRequestProperty("If-Modified-Since", lastModified);
            }

            // Both timeouts are 30 seconds; the read timeout applies to each blocking read, not to
            // the whole download.
            connection.setConnectTimeout(30000);

            connection.setReadTimeout(30000);

            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            int responeCode = connection.getResponseCode();
            int success = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 0;
            if (success != 1) {
                // On 304 the listener gets a null file together with the lastModified value it
                // sent, so the caller keeps using its cached copy.
                if (responeCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    if(listener != null){
                        listener.onProgress(100);
                        listener.onSuccess(null, lastModified);
                    }
                } else {
                    // Any other non-200 code is thrown, caught below, and ends in onFinish
                    // followed by onFailed.
                    throw new HttpStatusException("http status got exception. code = " + responeCode);
                }
                // Only a 304 gets here: returning inside try still runs finally, which closes
                // streams and calls onFinish, and skips the failure report at the end.
                return;
            }

            lastModified = connection.getHeaderField("Last-Modified");

            if (reportProgress) {
                contentLength = connection.getContentLength();
                // getContentLength returns -1 when the length is unknown, and the percentage
                // divides by this value, so such a response fails here. The return still runs
                // finally.
                if (contentLength <= 0) {
                    if (listener != null)
                        listener.onFailed(toFile, null);
                    return;
                }

                if (!NetworkUtils.hasEnoughSpace(contentLength)) {
                    if (listener != null)
                        listener.onFailed(toFile, null);
                    return;
                }
            }

            is = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int length;
            fos = new FileOutputStream(toFile);
            downloadedBytes = 0;
            while ((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
                if (reportProgress) {
                    // Example: with contentLength 200000, downloadedBytes 10000 and a read of
                    // 8192, old is 5 and new is 9, so onProgress(9) fires once; it fires only when
                    // the whole percent changes.
                    int oldProgress = (int) (downloadedBytes * 100 / contentLength);
                    downloadedBytes += length;
                    int progress = (int) (downloadedBytes * 100 / contentLength);
                    if (oldProgress != progress) {
                        if (listener != null) {
                            listener.onProgress(progress);
                        }
                    }
                }
            }

            fos.flush();

            downloadSuccess = true;

            if (listener != null) {
                // 100 is sent again even if the last chunk already reported it.
                listener.onProgress(100);
                listener.onSuccess(toFile, lastModified);
            }
        } catch (Exception e) {
            downloadFailedException = e;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                if (listener != null) {
                    listener.onFinish();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        // Every earlier early exit returns, so this is reached with a failure only after an
        // exception; here onFailed comes after onFinish.
        if (!downloadSuccess || downloadFailedException != null) {
            if (listener != null) {
                listener.onFailed(toFile, null);
            }
        }
    }

    /**
     * After reporting, the listener is cleared, so this instance sends no further callbacks.
     */
    private void reportError(Exception e, int code) {
        if (listener != null)
            listener.onFailed(null, e);
        listener = null;
    }
}
