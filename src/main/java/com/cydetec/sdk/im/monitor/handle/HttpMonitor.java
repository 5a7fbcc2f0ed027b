/*
 * Records one HTTP call as a trace segment holding a single span and posts it through
 * IMMonitorManager. onStartRequest must run first: it builds the segment and span, keeps them in
 * fields, and returns the trace headers the interceptor adds to the outgoing request. Then
 * onResponseError or onResponseComplete stamps the end time and status, attaches the span, and
 * queues the segment with caching on. Because these fields carry state between the calls, an
 * instance serves one request; subclasses override the completion step and reuse that state.
 */
package com.cydetec.sdk.im.monitor.handle;

import com.cydetec.common.log.Logg;
import com.cydetec.httpservice.utils.Util;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.monitor.IMMonitorManager;
import com.cydetec.sdk.im.monitor.bean.OperateValue;
import com.cydetec.sdk.im.monitor.bean.Segment;
import com.cydetec.sdk.im.monitor.bean.Span;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class HttpMonitor implements IHttpMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Segment segment;
    protected Span span;

    public static final String X_TRACE_IDS = "X-Trace-Ids";
    public static final String X_SEGMENT_ID = "X-Segment-Id";
    public static final String X_SPAN_ID = "X-Span-Id";
    public static final String X_REQUEST_ID = "X-Request-Id";
    public static final String OPRATE_TYPE_HTTP = "HTTP";

    private static final String TAG = "HttpMonitor";

    /**
     * 请求开始
     */
    @Override
    public Map<String, String> onStartRequest(Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 14470, new Class[]{Request.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A new segment and span are built on each call, so starting again on the same instance
        // discards the earlier data. Parent ids start empty and are filled from response headers
        // on completion.
        segment = new Segment();
        segment.userId = IMManager.getInstance().getUserId();
        segment.parentSegmentId = "";
        segment.traceIds = IMMonitorManager.generateTraceIds();
        segment.parentSpanId = "";
        span = new Span();
        span.spanId = "0";
        span.operationName = request.url().encodedPath();
        span.operationType = OPRATE_TYPE_HTTP;

        OperateValue operateValue = new OperateValue();
        operateValue.relativePath = request.url().encodedPath();
        // The same start time string feeds both the span and the segment id. For example, start
        // time 12345 yields a segment id containing -0-0-12345-.
        operateValue.startTime = String.valueOf(IMManager.getInstance().getLocalCalibrationTime());
        segment.segmentId = IMMonitorManager.generateSegmentId(operateValue.startTime);
        span.operationValue = operateValue;
        return generateRequestParams(request, segment);
    }


    /**
     * 请求失败
     */
    @Override
    public void onResponseError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 14471, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a prior onStartRequest nothing is posted; the call only logs.
        if (segment == null || span == null || span.operationValue == null) {
            Logg.e(TAG, "onResponseError, onStartRequest was not called");
            return;
        }
        // A new list each time, so the segment carries only this span even if a finish method runs
        // twice.
        segment.spans = new ArrayList<>();
        span.operationValue.endTime = String.valueOf(IMManager.getInstance().getLocalCalibrationTime());
        // Status 0 marks failure and 1 success, and the error field holds the stack trace text.
        span.operationValue.status = 0;
        span.error = "" + Util.getStackTraceString(throwable);
        segment.spans.add(span);
        IMMonitorManager.postIMMonitor(segment, true);
    }


    /**
     * 请求完成
     */
    @Override
    public void onResponseComplete(Response response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 14472, new Class[]{Response.class}, Void.TYPE).isSupported) {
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
            // For example, a 404 response with message Not Found gives the error 404 Not Found.
            span.error = "" + response.code() + " " + response.message();
        }
        //从响应头读取TraceIds
        segment.traceIds = response.header(X_TRACE_IDS, segment.traceIds);
        segment.parentSegmentId = response.header(X_SEGMENT_ID, "");
        segment.parentSpanId = response.header(X_SPAN_ID, "");
        // No default is given here, so x_Request_Id is null when the response lacks X-Request-Id.
        span.operationValue.x_Request_Id = response.header(X_REQUEST_ID);
        segment.spans.add(span);
        IMMonitorManager.postIMMonitor(segment, true);
    }

    /**
     * 设置请求头参数
     */
    public Map<String, String> generateRequestParams(Request request, Segment segment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request, segment}, this, changeQuickRedirect, false, 14473, new Class[]{Request.class, Segment.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> segmentMap = new HashMap<>();
        segmentMap.put(X_TRACE_IDS, segment.traceIds);
        segmentMap.put(X_SEGMENT_ID, segment.segmentId);
        // The span id header is always 0, matching the id given to the single span in
        // onStartRequest.
        segmentMap.put(X_SPAN_ID, "0");
        return segmentMap;
    }
}
