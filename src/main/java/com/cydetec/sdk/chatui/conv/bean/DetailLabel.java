/*
 * Plain data holder; two-column rows use DoubleItemLabel, one-column rows use ItemLabel.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Detail section of a card: title, two-column and one-column rows.
 */
public class DetailLabel {
    public String title;
    public List<DoubleItemLabel> double_cells;
    public List<ItemLabel> single_cells;
}
