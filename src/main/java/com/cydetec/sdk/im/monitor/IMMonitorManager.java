/*
 * Builds JSON upload payloads from IM trace segments and hands them to a LjDigUploaderClient owned
 * by a lazily created singleton. postIMMonitor wraps a segment in one IMCommonEventBean stamped
 * with the calibrated time and serializes it as a one-element JSON array. The payload is then
 * either cached for later upload or sent at once. The class also builds the trace and segment ids
 * that the HTTP monitors attach to requests, and IMDigUploadConfig supplies the uploader's
 * endpoint, cache limits and log switch. Most methods first let PatchProxy supply a replacement
 * result and return it when isSupported is true.
 */
package com.cydetec.sdk.im.monitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cydetec.common.utils.base.HashUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.monitor.bean.IMCommonEventBean;
import com.cydetec.sdk.im.monitor.bean.Segment;
import com.cydetec.slowway.LjDigUploaderClient;
import com.cydetec.slowway.LjDigUploaderConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class IMMonitorManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String EVENT_TYPE = "IM.Trace";
    private static final String TAG = "IMMonitorManager";

    /**
     * Written once under the class lock by init, and volatile so other threads see the finished
     * instance.
     */
    private volatile static IMMonitorManager sInstance = null;
    /** Slow-way server set at runtime (e.g. a server on this machine); empty keeps the hosts below. */
    public static volatile String slowwayUrl = "";
    private LjDigUploaderClient mDigApiClient;

    public static void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14461, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Double-checked locking: the outer test skips the lock after the first call, and the
        // inner test stops two racing callers from each building a client. Calls after the first
        // ignore their context.
        if (sInstance == null) {
            synchronized (IMMonitorManager.class) {
                if (sInstance == null) {
                    sInstance = new IMMonitorManager(context);
                }
            }
        }
    }

    private IMMonitorManager(Context context) {
        mDigApiClient = new LjDigUploaderClient(context, new IMDigUploadConfig());
    }

    public static void postIMMonitor(Segment segment, boolean cache) {
        if (PatchProxy.proxy(new Object[]{segment, new Byte(cache ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14462,
                new Class[]{Segment.class, boolean.class}, Void.TYPE).isSupported) {

            return;
        }
        // init must have run first, because sInstance is used here without a null check. The sub
        // id is always 1.
        sInstance.postData(EventId.EVENT_ID_IM_MONITOR, 1, segment, cache);
    }

    private void postData(int eventId, int subId, Object params, boolean cache) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventId), new Integer(subId), params, new Byte(cache ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14463,
                new Class[]{Integer.TYPE, Integer.TYPE, Object.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String uploadData = constructUploadData(eventId, subId, params);
        if (cache) {
            mDigApiClient.cacheThenUploadData(uploadData);
        } else {
            mDigApiClient.uploadData(uploadData);
        }
    }

    private static String constructUploadData(int eventId, int subId, Object params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(eventId), new Integer(subId), params}, null, changeQuickRedirect, true, 14464, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The timestamp is read when the payload is built, which happens when the request
        // finishes, not when the segment started.
        return convertToJsonArray(Collections.singletonList(new IMCommonEventBean(EVENT_TYPE, eventId, subId, params, IMManager.getInstance().getLocalCalibrationTime())));
    }

    private static String convertToJsonArray(List<IMCommonEventBean> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, null, changeQuickRedirect, true, 14465, new Class[]{List.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns null only when CollectionUtil reports the list empty, which the single-element
        // list built above is not.
        if (CollectionUtil.isEmpty(list)) return null;
        JsonArray array = new JsonArray();
        Gson gson = new Gson();
        for (IMCommonEventBean bean : list) {
            try {
                String json = gson.toJson(bean);
                // Each bean is serialized to a string and parsed back so it can be added as a
                // JsonObject. A bean that fails either step is logged and left out, so the array
                // can hold fewer entries than the list, down to [].
                JsonElement jsonElement = new JsonParser().parse(json);
                array.add(jsonElement.getAsJsonObject());
            } catch (Throwable e) {
                Log.w(TAG, "convertToJsonArray e:" + e.toString());
            }
        }
        return array.toString();
    }

    /**
     * 生成segmentId的规则
     */
    public static String generateSegmentId(String time) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{time}, null, changeQuickRedirect, true, 14466, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Format: fixed prefix, -0-0-, the given time, a dash, then the MD5 of a random two-digit
        // hex byte (00 to ff) followed by the time. For time 12345 and random value 10 the hash
        // input is 0a12345, so each time value allows only 256 different suffixes.
        return "imapi.monitor.example" + "-0-0-" + time + "-" + HashUtil.md5(String.format("%02x", new Random().nextInt(256)) + time);
    }

    /**
     * create a new traceIds
     */
    public static String generateTraceIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14467, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The visible part shows the time in decimal, but the hash input uses it in base 36. For
        // time 100 the id shows 100, and the hash covers the hex byte followed by 2s.
        String random = String.format("%02x", new Random().nextInt(256));
        long time = IMManager.getInstance().getLocalCalibrationTime();
        return "imapi.monitor.example" + "-0-0-" + time + "-" + HashUtil.md5(random + Long.toString(time, 36));
    }

    public interface EventId {
        int EVENT_ID_IM_MONITOR = 1;     // IM数据
    }

    /**
     * Settings object the uploader queries. Only getServerUrl and isPrintLog depend on runtime
     * state; the other methods return constants.
     */
    public static class IMDigUploadConfig implements LjDigUploaderConfig {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getServerUrl() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14468, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // A non-empty slowwayUrl overrides both built-in hosts, and this method reads it on
            // every call. Otherwise isDebugEnv picks the test host over plain HTTP or the
            // production host over HTTPS.
            if (!TextUtils.isEmpty(slowwayUrl)) {
                return slowwayUrl;
            }
            return IMManager.getInstance().getIMParam().isDebugEnv ? "http://test.dig.monitor.example/pvoice.gif"
                    : "https://dig.monitor.example/pvoice.gif";
        }

        @Override
        public String getSdkVersion() {
            return "1.0.0";
        }

        @Override
        public int getCacheMaxCount() {
            return 60;
        }

        @Override
        public int getCacheExpireTime() {
            return 60_000;
        }

        @Override
        public String getDataUnifiedMark() {
            return "LJIMHTTPMonitor";
        }

        @Override
        public boolean isPrintLog() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14469, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Uploader logging follows the same debug flag that selects the test server.
            return IMManager.getInstance().getIMParam().isDebugEnv;
        }
    }

}
