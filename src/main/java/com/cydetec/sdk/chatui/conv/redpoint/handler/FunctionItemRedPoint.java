/*
 * Red point for one chat function item; RedPointHandler receives a key made by prefixing the item
 * id, e.g. id "7" gives "function_item_7".
 */
package com.cydetec.sdk.chatui.conv.redpoint.handler;

import com.cydetec.sdk.chatui.conv.redpoint.RedPointHandler;

/**
 * Red point of one chat function item, by item id.
 */
public class FunctionItemRedPoint extends RedPointHandler {

    public FunctionItemRedPoint(String itemId) {
        super("function_item_" + itemId);
    }
}
