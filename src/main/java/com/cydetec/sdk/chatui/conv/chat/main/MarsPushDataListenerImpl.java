/*
 * Routes push commands from the Mars channel to listeners subscribed by command id, after a global
 * interception step. onMarsPushDataArrived drops null data and passes the rest to
 * dispatchMarsPushData. That method looks up the listener list for the cmdId and runs interceptCmd
 * once. It notifies the listeners in the order they subscribed, but only if nothing intercepted
 * the command. The subscribe and unsubscribe methods edit the same mRegitsters map that dispatch
 * reads. For command 339, the interceptor opens the payload's scheme itself, either globally or
 * through the chat page that shows that conversation.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.content.Context;

import com.cydetec.sdk.chatui.conv.bean.ConvNotifyShemeCmdBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 1、Cmd 订阅管理
 * 2、全局CMD拦截
 */
public class MarsPushDataListenerImpl implements MarsPushDataListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = getClass().getSimpleName();

    /**
     * Maps a command id to its listeners. Lists are created on the first subscribe and stay in the
     * map after their last listener is removed, which is why dispatch also treats an empty list as
     * having no subscribers.
     */
    private HashMap<Integer, ArrayList<CMDArrivedListener>> mRegitsters;
    /**
     * Held weakly so this long-lived listener does not keep the context alive; get() returns null
     * once the context has been collected.
     */
    private WeakReference<Context> mWeakContext;

    public MarsPushDataListenerImpl(Context context) {
        mRegitsters = new HashMap<>();
        mWeakContext = new WeakReference<>(context);
    }

    @Override
    public void onMarsPushDataArrived(MarsPushData marsPushData) {
        // When a Robust patch is loaded for this method, isSupported is true and the patch has
        // already run in its place, so the original body is skipped; the same guard opens every
        // method in both classes.
        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 10104, new Class[]{MarsPushData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (marsPushData == null) {
            return;
        }
        dispatchMarsPushData(marsPushData);
    }

    private void dispatchMarsPushData(MarsPushData marsPushData) {
        if (PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 10105, new Class[]{MarsPushData.class}, Void.TYPE).isSupported) {
            return;
        }
        int cmdId = marsPushData.cmdId;
        ArrayList<CMDArrivedListener> listeners = mRegitsters.get(cmdId);
        if (listeners == null || listeners.size() <= 0) {
            // The interceptor still runs with no subscribers, so command 339 is handled even when
            // nobody subscribed; its result is ignored because there are no listeners left to
            // skip.
            interceptCmd(marsPushData.cmdId, marsPushData);
            return;
        }
        // Interception is evaluated once before dispatch. When it returns true, no listener is
        // notified.
        // 消息拦截，在分发到具体模块之前进行，业务实现处理需要阻断的逻辑
        if (interceptCmd(cmdId, marsPushData)) {
            return;
        }
        // A listener must not subscribe or unsubscribe for this same cmdId from inside
        // onCmdArrived, since changing an ArrayList during a for-each makes the iterator throw
        // ConcurrentModificationException.
        for (CMDArrivedListener l : listeners) {
            l.onCmdArrived(cmdId, marsPushData);
        }
    }

    /**
     * 通用layer cmd业务拦截器
     */
    private boolean interceptCmd(int cmdId, MarsPushData marsPushData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cmdId, marsPushData}, this, changeQuickRedirect, false, 10106, new Class[]{int.class, MarsPushData.class}, boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // Every command other than 339 returns false here, so it always reaches its listeners.
        boolean intercept = false;
        switch (cmdId) {
            // CMD_ID_SCHEMA_MSG_NOTIFY 业务
            case 339:
                intercept = intercept_CMD_ID_SCHEMA_MSG_NOTIFY(marsPushData);
                break;
            default:

                break;
        }
        return intercept;
    }

    /**
     * CMD_ID_SCHEMA_MSG_NOTIFY 拦截，
     * 1）无会话id，统一进行普通scheme处理
     * 2）当前处于对应的聊天界面，由该界面接管scheme处理
     *
     * @param marsPushData cmd数据
     */
    private boolean intercept_CMD_ID_SCHEMA_MSG_NOTIFY(MarsPushData marsPushData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{marsPushData}, this, changeQuickRedirect, false, 10107, new Class[]{MarsPushData.class}, boolean.class);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        boolean intercept = false;
        // 解析通知数据包
        ConvNotifyShemeCmdBean notifyBean = MsgPackParseUtil.parseMsgPack(marsPushData.data, new ConvNotifyShemeCmdBean());
        // 不属于具体会话
        if (notifyBean.conv_id == 0) {
            // The weakly held context is passed as is, so SchemeUtil may receive null if that
            // context has already been collected.
            SchemeUtil.handUrlSchemeClick(mWeakContext.get(), notifyBean.scheme);
            intercept = true;
        } else {
            // Example: with conv_id 42 and the current page CHAT_PERSONAL holding obj1 42L, the
            // page's own context opens the scheme and listeners are skipped. If obj1 is 43L, or
            // the page is not a chat, intercept stays false and the subscribed listeners get the
            // command.
            PageInfo pageInfo = ChatUiSdk.getPageStateManager().getCurrentPage();
            // 如果视图在该会话的群聊或单聊聊天界面
            if (pageInfo != null && (pageInfo.mPage == PageInfo.Page.CHAT_GROUP
                    || pageInfo.mPage == PageInfo.Page.CHAT_PERSONAL)
                    && pageInfo.getObj1() != null
                    && pageInfo.getObj1() instanceof Long
                    && notifyBean.conv_id == (long) pageInfo.getObj1()) {
                // 消息通知由聊天界面处理
                SchemeUtil.handUrlSchemeClick(pageInfo.getmPageContext(), notifyBean.scheme);
                intercept = true;
            }
        }
        return intercept;
    }

    public void subscribeCMDListener(int cmdId, CMDArrivedListener listener) {
        if (PatchProxy.proxy(new Object[]{cmdId, listener}, this, changeQuickRedirect, false, 10108, new Class[]{int.class, CMDArrivedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is created lazily on the first subscribe for a cmdId, so dispatch never needs a
        // prior setup call.
        ArrayList<CMDArrivedListener> listeners = mRegitsters.get(cmdId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mRegitsters.put(cmdId, listeners);
        }
        // contains compares with equals, so subscribing the same listener twice for one cmdId
        // keeps a single entry and it is notified once per command.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unSubscribeCMDListener(int cmdId, CMDArrivedListener listener) {
        if (PatchProxy.proxy(new Object[]{cmdId, listener}, this, changeQuickRedirect, false, 10109, new Class[]{int.class, CMDArrivedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<CMDArrivedListener> listeners = mRegitsters.get(cmdId);
        if (listeners == null) {
            return;
        }
        // ArrayList.remove(Object) drops the first equal entry and does nothing when the listener
        // is absent; the emptied list stays in the map.
        listeners.remove(listener);
    }

    public void unSubscribeCMDListener(CMDArrivedListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 10110, new Class[]{CMDArrivedListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Walks each registered command and removes the listener from its list, for callers that
        // do not track which ids they subscribed to.
        for (int cmdId : mRegitsters.keySet()) {
            ArrayList<CMDArrivedListener> listeners = mRegitsters.get(cmdId);
            if (listeners == null) {
                return;
            }
            listeners.remove(listener);
        }
    }
}
