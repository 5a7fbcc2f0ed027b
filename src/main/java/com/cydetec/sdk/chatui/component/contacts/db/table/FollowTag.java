/*
 * Plain row object of a follow tag, built either empty and filled through setters or all at once
 * by the three-argument constructor.
 */
package com.cydetec.sdk.chatui.component.contacts.db.table;

/**
 * Row of the FollowTag table: a follow tag and how many members it has.
 */
public class FollowTag {
    private int tagId;
    private String tag;
    /**
     * The local counterpart of FollowTagInfo.count; nothing here recomputes it from FollowMember
     * rows.
     */
    private int memberCount;

    public FollowTag() {
    }

    public FollowTag(int tagId, String tag, int memberCount) {
        this.tagId = tagId;
        this.tag = tag;
        this.memberCount = memberCount;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
