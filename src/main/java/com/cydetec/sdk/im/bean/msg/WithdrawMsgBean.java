/*
 * Identifies the withdrawn message by its id and carries a display description.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * A message was withdrawn.
 */
public class WithdrawMsgBean {
    public long msg_id;
    public String desc;
}
