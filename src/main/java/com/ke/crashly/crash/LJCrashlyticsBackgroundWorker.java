/*
 * Submits crash work to the given executor and blocks the calling thread for up to eight seconds
 * for its result, turning every failure into null.
 */
package com.ke.crashly.crash;

import com.ke.crashly.LJCLog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs crash work on one executor; submitAndWait blocks the caller (the crashing thread) until the
 * work is done or TIMEOUT_SECONDS passed.
 */
class LJCrashlyticsBackgroundWorker {
    private static final long TIMEOUT_SECONDS = 8;

    private final ExecutorService mExecutor;

    LJCrashlyticsBackgroundWorker(ExecutorService executor) {
        mExecutor = executor;
    }

    <T> T submitAndWait(Callable<T> callable) {
        try {
            Future<T> future = mExecutor.submit(callable);
            // A timeout, an interruption, a rejected submit or an exception from the callable all
            // land in the catch and return null. That is the same value a callable may return
            // itself. On timeout the task is not cancelled and may keep running on the executor.
            return future.get(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Throwable e) {
            LJCLog.w("submitAndWait failed: %s", e.toString());
            return null;
        }
    }
}
