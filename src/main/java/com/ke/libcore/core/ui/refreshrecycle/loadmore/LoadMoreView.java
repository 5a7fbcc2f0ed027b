/*
 * Load-more footer for BaseQuickAdapter. It names the lib_load_more layout and the view ids the
 * base class toggles for its loading, failed and end states, and can replace the end-of-list text.
 */
package com.ke.libcore.core.ui.refreshrecycle.loadmore;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.R;

/**
 * List footer with loading, failed and end-of-list states.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    private String endText;

    public void setEndText(String endText) {
        this.endText = endText;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        // The base class switches the state views first; the end text then replaces the layout's
        // own text when it is non-empty.
        super.convert(holder);
        if (!TextUtils.isEmpty(endText)) {
            holder.setText(R.id.tv_load_end, endText);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lib_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
