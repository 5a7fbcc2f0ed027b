/*
 * Load-more footer that reuses LoadMoreView's state ids and end text but inflates the designer
 * layout, which must hold the same view ids.
 */
package com.ke.libcore.core.ui.refreshrecycle.loadmore.designer;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.refreshrecycle.loadmore.LoadMoreView;

/**
 * The designer app's list footer: same states as LoadMoreView in the designer layout.
 */
public class DesignerLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.lib_load_more_designer;
    }
}
