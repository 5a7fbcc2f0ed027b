/*
 * Binds a placeholder row: it inflates home_item_empty and leaves bindViewHolder empty, so the row
 * shows only the layout's static content and never reads its item data.
 */
package com.cydetec.designer.activity.main.home.wrap;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.core.ui.interactive.adapter.AdapterItem;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;

public class EmptyWrap extends ItemBinder<AdapterItem, BaseViewHolder> {

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void bindViewHolder(BaseViewHolder helper, AdapterItem data, int position) {
  }

  @Override
  public int layout() {
    return R.layout.home_item_empty;
  }
}
