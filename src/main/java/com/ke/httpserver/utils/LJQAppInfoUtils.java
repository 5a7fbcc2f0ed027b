/*
 * Static helpers that gather device and app facts from Android services and Linux proc files.
 * Storage sizes come from StatFs on the data directory, and memory figures are parsed from
 * /proc/meminfo. Phone identifiers come from TelephonyManager behind a permission check, and the
 * process name from /proc/<pid>/cmdline. Further helpers read package info and low-memory status
 * and collect the output of an external command, which execCommand runs only after isInLowMemory
 * returns false. Lookups catch their own exceptions and report failure through a return value,
 * such as -1 for a size, null or "" for an identifier and false for a check. Each method first
 * lets PatchProxy answer and returns its result when the proxy reports the call as supported.
 */
package com.ke.httpserver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.LJQTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LJQAppInfoUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean sdMounted() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 716, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // Compares with "mounted", the value of Environment.MEDIA_MOUNTED; any exception
            // counts as not mounted.
            return Environment.getExternalStorageState().equals("mounted");
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * 获得机器数据分区的总大小，单位：字节
     *
     * @return 字节大小 byte
     */
    public static long getTotalROM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 717, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // The variable named blockSize holds the block count; getBlockCount returns an int
            // that is widened to long here, so the product is computed in 64 bits. For example,
            // 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which an int product would
            // overflow.
            long blockSize = statFs.getBlockCount();
            int size = statFs.getBlockSize();

            return blockSize * size;
        } catch (Throwable ignored) {

        }

        return -1;
    }

    /**
     * 获得机器的总RAM内存大小，单位：字节
     *
     * @return 字节大小 byte
     */
    public static long getTotalRAM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 718, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            // Only the first line of /proc/meminfo is read, and the parsing below takes it as the
            // total.
            localFileReader = new FileReader("/proc/meminfo");
            if (localFileReader != null) {
                localBufferedReader = new BufferedReader(localFileReader, 2048);
                String line = localBufferedReader.readLine();
                if (line == null) {
                    return -1;
                }
                String[] arrayOfString = line.split(":\\s+", 2);
                // Splits once on the colon and the spaces after it, drops the "kb" unit after
                // lowercasing and shifts left by 10 to turn kilobytes into bytes. For example,
                // "MemTotal:  3906248 kB" gives 3906248 << 10 = 3,999,997,952. A line without a
                // colon throws on index 1 and ends in -1.
                return Long.parseLong(arrayOfString[1].toLowerCase().replace("kb", "").trim()) << 10;
            }
        } catch (Throwable ignored) {

        } finally {

            // finally also runs after the returns inside try, so both readers are closed on every
            // path. Closing the buffered reader already closes the file reader, and the second
            // close then has no effect.
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        return -1;
    }

    /**
     * 获得机器数据分区的剩余大小，单位：字节
     *
     * @return 字节大小 byte
     */
    public static long getAvailableROM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 719, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Same widening as in getTotalROM, but using the available blocks instead of all
            // blocks.
            long blockSize = statFs.getAvailableBlocks();
            int size = statFs.getBlockSize();
            return blockSize * size;
        } catch (Throwable ignored) {
            LJQTools.w("get getAvailableROM available memory exception");
        }
        return -1;
    }

    /**
     * 获得ram的可用内存
     *
     * @return long
     */
    public static long getAvailableRAM() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 720, new Class[0],
                long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Exceptions fall through to the final return of mem, so the result is 0 when the first
        // read fails and otherwise the bytes summed so far.
        long mem = 0L;
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            localFileReader = new FileReader("/proc/meminfo");
            if (localFileReader != null) {
                localBufferedReader = new BufferedReader(localFileReader, 2048);
                // Assumes the file's line order: line 1 is skipped, then MemFree, Buffers and Cached are
                // summed, skipping a MemAvailable line when present.
                localBufferedReader.readLine();// 跳过MemTotal,从MemFree开始
                String line = localBufferedReader.readLine();
                if (line == null) {
                    return -1;
                }
                String[] arrayOfString = line.split(":\\s+", 2);
                // Example: "MemFree:  204800 kB" adds 204800 << 10 = 209,715,200 bytes.
                mem = Long.parseLong(arrayOfString[1].toLowerCase().replace("kb", "").trim()) << 10;

                // buffered
                line = localBufferedReader.readLine();
                if (line != null && line.startsWith("MemAvailable")) {
                    line = localBufferedReader.readLine();
                }
                // A file that ends before the expected lines returns -1, discarding what was
                // already summed.
                if (line == null) {
                    return -1;
                }

                arrayOfString = line.split(":\\s+", 2);
                mem += Long.parseLong(arrayOfString[1].toLowerCase().replace("kb", "").trim()) << 10;

                // cached
                line = localBufferedReader.readLine();
                if (line == null) {
                    return -1;
                }

                arrayOfString = line.split(":\\s+", 2);
                mem += Long.parseLong(arrayOfString[1].toLowerCase().replace("kb", "").trim()) << 10;


                // The result is the sum of the three parsed lines in bytes; returning from inside
                // try still lets finally close the readers.
                return mem;
            }
        } catch (Throwable ignored) {

        } finally {

            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (localFileReader != null) {
                try {
                    localFileReader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return mem;
    }

    /**
     * get imsi number
     *
     * @param context
     * @return imsi
     */
    public static String getIMSI(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 721,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String iMSI = "";
        // A null context returns null. A missing permission, a null manager or an exception leaves
        // the initial "" in place, while a null from getSubscriberId is passed through.
        if (context == null) return null;
        boolean flag = LJQSysUtil.checkPermissions(context, "android.permission.READ_PHONE_STATE");
        if (flag) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    iMSI = telephonyManager.getSubscriberId();
                    if (!TextUtils.isEmpty(iMSI)) {
                        iMSI = iMSI.toLowerCase();
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        return iMSI;
    }

    /**
     * 获取当前的IMEI
     *
     * @param context Context object
     */
    public static String getIMEI(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 722,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String ret = "";
        // Same contract as getIMSI: null for a null context, "" without READ_PHONE_STATE, and the
        // lowercased id when the service returns one.
        if (context == null) return null;
        boolean flag = LJQSysUtil.checkPermissions(context, "android.permission.READ_PHONE_STATE");
        if (flag) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    ret = telephonyManager.getDeviceId();
                    if (!TextUtils.isEmpty(ret)) {
                        ret = ret.toLowerCase();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return ret;
    }

    /**
     * 获得进程名称
     *
     * @param pid 进程id
     * @return 进程名称
     */
    public static String getProcessName(int pid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(pid)}, null, changeQuickRedirect, true, 723,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        BufferedReader cmdlineReader = null;

        try {
            // cmdline holds the process arguments separated by NUL bytes, and readLine reads up to
            // the first newline or the end of the file.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));

            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim() removes every leading and trailing char at or below U+0020, which
                // includes trailing NUL characters; an empty or null read is returned unchanged.
                processName = processName.trim();
            }

            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a missing or unreadable proc entry, yields null.
            return null;
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (Throwable ignore) {
            }
        }
    }

    public static PackageInfo getPackageInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 724,
                new Class[]{Context.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        try {
            // A null context throws inside the try and so also yields null; flags 0 requests no
            // optional package details.
            PackageManager packageManager = context.getPackageManager();
            String packageName = LJQSysUtil.getPackageName(context);

            return packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static boolean isInLowMemory(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 725,
                new Class[]{Context.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Returns true only when the system's MemoryInfo reports lowMemory; a null context, a
        // failed lookup or normal memory all give false.
        if (context == null) return false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            if (memoryInfo.lowMemory) {
                LJQTools.i("Memory is low.");
                return true;
            }
        } catch (Throwable e) {
            LJQTools.w("Memory is low. %s", e.toString());
        }
        return false;
    }

    public static ArrayList<String> execCommand(Context context, String[] command) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, command}, null, changeQuickRedirect, true, 726,
                new Class[]{Context.class, String[].class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList<String>) result.result;
        }
        ArrayList<String> arrayList = new ArrayList<>();

        // Under low memory no process is started, and the caller gets a single placeholder line
        // instead of command output.
        if (isInLowMemory(context)) {
            arrayList.add("unknown(low memory)");
            return arrayList;
        }

        Process process = null;

        try {
            // The array is the program followed by its arguments and is started directly without a
            // shell, so shell syntax such as pipes is not interpreted.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String tmpLogLine;
            // Standard error is merged into standard output, so both are read by this loop.
            while ((tmpLogLine = inputStreamReader.readLine()) != null) {
                arrayList.add(tmpLogLine);
            }
            inputStreamReader.close();
        } catch (Throwable e) {
            LJQTools.w("runtime exec read inputStream exception %s", e.toString());
        }

        // A null process means start threw, and the empty list is returned.
        if (process == null) {
            return arrayList;
        }
        try {
            BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            String tmpLogLine;
            while ((tmpLogLine = inputStreamReader.readLine()) != null) {
                // Error output is merged into standard output above, so this stream is empty.
                arrayList.add(tmpLogLine);
            }

            inputStreamReader.close();

        } catch (Throwable e) {
            LJQTools.w("runtime exec read errorStream exception %s", e.toString());
        }

        return arrayList;
    }

    public static Context getBaseContext(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 727,
                new Class[]{Context.class}, Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        if (context == null) {
            return null;
        }

        Context applicationContext = context.getApplicationContext();
        // Prefers the application context and falls back to the given context when
        // getApplicationContext returns null.
        return applicationContext != null ? applicationContext : context;
    }


}
