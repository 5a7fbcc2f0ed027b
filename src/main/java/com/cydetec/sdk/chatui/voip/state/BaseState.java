/*
 * Default call state that every concrete state here extends; most commands are no-ops, so any
 * command a state does not override is silently ignored. The defaults that do act reopen the call
 * screen on a push when the call activity is already started, send a busy reply for a call id, and
 * quit the RTC room when a connection succeeds or fails. On logout the default closes the dialing
 * UI and moves to idle. It reports no call id, no busy state and no valid command.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.BusyCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 抽象状态处理类.
 */
public class BaseState implements ICallState {

    private static final String TAG = "BaseState";

    protected ICallStateController mController;


    public BaseState(ICallStateController controller) {
        mController = controller;
    }

    @Override
    public void enableSpeaker(boolean enable) {

    }

    /**
     * Only reopens the large call screen when VoiceCallActivity is already started; otherwise the
     * push has no effect in this state.
     */
    @Override
    public void receiveCallFromPush(Context context, String toId, String fromId, String callId) {
        Logg.i(TAG, "receiveCallFromPush in BaseState, isStarted = " + VoiceCallActivity.isStarted);
        if (VoiceCallActivity.isStarted) {
            VoiceCallActivity.startLargeVoiceCallActivity(context);
        }
    }

    /**
     * No call exists at this level, so no call id matches. CallStateController.isValidCmd compares
     * ids itself and does not call this.
     */
    @Override
    public boolean isValidCmd(String callId) {
        return false;
    }

    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String roomName) {

    }

    @Override
    public void sendCallCmd(DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean dialingResponseBean) {

    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean) {

    }

    @Override
    public void receiveCallAckCmd() {

    }

    @Override
    public void sendCancelCallCmd() {

    }

    @Override
    public void receiveCancelCallCmd() {

    }

    @Override
    public void sendAcceptCallCmd() {

    }

    @Override
    public void receiveAcceptCallCmd() {

    }

    @Override
    public void sendRejectCallCmd() {

    }

    @Override
    public void receiveRejectCallCmd() {

    }

    @Override
    public void sendEndCallCmd() {

    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {

    }

    /**
     * Fire-and-forget busy reply: it builds the call id map, wraps it with an empty
     * BaseCmdResponse to be filled plus a callback, and hands the task to IM. The outcome is only
     * logged and the state does not change. BusyState uses this to turn away a second incoming
     * call.
     */
    @Override
    public void sendBusyCmd(final String callId) {
        Map<String, Object> params = MapUtil.buildCallIdMap(callId);
        BusyCmdMsgPackTaskWrapper<BaseCmdResponse> helloRequest = new BusyCmdMsgPackTaskWrapper<>(params,
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            @Override
            public void onResponse(BaseCmdResponse response) {
                // errno 0 counts as success; a null response or any other errno is logged with its
                // errno and error text.
                if (response != null && response.errno == 0) {
                    Logg.e(TAG, "sendBusyCmd success:" + callId);
                } else {
                    Logg.e(TAG, "sendBusyCmd error, errno = "
                            + (response == null ? "" : response.errno + ";" + response.error));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendBusyCmd exception, callid = " + callId, e);
            }

        });
        IM.getInstance().sendMarsTask(helloRequest);
    }

    @Override
    public void receiveBusyCmd() {

    }

    @Override
    public void sendSponsorConnectedCmd() {

    }

    @Override
    public void receiveSponsorConnectedCmd() {

    }

    @Override
    public void sendHeartBeatCmd() {

    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
    }

    @Override
    public void receiveHeartBeatCmd() {
    }

    @Override
    public void sendQueryCmd(String callId) {
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
    }

    @Override
    public void connectRtcRoomSuccess() {
        Logg.e(TAG, "connectRtcRoomSuccess...");
        // 进入直播间成功，但是当前Call不合法，则退出直播间
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    /**
     * A failed connection quits the room the same way, passing a null callback.
     */
    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
    }

    @Override
    public void logout() {
        // 无论在任何状态均关闭当前通话，直接回到空闲态
        EventBus.getDefault().post(new CloseDialingUIEvent());
        // transitionTo finishes the current state first, which cancels any busy state's timeout
        // before idle takes over. This close event is posted non-sticky.
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * With a null id here, CallStateController.isValidCmd matches only a null callId.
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
     * Called by the controller on the state it is leaving; states holding timers override it.
     */
    @Override
    public void finish() {

    }

}
