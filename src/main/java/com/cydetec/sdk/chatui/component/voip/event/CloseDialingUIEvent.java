/*
 * hasError, not errorResId, tells the two forms apart: the no-argument form leaves hasError false
 * and errorResId 0.
 */
package com.cydetec.sdk.chatui.component.voip.event;

/**
 * Closes the call screen; with a string resource it first shows that reason.
 */
public class CloseDialingUIEvent {
    public boolean hasError;
    public int errorResId;

    public CloseDialingUIEvent() {
    }

    public CloseDialingUIEvent(int errorResId) {
        this.hasError = true;
        this.errorResId = errorResId;
    }
}
