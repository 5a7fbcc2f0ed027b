/*
 * Binds one row of the nested privilege list that BannerCreator builds, using a layout that holds
 * a title view, a content view and an empty-content view. The item's type picks which single view
 * is visible: type 4 shows the title, type 5 with text shows the content, and type 5 with empty
 * text shows the empty view.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoPrivilegeWrap extends ItemBinder<BeiwoScoreBean.PrivilegeItem, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(BaseViewHolder holder, BeiwoScoreBean.PrivilegeItem item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 6489, new Class[]{BaseViewHolder.class, BeiwoScoreBean.PrivilegeItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch sets all three visibilities, because one holder may be reused for a row of a
        // different type.
        if (item != null) {
            TextView titleTv = holder.itemView.findViewById(R.id.title);
            TextView contentTv = holder.itemView.findViewById(R.id.content);
            TextView emptyTv = holder.itemView.findViewById(R.id.content_empty);
            // Heading row: only the title is shown, with the item's text.
            if (item.getItemType() == 4) {
                titleTv.setVisibility(View.VISIBLE);
                contentTv.setVisibility(View.GONE);
                emptyTv.setVisibility(View.GONE);
                titleTv.setText(item.mContent);
            }
            // A type other than 4 or 5 matches neither branch and leaves the views as they were.
            if (item.getItemType() == 5) {
                if (!TextUtils.isEmpty(item.mContent)) {
                    titleTv.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.GONE);
                    contentTv.setVisibility(View.VISIBLE);
                    contentTv.setText(item.mContent);
                } else {
                    // The trailing empty row that getPrivilegeList adds shows only the empty view.
                    titleTv.setVisibility(View.GONE);
                    contentTv.setVisibility(View.GONE);
                    emptyTv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int layout() {
        // Layout whose title, content and content_empty ids are looked up in bindViewHolder.
        return R.layout.beiwo_privilege_layout;
    }
}
