/*
 * Extends the common row holder with the sender name and sender label views of received-message
 * rows; both are looked up in the row view and are null when the layout lacks them.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

/**
 * Holder of a received message row: adds the sender name and the sender label shown in groups.
 */
public class BaseLeftViewHolder extends ChatViewHolderBase {

    public TextView mUserNameTextView;
    public TextView mTvUserLableLeft;

    public BaseLeftViewHolder(View view, View detailView) {
        super(view, detailView);
        // Looked up in the whole row view, not in the detail view, like the fields of the base
        // holder.
        mUserNameTextView = (TextView) view.findViewById(R.id.tv_chat_user_name);
        mTvUserLableLeft = (TextView) view.findViewById(R.id.tv_chat_user_label_left);
    }
}
