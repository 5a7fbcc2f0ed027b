/*
 * Binds one privilege item row: it loads the item's image into the icon and sets its title and
 * description. It makes the whole row call showDialog on the DialogCallback type declared in
 * BeiwoScorePrevilegeTitleWrap.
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
import com.cydetec.designer.R;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScorePrevilegeWrap extends ItemBinder<BeiwoScoreBean.DesignerPrivilegeItem, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BeiwoScorePrevilegeTitleWrap.DialogCallback mCallback;

    public BeiwoScorePrevilegeWrap(BeiwoScorePrevilegeTitleWrap.DialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void bindViewHolder(BaseViewHolder helper, BeiwoScoreBean.DesignerPrivilegeItem itemData, int position) {

        if (PatchProxy.proxy(new Object[]{helper, itemData, new Integer(position)}, this, changeQuickRedirect, false, 6512, new Class[]{BaseViewHolder.class, BeiwoScoreBean.DesignerPrivilegeItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves the row untouched, including any listener set by an earlier bind.
        if (itemData != null) {
            TextView tvTitle = helper.itemView.findViewById(R.id.tv_title);
            ImageView icon = helper.itemView.findViewById(R.id.icon);
            TextView tvDesc = helper.itemView.findViewById(R.id.tv_desc);
            // Empty image, title or description fields skip their update, so a reused row keeps
            // whatever that view showed before.
            if (!TextUtils.isEmpty(itemData.image)) {
                LJImageLoader.with(MyApplication.getApp()).url(itemData.image).into(icon);
            }
            if (!TextUtils.isEmpty(itemData.title)) {
                tvTitle.setText(itemData.title);
            }
            if (!TextUtils.isEmpty(itemData.desc)) {
                tvDesc.setText(itemData.desc);
            }
            // The click listener covers the entire row rather than one view and is set again on
            // every bind; a null callback makes the tap a no-op.
            helper.itemView.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6513, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.showDialog();
                }
            });
        }
    }

    @Override
    public int layout() {
        // The layout must provide tv_title, icon and tv_desc, the ids looked up during binding.
        return R.layout.beiwo_score_previlege_layout;
    }
}
