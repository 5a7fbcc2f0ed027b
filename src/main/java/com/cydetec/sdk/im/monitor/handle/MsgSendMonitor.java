/*
 * Finishes /msg/send calls while reusing HttpMonitor's start and error steps. It stamps the end
 * time, status and request id, then posts the segment without reading X-Trace-Ids, X-Segment-Id or
 * X-Span-Id from the response. The posted segment therefore keeps the trace ids generated at start
 * and the empty parent ids.
 */
package com.cydetec.sdk.im.monitor.handle;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import okhttp3.Response;

public class MsgSendMonitor extends HttpMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "MsgSendMonitor";

    /**
     * 请求完成
     */
    @Override
    public void onResponseComplete(Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14474, new Class[]{Response.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response == null) {
            Logg.e(TAG, "onResponseComplete, response = null");
            return;
        }
        if (segment == null || span == null || span.operationValue == null) {
            Logg.e(TAG, "onResponseError, onStartRequest was not called");
            return;
        }
        segment.spans = new ArrayList<>();
        span.operationValue.endTime = String.valueOf(IMManager.getInstance().getLocalCalibrationTime());
        if (response.isSuccessful()) {
            span.operationValue.status = 1;
        } else {
            span.operationValue.status = 0;
            span.error = "" + response.code() + " " + response.message();
        }
        // x_Request_Id is null when the response has no X-Request-Id header.
        span.operationValue.x_Request_Id = response.header(X_REQUEST_ID);
        segment.spans.add(span);
        IMMonitorManager.postIMMonitor(segment, true);
    }
}
