/*
 * Keeps one process-wide receiver that, once registered, watches connectivity broadcasts and
 * starts a cached-data upload plus a database trim when the network type changes to a different
 * non-null value. Callers add actions with addFilter before register, because register passes the
 * shared filter to the system from a thread-pool task. handleEvents reads the context saved by
 * register and the last type in mNetworkType, both under the instance lock.
 */
package com.ke.httpserver.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.ke.httpserver.LJQTools;
import com.ke.httpserver.database.LJQDbUtils;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQNetworkUtils;
import com.cydetec.common.utils.threadpool.LJThreadPool;

/**
 * 监听网络的变化，如果发生变化，切网络之间不为 none，则尝试上传已缓存文件
 */
public class LJQBroadcastReceiver extends BroadcastReceiver {

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LJQBroadcastReceiver mSelf = null;

    private Context mContext;

    private IntentFilter mIntentFilter = new IntentFilter();

    /**
     * Last non-null type seen; it is null at start and after a null reading, so the next non-null
     * reading counts as a change.
     */
    private String mNetworkType;

    private LJQBroadcastReceiver() {

    }

    public static LJQBroadcastReceiver getInstance() {
        if (mSelf == null) {
            synchronized (LJQBroadcastReceiver.class) {
                if (mSelf == null) {
                    mSelf = new LJQBroadcastReceiver();
                }
            }
        }
        return mSelf;
    }

    /**
     * Skips actions already present, so each action appears in the filter once.
     */
    public synchronized void addFilter(final String action) {
        if (!mIntentFilter.hasAction(action)) {
            mIntentFilter.addAction(action);
        }
        LJQTools.i("add action %s", action);
    }

    public synchronized void register(final Context context) {
        // Saved for handleEvents, which asks for the network type through this context rather than
        // the one delivered with the broadcast.
        mContext = context;
        // The filter contents at the time the task runs are what get registered; failures are only
        // logged.
        LJThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LJQTools.i("Register broadcast receiver");
                    context.registerReceiver(mSelf, mIntentFilter);
                } catch (Throwable e) {
                    LJQTools.i("Register broadcast receiver exception:" + e.toString());
                }
            }
        });
    }

    public synchronized void unregister(Context context) {
        try {
            LJQTools.i("Unregister broadcast receiver.");
            context.unregisterReceiver(this);
            mContext = context;
        } catch (Throwable e) {
            LJQTools.i("Unregister broadcast receiver exception:" + e.toString());
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            handleEvents(context, intent);
        } catch (Throwable e) {
            LJQTools.i("Broadcast receiver onReceive exception:" + e.toString());
        }
    }

    private synchronized void handleEvents(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        {
            final String action = intent.getAction();
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) {
                String currentNetworkType = LJQNetworkUtils.getNetworkType(mContext);
                LJQTools.i("network %s changed to %s", mNetworkType, currentNetworkType);
                if (currentNetworkType == null) {
                    mNetworkType = null;
                    return;
                } else {
                    String old = mNetworkType;
                    mNetworkType = currentNetworkType;
                    // Example: null then "wifi" triggers an upload, "wifi" then "wifi" does not,
                    // and "wifi", null, "wifi" triggers again because the null reading cleared the
                    // stored type.
                    if (!mNetworkType.equals(old)) {
                        LJQTools.i("try to upload data on network changed.");
                        try {
                            LJQUploadUtils.getInstance().uploadLJQData();
                            // The trim shares the upload's try block, so an exception from the
                            // upload skips it.
                            LJQDbUtils.asyncClearOverMaxThresholdData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }
    }
}
