// Stand-in for Tencent Mars StnLogic (native long-link SDK, not served by any registry).
// It never connects: the long link stays down, and every started task ends at once with a local
// error through ICallBack.onTaskEnd, so callers get their error callback instead of waiting.
package com.tencent.mars.stn;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StnLogic {
    public static final int ECHECK_NOW = 0;
    public static final int ECHECK_NEXT = 1;
    public static final int ECHECK_NEVER = 2;

    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_DEFAULT = -1;
    public static final int RESP_FAIL_HANDLE_SESSION_TIMEOUT = -13;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;

    /** Error type reported for tasks that could not be sent: the link is local-only. */
    public static final int ectLocal = 2;
    /** Error code reported with ectLocal: no connection. */
    public static final int ERR_NO_CONNECTION = -1;

    private static ICallBack sCallBack;
    private static String sLongLinkHost;
    private static int[] sLongLinkPorts;
    private static int sShortLinkPort;
    private static int sClientVersion;
    private static final AtomicInteger sTaskId = new AtomicInteger(1);
    private static Handler sHandler;

    public static class Task {
        public static final int EShort = 0x1;
        public static final int ELong = 0x2;
        public static final int EBoth = 0x3;

        public int taskID;
        public int cmdID;
        public ArrayList<String> shortLinkHostList;
        public String cgi;
        public boolean sendOnly;
        public boolean needAuthed;
        public boolean limitFlow;
        public boolean limitFrequency;
        public int channelSelect;
        public int channelStrategy;
        public boolean networkStatusSensitive;
        public int priority;
        public int retryCount = -1;
        public int serverProcessCost = -1;
        public int totalTimeout = -1;
        public Object userContext;
        public String reportArg;

        public Task() {
            this.taskID = sTaskId.getAndIncrement();
        }

        public Task(int channelSelect, int cmdId, String cgi, ArrayList<String> shortLinkHostList) {
            this();
            this.channelSelect = channelSelect;
            this.cmdID = cmdId;
            this.cgi = cgi;
            this.shortLinkHostList = shortLinkHostList;
        }
    }

    public interface ICallBack {
        boolean makesureAuthed();

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }

    public static void setCallBack(ICallBack callBack) {
        sCallBack = callBack;
    }

    public static void setLonglinkSvrAddr(String host, int[] ports) {
        sLongLinkHost = host;
        sLongLinkPorts = ports;
    }

    public static void setShortlinkSvrAddr(int port) {
        sShortLinkPort = port;
    }

    public static void setClientVersion(int clientVersion) {
        sClientVersion = clientVersion;
    }

    /** No link is opened; the connection state stays "not connected". */
    public static void makesureLongLinkConnected() {
    }

    /** Ends the task at once with a local "no connection" error, on the main looper. */
    public static void startTask(final Task task) {
        final ICallBack callBack = sCallBack;
        if (task == null || callBack == null) {
            return;
        }
        Runnable end = new Runnable() {
            @Override
            public void run() {
                callBack.onTaskEnd(task.taskID, task.userContext, ectLocal, ERR_NO_CONNECTION);
            }
        };
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            end.run();
            return;
        }
        synchronized (StnLogic.class) {
            if (sHandler == null) {
                sHandler = new Handler(looper);
            }
        }
        sHandler.post(end);
    }

    public static void stopTask(int taskID) {
    }

    public static boolean hasTask(int taskID) {
        return false;
    }
}
