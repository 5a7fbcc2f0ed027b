/*
 * This state waits for the server to acknowledge an outgoing call, then hands over to
 * SponsorConnectingState with whatever time remains on the timer.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;

/**
 * 中介点击拨打电话，等待客人同意接听
 */

public class SponsorWaitState extends SponsorState {

    //开始时间
    private long startTime = System.currentTimeMillis();

    public SponsorWaitState(ICallStateController stateController, DialingResponseBean responseBean, long controllerTimeout) {
        super(stateController, responseBean,controllerTimeout);
    }
    //收到呼叫成功，开始等待接听
    @Override
    public void receiveCallAckCmd() {
        // The remaining time is mTimerDuration minus the time spent here. For example, 30000 −
        // 4000 leaves 26000 ms.
        long costTime = System.currentTimeMillis() - startTime;
        // A negative elapsed time, from the clock moving backwards, is clamped to 0, so the
        // remaining time never exceeds mTimerDuration.
        costTime = costTime < 0 ? 0 : costTime;
        mController.transitionTo(new SponsorConnectingState(mController, mDialingResponseBean, mTimerDuration - costTime));
    }
}
