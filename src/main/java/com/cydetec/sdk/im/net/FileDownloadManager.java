/*
 * Downloads a URL to a local file over one shared OkHttpClient and reports progress, success or
 * failure to a listener. Callers get the lazily created singleton, then call either download
 * overload. The String-directory form builds the target File from the directory and a name that
 * FileCacheUtils.getNameFromUrl takes from the URL, then hands off to the File form. The File form
 * enqueues an asynchronous OkHttp call whose callback streams the body to disk and posts
 * what-coded Messages to a Handler, which turns them into listener calls. IMManager must already
 * hold an IMParam, since its token may be attached as a request header.
 */
package com.cydetec.sdk.im.net;

import android.os.Handler;
import android.os.Message;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.util.FileCacheUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single client reused for every download, so all downloads share its connection pool and
     * dispatcher.
     */
    private final OkHttpClient mOkHttpClient;

    /**
     * Message.what codes sent from the network callback to the Handler, which dispatches on them
     * to the matching listener method.
     */
    public static final int DOWNLOAD_FAIL = 0;
    public static final int DOWNLOAD_PROGRESS = 1;
    public static final int DOWNLOAD_SUCCESS = 2;

    /**
     * Holder class: INSTANCE is created when Inner is first loaded, on the first getInstance call,
     * and class initialisation makes that happen once even across threads.
     */
    private static class Inner {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final FileDownloadManager INSTANCE = new FileDownloadManager();
    }

    public static FileDownloadManager getInstance() {
        // PatchProxy.proxy may supply a replacement result; when isSupported is true the method
        // returns that result and skips its own body. The same guard opens every method below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14475, new Class[0], FileDownloadManager.class);
        if (proxy.isSupported) {
            return (FileDownloadManager) proxy.result;
        }
        return Inner.INSTANCE;
    }

    private FileDownloadManager() {
        this.mOkHttpClient = new OkHttpClient();
    }

    public void download(final String url, String dirPath, final OnDownloadListener onDownloadListener) {
        if (PatchProxy.proxy(new Object[]{url, dirPath, onDownloadListener}, this, changeQuickRedirect, false, 14476, new Class[]{String.class, String.class, OnDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // An IOException from preparing the directory is printed and swallowed, so in that
            // case the listener is never called at all.
            download(url, new File(isExistDir(dirPath), FileCacheUtils.getNameFromUrl(url)), onDownloadListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void download(final String url, final File file, final OnDownloadListener onDownloadListener) {
        if (PatchProxy.proxy(new Object[]{url, file, onDownloadListener}, this, changeQuickRedirect, false, 14477, new Class[]{String.class, File.class, OnDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Checked before anything is enqueued; without IMParam the listener gets an immediate
        // failure on the calling thread.
        final IMParam imParam = IMManager.getInstance().getIMParam();
        if (imParam == null) {
            onDownloadListener.onDownloadFailed(new IMException("IMParam is null!"));
            return;
        }
        // The no-argument Handler binds to the Looper of the thread calling download, so listener
        // methods run there rather than on the OkHttp worker thread.
        final Handler handler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 14479, new Class[]{Message.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With a null listener every message is dropped, so progress and results are
                // discarded.
                if (onDownloadListener == null) {
                    return;
                }
                int what = message.what;
                // FAIL carries the Exception in obj, PROGRESS an Integer percentage, SUCCESS the
                // file's absolute path as a String.
                if (what != DOWNLOAD_FAIL) {
                    if (what != DOWNLOAD_PROGRESS) {
                        if (what == DOWNLOAD_SUCCESS) {
                            onDownloadListener.onDownloadSuccess((String) message.obj);
                        }
                    } else {
                        onDownloadListener.onDownloading(((Integer) message.obj).intValue());
                    }
                } else {
                    onDownloadListener.onDownloadFailed(new IMException((Exception) message.obj));
                }
            }
        };
        // This first build serves only to read the parsed host; the real request is built again
        // after any header is added.
        Request.Builder builder = new Request.Builder().url(url);
        // Only the IM hosts receive the access token
        String host = builder.build().url().host();
        // The test is a substring match on the host, so for example a host named cdn.imm.example
        // also gets the header.
        if (host.contains("imapi-test.example") || host.contains("imapi.example") || host.contains("imm-test.example") || host.contains("imm.example")) {
            builder.addHeader("Cydetec-Access-Token", imParam.token);
        }
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp worker thread.
        this.mOkHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFailure(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 14480, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failure from this path puts no exception in obj.
                Message fail = Message.obtain();
                fail.what = DOWNLOAD_FAIL;
                handler.sendMessage(fail);
            }

            public void onResponse(Call call, Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 14481, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The body is copied in 2048-byte chunks, with a PROGRESS message posted after
                // every chunk.
                byte[] buffer = new byte[2048];
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    // A non-2xx status becomes an IOException so it takes the same catch path as a
                    // read or write error: the target file is deleted and FAIL is sent with the
                    // exception.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long contentLength = response.body().contentLength();
                    outputStream = new FileOutputStream(file);
                    long sum = 0L;
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        sum += len;
                        Message progress = Message.obtain();
                        progress.what = DOWNLOAD_PROGRESS;
                        // Percent is sum / contentLength * 100 truncated to int; for example 3072
                        // of 10240 bytes gives 0.3 * 100 = 30.
                        progress.obj = (int) (sum * 1.0f / contentLength * 100.0f);
                        handler.sendMessage(progress);
                    }
                    // SUCCESS is sent only after the whole body is written and flushed; the
                    // streams themselves are closed in finally, after the message is posted.
                    outputStream.flush();
                    Message success = Message.obtain();
                    success.what = DOWNLOAD_SUCCESS;
                    success.obj = file.getAbsolutePath();
                    handler.sendMessage(success);
                } catch (Exception e) {
                    // Drop the partial file and report the failure
                    file.delete();
                    Message fail = Message.obtain();
                    fail.what = DOWNLOAD_FAIL;
                    fail.obj = e;
                    handler.sendMessage(fail);
                } finally {
                    // Both streams are closed whatever the outcome, and close errors are ignored
                    // so they cannot replace the result already sent.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the absolute path of path after first trying mkdirs to create it and any missing
     * parents. mkdirs returns false when the directory already exists or cannot be made; then
     * createNewFile is tried, which does nothing if something already exists there and may throw
     * IOException.
     */
    private String isExistDir(String path) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 14478, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        File file = new File(path);
        if (!file.mkdirs()) {
            file.createNewFile();
        }
        return file.getAbsolutePath();
    }

    /**
     * Listener calls arrive through the Handler: progress as an integer percentage, success with
     * the saved file's absolute path, failure wrapped in an IMException.
     */
    public interface OnDownloadListener {
        void onDownloadFailed(IMException exception);

        void onDownloadSuccess(String path);

        void onDownloading(int progress);
    }
}
