/*
 * Default call-state behaviour that the concrete states extend: most command hooks are empty, so a
 * state reacts only to the commands it overrides. The shared controller is kept in mController and
 * is used to move to IdleState on logout. The non-empty defaults send a busy reply or a UI-click
 * report to the server as Mars tasks whose callbacks only log or act locally. They also forward a
 * server UI list onto the event bus, quit any RTC room, and reject every incoming command because
 * isValidCmd returns false.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.UiClickBean;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;
import com.cydetec.sdk.chatui.component.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.BusyCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.UiClickCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.event.UiResponseEvent;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.component.voip.util.MapUtil;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

/**
 * @Package: com.cydetec.sdk.chatui.component.voip.state
 * @ClassName: BaseState
 */
public class BaseState implements ICallState {
    private static final String TAG = "BaseState";
    /**
     * State machine that owns this state; subclasses call transitionTo on it to replace the
     * current state.
     */
    protected ICallStateController mController;

    public BaseState(ICallStateController stateController) {
        mController = stateController;
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callingType) {
    }

    @Override
    public void sendCallCmd(DialingRequestBean dialingRequestBean) {
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
    }

    /**
     * Brings an already running call screen to the front for a push-delivered call; when
     * VoiceCallActivity is not started the push is only logged, and the caller and call id are not
     * used here.
     */
    @Override
    public void receiveCallFromPush(Context context, String fromUid, String callId, String callingType) {
        Logg.i(TAG, "receiveCallFromPush in BaseState, isStarted = " + VoiceCallActivity.isStarted);
        if (VoiceCallActivity.isStarted) {
            VoiceCallActivity.startLargeVoiceCallActivity(context);
        }
    }

    // 通知服务端本端忙碌，无法处理该通话
    @Override
    public void sendBusyCmd(final String callId) {
        // The request carries just the call id; the server reply is only logged, and neither
        // success nor failure changes the current state.
        final Map map = MapUtil.buildCallIdMap(callId);
        BusyCmdMsgPackTaskWrapper marsTask = new BusyCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // errno 0 means success; a null response counts as failure and logs an empty error
                // text.
                if (response != null && response.errno == 0) {
                    Logg.e(TAG, "sendBusyCmd success:" + callId);
                } else {
                    Logg.e(TAG, "sendBusyCmd error, errno = " + (response == null ? "" : (response.errno + ";" + response.error)));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendBusyCmd exception, callid = " + callId, e);
            }
        });
        IM.getInstance().sendMarsTask(marsTask);
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {
    }

    @Override
    public void receiveCallAckCmd() {
    }

    @Override
    public void sendAcceptCallCmd() {
    }

    @Override
    public void receiveAcceptCallCmd() {
    }

    @Override
    public void sendCancelCallCmd() {
    }

    @Override
    public void receiveCancelCallCmd() {
    }

    @Override
    public void sendRejectCallCmd() {
    }

    @Override
    public void receiveRejectCallCmd() {
    }

    @Override
    public void sendHeartBeatCmd() {
    }

    @Override
    public void receiveHeartBeatCmd() {
    }

    @Override
    public void sendEndCallCmd() {
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {
    }

    @Override
    public void sendSponsorConnectedCmd() {
    }

    @Override
    public void receiveSponsorConnectedCmd() {
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
    }

    @Override
    public void sendQueryCmd(String callId) {
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
    }

    /**
     * Forwards the server-provided UI list to subscribers as a UiResponseEvent; an empty list is
     * logged and dropped, so no event is posted.
     */
    @Override
    public void receiveUiResponseCmd(UiResponseBean uiResponseBean) {
        if (CollectionUtil.isEmpty(uiResponseBean.ui)) {
            Logg.e(TAG, "receiveUiResponseCmd, empty ui");
            return;
        }
        IMEventBus.get().post(new UiResponseEvent(uiResponseBean.ui));
    }

    /**
     * Reports a click on the call UI to the server, then acts on the outcome: a non-empty hint is
     * toasted only when errno is 0, while ending the call and opening targetScheme follow any
     * reply. For example a reply with errno 3 and isEndCall true skips the toast but still ends
     * the call.
     */
    @Override
    public void uploadUiClick(final Context context, final String callId, String buttonId, final String hint, final String targetScheme, final boolean isEndCall) {
        Logg.i(TAG, "uploadUiClick: callId = " + callId + ";buttonId = " + buttonId + ";targetScheme = " + targetScheme + ";isEndCall=" + isEndCall);
        // The click is sent as a JSON UiClickBean holding the call id and button id, wrapped into
        // the request map by MapUtil.buildCallMap.
        String content = JsonUtil.toJson(new UiClickBean(callId, buttonId));
        final Map map = MapUtil.buildCallMap(content);
        UiClickCmdMsgPackTaskWrapper marsTask = new UiClickCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "uploadUiClick success...");
                    if (!TextUtils.isEmpty(hint)) {
                        ToastUtil.showVoipMiddleToast(context, hint);
                    }
                } else {
                    Logg.e(TAG, "uploadUiClick failed...");
                }
                if (isEndCall) {
                    CallMgr.getInstance().endCall();
                }
                if (!TextUtils.isEmpty(targetScheme)) {
                    SchemeUtil.handUrlSchemeClick(context, targetScheme);
                }
            }

            // The error path repeats the end-call and scheme steps without the toast, so a failed
            // upload still ends the call and follows the scheme.
            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "uploadUiClick exception", e);
                if (isEndCall) {
                    CallMgr.getInstance().endCall();
                }
                if (!TextUtils.isEmpty(targetScheme)) {
                    SchemeUtil.handUrlSchemeClick(context, targetScheme);
                }
            }
        });
        IM.getInstance().sendMarsTask(marsTask);
    }

    /**
     * A state without its own handling quits an RTC room as soon as it connects; a failed
     * connection likewise quits, both with a null callback.
     */
    @Override
    public void connectRtcRoomSuccess() {
        Logg.e(TAG, "connectRtcRoomSuccess...");
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    /**
     * Unless a state overrides it, logout closes the dialing UI with no message and resets the
     * machine to a fresh IdleState.
     */
    @Override
    public void logout() {
        IMEventBus.get().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * Empty here; BusyState overrides it to cancel its timeout.
     */
    @Override
    public void finish() {

    }

    @Override
    public void enableMic(boolean isOn) {
    }

    @Override
    public void enableSpeaker(boolean isOn) {
    }

    /**
     * Defaults for a state with no call: BusyState instead returns the call id from its
     * DialingResponseBean and true from isBusyState.
     */
    @Override
    public String getCallId() {
        return null;
    }

    @Override
    public boolean isBusyState() {
        return false;
    }

    /**
     * Returning false makes RejectCmd, QueryResponseCmd and the other command classes drop their
     * pushes while this default is in effect.
     */
    @Override
    public boolean isValidCmd(String cmdCallId) {
        return false;
    }
}
