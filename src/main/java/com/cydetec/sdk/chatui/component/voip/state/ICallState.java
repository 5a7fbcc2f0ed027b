package com.cydetec.sdk.chatui.component.voip.state;

/**
 * One state of the call state machine.
 */
public interface ICallState extends ICallAction {
    /** Called when the controller leaves this state. */
    void finish();

    /** Id of the call this state handles, or null when idle. */
    String getCallId();
}
