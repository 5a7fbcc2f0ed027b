/*
 * Keeps one process-wide scheduled thread pool with three core threads and lets callers post tasks
 * to it either at once or after a delay. Both execute methods are synchronized and check, in
 * order, for a supported PatchProxy patch, a closed pool and a null task. Any exception thrown by
 * the executor is logged and turned into a false return. isClosed treats a null pool as closed,
 * the same as a shut-down one.
 */
package com.ke.crashly.common;

import com.ke.crashly.LJCLog;
import com.ke.httpserver.upload.LJQThreadFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LJCScheduleManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ScheduledExecutorService mScheduleService;

    /**
     * The holder class is initialized only when INSTANCE is first read, so the pool is built
     * lazily and just once, with JVM class initialization guarding against a race.
     */
    private static class LJCScheduleManagerHolder {
        public static LJCScheduleManager INSTANCE = new LJCScheduleManager();
    }

    public static LJCScheduleManager getInstance() {
        return LJCScheduleManagerHolder.INSTANCE;
    }

    private LJCScheduleManager() {
        // 默认是核心线程数是3
        int coreThreadCount = 3;
        // The three core threads stay alive even when idle; the thread factory names each pool
        // thread with the given prefix.
        mScheduleService = Executors.newScheduledThreadPool(coreThreadCount, new LJQThreadFactory("HaiShen-Crash-ThreadPool-"));
        if (mScheduleService.isShutdown()) {
            LJCLog.w("[AsyncTaskHandler] ScheduledExecutorService is not valiable!");
        }
    }

    /**
     * Direct post task without delay time.
     *
     * @param task runnable task.
     * @return if task input right return true, otherwise return false.
     */
    public synchronized final boolean execute(Runnable task) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 62, new Class[]{Runnable.class}, boolean.class);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        } else if (isClosed()) {
            LJCLog.i("[AsyncTaskHandler] Async handler was closed, should not post task.");
            return false;
        } else if (task == null) {
            LJCLog.i("[AsyncTaskHandler] Task input is null.");
            return false;
        } else {
            try {
                // A rejection or any other Throwable from the pool is not passed on to the caller;
                // it becomes a false return.
                mScheduleService.execute(task);
                return true;
            } catch (Throwable e) {
                LJCLog.i("[AsyncTaskHandler] ScheduledExecutorService execute exception.%s", e.toString());
                return false;
            }
        }
    }

    /**
     * Direct post task with delay time.
     *
     * @param task runnable task.
     * @return if task input right return true, otherwise return false.
     */
    public synchronized final boolean execute(Runnable task, long delayTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{task, new Long(delayTime)}, this, changeQuickRedirect, false, 63, new Class[]{Runnable.class, Long.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        } else if (isClosed()) {
            LJCLog.i("[AsyncTaskHandler] Async handler was closed, should not post task.");
            return false;
        } else if (task == null) {
            LJCLog.i("[AsyncTaskHandler] Task input is null.");
            return false;
        } else {
            try {
                long targetTime = 0;
                // Zero or negative delays are clamped to 0; for example, -500 runs as soon as a
                // thread is free, while 1500 runs after 1.5 seconds.
                if (delayTime > 0) {
                    targetTime = delayTime;
                }
                // The delay is always in milliseconds, and the returned ScheduledFuture is
                // dropped, so callers cannot cancel the task.
                mScheduleService.schedule(task, targetTime, TimeUnit.MILLISECONDS);
                return true;
            } catch (Throwable e) {
                LJCLog.i("[AsyncTaskHandler] ScheduledExecutorService execute exception.%s ", e.toString());
                return false;
            }
        }
    }

    public final synchronized boolean isClosed() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 64, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (Boolean) patchProxyResult.result;
        } else if (mScheduleService == null || mScheduleService.isShutdown()) {
            return true;
        } else {
            return false;
        }
    }
}
