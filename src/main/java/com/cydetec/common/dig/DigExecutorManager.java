/*
 * Runs tasks on one lazily created, process-wide pool of four scheduled threads, and processEvent
 * either blocks the caller until the task ends or only queues it. In sync mode an exception thrown
 * by the task comes back through get() and is logged as a warning. In async mode only a failure to
 * submit is caught.
 */
package com.cydetec.common.dig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DigExecutorManager {

    private static final String TAG = "DigExecutorManager";

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile DigExecutorManager mSelf = null;

    private ExecutorService mExecutor;

    private static int CORE_POOL_SIZE = 4;

    public static DigExecutorManager getInstance() {
        // Double-checked locking: the unlocked check keeps later calls cheap, and the check inside
        // the lock stops two threads from each creating a pool.
        if (mSelf == null) {
            synchronized (DigExecutorManager.class) {
                if (mSelf == null) {
                    ExecutorService executor = null;
                    executor = Executors.newScheduledThreadPool(CORE_POOL_SIZE, new DigThreadFactory("Dig-Trace-ThreadPool-"));
                    mSelf = new DigExecutorManager(executor);
                }
            }
        }
        return mSelf;
    }

    private DigExecutorManager(ExecutorService executor) {
        mExecutor = executor;
    }

    public void processEvent(Runnable task, boolean syncFlag) {
        // A null task is dropped without any log.
        if (task == null)
            return;

        if (syncFlag) {
            executeSync(task);
        } else {
            executeAsync(task);
        }
    }

    private void executeSync(Runnable task) {
        try {
            // get() holds the calling thread until the task has run on a pool thread.
            mExecutor.submit(task).get();
        } catch (Throwable e) {
            DigLog.release_w(TAG, "executeSync exception:" + e.toString());
        }
    }

    private void executeAsync(Runnable task) {
        try {
            mExecutor.submit(task);
        } catch (Throwable e) {
            DigLog.release_w(TAG, "executeAsync exception:" + e.toString());
        }
    }

}
