/*
 * Holds one auto-reply setting keyed by ucid: an int enable flag, an int wait value and the reply
 * content, with a toString that prints every field.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * 自动回复bean
 */

public class AutoReplyBean {
    public String ucid;
    public int enable;
    public int wait;
    public String content;

    @Override
    public String toString() {
        return "AutoReplyBean{" +
                "ucid='" + ucid + '\'' +
                ", enable=" + enable +
                ", wait=" + wait +
                ", content='" + content + '\'' +
                '}';
    }
}
