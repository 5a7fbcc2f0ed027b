/*
 * Reply body of group creation: the new group's id and name, plus the category it was placed in.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

/**
 * The group the server created.
 */
public class CreateContractGroupResult {
    public String group_id;
    public String group_name;
    public String group_category_name;
    public boolean is_system_group_category;
}
