/*
 * Serialised to JSON as a single call_id key; the no-argument constructor leaves call_id null.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * JSON body that carries only a call id; most voip commands send or receive it.
 */
public class CallIdBean {
    public String call_id;

    public CallIdBean() {
    }

    public CallIdBean(String callId) {
        this.call_id = callId;
    }
}
