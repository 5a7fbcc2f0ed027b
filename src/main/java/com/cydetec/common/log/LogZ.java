/*
 * Static front end for the log pipeline: init stores the context, base params, cache and network
 * proxies and the debug flag, and every later call reads them. The first writeLog picks the writer
 * once, a RealTimeSender on the network proxy in debug mode or a NativeWriter on the cache proxy
 * otherwise, and keeps it. Collection builds a LogReader over a start and end range, produces a
 * file and hands its path to the network proxy; afterwards callers delete the file and ask a
 * reader to clean the matching data.
 */
package com.cydetec.common.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cydetec.common.log.logx.IGainLogCallback;
import com.cydetec.common.log.logx.InLogfacade;
import com.cydetec.common.log.logx.LogCacheProxy;
import com.cydetec.common.log.logx.LogDebugBridgeProxy;
import com.cydetec.common.log.logx.LogNetworkProxy;
import com.cydetec.common.log.logx.LogReader;
import com.cydetec.common.log.logx.LogZBaseParams;
import com.cydetec.common.log.logx.LogZItem;
import com.cydetec.common.log.logx.NativeWriter;
import com.cydetec.common.log.logx.RealTimeSender;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class LogZ {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context sContext;
    private static LogZBaseParams sbaseParams;
    private static LogCacheProxy sCacheProxy;
    private static LogNetworkProxy sNetworkProxy;
    private static LogDebugBridgeProxy sDebugProxy;
    /**
     * Read when the first writeLog picks the writer; changing it later does not replace a writer
     * already made.
     */
    private static boolean sIsDebug;


    /**
     * Created by the first writeLog and never replaced.
     */
    private static InLogfacade logfacade;

    private LogZ() {
    }

    public static void init(Context context, LogZBaseParams base, LogCacheProxy cacheProxy, LogNetworkProxy networkProxy,
                            boolean isDebug
    ) {
        // The boolean goes into the argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{context, base, cacheProxy, networkProxy, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 4653, new Class[]{Context.class, LogZBaseParams.class, LogCacheProxy.class, LogNetworkProxy.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // No null checks; a second init overwrites every field but keeps any writer already
        // created by writeLog.
        sContext = context;
        sbaseParams = base;
        sCacheProxy = cacheProxy;
        sNetworkProxy = networkProxy;
        sIsDebug = isDebug;
        Log.e("logx", "init ---  sIsDebug ---" + sIsDebug);
    }

    //更新UserId
    public static void updateUserId(String userId) {
        // Ignored before init, when there are no params to update.
        if (PatchProxy.proxy(new Object[]{userId}, null, changeQuickRedirect, true, 4654, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sbaseParams != null) {
            sbaseParams.setUserId(userId);
        }
    }

    //设置Debug 连接设置
    public static void setDebugBridgeProxy(LogDebugBridgeProxy debugProxy) {
        // Stores the proxy only in debug mode and only after the first writeLog has created a
        // RealTimeSender; if called earlier, the proxy is dropped.
        if (sIsDebug && logfacade != null && logfacade instanceof RealTimeSender) {
            sDebugProxy = debugProxy;
        }
    }

    public static void updateDebugStatus(boolean isDebug) {
        // Matters only for the writer choice at a later first writeLog and for the check in
        // setDebugBridgeProxy.
        sIsDebug = isDebug;
    }

    //写数据
    public static void writeLog(LogZItem item) {
        if (PatchProxy.proxy(new Object[]{item}, null, changeQuickRedirect, true, 4655, new Class[]{LogZItem.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.e("logx", "writeLog");


        // Example: init with isDebug true, then updateDebugStatus(false) before any write, and the
        // first write builds a NativeWriter; after that the choice stays fixed.
        if (logfacade == null) {
            if (sIsDebug) {
                logfacade = new RealTimeSender(sNetworkProxy, sbaseParams);
            } else {
                logfacade = new NativeWriter(sContext, sCacheProxy);
            }
        }

        logfacade.onWriteLog(item);
    }

    //收集日志文件
    public static void gainLogSync(String start, String end) {
        // Builds the file on the calling thread; with no network proxy the reader is still
        // constructed but no file is created.
        if (PatchProxy.proxy(new Object[]{start, end}, null, changeQuickRedirect, true, 4656, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogReader reader = new LogReader(sContext, sCacheProxy, sbaseParams, start, end);
        if (sNetworkProxy != null) {
            sNetworkProxy.onLogFileUpload(reader.createLogFile(), start, end);
        }
    }

    //收集日志文件是异步的
    public static void gainLogAsync(final String start, final String end) {
        if (PatchProxy.proxy(new Object[]{start, end}, null, changeQuickRedirect, true, 4657, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogReader reader = new LogReader(sContext, sCacheProxy, sbaseParams, start, end);

        // The error code is ignored: the path is forwarded to the network proxy whatever the
        // outcome.
        reader.createLogFileAsync(new IGainLogCallback() {
            // The callback has its own patch hook, separate from the class's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLogZiped(int errCode, String path) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), path}, this, changeQuickRedirect, false, 4661, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (sNetworkProxy != null) {
                    sNetworkProxy.onLogFileUpload(path, start, end);
                }
            }
        });
    }

    //文件上传成功后，删除指定文件
    public static void onZipLogUploadSuccess(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 4658, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null or empty path is ignored, and so is a path with no file behind it.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    //清理相对应的数据
    public static void cleanDataAfterLogUpload(String start, String end, final String uuid) {
        if (PatchProxy.proxy(new Object[]{start, end, uuid}, null, changeQuickRedirect, true, 4659, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A new reader over the same range, not the one used when the logs were gathered.
        LogReader reader = new LogReader(sContext, sCacheProxy, sbaseParams, start, end);
        //清理相应读完的数据
        reader.cleanDataInSafe(uuid);
    }


    public static void cleanZipedLogFile(String path) {
        if (PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 4660, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // No empty check here, unlike onZipLogUploadSuccess: a null path makes the File
        // constructor throw NullPointerException.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
