/*
 * Keeps messages syncing by choosing between a long link and timed polling, based on the Mars
 * connection state. startIMService creates one shared instance. Its onCreate registers a receiver
 * for connectivity, sync, poll and time-change broadcasts, and subscribes to Mars connection
 * changes. Every sync or poll request goes through the mMsgReceiver handler. That handler holds at
 * most one pending message, because each scheduling call first clears the queue, and on delivery
 * it calls MsgSyncService.startMsgSyncService with a source tag. While Mars is disconnected, poll
 * delays come from the configured poll windows. A reconnection or a network recovery instead
 * schedules an immediate sync.
 */
package com.cydetec.sdk.im.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.TimeChangedEvent;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.cydetec.sdk.mars.MarsConnectionChangedListener;
import com.cydetec.sdk.mars.MarsServiceProxy;

import java.util.List;
import java.util.UUID;

/**
 * IM消息接收轮询
 */
public class IMService implements MarsConnectionChangedListener {
    private static final String TAG = IMService.class.getSimpleName();
    private final Context mContext;
    private static IMService sIMService;
    private static final String ACTION_SYNC_MSG = "com.cydetec.sdk.im.SYNC_MSG";
    private static final String EXTRA_DELAY_MILLIS = "extra_delay_millis";
    private static final String EXTRA_SYNC_TOKEN = "extra_sync_token";
    /**
     * Random for each process, so ACTION_SYNC_MSG broadcasts are acted on only when they carry the
     * token that sendSyncMsgBroadcastReceiver(context, delayMillis) attached in this same process.
     */
    private static final String SYNC_TOKEN = UUID.randomUUID().toString();
    private static final String ACTION_POLL_MSG = "com.cydetec.sdk.im.POLL_MSG";
    public static final int MESSAGR_POLL_SYNC_ID = 0;
    public static final int MESSAGR_LONG_LINK_ID = 1;
    public static final int MESSAGE_WAKE_UP_ID = 2;
    /**
     * True while Mars is not connected. While it is false, startPollMsg does nothing.
     */
    public boolean isOpenPoll;
    private static final long DEFAULT_RETRY_TIME_SECONDS = 3;
    private NetworkBroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * on time mMsgReceiver handler
     */
    public Handler mMsgReceiver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGR_POLL_SYNC_ID:
                    // poll to sync msg
                    MsgSyncService.startMsgSyncService("poll");
                    break;
                case MESSAGR_LONG_LINK_ID:
                    // base long link to sync msg
                    MsgSyncService.startMsgSyncService("longlink");
                    break;
                case MESSAGE_WAKE_UP_ID:
                    // wake up to sync msg
                    MsgSyncService.startMsgSyncService("wakeup");
                    break;
            }
        }
    };
    /**
     * Index into the configured poll windows, and the number of polls already counted in the
     * current window.
     */
    private int mPollIndex = 0;
    private int mPollCount = 0;

    public IMService(Context context) {
        mContext = context;
        onCreate();
    }

    /**
     * Creates the instance only once. Later calls are ignored until stopIMService clears it, even
     * if a different Context is passed.
     */
    public static void startIMService(Context context) {
        try {
            if (sIMService == null) {
                sIMService = new IMService(context);
            }
        } catch (Exception e) {
            Logg.e(TAG, "startIMService error", e);
        }
    }

    public static void stopIMService() {
        try {
            if (sIMService != null) {
                sIMService.onDestroy();
                sIMService = null;
            }
        } catch (Exception e) {
            Logg.e(TAG, "stopIMService error", e);
        }
    }

    /**
     * Start msg sync directly
     *
     * @param context 上下文
     */
    public static void sendSyncMsgBroadcastReceiver(Context context) {
        // Bypasses the handler, so any poll or sync message already scheduled stays pending. The
        // context argument is not used.
        MsgSyncService.startMsgSyncService("wakeup");
    }

    /**
     * Send sync msg broadcast
     *
     * @param context     上下文
     * @param delayMillis 延时时间
     */
    public static void sendSyncMsgBroadcastReceiver(Context context, long delayMillis) {
        try {
            Intent msgSyncIntent = new Intent(ACTION_SYNC_MSG);
            msgSyncIntent.putExtra(EXTRA_DELAY_MILLIS, delayMillis);
            msgSyncIntent.putExtra(EXTRA_SYNC_TOKEN, SYNC_TOKEN);
            // Restricting the broadcast to this package keeps the sync request inside the app.
            msgSyncIntent.setPackage(context.getPackageName());
            context.sendBroadcast(msgSyncIntent);
        } catch (Exception e) {
            Logg.e(TAG, "sendSyncMsgBroadcastReceiver error", e);
        }
    }

    /**
     * Send poll msg broadcast
     *
     * @param context 上下文
     */
    public static void sendPollMsgBroadcastReceiver(Context context) {
        context.sendBroadcast(new Intent(ACTION_POLL_MSG));
    }

    /**
     * If no Mars proxy exists, the receiver is still registered but no connection listener is
     * added. isOpenPoll then stays false, so poll broadcasts do nothing.
     */
    public void onCreate() {
        Logg.i(TAG, "onCreate");
        registerNetworkBroadcastReceiver();
        MarsServiceProxy marsServiceProxy = IMManager.getInstance().getMarsServiceProxy();
        if (marsServiceProxy == null) {
            return;
        }
        // judging weather mars is connect,if mars is not connect,we could use poll msg
        isOpenPoll = !marsServiceProxy.isMarsConnected();
        if (isOpenPoll && NetworkUtil.isConnected(mContext)) {
            startPollMsg();
        }
        marsServiceProxy.registerMarsConnectionChangedListener(this);
    }

    public void onDestroy() {
        Logg.i(TAG, "onDestroy");
        // Passing null removes every pending message, whatever its what value.
        mMsgReceiver.removeCallbacksAndMessages(null);
        unRegisterNetworkBroadcastReceiver();
        if (MarsServiceProxy.isRunning) {
            // mars server need to release
            MarsServiceProxy.release();
        }
    }

    /**
     * 使用长连接接收消息
     */
    private void startSyncMsg(long delayMillis) {
        // Clearing the queue cancels any scheduled poll, so the sync replaces it rather than
        // running as well.
        mMsgReceiver.removeCallbacksAndMessages(null);
        mMsgReceiver.sendEmptyMessageDelayed(MESSAGE_WAKE_UP_ID, delayMillis);
    }

    /**
     * 打开消息轮询
     */
    private void startPollMsg() {
        // Schedules exactly one delayed poll. Another is scheduled only when this runs again,
        // through ACTION_POLL_MSG or a Mars disconnection.
        if (!isOpenPoll()) {
            return;
        }
        Logg.i(TAG, "start open next msg polling");
        mMsgReceiver.removeCallbacksAndMessages(null);
        mMsgReceiver.sendEmptyMessageDelayed(MESSAGR_POLL_SYNC_ID, getMsgSyncRetryTime());
    }

    /**
     * whether use poll to sync msg
     *
     * @return boolean
     */
    private boolean isOpenPoll() {
        return this.isOpenPoll;
    }

    /**
     * Returns milliseconds. Example with windows [{interval 5, count 2}, {interval 10, count 1}]:
     * the first three calls return 5000 while mPollCount moves 1, 2, and then the index advances
     * to 1. The next two calls return 10000, and the second one moves the index to 2. The call
     * after that resets to window 0. A window with a non-positive interval returns the 3-second
     * default and leaves both counters unchanged. Without config, every call returns 3000.
     */
    private long getMsgSyncRetryTime() {
        long msgSyncRetryTime = DEFAULT_RETRY_TIME_SECONDS;
        UserConfigInfo msgConfig = UserConfigSP.getInstance(mContext).getMsgConfig();
        if (msgConfig != null && msgConfig.poll != null && !CollectionUtil.isEmpty(msgConfig.poll.windows)) {
            List<UserConfigInfo.Configuration> windows = msgConfig.poll.windows;
            if (mPollIndex >= windows.size()) {
                mPollIndex = 0;
                mPollCount = 0;
            }
            int interval = windows.get(mPollIndex).interval;
            int count = windows.get(mPollIndex).count;
            if (interval > 0) {
                msgSyncRetryTime = interval;
                if (mPollCount >= count) {
                    mPollIndex++;
                    mPollCount = 0;
                } else {
                    mPollCount++;
                }

            }
        }
        return msgSyncRetryTime * 1000;
    }

    private void registerNetworkBroadcastReceiver() {
        // Unregistering first means a repeated call does not leave two receivers attached.
        unRegisterNetworkBroadcastReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction(ACTION_SYNC_MSG);
        intentFilter.addAction(ACTION_POLL_MSG);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);

        mNetworkBroadcastReceiver = new NetworkBroadcastReceiver();
        mContext.registerReceiver(mNetworkBroadcastReceiver, intentFilter);
    }

    private void unRegisterNetworkBroadcastReceiver() {
        if (mNetworkBroadcastReceiver != null) {
            mContext.unregisterReceiver(mNetworkBroadcastReceiver);
            mNetworkBroadcastReceiver = null;
        }
    }

    @Override
    public void onMarsConnectionChanged(boolean connect) {
        // Connecting clears the queue and syncs at once. Disconnecting switches to polling with
        // the next window delay.
        isOpenPoll = !connect;
        if (isOpenPoll) {
            startPollMsg();
        } else {
            startSyncMsg(0);
        }
    }

    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every broadcast is dropped until IMManager reports that it is initialized.
            if (!IMManager.getInstance().isInitialized()) {
                Logg.e(TAG, "im is not initialized,onReceive action=" + action);
                return;
            }
            switch (action) {
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    // network change
                    Logg.i(TAG, "onNetworkChanged");
                    boolean connected = NetworkUtil.isConnected(context);
                    // Only a recovered connection triggers a sync, and it happens even in poll
                    // mode. Losing the network schedules nothing.
                    if (connected) {
                        Logg.i(TAG, "Network recovery!");
                        startSyncMsg(0);
                    }
                    break;
                case ACTION_SYNC_MSG:
                    // Only sync requests sent by this process are accepted.
                    if (!SYNC_TOKEN.equals(intent.getStringExtra(EXTRA_SYNC_TOKEN))) {
                        break;
                    }
                    // A missing extra means zero delay, so the sync message is sent without
                    // waiting.
                    long delayMillis = intent.getLongExtra(EXTRA_DELAY_MILLIS, 0);
                    startSyncMsg(delayMillis);
                    break;
                case ACTION_POLL_MSG:
                    // poll msg broadcast received
                    startPollMsg();
                    break;
                case Intent.ACTION_TIME_CHANGED:
                    // time was changed, notify listeners
                    Logg.i(TAG, "The time was set");
                    IMEventBus.get().post(new TimeChangedEvent());
                    break;
            }
        }
    }
}
