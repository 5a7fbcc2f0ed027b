/*
 * Binds one privilege header row: it fills the main title, shows or hides an icon loaded by URL,
 * and shows a tappable detail text when a detail title exists. The DialogCallback given to the
 * constructor is the only link outward. Tapping the detail text calls its showDialog, and
 * BeiwoScorePrevilegeWrap reuses the same interface.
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

public class BeiwoScorePrevilegeTitleWrap extends ItemBinder<BeiwoScoreBean.DesignerPrivilege, BaseViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DialogCallback mCallback;

    public BeiwoScorePrevilegeTitleWrap(DialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, BeiwoScoreBean.DesignerPrivilege data, int position) {
        if (PatchProxy.proxy(new Object[]{holder, data, new Integer(position)}, this, changeQuickRedirect, false, 6510, new Class[]{BaseViewHolder.class, BeiwoScoreBean.DesignerPrivilege.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null item or a null privilegeDetail leaves the row's views exactly as they were.
        if (data != null) {
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
            ImageView tvTitleIcon = holder.itemView.findViewById(R.id.detail_view_icon);
            TextView tvDetail = holder.itemView.findViewById(R.id.detail_view);
            if (data.privilegeDetail != null) {
                // An empty main title skips setText, so the view keeps any text it already had.
                if (!TextUtils.isEmpty(data.privilegeDetail.maintitle)) {
                    tvTitle.setText(data.privilegeDetail.maintitle);
                }
                // Icon and detail visibility are set on both branches, so a reused row never keeps
                // a stale icon or link from an earlier item.
                if (!TextUtils.isEmpty(data.privilegeDetail.icon)) {
                    tvTitleIcon.setVisibility(View.VISIBLE);
                    LJImageLoader.with(MyApplication.getApp()).url(data.privilegeDetail.icon).into(tvTitleIcon);
                } else {
                    tvTitleIcon.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(data.privilegeDetail.title)) {
                    tvDetail.setVisibility(View.VISIBLE);
                    tvDetail.setText(data.privilegeDetail.title);
                    // The listener is replaced on each bind; with a null callback a tap does
                    // nothing.
                    tvDetail.setOnClickListener(v -> {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6511, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (mCallback != null) {
                            mCallback.showDialog();
                        }
                    });
                } else {
                    tvDetail.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int layout() {
        // This layout must hold tv_title, detail_view_icon and detail_view, which bindViewHolder
        // looks up by id.
        return R.layout.beiwo_score_title_layout;
    }

    /**
     * Both binders call showDialog when the user taps a privilege; what opens is up to the
     * implementer.
     */
    public interface DialogCallback {
        void showDialog();
    }
}
