/*
 * Lists the members who left or were removed, the operator, the conversation title and a display
 * description.
 */
package com.cydetec.sdk.im.bean.msg;

import java.util.List;

/**
 * Group message 163: members left or were removed.
 */
public class GroupConvLeaveMsgBean {
    public List<String> delMembers;
    public String operator;
    public String conv_title;
    public String desc;
}
