/*
 * Static helpers that report facts about the app and its process: the last resumed activity,
 * main-thread and main-process checks, a user-agent string, version name and code, foreground
 * state, running services and manifest meta-data. Most methods first call PatchProxy.proxy with
 * changeQuickRedirect and a numeric method id; when the returned result isSupported, that result
 * is returned and the body below is skipped. The activity name is shared static state:
 * registerCurrentActivityCallbacks must run before getCurrentActivityName returns anything, and
 * the lifecycle callback rewrites it on each resume. Process-name lookups try ActivityManager
 * first and fall back to /proc/self/cmdline.
 */
package com.cydetec.common.utils.system;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;

import com.cydetec.common.utils.Env;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 应用程序相关工具类
 */

public class AppUtil {

    /**
     * Shared by every PatchProxy.proxy call in the static methods; each call also passes its own
     * numeric id so a handler can tell the methods apart.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = AppUtil.class.getSimpleName();

    /**
     * Throws so the class cannot be instantiated, even through reflection; every member is used
     * statically.
     */
    private AppUtil() {
        throw new IllegalStateException("No instance");
    }

    /**
     * 当前Activity Componentn名称
     */
    private static String sCurrentActivityName = null;

    /**
     * 当前Activity Componentn名称回调方法是否注册
     */
    private static boolean sIsCallbacksRegistered = false;

    /**
     * 获取当前Activity Component
     */
    private static Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Separate hook for the anonymous callback; its proxy call passes this instead of null
        // because onActivityResumed is an instance method.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 5309,
                    new Class[]{Activity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only resume writes the name, and pause, stop and destroy never clear it, so it keeps
            // the class name of the most recently resumed activity even after the app goes to the
            // background.
            sCurrentActivityName = activity.getComponentName().getClassName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * 注册当前Activity Component名称回调方法
     */
    public static void registerCurrentActivityCallbacks(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 5290,
                new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is set after registration so getCurrentActivityName starts returning the
        // tracked value; that value stays null until the next activity resumes.
        application.registerActivityLifecycleCallbacks(sCallbacks);
        sIsCallbacksRegistered = true;
    }

    /**
     * 反注册当前Activity Component名称回调方法
     */
    public static void unregisterCurrentActivityCallbacks(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 5291,
                new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(sCallbacks);
        // Clearing the name as well as the flag means a later re-registration starts from null
        // instead of reporting an activity seen before.
        sIsCallbacksRegistered = false;
        sCurrentActivityName = null;
    }

    /**
     * 获取当前Activity Componentn名称
     */
    public static String getCurrentActivityName() {
        // There is no PatchProxy check here; before registration, or after unregistration, this
        // returns null whatever name is stored.
        if (!sIsCallbacksRegistered) {
            return null;
        }
        return sCurrentActivityName;
    }

    /**
     * 判断是否在主线程
     */
    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5292, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Looper.myLooper() is null on threads that have no looper, so those threads compare
            // false and count as not main.
            return Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * 检查若在主线程则抛出异常
     */
    public static void assertNotInMainThread() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Throws an unchecked exception instead of logging, so callers that do blocking work fail
        // at once when run on the UI thread.
        if (isMainThread()) {
            throw new RuntimeException("Operation should not execute in mainThread.");
        }
    }


    /**
     * 获取UA
     */
    public static String getUserAgent(Context context, String version) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, version}, null, changeQuickRedirect, true, 5294, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Empty defaults keep the string well formed if encoding throws; brand and model are
            // URL-encoded, so spaces become '+', e.g. model 'Model A' becomes 'Model+A'.
            String name = "";
            String model = "";
            try {
                name = URLEncoder.encode(android.os.Build.BRAND, "UTF-8");
                model = URLEncoder.encode(android.os.Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            // The version argument goes directly in front of the version name with no separator,
            // e.g. version 'X/' and version name 'N' give 'X/N;Brand Model+A; Android
            // <release>;appid=<device id>'.
            sb.append(version)
                    .append(getVersionName(context))
                    .append(";").append(name).append(" ").append(model)
                    .append("; Android ").append(android.os.Build.VERSION.RELEASE)
                    .append(";")
                    .append("appid=").append(DeviceUtil.getDeviceID(context));
            // Logged at error level on every call.
            LogUtil.e("UA", sb.toString());
            return sb.toString();
        }
    }

    /**
     * Get process name of current process.
     *
     * @param context
     * @return process name of current process.
     */
    public static String currentProcessName(Context context) {
        String processName;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5295, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // The ActivityManager lookup is preferred; a null or empty result falls back to
            // reading /proc/self/cmdline.
            processName = currentProcessNameFromActivityManager(context);
            return !TextUtils.isEmpty(processName) ? processName : currentProcessNameFromProcFs();
        }
    }

    /**
     * Check is main process.
     *
     * @param context
     * @return true if the method is called from main process, false if called from other process.
     */
    public static boolean isMainProcess(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5296, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            String packageName = context.getPackageName();
            String processName = currentProcessName(context);
            // Android names the default process after the package, so equality marks the main
            // process; a name that cannot be read becomes '', which never equals a nonempty
            // package name, so that process counts as not main.
            if (processName == null || processName.length() == 0) {
                processName = "";
            }
            return packageName.equals(processName);
        }
    }

    /**
     * Get process name of ActivityManager.
     *
     * @param context
     * @return Will return process name of current process if it's in the RunningAppProcessInfo list of ActivityManager, else return null.
     */
    private static String currentProcessNameFromActivityManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5297, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            } else {
                // Scans the running processes for the entry whose pid equals this process's pid;
                // returns null if the service, the list or a matching entry is missing.
                int myPid = Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null) {
                    Iterator localIterator = processInfos.iterator();

                    while (localIterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo appProcessInfo = (ActivityManager.RunningAppProcessInfo) localIterator.next();
                        if (myPid == appProcessInfo.pid) {
                            return appProcessInfo.processName;
                        }
                    }
                }

                return null;
            }
        }
    }

    /**
     * Get process name of file system.
     *
     * @return Will return process name of current process read from file system.
     */
    private static String currentProcessNameFromProcFs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5298, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // cmdline holds NUL-separated arguments; trim() strips characters up to U+0020, which
            // includes trailing NULs, so only the name is left when the process has a single
            // argument.
            String cmdlineString = FileUtil.readFully("/proc/self/cmdline");
            return cmdlineString.trim();
        }
    }

    /**
     * Get the package name.
     *
     * @param context
     * @return Will return the package name of current application.
     */
    public static String getPackageName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5299, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return context.getPackageName();
        }
    }

    /**
     * Reads /proc/self/cmdline directly without the ActivityManager step; readLine returns the
     * text up to the first line break, and trim removes trailing NULs.
     */
    public static String getProcessName() {
        String processName = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5300, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            BufferedReader reader = null;
            try {
                File file = new File("/proc/self/cmdline");
                reader = new BufferedReader(new FileReader(file));
                // If the file is empty, readLine returns null and trim throws; that Throwable is
                // caught like any other, so the method returns null after the reader is closed.
                processName = reader.readLine().trim();
            } catch (Throwable e) {
                // Errors are logged only when Env.DEBUG is set.
                if (Env.DEBUG) {
                    LogUtil.e(TAG, e.getMessage(), e);
                }
            } finally {
                CloseableUtil.closeSilently(reader);
            }

            return processName;
        }
    }

    /**
     * 获取VersionName
     */
    public static String getVersionName(Context context) {
        // Returns '' for a null context, a missing or empty versionName, or any lookup exception,
        // so callers never get null from this path.
        String version;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5301, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (context == null) {
            return "";
        } else {
            version = "";
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = pinfo.versionName;
                if (version == null || version.length() <= 0) {
                    version = "";
                }
            } catch (Exception e) {
            }

            return version;
        }
    }

    /**
     * 获取应用程序的版本号
     *
     * @param context
     * @return
     */
    public static String getVersionCode(Context context) {
        // Unlike getVersionName, a null context gives '' but a lookup failure gives '0'; on
        // success the int versionCode is returned as its decimal string.
        String version;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5302, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            try {
                if (context == null) {
                    return "";
                }
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = String.valueOf(pinfo.versionCode);
            } catch (Exception e) {
                version = "0";
            }
            return version;
        }
    }

    /**
     * 判断当前应用是否在前台
     *
     * @param context
     * @return true 是，false 否
     */
    public static boolean isForeground(Context context) {
        // Before Lollipop the check runs only while the screen is on, otherwise the result is
        // false. From Lollipop on, getTopProcessCompactV21 finds the top process and its pid is
        // compared with this one. Any Throwable is logged and leaves the result false.
        boolean isForeground = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5303, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (isScreenOn(context)) {
                        String packageName = context.getPackageName();
                        // When SysUtil.checkPermissions reports false for GET_TASKS, this
                        // process's importance is read from the running-process list; otherwise
                        // the package of the top activity in the newest running task is compared.
                        if (!SysUtil.checkPermissions(context, Manifest.permission.GET_TASKS)) {
                            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
                            if (appProcessInfos == null) {
                                LogUtil.i(TAG, "isForeground: false");
                                return isForeground;
                            }

                            Iterator iterator = appProcessInfos.iterator();
                            while (iterator.hasNext()) {
                                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
                                // Both the process name and the pid must match, so a secondary
                                // process of the same app, whose name has a suffix, is skipped.
                                if (appProcess.processName.equalsIgnoreCase(packageName) && appProcess.pid == Process.myPid()) {
                                    isForeground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                                    break;
                                }
                            }
                        } else {
                            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
                            // getRunningTasks(1) returns at most one task; a null or empty list
                            // leaves the result false.
                            if (taskInfos != null && taskInfos.size() != 0) {
                                isForeground = taskInfos.get(0).topActivity.getPackageName().equals(packageName);
                            }
                        }
                    }
                } else {
                    ActivityManager.RunningAppProcessInfo process = getTopProcessCompactV21(context);
                    isForeground = process != null && process.pid == Process.myPid();
                }
            } catch (Throwable e) {
                LogUtil.w(TAG, e.getMessage());
            }
            LogUtil.i(TAG, "isForeground:" + isForeground);

            return isForeground;

        }
    }

    /**
     * 获取前一个启动的application的packagename
     *
     * @param context 上下文参数
     * @return packageName
     */
    @Deprecated
    private static String getTopPackageName(Context context) {
        // Returns '' when there is no usage service or no stats fall in the window; otherwise
        // returns the package picked from recent usage stats, or the top activity's package before
        // Lollipop.
        String topPackageName = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            if (usageStatsManager == null) {
                return "";
            } else {
                // Only packages used in the last 10 seconds are considered.
                List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 10000L, time);
                if (usageStatsList != null) {
                    // Keyed by last-used time, so stats with identical times overwrite each other
                    // and the last one read wins; lastKey gives the most recent package as the
                    // default answer.
                    TreeMap<Long, UsageStats> sortedMap = new TreeMap();
                    Iterator statsIterator = usageStatsList.iterator();

                    while (statsIterator.hasNext()) {
                        UsageStats usageStats = (UsageStats) statsIterator.next();
                        sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                    }

                    if (!sortedMap.isEmpty()) {
                        topPackageName = sortedMap.get(sortedMap.lastKey()).getPackageName();
                        // Walks from newest to oldest and takes the first package whose hidden
                        // mLastEvent field, read by reflection, equals 1; a null read counts as 0.
                        Iterator keyIterator = sortedMap.navigableKeySet().descendingIterator();
                        while (keyIterator.hasNext()) {
                            UsageStats usage = sortedMap.get(keyIterator.next());
                            Object object = ReflectUtil.getField(UsageStats.class.getName(), usage, "mLastEvent");
                            int value = object != null ? (int) object : 0;
                            if (value == 1) {
                                topPackageName = usage.getPackageName();
                                break;
                            }
                        }
                        return topPackageName;
                    }
                }
            }
        } else {
            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
                ComponentName componentName = taskInfos.get(0).topActivity;
                if (componentName != null) {
                    topPackageName = componentName.getPackageName();
                }
            }
        }
        return topPackageName;
    }

    @SuppressWarnings("unchecked")
    private static ActivityManager.RunningAppProcessInfo getTopProcessCompactV21(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5304, new Class[]{Context.class}, ActivityManager.RunningAppProcessInfo.class);
        if (result.isSupported) {
            return (ActivityManager.RunningAppProcessInfo) result.result;
        } else {
            // Returns the first process whose importance is IMPORTANCE_FOREGROUND, whose
            // importanceReasonCode is REASON_UNKNOWN and whose hidden processState field equals 2;
            // returns null if none match or the list is null.
            ActivityManager.RunningAppProcessInfo topProcess = null;

            try {
                // The field is looked up once before the loop; if it does not exist,
                // NoSuchFieldException ends the search and null is returned.
                Field processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos == null) {
                    return topProcess;
                }

                Iterator iterator = processInfos.iterator();

                while (iterator.hasNext()) {
                    ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && processInfo.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                        Integer state = null;

                        try {
                            state = processStateField.getInt(processInfo);
                        } catch (Exception e) {
                        }

                        // A failed read leaves state null, so that entry is skipped instead of
                        // ending the scan.
                        if (state != null && state == 2) {
                            topProcess = processInfo;
                            break;
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            return topProcess;
        }
    }

    /**
     * 手机是否处于锁屏状态
     *
     * @param context
     * @return
     */
    private static boolean isKeyguardLock(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5305, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // inKeyguardRestrictedInputMode is true while the lock screen restricts input; the
            // value is logged on each call.
            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
            LogUtil.i(TAG, "isKeyguardLock" + flag);
            return flag;
        }
    }

    /**
     * 屏幕是否点亮
     *
     * @param context
     * @return
     */
    private static boolean isScreenOn(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5306, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A missing PowerManager counts as screen on, so isForeground still goes on to its
            // checks.
            return mPowerManager != null ? mPowerManager.isScreenOn() : true;
        }
    }

    /**
     * 判断设备里某Service是否正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, serviceName}, null, changeQuickRedirect, true, 5307, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // An empty or null name returns false without a query; otherwise up to 100 running
            // services are checked, matching only the class name, so a class of the same name in
            // another package also matches.
            if (!TextUtils.isEmpty(serviceName)) {

                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ArrayList<ActivityManager.RunningServiceInfo> serviceList = (ArrayList<ActivityManager.RunningServiceInfo>) mActivityManager.getRunningServices(100);
                for (ActivityManager.RunningServiceInfo info : serviceList) {
                    if (serviceName.equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
            return false;
        }

    }

    /**
     * 获取清单文件里的元素
     *
     * @param context
     * @param metaKey
     * @return 字符串 没有为""
     */
    public static String getMetaDataValue(Context context, String metaKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, metaKey}, null, changeQuickRedirect, true, 5308, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // Returns '' when the key is absent or its value is not a string; when the app has no
            // meta-data, metaData is null and the resulting exception is caught, so the result is
            // still ''.
            String metaValue = "";
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    String value = appInfo.metaData.getString(metaKey);
                    if (value != null) {
                        metaValue = value.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return metaValue;
        }
    }


}
