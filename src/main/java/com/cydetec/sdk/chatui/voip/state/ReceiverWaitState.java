/*
 * Drives the called side of a voice call while an incoming call is still pending. An incoming
 * request is acknowledged and the receiver call screen opened through sendCallAckCmd. Otherwise, a
 * call is looked up by id with sendQueryCmd, and receiveQueryResponseCmd acknowledges it through
 * sendCallAckCmdForQuery, which replaces mDialingResponseBean and restarts the timeout. Accepting
 * sends the accept command and arms a 10 s timeout. The call goes live only when
 * receiveSponsorConnectedCmd joins the RTC room, and the join callback leads to
 * connectRtcRoomSuccess (EstablishState) or conectRtcRoomFailed (IdleState). Rejecting, send
 * errors and nonzero errno values end in IdleState, mostly after a CloseDialingUIEvent. The state
 * shares mMainHandler, mTimeoutRunnable and isFinish with its base class.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;
import android.os.Handler;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.AcceptCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingAckCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.QueryCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.RejectCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.c;

public class ReceiverWaitState extends BaseReceiverState {
    private static final String TAG = "ReceiverWaitState";

    /**
     * remainingTime is passed to the base state and only logged here.
     */
    public ReceiverWaitState(ICallStateController controller, DialingResponseBean dialingResponseBean, long remainingTime) {
        super(controller, dialingResponseBean, remainingTime);
        Logg.i(TAG, "ReceiverWaitState timer = " + remainingTime);
    }

    @Override
    public void sendAcceptCallCmd() {
        finish();
        // isFinish goes back to false right after finish(), so the isFinish checks in the join and
        // ack callbacks still treat this state as active after an accept.
        isFinish = false;
        AcceptCmdMsgPackTaskWrapper<BaseCmdResponse> acceptCmdMsgPackTaskWrapper = new AcceptCmdMsgPackTaskWrapper<>
                (MapUtil.buildCallIdMap(mDialingResponseBean.call_id),
                        new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "send accept call cmd exception", e);
                c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                if (result != null && result.errno == 0) {
                    // A successful accept does not establish the call by itself. It only arms
                    // mTimeoutRunnable for 10 s, and receiveSponsorConnectedCmd later clears the
                    // handler queue, so the timeout fires only if that command does not arrive in
                    // time.
                    mMainHandler.postDelayed(mTimeoutRunnable, 10 * 1000);
                    Logg.i(TAG, "send accept call cmd success...");
                } else {
                    c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                    Logg.e(TAG, "send accept call cmd failed...");
                }

            }
        });
        IM.getInstance().sendMarsTask(acceptCmdMsgPackTaskWrapper);
        // CallConnectingEvent is passed as soon as the command is queued, before the accept
        // response arrives.
        c.Ft().p(new CallConnectingEvent());
    }

    @Override
    public void sendRejectCallCmd() {
        // Both reject callbacks are empty, so the UI is closed and the state goes idle whatever
        // the outcome of the send.
        RejectCmdMsgPackTaskWrapper<BaseCmdResponse> rejectCmdMsgPackTaskWrapper =
                new RejectCmdMsgPackTaskWrapper<>(MapUtil.buildCallIdMap(mDialingResponseBean.call_id),
                        new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            @Override
            public void onError(IMException e) {
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
            }
                });
        IM.getInstance().sendMarsTask(rejectCmdMsgPackTaskWrapper);
        c.Ft().p(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean queryResponseBean) {
        // For a valid call the request bean is rebuilt from the query fields, and popup_duration
        // is copied separately because the constructor does not take it.
        if (queryResponseBean.valid) {
            DialingRequestBean dialingRequestBean =
                    new DialingRequestBean(queryResponseBean.version,
                            queryResponseBean.calling_ucid,
                            queryResponseBean.called_ucid,
                            queryResponseBean.room_id,
                            queryResponseBean.call_id,
                            queryResponseBean.calling_avatar,
                            queryResponseBean.calling_name,
                            queryResponseBean.biz_data);
            dialingRequestBean.popup_duration = queryResponseBean.popup_duration;
            // Passes a null context, which sendCallAckCmdForQuery never reads.
            sendCallAckCmdForQuery(null, dialingRequestBean);
        } else {
            // 通话已过期, 延时1.5s关闭界面
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            // mTimeoutRunnable was removed just before, so it cannot run during this 1.5 s delay
            // alongside the delayed close.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
                    mController.transitionTo(new IdleState(mController));
                }
            }, 1500);
        }
    }

    /**
     * Unlike sendCallAckCmd, a successful ack here does not open an activity. Instead it passes
     * UpdateCallerInfoEvent, adopts the queried call data and restarts the timeout from the popup
     * duration.
     */
    public void sendCallAckCmdForQuery(final Context context, final DialingRequestBean bean) {
        DialingAckCmdMsgPackTaskWrapper<BaseCmdResponse> dialingAckCmdMsgPackTaskWrapper = new DialingAckCmdMsgPackTaskWrapper
                <BaseCmdResponse>(MapUtil.buildCallIdMap(bean.call_id), new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendCallAckCmdForQuery exception ", e);
                c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                if (result != null && result.errno == 0) {
                    Logg.i(TAG, "sendCallAckCmdForQuery success, popu_duration:" +bean.popup_duration);
                    c.Ft().p(new UpdateCallerInfoEvent(bean.calling_avatar,bean.calling_name));
                    //重新赋值
                    mDialingResponseBean = new DialingResponseBean(bean.version, bean.call_id, bean.room_id,
                            bean.calling_avatar, bean.calling_name);
                    // Removing the old timeout first keeps only one timeout pending.
                    mMainHandler.removeCallbacks(mTimeoutRunnable);
                    // popup_duration is taken as seconds, so a value of 30 schedules the timeout
                    // 30000 ms from now.
                    mMainHandler.postDelayed(mTimeoutRunnable, bean.popup_duration*1000);
                } else {
                    String errno =  result == null ? "" : result.errno +"";
                    Logg.d(TAG, "sendCallAckCmdForQuery failed, errno = " + errno);
                    c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }
        });
        IM.getInstance().sendMarsTask(dialingAckCmdMsgPackTaskWrapper);
    }

    @Override
    public void sendCallAckCmd(final Context context, final DialingRequestBean bean) {
        DialingAckCmdMsgPackTaskWrapper<BaseCmdResponse> dialingAckCmdMsgPackTaskWrapper = new DialingAckCmdMsgPackTaskWrapper
                <BaseCmdResponse>(MapUtil.buildCallIdMap(bean.call_id), new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendCallAckCmd exception ", e);
                // Unlike the query path, an error here passes no CloseDialingUIEvent and only
                // returns to IdleState.
                mController.transitionTo(new IdleState(mController));
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                if (result != null && result.errno == 0) {
                    Logg.i(TAG, "sendCallAckCmd success");
                    // If the state was finished before the ack response arrived, the receiver
                    // screen is not opened.
                    if (isFinish) {
                        return;
                    }
                    String houseinfo = null;
                    Logg.i(TAG, "houseinfo = " + houseinfo);
                    String reportJsonStr = null;
                    Logg.i(TAG, "reportJsonStr = " + reportJsonStr);
                    // Uses the caller's context to start the receiver screen with the caller's
                    // avatar and name from the request.
                    VoiceCallActivity.startReceiverVoiceCallActivity(context, bean.calling_avatar, bean.calling_name, houseinfo, reportJsonStr);
                } else {
                    String errno =  result == null ? "" : result.errno +"";
                    Logg.d(TAG, "sendCallAckCmd failed, errno = " + errno);
                    mController.transitionTo(new IdleState(mController));
                }
            }
        });
        IM.getInstance().sendMarsTask(dialingAckCmdMsgPackTaskWrapper);
    }


    @Override
    public void sendQueryCmd(String callId) {
        // Only failures are handled in this callback, and a successful response needs no action
        // here.
        QueryCmdMsgPackTaskWrapper<BaseCmdResponse> queryCmdMsgPackTaskWrapper =
                new QueryCmdMsgPackTaskWrapper<>(MapUtil.buildCallIdMap(callId),
                        new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onError(IMException e) {
                c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                if (result == null || result.errno != 0) {
                    c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }
        });
        IM.getInstance().sendMarsTask(queryCmdMsgPackTaskWrapper);
    }

    @Override
    public void receiveSponsorConnectedCmd() {
        // Clearing every pending handler task cancels the accept timeout before the RTC join
        // begins.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // 连接RTC
        IChatRtcDependency chatRtcDependency = ChatUiSdk.getChatRtcDependency();
        chatRtcDependency.setGlobalCallback(mController.getGlobalLiveErrorCallback());
        // A null version object leads to a null RTC version being passed to the join.
        String version = mDialingResponseBean.version == null ? null : mDialingResponseBean.version.rtc;
        Logg.i(TAG, "receiveSponsorConnectedCmd avlib_version = " + version);
        // 设置avlib_version
        chatRtcDependency.joinRoomWithIdentifier(version, ChatUiSdk.getMyInfo().userId,
                mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {

                    @Override
                    public void onError(String msg) {
                        Logg.i(TAG, "joinroom:" + msg);
                        // Only code 4 from RtcUtil.parseRtcErrorMsg leads to the success path, and
                        // any other code fails the connection.
                        int errorCode = RtcUtil.parseRtcErrorMsg(msg);
                        if (errorCode == 4) {
                            // If the state was finished meanwhile, the room that was just joined
                            // is left instead of establishing the call.
                            if (isFinish) {
                                ChatUiSdk.getChatRtcDependency().quitRoom(null);
                            } else {
                                mController.connectRtcRoomSuccess();
                            }
                        } else {
                            mController.conectRtcRoomFailed();
                        }
                    }
                });
    }


    @Override
    public void connectRtcRoomSuccess() {
        c.Ft().p(new CallEstablishEvent());
        // EstablishState gets the current mDialingResponseBean, which may be the one replaced by
        // sendCallAckCmdForQuery, and starts heartbeats for its call id.
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
        // The RTC room is left even on failure before returning to IdleState.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

}
