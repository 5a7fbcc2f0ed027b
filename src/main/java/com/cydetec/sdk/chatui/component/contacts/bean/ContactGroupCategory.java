/*
 * Holds one named category of contact groups, with a flag that marks the system category and a
 * list of its groups.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import java.util.List;

/**
 * A category of contact groups; the system category holds the default group.
 */
public class ContactGroupCategory {
    public String group_category_name;
    public boolean is_system_group_category;
    public List<ContactGroupInfo> group_list;
}
