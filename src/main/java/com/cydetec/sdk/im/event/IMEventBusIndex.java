/*
 * Gives EventBus a prebuilt table of subscriber methods, so it can find handlers by lookup. The
 * static block fills a map once, at class load, with one subscriber class, IMEventDispatcher, and
 * its twelve handler methods, each bound to an event type and delivered on the main thread.
 * getSubscriberInfo then answers EventBus's lookups from that map. An instance can be passed to
 * IMEventBus.init, whose builder adds it as an index.
 */
package com.cydetec.sdk.im.event;

import com.cydetec.sdk.im.IMEventDispatcher;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.LoginInvalidInfo;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.bean.notice.MessageTransferRouterBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.param.OauthInfo;
import com.cydetec.sdk.mars.MarsPushData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class IMEventBusIndex implements SubscriberInfoIndex {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by subscriber class, so there is one entry per class, and a second putIndex for the
     * same class replaces the first. It is filled only during static initialisation and is only
     * read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap();

    static {
        // The true flag tells SimpleSubscriberInfo to also check IMEventDispatcher's superclasses.
        // EventBus binds each entry by method name and parameter type, so renaming a handler or
        // changing its event class without editing the matching string here breaks registration
        // for that handler. Every entry uses ThreadMode.MAIN, so every listed event reaches
        // IMEventDispatcher on the main thread whatever thread posted it.
        putIndex(new SimpleSubscriberInfo(IMEventDispatcher.class, true, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onTransferToPlatformNoticeUpdated", TransferToPlatformNoticeEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onTransferToRouterEvent", MessageTransferRouterBean.class, ThreadMode.MAIN), new SubscriberMethodInfo("onConvChanged", ConvEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMsgUpdated", Msg.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLoginInvalided", LoginInvalidInfo.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMsgUnreadCountUpdated", MsgUnreadEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onIMPushArrived", IMPushBean.class, ThreadMode.MAIN), new SubscriberMethodInfo("onTimeChanged", TimeChangedEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onVRNoticeArrived", VRNoticeBean.class, ThreadMode.MAIN), new SubscriberMethodInfo("onMarsPushDataArrived", MarsPushData.class, ThreadMode.MAIN), new SubscriberMethodInfo("onOauthTokenRefresh", OauthInfo.class, ThreadMode.MAIN), new SubscriberMethodInfo("onIMUserConfigUpdate", IMUserConfigUpdateEvent.class, ThreadMode.MAIN)}));
    }

    private static void putIndex(SubscriberInfo info) {
        if (!PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 14409, new Class[]{SubscriberInfo.class}, Void.TYPE).isSupported) {
            SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
        }
    }

    /**
     * Returns null for any class that is not in the map, which tells EventBus the class is not
     * covered by this index.
     */
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{subscriberClass}, this, changeQuickRedirect, false, 14410, new Class[]{Class.class}, SubscriberInfo.class);
        if (result.isSupported) {
            return (SubscriberInfo) result.result;
        }
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        }
        return null;
    }
}
