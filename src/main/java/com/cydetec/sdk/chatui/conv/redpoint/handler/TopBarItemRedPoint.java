/*
 * Red point for one top bar item; RedPointHandler receives a key made by prefixing the item id,
 * e.g. id "3" gives "top_bar_item_3".
 */
package com.cydetec.sdk.chatui.conv.redpoint.handler;

import com.cydetec.sdk.chatui.conv.redpoint.RedPointHandler;

/**
 * Red point of one top bar item, by item id.
 */
public class TopBarItemRedPoint extends RedPointHandler {

    public TopBarItemRedPoint(String itemId) {
        super("top_bar_item_" + itemId);
    }
}
