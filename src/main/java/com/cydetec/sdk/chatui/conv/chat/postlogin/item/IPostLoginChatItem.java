/*
 * Contract for one row of the preview list; the adapter asks for its view type, then has the item
 * bind itself to the holder it created.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin.item;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One message of the logged-out chat preview. The view type is the message type the adapter
 * creates the holder for.
 */
public interface IPostLoginChatItem {

    int getItemViewType();

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
}
