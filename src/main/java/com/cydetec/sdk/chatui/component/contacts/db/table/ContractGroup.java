/*
 * Plain row object of a contact group. It can be built empty and filled through setters, or set in
 * full by the five-argument constructor. Each row stores its own category name and system flag, so
 * the groups of one category repeat those values.
 */
package com.cydetec.sdk.chatui.component.contacts.db.table;

/**
 * Row of the ContractGroup table: one contact group and the category it belongs to.
 */
public class ContractGroup {
    private String groupId;
    private String groupName;
    /**
     * A stored count; nothing in this class keeps it in step with the ContractGroupMember rows of
     * the group.
     */
    private int memberCount;
    private String groupCategoryName;
    /**
     * The boolean field is named with an is prefix, and its accessors keep that full name after
     * get and set.
     */
    private boolean isSystemGroupCategory;

    public ContractGroup() {
    }

    public ContractGroup(String groupId, String groupName, int memberCount, String groupCategoryName, boolean isSystemGroupCategory) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
        this.groupCategoryName = groupCategoryName;
        this.isSystemGroupCategory = isSystemGroupCategory;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getGroupCategoryName() {
        return groupCategoryName;
    }

    public void setGroupCategoryName(String groupCategoryName) {
        this.groupCategoryName = groupCategoryName;
    }

    /**
     * Named getIsSystemGroupCategory rather than isSystemGroupCategory, so that getter and setter
     * both pair with the field name isSystemGroupCategory.
     */
    public boolean getIsSystemGroupCategory() {
        return isSystemGroupCategory;
    }

    public void setIsSystemGroupCategory(boolean isSystemGroupCategory) {
        this.isSystemGroupCategory = isSystemGroupCategory;
    }
}
