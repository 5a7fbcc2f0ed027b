package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.init.ChatUiSdk;

public class ConvListFilterEmptyListItem extends ConvListEmptyViewListItem {
    @NonNull
    public static RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        View view = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(parent.getContext(), parent, false, 3);
        return new EmptyViewHolder(view);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
