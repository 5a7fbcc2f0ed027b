/*
 * In-memory batching of JSON entries. Each batch is handed to the callback once maxCount entries
 * are held, or expireTime ms after its first entry. For example, with maxCount 3 and expireTime
 * 5000, entries at 0 ms and 1000 ms followed by nothing are delivered together at 5000 ms. A third
 * entry at 2000 ms would deliver all three at once and cancel the timer. All list and timer state
 * is guarded by the mCache lock, but the callback runs outside it.
 */
package com.cydetec.slowway.cache;

import android.text.TextUtils;

import com.cydetec.slowway.LjDigLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collects entries in memory and hands them to the callback as one batch once maxCount entries are
 * held, or expireTime milliseconds after the first entry of the batch arrived.
 */
public class LjDigCacheManager {
    private static final String TAG = "LjDigCacheManager";

    private final int mMaxCount;
    private final int mExpireTime;
    private final LjDigCacheCallBack mCallBack;
    private final List<JsonElement> mCache = new ArrayList<>();
    /**
     * One timer thread, so a timed flush runs the callback on that thread, while a size-triggered
     * flush runs it on the caller's thread.
     */
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null means no timer is armed for the current batch.
     */
    private ScheduledFuture<?> mPendingFlush;

    public LjDigCacheManager(int maxCount, int expireTime, LjDigCacheCallBack callBack) {
        mMaxCount = maxCount;
        mExpireTime = expireTime;
        mCallBack = callBack;
    }

    /** Adds one entry (a JSON object) or several (a JSON array). */
    public void cacheData(String json) {
        // Null or empty input adds nothing.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        JsonElement element;
        try {
            element = new JsonParser().parse(json);
        } catch (Exception e) {
            // Unparseable input is logged and dropped; it never reaches the cache.
            LjDigLog.e(TAG, "cacheData bad json: " + e);
            return;
        }
        boolean full;
        synchronized (mCache) {
            // An array adds every element before the size check, so it can overshoot the limit:
            // five entries with maxCount 3 go out as one batch of five.
            if (element.isJsonArray()) {
                JsonArray array = element.getAsJsonArray();
                for (JsonElement item : array) {
                    mCache.add(item);
                }
            } else {
                mCache.add(element);
            }
            // A maxCount of 0 or less makes every call flush immediately.
            full = mMaxCount <= 0 || mCache.size() >= mMaxCount;
            // Only the first entry of a batch arms the timer; later entries do not extend it. With
            // expireTime 0 or less, no timer is armed, and entries wait until the cache is full or
            // flush is called.
            if (!full && mPendingFlush == null && mExpireTime > 0) {
                mPendingFlush = mTimer.schedule(new Runnable() {
                    @Override
                    public void run() {
                        flush();
                    }
                }, mExpireTime, TimeUnit.MILLISECONDS);
            }
        }
        // Called after the lock is released, so the callback never runs while the lock is held.
        if (full) {
            flush();
        }
    }

    /** Hands everything cached to the callback now. */
    public void flush() {
        List<JsonElement> batch;
        synchronized (mCache) {
            if (mPendingFlush != null) {
                // cancel(false) does not interrupt a timer flush already running. That flush waits
                // for the lock, then takes whatever is cached at that moment, possibly nothing.
                mPendingFlush.cancel(false);
                mPendingFlush = null;
            }
            if (mCache.isEmpty()) {
                return;
            }
            // The copy handed to the callback is separate from mCache, so entries cached meanwhile
            // start a new batch.
            batch = new ArrayList<>(mCache);
            mCache.clear();
        }
        // With no callback, the batch is discarded.
        if (mCallBack != null) {
            mCallBack.onReadyProcessCache(batch);
        }
    }
}
