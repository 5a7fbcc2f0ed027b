/*
 * Asks the user to confirm, then downloads an image from a URL into the phone's camera photo
 * folder and asks for a photo scan of it. confirmSaveImage shows a two-button dialog, and its
 * confirm button hands the work to a background thread. That thread runs saveImageToAlbum, which
 * calls downloadImage and then reports success or failure with a toast posted back to the UI
 * thread. The activity passed to the constructor serves every step as dialog owner, scan context
 * and UI-thread runner.
 */
package com.ke.libcore.core.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;

public class ImageSaver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held for the object's lifetime and used from both the UI thread and the download thread.
     */
    private Activity mContext;

    public ImageSaver(Activity context) {
        mContext = context;
    }

    public void confirmSaveImage(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1622, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The first listener belongs to the cancel button and only closes the dialog; the second
        // starts the save.
        DialogHelper.showDialog(mContext, "保存图片到相册？", "取消", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click counts as handled and
                        // nothing else runs.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1625, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                }
                , "确定", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1626, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The download runs on a fresh single-thread executor because Android does
                        // not allow network access on the main thread.
                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1627, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                saveImageToAlbum(url);
                            }
                        });
                        // The dialog closes at once, without waiting for the download; its result
                        // shows up later as a toast.
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    private void saveImageToAlbum(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1623, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The file is named after the current time in milliseconds, for example 1234567890123.jpg,
        // so repeated saves get distinct names unless two fall in the same millisecond.
        File outFile = new File(StorageUtils2.getPhoneExternalCamaraPhotosPath(), System.currentTimeMillis() + ".jpg");
        boolean success = downloadImage(url, outFile);

        if (success) {
            // The scan is requested only after downloadImage reports a complete copy.
            StorageUtils2.scanPhotos(outFile.getAbsolutePath(), mContext);

            // Toasts must be shown on the UI thread, so both outcomes are posted back through the
            // activity.
            mContext.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1628, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Toast.makeText(mContext, "保存成功!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mContext.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1629, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ToastUtils.toast("保存失败");
                }
            });
        }
    }

    /**
     * Returns true only when the whole response body has been copied and flushed to outFile; any
     * exception while connecting, reading or writing gives false.
     */
    private boolean downloadImage(String url, File outFile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, outFile}, this, changeQuickRedirect, false, 1624, new Class[]{String.class, File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        InputStream in = null;
        FileOutputStream buff = null;
        HttpURLConnection connection;

        try {
            connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            connection.setRequestProperty("Referer", "http://site.example");
            in = connection.getInputStream();

            buff = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks until read returns -1 at end of stream; len limits each
            // write, so a short last read of 300 bytes writes only those 300.
            byte b[] = new byte[1024];
            int len = 0;
            while ((len = in.read(b)) != -1) {
                buff.write(b, 0, len);
            }
            buff.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether the copy succeeded or failed, the input first; a
            // failure while closing is only logged.
            try {
                if (in != null) {
                    in.close();
                }
                if (buff != null) {
                    buff.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
