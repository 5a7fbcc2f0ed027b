/*
 * Formats crash data as text in two ways. One method writes a framed log block for a single crash.
 * The other turns parallel arrays of threads and stacks into a map of readable stack texts keyed
 * by thread.
 */
package com.ke.crashly.crash;

import android.content.Context;

import com.ke.crashly.LJCLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Crash text helpers: the log block printed for a crash and the stacks of the other threads.
 */
class LJExceptionUtils {
    private LJExceptionUtils() {
    }

    static void printCrashInfo(Context context, String crashType, String time, String processName, Thread thread,
                               String stackTrace, LJCrashDetailBean bean) {
        // A null context or thread prints as an empty value, so the block is always written; the
        // version and exception lines appear only when a bean is given.
        StringBuilder sb = new StringBuilder();
        sb.append("#++++++++++ ").append(crashType).append(" ++++++++++\n")
                .append("time: ").append(time).append('\n')
                .append("package: ").append(context == null ? "" : context.getPackageName()).append('\n')
                .append("process: ").append(processName).append('\n')
                .append("thread: ").append(thread == null ? "" : thread.getName()).append('\n');
        if (bean != null) {
            sb.append("version: ").append(bean.pkgVerName).append('\n')
                    .append("exception: ").append(bean.exceptionType).append(": ").append(bean.exceptionMessage).append('\n');
        }
        // stackTrace is appended as given, so a null one prints as "null".
        sb.append(stackTrace).append("\n#++++++++++++++++++++++++++++++");
        LJCLog.e(sb.toString());
    }

    /** Thread "name(id)" to its stack text; empty when no threads are given. */
    static Map<String, String> getStacktraces(Thread[] threads, List<StackTraceElement[]> stacktraces) {
        Map<String, String> result = new LinkedHashMap<>();
        if (threads == null || stacktraces == null) {
            return result;
        }
        // Threads and stacks are paired by index, and the loop stops at the shorter of the two;
        // with 3 threads and 2 stacks the third thread is dropped.
        for (int i = 0; i < threads.length && i < stacktraces.size(); i++) {
            Thread thread = threads[i];
            // A null thread is skipped, while a null stack still gives its thread an entry with
            // empty text.
            if (thread == null) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            StackTraceElement[] stack = stacktraces.get(i);
            if (stack != null) {
                for (StackTraceElement element : stack) {
                    sb.append("\tat ").append(element).append('\n');
                }
            }
            // A thread named main with id 2 gets the key "main(2)". The LinkedHashMap keeps input
            // order, and a repeated key keeps the last text.
            result.put(thread.getName() + "(" + thread.getId() + ")", sb.toString());
        }
        return result;
    }
}
