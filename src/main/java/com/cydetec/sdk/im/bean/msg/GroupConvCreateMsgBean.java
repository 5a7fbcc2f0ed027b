/*
 * Holds only the display description of a group creation message.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Group message 160: the group was created.
 */
public class GroupConvCreateMsgBean {
    public String desc;
}
