/*
 * Runs a periodic upload trigger. init starts one daemon timer thread, and from then on
 * fireUpLoadEvent runs every UPLOAD_INTERVAL_SECONDS, first after one full interval.
 * fireUpLoadEvent calls every registered UpLoadEventCallback in turn and can also be called
 * directly. The timer keeps ticking whether or not callbacks are registered, and a tick with none
 * does nothing.
 */
package com.cydetec.common.dig;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Upload trigger besides going home: fires every UPLOAD_INTERVAL_SECONDS while callbacks are
 * registered, so cached events also leave while the app stays in front.
 */
public class UpLoadEventManager {
    public interface UpLoadEventCallback {
        void onUpLoadEvent();
    }

    public static final long UPLOAD_INTERVAL_SECONDS = 60;

    private static final UpLoadEventManager INSTANCE = new UpLoadEventManager();

    private final List<UpLoadEventCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private ScheduledExecutorService mTimer;

    private UpLoadEventManager() {
    }

    public static UpLoadEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // Once the timer exists, later calls return here. The context argument is never used.
        if (mTimer != null) {
            return;
        }
        mTimer = Executors.newSingleThreadScheduledExecutor(new DigThreadFactory("Dig-Upload-Timer-"));
        // With a fixed delay, each 60 seconds count from the end of the previous run, so a slow
        // callback delays the next tick instead of letting runs pile up.
        mTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                fireUpLoadEvent();
            }
        }, UPLOAD_INTERVAL_SECONDS, UPLOAD_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public void registerEventCallBack(UpLoadEventCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterEventCallBack(UpLoadEventCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Asks every registered client to send its cached events now. */
    public void fireUpLoadEvent() {
        for (UpLoadEventCallback callback : mCallbacks) {
            // Catching per callback stops one failing callback from skipping the rest. It also
            // keeps the exception out of the scheduled task, whose later ticks would be suppressed
            // if it threw.
            try {
                callback.onUpLoadEvent();
            } catch (Exception e) {
                DigLog.w("UpLoadEventManager", "upload event failed: " + e);
            }
        }
    }
}
