/*
 * Adds no behaviour of its own: the constructor only hands the controller, the current call's
 * DialingResponseBean and controllerTimeout to SponsorState, so all handling is inherited.
 */
package com.cydetec.sdk.chatui.component.voip.state;

import com.cydetec.sdk.chatui.component.voip.bean.DialingResponseBean;

/**
 * Caller side after the callee acknowledged the call: its phone rings until it accepts, rejects
 * or the remaining time runs out. Accept, reject, busy and cancel are handled by SponsorState.
 */
public class SponsorConnectingState extends SponsorState {

    public SponsorConnectingState(ICallStateController stateController, DialingResponseBean responseBean, long controllerTimeout) {
        super(stateController, responseBean, controllerTimeout);
    }
}
