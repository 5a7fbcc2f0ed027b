/*
 * Shared base for receiver-side busy states: it keeps BusyState's timeout timer and busy replies,
 * closes the dialing UI with a peer-cancelled message and returns to IdleState when the caller
 * cancels, and records through isFinish that finish has run.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.component.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.im.event.IMEventBus;

/**
 * @Package: com.cydetec.sdk.chatui.component.voip.state
 * @ClassName: BaseReceiverState
 */
public abstract class BaseReceiverState extends BusyState {
    /**
     * Set only by finish, so subclasses can tell that the state has been wound down.
     */
    protected boolean isFinish = false;

    public BaseReceiverState(ICallStateController stateController, DialingResponseBean dialingResponseBean, long duration) {
        super(stateController, dialingResponseBean, duration);
    }

    @Override
    public void receiveCancelCallCmd() {
        // Posted sticky, unlike the plain post used by logout.
        IMEventBus.get().postSticky(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel_peer));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void finish() {
        isFinish = true;
        super.finish();
    }
}
