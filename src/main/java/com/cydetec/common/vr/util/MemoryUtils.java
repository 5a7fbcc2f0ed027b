/*
 * Reads device RAM figures from ActivityManager.MemoryInfo: total and available memory as readable
 * strings, and total memory as a float in gigabytes. Each static method first lets the patch hook
 * held in changeQuickRedirect supply the result. Otherwise it fills a fresh MemoryInfo snapshot,
 * so no state is kept between calls.
 */
package com.cydetec.common.vr.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MemoryUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getSystemTotalMemorySize(Context context) {
        String totle_memory="";
        // PatchProxy.proxy reports isSupported when a patch registered on changeQuickRedirect
        // replaces this method. Its result is then returned as is and the lookup below is skipped.
        PatchProxyResult result =  PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5789, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // A null context yields the empty string, so callers have to treat "" as an unknown size.
        if(context==null){
            return totle_memory;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        totle_memory= Formatter.formatFileSize(context, mi.totalMem);
        return totle_memory;
    }
    public static float getSystemTotalMemorySizeLong(Context context) {
        // -1 is the value a null context returns.
        float totle_memory = -1;
        PatchProxyResult result =  PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5790, new Class[]{Context.class}, float.class);
        if (result.isSupported) {
            return (float) result.result;
        }

        if(context==null){
            return totle_memory;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // The long byte count is widened to float here, which keeps only about seven significant
        // digits.
        totle_memory= mi.totalMem;
        // bytes to GB
        if(totle_memory>1024){
            // Dividing by 1024 three times turns 4294967296 bytes into 4.0. A value of 1024 or
            // less skips this step and is returned unscaled.
            totle_memory = totle_memory/1024/1024/1024;
        }
        return totle_memory;
    }
    public static String getSystemAvailableMemorySize(Context context) {
        String totle_memory="";
        PatchProxyResult result =  PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5791, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if(context==null){
            return totle_memory;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        totle_memory= Formatter.formatFileSize(context, mi.availMem);
        return totle_memory;
    }
}
