/*
 * Default RecyclerView item animator with the add, remove, move and change durations all shortened
 * to one value.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the top bar carousels: items fade and move in and out quickly.
 */
public class FlyAnimator extends DefaultItemAnimator {

    /**
     * One shared duration in milliseconds, so all four animation kinds take 200 ms.
     */
    private static final long DURATION_MS = 200L;

    public FlyAnimator() {
        setAddDuration(DURATION_MS);
        setRemoveDuration(DURATION_MS);
        setMoveDuration(DURATION_MS);
        setChangeDuration(DURATION_MS);
    }
}
