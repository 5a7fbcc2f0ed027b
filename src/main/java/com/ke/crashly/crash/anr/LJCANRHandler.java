/*
 * Turns system ANR trace files into crash reports. switchMonitorState starts or stops a
 * FileObserver on the trace directory, and each finished write hands the file to handleTraceFile.
 * That method parses this process's block, filters out old or already reported traces and passes a
 * filled LJCrashDetailBean to LJCrashManager. The observer field doubles as the on state, and the
 * last reported trace time is shared between events under the object's lock.
 */
package com.ke.crashly.crash.anr;

import android.content.Context;
import android.os.FileObserver;

import com.ke.crashly.LJCLog;
import com.ke.crashly.adapter.bean.LJCANRTraceFileBean;
import com.ke.crashly.crash.LJCrashDetailBean;
import com.ke.crashly.crash.LJCrashManager;
import com.ke.httpserver.utils.LJQAppInfoManager;

import java.io.File;
import java.util.Map;

/**
 * Watches the system ANR trace directory while switched on. When a trace file is written that
 * holds a block for this process, the main thread's stack from it is reported as an "ANR" crash.
 * Where the directory can't be read, nothing is reported.
 */
public class LJCANRHandler {
    private static final String ANR_DIR = "/data/anr/";
    /** A trace older than this is not the ANR that just happened. */
    private static final long MAX_TRACE_AGE_MS = 60 * 1000L;

    private final Context mContext;
    /**
     * Non-null while monitoring is on. A second open call leaves it alone, and a close call stops
     * and drops it, so a later open builds a new one.
     */
    private FileObserver mObserver;
    /**
     * Time of the last reported trace, used to report each trace once even when its file is
     * written several times.
     */
    private long mLastReportedTime;

    public LJCANRHandler(Context context) {
        mContext = context;
    }

    public synchronized void switchMonitorState(boolean open) {
        if (open) {
            File dir = new File(ANR_DIR);
            // The observer is made only when the directory exists and is readable; otherwise
            // opening does nothing and logs nothing.
            if (mObserver == null && dir.isDirectory() && dir.canRead()) {
                mObserver = new FileObserver(ANR_DIR, FileObserver.CLOSE_WRITE) {
                    @Override
                    public void onEvent(int event, String path) {
                        if (path != null) {
                            // path is the file name relative to the watched directory, so it is
                            // joined to ANR_DIR to form the full path.
                            handleTraceFile(ANR_DIR + path);
                        }
                    }
                };
                try {
                    mObserver.startWatching();
                } catch (Throwable e) {
                    LJCLog.w("ANR monitor start failed: %s", e.toString());
                }
            }
        } else if (mObserver != null) {
            mObserver.stopWatching();
            mObserver = null;
        }
    }

    private void handleTraceFile(String path) {
        try {
            String processName = LJQAppInfoManager.getInstance(mContext).getProcessName();
            LJCANRTraceFileBean trace = LJCTraceFileHelper.parseTraceFile(processName, path);
            if (trace == null || trace.threadStacks == null) {
                return;
            }
            long now = System.currentTimeMillis();
            synchronized (this) {
                // Math.abs lets through a trace up to a minute older or newer than now, and a time
                // equal to the last reported one counts as a repeat. The check and the update
                // share one lock, so two events for one trace report it once.
                if (Math.abs(now - trace.time) > MAX_TRACE_AGE_MS || trace.time == mLastReportedTime) {
                    return;
                }
                mLastReportedTime = trace.time;
            }
            // Each map value is read as an array with the stack text at index 1 and the thread id
            // at index 2.
            String[] main = trace.threadStacks.get("main");
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, String[]> entry : trace.threadStacks.entrySet()) {
                all.append('"').append(entry.getKey()).append("\"\n").append(entry.getValue()[1]).append('\n');
            }
            LJCrashDetailBean bean = new LJCrashDetailBean();
            bean.crashType = "ANR";
            bean.exceptionType = "ANR";
            bean.exceptionMessage = "Application Not Responding";
            bean.createTime = trace.time;
            bean.processName = processName;
            // Without a main entry, the tid falls back to 1 and the long stack becomes every
            // thread's block, each under its quoted name.
            bean.threadNameTid = "main(" + (main != null ? main[2] : "1") + ")";
            bean.longStackTrace = main != null ? main[1] : all.toString();
            // firstLine trims first, so a stack that starts with a blank line still yields a frame
            // line; for "  at a\n at b" it gives "at a".
            bean.shortStackTrace = firstLine(bean.longStackTrace);
            LJCrashManager.getInstance(mContext).saveAndUploadCrashInfo(bean);
        } catch (Throwable e) {
            LJCLog.w("handle ANR trace failed: %s", e.toString());
        }
    }

    private static String firstLine(String text) {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        int end = trimmed.indexOf('\n');
        return end < 0 ? trimmed : trimmed.substring(0, end);
    }
}
