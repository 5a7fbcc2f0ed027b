/*
 * Keeps the in-memory list of events waiting for upload; inserting callers and the upload worker
 * share it, guarded by locking on the list itself. insertEvent appends an event and triggers flush
 * once the count reaches FLUSH_COUNT. flush moves the whole list into one batch for
 * AnalyticsEventProcessor.upload, and restore puts a failed batch back at the front.
 */
package com.cydetec.sdk.analytics.internal.storage;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.processor.AnalyticsEventProcessor;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of events waiting for upload. A batch is sent once FLUSH_COUNT events are queued, or when
 * the app goes to the background; at most MAX_COUNT events are kept (the oldest are dropped).
 */
public class AnalyticsStorageManager {
    public static final int FLUSH_COUNT = 20;
    public static final int MAX_COUNT = 1000;

    private static final AnalyticsStorageManager INSTANCE = new AnalyticsStorageManager();

    private final List<AnalyticsEventBean> mEvents = new ArrayList<>();

    private AnalyticsStorageManager() {
    }

    public static AnalyticsStorageManager getInstance() {
        return INSTANCE;
    }

    public void insertEvent(AnalyticsEventBean bean) {
        if (bean == null) {
            return;
        }
        boolean flush;
        synchronized (mEvents) {
            mEvents.add(bean);
            // Trimming removes from the front, where the oldest events are: at 1001 entries one is
            // dropped to keep 1000.
            while (mEvents.size() > MAX_COUNT) {
                mEvents.remove(0);
            }
            flush = mEvents.size() >= FLUSH_COUNT;
        }
        // flush runs outside this lock because it takes the lock itself and then hands the batch
        // on.
        if (flush) {
            flush();
        }
    }

    public int size() {
        synchronized (mEvents) {
            return mEvents.size();
        }
    }

    /** Hands every queued event to the uploader; failed events come back through restore. */
    public void flush() {
        // Before initialisation events stay queued, so once 20 or more are queued every insert
        // tries again.
        if (!AnalyticsSdk.isInit()) {
            return;
        }
        List<AnalyticsEventBean> batch;
        synchronized (mEvents) {
            if (mEvents.isEmpty()) {
                return;
            }
            // Copying and clearing under one lock puts each event into exactly one batch.
            batch = new ArrayList<>(mEvents);
            mEvents.clear();
        }
        AnalyticsEventProcessor.getInstance().upload(batch);
    }

    /** Puts back a batch whose upload failed, ahead of newer events. */
    public void restore(List<AnalyticsEventBean> batch) {
        synchronized (mEvents) {
            // Restored events go ahead of events inserted while the upload ran, and the trim drops
            // from that front, so past MAX_COUNT the restored, older events are lost first.
            mEvents.addAll(0, batch);
            while (mEvents.size() > MAX_COUNT) {
                mEvents.remove(0);
            }
        }
    }
}
