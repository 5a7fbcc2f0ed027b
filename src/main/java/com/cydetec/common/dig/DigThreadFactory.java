/*
 * Creates the statistics SDK's worker threads, each named by the prefix plus a number counted from
 * 1 per factory, e.g. "Dig-Upload-Timer-1".
 */
package com.cydetec.common.dig;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the statistics threads prefix + number and keeps them out of the way of the UI.
 */
class DigThreadFactory implements ThreadFactory {
    private final String mPrefix;
    /**
     * The AtomicInteger gives threads created at the same moment distinct numbers.
     */
    private final AtomicInteger mCount = new AtomicInteger(1);

    DigThreadFactory(String prefix) {
        mPrefix = prefix;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, mPrefix + mCount.getAndIncrement());
        // Daemon threads don't keep the JVM from exiting, and minimum priority leaves the CPU to
        // other threads first.
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
