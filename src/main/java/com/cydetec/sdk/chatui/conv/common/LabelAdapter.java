/*
 * A RecyclerView adapter that shows a list of text labels and styles each one as selected or
 * normal from its item flag. A caller creates it with a Context, may set a click listener, then
 * pushes data with setItems. setItems replaces the whole list and redraws it. Each row is inflated
 * from the label layout, and its colour, background and text are bound from the LabelItem at that
 * position.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可显示多条label标签的适配器
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ItemHolder> {
    private final List<LabelItem> mItems = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener<LabelItem> mItemClickListener;

    public LabelAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener<LabelItem> listener) {
        mItemClickListener = listener;
    }

    /**
     * A null or empty list is ignored, so the labels already shown stay on screen. A non-empty
     * list replaces the old contents entirely and forces a full redraw.
     */
    public void setItems(List<LabelItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_label, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        final LabelItem item = mItems.get(position);
        // Both branches set the text colour and the background because recycled holders keep the
        // styling of whatever item they showed before.
        if(item.isSelected){
            holder.mLabelText.setTextColor(mContext.getResources().getColor(R.color.chatui_override_main_bg_color));
            holder.mLabelText.setBackgroundResource(R.drawable.chatui_bg_label_selected);
        }else{
            holder.mLabelText.setTextColor(mContext.getResources().getColor(R.color.chatui_black_222222_text));
            holder.mLabelText.setBackgroundResource(R.drawable.chatui_bg_label_normal);
        }
        holder.mLabelText.setText(item.label);

        // The listener field is read at click time, so a listener set after binding still gets
        // clicks. The position passed on is the one captured when the row was bound.
        holder.mLabelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(position, item, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView mLabelText;

        public ItemHolder(View view) {
            super(view);
            mLabelText = ViewHelper.findView(view, R.id.tv_label);
        }
    }

    /**
     * The fields are public and mutable, but changing isSelected shows on screen only once the
     * adapter rebinds that row, for example after setItems.
     */
    public static class LabelItem {
        public String label;
        public boolean isSelected;

        public LabelItem(String labelText, boolean isSelected) {
            this.label = labelText;
            this.isSelected = isSelected;
        }
    }
}
