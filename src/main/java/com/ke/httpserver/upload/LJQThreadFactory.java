/*
 * Thread factory whose AtomicInteger base class is the thread counter. It names threads as the
 * given prefix plus a sequence starting at 0, e.g. "P-0", "P-1". Threads are daemon threads at
 * normal priority, so they do not keep the process alive.
 */
package com.ke.httpserver.upload;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LJQThreadFactory extends AtomicInteger implements ThreadFactory {

    private String threadPoolName = "HaiShen-ThreadPool-";

    public LJQThreadFactory(String threadPoolName) {
        this.threadPoolName = threadPoolName;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, threadPoolName + getAndIncrement());

        thread.setPriority(Thread.NORM_PRIORITY);
        thread.setDaemon(true);

        return thread;
    }
}
