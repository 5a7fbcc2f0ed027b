/*
 * One option of a filter category, toggled through OnFilterListener.onFilterOptionChange.
 */
package com.cydetec.sdk.chatui.conv.filter.bean;

/**
 * One filter option: label shown, value matched, and (client side) its category and selection.
 */
public class FilterOptionBean {
    public String label;
    public String value;
    public String category;
    public boolean isSelected;
}
