/*
 * Contract between the conversation list adapter and its rows: the view type picks the holder, the
 * item binds and releases it, and the message time and unread state are used to order rows and to
 * find unread ones.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;

/**
 * One row of the conversation list. The view type picks the holder the adapter creates
 * (0 conversation, 1 empty, 2 loading, 3 search, 4 filter empty, 5 banner).
 */
public interface IConvListItem {

    int getItemViewType();

    /**
     * Time of the latest message (or draft), used to order rows; rows without messages throw.
     */
    long getLatestMsgTime();

    boolean hasUnReadMsg();

    /**
     * Receives both an activity and an app context, plus the current search context.
     */
    void onBindViewHolder(Context activityContext, Context appContext, RecyclerView.ViewHolder holder, int position,
                          SearchContext searchContext);

    void onViewRecycled(RecyclerView.ViewHolder holder);
}
