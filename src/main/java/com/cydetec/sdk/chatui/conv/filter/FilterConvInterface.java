package com.cydetec.sdk.chatui.conv.filter;

import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;

/**
 * A conversation list that can be filtered.
 */
public interface FilterConvInterface {

    /**
     * Applies the filter; {@code isFiltering} tells that the user just confirmed a selection (a
     * toast with the count follows).
     */
    void onFilterConfirm(ConvListFilterInfo filterInfo, boolean isFiltering);
}
