/*
 * Feeds a RecyclerView of conversation list menu entries. setItems replaces the held entries and
 * refreshes every row. onCreateViewHolder inflates a row and MenuHolder looks up its views once.
 * onBindViewHolder fills the icon, title, red dot and click listener from the entry at that
 * position.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表Menu适配器
 */
public class ConvListMenuAdapter extends RecyclerView.Adapter<ConvListMenuAdapter.MenuHolder> {

    /**
     * Entries are copied in, so later changes to the caller's list do not show until setItems is
     * called again.
     */
    List<ConvListMenuItem> mItems = new ArrayList<>();

    public void setItems(List<ConvListMenuItem> items) {
        // Input that CollectionUtils counts as empty returns early and keeps the current entries.
        // This method therefore cannot clear the menu.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_item_conv_menu_list, parent, false);
        return new MenuHolder(root);
    }

    @Override
    public void onBindViewHolder(final MenuHolder holder, final int position) {

        ConvListMenuItem item = mItems.get(position);
        // A non-empty iconUrl takes precedence and is loaded from the network. The local icon
        // resource is used only when no URL is given.
        if (TextUtils.isEmpty(item.iconUrl)) {  // 没有网络url的情况
            holder.mMenuIcon.setImageResource(item.icon);
        } else {
            CydetecImageLoader.loadCenterCrop(ContextHolder.appContext(), item.iconUrl,
                    R.drawable.chatui_icon_gridview_picture_normal,
                    R.drawable.chatui_icon_gridview_picture_normal,
                    holder.mMenuIcon);
        }
        holder.mMenuTitle.setText(item.title);
        // GONE rather than INVISIBLE, so a hidden red dot takes no layout space.
        holder.mMenuRedPoint.setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled. Without this, a row would keep the
        // listener of the entry it showed before.
        holder.itemView.setOnClickListener(item.clickListener);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final ImageView mMenuIcon;
        final TextView mMenuTitle;
        final View mMenuRedPoint;

        public MenuHolder(View itemView) {
            super(itemView);
            mMenuIcon = (ImageView) ViewHelper.findView(itemView, R.id.menu_icon);
            mMenuTitle = (TextView) ViewHelper.findView(itemView, R.id.menu_tv);
            mMenuRedPoint = ViewHelper.findView(itemView, R.id.menu_red_point);
        }
    }

}
