/*
 * Downloads a file with the liulishuo FileDownloader library, hands the saved copy to a
 * FileRenderer, and switches the ViewStatePresenter states around it. loadFile marks data not
 * ready, shows loading, pauses any running task, and builds the local path from the renderer's
 * name and directory. Download progress updates the loading text; completion sets ready and calls
 * openFile, which asks the renderer to show the file. The renderer then reports through
 * LoadListener to hide loading and show content or the error view. Tapping the error view reloads
 * the last URL.
 */
package com.ke.libcore.support.file;

import android.view.View;
import android.widget.TextView;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.R;
import com.ke.libcore.core.ui.interactive.presenter.ViewStatePresenter;
import com.ke.libcore.core.util.UiUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FilePresenter extends ViewStatePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseDownloadTask downloadTask;
    private FileRenderer fileRenderer;
    /**
     * Returned by isDataReady: true from download completion until the next loadFile or a download
     * error, even if rendering later fails.
     */
    private boolean ready;
    /**
     * Last URL passed to loadFile, reused by the retry listener.
     */
    private String mUrl;

    public FilePresenter(FileRenderer fileRenderer) {
        // super receives the renderer's content view, so the renderer must already hold its view
        // when this constructor runs.
        super(fileRenderer.getContentView());
        this.fileRenderer = fileRenderer;
        // mRetryClickListener is a field initializer, which Java runs before this constructor
        // body, so it is already set here.
        this.mErrorView.setOnClickListener(this.mRetryClickListener);
        this.fileRenderer.setLoadListener(new LoadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoadSuccess() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2950, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                FilePresenter.this.hideLoading();
                // Passes false here, while a download error passes true.
                FilePresenter.this.refreshStateView(false);
            }

            @Override
            public void onLoadError() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                FilePresenter.this.hideLoading();
                // A render failure uses showErrorView directly, while a download failure goes
                // through refreshStateView(true).
                FilePresenter.this.showErrorView();
            }
        });
    }

    private View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View view) {
            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2955, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            FilePresenter.this.loadFile(FilePresenter.this.mUrl);
        }
    };

    @Override
    public boolean isDataReady() {
        return this.ready;
    }

    public void loadFile(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2948, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mUrl = url;
        this.ready = false;
        showLoading();
        // Only a running task is paused; the new task replaces the field either way.
        if (this.downloadTask != null && this.downloadTask.isRunning()) {
            this.downloadTask.pause();
        }
        String fileName = this.fileRenderer.generateFileName(url);
        // With PdfRenderer this is "<pdf dir>/<md5 of url>.pdf", so reloading the same URL writes
        // to the same file.
        final String localPath = this.fileRenderer.getDownloadDir() + File.separator + fileName;
        FileDownloader.setup(EngineApplication.getInstance());
        this.downloadTask = FileDownloader.getImpl().create(url).setPath(localPath).setListener(new FileDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void completed(BaseDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2953, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                // ready is set before rendering starts, so it tracks the download, not the
                // display.
                FilePresenter.this.ready = true;
                FilePresenter.this.openFile(localPath);
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (PatchProxy.proxy(new Object[]{task, Integer.valueOf(soFarBytes), Integer.valueOf(totalBytes)}, this, changeQuickRedirect, false, 2952, new Class[]{BaseDownloadTask.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Example: 512 of 2048 bytes gives 512*100/2048 = 25, shown as the loading string
                // followed by "25%"; the int cast truncates, so 99.9 shows 99.
                StringBuffer sb = new StringBuffer().append(UiUtils.getString(R.string.lib_dialog_loading)).append((int) ((((float) soFarBytes) * 100.0f) / ((float) totalBytes))).append("%");
                ((TextView) FilePresenter.this.mLoadingView.findViewById(R.id.tv_content)).setText(sb.toString());
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 2954, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error state is shown with ready false, so isDataReady reports no data.
                FilePresenter.this.ready = false;
                FilePresenter.this.hideLoading();
                FilePresenter.this.refreshStateView(true);
            }
        });
        this.downloadTask.start();
    }

    private void openFile(String localPath) {
        if (PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 2949, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ((TextView) this.mLoadingView.findViewById(R.id.tv_content)).setText(R.string.lib_dialog_open_file);
        // The loading text changes before rendering; the LoadListener callbacks hide it once the
        // renderer reports back.
        this.fileRenderer.showFile(localPath);
    }
}
