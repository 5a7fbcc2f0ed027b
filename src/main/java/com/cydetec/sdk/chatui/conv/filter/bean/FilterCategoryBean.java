/*
 * One category of the conversation list filter.
 */
package com.cydetec.sdk.chatui.conv.filter.bean;

import java.util.List;

/**
 * One filter category: its title, the conversation category field it filters on and its options.
 */
public class FilterCategoryBean {
    public String title;
    /**
     * The key a category's chosen values go under in ConvListFilterInfo.selectedOptions.
     */
    public String field;
    public List<FilterOptionBean> options;
}
