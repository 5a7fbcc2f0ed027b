/*
 * Invitation card fields: the target conversation with its name and avatar, a text, the sharer,
 * and a sign value with its ts.
 */
package com.cydetec.sdk.im.bean.msg;

/**
 * Invitation card to a group conversation.
 */
public class GroupInvitationCardMsgBean {
    public long convId;
    public String name;
    public String avatar;
    public String content;
    public String desc;
    public String shareUcid;
    public String sign;
    public long ts;
}
