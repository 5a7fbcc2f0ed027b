/*
 * Binds one row in the list of ways to add score. It loads the icon from the item's image URL,
 * sets the title and description, and makes the whole row open the item's scheme through
 * SchemeRouter. An empty field skips its setter, so a recycled row keeps its earlier text or image
 * for that field.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.designer.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScoreAddWrap extends ItemBinder<BeiwoScoreBean.ScoreAddTipsItem, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(BaseViewHolder holder, BeiwoScoreBean.ScoreAddTipsItem item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 6496, new Class[]{BaseViewHolder.class, BeiwoScoreBean.ScoreAddTipsItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (item != null) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
            ImageView icon = holder.itemView.findViewById(R.id.icon);
            TextView tvDesc = holder.itemView.findViewById(R.id.tv_desc);
            // When image is empty the icon is not loaded, and a reused row keeps whatever image it
            // showed before.
            if (!TextUtils.isEmpty(item.image)) {
                LJImageLoader.with(MyApplication.getApp()).url(item.image).into(icon);
            }
            if (!TextUtils.isEmpty(item.title)) {
                tvTitle.setText(item.title);
            }
            if (!TextUtils.isEmpty(item.desc)) {
                tvDesc.setText(item.desc);
            }
            // A click listener is set only when a schema exists; otherwise any listener from an
            // earlier binding is removed.
            if (!TextUtils.isEmpty(item.schema)) {
                // The lambda captures this item, so a click opens the schema bound at that moment.
                holder.itemView.setOnClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{item, view}, this, changeQuickRedirect, false, 6497, new Class[]{BeiwoScoreBean.ScoreAddTipsItem.class, View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    SchemeRouter.openScheme(context, item.schema);
                });
            } else {
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int layout() {
        // Layout that supplies the tv_title, icon and tv_desc views used when binding.
        return R.layout.beiwo_score_add_layout;
    }
}
