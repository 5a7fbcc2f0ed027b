/*
 * Runs the caller's side of a call from the call_id and room_id in the DialingResponseBean.
 * Cancel, reject and busy each close the dialing UI with their own message and move the controller
 * to IdleState. When the callee accepts, the caller creates the RTC room, or joins it after a
 * delay. A room success goes back through the controller to sendSponsorConnectedCmd, and the
 * server's reply to that command picks EstablishState or IdleState. Pending main-handler callbacks
 * are cleared on accept, and the delayed join is cleared on finish, so a stale join cannot run
 * after this state is left.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.SponsorExtablishCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

// 发起方的状态
public abstract class SponsorState extends BusyState {
    private static final String TAG = "SponsorState";

    public SponsorState(ICallStateController controller, DialingResponseBean bean, long startCallTime) {
        super(controller, bean, startCallTime);
    }

    @Override
    public void sendCancelCallCmd() {
        // 关闭dialing页面
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));

        Map<String, String> callIdMap = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        BaseCmdResponse response = new BaseCmdResponse();
        // Both callbacks of the terminate command are empty, so its result is ignored.
        CallBackListener<BaseCmdResponse> listener = new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {

            }

            @Override
            public void onError(IMException e) {

            }
        };
        DialingTerminateCmdMsgPackTaskWrapper<BaseCmdResponse> wrapper = new DialingTerminateCmdMsgPackTaskWrapper<>(callIdMap, response, listener);
        // The task is only handed to the IM layer here, and the move to idle below happens at once
        // without waiting for a server reply.
        IM.getInstance().sendMarsTask(wrapper);

        // 转为idle状态
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveRejectCallCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_reject));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveBusyCmd() {
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void sendSponsorConnectedCmd() {
        Map<String, String> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        BaseCmdResponse response = new BaseCmdResponse();
        CallBackListener<BaseCmdResponse> listener = new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // Only a non-null response with errno 0 counts as success. A null response falls
                // into the failure branch and logs an empty errno.
                if (response != null && response.errno == 0) {  //发送成功
                    Logg.i(TAG, "senSponsorConnectedCmd success");
                    // The controller switches to EstablishState right away, but CallEstablishEvent
                    // is posted 2000 ms later on the main handler.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new CallEstablishEvent());
                        }
                    }, 2000);
                    //进入通话状态
                    mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
                } else { //指令发送失败
                    Logg.i(TAG, "senSponsorConnectedCmd failed, errno = " + (response == null ? "" : response.errno));
                    // 关闭dialing页面
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException e) {
                // A transport error gets the same cleanup as a nonzero errno: the dialing UI
                // closes with the send-failed message and the state goes idle.
                Logg.e(TAG, "sendSponsorConnectedCmd exception:", e);
                // 关闭dialing页面
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                mController.transitionTo(new IdleState(mController));
            }
        };
        SponsorExtablishCmdMsgPackTaskWrapper<BaseCmdResponse> wrapper = new SponsorExtablishCmdMsgPackTaskWrapper<>(map, response, listener);
        IM.getInstance().sendMarsTask(wrapper);
    }

    @Override
    public void receiveAcceptCallCmd() {
        // Drops every callback and message still queued on the main handler before room setup
        // starts.
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // The controller's global error callback is installed before the room is created, so RTC
        // errors raised from here on reach the controller.
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        ChatUiSdk.getChatRtcDependency().createRoomWithIdentifier(ChatUiSdk.getChatRtcDependency().getAVLibVersion(),
                ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {
                    @Override
                    public void onError(String errorMsg) {
                        Logg.i(TAG, "create room :" + errorMsg);
                        // Every create result, success included, comes back through this onError
                        // string. It is parsed into a code: 1 reports success, 2 schedules a join
                        // 1000 ms later, and any other code reports failure.
                        int errorCode = RtcUtil.parseRtcErrorMsg(errorMsg);
                        if (errorCode == 1) {
                            mController.connectRtcRoomSuccess();
                        } else if (errorCode == 2) {
                            // The join task is kept in a field so that finish can remove it if
                            // this state ends before the delay runs out.
                            mJoinRoomRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(ChatUiSdk.getChatRtcDependency().getAVLibVersion(),
                                            ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id,
                                            new IChatRtcDependency.LJRtcErrorCallback() {
                                                @Override
                                                public void onError(String errorMsg) {
                                                    Logg.i(TAG, "join room :" + errorMsg);
                                                    int errorCode = RtcUtil.parseRtcErrorMsg(errorMsg);
                                                    // For a join, only parsed code 4 counts as success,
                                                    // and every other code reports failure.
                                                    if (errorCode == 4) {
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

    @Override
    public void connectRtcRoomSuccess() {
        // The call goes through the controller rather than straight to this class's own method, so
        // the controller's current state handles it.
        mController.sendSponsorConnectedCmd();
    }

    @Override
    public void conectRtcRoomFailed() {
        // 关闭dialing页面
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
        // Quits the room before going idle, since the failure may come after the room was created.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    /**
     * Stays null unless the create callback returned code 2.
     */
    private Runnable mJoinRoomRunnable;

    @Override
    public void finish() {
        super.finish();
        // For example, if the state finishes 500 ms after the join was scheduled, the join is
        // removed and never runs. With no scheduled join, nothing is removed beyond what
        // super.finish does.
        if (mJoinRoomRunnable != null) {
            mMainHandler.removeCallbacks(mJoinRoomRunnable);
        }
    }
}
