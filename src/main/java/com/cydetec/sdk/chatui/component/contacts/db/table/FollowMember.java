/*
 * Plain data holder pairing an integer tagId with a string ucId. It can be built whole, or built
 * empty and then filled field by field through its setters.
 */
package com.cydetec.sdk.chatui.component.contacts.db.table;

public class FollowMember {

    private int tagId;

    private String ucId;

    public FollowMember(int tagId, String ucId) {
        this.tagId = tagId;
        this.ucId = ucId;
    }

    public FollowMember() {

    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
