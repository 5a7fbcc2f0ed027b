/*
 * Writes debug-only log lines under the class's own tag. Each line is prefixed with the caller's
 * file, method and line number, followed by every argument numbered from 1.
 */
package com.cydetec.common.vr.util;

import android.util.Log;

import com.cydetec.common.vr.init.InitSdk;

public class LogUtils {
    private final static String TAG = LogUtils.class.getSimpleName();
    public static void log(Object... strings) {
        if (!InitSdk.sIsDebug) {
            return;
        }

        if (strings == null) {
            Log.e(TAG, "no log input error");
            return;
        }

        StringBuffer log = new StringBuffer("");
        try {
            StackTraceElement[] stackTrace = java.lang.Thread.currentThread().getStackTrace();
            // Index 3 of the stack trace is taken as the code that called log.
            if (stackTrace.length > 3) {
                StackTraceElement caller = stackTrace[3];
                String fileName = caller.getFileName();
                // Strips the extension, so "MainActivity.java" becomes "MainActivity". A file name
                // with no dot or a null name throws a RuntimeException, which is caught below; the
                // line is then logged without the prefix.
                fileName = fileName.substring(0, fileName.indexOf("."));
                String method = caller.getMethodName();
                int lineNumber = caller.getLineNumber();

                log.append(fileName);
                log.append(":");
                log.append(method);
                log.append("(");
                log.append(lineNumber);
                log.append(")");
                log.append(" ");
            }
        } catch (RuntimeException e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

        int i = 0;
        // log("a", null) yields "args[1] = a args[2] = null ".
        for (Object obj : strings) {
            log.append("args[");
            log.append(++i);
            log.append("]");
            log.append(" = ");
            log.append(obj);
            log.append(" ");
        }

        Log.d(TAG, log.toString());
    }
}
