/*
 * Static facade that keeps the host's dependencies and the IM session flag for the whole chat UI.
 * init fills the dependency slots and builds the shared event bus once. openIM or initIM then
 * start the IM SDK in a fixed order: beforeIMStart tears down a running session's call and push
 * handling, and afterIMStart wires the push listener and the call, contacts and dynamic managers
 * before sIMOpened is set. closeIM undoes this and clears the flag. The lifecycle methods are
 * synchronized on the class, so a start and a close never interleave; the plain getters return
 * null for any slot not yet filled.
 */
package com.cydetec.sdk.chatui.init;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.bk.dynamic.DynamicManager;
import com.cydetec.sdk.chatui.component.contacts.ContactsManager;
import com.cydetec.sdk.chatui.init.dv.AppHeaderCollect;
import com.cydetec.sdk.chatui.init.dv.AppJsonProcess;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.ConversationChangedListener;
import com.cydetec.sdk.chatui.conv.chat.event.NotifyDataSetChangedMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.main.MarsPushDataListenerImpl;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.ExternalMsgHandlerManager;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.IExternalMsgHandler;
import com.cydetec.sdk.chatui.event.ChatEventBusIndex;
import com.cydetec.sdk.chatui.init.dependency.ChatAccountConvLifecycleListener;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatJumpActivityDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatStatisticalAnalysisDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiBusinessDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPageConfigDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiPostLoginDependency;
import com.cydetec.sdk.chatui.init.dependency.IChatUiSdkDependency;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatUiBusinessDependency;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.action.PageStateManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.IMEventBusIndex;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.LoginSignatureListener;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.param.IMParam;

/**
 * Entry of the chat UI SDK.
 * <ol>
 * <li>{@link #init(Context, IChatUiSdkDependency, IChatUiBusinessDependency)} once at app start:
 * stores the host's dependencies and builds the event bus shared with the IM SDK.</li>
 * <li>{@link #openIM(Context, IMParam)} after sign-in: starts the IM SDK (sync, long link) and the
 * voice-call command handling; {@link #closeIM()} at sign-out stops them.</li>
 * </ol>
 * Every page reads its dependencies through the static getters.
 */
public final class ChatUiSdk {
    private static final String TAG = "ChatUiSdk";

    /**
     * true while a full screen VR prompt is shown; strong reminders wait meanwhile
     */
    public static volatile boolean gIsVrScreenPrompt = false;
    /**
     * true while a live show is running; strong reminders wait meanwhile
     */
    public static volatile boolean sIsLive = false;

    /**
     * Application context taken from init, or from openIM when init never ran; getAppContext falls
     * back to ContextHolder while it is null.
     */
    private static Context sAppContext;
    /**
     * Source of the signed-in user's info; while null, getMyInfo returns an empty bean.
     */
    private static IChatUiSdkDependency sChatUiDependency;
    /**
     * Null when the business dependency returned none; afterIMStart then skips handing it the IM
     * parameters.
     */
    private static IChatRtcDependency sChatRtcDependency;
    private static IChatJumpActivityDependency sChatJumpActivityDependency;
    private static IChatUiPageConfigDependency sChatUiPageConfigDependency;
    private static IChatConvListDependency sChatConvListDependency;
    private static IChatMsgOperationDependency sChatMsgOperationDependency;
    private static IChatStatisticalAnalysisDependency sChatStatisticalAnalysisDependency;
    /**
     * The slots from here on are filled only by their setters, never by init, so each stays null
     * until the host calls its setter.
     */
    private static IChatTitleBarSettingsDependency sChatTitleBarSettingsDependency;
    private static ChatAccountConvLifecycleListener sChatAccountConvLifecycleListener;
    private static IChatUiPostLoginDependency sChatUiPostLoginDependency;
    private static ConversationChangedListener sConversationChangedListener;

    /**
     * Created with the class and never replaced, so getPageStateManager always returns the same
     * instance.
     */
    private static final PageStateManager sPageStateManager = new PageStateManager();
    /**
     * Built lazily by init or getMarsPushDataListener and kept across IM sessions; stopping a
     * session only unregisters it.
     */
    private static MarsPushDataListenerImpl sMarsPushDataListener;
    /**
     * Set after the first IMEventBus.init, so the bus is built once even when both init and openIM
     * run.
     */
    private static boolean sEventBusReady;
    /**
     * True from the end of afterIMStart until closeIM; it is volatile because isLogin reads it
     * without the class lock.
     */
    private static volatile boolean sIMOpened;

    private ChatUiSdk() {
    }

    /**
     * Stores the dependencies. A null business dependency means the SDK defaults; each of its
     * getters is read once, here.
     */
    public static synchronized void init(Context context, IChatUiSdkDependency chatUiSdkDependency,
                                         IChatUiBusinessDependency businessDependency) {
        // ContextHolder turns the given context into the application context and starts tracking
        // activities; sAppContext is then taken from it.
        ContextHolder.init(context);
        sAppContext = ContextHolder.appContext();
        sChatUiDependency = chatUiSdkDependency;
        // Falls back to DefaultChatUiBusinessDependency, so the getters below always have an
        // object to call.
        if (businessDependency == null) {
            businessDependency = new DefaultChatUiBusinessDependency();
        }
        sChatRtcDependency = businessDependency.getChatRtcDependency();
        sChatJumpActivityDependency = businessDependency.getChatJumpActivityDependency();
        sChatUiPageConfigDependency = businessDependency.getChatUiPageConfigDependency();
        sChatConvListDependency = businessDependency.getChatConvListDependency();
        sChatMsgOperationDependency = businessDependency.getChatMsgOperationDependency();
        sChatStatisticalAnalysisDependency = businessDependency.getChatStatisticalAnalysisDependency();
        // A repeated init leaves the existing bus in place, because initEventBus checks
        // sEventBusReady.
        initEventBus();
        // A repeated init keeps the first listener, which was built with the first init's context.
        if (sMarsPushDataListener == null) {
            sMarsPushDataListener = new MarsPushDataListenerImpl(sAppContext);
        }
    }

    /**
     * The event bus of the IM SDK carries the chat UI's events too, so it is built once with the
     * subscriber indexes of both.
     */
    private static void initEventBus() {
        // Returning early keeps IMEventBus.init to a single call while this class is loaded.
        if (sEventBusReady) {
            return;
        }
        IMEventBus.init(new IMEventBusIndex(), new ChatEventBusIndex());
        sEventBusReady = true;
    }

    /**
     * Starts the IM SDK for the signed-in user.
     */
    public static void initIM(Context context, IMParam imParam) {
        // Delegates unchanged to openIM, including its null check on imParam.
        openIM(context, imParam);
    }

    /**
     * Starts the IM SDK with a separate application context (the first argument).
     */
    public static synchronized void initIM(Context applicationContext, Context context, IMParam imParam) {
        // A null imParam is logged and ignored, leaving any running session and sIMOpened as they
        // were.
        if (imParam == null) {
            Logg.e(TAG, "initIM: imParam is null");
            return;
        }
        // Unlike openIM, sAppContext is not set here, so getAppContext falls back to ContextHolder
        // when init never ran.
        ContextHolder.init(applicationContext);
        initEventBus();
        // Releases a running session's calls and push listener before the IM SDK restarts with the
        // new parameters.
        beforeIMStart();
        // The IM SDK gets both contexts here, the page context first; openIM passes only the
        // application context.
        IM.getInstance().initIM(context, applicationContext, imParam);
        afterIMStart(applicationContext, imParam);
    }

    /**
     * Starts the IM SDK: sync, polling / long link, then the push and voice-call handling of the
     * chat UI. Calling it again while open restarts the IM SDK with the new parameters.
     */
    public static synchronized void openIM(Context context, IMParam imParam) {
        // Same null guard as initIM: nothing starts and sIMOpened keeps its old value.
        if (imParam == null) {
            Logg.e(TAG, "openIM: imParam is null");
            return;
        }
        ContextHolder.init(context);
        // Filled only when init never ran, so an earlier init's context is kept.
        if (sAppContext == null) {
            sAppContext = ContextHolder.appContext();
        }
        // Lets a host call openIM without init, because the bus is built here instead.
        initEventBus();
        // The order matters: the old push listener is unregistered and calls are released before
        // the IM SDK restarts, then afterIMStart registers them again.
        beforeIMStart();
        IM.getInstance().initIM(ContextHolder.appContext(), imParam);
        afterIMStart(ContextHolder.appContext(), imParam);
    }

    private static void beforeIMStart() {
        // Only a running session is torn down; on the first start there is nothing to release.
        if (sIMOpened) {
            stopChatUiParts();
        }
        // Skipped when init never ran or the business dependency gave no statistics object.
        if (sChatStatisticalAnalysisDependency != null) {
            IM.getInstance().setStatisticalDependency(sChatStatisticalAnalysisDependency);
        }
    }

    private static void afterIMStart(Context appContext, IMParam imParam) {
        // getMarsPushDataListener builds the listener when init never did, so registration always
        // has an object.
        IM.getInstance().registerMarsPushDataListener(getMarsPushDataListener());
        // The RTC side gets the same parameters as the IM SDK; skipped when no RTC dependency is
        // set.
        if (sChatRtcDependency != null) {
            sChatRtcDependency.setRtcIMParam(imParam);
        }
        // Paired with the release in stopChatUiParts, so every start sets up call handling again.
        CallMgr.getInstance().init(appContext);
        // Contacts are scoped to the signed-in ucid and the debug flag taken from the same
        // parameters.
        ContactsManager.getInstance().init(appContext, imParam.ucid, imParam.isDebugEnv);
        DynamicManager.getInstance().init(appContext, new AppHeaderCollect(imParam), new AppJsonProcess());
        // Set only after every step above returns; on a first start, an exception above leaves it
        // false.
        sIMOpened = true;
        Logg.i(TAG, "IM opened");
    }

    /**
     * Stops the IM SDK (sign-out).
     */
    public static synchronized void closeIM() {
        // Release happens only for a running session, so a second closeIM does not release calls
        // again.
        if (sIMOpened) {
            stopChatUiParts();
        }
        // Cleared before the IM SDK closes, so isLogin already answers false while closing.
        sIMOpened = false;
        // The IM SDK is closed even when no session was open here.
        IM.getInstance().closeIM();
        Logg.i(TAG, "IM closed");
    }

    /**
     * Undoes the call handling and push registration of afterIMStart; the contacts and dynamic
     * managers are left as they are.
     */
    private static void stopChatUiParts() {
        CallMgr.getInstance().release();
        // The listener object itself is kept, so the next start registers the same instance.
        if (sMarsPushDataListener != null) {
            IM.getInstance().unregisterMarsPushDataListener(sMarsPushDataListener);
        }
    }

    /**
     * @return true while the IM SDK is open for a signed-in user
     */
    public static boolean isLogin() {
        // Checked first, so the host is not asked for user info while IM is closed.
        if (!sIMOpened) {
            return false;
        }
        MyInfoBean myInfo = getMyInfo();
        // A null or empty userId counts as not signed in, even while IM is open.
        return myInfo != null && !TextUtils.isEmpty(myInfo.userId);
    }

    /**
     * @return {@link #isLogin()}; when false, also tells the user
     */
    public static boolean checkIsLoginWithToast(Context context) {
        if (isLogin()) {
            return true;
        }
        // Only informs the user; the caller decides whether to send them to sign in, e.g. through
        // goToLogin.
        ToastUtil.toast(context, R.string.chatui_not_login);
        return false;
    }

    public static void goToLogin(Context context) {
        // Does nothing until the host has set a post-login dependency.
        if (sChatUiPostLoginDependency != null) {
            sChatUiPostLoginDependency.goToLogin(context);
        }
    }

    /**
     * @return the signed-in user as the host app reports it, never null (empty before init)
     */
    public static MyInfoBean getMyInfo() {
        MyInfoBean myInfo = sChatUiDependency == null ? null : sChatUiDependency.getMyInfo();
        // The fallback is a new bean of three empty strings on every call, so changes made to it
        // are not kept.
        return myInfo == null ? new MyInfoBean("", "", "") : myInfo;
    }

    public static Context getAppContext() {
        // Prefers the stored context; before init or openIM it returns whatever ContextHolder
        // holds, which may be the common utils' context.
        return sAppContext != null ? sAppContext : ContextHolder.appContext();
    }

    public static IChatUiSdkDependency getChatUiDependency() {
        return sChatUiDependency;
    }

    public static IChatRtcDependency getChatRtcDependency() {
        return sChatRtcDependency;
    }

    public static IChatJumpActivityDependency getChatJumpActivityDependency() {
        return sChatJumpActivityDependency;
    }

    public static IChatUiPageConfigDependency getChatUiPageConfigDependency() {
        return sChatUiPageConfigDependency;
    }

    public static IChatConvListDependency getChatConvListDependency() {
        return sChatConvListDependency;
    }

    public static IChatMsgOperationDependency getChatMsgOperationDependency() {
        return sChatMsgOperationDependency;
    }

    public static IChatStatisticalAnalysisDependency getChatStatisticalAnalysisDependency() {
        return sChatStatisticalAnalysisDependency;
    }

    public static void setChatTitleBarSettingsDependency(IChatTitleBarSettingsDependency dependency) {
        sChatTitleBarSettingsDependency = dependency;
    }

    public static IChatTitleBarSettingsDependency getChatTitleBarSettingsDependency() {
        return sChatTitleBarSettingsDependency;
    }

    public static void setChatAccountConvLifecycleListener(ChatAccountConvLifecycleListener listener) {
        sChatAccountConvLifecycleListener = listener;
    }

    public static ChatAccountConvLifecycleListener getChatAccountConvLifecycleListener() {
        return sChatAccountConvLifecycleListener;
    }

    public static void setChatUiPostLoginDependency(IChatUiPostLoginDependency dependency) {
        sChatUiPostLoginDependency = dependency;
    }

    public static void setConversationChangedListener(ConversationChangedListener listener) {
        sConversationChangedListener = listener;
    }

    public static ConversationChangedListener getConversationChangedListener() {
        return sConversationChangedListener;
    }

    public static PageStateManager getPageStateManager() {
        return sPageStateManager;
    }

    /**
     * Dispatcher of long-link pushes to the chat pages (subscribe by cmd id).
     */
    public static synchronized MarsPushDataListenerImpl getMarsPushDataListener() {
        // Lazy creation covers openIM without init; the class lock keeps two threads from building
        // two listeners.
        if (sMarsPushDataListener == null) {
            sMarsPushDataListener = new MarsPushDataListenerImpl(getAppContext());
        }
        return sMarsPushDataListener;
    }

    public static void registerLoginSignatureListener(LoginSignatureListener listener) {
        IM.getInstance().registerLoginSignatureListener(listener);
    }

    /**
     * Registers the views of a message type that the SDK does not draw itself.
     *
     * @param receiveMsgView   whether received messages of the type are shown
     * @param sendMsgView      whether sent messages of the type are shown
     * @param cachedHandlerNum how many item views of the type the list keeps
     */
    public static void registerMessageHandler(int msgType, boolean receiveMsgView, boolean sendMsgView,
                                              int cachedHandlerNum, IExternalMsgHandler handler) {
        // The argument order differs from this method's: the handler comes before the cache count.
        ExternalMsgHandlerManager.getInstance().registerHandler(msgType, receiveMsgView, sendMsgView,
                handler, cachedHandlerNum);
    }

    /**
     * Asks the open chat page to redraw the message.
     */
    public static void notifyDataSetChangedMsgEvent(Msg msg) {
        // Goes through the shared IM event bus, which init or openIM must have built.
        IMEventBus.get().post(new NotifyDataSetChangedMsgEvent(msg));
    }

    /**
     * Asks the open chat page to withdraw the message (it calls the server and updates the list).
     */
    public static void withdrawMsg(Msg msg) {
        // Only posts the request; no result comes back here, because the method returns nothing
        // and takes no callback.
        IMEventBus.get().post(new WithdrawMsgEvent(msg));
    }

    public static void updateUserRemark(String ucid, String remark) {
        // The outcome is only logged, whether it is the success flag or the error; callers get
        // nothing back.
        IM.getInstance().updateUserRemark(ucid, remark, new CallBackListener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                Logg.i(TAG, "updateUserRemark " + ucid + ": " + result);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "updateUserRemark " + ucid + " failed: " + e);
            }
        });
    }

    public static void queryConvByUserId(String userId, CallBackListener<ConvBean> callBackListener) {
        // Hands the caller's listener straight to the IM SDK without wrapping it.
        IM.getInstance().queryConvByUserId(userId, callBackListener);
    }

    /**
     * Marks every message of the conversation read (server and local unread count).
     */
    public static void clearConvMsgUnreadCount(long convId, final CallBackListener<BaseResponseInfo> callBackListener) {
        // Wraps the caller's listener so that a null callback is allowed; both outcomes are
        // forwarded unchanged.
        IM.getInstance().markRead(convId, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo result) {
                if (callBackListener != null) {
                    callBackListener.onResponse(result);
                }
            }

            @Override
            public void onError(IMException e) {
                if (callBackListener != null) {
                    callBackListener.onError(e);
                }
            }
        });
    }
}
