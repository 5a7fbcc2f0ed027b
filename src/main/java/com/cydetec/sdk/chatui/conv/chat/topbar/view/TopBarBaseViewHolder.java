/*
 * Caches the parts every top bar item layout shares: the view that receives taps and the close
 * icon. Both are looked up once when the holder is created.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;

/**
 * Holder of a top bar item: the clickable container and the close icon (absent in some layouts).
 */
public class TopBarBaseViewHolder extends RecyclerView.ViewHolder {
    public final View mContainer;
    public final ImageView mCloseIcon;

    public TopBarBaseViewHolder(View itemView) {
        super(itemView);
        View container = itemView.findViewById(R.id.top_bar_container);
        // Falls back to the whole item view when the layout has no container, so the container is
        // never null and tap listeners always have a target.
        mContainer = container != null ? container : itemView;
        // Null when the layout has no close icon; callers must check before setting listeners or
        // visibility.
        mCloseIcon = (ImageView) itemView.findViewById(R.id.iv_top_bar_close);
    }
}
