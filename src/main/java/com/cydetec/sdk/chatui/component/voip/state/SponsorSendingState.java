/*
 * Caller-side state from sending a dialing request until the server answers. sendCallCmd stores
 * the request, sends it as JSON and records the send time. receiveCallResponseCmd then either
 * hands the response to SponsorWaitState with what remains of a 60000 ms window, or closes the
 * screen and goes idle on a non-zero errno. sendCancelCallCmd and receiveBusyCmd also close the
 * dialing screen and return to IdleState. The stored request and the start time are what carry
 * over from sendCallCmd to the response.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.DialingRequestCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.component.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.component.voip.util.MapUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * describe：发起方正在发起的过程中，我们认为是忙碌中,此状态中可以取消正在发送
 */

public class SponsorSendingState extends BusyState {
    private static final String TAG = "SponsorSendingState";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept so that the response bean can inherit calling_type; null until sendCallCmd runs.
     */
    private DialingRequestBean mDialingRequestBean;
    /**
     * Wall-clock milliseconds at which the request was queued; zero until sendCallCmd runs.
     */
    private long startTime;

    public SponsorSendingState(ICallStateController controller) {
        // No response bean exists yet, so null is passed; 60000 ms is also the window that
        // receiveCallResponseCmd shares with SponsorWaitState.
        super(controller, null, 60000L);
    }

    @Override
    public void sendCallCmd(DialingRequestBean request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 9072, new Class[]{DialingRequestBean.class}, Void.TYPE).isSupported) {
            return;
        }

        this.mDialingRequestBean = request;
        // The whole request bean is serialised to JSON and wrapped into the call map.
        Map<String, String> callMap = MapUtil.buildCallMap(JsonUtil.toJson(request));
        DialingRequestCmdMsgPackTaskWrapper messageTaskWrapper = new DialingRequestCmdMsgPackTaskWrapper<>(callMap,
                new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseCmdResponse value) {
                if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 9076, new Class[]{BaseCmdResponse.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (value != null && value.errno == 0) {
                    Logg.e(TAG, "sendCallCmd success");
                } else {
                    // On a failed send only the UI is closed; no transition to IdleState happens
                    // in this callback. Sticky, as in BaseReceiverState: the call screen may not be
                    // subscribed yet when the send fails at once.
                    IMEventBus.get().postSticky(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    Logg.e(TAG, "sendCallCmd error, errno = " + (value == null ? "" : value.errno));
                }
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9077, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }

                IMEventBus.get().postSticky(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                Logg.e(TAG, "sendCallCmd exception" ,e);
            }
        });
        IM.getInstance().sendMarsTask(messageTaskWrapper);
        // Recorded after the task is queued; the elapsed time measured in receiveCallResponseCmd
        // starts from here.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void sendCancelCallCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9073, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The cancel message is posted before any terminate command is sent.
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));
        // A terminate command goes out only when a response bean is present, and its reply and
        // errors are ignored. The return to IdleState happens either way.
        if (mDialingResponseBean != null) {
            Map<String, String> request = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
            DialingTerminateCmdMsgPackTaskWrapper messageTaskWrapper = new DialingTerminateCmdMsgPackTaskWrapper<>(request, new
                    BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onError(IMException e) {

                }

                @Override
                public void onResponse(BaseCmdResponse value) {
                }
            });
            IM.getInstance().sendMarsTask(messageTaskWrapper);
        }
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveBusyCmd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9074, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The busy message is shown, and the state resets without sending anything back.
        IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 9075, new Class[]{DialingResponseBean.class}, Void.TYPE).isSupported) {
            return;
        }

        Logg.i(TAG, "receiveCallResponseCmd:" + bean.call_id + "avlibversion:" + (bean.version == null ? null : bean
                .version.rtc));
        // A non-zero errno ends the call before any phone-number or timing work is done.
        if (bean.errno != 0) {
            IMEventBus.get().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
            mController.transitionTo(new IdleState(mController));
            return;
        }

        Logg.i(TAG, "receiveCallResponseCmd: bizData：" + bean.biz_data);
        // The business phone number is forwarded only when biz_data is present.
        if (bean.biz_data != null) {
            Logg.i(TAG, "receiveCallResponseCmd: bizPhone：" + bean.biz_data.biz_phone);
            IMEventBus.get().post(new PhoneNumEvent(bean.biz_data.biz_phone));
        }

        // Example: a response 2500 ms after sending gives SponsorWaitState 60000 - 2500 = 57500
        // ms. A clock change that makes the elapsed time negative is clamped to 0, which gives the
        // full 60000 ms.
        long duration = System.currentTimeMillis() - startTime;
        if (duration < 0) {
            duration = 0;
        }
        if (mDialingRequestBean != null) {
            // calling_type is copied from the stored request onto the response bean, because the
            // next state receives only the response bean.
            bean.calling_type = mDialingRequestBean.calling_type;
        }
        mController.transitionTo(new SponsorWaitState(mController, bean, 60000L - duration));
    }

}
