/*
 * Builds flat string maps for room-related events (warnings and errors, status updates, version
 * and status errors, signature fetches and room entry) and records them as analytics events. Each
 * on* helper fills the map with optional app bundle info, the ucid and roomId, and its own fields.
 * It then hands the map to onEvent with the PID_IM_APP product id, which stores it through
 * insertEvent. Start and callback records of one flow share an event id and differ in the action
 * key. The two-argument onEvent instead goes to AnalyticsSdk.recordEvent without a product id.
 */
package com.cydetec.sdk.rtc.dig;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cydetec.sdk.analytics.AnalyticsSdk;
import com.cydetec.sdk.analytics.internal.storage.AnalyticsStorageManager;
import com.cydetec.sdk.analytics.internal.storage.bean.AnalyticsEventBean;
import com.cydetec.sdk.analytics.internal.util.StorageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DigUtil {
    /**
     * Passed with a per-method number to each PatchProxy.proxy call; when that call reports
     * isSupported, the method returns at once and its normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Product id attached by every on* helper below.
     */
    static final String PID_IM_APP = "im_app";

    /**
     * Event ids written on each record; start and callback records of the same flow reuse one id.
     */
    static final String EVENT_ID_ERROR_OR_WARN = "29196";
    static final String EVENT_ID_STATUS_UPDATE = "29197";
    static final String EVENT_ID_STATUS_ERROR = "27168";
    static final String EVENT_ID_VERSION_UNSUPPORT_ERROR = "27167";
    static final String EVENT_ID_GET_SIGN = "26081";
    static final String EVENT_ID_ENTER_ROOM = "26082";

    /**
     * Keys written into the event maps; every value stored under them is a String.
     */
    static final String ACTION = "action";
    static final String ACTION_ERROR = "error";
    static final String ACTION_ERRNO = "errno";
    static final String ACTION_ROOMID = "roomId";
    static final String ACTION_UCID = "ucid";
    static final String ACTION_IDENTIFIER = "identifier";
    static final String ACTION_USER_SIG = "user_sig";
    static final String ACTION_TIMESTAMP = "timestamp";
    static final String ACTION_TIMECONSUMING = "timeConsuming";
    static final String ACTION_BUNDLEIDENTIFIER = "bundleIdentifier";
    static final String ACTION_BUNDLENAME = "bundleName";
    static final String ACTION_RELATIONSHIP_USERID = "relationshipUserId";
    static final String ACTION_FROMROUTE = "fromRoute";
    static final String ACTION_TOROUTE = "toRoute";
    static final String ACTION_REASON = "reason";
    static final String ACTION_AVAILABLE = "available";

    static final String VALUE_START = "start";
    /**
     * Sentinel errno: onUniformCallback omits the errno key when given this value, while
     * buildAdvanceInfo still writes it.
     */
    public static final int VALUE_DEFAULT_ERRNO = -1;
    public static final String VALUE_WARNING = "warning";
    public static final String VALUE_ONERROR = "onError";
    public static final String VALUE_CALLBACK = "callback";
    public static final String VALUE_MIXTRANSCODING = "mixtranscoding";

    public static void insertEvent(String productId, String eventId, Map<String, String> event) {
        if (PatchProxy.proxy(new Object[]{productId, eventId, event}, null, changeQuickRedirect, true, 15060, new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Fills a fresh external-event bean: the ids are set directly and each map entry becomes
        // one property of mEventData.
        final AnalyticsEventBean analyticsEventBean = StorageUtils.newAnalyticsEventBeanForExternalEvent();
        analyticsEventBean.mEventId = eventId;
        analyticsEventBean.mProductId = productId;
        for (Map.Entry<String, String> entry : event.entrySet()) {
            analyticsEventBean.mEventData.addProperty(entry.getKey(), entry.getValue());
        }
        // Persists through the shared storage manager instance rather than through
        // AnalyticsSdk.recordEvent.
        AnalyticsStorageManager.getInstance().insertEvent(analyticsEventBean);
    }

    public static void onEvent(String productId, String eventId, Map<String, String> event) {
        if (PatchProxy.proxy(new Object[]{productId, eventId, event}, null, changeQuickRedirect, true, 15061, new Class[]{String.class, String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The product-id overload only forwards to insertEvent, so its records carry both ids.
        insertEvent(productId, eventId, event);
    }

    public static void onEvent(String eventId, Map<String, String> event) {
        if (PatchProxy.proxy(new Object[]{eventId, event}, null, changeQuickRedirect, true, 15062, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the three-argument form, no product id is attached and the map goes to
        // AnalyticsSdk.recordEvent.
        AnalyticsSdk.recordEvent(eventId, event);
    }

    public static void onWarnOrError(Context context, String action, String ucid, int roomId, int errno, String error) {
        if (PatchProxy.proxy(new Object[]{context, action, ucid, new Integer(roomId), new Integer(errno), error}, null, changeQuickRedirect, true, 15063, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // All fields go under EVENT_ID_ERROR_OR_WARN; the caller's action string is stored as
        // given, and null ucid or error values stay null because HashMap accepts them.
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        map.put(ACTION, action);
        map.put(ACTION_UCID, ucid);
        map.put(ACTION_ROOMID, String.valueOf(roomId));
        map.put(ACTION_ERRNO, String.valueOf(errno));
        map.put(ACTION_ERROR, error);
        onEvent(PID_IM_APP, EVENT_ID_ERROR_OR_WARN, map);
    }

    public static void onUniformCallback(Context context, String ucid, int roomId, int errno, String error, String relationshipUserId) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(roomId), new Integer(errno), error, relationshipUserId}, null, changeQuickRedirect, true, 15064, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes null for the four route and availability fields so they are left out of the map.
        onUniformCallback(context, ucid, roomId, errno, error, relationshipUserId, null, null, null, null);
    }

    public static void onUniformCallback(Context context, String ucid, int roomId, int errno, String error, String relationshipUserId, String fromRoute, String toRoute, String reason, String available) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(roomId), new Integer(errno), error, relationshipUserId, fromRoute, toRoute, reason, available}, null, changeQuickRedirect, true, 15065, new Class[]{Context.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        map.put(ACTION_UCID, ucid);
        map.put(ACTION_ROOMID, String.valueOf(roomId));
        // Optional fields: errno is dropped when it equals -1 and the others when null; e.g. errno
        // -1 with all strings null records only bundle info, ucid and roomId.
        if (errno != VALUE_DEFAULT_ERRNO) {
            map.put(ACTION_ERRNO, String.valueOf(errno));
        }
        if (error != null) {
            map.put(ACTION_ERROR, error);
        }
        if (relationshipUserId != null) {
            map.put(ACTION_RELATIONSHIP_USERID, relationshipUserId);
        }
        if (fromRoute != null) {
            map.put(ACTION_FROMROUTE, fromRoute);
        }
        if (toRoute != null) {
            map.put(ACTION_TOROUTE, toRoute);
        }
        if (reason != null) {
            map.put(ACTION_REASON, reason);
        }
        if (available != null) {
            map.put(ACTION_AVAILABLE, available);
        }
        onEvent(PID_IM_APP, EVENT_ID_STATUS_UPDATE, map);
    }

    public static void onVersionError(Context context, String avLibVersion, String ucid, int roomId) {
        if (PatchProxy.proxy(new Object[]{context, avLibVersion, ucid, new Integer(roomId)}, null, changeQuickRedirect, true, 15066, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        // String.valueOf turns a null ucid into the text "null" here, whereas the other helpers
        // store null.
        map.put(ACTION_UCID, String.valueOf(ucid));
        map.put("avLibVersion", avLibVersion);
        map.put(ACTION_ROOMID, String.valueOf(roomId));
        // The errno is fixed for this event, and the error text is empty rather than absent.
        map.put(ACTION_ERRNO, String.valueOf(55));
        map.put(ACTION_ERROR, "");
        onEvent(PID_IM_APP, EVENT_ID_VERSION_UNSUPPORT_ERROR, map);
    }

    public static void onStatusError(Context context, String position, String ucid, int roomId, int previousRoomId, String curStatus) {
        if (PatchProxy.proxy(new Object[]{context, position, ucid, new Integer(roomId), new Integer(previousRoomId), curStatus}, null, changeQuickRedirect, true, 15067, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        map.put("position", position);
        map.put(ACTION_UCID, ucid);
        map.put(ACTION_ROOMID, String.valueOf(roomId));
        map.put("previousRoomId", String.valueOf(previousRoomId));
        map.put("curStatus", curStatus);
        // Same fixed-errno and empty-error pattern as onVersionError, with the caller's position,
        // previousRoomId and curStatus added under their own literal keys.
        map.put(ACTION_ERRNO, String.valueOf(56));
        map.put(ACTION_ERROR, "");
        onEvent(PID_IM_APP, EVENT_ID_STATUS_ERROR, map);
    }

    public static void onGetSignStart(Context context, String ucid, int roomId, long timestamp) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(roomId), new Long(timestamp)}, null, changeQuickRedirect, true, 15068, new Class[]{Context.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        buildBasicInfo(map, ucid, roomId);
        // Action start plus the caller's timestamp opens the flow; onGetSignCallback reports its
        // end under the same event id.
        map.put(ACTION, VALUE_START);
        map.put(ACTION_TIMESTAMP, String.valueOf(timestamp));
        onEvent(PID_IM_APP, EVENT_ID_GET_SIGN, map);
    }

    public static void onGetSignCallback(Context context, String ucid, int roomId, String identifier, String userSig, int errno, String error, long timeConsuming) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(roomId), identifier, userSig, new Integer(errno), error, new Long(timeConsuming)}, null, changeQuickRedirect, true, 15069, new Class[]{Context.class, String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for null and for empty strings, so the identifier and
        // signature keys appear only with content.
        if (!TextUtils.isEmpty(identifier)) {
            map.put(ACTION_IDENTIFIER, identifier);
        }
        if (!TextUtils.isEmpty(userSig)) {
            map.put(ACTION_USER_SIG, userSig);
        }
        buildBundleInfo(context, map);
        buildBasicInfo(map, ucid, roomId);
        // buildAdvanceInfo always writes errno, error and timeConsuming, even an errno of -1.
        buildAdvanceInfo(map, errno, error, timeConsuming);
        map.put(ACTION, VALUE_CALLBACK);
        onEvent(PID_IM_APP, EVENT_ID_GET_SIGN, map);
    }

    public static void onEnterRoomStart(Context context, String ucid, int roomId, long timestamp) {
        if (PatchProxy.proxy(new Object[]{context, ucid, new Integer(roomId), new Long(timestamp)}, null, changeQuickRedirect, true, 15070, new Class[]{Context.class, String.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        buildBasicInfo(map, ucid, roomId);
        // Mirrors onGetSignStart but under the room-entry event id; onEnterRoomCallback closes the
        // pair.
        map.put(ACTION, VALUE_START);
        map.put(ACTION_TIMESTAMP, String.valueOf(timestamp));
        onEvent(PID_IM_APP, EVENT_ID_ENTER_ROOM, map);
    }

    public static void onEnterRoomCallback(Context context, String action, String ucid, int roomId, int errno, String error, long timeConsuming) {
        if (PatchProxy.proxy(new Object[]{context, action, ucid, new Integer(roomId), new Integer(errno), error, new Long(timeConsuming)}, null, changeQuickRedirect, true, 15071, new Class[]{Context.class, String.class, String.class, Integer.TYPE, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        buildBundleInfo(context, map);
        buildBasicInfo(map, ucid, roomId);
        buildAdvanceInfo(map, errno, error, timeConsuming);
        // Here the caller supplies the action, instead of the fixed callback value used by
        // onGetSignCallback.
        map.put(ACTION, action);
        onEvent(PID_IM_APP, EVENT_ID_ENTER_ROOM, map);
    }

    private static void buildBundleInfo(Context context, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{context, map}, null, changeQuickRedirect, true, 15072, new Class[]{Context.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a context the bundle keys are simply absent, and callers still record the rest
        // of the event.
        if (context == null) {
            return;
        }

        // Package name and display label come from the application context, so any Context passed
        // in yields the same values.
        ApplicationInfo applicationInfo = context.getApplicationContext().getApplicationInfo();
        map.put(ACTION_BUNDLEIDENTIFIER, applicationInfo.packageName);
        map.put(ACTION_BUNDLENAME, (String) context.getApplicationContext().getPackageManager().getApplicationLabel(applicationInfo));
    }

    private static void buildBasicInfo(Map<String, String> map, String ucid, int roomId) {
        if (PatchProxy.proxy(new Object[]{map, ucid, new Integer(roomId)}, null, changeQuickRedirect, true, 15073, new Class[]{Map.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shared by the start and callback helpers, so both records of a flow carry the same ucid
        // and roomId keys.
        map.put(ACTION_UCID, ucid);
        map.put(ACTION_ROOMID, String.valueOf(roomId));
    }

    private static void buildAdvanceInfo(Map<String, String> map, int errno, String error, long timeConsuming) {
        if (PatchProxy.proxy(new Object[]{map, new Integer(errno), error, new Long(timeConsuming)}, null, changeQuickRedirect, true, 15074, new Class[]{Map.class, Integer.TYPE, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Numbers are stored as decimal strings, e.g. errno -1 becomes "-1" and timeConsuming 250
        // becomes "250".
        map.put(ACTION_ERRNO, String.valueOf(errno));
        map.put(ACTION_ERROR, error);
        map.put(ACTION_TIMECONSUMING, String.valueOf(timeConsuming));
    }
}
