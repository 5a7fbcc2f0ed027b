/*
 * Two public fields: the long conversation id and the API name string.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Push command: call an API again (e.g. "ConvMenuGet") for a conversation.
 */
public class RecallApiBean {
    public long conv_id;
    public String api_name;
}
