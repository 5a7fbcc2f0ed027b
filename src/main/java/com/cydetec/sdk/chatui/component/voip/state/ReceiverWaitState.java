/*
 * Drives the called side of a voice call while the incoming-call screen is shown, and ends by
 * moving the controller to IdleState or EstablishState. sendCallAckCmd acknowledges a dialing
 * request and opens VoiceCallActivity. sendQueryCmd asks the server about a call, and
 * receiveQueryResponseCmd then either acknowledges it again through sendCallAckCmdForQuery, which
 * refreshes mDialingResponseBean and the caller info, or closes the screen. Accepting sends the
 * accept command and waits; receiveSponsorConnectedCmd then joins the RTC room, and the join
 * result leads to connectRtcRoomSuccess or conectRtcRoomFailed. Failure paths return to IdleState,
 * most after posting a CloseDialingUIEvent, and mTimeoutRunnable on mMainHandler is re-armed or
 * cleared along the way.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import android.content.Context;
import android.os.Handler;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.component.voip.bean.RtcCallbackBean;
import com.cydetec.sdk.chatui.component.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.AcceptCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.DialingAckCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.QueryCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.RejectCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.component.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.component.voip.util.MapUtil;
import com.cydetec.sdk.chatui.component.voip.util.RtcUtil;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * describe：被叫方界面显示状态
 */

public class ReceiverWaitState extends BaseReceiverState {
    private static final String TAG = "ReceiverWaitState";
    /**
     * Robust patch hook shared by the PatchProxy.proxy guards in this class; when a patch installs
     * a redirect here, the guard can run the patched body and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 被叫方发完ACK包后，完成相关view 构建后，显示相关的context
     *
     * @param leftTime 剩余等待时间(毫秒)
     */
    public ReceiverWaitState(ICallStateController controller, DialingResponseBean bean, long leftTime) {
        super(controller, bean, leftTime);
        Logg.i(TAG, "ReceiverWaitState timer = " + leftTime);
    }

    // 调用这个方法，意味着只可能有两种状态:接通或者未接通.
    @Override
    public void sendAcceptCallCmd() {
        // Same guard as at the top of every method below: if the patch handles the call, nothing
        // else in the method runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
        // isFinish is cleared right after finish(). The isFinish checks in the sendCallAckCmd
        // reply and in the room-join callback therefore still let the call go ahead once it has
        // been accepted.
        isFinish = false;
        // The call id comes from the current mDialingResponseBean, which sendCallAckCmdForQuery
        // may have replaced with a rebuilt one.
        Map<String, String> request = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        AcceptCmdMsgPackTaskWrapper messageTaskWrapper = new AcceptCmdMsgPackTaskWrapper<>
                (request, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseCmdResponse value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9062, new Class[]{BaseCmdResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // A null reply and any non-zero errno are both treated as failure.
                        if (value != null && value.errno == 0) {
                            // On success the accept is pending, and mTimeoutRunnable is armed for
                            // 10000 ms (10 s). receiveSponsorConnectedCmd later clears it along
                            // with every other pending callback on mMainHandler.
                            mMainHandler.postDelayed(mTimeoutRunnable, 10000L);
                            Logg.i(TAG, "send accept call cmd success...");
                        } else {
                            // The screen closes with the response-failed message before the state
                            // resets, so the UI and the controller end the call together.
                            IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                            mController.transitionTo(new IdleState(mController));
                            Logg.e(TAG, "send accept call cmd failed...");
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9063, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // An exception is handled the same way as a non-zero errno.
                        Logg.e(TAG, "send accept call cmd exception", e);
                        IMEventBus.get().post(new CloseDialingUIEvent(R.string
                                .chatui_voice_call_dialing_response_failed));
                        mController.transitionTo(new IdleState(mController));
                    }
                });
        IM.getInstance().sendMarsTask(messageTaskWrapper);
        // CallConnectingEvent is posted as soon as the task is queued, before any reply arrives.
        // If the accept then fails, the failure callbacks close the screen.
        IMEventBus.get().post(new CallConnectingEvent());
    }

    @Override
    public void sendRejectCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9054, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The reject is fire-and-forget: its listener ignores both the reply and any error.
        Map<String, String> request = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        RejectCmdMsgPackTaskWrapper messageTaskWrapper = new RejectCmdMsgPackTaskWrapper<>(request,
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(IMException e) {

            }

            @Override
            public void onResponse(BaseCmdResponse value) {
            }
        });
        IM.getInstance().sendMarsTask(messageTaskWrapper);

        // The screen is closed and the state is reset to IdleState right after queuing, without
        // waiting for the server.
        IMEventBus.get().post(new CloseDialingUIEvent());
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 9055, new Class[]{QueryResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // A valid query result is rebuilt into a DialingRequestBean with the same version, caller,
        // callee, room, call id, avatar, name and biz data, plus popup_duration. It is then
        // acknowledged as if it were a fresh dialing request.
        if (bean.valid) {
            DialingRequestBean dialingRequestBean = new DialingRequestBean(bean.version, bean.calling_ucid, bean
                    .called_ucid, bean.room_id, bean.call_id, bean.calling_avatar, bean
                    .calling_name, bean.biz_data);
            dialingRequestBean.popup_duration = bean.popup_duration;
            // A null Context is passed here; unlike sendCallAckCmd, sendCallAckCmdForQuery starts
            // no activity.
            sendCallAckCmdForQuery(null, dialingRequestBean);
        } else {
            // For an invalid result the pending timeout is removed first, so it cannot fire
            // alongside the delayed close below.
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            // 防止未接状态提示信息不显示,增加延时
            mMainHandler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9064, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    // After the 1500 ms delay, the screen closes with the call-timeout message and
                    // the controller goes idle.
                    IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
                    mController.transitionTo(new IdleState(mController));
                }
            }, 1500L);
        }
    }

    /**
     * Acknowledges a call found again through a query. On success it shows the caller's avatar and
     * name and rebuilds mDialingResponseBean from the request bean, so later accept, reject and
     * room-join calls use its call id, room id and version. It also restarts the timeout from
     * popup_duration.
     */
    public void sendCallAckCmdForQuery(Context context, final DialingRequestBean bean) {
        if (PatchProxy.proxy(new Object[]{context, bean}, this, changeQuickRedirect, false, 9056, new Class[]{Context
                .class, DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, String> request = MapUtil.buildCallIdMap(bean.call_id);
        DialingAckCmdMsgPackTaskWrapper messageTaskWrapper = new DialingAckCmdMsgPackTaskWrapper<>
                (request, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseCmdResponse value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9065, new Class[]{BaseCmdResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        if (value != null && value.errno == 0) {
                            Logg.i(TAG, "sendCallAckCmdForQuery success, popu_duration:" + bean.popup_duration);
                            IMEventBus.get().post(new UpdateCallerInfoEvent(bean.calling_avatar, bean.calling_name));
                            // 成功, 踢走延时任务,再次创建新的延时任务
                            mDialingResponseBean = new DialingResponseBean(bean.version, bean.call_id, bean.room_id,
                                    bean.calling_avatar, bean.calling_name);
                            // The old timeout is removed before the new one is posted, so only one
                            // timeout is pending. Example: popup_duration 30 gives a delay of 30 *
                            // 1000 = 30000 ms.
                            mMainHandler.removeCallbacks(mTimeoutRunnable);
                            // 延时任务的时间取自popup_duration
                            mMainHandler.postDelayed(mTimeoutRunnable, bean.popup_duration * 1000);
                        } else {
                            // A null reply logs an empty errno; the screen closes and the state
                            // resets.
                            Logg.d(TAG, "sendCallAckCmdForQuery failed, errno = " + (value == null ? "" : value
                                    .errno));
                            IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                            mController.transitionTo(new IdleState(mController));
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9066, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // An exception is handled the same way as a failed reply.
                        Logg.e(TAG, "sendCallAckCmdForQuery exception ", e);
                        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                        mController.transitionTo(new IdleState(mController));
                    }
                });
        IM.getInstance().sendMarsTask(messageTaskWrapper);
    }

    @Override
    public void sendCallAckCmd(final Context context, final DialingRequestBean bean) {
        if (PatchProxy.proxy(new Object[]{context, bean}, this, changeQuickRedirect, false, 9057, new Class[]{Context.class, DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }

        // First acknowledgement of an incoming dialing request, keyed by the request's call id
        // rather than by mDialingResponseBean.
        Map<String, String> request = MapUtil.buildCallIdMap(bean.call_id);
        DialingAckCmdMsgPackTaskWrapper messageTaskWrapper = new DialingAckCmdMsgPackTaskWrapper<>
                (request, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseCmdResponse value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9067, new Class[]{BaseCmdResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        if (value != null && value.errno == 0) {
                            Logg.i(TAG, "sendCallAckCmd success");
                            // The reply can arrive after this state has been finished; in that
                            // case no call screen is opened.
                            if (isFinish) {
                                return;
                            }
                            String houseinfo = null;
                            Logg.i(TAG, "houseinfo = " + houseinfo);

                            String reportJsonStr = null;
                            Logg.i(TAG, "reportJsonStr = " + reportJsonStr);

                            VoiceCallActivity.startReceiverVoiceCallActivity(context, bean.calling_avatar, bean
                                            .calling_name,
                                    houseinfo, reportJsonStr);
                        } else {
                            // On failure the state only resets to IdleState and posts no
                            // CloseDialingUIEvent, because this method starts the activity only on
                            // success.
                            Logg.d(TAG, "sendCallAckCmd failed, errno = " + (value == null ? "" : value.errno));
                            mController.transitionTo(new IdleState(mController));
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9068, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        Logg.e(TAG, "sendCallAckCmd exception ", e);
                        mController.transitionTo(new IdleState(mController));
                    }
                });
        IM.getInstance().sendMarsTask(messageTaskWrapper);
    }

    @Override
    public void sendQueryCmd(String callId) {
        if (PatchProxy.proxy(new Object[]{callId}, this, changeQuickRedirect, false, 9058, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // A successful query reply is ignored here; the query's content is handled in
        // receiveQueryResponseCmd. Only a null reply, a non-zero errno or an exception close the
        // screen and reset the state.
        Map<String, String> request = MapUtil.buildCallIdMap(callId);
        QueryCmdMsgPackTaskWrapper messageTaskWrapper = new QueryCmdMsgPackTaskWrapper<>
                (request, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResponse(BaseCmdResponse value) {
                        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9069, new Class[]{BaseCmdResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (value == null || value.errno != 0) {
                            IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                            mController.transitionTo(new IdleState(mController));
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9070, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                        mController.transitionTo(new IdleState(mController));
                    }
                });
        IM.getInstance().sendMarsTask(messageTaskWrapper);
    }

    @Override
    public void receiveSponsorConnectedCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9059, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 接收到这个消息，意味着响铃结束，移除所有延时任务.
        if (mMainHandler != null) {
            // A null token removes every pending runnable and message on mMainHandler. That covers
            // mTimeoutRunnable and any delayed close posted by receiveQueryResponseCmd.
            mMainHandler.removeCallbacksAndMessages(null);
        }

        // The controller's global RTC error callback is installed before the join, so RTC errors
        // reach the controller from the moment the join starts.
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        // The RTC library version comes from the response bean's version field; if that field is
        // null, null is passed through to the join.
        final String avlibVersion = mDialingResponseBean.version == null ? null : mDialingResponseBean.version.rtc;
        Logg.i(TAG, "receiveSponsorConnectedCmd avlib_version = " + avlibVersion);
        // Joins with the local user id and with the room and call ids of mDialingResponseBean. The
        // result arrives only through onError's errorMsg, on both success and failure.
        ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(
                avlibVersion, ChatUiSdk.getMyInfo().userId,
                mDialingResponseBean.room_id, mDialingResponseBean.call_id,
                new IChatRtcDependency.LJRtcErrorCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onError(String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{errorMsg}, this, changeQuickRedirect, false, 9071, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.i(TAG, "joinroom:" + errorMsg);
                        // errorMsg is parsed as JSON first. If that yields no bean,
                        // RtcUtil.parseRtcErrorMsg reads the code from the raw text instead.
                        RtcCallbackBean rtcBean = JsonUtil.fromJson(errorMsg, RtcCallbackBean.class);
                        int errorCode = rtcBean != null ? rtcBean.errno : RtcUtil.parseRtcErrorMsg(errorMsg);
                        // Only code 4 is treated as a successful join. If isFinish is set by then,
                        // the room is left instead of continuing. Any other code reports failure
                        // through the controller.
                        if (errorCode == 4) {
                            if (isFinish) {
                                ChatUiSdk.getChatRtcDependency().quitRoom(null);
                            } else {
                                mController.connectRtcRoomSuccess();
                            }
                        } else {
                            mController.conectRtcRoomFailed();
                        }
                    }
                }
        );
    }

    @Override
    public void connectRtcRoomSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9060, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // CallEstablishEvent is posted before the transition, and the same mDialingResponseBean is
        // handed on to EstablishState.
        IMEventBus.get().post(new CallEstablishEvent());
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }

    @Override
    public void conectRtcRoomFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9061, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Logg.e(TAG, "connectRtcRoomFailed...");
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
        // Leaves the room the join may already have entered, then resets to IdleState after the
        // screen has been told to close.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }
}
