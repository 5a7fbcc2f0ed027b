/*
 * Groups the red points of every function item flagged needMarkNew under the "more functions"
 * button. Each flagged item adds one FunctionItemRedPoint child, keyed by its itemId.
 */
package com.cydetec.sdk.chatui.conv.redpoint.handler;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.redpoint.RedPointGroupHandler;

import java.util.List;

/**
 * Red point of the "more functions" button: unread while one of the functions marked new is unread.
 */
public class FunctionMoreRedPoint extends RedPointGroupHandler {

    public FunctionMoreRedPoint(List<ChatFunctionItem> items) {
        // A null list leaves the group with no children at all.
        if (items == null) {
            return;
        }
        for (ChatFunctionItem item : items) {
            // Null entries and items not flagged as new add no child.
            if (item != null && item.needMarkNew) {
                addChild(new FunctionItemRedPoint(item.itemId));
            }
        }
    }
}
