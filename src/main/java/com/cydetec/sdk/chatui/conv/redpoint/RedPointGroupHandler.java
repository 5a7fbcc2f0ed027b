/*
 * Tracks the read state of several red-point handlers as one. Marking read reaches every child,
 * and the group reads as read only if every child does, with an early exit at the first unread
 * one.
 */
package com.cydetec.sdk.chatui.conv.redpoint;

import java.util.ArrayList;
import java.util.List;

public class RedPointGroupHandler implements IRedPointHandler {
    private List<IRedPointHandler> mChildrenHandler = new ArrayList<>();

    @Override
    public void setHasRead() {
        for (IRedPointHandler redPointHandler : mChildrenHandler) {
            redPointHandler.setHasRead();
        }
    }

    @Override
    public boolean isRead() {
        for (IRedPointHandler redPointHandler : mChildrenHandler) {
            if (!redPointHandler.isRead()) {
                return false;
            }
        }
        // Reached when no child is unread, so an empty group reports read.
        return true;
    }

    public void addChild(IRedPointHandler hander) {
        mChildrenHandler.add(hander);
    }
}
