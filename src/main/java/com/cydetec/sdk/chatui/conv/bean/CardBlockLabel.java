/*
 * setting bounds how many of items may be chosen, from min_select up to max_select.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Labels offered for a block item, with their selection limits.
 */
public class CardBlockLabel {
    public CardBlockLabelSetting setting;
    public List<CardBlockLabelItem> items;
}
