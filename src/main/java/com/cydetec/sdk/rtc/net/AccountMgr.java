/*
 * Sends a token as a JSON POST on a worker thread and hands the outcome to the caller's callback
 * on the main thread. loginCydetec takes a request id, files the callback in mapRequest under it,
 * and passes the JSON to doBackPostJsonRequest, which calls getHttpJsonPostRsp on a new thread.
 * The result travels back in a Message whose what is the id and whose arg1 is a status code.
 * hMsgHandler then takes the callback out of mapRequest by that id and invokes it, so the map is
 * shared between the caller's thread and the main thread.
 */
package com.cydetec.sdk.rtc.net;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountMgr {
    private static final String TAG = "AccountMgr";
    private static final String LOGIN_PATH = "http://203.0.113.27:8080/index.php?svc=cydetec&cmd=verify";

    /**
     * Starts at 1 and getRequestId returns the current value before incrementing, so ids run 1, 2,
     * 3 and so on.
     */
    private int iReqId = 1;
    /**
     * Holds pending callbacks keyed by request id; an entry lives from loginCydetec until its
     * Message is handled and is then removed, so each callback fires at most once.
     */
    private final SparseArray<RequestCallBack> mapRequest = new SparseArray<RequestCallBack>();
    public static ChangeQuickRedirect changeQuickRedirect;

    private int getRequestId() {
        return iReqId++;
    }

    public String getHttpJsonPostRsp(String request, String param) {
        // Each method first offers its arguments to PatchProxy; when the result reports
        // isSupported, that result is returned and the body below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, param}, this, changeQuickRedirect, false, 15075, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            HttpURLConnection conn = null;
            InputStreamReader isr = null;
            BufferedReader bufferedReader = null;
            OutputStream out = null;
            InputStream is = null;
            // Stays empty unless a 200 response is read, so any failure reaches the caller as an
            // empty string rather than an exception.
            String lines = "";
            try {
                URL u = new URL(request);
                conn = (HttpURLConnection) u.openConnection();
                conn.setRequestMethod("POST");
                // Waits up to 30 seconds to connect and up to 300 seconds for data.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(300000);
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Content-Type","application/json; charset=UTF-8");

                // A body is written only for non-empty param, and Content-Length is the UTF-8 byte
                // count, not the character count: three Chinese characters give a length of 9.
                if (param != null && param.length() > 0) {
                    byte[] data = param.getBytes("UTF-8");//获取utf-8字节数组内容
                    conn.setRequestProperty("Content-Length",String.valueOf(data.length));
                    out = conn.getOutputStream();
                    out.write(data);
                    out.flush();
                    out.close();
                }

                conn.connect();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    isr = new InputStreamReader(is, "utf-8");
                    bufferedReader = new BufferedReader(isr);
                    // Only the first line of the body is kept, which suits a single-line JSON
                    // reply.
                    lines = bufferedReader.readLine();
                    System.out.println(lines);
                }
                System.out.println("conn.getResponseCode() ---->>>>" + conn.getResponseCode());
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleanup here runs only when the reader exists, that is, only after a 200
                // response got as far as creating it.
                if (bufferedReader != null) {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        is.close();
                        isr.close();
                        bufferedReader.close();
                        conn.disconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            return lines;
        }
    }

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever thread sent the
     * message.
     */
    @SuppressLint("HandlerLeak")
    private Handler hMsgHandler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 15078, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            } else {
                RequestCallBack callback;
                // Fetching and removing under one lock means a later message with the same id
                // finds nothing and is dropped.
                synchronized (mapRequest) {
                    callback = mapRequest.get(msg.what);
                    mapRequest.remove(msg.what);
                }
                // A null callback, for example one passed to loginCydetec as null, makes the
                // message a no-op.
                if (callback != null) {
                    Log.v(TAG, "onResult->requestId:" + msg.what + ", code:" + msg.arg1 + ", info:" + msg.obj);
                    callback.onResult(msg.arg1, (String) msg.obj);
                }
            }
        }
    };

    /**
     * Starts one new thread per request and reports only through hMsgHandler; nothing is returned
     * to the caller.
     */
    private void doBackPostJsonRequest(final int reqId, final String request, final String param) {

        if (PatchProxy.proxy(new Object[]{new Integer(reqId), request, param}, this, changeQuickRedirect, false, 15076, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new Thread(new Runnable() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15079, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The status in arg1 is 0 with the body in obj, or 1 for an empty body with obj
                // left null, or 2 with the exception text in obj.
                Message msg = new Message();
                msg.what = reqId;
                try {
                    String rsp = getHttpJsonPostRsp(request, param);
                    if (TextUtils.isEmpty(rsp)) {
                        msg.arg1 = 1;
                    } else {
                        msg.arg1 = 0;
                        msg.obj = rsp;
                    }
                } catch (Exception e) {
                    msg.arg1 = 2;
                    msg.obj = e.toString();
                }
                hMsgHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Returns the request id at once, before the network call finishes, so callers can match it
     * against the id logged when the callback runs.
     */
    public int loginCydetec(String token, RequestCallBack callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token, callback}, this, changeQuickRedirect, false, 15077, new Class[]{String.class, RequestCallBack.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else {
            int requestId = getRequestId();
            // The callback is filed before the worker thread starts, so the entry already exists
            // when the handler looks it up.
            synchronized (mapRequest) {
                mapRequest.put(requestId, callback);
            }
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("token", token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed put above still sends the request, with a body that lacks the token, at
            // minimum "{}".
            doBackPostJsonRequest(requestId, LOGIN_PATH, jsonParam.toString());
            return requestId;
        }
    }

    /**
     * errno is the worker's status code 0, 1 or 2; description is the response body, the exception
     * text, or null when errno is 1.
     */
    public interface RequestCallBack {
        void onResult(int errno, String description);
    }
}
