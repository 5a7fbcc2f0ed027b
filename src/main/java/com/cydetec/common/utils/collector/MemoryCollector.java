/*
 * Reports memory and storage figures: the output of "dumpsys meminfo" for the current process,
 * total and available RAM, and total and available space on the data partition. Total RAM comes
 * from the first line of /proc/meminfo, available RAM from ActivityManager.MemoryInfo, and both
 * storage figures from StatFs. Formatter.formatFileSize turns the four byte counts into readable
 * strings. It implements Collector.CollectorHandler directly instead of extending
 * CollectorHandlerAdapter.
 */
package com.cydetec.common.utils.collector;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

/**
 * @see android.os.Environment
 * @see ActivityManager.MemoryInfo
 * @see /proc/meminfo
 */
public final class MemoryCollector implements Collector.CollectorHandler {
    private static final String ID = "Memory info";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Filter handed to streamToString that accepts every line, so the whole dumpsys output is
     * kept.
     */
    private static Predicate<String> DEFAULT_PREDICATE = new Predicate<String>() {
        @Override
        public boolean test(String s) {
            return true;
        }

        @Override
        public Predicate<String> and(Predicate<? super String> other) {
            return null;
        }

        @Override
        public Predicate<String> negate() {
            return null;
        }

        @Override
        public Predicate<String> or(Predicate<? super String> other) {
            return null;
        }
    };

    MemoryCollector(Context context) {
        this.mContext = context;
    }

    @Override
    public boolean canHandle(String type) {
        Class[] parameterTypes = new Class[]{String.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 5052, parameterTypes, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        }
        return ID.equalsIgnoreCase(type);
    }

    @Override
    public String collect() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5053, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // ROM_AVAILABLE receives the total size and ROM_TOTAL the available size, and likewise for
        // the RAM pair. The return statement labels each one with its matching measurement.
        String ROM_AVAILABLE = Formatter.formatFileSize(mContext, getTotalROMSize());
        String ROM_TOTAL = Formatter.formatFileSize(mContext, getAvailableROMSize());
        String RAM_AVAILABLE = Formatter.formatFileSize(mContext, getTotalRAMSize());
        String RAM_TOTAL = Formatter.formatFileSize(mContext, getAvailableRAMSize());

        // The order is meminfo, then RAM, then ROM. The meminfo part already contains SEPARATOR
        // between its own lines, so a separator alone does not mark where that entry ends.
        return "Dumpsys meminfo" + "=" + collectMemInfo() + CollectorHelper.SEPARATOR + "TotalRAM" + "=" + RAM_AVAILABLE + CollectorHelper.SEPARATOR + "AvailableRAM" + "=" + RAM_TOTAL + CollectorHelper.SEPARATOR + "TotalROM" + "=" + ROM_AVAILABLE + CollectorHelper.SEPARATOR + "AvailableROM" + "=" + ROM_TOTAL;
    }



    private static String collectMemInfo() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5054, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        StringBuilder meminfo = new StringBuilder();

        try {
            // Passing the command as separate arguments avoids any shell parsing. The current
            // process ID limits the report to this app.
            List<String> commandLine = new ArrayList<>();
            commandLine.add("dumpsys");
            commandLine.add("meminfo");
            commandLine.add(Integer.toString(android.os.Process.myPid()));

            final Process process = Runtime.getRuntime().exec(commandLine
                    .toArray(new String[commandLine.size()]));

            // Only standard output is read. An IOException from starting dumpsys or from reading
            // its output is logged. Because the append happens only after reading finishes, the
            // result is then empty.
            meminfo.append(streamToString(process.getInputStream(),
                    DEFAULT_PREDICATE));
        } catch (IOException e) {
            LogUtil.e(Collector.TAG, "MemoryCollector.meminfo could not retrieve data", e);
        }

        return meminfo.toString();
    }

    private static String streamToString(final InputStream in, Predicate<String> filter)
            throws IOException {
        Class[] parameterTypes = new Class[]{InputStream.class, Predicate.class};
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in, filter}, null, changeQuickRedirect, true, 5059, parameterTypes, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Below API 24 the stream is not read at all, so the meminfo entry is always empty on
        // those devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 因为 java.util.function.Predicate 只在API 24 之上定义,我们只能手动
            // 跳过此功能
            return "";
        }
        String value = "";
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        try {
            final List<String> lines = new LinkedList<String>();
            String line;

            while ((line = reader.readLine()) != null) {
                if (filter.test(line)) {
                    lines.add(line);
                }
            }
            // Kept lines are joined in order: lines a and b become a, SEPARATOR, b. With no lines,
            // the result is an empty string.
            value = TextUtils.join(CollectorHelper.SEPARATOR, lines);
        } finally {
            try {
                // Runs in finally, so the reader and the stream under it are closed on both
                // success and failure. A close error is dropped so it cannot replace the read
                // result.
                CloseableUtil.close(reader);
            } catch (IOException e) {
                // swallow, not much we can do
            }
        }

        return value;
    }

    private long getAvailableRAMSize() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5055, parameterTypes, long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is the byte count that ActivityManager reports for the whole device.
        return mi.availMem;
    }

    private long getTotalRAMSize() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5056, parameterTypes, long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        long totalRAMSize = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr);
            // Only the first line is read. In the usual /proc/meminfo layout that line is
            // MemTotal, e.g. "MemTotal:        3882156 kB".
            String line = br.readLine();
            // Splitting on runs of whitespace gives MemTotal:, 3882156 and kB, so index 1 is the
            // total in kB.
            String[] arrayOfString = line.split("\\s+");
            for (String num : arrayOfString)
                LogUtil.d(line, num + CollectorHelper.SEPARATOR);
            totalRAMSize = Integer.valueOf(arrayOfString[1]).intValue();
            br.close();
        } catch (IOException e) {
            LogUtil.e(Collector.TAG, "Failed to read memory info form '/proc/meminfo'", e);
        }
        // The kB figure is scaled by 1024L in long arithmetic: 3882156 kB gives 3,975,327,744
        // bytes, more than an int can hold. After an IOException the result stays 0.
        return totalRAMSize * 1024L;
    }

    private static long getAvailableROMSize() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5057, parameterTypes, long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long availableBlocks;
        // JELLY_BEAN_MR2 added the long getters. Older devices use the int versions, whose values
        // widen when assigned to the long locals.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        // Both factors are long, so 1,000,000 available blocks of 4096 bytes give 4,096,000,000
        // bytes without int overflow.
        return availableBlocks * blockSize;
    }

    private static long getTotalROMSize() {
        Class[] parameterTypes = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5058, parameterTypes, long.class);
        if (patchProxyResult.isSupported) {
            return (Long) patchProxyResult.result;
        }
        // Same StatFs query on the data directory as getAvailableROMSize, but it counts all blocks
        // rather than only those available to applications.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize;
        long totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * blockSize;
    }

    @Override
    public String ID() {
        return ID;
    }

    /**
     * 不缓存,每次获取信息时都重新收集
     */
    @Override
    public boolean shouldCache() {
        return false;
    }
}
