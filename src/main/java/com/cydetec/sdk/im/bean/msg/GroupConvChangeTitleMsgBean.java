/*
 * Carries the group's new title and a display description.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Group message 164: the title changed.
 */
public class GroupConvChangeTitleMsgBean {
    public String newTitle;
    public String desc;
}
