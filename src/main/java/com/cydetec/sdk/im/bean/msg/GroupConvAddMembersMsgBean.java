/*
 * Lists the added members, along with the conversation title and a display description.
 */
package com.cydetec.sdk.im.bean.msg;

import java.util.List;

/**
 * Group message 162: members were added.
 */
public class GroupConvAddMembersMsgBean {
    public List<String> addMembers;
    public String conv_title;
    public String desc;
}
