/*
 * Base Application that, only in the app's main process, publishes itself as a static instance,
 * registers ActivityTracker and starts a background identifier lookup. Screen-size adaptation is
 * set up in every process. Main-process detection compares the package name with the name of the
 * running process whose pid matches this one. Memory-pressure callbacks are passed on to the image
 * loader.
 */
package com.ke.libcore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.bun.miitmdid.a_2;
import com.bun.miitmdid.b;
import com.ke.libcore.core.util.LogUtils;
import com.cydetec.common.dig.DigUtils;
import com.cydetec.common.utils.threadpool.LJThreadPool;
import com.cydetec.imageloader2.loader.LJImageLoader;

import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class EngineApplication extends Application {

    /**
     * Set in attachBaseContext, which runs before onCreate, and only in the main process; in other
     * processes it stays null.
     */
    private static EngineApplication instance;

    public static EngineApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance is non-null here because the same main-process check set it during
        // attachBaseContext.
        if (isMainProcess(getApplicationContext())) {
            getInstance().registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
            initOaid();
        }
        initAutoSize();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (isMainProcess(base)) {
            instance = this;
        }
    }

    public boolean isMainProcess(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info.packageName.equals(getProcessName(context));
    }

    /**
     * Returns an empty string when no running process has this pid, which makes isMainProcess
     * return false.
     */
    public String getProcessName(Context context) {
        int pid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> infos = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return "";
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LJImageLoader.trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LJImageLoader.clearAllMemoryCaches();
    }

    //在线程池中获取oaid并设置给DigUtils
    private void initOaid() {
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs only on API level 28 and above; on older versions nothing is set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        b.p(EngineApplication.getInstance());
                        // The callback forwards its first argument to DigUtils.setOaId; when m
                        // returns an empty string, n is called instead of setting a value
                        // directly.
                        a_2 idProvider = new a_2(new a_2.a() {
                            @Override
                            public void c(String oaId, String vaId, String aaId) {
                                DigUtils.setOaId(oaId);
                            }
                        });
                        String oaid = idProvider.m(EngineApplication.getInstance());
                        if (!TextUtils.isEmpty(oaid)) {
                            DigUtils.setOaId(oaid);
                        } else {
                            idProvider.n(EngineApplication.getInstance());
                        }
                    }
                } catch (Exception e) {
                    // Any exception is logged as a warning and swallowed on the pool thread.
                    LogUtils.warn("TAG", e.getMessage());
                }
            }
        });
    }

    private void initAutoSize() {
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }
}
