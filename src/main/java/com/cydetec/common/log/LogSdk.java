/*
 * Entry point of the log SDK: init stores the application context and the dependency in static
 * fields, then starts Logg and the UploadManager singleton, and the other methods read that state.
 * init must come first, since setUcId reads sContext directly and getDependency and getContext
 * return null until then. Uploads go through the UploadManager singleton, which also tracks
 * whether one is already running.
 */
package com.cydetec.common.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.cydetec.common.log.dependency.LogDependency;
import com.cydetec.common.log.upload.UploadCallback;
import com.cydetec.common.log.upload.UploadDependency;
import com.cydetec.common.log.upload.UploadManager;
import com.cydetec.common.utils.java.Objects;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogSdk {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Context sContext;
    private static LogDependency sDependency;

    private LogSdk() {
        throw new AssertionError("No instance");
    }

    public static void init(Context context, LogDependency dependency) {
        if (PatchProxy.proxy(new Object[]{context, dependency}, null, changeQuickRedirect, true, 4649, new Class[]{Context.class, LogDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        // A repeated init keeps the first context and dependency; it throws only when the first
        // dependency reports debug mode, and otherwise returns quietly.
        if (sDependency != null) {
            if (sDependency.isDebug()) {
                throw new RuntimeException("LogSdk.init() should not be called more than once!");
            }
            return;
        }

        Objects.requireNonNull(context, "context is null!");
        Objects.requireNonNull(dependency, "dependency is null!");

        // Keeps the application context rather than, say, an Activity, so the static field does
        // not hold a shorter-lived context.
        sContext = context instanceof Application ? context : context.getApplicationContext();
        sDependency = dependency;

        Logg.init();

        // Receives the context as passed, not the application context stored above.
        UploadManager.getInstance().initWith(context);
    }

    public static LogDependency getDependency() {
        return sDependency;
    }

    public static void setUploadDependency(UploadDependency uploadDependency) {
        if (PatchProxy.proxy(new Object[]{uploadDependency}, null, changeQuickRedirect, true, 4650, new Class[]{UploadDependency.class}, Void.TYPE).isSupported) {
            return;
        }
        UploadManager.getInstance().setUploadDependency(uploadDependency);
    }

    public static void setUcId(String uc_id) {
        if (PatchProxy.proxy(new Object[]{uc_id}, null, changeQuickRedirect, true, 4651, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Written with apply, so the value is saved in the background while readers in this
        // process see it at once.
        SharedPreferences sp = sContext.getSharedPreferences("homelink_log_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uc_id", uc_id);
        editor.apply();
    }

    public static void uploadLogFiles(UploadCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 4652, new Class[]{UploadCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // One upload at a time: a second request gets an immediate error through its callback, or
        // nothing if that callback is null, and the running upload keeps its own callback.
        if (UploadManager.getInstance().isUploading()) {
            if (callback != null)
                callback.onUploadFinished(new Exception("log file is uploading"));
        } else {
            UploadManager.getInstance().setUploadCallback(callback);
            UploadManager.getInstance().uploadLog();
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
