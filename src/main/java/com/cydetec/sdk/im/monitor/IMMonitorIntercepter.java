/*
 * Adds tracing to OkHttp calls whose encoded path is exactly /msg/sync or /msg/send. For those
 * calls it creates a fresh monitor, adds the monitor's header map to a copy of the request,
 * forwards the copy, and reports the outcome to that same monitor. Other paths go through as an
 * unchanged copy.
 */
package com.cydetec.sdk.im.monitor;

import android.text.TextUtils;

import com.cydetec.sdk.im.monitor.handle.IHttpMonitor;
import com.cydetec.sdk.im.monitor.handle.MsgSendMonitor;
import com.cydetec.sdk.im.monitor.handle.MsgSyncMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IMMonitorIntercepter implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String PATH_MSG_SYNC = "/msg/sync";
    private static final String PATH_MSG_SEND = "/msg/send";

    @Override
    public Response intercept(Chain chain) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 14460, new Class[]{Chain.class}, Response.class);
        if (result.isSupported) {
            return (Response) result.result;
        }
        Request.Builder newRequest;
        IHttpMonitor httpMonitor = null;
        Request request = chain.request();
        newRequest = request.newBuilder();
        // Each call gets a new monitor because the monitor keeps its segment and span in fields
        // between start and finish. Matching is exact, so /msg/sync/ or a prefixed path gets no
        // monitor.
        if (TextUtils.equals(PATH_MSG_SYNC, request.url().encodedPath())) {
            httpMonitor = new MsgSyncMonitor();
        } else if (TextUtils.equals(PATH_MSG_SEND, request.url().encodedPath())) {
            httpMonitor = new MsgSendMonitor();
        }

        if (httpMonitor != null) {
            for (Map.Entry<String, String> entry : httpMonitor.onStartRequest(request).entrySet()) {
                // addHeader appends, so a header of the same name already on the request stays
                // next to the trace one.
                newRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Response response;
        try {
            response = chain.proceed(newRequest.build());
        } catch (Exception e) {
            if (httpMonitor != null) {
                httpMonitor.onResponseError(e);
            }
            // The failure is recorded first, then the same exception is rethrown so callers still
            // see it.
            throw e;
        }
        if (httpMonitor != null) {
            httpMonitor.onResponseComplete(response);
        }
        return response;
    }
}
