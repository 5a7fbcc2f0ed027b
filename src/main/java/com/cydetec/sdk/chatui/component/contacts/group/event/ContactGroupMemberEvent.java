/*
 * Event that carries either one user or a map of selected users, depending on which constructor
 * built it; the field the constructor does not set stays null.
 */
package com.cydetec.sdk.chatui.component.contacts.group.event;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.Map;

/**
 * Members picked for adding to (EditGroupActivity.ADD_TYPE), or one member removed from
 * (DELETE_TYPE), the group being edited.
 */
public class ContactGroupMemberEvent {
    /**
     * Public and capitalised as written; readers branch on it before touching userInfo or
     * mSelectedUserMap.
     */
    public int OperateType;
    public ShortUserInfo userInfo;
    public Map<String, ShortUserInfo> mSelectedUserMap;

    public ContactGroupMemberEvent(ShortUserInfo userInfo, int operateType) {
        this.userInfo = userInfo;
        this.OperateType = operateType;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show through the event.
     */
    public ContactGroupMemberEvent(int operateType, Map<String, ShortUserInfo> selectedUserMap) {
        this.OperateType = operateType;
        this.mSelectedUserMap = selectedUserMap;
    }
}
