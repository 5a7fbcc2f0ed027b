/*
 * Smooth scroller whose vertical snap preference is -1, LinearSmoothScroller.SNAP_TO_START, so the
 * target's top lines up with the list's top.
 */
package com.ke.libcore.core.ui.refreshrecycle.scroll;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopSmoothLinearScroller extends LinearSmoothScroller {
    public TopSmoothLinearScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return -1;
    }
}
