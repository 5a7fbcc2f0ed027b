/*
 * RecyclerView adapter that shows a list of card block items as tappable tabs. It copies the given
 * items into its own list, binds each item's text, and marks the item as selected when its status
 * equals 1. A tap is forwarded to an optional listener, and then every row is redrawn so that
 * status changes made to the items show.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardBlockItem;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a "switch_block" card block: one tab per item, the item with status 1 is shown selected.
 */
public class UniversalCardElevenCardSwitchBlockAdapter extends RecyclerView.Adapter<UniversalCardElevenCardSwitchBlockAdapter.ItemHolder> {
    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list are
     * not seen until setItems is called again.
     */
    private final List<CardBlockItem> mItems = new ArrayList<>();
    private final Context mContext;
    private OnItemClickListener<CardBlockItem> mItemClickListener;

    public UniversalCardElevenCardSwitchBlockAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(OnItemClickListener<CardBlockItem> listener) {
        mItemClickListener = listener;
    }

    /**
     * A null list empties the adapter instead of failing; every call redraws the whole list.
     */
    public void setItems(List<CardBlockItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, so changes made through it affect the rows on the next
     * redraw.
     */
    public List<CardBlockItem> getItems() {
        return mItems;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.chatui_item_card_block_switch, parent, false);
        return new ItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final CardBlockItem item = mItems.get(position);
        // Position captured at bind time; this is safe here because every click and every setItems
        // triggers a full rebind.
        final int itemPosition = position;
        holder.mText.setText(item.text);
        // Only the exact value 1 selects the tab; any other status shows it unselected.
        holder.mText.setSelected(item.status == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(itemPosition, item, v);
                }
                // The adapter itself changes no status; the full redraw re-reads item.status, so
                // whatever the listener changed on the items becomes visible, even when no
                // listener is set.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView mText;

        ItemHolder(View view) {
            super(view);
            mText = (TextView) view.findViewById(R.id.tv_card_block_text);
        }
    }
}
