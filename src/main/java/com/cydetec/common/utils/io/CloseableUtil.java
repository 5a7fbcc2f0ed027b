/*
 * Static helpers that close a Closeable, a ZipFile or an Android Cursor, treating null as nothing
 * to close. The overloads that take a log policy catch the IOException from closing and pass it to
 * LogUtil.doLog with that policy. closeSilently does the same with policy 1. close(Closeable)
 * alone lets the IOException reach the caller. Each method first asks PatchProxy and returns at
 * once when the call is reported as supported.
 */
package com.cydetec.common.utils.io;

import android.database.Cursor;

import com.cydetec.common.utils.base.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public class CloseableUtil {
    /**
     * Hook read by every PatchProxy.proxy call in this class; while a call is not reported as
     * supported, the method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = CloseableUtil.class.getSimpleName();

    /**
     * Throwing here stops instances even when the private constructor is reached through
     * reflection.
     */
    private CloseableUtil() {
        super();
        throw new IllegalStateException("Do not need instantiate!");
    }

    public static void close(final Closeable closeable, final int mLogPolicy) {
        if (PatchProxy.proxy(new Object[]{closeable, new Integer(mLogPolicy)}, null, changeQuickRedirect, true, 5112, new Class[]{Closeable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.doLog(e, mLogPolicy);
            }
        }
    }

    public static void closeSilently(final Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 5113, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        close(closeable, 1);
    }

    /**
     * Unlike the overloads with a log policy, this one propagates the IOException, so callers must
     * handle a failed close themselves; null still returns quietly.
     */
    public static void close(final Closeable closeable) throws IOException {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 5114, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            closeable.close();
        }
    }

    /**
     * Delegates to close(ZipFile, int) with policy 1, so a failing close is logged and swallowed
     * instead of thrown.
     */
    public static void closeSilently(final ZipFile zipFile) {
        if (PatchProxy.proxy(new Object[]{zipFile}, null, changeQuickRedirect, true, 5115, new Class[]{ZipFile.class}, Void.TYPE).isSupported) {
            return;
        }
        close(zipFile, 1);
    }

    public static void close(final ZipFile zipFile, final int mLogPolicy) {
        if (PatchProxy.proxy(new Object[]{zipFile, new Integer(mLogPolicy)}, null, changeQuickRedirect, true, 5116, new Class[]{ZipFile.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
                LogUtil.doLog(e, mLogPolicy);
            }
        }
    }

    /**
     * Cursor.close declares no checked exception, so there is nothing to catch; a null cursor is
     * skipped.
     */
    public static void close(final Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, null, changeQuickRedirect, true, 5117, new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
