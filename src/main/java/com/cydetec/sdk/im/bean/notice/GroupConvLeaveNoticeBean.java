/*
 * Holds, in public fields, a conversation id, a list of removed member ids, an operator, a title
 * and a description.
 */
package com.cydetec.sdk.im.bean.notice;

import java.util.List;

public class GroupConvLeaveNoticeBean {
    public long convId;
    public List<String> delMembers;
    public String operator;
    public String conv_title;
    public String desc;
}
