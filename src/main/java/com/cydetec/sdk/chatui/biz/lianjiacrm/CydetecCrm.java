/*
 * Adds CRM message support to the chat UI SDK. init installs a conversation lifecycle listener on
 * ChatUiSdk and a custom message processor on the IM singleton, then calls registerCRMMsgHandler.
 * That method registers ten subtypes built from base type 600 through
 * MsgContentUtils.getRedefineMsgType, and then bare type 600 itself. Each registration gets an
 * anonymous factory that builds one item handler class for both left and right rows, plus a
 * CRMMsgDescriptionHandler. Almost every method first asks the Robust PatchProxy whether an
 * installed patch replaces it, and returns the patch's result instead when one does.
 */
package com.cydetec.sdk.chatui.biz.lianjiacrm;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMHangUpHandler;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMIncomingLineHandler;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMIncomingLineSuccessHandler;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMMsgDescriptionHandler;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMSkillGroupResponseHandler;
import com.cydetec.sdk.chatui.biz.lianjiacrm.handler.CRMSystemHintHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgHandlerParam;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.MsgItemHandler;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.MsgDescriptionHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * All members are static apart from the anonymous factories, so callers use the class without
 * creating an instance. The only mutable state is the patch hook field.
 */
public class CydetecCrm {
    /**
     * Passed as the fourth argument of all ten subtype registrations, while the bare type 600
     * registration passes 0 in that place. Editing this value changes every subtype at once.
     */
    public static final int CRM_MSG_CACHED_HANDLER_SIZE = 10;
    /**
     * Robust patch hook shared by init and registerCRMMsgHandler. With no patch installed here,
     * PatchProxy.proxy reports isSupported as false and the original bodies run. Each anonymous
     * factory declares its own field of this name for its instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sets up CRM support in three steps and keeps no "already done" flag. Each call builds a new
     * listener and processor and repeats every registration; what ChatUiSdk and IM do with a
     * repeat is decided there.
     */
    public static void init() {
        // Static method, so the patch target is null and the static flag is true. If a patch takes
        // over init it returns early, and the listener, the processor and all registrations are
        // skipped together.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7727, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ChatUiSdk.setChatAccountConvLifecycleListener(new CydetecCrmLifecycleImpl());
        // The processor goes to the IM singleton rather than to ChatUiSdk. Both setters run before
        // any CRM message type gets a UI handler below.
        IM.getInstance().setMsgCustomProcessor(new CydetecCRMMsgCustomerProcessor());
        // Registration runs last and is private, so init is the only way to reach it in this
        // class.
        registerCRMMsgHandler();
    }

    /**
     * Makes eleven registerMessageHandler calls. Ten cover subtypes of 600 in the order 8, 10, 5,
     * 4, 7, 6, 3, 2, 9, 1, and the last covers bare 600. The subtype calls pass true, true and
     * CRM_MSG_CACHED_HANDLER_SIZE; the bare call passes false, false and 0.
     */
    private static void registerCRMMsgHandler() {
        // A patch on this method replaces all eleven registrations as one unit; none of them run
        // if it is supported.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 7728, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Subtype 8 uses CRMSystemHintHandler on both sides. Subtypes 10, 5, 4, 7 and 6 register
        // the same class, so changing CRMSystemHintHandler affects all six.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 8), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.1
            // Each anonymous factory has its own hook, so its three methods can be patched apart
            // from the outer class and from the other factories.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                // An instance method, so this and the false flag are passed, and the param is
                // forwarded so a patch can build its own handler from it.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7729, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                // When patched, the patch's object is cast and returned as is. Otherwise a new
                // handler is built from this param on every call; nothing is cached or reused in
                // this factory.
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                // Right-hand rows get the same class as left-hand rows, so the side a subtype 8
                // message appears on does not change which handler is chosen.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7730, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                // Takes no param, so this factory cannot vary the description handler per message;
                // each call still creates a new instance.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 10 repeats subtype 8's choices exactly. Only the numbers handed to PatchProxy
        // differ, and they keep each method's patch separate.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 10), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7736, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7737, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7738, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 5, third of the six subtypes sharing CRMSystemHintHandler and
        // CRMMsgDescriptionHandler.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 5), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.3
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7739, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7740, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7741, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 4, again CRMSystemHintHandler for both sides with CRMMsgDescriptionHandler for
        // descriptions.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 4), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.4
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7742, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7743, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7744, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 7 follows the same pattern. Its item handler choice can only change through a
        // patch on its own factory methods.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 7), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.5
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7745, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7746, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7747, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 6 is the last of the six CRMSystemHintHandler registrations; the three after it
        // each use a different item handler class.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 6), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.6
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7748, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7749, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSystemHintHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7750, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 3 is the only registration that builds CRMHangUpHandler. It keeps the shared
        // CRMMsgDescriptionHandler, so only the row rendering differs from the hint subtypes.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 3), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.7
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7751, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                // The param is passed straight to the CRMHangUpHandler constructor; this factory
                // does no null check or inspection of it.
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMHangUpHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7752, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMHangUpHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7753, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 2 is the only registration that builds CRMIncomingLineSuccessHandler, again
        // identical for left and right rows.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 2), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.8
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7754, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                // Any patch here sees the same param the fallback constructor would have received,
                // and its result is returned unchanged.
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMIncomingLineSuccessHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7755, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMIncomingLineSuccessHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7756, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 9 is the only registration that builds CRMSkillGroupResponseHandler, with the
        // shared description handler.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 9), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.9
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7757, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                // As in every factory above, an unpatched call always returns a new object built
                // from the current param.
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSkillGroupResponseHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7758, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMSkillGroupResponseHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7759, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Subtype 1, registered last among the subtypes, is the only one that builds
        // CRMIncomingLineHandler. Its patch numbers sit between those of subtype 8 and subtype 10,
        // so those numbers do not follow registration order.
        ChatUiSdk.registerMessageHandler(MsgContentUtils.getRedefineMsgType(600, 1), true, true, CRM_MSG_CACHED_HANDLER_SIZE, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.10
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7732, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                // Builds CRMIncomingLineHandler for left rows; the right-side method below returns
                // the same class.
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMIncomingLineHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msgHandlerParam}, this, changeQuickRedirect, false, 7733, new Class[]{MsgHandlerParam.class}, MsgItemHandler.class);
                return proxy.isSupported ? (MsgItemHandler) proxy.result : new CRMIncomingLineHandler(msgHandlerParam);
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7734, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
        // Bare type 600 is registered with false, false and 0, and with item factories that return
        // null. This call therefore supplies only a description handler, and ChatUiSdk's handling
        // of a null item handler decides how a plain 600 message shows in the list.
        ChatUiSdk.registerMessageHandler(600, false, false, 0, new IExternalMsgHandler() { // from class: com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrm.11
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newLeftMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                // Neither item method checks PatchProxy, so unlike every other factory method here
                // a patch cannot redirect them.
                return null;
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgItemHandler newRightMsgItemHandler(MsgHandlerParam msgHandlerParam) {
                return null;
            }

            @Override // com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler
            public MsgDescriptionHandler newMsgDescriptionHandler() {
                // The only patchable method in this factory. Like the subtypes, it falls back to a
                // new CRMMsgDescriptionHandler, so bare 600 and all ten subtypes are described by
                // the same class.
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7735, new Class[0], MsgDescriptionHandler.class);
                return proxy.isSupported ? (MsgDescriptionHandler) proxy.result : new CRMMsgDescriptionHandler();
            }
        });
    }
}
