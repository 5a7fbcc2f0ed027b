/*
 * Two public fields with no logic: the int type and the payload string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * A message to send, given by type and payload.
 */
public class SimpleMsg {
    public int msgType;
    public String msgPayload;
}
