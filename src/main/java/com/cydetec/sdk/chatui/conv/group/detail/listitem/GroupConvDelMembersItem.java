/*
 * Row model of the member operation list; after construction only isSelected changes.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

/**
 * A group member in the member operation (delete / ban) list, with the group config used to show
 * the member's group nick name, and whether the member is selected.
 */
public class GroupConvDelMembersItem {
    public final GroupConvConfig mGroupConvConfig;
    public final ShortUserInfo userInfo;
    /**
     * Flipped as the user picks members; false for a new item.
     */
    public boolean isSelected;

    /**
     * Leaves mGroupConvConfig null; only the user info is set.
     */
    public GroupConvDelMembersItem(ShortUserInfo userInfo) {
        this(null, userInfo);
    }

    public GroupConvDelMembersItem(GroupConvConfig groupConvConfig, ShortUserInfo userInfo) {
        mGroupConvConfig = groupConvConfig;
        this.userInfo = userInfo;
    }
}
