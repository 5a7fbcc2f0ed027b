/*
 * Turns stack traces into text for logging. Frames from a Throwable or from the current thread are
 * formatted one per line by convertStackTraceElementListToString, which can cap the number of
 * frames. The single-argument getStackTrace instead captures the throwable's full printStackTrace
 * output. Failures are logged through LJQTools and turned into "" or "fail" rather than thrown.
 * Each method first lets PatchProxy answer and returns its result when the proxy reports the call
 * as supported.
 */
package com.ke.httpserver.utils;

import com.ke.httpserver.LJQTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LJQStackTraceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取一个Throwable的调用堆栈
     *
     * @param throwable 捕获到的异常
     * @param limit     最多截取多大长度返回，为-1时无限制
     * @return 获取堆栈信息
     */
    public static String getStackTrace(Throwable throwable, int limit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable, new Integer(limit)}, null, changeQuickRedirect, true,
                730, new Class[]{Throwable.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null throwable gives an empty string. Only the throwable's own frames are used; its
        // type, message and causes are left out.
        if (throwable == null)
            return "";

        String stacktraceString = "";

        try {
            StackTraceElement[] stacktraceElements = throwable.getStackTrace();
            stacktraceString = convertStackTraceElementListToString(
                    stacktraceElements, limit);
        } catch (Throwable e) {
            LJQTools.w("getStackTrace exception %s",
                    e.toString());
        }

        return stacktraceString;
    }

    /**
     * 获取当前线程的调用堆栈
     *
     * @param limit 最多截取多大长度返回，为-1时无限制
     * @return 堆栈信息
     */
    public static String getCurrentThreadStackTrace(int limit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(limit)}, null, changeQuickRedirect, true, 731,
                new Class[]{int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String stacktraceString = "";

        try {
            // Frames run from the most recent call downward, so this method's own frame is near
            // the top and counts toward the limit.
            StackTraceElement[] stacktraceElements = Thread.currentThread()
                    .getStackTrace();
            stacktraceString = convertStackTraceElementListToString(
                    stacktraceElements, limit);
        } catch (Throwable e) {
            LJQTools.w("getCurrentThreadStackTrace exception %s",
                    e.toString());
        }

        return stacktraceString;
    }

    /**
     * 将一个StackTraceElement数组转换为一个字符串显示
     *
     * @param stackTraceElements Throwable对象里面的调用堆栈List
     * @param limit              最多截取多大长度返回，为-1时无限制
     * @return 堆栈信息
     */
    public static String convertStackTraceElementListToString(
            StackTraceElement[] stackTraceElements, int limit) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stackTraceElements, new Integer(limit)}, null, changeQuickRedirect,
                true, 732, new Class[]{StackTraceElement[].class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String stacktraceString = "";

        try {
            if (stackTraceElements == null || stackTraceElements.length == 0)
                return "";

            StringBuilder stacktraceSb = new StringBuilder();

            // Example: 10 frames with limit 3 give three "\tat <frame>" lines, a blank line and
            // "[Stack over limit size :3 , has been cutted !]". Limit 10 or -1 prints all ten
            // frames with no trailer.
            if (limit == -1 || limit >= stackTraceElements.length) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    stacktraceSb.append("\tat ").append(stackTraceElement)
                            .append("\n");
                }
            } else {
                // Any negative limit other than -1 runs this loop zero times and returns only the
                // trailer.
                for (int i = 0; i < limit; i++) {
                    stacktraceSb.append("\tat ").append(stackTraceElements[i])
                            .append("\n");
                }

                stacktraceSb.append("\n")
                        .append("[Stack over limit size :").append(limit)
                        .append(" , has been cutted !]");
            }

            stacktraceString = stacktraceSb.toString();
        } catch (Throwable throwable) {
            LJQTools.w(
                    "convertStackTraceElementListToString exception %s",
                    throwable.toString());
            // A formatting error returns "fail", while a null or empty array returns "".
            return "fail";
        }

        return stacktraceString;
    }
    /**
     * 获取一个Throwable的调用堆栈
     *
     * @param throwable 捕获到的异常
     * @return 获取堆栈信息
     */
    public static String getStackTrace(Throwable throwable) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{throwable}, null, changeQuickRedirect, true, 733,
                new Class[]{Throwable.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (throwable == null)
            return "";

        String stacktraceString = null;

        try {
            StringWriter errors = new StringWriter();
            PrintWriter pw = new PrintWriter(errors);
            // printStackTrace writes the type, message, every frame and any cause and suppressed
            // chains, so this text is fuller than the frame list from the limited overload.
            throwable.printStackTrace(pw);
            pw.flush();
            pw.close();
            stacktraceString = errors.toString();
        } catch (Throwable e) {
            LJQTools.w("getStackTrace exception %s",
                    e.toString());
            // A failure before the text is captured returns "fail".
            if (stacktraceString == null)
                return "fail";
        }
        return stacktraceString;
    }
}
