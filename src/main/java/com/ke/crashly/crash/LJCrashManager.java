/*
 * Captures uncaught Java exceptions for the crash reporter. openMonitor puts an
 * LJUncaughtExceptionHandler in front of the previous default handler and turns on the ANR
 * handler, and closeMonitor reverses both. A crash goes through handleUncaughtException onto a
 * single-thread background worker. There it becomes an LJCrashDetailBean holding device and app
 * info plus a trimmed stack trace and cause chain, which is logged and saved; then the sid is
 * refreshed outside the main process, and crash, system_log and netstats data are uploaded.
 * saveAndUploadCrashInfo sends an already built bean through the same save, sid and upload steps.
 * Each method, including the anonymous callbacks, first asks PatchProxy.proxy whether it handles
 * the call, and if so returns that result instead of running its body.
 */
package com.ke.crashly.crash;

import android.content.Context;

import com.ke.crashly.LJCLog;
import com.ke.crashly.LJCrashReport;
import com.ke.crashly.adapter.LJCCollectorUtils;
import com.ke.crashly.common.LJCTimeUtils;
import com.ke.crashly.crash.anr.LJCANRHandler;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.upload.LJQSyncApiClient;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQAppInfoManager;
import com.ke.httpserver.utils.LJQAppInfoUtils;
import com.ke.httpserver.utils.LJQNetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Held as one instance per process, created lazily by getInstance.
 */
public class LJCrashManager {


    /**
     * Maximum number of exceptions in a chain.
     */
    public static final int MAX_CHAINED_EXCEPTIONS_DEPTH = 8;
    /**
     * Passed to LJRemoveRepeatsStrategy when the constructor builds the trimming strategy.
     */
    public static final int NUM_STACK_REPETITIONS_ALLOWED = 10;
    /**
     * Passed to LJMiddleOutFallbackStrategy as its size limit when the constructor builds the
     * trimming strategy.
     */
    public static final int MAX_STACK_SIZE = 1024;
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; the returned
     * isSupported flag decides whether a method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private volatile static LJCrashManager mSelf;
    private LJCrashlyticsBackgroundWorker backgroundWorker;
    private Context mContext;
    private LJUncaughtExceptionHandler mJavaExceptionHandler;
    private LJCANRHandler mLJCAnrHandler;
    private LJQAppInfoManager mLjAppInfoManager;
    private LJStackTraceTrimmingStrategy mStackTraceTrimmingStrategy;

    private LJCrashManager(Context context) {
        this.mContext = LJQAppInfoUtils.getBaseContext(context);
        // Backed by a single-thread executor, so tasks run on it execute one after another, never
        // in parallel.
        this.backgroundWorker = new LJCrashlyticsBackgroundWorker(Executors.newSingleThreadExecutor());
        this.mLJCAnrHandler = new LJCANRHandler(mContext);
        this.mLjAppInfoManager = LJQAppInfoManager.getInstance(context);
        // The repeat-removal strategy is nested inside the middle-out one, built from
        // NUM_STACK_REPETITIONS_ALLOWED and MAX_STACK_SIZE; parseThrowable uses it for the
        // exception and, when all threads are requested, for every thread's stack.
        mStackTraceTrimmingStrategy = new LJMiddleOutFallbackStrategy(MAX_STACK_SIZE, new LJRemoveRepeatsStrategy(NUM_STACK_REPETITIONS_ALLOWED));
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument. The second null check inside the lock stops two racing threads from
     * both constructing an instance.
     */
    public static LJCrashManager getInstance(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 77, new Class[]{Context.class}, LJCrashManager.class);
        if (proxyResult.isSupported) {
            return (LJCrashManager) proxyResult.result;
        }
        if (mSelf == null) {
            synchronized (LJCrashManager.class) {
                if (mSelf == null) {
                    mSelf = new LJCrashManager(context);
                }
            }
        }
        return mSelf;
    }

    /**
     * 开启监控
     */
    public synchronized void openMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The current default handler is read before it is replaced, so the new
        // LJUncaughtExceptionHandler receives it as defHandler.
        enableExceptionHandling(Thread.getDefaultUncaughtExceptionHandler());

        // ANR monitoring is switched on together with Java crash capture and off again in
        // closeMonitor.
        mLJCAnrHandler.switchMonitorState(true);

    }

    /**
     * 关闭监控
     */
    public synchronized void closeMonitor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // mJavaExceptionHandler is assigned only in enableExceptionHandling, so this requires
        // openMonitor to have run first.
        mJavaExceptionHandler.recoverDefault();

        mLJCAnrHandler.switchMonitorState(false);
    }


    /**
     * Enables the exception handler.
     */
    private void enableExceptionHandling(Thread.UncaughtExceptionHandler defHandler) {
        if (PatchProxy.proxy(new Object[]{defHandler}, this, changeQuickRedirect, false, 80, new Class[]{Thread.UncaughtExceptionHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener forwards each reported exception with its thread to
        // handleUncaughtException.
        mJavaExceptionHandler = new LJUncaughtExceptionHandler(new LJUncaughtExceptionHandler.CrashListener() {
            @Override
            public void onUncaughtException(Thread thread, Throwable ex) {
                if (PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 89, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleUncaughtException(thread, ex);
            }
        }, defHandler);
        // From here on, uncaught exceptions in threads without their own handler reach this
        // handler.
        Thread.setDefaultUncaughtExceptionHandler(mJavaExceptionHandler);
    }


    /**
     * handler 方法 uncaughtException(Thread thread, Throwable ex)
     *
     * @param thread 线程
     * @param ex     异常信息
     */
    public synchronized void handleUncaughtException(final Thread thread, final Throwable ex) {
        if (PatchProxy.proxy(new Object[]{thread, ex}, this, changeQuickRedirect, false, 81, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }

        // The exception text and thread name are logged only in debug mode.
        if (LJCrashReport.getDebugMode()) {
            LJCLog.d("Crashly is handling uncaught exception \"" + ex.toString() + "\" from thread " + thread.getName());
        }

        // The steps run in a fixed order on the worker thread: the crash is saved to the database
        // first, then the sid is updated, then the upload runs, so the record is stored before
        // uploading starts.
        backgroundWorker.submitAndWait(new Callable<Void>() {
            @Override
            public Void call() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.class);
                if (proxyResult.isSupported) {
                    return (Void) proxyResult.result;
                }
                writeFatal(thread, ex);
                updateSidWhenCrash();
                syncUploadCrashData("JAVA_CRASH");
                return null;
            }
        });
    }

    private void writeFatal(Thread thread, Throwable e) {
        if (PatchProxy.proxy(new Object[]{thread, e}, this, changeQuickRedirect, false, 82, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // includeAllThreads is false here, so no other thread stacks are gathered and
            // longAllStackTrace is built from an empty thread array and a null list.
            LJCrashDetailBean crashDetailBean = parseThrowable(thread, e, false);
            // parseThrowable returns null only for a null throwable, in which case nothing is
            // printed or saved.
            if (crashDetailBean != null) {

                crashDetailBean.crashType = "JAVA_CRASH";

                // 打印到log
                LJExceptionUtils.printCrashInfo(mContext, crashDetailBean.crashType, LJCTimeUtils.getCurrentTime(), LJQAppInfoManager.getInstance(mContext).getProcessName()
                        , thread, crashDetailBean.longStackTrace, crashDetailBean);
                // netType is set after printCrashInfo, so it is on the bean saved to the database
                // but not yet set when the crash is printed.
                crashDetailBean.netType = LJQNetworkUtils.getNetworkState(mContext);

                // 保存到数据库
                LJCCollectorUtils.syncSaveCrashData(mContext, crashDetailBean);
            }
        } catch (Throwable ex) {
            // Catching Throwable means a failure while recording the crash is logged and does not
            // propagate out of crash handling.
            LJCLog.w("handleException exception: %s", ex.toString());
            ex.printStackTrace();
        }
    }

    private LJCrashDetailBean parseThrowable(Thread thread, Throwable e, boolean includeAllThreads) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{thread, e, new Byte(includeAllThreads ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 83, new Class[]{Thread.class, Throwable.class, Boolean.TYPE}, LJCrashDetailBean.class);
        if (proxyResult.isSupported) {
            return (LJCrashDetailBean) proxyResult.result;
        }
        // A null throwable yields no bean at all rather than one with empty exception fields.
        if (e == null) {
            LJCLog.w("We can do nothing with a null throwable.");
            return null;
        }

        LJCrashDetailBean crashBean = new LJCrashDetailBean();

        //RAM/ROM
        crashBean.availableRAM = LJQAppInfoUtils.getAvailableRAM();
        crashBean.availableROM = LJQAppInfoUtils.getAvailableROM();
        // 总的rom/ram
        crashBean.totalRAM = mLjAppInfoManager.getTotalRAM();
        crashBean.totalROM = mLjAppInfoManager.getTotalROM();
        // app信息
        crashBean.uId = mLjAppInfoManager.getUId();
        crashBean.pkgVerName = mLjAppInfoManager.getPkgVerName();
        crashBean.sysCountry = mLjAppInfoManager.getSysCountry();
        crashBean.romId = mLjAppInfoManager.getRomId();
        crashBean.processName = mLjAppInfoManager.getProcessName();

        // The trimmed data carries the exception's class name, localized message, trimmed stack
        // and a linked cause chain, which the writers below read.
        LJTrimmedThrowableData trimmedExceptionData = new LJTrimmedThrowableData(e, mStackTraceTrimmingStrategy);

        Thread[] threads;
        List<StackTraceElement[]> skippedStacktraces;
        StackTraceElement[] stacktrace = trimmedExceptionData.stacktrace;

        int index = 0;
        // When all threads are not requested, the thread array is empty and the list null; both
        // are still passed on to LJExceptionUtils.getStacktraces.
        if (!includeAllThreads) {
            threads = new Thread[0];
            skippedStacktraces = null;
        } else {
            skippedStacktraces = new LinkedList();
            // Each map entry fills threads[index] and appends its trimmed stack in the same
            // iteration, so threads[i] pairs with the i-th entry of skippedStacktraces.
            Map<Thread, StackTraceElement[]> stacks = Thread.getAllStackTraces();
            threads = new Thread[stacks.size()];
            for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
                threads[index] = entry.getKey();
                skippedStacktraces.add(mStackTraceTrimmingStrategy.getTrimmedStackTrace(entry.getValue()));
                index++;
            }
        }

        writeSessionEventAppExecution(crashBean, trimmedExceptionData, thread, stacktrace, threads, skippedStacktraces);
        return crashBean;
    }


    private void writeSessionEventAppExecution(LJCrashDetailBean crashBean, LJTrimmedThrowableData exceptionData, Thread thread, StackTraceElement[] stackTraceElements, Thread[] threads, List<StackTraceElement[]> skippedStacktraces) {
        if (PatchProxy.proxy(new Object[]{crashBean, exceptionData, thread, stackTraceElements, threads, skippedStacktraces}, this, changeQuickRedirect, false, 84, new Class[]{LJCrashDetailBean.class, LJTrimmedThrowableData.class, Thread.class, StackTraceElement[].class, Thread[].class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // If any argument is null, none of the exception fields are filled and the bean keeps only
        // the device and app info set earlier.
        if (crashBean != null && exceptionData != null && thread != null && stackTraceElements != null) {
            crashBean.createTime = System.currentTimeMillis();
            crashBean.threadNameTid = thread.getName() + "(" + thread.getId() + ")";
            crashBean.exceptionType = exceptionData.className;
            crashBean.exceptionMessage = exceptionData.localizedMessage;
            StringBuilder shortStackBuilder = new StringBuilder();
            // With an empty stack the "Fatal Exception" header is not written and shortStackTrace
            // stays unset, so longStackTrace contains only the cause text.
            if (stackTraceElements.length > 0) {
                crashBean.shortStackTrace = stackTraceElements[0].toString();
                StackTraceElement[] frames = stackTraceElements;
                int length = stackTraceElements.length;
                // For example, three frames f0..f2 give "Fatal Exception: X:msg", then a line
                // "\tat f0" for each frame down to f2, each line ending in a newline;
                // shortStackTrace holds only f0.
                shortStackBuilder.append("Fatal Exception: ").append(exceptionData.className).append(":").append(exceptionData.localizedMessage).append("\n");
                for (int i = 0; i < length; ++i) {
                    StackTraceElement stackTraceElement = frames[i];
                    shortStackBuilder.append("\tat ").append(stackTraceElement).append("\n");
                }
            }
            StringBuilder allStacktraceBuilder = new StringBuilder();
            // The chain starts at the exception's cause, not the exception itself, at position 1
            // with a limit of 8, the same value as MAX_CHAINED_EXCEPTIONS_DEPTH.
            this.writeSessionEventAppExecutionException(allStacktraceBuilder, exceptionData.cause, 1, 8);
            if (allStacktraceBuilder.length() > 0) {
                crashBean.longStackTrace = shortStackBuilder.append(allStacktraceBuilder.toString()).toString();
            } else {
                crashBean.longStackTrace = shortStackBuilder.toString();
            }
            // For crashes from writeFatal this is built from an empty thread array and a null
            // list.
            crashBean.longAllStackTrace = LJExceptionUtils.getStacktraces(threads, skippedStacktraces);
        }
    }

    private void writeSessionEventAppExecutionException(StringBuilder builder, LJTrimmedThrowableData cause, int chainPosition, int chainMax) {
        if (PatchProxy.proxy(new Object[]{builder, cause, new Integer(chainPosition), new Integer(chainMax)}, this, changeQuickRedirect, false, 85, new Class[]{StringBuilder.class, LJTrimmedThrowableData.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null cause ends the recursion without writing anything.
        if (builder != null && cause != null) {
            builder.append("Caused by: ").append(cause.className).append(":").append(cause.localizedMessage).append("\n");
            StackTraceElement[] stacktrace = cause.stacktrace;
            int length = stacktrace.length;
            for (int i = 0; i < length; ++i) {
                StackTraceElement element = stacktrace[i];
                builder.append("\tat ").append(element.toString()).append("\n");
            }
            LJTrimmedThrowableData causeItem = cause.cause;
            if (causeItem == null) {
                return;
            }
            // Positions run 1 through 8: the cause at position 8 is written but 8 < 8 fails, so at
            // most eight "Caused by" sections appear and deeper causes are dropped.
            if (chainPosition < chainMax) {
                this.writeSessionEventAppExecutionException(builder, causeItem, chainPosition + 1, chainMax);
            }
        }
    }

    /**
     * 保存错误信息到本地 然后上传到服务器
     */
    public void saveAndUploadCrashInfo(final LJCrashDetailBean crashDetailBean) {
        if (PatchProxy.proxy(new Object[]{crashDetailBean}, this, changeQuickRedirect, false, 86, new Class[]{LJCrashDetailBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null bean is ignored before any work is queued.
        if (crashDetailBean == null) return;
        backgroundWorker.submitAndWait(new Callable<Void>() {
            @Override
            public Void call() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], Void.class);
                if (proxyResult.isSupported) {
                    return (Void) proxyResult.result;
                }
                // The bean is saved as given; its own crashType is passed to the upload log
                // instead of the fixed "JAVA_CRASH" used for handled Java crashes.
                LJCCollectorUtils.syncSaveCrashData(mContext, crashDetailBean);
                updateSidWhenCrash();
                syncUploadCrashData(crashDetailBean.crashType);
                return null;
            }
        });
    }

    /**
     * 同步上传crash相关数据
     */
    public void syncUploadCrashData(String crashType) {
        if (PatchProxy.proxy(new Object[]{crashType}, this, changeQuickRedirect, false, 87, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // The crash upload result is only logged as complete or FAILED; a false result does
            // not stop the system_log and netstats uploads that follow.
            LJCLog.d("syncUploadCrashData upload %s %s ", crashType, new LJQSyncApiClient(null).syncUploadByType("crash") ? "complete." : "FAILED.");
            // Each extra upload has its own try, so a failure in system_log still lets netstats
            // run; the outer catch covers the crash upload itself.
            try {
                LJQUploadUtils.getInstance().uploadLJQDataByType("system_log", true);
            } catch (Throwable t) {
                LJCLog.w("syncUploadCrashData e1:" + t);
            }
            try {
                LJQUploadUtils.getInstance().uploadLJQDataByType("netstats", true);
            } catch (Throwable t) {
                LJCLog.w("syncUploadCrashData e2:" + t);
            }
        } catch (Throwable t) {
            LJCLog.w("syncUploadCrashData e3:" + t);
        }
    }

    /**
     * crash 时更新sid（仅在非主进程中）
     */
    public void updateSidWhenCrash() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The sid is refreshed only when LJQUploadUtils reports a non-main process, and any error
        // from the update is logged rather than thrown.
        if (!LJQUploadUtils.isMainProcess()) {
            try {
                LJQCommonDataHelper.getInstance().updateSid();
            } catch (Throwable t) {
                LJCLog.w("Error occurred update sid  " + t);
            }
        }
    }
}
