/*
 * Methods come in send and receive pairs: send methods issue a command to the server, receive
 * methods react to a pushed one, and the rest are local audio, UI and lifecycle actions. The
 * controller and every state implement the same set, so the controller can forward each call
 * unchanged to its current state. The two default methods let states that have no role in a step
 * ignore it.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;

import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.UiResponseBean;

/**
 * The call actions shared by the state controller and each call state: commands sent to the
 * server, commands pushed by it, and local actions.
 */
public interface ICallAction {
    /**
     * callingType comes as a separate argument, even though DialingRequestBean also has a
     * calling_type field.
     */
    void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String callingType);

    /**
     * Gets only the caller uid, call id and type, unlike receiveCallCmd, which gets a full
     * DialingRequestBean.
     */
    void receiveCallFromPush(Context context, String fromUid, String callId, String callingType);

    void sendCallCmd(DialingRequestBean dialingRequestBean);

    void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean);

    void receiveCallResponseCmd(DialingResponseBean dialingResponseBean);

    /** Only a receiving state acknowledges a call; the others ignore it. */
    default void sendCallAckCmd(Context context, DialingRequestBean dialingRequestBean) {
    }

    void receiveCallAckCmd();

    void sendCancelCallCmd();

    void receiveCancelCallCmd();

    void sendAcceptCallCmd();

    void receiveAcceptCallCmd();

    void sendRejectCallCmd();

    void receiveRejectCallCmd();

    void sendEndCallCmd();

    void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean);

    /**
     * Unlike the other send commands, which take no arguments, it is given the call id explicitly.
     */
    void sendBusyCmd(String callId);

    /** Only a calling state reacts to the peer being busy; the others ignore it. */
    default void receiveBusyCmd() {
    }

    void sendSponsorConnectedCmd();

    void receiveSponsorConnectedCmd();

    void sendHeartBeatCmd();

    void receiveHeartBeatExpectionCmd();

    void receiveHeartBeatCmd();

    /**
     * Pairs with receiveQueryResponseCmd, which gets the answer as a QueryResponseBean.
     */
    void sendQueryCmd(String callId);

    void receiveQueryResponseCmd(QueryResponseBean queryResponseBean);

    void receiveUiResponseCmd(UiResponseBean uiResponseBean);

    void enableSpeaker(boolean enable);

    void enableMic(boolean enable);

    void uploadUiClick(Context context, String callId, String buttonId, String hint, String targetScheme, boolean isEndCall);

    /** True when the pushed command belongs to the current call. */
    boolean isValidCmd(String callId);

    boolean isBusyState();

    void connectRtcRoomSuccess();

    void conectRtcRoomFailed();

    void logout();
}
