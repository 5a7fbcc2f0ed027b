/*
 * Top level of the contact group list reply; each category in it holds its own groups.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import java.util.List;

/**
 * All contact groups of the user, by category.
 */
public class ContactGroupListResult {
    public List<ContactGroupCategory> group_categories;
}
