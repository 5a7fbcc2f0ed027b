package com.ke.libcore.support.file;

import android.text.TextUtils;

import com.ke.libcore.core.appconfig.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

/**
 * 已下载和转发的文件
 */
public class FileCleaner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static FileCleaner instance;
    public static final String FILE_NAME = AppConfig.getCurrentAppTag();

    private FileCleaner() {
    }

    /**
     * synchronized, so two threads calling at once cannot each build an instance.
     */
    public static synchronized FileCleaner getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2964, new Class[0], FileCleaner.class);
        if (proxy.isSupported) {
            return (FileCleaner) proxy.result;
        }
        if (instance == null) {
            instance = new FileCleaner();
        }
        return instance;
    }

    public void deleteRecursively(File f) {
        if (PatchProxy.proxy(new Object[]{f}, this, changeQuickRedirect, false, 2971, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // A missing path does nothing. The results of delete are ignored, so a file that cannot be
        // removed fails silently.
        if (f.exists()) {
            File[] files;
            if (f.isFile()) {
                f.delete();
                return;
            } else if (f.isDirectory() && (files = f.listFiles()) != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
            f.delete();
        }
    }

    public boolean deleteFile(String localPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{localPath}, this, changeQuickRedirect, false, 2972, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (TextUtils.isEmpty(localPath)) {
            return false;
        } else {
            try {
                if (localPath.startsWith("file://")) {
                    localPath = localPath.replace("file://", "");
                }
                deleteRecursively(new File(localPath));
                // true means the attempt ran, not that the file is gone, because deleteRecursively
                // reports nothing.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
