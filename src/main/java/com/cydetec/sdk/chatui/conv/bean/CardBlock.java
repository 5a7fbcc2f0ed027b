/*
 * type decides how the items are shown; items is null when the JSON has none.
 */
package com.cydetec.sdk.chatui.conv.bean;

import java.util.List;

/**
 * Block of a card (type "switch_block" or "text_block") with its items.
 */
public class CardBlock {
    public String type;
    public List<CardBlockItem> items;
}
