/*
 * System notice with different texts for the sender and the receiver, plus a push text.
 */
package com.cydetec.sdk.im.bean.msg;

public class RoleSystemNoticeMsgBean {
    public String sender_content;
    public String receiver_content;
    public String push_content;
    public String desc;
}
