/*
 * Each row gets its own listener, but all listeners share one static set of open rows, so the rule
 * spans every row that uses this class. Opening a row closes the others through their setStatus,
 * which calls back into their own listeners.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps at most one row of a list open: when a row starts opening, the other open rows close.
 */
public class SideSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

    private static final Set<SwipeListLayout> sOpenLayouts = new HashSet<>();
    private final SwipeListLayout mLayout;

    public SideSlipStatusListener(SwipeListLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onStatusChanged(SwipeListLayout.Status status) {
        if (status == SwipeListLayout.Status.Open) {
            sOpenLayouts.add(mLayout);
        } else {
            sOpenLayouts.remove(mLayout);
        }
    }

    @Override
    public void onStartCloseAnimation() {
        sOpenLayouts.remove(mLayout);
    }

    @Override
    public void onStartOpenAnimation() {
        // The loop runs over a copy because closing a row calls its listener, which removes that
        // row from sOpenLayouts during the loop.
        for (SwipeListLayout layout : new HashSet<>(sOpenLayouts)) {
            if (layout != mLayout) {
                layout.setStatus(SwipeListLayout.Status.Close, true);
            }
        }
        sOpenLayouts.clear();
    }
}
