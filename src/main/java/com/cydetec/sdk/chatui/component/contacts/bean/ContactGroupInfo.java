/*
 * Holds one contact group: its id, name, member count and member ucids, plus a users list of
 * member details.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * One contact group: the server sends the member ucids, users is filled locally.
 */
public class ContactGroupInfo {
    public String group_id;
    public String group_name;
    /**
     * Sent as its own value; nothing here derives it from group_member_list.
     */
    public int group_member_count;
    public List<String> group_member_list;
    public List<ShortUserInfo> users;
}
