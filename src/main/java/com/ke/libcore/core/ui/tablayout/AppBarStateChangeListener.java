/*
 * Abstract AppBarLayout offset listener holding one of three states, starting at IDLE; subclasses
 * supply onOffsetChanged.
 */
package com.ke.libcore.core.ui.tablayout;

import com.google.android.material.appbar.AppBarLayout;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private State state = State.IDLE;

    public enum State {
        EXPANDED,//全部展开
        COLLAPSED, // 完全折叠
        IDLE; // 不完全折叠

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
