/*
 * Routes every call-signalling, media and UI event of a voice call to the current ICallState
 * object, so that how each command is handled depends on which state is active. init must run
 * first. It creates the starting IdleState, starts phone-state tracking when the permission check
 * passes, and builds the RTC error callback. After that, each public command method logs the
 * current state and passes its arguments to mCallState, returning whatever that object decides.
 * States replace one another through transitionTo, which finishes the old state before storing the
 * new one. release stops the phone-state tracker.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;
import android.text.TextUtils;

import com.homelink.ljpermission.a;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.RtcCallbackBean;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;
import com.cydetec.sdk.chatui.component.voip.util.RtcUtil;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CallStateController implements ICallStateController {

    /**
     * Hook slot read by every PatchProxy call in this class, including the anonymous callback's
     * own copy; the code shown here never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CallStateController";
    /**
     * Current state. It is written only in init and transitionTo, and each command method reads it
     * at call time, so a command always reaches whichever state was stored most recently. It is
     * null until init runs, so init must precede every forwarding call.
     */
    private ICallState mCallState;
    /**
     * Stays null when the permission check in init fails; isPhoneBusy and release both test for
     * that case.
     */
    private TelPhoneStateManager mTelPhoneStateManager;
    /**
     * Built once per init and handed out by getGlobalLiveErrorCallback, which returns null if
     * called before init.
     */
    private IChatRtcDependency.LJRtcErrorCallback mGloablLiveErrorCallback;
    /**
     * Only stored and returned by this class; it starts false and changes only through
     * setVrScreenPrompt.
     */
    private boolean isVrScreenPrompt = false;

    @Override
    public void init(Context context) {
        // When the patch proxy reports the call as supported, a patched body has run in place of
        // this one, so the method returns without touching any state. The same guard opens every
        // method below.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8992, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each init starts the machine from IdleState and overwrites any previous state directly,
        // without calling that state's finish, unlike transitionTo.
        mCallState = new IdleState(this);
        // Only when this check returns true is a tracker created and started. Otherwise the field
        // keeps its previous value, which is null on a first init.
        if (a.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            mTelPhoneStateManager = new TelPhoneStateManager(context);
            mTelPhoneStateManager.start();
        } else {
            Logg.e(TAG, "has no read phone state permission...");
        }
        // The callback holds no state of its own; it reaches the controller's mCallState field
        // each time it fires, not the state that existed when init ran.
        mGloablLiveErrorCallback = new IChatRtcDependency.LJRtcErrorCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(String rtcErrorMsg) {
                if (PatchProxy.proxy(new Object[]{rtcErrorMsg}, this, changeQuickRedirect, false, 9029, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Logg.i(TAG, "mGloablLiveErrorCallback : " + rtcErrorMsg);
                int code;
                // The message is first parsed as JSON into RtcCallbackBean and its errno is used.
                // If parsing yields null, RtcUtil.parseRtcErrorMsg extracts a code from the raw
                // text instead. For example, a message whose errno is 2 ends the call, while errno
                // 5 only produces the log line above.
                RtcCallbackBean rtcCallbackBean = JsonUtil.fromJson(rtcErrorMsg, RtcCallbackBean.class);
                if (rtcCallbackBean != null) {
                    code = rtcCallbackBean.errno;
                } else {
                    code = RtcUtil.parseRtcErrorMsg(rtcErrorMsg);
                }
                // only error codes 1 and 2 end the current call
                switch (code) {
                    case 1:
                    case 2:
                        // This goes straight to the state object and skips this controller's
                        // sendEndCallCmd, so no "sendEndCallCmd:" log line is written for
                        // error-driven hang-ups.
                        mCallState.sendEndCallCmd();
                        break;
                }
            }
        };
    }

    @Override
    public void release(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8993, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Skipped when permission was missing at init, because the tracker was never created.
        if (mTelPhoneStateManager != null) {
            mTelPhoneStateManager.destory();
        }
    }

    @Override
    public void transitionTo(ICallState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 8994, new Class[]{ICallState.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both states are logged through their toString before the swap, giving a trace of every
        // transition.
        Logg.i(TAG, "transitionTo: old = " + mCallState + ";new = " + state);
        // finish runs while the old state is still stored in mCallState, so anything it calls on
        // this controller during finish is routed to the old state. The new state becomes current
        // only after finish returns, and it is stored even if it is the same object as the old
        // one.
        mCallState.finish();
        mCallState = state;
    }

    @Override
    public IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback() {
        return mGloablLiveErrorCallback;
    }

    @Override
    public boolean isPhoneBusy() {
        // Boolean results come back boxed in the patch result and are unboxed here; isValidCmd and
        // isBusyState follow the same pattern.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8995, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Logg.i(TAG, "isPhoneBusy:" + mCallState + ";mTelPhoneStateManager : " + mTelPhoneStateManager);
        // Without the permission no phone state is tracked, so the phone is reported idle rather
        // than busy.
        if (mTelPhoneStateManager == null) {
            return false;
        }
        // Reflects the device's phone activity as tracked by TelPhoneStateManager, not this
        // controller's call state; isBusyState answers the latter.
        return mTelPhoneStateManager.isPhoneBusy();
    }

    @Override
    public boolean isVrScreenPrompt() {
        return isVrScreenPrompt;
    }

    @Override
    public void setVrScreenPrompt(boolean vrScreenPrompt) {
        isVrScreenPrompt = vrScreenPrompt;
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String randomId) {
        if (PatchProxy.proxy(new Object[]{context, dialingRequestBean, randomId}, this, changeQuickRedirect, false, 8996, new Class[]{Context.class, DialingRequestBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "makeCall:" + mCallState);
        // Pure delegation: the active state decides whether dialling is allowed and what to do
        // next, and the command methods below follow this same log-then-forward pattern.
        mCallState.makeCallCmd(context, dialingRequestBean, randomId);
    }

    @Override
    public void receiveCallFromPush(Context context, String actInfo, String erpNo, String deviceInfo) {
        if (PatchProxy.proxy(new Object[]{context, actInfo, erpNo, deviceInfo}, this, changeQuickRedirect, false, 8997, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveCallFromPush:" + mCallState);
        // Push payload strings are passed through unparsed; any validation is left to the active
        // state.
        mCallState.receiveCallFromPush(context, actInfo, erpNo, deviceInfo);
    }

    @Override
    public void sendCallCmd(DialingRequestBean dialingRequestBean) {
        if (PatchProxy.proxy(new Object[]{dialingRequestBean}, this, changeQuickRedirect, false, 8998, new Class[]{DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendCallCmd:" + mCallState);
        // Unlike makeCallCmd, no Context is passed, so the state must already hold whatever it
        // needs to send the request.
        mCallState.sendCallCmd(dialingRequestBean);
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        if (PatchProxy.proxy(new Object[]{context, dialingRequestBean}, this, changeQuickRedirect, false, 8999, new Class[]{Context.class, DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveCallCmd:" + mCallState);
        mCallState.receiveCallCmd(context, dialingRequestBean);
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {
        if (PatchProxy.proxy(new Object[]{dialingResponseBean}, this, changeQuickRedirect, false, 9000, new Class[]{DialingResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveCallResponseCmd:" + mCallState);
        mCallState.receiveCallResponseCmd(dialingResponseBean);
    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean) {
        if (PatchProxy.proxy(new Object[]{context, dialingRequestBean}, this, changeQuickRedirect, false, 9001, new Class[]{Context.class, DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendCallAckCmd:" + mCallState);
        // The Context travels with the ack so that the receiving state can use it; the controller
        // itself keeps no Context after init.
        mCallState.sendCallAckCmd(context, dialingRequestBean);
    }

    @Override
    public void receiveCallAckCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveCallAckCmd:" + mCallState);
        mCallState.receiveCallAckCmd();
    }

    @Override
    public void sendCancelCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendCancelCallCmd:" + mCallState);
        mCallState.sendCancelCallCmd();
    }

    @Override
    public void receiveCancelCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9004, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveCancelCallCmd:" + mCallState);
        mCallState.receiveCancelCallCmd();
    }

    @Override
    public void sendAcceptCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendAcceptCallCmd:" + mCallState);
        mCallState.sendAcceptCallCmd();
    }

    @Override
    public void receiveAcceptCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9006, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveAcceptCallCmd:" + mCallState);
        mCallState.receiveAcceptCallCmd();
    }

    @Override
    public void sendRejectCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendRejectCallCmd:" + mCallState);
        mCallState.sendRejectCallCmd();
    }

    @Override
    public void receiveRejectCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveRejectCallCmd:" + mCallState);
        mCallState.receiveRejectCallCmd();
    }

    @Override
    public void sendEndCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendEndCallCmd:" + mCallState);
        // Also reached indirectly through the RTC error callback for codes 1 and 2, though that
        // path calls the state directly.
        mCallState.sendEndCallCmd();
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {
        if (PatchProxy.proxy(new Object[]{hangUpResponseBean}, this, changeQuickRedirect, false, 9010, new Class[]{HangUpResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveEndCallCmd:" + mCallState);
        mCallState.receiveEndCallCmd(hangUpResponseBean);
    }

    @Override
    public void sendBusyCmd(String callId) {
        if (PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 9011, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendBusyCmd:" + mCallState);
        // The callId is passed through unchecked. Callers that need to match it against the active
        // call can use isValidCmd first.
        mCallState.sendBusyCmd(callId);
    }

    @Override
    public void receiveBusyCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveBusyCmd:" + mCallState);
        mCallState.receiveBusyCmd();
    }

    @Override
    public void sendSponsorConnectedCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendSponsorConnectedCmd:" + mCallState);
        mCallState.sendSponsorConnectedCmd();
    }

    @Override
    public void receiveSponsorConnectedCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveSponsorConnectedCmd:" + mCallState);
        mCallState.receiveSponsorConnectedCmd();
    }

    @Override
    public void sendHeartBeatCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9015, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendHeartBeatCmd:" + mCallState);
        mCallState.sendHeartBeatCmd();
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9016, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveHeartBeatExpectionCmd:" + mCallState);
        // Heartbeat failures are delegated like any other command; this controller runs no timer
        // of its own.
        mCallState.receiveHeartBeatExpectionCmd();
    }

    @Override
    public void receiveHeartBeatCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9017, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveHeartBeatCmd:" + mCallState);
        mCallState.receiveHeartBeatCmd();
    }

    @Override
    public void sendQueryCmd(String callId) {
        if (PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 9018, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "sendQueryCmd:" + mCallState);
        mCallState.sendQueryCmd(callId);
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
        if (PatchProxy.proxy(new Object[]{queryResponseBean}, this, changeQuickRedirect, false, 9019, new Class[]{QueryResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "receiveQueryResponseCmd:" + mCallState);
        mCallState.receiveQueryResponseCmd(queryResponseBean);
    }

    @Override
    public void receiveUiResponseCmd(UiResponseBean uiResponseBean) {
        if (PatchProxy.proxy(new Object[]{uiResponseBean}, this, changeQuickRedirect, false, 9020, new Class[]{UiResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike most forwarders, this one and uploadUiClick write no log line before delegating.
        mCallState.receiveUiResponseCmd(uiResponseBean);
    }

    @Override
    public void enableSpeaker(boolean enable) {
        // The boolean is wrapped as a Byte of 1 or 0 for the patch proxy's argument array, while
        // the declared parameter type stays Boolean.TYPE; enableMic and uploadUiClick do the same.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9021, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "enableSpeaker:" + mCallState);
        mCallState.enableSpeaker(enable);
    }

    @Override
    public void enableMic(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9022, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "enableMic:" + mCallState);
        mCallState.enableMic(enable);
    }

    @Override
    public void uploadUiClick(Context mContext, String page, String control, String eventId, String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{mContext, page, control, eventId, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9023, new Class[]{Context.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mCallState.uploadUiClick(mContext, page, control, eventId, key, value);
    }

    @Override
    public boolean isValidCmd(String callId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 9024, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // A command is valid only when its callId equals the active state's call id.
        // TextUtils.equals returns true when both values are null and false when exactly one is
        // null, so a null callId matches only a state whose id is also null.
        return TextUtils.equals(callId, mCallState.getCallId());
    }

    @Override
    public boolean isBusyState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9025, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Logg.i(TAG, "isBusyState:" + mCallState);
        // Answers from the state machine alone, unlike isPhoneBusy, which consults the phone-state
        // tracker.
        return mCallState.isBusyState();
    }

    @Override
    public void connectRtcRoomSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9026, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "connectRtcRoomSuccess:" + mCallState);
        // RTC room results are forwarded unchanged, so the state that is current when the join
        // finishes receives the result, even if it differs from the state that started the join.
        mCallState.connectRtcRoomSuccess();
    }

    @Override
    public void conectRtcRoomFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9027, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "conectRtcRoomFailed:" + mCallState);
        mCallState.conectRtcRoomFailed();
    }

    @Override
    public void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9028, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "logout:" + mCallState);
        // Logout is delegated to the current state; nothing here resets mCallState or releases the
        // tracker, which release still has to do.
        mCallState.logout();
    }
}
