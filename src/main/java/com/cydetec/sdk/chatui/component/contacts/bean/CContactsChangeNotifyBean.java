/*
 * Holds the parsed fields of a friend-change notice: the change type, the requesting user and the
 * affected user.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * Content of notice message 904: type 1 friend removed, 2 friend added, between requestUcid and
 * toUcid.
 */
public class CContactsChangeNotifyBean {
    public int type;
    public String requestUcid;
    public String toUcid;
}
