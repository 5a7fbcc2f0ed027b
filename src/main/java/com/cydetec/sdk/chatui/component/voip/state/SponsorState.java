/*
 * This is the base state for an outgoing call that has not yet been answered. It reacts to cancel,
 * reject, busy and accept commands, and to the outcome of the RTC room. On accept it creates the
 * RTC room. If the create callback reports errno 2, it joins the room 1000 ms later instead.
 * Success goes back through the controller to sendSponsorConnectedCmd, and an errno 0 reply there
 * moves to EstablishState. Every failure or end path posts a CloseDialingUIEvent with a message
 * and moves to IdleState. It uses mMainHandler and mDialingResponseBean from BusyState, and finish
 * removes any join that is still pending.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.RtcCallbackBean;
import com.cydetec.sdk.chatui.component.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.SponsorExtablishCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.util.MapUtil;
import com.cydetec.sdk.chatui.component.voip.util.RtcUtil;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

/**
 * 主动拨打电话，等待接听时状态基类
 */

public abstract class SponsorState extends BusyState {
    private static final String TAG = "SponsorState";

    /**
     * The delayed join task is kept in a field so that finish can remove it from mMainHandler if
     * the state ends before it runs.
     */
    private Runnable mJoinRoomRunnable;

    public SponsorState(ICallStateController stateController, DialingResponseBean responseBean,long controllerTimeout) {
        super(stateController, responseBean,controllerTimeout);

    }
    /**
     - 关闭拨号界面
     - 发送取消呼叫的cmd，call_id
     - 回到空闲状态*/
    @Override
    public void sendCancelCallCmd() {
        // The dialing UI is closed with the cancel text before the terminate command is queued.
        // The state then moves to idle at once, without waiting for the reply.
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));

        // The call_id from the dialing response tells the server which call to terminate.
        final Map<String, String> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);

        DialingTerminateCmdMsgPackTaskWrapper<BaseCmdResponse> task = new DialingTerminateCmdMsgPackTaskWrapper<>(map, new BaseCmdResponse(),
                new CallBackListener<BaseCmdResponse>() {
                    // Both callbacks are empty, so neither the reply nor an error changes anything
                    // after the switch to IdleState.
                    @Override
                    public void onResponse(BaseCmdResponse response) {

                    }

                    @Override
                    public void onError(IMException e) {

                    }
                });
        IM.getInstance().sendMarsTask(task);
        mController.transitionTo(new IdleState(mController));
    }
/**
     客人拒绝接听
    - 屏幕显示对方拒绝接听*/
    @Override
    public void receiveRejectCallCmd() {
        // Reject and busy follow the same two steps and differ only in the string resource shown
        // on the closing UI.
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_reject));
        mController.transitionTo(new IdleState(mController));
    }
    /**
     客人忙
    - 屏幕显示对方忙*/

    @Override
    public void receiveBusyCmd() {
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

/**
     - 连接音视频通道成功后发送cmd，call_id
     - 成功则进入通话状态，失败则关闭拨号界面*/
    @Override
    public void sendSponsorConnectedCmd() {
        final Map<String, String> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);

        // This command tells the server that the caller's audio/video channel is up. Its reply
        // decides whether the call is established.
        SponsorExtablishCmdMsgPackTaskWrapper<BaseCmdResponse> task = new SponsorExtablishCmdMsgPackTaskWrapper<>(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // Only a non-null response with errno 0 counts as success. A null response takes
                // the failure branch, and the log then prints an empty errno.
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "senSponsorConnectedCmd success");

                    // The state switches to EstablishState immediately, but CallEstablishEvent is
                    // posted on mMainHandler 2000 ms later.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IMEventBus.get().post(new CallEstablishEvent());
                        }
                    }, 2000);


                    mController.transitionTo(new EstablishState(mController, mDialingResponseBean));

                } else {
                    Logg.i(TAG, "senSponsorConnectedCmd failed, errno = " + (null == response ? "" : response.errno));
                    IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));

                    mController.transitionTo(new IdleState(mController));
                }

            }

            // A transport error is handled the same way as a failed reply: the UI closes with the
            // send-failed text and the state moves to idle.
            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendSponsorConnectedCmd exception:", e);
                IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));

                mController.transitionTo(new IdleState(mController));

            }
        });
        IM.getInstance().sendMarsTask(task);

    }
/**- 收到对方接听消息，创建rtc房间*/
    @Override
    public void receiveAcceptCallCmd() {
       
        // This drops every pending runnable and message on mMainHandler, not just one, before the
        // room is set up.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);

        }

        // The controller's global error callback is installed before the room is created, so RTC
        // errors raised during setup already reach it.
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        
        // The room is created from the library version, the user's own id, and the room_id and
        // call_id of the dialing response. The result arrives as a string passed to onError, even
        // when the create succeeds.
        ChatUiSdk.getChatRtcDependency().createRoomWithIdentifier(ChatUiSdk.getChatRtcDependency().getAVLibVersion(), ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, mDialingResponseBean.call_id, new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                Logg.i(TAG, "create room :" + errorMsg);
                // The message is first parsed as JSON. If that gives null,
                // RtcUtil.parseRtcErrorMsg extracts the errno from the raw string instead.
                RtcCallbackBean bean = JsonUtil.fromJson(errorMsg, RtcCallbackBean.class);
                int errno = bean != null ? bean.errno : RtcUtil.parseRtcErrorMsg(errorMsg);
                // Errno 1 counts as connected, errno 2 schedules a join after 1000 ms, and any
                // other value fails the connection.
                if (errno == 1) {

                    mController.connectRtcRoomSuccess();

                } else if (errno == 2) {

                    //errno为2时延迟1秒加入房间
                    mJoinRoomRunnable = new Runnable() {
                        @Override
                        public void run() {
                            ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(ChatUiSdk.getChatRtcDependency().getAVLibVersion(), ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, mDialingResponseBean.call_id, new IChatRtcDependency.LJRtcErrorCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    Logg.i(TAG, "join room :" + errorMsg);
                                    RtcCallbackBean bean = JsonUtil.fromJson(errorMsg, RtcCallbackBean.class);
                                    int errno = bean != null ? bean.errno : RtcUtil.parseRtcErrorMsg(errorMsg);
                                    // In the join callback, only errno 4 counts as success. Every
                                    // other value, including 1, goes to conectRtcRoomFailed.
                                    if (errno == 4) {
                                        mController.connectRtcRoomSuccess();
                                    } else {
                                        mController.conectRtcRoomFailed();

                                    }
                                }
                            });
                        }
                    };
                    mMainHandler.postDelayed(mJoinRoomRunnable, 1000);

                } else {
                    mController.conectRtcRoomFailed();

                }
            }
        });

    }
    /**- 加入rtc房间成功，发送连接成功cmd*/
    @Override
    public void connectRtcRoomSuccess() {
        // The send is routed through the controller rather than called directly on this state.
        mController.sendSponsorConnectedCmd();

    }

    @Override
    public void conectRtcRoomFailed() {
        // The steps run in order: close the UI, quit the RTC room with a null callback, then
        // return to idle.
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));

        //接入rtc失败，调用quit接口结束本次发起
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void finish() {
        super.finish();
        // removeCallbacks runs only when a join was scheduled, which happens only after an errno 2
        // create result.
        if (mJoinRoomRunnable != null)
            mMainHandler.removeCallbacks(mJoinRoomRunnable);
    }


}
