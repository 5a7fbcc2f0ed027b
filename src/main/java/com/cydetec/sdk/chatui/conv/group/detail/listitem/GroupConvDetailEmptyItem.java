package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;

/**
 * Plain white filler row used as a decorative spacer in the group detail list; it has no data to
 * bind or release.
 */
public class GroupConvDetailEmptyItem implements IGroupConvDetailListItem {

    @Override
    public int getItemViewType() {
        // View type 2 must stay distinct from the other item types so the adapter uses this
        // class's onCreateViewHolder.
        return 2;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // The view is full width; it has no children to wrap, so its height is set here: the 8dp
        // gap the list leaves between its other rows.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.chatui_dimen_8dp));
        view.setBackgroundResource(R.color.chatui_white_common);
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
