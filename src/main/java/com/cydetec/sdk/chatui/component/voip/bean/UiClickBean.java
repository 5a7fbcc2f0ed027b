/*
 * Serialised as the JSON payload of cmd 781; button_id names the clicked server-driven button and
 * call_id the call.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Reports a click on a server-driven button of the call screen.
 */
public class UiClickBean {
    public String call_id;
    public String button_id;

    public UiClickBean(String callId, String buttonId) {
        this.call_id = callId;
        this.button_id = buttonId;
    }
}
