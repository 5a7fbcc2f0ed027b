// Stand-in for Tencent Mars StnLogic (native long-link SDK, not served by any registry).
// No long link is opened and the link status is never reported as connected (so the IM SDK keeps
// polling its messages over HTTP). Each started task is carried instead as one HTTP POST on a
// worker thread: to http://<short-link host><cgi> when the task names a cgi, otherwise to
// http://<long-link host>:<port>/mars/task?cmd=<cmdID>. The body is what req2Buf packs, the
// answer goes to buf2Resp, then onTaskEnd(0, 0); a task that cannot be packed or sent ends with
// (ectLocal, ERR_NO_CONNECTION), an HTTP error status with (ectHttp, status). While Mars is
// created the server's pushes are polled (GET .../mars/push every 300 ms; frames of int cmd,
// int length, bytes) and each one is handed to onPush. Requests carry the long-link identify
// buffer (header Mars-Identify, base64). The HTTP client takes the IM SDK's HttpConfig
// interceptors, i.e. the app's IM server setting, which sends the profile's hosts to that server.
package com.tencent.mars.stn;

import android.util.Base64;

import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.itf.HttpConfig;
import com.tencent.mars.Mars;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StnLogic {
    public static final int ECHECK_NOW = 0;
    public static final int ECHECK_NEXT = 1;
    public static final int ECHECK_NEVER = 2;

    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_DEFAULT = -1;
    public static final int RESP_FAIL_HANDLE_SESSION_TIMEOUT = -13;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;

    public static final int ectOK = 0;
    /** Error type reported for tasks that could not be packed or sent. */
    public static final int ectLocal = 2;
    /** Error type reported when the server answers with an HTTP error status (errCode). */
    public static final int ectHttp = 5;
    /** Error code reported with ectLocal: no connection. */
    public static final int ERR_NO_CONNECTION = -1;

    private static ICallBack sCallBack;
    private static String sLongLinkHost;
    private static int[] sLongLinkPorts;
    private static int sShortLinkPort;
    private static int sClientVersion;
    private static final AtomicInteger sTaskId = new AtomicInteger(1);
    private static final ExecutorService sSender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mars-stn-task");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger sPollGeneration = new AtomicInteger();
    private static OkHttpClient sClient;
    private static HttpConfig sClientConfig;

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

    /**
     * Only the first port is ever used (longLinkUrl), and no port is tried after a failure, unlike
     * Mars, which can try the other long-link ports in the list; with ports {8080, 443} every
     * request goes to port 8080, and an empty or null array gives port 80.
     */
    public static void setLonglinkSvrAddr(String host, int[] ports) {
        sLongLinkHost = host;
        sLongLinkPorts = ports;
    }

    public static void setShortlinkSvrAddr(int port) {
        sShortLinkPort = port;
    }

    /**
     * Stored only and read nowhere in this stub, whereas Mars passes the client version on to its
     * native layer.
     */
    public static void setClientVersion(int clientVersion) {
        sClientVersion = clientVersion;
    }

    /** No link is opened; starts polling the server's pushes while Mars is created. */
    public static void makesureLongLinkConnected() {
        final int generation = sPollGeneration.incrementAndGet();
        Thread poller = new Thread(() -> {
            while (generation == sPollGeneration.get() && Mars.isCreated()) {
                ICallBack callBack = sCallBack;
                if (callBack != null) {
                    try {
                        byte[] frames = exchange(longLinkUrl("/mars/push"), null, callBack);
                        DataInputStream in = new DataInputStream(new ByteArrayInputStream(frames));
                        while (in.available() > 0) {
                            int cmd = in.readInt();
                            byte[] data = new byte[in.readInt()];
                            in.readFully(data);
                            callBack.onPush(cmd, data);
                        }
                    } catch (IOException ignored) {
                        // server not reachable now: try again on the next round
                    }
                }
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "mars-stn-push");
        poller.setDaemon(true);
        poller.start();
    }

    /** Sends the task over HTTP on the worker thread (see the file header). */
    public static void startTask(final Task task) {
        final ICallBack callBack = sCallBack;
        if (task == null || callBack == null) {
            return;
        }
        sSender.execute(() -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int[] errCode = new int[1];
            if (!callBack.req2Buf(task.taskID, task.userContext, body, errCode, task.channelSelect)) {
                callBack.onTaskEnd(task.taskID, task.userContext, ectLocal, ERR_NO_CONNECTION);
                return;
            }
            boolean shortLink = task.cgi != null && !task.cgi.isEmpty() && task.shortLinkHostList != null
                    && !task.shortLinkHostList.isEmpty() && task.shortLinkHostList.get(0) != null;
            String url = shortLink ? "http://" + task.shortLinkHostList.get(0) + task.cgi
                    : longLinkUrl("/mars/task?cmd=" + task.cmdID);
            byte[] answer;
            try {
                answer = exchange(url, body.toByteArray(), callBack);
            } catch (HttpStatusException e) {
                callBack.onTaskEnd(task.taskID, task.userContext, ectHttp, e.status);
                return;
            } catch (IOException | RuntimeException e) {
                callBack.onTaskEnd(task.taskID, task.userContext, ectLocal, ERR_NO_CONNECTION);
                return;
            }
            int handled = callBack.buf2Resp(task.taskID, task.userContext, answer, errCode, task.channelSelect);
            callBack.onTaskEnd(task.taskID, task.userContext, handled == RESP_FAIL_HANDLE_NORMAL ? ectOK : ectLocal,
                    handled == RESP_FAIL_HANDLE_NORMAL ? 0 : handled);
        });
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private static String longLinkUrl(String path) {
        int port = sLongLinkPorts != null && sLongLinkPorts.length > 0 ? sLongLinkPorts[0] : 80;
        return "http://" + sLongLinkHost + ":" + port + path;
    }

    /** POST (body given) or GET; returns the answer body. */
    private static byte[] exchange(String url, byte[] body, ICallBack callBack) throws IOException {
        HttpConfig config = IMManager.getInstance().getHttpConfig();
        OkHttpClient client;
        synchronized (StnLogic.class) {
            if (sClient == null || sClientConfig != config) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                if (config != null && config.getInterceptors() != null) {
                    for (Interceptor interceptor : config.getInterceptors()) {
                        builder.addInterceptor(interceptor);
                    }
                }
                sClient = builder.build();
                sClientConfig = config;
            }
            client = sClient;
        }
        Request.Builder request = new Request.Builder().url(url);
        ByteArrayOutputStream identify = new ByteArrayOutputStream();
        if (callBack.getLongLinkIdentifyCheckBuffer(identify, new ByteArrayOutputStream(), new int[1]) == ECHECK_NOW) {
            request.header("Mars-Identify", Base64.encodeToString(identify.toByteArray(), Base64.NO_WRAP));
        }
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/octet-stream"), body));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new HttpStatusException(response.code());
            }
            return response.body() == null ? new byte[0] : response.body().bytes();
        }
    }

    /**
     * Empty here, so a task already handed to the worker thread still runs and still ends with
     * onTaskEnd, unlike Mars, which stops the task.
     */
    public static void stopTask(int taskID) {
    }

    /**
     * Always false in this stub, even while a task is queued or being sent, whereas Mars answers
     * whether the task is still pending.
     */
    public static boolean hasTask(int taskID) {
        return false;
    }
}
