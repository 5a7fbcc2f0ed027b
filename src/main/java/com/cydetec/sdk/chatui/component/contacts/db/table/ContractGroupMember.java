/*
 * Plain data holder pairing a groupId with a ucId. It can be built whole through the two-argument
 * constructor, or built empty and then filled through its setters.
 */
package com.cydetec.sdk.chatui.component.contacts.db.table;

public class ContractGroupMember {

    private String groupId;

    private String ucId;

    public ContractGroupMember(String groupId, String ucId) {
        this.groupId = groupId;
        this.ucId = ucId;
    }

    public ContractGroupMember() {

    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
