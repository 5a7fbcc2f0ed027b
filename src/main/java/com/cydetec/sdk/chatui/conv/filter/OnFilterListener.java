package com.cydetec.sdk.chatui.conv.filter;

import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterOptionBean;

/**
 * Events of the conversation list filter panel.
 */
public interface OnFilterListener {

    /**
     * An option was tapped (toggle it).
     */
    void onFilterOptionChange(FilterOptionBean item);

    /**
     * The panel should close.
     */
    void hideFilterWindow();

    /**
     * The selection was confirmed; {@code refresh} asks to reload the list.
     */
    void onFilterConfirm(ConvListFilterInfo convListFilterInfo, boolean refresh);
}
