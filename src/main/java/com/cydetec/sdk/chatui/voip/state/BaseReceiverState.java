/*
 * Shared behaviour of receiving-side busy states. When the caller cancels, a sticky close-UI event
 * carrying the peer-cancelled message is posted, so a subscriber that registers later still gets
 * it, and the controller returns to idle. finish sets isFinish before the inherited finish removes
 * the timeout.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收方抽象状态类.
 */
public abstract class BaseReceiverState extends BusyState {

    protected boolean isFinish = false;

    public BaseReceiverState(ICallStateController controller, DialingResponseBean dialingResponseBean,
                             long timerDuration) {
        super(controller, dialingResponseBean, timerDuration);
    }

    @Override
    public void receiveCancelCallCmd() {
        EventBus.getDefault().postSticky(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel_peer));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }
}
