/*
 * Builds one shared, process-wide thread pool for IM work and exposes it both as an
 * ExecutorService and as an RxJava Scheduler. Pool sizes come from the detected CPU count, and
 * tasks wait in a bounded queue. Each worker comes from a counting factory that names it and drops
 * it to background priority when it starts.
 */
package com.cydetec.sdk.im.util;

import android.os.Process;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class IMExecutor {
    /**
     * Extra threads above the core size start only once these 128 slots are full.
     */
    private static final BlockingQueue<Runnable> threadPoolWaitQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new ThreadFactoryWrapper();

    private static final int BLOCKING_QUEUE_MAX_SIZE = 128;
    /**
     * When the queue is full and the maximum number of threads are busy, the oldest queued task is
     * silently dropped to make room.
     */
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

    public static ExecutorService getIMExecutor() {
        return sIMExecutor;
    }


    public static Scheduler getIMScheduler() {
        // Each call returns a new Scheduler wrapper, but every one of them runs on the same shared
        // pool.
        return Schedulers.from(getIMExecutor());
    }

    private static final int KEEP_ALIVE = 20;
    private static final int DEVICE_INFO_UNKNOWN = 0;
    // Accepts entries named "cpu" followed only by digits
    private static final FileFilter CPU_FILTER = new FileFilter() {
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++) {
                    if (path.charAt(i) < '0' || path.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Static fields initialize in textual order, so CPU_FILTER must stay above this line or
     * getCountOfCPU would read it as null. With 4 CPUs the pool gets 5 core and 9 maximum threads;
     * a count of 0 gives 1 and 1.
     */
    private static final int CPU_COUNT = getCountOfCPU();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static ExecutorService sIMExecutor;

    static {
        ThreadPoolExecutor imExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                threadPoolWaitQueue,
                threadFactory,
                rejectedHandler);

        // Idle core threads also exit after KEEP_ALIVE seconds, so an unused pool shrinks to no
        // threads.
        imExecutor.allowCoreThreadTimeOut(true);
        sIMExecutor = imExecutor;
    }

    private static int getCountOfCPU() {
        int cpuCount;
        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
            if (cpuCount <= 0) {
                cpuCount = new File("/sys/devices/system/cpu/").
                        listFiles(CPU_FILTER).length;
            }
        } catch (Exception ignored) {
            cpuCount = DEVICE_INFO_UNKNOWN;
        }
        return cpuCount;
    }

    private static class ThreadWrapper extends Thread {
        public ThreadWrapper(Runnable target, String name) {
            super(target, name);
        }

        @Override
        public void run() {
            // The one-argument setThreadPriority applies to the calling thread, so it has to run
            // here on the worker itself.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            super.run();
        }
    }

    /**
     * Its own AtomicLong value is the counter, so names run IMThread#1, IMThread#2 and so on.
     */
    private static class ThreadFactoryWrapper extends AtomicLong implements ThreadFactory {
        private static final long serialVersionUID = 7193466399121504013L;

        @Override
        public Thread newThread(Runnable r) {
            ThreadWrapper t = new ThreadWrapper(r, "IMThread#" + incrementAndGet());
            t.setDaemon(false);
            return t;
        }
    }
}
