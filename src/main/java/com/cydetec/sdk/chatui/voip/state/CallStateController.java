/*
 * Context of the call state machine: it holds the current ICallState, and its command methods log
 * that state and hand the call to it. The outcome therefore depends on which state is current.
 * States move the machine on by calling transitionTo, which finishes the old state before
 * replacing it. init must run first: it sets the idle state, starts phone-state monitoring when
 * the permission check passes, and builds the RTC error callback that ends the current call on two
 * error codes.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.homelink.ljpermission.a;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.HangUpResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;

/**
 * 状态控制类.
 */
public class CallStateController implements ICallStateController {

    private static final String TAG = "CallStateController";

    /**
     * Null until init; each delegating method dereferences it, so calling any of them earlier
     * throws NullPointerException.
     */
    private ICallState mCallState;
    /**
     * Built once in init and handed out by getGlobalLiveErrorCallback. It reads mCallState when an
     * error arrives, so it acts on whichever state is current at that moment, not the one at init.
     */
    private IChatRtcDependency.LJRtcErrorCallback mGloablLiveErrorCallback;
    private TelPhoneStateManager mTelPhoneStateManager;

    /**
     * Only stored here; it is set through CallMgr.setVrScreenPrompt and read back through
     * isVrScreenPrompt.
     */
    private boolean isVrScreenPrompt = false;

    @Override
    public void init(Context context) {
        mCallState = new IdleState(this);


        // Monitoring starts only when the permission check on READ_PHONE_STATE passes; otherwise
        // mTelPhoneStateManager stays null and isPhoneBusy reports false.
        if (a.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            mTelPhoneStateManager = new TelPhoneStateManager(context);
            mTelPhoneStateManager.start();
        } else {
            Logg.e(TAG, "has no read phone state permission...");
        }
        mGloablLiveErrorCallback = new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String msg) {
                // Parsed codes 1 and 2 both end the call through the current state; for example, a
                // message parsed to 2 calls mCallState.sendEndCallCmd(). Any other code is
                // ignored.
                switch (RtcUtil.parseRtcErrorMsg(msg)) {
                    case 1:
                        mCallState.sendEndCallCmd();
                        break;
                    case 2:
                        mCallState.sendEndCallCmd();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Only stops phone monitoring; the current state, and any timeout it armed, stay in place.
     */
    @Override
    public void release(Context context) {
        if (mTelPhoneStateManager != null) {
            mTelPhoneStateManager.destory();
        }
    }

    /**
     * finish runs on the old state before the swap, so its pending timeout cannot fire later and
     * move the machine away from newState. newState is not checked, so a null would make the next
     * dispatch throw.
     */
    @Override
    public void transitionTo(ICallState newState) {
        Logg.i(TAG, "transitionTo: old = " + mCallState + ";new = " + newState);
        mCallState.finish();
        mCallState = newState;
    }

    @Override
    public IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback() {
        return mGloablLiveErrorCallback;
    }

    @Override
    public boolean isPhoneBusy() {
        Logg.i(TAG, "isPhoneBusy:" + mCallState + ";mTelPhoneStateManager : " + mTelPhoneStateManager);
        // Without monitoring, which needs the permission checked in init, the phone is never
        // reported busy.
        if (mTelPhoneStateManager == null) {
            return false;
        }
        return mTelPhoneStateManager.isPhoneBusy();
    }

    @Override
    public boolean isVrScreenPrompt() {
        return isVrScreenPrompt;
    }

    @Override
    public void setVrScreenPrompt(boolean isVrScreenPrompt) {
        this.isVrScreenPrompt = isVrScreenPrompt;
    }

    /**
     * Most methods below log the current state and forward their arguments to it unchanged. Where
     * that state does not override a method, the BaseState no-op applies.
     */
    @Override
    public void makeCallCmd(Context context, DialingRequestBean dialingRequestBean, String roomName) {
        Logg.i(TAG, "makeCall:" + mCallState);
        mCallState.makeCallCmd(context, dialingRequestBean, roomName);
    }

    @Override
    public void receiveCallFromPush(Context context, String toId, String fromId, String callId) {
        Logg.i(TAG, "receiveCallFromPush:" + mCallState);
        mCallState.receiveCallFromPush(context, toId, fromId, callId);
    }

    @Override
    public void sendCallCmd(DialingRequestBean dialingRequestBean) {
        Logg.i(TAG, "sendCallCmd:" + mCallState);
        mCallState.sendCallCmd(dialingRequestBean);
    }

    @Override
    public void receiveCallCmd(Context context, DialingRequestBean dialingRequestBean) {
        Logg.i(TAG, "receiveCallCmd:" + mCallState);
        mCallState.receiveCallCmd(context, dialingRequestBean);
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean pickUpSenderResponse) {
        Logg.i(TAG, "receiveCallResponseCmd:" + mCallState);
        mCallState.receiveCallResponseCmd(pickUpSenderResponse);
    }

    @Override
    public void sendCallAckCmd(Context context, DialingRequestBean senderInfo) {
        Logg.i(TAG, "sendCallAckCmd:" + mCallState);
        mCallState.sendCallAckCmd(context, senderInfo);
    }

    @Override
    public void receiveCallAckCmd() {
        Logg.i(TAG, "receiveCallAckCmd:" + mCallState);
        mCallState.receiveCallAckCmd();
    }

    @Override
    public void sendCancelCallCmd() {
        Logg.i(TAG, "sendCancelCallCmd:" + mCallState);
        mCallState.sendCancelCallCmd();
    }

    @Override
    public void receiveCancelCallCmd() {
        Logg.i(TAG, "receiveCancelCallCmd:" + mCallState);
        mCallState.receiveCancelCallCmd();
    }

    @Override
    public void sendAcceptCallCmd() {
        Logg.i(TAG, "sendAcceptCallCmd:" + mCallState);
        mCallState.sendAcceptCallCmd();
    }

    @Override
    public void receiveAcceptCallCmd() {
        Logg.i(TAG, "receiveAcceptCallCmd:" + mCallState);
        mCallState.receiveAcceptCallCmd();
    }

    @Override
    public void sendRejectCallCmd() {
        Logg.i(TAG, "sendRejectCallCmd:" + mCallState);
        mCallState.sendRejectCallCmd();
    }

    @Override
    public void receiveRejectCallCmd() {
        Logg.i(TAG, "receiveRejectCallCmd:" + mCallState);
        mCallState.receiveRejectCallCmd();
    }

    @Override
    public void sendEndCallCmd() {
        Logg.i(TAG, "sendEndCallCmd:" + mCallState);
        mCallState.sendEndCallCmd();
    }

    @Override
    public void receiveEndCallCmd(HangUpResponseBean hangUpResponseBean) {
        Logg.i(TAG, "receiveEndCallCmd:" + mCallState);
        mCallState.receiveEndCallCmd(hangUpResponseBean);
    }

    @Override
    public void sendBusyCmd(String callId) {
        Logg.i(TAG, "sendBusyCmd:" + mCallState);
        mCallState.sendBusyCmd(callId);
    }

    @Override
    public void receiveBusyCmd() {
        Logg.i(TAG, "receiveBusyCmd:" + mCallState);
        mCallState.receiveBusyCmd();
    }

    @Override
    public void sendSponsorConnectedCmd() {
        Logg.i(TAG, "sendSponsorConnectedCmd:" + mCallState);
        mCallState.sendSponsorConnectedCmd();
    }

    @Override
    public void receiveSponsorConnectedCmd() {
        Logg.i(TAG, "receiveSponsorConnectedCmd:" + mCallState);
        mCallState.receiveSponsorConnectedCmd();
    }

    @Override
    public void sendHeartBeatCmd() {
        Logg.i(TAG, "sendHeartBeatCmd:" + mCallState);
        mCallState.sendHeartBeatCmd();
    }

    @Override
    public void receiveHeartBeatExpectionCmd() {
        Logg.i(TAG, "receiveHeartBeatExpectionCmd:" + mCallState);
        mCallState.receiveHeartBeatExpectionCmd();
    }

    @Override
    public void receiveHeartBeatCmd() {
        Logg.i(TAG, "receiveHeartBeatCmd:" + mCallState);
        mCallState.receiveHeartBeatCmd();
    }

    @Override
    public void sendQueryCmd(String callId) {
        Logg.i(TAG, "sendQueryCmd:" + mCallState);
        mCallState.sendQueryCmd(callId);
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
        Logg.i(TAG, "receiveQueryResponseCmd:" + mCallState);
        mCallState.receiveQueryResponseCmd(queryResponseBean);
    }

    @Override
    public void enableSpeaker(boolean isEnable) {
        Logg.i(TAG, "enableSpeaker:" + mCallState);
        mCallState.enableSpeaker(isEnable);
    }

    /**
     * Compares against the current state's call id instead of delegating. TextUtils.equals treats
     * two nulls as equal, so in a state reporting a null id a null callId matches and any non-null
     * one is rejected.
     */
    @Override
    public boolean isValidCmd(String callId) {
        return TextUtils.equals(callId, mCallState.getCallId());
    }

    @Override
    public boolean isBusyState() {
        Logg.i(TAG, "isBusyState:" + mCallState);
        return mCallState.isBusyState();
    }

    @Override
    public void connectRtcRoomSuccess() {
        Logg.i(TAG, "connectRtcRoomSuccess:" + mCallState);
        mCallState.connectRtcRoomSuccess();
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.i(TAG, "conectRtcRoomFailed:" + mCallState);
        mCallState.conectRtcRoomFailed();
    }

    /**
     * In any state that does not override logout, BaseState.logout closes the dialing UI and moves
     * to idle, however far the call has progressed.
     */
    @Override
    public void logout() {
        Logg.i(TAG, "logout:" + mCallState);
        mCallState.logout();
    }
}
