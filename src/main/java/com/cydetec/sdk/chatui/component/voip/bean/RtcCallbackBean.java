/*
 * Same errno and error shape as BaseCmdResponse, but read from JSON text.
 */
package com.cydetec.sdk.chatui.component.voip.bean;

/**
 * JSON form of an RTC callback message.
 */
public class RtcCallbackBean {
    public int errno;
    public String error;
}
