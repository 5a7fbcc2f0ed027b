/*
 * Filter state of the conversation list, held in public fields that are set directly.
 */
package com.cydetec.sdk.chatui.conv.filter.bean;

import java.util.List;
import java.util.Map;

/**
 * Filter of the conversation list: the categories offered, whether the filter shows, the chosen
 * values per category field and the title shown for the choice.
 */
public class ConvListFilterInfo {
    public boolean is_appear;
    public List<FilterCategoryBean> categories;
    /**
     * Keyed by a category's field; each entry holds the chosen option values.
     */
    public Map<String, List<String>> selectedOptions;
    public String filterTitle;
}
