/*
 * Connects the Mars network stack to the app by implementing IMarsService and the AppLogic,
 * SdtLogic and StnLogic callbacks. send turns a Bundle into a StnLogic.Task and keeps the caller's
 * MarsTaskWrapper in mTaskWrapperMap under the task id. STN then calls req2Buf, buf2Resp and
 * onTaskEnd, which look the wrapper up by that id to encode the request, decode the reply and
 * finally drop it. Server pushes and locally built status reports go through onPush into
 * mPushQueue. A background Worker thread takes them one at a time and hands them to the
 * MarsMessageReceiver. The long-link identify handshake builds its packet from
 * MarsLongLinkIdentify and passes the server's reply to the receiver.
 */
package com.cydetec.sdk.mars;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.BaseEvent;
import com.tencent.mars.app.AppLogic;
import com.tencent.mars.sdt.SdtLogic;
import com.tencent.mars.stn.StnLogic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Mars 服务
 */
public class MarsServiceImpl implements IMarsService, AppLogic.ICallBack, SdtLogic.ICallBack, StnLogic.ICallBack {

    private static final String TAG = "MarsServiceImpl";

    /**
     * Passed to every PatchProxy.proxy check below; when that check reports isSupported, the
     * method returns the proxied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Manufacturer and model joined by a dash; together with DEVICE_TYPE it fills mDeviceInfo.
     */
    public static final String DEVICE_NAME = android.os.Build.MANUFACTURER + "-" + android.os.Build.MODEL;
    /**
     * The SDK level with a prefix, e.g. "android-30" on API level 30.
     */
    public static String DEVICE_TYPE = "android-" + Build.VERSION.SDK_INT;

    private static final String COREPROCRSS_NAME_SUFFIX = "coreservice";

    /**
     * stn 任务 id 到任务包装的映射
     */
    private final Map<Integer, MarsTaskWrapper> mTaskWrapperMap = new ConcurrentHashMap<>();

    /**
     * 消息回调队列，确保消息按顺序回调
     */
    private final LinkedBlockingQueue<MarsPushData> mPushQueue = new LinkedBlockingQueue<>();

    private final Context mContext;
    /**
     * Starts with a uin from a Random seeded with the current time in seconds and the name
     * "anonymous"; setAccountInfo overwrites both fields in this same object, which getAccountInfo
     * hands to Mars.
     */
    private final AppLogic.AccountInfo mAccountInfo = new AppLogic.AccountInfo(new Random(System.currentTimeMillis() / 1000).nextInt(), "anonymous");
    private final AppLogic.DeviceInfo mDeviceInfo = new AppLogic.DeviceInfo(DEVICE_NAME, DEVICE_TYPE);
    /**
     * Never changed here, so getClientVersion always reports 1.
     */
    private int mClientVersion = 1;

    private MarsMessageReceiver mMarsMessageReceiver;
    private MarsLongLinkIdentify mMarsLongLinkIdentify;

    /**
     * Read by the Worker loop before each round; release clears it, and the worker stops once its
     * current handleMarsPushData call returns.
     */
    private volatile boolean isRunning = true;

    public MarsServiceImpl(final Context context) {
        mContext = context;
        // Starts the single consumer of mPushQueue, so queued pushes reach the receiver from one
        // thread in the order they were offered.
        new Worker().start();
    }

    public void release() {
        isRunning = false;
    }

    public void setMarsLongLinkIdentify(MarsLongLinkIdentify marsLongLinkIdentify) {
        mMarsLongLinkIdentify = marsLongLinkIdentify;
    }

    @Override
    public int send(final MarsTaskWrapper taskWrapper, Bundle configBundle) {
        // The returned task id is the key for taskWrapper in mTaskWrapperMap until onTaskEnd, a
        // failing buf2Resp or cancel removes it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{taskWrapper, configBundle}, this, changeQuickRedirect, false, 14790, new Class[]{MarsTaskWrapper.class, Bundle.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Created as a short-link task with cmd id 0; the channel and cmd id are overwritten from
        // the bundle below.
        StnLogic.Task marsTask = new StnLogic.Task(StnLogic.Task.EShort, 0, "", null);
        String shortLinkHost = configBundle.getString("host");
        String cgiPath = configBundle.getString("cgi_path");
        marsTask.shortLinkHostList = new ArrayList<>();
        marsTask.shortLinkHostList.add(shortLinkHost);
        marsTask.cgi = cgiPath;
        // The defaults are short on and long off, so a bundle without these keys yields a
        // short-link task.
        boolean shortSupport = configBundle.getBoolean("short_support", true);
        boolean longSupport = configBundle.getBoolean("long_support", false);

        if (shortSupport && longSupport) {
            // 短连接和长连接均可
            marsTask.channelSelect = 3;
        } else if (shortSupport) {
            marsTask.channelSelect = StnLogic.Task.EShort;
        } else if (longSupport) {
            marsTask.channelSelect = StnLogic.Task.ELong;
        } else {
            // With neither channel enabled the task still goes out on the long link, and only an
            // error is logged.
            marsTask.channelSelect = StnLogic.Task.ELong;
            Logg.e(TAG, "invalid channel strategy");
        }

        // -1 marks an absent key; any other value, e.g. cmd_id=1001, replaces the default 0.
        int cmdIdValue = configBundle.getInt("cmd_id", -1);
        if (cmdIdValue != -1) {
            marsTask.cmdID = cmdIdValue;
        }

        //Mars 任务交付给STN
        mTaskWrapperMap.put(marsTask.taskID, taskWrapper);
        Logg.i(TAG, "now start task with id %d", marsTask.taskID);
        // The wrapper is already in the map at this point, so the req2Buf and buf2Resp callbacks
        // can find it by this task id.
        StnLogic.startTask(marsTask);

        // Only affects logging; the task id is returned whether or not STN still holds the task.
        if (StnLogic.hasTask(marsTask.taskID)) {
            Logg.i(TAG, "stn task started with id %d", marsTask.taskID);
        } else {
            Logg.e(TAG, "stn task start failed with id %d", marsTask.taskID);
        }
        return marsTask.taskID;
    }

    @Override
    public void cancel(int taskId) {
        if (PatchProxy.proxy(new Object[]{new Integer(taskId)}, this, changeQuickRedirect, false, 14791, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "cancel wrapper with taskID=%d using stn stop", taskId);
        // STN is stopped first, then the wrapper is dropped, so later callbacks for this id find
        // no wrapper.
        StnLogic.stopTask(taskId);
        mTaskWrapperMap.remove(taskId);
    }

    @Override
    public void setMessageReceiver(MarsMessageReceiver marsMessageReceiver) {
        this.mMarsMessageReceiver = marsMessageReceiver;
    }

    @Override
    public void setAccountInfo(long uin, String userName) {
        // Mutates the object that getAccountInfo returns, so Mars sees the new uin and name
        // without a new object.
        this.mAccountInfo.uin = uin;
        this.mAccountInfo.userName = userName;
    }

    @Override
    public void setForeground(boolean isForeground) {
        if (PatchProxy.proxy(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14792, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseEvent.onForeground(isForeground);
    }

    @Override
    public boolean makesureAuthed() {
        // False until setMarsLongLinkIdentify has given an identify object whose flag is set.
        return mMarsLongLinkIdentify != null && mMarsLongLinkIdentify.makesureAuthed;
    }

    @Override
    public void onPush(int cmdid, byte[] data) {
        if (PatchProxy.proxy(new Object[]{new Integer(cmdid), data}, this, changeQuickRedirect, false, 14793, new Class[]{Integer.TYPE, byte[].class}, Void.TYPE).isSupported) {
            return;
        }
        //10003（连接状态）需要通知客户端，其它 mars 自身的 cmdId 不需要通知客户端
        if (cmdid != 10003 && isMarsSelfCmd(cmdid)) {
            Logg.d(TAG, "mars self cmdId，cmdId = " + cmdid);
            return;
        }
        Logg.i(TAG, "longlink onPush,cmdid = " + cmdid);
        // offer on this unbounded queue does not block the calling thread; delivery happens later
        // on the Worker.
        mPushQueue.offer(new MarsPushData(cmdid, data));
    }

    @Override
    public boolean req2Buf(int taskid, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(taskid), userContext, reqBuffer, errCode, new Integer(channelSelect)}, this, changeQuickRedirect, false, 14794, new Class[]{Integer.TYPE, Object.class, ByteArrayOutputStream.class, int[].class, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A missing wrapper means the task was cancelled or already ended, and the request fails
        // with false.
        MarsTaskWrapper taskWrapper = mTaskWrapperMap.get(taskid);
        if (taskWrapper == null) {
            Logg.e(TAG, "invalid req2Buf for task, taskID=%d", taskid);
            return false;
        }

        // 从任务包装获取request的body
        try {
            // An exception from the wrapper's encoding or from the write makes the request fail
            // with false; errCode is left untouched.
            byte[] retData = taskWrapper.req2buf();
            reqBuffer.write(retData);
        } catch (Exception e) {
            Logg.e(TAG, "task wrapper req2buf failed for short, check your encode process", e);
            return false;
        }
        return true;
    }

    @Override
    public int buf2Resp(int taskid, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(taskid), userContext, respBuffer, errCode, new Integer(channelSelect)}, this, changeQuickRedirect, false, 14795, new Class[]{Integer.TYPE, Object.class, byte[].class, int[].class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        MarsTaskWrapper taskWrapper = mTaskWrapperMap.get(taskid);
        if (taskWrapper == null) {
            Logg.e(TAG, "buf2Resp: wrapper not found for stn task, taskID=%d", taskid);
            return StnLogic.RESP_FAIL_HANDLE_TASK_END;
        }

        // The wrapper's own code goes back to STN. If it throws, the wrapper is removed and
        // RESP_FAIL_HANDLE_TASK_END is returned, so a later onTaskEnd for this id finds nothing
        // and only logs a warning.
        try {
            return taskWrapper.buf2resp(respBuffer);
        } catch (Exception e) {
            Logg.e(TAG, "remote wrapper disconnected, clean this context, taskID=" + taskid, e);
            mTaskWrapperMap.remove(taskid);
        }
        return StnLogic.RESP_FAIL_HANDLE_TASK_END;
    }

    @Override
    public int onTaskEnd(int taskId, Object userContext, int errType, int errCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(taskId), userContext, new Integer(errType), new Integer(errCode)}, this, changeQuickRedirect, false, 14796, new Class[]{Integer.TYPE, Object.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Removing before notifying means each wrapper is told of its end at most once; 0 is
        // returned on every path.
        MarsTaskWrapper taskWrapper = mTaskWrapperMap.remove(taskId);
        if (taskWrapper == null) {
            Logg.w(TAG, "stn task onTaskEnd callback may fail, null wrapper, taskID=%d", taskId);
            return 0;
        }

        try {
            //通知任务结束
            taskWrapper.onTaskEnd(errType, errCode);
        } catch (Exception e) {
            Logg.e(TAG, "onTaskEnd error", e);
        }
        return 0;
    }

    @Override
    public void trafficData(final int send, final int recv) {
        if (PatchProxy.proxy(new Object[]{new Integer(send), new Integer(recv)}, this, changeQuickRedirect, false, 14797, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, send=120 and recv=4096 become the UTF-8 bytes of "120,4096" under cmd id
        // 10002.
        onPush(10002, String.format("%d,%d", send, recv).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void reportConnectInfo(final int status, final int longlinkstatus) {
        if (PatchProxy.proxy(new Object[]{new Integer(status), new Integer(longlinkstatus)}, this, changeQuickRedirect, false, 14798, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For example, status 4 and long-link status 4 become "4,4" under 10003, the one report id
        // that onPush queues.
        onPush(10003,
                String.format("%d,%d", status, longlinkstatus).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String[] requestNetCheckShortLinkHosts() {
        // Offers no hosts for the network check.
        return new String[0];
    }

    @Override
    public boolean isLogoned() {
        return false;
    }

    @Override
    public int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream lluidcheckData, ByteArrayOutputStream lluidcheckHash, int[] ret) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lluidcheckData, lluidcheckHash, ret}, this, changeQuickRedirect, false, 14799, new Class[]{ByteArrayOutputStream.class, ByteArrayOutputStream.class, int[].class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Logg.i(TAG, "getLongLinkIdentifyCheckBuffer start");
        try {
            // If mMarsLongLinkIdentify was never set, the resulting exception is caught below and
            // ECHECK_NEXT is returned.
            byte[] identifyData = mMarsLongLinkIdentify.identifyData;
            if (identifyData == null) {
                // Without identify data no identify packet is sent on the long link.
                return StnLogic.ECHECK_NEVER;
            }
            // 鉴权包使用自定义的 cmdId
            ret[0] = 0xFF;
            // The raw identify bytes go into the data stream, and their 16-byte MD5 digest goes
            // into the hash stream.
            lluidcheckData.write(identifyData);

            // data hash
            MessageDigest digestGen = MessageDigest.getInstance("MD5");
            digestGen.update(identifyData);
            identifyData = digestGen.digest();
            lluidcheckHash.write(identifyData);

            return StnLogic.ECHECK_NOW;
        } catch (Exception e) {
            Logg.e(TAG, "getLongLinkIdentifyCheckBuffer error", e);
            return StnLogic.ECHECK_NEXT;
        }
    }

    @Override
    public boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hash) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer, hash}, this, changeQuickRedirect, false, 14800, new Class[]{byte[].class, byte[].class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logg.i(TAG, "onLongLinkIdentifyResp start");
        // With no receiver, or a receiver that throws, the identify reply is treated as failed.
        if (mMarsMessageReceiver == null) {
            return false;
        }
        try {
            return mMarsMessageReceiver.onLongLinkIdentifyResp(buffer, hash);
        } catch (Exception e) {
            Logg.e(TAG, "onLongLinkIdentifyResp error", e);
            return false;
        }
    }

    @Override
    public void reportTaskProfile(String taskProfile) {
        if (!PatchProxy.proxy(new Object[]{taskProfile}, this, changeQuickRedirect, false, 14801, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Forwarded as cmd id 10004, which onPush drops as a Mars-internal report.
            onPush(10004, taskProfile.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public String getAppFilePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14802, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (mContext == null) {
            return null;
        } else {
            try {
                //获取抽象路径。可能指向一个目录，也可能指向一个文件。可能指向一个存在的目录或文件。
                File file = mContext.getFilesDir();
                // Creates the directory and any missing parents; the path string is returned
                // whatever mkdirs reports.
                if (!file.exists()) {
                    //创建一个全新的路径，包括所有不存在的父抽象路径。
                    file.mkdirs();
                }
                return file.toString();
            } catch (Exception e) {
                Logg.e(TAG, "", e);
                return null;
            }
        }
    }

    @Override
    public String[] onNewDns(String host) {
        // Returning null supplies no addresses for the host.
        return null;
    }

    @Override
    public void requestDoSync() {

    }

    @Override
    public AppLogic.AccountInfo getAccountInfo() {
        return this.mAccountInfo;
    }

    @Override
    public int getClientVersion() {
        return this.mClientVersion;
    }

    @Override
    public AppLogic.DeviceInfo getDeviceType() {
        return this.mDeviceInfo;
    }

    @Override
    public void reportSignalDetectResults(String detectResults) {
        if (!PatchProxy.proxy(new Object[]{detectResults}, this, changeQuickRedirect, false, 14803, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Forwarded as cmd id 10005, which onPush drops like the other internal reports.
            onPush(10005, detectResults.getBytes(StandardCharsets.UTF_8));
        }

    }

    private void handleMarsPushData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14804, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns without taking from the queue when no receiver is set, so queued items stay
        // until one is set.
        if (mMarsMessageReceiver == null) {
            Logg.w(TAG, "handleMarsPushData,mMarsMessageReceiver is null");
            return;
        }
        try {
            // Blocks until onPush offers an item, which keeps delivery in FIFO order.
            MarsPushData marsPushData = mPushQueue.take();
            if (marsPushData == null) {
                return;
            }
            Logg.i(TAG, "handleMarsPushData start");
            mMarsMessageReceiver.onMessageRecv(marsPushData.cmdId, marsPushData.data);
        } catch (Exception e) {
            Logg.e(TAG, "handleMarsPushData error", e);
        }
    }


    /**
     * 10002 to 10005 are the ids this class gives to its own reports: traffic, connection status,
     * task profile and signal detect results.
     */
    public static boolean isMarsSelfCmd(int cmdId) {
        switch (cmdId) {
            case 10002:
            case 10003:
            case 10004:
            case 10005:
                return true;
        }
        return false;
    }

    /**
     * Runs on its own thread and keeps calling handleMarsPushData, the only reader of mPushQueue.
     */
    private class Worker extends Thread {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14805, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            while (isRunning) {
                handleMarsPushData();
                Logg.d(TAG, "handleMarsPushData finish");
            }
        }
    }
}
