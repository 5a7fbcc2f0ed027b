/*
 * Base for per-type row binders: each supplies a layout and fills a holder for one item, with
 * mData and context set by the adapter beforehand.
 */
package com.ke.libcore.core.ui.interactive.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public abstract class ItemBinder<T extends MultiItemEntity, V extends BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<T> mData;
    public Context context;

    public abstract int layout();

    /**
     * position is the index into mData, already corrected for header rows by the adapter.
     */
    public abstract void bindViewHolder(V holder, T itemInfo, int position);

}
