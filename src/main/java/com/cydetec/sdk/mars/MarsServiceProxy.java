/*
 * Wraps a single MarsService behind a process-wide proxy that queues outgoing tasks and fans
 * incoming messages out to registered listeners. The init method builds the proxy. It registers
 * activity lifecycle callbacks that forward foreground and background switches to the service,
 * creates the service, and starts a Worker thread. The Worker takes each queued task, sends it,
 * and stores the returned task id so it can be cancelled later. Incoming callbacks update the
 * connection flag and notify connection, push or identify listeners. The release method stops the
 * service and clears every listener.
 */
package com.cydetec.sdk.mars;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.system.AppUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Instances come only from init, which keeps the one proxy in sInstance; all sending, cancelling
 * and foreground updates go through its mMarsService.
 */
public class MarsServiceProxy {

    private static final String TAG = "MarsServiceProxy";

    /**
     * Set by the constructor and cleared by release; the Worker loops only while this is true and
     * sInstance is non-null.
     */
    public static volatile boolean isRunning;

    // 容器
    private final LinkedBlockingQueue<MarsTaskWrapper> mMarsTaskWrappers = new LinkedBlockingQueue<>();
    private final Set<MarsConnectionChangedListener> mMarsConnectionChangedListeners = new HashSet<>();
    /**
     * Push listeners sit in a copy-on-write set, so the receiver callback iterates a snapshot
     * while listeners are added or removed.
     */
    private final Set<MarsPushDataListener> mMarsPushDataListeners = new CopyOnWriteArraySet<>();
    private final Set<MarsLongLinkIdentifyListener> mMarsLongLinkIdentifyListeners = new HashSet<>();
    // 传入的Context
    private final Context mContext;
    // APP的Application
    private final Application mApplication;

    // MarsService 配置
    private final MarsServiceProfile mMarsServiceProfile;
    private final MarsLongLinkIdentify mMarsLongLinkIdentify;
    /**
     * Last known foreground state; the constructor replaces the initial true with the result of
     * AppUtil.isForeground.
     */
    private boolean isForeground = true;
    private final Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only a background-to-foreground switch is forwarded, so starting another activity
            // while already in the foreground sends nothing.
            if (!isForeground) {
                Logg.d(TAG, "onActivityStarted,change to foreground");
                // Flips false to true before passing the new state to the service.
                isForeground = !isForeground;
                setForeground(isForeground);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Re-checks through AppUtil on every stop, so stopping one activity forwards nothing
            // while AppUtil still reports the app as foreground.
            isForeground = AppUtil.isForeground(mContext);
            if (!isForeground) {
                Logg.d(TAG, "onActivityStopped,change to background");
                setForeground(isForeground);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    // 服务对象
    private volatile boolean isMarsConnected = false;
    private MarsService mMarsService;
    /**
     * Callbacks from MarsService; both methods return true on every path shown.
     */
    private final MarsMessageReceiver mMarsMessageReceiver = new MarsMessageReceiver() {
        @Override
        public boolean onMessageRecv(int cmdId, byte[] buffer) {
            // 连接状态通知，内容形如 "x,state"，state 为 4 表示已连接
            if (cmdId == 10003) {
                // Decodes with the platform default charset.
                String stateCntStr = new String(buffer);
                if (!TextUtils.isEmpty(stateCntStr) && stateCntStr.contains(",")) {
                    // For example "a,4" splits to ["a","4"], stateCnt becomes 4 and the connection
                    // counts as up, while "a,2" gives false. Text with no second field skips the
                    // update, and a non-numeric field is caught and logged.
                    String[] strArray = stateCntStr.split(",");
                    if (strArray.length > 1) {
                        try {
                            int stateCnt = Integer.parseInt(strArray[1]);
                            boolean isMarsConnected = stateCnt == 4;
                            // Listeners hear only real changes, so repeated identical states
                            // produce no callbacks.
                            if (MarsServiceProxy.this.isMarsConnected != isMarsConnected) {
                                MarsServiceProxy.this.isMarsConnected = isMarsConnected;
                                Logg.i(TAG, "mars connection changed,isMarsConnected=" + MarsServiceProxy.this.isMarsConnected);

                                for (MarsConnectionChangedListener marsConnectionChangedListener : mMarsConnectionChangedListeners) {
                                    marsConnectionChangedListener.onMarsConnectionChanged(MarsServiceProxy.this.isMarsConnected);
                                }
                            }
                        } catch (Exception e) {
                            Logg.e(TAG, "onMessageRecv error", e);
                        }
                    }
                }
            }
            // Command ids that MarsServiceImpl reports as its own are only logged; every other id
            // goes to the push listeners.
            if (MarsServiceImpl.isMarsSelfCmd(cmdId)) {
                Logg.d(TAG, "mars self cmdId，cmdId = " + cmdId);
            } else {
                for (MarsPushDataListener marsPushDataListener : mMarsPushDataListeners) {
                    // A new MarsPushData is built for each listener.
                    marsPushDataListener.onMarsPushDataArrived(new MarsPushData(cmdId, buffer));
                }
            }
            return true;
        }

        @Override
        public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hash) {
            // The hash argument is not passed on; identify listeners receive only the response
            // buffer.
            for (MarsLongLinkIdentifyListener marsLongLinkIdentifyListener : mMarsLongLinkIdentifyListeners) {
                marsLongLinkIdentifyListener.onMarsLongLinkIdentifyResponse(buffer);
            }
            return true;
        }
    };

    private MarsServiceProxy(Context context,
                             MarsServiceProfile marsServiceProfile,
                             MarsLongLinkIdentify marsLongLinkIdentify) {
        mContext = context;
        // Resolves the Application whatever kind of Context was passed, so lifecycle callbacks can
        // be registered on it.
        if (mContext instanceof Application) {
            mApplication = (Application) mContext;
        } else {
            mApplication = (Application) mContext.getApplicationContext();
        }

        // Seeds the foreground flag before callbacks are registered, so the first
        // onActivityStarted acts only if the app began in the background.
        isForeground = AppUtil.isForeground(context);
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        mMarsServiceProfile = marsServiceProfile;
        mMarsLongLinkIdentify = marsLongLinkIdentify;
        // If creating the service throws, mMarsService stays null, and the Worker or setForeground
        // tries binding again.
        bindMarsService();

        isRunning = true;
    }

    // ===============================================
    // public
    // ===============================================

    // MarsServiceProxy 对象
    public static MarsServiceProxy sInstance;

    public static void init(Context context,
                            MarsServiceProfile marsServiceProfile,
                            MarsLongLinkIdentify marsLongLinkIdentify) {
        // Repeated calls are ignored even with a different profile; release must run first to
        // build a new proxy.
        if (sInstance != null) {
            return;
        }
        sInstance = new MarsServiceProxy(context, marsServiceProfile, marsLongLinkIdentify);
        // The worker's loop reads sInstance as well, so it starts only once sInstance is set.
        new Worker().start();
    }

    /**
     * Needs an earlier init, because sInstance is dereferenced directly. Clearing isRunning first
     * lets the Worker loop end at its next check.
     */
    public static void release() {
        isRunning = false;
        sInstance.stopMarsService();
        sInstance = null;
    }

    public boolean isMarsConnected() {
        return isMarsConnected;
    }

    public void registerMarsConnectionChangedListener(MarsConnectionChangedListener listener) {
        if (listener == null) {
            return;
        }
        mMarsConnectionChangedListeners.add(listener);
    }

    public void unregisterMarsConnectionChangedListener(MarsConnectionChangedListener listener) {
        if (listener == null) {
            return;
        }
        mMarsConnectionChangedListeners.remove(listener);
    }

    public void registerMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        if (marsPushDataListener == null) {
            return;
        }
        mMarsPushDataListeners.add(marsPushDataListener);
    }

    public void unregisterMarsPushDataListener(MarsPushDataListener marsPushDataListener) {
        if (marsPushDataListener == null) {
            return;
        }
        mMarsPushDataListeners.remove(marsPushDataListener);
    }

    public void registerMarsLongLinkIdentifyListener(MarsLongLinkIdentifyListener marsLongLinkIdentifyListener) {
        if (marsLongLinkIdentifyListener == null) {
            return;
        }
        mMarsLongLinkIdentifyListeners.add(marsLongLinkIdentifyListener);
    }

    public void unregisterMarsLongLinkIdentifyListener(MarsLongLinkIdentifyListener marsLongLinkIdentifyListener) {
        if (marsLongLinkIdentifyListener == null) {
            return;
        }
        mMarsLongLinkIdentifyListeners.remove(marsLongLinkIdentifyListener);
    }

    /**
     * Only queues the task; the Worker sends it later, so no task id exists yet when this returns.
     */
    public void sendMarsTask(MarsTaskWrapper marsTaskWrapper) {
        mMarsTaskWrappers.offer(marsTaskWrapper);
    }

    public void cancelMarsTask(MarsTaskWrapper marsTaskWrapper) {
        cancelSpecifiedTaskWrapper(marsTaskWrapper);
    }

    /**
     * Binds the service first if it is missing; any failure, including a service that is still
     * null, is caught and logged.
     */
    public void setForeground(boolean isForeground) {
        try {
            if (mMarsService == null) {
                bindMarsService();
            }
            mMarsService.setForeground(isForeground);
        } catch (Exception e) {
            Logg.e(TAG, "setForeground error", e);
        }
    }

    /**
     * Unregisters the lifecycle callbacks first, so a later activity change cannot reach
     * setForeground and bind the service again.
     */
    public void stopMarsService() {
        mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

        try {
            if (mMarsService != null) {
                mMarsService.onDestroy();
                mMarsService = null;
            }
        } catch (Exception e) {
            Logg.e(TAG, "stopMarsService error", e);
        } finally {
            // Runs even if onDestroy throws, so the connection flag and all three listener sets
            // are reset. Listeners must register again on any new proxy.
            isMarsConnected = false;
            mMarsConnectionChangedListeners.clear();
            mMarsLongLinkIdentifyListeners.clear();
            mMarsPushDataListeners.clear();
        }
    }

    // ===============================================
    // private
    // ===============================================

    private void cancelSpecifiedTaskWrapper(MarsTaskWrapper marsTaskWrapper) {
        // 网络请求在Client端等待中
        if (mMarsTaskWrappers.remove(marsTaskWrapper)) {
            try {
                // A task still in the queue was never sent, so it is removed and ended locally
                // with -1 for both codes.
                marsTaskWrapper.onTaskEnd(-1, -1);
            } catch (Exception e) {
                Logg.e(TAG, "cancel mars task wrapper in client, should not catch RemoteException", e);
            }
        } else {
            try {
                // Otherwise the task was already taken by the Worker, and the task_id it stored
                // after send identifies the task in the service.
                mMarsService.cancel(marsTaskWrapper.getProperties().getInt("task_id"));
            } catch (Exception e) {
                Logg.w(TAG, "cancel mars task wrapper in remote service failed, I'll make marsTaskWrapper.onTaskEnd", e);
            }
        }
    }

    private void bindMarsService() {
        try {
            Logg.i(TAG, "try to start mars service");
            // If the constructor throws, mMarsService keeps its earlier value; callers check it
            // for null to decide on retrying.
            mMarsService = new MarsService(mContext, MarsService.buildIntentExtras(mMarsServiceProfile, mMarsLongLinkIdentify), mMarsMessageReceiver);
        } catch (Exception e) {
            Logg.d(TAG, "bindMarsService error", e);
        }
    }

    /**
     * Background thread started once per init; it is the only code shown that takes tasks from the
     * queue.
     */
    private static class Worker extends Thread {
        @Override
        public void run() {
            // Each pass either tries to bind the service or sends one task.
            while (isRunning && sInstance != null) {
                sInstance.continueProcessTaskWrappers();

                Logg.d(TAG, "continueProcessTaskWrappers finish");
            }
        }
    }

    private void continueProcessTaskWrappers() {
        try {
            // 服务不存在，尝试重新启动
            if (mMarsService == null) {
                // Returns without sending; the next loop pass takes a task once binding has
                // succeeded.
                bindMarsService();
                return;
            }

            // Blocks until sendMarsTask queues a task.
            MarsTaskWrapper marsTaskWrapper = mMarsTaskWrappers.take();
            if (marsTaskWrapper == null) {
                return;
            }
            Logg.d(TAG, "sending task = %s", marsTaskWrapper);

            // The id returned by send is stored in the task's properties so
            // cancelSpecifiedTaskWrapper can cancel the task in the service later.
            int task_id = mMarsService.send(marsTaskWrapper, marsTaskWrapper.getProperties());
            marsTaskWrapper.getProperties().putInt("task_id", task_id);
        } catch (Exception e) {
            Logg.e(TAG, "continueProcessTaskWrappers error", e);
        }
    }
}
