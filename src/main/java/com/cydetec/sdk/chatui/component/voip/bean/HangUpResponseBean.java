/*
 * Field names are the JSON keys; the no-argument constructor leaves both call_id and notice null.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * Hang-up notice (cmd 775); notice is the text shown to the user.
 */
public class HangUpResponseBean {
    public String call_id;
    public String notice;

    public HangUpResponseBean() {
    }

    public HangUpResponseBean(String callId, String notice) {
        this.call_id = callId;
        this.notice = notice;
    }
}
