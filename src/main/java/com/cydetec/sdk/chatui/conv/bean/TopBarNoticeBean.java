/*
 * Plain data holder with long conv_id and action_time, text, link and icon strings, and int
 * weight, jumpType and lasting_sec fields.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * Push command showing (action 1) or hiding (action 2) a notice bar in a conversation.
 */
public class TopBarNoticeBean {
    public long conv_id;
    public int action;
    public long action_time;
    public String desc;
    public String url;
    public int jumpType;
    public String right_icon;
    public int weight;
    public int lasting_sec;
}
