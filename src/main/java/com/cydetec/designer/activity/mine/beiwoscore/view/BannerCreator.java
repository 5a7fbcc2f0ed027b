/*
 * Turns a list of privilege details into banner pages. onCreateHolder inflates a page layout into
 * a BannerViewHolder that looks up its subviews once. onBindView fills the page's title, subtitle,
 * status tag, gradient title bar and a nested vertical list. getPrivilegeList builds that nested
 * list by flattening each detail's groups into rows of type 4 (group title) and type 5 (content),
 * then adds one empty type-5 row; a single shared BeiwoPrivilegeWrap draws both types. Each method
 * first calls PatchProxy.proxy, and when that reports the call as supported, its result is used
 * instead of the method body.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.cydetec.designer.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner adapter whose pages are privilege details; the page data list is handed straight to
 * BannerAdapter.
 */
public class BannerCreator extends BannerAdapter<BeiwoScoreBean.PrivilegeDetail, BannerCreator.BannerViewHolder> {
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class, so all instances
     * share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public BannerCreator(List<BeiwoScoreBean.PrivilegeDetail> datas) {
        super(datas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // When PatchProxy reports this call as supported, its result is returned and no view is
        // inflated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6486, new Class[]{ViewGroup.class, Integer.TYPE}, BannerViewHolder.class);
        if (result.isSupported) {
            return (BannerViewHolder) result.result;
        }
        // attachToRoot is false because the banner's RecyclerView adds the page itself; attaching
        // here as well would fail when the view is added a second time.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beiwo_score_previlege_dialog_item, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BeiwoScoreBean.PrivilegeDetail detail, int position, int size) {
        if (PatchProxy.proxy(new Object[]{holder, detail, new Integer(position), new Integer(size)}, this, changeQuickRedirect, false, 6487, new Class[]{BannerViewHolder.class, BeiwoScoreBean.PrivilegeDetail.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null detail binds nothing, so a recycled page keeps the texts from its last binding.
        if (detail != null) {
            // Null or empty text becomes "", which clears any title left on a reused holder.
            holder.title.setText(TextUtils.isEmpty(detail.title) ? "" : detail.title);
            holder.subtitle.setText(!TextUtils.isEmpty(detail.subtitle) ? detail.subtitle : "");
            // INVISIBLE rather than GONE keeps the tag's space, so the surrounding layout does not
            // shift between pages with and without a status.
            if (TextUtils.isEmpty(detail.privilegeStatus)) {
                holder.tag.setVisibility(View.INVISIBLE);
            } else {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(detail.privilegeStatus);
            }
            // With a null or empty list, the nested list's layout manager and adapter are left as
            // they were.
            if (detail.list != null && detail.list.size() > 0) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                holder.recycleview.setLayoutManager(layoutManager);
                // A new adapter is built on every bind, from the flattened rows of this detail.
                RecyCommonAdapterType adapterType = new RecyCommonAdapterType(getPrivilegeList(detail.list));
                // One binder instance serves both row types, because it tells them apart by each
                // item's own type.
                BeiwoPrivilegeWrap wrap = new BeiwoPrivilegeWrap();
                adapterType.registerBinder(4, wrap);
                adapterType.registerBinder(5, wrap);
                holder.recycleview.setAdapter(adapterType);
            }
            // The gradient changes only when both colour strings are present; otherwise the bar
            // keeps its current colours. The strings must be parseable by Color.parseColor, which
            // runs later in onDraw.
            if (!TextUtils.isEmpty(detail.startTitleBg) && !TextUtils.isEmpty(detail.endTitleBg)) {
                holder.layoutTitlebar.setColor(detail.startTitleBg, detail.endTitleBg);
            }
        }
    }

    /**
     * Flattens groups into typed rows. Example: [{title "A", list ["x","y"]}, {title "", list
     * ["z"]}] gives 4:"A", 5:"x", 5:"y", 5:"z", 5:"", which is five rows. Each item's list must be
     * non-null because it is iterated directly.
     */
    private List<BeiwoScoreBean.PrivilegeItem> getPrivilegeList(List<BeiwoScoreBean.PrivilegeDetailItem> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6488, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<BeiwoScoreBean.PrivilegeItem> privilegeList = new ArrayList<>();
        for (BeiwoScoreBean.PrivilegeDetailItem detailItem : list) {
            // A group with an empty title adds no heading row, but its contents are still added.
            if (!TextUtils.isEmpty(detailItem.title)) {
                privilegeList.add(new BeiwoScoreBean.PrivilegeItem(4, detailItem.title));
            }
            for (String content: detailItem.list) {
                privilegeList.add(new BeiwoScoreBean.PrivilegeItem(5, content));
            }
        }
        // The closing empty type-5 row is drawn by BeiwoPrivilegeWrap as its content_empty view.
        privilegeList.add(new BeiwoScoreBean.PrivilegeItem(5, ""));
        return privilegeList;
    }

    /**
     * Inner holder that looks up each subview once in its constructor, so binding does no lookups.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView tag;
        RecyclerView recycleview;
        /**
         * Gradient view behind the title; it is recoloured through setColor.
         */
        BeiwoScoreDialogColorView layoutTitlebar;

        public BannerViewHolder(View view) {
            super(view);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            tag = itemView.findViewById(R.id.tag);
            recycleview = itemView.findViewById(R.id.recycleview);
            layoutTitlebar = itemView.findViewById(R.id.layout_color_view);
        }
    }
}
