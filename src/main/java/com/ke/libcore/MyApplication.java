/*
 * Application subclass that keeps a static handle to itself and runs extra startup calls only in
 * the app's main process. It finds the main process by looking up the name of the process whose
 * pid matches its own and comparing that name with the package name. It also passes system
 * memory-pressure callbacks to LJImageLoader. attachBaseContext runs before onCreate, so instance
 * is set before the startup calls run.
 */
package com.ke.libcore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.a;

import com.ke.libcore.a.e;
import com.cydetec.imageloader2.loader.LJImageLoader;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static MyApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        a.n(this);
        super.onCreate();
        if (isMainProcess(getApplicationContext())) {
            e.tJ();
            e.tK();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (isMainProcess(base)) {
            // Set only in the main process, so getInstance returns null in any other process of
            // the app.
            instance = this;
                e.aa(base);
            }
        }

        /**
         * 是否是主进程
         */
    private boolean isMainProcess(Context context) {
        // The main process is named after the package; a process declared with a suffix such as
        // ":remote" fails this check.
        return context.getApplicationInfo().packageName.equals(getCurrentProcessName(context));
    }

    /**
     * 获得当前进程的名字
     *
     * @return 进程名，找不到时为空字符串
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {

                return process.processName;
            }
        }

        // No match yields an empty string, which never equals a package name, so isMainProcess
        // returns false.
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
}
