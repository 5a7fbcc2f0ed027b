package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

public class ConvListEmptyViewListItem implements IConvListItem {
    @NonNull
    public static RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                             @NonNull ViewGroup parent) {
        View view = ChatUiSdk.getChatUiPageConfigDependency().getNoDataView(parent.getContext(), parent, false, 1);
        return new EmptyViewHolder(view);
    }

    @Override
    public long getLatestMsgTime() {
        throw new AssertionError("empty view do not have msg time");
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public boolean hasUnReadMsg() {
        return false;
    }

    @Override
    public void onBindViewHolder(Context appContext, Context activityContext, RecyclerView.ViewHolder viewHolder, int position, SearchContext searchContext) {
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {

    }

    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {


        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
