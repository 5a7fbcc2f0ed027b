/*
 * Two public fields; conv_id is a long, so an unset value is 0, the same as "any conversation".
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Push command asking to open a scheme, for one conversation (conv_id) or for any (0).
 */
public class ConvNotifyShemeCmdBean {
    public long conv_id;
    public String scheme;
}
