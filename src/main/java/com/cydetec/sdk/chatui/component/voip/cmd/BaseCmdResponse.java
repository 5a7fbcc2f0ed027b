/*
 * error carries the text that goes with a non-zero errno.
 */
package com.cydetec.sdk.chatui.component.voip.cmd;

/**
 * MessagePack answer to a sent voip command; errno 0 means success.
 */
public class BaseCmdResponse {
    public int errno;
    public String error;
}
