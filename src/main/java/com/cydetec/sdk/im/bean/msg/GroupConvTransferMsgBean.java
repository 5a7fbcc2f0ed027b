/*
 * Carries the new admin and a display description of the change.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Group message 161: the admin changed.
 */
public class GroupConvTransferMsgBean {
    public String newAdmin;
    public String desc;
}
