/*
 * Downloads a file for an activity, then passes the saved copy to WeChatShareHelper.sharePdf.
 * download shows a loading dialog and pauses any running earlier task. It uses the name from
 * setFileName, or an MD5 of the URL plus ".pdf", and clears stale copies at the target and in two
 * messaging-app download folders. It then starts a liulishuo FileDownloader task, whose listener
 * hides the dialog on completion or error; only completion leads to sharing. Call setFileName
 * before download for the name to apply.
 */
package com.ke.libcore.support.file;

import android.app.Activity;
import android.text.TextUtils;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.ExportDirs;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.Md5Utils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.share.WeChatShareHelper;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class FileDownloader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Task from the last download call, kept so a new call can pause it while it runs.
     */
    private BaseDownloadTask downloadTask;
    /**
     * Used both to build the loading dialog and as the context for sharing.
     */
    private Activity mContext;
    /**
     * Reused by every later download until changed; null or empty falls back to generateFileName.
     */
    private String mFileName;
    private LoadingDialog loadingDialog;

    public FileDownloader(Activity context) {
        this.mContext = context;
        loadingDialog = new LoadingDialog(context);
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void download(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2956, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        showLoading();
        // The paused task is then simply replaced in the field below.
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.pause();
        }
        String fileName;
        if (TextUtils.isEmpty(mFileName)) {
            fileName = generateFileName(url);
        } else {
            fileName = mFileName;
        }
        // For example, with no name set, a URL hashes to "<md5>.pdf" and is saved as "<pdf
        // dir>/<md5>.pdf".
        final String localPath = getDownloadDir() + File.separator + fileName;
        //删除已下载和转发的文件
        FileCleaner.getInstance().deleteFile(localPath);
        // Same-named copies in these two folders are deleted as well; deleteFile does nothing for
        // paths that do not exist.
        String weChatPath = "/storage/emulated/0/tencent/MicroMsg/Download/" + fileName;
        String weChatPath2 = "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download/" + fileName;
        FileCleaner.getInstance().deleteFile(weChatPath);
        FileCleaner.getInstance().deleteFile(weChatPath2);
        // setup runs on every call with the application instance, so getImpl below always follows
        // a setup.
        com.liulishuo.filedownloader.FileDownloader.setup(EngineApplication.getInstance());
        // The listener captures this call's final localPath, so completion opens exactly the path
        // chosen here, even if mFileName changes later.
        downloadTask = com.liulishuo.filedownloader.FileDownloader.getImpl().create(url).setPath(localPath).setListener(new FileDownloadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 2962, new Class[]{BaseDownloadTask.class}, Void.TYPE).isSupported) {
                    return;
                }
                FileDownloader.this.hideLoading();
                // Sharing runs only after the dialog is dismissed.
                openLocalFile(localPath);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (PatchProxy.proxy(new Object[]{task, e}, this, changeQuickRedirect, false, 2963, new Class[]{BaseDownloadTask.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                FileDownloader.this.hideLoading();
                // Errors show a toast and never reach openLocalFile.
                ToastUtils.toast("\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25\uff01");
            }
        });
        downloadTask.start();
    }

    private void openLocalFile(String localPath) {
        if (PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 2957, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e("FileDownloadManager", "localPath = " + localPath);
        WeChatShareHelper.sharePdf(this.mContext, localPath);
    }

    public String generateFileName(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2958, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The same URL always gives the same name, so repeated downloads overwrite one file; the
        // suffix is ".pdf" whatever the content.
        return Md5Utils.md5(url) + ".pdf";
    }

    public String getDownloadDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2959, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Same directory PdfRenderer uses for its downloads.
        return ExportDirs.getPdfDir();
    }

    private void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2960, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from the dialog is printed and dropped, so a dialog problem never stops
        // the download flow.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2961, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
