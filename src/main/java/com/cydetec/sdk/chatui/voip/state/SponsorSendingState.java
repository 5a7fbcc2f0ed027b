/*
 * Handles the caller side from sending a call request until the server replies. sendCallCmd
 * serializes the request bean to JSON, queues it and records startTime, and a failed send closes
 * the dialing UI and returns to IdleState. A reply with errno 0 moves to SponsorWaitState with
 * whatever remains of a 60 s budget. Cancelling, a busy reply or any nonzero errno returns to
 * IdleState.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingRequestCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.c;

/**
 * 发起方发送call命令中的状态
 */
public class SponsorSendingState extends BusyState {
    private static final String TAG = "SponsorSendingState";
    /**
     * Recorded when the request is queued, so the wait for an answer can be reduced by the time
     * already spent here.
     */
    private long startTime;

    public SponsorSendingState(ICallStateController controller) {
        // No response bean exists yet, so null is passed together with the 60 s budget.
        super(controller, null, 60 * 1000);
    }

    @Override
    public void sendCallCmd(DialingRequestBean bean) {
        DialingRequestCmdMsgPackTaskWrapper<BaseCmdResponse> dialingRequestCmdMsgHelper = new DialingRequestCmdMsgPackTaskWrapper<>(
                MapUtil.buildCallMap(JsonUtil.toJson(bean)),
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onError(IMException e) {
                c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                mController.transitionTo(new IdleState(mController));
                Logg.e(TAG, "sendCallCmd exception", e);
            }

            @Override
            public void onResponse(BaseCmdResponse result) {
                // A successful send only logs, and the state stays here until
                // receiveCallResponseCmd arrives.
                if (result != null && result.errno == 0) {
                    Logg.e(TAG, "sendCallCmd success");
                } else {
                    c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    mController.transitionTo(new IdleState(mController));
                    String errorCode = result == null ? "" : result.errno + "";
                    Logg.e(TAG, "sendCallCmd error, errno = " + errorCode);
                }
            }
        });
        IM.getInstance().sendMarsTask(dialingRequestCmdMsgHelper);
        startTime = System.currentTimeMillis();
    }

    @Override
    public void sendCancelCallCmd() {
        // The dialing UI is closed first, whether or not a terminate command follows.
        c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));
        // The terminate command needs a call id, so it is sent only when a response bean is
        // present; the constructor passes null, so without one cancelling just closes the UI and
        // goes idle.
        if (mDialingResponseBean != null) {
            DialingTerminateCmdMsgPackTaskWrapper<BaseCmdResponse> dialingRequestCmdMsgHelper = new DialingTerminateCmdMsgPackTaskWrapper<>(
                    MapUtil.buildCallIdMap(mDialingResponseBean.call_id),
                    new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                @Override
                public void onError(IMException e) {
                }

                @Override
                public void onResponse(BaseCmdResponse result) {
                }
            });
            IM.getInstance().sendMarsTask(dialingRequestCmdMsgHelper);
        }
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveBusyCmd() {
        c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean bean) {
        Logg.i(TAG, "receiveCallResponseCmd:" + bean.call_id
                + "avlibversion:" + (bean.version == null ? null : bean.version.rtc));
        if (bean.errno != 0) {
            // 只考虑errno为0的情况,其他都当失败处理
            c.Ft().p(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
            mController.transitionTo(new IdleState(mController));
        } else {
            Logg.i(TAG, "receiveCallResponseCmd: bizData：" + bean.biz_data);
            // PhoneNumEvent is passed only when the reply carries biz_data.
            if(bean.biz_data != null) {
                Logg.i(TAG, "receiveCallResponseCmd: bizPhone：" + bean.biz_data.biz_phone);
                c.Ft().p(new PhoneNumEvent(bean.biz_data.biz_phone));
            }
            long now = System.currentTimeMillis();
            // If the reply arrives 5000 ms after sending, SponsorWaitState gets 60000 - 5000 =
            // 55000 ms. A negative interval, where the clock has moved backwards, is clamped to 0
            // and gives the full 60000 ms.
            long interval = now - startTime;
            if(interval < 0){
                interval = 0;
            }
            mController.transitionTo(new SponsorWaitState(mController, bean, 60 *1000 - interval));
        }
    }
}
