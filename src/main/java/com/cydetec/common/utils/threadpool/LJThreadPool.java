/*
 * Runs background tasks on one shared, statically built ThreadPoolExecutor reached through static
 * methods. post queues a task, remove withdraws one still waiting, and adjustThreadCount resizes
 * the pool at runtime. Threads come from LJThreadFactory as numbered daemon threads. Each method
 * first calls PatchProxy and returns early when it reports isSupported.
 */
package com.cydetec.common.utils.threadpool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * LJ自建线程池
 */
public class LJThreadPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int DEFAULT_THREAD_COUNT = 6;

    /**
     * Six threads and up to 128 waiting tasks; when the queue is full, DiscardOldestPolicy drops
     * the oldest waiting task to admit the new one.
     */
    private static final ThreadPoolExecutor SERVICE =
            new ThreadPoolExecutor(
                    DEFAULT_THREAD_COUNT,
                    DEFAULT_THREAD_COUNT,
                    1L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(128),
                    new LJThreadFactory(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

    static {
        // With the 1 ms keep-alive, idle core threads exit almost at once and are recreated on the
        // next post; a zero keep-alive would make this call throw.
        SERVICE.allowCoreThreadTimeOut(true);
    }

    @Deprecated
    public static void init(int corePoolSize, int maximumPoolSize) {
    }

    /**
     * Example: going from 6/6 to 2/4, max 4 is below 6, so core drops to 2 before max drops to 4.
     */
    public static void adjustThreadCount(int corePoolSize, int maximumPoolSize) {
        if (PatchProxy.proxy(new Object[]{new Integer(corePoolSize), new Integer(maximumPoolSize)}, null, changeQuickRedirect, true, 5333, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If core ends up larger than max, ThreadPoolExecutor throws
        // IllegalArgumentException, so grow max first when raising both.
        if (maximumPoolSize >= SERVICE.getMaximumPoolSize()) {
            SERVICE.setMaximumPoolSize(maximumPoolSize);
            SERVICE.setCorePoolSize(corePoolSize);
        } else {
            SERVICE.setCorePoolSize(corePoolSize);
            SERVICE.setMaximumPoolSize(maximumPoolSize);
        }

    }

    public static void post(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 5334, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (runnable == null) {
            throw new NullPointerException();
        }
        SERVICE.execute(runnable);
    }

    public static void remove(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, null, changeQuickRedirect, true, 5335, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (runnable == null) {
            throw new NullPointerException();
        }
        // Only tasks still in the queue are removed; a task already running keeps running.
        SERVICE.remove(runnable);
    }

    public Executor getThreadPool() {
        return SERVICE;
    }

    public LJThreadPool() {
        throw new AssertionError("No instance");
    }

    /**
     * The factory is its own counter, so threads are named LJThreadPool-0, LJThreadPool-1 and so
     * on.
     */
    static class LJThreadFactory extends AtomicInteger implements ThreadFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Thread newThread(Runnable r) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 5336, new Class[]{Runnable.class}, Thread.class);
            if (patchProxyResult.isSupported) {
                return (Thread) patchProxyResult.result;
            }
            Thread thread = new Thread(r, "LJThreadPool-" + getAndIncrement());
            thread.setPriority(Thread.NORM_PRIORITY);
            // Daemon threads do not keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        }
    }

}
