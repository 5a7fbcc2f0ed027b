/*
 * Binds the heading row shown above the score-adding rows. It sets the title when the text is
 * non-empty and always hides the detail text and its icon, which the shared title layout otherwise
 * contains.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.interactive.adapter.ItemBinder;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeiwoScoreAddWrapTitleWrap extends ItemBinder<BeiwoScoreBean.ScoreAddTips, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void bindViewHolder(BaseViewHolder holder, BeiwoScoreBean.ScoreAddTips item, int position) {
        if (PatchProxy.proxy(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 6498, new Class[]{BaseViewHolder.class, BeiwoScoreBean.ScoreAddTips.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null item leaves the row as it was bound before.
        if (item != null) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
            ImageView detailIcon = holder.itemView.findViewById(R.id.detail_view_icon);
            TextView detailText = holder.itemView.findViewById(R.id.detail_view);
            if (!TextUtils.isEmpty(item.title)) {
                tvTitle.setText(item.title);
            }
            // These two views are always hidden, since this heading has no detail link.
            detailText.setVisibility(View.GONE);
            detailIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int layout() {
        return R.layout.beiwo_score_title_layout;
    }
}
